/*
 * Wraps a single RecordScore, the score type declared in StudyRecordStatus.
 */
package cn.obvevo.aicourse.model.status;

public class ChivoxResult {

    public StudyRecordStatus.RecordScore result;
}

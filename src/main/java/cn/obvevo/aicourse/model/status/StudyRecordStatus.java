/*
 * Play time, a list of RecordScore entries and two integer lists. RecordScore holds one scored
 * item: file URL, text, index, type, wave time and three score values.
 */
package cn.obvevo.aicourse.model.status;

import java.util.List;

public class StudyRecordStatus {

    public long playTime;
    public List<RecordScore> scoreList;
    public List<Integer> wrongTimeList;
    public List<Integer> tempTimeList;

    public static class RecordScore {
        public String fileUrl;
        public String text;
        public int index;
        public int type;
        public int wavetime;
        public int accuracy;
        public int integrity;
        public int overall;

    }
}

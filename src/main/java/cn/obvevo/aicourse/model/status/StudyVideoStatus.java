/*
 * Image URL, upload time string and play time, held as plain fields.
 */
package cn.obvevo.aicourse.model.status;

public class StudyVideoStatus {

    public String imageUrl;
    public String uploadTime;
    public long playTime;
}

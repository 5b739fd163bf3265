/*
 * Course entry with metadata, its section count, ordering and unlock fields, and an optional
 * closing video.
 */
package cn.obvevo.aicourse.model;

import cn.obvevo.aicourse.model.common.BaseModel;

/**
 * 课程列表实体
 */
public class CustomCourse extends BaseModel {

    public long courseId;
    public String courseTitle;
    public int teacherId;
    public String coverUrl;
    public int dayNum;
    public String msg;
    public String yzUrl;
    public int classNumber;
    public int status;
    public String createTime;
    public int courseType;
    public int sectionCount;
    public int level;
    public int unlockSeq;
    public int seq;
    public StepDataVideo endVideo;

    /**
     * Reports courseId as the model id, autoboxed from long to Long.
     */
    @Override
    public Long getId() {
        return courseId;
    }
}

/*
 * Per-step study status record tied to a user, course, section and step, with status 1 for undone
 * and 2 for done, plus free-form data and timestamp strings.
 */
package cn.obvevo.aicourse.model.status;

import cn.obvevo.aicourse.model.common.BaseModel;

public class CustomStudyStatus extends BaseModel {

    public static final int STATUS_UNDONE = 1;
    public static final int STATUS_DONE = 2;

    public long stepId;
    public long ggId;
    public int sectionId;
    public int stepType;
    public int status;
    public int courseId;

    public String createTime;
    public String updateTime;

    public String data;

}

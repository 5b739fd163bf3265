/*
 * A part groups an ordered list of steps with a name, a type code and a cover.
 */
package cn.obvevo.aicourse.model;

import cn.obvevo.aicourse.model.common.BaseModel;
import cn.obvevo.aicourse.model.status.CustomStudyStatus;

import java.util.ArrayList;

/**
 * 课程Part数据
 */
public class CustomPart extends BaseModel {

    public String partName;
    public int partType;
    public ArrayList<CustomStep> steps;
    public String coverUrl;

    /**
     * A part counts as done when it has no steps, or when the server status of its last step
     * equals STATUS_DONE; the local status and the earlier steps are not consulted.
     */
    public boolean isDone() {
        if (steps == null || steps.isEmpty()) return true;
        if (steps.get(steps.size() - 1).serverStatus != null && steps.get(steps.size() - 1).serverStatus.status == CustomStudyStatus.STATUS_DONE) {
            return true;
        }
        return false;
    }
}

/*
 * Holds the state of one course session in progress: the ordered parts, the section being shown,
 * the part and step cursors, a continue type, the last step id and an optional closing video.
 * Callers move the cursors with the setters and then read the current part or step back. Both
 * lookups return null when a cursor is past the end. openPartPage sets the section and end video,
 * and reset clears everything except the section. gotoEndVideo wraps the end video in a new step
 * as JSON and starts the video screen.
 */
package cn.obvevo.aicourse.context;

import android.app.Activity;

import cn.obvevo.aicourse.model.CustomPart;
import cn.obvevo.aicourse.model.CustomSection;
import cn.obvevo.aicourse.model.CustomStep;
import cn.obvevo.aicourse.model.StepDataVideo;
import cn.obvevo.aicourse.ui.activity.CustomVideoActivity;
import cn.obvevo.aicourse.util.GsonUtil;

import com.google.common.collect.Lists;

import java.util.ArrayList;

public class CourseInfoManager {

    /**
     * setPartList and reset change this list in place rather than replacing it, so a reference
     * taken from partList() sees later updates unless code assigns this public field directly.
     */
    public ArrayList<CustomPart> partList = Lists.newArrayList();
    public CustomSection section;
    public int continueType;
    public int lastStepId = 0;
    public int currentPartIndex;
    public int currentStepIndex;
    public StepDataVideo endVideo;

    public CustomPart getCurrentPart() {
        // Returns null once the index reaches the size, e.g. index 3 with three parts; a negative
        // index still goes to get and throws.
        if (currentPartIndex < partList.size()) {
            return partList.get(currentPartIndex);
        }
        return null;
    }

    public ArrayList<CustomPart> partList() {
        return partList;
    }
    public int partCount() {
        return partList.size();
    }

    /**
     * There is no bounds check here, so an index outside 0 to partCount() minus 1 throws
     * IndexOutOfBoundsException.
     */
    public CustomPart getPart(int index) {
        return partList.get(index);
    }

    /**
     * The elements are copied. A null argument makes addAll throw after the list has already been
     * cleared.
     */
    public void setPartList(ArrayList<CustomPart> partList) {
        this.partList.clear();
        this.partList.addAll(partList);
    }

    public void setContinueType(int continueType) {
        this.continueType = continueType;
    }

    public int getContinueType() {
        return continueType;
    }

    public CustomStep getCurrentStep() {
        // Any failure is caught and turned into null, such as a cursor out of range or a part
        // whose steps list is null.
        try {
            return partList.get(currentPartIndex).steps.get(currentStepIndex);
        } catch (Exception e) {
            return null;
        }

    }

    public void setCurrentPartIndex(int index) {
        this.currentPartIndex = index;
    }

    public int getCurrentPartIndex() {
        return currentPartIndex;
    }

    public void setCurrentStepIndex(int index) {
        this.currentStepIndex = index;
    }

    public int getCurrentStepIndex() {
        return currentStepIndex;
    }

    public void setLastStepId(int stepId) {
        this.lastStepId = stepId;
    }

    public int getLastStepId() {
        return lastStepId;
    }


    /**
     * The section is left untouched, so getSection keeps returning the old value until
     * openPartPage runs again.
     */
    public void reset() {
        lastStepId = 0;
        partList.clear();
        continueType = 0;
        currentPartIndex = 0;
        currentStepIndex = 0;
        endVideo = null;
    }

    public CustomSection getSection() {
        return section;
    }

    public boolean hasEndVideo() {
        // A video counts only when it has a non-empty videoId.
        return endVideo != null && endVideo.isValid();
    }

    public void gotoEndVideo(Activity activity) {
        // The new step carries nothing but the JSON of endVideo in data; the two boolean flags are
        // read by CustomVideoActivity.
        CustomStep step = new CustomStep();
        step.data = GsonUtil.toJson(endVideo);
        CustomVideoActivity.runActivity(activity, step, false, true);
    }

    public void openPartPage(CustomSection section, StepDataVideo endVideo) {
        this.section = section;
        this.endVideo = endVideo;
    }
}

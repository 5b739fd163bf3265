/*
 * Each test launches CustomImageActivity under Robolectric with the intent from imageStep, drives
 * it through a click or a back press, then reads the result intent the activity set before
 * finishing. The done path takes one click on the right button. The not-done path needs two back
 * presses, because the first dialog is dismissed with continue to show that this choice leaves the
 * activity running.
 */
package cn.obvevo.aicourse.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;

import org.robolectric.RuntimeEnvironment;

import cn.obvevo.aicourse.R;
import cn.obvevo.aicourse.model.CustomStep;
import cn.obvevo.aicourse.model.status.CustomStudyStatus;
import cn.obvevo.aicourse.util.GsonUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * A step screen hands its outcome back to the part list: done (flag STATUS_DONE) from the step
 * itself, not done (flag STATUS_UNDONE, tag ACTION_STOP) when the learner leaves through the close
 * dialog.
 */
@RunWith(RobolectricTestRunner.class)
public class StepScreenTest {

    /**
     * Serialises the step as JSON under the "data" extra, which is where the activity reads its
     * step from; id 31 is the value the done test expects back.
     */
    static Intent imageStep() {
        CustomStep step = new CustomStep();
        step.stepId = 31;
        step.sectionId = 11;
        step.stepType = 99;
        step.comment = "A red apple";
        step.data = "{\"coverUrl\":\"\"}";
        return new Intent(RuntimeEnvironment.getApplication(), CustomImageActivity.class)
                .putExtra("data", GsonUtil.toJson(step));
    }

    @Test
    public void finishingTheStepReturnsItDone() {
        // setup() runs create, start and resume, so the layout is inflated and btn_right can be
        // found and clicked.
        CustomImageActivity activity = Robolectric.buildActivity(CustomImageActivity.class, imageStep()).setup().get();

        activity.findViewById(R.id.btn_right).performClick();

        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(activity).getResultCode());
        Intent result = Shadows.shadowOf(activity).getResultIntent();
        assertEquals(CustomStudyStatus.STATUS_DONE, result.getIntExtra("flag", 0));
        // The step comes back as JSON under "STEP"; parsing it and finding id 31 shows the
        // activity returns the same step it was started with.
        assertEquals(31, GsonUtil.fromJson(result.getStringExtra("STEP"), CustomStep.class).stepId);
    }

    @Test
    public void leavingThroughTheCloseDialogReturnsItNotDone() {
        CustomImageActivity activity = Robolectric.buildActivity(CustomImageActivity.class, imageStep()).setup().get();

        activity.onBackPressed();
        // Runs tasks posted to the main looper, so the dialog raised by the back press is showing
        // before getLatestDialog reads it.
        ShadowLooper.idleMainLooper();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Continue must dismiss the dialog without finishing, as the next assertion checks; the
        // later close then has to come from a second dialog.
        dialog.findViewById(R.id.btn_continue).performClick();
        assertTrue(!activity.isFinishing());

        activity.onBackPressed();
        ShadowLooper.idleMainLooper();
        // The second back press raised a new dialog, so the latest one is fetched again rather
        // than reusing the first.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_close).performClick();

        assertTrue(activity.isFinishing());
        Intent result = Shadows.shadowOf(activity).getResultIntent();
        assertEquals(CustomStudyStatus.STATUS_UNDONE, result.getIntExtra("flag", 0));
        // Besides the not-done flag, the "tag" extra must carry ACTION_STOP; a missing extra reads
        // as 0 and fails the comparison.
        assertEquals(BaseCustomActivity.ACTION_STOP, result.getIntExtra("tag", 0));
    }
}

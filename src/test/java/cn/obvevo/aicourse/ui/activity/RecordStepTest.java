package cn.obvevo.aicourse.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.Manifest;
import android.content.Intent;
import android.widget.TextView;

import cn.obvevo.aicourse.R;
import cn.obvevo.aicourse.context.AiCourseContext;
import cn.obvevo.aicourse.model.CustomStep;
import cn.obvevo.aicourse.util.GsonUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

/**
 * The read-aloud step: after the demo the microphone is recorded and scored by the speech-scoring
 * SDK, and the score is shown.
 */
@RunWith(RobolectricTestRunner.class)
public class RecordStepTest {

    @Test
    public void recordsAndShowsTheScore() throws Exception {
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        AiCourseContext.getInstance().init(RuntimeEnvironment.getApplication());
        CustomStep step = new CustomStep();
        step.stepId = 41;
        step.stepType = 4;
        step.data = "{\"type\":2,\"infoStr\":\"I like apples\"}";
        CustomRecordActivity activity = Robolectric.buildActivity(CustomRecordActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CustomRecordActivity.class)
                        .putExtra("data", GsonUtil.toJson(step))).setup().get();
        // The scoring engine is made ahead (the SDK stand-in makes it on a thread, while the screen
        // asks for it only when the recording starts).
        activity.chivoxHelper.init(activity);
        for (int i = 0; i < 400 && activity.chivoxHelper.engine == null; i++) {
            Thread.sleep(20);
        }

        activity.onAutoComplete();
        ShadowLooper.idleMainLooper(1100, java.util.concurrent.TimeUnit.MILLISECONDS);
        TextView score = activity.findViewById(R.id.record_score);
        for (int i = 0; i < 300 && activity.tempRecordResult == null; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertNotNull(activity.tempRecordResult);
        assertEquals(activity.tempRecordResult.overall + "分", score.getText().toString());
    }
}

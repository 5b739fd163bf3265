/*
 * Runs the read-aloud step screen from a step of type 4 and drives it from the end of the demo to
 * a submitted score. The test waits for the scoring engine, then for a score, then for the
 * uploaded recording's entry in the screen's status. Between stages it polls with sleeps and
 * main-looper idles.
 */
package cn.obvevo.aicourse.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.content.Intent;
import android.widget.TextView;

import cn.obvevo.aicourse.R;
import cn.obvevo.aicourse.context.AiCourseContext;
import cn.obvevo.aicourse.model.CustomStep;
import cn.obvevo.aicourse.util.GsonUtil;

import com.melrolix.wdbbw.kidsplace.LocalServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

/**
 * The read-aloud step: after the demo the microphone is recorded and scored by the speech-scoring
 * SDK, and the score is shown; submitting it uploads the recording and keeps the score.
 */
@RunWith(RobolectricTestRunner.class)
public class RecordStepTest {
    /**
     * The STS path answers with a fixed credential set whose expiration lies well after the test's
     * run.
     */
    @Rule
    public LocalServer server = new LocalServer().respond("/client/app/aliyun/sts", "{\"StatusCode\":200,"
            + "\"AccessKeyId\":\"STS.id\",\"AccessKeySecret\":\"secret\",\"SecurityToken\":\"token\",\"Expiration\":\"2099-01-01T00:00:00Z\"}");

    @Test
    public void recordsAndShowsTheScore() throws Exception {
        // Granting the microphone permission up front lets recording start without a permission
        // request.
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
        // Polls up to 400 times at 20 ms, about 8 seconds, until the engine exists, before the
        // recording is started.
        for (int i = 0; i < 400 && activity.chivoxHelper.engine == null; i++) {
            Thread.sleep(20);
        }

        // onAutoComplete marks the demo finished, which starts the recording.
        activity.onAutoComplete();
        // Advances the main looper's clock by 1100 ms so work delayed by up to that long runs.
        ShadowLooper.idleMainLooper(1100, java.util.concurrent.TimeUnit.MILLISECONDS);
        TextView score = activity.findViewById(R.id.record_score);
        for (int i = 0; i < 300 && activity.tempRecordResult == null; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertNotNull(activity.tempRecordResult);
        // The score text is the result's overall value followed by 分.
        assertEquals(activity.tempRecordResult.overall + "分", score.getText().toString());

        activity.submitView.performClick();
        for (int i = 0; i < 400 && activity.status.scoreList.isEmpty(); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        // The score entry's file URL points at the upload location, so the recording was uploaded
        // before the score was kept.
        assertTrue(activity.status.scoreList.get(0).fileUrl.startsWith("https://files.example/app/record/"));
    }
}

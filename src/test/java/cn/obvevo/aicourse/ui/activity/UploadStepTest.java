/*
 * Runs the photo step of CustomYoueryuanActivity end to end against LocalServer. A signed-in user
 * is set first, then the video is completed, the chooser's second item is picked and a real PNG
 * file is returned as the pick result. The upload runs off the test thread, so the test polls the
 * recorded requests for the PUT, then idles the main looper until status.imageUrl is set. The
 * final checks cover the security token header, the URL built from the PUT path and the star sync
 * body.
 */
package cn.obvevo.aicourse.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import cn.obvevo.aicourse.R;
import cn.obvevo.aicourse.context.AiCourseContext;
import cn.obvevo.aicourse.model.CustomStep;
import cn.obvevo.aicourse.model.common.GoUser;
import cn.obvevo.aicourse.util.GsonUtil;

import com.melrolix.wdbbw.kidsplace.LocalServer;

import java.io.File;
import java.io.FileOutputStream;

import okhttp3.mockwebserver.RecordedRequest;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * The kindergarten step: after the video the learner picks a photo, which is uploaded to the
 * course's file storage (credentials from the course server), and the step's star is synced.
 */
@RunWith(RobolectricTestRunner.class)
public class UploadStepTest {
    /**
     * The storage credentials reply; its SecurityToken value is the one the upload PUT must carry
     * as x-oss-security-token. Other paths, such as the star sync, get the server's empty success.
     */
    @Rule
    public LocalServer server = new LocalServer().respond("/client/app/aliyun/sts", "{\"StatusCode\":200,"
            + "\"AccessKeyId\":\"STS.id\",\"AccessKeySecret\":\"secret\",\"SecurityToken\":\"token\",\"Expiration\":\"2099-01-01T00:00:00Z\"}");

    @Test
    public void uploadsThePickedPhotoAndSyncsTheStar() throws Exception {
        GoUser user = new GoUser();
        user.ggId = 7;
        user.credential = CustomSectionListActivityTest.CREDENTIAL;
        // The context is initialised with the application before the user with id 7 and a shared
        // credential is set on it.
        AiCourseContext.getInstance().init(RuntimeEnvironment.getApplication());
        AiCourseContext.getInstance().refreshUser(user);
        CustomStep step = new CustomStep();
        step.stepId = 21;
        step.sectionId = 11;
        step.stepType = 14;
        step.data = StepRoutingTest.VIDEO;
        CustomYoueryuanActivity activity = Robolectric.buildActivity(CustomYoueryuanActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CustomYoueryuanActivity.class)
                        .putExtra("data", GsonUtil.toJson(step))).setup().get();

        // Calls onAutoComplete directly as the video's end, before the layout tap that opens the
        // chooser dialog.
        activity.onAutoComplete();
        activity.findViewById(R.id.youeryuan_layout).performClick();
        ShadowLooper.idleMainLooper();
        // Item 1 is the chooser's second entry; the next assertion shows it starts an ACTION_PICK
        // activity for a result.
        Shadows.shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(1);
        ShadowActivity.IntentForResult pick = Shadows.shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());

        // Writes a real 8x8 PNG, so the Uri handed back points at image data that can be decoded.
        File photo = File.createTempFile("kid", ".png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Delivers RESULT_OK with the file's Uri to the activity, as if the picker had returned
        // it.
        Shadows.shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));

        RecordedRequest put = null;
        // Polls up to 200 times at 50 ms, about 10 s, because the upload runs on another thread.
        // Each pass keeps the last PUT it sees.
        for (int i = 0; i < 200 && put == null; i++) {
            for (RecordedRequest r : server.requests()) {
                if ("PUT".equals(r.getMethod())) {
                    put = r;
                }
            }
            Thread.sleep(50);
        }
        assertNotNull(put);
        // Passing the path as the message shows the actual path if it does not start with
        // /app/image/.
        assertTrue(put.getPath(), put.getPath().startsWith("/app/image/"));
        assertEquals("token", put.getHeader("x-oss-security-token"));
        // Up to 400 passes of 50 ms, about 20 s. Each pass idles the main looper, so results
        // posted back to the main thread can set imageUrl.
        for (int i = 0; i < 400 && activity.status.imageUrl == null; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        // The stored URL must be the storage host followed by exactly the path the PUT used.
        assertEquals("https://files.example" + put.getPath(), activity.status.imageUrl);
        // request() waits up to 20 s for the star sync; its body must carry type 4003 and this
        // step's id 21.
        String star = server.request("/client/app/star/sync").getBody().readUtf8();
        assertTrue(star, star.contains("\"type\":4003") && star.contains("\"stepId\":21"));
    }
}

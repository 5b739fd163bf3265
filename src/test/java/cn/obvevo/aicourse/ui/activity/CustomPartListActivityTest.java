/*
 * Drives the part list of section 11 from a server step list of two steps in two parts, plus a
 * report row, waiting for the rows by polling the main looper. One test checks locking, the
 * opening of the first step for a result, and the status sync sent when that result comes back.
 * The other checks that a guest's finished step, returned with the continue action, opens the next
 * step directly. Both tests start from the same signed-in user, and the second replaces it with an
 * empty one.
 */
package cn.obvevo.aicourse.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.LinearLayout;

import cn.obvevo.aicourse.R;
import cn.obvevo.aicourse.context.AiCourseContext;
import cn.obvevo.aicourse.model.CustomStep;
import cn.obvevo.aicourse.model.common.GoUser;
import cn.obvevo.aicourse.model.status.CustomStudyStatus;
import cn.obvevo.aicourse.util.GsonUtil;

import com.melrolix.wdbbw.kidsplace.LocalServer;

import okhttp3.mockwebserver.RecordedRequest;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/**
 * A section's parts: the steps from the course server grouped into parts, later parts locked
 * until the one before is done, a part's step opened, and its result synced to the server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "pl.droidsonroids.gif") // its GIF decoder's native library is not loaded on the JVM
public class CustomPartListActivityTest {

    /**
     * Step 101 is part 1 with type 1 and step 102 is part 2 with type 99; these types pick the
     * video and image screens the tests expect.
     */
    @Rule
    public LocalServer server = new LocalServer().respond("/client/app/custom/step/list", "{\"code\":0,\"data\":["
            + "{\"stepId\":101,\"courseId\":5,\"sectionId\":11,\"seq\":1,\"partType\":1,\"partName\":\"儿歌\",\"stepType\":1,"
            + "\"data\":\"{\\\"videoId\\\":\\\"v-1\\\"}\"},"
            + "{\"stepId\":102,\"courseId\":5,\"sectionId\":11,\"seq\":2,\"partType\":2,\"partName\":\"绘本\",\"stepType\":99,"
            + "\"data\":\"{\\\"coverUrl\\\":\\\"\\\"}\"}]}");

    @Before
    public void signIn() {
        GoUser user = new GoUser();
        user.ggId = 7;
        user.credential = CustomSectionListActivityTest.CREDENTIAL;
        // init must precede refreshUser, which sets the user whose ggId 7 the sync body is checked
        // for.
        AiCourseContext.getInstance().init(RuntimeEnvironment.getApplication());
        AiCourseContext.getInstance().refreshUser(user);
    }

    @Test
    public void opensTheFirstPartAndSyncsItsResult() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CustomPartListActivity.class)
                .putExtra("data", "{\"courseId\":5,\"sectionId\":11,\"seq\":1}");
        CustomPartListActivity activity = Robolectric.buildActivity(CustomPartListActivity.class, intent).setup().get();
        assertTrue(server.request("/client/app/custom/step/list").getBody().readUtf8().contains("\"sectionId\":11"));
        LinearLayout parts = activity.findViewById(R.id.part_list_container);
        // Up to 400 passes of 50 ms for the three rows; idling the main looper lets the handling
        // of the step list reply build them.
        for (int i = 0; i < 400 && parts.getChildCount() < 3; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(3, parts.getChildCount()); // two parts and the report
        ShadowActivity shadow = Shadows.shadowOf(activity);

        // Row 1 is the second part, locked while the first is not done, so it shows a toast and
        // starts nothing.
        parts.getChildAt(1).findViewById(R.id.step_icon_cover).performClick();
        assertEquals("宝贝学完前面的课程再继续哦！^_^", ShadowToast.getTextOfLatestToast());
        assertNull(shadow.getNextStartedActivity());

        parts.getChildAt(0).findViewById(R.id.step_icon_cover).performClick();
        // The first step opens for a result with request code 201, carrying the step as JSON in
        // its data extra.
        ShadowActivity.IntentForResult started = shadow.getNextStartedActivityForResult();
        assertEquals(CustomVideoActivity.class.getName(), started.intent.getComponent().getClassName());
        assertEquals(201, started.requestCode);
        CustomStep step = GsonUtil.fromJson(started.intent.getStringExtra("data"), CustomStep.class);
        assertEquals(101, step.stepId);

        // A done result with the step's JSON under STEP; receiving it makes the list post a status
        // sync for that step.
        shadow.receiveResult(started.intent, Activity.RESULT_OK, new Intent().putExtra("flag", CustomStudyStatus.STATUS_DONE).putExtra("tag", 0)
                .putExtra("sub", "2026-12-15 10:00:00").putExtra("STEP", GsonUtil.toJson(step)).putExtra("data", "{\"playTime\":0}"));
        RecordedRequest sync = server.request("/client/app/custom/status/sync");
        String body = sync.getBody().readUtf8();
        // The sync body must name the step, status 2 and the user, and it is printed if the check
        // fails.
        assertTrue(body, body.contains("\"stepId\":101") && body.contains("\"status\":2") && body.contains("\"ggId\":7"));
    }

    @Test
    public void aGuestsFinishedStepOpensTheNextOne() throws Exception {
        // An empty GoUser, with no ggId or credential set, is the guest.
        AiCourseContext.getInstance().refreshUser(new GoUser());
        CustomPartListActivity activity = Robolectric.buildActivity(CustomPartListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CustomPartListActivity.class)
                        .putExtra("data", "{\"courseId\":5,\"sectionId\":11,\"seq\":1}")).setup().get();
        LinearLayout parts = activity.findViewById(R.id.part_list_container);
        for (int i = 0; i < 400 && parts.getChildCount() < 3; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        ShadowActivity shadow = Shadows.shadowOf(activity);
        parts.getChildAt(0).findViewById(R.id.step_icon_cover).performClick();
        ShadowActivity.IntentForResult started = shadow.getNextStartedActivityForResult();

        // The step comes back without a status, as one never studied before.
        shadow.receiveResult(started.intent, Activity.RESULT_OK, new Intent().putExtra("flag", CustomStudyStatus.STATUS_DONE).putExtra("tag", BaseCustomActivity.ACTION_CONTINUE)
                .putExtra("STEP", started.intent.getStringExtra("data")));
        // With the continue action the list starts the next step itself: step 102, whose type 99
        // opens the image screen.
        Intent next = shadow.getNextStartedActivity();
        assertEquals(CustomImageActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(102, GsonUtil.fromJson(next.getStringExtra("data"), CustomStep.class).stepId);
    }
}

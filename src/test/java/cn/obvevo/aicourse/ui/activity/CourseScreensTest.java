/*
 * Opens course screens from Intents whose JSON extras are built from the shared fixtures below. A
 * LocalServer rule answers the card endpoint, and the learner is signed in before every test.
 * Tests that wait on a reply poll by sleeping and idling the main looper, so callbacks posted to
 * it can run. The drawing share replaces the SDK's WeChat API with a proxy that records what is
 * sent. The last test opens many screens in one pass and reports every one that fails.
 */
package cn.obvevo.aicourse.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.GridLayout;
import android.view.View;
import android.widget.TextView;

import cn.obvevo.aicourse.R;
import cn.obvevo.aicourse.context.AiCourseContext;
import cn.obvevo.aicourse.model.common.GoUser;

import com.melrolix.wdbbw.kidsplace.LocalServer;
import com.melrolix.wdbbw.kidsplace.global.App;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * The course's other screens: the check-in share card filled from the server, a drawing shared to
 * WeChat, and every list, portfolio and share screen opening on what its caller hands it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "pl.droidsonroids.gif") // its GIF decoder's native library is not loaded on the JVM
public class CourseScreensTest {
    /**
     * Section fixture that ShareCardActivityTest also parses; its sectionId 11 is what the card
     * request body is checked for.
     */
    static final String SECTION = "{\"courseId\":5,\"sectionId\":11,\"seq\":1,\"courseHasStack\":1}";
    /**
     * Two portfolio entries, pfType 1 and 2, whose data fields are themselves JSON strings, hence
     * the double escaping.
     */
    static final String PFS = "[{\"pfType\":1,\"data\":\"{\\\"wordList\\\":[{\\\"picUrl\\\":\\\"\\\"}]}\"},"
            + "{\"pfType\":2,\"data\":\"{\\\"picUrl\\\":\\\"\\\"}\"}]";
    /**
     * A step of type 5 in section 11 with empty data, handed to both share screens.
     */
    static final String STEP = "{\"stepId\":5,\"sectionId\":11,\"stepType\":5,\"data\":\"{}\"}";

    /**
     * Only the card endpoint gets a reply here: two items, so the card's grid should end with two
     * children and the second showing 30.
     */
    @Rule
    public LocalServer server = new LocalServer()
            .respond("/client/app/custom/section/card", "{\"code\":0,\"data\":{\"img\":\"\",\"items\":["
                    + "{\"key\":\"学习天数\",\"value\":12},{\"key\":\"获得星星\",\"value\":30}]}}");

    @Before
    public void signIn() {
        signInTheLearner();
    }

    /** Signs the course's learner Lily in, as the app hands its member to the course module. */
    static void signInTheLearner() {
        // init with the application comes before refreshUser; a test that later calls refreshUser
        // alone relies on this having run.
        GoUser user = new GoUser();
        user.ggId = 7;
        user.uName = "Lily";
        user.credential = CustomSectionListActivityTest.CREDENTIAL;
        AiCourseContext.getInstance().init(RuntimeEnvironment.getApplication());
        AiCourseContext.getInstance().refreshUser(user);
    }

    static Intent intent(Class<?> screen) {
        return new Intent(RuntimeEnvironment.getApplication(), screen);
    }

    @Test
    public void shareCardShowsTheSectionFiguresAndOpensTheReport() throws Exception {
        ShareCardActivity activity = Robolectric.buildActivity(ShareCardActivity.class,
                intent(ShareCardActivity.class).putExtra("data", SECTION)).setup().get();
        // The card request body must carry the sectionId taken from the data extra.
        assertTrue(server.request("/client/app/custom/section/card").getBody().readUtf8().contains("\"sectionId\":11"));
        GridLayout grid = activity.findViewById(R.id.card_grid);
        // Waits up to 400 passes of 50 ms, about 20 seconds, for the two rows; each pass idles the
        // main looper so a reply handled there can add them.
        for (int i = 0; i < 400 && grid.getChildCount() < 2; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(2, grid.getChildCount());
        // Index 1 is the second item, whose value 30 is shown as its number text.
        assertEquals("30", ((TextView) grid.getChildAt(1).findViewById(R.id.item_number)).getText().toString());

        activity.findViewById(R.id.card_report).performClick();
        // Clicking the report starts the web screen with a URL that points at report.html.
        Intent next = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(AiWebActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getStringExtra("url").contains("/report.html"));
    }

    @Test
    public void aLearnerWithNeitherNameNorPhoneIsCalledALearnerOnTheCard() {
        GoUser user = new GoUser(); // as the course bridge hands over a member who signed in without a phone
        user.ggId = 7;
        user.credential = CustomSectionListActivityTest.CREDENTIAL;
        // Replaces the signed-in user with one that has neither uName nor a phone set.
        AiCourseContext.getInstance().refreshUser(user);
        ShareCardActivity activity = Robolectric.buildActivity(ShareCardActivity.class,
                intent(ShareCardActivity.class).putExtra("data", SECTION)).setup().get();
        // With no name to show, the card falls back to its fixed default learner label.
        assertEquals("小学员", activity.cardNameView.getText().toString());
    }

    @Test
    public void aDrawingShareSyncsTheStarAndReachesWeChat() throws Exception {
        List<Object> sent = new ArrayList<>();
        // Calls to sendReq are recorded and answered true; every other method called on the proxy
        // returns null.
        App.sdkManager.wxApi = (IWXAPI) Proxy.newProxyInstance(IWXAPI.class.getClassLoader(), new Class<?>[]{IWXAPI.class},
                (api, method, args) -> "sendReq".equals(method.getName()) && sent.add(args[0]) ? true : null);
        Activity activity = Robolectric.buildActivity(CustomDrawShareActivity.class, intent(CustomDrawShareActivity.class)
                .putExtra("data", STEP).putExtra("sub", "{}")).setup().get();

        activity.findViewById(R.id.draw_share_btn).performClick();
        // Runs the click's queued work so the share dialog is the latest one shown.
        ShadowLooper.idleMainLooper();
        ShadowDialog.getLatestDialog().findViewById(R.id.layout_wechat).performClick();

        // Sharing the drawing also posts a star sync whose body carries type 4002.
        assertTrue(server.request("/client/app/star/sync").getBody().readUtf8().contains("\"type\":4002"));
        // The first recorded request targets a chat session rather than another WeChat scene.
        assertEquals(SendMessageToWX.Req.WXSceneSession, ((SendMessageToWX.Req) sent.get(0)).scene);
    }

    @Test
    public void aPartWithNoStepsYetIsListedAsDoneAndUnlocksTheNext() throws Exception {
        // The first part has an empty steps array and the second one step, so the second shows
        // unlocked only if an empty part counts as done.
        server.respond("/client/app/custom/stack/list", "{\"code\":0,\"data\":[{\"stackType\":1,\"parts\":["
                + "{\"partName\":\"儿歌\",\"steps\":[]},{\"partName\":\"绘本\",\"steps\":[" + STEP + "]}]}]}");
        StackListActivity activity = Robolectric.buildActivity(StackListActivity.class,
                intent(StackListActivity.class).putExtra("data", SECTION)).setup().get();
        for (int i = 0; i < 400 && activity.partContainer1.getChildCount() < 2; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(2, activity.partContainer1.getChildCount());
        // A GONE lock icon on the second row is its unlocked state.
        assertEquals(View.GONE, activity.partContainer1.getChildAt(1).findViewById(R.id.list_item_lock).getVisibility());
    }

    @Test
    public void theOtherScreensOpen() {
        // LinkedHashMap keeps the screens in insertion order, so failures are reported in the
        // order listed.
        Map<Class<? extends Activity>, Intent> screens = new LinkedHashMap<>();
        screens.put(StackListActivity.class, intent(StackListActivity.class).putExtra("data", SECTION));
        screens.put(CustomUnitListActivity.class, intent(CustomUnitListActivity.class).putExtra("data", "{\"courseId\":5,\"courseType\":2}"));
        screens.put(WordSectionActivity.class, intent(WordSectionActivity.class).putExtra("data", "{\"courseId\":5,\"courseType\":20}"));
        screens.put(CustomPFListActivity.class, intent(CustomPFListActivity.class).putExtra("data", SECTION));
        screens.put(CustomPFActivity.class, intent(CustomPFActivity.class).putExtra("data", PFS).putExtra("flag", 1));
        screens.put(PFWordCardActivity.class, intent(PFWordCardActivity.class).putExtra("data", PFS).putExtra("flag", 0));
        screens.put(CustomDrawShareActivity.class, intent(CustomDrawShareActivity.class).putExtra("data", STEP)
                .putExtra("sub", "{\"imageUrl\":\"\"}"));
        screens.put(PicBookShareActivity.class, intent(PicBookShareActivity.class).putExtra("data", STEP)
                .putExtra("sub", "{\"score\":80}"));
        screens.put(CustomAiActivity.class, intent(CustomAiActivity.class).putExtra("data",
                "{\"stepId\":6,\"stepType\":17,\"data\":\"{\\\"video\\\":{\\\"videoId\\\":\\\"v-1\\\"}}\"}"));
        screens.put(AiWebActivity.class, intent(AiWebActivity.class).putExtra("title", "课程报告")
                .putExtra("url", "https://www.learnapp.example/s/mp_app/dist/report.html"));
        // Failures are collected instead of thrown, so one run names every screen that does not
        // open.
        List<String> failures = new ArrayList<>();
        for (Map.Entry<Class<? extends Activity>, Intent> e : screens.entrySet()) {
            try {
                Activity screen = Robolectric.buildActivity(e.getKey(), e.getValue()).setup().get();
                // Runs work the screen posted during setup, so errors it throws land in this
                // entry's catch.
                ShadowLooper.idleMainLooper();
                assertTrue(screen.findViewById(android.R.id.content) != null);
            } catch (Throwable t) {
                failures.add(e.getKey().getSimpleName() + ": " + t);
            }
        }
        // The joined failure lines, one per screen with its exception, form the assertion message.
        assertTrue(String.join("\n", failures), failures.isEmpty());
    }
}

/*
 * Checks the bridge actions that start other screens. Each test sends one action through Page.exec
 * and reads the intent the browser activity started. Tests whose screen opens only after a server
 * call register the reply on the LocalServer rule first. They then poll with awaitStarted, because
 * the start comes after the network reply rather than inside exec. The login tests also go through
 * LoginManager, either by saving a session before delivering LoginActivity's result or by reading
 * back what saveLoginInfo stored.
 */
package com.melrolix.wdbbw.kidsplace.module.web.js.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import app.analytics.util.ClickUtils;
import cn.obvevo.aicourse.ui.activity.CustomSectionListActivity;

import com.melrolix.wdbbw.kidsplace.LocalServer;
import com.melrolix.wdbbw.kidsplace.SignedIn;
import com.melrolix.wdbbw.kidsplace.module.basic.manager.LoginManager;
import com.melrolix.wdbbw.kidsplace.module.basic.ui.LoginActivity;
import com.melrolix.wdbbw.kidsplace.module.cocos.GameActivity;
import com.melrolix.wdbbw.kidsplace.module.details.ui.activity.DetailsMainActivity;
import com.melrolix.wdbbw.kidsplace.module.ugc.entity.PlayerEntity;
import com.melrolix.wdbbw.kidsplace.module.ugc.ui.UGCPlayerActivity;
import com.melrolix.wdbbw.kidsplace.module.ugc.utils.TCConstants;
import com.melrolix.wdbbw.kidsplace.module.video.ui.VideoActivity;
import com.melrolix.wdbbw.kidsplace.module.web.X5WebActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** The page opens other screens: a new window or route, course details, the audio player, the AI course, the course game, a short video, login. */
@RunWith(RobolectricTestRunner.class)
public class OpenScreenPluginsTest {
    /**
     * Serves the replies registered with respond, looked up by key, and records the requests,
     * which request returns by the same key.
     */
    @Rule
    public LocalServer server = new LocalServer();

    /**
     * Polls up to 100 times, 50 ms apart (about 5 s), running the main looper on each pass. peek
     * leaves the intent queued; once it exists, getNextStartedActivity removes it, so a later call
     * sees the next one. If nothing starts, the AssertionError fails the test.
     */
    private static Intent awaitStarted(Activity activity) throws InterruptedException {
        for (int i = 0; i < 100; i++) {
            ShadowLooper.idleMainLooper();
            Intent started = shadowOf(activity).peekNextStartedActivity();
            if (started != null) {
                return shadowOf(activity).getNextStartedActivity();
            }
            Thread.sleep(50);
        }
        throw new AssertionError("no screen started");
    }

    @Test
    public void openNewWindowOpensTheLinkAndClosesThePageWhenAsked() {
        Page page = new Page();

        // isNeedClose "YES" makes the page close after opening the link. The URL is passed on
        // unchanged as entranceURL.
        page.exec("openNewWindow", "{\"url\":\"https://app.company.example/h5/next.html\",\"isNeedClose\":\"YES\"}");

        Intent next = shadowOf(page.activity).getNextStartedActivity();
        assertEquals(X5WebActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("https://app.company.example/h5/next.html", next.getStringExtra("entranceURL"));
        assertTrue(page.activity.isFinishing());
    }

    @Test
    public void detailsPageOpensTheCourse() {
        Page page = new Page();

        ClickUtils.lastClickTime = 0; // no earlier tap in this run

        page.exec("pushDetailsPagePlayer", "{\"courseId\":\"c7\",\"sourceType\":\"1\",\"page_id\":\"p\"}");

        assertEquals(DetailsMainActivity.class.getName(), shadowOf(page.activity).getNextStartedActivity().getComponent().getClassName());
        // mCorseId is static, so it shows the id c7 that reached the details screen even though
        // the intent's extras are not read.
        assertEquals("c7", DetailsMainActivity.mCorseId);
    }

    @Test
    public void ximalayaPlayerOpensAfterTheAudioLogin() throws Exception {
        // The audio login reply is wrapped in the meta/data envelope with a token. The player
        // starts only after this reply, hence awaitStarted below.
        server.respond("ximalayalogin1001", "{\"meta\":{\"code\":\"200\",\"message\":\"\",\"time\":\"\",\"success\":\"true\"},"
                + "\"data\":{\"access_token\":\"x1\",\"expires_in\":3600}}");
        Page page = new Page();

        ClickUtils.lastClickTime = 0; // no earlier tap in this run

        page.exec("pushXMLYPlayer", "{\"skuId\":\"sku9\",\"currentPlayerIndex\":2}");

        Intent player = awaitStarted(page.activity);
        assertEquals(VideoActivity.class.getName(), player.getComponent().getClassName());
        assertEquals("sku9", player.getStringExtra("skuId"));
        // skuId and currentPlayerIndex reach the player under the same names. The default 0 in
        // getIntExtra makes a missing index fail against 2.
        assertEquals(2, player.getIntExtra("currentPlayerIndex", 0));
    }

    @Test
    public void aiCourseEntryOpensTheCourseSections() {
        Page page = new Page();

        // maxenCourse is itself a JSON string nested in the parameter, hence the escaped quotes.
        // The sections screen's data extra must still carry its title, Words.
        page.exec("maxenCourse", "{\"ggid\":5,\"credential\":\"cr\",\"courseId\":9,"
                + "\"maxenCourse\":\"{\\\"courseTitle\\\":\\\"Words\\\",\\\"courseType\\\":1}\"}");

        Intent sections = shadowOf(page.activity).getNextStartedActivity();
        assertEquals(CustomSectionListActivity.class.getName(), sections.getComponent().getClassName());
        assertTrue(sections.getStringExtra("data"), sections.getStringExtra("data").contains("Words"));
    }

    @Test
    public void aiCourseStartsTheCourseGameWithThePagesValues() {
        // Only this test calls SignedIn.member() before building the page. The game screen is then
        // started straight from exec, with no server reply to wait for.
        SignedIn.member();
        Page page = new Page();

        page.exec("aiCourse", "{\"name\":\"Shapes\",\"app_id\":\"g7\",\"orientation\":1,"
                + "\"download_url\":\"https://app.company.example/g7.zip\",\"hash\":\"h7\",\"version_code\":\"3\"}");

        // download_url reaches the game as url, while app_id and orientation keep their names.
        Intent game = shadowOf(page.activity).getNextStartedActivity();
        assertEquals(GameActivity.class.getName(), game.getComponent().getClassName());
        assertEquals("g7", game.getStringExtra("app_id"));
        assertEquals("https://app.company.example/g7.zip", game.getStringExtra("url"));
        assertEquals(1, game.getIntExtra("orientation", 0));
    }

    @Test
    public void ugcPlayerAsksForTheVideoAndOpensThePlayerOnIt() throws Exception {
        // The ugc1002 reply lists one video. The player receives it as a PlayerEntity parcelable
        // under TCConstants.RECOMMEND_PLAYERENTITY.
        server.respond("ugc1002", "{\"meta\":{\"code\":\"200\",\"message\":\"\",\"time\":\"\",\"success\":\"true\"},"
                + "\"data\":{\"array\":[{\"id\":\"v9\",\"title\":\"Swing\",\"videoUrl\":\"https://app.company.example/ugc/9.mp4\"}]}}");
        Page page = new Page();

        page.exec("ugcPlayer", "{\"videoId\":\"v9\"}");

        Intent player = awaitStarted(page.activity);
        // The recorded request body must carry the page's videoId, v9.
        assertTrue(server.request("ugc1002").getBody().readUtf8().contains("\"videoId\":\"v9\""));
        assertEquals(UGCPlayerActivity.class.getName(), player.getComponent().getClassName());
        PlayerEntity videos = player.getParcelableExtra(TCConstants.RECOMMEND_PLAYERENTITY);
        assertEquals("Swing", videos.getList().get(0).getTitle());
        // Whatever dialog was shown last must no longer be showing once the player has opened.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void loginOpensTheLoginScreenAndAnswersWithTheNewSession() {
        Page page = new Page();

        page.exec("login", "{}");
        ShadowActivity.IntentForResult login = shadowOf(page.activity).getNextStartedActivityForResult();
        assertEquals(LoginActivity.class.getName(), login.intent.getComponent().getClassName());
        // The token and member id are saved before the OK result is delivered. The answer built on
        // that result must carry them: t1 and m1.
        LoginManager.saveAccessToken("t1");
        LoginManager.saveMemberId("m1");
        shadowOf(page.activity).receiveResult(login.intent, Activity.RESULT_OK, new Intent());

        assertTrue(page.reply(), page.reply().contains("\"AccessToken\":\"t1\"") && page.reply().contains("\"memberId\":\"m1\""));
    }

    @Test
    public void saveLoginInfoStoresTheSessionAndAnswers() {
        Page page = new Page();

        // accessToken and memberId are stored through LoginManager and read back below. The
        // refreshToken r2 is sent but not checked.
        page.exec("saveLoginInfo", "{\"accessToken\":\"a2\",\"refreshToken\":\"r2\",\"memberId\":\"m2\"}");

        assertEquals("a2", LoginManager.getAccessToken());
        assertEquals("m2", LoginManager.getMemberId());
        assertTrue(page.reply(), page.reply().contains("\"status\":\"success\""));
    }
}

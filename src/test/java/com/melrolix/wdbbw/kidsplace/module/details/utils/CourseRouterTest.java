/*
 * Tests the "go to class" route from start to finish. Each test serves a stubbed course-details
 * answer, pushes a local-gotoclass route through RouterUrlManager, and checks the intent for the
 * player the app starts. goToClass builds that answer from a price, a lesson index and a saved
 * place (upSite). It then checks that the request named course 42 and polls the main looper until
 * an activity starts. Setup stores a login token and zeroes ClickUtils.lastClickTime before it
 * builds the host activity.
 */
package com.melrolix.wdbbw.kidsplace.module.details.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.app.AppCompatActivity;

import com.melrolix.wdbbw.kidsplace.LocalServer;
import com.melrolix.wdbbw.kidsplace.module.basic.manager.LoginManager;
import com.melrolix.wdbbw.kidsplace.module.basic.manager.route.RouterUrlManager;
import com.melrolix.wdbbw.kidsplace.module.video.manager.audio.PlayList;
import com.melrolix.wdbbw.kidsplace.module.video.ui.AudioActivity;
import com.melrolix.wdbbw.kidsplace.module.video.ui.CourseVideoPlayActivity;

import app.analytics.util.ClickUtils;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** "Go to class" links: the course is loaded, then its lesson opens in the audio or video player. */
@RunWith(RobolectricTestRunner.class)
public class CourseRouterTest {
    /**
     * Response envelope shared by every stubbed answer, with code "200" and success "true".
     */
    private static final String META = "\"meta\":{\"code\":\"200\",\"message\":\"\",\"time\":\"\",\"success\":\"true\"}";

    @Rule
    public LocalServer server = new LocalServer();
    private AppCompatActivity activity;

    @Before
    public void loggedIn() {
        LoginManager.saveAccessToken("token");
        // lastClickTime is static, so it outlives a single test, and zeroing it stops an earlier
        // test's value from reaching this test's jump.
        ClickUtils.lastClickTime = 0;
        activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
    }

    private Intent goToClass(String price, String index) throws Exception {
        // An empty upSite means the course has no saved place.
        return goToClass(price, index, "");
    }

    private Intent goToClass(String price, String index, String upSite) throws Exception {
        // The course has two resources: r1 (resourcesType 1, state 1) and r2 (resourcesType 2,
        // state 0). The route index picks one: "0_1" leads to the video player at playing index 1,
        // and "0_0" leads to the audio player.
        server.respond("zhongtai1011", "{" + META + ",\"data\":{\"kidCourseMiddleGround\":{\"id\":\"42\",\"isPay\":\"0\","
                + "\"price\":\"" + price + "\",\"isDraw\":\"N\",\"name\":\"Piano\",\"sourceType\":\"zhongtai\",\"chapterState\":\"2\",\"upSite\":\"" + upSite + "\","
                + "\"resourceInfoVoList\":[{\"id\":\"r1\",\"resourcesType\":\"1\",\"state\":\"1\"},{\"id\":\"r2\",\"resourcesType\":\"2\",\"state\":\"0\"}]},"
                + "\"commodityActivityInfo\":{}}}");
        new RouterUrlManager(activity).pushJump("kidsapp://local-gotoclass?sourcetype=zhongtai&courseid=42&index=" + index);
        // The details request must carry the course id taken from the route.
        assertTrue(server.request("zhongtai1011").getBody().readUtf8().contains("42"));
        Intent next = null;
        // Polls at most 200 times at 25 ms each, about 5 s, draining the main looper each round.
        // On timeout it returns null, and the caller then fails at getComponent.
        for (int i = 0; i < 200 && next == null; i++) {
            Thread.sleep(25);
            ShadowLooper.idleMainLooper();
            next = shadowOf(activity).getNextStartedActivity();
        }
        return next;
    }

    @Test
    public void aFreeCoursesVideoLessonOpensTheVideoPlayerAsOwned() throws Exception {
        Intent next = goToClass("0.00", "0_1");
        assertEquals(CourseVideoPlayActivity.class.getName(), next.getComponent().getClassName());
        PlayList list = (PlayList) next.getSerializableExtra("video_data");
        // The second part of index "0_1" gives playing index 1.
        assertEquals(1, list.getPlayingIndex());
        assertEquals("1", list.getSellType());
    }

    @Test
    public void theRequestedLessonNotTheSavedPlaceChoosesThePlayer() throws Exception {
        // The saved place "0_0" would point at r1, so getting the video player at index 1 shows
        // that the route's index wins.
        Intent next = goToClass("0.00", "0_1", "0_0");
        assertEquals(CourseVideoPlayActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(1, ((PlayList) next.getSerializableExtra("video_data")).getPlayingIndex());
    }

    @Test
    public void aPaidCoursesAudioLessonOpensTheAudioPlayerStillUnbought() throws Exception {
        Intent next = goToClass("9.90", "0_0");
        assertEquals(AudioActivity.class.getName(), next.getComponent().getClassName());
        PlayList list = (PlayList) next.getSerializableExtra("resource");
        // Both resources go into the playlist, whatever their state.
        assertEquals(2, list.getSongs().size());
        // The player keeps the purchase check: only the lessons open for trial play.
        assertEquals("0", list.getSellType());
    }
}

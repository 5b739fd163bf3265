/*
 * Robolectric tests of the course audio screen, run against a LocalServer rule that gives canned
 * replies for endpoint keys and records the requests. course() builds a one-lesson list whose
 * lesson has no address, so the address must come from endpoint "zhongtai4001". open() launches
 * AudioActivity with that list. The tests then watch the Player singleton, polling with sleeps and
 * main-looper idling because the replies arrive off the main thread. The Player and the static
 * isPush are reset after each test, so one test's playback cannot satisfy another test's checks.
 */
package com.melrolix.wdbbw.kidsplace.module.video.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.melrolix.wdbbw.kidsplace.LocalServer;
import com.melrolix.wdbbw.kidsplace.R;
import com.melrolix.wdbbw.kidsplace.module.details.bean.DetailsBean;
import com.melrolix.wdbbw.kidsplace.module.video.manager.audio.PlayList;
import com.melrolix.wdbbw.kidsplace.module.video.manager.audio.Player;

import tv.danmaku.ijk.media.player.IjkMediaPlayer;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;

/** The course audio player fetches the lesson's address from the server and plays it, behind the purchase gate, at the chosen speed. */
@RunWith(RobolectricTestRunner.class)
public class AudioActivityTest {
    @Rule
    public LocalServer server = new LocalServer();

    /**
     * Player is a process-wide singleton and isPush is static; without this reset, a player still
     * playing from one test would end another test's isPlaying poll at once.
     */
    @After
    public void releasePlayer() {
        Player.getInstance().releasePlayer();
        AudioActivity.isPush = false;
    }

    /**
     * Only the sell type and the price vary between tests. The lesson carries tencentId "tx1" and
     * id "r1", which the address request must contain, and no resourcesUrl.
     */
    private static PlayList course(String sellType, String price) {
        DetailsBean.ChapterInfoVoListBean.ResourceInfoVoListBean lesson = new DetailsBean.ChapterInfoVoListBean.ResourceInfoVoListBean();
        lesson.setId("r1");
        lesson.setTencentId("tx1");
        lesson.setState("0");
        lesson.setResourseName("Song 1");
        PlayList list = new PlayList();
        list.setCourseId("c1");
        list.setCourseName("Songs");
        list.setSellType(sellType);
        list.setPrice(price);
        list.setIsAudition("N");
        list.setPlayingIndex(0);
        list.setSongs(new ArrayList<>(Collections.singletonList(lesson)));
        return list;
    }

    /**
     * setup() runs create, start and resume; the activity itself is not returned, because callers
     * check only the server and the Player.
     */
    private static void open(PlayList list) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AudioActivity.class).putExtra("resource", list);
        Robolectric.buildActivity(AudioActivity.class, intent).setup();
    }

    @Test
    public void vipLessonPlaysTheAddressTheServerGave() throws Exception {
        server.respond("zhongtai4001", "{\"meta\":{\"code\":\"200\",\"success\":\"true\",\"message\":\"\",\"time\":\"\"},"
                + "\"data\":{\"cloudUrl\":\"https://cdn.example/song1.mp3\"}}");

        // Sell type "1" with price 9.90 is the case that this test expects to be fetched and
        // played.
        open(course("1", "9.90"));

        String body = server.request("zhongtai4001").getBody().readUtf8();
        assertTrue(body, body.contains("tx1") && body.contains("r1"));
        // Polls for up to 400 × 100 ms (40 s) until the fetched address has been handed to the
        // player.
        for (int i = 0; i < 400 && !Player.getInstance().isPlaying(); i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(Player.getInstance().isPlaying());
        assertEquals("https://cdn.example/song1.mp3", Player.getInstance().getPlayingSong().getResourcesUrl());
    }

    @Test
    public void unboughtPaidLessonIsNotFetchedNorPlayed() throws Exception {
        // Sell type "0" with a non-zero price is the case that this test expects to send no
        // address request.
        open(course("0", "9.90"));

        ShadowLooper.idleMainLooper();
        // The short wait gives any background request time to reach the server before its absence
        // is asserted.
        Thread.sleep(300);
        assertFalse(server.requests().stream().anyMatch(r -> LocalServer.key(r.getPath()).equals("zhongtai4001")));
        assertFalse(Player.getInstance().isPlaying());
    }

    @Test
    public void speedButtonStepsThroughTheSpeedsAndWrapsRound() throws Exception {
        server.respond("zhongtai4001", "{\"meta\":{\"code\":\"200\",\"success\":\"true\",\"message\":\"\",\"time\":\"\"},"
                + "\"data\":{\"cloudUrl\":\"https://cdn.example/song1.mp3\"}}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AudioActivity.class).putExtra("resource", course("1", "9.90"));
        AudioActivity activity = Robolectric.buildActivity(AudioActivity.class, intent).setup().get();
        for (int i = 0; i < 400 && !Player.getInstance().isPlaying(); i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
        }
        TextView speed = activity.findViewById(R.id.video_control_speed);

        // One tap from the starting speed gives 1.25; four taps in all give 0.75, so the cycle
        // passes its highest speed and wraps to a lower one. A delta of 0 makes the float
        // comparison exact.
        speed.performClick();
        assertEquals(1.25f, Player.getInstance().getSpeed(), 0f);
        for (int i = 0; i < 3; i++) {
            speed.performClick();
        }
        assertEquals(0.75f, Player.getInstance().getSpeed(), 0f);
    }

    @Test
    public void leavingALessonOpenedFromAPushWhileOfflineStillStopsIt() throws Exception {
        server.respond("zhongtai4001", "{\"meta\":{\"code\":\"200\",\"success\":\"true\",\"message\":\"\",\"time\":\"\"},"
                + "\"data\":{\"cloudUrl\":\"https://cdn.example/song1.mp3\"}}");
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        // Launches through launcher with the push flag true and request code 100; the intent it
        // started is then used to build the activity.
        AudioActivity.launcher(from, course("1", "9.90"), 100, true);
        AudioActivity activity = Robolectric.buildActivity(AudioActivity.class, Shadows.shadowOf(from).getNextStartedActivity()).setup().get();
        Player player = Player.getInstance();
        for (int i = 0; i < 400 && !player.isPlaying(); i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(player.isPlaying());

        // With the server stopped, any request made on leaving fails; the test checks that
        // playback still stops.
        server.stop();
        activity.findViewById(R.id.activity_back).performClick();
        for (int i = 0; i < 200 && player.isPlaying(); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertFalse(player.isPlaying());
    }

    @Test
    public void aLateAddressForTheLessonLeftDoesNotReplaceTheLessonNowPlaying() throws Exception {
        server.respond("zhongtai4001", "{\"meta\":{\"code\":\"200\",\"success\":\"true\",\"message\":\"\",\"time\":\"\"},"
                + "\"data\":{\"cloudUrl\":\"https://cdn.example/song1.mp3\"}}");
        PlayList list = course("1", "9.90");
        DetailsBean.ChapterInfoVoListBean.ResourceInfoVoListBean second = new DetailsBean.ChapterInfoVoListBean.ResourceInfoVoListBean();
        second.setId("r2");
        second.setResourseName("Song 2");
        second.setResourcesUrl("https://cdn.example/song2.mp3");
        // The second lesson already has its address and a sign of true, so it plays without a
        // fetch; only lesson 0 needs the server's reply.
        second.setSign(true);
        list.getSongs().add(second);
        list.setPlayingIndex(1);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AudioActivity.class).putExtra("resource", list);
        AudioActivity activity = Robolectric.buildActivity(AudioActivity.class, intent).setup().get();

        // Moving back to lesson 0 starts its address fetch; moving forward again returns to lesson
        // 1 before that reply is handled.
        activity.findViewById(R.id.video_control_to_pre).performClick();
        activity.findViewById(R.id.video_control_to_next).performClick();
        DetailsBean.ChapterInfoVoListBean.ResourceInfoVoListBean first = Player.getInstance().getPlayList().getSongs().get(0);
        // The first lesson's sign turning true is taken as the mark that the late reply for it has
        // been handled.
        for (int i = 0; i < 400 && !first.isSign(); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        ShadowLooper.idleMainLooper();

        assertTrue(first.isSign());
        assertEquals("r2", Player.getInstance().getPlayingSong().getId());
        // Reads IjkMediaPlayer's private dataSource field by reflection to see which address the
        // player actually got, proving that the late reply did not replace lesson 2's source.
        Field source = IjkMediaPlayer.class.getDeclaredField("dataSource");
        source.setAccessible(true);
        assertEquals("https://cdn.example/song2.mp3", source.get(Player.getInstance().mPlayer));
    }
}

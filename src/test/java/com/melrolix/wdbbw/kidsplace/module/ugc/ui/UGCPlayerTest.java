/*
 * Tests the vertical video pager with LiteAV's native classes shadowed, so MediaEngine.playing
 * records which sources the media engine is playing. Most tests open UGCPlayerActivity through
 * UGCIntentManager on a three-video list at index 1, then check what plays after opening, swiping,
 * tapping and recreating. The home-feed test serves three videos over ugc1002 and checks the
 * currentIndex sent first and the one sent when the pager nears the end. The link test routes a
 * LOCAL-BF-UGC route with a videoId and checks the player intent built from the server's reply.
 */
package com.melrolix.wdbbw.kidsplace.module.ugc.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;

import com.melrolix.wdbbw.kidsplace.LocalServer;
import com.melrolix.wdbbw.kidsplace.R;
import com.melrolix.wdbbw.kidsplace.global.App;
import com.melrolix.wdbbw.kidsplace.module.ugc.LiteAVShadows;
import com.melrolix.wdbbw.kidsplace.module.ugc.LiteAVShadows.MediaEngine;
import com.melrolix.wdbbw.kidsplace.module.ugc.entity.PlayerEntity;
import com.melrolix.wdbbw.kidsplace.module.ugc.entity.UGCVideoEntity;
import com.melrolix.wdbbw.kidsplace.module.ugc.utils.TCConstants;
import com.melrolix.wdbbw.kidsplace.module.ugc.utils.UGCIntentManager;
import com.melrolix.wdbbw.kidsplace.module.web.WebIntentManager;

import java.util.ArrayList;

import okhttp3.mockwebserver.RecordedRequest;
import org.json.JSONObject;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import static org.robolectric.Shadows.shadowOf;

/**
 * Short videos play in a vertical pager: the player opens on the chosen video of a list and
 * swiping on plays the next; the home feed plays the server's videos and asks for more near the end;
 * a tap pauses and resumes.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {LiteAVShadows.TXCDRApi.class, LiteAVShadows.TXCCommonUtil.class, LiteAVShadows.Monitor.class,
        LiteAVShadows.TXCTimeUtil.class, MediaEngine.class})
public class UGCPlayerTest {
    @Rule
    public LocalServer server = new LocalServer();

    @Before
    public void noVideoPlays() {
        // playing is a static list shared by every test in the JVM. Sources left playing by an
        // earlier test would otherwise inflate the size checks.
        MediaEngine.playing.clear();
    }

    // Builds videos a, b and c and a PlayerEntity at position 1, and has UGCIntentManager start
    // the player from a plain activity. The player is then built from that exact started intent,
    // so it sees the extras the real navigation sets.
    private UGCVideoListFragment openPlayerAtTheSecondOfThreeVideos() {
        ArrayList<UGCVideoEntity> videos = new ArrayList<>();
        for (String name : new String[]{"a", "b", "c"}) {
            UGCVideoEntity video = new UGCVideoEntity();
            video.setTitle(name);
            video.setVideoUrl("https://app.company.example/ugc/" + name + ".mp4");
            videos.add(video);
        }
        PlayerEntity entity = new PlayerEntity();
        entity.setList(videos);
        entity.setPosition(1);
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        UGCIntentManager.GoToPlayerActivity(from, entity);
        UGCPlayerActivity player = Robolectric.buildActivity(UGCPlayerActivity.class,
                shadowOf(from).getNextStartedActivity()).setup().get();
        // Lets work the player posted during setup run before its fragment is handed back.
        ShadowLooper.idleMainLooper();
        return player.recommendFragment;
    }

    @Test
    public void theChosenVideoPlaysAndSwipingOnPlaysTheNext() {
        UGCVideoListFragment feed = openPlayerAtTheSecondOfThreeVideos();
        // Exactly one source plays, and it is b: the prepare shadow posts "prepared" at once, and
        // start adds the source. endsWith allows the source the engine received to carry a prefix
        // before the URL.
        assertEquals(1, MediaEngine.playing.size());
        assertTrue(MediaEngine.playing.get(0), MediaEngine.playing.get(0).endsWith("https://app.company.example/ugc/b.mp4"));

        // Jumps without animation from b (index 1) to c (index 2). The shadow's start, pause and
        // stop each remove the source, so a size of 1 afterwards means b was stopped when c
        // started.
        feed.mVerticalViewPager.setCurrentItem(2, false);
        ShadowLooper.idleMainLooper();

        assertEquals(1, MediaEngine.playing.size());
        assertTrue(MediaEngine.playing.get(0), MediaEngine.playing.get(0).endsWith("https://app.company.example/ugc/c.mp4"));
    }

    @Test
    public void afterTurningThePhoneOneVideoListShows() {
        Intent toThePlayer = openPlayerAtTheSecondOfThreeVideos().getActivity().getIntent();

        // recreate rebuilds the player as a rotation does. The container must then hold exactly
        // one child, not a restored fragment beside a newly added one.
        UGCPlayerActivity player = Robolectric.buildActivity(UGCPlayerActivity.class, toThePlayer).setup().recreate().get();

        assertEquals(1, ((ViewGroup) player.findViewById(R.id.ugc_player_activity_support_fragment)).getChildCount());
    }

    @Test
    public void theHomeFeedPlaysTheServersFirstVideoAndAsksForMoreNearTheEnd() throws Exception {
        App.sdkManager.initSdks();
        // Three videos, at indices 0 to 2.
        server.respond("ugc1002", "{\"meta\":{\"code\":\"200\",\"message\":\"\",\"time\":\"\",\"success\":\"true\"},"
                + "\"data\":{\"array\":[{\"videoUrl\":\"https://app.company.example/ugc/v1.mp4\"},"
                + "{\"videoUrl\":\"https://app.company.example/ugc/v2.mp4\"},{\"videoUrl\":\"https://app.company.example/ugc/v3.mp4\"}]}}");
        UGCVideoListFragment feed = Robolectric.buildActivity(UGCMainActivity.class).setup().get().recommendFragment;
        // Polls, up to about 20 seconds, until the feed has started something playing.
        for (int i = 0; i < 400 && MediaEngine.playing.isEmpty(); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        RecordedRequest first = server.request("ugc1002");
        // The first list request starts at index 0. readUtf8 consumes the body, so each recorded
        // body is read only once here.
        assertTrue(first.getBody().readUtf8().contains("\"currentIndex\":\"0\""));
        assertEquals(1, MediaEngine.playing.size());
        assertTrue(MediaEngine.playing.get(0), MediaEngine.playing.get(0).endsWith("https://app.company.example/ugc/v1.mp4"));

        // Moving to the second of three pages puts the pager near the end of what is loaded.
        feed.mVerticalViewPager.setCurrentItem(1, false);
        RecordedRequest more = null;
        // Waits up to about 20 seconds for a ugc1002 request other than the first one. It is told
        // apart from the first by reference comparison.
        for (int i = 0; i < 400 && more == null; i++) {
            Thread.sleep(50);
            for (RecordedRequest request : server.requests()) {
                more = request != first && request.getPath().contains("/ugc1002/") ? request : more;
            }
        }
        // currentIndex 3 equals the three videos already loaded, so the next batch is asked to
        // start right after them.
        assertTrue(more.getBody().readUtf8().contains("\"currentIndex\":\"3\""));
    }

    @Test
    public void aTapPausesAndTheNextResumes() {
        UGCVideoListFragment feed = openPlayerAtTheSecondOfThreeVideos();

        // The first tap pauses. The pause shadow removes the source, leaving playing empty, and
        // the play icon becomes visible.
        feed.playLayout.performClick();
        assertTrue(MediaEngine.playing.isEmpty());
        assertEquals(View.VISIBLE, feed.playImage.getVisibility());

        // The second tap resumes. The start shadow adds the source back, and the icon is hidden
        // again.
        feed.playLayout.performClick();
        assertEquals(1, MediaEngine.playing.size());
        assertEquals(View.GONE, feed.playImage.getVisibility());
    }

    @Test
    public void aLinkToOneVideoAsksForItAndOpensThePlayerOnIt() throws Exception {
        // One video, v9. The player must open on it at position 0.
        server.respond("ugc1002", "{\"meta\":{\"code\":\"200\",\"message\":\"\",\"time\":\"\",\"success\":\"true\"},"
                + "\"data\":{\"array\":[{\"id\":\"v9\",\"title\":\"Swing\",\"videoUrl\":\"https://app.company.example/ugc/9.mp4\"}]}}");
        AppCompatActivity from = Robolectric.buildActivity(AppCompatActivity.class).setup().get();

        // The route name plus a JSON parameter carrying videoId v9. The middle argument is left
        // empty.
        WebIntentManager.routeURL(from, "LOCAL-BF-UGC", "", new JSONObject().put("videoId", "v9"));

        Intent play = null;
        // The player starts only after the reply arrives, so the main looper is idled each round
        // until an activity has been started.
        for (int i = 0; i < 400 && play == null; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
            play = shadowOf(from).getNextStartedActivity();
        }
        // The request named the linked video, and the player was built from the reply, not from
        // the link alone.
        assertTrue(server.request("ugc1002").getBody().readUtf8().contains("\"videoId\":\"v9\""));
        assertEquals(UGCPlayerActivity.class.getName(), play.getComponent().getClassName());
        PlayerEntity videos = play.getParcelableExtra(TCConstants.RECOMMEND_PLAYERENTITY);
        assertEquals(0, videos.getPosition());
        assertEquals("Swing", videos.getList().get(0).getTitle());
    }
}

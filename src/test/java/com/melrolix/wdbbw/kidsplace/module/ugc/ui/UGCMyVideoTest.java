/*
 * Tests the published-videos screen against canned ugc1005 replies, with an access token and
 * member id saved before the screen is built. After building UGCMyVideoActivity, each test pumps
 * the main looper until mList reaches the expected size. The first test then invokes the adapter's
 * click listener on the second entry and checks the player intent. The second scrolls the list
 * until the screen fetches and appends a second page. page builds the JSON reply for a run of
 * numbered videos.
 */
package com.melrolix.wdbbw.kidsplace.module.ugc.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.melrolix.wdbbw.kidsplace.LocalServer;
import com.melrolix.wdbbw.kidsplace.global.App;
import com.melrolix.wdbbw.kidsplace.module.basic.manager.LoginManager;
import com.melrolix.wdbbw.kidsplace.module.ugc.entity.PlayerEntity;
import com.melrolix.wdbbw.kidsplace.module.ugc.utils.TCConstants;

import java.util.concurrent.TimeUnit;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/**
 * My videos lists what the child published; a tap opens the player on that video, in its list.
 * (The player screen itself starts LiteAV's TXVodPlayer, whose native library the JVM lacks.)
 */
@RunWith(RobolectricTestRunner.class)
public class UGCMyVideoTest {
    @Rule
    public LocalServer server = new LocalServer();

    @Test
    public void publishedVideosAreListedAndATapPlaysThatOne() throws Exception {
        // Two videos, so the tap at index 1 must pick "Slide".
        server.respond("ugc1005", "{\"meta\":{\"code\":\"200\",\"message\":\"\",\"time\":\"\",\"success\":\"true\"},\"data\":{\"array\":["
                + "{\"id\":\"v1\",\"title\":\"Swing\",\"videoUrl\":\"https://v.example/1.mp4\"},"
                + "{\"id\":\"v2\",\"title\":\"Slide\",\"videoUrl\":\"https://v.example/2.mp4\"}]}}");
        LoginManager.saveAccessToken("t1");
        LoginManager.saveMemberId("m1");
        UGCMyVideoActivity mine = Robolectric.buildActivity(UGCMyVideoActivity.class).setup().get();
        // Up to 400 rounds of 50 ms, about 20 seconds, for the reply to arrive and be added to
        // mList on the main thread.
        for (int i = 0; i < 400 && mine.mList.size() < 2; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(2, mine.myVideoAdapter.getItemCount());

        // Calls the listener with the entry and its adapter index, as a tapped row hands them
        // over. Index 1 must open the player at the second video.
        mine.myVideoAdapter.mOnClickListener.onClick(mine.mList.get(1), 1);

        Intent play = shadowOf(mine).getNextStartedActivity();
        assertEquals(UGCPlayerActivity.class.getName(), play.getComponent().getClassName());
        // The player receives the full list and the chosen position, so swiping can reach the
        // neighbouring videos.
        PlayerEntity videos = play.getParcelableExtra(TCConstants.RECOMMEND_PLAYERENTITY);
        assertEquals(1, videos.getPosition());
        assertEquals("Slide", videos.getList().get(1).getTitle());
    }

    @Test
    public void swipingToTheEndAddsTheNextPageOfPublishedVideos() throws Exception {
        App.sdkManager.initSdks();
        // The first reply holds twelve videos, v0 to v11. The wait ends once all 12 are in mList.
        server.respond("ugc1005", page(0, 12));
        LoginManager.saveAccessToken("t1");
        LoginManager.saveMemberId("m1");
        UGCMyVideoActivity mine = Robolectric.buildActivity(UGCMyVideoActivity.class).setup().get();
        for (int i = 0; i < 400 && mine.mList.size() < 12; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        // Queued only after the first page has loaded. The next ugc1005 call then answers with the
        // single video v12.
        server.respond("ugc1005", page(12, 1));

        // Up to 20 swipes of 2000 px. Each is followed by 20 frames of 20 ms real sleep and 16 ms
        // of looper time, so the smooth scroll animates to the end and the load-more reply can
        // land. The loop stops once 13 entries are listed.
        for (int swipe = 0; swipe < 20 && mine.mList.size() < 13; swipe++) {
            mine.mRecyclerView.smoothScrollBy(0, 2000);
            for (int frame = 0; frame < 20; frame++) {
                Thread.sleep(20);
                ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS);
            }
        }

        // 12 from the first page plus 1 from the second. A duplicate or replaced page would give
        // 12 or 1.
        assertEquals(13, mine.myVideoAdapter.getItemCount());
    }

    /** A reply of count published videos, numbered from first. */
    private static String page(int first, int count) {
        // Example: page(12, 1) yields one object with id v12 and videoUrl ending 12.mp4. The i >
        // first check puts a comma before every object but the first.
        StringBuilder videos = new StringBuilder();
        for (int i = first; i < first + count; i++) {
            videos.append(i > first ? "," : "").append("{\"id\":\"v").append(i).append("\",\"videoUrl\":\"https://v.example/").append(i).append(".mp4\"}");
        }
        return "{\"meta\":{\"code\":\"200\",\"message\":\"\",\"time\":\"\",\"success\":\"true\"},\"data\":{\"array\":[" + videos + "]}}";
    }
}

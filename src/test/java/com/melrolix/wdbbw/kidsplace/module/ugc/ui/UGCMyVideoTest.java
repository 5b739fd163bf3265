package com.melrolix.wdbbw.kidsplace.module.ugc.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.melrolix.wdbbw.kidsplace.LocalServer;
import com.melrolix.wdbbw.kidsplace.module.basic.manager.LoginManager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** My videos lists what the child published; a tap opens that video in the player, in its list. */
@RunWith(RobolectricTestRunner.class)
public class UGCMyVideoTest {
    @Rule
    public LocalServer server = new LocalServer();

    @Test
    public void publishedVideosAreListedAndATapPlaysThatOne() throws Exception {
        server.respond("ugc1005", "{\"meta\":{\"code\":\"200\",\"message\":\"\",\"time\":\"\",\"success\":\"true\"},\"data\":{\"array\":["
                + "{\"id\":\"v1\",\"title\":\"Swing\",\"videoUrl\":\"https://v.example/1.mp4\"},"
                + "{\"id\":\"v2\",\"title\":\"Slide\",\"videoUrl\":\"https://v.example/2.mp4\"}]}}");
        LoginManager.saveAccessToken("t1");
        LoginManager.saveMemberId("m1");
        UGCMyVideoActivity mine = Robolectric.buildActivity(UGCMyVideoActivity.class).setup().get();
        for (int i = 0; i < 100 && mine.mList.size() < 2; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(2, mine.myVideoAdapter.getItemCount());

        mine.myVideoAdapter.mOnClickListener.onClick(mine.mList.get(1), 1);

        Intent play = shadowOf(mine).getNextStartedActivity();
        assertEquals(UGCPlayerActivity.class.getName(), play.getComponent().getClassName());
        UGCPlayerActivity player = Robolectric.buildActivity(UGCPlayerActivity.class, play).setup().get();
        assertEquals(1, player.recommendFragment.mCurrentPosition);
        assertEquals("Slide", player.recommendFragment.mList.get(1).getTitle());
    }
}

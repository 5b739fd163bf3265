package com.melrolix.wdbbw.kidsplace.module.ugc.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.melrolix.wdbbw.kidsplace.LocalServer;
import com.melrolix.wdbbw.kidsplace.module.basic.manager.LoginManager;
import com.melrolix.wdbbw.kidsplace.module.ugc.entity.PlayerEntity;
import com.melrolix.wdbbw.kidsplace.module.ugc.utils.TCConstants;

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
        server.respond("ugc1005", "{\"meta\":{\"code\":\"200\",\"message\":\"\",\"time\":\"\",\"success\":\"true\"},\"data\":{\"array\":["
                + "{\"id\":\"v1\",\"title\":\"Swing\",\"videoUrl\":\"https://v.example/1.mp4\"},"
                + "{\"id\":\"v2\",\"title\":\"Slide\",\"videoUrl\":\"https://v.example/2.mp4\"}]}}");
        LoginManager.saveAccessToken("t1");
        LoginManager.saveMemberId("m1");
        UGCMyVideoActivity mine = Robolectric.buildActivity(UGCMyVideoActivity.class).setup().get();
        for (int i = 0; i < 400 && mine.mList.size() < 2; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(2, mine.myVideoAdapter.getItemCount());

        mine.myVideoAdapter.mOnClickListener.onClick(mine.mList.get(1), 1);

        Intent play = shadowOf(mine).getNextStartedActivity();
        assertEquals(UGCPlayerActivity.class.getName(), play.getComponent().getClassName());
        PlayerEntity videos = play.getParcelableExtra(TCConstants.RECOMMEND_PLAYERENTITY);
        assertEquals(1, videos.getPosition());
        assertEquals("Slide", videos.getList().get(1).getTitle());
    }
}

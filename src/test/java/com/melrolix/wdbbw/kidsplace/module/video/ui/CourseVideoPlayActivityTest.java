/*
 * Runs CourseVideoPlayActivity under Robolectric, with a LocalServer rule that answers requests by
 * key. The tests check five things: a paid-for lesson fetches its address from zhongtai4001 and
 * plays it; an unbought paid lesson shows a dialog and sends no request; the speed list sets the
 * player's speed; a receiver chosen in SearchScreenActivity replaces the video area with the cast
 * area; and a comment's detail result updates its like count. A last test checks that the back
 * button finishes a restored player. Each test builds its course with course() and launches it
 * through open(). Tests that expect playback register the zhongtai4001 reply before launching,
 * because the activity asks for the address while it starts.
 */
package com.melrolix.wdbbw.kidsplace.module.video.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.hpplay.sdk.source.browse.api.LelinkServiceInfo;
import com.melrolix.wdbbw.kidsplace.LocalServer;
import com.melrolix.wdbbw.kidsplace.R;
import com.melrolix.wdbbw.kidsplace.module.details.bean.DetailsBean;
import com.melrolix.wdbbw.kidsplace.module.video.adapter.CommentAdapter;
import com.melrolix.wdbbw.kidsplace.module.video.adapter.SpeedChooseAdapter;
import com.melrolix.wdbbw.kidsplace.module.video.manager.audio.PlayList;
import com.wanda.ijkplayer.video.base.GSYBaseVideoPlayer;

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

import java.util.Collections;

/** The course video player asks the server for the lesson's address and plays it, behind the purchase gate, at the chosen speed, or casts it; its comments open their detail. */
@RunWith(RobolectricTestRunner.class)
public class CourseVideoPlayActivityTest {
    /**
     * JUnit 4 rules must be public fields. Each test registers canned bodies by request key here
     * and later reads back the requests the activity recorded.
     */
    @Rule
    public LocalServer server = new LocalServer();

    /**
     * Builds a play list holding one lesson. sellType and price decide the purchase gate: tests
     * that expect playback pass "1", and tests that expect the buy dialog pass "0". The ids r1,
     * tx1 and c1 are the values the address test later looks for in the request body.
     */
    private static PlayList course(String sellType, String price, String lessonState) {
        DetailsBean.ChapterInfoVoListBean.ResourceInfoVoListBean lesson = new DetailsBean.ChapterInfoVoListBean.ResourceInfoVoListBean();
        lesson.setId("r1");
        lesson.setTencentId("tx1");
        lesson.setState(lessonState);
        lesson.setResourseName("Lesson 1");
        PlayList list = new PlayList();
        list.setCourseId("c1");
        list.setCourseName("Songs");
        list.setSellType(sellType);
        list.setPrice(price);
        list.setIsAudition("N");
        list.setIsDrow("N");
        list.setPlayingIndex(-1);
        list.setSongs(Collections.singletonList(lesson));
        return list;
    }

    /**
     * The list travels under the "video_data" extra, and setup() takes the activity through
     * create, start and resume to a visible state before it is returned.
     */
    private static CourseVideoPlayActivity open(PlayList list) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CourseVideoPlayActivity.class).putExtra("video_data", list);
        return Robolectric.buildActivity(CourseVideoPlayActivity.class, intent).setup().get();
    }

    @Test
    public void vipLessonPlaysTheAddressTheServerGave() throws Exception {
        // The cloudUrl in this reply is the address the player must end up with.
        server.respond("zhongtai4001", "{\"meta\":{\"code\":\"200\",\"success\":\"true\",\"message\":\"\",\"time\":\"\"},"
                + "\"data\":{\"cloudUrl\":\"https://cdn.example/lesson1.m3u8\",\"playSpeed\":0}}");

        CourseVideoPlayActivity activity = open(course("1", "9.90", "0"));

        // The address request must carry the lesson's tencentId tx1 and the course id c1 that
        // course() set.
        String body = server.request("zhongtai4001").getBody().readUtf8();
        assertTrue(body, body.contains("tx1") && body.contains("c1"));
        // Playback starts off the main thread, so the loop sleeps and drains the main looper until
        // the player reports playing, for at most 400 rounds of 100 ms (40 s). If it times out,
        // the assertion below reports the state it reached.
        for (int i = 0; i < 400 && activity.detailPlayer.getCurrentState() != GSYBaseVideoPlayer.STATE_PLAYING; i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(GSYBaseVideoPlayer.STATE_PLAYING, activity.detailPlayer.getCurrentState());
        assertEquals("https://cdn.example/lesson1.m3u8", activity.detailPlayer.getmUriList().get(0).getUrl());
    }

    @Test
    public void unboughtPaidLessonAsksToBuyInsteadOfPlaying() throws Exception {
        // sellType "0" with a price of 9.90 is the unbought case, and no address reply is
        // registered because none may be requested.
        CourseVideoPlayActivity activity = open(course("0", "9.90", "0"));

        ShadowLooper.idleMainLooper();
        assertNotNull(ShadowDialog.getLatestDialog());
        // The pause gives any request that would have been sent 300 ms to arrive before the
        // recorded requests are searched.
        Thread.sleep(300);
        // LocalServer.key maps a request path to the same key that respond() uses, so null here
        // means the address was never requested.
        assertNull(server.requests().stream().filter(r -> LocalServer.key(r.getPath()).equals("zhongtai4001")).findFirst().orElse(null));
        assertEquals(GSYBaseVideoPlayer.STATE_NORMAL, activity.detailPlayer.getCurrentState());
    }

    @Test
    public void chosenSpeedIsTheSpeedThePlayerPlaysAt() throws Exception {
        server.respond("zhongtai4001", "{\"meta\":{\"code\":\"200\",\"success\":\"true\",\"message\":\"\",\"time\":\"\"},"
                + "\"data\":{\"cloudUrl\":\"https://cdn.example/lesson1.m3u8\",\"playSpeed\":0}}");
        CourseVideoPlayActivity activity = open(course("1", "9.90", "0"));
        BbwIjkPlayerControl player = activity.detailPlayer;

        // The speed list is opened first. The row is then created and bound by hand from the
        // adapter instead of being looked up inside the RecyclerView.
        player.tvSpeed.performClick();
        RecyclerView.ViewHolder row = player.speedAdapter.onCreateViewHolder(player.rvChooseSpeed, 0);
        // Position 4 is the entry the test expects to set 1.5; reordering the adapter's speeds
        // changes which position that is.
        player.speedAdapter.onBindViewHolder((SpeedChooseAdapter.ViewHolder) row, 4);
        row.itemView.performClick();

        assertEquals(1.5f, player.getSpeed(), 0f);
    }

    @Test
    public void chosenCastDeviceTakesOverFromTheScreen() throws Exception {
        server.respond("zhongtai4001", "{\"meta\":{\"code\":\"200\",\"success\":\"true\",\"message\":\"\",\"time\":\"\"},"
                + "\"data\":{\"cloudUrl\":\"https://cdn.example/lesson1.m3u8\",\"playSpeed\":0}}");
        CourseVideoPlayActivity activity = open(course("1", "9.90", "0"));
        // The address request is taken before casting, so the cast steps run after start-up has
        // asked for the lesson.
        server.request("zhongtai4001");

        // The screen icon starts SearchScreenActivity for a result. The test hands back a receiver
        // under "lebo_data", the same extra that SearchScreenActivityTest expects that screen to
        // return.
        activity.detailPlayer.ivScreen.performClick();
        ShadowActivity.IntentForResult search = Shadows.shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(SearchScreenActivity.class.getName(), search.intent.getComponent().getClassName());
        Shadows.shadowOf(activity).receiveResult(search.intent, Activity.RESULT_OK,
                new Intent().putExtra("lebo_data", new LelinkServiceInfo("Living room TV")));

        // After the result, the cast panel llLebo shows, the video panel llVideo is gone, and the
        // chosen receiver is kept in lelinkServiceInfo.
        assertEquals(View.VISIBLE, activity.llLebo.getVisibility());
        assertEquals(View.GONE, activity.llVideo.getVisibility());
        assertEquals("Living room TV", activity.lelinkServiceInfo.getName());
    }

    @Test
    public void commentOpenedInItsDetailShowsTheLikesItCameBackWith() throws Exception {
        server.respond("zhongtai4001", "{\"meta\":{\"code\":\"200\",\"success\":\"true\",\"message\":\"\",\"time\":\"\"},"
                + "\"data\":{\"cloudUrl\":\"https://cdn.example/lesson1.m3u8\",\"playSpeed\":0}}");
        // zhongtai2004 supplies one comment with likeNum 4, so the later "5" can only come from
        // the detail screen's result.
        server.respond("zhongtai2004", "{\"meta\":{\"code\":\"200\",\"success\":\"true\",\"message\":\"\",\"time\":\"\"},"
                + "\"data\":{\"total\":1,\"kidCommentsInfoVO\":[{\"id\":\"k1\",\"fromName\":\"Ann\",\"content\":\"Nice\",\"likeNum\":4,\"isSupport\":false}]}}");
        CourseVideoPlayActivity activity = open(course("1", "9.90", "0"));
        CommentFragment comments = activity.commentFragment;
        // Same bounded wait as above, this time until the comment list holds one item.
        for (int i = 0; i < 400 && comments.mAdapter.getItemCount() < 1; i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
        }
        // The row is built against the fragment's R.id.rv list and bound to item 0, then clicked
        // to start CommentDetailActivity for a result.
        RecyclerView list = comments.getView().findViewById(R.id.rv);
        CommentAdapter.ViewHolder row = comments.mAdapter.onCreateViewHolder(list, 0);
        comments.mAdapter.onBindViewHolder(row, 0);

        row.itemView.performClick();
        ShadowActivity.IntentForResult detail = Shadows.shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(CommentDetailActivity.class.getName(), detail.intent.getComponent().getClassName());
        // The result code is CommentDetailActivity.ACTIVITY_BACK, not RESULT_OK, and it carries
        // isLike, likeNum 5 and replayCount 2.
        Shadows.shadowOf(activity).receiveResult(detail.intent, CommentDetailActivity.ACTIVITY_BACK,
                new Intent().putExtra("isLike", true).putExtra("likeNum", 5).putExtra("replayCount", 2));

        // Rebinding the same row reads the adapter's item again, so the text reflects what the
        // result wrote into it: 4 becomes 5.
        comments.mAdapter.onBindViewHolder(row, 0);
        assertEquals("5", row.tv_like_num.getText().toString());
    }

    @Test
    public void leavingAPlayerRestoredFromItsIntentClosesIt() {
        CourseVideoPlayActivity.isHomeCom = null; // a restored process holds no launcher's flag
        // This course is the unbought case that raises the buy dialog, yet the back button still
        // has to finish the activity.
        CourseVideoPlayActivity activity = open(course("0", "9.90", "0"));

        activity.detailPlayer.getBackButton().performClick();

        assertTrue(activity.isFinishing());
    }
}

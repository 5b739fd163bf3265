/*
 * Robolectric test of the main screen's mini video bar. It builds MainActivity, then posts a
 * VPMiniEvent carrying a one-lesson play list on the global EventBus. It checks that the bar
 * appears with the lesson name and a progress percentage. A tap on the bar starts
 * CourseVideoPlayActivity with the same list and sets the static isHomeCom. The close button hides
 * the bar and clears the saved list in shared preferences.
 */
package com.melrolix.wdbbw.kidsplace.module.video;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.melrolix.wdbbw.kidsplace.R;
import com.melrolix.wdbbw.kidsplace.global.App;
import com.melrolix.wdbbw.kidsplace.module.basic.manager.LoginManager;
import com.melrolix.wdbbw.kidsplace.module.basic.ui.MainActivity;
import com.melrolix.wdbbw.kidsplace.module.details.bean.DetailsBean;
import com.melrolix.wdbbw.kidsplace.module.video.entity.VPMiniEvent;
import com.melrolix.wdbbw.kidsplace.module.video.manager.audio.PlayList;
import com.melrolix.wdbbw.kidsplace.module.video.ui.CourseVideoPlayActivity;

import java.util.ArrayList;
import java.util.Collections;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

/** The main screen's mini video bar: shown when a video screen closes with its list, a tap reopens the video, the close button hides it. */
@RunWith(RobolectricTestRunner.class)
public class VPlayerMiniLayoutTest {

    @Test
    public void closedVideoShowsTheBarWhoseTapReopensItAndCloseHidesIt() {
        // Set before the activity is built, so the token and the "SP_MainYinSi" flag are there
        // from its first lifecycle call.
        LoginManager.saveAccessToken("AT");
        App.getSharePreference().putBoolean("SP_MainYinSi", true);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        DetailsBean.ChapterInfoVoListBean.ResourceInfoVoListBean lesson = new DetailsBean.ChapterInfoVoListBean.ResourceInfoVoListBean();
        lesson.setId("r1");
        lesson.setResourseName("Lesson 1");
        PlayList list = new PlayList();
        list.setCourseId("c1");
        list.setSongs(new ArrayList<>(Collections.singletonList(lesson)));
        list.setPlayingIndex(0);
        // Progress 45 of a maximum of 60 gives 45/60 = 0.75, which is the 75 checked on the bar's
        // progress below.
        list.setCurrentProgress(45);
        list.setMaxProgress(60);
        VPMiniEvent event = new VPMiniEvent();
        // Code 200 is the event code that this test expects to show the bar.
        event.setEventCode(200);
        event.setPlayList(list);

        // No looper idling follows, so the bar must already be updated by the time post returns.
        EventBus.getDefault().post(event);

        VPlayerMiniLayout bar = main.findViewById(R.id.v_player_mini);
        assertEquals(View.VISIBLE, bar.getVisibility());
        assertEquals("Lesson 1", ((TextView) bar.findViewById(R.id.vplayer_mini_name)).getText().toString());
        assertEquals(75, bar.cPbIv.progressBar.currentValue);
        // Drops any activities started during setup, so that getNextStartedActivity returns the
        // one started by the tap.
        Shadows.shadowOf(main).clearNextStartedActivities();

        bar.performClick();
        Intent next = Shadows.shadowOf(main).getNextStartedActivity();
        assertEquals(CourseVideoPlayActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("c1", ((PlayList) next.getSerializableExtra("video_data")).getCourseId());
        assertEquals("yes", CourseVideoPlayActivity.isHomeCom);

        bar.findViewById(R.id.vplayer_mini_close).performClick();
        assertEquals(View.GONE, bar.getVisibility());
        // Closing also empties the list stored under "sp_mini_video_list".
        assertEquals("", App.getSharePreference().getString("sp_mini_video_list"));
    }
}

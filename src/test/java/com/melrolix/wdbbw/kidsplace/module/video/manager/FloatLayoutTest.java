/*
 * Robolectric test of the main screen's mini audio bar. A play list saved through FloatLayout
 * before MainActivity is built makes the bar visible with the song's title once a token and the
 * "SP_MainYinSi" flag are set. Tapping its content starts AudioActivity with the list and
 * isHomeCom "yes", and hides the bar. The Player singleton and the static FloatLayout.mPlayback
 * are reset before and after each test, because both outlive the activity.
 */
package com.melrolix.wdbbw.kidsplace.module.video.manager;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;

import com.melrolix.wdbbw.kidsplace.R;
import com.melrolix.wdbbw.kidsplace.global.App;
import com.melrolix.wdbbw.kidsplace.module.basic.manager.LoginManager;
import com.melrolix.wdbbw.kidsplace.module.basic.ui.MainActivity;
import com.melrolix.wdbbw.kidsplace.module.details.bean.DetailsBean;
import com.melrolix.wdbbw.kidsplace.module.video.manager.audio.PlayList;
import com.melrolix.wdbbw.kidsplace.module.video.manager.audio.Player;
import com.melrolix.wdbbw.kidsplace.module.video.ui.AudioActivity;

import java.util.ArrayList;
import java.util.Collections;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

/** The main screen's mini audio bar: a saved audio list shows it to a logged-in user, a tap opens the audio screen on it. */
@RunWith(RobolectricTestRunner.class)
public class FloatLayoutTest {

    /**
     * Runs both before and after each test, so a player or playback left by earlier code cannot
     * make the bar show or hide for the wrong reason.
     */
    @Before
    @After
    public void noPlayer() {
        Player.getInstance().releasePlayer();
        FloatLayout.mPlayback = null;
    }

    @Test
    public void savedAudioShowsTheBarWhoseTapOpensTheAudioScreen() {
        LoginManager.saveAccessToken("AT");
        App.getSharePreference().putBoolean("SP_MainYinSi", true);
        DetailsBean.ChapterInfoVoListBean.ResourceInfoVoListBean song = new DetailsBean.ChapterInfoVoListBean.ResourceInfoVoListBean();
        song.setId("r1");
        song.setResourseName("Song 1");
        PlayList list = new PlayList();
        list.setCourseId("c1");
        list.setSongs(new ArrayList<>(Collections.singletonList(song)));
        list.setPlayingIndex(0);
        // Saved before MainActivity is built, because the bar is checked right after setup with no
        // later event to update it.
        FloatLayout.saveAudioListPlayList(list);

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();

        FloatLayout bar = main.findViewById(R.id.miniPlayer);
        assertEquals(View.VISIBLE, bar.findViewById(R.id.ll_mini_player).getVisibility());
        assertEquals("Song 1", bar.tv_title.getText().toString());
        // Clears activities started during setup, so the next started activity is the one started
        // by the tap.
        Shadows.shadowOf(main).clearNextStartedActivities();

        bar.findViewById(R.id.layout_content).performClick();
        Intent next = Shadows.shadowOf(main).getNextStartedActivity();
        assertEquals(AudioActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("c1", ((PlayList) next.getSerializableExtra("resource")).getCourseId());
        assertEquals("yes", next.getStringExtra("isHomeCom"));
        // Opening the audio screen also hides the mini player row.
        assertEquals(View.GONE, bar.findViewById(R.id.ll_mini_player).getVisibility());
    }
}

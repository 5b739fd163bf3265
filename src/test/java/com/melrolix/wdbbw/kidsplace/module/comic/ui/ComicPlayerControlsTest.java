/*
 * Exercises three controls of ComicPlayerActivity: the speed list, the episode list and casting.
 * The speed test opens the player with no series reply and works on its BbwIjkPlayerDMControl
 * directly. The other two share secondEpisode(), which clears auto-play records, serves a
 * two-episode series and waits until episode 2 (index 1) plays. Rows are created and bound by hand
 * before being clicked. The cast test hands a device back through the search screen's result, as
 * if one had been picked.
 */
package com.melrolix.wdbbw.kidsplace.module.comic.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.hpplay.sdk.source.browse.api.LelinkServiceInfo;
import com.melrolix.wdbbw.kidsplace.LocalServer;
import com.melrolix.wdbbw.kidsplace.global.App;
import com.melrolix.wdbbw.kidsplace.global.database.ObjectBox;
import com.melrolix.wdbbw.kidsplace.module.babyplanet.entity.BabyAutoPlayRecordEntity;
import com.melrolix.wdbbw.kidsplace.module.comic.adapter.EpisodeListAdapter;
import com.melrolix.wdbbw.kidsplace.module.comic.view.BbwIjkPlayerDMControl;
import com.melrolix.wdbbw.kidsplace.module.video.adapter.SpeedChooseAdapter;
import com.melrolix.wdbbw.kidsplace.module.video.ui.SearchScreenActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

/** The cartoon player's speed list sets the player's speed; a tapped episode plays; a chosen cast device takes the episode over. */
@RunWith(RobolectricTestRunner.class)
public class ComicPlayerControlsTest {
    @Rule
    public LocalServer server = new LocalServer();

    @Test
    public void chosenSpeedIsTheSpeedThePlayerPlaysAt() {
        // The SDK setup runs first because building the player needs it, as in the other player
        // tests.
        App.sdkManager.initSdks();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ComicPlayerActivity.class)
                .putExtra("topicItemIdArg", "i9").putExtra("resourceType", "1");
        // Only the player control is kept; the test never waits on the series request.
        BbwIjkPlayerDMControl player = Robolectric.buildActivity(ComicPlayerActivity.class, intent).setup().get().detailPlayer;

        // Tapping the speed label first opens the speed chooser the row click works in.
        player.tvSpeed.performClick();
        RecyclerView.ViewHolder row = player.speedAdapter.onCreateViewHolder(player.rvChooseSpeed, 0);
        // Position 4 of the speed list is the one the assertion ties to 1.5x.
        player.speedAdapter.onBindViewHolder((SpeedChooseAdapter.ViewHolder) row, 4);
        row.itemView.performClick();

        // A delta of 0 asks for the exact value 1.5.
        assertEquals(1.5f, player.getSpeed(), 0f);
    }

    /** The series' second episode, opened in the player with its episode list loaded. */
    private ComicPlayerActivity secondEpisode() throws InterruptedException {
        App.sdkManager.initSdks();
        // Clearing the auto-play records means no record stored by another test is in the box when
        // the player starts.
        ObjectBox.getBoxStore().boxFor(BabyAutoPlayRecordEntity.class).removeAll();
        server.respond("xingqiu1002", "{\"meta\":{\"code\":\"200\",\"success\":\"true\",\"message\":\"\",\"time\":\"\"},"
                + "\"data\":{\"video\":{\"attr\":\"2\",\"ipimg\":\"\",\"title\":\"Bears\",\"id\":\"j9\",\"topicId\":\"t9\",\"code\":\"c9\"},"
                + "\"episodes\":[{\"vid\":\"v1\",\"vimg\":\"\",\"number\":\"1\",\"fdncode\":\"f1\"},"
                + "{\"vid\":\"v2\",\"vimg\":\"\",\"number\":\"2\",\"fdncode\":\"f2\"}]}}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ComicPlayerActivity.class)
                .putExtra("topicItemIdArg", "i9").putExtra("vid", "v2").putExtra("fdncode", "c9").putExtra("resourceType", "1");
        ComicPlayerActivity activity = Robolectric.buildActivity(ComicPlayerActivity.class, intent).setup().get();
        // Polls up to 400 rounds of 100 ms until both episodes are listed.
        for (int i = 0; i < 400 && activity.mAdapter.getItemCount() < 2; i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
        }
        // Index 1 confirms that v2 was matched before either test acts.
        assertEquals(1, activity.playingIndex);
        return activity;
    }

    @Test
    public void tappedEpisodePlaysInPlaceOfTheCurrentOne() throws Exception {
        ComicPlayerActivity activity = secondEpisode();

        RecyclerView.ViewHolder row = activity.mAdapter.onCreateViewHolder(activity.recycler, 0);
        // Binding position 0 makes the tapped row episode v1.
        activity.mAdapter.onBindViewHolder((EpisodeListAdapter.ViewHolder) row, 0);
        row.itemView.performClick();

        assertEquals(0, activity.playingIndex);
        // playingEntity is static on ComicPlayerActivity, so reading it through the class shows
        // the episode the tap switched to.
        assertEquals("v1", ComicPlayerActivity.playingEntity.getVId());
    }

    @Test
    public void chosenCastDeviceTakesTheEpisodeOver() throws Exception {
        ComicPlayerActivity activity = secondEpisode();

        // The cast icon starts SearchScreenActivity for a result, which shadowOf returns as an
        // IntentForResult.
        activity.detailPlayer.ivScreen.performClick();
        ShadowActivity.IntentForResult search = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(SearchScreenActivity.class.getName(), search.intent.getComponent().getClassName());
        // receiveResult delivers RESULT_OK with a LelinkServiceInfo under lebo_data, as the search
        // screen would after a device is picked.
        shadowOf(activity).receiveResult(search.intent, Activity.RESULT_OK,
                new Intent().putExtra("lebo_data", new LelinkServiceInfo("Living room TV")));

        // The cast panel replaces the video area: one is shown, the other gone.
        assertEquals(View.VISIBLE, activity.llLebo.getVisibility());
        assertEquals(View.GONE, activity.llVideo.getVisibility());
        // The cast label joins the series title with the episode number of the episode playing, 2.
        assertEquals("Bears 第2集", activity.tvLeboName.getText().toString());
    }
}

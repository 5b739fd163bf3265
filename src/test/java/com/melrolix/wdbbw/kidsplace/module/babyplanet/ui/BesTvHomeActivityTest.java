/*
 * Checks the featured-video home. A local server answers the episode list, the play-address
 * request and the playlist, and ShadowMediaPlayer knows only the stream each test names. The first
 * test reaches the screen from its row on the second baby-planet home. It checks that the featured
 * video's ids go to the play-address request and that playback starts. The other tests open the
 * screen directly. They cover: on mobile data, playback waits for a tap; a refused play address
 * shows its code; a master playlist plays its lowest-bandwidth stream; and quick restarts each
 * fetch a new address and end up playing. waitUntilPlayingOrError advances the main looper's
 * clock, since the player shell works through delayed steps.
 */
package com.melrolix.wdbbw.kidsplace.module.babyplanet.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.melrolix.wdbbw.kidsplace.LocalServer;
import com.melrolix.wdbbw.kidsplace.R;
import com.melrolix.wdbbw.kidsplace.global.App;
import com.melrolix.wdbbw.kidsplace.global.templateholder.RVItemViewHolder;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;

/**
 * The featured-video home: the Bestv row of the second baby-planet home opens it; it lists the
 * episodes of xingqiu2001 and plays the featured video (its vid and fdncode) at the address that the
 * video vendor's play-address server gives, through the vendor shell.
 */
@RunWith(RobolectricTestRunner.class)
public class BesTvHomeActivityTest {
    /**
     * The envelope up to "data":; callers append the data object and one closing brace.
     */
    private static final String OK = "{\"meta\":{\"code\":\"200\",\"success\":\"true\",\"message\":\"\",\"time\":\"\"},\"data\":";
    /**
     * The play addresses in the rates answers are built on this base. serve registers the playlist
     * under its /v7/index.m3u8 path.
     */
    private static final String CDN = "https://cdn.vendor.example/v7/";
    /**
     * A media playlist with one 10-second segment and an end tag. With no stream entries, the
     * address itself is the stream that plays.
     */
    private static final String MEDIA_PLAYLIST = "#EXTM3U\n#EXT-X-TARGETDURATION:10\n#EXTINF:10,\nseg0.ts\n#EXT-X-ENDLIST\n";

    @Rule
    public LocalServer server = new LocalServer();

    @Test
    public void theBestvRowOpensTheFeaturedVideoHomeThatPlaysTheFeaturedVideo() throws Exception {
        StringBuilder images = new StringBuilder();
        // Four tiles b0 to b3 with targetId v<i> and fdnCode f<i>, so that the row has items to
        // bind.
        for (int i = 0; i < 4; i++) {
            images.append(i == 0 ? "" : ",").append("{\"id\":\"b").append(i).append("\",\"title\":\"Tile ").append(i)
                    .append("\",\"imgSrc\":\"\",\"targetId\":\"v").append(i).append("\",\"fdnCode\":\"f").append(i).append("\"}");
        }
        server.respond("nav1001", OK + "{\"msg\":{\"kids_type\":[{\"title\":\"Bestv\",\"slogan\":\"\",\"tmpCode\":\"WD_STAR_TYPE_TMP_02\","
                + "\"dataList\":[{\"images\":[" + images + "]}]}]}}}");
        serve(rates(CDN + "index.m3u8"), MEDIA_PLAYLIST, CDN + "index.m3u8");
        // Wi-Fi is set up front, so playback needs no consent tap here.
        onWifi();
        App.sdkManager.initSdks();

        BabyHomeActivity20 home = Robolectric.buildActivity(BabyHomeActivity20.class).setup().get();
        int floor = -1;
        // Polls until the row appears in the home's data source, keeping the last matching index.
        for (int i = 0; i < 400 && floor < 0; i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
            for (int k = 0; k < home.dataSource.size(); k++) {
                if ("Baby_Home_Bestv".equals(home.dataSource.get(k).templateName)) {
                    floor = k;
                }
            }
        }
        assertTrue(floor >= 0);
        RecyclerView parent = new RecyclerView(home);
        parent.setLayoutManager(new LinearLayoutManager(home));
        RVItemViewHolder row = home.adapter.onCreateViewHolder(parent, home.adapter.getItemViewType(floor));
        home.adapter.onBindViewHolder(row, floor);
        row.itemView.findViewById(R.id.item_baby_home_bestv_header_image).performClick();
        Intent next = Shadows.shadowOf(home).getNextStartedActivity();
        assertEquals(BesTvHomeActivity.class.getName(), next.getComponent().getClassName());

        BesTvHomeActivity activity = Robolectric.buildActivity(BesTvHomeActivity.class, next).setup().get();
        waitUntilPlayingOrError(activity);
        // The two items of the xingqiu2001 answer; the separate play entry is not one of the rows.
        assertEquals(2, activity.recyclerView.getAdapter().getItemCount());
        // The featured video's vid v7 and fdncode f7 are sent as contentId and subId, not the ids
        // of any listed episode.
        assertTrue(server.request("/vod/play_url").getPath().contains("contentId=v7&subId=f7"));
        assertTrue(activity.player.IsPlaying());
    }

    @Test
    public void onMobileDataTheVideoWaitsForTheUsersConsent() throws Exception {
        serve(rates(CDN + "index.m3u8"), MEDIA_PLAYLIST, CDN + "index.m3u8");
        // Mobile data: the screen shows its play button instead of starting on its own.
        Shadows.shadowOf(connectivity()).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
        BesTvHomeActivity activity = open();
        for (int i = 0; i < 400 && activity.recyclerView.getAdapter().getItemCount() == 0; i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(View.VISIBLE, activity.playButtonLayout.getVisibility());

        activity.playButtonLayout.performClick();
        // The first tap creates no player and shows the error layout, whose text contains the
        // expected word.
        assertNull(activity.player);
        assertEquals(View.VISIBLE, activity.errorLayout.getVisibility());
        assertTrue(activity.errorText.getText().toString().contains("流量"));

        // Retry starts playback on the same mobile network.
        activity.retryButton.performClick();
        waitUntilPlayingOrError(activity);
        assertTrue(activity.player.IsPlaying());
    }

    @Test
    public void aRefusalOfThePlayAddressServerShowsItsCodeAndPlaysNothing() throws Exception {
        // A refusal answer: code 40004 and no rates. The code appears in the error text. A player
        // exists but is not playing.
        serve("{\"code\":40004,\"message\":\"not a VIP\",\"rates\":[]}", MEDIA_PLAYLIST, CDN + "index.m3u8");
        onWifi();
        BesTvHomeActivity activity = open();
        waitUntilPlayingOrError(activity);
        assertEquals(View.VISIBLE, activity.errorLayout.getVisibility());
        assertTrue(activity.errorText.getText().toString().contains("40004"));
        assertFalse(activity.player.IsPlaying());
    }

    @Test
    public void ofAMasterPlaylistTheLowestBandwidthStreamPlays() throws Exception {
        // Two streams at 1,200,000 and 400,000 bandwidth. Only lo.m3u8 is given media info, so
        // playback succeeds only if the 400,000 stream is chosen.
        serve(rates(CDN + "index.m3u8"), "#EXTM3U\n#EXT-X-STREAM-INF:BANDWIDTH=1200000,RESOLUTION=1280x720\nhi.m3u8\n"
                + "#EXT-X-STREAM-INF:BANDWIDTH=400000,RESOLUTION=640x360\nlo.m3u8\n", CDN + "lo.m3u8");
        onWifi();
        BesTvHomeActivity activity = open();
        waitUntilPlayingOrError(activity);
        assertTrue(activity.player.IsPlaying());
    }

    @Test
    public void startingAgainSoonAfterTheVideoStartedPlaysItAgain() throws Exception {
        serve(rates(CDN + "index.m3u8"), MEDIA_PLAYLIST, CDN + "index.m3u8");
        onWifi();
        BesTvHomeActivity activity = open();
        waitUntilPlayingOrError(activity);
        Thread.sleep(1000); // a start within a second of the last one is put off
        activity.startPlayback();
        // Short steps of 5 ms real sleep and 20 ms of looper time, so the delayed start is caught
        // soon after it runs.
        for (int i = 0; i < 400 && !activity.player.IsPlaying(); i++) {
            Thread.sleep(5);
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }

        activity.startPlayback(); // within 500 ms of that start: its stop is put off
        // Counted: one request on open, one for the first restart and one for the second, which
        // makes 3.
        for (int i = 0; i < 400 && playUrlRequests() < 3; i++) {
            Thread.sleep(50);
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertEquals(3L, playUrlRequests());
        waitUntilPlayingOrError(activity);
        assertTrue(activity.player.IsPlaying());
    }

    /**
     * Paths carry the query string after /vod/play_url, so they are matched with startsWith.
     */
    private long playUrlRequests() {
        return server.requests().stream().filter(r -> r.getPath().startsWith("/vod/play_url")).count();
    }

    /**
     * A success answer with code 0 and one rate at the given url, bitrate 800.
     */
    private static String rates(String url) {
        return "{\"code\":0,\"message\":\"\",\"rates\":[{\"url\":\"" + url + "\",\"bitrate\":800,\"name\":\"HD\"}]}";
    }

    /** The episode list with the featured video v7/f7, the play-address answer, the playlist, and the stream that plays. */
    private void serve(String playAnswer, String playlist, String stream) {
        // Two listed episodes, v1/f1 and v2/f2, plus the play entry v7/f7 that the screen plays.
        server.respond("xingqiu2001", OK + "{\"topic\":{\"topic_id\":\"t1\",\"ipimg\":\"\",\"bgimg\":\"\",\"remark\":\"\",\"name\":\"Bestv\"},"
                + "\"items\":[{\"topic_item_id\":\"i1\",\"vid\":\"v1\",\"vimg\":\"\",\"title\":\"Ep 1\",\"fdnCode\":\"f1\"},"
                + "{\"topic_item_id\":\"i2\",\"vid\":\"v2\",\"vimg\":\"\",\"title\":\"Ep 2\",\"fdnCode\":\"f2\"}],"
                + "\"play\":{\"vid\":\"v7\",\"fdncode\":\"f7\",\"vimg\":\"\",\"title\":\"Bears\"}}}");
        server.respond("/vod/play_url", playAnswer);
        server.respond("/v7/index.m3u8", playlist);
        // Media info with a duration of 60000 ms and no preparation delay. Only this data source
        // can be prepared by the shadow player.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(stream), new ShadowMediaPlayer.MediaInfo(60000, 0));
    }

    private static ConnectivityManager connectivity() {
        return (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    /**
     * Sets an active, connected Wi-Fi network on the shadowed ConnectivityManager.
     */
    private static void onWifi() {
        Shadows.shadowOf(connectivity()).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
    }

    /**
     * Opens the screen with a bare intent; the episode list comes from the xingqiu2001 answer
     * alone.
     */
    private static BesTvHomeActivity open() {
        return Robolectric.buildActivity(BesTvHomeActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), BesTvHomeActivity.class)).setup().get();
    }

    /**
     * Polls up to 400 times. Each pass sleeps 100 ms and advances the main looper's clock by 100
     * ms. It stops once the player is playing or the error layout is visible. It asserts nothing,
     * so each caller checks which case happened.
     */
    private static void waitUntilPlayingOrError(BesTvHomeActivity activity) throws InterruptedException {
        for (int i = 0; i < 400 && (activity.player == null || !activity.player.IsPlaying())
                && activity.errorLayout.getVisibility() != View.VISIBLE; i++) {
            Thread.sleep(100);
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); // the shell's delayed steps
        }
    }
}

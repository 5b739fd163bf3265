/*
 * Drives the short-video home screen under Robolectric against a local HTTP server that answers
 * each endpoint key with canned JSON. Each test starts the SDKs, queues replies, builds
 * UGCMainActivity and then pumps the main looper in bounded polls, because replies arrive on other
 * threads and reach the screen through the main thread. One test checks that the category list is
 * posted as a sticky UGCFlagEvent. Another checks that the theme tab still hides the video feed
 * after the activity is recreated. The third checks that the theme and all tabs each request and
 * list two videos, and that a tap opens the player at the tapped index.
 */
package com.melrolix.wdbbw.kidsplace.module.ugc.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;

import com.melrolix.wdbbw.kidsplace.LocalServer;
import com.melrolix.wdbbw.kidsplace.global.App;
import com.melrolix.wdbbw.kidsplace.R;
import app.analytics.util.ClickUtils;
import com.melrolix.wdbbw.kidsplace.module.ugc.LiteAVShadows;
import com.melrolix.wdbbw.kidsplace.module.ugc.entity.PlayerEntity;
import com.melrolix.wdbbw.kidsplace.module.ugc.entity.UGCFlagEvent;
import com.melrolix.wdbbw.kidsplace.module.ugc.utils.TCConstants;

import okhttp3.mockwebserver.RecordedRequest;

import org.greenrobot.eventbus.EventBus;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/**
 * The short-video home loads its category tabs from the server (ugc1003 all, ugc1004 themes) and
 * hands the full list on to the publish screen; the theme and all tabs list each category's videos.
 */
@RunWith(RobolectricTestRunner.class)
public class UGCHomeTest {
    /**
     * JUnit makes a new test object for each method, so each test gets its own server. Its respond
     * calls chain, and request and requests return what the app sent.
     */
    @Rule
    public LocalServer server = new LocalServer();

    @Test
    public void homeLoadsTheCategoriesAndPassesThemToPublishing() throws Exception {
        App.sdkManager.initSdks();
        // The same one-theme reply answers both ugc1003 (all) and ugc1004 (themes). Whichever list
        // ends up in the event, its first entry is "Songs".
        String flags = "{\"meta\":{\"code\":\"200\",\"message\":\"\",\"time\":\"\",\"success\":\"true\"},"
                + "\"data\":{\"array\":[{\"id\":\"t1\",\"themeName\":\"Songs\",\"themeImg\":\"\"}]}}";
        server.respond("ugc1003", flags).respond("ugc1004", flags);

        // setup runs create, start and resume and makes the window visible. The category requests
        // it fires complete off the main thread.
        Robolectric.buildActivity(UGCMainActivity.class).setup();
        UGCFlagEvent event = null;
        // Polls at most 400 times with a 50 ms sleep, about 20 seconds, so the replies can come
        // back. Each round idles the main looper to run what they posted, and the loop stops as
        // soon as a sticky UGCFlagEvent is on the default bus.
        for (int i = 0; i < 400 && event == null; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
            event = EventBus.getDefault().getStickyEvent(UGCFlagEvent.class);
        }

        // The all-categories endpoint must have been called, not only the themes one.
        assertNotNull(server.request("ugc1003"));
        assertNotNull("no categories were passed on", event);
        assertEquals("Songs", event.getList().get(0).getThemeName());
    }

    @Test
    public void afterTurningThePhoneTheThemeTabStillHidesTheVideoFeed() {
        App.sdkManager.initSdks();
        // recreate destroys and rebuilds the activity as a rotation does. The fragment manager's
        // restored fragments then sit beside any the new activity adds.
        UGCMainActivity home = Robolectric.buildActivity(UGCMainActivity.class).setup().recreate().get();

        home.findViewById(R.id.ugc_main_activity_theme).performClick();
        ShadowLooper.idleMainLooper();

        // Every attached fragment is checked. A UGCVideoListFragment may exist after recreation,
        // but none may be visible while the theme tab is selected.
        for (Fragment shown : home.getSupportFragmentManager().getFragments()) {
            assertFalse(shown instanceof UGCVideoListFragment && shown.isVisible());
        }
    }

    /** A frame of the screen: what the main thread has to do, then measure and layout (the pagers make their pages). */
    private static void layOut(View root) throws InterruptedException {
        Thread.sleep(50);
        ShadowLooper.idleMainLooper();
        // Measuring and laying out the decor view at exactly 1080 by 1920 px is what lets the
        // pagers create their pages and the lists bind view holders.
        // findViewHolderForAdapterPosition needs those holders later.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
    }

    /**
     * The Config swaps in LiteAV shadows for the data-report, common-util, monitor, time and
     * media-engine classes this screen reaches. Their native methods then return instead of
     * failing to link, and MediaEngine records playback.
     */
    @Test
    @Config(shadows = {LiteAVShadows.TXCDRApi.class, LiteAVShadows.TXCCommonUtil.class, LiteAVShadows.Monitor.class,
            LiteAVShadows.TXCTimeUtil.class, LiteAVShadows.MediaEngine.class})
    public void theThemeAndAllTabsListTheirVideosAndATapPlaysOne() throws Exception {
        App.sdkManager.initSdks();
        // ok is the shared reply prefix up to the open array. Each reply appends its array and the
        // two closing braces.
        String ok = "{\"meta\":{\"code\":\"200\",\"message\":\"\",\"time\":\"\",\"success\":\"true\"},\"data\":{\"array\":";
        String themes = ok + "[{\"id\":\"t1\",\"themeName\":\"Songs\",\"themeImg\":\"\"}]}}";
        // Both category endpoints answer with theme t1. ugc1002 answers every video-list request,
        // for any theme or tab, with the same two videos v1 and v2.
        server.respond("ugc1004", themes).respond("ugc1003", themes)
                .respond("ugc1002", ok + "[{\"id\":\"v1\",\"title\":\"Swing\",\"videoUrl\":\"https://app.company.example/ugc/1.mp4\"},"
                        + "{\"id\":\"v2\",\"title\":\"Slide\",\"videoUrl\":\"https://app.company.example/ugc/2.mp4\"}]}}");
        UGCMainActivity home = Robolectric.buildActivity(UGCMainActivity.class).setup().get();
        home.findViewById(R.id.ugc_main_activity_theme).performClick();
        View root = home.getWindow().getDecorView();
        UGCThemePageFragment page = null;
        // Frames are driven until the theme tab's first page exists and holds at least two videos,
        // or 400 frames pass. The page is looked up again each round because fragmentList fills
        // only after the theme reply has arrived.
        for (int i = 0; i < 400 && (page == null || page.mList == null || page.mList.size() < 2); i++) {
            layOut(root);
            page = home.themeFragment.fragmentList.isEmpty() ? null : (UGCThemePageFragment) home.themeFragment.fragmentList.get(0);
        }
        boolean askedForTheTheme = false;
        for (RecordedRequest request : server.requests()) {
            // clone reads a copy of the Okio buffer, so the recorded body is not consumed by this
            // scan. The flag becomes true if any ugc1002 request carried themeId t1 in its JSON
            // body.
            askedForTheTheme |= request.getPath().contains("/ugc1002/") && request.getBody().clone().readUtf8().contains("\"themeId\":\"t1\"");
        }
        assertTrue(askedForTheTheme);
        assertEquals(2, page.mAdapter.getItemCount());
        // Adapter position 1 is "Slide". Its view holder exists only because layOut measured and
        // laid out the list.
        View cover = page.mRecyclerView.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.ugctheme_page_item_image);
        // The reply gives no size, so the expected height is 240 dp converted to pixels by
        // ClickUtils.dpToPx for this activity.
        assertEquals(ClickUtils.dpToPx(home, 240), cover.getLayoutParams().height); // the video's size is unknown

        page.mRecyclerView.findViewHolderForAdapterPosition(1).itemView.performClick();

        // getNextStartedActivity takes the next started intent off the shadow's queue, so a later
        // call would not return it again.
        Intent play = shadowOf(home).getNextStartedActivity();
        assertEquals(UGCPlayerActivity.class.getName(), play.getComponent().getClassName());
        // The player gets the whole list plus the tapped index: position 1, whose entry is titled
        // "Slide".
        PlayerEntity videos = play.getParcelableExtra(TCConstants.RECOMMEND_PLAYERENTITY);
        assertEquals(1, videos.getPosition());
        assertEquals("Slide", videos.getList().get(1).getTitle());

        // The all tab runs the same wait over its own fragmentList. The catch-all ugc1002 reply
        // serves its list too, so two items are expected again.
        home.findViewById(R.id.ugc_main_activity_all).performClick();
        UGCAllPageFragment all = null;
        for (int i = 0; i < 400 && (all == null || all.mList == null || all.mList.size() < 2); i++) {
            layOut(root);
            all = home.allFragment.fragmentList.isEmpty() ? null : (UGCAllPageFragment) home.allFragment.fragmentList.get(0);
        }
        assertEquals(2, all.mAdapter.getItemCount());
    }
}

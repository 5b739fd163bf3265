/*
 * Stubs nav1001 with two kids_banner entries, each holding one banner whose imgSrc is an inline
 * base64 PNG data URL. It builds MainActivity and finds the showing PosterDialog among the dialogs
 * Robolectric recorded. A SensorsData listener collects tracked events. The test taps the poster
 * and expects a WidgetClick for element e_home_dialog_enter whose url is the second banner's link.
 * It then closes the dialog with its close button.
 */
package com.melrolix.wdbbw.kidsplace.module.basic.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import analytics.tracker.Tracker;

import app.dialog.PosterDialog;

import com.melrolix.wdbbw.kidsplace.LocalServer;
import com.melrolix.wdbbw.kidsplace.global.App;
import com.melrolix.wdbbw.kidsplace.global.CustomMainDialogManager;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;
import com.sensorsdata.analytics.android.sdk.listener.SAEventListener;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The main screen's poster: the last popup banner of the "popup" floors, shown in a PosterDialog. */
@RunWith(RobolectricTestRunner.class)
public class MainPosterDialogTest {
    /**
     * Inline image used as the imgSrc of both banners.
     */
    private static final String IMAGE = "data:image/png;base64,iVBORw0KGgoAAAANSUhEUgAAAAQAAAAECAIAAAAmkwkpAAAAEElEQVR4nGP4z8AARwzEcQCukw/x0F8jngAAAABJRU5ErkJggg==";
    @Rule
    public LocalServer server = new LocalServer();

    /**
     * Returns the first recorded dialog that is a PosterDialog and still showing, or null if there
     * is none.
     */
    private static PosterDialog shownPoster() {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d instanceof PosterDialog && d.isShowing()) {
                return (PosterDialog) d;
            }
        }
        return null;
    }

    /**
     * Matches a WidgetClick event whose properties carry element_id e_home_dialog_enter.
     */
    private static boolean posterClick(JSONObject event) {
        return "WidgetClick".equals(event.optString("event"))
                && "e_home_dialog_enter".equals(event.optJSONObject("properties").optString("element_id"));
    }

    @Test
    public void posterShowsTheLastBannerAndTapsAreTrackedThenCloseIt() throws Exception {
        CustomMainDialogManager.isADShow = false;
        App.getSharePreference().putBoolean("SP_MainYinSi", true);
        // CopyOnWriteArrayList lets waitFor stream over the list while the listener adds to it,
        // without a ConcurrentModificationException.
        List<JSONObject> events = new CopyOnWriteArrayList<>();
        // Tracker is initialised first, and only then is the listener added to SensorsDataAPI's
        // shared instance to record each tracked event.
        Tracker.instance().init(RuntimeEnvironment.getApplication(), true);
        SensorsDataAPI.sharedInstance().addEventListener(new SAEventListener() {
            @Override public void trackEvent(JSONObject event) { events.add(event); }
            @Override public void login() {}
            @Override public void logout() {}
            @Override public void identify() {}
            @Override public void resetAnonymousId() {}
        });
        // p1 and p2 sit in separate kids_banner entries; the poster is expected to use p2, the
        // last one.
        server.respond("nav1001", LoginActivityTest.OK + "{\"msg\":{\"kids_banner\":["
                + "{\"dataList\":[{\"images\":[{\"id\":\"p1\",\"imgSrc\":\"" + IMAGE + "\",\"linkUrl\":\"https://app.company.example/p1.html\"}]}]},"
                + "{\"dataList\":[{\"images\":[{\"id\":\"p2\",\"imgSrc\":\"" + IMAGE + "\",\"linkUrl\":\"https://app.company.example/p2.html\"}]}]}]}}}");

        Robolectric.buildActivity(MainActivity.class).setup();
        // Waits until posterView has a drawable, not merely until the dialog shows.
        LoginActivityTest.waitFor(() -> shownPoster() != null && shownPoster().posterView.getDrawable() != null);
        PosterDialog poster = shownPoster();
        assertNotNull(poster);
        assertNotNull(poster.posterView.getDrawable());

        poster.posterView.performClick();
        LoginActivityTest.waitFor(() -> events.stream().anyMatch(MainPosterDialogTest::posterClick));
        JSONObject click = events.stream().filter(MainPosterDialogTest::posterClick).findFirst().get().getJSONObject("properties");
        assertEquals("https://app.company.example/p2.html", click.getString("url"));
        // Tapping the poster leaves the dialog open; only closeButton dismisses it.
        assertTrue(poster.isShowing());

        poster.closeButton.performClick();
        assertFalse(poster.isShowing());
    }
}

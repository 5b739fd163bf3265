/*
 * Runs with the xlarge qualifier and checks the ActionDialog that MainActivity.loadFirstLoginData
 * shows from the channelcoupon1001 reply. The amount in meta.message appears with a "¥" prefix.
 * Confirm closes the dialog, switches to the mine tab and starts LoginActivity. Cancel closes it,
 * leaves the home tab current and leads to one more adlist1001 request.
 */
package com.melrolix.wdbbw.kidsplace.module.basic.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.melrolix.wdbbw.kidsplace.LocalServer;
import com.melrolix.wdbbw.kidsplace.R;
import com.melrolix.wdbbw.kidsplace.global.App;
import com.melrolix.wdbbw.kidsplace.global.CustomMainDialogManager;

import app.dialog.ActionDialog;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

/** The first-login coupon dialog that the main screen shows on a tablet when the server offers a coupon. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "xlarge")
public class MainCouponDialogTest {
    @Rule
    public LocalServer server = new LocalServer();
    private MainActivity main;

    @Before
    public void mainScreenOffered20() {
        // Static fields outlive a single test in the same JVM, so isADShow is reset before each
        // build.
        CustomMainDialogManager.isADShow = false;
        App.getSharePreference().putBoolean("SP_MainYinSi", true);
        // The amount rides in meta.message ("20") with an empty data object, and the dialog shows
        // it as "¥20".
        server.respond("channelcoupon1001", "{\"meta\":{\"code\":\"200\",\"message\":\"20\",\"time\":\"\",\"success\":\"true\"},\"data\":{}}");
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /**
     * Clears the static ActionDialog.instance so the wait only matches a dialog opened by this
     * call. It then calls loadFirstLoginData with both flags true and checks the amount. Finally
     * it drops activities already started, so later checks see only what a button tap starts.
     */
    private ActionDialog couponDialog() throws Exception {
        ActionDialog.instance = null;
        main.loadFirstLoginData(main, true, true);
        LoginActivityTest.waitFor(() -> ActionDialog.instance != null && ActionDialog.instance.isShowing());
        assertTrue(ActionDialog.instance.isShowing());
        assertEquals("¥20", ((TextView) ActionDialog.instance.findViewById(R.id.message)).getText().toString());
        Shadows.shadowOf(main).clearNextStartedActivities();
        return ActionDialog.instance;
    }

    @Test
    public void loginTapOpensTheMineTabAndTheLoginScreen() throws Exception {
        ActionDialog dialog = couponDialog();

        dialog.findViewById(R.id.confirm_button).performClick();

        assertFalse(dialog.isShowing());
        assertEquals(MainActivity.Fragment_Wode, main.mTabHost.getCurrentTabTag());
        // Drains every started intent, since the tap may start more than one; the test passes if
        // any of them targets LoginActivity.
        boolean login = false;
        for (Intent i; (i = Shadows.shadowOf(main).getNextStartedActivity()) != null; ) {
            login |= LoginActivity.class.getName().equals(i.getComponent().getClassName());
        }
        assertTrue(login);
    }

    @Test
    public void closeTapGoesOnToTheHomeAdverts() throws Exception {
        ActionDialog dialog = couponDialog();
        // The baseline is taken once the first adlist1001 request is seen, so the close tap must
        // add exactly one more.
        LoginActivityTest.waitFor(() -> server.requests().stream().anyMatch(r -> r.getPath().contains("/adlist1001/")));
        long before = server.requests().stream().filter(r -> r.getPath().contains("/adlist1001/")).count();

        dialog.findViewById(R.id.cancel_button).performClick();

        assertFalse(dialog.isShowing());
        LoginActivityTest.waitFor(() -> server.requests().stream().filter(r -> r.getPath().contains("/adlist1001/")).count() > before);
        assertEquals(before + 1, server.requests().stream().filter(r -> r.getPath().contains("/adlist1001/")).count());
        assertEquals(MainActivity.Fragment_Home, main.mTabHost.getCurrentTabTag());
    }
}

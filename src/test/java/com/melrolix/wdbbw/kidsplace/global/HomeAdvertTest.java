/*
 * Each test loads the LocalServer with one advert under the adlist1001 key, builds MainActivity
 * and polls until a dialog shows. It then taps a view in that dialog and checks which activity
 * gets started. setUp resets shared state first: the static isADShow flag is cleared and the
 * SP_MainYinSi preference is set to true.
 */
package com.melrolix.wdbbw.kidsplace.global;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;

import com.melrolix.wdbbw.kidsplace.LocalServer;
import com.melrolix.wdbbw.kidsplace.R;
import com.melrolix.wdbbw.kidsplace.module.basic.manager.LoginManager;
import com.melrolix.wdbbw.kidsplace.module.basic.ui.LoginActivity;
import com.melrolix.wdbbw.kidsplace.module.basic.ui.MainActivity;
import com.melrolix.wdbbw.kidsplace.module.web.X5WebActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The home advert dialog that the main screen asks the server for, and the one-key login it offers when logged out. */
@RunWith(RobolectricTestRunner.class)
public class HomeAdvertTest {
    /**
     * A data: URL, so the advert image is read from the string itself rather than fetched from a
     * host.
     */
    private static final String IMAGE = "data:image/png;base64,iVBORw0KGgoAAAANSUhEUgAAAAQAAAAECAIAAAAmkwkpAAAAEElEQVR4nGP4z8AARwzEcQCukw/x0F8jngAAAABJRU5ErkJggg==";
    @Rule
    public LocalServer server = new LocalServer();
    private MainActivity main;

    @Before
    public void setUp() {
        // A static field outlives a single test, so it is cleared here before the main screen
        // opens again.
        CustomMainDialogManager.isADShow = false;
        App.getSharePreference().putBoolean("SP_MainYinSi", true);
    }

    /** Opens the main screen with the server offering one advert of this type, and waits for its dialog. */
    private Dialog mainScreenWithAdvert(String type, String adUrl) throws Exception {
        server.respond("adlist1001", "{\"meta\":{\"code\":\"0\",\"message\":\"\",\"time\":\"2026-12-15 10:00:00\",\"success\":\"true\"},"
                + "\"data\":{\"newkidAdList\":[{\"id\":\"ad1\",\"name\":\"Ad\",\"adImg\":\"" + IMAGE + "\",\"adUrl\":\"" + adUrl
                + "\",\"type\":\"" + type + "\",\"version\":\"0\",\"displayRules\":\"1\",\"activityId\":\"\"}]}}");
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Up to 400 passes of one main-looper run and a 50 ms sleep, about 20 seconds, until the
        // latest dialog is showing. The assertion below fails when none appears.
        for (int i = 0; i < 400 && !(ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // Drops whatever MainActivity started while opening, so the next started activity a test
        // reads is the one its own click caused.
        shadowOf(main).clearNextStartedActivities();
        return ShadowDialog.getLatestDialog();
    }


    @Test
    public void advertShowsOnceItsImageLoadsAndOpensItsLink() throws Exception {
        Dialog dialog = mainScreenWithAdvert("jump", "https://app.company.example/app/ad.html");
        // The advert list kept by CustomMainDialogManager holds the display rule exactly as the
        // server sent it.
        assertEquals("1", CustomMainDialogManager.getADList().get(0).getDisplayRules());

        dialog.findViewById(R.id.main_banner_img).performClick();

        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(X5WebActivity.class.getName(), next.getComponent().getClassName());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void oneKeyLoginThatGetsNoTokenFallsBackToTheLoginScreen() throws Exception {
        Dialog dialog = mainScreenWithAdvert("button", "");

        dialog.findViewById(R.id.tv_tc_notice_receive_bt).performClick();
        // Runs the work the click posted to the main looper before the started activity is read.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertFalse(LoginManager.isLogined());
    }
}

/*
 * Follows the launch from WelcomeActivity through consent. A deep link is decoded into
 * App.externJSON, a menu1003 request is sent, and after a second of main-looper time
 * ObtainPermissionActivity opens. Agreeing stores SP_MainYinSi as true and starts MainActivity.
 * Declining finishes the screen and leaves the flag false.
 */
package com.melrolix.wdbbw.kidsplace.module.basic.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.melrolix.wdbbw.kidsplace.LocalServer;
import com.melrolix.wdbbw.kidsplace.R;
import com.melrolix.wdbbw.kidsplace.global.App;
import com.melrolix.wdbbw.kidsplace.module.basic.ui.permission.ObtainPermissionActivity;

import java.util.concurrent.TimeUnit;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The launch flow: the launcher (with a deep link) asks for consent; agreeing stores it and opens the main screen. */
@RunWith(RobolectricTestRunner.class)
public class LaunchFlowTest {
    @Rule
    public LocalServer server = new LocalServer();

    @Test
    public void deepLinkLandsInExternJsonAndConsentLeadsToMain() throws Exception {
        // A stored SP_LastedVersion is set before the welcome screen starts.
        App.getSharePreference().putString("SP_LastedVersion", "4.5.2");
        // The host is percent-encoded: %3F and %3D decode to ? and =, so the stored link reads
        // LOCAL-SKSY?a=1.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("kidsapp://LOCAL-SKSY%3Fa%3D1"));
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class, link).setup().get();
        assertEquals("kidsapp://LOCAL-SKSY?a=1", App.externJSON);
        assertNotNull(server.request("menu1003"));
        // The next screen is only started after looper time passes, so one second is idled before
        // reading it.
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        Intent next = shadowOf(welcome).getNextStartedActivity();
        assertEquals(ObtainPermissionActivity.class.getName(), next.getComponent().getClassName());

        // The consent screen is built from the intent the welcome screen started.
        ObtainPermissionActivity consent = Robolectric.buildActivity(ObtainPermissionActivity.class, next).setup().get();
        consent.findViewById(R.id.bt_per_agree).performClick();
        assertTrue(App.getSharePreference().getBoolean("SP_MainYinSi"));
        assertEquals(MainActivity.class.getName(), shadowOf(consent).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void declinedConsentClosesTheScreenAndStoresNothing() {
        ObtainPermissionActivity declined = Robolectric.buildActivity(ObtainPermissionActivity.class).setup().get();
        declined.findViewById(R.id.bt_per_not_agree).performClick();
        assertTrue(declined.isFinishing());
        // getBoolean reads false here, so declining must not store true.
        assertEquals(false, App.getSharePreference().getBoolean("SP_MainYinSi"));
    }
}

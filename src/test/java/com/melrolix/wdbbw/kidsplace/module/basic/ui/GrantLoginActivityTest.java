/*
 * Walks the pad QR login from the scanner. ScanActivity receives a scan result that is neither a
 * route nor a link and starts GrantLoginActivity with it. Clicking login there sends the code to
 * pad1002 with state 0, and the activity then finishes.
 */
package com.melrolix.wdbbw.kidsplace.module.basic.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.melrolix.wdbbw.kidsplace.LocalServer;
import com.melrolix.wdbbw.kidsplace.R;
import com.melrolix.wdbbw.kidsplace.global.App;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;

/** Pad QR login: a scanned code that is no route or link opens the approval; approving sends it with state 0, then the page closes. */
@RunWith(RobolectricTestRunner.class)
public class GrantLoginActivityTest {
    @Rule
    public LocalServer server = new LocalServer();

    @Before
    public void consentGiven() {
        App.sdkManager.initSdks();
    }

    @Test
    public void aScannedLoginCodeOpensTheApprovalWhichSendsTheCodeAndCloses() throws Exception {
        ShadowActivity scan = Shadows.shadowOf(Robolectric.buildActivity(ScanActivity.class).setup().get());
        // Answers the scanner request that ScanActivity started during setup, returning the
        // scanned text PADQR under scanresult.
        scan.receiveResult(scan.getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent().putExtra("scanresult", "PADQR"));
        Intent intent = scan.getNextStartedActivity();
        assertEquals(GrantLoginActivity.class.getName(), intent.getComponent().getClassName());
        // The approval screen is built from the very intent ScanActivity started, so the code
        // arrives exactly as ScanActivity passes it.
        GrantLoginActivity activity = Robolectric.buildActivity(GrantLoginActivity.class, intent).setup().get();
        activity.findViewById(R.id.login_tv).performClick();
        String body = LoginActivityTest.data(server, "pad1002");
        // The body is the failure message. Approval must send the scanned code with state 0.
        assertTrue(body, body.contains("\"qrCode\":\"PADQR\"") && body.contains("\"state\":0"));
        // Finishing may wait on the server's answer, so the test polls isFinishing.
        LoginActivityTest.waitFor(activity::isFinishing);
        assertTrue(activity.isFinishing());
    }
}

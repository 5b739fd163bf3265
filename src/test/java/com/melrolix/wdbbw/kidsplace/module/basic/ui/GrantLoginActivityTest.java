package com.melrolix.wdbbw.kidsplace.module.basic.ui;

import static org.junit.Assert.assertTrue;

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
import org.robolectric.RuntimeEnvironment;

/** Pad QR login approval: approving sends the scanned code with state 0, then the page closes. */
@RunWith(RobolectricTestRunner.class)
public class GrantLoginActivityTest {
    @Rule
    public LocalServer server = new LocalServer();

    @Before
    public void consentGiven() {
        App.sdkManager.initSdks();
    }

    @Test
    public void approvalSendsTheCodeAndCloses() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GrantLoginActivity.class).putExtra("qrCode", "PADQR");
        GrantLoginActivity activity = Robolectric.buildActivity(GrantLoginActivity.class, intent).setup().get();
        activity.findViewById(R.id.login_tv).performClick();
        String body = LoginActivityTest.data(server, "pad1002");
        assertTrue(body, body.contains("\"qrCode\":\"PADQR\"") && body.contains("\"state\":0"));
        LoginActivityTest.waitFor(activity::isFinishing);
        assertTrue(activity.isFinishing());
    }
}

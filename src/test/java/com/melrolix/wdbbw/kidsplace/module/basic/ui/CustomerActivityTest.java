/*
 * Clicks online service on CustomerActivity with a stored access token. It checks that the page
 * returned by onlineservice1001 opens, with its URL and a fixed title passed as extras.
 */
package com.melrolix.wdbbw.kidsplace.module.basic.ui;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.melrolix.wdbbw.kidsplace.LocalServer;
import com.melrolix.wdbbw.kidsplace.R;
import com.melrolix.wdbbw.kidsplace.global.App;
import com.melrolix.wdbbw.kidsplace.module.basic.manager.LoginManager;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

/** Customer service: online service opens the page the server names. */
@RunWith(RobolectricTestRunner.class)
public class CustomerActivityTest {
    @Rule
    public LocalServer server = new LocalServer();

    @Before
    public void consentGiven() {
        App.sdkManager.initSdks();
    }

    @Test
    public void onlineServiceOpensTheServersPage() throws Exception {
        // The access token is saved before the screen is built.
        LoginManager.saveAccessToken("AT");
        server.respond("onlineservice1001", LoginActivityTest.OK + "{\"jumpUrl\":\"https://app.company.example/kf\"}}");
        CustomerActivity activity = Robolectric.buildActivity(CustomerActivity.class).setup().get();
        activity.findViewById(R.id.rlOnline).performClick();
        Intent[] next = new Intent[1];
        // The click leads to a server round trip, so the started intent is polled. The assignment
        // inside the lambda keeps the intent for the checks below.
        LoginActivityTest.waitFor(() -> (next[0] = Shadows.shadowOf(activity).getNextStartedActivity()) != null);
        assertEquals("https://app.company.example/kf", next[0].getStringExtra("entranceURL"));
        // The title is a fixed label, not a value taken from the server's answer.
        assertEquals("在线客服", next[0].getStringExtra("title"));
    }
}

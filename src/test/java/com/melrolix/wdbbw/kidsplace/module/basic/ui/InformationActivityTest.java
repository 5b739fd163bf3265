/*
 * Opens InformationActivity with store S1 saved in preferences. It checks that the
 * mationchannel1001 request names that store, that both returned news items appear in
 * information_list in order, and that clicking one starts a page with its url as entranceURL.
 */
package com.melrolix.wdbbw.kidsplace.module.basic.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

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

/** The home news "more" page: the store's news list, each item opens its page. */
@RunWith(RobolectricTestRunner.class)
public class InformationActivityTest {
    @Rule
    public LocalServer server = new LocalServer();

    @Before
    public void consentGiven() {
        App.sdkManager.initSdks();
    }

    @Test
    public void storeNewsAreListedAndOpen() throws Exception {
        // The store id is read from the leyuan_storeId preference, so it must be set before the
        // activity starts.
        App.getSharePreference().putString("leyuan_storeId", "S1");
        server.respond("mationchannel1001", LoginActivityTest.OK + "{\"channelVoList\":[{\"title\":\"Open day\",\"url\":\"https://app.company.example/n/1\"},"
                + "{\"title\":\"New class\",\"url\":\"https://app.company.example/n/2\"}]}}");
        InformationActivity activity = Robolectric.buildActivity(InformationActivity.class).setup().get();
        assertTrue(LoginActivityTest.data(server, "mationchannel1001").contains("\"storeId\":\"S1\""));
        RecyclerView list = activity.findViewById(R.id.information_list);
        // Rows appear only after the answer arrives, hence the wait for two children.
        LoginActivityTest.waitFor(() -> list.getChildCount() == 2);
        // Index 1 holds New class, the second entry of channelVoList, so the rows keep the
        // server's order.
        assertEquals("New class", ((TextView) list.getChildAt(1)).getText().toString());
        list.getChildAt(1).performClick();
        // The started intent is read right after the click with no wait.
        Intent next = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals("https://app.company.example/n/2", next.getStringExtra("entranceURL"));
    }
}

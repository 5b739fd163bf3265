/*
 * Starts the first baby-planet home for a signed-in member against a served nav1001 answer with
 * one kids_data floor. It checks that the floors request names WD_KIDS_DONGMAN_V3, and waits for
 * both the adapter rows and the add-baby window. It expects two rows and the window showing.
 */
package com.melrolix.wdbbw.kidsplace.module.babyplanet.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.melrolix.wdbbw.kidsplace.LocalServer;
import com.melrolix.wdbbw.kidsplace.SignedIn;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** The baby-planet home loads its floors and, for a member without a baby, offers to add one. */
@RunWith(RobolectricTestRunner.class)
public class BabyHomeActivityTest {
    @Rule
    public LocalServer server = new LocalServer();

    @Before
    public void loggedInWithoutBaby() {
        // the store stays open across tests (background work of a finished screen may still use it)
        SignedIn.member();
    }

    @Test
    public void showsTheFloorsAndTheAddBabyWindow() throws Exception {
        // One floor of type WD_PAD_FLOOR_TMP_02 holding a single image item.
        server.respond("nav1001", "{\"meta\":{\"code\":\"200\",\"success\":\"true\",\"message\":\"\",\"time\":\"\"},\"data\":{\"msg\":{\"kids_data\":["
                + "{\"title\":\"Stars\",\"slogan\":\"\",\"tmpCode\":\"WD_PAD_FLOOR_TMP_02\",\"dataList\":[{\"images\":"
                + "[{\"id\":\"a1\",\"title\":\"Bears\",\"imgSrc\":\"\",\"topicItemId\":\"i1\"}]}]}]}}}");

        BabyHomeActivity activity = Robolectric.buildActivity(BabyHomeActivity.class).setup().get();

        assertTrue(server.request("nav1001").getBody().readUtf8().contains("WD_KIDS_DONGMAN_V3"));
        // Polls up to 400 times, 100 ms apart, until both conditions hold, since the rows and the
        // window arrive from separate work. The exact count of 2 is asserted after the loop.
        for (int i = 0; i < 400 && (activity.adapter.getItemCount() < 2 || activity.babyAddWindow == null); i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(2, activity.adapter.getItemCount());
        assertTrue(activity.babyAddWindow.isShowing());
    }
}

/*
 * Starts the second baby-planet home against a served nav1001 answer with one kids_type floor of
 * type WD_STAR_TYPE_TMP_01. It checks that the floors request names the video template. It polls
 * until a row with template Baby_Home_IPTuiJian appears in the activity's data source. It then
 * checks that the adapter creates a BabyHomeIPTuijianVH for that row's type.
 */
package com.melrolix.wdbbw.kidsplace.module.babyplanet.ui;

import static org.junit.Assert.assertTrue;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.melrolix.wdbbw.kidsplace.LocalServer;
import com.melrolix.wdbbw.kidsplace.global.App;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** The second baby-planet home builds its floors from the "video" template (nothing in the app starts it). */
@RunWith(RobolectricTestRunner.class)
public class BabyHomeActivity20Test {
    @Rule
    public LocalServer server = new LocalServer();

    @Test
    public void showsTheVideoFloors() throws Exception {
        server.respond("nav1001", "{\"meta\":{\"code\":\"200\",\"success\":\"true\",\"message\":\"\",\"time\":\"\"},\"data\":{\"msg\":{\"kids_type\":["
                + "{\"title\":\"Stars\",\"slogan\":\"\",\"tmpCode\":\"WD_STAR_TYPE_TMP_01\",\"dataList\":[{\"images\":"
                + "[{\"id\":\"a1\",\"title\":\"Bears\",\"imgSrc\":\"\",\"topicItemId\":\"i1\"}]}]}]}}}");
        App.sdkManager.initSdks();

        BabyHomeActivity20 activity = Robolectric.buildActivity(BabyHomeActivity20.class).setup().get();

        // The request goes out during setup, so it can be checked right after the activity is
        // built.
        assertTrue(server.request("nav1001").getBody().readUtf8().contains("WD_KIDS_VIDEO"));
        int floor = -1;
        // The data source is filled after the answer posts back, so the scan repeats after each
        // looper run. floor stays -1 until a matching row exists, and then keeps the last matching
        // index.
        for (int i = 0; i < 400 && floor < 0; i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
            for (int k = 0; k < activity.dataSource.size(); k++) {
                if ("Baby_Home_IPTuiJian".equals(activity.dataSource.get(k).templateName)) {
                    floor = k;
                }
            }
        }
        assertTrue(floor >= 0);
        // The holder is created inside a RecyclerView with a layout manager, as the adapter would
        // be under a real list.
        RecyclerView parent = new RecyclerView(activity);
        parent.setLayoutManager(new LinearLayoutManager(activity));
        RecyclerView.ViewHolder row = activity.adapter.onCreateViewHolder(parent, activity.adapter.getItemViewType(floor));
        assertTrue(row instanceof BabyHomeIPTuijianVH);
    }
}

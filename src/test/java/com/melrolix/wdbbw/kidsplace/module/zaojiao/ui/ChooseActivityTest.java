/*
 * Starts ChooseActivity as a web page's store pick would start it, against a store1007 reply from
 * the LocalServer rule. Once the list fills, the test checks the request the activity sent and
 * which row starts selected. It then lays out the RecyclerView and taps the first row, expecting
 * an OK result whose extras come from that store and from the start intent.
 */
package com.melrolix.wdbbw.kidsplace.module.zaojiao.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.melrolix.wdbbw.kidsplace.LocalServer;
import com.melrolix.wdbbw.kidsplace.global.App;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

/** Pick a store: "mine" for a web page's callback, nearest first from the stored location. */
@RunWith(RobolectricTestRunner.class)
public class ChooseActivityTest {
    @Rule public LocalServer server = new LocalServer();

    @Test
    public void picksMyStoreAndHandsItBackToTheWebCallback() throws Exception {
        // The stored coordinates are strings; they must show up as strings in the store1007
        // request.
        App.getSharePreference().putString("SP_Latitude", "39.9");
        App.getSharePreference().putString("SP_Longitude", "116.4");
        // Two stores arrive in this order: s1 at distance 0.8 with isOpenedQrCodePayment set, and
        // s2 at distance 5 without it.
        server.respond("store1007", "{\"meta\":{\"code\":\"200\",\"message\":\"\",\"time\":\"\",\"success\":\"true\"},\"data\":{\"storeInfo\":["
                + "{\"id\":\"s1\",\"name\":\"近店\",\"distance\":\"0.8\",\"code\":\"T1\",\"storeUrl\":\"https://s/1\",\"isOpenedQrCodePayment\":true,\"location\":{\"city\":\"北京\"},\"tags\":[]},"
                + "{\"id\":\"s2\",\"name\":\"远店\",\"distance\":\"5\",\"code\":\"T2\",\"storeUrl\":\"https://s/2\",\"location\":{\"city\":\"北京\"},\"tags\":[]}]}}");
        // Type 2 becomes storeType "2" in the request. store_id s2 marks that store as selected,
        // and h5_callback cb7 comes back as callBackId.
        Intent start = new Intent(Intent.ACTION_VIEW).setClassName("com.melrolix.wdbbw.kidsplace", ChooseActivity.class.getName())
                .putExtra("type", 2).putExtra("store_id", "s2").putExtra("h5_callback", "cb7");
        ActivityController<ChooseActivity> c = Robolectric.buildActivity(ChooseActivity.class, start).setup();
        // Polls up to 400 times, 50 ms apart (about 20 s), idling the looper until the reply has
        // filled list.
        for (int i = 0; i < 400 && c.get().list.isEmpty(); i++) { Thread.sleep(50); ShadowLooper.idleMainLooper(); }

        // clone lets the body be read here without consuming the recorded buffer.
        String sent = server.request("store1007").getBody().clone().readUtf8();
        assertTrue(sent, sent.contains("\"storeType\":\"2\"") && sent.contains("\"latitude\":\"39.9\""));
        // The row at index 1 is s2, the store_id from the intent, so it is the one with isSel 1.
        assertEquals(1, c.get().list.get(1).getIsSel());

        RecyclerView rv = c.get().rvChoose;
        // Measuring with 0, 0 (an unspecified spec) and then laying out at 1000×2000 creates the
        // child views, so a view holder exists for position 0.
        rv.measure(0, 0); rv.layout(0, 0, 1000, 2000);
        // Tapping row 0 (s1) picks it even though s2 was preselected.
        rv.findViewHolderForAdapterPosition(0).itemView.performClick();

        assertTrue(c.get().isFinishing());
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(c.get()).getResultCode());
        Intent result = Shadows.shadowOf(c.get()).getResultIntent();
        assertEquals("s1", result.getStringExtra("store_id"));
        assertEquals("cb7", result.getStringExtra("callBackId"));
        // The flag comes from s1's entry in the reply. The false default would make the check fail
        // if it were missing.
        assertTrue(result.getBooleanExtra("isOpenedQrCodePayment", false));
    }
}

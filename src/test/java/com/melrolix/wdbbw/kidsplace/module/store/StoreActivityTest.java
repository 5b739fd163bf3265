/*
 * Starts StoreActivity and reads the store1003 request bodies it sends. The first test sets a
 * location through the stub.location property and enables GPS. The first request must carry the
 * coordinates and city. Returning a city from StoreCitySelectActivity through the activity result
 * must send a second request for that city. The second test passes a store_type extra and checks
 * that it becomes the businessEq filter.
 */
package com.melrolix.wdbbw.kidsplace.module.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;

import com.melrolix.wdbbw.kidsplace.LocalServer;
import com.melrolix.wdbbw.kidsplace.R;
import com.melrolix.wdbbw.kidsplace.module.store.ui.city.StoreCitySelectActivity;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

/** The "arrived" tab: the playground store list near the fix; a chosen city reloads it. */
@RunWith(RobolectricTestRunner.class)
public class StoreActivityTest {
    @Rule public LocalServer server = new LocalServer();

    /**
     * Each pass rebuilds the list of store1003 requests, for at most 400 passes of 30 ms, until n
     * have arrived. It returns the body of the nth. clone reads a copy so the recorded buffer
     * stays readable, and the call fails with an index error if fewer arrive.
     */
    private String waitFor(int n) throws Exception {
        java.util.List<okhttp3.mockwebserver.RecordedRequest> got = new java.util.ArrayList<>();
        for (int i = 0; i < 400 && got.size() < n; i++) {
            Thread.sleep(30); ShadowLooper.idleMainLooper();
            got.clear();
            for (okhttp3.mockwebserver.RecordedRequest r : server.requests()) if ("store1003".equals(LocalServer.key(r.getPath()))) got.add(r);
        }
        return got.get(n - 1).getBody().clone().readUtf8();
    }

    @Test
    public void listNearTheFixThenForTheChosenCity() throws Exception {
        // The first request must carry latitude 31.23 and city 上海, matching these values.
        System.setProperty("stub.location", "31.23,121.47,上海");
        Context app = RuntimeEnvironment.getApplication();
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        Shadows.shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        ActivityController<StoreActivity> c = Robolectric.buildActivity(StoreActivity.class).setup();

        String first = waitFor(1);
        // Without a store_type extra, businessEq is 乐园.
        assertTrue(first, first.contains("\"businessEq\":\"乐园\"") && first.contains("\"latitude\":\"31.23\"") && first.contains("\"cityEq\":\"上海\""));

        c.get().findViewById(R.id.id_layout_store_city_select).performClick();
        Intent pick = Shadows.shadowOf(c.get()).getNextStartedActivity();
        assertEquals(StoreCitySelectActivity.class.getName(), pick.getComponent().getClassName());
        // Feeds back request code 666 with a cityName, as if the picker had returned.
        Shadows.shadowOf(c.get()).receiveResult(pick, 666, new Intent().putExtra("cityName", "杭州"));
        String second = waitFor(2);
        // The reload for the chosen city carries cityEq 杭州 and mark "2".
        assertTrue(second, second.contains("\"cityEq\":\"杭州\"") && second.contains("\"mark\":\"2\""));
    }

    @Test
    public void theStoreTypeTheCallerAsksForIsListed() throws Exception {
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        // The extra replaces the default business filter.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), StoreActivity.class).putExtra("store_type", "早教");
        Robolectric.buildActivity(StoreActivity.class, intent).setup();
        String first = waitFor(1);
        assertTrue(first, first.contains("\"businessEq\":\"早教\""));
    }
}

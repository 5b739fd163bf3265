/*
 * Checks the bridge actions that answer the page with data the app holds and the action that would
 * open the environment switch. Each test sends one action through Page.exec and reads the script
 * last loaded into the web view. The tests prepare that data first: an ANDROID_ID in Robolectric's
 * secure settings, a system property read by LocationClient, or store ids in the app's shared
 * preferences.
 */
package com.melrolix.wdbbw.kidsplace.module.web.js.plugin;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.provider.Settings;

import com.baidu.location.LocationClient;
import com.melrolix.wdbbw.kidsplace.global.App;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** The page asks for what the app knows: device id, location, chosen stores; and the environment switch. */
@RunWith(RobolectricTestRunner.class)
public class DeviceInfoPluginsTest {

    @Test
    public void deviceIdIsTheAiCourseDeviceId() {
        Page page = new Page();
        // No ANDROID_ID has been set yet, so this first call must answer with status fail.
        page.exec("getMaxenDeviceId", "{}");
        assertTrue(page.reply(), page.reply().contains("\"status\":\"fail\""));

        // Once dev1 is stored as ANDROID_ID, the same action answers success and passes it on
        // unchanged as maxen_deviceid.
        Settings.Secure.putString(page.activity.getContentResolver(), Settings.Secure.ANDROID_ID, "dev1");
        page.exec("getMaxenDeviceId", "{}");

        assertTrue(page.reply(), page.reply().contains("\"status\":\"success\"")
                && page.reply().contains("\"maxen_deviceid\":\"dev1\""));
    }

    @Test
    public void gpsLocationAnswersWithTheFix() {
        Page page = new Page();
        shadowOf(page.activity.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION);
        // The location client reads its fix from this system property as "latitude,longitude".
        // Here that gives 39.9 and 116.4 in the answer.
        System.setProperty(LocationClient.LOCATION_PROPERTY, "39.9,116.4");
        try {
            page.exec("gpsLocation", "{}");
            // Runs work posted to the main looper so the location answer is in place before the
            // reply is read.
            ShadowLooper.idleMainLooper();
        } finally {
            // Clearing the property in finally keeps it from leaking into later tests in the same
            // JVM, even if exec throws.
            System.clearProperty(LocationClient.LOCATION_PROPERTY);
        }

        assertTrue(page.reply(), page.reply().contains("\"status\":\"success\"")
                && page.reply().contains("\"latitude\":39.9") && page.reply().contains("\"longitude\":116.4"));
    }

    @Test
    public void storeInfoAnswersWithThePlaygroundOrEarlyEducationStore() {
        Page page = new Page();
        App.getSharePreference().putString("leyuan_storeId", "L1");
        App.getSharePreference().putString("zaojiao_storeId", "Z1");

        // storeType 1 answers with the leyuan_storeId value (L1), and storeType 2 with
        // zaojiao_storeId (Z1).
        page.exec("getStoreInfo", "{\"storeType\":\"1\"}");
        assertTrue(page.reply(), page.reply().contains("\"storeId\":\"L1\""));
        page.exec("getStoreInfo", "{\"storeType\":\"2\"}");
        assertTrue(page.reply(), page.reply().contains("\"storeId\":\"Z1\""));
    }

    @Test
    public void environmentSwitchStaysClosedInThePublishBuild() {
        Page page = new Page();

        page.exec("cutEnvironment", "{}");

        // The check is that no activity of any kind was started by the action.
        assertNull(shadowOf(page.activity).getNextStartedActivity());
    }
}

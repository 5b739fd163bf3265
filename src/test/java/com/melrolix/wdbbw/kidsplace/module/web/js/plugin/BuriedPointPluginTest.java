/*
 * Hooks an event listener onto the Sensors SDK after the app's Tracker is set up, sends
 * buriedPoint messages through a test Page, and polls the list the listener fills until the named
 * event appears. A widgetClickLog message must become a WidgetClick event with the element_id in
 * its properties. A ParadiseRechargeResult message must carry its order_id.
 */
package com.melrolix.wdbbw.kidsplace.module.web.js.plugin;

import static org.junit.Assert.assertEquals;

import analytics.tracker.Tracker;

import com.sensorsdata.analytics.android.sdk.listener.SAEventListener;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The page's buried-point events reach the analytics SDK. */
@RunWith(RobolectricTestRunner.class)
public class BuriedPointPluginTest {

    /** The events that the Sensors SDK tracks from now on, with the app's tracker set up. */
    public static List<JSONObject> trackedEvents() {
        // The listener may be called off the test thread while awaitEvent iterates the list, and a
        // copy-on-write list allows both without ConcurrentModificationException.
        final List<JSONObject> events = new CopyOnWriteArrayList<>();
        // Tracker.init runs before the listener is added, and the list only receives events
        // tracked after the listener is registered.
        Tracker.instance().init(RuntimeEnvironment.getApplication(), true);
        SensorsDataAPI.sharedInstance().addEventListener(new SAEventListener() {
            // Only trackEvent records anything; the other callbacks exist because the interface
            // requires them.
            @Override public void trackEvent(JSONObject event) { events.add(event); }
            @Override public void login() {}
            @Override public void logout() {}
            @Override public void identify() {}
            @Override public void resetAnonymousId() {}
        });
        return events;
    }

    @Test
    public void widgetClickLogIsTracked() throws Exception {
        final List<JSONObject> events = trackedEvents();
        Page page = new Page();

        // widgetClickLog takes page_id and element_id at the top level, while the recharge message
        // below nests its fields under "params".
        page.exec("buriedPoint", "{\"methodName\":\"widgetClickLog\",\"page_id\":\"p_h5\",\"element_id\":\"e_buy\"}");

        assertEquals("e_buy", awaitEvent(events, "WidgetClick").getJSONObject("properties").getString("element_id"));
    }

    @Test
    public void rechargeResultCarriesTheOrder() throws Exception {
        final List<JSONObject> events = trackedEvents();
        Page page = new Page();

        page.exec("buriedPoint", "{\"methodName\":\"ParadiseRechargeResult\",\"params\":"
                + "{\"order_id\":\"o1\",\"pay_type\":\"wx\",\"is_success\":true}}");

        // optString returns "" when order_id is missing, so a lost field fails as a mismatch
        // rather than as a JSONException.
        assertEquals("o1", awaitEvent(events, "ParadiseRechargeResult").getJSONObject("properties").optString("order_id"));
    }

    /** Waits up to 5 s for the tracker to receive the named event. */
    private static JSONObject awaitEvent(List<JSONObject> events, String name) throws InterruptedException {
        for (int i = 0; i < 100; i++) {
            for (JSONObject event : events) {
                if (name.equals(event.optString("event"))) {
                    return event;
                }
            }
            Thread.sleep(50);
        }
        // The message lists every event received, so a wrong name or a missing event is visible in
        // the failure.
        throw new AssertionError("no " + name + " event, got " + events);
    }
}

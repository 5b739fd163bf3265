/*
 * Runs the real tracker under Robolectric and records, through a Sensors Data event listener,
 * every event the SDK tracks, then checks which events arrive and with which properties. Events
 * may arrive on another thread, so each test polls the record with awaitEvent before asserting,
 * and count() then confirms that unwanted events were not sent.
 */
package analytics.tracker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;
import com.sensorsdata.analytics.android.sdk.listener.SAEventListener;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemClock;

import app.analytics.util.AnalyticsUtil;

@RunWith(RobolectricTestRunner.class)
public class TrackerTest {
    /**
     * Copy-on-write lets the listener add events while a test thread iterates the list, without a
     * ConcurrentModificationException.
     */
    private final List<JSONObject> events = new CopyOnWriteArrayList<>();
    private final SAEventListener listener = new SAEventListener() {
        @Override public void trackEvent(JSONObject event) { events.add(event); }
        @Override public void login() {}
        @Override public void logout() {}
        @Override public void identify() {}
        @Override public void resetAnonymousId() {}
    };

    @Before
    public void startTracker() {
        Tracker.instance().init(RuntimeEnvironment.getApplication(), true);
        SensorsDataAPI.sharedInstance().addEventListener(listener);
    }

    @After
    public void stopListening() {
        // The listener is removed after each test so it does not stay registered on the shared SDK
        // instance.
        SensorsDataAPI.sharedInstance().removeEventListener(listener);
    }

    /**
     * Polls up to 100 times with 50 ms pauses, about 5 seconds, returning the properties of the
     * first event with that name; on timeout the error lists what did arrive.
     */
    private JSONObject awaitEvent(String name) throws InterruptedException {
        for (int i = 0; i < 100; i++) {
            for (JSONObject event : events) {
                if (name.equals(event.optString("event"))) {
                    return event.optJSONObject("properties");
                }
            }
            Thread.sleep(50);
        }
        throw new AssertionError("no " + name + " event, got " + events);
    }

    @Test
    public void widgetClickReachesTheSdkWithItsPageElementAndParams() throws Exception {
        // A click with a null page id is expected to be dropped: the final count of 1 shows that
        // only the second click arrived.
        AnalyticsUtil.logWidgetClick("Test", null, "e_skip", null);
        AnalyticsUtil.logWidgetClick("Test", "p_home", "e_search", new JSONObject().put("keyword", "abc"));
        JSONObject properties = awaitEvent("WidgetClick");
        assertEquals("p_home", properties.getString("page_id"));
        assertEquals("e_search", properties.getString("element_id"));
        assertEquals("abc", properties.getString("keyword"));
        assertEquals(1, count("WidgetClick"));
    }

    @Test
    public void coursePlayIsTimedFromItsStartAndDroppedWithoutATitle() throws Exception {
        AnalyticsUtil.logCoursePlayStart("Test");
        Thread.sleep(300);
        // Moves the shadow clock 2 seconds past the start, so the event's measured duration is
        // expected to be at least 1 second.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(2));
        // The empty title is expected to give no event; only the next call, titled Song, should
        // reach the SDK, with the duration string 90 read as the number 90.
        Tracker.getInstance().logCoursePlay("", "course", "c1", "1", "Lesson", "90");
        Tracker.getInstance().reportPlayRecord("Song", "course", "c1", "1", "Lesson", "90");
        JSONObject properties = awaitEvent("APPElCoursePlay");
        assertEquals("Song", properties.getString("title"));
        assertEquals(90, properties.getLong("course_class_duration"));
        assertTrue(properties.toString(), properties.optDouble("event_duration") >= 1);
        assertEquals(1, count("APPElCoursePlay"));
    }

    @Test
    public void aPopupsConfirmButtonIsLoggedAsAClickNotAShow() throws Exception {
        // The expected popup title comes from the second argument, and the expected button label
        // is not one of the arguments.
        Tracker.getInstance().trackAction("Shop 1", "lackofcoin", "android", "余币不足{8}", "");
        JSONObject properties = awaitEvent("PopupClick");
        assertEquals("lackofcoin", properties.getString("popup_title"));
        assertEquals("弹窗跳转", properties.getString("popup_button_label"));
        assertEquals(0, count("PopupShow"));
    }

    /**
     * Counts by name everything recorded so far without waiting, so it is meaningful only after
     * awaitEvent has returned.
     */
    private int count(String name) {
        int n = 0;
        for (JSONObject event : events) {
            if (name.equals(event.optString("event"))) n++;
        }
        return n;
    }
}

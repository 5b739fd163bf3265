/*
 * Tests the section list against server replies: the request it sends, the rows it builds and what
 * tapping each does, the next-day request after a day is finished, and the tracker event sent on
 * opening. Each test first signs in user 7 with the shared credential. Tests wait for asynchronous
 * work by sleeping and idling the main looper, or by rescanning the recorded requests.
 */
package cn.obvevo.aicourse.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;

import org.robolectric.RuntimeEnvironment;

import cn.obvevo.aicourse.R;
import cn.obvevo.aicourse.context.AiCourseContext;
import cn.obvevo.aicourse.model.CustomSection;
import cn.obvevo.aicourse.model.common.BusNotify;
import cn.obvevo.aicourse.model.common.GoUser;
import cn.obvevo.aicourse.util.GsonUtil;


import com.melrolix.wdbbw.kidsplace.LocalServer;

import java.util.ArrayList;
import java.util.List;

import okhttp3.mockwebserver.RecordedRequest;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/**
 * The course home: the section list asks the course server for the course's sections and opens
 * an unlocked one; a locked one shows the server's message. Opening it is a course event for the
 * app's tracker.
 */
@RunWith(RobolectricTestRunner.class)
public class CustomSectionListActivityTest {
    /**
     * Shared with the other course tests as the signed-in user's credential; the section request
     * must carry it unchanged in its credential header.
     */
    static final String CREDENTIAL = "0123456789abcdef0123456789abcdef";

    /**
     * Section 11 has isUnlock 2 and opens; section 12 has isUnlock 1 and, when tapped, shows its
     * msg instead.
     */
    @Rule
    public LocalServer server = new LocalServer().respond("/client/app/custom/section/list",
            "{\"code\":0,\"data\":[{\"courseId\":5,\"sectionId\":11,\"dayNum\":1,\"isUnlock\":2,\"sectionName\":\"Day 1\"},"
                    + "{\"courseId\":5,\"sectionId\":12,\"dayNum\":2,\"isUnlock\":1,\"msg\":\"明天再来\"}]}");

    @Before
    public void signIn() {
        GoUser user = new GoUser();
        user.ggId = 7;
        user.credential = CREDENTIAL;
        AiCourseContext.getInstance().init(RuntimeEnvironment.getApplication());
        AiCourseContext.getInstance().refreshUser(user);
    }

    @Test
    public void loadsTheSectionsAndOpensAnUnlockedOne() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CustomSectionListActivity.class)
                .putExtra("data", "{\"courseId\":5,\"courseType\":1,\"dayNum\":1}");
        CustomSectionListActivity activity = Robolectric.buildActivity(CustomSectionListActivity.class, intent).setup().get();

        RecordedRequest request = server.request("/client/app/custom/section/list");
        assertEquals(CREDENTIAL, request.getHeader("credential"));
        String body = request.getBody().readUtf8();
        // courseId comes from the data extra, ggId from the signed-in user, and the dayNum extra
        // of 1 is sent as currentDay.
        assertTrue(body, body.contains("\"courseId\":5") && body.contains("\"ggId\":7") && body.contains("\"currentDay\":1"));

        LinearLayout container = activity.findViewById(R.id.part_list_container);
        // Two sections give four rows; the taps below show that rows 1 and 2 are sections 11 and
        // 12.
        for (int i = 0; i < 400 && container.getChildCount() < 4; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(4, container.getChildCount());

        container.getChildAt(2).performClick();
        assertEquals("明天再来", ShadowToast.getTextOfLatestToast());
        assertNull(Shadows.shadowOf(activity).getNextStartedActivity());

        container.getChildAt(1).performClick();
        Intent next = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(CustomPartListActivity.class.getName(), next.getComponent().getClassName());
        // The unlocked section opens the part list with that section as JSON in its data extra.
        assertEquals(11, GsonUtil.fromJson(next.getStringExtra("data"), CustomSection.class).sectionId);
    }

    @Test
    public void afterADayIsDoneTheListAsksForTheNextDay() throws Exception {
        // Two units, ids 3 and 4, and a single day-1 section in unit 3.
        server.respond("/client/app/custom/unit/list", "{\"code\":0,\"data\":[{\"id\":3,\"seq\":1},{\"id\":4,\"seq\":2}]}")
                .respond("/client/app/custom/section/list", "{\"code\":0,\"data\":[{\"courseId\":5,\"unitId\":3,"
                        + "\"sectionId\":11,\"dayNum\":1,\"isUnlock\":2}]}");
        ActivityController<CustomSectionListActivity> controller = Robolectric.buildActivity(CustomSectionListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CustomSectionListActivity.class)
                        .putExtra("data", "{\"courseId\":5,\"courseType\":2,\"dayNum\":1,\"sectionCount\":10}")).setup();
        CustomSectionListActivity activity = controller.get();
        // currentStudyUnit is negative until the unit list has been taken in, so this waits up to
        // 20 seconds for it.
        for (int i = 0; i < 400 && activity.currentStudyUnit < 0; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }

        // Day 1 is done; the page number is tapped before the list is loaded again.
        EventBus.getDefault().post(BusNotify.create(101).setIndex(1));
        activity.pageNumberView.performClick();
        // Pausing and then resuming reloads the section list, producing the second request checked
        // below.
        controller.pause().resume();

        List<RecordedRequest> lists = new ArrayList<>();
        // Each pass clears and rescans every recorded request, so the list holds only section-list
        // requests, in order, with no duplicates from earlier passes.
        for (int i = 0; i < 400 && lists.size() < 2; i++) {
            Thread.sleep(50);
            lists.clear();
            for (RecordedRequest r : server.requests()) {
                if (r.getPath().startsWith("/client/app/custom/section/list")) {
                    lists.add(r);
                }
            }
        }
        String body = lists.get(1).getBody().readUtf8();
        // The second request moves on to day 2 and stays in unit 3.
        assertTrue(body, body.contains("\"currentDay\":2") && body.contains("\"unitId\":3"));
    }

    @Test
    public void openingTheCourseSendsItsEventToTheTracker() throws Exception {
        // List filled with the events the tracker receives, read by the loop below.
        final List<JSONObject> events = com.melrolix.wdbbw.kidsplace.module.web.js.plugin.BuriedPointPluginTest.trackedEvents();

        Robolectric.buildActivity(CustomSectionListActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                CustomSectionListActivity.class).putExtra("data", "{\"courseId\":5,\"courseTitle\":\"Shapes\"}")).setup();

        // Up to 100 passes of 50 ms, about 5 seconds; the first section_list event must carry the
        // courseTitle extra as its course property.
        for (int i = 0; i < 100; i++) {
            for (JSONObject event : events) {
                if ("section_list".equals(event.optString("event"))) {
                    assertEquals("Shapes", event.getJSONObject("properties").getString("course"));
                    return;
                }
            }
            Thread.sleep(50);
        }
        // Reached only when no section_list event came in time; the message lists the events that
        // did arrive.
        throw new AssertionError("no course event, got " + events);
    }
}

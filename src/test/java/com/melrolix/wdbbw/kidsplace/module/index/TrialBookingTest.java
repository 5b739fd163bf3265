/*
 * Drives the teacher page that the trial block opens, against a local server whose answers are set
 * per request key in the setup and in each test. The setup signs a member in and stubs four
 * answers that every test shares: the teacher, the member's babies, the day's classes and the
 * rating check. `open` starts the page from a plain activity and waits until those answers are
 * drawn. The tests then tap through booking or rating, and check the JSON bodies the page sent.
 * The static tap guard is reset after each test so the next test's first tap is not dropped.
 */
package com.melrolix.wdbbw.kidsplace.module.index;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.melrolix.wdbbw.kidsplace.LocalServer;
import com.melrolix.wdbbw.kidsplace.R;
import com.melrolix.wdbbw.kidsplace.global.App;
import com.melrolix.wdbbw.kidsplace.global.database.ObjectBox;
import com.melrolix.wdbbw.kidsplace.module.basic.entity.UserEntity;
import com.melrolix.wdbbw.kidsplace.module.basic.manager.LoginManager;
import com.melrolix.wdbbw.kidsplace.module.index.adapter.CoatchGridAdapter;
import com.melrolix.wdbbw.kidsplace.module.index.view.CalendarFrameLayout;
import com.melrolix.wdbbw.kidsplace.module.index.view.CoatchDialog;

import app.analytics.util.ClickUtils;

import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Trial booking on the teacher page: the teacher, the schedule of the baby, booking a class and rating the teacher. */
@RunWith(RobolectricTestRunner.class)
public class TrialBookingTest {
    @Rule
    public LocalServer server = new LocalServer();

    /**
     * Envelope of a successful answer, left open at "data": each answer appends the data object
     * and one more closing brace, so `OK + "{...}}"` closes both the data and the envelope.
     */
    static final String OK = "{\"meta\":{\"code\":\"200\",\"success\":\"true\",\"message\":\"\",\"time\":\"\"},\"data\":";

    @Before
    public void loggedIn() {
        App.sdkManager.initSdks();
        // The member id "m1" matches the stored user that the rating test puts into ObjectBox.
        LoginManager.saveAccessToken("token");
        LoginManager.saveMemberId("m1");
        // The class is keyed and dated with the date the calendar itself reports, so it lands on
        // the day the page shows first.
        String today = CalendarFrameLayout.getDate();
        server.respond("growthcourse1025", OK + "{\"teacher\":{\"id\":\"T1\",\"nickname\":\"Ms Li\",\"tagList\":[{\"tagName\":\"Kind\",\"count\":3}]}}}");
        // The single baby "b1" is what the schedule and booking requests are expected to carry.
        server.respond("growthcourse1001", OK + "{\"code\":\"200\",\"babyList\":[{\"id\":\"b1\",\"name\":\"Mia\"}]}}");
        server.respond("growthcourse1014", OK + "{\"calendarData\":{\"" + today + "\":{\"courseList\":"
                + "[{\"plan_id\":\"P9\",\"storeId\":\"S1\",\"cs_name\":\"Swim\",\"ptdate\":\"" + today + "\"}]}}}}");
        // isComment "1" goes with the rating entry being visible in the rating test;
        // courseAppointId "A1" must come back in the rating request.
        server.respond("growthcourse1026", OK + "{\"isComment\":\"1\",\"courseName\":\"Swim\",\"courseAppointId\":\"A1\",\"score\":\"0\"}}");
    }

    /** The tap guard is static: a later test's clock starts again near zero. */
    @After
    public void forgetTheLastTap() {
        ClickUtils.lastClickTime = 0;
    }

    /** Runs main-thread work (where answers are handled) until this holds, for up to 30 s. */
    static void idle(BooleanSupplier until) throws InterruptedException {
        // Each pass advances the main looper by 100 ms of simulated time, then sleeps 50 ms of
        // real time so server answers can arrive on other threads; on timeout it returns without
        // failing, and the assertions that follow report the failure.
        for (long end = System.currentTimeMillis() + 30000; ; Thread.sleep(50)) {
            shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
            if (until.getAsBoolean() || System.currentTimeMillis() > end) {
                return;
            }
        }
    }

    /** Whether the server got a request for this key yet. */
    boolean got(String key) {
        // Compares by the key `LocalServer.key` derives from each recorded path, so it matches the
        // same keys passed to `respond`.
        return server.requests().stream().anyMatch(request -> key.equals(LocalServer.key(request.getPath())));
    }

    /** The teacher page as the trial block opens it for a teacher of a store. */
    static LoadTeacherDetailsActivity open() throws InterruptedException {
        AppCompatActivity from = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // The store "S1" and teacher "T1" match the stubbed teacher and class; "401" is passed
        // through as the trial block passes it.
        LoadTeacherDetailsActivity.invoke(from, "S1", "T1", "401");
        // Under Robolectric the start is only recorded, so the page is built from the recorded
        // intent.
        Intent intent = shadowOf(from).getNextStartedActivity();
        LoadTeacherDetailsActivity page = Robolectric.buildActivity(LoadTeacherDetailsActivity.class, intent).setup().get();
        // its first answers handled: the teacher (growthcourse1025), the day's classes (1014), the rating check (1026)
        idle(() -> "Ms Li".equals(page.tvTName.getText().toString()) && !page.calendarFrameLayout.courseLists.isEmpty() && page.pingjiaEntity != null);
        return page;
    }

    @Test
    public void teacherPageListsTheBabysScheduleAndBooksAClass() throws Exception {
        LoadTeacherDetailsActivity page = open();
        assertEquals("Ms Li", page.tvTName.getText().toString());
        String schedule = server.request("growthcourse1014").getBody().readUtf8();
        // The schedule request must combine the teacher id from the opening intent with the first
        // baby of the babies answer.
        assertTrue(schedule, schedule.contains("\"teacherId\":\"T1\"") && schedule.contains("\"stuId\":\"b1\""));
        CalendarFrameLayout calendar = page.calendarFrameLayout;
        assertEquals("Swim", calendar.courseLists.get(0).getCs_name());

        // Cleared again because the page's own setup may have set the guard, which would drop this
        // tap.
        ClickUtils.lastClickTime = 0;
        // Calls the class list's item listener for position 0 directly instead of tapping a drawn
        // row.
        calendar.myKechengAdapter.listener.onItmeClick(0, calendar.courseLists.get(0), 0);
        idle(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.dialog_custom_changeOK) != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_custom_changeOK).performClick();
        idle(() -> got("growthcourse1011"));
        String booking = server.request("growthcourse1011").getBody().readUtf8();
        // The booking carries the plan of the 1014 class ("P9"), the baby from the 1001 answer and
        // the "APPOINT" value.
        assertTrue(booking, booking.contains("\"planId\":\"P9\"") && booking.contains("\"stuId\":\"b1\"") && booking.contains("APPOINT"));
    }

    @Test
    public void ratingSendsTheStarsAndTagsThenHidesTheEntry() throws Exception {
        // the rating window reads the member from ObjectBox
        ObjectBox.getBoxStore().boxFor(UserEntity.class).removeAll();
        // The window looks the member up by id, so this id must equal the saved member id "m1".
        UserEntity user = new UserEntity();
        user.setMemberId("m1");
        user.setNickName("Dad");
        ObjectBox.getBoxStore().boxFor(UserEntity.class).put(user);
        // Tag code "K1" is what the submitted rating must contain once the tag is checked.
        server.respond("growthcourse1023", OK + "{\"teacherTags\":[{\"tagCode\":\"K1\",\"tagName\":\"Kind\"}]}}");
        LoadTeacherDetailsActivity page = open();
        assertEquals(View.VISIBLE, page.tvPingjia.getVisibility());
        page.tvPingjia.performClick();
        idle(() -> page.coatchDialog.adapter != null && page.coatchDialog.adapter.getItemCount() > 0); // growthcourse1023's tags
        CoatchDialog dialog = page.coatchDialog;
        // The fourth star gives the score "4" asserted below.
        dialog.im_star_four.performClick();
        // The tag row is created and bound by hand rather than read from the list, so its checkbox
        // is wired to tag 0 ("K1") without waiting for layout.
        CoatchGridAdapter.GridViewHolder tag = dialog.adapter.onCreateViewHolder(dialog.rv, 0);
        dialog.adapter.onBindViewHolder(tag, 0);
        tag.checkBox.setChecked(true);
        dialog.tvSubmit.performClick();
        idle(() -> page.tvPingjia.getVisibility() == View.GONE); // growthcourse1024's answer handled
        String rating = server.request("growthcourse1024").getBody().readUtf8();
        assertTrue(rating, rating.contains("\"score\":\"4\"") && rating.contains("K1") && rating.contains("\"courseAppointId\":\"A1\""));
        assertEquals(View.GONE, page.tvPingjia.getVisibility());
    }
}

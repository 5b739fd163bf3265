/*
 * Opens the course tab of MainActivity. Its pages come from course1003: a fixed training page
 * (GoClassFragment) first, then one page per server category. The training page's inner
 * InnerGoClassFragment lists the member's courses from zhongtai3004 and recommendations from
 * growthstamina1001. Tapping a row starts a screen; tapFirstRow skips other started intents and
 * returns the one for the expected class. noEarlierTap resets the shared click timestamp before
 * each test.
 */
package com.melrolix.wdbbw.kidsplace.module.shangke;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import app.analytics.util.ClickUtils;

import com.melrolix.wdbbw.kidsplace.LocalServer;
import com.melrolix.wdbbw.kidsplace.global.App;
import com.melrolix.wdbbw.kidsplace.module.basic.ui.MainActivity;
import com.melrolix.wdbbw.kidsplace.module.details.ui.activity.DetailsMainActivity;

import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class CourseFragmentTest {
    /**
     * Success envelope spliced into each canned answer.
     */
    private static final String META = "\"meta\":{\"code\":\"200\",\"message\":\"\",\"time\":\"\",\"success\":\"true\"}";

    @Rule
    public LocalServer server = new LocalServer();

    @Before
    public void noEarlierTap() {
        ClickUtils.lastClickTime = 0; // rows drop a tap that comes soon after another test's tap
    }

    /**
     * Polls up to 200 times at 25 ms, draining the main looper, then fails if the condition still
     * does not hold.
     */
    private static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(25);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(condition.getAsBoolean());
    }

    @Test
    public void theCourseTabShowsTheServersCategoriesAfterTheTrainingTab() throws Exception {
        // Two categories, Art and Music, with the type switch on.
        server.respond("course1003", "{" + META + ",\"data\":{\"indexTypeSwitch\":\"yes\",\"list\":["
                + "{\"id\":\"7\",\"typeName\":\"Art\",\"advertisingKey\":\"k7\"},{\"id\":\"8\",\"typeName\":\"Music\",\"advertisingKey\":\"k8\"}]}}");
        server.respond("zhongtai3004", "{" + META + ",\"data\":{\"courseList\":[{\"courseId\":\"a1\",\"courseName\":\"Swim ten\","
                + "\"type\":\"0\",\"subType\":\"swim\",\"storeId\":\"s1\",\"usedTimes\":\"3\",\"totalTimes\":\"10\"}]}}");
        CourseFragment course = courseTab();

        // Three pages: training plus the two categories.
        await(() -> course.fragmentList.size() == 3);
        assertEquals("训练", course.tabEntityList.get(0).getTypeName());
        assertEquals("Art", course.tabEntityList.get(1).getTypeName());
        assertTrue(course.fragmentList.get(0) instanceof GoClassFragment);
        // The training page lists the member's courses; a ticket opens its course progress.
        GoClassFragment training = (GoClassFragment) course.fragmentList.get(0);
        // mFs appears once the training page builds its inner pages; courseList fills from the
        // zhongtai3004 answer.
        await(() -> training.mFs != null && ((InnerGoClassFragment) training.mFs.get(0)).courseList != null
                && ((InnerGoClassFragment) training.mFs.get(0)).courseList.size() == 1);
        InnerGoClassFragment bought = (InnerGoClassFragment) training.mFs.get(0);
        // A course row opens its progress screen with courseId as assetId and its storeId.
        Intent next = tapFirstRow(bought.rvTabData, AssetsCourseActivity.class);
        assertEquals("a1", next.getStringExtra("assetId"));
        assertEquals("s1", next.getStringExtra("storeId"));
    }

    @Test
    public void aRecommendedAiGrowthCourseOpensItsDetailsWithItsPlan() throws Exception {
        server.respond("course1003", "{" + META + ",\"data\":{\"indexTypeSwitch\":\"yes\",\"list\":[{\"id\":\"7\",\"typeName\":\"Art\"}]}}");
        server.respond("zhongtai3004", "{" + META + ",\"data\":{\"courseList\":[]}}");
        // One recommended combo whose planId and activityType must be passed to the details
        // screen.
        server.respond("growthstamina1001", "{" + META + ",\"data\":{\"comboResults\":[{\"id\":\"c1\",\"name\":\"AI课\","
                + "\"courseType\":\"AI成长课\",\"planId\":\"pl1\",\"activityType\":\"2\",\"sourceType\":\"3\"}]}}");
        CourseFragment course = courseTab();
        // The first page is cast to GoClassFragment and its inner list is read only after mFs
        // exists.
        await(() -> !course.fragmentList.isEmpty() && ((GoClassFragment) course.fragmentList.get(0)).mFs != null);
        InnerGoClassFragment training = (InnerGoClassFragment) ((GoClassFragment) course.fragmentList.get(0)).mFs.get(0);
        await(() -> training.recommendList != null && training.recommendList.size() == 1);
        Intent next = tapFirstRow(training.rvRecommendData, DetailsMainActivity.class);
        // The details intent carries planId pl1 and activityType "2" from the combo.
        assertEquals("pl1", next.getStringExtra("planId"));
        assertEquals("2", next.getStringExtra("activityType"));
    }

    private static CourseFragment courseTab() {
        // Stores an access token under "accesstoken" before MainActivity starts.
        App.getSharePreference().putString("accesstoken", "token");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.classButtonLayout.performClick();
        // Runs the tab switch so the fragment can be found by tag.
        ShadowLooper.idleMainLooper();
        return (CourseFragment) main.getSupportFragmentManager().findFragmentByTag(MainActivity.Fragment_CLASS);
    }

    /** Taps the list's first row; returns the screen of the given class that it opened. */
    private static Intent tapFirstRow(RecyclerView list, Class<?> screen) {
        // Measuring and laying out the list creates the view holder for position 0.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent next;
        // A tap may start several activities; intents for other classes are skipped, and null
        // comes back if none matches.
        do {
            next = shadowOf((Activity) list.getContext()).getNextStartedActivity();
        } while (next != null && !screen.getName().equals(next.getComponent().getClassName()));
        return next;
    }
}

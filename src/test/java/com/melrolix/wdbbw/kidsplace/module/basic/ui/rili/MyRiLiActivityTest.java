/*
 * Robolectric tests of MyRiLiActivity with store S1 saved in preferences. The screen asks
 * growthcourse1001 for the store's babies and then growthcourse1027 for one baby's month,
 * identified by stuId and orgId. The tests cover the first load and swiping to another baby. They
 * also cover a refresh on resume after the current baby has left the list, and tapping a day in
 * the calendar strip. lastMonthRequest gives the body of the newest month request.
 */
package com.melrolix.wdbbw.kidsplace.module.basic.ui.rili;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.melrolix.wdbbw.kidsplace.LocalServer;
import com.melrolix.wdbbw.kidsplace.R;
import com.melrolix.wdbbw.kidsplace.global.App;
import com.melrolix.wdbbw.kidsplace.module.basic.manager.LoginManager;
import com.melrolix.wdbbw.kidsplace.module.basic.ui.LoginActivityTest;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.time.LocalDate;
import java.util.concurrent.TimeUnit;

/** Growth calendar: the store's babies are shown and the first one's month is loaded. */
@RunWith(RobolectricTestRunner.class)
public class MyRiLiActivityTest {
    @Rule
    public LocalServer server = new LocalServer();

    @Before
    public void consentGiven() {
        App.sdkManager.initSdks();
    }

    @Test
    public void firstBabyOfTheStoreGetsItsMonthLoaded() throws Exception {
        LoginManager.saveAccessToken("AT");
        App.getSharePreference().putString("leyuan_storeId", "S1");
        server.respond("growthcourse1001", LoginActivityTest.OK + "{\"code\":\"200\",\"babyList\":[{\"id\":\"B1\",\"name\":\"Mia\",\"birth\":\"2020-01-01\",\"gender\":\"F\"}]}}");
        MyRiLiActivity activity = Robolectric.buildActivity(MyRiLiActivity.class).setup().get();
        // The baby list is requested for the saved store, sent as orgId S1.
        assertTrue(LoginActivityTest.data(server, "growthcourse1001").contains("\"orgId\":\"S1\""));
        // The month request is sent only after the baby list is handled, so its arrival is awaited
        // by path.
        LoginActivityTest.waitFor(() -> server.requests().stream().anyMatch(r -> r.getPath().contains("/growthcourse1027/")));
        String month = LoginActivityTest.data(server, "growthcourse1027");
        // The month is loaded for the first baby, B1, of store S1.
        assertTrue(month, month.contains("\"stuId\":\"B1\"") && month.contains("\"orgId\":\"S1\""));
        // The baby card area becomes visible once the list is not empty, and its first page shows
        // Mia.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rl_baby_card).getVisibility());
        ViewPager cards = activity.findViewById(R.id.vp_baby_card);
        assertEquals("Mia", ((TextView) cards.getChildAt(0).findViewById(R.id.tv_baby_name)).getText().toString());
    }

    @Test
    public void babyRemovedElsewhereFallsBackToTheFirstCard() throws Exception {
        LoginManager.saveAccessToken("AT");
        App.getSharePreference().putString("leyuan_storeId", "S1");
        String mia = "{\"id\":\"B1\",\"name\":\"Mia\",\"birth\":\"2020-01-01\",\"gender\":\"F\"}";
        server.respond("growthcourse1001", LoginActivityTest.OK + "{\"code\":\"200\",\"babyList\":[" + mia
                + ",{\"id\":\"B2\",\"name\":\"Leo\",\"birth\":\"2021-01-01\",\"gender\":\"M\"}]}}");
        ActivityController<MyRiLiActivity> controller = Robolectric.buildActivity(MyRiLiActivity.class).setup();
        ViewPager cards = controller.get().findViewById(R.id.vp_baby_card);
        // The adapter is replaced when the list arrives, so both its presence and its count of two
        // are awaited.
        LoginActivityTest.waitFor(() -> cards.getAdapter() != null && cards.getAdapter().getCount() == 2);
        // Moving to the second card sends a month request for Leo (B2).
        cards.setCurrentItem(1);
        LoginActivityTest.waitFor(() -> lastMonthRequest().contains("\"stuId\":\"B2\""));
        assertTrue(lastMonthRequest().contains("\"stuId\":\"B2\""));
        // The new reply drops Leo; pause then resume makes the screen fetch the list again.
        server.respond("growthcourse1001", LoginActivityTest.OK + "{\"code\":\"200\",\"babyList\":[" + mia + "]}}");
        controller.pause().resume();
        // The current card (B2) has left the list, so the screen falls back to the first card and
        // asks for B1's month.
        LoginActivityTest.waitFor(() -> lastMonthRequest().contains("\"stuId\":\"B1\""));
        assertTrue(lastMonthRequest().contains("\"stuId\":\"B1\""));
    }

    @Test
    public void finishedClassOfTheNextDayBooksNothing() throws Exception {
        LoginManager.saveAccessToken("AT");
        App.getSharePreference().putString("leyuan_storeId", "S1");
        server.respond("growthcourse1001", LoginActivityTest.OK + "{\"code\":\"200\",\"babyList\":[{\"id\":\"B1\",\"name\":\"Mia\"}]}}");
        // Today holds Swim (stype 0, projectType 401) and tomorrow holds Art (stype 2, projectType
        // 402); the keys come from LocalDate.now(), so they follow the device date.
        server.respond("growthcourse1027", LoginActivityTest.OK + "{\"calendarData\":{"
                + "\"" + LocalDate.now() + "\":{\"courseList\":[{\"cs_name\":\"Swim\",\"stype\":\"0\",\"projectType\":\"401\"}]},"
                + "\"" + LocalDate.now().plusDays(1) + "\":{\"courseList\":[{\"cs_name\":\"Art\",\"stype\":\"2\",\"projectType\":\"402\"}]}}}}");
        MyRiLiActivity activity = Robolectric.buildActivity(MyRiLiActivity.class).setup().get();
        RecyclerView courses = activity.findViewById(R.id.rlv_chengzhang);
        RecyclerView strip = activity.findViewById(R.id.rv_calendar);
        // Today's single course row and the day strip must both be drawn before the strip is used.
        LoginActivityTest.waitFor(() -> courses.getChildCount() == 1 && strip.getChildCount() > 0);
        // Scrolling first makes sure the holder at position 1 exists before it is looked up and
        // tapped.
        strip.scrollToPosition(1);
        LoginActivityTest.waitFor(() -> strip.findViewHolderForAdapterPosition(1) != null);
        strip.findViewHolderForAdapterPosition(1).itemView.performClick();
        // Two seconds of main-looper time let any delayed work from the day tap run before the
        // course row is read.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        TextView button = courses.getChildAt(0).findViewById(R.id.bt_ketype);
        assertEquals("已上课", button.getText().toString());
        button.performClick();
        // This gives any request the button would send time to arrive; the next line then requires
        // that no request carries projectType 401.
        LoginActivityTest.waitFor(() -> server.requests().stream().anyMatch(r -> r.getBody().clone().readUtf8().contains("\"projectType\":\"401\"")));
        assertFalse(server.requests().stream().anyMatch(r -> r.getBody().clone().readUtf8().contains("\"projectType\":\"401\"")));
    }

    /**
     * Returns the body of the newest growthcourse1027 request: reduce keeps the last match, the
     * clone leaves the recorded buffer unread, and "" is returned when none has been sent yet, so
     * the callers' contains checks simply fail.
     */
    private String lastMonthRequest() {
        return server.requests().stream().filter(r -> r.getPath().contains("/growthcourse1027/"))
                .reduce((a, b) -> b).map(r -> r.getBody().clone().readUtf8()).orElse("");
    }
}

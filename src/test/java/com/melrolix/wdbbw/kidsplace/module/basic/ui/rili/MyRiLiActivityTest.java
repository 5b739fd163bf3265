package com.melrolix.wdbbw.kidsplace.module.basic.ui.rili;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;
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
        assertTrue(LoginActivityTest.data(server, "growthcourse1001").contains("\"orgId\":\"S1\""));
        LoginActivityTest.waitFor(() -> server.requests().stream().anyMatch(r -> r.getPath().contains("/growthcourse1027/")));
        String month = LoginActivityTest.data(server, "growthcourse1027");
        assertTrue(month, month.contains("\"stuId\":\"B1\"") && month.contains("\"orgId\":\"S1\""));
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
        LoginActivityTest.waitFor(() -> cards.getAdapter() != null && cards.getAdapter().getCount() == 2);
        cards.setCurrentItem(1);
        LoginActivityTest.waitFor(() -> lastMonthRequest().contains("\"stuId\":\"B2\""));
        assertTrue(lastMonthRequest().contains("\"stuId\":\"B2\""));
        server.respond("growthcourse1001", LoginActivityTest.OK + "{\"code\":\"200\",\"babyList\":[" + mia + "]}}");
        controller.pause().resume();
        LoginActivityTest.waitFor(() -> lastMonthRequest().contains("\"stuId\":\"B1\""));
        assertTrue(lastMonthRequest().contains("\"stuId\":\"B1\""));
    }

    private String lastMonthRequest() {
        return server.requests().stream().filter(r -> r.getPath().contains("/growthcourse1027/"))
                .reduce((a, b) -> b).map(r -> r.getBody().clone().readUtf8()).orElse("");
    }
}

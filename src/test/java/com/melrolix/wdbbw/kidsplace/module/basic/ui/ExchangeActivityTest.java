package com.melrolix.wdbbw.kidsplace.module.basic.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import com.melrolix.wdbbw.kidsplace.LocalServer;
import com.melrolix.wdbbw.kidsplace.R;
import com.melrolix.wdbbw.kidsplace.global.App;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

/** Redeem code: the code is parsed, the course is opened with it, then the history shows. */
@RunWith(RobolectricTestRunner.class)
public class ExchangeActivityTest {
    @Rule
    public LocalServer server = new LocalServer();

    @Before
    public void consentGiven() {
        App.sdkManager.initSdks();
    }

    @Test
    public void redeemedCodeOpensTheCourseAndShowsTheHistory() throws Exception {
        server.respond("exchange1001", LoginActivityTest.OK + "{\"cartId\":\"CART1\",\"courseId\":\"CO1\",\"teachingAids\":\"N\"}}");
        ExchangeActivity activity = Robolectric.buildActivity(ExchangeActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.exchangeText)).setText("ABC123");
        activity.findViewById(R.id.exchangeBt).performClick();
        assertTrue(LoginActivityTest.data(server, "exchange1001").contains("\"couponCode\":\"ABC123\""));
        LoginActivityTest.waitFor(() -> server.requests().stream().anyMatch(r -> r.getPath().contains("/order1027/")));
        String order = LoginActivityTest.data(server, "order1027");
        assertTrue(order, order.contains("\"couponCode\":\"ABC123\"") && order.contains("\"courseId\":\"CO1\"") && order.contains("\"uuid\":\"CART1\""));
        Intent[] next = new Intent[1];
        LoginActivityTest.waitFor(() -> (next[0] = Shadows.shadowOf(activity).getNextStartedActivity()) != null);
        assertEquals(ExchangeHistoryActivity.class.getName(), next[0].getComponent().getClassName());
    }
}

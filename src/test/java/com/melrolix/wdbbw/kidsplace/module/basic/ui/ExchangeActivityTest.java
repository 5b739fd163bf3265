/*
 * Enters a redeem code on ExchangeActivity and follows the requests it makes. exchange1001
 * receives the code. The answer's cartId and courseId then go, with the code, into an order1027
 * request, where cartId is sent as uuid. When teachingAids is N, the history screen opens. When it
 * is Y, an address page opens for a result. The address id it returns picks which address1001
 * entry fills the order's name and street.
 */
package com.melrolix.wdbbw.kidsplace.module.basic.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.melrolix.wdbbw.kidsplace.LocalServer;
import com.melrolix.wdbbw.kidsplace.R;
import com.melrolix.wdbbw.kidsplace.global.App;
import com.melrolix.wdbbw.kidsplace.module.web.X5WebActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;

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
        // The exchange request carries the typed code as couponCode.
        assertTrue(LoginActivityTest.data(server, "exchange1001").contains("\"couponCode\":\"ABC123\""));
        // The order request follows the exchange answer asynchronously, so the test polls the
        // recorded paths for /order1027/.
        LoginActivityTest.waitFor(() -> server.requests().stream().anyMatch(r -> r.getPath().contains("/order1027/")));
        String order = LoginActivityTest.data(server, "order1027");
        // The order body is the failure message, so a mismatch shows what was actually sent.
        assertTrue(order, order.contains("\"couponCode\":\"ABC123\"") && order.contains("\"courseId\":\"CO1\"") && order.contains("\"uuid\":\"CART1\""));
        Intent[] next = new Intent[1];
        LoginActivityTest.waitFor(() -> (next[0] = Shadows.shadowOf(activity).getNextStartedActivity()) != null);
        // The history screen is what opens when teachingAids is N.
        assertEquals(ExchangeHistoryActivity.class.getName(), next[0].getComponent().getClassName());
    }

    @Test
    public void aCodeWithTeachingAidsShipsToTheAddressPickedOnTheAddressPage() throws Exception {
        server.respond("exchange1001", LoginActivityTest.OK + "{\"cartId\":\"CART1\",\"courseId\":\"CO1\",\"teachingAids\":\"Y\"}}");
        // There are two addresses, so only picking A2 can put Bob and S2 into the order.
        server.respond("address1001", LoginActivityTest.OK + "{\"addressList\":["
                + "{\"addressId\":\"A1\",\"receiverName\":\"Ann\",\"receiverPhone\":\"131\",\"province\":\"P\",\"city\":\"C\",\"district\":\"D\",\"street\":\"S1\"},"
                + "{\"addressId\":\"A2\",\"receiverName\":\"Bob\",\"receiverPhone\":\"132\",\"province\":\"P\",\"city\":\"C\",\"district\":\"D\",\"street\":\"S2\"}]}}");
        ExchangeActivity activity = Robolectric.buildActivity(ExchangeActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.exchangeText)).setText("ABC123");
        activity.findViewById(R.id.exchangeBt).performClick();
        ShadowActivity.IntentForResult[] page = new ShadowActivity.IntentForResult[1];
        // With teachingAids Y, the activity starts a web page for a result instead of ordering at
        // once.
        LoginActivityTest.waitFor(() -> (page[0] = Shadows.shadowOf(activity).getNextStartedActivityForResult()) != null);
        assertEquals(X5WebActivity.class.getName(), page[0].intent.getComponent().getClassName());

        // Hands back addressId A2 as if it were chosen on the page. This drives the address lookup
        // and then the order.
        Shadows.shadowOf(activity).receiveResult(page[0].intent, Activity.RESULT_OK, new Intent().putExtra("addressId", "A2"));
        LoginActivityTest.waitFor(() -> server.requests().stream().anyMatch(r -> r.getPath().contains("/order1027/")));
        // The address request must carry the picked id.
        assertTrue(LoginActivityTest.data(server, "address1001").contains("\"addressId\":\"A2\""));
        String order = LoginActivityTest.data(server, "order1027");
        // The receiver's name is sent as name, next to the street of the picked address.
        assertTrue(order, order.contains("\"name\":\"Bob\"") && order.contains("\"street\":\"S2\""));
    }
}

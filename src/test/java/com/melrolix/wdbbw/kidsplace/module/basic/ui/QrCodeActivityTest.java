/*
 * Robolectric tests of QrCodeActivity against a LocalServer that answers the card-list endpoint
 * mywealth1001 and the card-code endpoint mywealth1005. Each test saves an access token and a
 * mobile number, queues both replies and builds the screen from an intent. One test opens it with
 * a shopId extra and the other with a card_id extra. They then check what the screen sent and
 * which card it treats as current.
 */
package com.melrolix.wdbbw.kidsplace.module.basic.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.melrolix.wdbbw.kidsplace.LocalServer;
import com.melrolix.wdbbw.kidsplace.R;
import com.melrolix.wdbbw.kidsplace.global.App;
import com.melrolix.wdbbw.kidsplace.module.basic.manager.LoginManager;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

/** Card QR: the member's cards of the store are listed and the shown card's code is fetched. */
@RunWith(RobolectricTestRunner.class)
public class QrCodeActivityTest {
    /**
     * Each test gets its own local server; replies must be registered with respond before the
     * activity is built, because setup() already sends the first request.
     */
    @Rule
    public LocalServer server = new LocalServer();

    @Before
    public void consentGiven() {
        // Every test starts with the app's SDKs initialised, so the screens under test run the
        // same start-up path as after consent.
        App.sdkManager.initSdks();
    }

    @Test
    public void cardOfTheStoreIsShownWithItsCode() throws Exception {
        LoginManager.saveAccessToken("AT");
        LoginManager.saveMobile("13900000000");
        // One card whose store_code S1 matches the shopId extra below; the final "}}" closes the
        // data object and then the envelope that OK opens.
        server.respond("mywealth1001", LoginActivityTest.OK + "{\"total_easy_coin\":5,\"cardInfos\":[{\"store_name\":\"Riverside\",\"card_id\":\"K1\","
                + "\"card_qr_code\":\"QR1\",\"opposite_scan\":\"B1\",\"store_code\":\"S1\",\"status\":0}]}}");
        server.respond("mywealth1005", LoginActivityTest.OK + "{\"qr_code\":\"QRTEXT\",\"refresh_time\":\"60\"}}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), QrCodeActivity.class).putExtra("shopId", "S1");
        // setup() drives the activity through create, start and resume, so the card list request
        // has been sent by the time it returns.
        QrCodeActivity activity = Robolectric.buildActivity(QrCodeActivity.class, intent).setup().get();
        // The shopId extra is forwarded unchanged as the shopId field of the card list request.
        assertTrue(LoginActivityTest.data(server, "mywealth1001").contains("\"shopId\":\"S1\""));
        RecyclerView pager = activity.findViewById(R.id.code_pager_rc);
        // Cards are bound after the reply arrives, so the pager's first row is awaited rather than
        // read at once.
        LoginActivityTest.waitFor(() -> pager.getChildCount() > 0);
        assertEquals("Riverside", ((TextView) pager.getChildAt(0).findViewById(R.id.store_name_tv)).getText().toString());
        // The code request carries the shown card's card_qr_code (QR1), which ties mywealth1005 to
        // the card in view.
        assertTrue(LoginActivityTest.data(server, "mywealth1005").contains("\"card_qr_code\":\"QR1\""));
    }

    @Test
    public void cardOpenedByIdIsTheOneRecharged() throws Exception {
        LoginManager.saveAccessToken("AT");
        LoginManager.saveMobile("13900000000");
        // Two cards, with the wanted K2 second, so opening by id must select a card other than the
        // first one in the list.
        server.respond("mywealth1001", LoginActivityTest.OK + "{\"cardInfos\":["
                + "{\"store_name\":\"Riverside\",\"card_id\":\"K1\",\"card_qr_code\":\"QR1\",\"opposite_scan\":\"B1\",\"store_code\":\"S1\",\"status\":0},"
                + "{\"store_name\":\"Hillside\",\"card_id\":\"K2\",\"card_qr_code\":\"QR2\",\"opposite_scan\":\"B2\",\"store_code\":\"S2\",\"status\":0}]}}");
        server.respond("mywealth1005", LoginActivityTest.OK + "{\"qr_code\":\"QRTEXT\",\"refresh_time\":\"60\"}}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), QrCodeActivity.class).putExtra("card_id", "K2");
        QrCodeActivity activity = Robolectric.buildActivity(QrCodeActivity.class, intent).setup().get();
        RecyclerView pager = activity.findViewById(R.id.code_pager_rc);
        LoginActivityTest.waitFor(() -> pager.getChildCount() > 0);
        // The recharge row starts the recharge screen for the card in view; storeCode S2 and
        // storeName Hillside can only come from card K2, not from the first card.
        activity.findViewById(R.id.chongzhi_rl).performClick();
        Intent recharge = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals("S2", recharge.getStringExtra("storeCode"));
        assertEquals("Hillside", recharge.getStringExtra("storeName"));
    }
}

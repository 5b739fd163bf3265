/*
 * Opens CoinCodeActivity with a card code, a store name and a code_type, and checks what it draws
 * into the ll_code container. Type 1 sends the card code to mywealth1005 and draws the returned QR
 * code once the answer arrives. Type 2 draws a bar code of the card code itself. A card code that
 * cannot be encoded still shows its text, but with an empty picture. A last test checks that
 * BarcodeUtil draws a logo at the QR code's centre. Each test first runs App.sdkManager.initSdks.
 */
package com.melrolix.wdbbw.kidsplace.module.basic.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.analytics.util.BarcodeUtil;

import com.melrolix.wdbbw.kidsplace.LocalServer;
import com.melrolix.wdbbw.kidsplace.R;
import com.melrolix.wdbbw.kidsplace.global.App;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Coin code: type 1 draws the server's refreshing QR code, type 2 the card's bar code. */
@RunWith(RobolectricTestRunner.class)
public class CoinCodeActivityTest {
    @Rule
    public LocalServer server = new LocalServer();

    @Before
    public void consentGiven() {
        App.sdkManager.initSdks();
    }

    /**
     * Builds the intent for a given type, with card code CARD7 and store name Riverside.
     */
    private static CoinCodeActivity open(int type) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CoinCodeActivity.class)
                .putExtra("card_qr_code", "CARD7").putExtra("store_name", "Riverside").putExtra("code_type", type);
        return Robolectric.buildActivity(CoinCodeActivity.class, intent).setup().get();
    }

    @Test
    public void qrAndBarCodesAreDrawn() throws Exception {
        server.respond("mywealth1005", LoginActivityTest.OK + "{\"qr_code\":\"COINQR\",\"refresh_time\":\"300\"}}");
        CoinCodeActivity qr = open(1);
        // The QR request must carry the card code from the intent.
        assertTrue(LoginActivityTest.data(server, "mywealth1005").contains("\"card_qr_code\":\"CARD7\""));
        LinearLayout code = qr.findViewById(R.id.ll_code);
        // The QR picture is added only after the asynchronous answer, so the test waits for the
        // container's single child.
        LoginActivityTest.waitFor(() -> code.getChildCount() == 1);
        assertNotNull(((BitmapDrawable) ((ImageView) code.getChildAt(0)).getDrawable()).getBitmap());
        // The caption must follow from the refresh_time of 300 in the answer.
        assertEquals("每5分钟刷新一次", ((TextView) qr.findViewById(R.id.tv_refresh_info)).getText().toString());

        CoinCodeActivity bar = open(2);
        LinearLayout barCode = bar.findViewById(R.id.ll_code);
        // For type 2, the text and picture are checked right after setup with no wait, so the bar
        // code is drawn without a server call.
        assertEquals("CARD7", ((TextView) bar.findViewById(R.id.tv_txm_code)).getText().toString());
        assertNotNull(((BitmapDrawable) ((ImageView) barCode.getChildAt(0)).getDrawable()).getBitmap());
    }

    @Test
    public void barCodeThatCantBeEncodedOpensWithoutPicture() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CoinCodeActivity.class)
                .putExtra("card_qr_code", "卡7").putExtra("code_type", 2);
        CoinCodeActivity bar = Robolectric.buildActivity(CoinCodeActivity.class, intent).setup().get();
        assertEquals("卡7", ((TextView) bar.findViewById(R.id.tv_txm_code)).getText().toString());
        // The image view is still added, but its drawable holds no bitmap.
        assertNull(((BitmapDrawable) ((ImageView) ((LinearLayout) bar.findViewById(R.id.ll_code)).getChildAt(0)).getDrawable()).getBitmap());
    }

    @Test
    public void qrCodeLogoIsDrawnInTheMiddle() throws Exception {
        Bitmap logo = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        logo.eraseColor(Color.RED);
        // Draws a 100×100 red logo on a 500×500 code. The centre pixel (250, 250) must be the
        // logo's red rather than a black code module, so the logo sits over the middle.
        assertEquals(Color.RED, BarcodeUtil.createColorQrCode(logo, "COINQR", 500, 500, Color.BLACK).getPixel(250, 250));
    }
}

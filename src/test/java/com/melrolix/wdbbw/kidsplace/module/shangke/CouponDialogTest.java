/*
 * Opens CouponAboutActivity with type "ac7", which claims a coupon via smlq1001 and shows a
 * CouponDialog under the tag "couponDialog". The first test checks that the dialog shows the
 * server's message and that its OK button opens the coupon URL and finishes the activity. The
 * second checks that the dialog is restored after the activity is recreated.
 */
package com.melrolix.wdbbw.kidsplace.module.shangke;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.melrolix.wdbbw.kidsplace.LocalServer;
import com.melrolix.wdbbw.kidsplace.module.basic.ui.CouponAboutActivity;
import com.melrolix.wdbbw.kidsplace.module.web.X5WebActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

/** A claimed coupon's popup: the server's message, and "view" opens the coupon page and closes the screen. */
@RunWith(RobolectricTestRunner.class)
public class CouponDialogTest {
    @Rule
    public LocalServer server = new LocalServer();

    @Test
    public void showsTheClaimMessageAndOpensTheCouponPage() throws Exception {
        // The dialog text comes from data.message; meta.message is empty.
        server.respond("smlq1001", "{\"meta\":{\"code\":\"200\",\"message\":\"\",\"time\":\"\",\"success\":\"true\"},\"data\":"
                + "{\"couponUrl\":\"https://app.company.example/coupons.html\",\"code\":\"200\",\"message\":\"Coupon claimed\"}}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CouponAboutActivity.class).putExtra("type", "ac7");
        CouponAboutActivity activity = Robolectric.buildActivity(CouponAboutActivity.class, intent).setup().get();

        // The dialog only appears after the answer is handled, so the loop polls the fragment
        // manager by tag for up to about 5 seconds.
        CouponDialog dialog = null;
        for (int i = 0; i < 200 && dialog == null; i++) {
            Thread.sleep(25);
            ShadowLooper.idleMainLooper();
            dialog = (CouponDialog) activity.getSupportFragmentManager().findFragmentByTag("couponDialog");
        }
        // The type extra is sent in the claim request.
        assertTrue(server.request("smlq1001").getBody().readUtf8().contains("ac7"));
        assertEquals("Coupon claimed", dialog.textView.getText().toString());
        assertEquals(View.VISIBLE, dialog.tv_ok.getVisibility());

        dialog.tv_ok.performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(X5WebActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("https://app.company.example/coupons.html", next.getStringExtra("entranceURL"));
        // Opening the coupon page also finishes the activity.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void theShownPopupComesBackAfterARotation() throws Exception {
        server.respond("smlq1001", "{\"meta\":{\"code\":\"200\",\"message\":\"\",\"time\":\"\",\"success\":\"true\"},\"data\":"
                + "{\"couponUrl\":\"https://app.company.example/coupons.html\",\"code\":\"200\",\"message\":\"Coupon claimed\"}}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CouponAboutActivity.class).putExtra("type", "ac7");
        ActivityController<CouponAboutActivity> c = Robolectric.buildActivity(CouponAboutActivity.class, intent).setup();
        // Waits until the dialog is on screen before rotating.
        for (int i = 0; i < 200 && c.get().getSupportFragmentManager().findFragmentByTag("couponDialog") == null; i++) {
            Thread.sleep(25);
            ShadowLooper.idleMainLooper();
        }
        // recreate destroys and rebuilds the activity. The check runs at once with no further
        // looping, so the dialog must come back from the saved fragment state.
        c.recreate();
        assertTrue(c.get().getSupportFragmentManager().findFragmentByTag("couponDialog") instanceof CouponDialog);
    }
}

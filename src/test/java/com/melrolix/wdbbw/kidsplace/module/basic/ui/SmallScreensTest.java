/*
 * Robolectric tests of four small screens, each built on its own and driven only through Intents,
 * clicks and dialogs. The scan screen hands a scanned link to the web screen. The agreement list
 * opens the privacy page. The environment switch stores the chosen environment and restarts
 * MainActivity. The coupon screen claims a coupon through smlq1001 and shows CouponDialog.
 */
package com.melrolix.wdbbw.kidsplace.module.basic.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.google.zxing.client.android.CaptureActivity;
import com.melrolix.wdbbw.kidsplace.LocalServer;
import com.melrolix.wdbbw.kidsplace.R;
import com.melrolix.wdbbw.kidsplace.global.App;
import com.melrolix.wdbbw.kidsplace.global.URL.URLEnvironmentConfig;
import com.melrolix.wdbbw.kidsplace.global.URL.URLManager;
import com.melrolix.wdbbw.kidsplace.module.shangke.CouponDialog;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/** Scan, agreements and the environment switch, each from its own screen. */
@RunWith(RobolectricTestRunner.class)
public class SmallScreensTest {
    @Rule
    public LocalServer server = new LocalServer();

    @Before
    public void consentGiven() {
        App.sdkManager.initSdks();
    }

    @Test
    public void scannedLinkOpensInTheWebScreen() {
        ActivityController<ScanActivity> controller = Robolectric.buildActivity(ScanActivity.class).setup();
        ShadowActivity scan = Shadows.shadowOf(controller.get());
        // ScanActivity starts CaptureActivity for a result as soon as it is set up, so the intent
        // is already recorded before any click.
        Intent capture = scan.getNextStartedActivityForResult().intent;
        assertEquals(CaptureActivity.class.getName(), capture.getComponent().getClassName());
        // The scanned text is delivered as the scanresult extra of an OK result, as
        // CaptureActivity would return it.
        scan.receiveResult(capture, Activity.RESULT_OK, new Intent().putExtra("scanresult", "https://app.company.example/s/1"));
        // The scanned link is passed on unchanged as entranceURL, and the scan screen then
        // finishes itself.
        assertEquals("https://app.company.example/s/1", scan.getNextStartedActivity().getStringExtra("entranceURL"));
        assertTrue(controller.get().isFinishing());
    }

    @Test
    public void agreementOpensThePrivacyPage() {
        XieyiListActivity activity = Robolectric.buildActivity(XieyiListActivity.class).setup().get();
        // The privacy entry opens the web screen with URL_H5_Yinsizhengce as entranceURL.
        activity.findViewById(R.id.xieyilist_txt_yinsi).performClick();
        assertEquals(URLManager.URL_H5_Yinsizhengce, Shadows.shadowOf(activity).getNextStartedActivity().getStringExtra("entranceURL"));
    }

    @Test
    public void confirmedSwitchStoresTheEnvironmentAndRestartsMain() {
        CutEnvironmentActivity activity = Robolectric.buildActivity(CutEnvironmentActivity.class).setup().get();
        activity.findViewById(R.id.ll_development).performClick();
        // Choosing the development row only asks; the switch happens on the dialog's OK button.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_custom_changeOK).performClick();
        // The choice is kept in shared preferences under switch_environment_bbw.
        assertEquals(URLEnvironmentConfig.DevelopmentEnvironment, App.getSharePreference().getString("switch_environment_bbw"));
        Intent main = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        // MainActivity is restarted with isExitApp set to true.
        assertTrue(main.getBooleanExtra("isExitApp", false));
    }

    @Test
    public void scannedCouponCodeIsClaimedAndShown() throws Exception {
        // The claim reply carries the couponUrl that the dialog shows.
        server.respond("smlq1001", LoginActivityTest.OK + "{\"couponUrl\":\"https://app.company.example/c/1\",\"code\":\"200\",\"message\":\"领取成功\"}}");
        // The type extra carries the activity id that is sent as acId in the claim request.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CouponAboutActivity.class).putExtra("type", "AC9");
        CouponAboutActivity activity = Robolectric.buildActivity(CouponAboutActivity.class, intent).setup().get();
        assertTrue(LoginActivityTest.data(server, "smlq1001").contains("\"acId\":\"AC9\""));
        // The dialog is added only after the reply is handled, so it is awaited by its fragment
        // tag couponDialog.
        LoginActivityTest.waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag("couponDialog") != null);
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag("couponDialog") instanceof CouponDialog);
    }
}

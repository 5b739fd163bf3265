/*
 * Checks the bridge actions that hand work to outside apps: map navigation, sharing a mini
 * program, and payment. Each test sends one action through Page.exec and then reads the activity's
 * started intent, a ShareSDK platform listener, or the last toast and page reply. No outside app
 * is installed under Robolectric, so each test checks only the hand-off itself.
 */
package com.melrolix.wdbbw.kidsplace.module.web.js.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;

import java.util.HashMap;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The page hands work to other apps: map navigation, mini-program sharing, payment. */
@RunWith(RobolectricTestRunner.class)
public class OutsideAppsPluginsTest {

    @Test
    public void mapNavOpensTheMapAppWithTheDestination() {
        Page page = new Page();

        // Latitude and longitude arrive as strings and are copied into the URI as written.
        page.exec("mapNav", "{\"destinationName\":\"Park\",\"destinationLat\":\"39.9\",\"destinationLon\":\"116.4\"}");

        Intent nav = shadowOf(page.activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, nav.getAction());
        String uri = nav.getDataString();
        // The destination leaves as a VIEW intent on the map app's route scheme, with dlat, dlon
        // and dname taken from the page's fields.
        assertTrue(uri, uri.startsWith("androidamap://route?") && uri.contains("dlat=39.9")
                && uri.contains("dlon=116.4") && uri.contains("dname=Park"));
    }

    @Test
    public void miniShareSharesToWechat() {
        Page page = new Page();
        final AtomicReference<Platform> shared = new AtomicReference<>();
        // The listener records the platform on completion, error or cancel alike. The assertion
        // therefore checks only that the share was sent to the Wechat platform, not how it ended.
        ShareSDK.getPlatform(Wechat.NAME).setPlatformActionListener(new PlatformActionListener() {
            public void onComplete(Platform platform, int action, HashMap<String, Object> result) { shared.set(platform); }
            public void onError(Platform platform, int action, Throwable error) { shared.set(platform); }
            public void onCancel(Platform platform, int action) { shared.set(platform); }
        });

        page.exec("miniShare", "{\"shareTitle\":\"T\",\"miniProgramId\":\"gh_1\",\"miniProgramPath\":\"p\",\"miniProgramType\":\"0\"}");

        assertEquals(Wechat.NAME, shared.get().getName());
    }

    @Test
    public void nativePayWithoutWechatSaysSoAndNothingAnswersPaid() {
        Page page = new Page();

        // orderInfo is a JSON string nested inside the parameter, hence its escaped quotes.
        // paytype AppWeiXin picks the Wechat payment path.
        page.exec("nativePay", "{\"paytype\":\"AppWeiXin\",\"payid\":\"p1\",\"orderInfo\":\"{\\\"prepayid\\\":\\\"x\\\"}\"}");

        // The toast text is the message the app shows when the Wechat client is missing.
        assertEquals("未安装微信客户端，无法进行微信支付", ShadowToast.getTextOfLatestToast());
        // String.valueOf turns a missing reply into "null", so the check still runs when no script
        // was loaded at all.
        assertFalse(String.valueOf(page.reply()).contains("payBackResaultAction"));
    }
}

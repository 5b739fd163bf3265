/*
 * Opens a web page on a pay URL, has its JS bridge start a WeChat pay, then feeds
 * WXPayEntryActivity two answers. An auth answer must leave the page and the entry activity as
 * they were; a pay answer with errCode 0 must make the page run its pay-back event and close the
 * entry.
 */
package com.melrolix.wdbbw.kidsplace.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.melrolix.wdbbw.kidsplace.module.web.X5WebActivity;
import com.melrolix.wdbbw.kidsplace.module.web.X5WebFragment;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWebView;

/** The WeChat pay answer: it tells the paying web page that the payment ended, with nothing that says paid. */
@RunWith(RobolectricTestRunner.class)
public class WXPayEntryActivityTest {
    @Test
    public void payAnswerTellsThePayingPageOnlyThatThePaymentEnded() {
        X5WebFragment page = Robolectric.buildActivity(X5WebActivity.class,
                new Intent().putExtra("entranceURL", "https://app.company.example/h5/pay.html")).setup().get().fragment;
        ShadowLooper.idleMainLooper();
        // The bridge takes one JSON action; nativePay with paytype AppWeiXin picks the WeChat
        // route, so the later pay answer comes back to this page.
        page.new YHXXJSInterface(page.x5WebView, page).exec("{\"action\":\"nativePay\",\"actionCallBackId\":\"cb1\","
                + "\"parameter\":{\"paytype\":\"AppWeiXin\",\"payid\":\"p1\",\"orderInfo\":\"{}\"}}");
        // Lets the work the bridge posted to the main looper run before the page's URL is read.
        ShadowLooper.idleMainLooper();
        ShadowWebView web = shadowOf((android.webkit.WebView) page.x5WebView.getView());
        // The URL before any answer, so the auth check below can tell that nothing new was loaded.
        String before = web.getLastLoadedUrl();
        WXPayEntryActivity entry = Robolectric.buildActivity(WXPayEntryActivity.class).setup().get();

        entry.onResp(new SendAuth.Resp());
        assertEquals(before, web.getLastLoadedUrl());
        assertFalse(entry.isFinishing());

        PayResp paid = new PayResp();
        paid.errCode = 0;
        entry.onResp(paid);
        assertEquals("javascript:YHXXJSInterface.execEventAction('payBackResaultAction','')", web.getLastLoadedUrl());
        assertTrue(entry.isFinishing());
    }
}

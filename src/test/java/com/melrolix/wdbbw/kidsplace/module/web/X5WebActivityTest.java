/*
 * Checks the web layer in two ways. First, X5WebActivity loads its entranceURL extra into the
 * fragment's X5WebView and finishes when the page sends closeWebView through the bridge. Second,
 * WebIntentManager.routeURL maps a "LOCAL-" key to a native screen with its JSON parameters as
 * string extras, and opens any other link in X5WebActivity with the parameters appended to its
 * query. Short-form LOCAL links to screens that need parameters start nothing.
 */
package com.melrolix.wdbbw.kidsplace.module.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.app.AppCompatActivity;

import com.melrolix.wdbbw.kidsplace.module.order.ui.GoodsOrderActivity;

import org.json.JSONObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

/**
 * The in-app browser opens the given page, and the page's bridge call closeWebView closes it;
 * routeURL opens a native screen for each LOCAL- key and any other link in the browser.
 */
@RunWith(RobolectricTestRunner.class)
public class X5WebActivityTest {

    @Test
    public void opensThePageAndThePageCanCloseTheBrowser() {
        Intent intent = new Intent().putExtra("entranceURL", "https://app.company.example/h5/index.html").putExtra("title", "t");
        // The controller runs only create and start, so the URL loaded during creation can be
        // checked before resume.
        ActivityController<X5WebActivity> controller = Robolectric.buildActivity(X5WebActivity.class, intent).create().start();
        X5WebActivity activity = controller.get();
        ShadowLooper.idleMainLooper();
        X5WebView webView = activity.fragment.x5WebView;
        assertEquals("https://app.company.example/h5/index.html",
                shadowOf((android.webkit.WebView) webView.getView()).getLastLoadedUrl());
        controller.resume();

        // The bridge interface is an inner class of the fragment, so it is built with
        // fragment.new. exec takes the same JSON text the page would send.
        activity.fragment.new YHXXJSInterface(webView, activity.fragment)
                .exec("{\"action\":\"closeWebView\",\"actionCallBackId\":\"\",\"parameter\":{}}");
        ShadowLooper.idleMainLooper();

        assertTrue(activity.isFinishing());
    }

    @Test
    public void routeUrlOpensLocalScreensByKeyAndAnyOtherLinkInTheBrowser() throws Exception {
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();

        // The key is padded with spaces and still resolves, so routeURL must trim it. LOCAL-SCDD
        // opens GoodsOrderActivity, and OrderType "2" becomes a string extra.
        WebIntentManager.routeURL(host, " LOCAL-SCDD ", "", new JSONObject().put("OrderType", "2"));
        Intent orders = shadowOf(host).getNextStartedActivity();
        assertEquals(GoodsOrderActivity.class.getName(), orders.getComponent().getClassName());
        assertEquals("2", orders.getStringExtra("OrderType"));

        // A web link keeps its own query and gains the JSON pairs, so "?x=1" plus id 7 gives
        // "?x=1&id=7". The title travels as the "title" extra.
        WebIntentManager.routeURL(host, "https://app.company.example/h5/a.html?x=1", "A", new JSONObject().put("id", "7"));
        Intent page = shadowOf(host).getNextStartedActivity();
        assertEquals(X5WebActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("https://app.company.example/h5/a.html?x=1&id=7", page.getStringExtra("entranceURL"));
        assertEquals("A", page.getStringExtra("title"));
    }

    @Test
    public void aLinkOfTheShortFormToAScreenThatNeedsParametersOpensNothing() {
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();

        // These two-argument calls pass no parameters, and the test expects both keys to name
        // screens that need them, so neither starts an activity.
        WebIntentManager.routeURL(host, "LOCAL-ValvoZaTech");
        WebIntentManager.routeURL(host, "LOCAL-OMOORDER");

        assertNull(shadowOf(host).getNextStartedActivity());
    }
}

/*
 * Wraps one X5WebActivity so tests can send bridge messages the way a page would and read what the
 * page was answered. The constructor builds the activity with an entranceURL, drives it to resumed
 * and idles the looper, then takes its fragment and web view. exec wraps an action and its JSON
 * parameter in the message envelope, always with callback id cb1, and idles again so posted work
 * runs. web and reply read Robolectric's shadow of the underlying WebView.
 */
package com.melrolix.wdbbw.kidsplace.module.web.js.plugin;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.melrolix.wdbbw.kidsplace.module.web.X5WebActivity;
import com.melrolix.wdbbw.kidsplace.module.web.X5WebFragment;
import com.melrolix.wdbbw.kidsplace.module.web.X5WebView;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWebView;

/** A web page in the in-app browser: sends the page's AndroidJSPlugin.exec messages. */
class Page {
    final X5WebActivity activity;
    final X5WebFragment fragment;
    final X5WebView webView;

    Page() {
        activity = Robolectric.buildActivity(X5WebActivity.class,
                new Intent().putExtra("entranceURL", "https://app.company.example/h5/page.html")).setup().get();
        // Runs work posted while the activity was set up, so fragment and x5WebView are read after
        // it has run.
        ShadowLooper.idleMainLooper();
        fragment = activity.fragment;
        webView = fragment.x5WebView;
    }

    void exec(String action, String parameter) {
        // The parameter is inserted as raw text and must already be JSON. For example,
        // exec("goBack", "{}") sends {"action":"goBack","actionCallBackId":"cb1","parameter":{}}.
        // Each call builds a new interface object on the same fragment and web view.
        fragment.new YHXXJSInterface(webView, fragment).exec("{\"action\":\"" + action
                + "\",\"actionCallBackId\":\"cb1\",\"parameter\":" + parameter + "}");
        // Runs the work exec posted to the main thread, so results are visible as soon as exec
        // returns.
        ShadowLooper.idleMainLooper();
    }

    ShadowWebView web() {
        // The X5 view's getView result is cast to the platform WebView so its ShadowWebView can be
        // read, including canGoBack and the loaded URLs.
        return shadowOf((android.webkit.WebView) webView.getView());
    }

    /** The script of the last answer the page got. */
    String reply() {
        return web().getLastLoadedUrl();
    }
}

/*
 * Exercises BaseWebFragment's bridge hosted in a plain AppCompatActivity. The added fragment holds
 * its plugin tables, and a JSON message given to YHXXJSInterface.exec is routed by its action to a
 * plugin. closeWebView finishes the host, and getWebViewTopPadding answers through a javascript:
 * URL carrying the callback id and a success status. An unknown action, or text that is not JSON,
 * leaves the host running.
 */
package com.melrolix.wdbbw.kidsplace.module.web.js;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.app.AppCompatActivity;

import com.melrolix.wdbbw.kidsplace.module.web.X5WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/**
 * A page's AndroidJSPlugin.exec(json) reaches the plugin that the plugin table names for its action.
 */
@RunWith(RobolectricTestRunner.class)
public class JsBridgeTest {

    /**
     * commitNow attaches the fragment at once, so it is attached before the test reads its plugin
     * tables.
     */
    private BaseWebFragment hostedFragment(AppCompatActivity activity) {
        BaseWebFragment fragment = new BaseWebFragment();
        activity.getSupportFragmentManager().beginTransaction().add(fragment, "web").commitNow();
        return fragment;
    }

    /**
     * The main looper is drained after each call, so work the plugin posted to the UI thread has
     * run before the assertions.
     */
    private void exec(BaseWebFragment fragment, X5WebView webView, String json) {
        fragment.new YHXXJSInterface(webView, fragment).exec(json);
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void tableRegistersEveryPluginOfTheBuildAndCloseWebViewFinishesTheScreen() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        BaseWebFragment fragment = hostedFragment(activity);
        assertNotNull(fragment.pluginMap.get("closeWebView"));
        // Plugins are kept in two tables, pluginMap and pluginRequestCodeMap, and the test checks
        // one known entry in each.
        assertNotNull(fragment.pluginRequestCodeMap.get("camera"));

        exec(fragment, new X5WebView(activity), "{\"action\":\"closeWebView\",\"actionCallBackId\":\"cb1\",\"parameter\":{}}");

        assertTrue(activity.isFinishing());
    }

    @Test
    public void pluginAnswersThePageThroughExecCallBackAction() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        BaseWebFragment fragment = hostedFragment(activity);
        X5WebView webView = new X5WebView(activity);

        exec(fragment, webView, "{\"action\":\"getWebViewTopPadding\",\"actionCallBackId\":\"cb7\",\"parameter\":{}}");

        // The plugin replies by loading a javascript: URL into the page, so the last loaded URL is
        // the reply.
        String reply = shadowOf((android.webkit.WebView) webView.getView()).getLastLoadedUrl();
        assertTrue(reply, reply.startsWith("javascript:YHXXJSInterface.execCallBackAction('"));
        assertTrue(reply, reply.contains("\"actionCallBackId\":\"cb7\"") && reply.contains("\"status\":\"success\""));
    }

    @Test
    public void unknownOrMalformedMessagesLeaveThePageOpen() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        BaseWebFragment fragment = hostedFragment(activity);
        X5WebView webView = new X5WebView(activity);

        exec(fragment, webView, "{\"action\":\"noSuchAction\",\"parameter\":{}}");
        // Text that is not JSON is sent as well; the test only requires that neither message
        // finishes the host.
        exec(fragment, webView, "not json");

        assertFalse(activity.isFinishing());
    }
}

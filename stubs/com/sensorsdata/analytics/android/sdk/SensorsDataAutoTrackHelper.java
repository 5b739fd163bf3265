// Stand-in for the Sensors SDK's older sdk.SensorsDataAutoTrackHelper, which the served 6.6.1
// modules no longer have: it hands each call on to the served autotrack.aop helper and to
// jsbridge.JSHookAop, which do the tracking.
package com.sensorsdata.analytics.android.sdk;

import android.content.DialogInterface;
import android.view.View;

import com.sensorsdata.analytics.android.sdk.jsbridge.JSHookAop;

import java.util.Map;

public class SensorsDataAutoTrackHelper {
    public static void trackViewOnClick(View view) {
        com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    public static void trackDialog(DialogInterface dialog, int which) {
        com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper.trackDialog(dialog, which);
    }

    public static void loadUrl2(View webView, String url) {
        JSHookAop.loadUrl(webView, url);
    }

    public static void loadUrl2(View webView, String url, Map<String, String> additionalHttpHeaders) {
        JSHookAop.loadUrl(webView, url, additionalHttpHeaders);
    }
}

/*
 * Base class for a native action that a page can ask for. Each subclass runs in exec with the
 * activity, the fragment, the web view, its request code and the raw message. It gets any activity
 * result back through onActivityResult. The static helpers send answers and events back into the
 * page by loading javascript: URLs that call YHXXJSInterface functions. Strings are escaped before
 * they go inside the single-quoted JavaScript arguments.
 */
package com.melrolix.wdbbw.kidsplace.module.web.js;

import android.content.Intent;
import android.support.v7.app.AppCompatActivity;

import com.tencent.smtt.sdk.WebView;

import org.json.JSONObject;

/**
 * A native action that a page asks for through AndroidJSPlugin.exec(json). BaseWebFragment finds
 * the plugin by the message's "action" in the table that JSInterfaceConfigParser reads.
 */
public abstract class YHXXJSPlugin {
    /**
     * The status text placed into the answer's parameter object.
     */
    public static final String STATUS_SUCCESS = "success";
    public static final String STATUS_FAIL = "fail";

    /**
     * config is the page's message as a string, and requestCode is the value the config table
     * gives for this plugin's action.
     */
    public abstract void exec(AppCompatActivity activityContext, BaseWebFragment webFragment, WebView wv, int requestCode, String config);

    /**
     * Gets the result of an activity the plugin started with its request code.
     */
    public abstract void onActivityResult(int requestCode, int resultCode, Intent data);

    /** Answers the message: {"actionCallBackId":id,"parameter":{"status":status,"data":data}}. */
    public static void callBack(WebView wv, JSONObject originConfigJO, String status, Object data) {
        try {
            JSONObject parameter = new JSONObject();
            parameter.put("status", status);
            parameter.put("data", data);
            JSONObject result = new JSONObject();
            // optString gives "" when the message has no callback id, so the answer is still sent,
            // with an empty id.
            result.put("actionCallBackId", originConfigJO.optString("actionCallBackId"));
            result.put("parameter", parameter);
            // The whole JSON answer goes in as one single-quoted JavaScript string, so it is
            // escaped first. Any failure is only logged.
            wv.loadUrl("javascript:YHXXJSInterface.execCallBackAction('" + toJsStringContent(result.toString()) + "')");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** Raises an event on the page: YHXXJSInterface.execEventAction(eventName, data). */
    public static void postEventToJS(WebView wv, String eventName, String data) {
        // A null view just drops the event. callBack has no such check.
        if (wv == null) {
            return;
        }
        wv.loadUrl("javascript:YHXXJSInterface.execEventAction('" + toJsStringContent(eventName) + "','"
                + toJsStringContent(data) + "')");
    }

    private static String toJsStringContent(String value) {
        return value.replace("\\", "\\\\").replace("'", "\\'")
                .replace("\n", "\\n").replace("\r", "\\r")
                .replace("\u2028", "\\u2028").replace("\u2029", "\\u2029")
                .replace("%", "\\u0025");
    }
}

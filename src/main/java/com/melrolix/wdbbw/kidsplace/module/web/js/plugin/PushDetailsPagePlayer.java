/*
 * Opens the course details screen from the web page. exec reads courseId, sourceType and page_id
 * from the parameter object and passes them to DetailsMainActivity.start, unless
 * ClickUtils.isFastClick reports a repeated tap.
 */
package com.melrolix.wdbbw.kidsplace.module.web.js.plugin;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.app.AppCompatActivity;

import com.melrolix.wdbbw.kidsplace.module.details.ui.activity.DetailsMainActivity;
import com.melrolix.wdbbw.kidsplace.module.web.js.BaseWebFragment;
import com.melrolix.wdbbw.kidsplace.module.web.js.YHXXJSPlugin;
import com.tencent.smtt.sdk.WebView;

import app.analytics.util.ClickUtils;
import app.analytics.util.LogUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class PushDetailsPagePlayer extends YHXXJSPlugin {

    public static final String TAG = "PushXMLYPlayer";


    public JSONObject originConfigJO;

    public String action;

    public String show;

    public Activity activityContext;
    public WebView wv;
    public int requestCode;


    public long lastClickTime;


    @Override
    public void exec(final AppCompatActivity activityContext, final BaseWebFragment mWebFragment, WebView wv, int requestCode, String configJson) {
        LogUtils.logErrorTag("lln", "config==" + configJson);
        try {
            this.activityContext = activityContext;
            this.wv = wv;
            this.requestCode = requestCode;
            originConfigJO = new JSONObject(configJson);

            action = originConfigJO.getString("action");
            JSONObject parameter = originConfigJO.getJSONObject("parameter");
            // optString yields empty strings for absent keys, so the details screen can be started
            // with empty ids.
            String courseId = parameter.optString("courseId");
            String sourceType = parameter.optString("sourceType");
            String pageId = parameter.optString("page_id");

            // When isFastClick returns true, the request is dropped without any reply to the page.
            if (!ClickUtils.isFastClick()) {
                DetailsMainActivity.start(activityContext, courseId, sourceType, pageId);
            }


        } catch (JSONException e) {
            // A missing action or parameter throws JSONException, which is only printed; nothing
            // opens.
            e.printStackTrace();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }


}

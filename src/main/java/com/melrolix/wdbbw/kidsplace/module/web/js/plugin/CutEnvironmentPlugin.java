/*
 * Opens the environment-switching screen when a web page asks for it. exec parses the config and
 * reads "action", then calls CutEnvironmentActivity.invoke only when
 * URLEnvironmentConfig.isForPublish() is false. In a publish build the call ends silently, with no
 * reply to the page. A config that fails to parse or lacks "action" is only printed.
 */
package com.melrolix.wdbbw.kidsplace.module.web.js.plugin;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;

import com.melrolix.wdbbw.kidsplace.global.URL.URLEnvironmentConfig;
import com.melrolix.wdbbw.kidsplace.module.basic.ui.CutEnvironmentActivity;
import com.melrolix.wdbbw.kidsplace.module.web.js.BaseWebFragment;
import com.melrolix.wdbbw.kidsplace.module.web.js.YHXXJSPlugin;
import com.tencent.smtt.sdk.WebView;

import org.json.JSONException;
import org.json.JSONObject;

public class CutEnvironmentPlugin extends YHXXJSPlugin {
    public String action;
    public Activity activityContext;
    public WebView wv;
    public int requestCode;
    public JSONObject originConfigJO;
    public static final String TAG = "PushXMLYPlayer";

    @Override
    public void exec(AppCompatActivity activityContext, BaseWebFragment fragment, WebView wv, int requestCode,String params) {
        Log.i("lln","切换环境config=="+params);
        try {
            this.activityContext = activityContext;
            this.wv = wv;
            this.requestCode = requestCode;
            originConfigJO = new JSONObject(params);
            // A missing "action" throws JSONException here, so the environment screen is not
            // opened even in a non-publish build.
            this.action = originConfigJO.getString("action");
            // 仅非正式发布环境允许切换环境
            if(!URLEnvironmentConfig.isForPublish()){
                // Started with the calling activity as context; no request code is used, which is
                // why onActivityResult below has nothing to handle.
                CutEnvironmentActivity.invoke(activityContext);
            }
        }catch (JSONException e){
            e.printStackTrace();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }


}

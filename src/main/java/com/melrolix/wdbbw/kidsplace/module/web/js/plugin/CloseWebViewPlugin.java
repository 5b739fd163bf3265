/*
 * Closes the hosting activity when a web page asks for it. exec parses the config and reads
 * "action" before finishing. On any exception it shows a centered toast with the exception
 * message, and the activity stays open.
 */
package com.melrolix.wdbbw.kidsplace.module.web.js.plugin;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.app.AppCompatActivity;

import com.melrolix.wdbbw.kidsplace.global.CustomToastManager;
import com.melrolix.wdbbw.kidsplace.module.web.js.BaseWebFragment;
import com.melrolix.wdbbw.kidsplace.module.web.js.YHXXJSPlugin;
import com.tencent.smtt.sdk.WebView;

import org.json.JSONObject;

public class CloseWebViewPlugin extends YHXXJSPlugin {
    public String action;
    public Activity activityContext;
    public WebView wv;
    public int requestCode;
    public JSONObject originConfigJO;

    @Override
    public void exec(AppCompatActivity activityContext, BaseWebFragment webContext, WebView wv, int requestCode, String configStr) {
        try {
            this.activityContext = activityContext;
            this.wv = wv;
            this.requestCode = requestCode;
            originConfigJO = new JSONObject(configStr);
            // getString throws if "action" is absent, so a config without it shows the toast
            // instead of closing the page.
            this.action = originConfigJO.getString("action");
            activityContext.finish();
        } catch (Exception e) {
            e.printStackTrace();
            // The message carries a fixed prefix plus e.getMessage(), so the failing JSON reason
            // is visible on screen.
            CustomToastManager.showCenterOnlyTextToast(activityContext,"Native接口层异常："+e.getMessage());
        }
    }

    /**
     * Nothing is started for a result, so this stays empty.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

}

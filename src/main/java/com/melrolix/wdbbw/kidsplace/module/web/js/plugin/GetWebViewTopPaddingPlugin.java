/*
 * Tells the page how tall the status bar is. The height from ClickUtils.getStatusBarHeight is
 * converted with px2dp and sent back as a success callback whose payload is the number as a
 * string, not a JSON object.
 */
package com.melrolix.wdbbw.kidsplace.module.web.js.plugin;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.app.AppCompatActivity;

import com.melrolix.wdbbw.kidsplace.global.CustomToastManager;
import com.melrolix.wdbbw.kidsplace.module.web.js.BaseWebFragment;
import com.melrolix.wdbbw.kidsplace.module.web.js.YHXXJSPlugin;
import com.tencent.smtt.sdk.WebView;

import app.analytics.util.ClickUtils;

import org.json.JSONObject;

public class GetWebViewTopPaddingPlugin extends YHXXJSPlugin {
    public Activity activityContext;
    public WebView wv;
    public int requestCode;
    public String action;//访问动作
    public JSONObject originConfigJO; //所有数据配置信息

    @Override
    public void exec(AppCompatActivity activityContext, BaseWebFragment baseFragment, WebView wv, int requestCode, String config) {
        try {
            this.activityContext = activityContext;
            this.wv = wv;
            this.requestCode = requestCode;
            this.originConfigJO = new JSONObject(config);
            this.action = this.originConfigJO.getString("action");
            int statusBarHeight = ClickUtils.getStatusBarHeight(activityContext);
            int padding = ClickUtils.px2dp(activityContext, statusBarHeight);
            // The padding travels as a string built by String.valueOf, so a page reading it has to
            // parse it as a number.
            callBack(this.wv,this.originConfigJO,STATUS_SUCCESS,String.valueOf(padding));
        } catch (Exception e) {
            e.printStackTrace();
            // Failures, including a bad config, only show a toast with the exception message; no
            // failure callback reaches the page.
            CustomToastManager.showCenterOnlyTextToast(activityContext, "Native接口层异常："+e.getMessage());
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }
}

/*
 * Shows or hides the hosting fragment's loading animation on a page's request. "parameter.show" is
 * read as a string and passed as a boolean to showLoadingByJS when the fragment is an
 * X5WebFragment. No callback is sent to the page.
 */
package com.melrolix.wdbbw.kidsplace.module.web.js.plugin;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;

import com.melrolix.wdbbw.kidsplace.global.CustomToastManager;
import com.melrolix.wdbbw.kidsplace.module.web.X5WebFragment;
import com.melrolix.wdbbw.kidsplace.module.web.js.BaseWebFragment;
import com.melrolix.wdbbw.kidsplace.module.web.js.YHXXJSPlugin;
import com.tencent.smtt.sdk.WebView;

import org.json.JSONObject;

public class LoadingPlugin extends YHXXJSPlugin {
    public Activity activityContext;
    public WebView wv;
    public int requestCode;
    public String action;//访问动作
    public JSONObject originConfigJO; //所有数据配置信息
    public String show;
    @Override
    public void exec(AppCompatActivity activityContext, BaseWebFragment baseFragment, WebView wv, int requestCode, String config) {
        Log.i("WebPlugin","loading=="+config);
        try {
            this.activityContext = activityContext;
            this.wv = wv;
            this.requestCode = requestCode;
            this.originConfigJO = new JSONObject(config);
            this.action = this.originConfigJO.getString("action");
            JSONObject jsonParameter =originConfigJO.getJSONObject("parameter");
            // getString throws when "show" is absent, so the request ends in the toast below
            // instead of changing the animation.
            show = jsonParameter.getString("show");
            // Only the exact text "true" shows the animation; "false", "TRUE", "1" or any other
            // text hides it.
            if ("true".equals(show)){//开启加载动画
                // When the fragment is null or not an X5WebFragment, neither branch does anything.
                if (baseFragment!=null&& baseFragment instanceof X5WebFragment){
                    ((X5WebFragment)baseFragment).showLoadingByJS(true);
                }
            }else {//关闭加载动画
                if (baseFragment!=null&& baseFragment instanceof X5WebFragment){
                    ((X5WebFragment)baseFragment).showLoadingByJS(false);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            CustomToastManager.showCenterOnlyTextToast(activityContext, "Native接口层异常："+e.getMessage());
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }
}

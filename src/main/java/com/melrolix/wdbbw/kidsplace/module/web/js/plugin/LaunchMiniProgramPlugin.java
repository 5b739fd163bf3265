/*
 * Opens a mini program from a page request. userName, path and miniProgramType are read from
 * "parameter", packed into a WXLaunchMiniProgram.Req and handed to the API object from
 * App.getWXAPI. Nothing is sent back to the page, whether or not the launch request goes out.
 */
package com.melrolix.wdbbw.kidsplace.module.web.js.plugin;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;

import com.melrolix.wdbbw.kidsplace.global.App;
import com.melrolix.wdbbw.kidsplace.module.web.js.BaseWebFragment;
import com.melrolix.wdbbw.kidsplace.module.web.js.YHXXJSPlugin;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.smtt.sdk.WebView;

import org.json.JSONException;
import org.json.JSONObject;

public class LaunchMiniProgramPlugin extends YHXXJSPlugin {
    public Activity activityContext;
    public WebView wv;
    public int requestCode;
    public String action;//访问动作
    public JSONObject originConfigJO; //所有数据配置信息
    public static final String TAG = "ChooseAddressPlugin";

    @Override
    public void exec(AppCompatActivity activityContext, BaseWebFragment baseFragment, WebView wv, int requestCode, String config) {
        Log.i("WebPlugin","h5选择地址=="+config);
        try {
            this.activityContext = activityContext;
            this.wv = wv;
            this.requestCode = requestCode;
            this.originConfigJO = new JSONObject(config);
            this.action = this.originConfigJO.getString("action");
            JSONObject jsonParameter = originConfigJO.getJSONObject("parameter");
            if (jsonParameter!=null){
                String userName = jsonParameter.optString("userName");
                String path = jsonParameter.optString("path");
                String miniProgramType = jsonParameter.optString("miniProgramType");
                // optString gives an empty string for missing keys, so any missing or empty field
                // ends the request silently.
                if (TextUtils.isEmpty(userName)||TextUtils.isEmpty(path)||TextUtils.isEmpty(miniProgramType)){
                    return;
                }
                WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
                req.userName = userName; // 填小程序原始id
                req.path = path;                  //拉起小程序页面的可带参路径
                // miniProgramType must be numeric text. A value such as "abc" throws
                // NumberFormatException, which the JSONException catch below does not handle, so
                // it propagates out of exec.
                req.miniprogramType = Integer.parseInt(miniProgramType);// 可选打开 开发版，体验版和正式版
                App.getWXAPI().sendReq(req);
            }
        } catch (JSONException e) {
            // Catches a bad config or a missing "parameter" object and only prints it.
            e.printStackTrace();
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }
}

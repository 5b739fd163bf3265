/*
 * Logs the user in for a page and returns the session. exec reads optional invite ids, drops calls
 * that come within a second of the last accepted one, and starts OneKeyLoginManager's one-key
 * flow. On LOGIN_SUCCESS the session payload goes straight back through callBack. On SWITCH_LOGIN
 * a LoginActivity is started for result, and onActivityResult later builds the same payload. On
 * both paths, when no login is in place, the WebView steps back or the activity finishes instead
 * of a failure being sent. onActivityResult relies on the wv, originConfigJO and activityContext
 * fields stored by the latest exec.
 */
package com.melrolix.wdbbw.kidsplace.module.web.js.plugin;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;

import com.melrolix.wdbbw.kidsplace.global.URL.URLManager;
import com.melrolix.wdbbw.kidsplace.module.basic.manager.LoginManager;
import com.melrolix.wdbbw.kidsplace.module.basic.ui.LoginActivity;
import com.melrolix.wdbbw.kidsplace.module.onekeylogin.OneKeyLoginManager;
import com.melrolix.wdbbw.kidsplace.module.web.js.BaseWebFragment;
import com.melrolix.wdbbw.kidsplace.module.web.js.YHXXJSPlugin;
import com.tencent.smtt.sdk.WebView;

import app.analytics.util.DeviceHelper;

import org.json.JSONObject;

public class LoginPlugin extends YHXXJSPlugin {
    public Activity activityContext;
    public WebView wv;
    public int requestCode;
    public String action;//访问动作
    public JSONObject originConfigJO; //所有数据配置信息
    /**
     * Time in milliseconds of the last accepted call; it starts at 0, so the first call is
     * accepted.
     */
    public long lastClickTime;
    public String inviteChannelId;
    public String inviteActivityId;
    public String show;
    @Override
    public void exec(AppCompatActivity activityContext, BaseWebFragment baseFragment, WebView wv, int requestCode, String config) {
        Log.i("WebPlugin","config=="+config);
        try {
            this.activityContext = activityContext;
            this.wv = wv;
            this.requestCode = requestCode;
            this.originConfigJO = new JSONObject(config);
            this.action = this.originConfigJO.getString("action");
            // optJSONObject returns null for a missing or non-object "parameter"; replacing it
            // with an empty object lets both invite ids default to empty strings.
            JSONObject jsonParameter = originConfigJO.optJSONObject("parameter");
            if (jsonParameter == null) jsonParameter = new JSONObject();
            inviteChannelId = jsonParameter.optString("inviteChannelId");
            inviteActivityId = jsonParameter.optString("inviteActivityId");
            if(isFastDoubleClick()){
                return;
            }
            OneKeyLoginManager.getInstance().oneKeyLogin(activityContext, new OneKeyLoginManager.OnOneKeyLoginResult() {
                @Override
                public void onResult(int code) {
                    // Codes other than these two are ignored here, leaving the page without a
                    // callback.
                    if (code == SWITCH_LOGIN){
                        Intent intent = new Intent(activityContext, LoginActivity.class);
                        intent.putExtra("inviteChannelId",inviteChannelId);
                        intent.putExtra("inviteActivityId",inviteActivityId);
                        // The invite ids travel as extras to the login screen, and the request
                        // code is the one exec received.
                        activityContext.startActivityForResult(intent, requestCode);
                    }else if (code == LOGIN_SUCCESS){
                        try {
                            if (LoginManager.isLogined()) {
                                JSONObject data = new JSONObject();
                                data.put("AccessToken", LoginManager.getAccessToken());
                                data.put("memberId", LoginManager.getMemberId());
                                data.put("cliver", URLManager.getClientVersion());
                                data.put("devid", DeviceHelper.getDeviceId());
                                data.put("account", LoginManager.getMobile());
                                callBack(wv, originConfigJO, STATUS_SUCCESS, data);
                            } else {
                                // Thrown only to reach the catch below, which shares the
                                // back-or-finish path with real errors.
                                throw new RuntimeException("登录失败");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            if (wv.canGoBack()) {
                                wv.goBack();
                            } else {
                                activityContext.finish();
                            }
                        }
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    public boolean isFastDoubleClick() {
        long time = System.currentTimeMillis();
        long timeDistance = time - lastClickTime;
        // Example: an accepted call at 5000 ms and another at 5800 ms give a distance of 800, so
        // the second is dropped and lastClickTime stays 5000. A call at 6100 ms then gives 1100
        // and is accepted. A negative distance, from a clock set back, is also accepted.
        if (0 <= timeDistance && timeDistance <= 1000) {
            return true;
        }
        lastClickTime = time;
        return false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // resultCode and data are not examined; the outcome depends only on LoginManager.isLogined
        // at this moment.
        try {
            if (LoginManager.isLogined()) {
                JSONObject data1 = new JSONObject();
                data1.put("AccessToken", LoginManager.getAccessToken());
                data1.put("memberId", LoginManager.getMemberId());
                data1.put("cliver", URLManager.getClientVersion());
                data1.put("devid", DeviceHelper.getDeviceId());
                data1.put("account", LoginManager.getMobile());
                callBack(wv, originConfigJO, STATUS_SUCCESS, data1);
            } else {
                throw new RuntimeException("登录失败");
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (wv.canGoBack()) {
                wv.goBack();
            } else {
                activityContext.finish();
            }
        }
    }
}

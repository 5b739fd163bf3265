/*
 * Opens another page on request from the web page by passing the whole parameter object to
 * RouterUrlManager.pushJump, and can close the current activity afterwards. Any exception is
 * caught and shown as a toast carrying its message.
 */
package com.melrolix.wdbbw.kidsplace.module.web.js.plugin;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;

import com.melrolix.wdbbw.kidsplace.global.CustomToastManager;
import com.melrolix.wdbbw.kidsplace.module.basic.manager.route.RouterUrlManager;
import com.melrolix.wdbbw.kidsplace.module.web.js.BaseWebFragment;
import com.melrolix.wdbbw.kidsplace.module.web.js.YHXXJSPlugin;
import com.tencent.smtt.sdk.WebView;

import org.json.JSONObject;

import org.apache.commons.lang3.StringEscapeUtils;

public class OpenNewWindowPlugin extends YHXXJSPlugin {


    public JSONObject originConfigJO;

    public String action;


    public Activity activityContext;
    public WebView wv;
    public int requestCode;
    public String url;


    @Override
    public void exec(final AppCompatActivity activityContext, final BaseWebFragment mWebFragment, WebView wv, int requestCode, String configJson) {
        Log.i("lln", "OpenNewWindowPlugin_config==" + configJson);
        try {
            this.activityContext = activityContext;
            this.wv = wv;
            this.requestCode = requestCode;
            originConfigJO = new JSONObject(configJson);
            action = originConfigJO.getString("action");
            JSONObject parameter = originConfigJO.getJSONObject("parameter");
            // getString throws when url is missing, so a call without url opens nothing and ends
            // in the toast.
            url = parameter.getString("url");
            String isNeedClose = parameter.optString("isNeedClose");
            JSONObject webParams = parameter.optJSONObject("data");
            // The full parameter object is serialized, not just url. Java escape sequences in that
            // text are turned back into characters before routing.
            String userParams = parameter.toString();
            userParams = StringEscapeUtils.unescapeJava(userParams);
            RouterUrlManager mRouterUrlManager = new RouterUrlManager(activityContext);
            mRouterUrlManager.pushJump(userParams);
            // Only the exact string YES closes the activity, and only after pushJump has run, so
            // the new screen is requested first.
            if ("YES".equals(isNeedClose)) {
                activityContext.finish();
            }
        } catch (Exception e) { //捕捉任意错误，防止崩溃
            e.printStackTrace();
            CustomToastManager.showCenterOnlyTextToast(activityContext, "Native接口层异常：" + e.getMessage());
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }


}

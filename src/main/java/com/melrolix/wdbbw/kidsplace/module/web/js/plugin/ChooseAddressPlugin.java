/*
 * Returns an address picked in a web page to the screen that opened it: exec reads "addressId"
 * from the config's "parameter" object, puts it in an "addressId" extra, sets RESULT_OK and
 * finishes the hosting activity. A config that fails to parse, or lacks "action" or "parameter",
 * is only printed, and the activity stays open.
 */
package com.melrolix.wdbbw.kidsplace.module.web.js.plugin;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;

import com.melrolix.wdbbw.kidsplace.module.web.js.BaseWebFragment;
import com.melrolix.wdbbw.kidsplace.module.web.js.YHXXJSPlugin;
import com.tencent.smtt.sdk.WebView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Description:H5选择地址后将addressId回传给上一页面
 */
public class ChooseAddressPlugin extends YHXXJSPlugin {
    public String action;
    public Activity activityContext;
    public WebView wv;
    public int requestCode;
    public JSONObject originConfigJO;
    public static final String TAG = "BuriedPointPlugin";

    @Override
    public void exec(AppCompatActivity activityContext, BaseWebFragment webContext, WebView wv, int requestCode, String configStr) {
        Log.i("lln", "h5选择地址==" + configStr);
        try {
            this.activityContext = activityContext;
            this.wv = wv;
            this.requestCode = requestCode;
            originConfigJO = new JSONObject(configStr);
            this.action = originConfigJO.getString("action");
            JSONObject parameterJO = originConfigJO.getJSONObject("parameter");

            if (parameterJO != null) {
                // optString gives "" when the page sends no "addressId", so the caller still gets
                // RESULT_OK with an empty id.
                String addressId = parameterJO.optString("addressId");
                Intent intent = new Intent();
                intent.putExtra("addressId",addressId);
                // setResult is called before finish so the result is attached when the activity
                // closes and is delivered to the caller.
                activityContext.setResult(Activity.RESULT_OK,intent);

                activityContext.finish();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }
}

/*
 * Answers a web page's request for the course SDK's device id. exec parses the JSON config and
 * reads its action. It reads the id from the AiCourseContext singleton and reports back through
 * callBack. A non-empty id returns success with the id under "maxen_deviceid". An empty id returns
 * failure with an empty object. If the config cannot be parsed or has no "action", the exception
 * is only printed and no callback reaches the page. The public fields keep only the most recent
 * call's values.
 */
package com.melrolix.wdbbw.kidsplace.module.web.js.plugin;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;

import cn.obvevo.aicourse.context.AiCourseContext;

import com.melrolix.wdbbw.kidsplace.module.web.js.BaseWebFragment;
import com.melrolix.wdbbw.kidsplace.module.web.js.YHXXJSPlugin;
import com.tencent.smtt.sdk.WebView;

import org.json.JSONObject;

public class GetMaxenDeviceIdPlugin extends YHXXJSPlugin {
    public JSONObject originConfigJO;
    public WebView wv;
    public int requestCode;
    public Activity activityContext;
    public String action;

    @Override
    public void exec(AppCompatActivity context,BaseWebFragment baseWebFragment, WebView wv, int requestCode, String config) {
        Log.i("lln","maxen_device_config=="+config);

        try {
            this.activityContext = context;
            this.wv = wv;
            this.requestCode = requestCode;
            originConfigJO = new JSONObject(config);
            action = originConfigJO.getString("action");

            JSONObject resultJson = new JSONObject();
            String maxenDeviceId = AiCourseContext.getInstance().getDeviceId();
            Log.i("lln","迈格森设备id=="+maxenDeviceId);
            // TextUtils.isEmpty treats both null and "" as missing, so either one leads to the
            // failure callback.
            if(!TextUtils.isEmpty(maxenDeviceId)){
                resultJson.put("maxen_deviceid",maxenDeviceId);
                callBack(this.wv,originConfigJO,STATUS_SUCCESS,resultJson);
            }else {
                callBack(this.wv,originConfigJO,STATUS_FAIL,resultJson);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Left empty because exec starts no activity and so never waits for a result.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }
}

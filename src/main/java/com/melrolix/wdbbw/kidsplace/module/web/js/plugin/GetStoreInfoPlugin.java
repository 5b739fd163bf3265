/*
 * Answers a page's request for the selected store. The "parameter.storeType" value picks one of
 * two pairs of preference keys, and the stored id and name go back as a success payload with
 * storeId and storeName.
 */
package com.melrolix.wdbbw.kidsplace.module.web.js.plugin;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;

import com.melrolix.wdbbw.kidsplace.global.App;
import com.melrolix.wdbbw.kidsplace.module.web.js.BaseWebFragment;
import com.melrolix.wdbbw.kidsplace.module.web.js.YHXXJSPlugin;
import com.tencent.smtt.sdk.WebView;

import org.json.JSONException;
import org.json.JSONObject;

public class GetStoreInfoPlugin extends YHXXJSPlugin {
    public Activity activityContext;
    /**
     * Static, so every instance of this plugin shares one WebView reference, and each exec
     * replaces it.
     */
    public static WebView wv;
    public int requestCode;
    public String action;//访问动作
    public JSONObject originConfigJO; //所有数据配置信息
    @Override
    public void exec(AppCompatActivity activityContext, BaseWebFragment baseFragment, WebView wv, int requestCode, String config) {
        Log.i("WebPlugin","门店config=="+config);
        try {
            this.activityContext = activityContext;
            this.wv = wv;
            this.requestCode = requestCode;
            this.originConfigJO = new JSONObject(config);
            this.action = this.originConfigJO.getString("action");
            // A missing "parameter" object throws JSONException, which the catch below only
            // prints, so the page gets no callback.
            JSONObject jsonParameter = originConfigJO.getJSONObject("parameter");
            // optString yields an empty string for a missing key, so equals below never meets
            // null. Any value other than "1" or "2" falls through both branches and sends no
            // callback.
            String storeType = jsonParameter.optString("storeType");
            if (storeType.equals("1")){
                String storeId = App.getSharePreference().getString("leyuan_storeId");
                String storeName = App.getSharePreference().getString("leyuan_storeName");
                JSONObject data = new JSONObject();
                data.put("storeId",storeId);
                data.put("storeName",storeName);
                Log.i("WebPlugin","乐园门店ID=="+storeId);
                callBack(this.wv, this.originConfigJO, STATUS_SUCCESS, data);
            }else if (storeType.equals("2")){
                String storeId = App.getSharePreference().getString("zaojiao_storeId");
                String storeName = App.getSharePreference().getString("zaojiao_storeName");
                JSONObject data = new JSONObject();
                data.put("storeId",storeId);
                data.put("storeName",storeName);
                Log.i("WebPlugin","早教门店ID=="+storeId);
                callBack(this.wv, this.originConfigJO, STATUS_SUCCESS, data);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }
}

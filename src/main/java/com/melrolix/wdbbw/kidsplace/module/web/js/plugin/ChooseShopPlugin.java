/*
 * Handles a web page's store-picking calls, branching on the "type" string of the config's
 * "parameter" object. Type "1" clears two store-config preferences and starts ChooseActivity for
 * result 1103, with the store id and the page's callback id. Type "2" copies the
 * "pre_h5_cut_store_config" preference into "h5_cut_store_config", or empties the latter if there
 * is nothing to copy. Any other type does nothing. Parse failures are only printed.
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
import com.melrolix.wdbbw.kidsplace.module.zaojiao.ui.ChooseActivity;
import com.tencent.smtt.sdk.WebView;

import org.json.JSONException;
import org.json.JSONObject;

public class ChooseShopPlugin extends YHXXJSPlugin {
    public String action;
    public Activity activityContext;
    public WebView wv;
    public int requestCode;
    public JSONObject originConfigJO;
    /**
     * Read with optString, so a config without "actionCallBackId" forwards "" as "h5_callback".
     */
    public String callBackId;
    public static final String TAG = "ChooseShopPlugin";

    @Override
    public void exec(AppCompatActivity activityContext, BaseWebFragment webContext, WebView wv, int requestCode, String configStr) {
        Log.i("lln", "h5选择地址==" + configStr);
        try {
            this.activityContext = activityContext;
            this.wv = wv;
            this.requestCode = requestCode;
            originConfigJO = new JSONObject(configStr);
            this.action = originConfigJO.getString("action");
            callBackId =  originConfigJO.optString("actionCallBackId");
            JSONObject parameterJO = originConfigJO.getJSONObject("parameter");

            if (parameterJO != null) {
                String code = parameterJO.optString("code");
                String storeId = parameterJO.optString("id");
                String type = parameterJO.optString("type");

                // Compared as strings, so a numeric type 1 in the JSON still matches: optString
                // turns it into "1".
                if("1".equals(type)){
                    // Both keys are emptied first. If a type "2" call comes before anything writes
                    // the pre key again, it finds it empty and sets the live key to "".
                    App.getSharePreference().putString("pre_h5_cut_store_config","");
                    App.getSharePreference().putString("h5_cut_store_config","");
                    Intent chooseIntent = new Intent(activityContext, ChooseActivity.class);
                    chooseIntent.putExtra("type",1);
                    chooseIntent.putExtra("store_id",storeId);
                    chooseIntent.putExtra("h5_callback",callBackId);
                    // This plugin's onActivityResult is empty, so the plugin itself does nothing
                    // with the 1103 result.
                    activityContext.startActivityForResult(chooseIntent,1103);
                }else if("2".equals(type)){
                    String preConfigJson = App.getSharePreference().getString("pre_h5_cut_store_config");
                    // An empty or missing pre value clears the live key instead of copying, so the
                    // live key never keeps a stale config from before.
                    if(!TextUtils.isEmpty(preConfigJson)){
                        App.getSharePreference().putString("h5_cut_store_config",preConfigJson);
                    }else{
                        App.getSharePreference().putString("h5_cut_store_config","");
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }
}

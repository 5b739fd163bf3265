/*
 * Parses the route params as a JSON object and opens CoinCodeActivity with its card_qr_code,
 * store_name and type values.
 */
package com.melrolix.wdbbw.kidsplace.module.basic.manager.route.routeClassImpl;

import android.app.Activity;
import android.text.TextUtils;

import com.melrolix.wdbbw.kidsplace.module.basic.manager.route.basic.RouterUrlBaseCLass;
import com.melrolix.wdbbw.kidsplace.module.basic.ui.CoinCodeActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class GameCardQRCodeump extends RouterUrlBaseCLass {

    public JSONObject paramJO;
    @Override
    public void JumpToActivity(Activity activity, String params) {
        super.JumpToActivity(activity, params);
        try {
            // Empty params leave paramJO unassigned, so nothing opens unless an earlier call on
            // this same instance stored an object there.
            if (!TextUtils.isEmpty(params)) {
                paramJO = new JSONObject(params);
            }
            if (paramJO!=null){
                // optString gives "" and optInt gives 0 for keys that are absent.
                CoinCodeActivity.invoke(activity, paramJO.optString("card_qr_code"),paramJO.optString("store_name"),paramJO.optInt("type"));
            }
        }catch (JSONException r){
            // Malformed JSON is only printed, and no screen opens.
            r.printStackTrace();
        }


    }
}

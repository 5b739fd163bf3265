/*
 * Opens GoodsOrderActivity and forwards the OrderType string from the JSON route params when they
 * are present.
 */
package com.melrolix.wdbbw.kidsplace.module.basic.manager.route.routeClassImpl;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.melrolix.wdbbw.kidsplace.module.basic.manager.route.basic.RouterUrlBaseCLass;
import com.melrolix.wdbbw.kidsplace.module.order.ui.GoodsOrderActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class GoodsOrderJump extends RouterUrlBaseCLass {
    public JSONObject paramJO;

    @Override
    public void JumpToActivity(Activity activity, String params) {
        super.JumpToActivity(activity, params);
        try {
            // Empty params skip parsing, so paramJO stays as it was, which is null on a fresh
            // instance.
            if (!TextUtils.isEmpty(params)) {
                paramJO = new JSONObject(params);
            }
            Intent intent=new Intent(activity, GoodsOrderActivity.class);
            if (paramJO!=null){
                // optString puts "" when the key is absent, so this extra is set whenever paramJO
                // exists.
                intent.putExtra("OrderType", paramJO.optString("OrderType"));
            }
            activity.startActivity(intent);

        }catch (JSONException r){
            // A parse failure is thrown before the intent is built, so malformed params open
            // nothing.
            r.printStackTrace();
        }

    }
}

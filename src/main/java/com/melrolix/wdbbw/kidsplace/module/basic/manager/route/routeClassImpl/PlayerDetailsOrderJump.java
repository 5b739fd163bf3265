/*
 * Parses JSON route params and passes orderId, shopId and isPayResult to
 * PlayOrderDetailActivity.invoke.
 */
package com.melrolix.wdbbw.kidsplace.module.basic.manager.route.routeClassImpl;

import android.app.Activity;
import android.text.TextUtils;

import com.melrolix.wdbbw.kidsplace.module.basic.manager.route.basic.RouterUrlBaseCLass;
import com.melrolix.wdbbw.kidsplace.module.lessonorder.ui.PlayOrderDetailActivity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Opens the play order detail only when params parse to JSON.
 */
public class PlayerDetailsOrderJump extends RouterUrlBaseCLass {
    public JSONObject paramJO;

    @Override
    public void JumpToActivity(Activity activity, String params) {
        super.JumpToActivity(activity, params);
        try {
            // Empty params skip parsing, so a fresh instance opens nothing, while a reused
            // instance falls back on the object it parsed earlier.
            if (!TextUtils.isEmpty(params)) {
                paramJO = new JSONObject(params);
            }

            if (paramJO!=null){

                // Missing orderId, shopId or isPayResult are passed on as "".
                PlayOrderDetailActivity.invoke(activity, paramJO.optString("orderId"), paramJO.optString("shopId"), paramJO.optString("isPayResult"));
            }

        }catch (JSONException r){
            // Unlike PlayOrderDetailPushJump, this route runs no login check and expects JSON
            // rather than key=value pairs.
            r.printStackTrace();
        }

    }
}

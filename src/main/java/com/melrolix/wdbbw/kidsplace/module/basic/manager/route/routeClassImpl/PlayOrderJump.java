/*
 * Opens PlayOrderListActivity and forwards statusName and isPayResult from the JSON route params
 * when they are present.
 */
package com.melrolix.wdbbw.kidsplace.module.basic.manager.route.routeClassImpl;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.melrolix.wdbbw.kidsplace.module.basic.manager.route.basic.RouterUrlBaseCLass;
import com.melrolix.wdbbw.kidsplace.module.lessonorder.ui.PlayOrderListActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class PlayOrderJump extends RouterUrlBaseCLass {

    public JSONObject paramJO;

    @Override
    public void JumpToActivity(Activity activity, String params) {
        super.JumpToActivity(activity, params);
        try {
            // Empty params keep paramJO as it was, which is null on a fresh instance, so the list
            // then opens with no extras.
            if (!TextUtils.isEmpty(params)) {
                paramJO = new JSONObject(params);
            }
            Intent intent=new Intent(activity, PlayOrderListActivity.class);
            if (paramJO!=null){
                // optString gives "" for absent keys, so both extras are set whenever paramJO
                // exists.
                intent.putExtra("statusName", paramJO.optString("statusName"));
                intent.putExtra("isPayResult", paramJO.optString("isPayResult"));
            }
            activity.startActivity(intent);

        }catch (JSONException r){
            // A parse failure is thrown before the intent is built, so nothing opens.
            r.printStackTrace();
        }

    }
}

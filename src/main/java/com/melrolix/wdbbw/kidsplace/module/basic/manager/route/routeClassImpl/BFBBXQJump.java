/*
 * Route handler that reads xetUrl from the JSON parameter string and opens it in
 * ValvozaWebActivity.
 */
package com.melrolix.wdbbw.kidsplace.module.basic.manager.route.routeClassImpl;

import android.app.Activity;
import android.text.TextUtils;

import com.melrolix.wdbbw.kidsplace.module.basic.manager.route.basic.RouterUrlBaseCLass;
import com.melrolix.wdbbw.kidsplace.module.basic.ui.ValvozaWebActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class BFBBXQJump extends RouterUrlBaseCLass {

    public JSONObject paramJO;
    @Override
    public void JumpToActivity(Activity mContext, String str) {
        super.JumpToActivity(mContext, str);
        try {
            if (!TextUtils.isEmpty(str)) {
                paramJO = new JSONObject(str);
            }
             // Nothing opens when the parameter string is empty. A missing xetUrl is passed on as
             // an empty string, and malformed JSON is only logged.
             if (paramJO!=null){
                 //xetUrl
                 String xetUrl = paramJO.optString("xetUrl");
                ValvozaWebActivity.invoke(mContext,xetUrl);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }
}

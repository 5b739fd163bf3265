/*
 * Reopens MainActivity on the "LOCAL-SYTAB" tab and adds an isRecommend boolean when the JSON
 * params carry one.
 */
package com.melrolix.wdbbw.kidsplace.module.basic.manager.route.routeClassImpl;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.melrolix.wdbbw.kidsplace.module.basic.manager.route.basic.RouterUrlBaseCLass;
import com.melrolix.wdbbw.kidsplace.module.basic.ui.MainActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class IndexTabJump extends RouterUrlBaseCLass {
    public JSONObject paramJO;

    @Override
    public void JumpToActivity(Activity activity, String params) {
        super.JumpToActivity(activity, params);
        try {
            if (!TextUtils.isEmpty(params)) {
                paramJO = new JSONObject(params);
            }
            Intent intent = new Intent(activity, MainActivity.class);
            intent.putExtra("targetTab", "LOCAL-SYTAB");
            // getBoolean throws on a missing or non-boolean value. This inner catch stops that
            // from skipping startActivity, so the tab still opens without isRecommend.
            try {
                if (paramJO != null) {
                    intent.putExtra("isRecommend", paramJO.getBoolean("isRecommend"));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            activity.startActivity(intent);

        } catch (JSONException r) {
            // Only a failure to parse params ends up here, and in that case nothing opens.
            r.printStackTrace();
        }

    }
}

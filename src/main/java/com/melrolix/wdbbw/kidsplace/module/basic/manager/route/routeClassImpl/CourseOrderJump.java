/*
 * Route handler that opens the course order list, forwarding the statusName field of the JSON
 * parameter string when one is present.
 */
package com.melrolix.wdbbw.kidsplace.module.basic.manager.route.routeClassImpl;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.melrolix.wdbbw.kidsplace.module.basic.manager.route.basic.RouterUrlBaseCLass;
import com.melrolix.wdbbw.kidsplace.module.lessonorder.ui.CourseOrderListActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class CourseOrderJump extends RouterUrlBaseCLass {

    public JSONObject paramJO;
    @Override
    public void JumpToActivity(Activity mContext, String str) {
        super.JumpToActivity(mContext, str);
        try {
            if (!TextUtils.isEmpty(str)) {
                paramJO = new JSONObject(str);
            }
            Intent intent = new Intent(mContext, CourseOrderListActivity.class);
            // An empty parameter string still opens the list, just without statusName; only
            // malformed JSON stops the launch.
            if (null!=paramJO){
                intent.putExtra("statusName",paramJO.optString("statusName"));
            }
            mContext.startActivity(intent);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }
}

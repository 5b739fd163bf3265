package com.melrolix.wdbbw.kidsplace.module.basic.manager.route.routeClassImpl;

import android.app.Activity;
import android.text.TextUtils;

import com.melrolix.wdbbw.kidsplace.module.basic.manager.route.basic.RouterUrlBaseCLass;
import com.melrolix.wdbbw.kidsplace.module.lessonorder.ui.CourseOrderDetailActivity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Opens the course order detail only when params parse to JSON.
 */
public class PlayerDetailsOrderJump extends RouterUrlBaseCLass {
    public JSONObject paramJO;

    @Override
    public void JumpToActivity(Activity activity, String params) {
        super.JumpToActivity(activity, params);
        try {
            if (!TextUtils.isEmpty(params)) {
                paramJO = new JSONObject(params);
            }

            if (paramJO!=null){

                // Missing orderNo or courseId are passed on as "".
                CourseOrderDetailActivity.invoke(activity, paramJO.optString("orderNo"), paramJO.optString("courseId"));
            }

        }catch (JSONException r){
            r.printStackTrace();
        }

    }
}

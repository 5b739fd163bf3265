/*
 * Route handler that opens a course order's details from the orderNo and courseId fields of the
 * JSON parameter string.
 */
package com.melrolix.wdbbw.kidsplace.module.basic.manager.route.routeClassImpl;

import android.app.Activity;
import android.text.TextUtils;

import com.melrolix.wdbbw.kidsplace.module.basic.manager.route.basic.RouterUrlBaseCLass;
import com.melrolix.wdbbw.kidsplace.module.lessonorder.ui.CourseOrderDetailActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class CourseDetailsOrderJump extends RouterUrlBaseCLass {

    public JSONObject paramJO;
    @Override
    public void JumpToActivity(Activity mContext, String str) {
        super.JumpToActivity(mContext, str);
        try {
            if (!TextUtils.isEmpty(str)) {
                paramJO = new JSONObject(str);
            }
            // Without parameters nothing opens. Missing fields reach invoke as empty strings, and
            // malformed JSON is only logged.
            if (null!=paramJO){
                CourseOrderDetailActivity.invoke(mContext,paramJO.optString("orderNo"),paramJO.optString("courseId"));
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }
}

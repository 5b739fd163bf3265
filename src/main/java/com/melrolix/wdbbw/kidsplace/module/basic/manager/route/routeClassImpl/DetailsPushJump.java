/*
 * Route handler for key=value parameters that opens the course details screen with a source type
 * and a course id, tagged with the g_push source.
 */
package com.melrolix.wdbbw.kidsplace.module.basic.manager.route.routeClassImpl;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import com.melrolix.wdbbw.kidsplace.module.basic.manager.route.basic.RouterUrlBaseCLass;
import com.melrolix.wdbbw.kidsplace.module.details.ui.activity.DetailsMainActivity;

/**
 * describe 打开课程详情
 */
public class DetailsPushJump extends RouterUrlBaseCLass {

    public String sourcetype = "";
    public String courseid = "";

    @Override
    public void JumpToActivity(Activity mContext, String str) {
        super.JumpToActivity(mContext, str);

        String[] indexHeaderArr;
        String[] strArray;
        strArray = str.split("&");
        if (null != strArray && strArray.length > 0) {

            // Values are read by position, the source type first and then the course id, and only
            // when both of the first two parts contain =; no login check is made.
            if (strArray.length >= 2 && strArray[0].contains("=") && strArray[1].contains("=")) {
                indexHeaderArr = strArray[0].split("=");
                sourcetype = strArray[0].substring(indexHeaderArr[0].length() + 1, strArray[0].length());
                Log.e("indexHeader", sourcetype);

                indexHeaderArr = strArray[1].split("=");
                courseid = strArray[1].substring(indexHeaderArr[0].length() + 1, strArray[1].length());
                Log.e("indexHeader", courseid);
            }
        }
        // Both values must be non-empty. For example, ?type=2&id=9 gives sourcetype 2 and courseid
        // 9, and the screen opens.
        if (!TextUtils.equals(courseid, "") && !TextUtils.equals(sourcetype, "")) {
            DetailsMainActivity.start(mContext, courseid, sourcetype, "g_push");
        }
    }

}

/*
 * Route handler for key=value parameters that opens the course order list filtered by one status
 * name, for a logged-in user.
 */
package com.melrolix.wdbbw.kidsplace.module.basic.manager.route.routeClassImpl;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.melrolix.wdbbw.kidsplace.module.basic.manager.route.basic.RouterUrlBaseCLass;
import com.melrolix.wdbbw.kidsplace.module.lessonorder.ui.CourseOrderListActivity;

/**
 * describe 打开某一订单列表
 */
public class CourseOrderListPushJump extends RouterUrlBaseCLass {

    public String statusName = "";

    @Override
    public void JumpToActivity(Activity mContext, String str) {
        super.JumpToActivity(mContext, str);

        // Returns early when isNeedLogin has just started the login flow.
        if (isNeedLogin(mContext)) return;

        String[] indexHeaderArr;
        String[] strArray;
        strArray = str.split("&");
        if (null != strArray && strArray.length > 0) {
            // Only a single pair is accepted; with two or more parts statusName stays empty and
            // nothing opens. For ?statusName=paid the value after the key is paid.
            if (strArray.length == 1 && strArray[0].contains("=")) {
                indexHeaderArr = strArray[0].split("=");
                statusName = strArray[0].substring(indexHeaderArr[0].length() + 1, strArray[0].length());
                Log.e("statusName", statusName);
            }
        }
        if (!TextUtils.equals(statusName, "")) {
            Intent intent = new Intent(mContext, CourseOrderListActivity.class);
            intent.putExtra("statusName", statusName);
            mContext.startActivity(intent);
        }
    }

}

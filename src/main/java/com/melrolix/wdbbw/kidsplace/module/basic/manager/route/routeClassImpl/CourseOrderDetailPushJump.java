/*
 * Route handler for key=value parameters that, once the user is logged in, opens a course order's
 * details from an order number and a course id.
 */
package com.melrolix.wdbbw.kidsplace.module.basic.manager.route.routeClassImpl;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import com.melrolix.wdbbw.kidsplace.module.basic.manager.route.basic.RouterUrlBaseCLass;
import com.melrolix.wdbbw.kidsplace.module.lessonorder.ui.CourseOrderDetailActivity;

/**
 * describe 课程订单详情
 */
public class CourseOrderDetailPushJump extends RouterUrlBaseCLass {

    public String orderNo = "";
    public String courseId = "";

    @Override
    public void JumpToActivity(Activity mContext, String str) {
        super.JumpToActivity(mContext, str);

        // Stops here when login is needed, since isNeedLogin has already started the login flow.
        if (isNeedLogin(mContext)) return;

        String[] indexHeaderArr;
        String[] strArray;
        strArray = str.split("&");
        if (null != strArray && strArray.length > 0) {

            // Both values are taken by position, the order number first and the course id second,
            // and only when each of the first two parts contains =. For example,
            // ?orderNo=A1&courseId=7 gives A1 and 7.
            if (strArray.length >= 2 && strArray[0].contains("=") && strArray[1].contains("=")) {
                indexHeaderArr = strArray[0].split("=");
                orderNo = strArray[0].substring(indexHeaderArr[0].length() + 1, strArray[0].length());
                Log.e("indexHeader", orderNo);

                indexHeaderArr = strArray[1].split("=");
                courseId = strArray[1].substring(indexHeaderArr[0].length() + 1, strArray[1].length());
                Log.e("indexHeader", courseId);
            }
        }
        if (!TextUtils.equals(courseId, "") && !TextUtils.equals(orderNo, "")) {
            CourseOrderDetailActivity.invoke(mContext, orderNo, courseId);
        }
    }

}

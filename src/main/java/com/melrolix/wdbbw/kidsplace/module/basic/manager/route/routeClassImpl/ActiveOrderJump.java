/*
 * Route handler that opens the active order list screen. It ignores the parameter string, and its
 * super call lands in the empty base method, so nothing runs before the launch.
 */
package com.melrolix.wdbbw.kidsplace.module.basic.manager.route.routeClassImpl;

import android.app.Activity;
import android.content.Intent;

import com.melrolix.wdbbw.kidsplace.module.basic.manager.route.basic.RouterUrlBaseCLass;
import com.melrolix.wdbbw.kidsplace.module.order.ui.ActiveOrderActivity;

public class ActiveOrderJump extends RouterUrlBaseCLass {

    //打开活动订单列表
    @Override
    public void JumpToActivity(Activity mContext, String str) {

        super.JumpToActivity(mContext, str);

        Intent intent=new Intent(mContext,ActiveOrderActivity.class);
        mContext.startActivity(intent);
    }

}

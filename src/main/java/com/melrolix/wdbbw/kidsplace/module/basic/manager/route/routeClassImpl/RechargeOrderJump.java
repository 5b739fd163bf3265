/*
 * Routes a jump to the recharge order confirmation screen. After the base class step, it starts
 * RechargeOrderActivity from the given activity with no extras, so nothing from the url reaches
 * that screen.
 */
package com.melrolix.wdbbw.kidsplace.module.basic.manager.route.routeClassImpl;

import android.app.Activity;
import android.content.Intent;

import com.melrolix.wdbbw.kidsplace.module.basic.manager.route.basic.RouterUrlBaseCLass;
import com.melrolix.wdbbw.kidsplace.module.order.ui.RechargeOrderActivity;

/**
 * 确认充值订单
 */
public class RechargeOrderJump extends RouterUrlBaseCLass {

    @Override
    public void JumpToActivity(Activity activityContext, String url) {
        super.JumpToActivity(activityContext, url);

        // 跳转到确认充值订单
        Intent i = new Intent(activityContext, RechargeOrderActivity.class);
        activityContext.startActivity(i);
    }
}

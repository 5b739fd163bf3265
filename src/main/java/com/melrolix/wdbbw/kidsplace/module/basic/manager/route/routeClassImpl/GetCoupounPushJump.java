/*
 * Handles a route by passing params to the base handler and then starting CouponActivity with a
 * plain intent; the params never reach that screen.
 */
package com.melrolix.wdbbw.kidsplace.module.basic.manager.route.routeClassImpl;

import android.app.Activity;
import android.content.Intent;

import com.melrolix.wdbbw.kidsplace.module.basic.manager.route.basic.RouterUrlBaseCLass;
import com.melrolix.wdbbw.kidsplace.module.coupon.ui.CouponActivity;

public class GetCoupounPushJump extends RouterUrlBaseCLass {
    @Override
    public void JumpToActivity(Activity activity, String params) {
        super.JumpToActivity(activity, params);
        activity.startActivity(new Intent(activity, CouponActivity.class));
    }
}

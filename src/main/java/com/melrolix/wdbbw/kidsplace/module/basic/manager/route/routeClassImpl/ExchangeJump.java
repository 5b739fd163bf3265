/*
 * Handles a route by passing params to the base handler and then starting ExchangeActivity with a
 * plain intent, so no params reach the new screen.
 */
package com.melrolix.wdbbw.kidsplace.module.basic.manager.route.routeClassImpl;

import android.app.Activity;
import android.content.Intent;

import com.melrolix.wdbbw.kidsplace.module.basic.manager.route.basic.RouterUrlBaseCLass;
import com.melrolix.wdbbw.kidsplace.module.basic.ui.ExchangeActivity;

public class ExchangeJump extends RouterUrlBaseCLass {
    @Override
    public void JumpToActivity(Activity activity, String params) {
        super.JumpToActivity(activity, params);
        activity.startActivity(new Intent(activity, ExchangeActivity.class));
    }
}

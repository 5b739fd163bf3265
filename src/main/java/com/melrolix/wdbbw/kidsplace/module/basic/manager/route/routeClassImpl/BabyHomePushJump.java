/*
 * Route handler that opens BabyHomeActivity without reading the parameter string or checking
 * login.
 */
package com.melrolix.wdbbw.kidsplace.module.basic.manager.route.routeClassImpl;

import android.app.Activity;
import android.content.Intent;

import com.melrolix.wdbbw.kidsplace.module.babyplanet.ui.BabyHomeActivity;
import com.melrolix.wdbbw.kidsplace.module.basic.manager.route.basic.RouterUrlBaseCLass;

public class BabyHomePushJump extends RouterUrlBaseCLass {

    //打开宝贝星球
    @Override
    public void JumpToActivity(Activity mContext, String str) {

        super.JumpToActivity(mContext, str);

        Intent intent = new Intent(mContext, BabyHomeActivity.class);
        mContext.startActivity(intent);
    }

}

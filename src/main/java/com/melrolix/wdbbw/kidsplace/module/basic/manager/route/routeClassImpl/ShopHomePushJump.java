/*
 * Routes a jump to the mall home screen by starting ShopActivity from the calling activity after
 * the base class step. The url goes only to the base class and adds no extras to the intent.
 */
package com.melrolix.wdbbw.kidsplace.module.basic.manager.route.routeClassImpl;

import android.app.Activity;
import android.content.Intent;

import com.melrolix.wdbbw.kidsplace.module.basic.manager.route.basic.RouterUrlBaseCLass;
import com.melrolix.wdbbw.kidsplace.module.mall.ui.ShopActivity;

/**
 * 跳转到商城首页
 */
public class ShopHomePushJump extends RouterUrlBaseCLass {

    @Override
    public void JumpToActivity(Activity activityContext, String url) {
        super.JumpToActivity(activityContext, url);
        //跳转到商城
        Intent mIntent = new Intent(activityContext, ShopActivity.class);
        activityContext.startActivity(mIntent);
    }
}

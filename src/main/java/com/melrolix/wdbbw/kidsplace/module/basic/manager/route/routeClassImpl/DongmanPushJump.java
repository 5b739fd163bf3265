/*
 * Handles a route by reopening MainActivity with the targetTab extra set to "LOCAL-DongMan". The
 * params go only to the base handler.
 */
package com.melrolix.wdbbw.kidsplace.module.basic.manager.route.routeClassImpl;

import android.app.Activity;
import android.content.Intent;

import com.melrolix.wdbbw.kidsplace.module.basic.manager.route.basic.RouterUrlBaseCLass;
import com.melrolix.wdbbw.kidsplace.module.basic.ui.MainActivity;

public class DongmanPushJump extends RouterUrlBaseCLass {
    @Override
    public void JumpToActivity(Activity activityContext, String params) {
        super.JumpToActivity(activityContext, params);
        Intent intent=new Intent(activityContext, MainActivity.class);
        // LeyuanTabJump and IndexTabJump use the same targetTab key and differ only in the value
        // they put here.
        intent.putExtra("targetTab", "LOCAL-DongMan");
        activityContext.startActivity(intent);
    }


}

/*
 * Opens HealthClassActivity, first storing the calling activity in HealthClassActivity's static
 * activityContext field.
 */
package com.melrolix.wdbbw.kidsplace.module.basic.manager.route.routeClassImpl;

import android.app.Activity;
import android.content.Intent;

import com.melrolix.wdbbw.kidsplace.module.basic.manager.route.basic.RouterUrlBaseCLass;
import com.melrolix.wdbbw.kidsplace.module.basic.ui.MainActivity;
import com.melrolix.wdbbw.kidsplace.module.index.HealthClassActivity;

public class TiNengJump extends RouterUrlBaseCLass {

    @Override
    public void JumpToActivity(Activity activityContext, String url) {
        super.JumpToActivity(activityContext, url);
        //设置act的context
        Intent mintent = new Intent();
        mintent.setClass(activityContext, HealthClassActivity.class);
        // The cast means this jump only works when the caller is a MainActivity; any other
        // activity throws ClassCastException before the screen starts. The field is assigned
        // before startActivity, so it is already set when the new activity is created.
        HealthClassActivity.activityContext = (MainActivity) activityContext;
        activityContext.startActivity(mintent);
    }
}

/*
 * Reopens MainActivity with targetTab set to "LOCAL-LYTAB". The params go only to the base handler
 * and add no extras.
 */
package com.melrolix.wdbbw.kidsplace.module.basic.manager.route.routeClassImpl;

import android.app.Activity;
import android.content.Intent;

import com.melrolix.wdbbw.kidsplace.module.basic.manager.route.basic.RouterUrlBaseCLass;
import com.melrolix.wdbbw.kidsplace.module.basic.ui.MainActivity;

public class LeyuanTabJump extends RouterUrlBaseCLass {
    @Override
    public void JumpToActivity(Activity activity, String params) {
        super.JumpToActivity(activity, params);
        Intent intent=new Intent(activity, MainActivity.class);
        intent.putExtra("targetTab", "LOCAL-LYTAB");
        activity.startActivity(intent);
    }
}

/*
 * Route handler that opens StoreActivity whatever the parameter string holds, with no login check
 * before the launch.
 */
package com.melrolix.wdbbw.kidsplace.module.basic.manager.route.routeClassImpl;

import android.app.Activity;
import android.content.Intent;

import com.melrolix.wdbbw.kidsplace.module.basic.manager.route.basic.RouterUrlBaseCLass;
import com.melrolix.wdbbw.kidsplace.module.store.StoreActivity;

public class ArrivedTabJump extends RouterUrlBaseCLass {

    //抵达Tab
    @Override
    public void JumpToActivity(Activity mContext, String str) {

        super.JumpToActivity(mContext, str);

        Intent intent = new Intent(mContext, StoreActivity.class);
        mContext.startActivity(intent);

    }

}

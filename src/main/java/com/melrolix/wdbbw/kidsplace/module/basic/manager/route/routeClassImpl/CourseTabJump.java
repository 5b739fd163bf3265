/*
 * Route handler that opens MainActivity with the targetTab extra LOCAL-SKSY, ignoring the
 * parameter string and making no login check.
 */
package com.melrolix.wdbbw.kidsplace.module.basic.manager.route.routeClassImpl;

import android.app.Activity;
import android.content.Intent;

import com.melrolix.wdbbw.kidsplace.module.basic.manager.route.basic.RouterUrlBaseCLass;
import com.melrolix.wdbbw.kidsplace.module.basic.ui.MainActivity;

public class CourseTabJump extends RouterUrlBaseCLass {

    //item课程类  课程
    @Override
    public void JumpToActivity(Activity mContext, String str) {

        super.JumpToActivity(mContext, str);

        Intent intent = new Intent(mContext, MainActivity.class);
        intent.putExtra("targetTab","LOCAL-SKSY");
        mContext.startActivity(intent);

    }

}

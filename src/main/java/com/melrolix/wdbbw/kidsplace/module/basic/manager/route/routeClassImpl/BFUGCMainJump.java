/*
 * Route handler that opens the UGC video main screen. It ignores the parameter string and checks
 * nothing, including login, first.
 */
package com.melrolix.wdbbw.kidsplace.module.basic.manager.route.routeClassImpl;

import android.app.Activity;
import android.content.Intent;

import com.melrolix.wdbbw.kidsplace.module.basic.manager.route.basic.RouterUrlBaseCLass;
import com.melrolix.wdbbw.kidsplace.module.ugc.ui.UGCMainActivity;

public class BFUGCMainJump extends RouterUrlBaseCLass{
    //ugc  video  打开ugc视频界面
    @Override
    public void JumpToActivity(Activity mContext, String str) {

        super.JumpToActivity(mContext, str);

        Intent intent=new Intent(mContext, UGCMainActivity.class);
        mContext.startActivity(intent);

    }

}

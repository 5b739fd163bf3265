/*
 * Routes a jump to the user's calendar screen, gated on login. LoginManager.isLogined() decides
 * between starting MyRiLiActivity directly and starting the asynchronous one-key login flow from
 * OneKeyLoginManager.
 */
package com.melrolix.wdbbw.kidsplace.module.basic.manager.route.routeClassImpl;

import android.app.Activity;
import android.content.Intent;

import com.melrolix.wdbbw.kidsplace.module.basic.manager.LoginManager;
import com.melrolix.wdbbw.kidsplace.module.basic.manager.route.basic.RouterUrlBaseCLass;
import com.melrolix.wdbbw.kidsplace.module.basic.ui.LoginActivity;
import com.melrolix.wdbbw.kidsplace.module.basic.ui.rili.MyRiLiActivity;
import com.melrolix.wdbbw.kidsplace.module.onekeylogin.OneKeyLoginManager;

/**
 * 我的日历
 *
 */
public class RiliJump extends RouterUrlBaseCLass{
    @Override
    public void JumpToActivity(Activity activityContext, String url) {
        super.JumpToActivity(activityContext, url);

        // Login state is read once, at jump time. This class keeps no state between calls.
        if (LoginManager.isLogined()){
            // 跳转到我的日历
            Intent i = new Intent(activityContext, MyRiLiActivity.class);
            activityContext.startActivity(i);
        }else {
            // When not logged in, the calendar is not opened afterwards. A one-key login result of
            // SWITCH_LOGIN opens LoginActivity, and any other code does nothing here.
            OneKeyLoginManager.getInstance().oneKeyLogin(activityContext, new OneKeyLoginManager.OnOneKeyLoginResult() {
                @Override
                public void onResult(int resultCode) {
                    // SWITCH_LOGIN is not declared in this anonymous class, so it comes from an
                    // inherited or enclosing scope. The callback keeps activityContext captured
                    // until it fires.
                    if (resultCode == SWITCH_LOGIN){
                        Intent i = new Intent(activityContext, LoginActivity.class);
                        activityContext.startActivity(i);
                    }
                }
            });
        }
    }
}

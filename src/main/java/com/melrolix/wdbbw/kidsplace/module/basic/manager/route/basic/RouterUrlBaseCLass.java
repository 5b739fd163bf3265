/*
 * Base for route handlers. Its JumpToActivity does nothing, so subclasses can call super freely,
 * and isNeedLogin gives them a login gate.
 */
package com.melrolix.wdbbw.kidsplace.module.basic.manager.route.basic;

import android.app.Activity;
import android.content.Intent;

import com.melrolix.wdbbw.kidsplace.module.basic.manager.LoginManager;
import com.melrolix.wdbbw.kidsplace.module.basic.ui.LoginActivity;
import com.melrolix.wdbbw.kidsplace.module.onekeylogin.OneKeyLoginManager;

public class RouterUrlBaseCLass implements RouterUrlPushJump {

    /**校验用户是否登录，未登录则拉取登录界面
     */
    public boolean isNeedLogin(Activity mContext) {
        if (!LoginManager.isLogined()) {
            OneKeyLoginManager.getInstance().oneKeyLogin(mContext, new OneKeyLoginManager.OnOneKeyLoginResult() {
                @Override
                public void onResult(int result) {

                    // result 为 SWITCH_LOGIN 时打开登录页
                    if (result == SWITCH_LOGIN) {
                        Intent intent = new Intent(mContext, LoginActivity.class);
                        intent.putExtra("isPush",true);
                        mContext.startActivity(intent);
                    }
                }
            });
            // Returns true as soon as the one-key login flow is started, before its result
            // arrives, so the caller abandons this jump; the login page opens only if that result
            // is SWITCH_LOGIN.
            return true;
        }
        return false;
    }

    @Override
    public void JumpToActivity(Activity activity, String str) {

    }
}

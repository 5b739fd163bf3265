package com.melrolix.wdbbw.kidsplace.module.basic.manager.route.routeClassImpl;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.melrolix.wdbbw.kidsplace.global.CustomDialogManager;
import com.melrolix.wdbbw.kidsplace.module.basic.manager.route.basic.RouterUrlBaseCLass;

/**
 * Asks for confirmation before calling the hotline. Cancel does nothing.
 */
public class KefuJump extends RouterUrlBaseCLass {
    @Override
    public void JumpToActivity(final Activity activityContext, String params) {
        super.JumpToActivity(activityContext, params);
        CustomDialogManager.show(activityContext, CustomDialogManager.SUCCESS, "", "是否拨打客服热线？", "",
                "取消", "确定", new CustomDialogManager.DialogListener() {
                    @Override
                    public void ok() {
                        // ACTION_CALL dials at once rather than opening the dialer, so the app
                        // needs the CALL_PHONE permission.
                        Intent intent = new Intent("android.intent.action.CALL", Uri.parse("tel:4001234567"));
                        activityContext.startActivity(intent);
                    }

                    @Override
                    public void cancel() {

                    }
                });
    }
}

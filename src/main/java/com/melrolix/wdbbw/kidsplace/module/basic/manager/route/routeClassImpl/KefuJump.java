/*
 * Shows a confirm dialog asking whether to phone the support line. On confirm it requests
 * CALL_PHONE at runtime through RxPermissions and then places the call.
 */
package com.melrolix.wdbbw.kidsplace.module.basic.manager.route.routeClassImpl;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.melrolix.wdbbw.kidsplace.global.CustomDialogManager;
import com.melrolix.wdbbw.kidsplace.module.basic.manager.route.basic.RouterUrlBaseCLass;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.functions.Consumer;

public class KefuJump extends RouterUrlBaseCLass {
    @Override
    public void JumpToActivity(final Activity activityContext, String params) {
        super.JumpToActivity(activityContext, params);
        // params are not used here. The listener's ok callback starts the permission request and
        // its cancel callback does nothing.
        CustomDialogManager.show(activityContext, CustomDialogManager.SUCCESS, "", "是否拨打客服热线？", "",
                "取消", "确定", new CustomDialogManager.DialogListener() {
                    @Override
                    public void ok() {
                        // ACTION_CALL dials at once rather than opening the dialer, so the app
                        // needs the CALL_PHONE permission; when it is denied nothing happens.
                        new RxPermissions(activityContext).request(Manifest.permission.CALL_PHONE).subscribe(new Consumer<Boolean>() {
                            @Override
                            public void accept(Boolean granted) throws Exception {
                                // For the single permission requested, granted arrives as one
                                // Boolean.
                                if (granted) {
                                    // The action string equals Intent.ACTION_CALL, and the tel:
                                    // URI holds the number that is dialled.
                                    Intent intent = new Intent("android.intent.action.CALL", Uri.parse("tel:4001234567"));
                                    activityContext.startActivity(intent);
                                }
                            }
                        });
                    }

                    @Override
                    public void cancel() {

                    }
                });
    }
}

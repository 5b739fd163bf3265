/*
 * Routes a jump to the QR scanner. It asks for the camera permission through RxPermissions, and
 * when the answer arrives it either starts the zxing CaptureActivity or shows a centered toast
 * asking the user to enable the camera.
 */
package com.melrolix.wdbbw.kidsplace.module.basic.manager.route.routeClassImpl;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;

import com.google.zxing.client.android.CaptureActivity;
import com.melrolix.wdbbw.kidsplace.global.CustomToastManager;
import com.melrolix.wdbbw.kidsplace.module.basic.manager.route.basic.RouterUrlBaseCLass;

import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.functions.Consumer;

/**
 * 扫描
 */
public class ScanJump extends RouterUrlBaseCLass{

    @Override
    public void JumpToActivity(Activity activityContext, String url) {
        super.JumpToActivity(activityContext, url);

        // The cast requires the caller to be a FragmentActivity. Any other Activity throws
        // ClassCastException here, before the permission request is made.
        RxPermissions rxPermissions = new RxPermissions((FragmentActivity) activityContext);
        rxPermissions.request( Manifest.permission.CAMERA)
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean granted) throws Exception {
                        // This callback runs after the permission answer, so JumpToActivity has
                        // already returned by the time the scanner opens. If the request is
                        // denied, the user stays on the current screen.
                        if (granted) {
                            Intent i = new Intent(activityContext, CaptureActivity.class);

                            activityContext.startActivity(i);
                        } else {
                            CustomToastManager.showCenterOnlyTextToast(activityContext,"请先开启摄像头权限");
                        }
                    }
                });
    }
}

package com.melrolix.wdbbw.kidsplace.module.basic.manager.route.routeClassImpl;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;

import com.google.zxing.client.android.CaptureActivity;
import com.melrolix.wdbbw.kidsplace.global.CustomToastManager;
import com.melrolix.wdbbw.kidsplace.module.basic.manager.route.basic.RouterUrlBaseCLass;

import i.v.a.b;

import m.b.y.f_2;

/**
 * 扫描
 */
public class ScanJump extends RouterUrlBaseCLass{

    @Override
    public void JumpToActivity(Activity activityContext, String url) {
        super.JumpToActivity(activityContext, url);

        // The caller must be a FragmentActivity. Any other Activity throws ClassCastException at
        // this cast.
        b rxPermissions = new b((FragmentActivity) activityContext);
        rxPermissions.e( Manifest.permission.CAMERA)
                .c(new f_2<Boolean>() {
                    @Override
                    public void accept(Boolean granted) throws Exception {
                        // CaptureActivity starts only when granted is true. Otherwise only a toast
                        // is shown and nothing opens.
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

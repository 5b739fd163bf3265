/*
 * Works as a transparent pass-through screen for scanning. On create it requests the camera
 * permission. On the answer it either opens the zxing CaptureActivity with the onekeylogin flag or
 * shows a toast, and it closes itself in both cases.
 */
package com.melrolix.wdbbw.kidsplace.module.basic.ui;

import android.Manifest;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;

import com.google.zxing.client.android.CaptureActivity;
import com.melrolix.wdbbw.kidsplace.global.CustomToastManager;

import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.functions.Consumer;

/**
 * 流转扫码
 *
 */

public class CaptureTransferActivity extends AppCompatActivity {

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The transparent window background keeps this otherwise empty screen from showing behind
        // the permission dialog.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        RxPermissions rxPermissions = new RxPermissions(this);
        rxPermissions.request( Manifest.permission.CAMERA)
                .subscribe(new io.reactivex.functions.Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean granted) throws Exception {
                        if (granted) {
                            Intent i = new Intent(CaptureTransferActivity.this, CaptureActivity.class);
                            // This flag sets this route apart from ScanJump, which starts
                            // CaptureActivity with no extras.
                            i.putExtra("onekeylogin", true);
                            startActivity(i);
                            // finish() follows startActivity, so pressing back in the scanner
                            // skips this empty screen.
                            finish();
                        } else {
                            CustomToastManager.showCenterOnlyTextToast(CaptureTransferActivity.this,"请先开启摄像头权限");
                            // The toast uses this activity's context and is shown just before the
                            // activity closes.
                            finish();
                        }
                    }
                });
    }
}

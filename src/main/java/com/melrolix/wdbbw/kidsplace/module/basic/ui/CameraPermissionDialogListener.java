/*
 * Click handler for the dialog HomeFragment shows when camera access was denied with
 * never-ask-again. A button press closes the dialog, then passes the dialog and the button id to
 * the analytics auto-track helper.
 */
package com.melrolix.wdbbw.kidsplace.module.basic.ui;

import android.content.DialogInterface;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * 拍照权限，暂未授权弹窗事件(已选择过不再询问)
 */
public class CameraPermissionDialogListener implements DialogInterface.OnClickListener {
    public final HomeFragment outer;

    public CameraPermissionDialogListener(HomeFragment outer) {
        this.outer = outer;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
    }
}

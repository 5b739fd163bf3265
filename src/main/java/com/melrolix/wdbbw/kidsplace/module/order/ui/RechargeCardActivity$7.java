/*
 * Dialog callback bound to a RechargeCardActivity: confirming sets its fromeStoreName to an empty
 * string, and cancelling does nothing.
 */
package com.melrolix.wdbbw.kidsplace.module.order.ui;

import com.melrolix.wdbbw.kidsplace.global.CustomDialogManager;

public class RechargeCardActivity$7 implements CustomDialogManager.DialogListener {
    public final RechargeCardActivity rechargeCardActivity;
    
    public RechargeCardActivity$7(RechargeCardActivity rechargeCardActivity) {
        this.rechargeCardActivity = rechargeCardActivity;
    }
    
    @Override
    public void cancel() {
    }
    
    @Override
    public void ok() {
        this.rechargeCardActivity.fromeStoreName = "";
    }
}

/*
 * Dialog listener whose confirm action calls handleGameDownLoad on the held activity's
 * mSDKLaucher, while cancel does nothing, so dismissing this dialog triggers no download.
 */
package com.melrolix.wdbbw.kidsplace.module.details.ui.activity;

import com.melrolix.wdbbw.kidsplace.global.CustomDialogManager;

public class DetailsMainActivity$38 implements CustomDialogManager.DialogListener {
    public final DetailsMainActivity activity;
    public DetailsMainActivity$38(DetailsMainActivity detailsMainActivity) {
        this.activity=detailsMainActivity;
    }
    @Override
    public void ok(){
        activity.mSDKLaucher.handleGameDownLoad();
    }
    @Override
    public void cancel(){}
}

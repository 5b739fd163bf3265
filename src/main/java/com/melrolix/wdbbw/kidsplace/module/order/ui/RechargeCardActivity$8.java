/*
 * Dialog callback bound to a RechargeCardActivity that finishes the activity's context on either
 * choice. Cancel first opens the URL_H5_DZK page with the stored "leyuan_storeId" preference
 * appended.
 */
package com.melrolix.wdbbw.kidsplace.module.order.ui;

import com.melrolix.wdbbw.kidsplace.global.App;
import com.melrolix.wdbbw.kidsplace.global.CustomDialogManager;
import com.melrolix.wdbbw.kidsplace.global.URL.URLManager;
import com.melrolix.wdbbw.kidsplace.module.web.WebIntentManager;

public class RechargeCardActivity$8 implements CustomDialogManager.DialogListener {
    public final RechargeCardActivity rechargeCardActivity;
    
    public RechargeCardActivity$8(RechargeCardActivity rechargeCardActivity) {
        this.rechargeCardActivity = rechargeCardActivity;
    }
    
    @Override
    public void cancel() {
        // The page is routed before finish so it opens from the activity while that activity is
        // still running.
        WebIntentManager.routeURL(this.rechargeCardActivity.context, URLManager.URL_H5_DZK + App.getSharePreference().getString("leyuan_storeId"));
        this.rechargeCardActivity.context.finish();
    }
    
    @Override
    public void ok() {
        this.rechargeCardActivity.context.finish();
    }
}

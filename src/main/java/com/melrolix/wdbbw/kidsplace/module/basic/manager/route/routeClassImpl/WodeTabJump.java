/*
 * Routes a jump to the "mine" tab by starting MainActivity with the extra targetTab set to
 * "LOCAL-WDTAB". The tab choice travels only in that extra, and the url is used only by the base
 * class call.
 */
package com.melrolix.wdbbw.kidsplace.module.basic.manager.route.routeClassImpl;

import android.app.Activity;
import android.content.Intent;

import com.melrolix.wdbbw.kidsplace.module.basic.manager.route.basic.RouterUrlBaseCLass;
import com.melrolix.wdbbw.kidsplace.module.basic.ui.MainActivity;

/**
 * 导流到我的
 *
 */
public class WodeTabJump extends RouterUrlBaseCLass {

    @Override
    public void JumpToActivity(Activity activityContext, String url) {
        super.JumpToActivity(activityContext, url);

        Intent wodeIntent = new Intent(activityContext, MainActivity.class);
        wodeIntent.putExtra("targetTab","LOCAL-WDTAB");
        activityContext.startActivity(wodeIntent);
    }
}

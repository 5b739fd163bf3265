/*
 * Opens PlayOrderDetailActivity from params of the form key=value&key=value. The order id comes
 * from the first pair and the shop id from the second.
 */
package com.melrolix.wdbbw.kidsplace.module.basic.manager.route.routeClassImpl;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import com.melrolix.wdbbw.kidsplace.module.basic.manager.route.basic.RouterUrlBaseCLass;
import com.melrolix.wdbbw.kidsplace.module.lessonorder.ui.PlayOrderDetailActivity;

public class PlayOrderDetailPushJump extends RouterUrlBaseCLass {

    public String orderId = "";

    public String shopId = "";

    @Override
    public void JumpToActivity(Activity activity, String params) {
        super.JumpToActivity(activity, params);

        // When the login check reports true, the route ends before params are read.
        if(isNeedLogin(activity)){
            return;
        }
        //订单详情 参数：订单号&门店id
        String[] idInfos = params.split("&");
        // Only the position of a pair matters; keys are never compared. For example,
        // "orderId=88&shopId=7" gives orderId "88" and shopId "7", and any further pairs are
        // ignored.
        if (idInfos != null && idInfos.length > 0 && idInfos.length >= 2
                && idInfos[0].contains("=") && idInfos[1].contains("=")) {
            // The value is everything after the first "=", so "a=b=c" yields "b=c".
            String orderIdName = idInfos[0].substring(0,idInfos[0].indexOf("="));

            orderId = idInfos[0].substring(orderIdName.length()+1,idInfos[0].length());
            Log.e("indexHeader", orderId);

            String shopIdName = idInfos[1].substring(0,idInfos[1].indexOf("="));
            shopId = idInfos[1].substring(shopIdName.length()+1,idInfos[1].length());
            Log.e("indexHeader", shopId);
        }

        // On a fresh instance, fewer than two pairs or an empty value in either pair leaves a
        // field as "", and the route stops here.
        if(TextUtils.equals(shopId,"") || TextUtils.equals(orderId,"")){
            return;
        }
        PlayOrderDetailActivity.invoke(activity,orderId,shopId,"N");


    }
}

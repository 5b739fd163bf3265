/*
 * Route handler that opens the QR code scanner, passing a store id, a card id and a socket flag
 * taken from the JSON parameter string. It also records a scan-entry tracking event when the route
 * says where it came from.
 */
package com.melrolix.wdbbw.kidsplace.module.basic.manager.route.routeClassImpl;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.melrolix.wdbbw.kidsplace.global.App;
import com.melrolix.wdbbw.kidsplace.module.basic.manager.route.basic.RouterUrlBaseCLass;
import com.melrolix.wdbbw.kidsplace.module.basic.ui.QrCodeActivity;

import analytics.tracker.Tracker;

import org.json.JSONException;
import org.json.JSONObject;

public class AutoScanCodeJump extends RouterUrlBaseCLass {

    public JSONObject paramJO;
    @Override
    public void JumpToActivity(Activity mContext, String str) {
        super.JumpToActivity(mContext, str);
        try {
            if (!TextUtils.isEmpty(str)) {
                paramJO = new JSONObject(str);
            }
            //当url不带参数时候,默认取本地保存的门店号
            String storeId = App.getSharePreference().getString("leyuan_storeId");
            String cardId = "";
            boolean isOpenSocket = false;
            if (paramJO!=null){
                //shopId
                storeId = paramJO.optString("shopId");
                //cardId
                cardId = paramJO.optString("cardId");
                //isOpenSocket
                isOpenSocket = paramJO.optBoolean("isOpenSocket");
                String from = paramJO.optString("from");
                if (!TextUtils.isEmpty(from) && !"null".equals(from)){
                    String fromContent = "";
                    // Only the from values detail and list map to a tracking label; any other
                    // value leaves fromContent empty, and nothing is tracked.
                    if ("detail".equals(from)){
                        fromContent = "card_detail";
                    }else if ("list".equals(from)){
                        fromContent = "card_list";
                    }
                    if (!TextUtils.isEmpty(fromContent)) {
                        Tracker.getInstance().trackScanEntry(storeId, "", fromContent);
                    }
                }

            }
            Intent intent = new Intent(mContext, QrCodeActivity.class);
            intent.putExtra("shopId", storeId);
            intent.putExtra("card_id", cardId);
            intent.putExtra("isOpenSocket", isOpenSocket);
            mContext.startActivity(intent);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }
}

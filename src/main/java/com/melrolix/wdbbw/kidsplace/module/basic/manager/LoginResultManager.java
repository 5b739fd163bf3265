/*
 * Receives the broadcast sent after a re-login and, when its isNeedCut extra is true, asks the
 * user whether to switch to the store named in the extras. The answer, together with the store id,
 * name, code, URL and distance, goes to the listener set through setOnCutStoreListener; with no
 * listener the answer is dropped.
 */
package com.melrolix.wdbbw.kidsplace.module.basic.manager;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;
import com.melrolix.wdbbw.kidsplace.global.CustomDialogManager;

/**
 * 重新登录后， 接受登录成功的数据
 */
public class LoginResultManager extends BroadcastReceiver {
    /**
     * Public and possibly null; both dialog callbacks check it before calling it.
     */
    public OnCutStoreListener onCutStoreListener;
    @Override
    public void onReceive(final Context context, Intent intent) {
        // The analytics hook runs before the null check, so it sees every delivery, including a
        // null intent.
        PushAutoTrackHelper.onBroadcastReceiver(this, context, intent);
        if (null == intent) {
            return;
        }
        // result is only logged and does not affect what follows.
        String result = intent.getStringExtra("result");
        android.util.Log.e("dev","接收==="+result);
        boolean isNeedCut = intent.getBooleanExtra("isNeedCut", false);      //登录后是否需要切换门店  为true时    弹窗提示是否需要切换门店
        //门店id
        final String storeId = intent.getStringExtra("storeId");
        //门店名称
        final String storeName = intent.getStringExtra("storeName");
        //门店代码
        final String storeCode = intent.getStringExtra("storeCode");
        //门店url
        final String storeUrl = intent.getStringExtra("storeUrl");
        //距离
        final String storeKm = intent.getStringExtra("km");
        if(isNeedCut){     //提示是否需要切换门店
            // context is cast to Activity, so this receiver must be registered from an Activity
            // whenever a store switch can be requested; any other context throws
            // ClassCastException.
            CustomDialogManager.show((Activity) context, CustomDialogManager.TIPS,
                    "", "是否切换您常去门店"+storeName+"?", "",
                    "留在当前门店", "切换", new CustomDialogManager.DialogListener() {
                        @Override
                        public void cancel() {
                            if(onCutStoreListener != null){
                                onCutStoreListener.onCutStore(false,storeId,storeName,storeCode,storeUrl,storeKm);
                            }
                        }

                        @Override
                        public void ok() {
                            if(onCutStoreListener != null){
                                onCutStoreListener.onCutStore(true,storeId,storeName,storeCode,storeUrl,storeKm);
                            }
                        }
                    });
        }
    }

    public interface OnCutStoreListener {
        /**
         * isCut is true for the switch button and false for staying; the store values are the raw
         * intent extras, and any of them is null if not sent.
         */
        void onCutStore(boolean isCut,String storeId,String storeName,String storeCode,String storeUrl,String km);
    }

    /**
     * 设置是否切换门店的监听器
     */
    public void setOnCutStoreListener(OnCutStoreListener onCutStoreListener){
        this.onCutStoreListener = onCutStoreListener;
    }
}

/*
 * Binds a row with two clickable areas, ll_smry and ll_kscz, whose actions depend on whether the
 * user holds a stored-value card for the bound store. bindData reads the store info from a
 * TemplateEntity and records isVip plus the card and store fields. The click handlers set up in
 * the constructor read those fields at click time, so a click reflects the most recent bind. Both
 * handlers first require login and start one-key login otherwise. Users without a card are sent to
 * a web page built from URL_H5_DZK and the "leyuan_storeId" preference, not from the bound fields.
 */
package com.melrolix.wdbbw.kidsplace.module.index;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melrolix.wdbbw.kidsplace.R;
import com.melrolix.wdbbw.kidsplace.global.App;
import com.melrolix.wdbbw.kidsplace.global.CustomDialogManager;
import com.melrolix.wdbbw.kidsplace.global.URL.URLManager;
import com.melrolix.wdbbw.kidsplace.global.templateholder.RVItemViewHolder;
import com.melrolix.wdbbw.kidsplace.module.basic.entity.TemplateEntity;
import com.melrolix.wdbbw.kidsplace.module.basic.entity.TemplateLYHeadEntity;
import com.melrolix.wdbbw.kidsplace.module.basic.manager.LoginManager;
import com.melrolix.wdbbw.kidsplace.module.basic.ui.CoinCodeActivity;
import com.melrolix.wdbbw.kidsplace.module.basic.ui.LoginActivity;
import com.melrolix.wdbbw.kidsplace.module.onekeylogin.OneKeyLoginManager;
import com.melrolix.wdbbw.kidsplace.module.order.ui.RechargeCardActivity;
import com.melrolix.wdbbw.kidsplace.module.web.WebIntentManager;

import com.jakewharton.rxbinding2.view.RxView;

import java.util.concurrent.TimeUnit;

import io.reactivex.functions.Consumer;

public class ShortcutVH extends RVItemViewHolder {
    public static final String TAG = "ShortcutVH";
    public ImageView ivKjkk;
    public TextView tvKjkk;
    public LinearLayout llKscz;
    public LinearLayout llSmry;
    /**
     * Set only by bindData: true when the bound store info has cardNumber > 0, false when it is 0
     * or less, and unchanged when the entity has no store info.
     */
    public boolean isVip;
    /**
     * cardId, storeName, storeId and state are written only in the card-holder branch of bindData,
     * so after a non-card bind they keep values from an earlier bind or stay null.
     */
    public String cardId;
    public String storeName;
    public String storeId;
    public String state;
    /**
     * Last object passed to bindData, compared by reference so that rebinding the same instance
     * skips all view work.
     */
    public Object realData;

    @SuppressLint("CheckResult")
    public ShortcutVH(final Activity context, View itemView) {
        super(context, itemView);
        llSmry = itemView.findViewById(R.id.ll_smry);
        llKscz = itemView.findViewById(R.id.ll_kscz);

        tvKjkk = itemView.findViewById(R.id.tv_kjkk);
        ivKjkk = itemView.findViewById(R.id.iv_kjkk);

        // throttleFirst lets only the first click in each one-second window through, so a double
        // tap opens one screen.
        RxView.clicks(llSmry).throttleFirst(1, TimeUnit.SECONDS).subscribe(new Consumer<Object>() {
            @SuppressLint("CheckResult")
            @Override
            public void accept(Object o) throws Exception {
                // Without login, one-key login is started; only the SWITCH_LOGIN result code falls
                // back to LoginActivity, and other codes do nothing here.
                if (!LoginManager.isLogined()) {
                    OneKeyLoginManager.getInstance().oneKeyLogin(context, new OneKeyLoginManager.OnOneKeyLoginResult() {
                        @Override
                        public void onResult(int code) {
                            if (code == SWITCH_LOGIN) {
                                Intent intent = new Intent(context, LoginActivity.class);
                                context.startActivity(intent);
                            }
                        }
                    });
                } else {
                    if (isVip) {
                        // A card holder's tap is ignored if either cardId or storeName is null or
                        // empty.
                        if (TextUtils.isEmpty(cardId)  || TextUtils.isEmpty(storeName)) {
                            return;
                        }
                        // state must be exactly the string "true"; null or any other text shows
                        // the confirm dialog instead of opening CoinCodeActivity.
                        if ("true".equals(state)) {
                            CoinCodeActivity.invoke(context, cardId,storeName,1);
                        } else {
                            CustomDialogManager.show(context, CustomDialogManager.QUEREN, "", "当前门店暂未开通扫码入园功能，敬请期待！", "", "", "", null);
                        }
                    } else {
                        // This local storeId shadows the field, so the URL uses the saved
                        // preference value rather than the bound store.
                        String storeId = App.getSharePreference().getString("leyuan_storeId");
                        Log.i("",""+storeId);
                        WebIntentManager.routeURL(context, URLManager.URL_H5_DZK + storeId);
                    }
                }
            }
        });
        RxView.clicks(llKscz).throttleFirst(1, TimeUnit.SECONDS).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                if (!LoginManager.isLogined()) {
                    OneKeyLoginManager.getInstance().oneKeyLogin(context, new OneKeyLoginManager.OnOneKeyLoginResult() {
                        @Override
                        public void onResult(int code) {
                            if (code == SWITCH_LOGIN) {
                                Intent intent = new Intent(context, LoginActivity.class);
                                context.startActivity(intent);
                            }
                        }
                    });
                } else {
                    // Card holders go straight to RechargeCardActivity with the bound storeId and
                    // storeName.
                    if (isVip) {
                        invoke(context,storeId,storeName);
                    } else {
                        // Users without a card but with a non-empty "card_count" preference get a
                        // two-button dialog: cancel opens recharge, ok opens the same web page as
                        // below; with no saved count the web page opens directly.
                        if (!TextUtils.isEmpty(App.getSharePreference().getString("card_count"))){
                            CustomDialogManager.show(context, CustomDialogManager.SUCCESS, "", "您暂无当前门店的储币卡，新开本店卡还是充值其他门店卡", "", "", "", new CustomDialogManager.DialogListener() {
                                @Override
                                public void cancel() {
                                    // storeId here is the field, not the local declared in ok(),
                                    // so it carries whatever the last card-holder bind stored,
                                    // possibly null.
                                    invoke(context,storeId,storeName);
                                }

                                @Override
                                public void ok() {
                                    String storeId = App.getSharePreference().getString("leyuan_storeId");
                                    WebIntentManager.routeURL(context, URLManager.URL_H5_DZK + storeId);
                                }
                            });
                        }else {
                            String storeId = App.getSharePreference().getString("leyuan_storeId");
                            WebIntentManager.routeURL(context, URLManager.URL_H5_DZK + storeId);
                        }
                    }
                }
            }
        });
    }
    /**
     * Starts RechargeCardActivity with the store code and name as extras and an empty page_id.
     */
    private void invoke(Context context,String code,String name) {
        Intent intent = new Intent(context, RechargeCardActivity.class);
        intent.putExtra("storeCode",code);
        intent.putExtra("storeName",name);
        intent.putExtra("page_id","");
        context.startActivity(intent);
    }
    @Override
    public void bindData(Object data) {
        try {
            Log.d(TAG, ">>>>>>>>>>【ShortcutVH】执行bindData");
            // Reference equality, not equals: a new entity with the same content still rebinds.
            if (data == realData) {
                Log.d(TAG, ">>>>>>>>>>【ShortcutVH】不需要重复刷新内部U，中断");
                return;
            }
            realData = data;

            if (realData != null) {
                // The cast has no type check; a non-TemplateEntity throws ClassCastException,
                // which the catch only prints, with realData already set to that object.
                TemplateLYHeadEntity leyEntity = ((TemplateEntity) data).getLyHeadEntity();
                if (leyEntity != null && leyEntity.getStoreInfo()!=null){
                    Log.i("","headEntity=="+leyEntity.getStoreInfo().toString());
                    int cardNumber = leyEntity.getStoreInfo().getCardNumber();
                    // Example: cardNumber 2 marks a card holder and copies the card and store
                    // fields; cardNumber 0 switches to the plain icon and leaves those fields
                    // untouched.
                    if (cardNumber > 0){
                        isVip = true;
                        ivKjkk.setImageResource(R.mipmap.qb_smry_yhk);
                        tvKjkk.setText("");
                        cardId = leyEntity.getStoreInfo().getCardId();
                        storeName = leyEntity.getStoreInfo().getStoreName();
                        storeId = leyEntity.getStoreInfo().getStoreId();
                        state = leyEntity.getStoreInfo().getState();// 扫码入园开通状态
                    }else {
                        isVip = false;
                        ivKjkk.setImageResource(R.mipmap.qb_smry);
                        tvKjkk.setText("");
                    }
                }else {
                    // With no store info, only the icon and text are reset; isVip keeps its
                    // previous value.
                    ivKjkk.setImageResource(R.mipmap.qb_smry);
                    tvKjkk.setText("");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

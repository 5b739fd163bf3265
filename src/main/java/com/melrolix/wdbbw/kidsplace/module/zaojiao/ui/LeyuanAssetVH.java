/*
 * Shows a two-column grid of asset entries and sends each tap to a dialog, a native screen or a
 * web page. bindData copies incoming entries into the one `list` instance that the adapter was
 * built with, then notifies the adapter. The click listener reads the tapped entry from that same
 * list by position. It logs two analytics events, may first ask for one-key login, and hands the
 * rest to changeSkip, which dispatches on the entry's iconSkipUrl.
 */
package com.melrolix.wdbbw.kidsplace.module.zaojiao.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.melrolix.wdbbw.kidsplace.R;
import com.melrolix.wdbbw.kidsplace.global.CustomDialogManager;
import com.melrolix.wdbbw.kidsplace.global.URL.URLManager;
import com.melrolix.wdbbw.kidsplace.global.templateholder.RVItemViewHolder;
import com.melrolix.wdbbw.kidsplace.module.basic.entity.LeyuanAssetEntity;
import com.melrolix.wdbbw.kidsplace.module.basic.manager.LoginManager;
import com.melrolix.wdbbw.kidsplace.module.basic.ui.CoinCodeActivity;
import com.melrolix.wdbbw.kidsplace.module.basic.ui.LoginActivity;
import com.melrolix.wdbbw.kidsplace.module.basic.ui.QrCodeActivity;
import com.melrolix.wdbbw.kidsplace.module.onekeylogin.OneKeyLoginManager;
import com.melrolix.wdbbw.kidsplace.module.order.ui.RechargeCardActivity;
import com.melrolix.wdbbw.kidsplace.module.web.WebIntentManager;
import com.melrolix.wdbbw.kidsplace.module.zaojiao.adapter.LeyuanAssetAdapter;

import app.analytics.util.AnalyticsUtil;
import analytics.tracker.Tracker;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class LeyuanAssetVH extends RVItemViewHolder {
    public final String TAG = LeyuanAssetVH.class.getSimpleName();
    public RecyclerView rvAssets;
    /**
     * Shared by reference with mAdapter, so it is only cleared and refilled, never reassigned; a
     * new list here would leave the adapter showing stale entries.
     */
    public List<LeyuanAssetEntity> list;
    public LeyuanAssetAdapter mAdapter;
    /**
     * The last object passed to bindData, kept only for the identity check that skips repeated
     * binds.
     */
    public Object realData;

    @SuppressLint("CheckResult")
    public LeyuanAssetVH(Activity activityContext, View view) {
        super(activityContext, view);
        Log.d(TAG, ">>>>>>>>>>【" + TAG + "】执行构造函数");

        rvAssets = (RecyclerView) view.findViewById(R.id.rv_assets);
        list = new ArrayList<>();
        // The adapter gets the same list instance that bindData later refills in place.
        mAdapter = new LeyuanAssetAdapter(list, activityContext);
        GridLayoutManager manager = new GridLayoutManager(activityContext, 2);
        rvAssets.setLayoutManager(manager);

        rvAssets.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new LeyuanAssetAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View itemView, int position) {
                // Null entries are ignored, so a tap on one logs nothing and opens nothing.
                if (list != null && list.size() > 0 && list.get(position) != null) {

                    Map<String, Object> map = new HashMap<String, Object>();
                    map.put("index", position);
                    map.put("name", list.get(position).getStoreName());
                    map.put("id", list.get(position).getStoreId());
                    // The "url" key is left out of the analytics payload when the entry has no
                    // skip URL.
                    if (!TextUtils.isEmpty(list.get(position).getIconSkipUrl())) {
                        map.put("url", list.get(position).getIconSkipUrl());
                    }
                    AnalyticsUtil.logClickReceive("首页乐园导航入口点击", "p_ly", "e_ly_access", AnalyticsUtil.mapToJsonObject(map));
                    AnalyticsUtil.logResourceClick("乐园", "icon", position, "", list.get(position).getIconName());
                    // Only the exact value "Y" requires login; any other value goes straight to
                    // changeSkip.
                    if (list.get(position).getIsLogin().equals("Y")) {
                        if (LoginManager.isLogined()) {
                            changeSkip(position);
                        } else {
                            // While logged out, a login-required entry only starts one-key login
                            // and navigates nowhere itself.
                            OneKeyLoginManager.getInstance().oneKeyLogin(activityContext, new OneKeyLoginManager.OnOneKeyLoginResult() {
                                @Override
                                public void onResult(int result) {
                                    // Only a result of SWITCH_LOGIN opens the regular login screen. Other
                                    // results do nothing here, and the tapped destination is never
                                    // opened afterwards.
                                    if (result == SWITCH_LOGIN) {

                                        Intent intent = new Intent(activityContext, LoginActivity.class);
                                        activityContext.startActivity(intent);
                                    }
                                }
                            });
                        }
                    } else {
                        changeSkip(position);
                    }
                }
            }
        });
    }

    /**
     * Does nothing when the entry's skip URL is empty. Four reserved values are checked in order,
     * and anything else is treated as a web URL.
     */
    private void changeSkip(final int pos) {
        if (list != null && list.size() > 0) {

            String iconSkipUrl = list.get(pos).getIconSkipUrl();
            if (!TextUtils.isEmpty(list.get(pos).getIconSkipUrl())) {
                if (iconSkipUrl.equals("LOCAL-LEYUAN-DIALOG")) {

                    // Both dialog callbacks read the entry at pos again when a button is pressed,
                    // so they see whatever list holds at that moment.
                    CustomDialogManager.show(activityContext, CustomDialogManager.SUCCESS,"提示"
                                            , "您暂无当前门店的储币卡，" +
                                                    "新开本店卡还是充值其他门店卡"
                                            , "", "用已有的卡"
                                            , "新开本店卡", new CustomDialogManager.DialogListener() {
                                                @Override
                                                public void cancel() {
                                                    // Opens the recharge screen only when both store id
                                                    // and name are non-empty; otherwise this button does
                                                    // nothing.
                                                    if (!TextUtils.isEmpty(list.get(pos).getStoreId()) && !TextUtils.isEmpty(list.get(pos).getStoreName())) {
                                                        invoke(activityContext, list.get(pos).getStoreId(), list.get(pos).getStoreName());
                                                    }
                                                }

                                                @Override
                                                public void ok() {
                                                    if (!TextUtils.isEmpty(list.get(pos).getStoreId())) {
                                                        // The store id is appended directly to URL_H5_DZK,
                                                        // so an id "S01" routes to URL_H5_DZK + "S01".
                                                        WebIntentManager.routeURL(activityContext, URLManager.URL_H5_DZK + list.get(pos).getStoreId());
                                                    }
                                                }

                                    });
                } else if (iconSkipUrl.equals("LOCAL-GameCardQRCodeVC")) {
                    // Needs the entry's params with a non-empty card id and store name; if either
                    // is missing, the tap has no effect.
                    if(list.get(pos).getParams() != null){
                        String cardId = list.get(pos).getParams().getCardId();
                        String storeName = list.get(pos).getParams().getStoreName();
                        if(!TextUtils.isEmpty(cardId) && !TextUtils.isEmpty(storeName)){
                            CoinCodeActivity.invoke(activityContext, cardId, storeName, 1);
                        }
                    }
                } else if (iconSkipUrl.equals("LOCAL-YLCZ")) {

                    // 大数据乐园入口点击
                    AnalyticsUtil.logClassButtonClick("乐园", "乐园充值", "乐园充值", list.get(pos).getStoreId(), list.get(pos).getStoreName(), "");

                    // A failed put is only printed, and routing still goes ahead with whatever
                    // fields were added.
                    JSONObject object = new JSONObject();
                    try {
                        object.put("storeCode", list.get(pos).getStoreId());
                        object.put("storeName", list.get(pos).getStoreName());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // The reserved marker itself is passed to routeURL, together with an empty
                    // second argument and the store JSON.
                    WebIntentManager.routeURL(activityContext, iconSkipUrl, "", object);
                } else if(iconSkipUrl.equals("LOCAL-AutoScanCodeVC")) {
                    // Store info is saved only when both code and name are non-empty. The QR
                    // screen opens either way, possibly with a null or empty shopId and always
                    // with an empty card_id.
                    String storeCode = list.get(pos).getStoreId();
                    String storeName = list.get(pos).getStoreName();
                    if (!TextUtils.isEmpty(storeCode)&&!TextUtils.isEmpty(storeName)){
                        Tracker.getInstance().saveStoreInfo(storeCode,storeName,"leyuan_config_local");
                    }
                    Intent intent = new Intent(activityContext, QrCodeActivity.class);
                    intent.putExtra("shopId", storeCode);
                    intent.putExtra("card_id", "");
                    activityContext.startActivity(intent);
                } else {
                    String skipUrl = list.get(pos).getIconSkipUrl();
                    // URLs containing "myCoupon" or "cardbag" get "?from=ly" appended, so a URL
                    // ending in /cardbag becomes /cardbag?from=ly. All other URLs are routed
                    // unchanged.
                    if (list.get(pos).getIconSkipUrl().indexOf("myCoupon") != -1) {
                        WebIntentManager.routeURL(activityContext, skipUrl + "?from=ly");
                    } else if (list.get(pos).getIconSkipUrl().indexOf("cardbag") != -1) {
                        WebIntentManager.routeURL(activityContext, skipUrl + "?from=ly");
                    } else {
                        WebIntentManager.routeURL(activityContext, skipUrl);
                    }
                }
            }
        }
    }

    /**
     * Starts the recharge screen for one store and tags it with page id "p_ly", the same page id
     * the click analytics use.
     */
    private void invoke(Context context, String code, String name) {
        Intent intent = new Intent(context, RechargeCardActivity.class);
        intent.putExtra("storeCode", code);
        intent.putExtra("storeName", name);
        intent.putExtra("page_id", "p_ly");
        context.startActivity(intent);
    }

    @Override
    public void bindData(Object data) {
        try {
            Log.d(TAG, ">>>>>>>>>>【" + TAG + "】执行bindData");
            // The comparison is by identity, so binding the same list object again returns early
            // even if its contents changed. Because realData starts as null, a first bind of null
            // also returns here.
            if(data == realData){
                Log.d(TAG, ">>>>>>>>>>【" + TAG + "】不需要重复刷新内部U，中断");
                return;
            }
            // The field is set before the cast. If data is not a List, the cast throws into the
            // catch below, and a later bind of that same object still returns early.
            realData = data;
            List<LeyuanAssetEntity> realData = (List<LeyuanAssetEntity>)data;
            // A null bind after a non-null one leaves the previous entries on screen, because list
            // is only cleared when new data exists.
            if (realData != null) {
                list.clear();
                list.addAll(realData);
                mAdapter.notifyDataSetChanged();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

}

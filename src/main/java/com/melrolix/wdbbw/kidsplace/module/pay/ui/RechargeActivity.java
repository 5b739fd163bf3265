/*
 * Shows a grid of recharge options, lets the user pick one, and turns that pick into a payment
 * order. On creation it reads the page and course extras and builds the views. It then fires two
 * independent requests: one loads the option list and selects its first entry, and the other fills
 * in the balance text. The confirm button starts a chain: a cart request for the selected code
 * returns a uuid, an order request uses that uuid, and its returned uuid opens the payment screen.
 * Every request posts on the io scheduler, parses on computation, delivers on the main thread and
 * is disposed at ON_DESTROY.
 */
package com.melrolix.wdbbw.kidsplace.module.pay.ui;

import com.jakewharton.rxbinding2.view.RxView;
import com.uber.autodispose.AutoDispose;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.melrolix.wdbbw.kidsplace.CustomLoadingView;
import com.melrolix.wdbbw.kidsplace.R;
import com.melrolix.wdbbw.kidsplace.global.App;
import com.melrolix.wdbbw.kidsplace.global.URL.URLEntity;
import com.melrolix.wdbbw.kidsplace.global.URL.URLManager;
import com.melrolix.wdbbw.kidsplace.module.pay.adapter.RechargeAdapter;
import com.melrolix.wdbbw.kidsplace.module.pay.entity.Cart1008Entity;
import com.melrolix.wdbbw.kidsplace.module.pay.entity.Order1002Entity;
import com.melrolix.wdbbw.kidsplace.module.pay.entity.RechargeEntity;
import com.melrolix.wdbbw.kidsplace.module.pay.manager.Cart1008Function;
import com.melrolix.wdbbw.kidsplace.module.pay.manager.Order1002Function;
import com.melrolix.wdbbw.kidsplace.module.pay.manager.Recharge1013Function;
import com.melrolix.wdbbw.kidsplace.module.pay.manager.User1008Function;
import com.melrolix.wdbbw.kidsplace.module.web.WebIntentManager;

import android.arch.lifecycle.Lifecycle;

import app.analytics.util.LogUtils;
import app.analytics.util.AnalyticsUtil;
import app.analytics.util.ClickUtils;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

/**
 * 充值列表页
 */
public class RechargeActivity extends AppCompatActivity {

    public static final String TAG = "RechargeActivity";

    /**
     * Set in onCreate before initViews, because the adapter and every AutoDispose lifecycle scope
     * receive this reference.
     */
    public RechargeActivity activityContext;
    public ImageView ivBack;
    public TextView tvTitle, tvTitleRight, tvBalance, tvBottomName, tvTotal, tvBtn;
    public RecyclerView rlvMoney;
    public RechargeAdapter adapter;
    /**
     * The same instance is handed to the adapter, so the list is refilled in place rather than
     * replaced, and the adapter sees new data after notifyDataSetChanged.
     */
    public List<RechargeEntity> list = new ArrayList<>();
    public LinearLayout llRule;
    public CustomLoadingView loadingView;

    /**
     * These four values come from intent extras and are forwarded to analytics and to PayActivity;
     * coursePrice is later overwritten by setItemSelecte with the selected option's formatted
     * price.
     */
    public String page_id;
    public String courseId;
    public String courseName;
    public String coursePrice;

    /**
     * Null until an option list arrives and one entry is selected; while it is null the confirm
     * button does nothing.
     */
    public RechargeEntity currentItem;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recharge);

        // The keys match those written by startRechargeActivity; a missing extra leaves the field
        // null.
        page_id = getIntent().getStringExtra("page_id");
        courseId = getIntent().getStringExtra("courseId");
        courseName = getIntent().getStringExtra("courseName");
        coursePrice = getIntent().getStringExtra("coursePrice");

        ClickUtils.setStatusBar(this, true, true);
        View viewStatus = findViewById(R.id.view_status);
        viewStatus.setPadding(0, ClickUtils.getStatusBarHeight(this), 0, 0);

        // Must run before initViews, since the adapter constructor there receives activityContext.
        activityContext = RechargeActivity.this;
        initViews();
        initData();
        initClick();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A true boolean extra named "RechargeActivity" closes this screen; any other new intent
        // only replaces the stored fields and does not reload the list or the balance.
        if (intent.hasExtra("RechargeActivity") && intent.getBooleanExtra("RechargeActivity",false)){
            finish();
        }else{
            page_id = intent.getStringExtra("name");
            courseId = intent.getStringExtra("courseId");
            courseName = intent.getStringExtra("courseName");
            coursePrice = intent.getStringExtra("coursePrice");
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // The enter event fires on every resume, while the matching leave event is logged only in
        // onDestroy, and both carry the same "from" value.
        Map<String, String> map = new HashMap<>();
        map.put("from", page_id);
        AnalyticsUtil.logPageEnterWithParams("我的-储值-充值列表页", "p_pay_wanda_bei", AnalyticsUtil.mapToJsonObject(map));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Map<String, String> map = new HashMap<>();
        map.put("from", page_id);
        AnalyticsUtil.logPageLeaveWithParams("我的-储值-充值列表页", "p_pay_wanda_bei", AnalyticsUtil.mapToJsonObject(map));
    }

    private void initViews() {
        tvTitle = findViewById(R.id.action_tv_title);
        tvTitle.setText("充值");
        tvTitleRight = findViewById(R.id.action_tv_title_right);
        tvTitleRight.setVisibility(View.VISIBLE);
        tvTitleRight.setText("充值明细");
        ivBack = findViewById(R.id.action_iv_back);
        tvBalance = findViewById(R.id.tv_balance);
        llRule = findViewById(R.id.ll_rule);
        rlvMoney = findViewById(R.id.rlv_money);
        tvBottomName = findViewById(R.id.tv_bottom_name);
        tvTotal = findViewById(R.id.tv_total);
        tvBtn = findViewById(R.id.tv_btn);
        tvBtn.setText("确认支付");

        // Options are laid out three per row.
        rlvMoney.setLayoutManager(new GridLayoutManager(this, 3));
        // Item taps go through setItemSelecte, the same path that the first automatic selection
        // takes after loading.
        adapter = new RechargeAdapter(list, activityContext, new RechargeAdapter.OnItemClickedListener() {
            @Override
            public void OnClicked(int position) {
                setItemSelecte(position);
            }
        });
        rlvMoney.setAdapter(adapter);
        loadingView = findViewById(R.id.custom_loading_view);
        loadingView.setWhiteBackgroundColor(Color.WHITE);
    }

    private void initData() {
        // Both requests start at once and update unrelated views, so the order in which they
        // finish does not matter.
        recharge1013();
        user1008();
    }

    @SuppressLint("CheckResult")
    private void initClick() {
        // Back closes the screen, and the tap is also reported to the click tracker.
        ivBack.setOnClickListener(view -> {
            finish();
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });
        // throttleFirst passes the first tap and drops any others within one second; taps at 0.0s,
        // 0.4s and 1.2s yield only the ones at 0.0s and 1.2s.
        RxView.clicks(tvTitleRight).throttleFirst(1L, TimeUnit.SECONDS).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                toTranDetail();
            }
        });
        RxView.clicks(llRule).throttleFirst(1L, TimeUnit.SECONDS).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
            }
        });
        RxView.clicks(tvBtn).throttleFirst(1L, TimeUnit.SECONDS).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                // The click event records the selected option's code, sale price and currency
                // quantity, then starts the cart request with that code.
                if (currentItem != null) {
                    Map<String, String> map = new HashMap<>();
                    map.put("id", currentItem.getCode());
                    map.put("money", currentItem.getSalePrice());
                    map.put("type", currentItem.getCurrencyQty());
                    AnalyticsUtil.logWidgetClick("我的-储值-充值列表页", "p_pay_wanda_bei", "e_pay_wanda_bei_confirm", AnalyticsUtil.mapToJsonObject(map));
                    cart1008(currentItem.getCode());
                }
            }
        });
    }

    /**
     * 充值相关接口
     */
    private void recharge1013() {
        // This request sends an empty parameter map.
        Map<String, Object> params = new HashMap<>();
        URLEntity urlEntity = null;
        // Any exception while building the URL is only printed; a null URL stops the method before
        // the loading view is shown.
        try {
            urlEntity = URLManager.getURL("recharge1013", params);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (urlEntity == null) {
            Log.e(TAG, "获取URL错误：recharge1013");
            return;
        }
        LogUtils.logDebugTag(TAG, "URL_RECHARGE_1013：" + urlEntity.url + "  参数：" + urlEntity.jsonParams);
        // The raw response is posted off the main thread, turned into RechargeEntity objects by
        // Recharge1013Function on the computation scheduler, and handed to the observer on the
        // main thread for view updates.
        App.getAsyncHttpClient()
                .rxPost(urlEntity.url, urlEntity.jsonParams)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.computation())
                .map(new Recharge1013Function())
                .observeOn(AndroidSchedulers.mainThread())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(activityContext, Lifecycle.Event.ON_DESTROY)))
                .subscribe(new Observer<List<RechargeEntity>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Loading appears as soon as the request is subscribed, and stays until
                        // onNext or onError replaces it.
                        loadingView.showLoading();
                    }

                    @Override
                    public void onNext(List<RechargeEntity> entities) {
                        // Success or failure is decided by the first entity's error message; a
                        // non-empty message is shown with the no-network image in place of the
                        // list.
                        if (entities == null || !TextUtils.isEmpty(entities.get(0).getErrorMsg())) {
                            loadingView.showImageWithText(R.drawable.icon_no_net2, entities.get(0).getErrorMsg());
                        } else {
                            loadingView.hideLoading();
                            // The shared list is cleared and refilled in place so the adapter
                            // keeps pointing at the same data.
                            list.clear();
                            list.addAll(entities);
                            // With an empty result nothing is selected, so currentItem and the
                            // total text keep their previous values.
                            if (list.size() > 0) {
                                setItemSelecte(0);
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Transport or parsing failures show a fixed message over the page.
                        loadingView.showImageWithText(R.drawable.icon_no_net2, "网络飞到外星球，请稍后再试吧！");
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Clears every flag and then sets one, so exactly one option is marked selected; position must
     * be a valid index into list. With three options and position 2 the flags become false, false,
     * true, and currentItem becomes the third entry.
     */
    private void setItemSelecte(int position) {
        for (RechargeEntity bean : list
        ) {
            bean.setSeleced(false);
        }

        list.get(position).setSeleced(true);
        currentItem = list.get(position);
        // coursePrice is replaced by the selected sale price, so the price later passed to
        // PayActivity is the recharge amount and not the extra received at launch.
        coursePrice = ConfirmPaymentActivity.priceFormat(list.get(position).getSalePrice());
        // The total text shows the same formatted price that is stored in coursePrice.
        tvTotal.setText(ConfirmPaymentActivity.priceFormat(list.get(position).getSalePrice()));
        // A full refresh is used because any row's selected flag may have changed.
        adapter.notifyDataSetChanged();
    }

    /**
     * The extra keys written here are the ones onCreate reads back.
     */
    public static void startRechargeActivity(Activity context, String pageID, String courseId, String courseName, String coursePrice) {
        Intent intent = new Intent(context, RechargeActivity.class);
        intent.putExtra("page_id", pageID);
        intent.putExtra("courseId", courseId);
        intent.putExtra("courseName", courseName);
        intent.putExtra("coursePrice", coursePrice);
        context.startActivity(intent);
    }

    /**
     * Logs the detail click, then opens the recharge-order page through the web router.
     */
    private void toTranDetail() {
        Map<String, String> map = new HashMap<>();
        map.put("from", "p_pay_wanda_bei");
        AnalyticsUtil.logWidgetClick("我的-充值-充值明细", "p_pay_wanda_bei", "e_pay_wand_bei_mx", AnalyticsUtil.mapToJsonObject(map));
        WebIntentManager.routeURL(activityContext, URLManager.URL_H5_RECHARGE_ORDER);
    }

    /**
     * 储值相关接口
     */
    private void user1008() {
        // The same URL lookup and null guard as recharge1013, with an empty parameter map.
        Map<String, Object> params = new HashMap<>();
        URLEntity urlEntity = null;
        try {
            urlEntity = URLManager.getURL("user1008", params);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (urlEntity == null) {
            Log.e("PayActivity", "获取URL错误：user1008");
            return;
        }
        LogUtils.logDebugTag("PayActivity", "URL_USER_1008：" + urlEntity.url + "  参数：" + urlEntity.jsonParams);
        // The balance request shows no loading state, and failures are ignored, leaving the
        // balance text unchanged.
        App.getAsyncHttpClient()
                .rxPost(urlEntity.url, urlEntity.jsonParams)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.computation())
                .map(new User1008Function())
                .observeOn(AndroidSchedulers.mainThread())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(activityContext, Lifecycle.Event.ON_DESTROY)))
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(String user) {
                        // The string produced by User1008Function is shown as is.
                        tvBalance.setText(user);
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * The request body names one code with quantity 1; code "A1" produces codes = [{code: "A1",
     * qty: 1}] next to the fixed orderType and shopId.
     */
    private void cart1008(String code) {
        Map<String, Object> params = new HashMap<>();
        params.put("orderType", "BABY_COIN_DEPOSIT");
        params.put("shopId", "9999999");
        List<Map<String, Object>> codeList = new ArrayList<>();
        Map<String, Object> code1008Entity = new HashMap<>();
        code1008Entity.put("code", code);
        code1008Entity.put("qty", 1);
        codeList.add(code1008Entity);
        params.put("codes", codeList);
        URLEntity urlEntity = null;
        try {
            urlEntity = URLManager.getURL("cart1008", params);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (urlEntity == null) {
            Log.e(TAG, "获取URL错误：cart1008");
            return;
        }
        LogUtils.logDebugTag(TAG, "cart1008：" + urlEntity.url + "  参数：" + urlEntity.jsonParams);
        // The response is parsed by Cart1008Function and, like the other requests, disposed at
        // ON_DESTROY.
        App.getAsyncHttpClient()
                .rxPost(urlEntity.url, urlEntity.jsonParams)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.computation())
                .map(new Cart1008Function())
                .observeOn(AndroidSchedulers.mainThread())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(activityContext, Lifecycle.Event.ON_DESTROY)))
                .subscribe(new Observer<Cart1008Entity>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Loading starts here and is not hidden on success, because order1001
                        // takes over the same loading view.
                        loadingView.showLoading();
                    }

                    @Override
                    public void onNext(Cart1008Entity entity) {
                        // An empty error message means the cart was created, and its uuid goes
                        // straight into the order request.
                        if (TextUtils.isEmpty(entity.getErrorMsg())) {
                            order1001(entity.getUuid());
                        } else {
                            loadingView.showImageWithText(R.drawable.icon_no_net2, entity.getErrorMsg());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        loadingView.showImageWithText(R.drawable.icon_no_net2, "网络飞到外星球，请稍后再试吧！");
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * Builds a temporary order (isTemp true) of the same type and shop as the cart, identified by
     * the cart's uuid.
     */
    private void order1001(String uuid) {
        Map<String, Object> params = new HashMap<>();
        params.put("orderType", "BABY_COIN_DEPOSIT");
        params.put("shopId", "9999999");
        params.put("isTemp", true);
        params.put("uuid", uuid);
        URLEntity urlEntity = null;
        try {
            urlEntity = URLManager.getURL("order1001", params);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (urlEntity == null) {
            Log.e(TAG, "获取URL错误：order1001");
            return;
        }
        LogUtils.logDebugTag(TAG, "URL_ORDER_1001：" + urlEntity.url + "  参数：" + urlEntity.jsonParams);
        // The order response is parsed by Order1002Function into an Order1002Entity.
        App.getAsyncHttpClient()
                .rxPost(urlEntity.url, urlEntity.jsonParams)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.computation())
                .map(new Order1002Function())
                .observeOn(AndroidSchedulers.mainThread())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(activityContext, Lifecycle.Event.ON_DESTROY)))
                .subscribe(new Observer<Order1002Entity>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        if (loadingView != null) loadingView.showLoading();
                    }

                    @Override
                    public void onNext(Order1002Entity entity) {
                        // Loading is hidden before either branch runs, so an error message can
                        // replace it or the payment screen can open.
                        if (loadingView != null) loadingView.hideLoading();
                        if (TextUtils.isEmpty(entity.getErrorMsg())) {
                            // Passes the new order's uuid together with page_id, courseName, the
                            // selected coursePrice and courseId; the remaining arguments are fixed
                            // literals.
                            PayActivity.startPayActivity(activityContext, entity.getUuid(), "", "AppWeiXin,AppAliPay", true, false, false, page_id, courseName, coursePrice, courseId, "", "", "", "", "", false, false);
                        } else {
                            // A server error message is shown over the page, and the user stays on
                            // this screen.
                            loadingView.showImageWithText(R.drawable.icon_no_net2, entity.getErrorMsg());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Network or parsing failures show the same fixed message used by the
                        // other requests.
                        loadingView.showImageWithText(R.drawable.icon_no_net2, "网络飞到外星球，请稍后再试吧！");
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }
}

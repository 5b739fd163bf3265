/*
 * Lets the user pick a payment method for an existing order, then carries out the payment through
 * server calls and the Alipay or WeChat SDKs. On creation it reads the order and its allowed
 * methods from Intent extras, builds the method list, and fetches the order (order1002) to learn
 * the amount and start a 30-minute countdown. Each resume refreshes the stored-value balance when
 * that method is offered, and re-queries the result after a WeChat hand-off. Submitting either
 * opens recharge when the balance is short, or prepares the payment (pay1001 for Alipay/WeChat,
 * pay1005 for balance) and then queries it (pay1002 when recharging, otherwise pay1004 or pay1008)
 * before opening NativePayActivity's result screen. Fields such as tranId, errorMsg, the selected
 * entry in list and the coupon values are written by one callback and read by later ones. Network
 * calls run off the main thread, deliver on it, and are disposed at ON_DESTROY.
 */
package com.melrolix.wdbbw.kidsplace.module.pay.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.arch.lifecycle.Lifecycle;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import app.analytics.util.AnalyticsUtil;
import app.analytics.util.ClickUtils;
import app.analytics.util.DeviceHelper;
import app.analytics.util.LogUtils;
import app.analytics.util.pay.PayResult;
import com.jakewharton.rxbinding2.view.RxView;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.melrolix.wdbbw.kidsplace.CustomLoadingView;
import com.melrolix.wdbbw.kidsplace.R;
import com.melrolix.wdbbw.kidsplace.global.App;
import com.melrolix.wdbbw.kidsplace.global.CustomDialogManager;
import com.melrolix.wdbbw.kidsplace.global.CustomToastManager;
import com.melrolix.wdbbw.kidsplace.global.URL.URLEntity;
import com.melrolix.wdbbw.kidsplace.global.URL.URLManager;
import com.melrolix.wdbbw.kidsplace.module.cocos.GameActivity;
import com.melrolix.wdbbw.kidsplace.module.pay.adapter.PayTypeAdapter;
import com.melrolix.wdbbw.kidsplace.module.pay.entity.Order1002Entity;
import com.melrolix.wdbbw.kidsplace.module.pay.entity.PayEntity;
import com.melrolix.wdbbw.kidsplace.module.pay.entity.PayTypeEntity;
import com.melrolix.wdbbw.kidsplace.module.pay.manager.Order1002Function;
import com.melrolix.wdbbw.kidsplace.module.pay.manager.Pay1001Function;
import com.melrolix.wdbbw.kidsplace.module.pay.manager.Pay1004Function;
import com.melrolix.wdbbw.kidsplace.module.pay.manager.Pay1005Function;
import com.melrolix.wdbbw.kidsplace.module.pay.manager.User1008Function;
import com.tencent.mm.opensdk.modelpay.PayReq;
import app.track.params.PayOrderParams;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

import java.lang.ref.WeakReference;
import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 选择支付方式页面；点击余额不足的付款按钮进入充值页面
 */
public class PayActivity extends AppCompatActivity {
    /**
     * Extra keys shared by startPayActivity, which writes them, and initData, which reads them
     * back. A key renamed in one place but not the other makes initData read null or false for
     * that value.
     */
    public static final String AMOUNT = "AMOUNT";
    public static final String COUPON_AMT = "COUPON_AMT";
    public static final String COUPON_AMT_NAME = "COUPON_AMT_NAME";
    public static final String IS_AIEXPERIENCE = "IS_AIEXPERIENCE";
    public static final String IS_USE_DISCOUNT = "IS_USE_DISCOUNT";
    public static final String PAY_ACTIVITY_TYPE = "activityType";
    public static final String PAY_COURSEID = "payCourseId";
    public static final String PAY_COURSEIDS = "PAY_COURSEIDS";
    public static final String PAY_COURSEID_NAME = "PAY_COURSEID_NAME";
    public static final String PAY_COURSEID_PRICE = "PAY_COURSEID_PRICE";
    public static final String PAY_IS_ONLY_TYPE = "PAY_IS_ONLY_TYPE";
    public static final String PAY_IS_PRESENT = "PAY_IS_PRESENT";
    public static final String PAY_IS_RECHARGE = "isRecharge";
    public static final String PAY_PAGE_ID = "PAY_PAGE_ID";
    public static final String PAY_PAYTYPE = "payType";
    public static final String PAY_UUID = "payUuId";
    public static final String REMAIN_AMOUNT = "REMAIN_AMOUNT";
    public CustomLoadingView loadingView;
    public String uuid;
    public String courseId;
    public String courseName;
    public String payTypes;
    public boolean isRecharge; //true充值界面
    /**
     * When true, pay1004 asks URLManager for the "pay1008" URL instead of "pay1004". The response
     * is parsed and shown the same way either way.
     */
    public boolean isPresent;
    /**
     * Built once by setPayList from the comma-separated payTypes. Exactly one entry is selected:
     * the first at build time, then whichever row the user clicks. It stays null when payTypes is
     * empty.
     */
    public List<PayTypeEntity> list;
    public RecyclerView rlvContent;
    public TextView btnSubmit;
    public TextView tvCountDown;
    /**
     * The message "what" for an Alipay result posted from the SDK thread to mHandler. Any other
     * value only logs.
     */
    public static final int SDK_PAY_FLAG = 1;
    /**
     * Drives the countdown ticks. onDestroy clears its queue and nulls it, so only MyHandler,
     * after its isFinishing check, should reach it through the activity.
     */
    public MyHandler myHandler;
    /**
     * Server transaction id saved by the pay1001 or pay1005 reply. The later pay1002/pay1004 query
     * and onMessageEvent send it back unchanged.
     */
    public String tranId;
    public String coursePrice;
    /**
     * Set by setPayFail when the countdown ends. After that the submit subscriber returns at once,
     * so no payment can start.
     */
    public boolean isLose;
    /**
     * Holds the last failure text: the Alipay memo or a pay1001 error message. pay1002 and the
     * Alipay failure path pass it to the result screen.
     */
    public String errorMsg;
    public boolean isOnlyPayType;
    public String pay_pageId;
    public String courseIds;
    public String activityType;
    public String amount;
    public String remainAmount;
    public String couponAmt;
    public String couponAmtName;
    public PayTypeAdapter adapter;
    /**
     * The method type of the most recent submit. The Alipay failure path passes it to the result
     * screen.
     */
    public String selPayType = "";
    /**
     * When false, the coupon fields are overwritten with "no_coupon" and "0" before they are used,
     * both in analytics and in pay1005's reply.
     */
    public boolean is_use_discount = false;
    public boolean isAiExperience;
    /**
     * Chinese label of the chosen method for analytics. It is set only for the three known types,
     * so an unknown type keeps the previous label.
     */
    public String paymentString;

    @SuppressLint("HandlerLeak")
    public Handler mHandler = new Handler() {
        @SuppressWarnings("unused")
        public void handleMessage(Message msg) {
            // Clears the spinner for every message, whatever the outcome.
            loadingView.hideLoading();
            switch (msg.what) {
                case SDK_PAY_FLAG:
                    Log.i("payActivity", "SDK_PAY_FLAG");
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    String resultInfo = payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    errorMsg = payResult.getMemo();
                    if (TextUtils.equals(resultStatus, "9000")) {
                        String type = "";
                        // Finds the selected method. Only one entry is ever selected, so the loop
                        // keeps that entry's type.
                        for (PayTypeEntity payTypeEntity : list) {
                            if (payTypeEntity.isSelected()) {
                                type = payTypeEntity.getPayType();
                            }
                        }
                        // A recharge order is confirmed through pay1002. A purchase is confirmed
                        // through pay1004, which switches to pay1008 when isPresent is set.
                        if (isRecharge) {
                            pay1002(uuid, tranId, type);
                        } else {
                            pay1004(uuid, tranId, type);
                        }
                    } else {
                        // On any non-success status, no server query runs: the result screen opens
                        // directly, with an empty second argument, the SDK memo and selPayType.
                        NativePayActivity.startPayResult(activityContext, uuid, "", isRecharge, isOnlyPayType, isPresent, courseName, coursePrice, "p_pay_payment_option", courseIds, "", "", selPayType, "", errorMsg, amount, remainAmount, couponAmt, couponAmtName, is_use_discount, 0, isAiExperience);
                    }
                    break;
                default:
                    Log.i("payActivity", "default");
                    break;
            }
        }
    };
    public PayActivity activityContext;
    /**
     * Set true only when a WeChat payment is submitted. WeChat returns control by resuming this
     * activity, so onResume sees the flag and queries the result. Each result screen and the
     * recharge path clear it again.
     */
    public boolean isBubmitByWX;
    /**
     * The order's real amount as a price string. setSubmitBtn compares it with the stored balance,
     * and recharge and analytics pass it on.
     */
    public String totalPrice;

    /**
     * Static, and holds the activity only through a WeakReference, so a pending one-second tick
     * does not keep a finished activity alive. Each tick re-posts the next with the count lowered
     * by one.
     */
    public static class MyHandler extends Handler {
        public WeakReference<PayActivity> payActivity;

        public MyHandler(PayActivity context) {
            payActivity = new WeakReference<>(context);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            PayActivity activity = payActivity.get();
            // Skips the tick once the activity is collected or finishing, which also ends the
            // chain of re-posted messages.
            if (null != activity && !activity.isFinishing()) {
                switch (msg.what) {
                    case 0:
                        Bundle data = msg.getData();
                        long totalSecond = data.getLong("countDown");
                        // Drops any queued tick, so at most one countdown message is pending even
                        // if a second chain was started.
                        activity.myHandler.removeMessages(0);
                        // Formats the seconds as "00:MM:SS", with minutes and seconds zero-padded.
                        // For example, 1049 becomes "00:17:29" and 5 becomes "00:00:05".
                        StringBuffer sBufferCountDown = new StringBuffer("00:");
                        long timeData = totalSecond / 60;
                        if (timeData < 10) {
                            sBufferCountDown.append("0");
                        }
                        sBufferCountDown.append(timeData);
                        sBufferCountDown.append(":");
                        timeData = totalSecond % 60;
                        if (timeData < 10) {
                            sBufferCountDown.append("0");
                        }
                        sBufferCountDown.append(timeData);
                        activity.tvCountDown.setText(sBufferCountDown.toString());
                        // At zero or below, the final text stays on screen, the button greys out
                        // through setPayFail, and no further tick is sent.
                        if (totalSecond <= 0) {
                            activity.setPayFail();
                            return;
                        }
                        Bundle numBundle = new Bundle();
                        Message numMessage = new Message();
                        numBundle.putLong("countDown", totalSecond - 1);
                        numMessage.setData(numBundle);
                        numMessage.what = 0;
                        // Schedules the next tick one second later with the count lowered by one.
                        activity.myHandler.sendMessageDelayed(numMessage, 1000);
                        break;
                    default:
                        break;
                }
            }
        }
    }

    public static String TAG = "PayActivity";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay);
        // The status bar is made translucent, so the top bar is padded down by the status bar
        // height to stay clear of it.
        ClickUtils.setStatusBarTranslucent(this,true,true);
        View clTop = findViewById(R.id.rl_top);
        int statusBarHeight = ClickUtils.getStatusBarHeight(this);
        clTop.setPadding(0,statusBarHeight,0,0);
        initViews();
        initData();
    }

    /**
     * activityContext is set first because setPayList hands it to the adapter and layout manager.
     * myHandler is created before order1002 because the order reply calls setCountDown, which
     * posts to it.
     */
    private void initData() {
        // Starts empty so that a result screen opened before any failure gets no stale text.
        errorMsg = "";
        activityContext = this;
        Intent intent = getIntent();
        uuid = intent.getStringExtra(PAY_UUID);
        courseId = intent.getStringExtra(PAY_COURSEID);
        courseName = intent.getStringExtra(PAY_COURSEID_NAME);
        coursePrice = intent.getStringExtra(PAY_COURSEID_PRICE);
        payTypes = intent.getStringExtra(PAY_PAYTYPE);
        isRecharge = intent.getBooleanExtra(PAY_IS_RECHARGE, false);
        isOnlyPayType = intent.getBooleanExtra(PAY_IS_ONLY_TYPE, false);
        isPresent = intent.getBooleanExtra(PAY_IS_PRESENT, false);
        pay_pageId = intent.getStringExtra(PAY_PAGE_ID);
        courseIds = intent.getStringExtra(PAY_COURSEIDS);
        activityType = intent.getStringExtra(PAY_ACTIVITY_TYPE);
        amount = intent.getStringExtra(AMOUNT);
        remainAmount = intent.getStringExtra(REMAIN_AMOUNT);
        couponAmt = intent.getStringExtra(COUPON_AMT);
        couponAmtName = intent.getStringExtra(COUPON_AMT_NAME);
        is_use_discount = intent.getBooleanExtra(IS_USE_DISCOUNT, false);
        // Missing boolean extras default to false, and missing string extras stay null.
        isAiExperience = intent.getBooleanExtra(IS_AIEXPERIENCE, false);

        myHandler = new MyHandler(this);
        setPayList(payTypes);
        order1002(uuid);
    }

    /**
     * Packs every argument into an extra under this class's keys and starts the screen from the
     * given Activity. Note the swapped order at the end: discountName goes to COUPON_AMT_NAME and
     * discountAmount to COUPON_AMT, and the argument "from" is stored under PAY_PAGE_ID.
     */
    public static void startPayActivity(Activity pageId, String uuid, String courseId, String payType, boolean isRecharge, boolean isOnlyPayType, boolean isPresent, String from, String courseName, String coursePrice, String courseIds, String activityType, String amount, String remainAmount, String discountName, String discountAmount, boolean is_use_discount, boolean isAiExperience) {
        Intent intent = new Intent(pageId, PayActivity.class);
        intent.putExtra(PAY_UUID, uuid);
        intent.putExtra(PAY_COURSEID, courseId);
        intent.putExtra(PAY_COURSEID_PRICE, coursePrice);
        intent.putExtra(PAY_COURSEID_NAME, courseName);
        intent.putExtra(PAY_PAYTYPE, payType);
        intent.putExtra(PAY_IS_RECHARGE, isRecharge);
        intent.putExtra(PAY_IS_ONLY_TYPE, isOnlyPayType);
        intent.putExtra(PAY_IS_PRESENT, isPresent);
        intent.putExtra(PAY_PAGE_ID, from);
        intent.putExtra(PAY_COURSEIDS, courseIds);
        intent.putExtra(PAY_ACTIVITY_TYPE, activityType);
        intent.putExtra(AMOUNT, amount);
        intent.putExtra(REMAIN_AMOUNT, remainAmount);
        intent.putExtra(COUPON_AMT_NAME, discountName);
        intent.putExtra(COUPON_AMT, discountAmount);
        intent.putExtra(IS_USE_DISCOUNT, is_use_discount);
        intent.putExtra(IS_AIEXPERIENCE, isAiExperience);
        pageId.startActivity(intent);
    }

    /**
     * Only looks up views and wires listeners. No data is needed yet.
     */
    private void initViews() {
        loadingView = findViewById(R.id.clv_pay);
        loadingView.setWhiteBackgroundColor(Color.WHITE);
        initTitle();
        initRecyclerView();
        initBottom();
    }

    @SuppressLint("CheckResult")
    private void initBottom() {
        btnSubmit = findViewById(R.id.btn_pay_submit);
        RxView.clicks(btnSubmit)
                .throttleFirst(1, TimeUnit.SECONDS)//间隔一秒后再响应
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        // Once the order has timed out, clicks do nothing.
                        if (isLose) {
                            return;
                        }
                        // The button's mode is read from its own text. setSubmitBtn writes this
                        // exact string when the balance is short, so both literals must stay
                        // identical.
                        boolean isEquals = "余额不足，请充值".equals(btnSubmit.getText().toString());
                        if (isEquals) {
                            Map<String, String> properties = new HashMap<>();
                            properties.put("order_id", uuid);
                            String module = "p_buy_course_payment_option";
                            properties.put("product_id", courseId);
                            properties.put("price", totalPrice);
                            String click_id = "e_bub_course_payment_option_recharge";
                            String click_name = "购课余额不足按钮点击充值";
                            AnalyticsUtil.logWidgetClick(click_name, module, click_id, AnalyticsUtil.mapToJsonObject(properties));
                            isBubmitByWX = false;
                            // isBubmitByWX is cleared first, so returning from recharge does not
                            // trigger a WeChat result query in onResume.
                            RechargeActivity.startRechargeActivity(activityContext, "p_buy_course_payment_option", courseId, courseName, totalPrice);
                        } else {
                            String type = "";
                            for (PayTypeEntity payTypeEntity : list) {
                                if (payTypeEntity.isSelected()) {
                                    type = payTypeEntity.getPayType();
                                }
                            }
                            // With no selected entry (for example, a list with an unknown type),
                            // the click is ignored.
                            if (TextUtils.isEmpty(type)) {
                                return;
                            }
                            Map<String, String> properties = new HashMap<>();
                            //神策埋点
                            properties.put("order_id", uuid);
                            properties.put("product_id", courseId);
                            properties.put("price", totalPrice);
                            // Maps the type to its Chinese analytics label. Unknown types add no
                            // "payment" property.
                            switch (type) {
                                case "AppAliPay":
                                    properties.put("payment", "支付宝");
                                    paymentString = "支付宝";
                                    break;
                                case "AppWeiXin":
                                    properties.put("payment", "微信");
                                    paymentString = "微信";
                                    break;
                                case "BabyCoinPay":
                                    properties.put("payment", "储值余额");
                                    paymentString = "储值余额";
                                    break;
                            }
                            // Remembered for the Alipay failure path, which has no type argument
                            // of its own.
                            selPayType = type;
                            JSONObject json = AnalyticsUtil.mapToJsonObject(properties);
                            if (isRecharge) {
                                String module = "p_pay_payment_option";
                                String click_id = "e_pay_payment_option_confirm";
                                String click_name = "选择支付方式进行支付按钮点击";
                                AnalyticsUtil.logWidgetClick(click_name, module, click_id, json);
                            } else {
                                String module = "p_buy_course_payment_option";
                                String click_id = "e_buy_course_payment_option_confirm";
                                String click_name = "选择支付方式进行支付按钮点击";
                                // Without a discount the coupon is reset to "no_coupon"/"0", so
                                // the parseDouble below reads 0 instead of the passed-in value.
                                if (!is_use_discount) {
                                    couponAmtName = "no_coupon";
                                    couponAmt = "0";
                                }
                                PayOrderParams payOrderParams = new PayOrderParams();
                                payOrderParams.itemType = "course";
                                payOrderParams.itemId = courseId;
                                payOrderParams.title = courseName;
                                payOrderParams.orderId = uuid;
                                payOrderParams.payType = paymentString;
                                // amount, remainAmount and couponAmt must be numeric strings here.
                                // For example, amount "99.00" becomes 99.0.
                                payOrderParams.orderAmount = Double.parseDouble(amount);
                                payOrderParams.orderActualAmount = Double.parseDouble(remainAmount);
                                payOrderParams.useDiscount = is_use_discount;
                                payOrderParams.discountName = couponAmtName;
                                payOrderParams.discountAmount = Double.parseDouble(couponAmt);
                                AnalyticsUtil.logPaySubmit(click_name, payOrderParams);
                                AnalyticsUtil.logWidgetClick(click_name, module, click_id, json);
                            }
                            // Recorded before pay1001 is sent, because the WeChat app may take the
                            // foreground as soon as the prepare reply arrives.
                            isBubmitByWX = type.equals("AppWeiXin");
                            // Alipay and WeChat first need server-prepared payment info. Balance
                            // payment is submitted server-side directly. Any other type sends
                            // nothing.
                            switch (type) {
                                case "AppAliPay":
                                case "AppWeiXin":
                                    pay1001(uuid, type);
                                    break;
                                case "BabyCoinPay":
                                    pay1005(uuid, type);
                                    break;
                            }
                        }
                    }
                });
    }

    /**
     * Submits a stored-value payment for the order. The method parameters are nested under a
     * "submit" key beside uuid and shopId. On success it chains straight into pay1004 with the
     * returned tranId.
     */
    private void pay1005(String uuid, String type) {
        Map<String, Object> params = new HashMap<>();
        URLEntity pay1005;
        params.put("uuid", uuid);
        params.put("shopId", "9999999");
        Map<String, Object> params2 = new HashMap<>();
        params2.put("payType", type);
        params2.put("returnUrl", "test");
        params2.put("terminalId", "test");
        params2.put("terminalParams", "test");
        params.put("submit", params2);

        try {
            pay1005 = URLManager.getURL("pay1005", params);
        } catch (Exception e) {
            e.printStackTrace();
            pay1005 = null;
        }
        // If URL building throws or yields null, only an error is logged. The spinner was never
        // shown, so the screen stays as it was.
        if (pay1005 == null) {
            Log.e(TAG, "获取URL错误：pay1005");
            return;
        }
        // The request is posted on the io scheduler, parsed by Pay1005Function on the computation
        // scheduler, and delivered on the main thread. AutoDispose cuts the callbacks at
        // ON_DESTROY, so none of them touch a destroyed activity.
        LogUtils.logDebugTag(TAG, "URL_PAY_1005：" + pay1005.url + "  参数：" + pay1005.jsonParams);
        (App.getAsyncHttpClient().rxPost(pay1005.url, pay1005.jsonParams))
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.computation())
                .map(new Pay1005Function())
                .observeOn(AndroidSchedulers.mainThread())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(activityContext, Lifecycle.Event.ON_DESTROY)))
                .subscribe(new Observer<PayEntity>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // The spinner stays up until the pay1004 result or an error replaces it.
                        loadingView.showLoading();
                    }

                    @Override
                    public void onNext(PayEntity payEntity) {
                        // A null parse result does nothing, so the spinner stays up.
                        if (payEntity == null) {
                        } else if (!TextUtils.isEmpty(payEntity.getErrorMsg())) {
                            // A server error replaces the spinner with the error image and
                            // message, and the flow stops here.
                            loadingView.showImageWithText(R.drawable.icon_net_error, payEntity.getErrorMsg());
                        } else {
                            tranId = payEntity.getTranId();
                            // Mirrors the reset done at submit, so the result screen gets
                            // "no_coupon"/"0" when no discount was used.
                            if (!is_use_discount) {
                                couponAmtName = "no_coupon";
                                couponAmt = "0";
                            }
                            pay1004(uuid, tranId, type);
                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Any transport or parse failure shows the generic network error. Nothing
                        // is retried.
                        loadingView.showImageWithText(R.drawable.icon_net_error, "网络飞到外星球，请稍后再试吧！");
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Asks the server to prepare an Alipay or WeChat payment, with the method fields nested under
     * "prepare". The reply carries the tranId and the SDK payload that aliPay or wxPay consumes.
     */
    private void pay1001(String uuid, String type) {
        Map<String, Object> params = new HashMap<>();
        URLEntity pay1001;
        params.put("uuid", uuid);
        params.put("shopId", "9999999");
        Map<String, Object> params2 = new HashMap<>();
        params2.put("payType", type);
        params2.put("returnUrl", "test");
        params2.put("terminalId", "test");
        params2.put("terminalParams", "test");
        params2.put("mediumNumber", "test");
        params.put("prepare", params2);

        try {
            pay1001 = URLManager.getURL("pay1001", params);
        } catch (Exception e) {
            e.printStackTrace();
            pay1001 = null;
        }
        if (pay1001 == null) {
            Log.e(TAG, "获取URL错误：pay1001");
            return;
        }
        LogUtils.logDebugTag(TAG, "URL_PAY_1001：" + pay1001.url + "  参数：" + pay1001.jsonParams);
        (App.getAsyncHttpClient().rxPost(pay1001.url, pay1001.jsonParams))
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.computation())
                .map(new Pay1001Function())
                .observeOn(AndroidSchedulers.mainThread())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(activityContext, Lifecycle.Event.ON_DESTROY)))
                .subscribe(new Observer<PayEntity>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        loadingView.showLoading();
                    }

                    @Override
                    public void onNext(PayEntity payEntity) {
                        if (payEntity == null) {
                        } else if (!TextUtils.isEmpty(payEntity.getErrorMsg())) {
                            // Kept in errorMsg so that a later result screen can show why the
                            // prepare step failed.
                            errorMsg = payEntity.getErrorMsg();
                            loadingView.showImageWithText(R.drawable.icon_net_error, payEntity.getErrorMsg());
                        } else {
                            // tranId must be stored before the SDK hand-off, because the result
                            // query after Alipay's callback or WeChat's resume reads it from this
                            // field.
                            tranId = payEntity.getTranId();
                            switch (type) {
                                case "AppAliPay":
                                    aliPay(payEntity.getPayInfo());
                                    break;
                                case "AppWeiXin":
                                    wxPay(payEntity.getPayInfo());
                                    break;
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        loadingView.showImageWithText(R.drawable.icon_net_error, "网络飞到外星球，请稍后再试吧！");
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Builds a WeChat PayReq from the JSON payload and sends it through the shared API object. The
     * outcome is not read here; it is queried in onResume through onMessageEvent, because
     * isBubmitByWX is set.
     */
    private void wxPay(String payInfo) {
        // Without the WeChat client a toast is shown and nothing is sent. isBubmitByWX stays true,
        // so the next resume still queries the order.
        if(!DeviceHelper.isWeixinInstalled()){
            CustomToastManager.showCenterOnlyTextToast(activityContext,"未安装微信客户端，无法进行微信支付");
            return;
        }
        try {
            PayReq request = new PayReq();
            // The payload's lowercase keys map one-to-one onto PayReq fields. A missing key
            // becomes an empty string through optString.
            JSONObject json = new JSONObject(payInfo);
            request.appId = json.optString("appid");
            request.partnerId = json.optString("partnerid");
            request.prepayId = json.optString("prepayid");
            request.packageValue = json.optString("package");
            request.nonceStr = json.optString("noncestr");
            request.timeStamp = json.optString("timestamp");
            request.sign = json.optString("sign");
            App.getWXAPI().sendReq(request);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs the Alipay SDK on a new thread because payV2 blocks until the user finishes in the
     * Alipay UI. The result map is posted to mHandler for main-thread handling.
     */
    private void aliPay(final String info) {
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                String orderInfo = "";

                try {
                    JSONObject json = new JSONObject(info);
                    // If the payload is not valid JSON, the error is only printed and payV2 still
                    // runs with an empty orderInfo.
                    orderInfo = json.optString("orderInfo");
                } catch (JSONException e) {
                    e.printStackTrace();

                }
                PayTask alipay = new PayTask(activityContext);
                Map<String, String> result = alipay.payV2(orderInfo, true);
                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                // msg.obj carries the SDK's raw result map, which mHandler wraps in PayResult.
                mHandler.sendMessage(msg);
            }
        };

        Thread payThread = new Thread(payRunnable);
        payThread.start();

    }

    /**
     * Computes the seconds left from the order's creation time and starts the MyHandler tick
     * chain. An unparseable time is only printed, and no countdown runs.
     */
    private void setCountDown(String time) {
        // 剩余秒数 = 创建时间 + 30分钟 - 当前时间
        try {
            long currentTime = System.currentTimeMillis() / 1000;
            long targetTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(time).getTime() / 1000;
            // 3600 / 2 gives a 1800-second window, minus one. For example, created 10:00:00 with
            // now 10:12:30 gives 1800 - 750 - 1 = 1049 seconds, shown as 00:17:29.
            Long last = (3600 / 2) + targetTime - currentTime - 1;

            Bundle numBundle = new Bundle();
            numBundle.putLong("countDown", last);
            Message numMessage = new Message();
            numMessage.what = 0;
            numMessage.setData(numBundle);
            // Posted with no delay, so the first tick renders immediately and each later tick
            // waits one second.
            myHandler.sendMessageDelayed(numMessage, 0);
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    /**
     * The back arrow shows the same "give up payment?" dialog as onBackPressed, so both exits
     * behave alike.
     */
    private void initTitle() {
        ImageView ivBack = findViewById(R.id.iv_pay_back);
        ivBack.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                CustomDialogManager.show(activityContext,
                        CustomDialogManager.TIPS,
                        "",
                        "是否放弃支付？",
                        " ",
                        "取消",
                        "确认", new CustomDialogManager.DialogListener() {
                            @Override
                            public void ok() {
                                // An ordinary order just closes the screen. An AI-experience order
                                // is cancelled on the server first; cancelOrder decides where to
                                // go next.
                                if (!isAiExperience) {
                                    finish();
                                } else {
                                    cancelOrder(uuid);
                                }
                            }

                            @Override
                            public void cancel() {
                            }
                        });
                // Reports the click to the Sensors auto-tracking helper after the dialog is shown.
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        TextView tvTitle = findViewById(R.id.tv_pay_title);
        tvTitle.setText("选择支付方式");
    }

    /**
     * Also picks up the countdown text view, which MyHandler writes to on every tick.
     */
    private void initRecyclerView() {
        rlvContent = findViewById(R.id.rlv_pay_content);
        tvCountDown = findViewById(R.id.tv_order_check_count_down);
    }

    /**
     * Loads the order to get its creation time and real amount. The reply either ends the screen
     * as timed out or starts the countdown and sets the price used by setSubmitBtn.
     */
    private void order1002(String uuid) {
        Map<String, Object> params = new HashMap<>();
        URLEntity order1002;
        params.put("uuid", uuid);
        params.put("shopId", "9999999");

        try {
            order1002 = URLManager.getURL("order1002", params);
        } catch (Exception e) {
            e.printStackTrace();
            order1002 = null;
        }
        if (order1002 == null) {
            Log.e(TAG, "获取URL错误：order1002");
            return;
        }
        LogUtils.logDebugTag(TAG, "URL_ORDER_1002：" + order1002.url + "  参数：" + order1002.jsonParams);
        (App.getAsyncHttpClient().rxPost(order1002.url, order1002.jsonParams))
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.computation())
                .map(new Order1002Function())
                .observeOn(AndroidSchedulers.mainThread())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(activityContext, Lifecycle.Event.ON_DESTROY)))
                .subscribe(new Observer<Order1002Entity>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        loadingView.showLoading();
                    }

                    @Override
                    public void onNext(Order1002Entity order1002Entity) {
                        // A null entity leaves the spinner showing.
                        if (order1002Entity == null) {
                        } else if (!TextUtils.isEmpty(order1002Entity.getErrorMsg())) {
                            loadingView.showImageWithText(R.drawable.icon_net_error, order1002Entity.getErrorMsg());
                        } else {
                            try {
                                // Hidden before parsing. If the creation date cannot be parsed,
                                // the ParseException is swallowed, and neither the countdown nor
                                // totalPrice is set.
                                loadingView.hideLoading();
                                Calendar curTime = Calendar.getInstance();
                                Calendar created = Calendar.getInstance();
                                curTime.setTime(new Date());
                                SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                                Date createdDate = sf.parse(order1002Entity.getCreated());

                                created.setTime(createdDate);
                                // Whole minutes since creation, truncated. For example, 29 minutes
                                // 59 seconds gives 29, so the countdown starts; setCountDown then
                                // computes 1800 - 1799 - 1 = 0 and the order fails on the first
                                // tick.
                                long minutes = (curTime.getTimeInMillis() - created.getTimeInMillis()) / (1000 * 60);
                                // Both dialog buttons finish the screen, so a timed-out order
                                // cannot be paid here.
                                if (minutes >= 30) {
                                    CustomDialogManager.show(PayActivity.this, CustomDialogManager.QUEREN, "", "订单支付超时了！", "", "取消", "确认", new CustomDialogManager.DialogListener() {
                                        @Override
                                        public void ok() {
                                            finish();
                                        }

                                        @Override
                                        public void cancel() {
                                            finish();
                                        }
                                    });
                                } else {
                                    // Started only for live orders. Its expiry path disables
                                    // submit through setPayFail.
                                    setCountDown(order1002Entity.getCreated());
                                    // This is the only place totalPrice is set. The analytics
                                    // properties expect order1002 to have succeeded first;
                                    // setSubmitBtn compares the balance only once it is set.
                                    remainAmount = ConfirmPaymentActivity.priceFormat(order1002Entity.getRealAmount());
                                    totalPrice = ConfirmPaymentActivity.priceFormat(order1002Entity.getRealAmount());
                                    // setPayList may have left list null when no methods were
                                    // passed. The button is only re-evaluated when the list
                                    // exists.
                                    if (list != null) {
                                        setSubmitBtn();
                                    }
                                }
                            } catch (ParseException e) {
                            }
                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        loadingView.showImageWithText(R.drawable.icon_net_error, "网络飞到外星球，请稍后再试吧！");
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Queries a recharge payment's result and opens the result screen. It is reached from the
     * Alipay success path and from onMessageEvent when isRecharge is true. The reply goes through
     * Pay1004Function into the same map shape as pay1004.
     */
    private void pay1002(String uuid, String tranId, String type) {
        Map<String, Object> params = new HashMap<>();
        URLEntity pay1002;
        params.put("uuid", uuid);
        params.put("shopId", "9999999");
        Map<String, Object> params2 = new HashMap<>();
        params2.put("payType", type);
        params2.put("tranId", tranId);
        params.put("query", params2);

        try {
            pay1002 = URLManager.getURL("pay1002", params);
        } catch (Exception e) {
            e.printStackTrace();
            pay1002 = null;
        }
        if (pay1002 == null) {
            Log.e(TAG, "获取URL错误：pay1002");
            return;
        }
        LogUtils.logDebugTag(TAG, "URL_PAY_1002：" + pay1002.url + "  参数：" + pay1002.jsonParams);
        (App.getAsyncHttpClient().rxPost(pay1002.url, pay1002.jsonParams))
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.computation())
                .map(new Pay1004Function())
                .observeOn(AndroidSchedulers.mainThread())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(activityContext, Lifecycle.Event.ON_DESTROY)))
                .subscribe(new Observer<HashMap<String, Object>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(HashMap<String, Object> map) {
                        // These unboxing casts assume Pay1004Function always puts these keys with
                        // Integer and String values.
                        int statusValue = (int) map.get("payStatus");
                        String statusActivity = (String) map.get("activityType");
                        int peopleNumValue = (int) map.get("peopleNum");
                        String paramsValue = (String) map.get("params");
                        loadingView.hideLoading();
                        isBubmitByWX = false;
                        // A payStatus of 0 is passed as "0" in the third argument and anything
                        // else as "". isOnlyPayType is forced false here, and the stored errorMsg
                        // and original coursePrice are passed.
                        NativePayActivity.startPayResult(activityContext, uuid, statusValue == 0 ? "0" : "", isRecharge, false, isPresent, courseName, coursePrice, "p_pay_payment_option", courseIds, peopleNumValue + "", statusActivity, type, paramsValue, errorMsg, amount, remainAmount, couponAmt, couponAmtName, is_use_discount, 0, isAiExperience);
                    }

                    @Override
                    public void onError(Throwable e) {
                        loadingView.showImageWithText(R.drawable.icon_net_error, "网络飞到外星球，请稍后再试吧！");
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Queries a purchase payment's result and opens the result screen. It is reached after Alipay
     * success, after pay1005, and from onMessageEvent. The nested "query" carries the payType and
     * the tranId from the prepare or submit step.
     */
    private void pay1004(String uuid, String tranId, String type) {
        Map<String, Object> params = new HashMap<>();
        URLEntity pay1004;
        params.put("uuid", uuid);
        params.put("shopId", "9999999");
        Map<String, Object> params2 = new HashMap<>();
        params2.put("payType", type);
        params2.put("tranId", tranId);
        params.put("query", params2);

        try {
            // Gift orders (isPresent) use the pay1008 URL. Everything after it, including the log
            // tag, is the same.
            if (isPresent) {
                pay1004 = URLManager.getURL("pay1008", params);
            } else {
                pay1004 = URLManager.getURL("pay1004", params);
            }
        } catch (Exception e) {
            e.printStackTrace();
            pay1004 = null;
        }
        if (pay1004 == null) {
            Log.e(TAG, "获取URL错误：pay1004");
            return;
        }
        LogUtils.logDebugTag(TAG, "URL_PAY_1004：" + pay1004.url + "  参数：" + pay1004.jsonParams);
        (App.getAsyncHttpClient().rxPost(pay1004.url, pay1004.jsonParams))
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.computation())
                .map(new Pay1004Function())
                .observeOn(AndroidSchedulers.mainThread())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(activityContext, Lifecycle.Event.ON_DESTROY)))
                .subscribe(new Observer<HashMap<String, Object>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(HashMap<String, Object> map) {
                        int statusValue = (int) map.get("payStatus");
                        String statusActivity = (String) map.get("activityType");
                        int peopleNumValue = (int) map.get("peopleNum");
                        String paramsValue = (String) map.get("params");
                        // Besides the common fields, this reply also carries the paid amount, an
                        // error message and a goods expiry time. The casts assume Double and Long
                        // values.
                        double payAmount = (double) map.get("payAmount");
                        // This local hides the errorMsg field, so the result screen gets the
                        // server's message rather than any earlier stored failure.
                        String errorMsg = (String) map.get("errorMessage");
                        long goodsInvalidTime = (long) map.get("goodsInvalidTime");
                        loadingView.hideLoading();
                        isBubmitByWX = false;
                        // On payStatus 0 the courseId is passed as the third argument, otherwise
                        // "". The paid amount, not coursePrice, is passed as the price text.
                        NativePayActivity.startPayResult(activityContext, uuid, statusValue == 0 ? courseId : "", isRecharge, isOnlyPayType, isPresent, courseName, payAmount + "", "p_pay_payment_option", courseIds, peopleNumValue + "", statusActivity, type, paramsValue, errorMsg, amount, remainAmount, couponAmt, couponAmtName, is_use_discount, goodsInvalidTime, isAiExperience);
                    }

                    @Override
                    public void onError(Throwable e) {
                        loadingView.showImageWithText(R.drawable.icon_net_error, "网络飞到外星球，请稍后再试吧！");
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Turns "AppWeiXin,BabyCoinPay" into two rows with WeChat pre-selected. Empty or null input
     * leaves list null, yet an adapter is still created with it.
     */
    private void setPayList(String payTypes) {
        if (!TextUtils.isEmpty(payTypes)) {
            String[] split = payTypes.split(",");
            list = new ArrayList<>();
            for (int i = 0; i < split.length; i++) {
                String type = split[i];
                PayTypeEntity entity = new PayTypeEntity();
                switch (type) {
                    case "AppAliPay":
                        entity.setImg(R.drawable.ic_zfb);
                        entity.setName("支付宝支付");
                        break;
                    case "AppWeiXin":
                        entity.setImg(R.drawable.ic_wx);
                        entity.setName("微信支付");
                        break;
                    case "BabyCoinPay":
                        entity.setImg(R.drawable.ic_ye);
                        entity.setName("余额");
                        break;
                }
                entity.setPayType(type);
                // Only index 0 starts selected, which keeps the one-selection rule the selection
                // loops rely on.
                entity.setSelected(i == 0);
                list.add(entity);
            }
        }
        // A click clears every selection and selects the tapped row. The button text is then
        // recomputed, since only the balance row has a balance.
        adapter = new PayTypeAdapter(list, activityContext, new PayTypeAdapter.OnItemClickedListener() {
            @Override
            public void OnClicked(int position) {
                for (PayTypeEntity entity : list) {
                    entity.setSelected(false);
                }
                list.get(position).setSelected(true);
                setSubmitBtn();
                adapter.notifyDataSetChanged();
            }
        });
        rlvContent.setLayoutManager(new LinearLayoutManager(activityContext));
        rlvContent.setAdapter(adapter);
    }

    /**
     * Greys the button and sets isLose. It is called when the countdown reaches zero, and from
     * then on the submit subscriber ignores clicks.
     */
    private void setPayFail() {
        btnSubmit.setBackgroundColor(Color.parseColor("#eeeeee"));
        isLose = true;
    }

    /**
     * Another screen can close this one by re-delivering an Intent with a true boolean extra keyed
     * by TAG, "PayActivity".
     */
    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent.hasExtra(TAG)) {
            if (intent.getBooleanExtra(TAG, false)) {
                finish();
            }
        }
    }

    /**
     * Runs the same result query as the Alipay success path, using the current selection and the
     * tranId stored by pay1001. onResume calls it after a WeChat hand-off.
     */
    private void onMessageEvent() {
            String type = "";
            for (PayTypeEntity payTypeEntity : list) {
                if (payTypeEntity.isSelected()) {
                    type = payTypeEntity.getPayType();
                }
            }
            if (isRecharge) {
                pay1002(uuid, tranId, type);
            } else {
                pay1004(uuid, tranId, type);
            }
    }

    /**
     * Fetches the stored-value balance, which User1008Function reduces to a string. It needs list
     * and adapter from setPayList, and it ends by updating the submit button.
     */
    @SuppressWarnings("unchecked")
    private void user1008() {
        HashMap<String, Object> kvMap = new HashMap<>();
        URLEntity user1008;
        try {
            user1008 = URLManager.getURL("user1008", kvMap);
        } catch (Exception e) {
            e.printStackTrace();
            user1008 = null;
        }
        if (user1008 == null) {
            Log.e(TAG, "获取URL错误：user1008");
            return;
        }
        LogUtils.logDebugTag(TAG, "URL_USER_1008：" + user1008.url + "  参数：" + user1008.jsonParams);

        (
                App.getAsyncHttpClient().rxPost(user1008.url, user1008.jsonParams)
        )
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
                    public void onNext(String balance) {
                        // Only BabyCoinPay rows carry a balance. The other rows are blanked, so
                        // setSubmitBtn treats them as always payable.
                        for (PayTypeEntity entity : list) {
                            if ("BabyCoinPay".equals(entity.getPayType())) {
                                entity.setBalance(balance);
                            } else {
                                entity.setBalance("");
                            }
                        }
                        adapter.notifyDataSetChanged();
                        // Re-evaluated after every refresh, so topping up in RechargeActivity and
                        // returning flips the button back to "去支付".
                        setSubmitBtn();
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
     * Shows the recharge prompt only when the selected row has a balance and totalPrice is known,
     * and the balance is below the price. For example, "12.50" against "30.00" prompts recharge,
     * while "30" against "30.00" compares equal and allows payment.
     */
    private void setSubmitBtn() {
        String balance = null;
        for (PayTypeEntity payTypeEntity : list) {
            if (payTypeEntity.isSelected()) {
                balance = payTypeEntity.getBalance();
            }
        }
        // No balance (a non-balance method) or no price yet from order1002 falls back to the
        // normal pay text.
        if (TextUtils.isEmpty(balance) || TextUtils.isEmpty(totalPrice)) {
            btnSubmit.setText("去支付");
        } else {
            // BigDecimal avoids float rounding. Both strings must be plain decimals, or the
            // constructor throws.
            BigDecimal account = new BigDecimal(balance);
            BigDecimal price = new BigDecimal(totalPrice);
            if (account.compareTo(price) <0) {
                btnSubmit.setText("余额不足，请充值");
            } else {
                btnSubmit.setText("去支付");
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        Map<String, String> properties = new HashMap<>();
        properties.put("from", pay_pageId);
        String module = "p_pay_payment_option";
        String click_name = "支付方式选择页进入埋点";
        AnalyticsUtil.logPageEnterWithParams(click_name, module, AnalyticsUtil.mapToJsonObject(properties));
        // Returning from the WeChat app resumes this activity, and that is how the WeChat outcome
        // is picked up.
        if (isBubmitByWX) {
            onMessageEvent();
        }
        // This relies on the PAY_PAYTYPE extra being present.
        if (payTypes.contains("BabyCoinPay")) {
            user1008();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Map<String, String> properties = new HashMap<>();
        properties.put("from", pay_pageId);
        String module = "p_pay_payment_option";
        String click_name = "支付方式选择页离开埋点:";
        AnalyticsUtil.logPageLeaveWithParams(click_name, module, AnalyticsUtil.mapToJsonObject(properties));
        myHandler.removeMessages(0);
        myHandler = null;
    }

    @Override
    public void onBackPressed() {
        CustomDialogManager.show(activityContext,
                CustomDialogManager.TIPS,
                "",
                "是否放弃支付？",
                " ",
                "取消",
                "确认", new CustomDialogManager.DialogListener() {
                    @Override
                    public void ok() {
                        if (!isAiExperience) {
                            finish();
                        } else {
                            cancelOrder(uuid);
                        }
                    }

                    @Override
                    public void cancel() {
                    }
                });
    }

    /**
     * Cancels an AI-experience order through the "goodsorder1002" URL, sending order_no, shop_id
     * and an empty reason. On success it returns to GameActivity; on any failure it just finishes.
     */
    final void cancelOrder(String uuid) {
        try {
            final URLEntity order1003;
            Map<String, Object> params = new HashMap<>();
            params.put("order_no", uuid);
            params.put("shop_id", "9999999");
            params.put("reason", "");

            order1003 = URLManager.getURL("goodsorder1002", params);

            // If URL building fails or returns null, the exception lands in the outer catch, which
            // finishes the screen.
            Log.d(TAG, "goodsorder1002 URL:" + order1003.url);

            (App.getAsyncHttpClient().rxPost(order1003.url, order1003.jsonParams))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(activityContext, Lifecycle.Event.ON_DESTROY)))
                    .subscribe(new Consumer<String>() {
                                   @Override
                                   public void accept(String s) throws Exception {
                                       Log.d(TAG, "goodsorder1002 报文" + s);
                                       Intent gameIntent = new Intent(activityContext, GameActivity.class);
                                       // CLEAR_TOP brings back an existing GameActivity and
                                       // removes this screen and anything else above it. The -2
                                       // flag is read by GameActivity.
                                       gameIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                       gameIntent.putExtra("isAiExperienceSuccess", -2);
                                       activityContext.startActivity(gameIntent);
                                   }
                               }
                            , new Consumer<Throwable>() {
                                @Override
                                public void accept(Throwable throwable) throws Exception {
                                    // A network or server failure simply closes the payment screen
                                    // without going back to the game.
                                    finish();
                                }
                            });
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure while building or sending the request also closes the screen, then logs
            // the message.
            finish();
            Log.d(TAG, "goodsorder1002 获取错误：" + e.getMessage());
        }
    }

}

/*
 * Runs the order confirmation screen for buying one course SKU. initData reads the launch extras
 * and starts cart1008, which prices the SKU, fills the goods and total labels and, outside group
 * orders, preselects the first coupon and prices it through cart1010. Each onResume reloads the
 * shipping address through address1001. The submit click waits until cart1008 has succeeded and an
 * address reply has arrived. It then logs analytics and creates the order through order1020 or
 * order1025, and opens the payment or result screen with the money fields this class keeps. After
 * an order is created, the next onResume closes the screen.
 */
package com.melrolix.wdbbw.kidsplace.module.pay.ui;

import com.jakewharton.rxbinding2.view.RxView;
import com.uber.autodispose.AutoDispose;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.melrolix.wdbbw.kidsplace.CustomLoadingView;
import com.melrolix.wdbbw.kidsplace.R;
import com.melrolix.wdbbw.kidsplace.global.App;
import com.melrolix.wdbbw.kidsplace.global.GlideApp;
import com.melrolix.wdbbw.kidsplace.global.URL.URLEntity;
import com.melrolix.wdbbw.kidsplace.global.URL.URLManager;
import com.melrolix.wdbbw.kidsplace.module.lessonorder.ui.CourseOrderListActivity;
import com.melrolix.wdbbw.kidsplace.module.pay.dialog.CouponBottomDialog;
import com.melrolix.wdbbw.kidsplace.module.pay.entity.AddressEntity;
import com.melrolix.wdbbw.kidsplace.module.pay.entity.Cart1008Entity;
import com.melrolix.wdbbw.kidsplace.module.pay.entity.Cart1010Entity;
import com.melrolix.wdbbw.kidsplace.module.pay.entity.Order1020Entity;
import com.melrolix.wdbbw.kidsplace.module.pay.manager.Address1001Function;
import com.melrolix.wdbbw.kidsplace.module.pay.manager.Cart1008Function;
import com.melrolix.wdbbw.kidsplace.module.pay.manager.Cart1010Function;
import com.melrolix.wdbbw.kidsplace.module.pay.manager.Order1020Function;
import com.melrolix.wdbbw.kidsplace.module.web.X5WebActivity;

import android.arch.lifecycle.Lifecycle;

import app.analytics.util.AnalyticsUtil;
import app.analytics.util.ClickUtils;
import app.analytics.util.LogUtils;
import app.analytics.util.result.ActivityResultHelper;
import app.track.params.BaseOrderParams;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

//提交订单
public class ConfirmPaymentActivity extends AppCompatActivity {
    /**
     * Used both as the log tag and as an Intent extra key; onNewIntent sends the user to the
     * course order list when that extra is true.
     */
    public static String TAG = "ConfirmPaymentActivity";

    public CustomLoadingView loadingView;
    public ImageView ivBack;
    public TextView tvTitle;
    /**
     * Replaced by every address1001 reply and null until the first one; order1020 sends a copy of
     * it as consigneeInfo.
     */
    public AddressEntity addressEntity;
    public CouponBottomDialog bottomDialog;
    /**
     * The coupons from cart1008, with the first marked selected; the coupon dialog's dismiss
     * listener reads the isSelected flags from this list.
     */
    public List<Cart1008Entity.CouponEntity> couponList;
    /**
     * amount, remainAmount and couponAmt are money strings set to "0" in initData, formatted by
     * cart1008 and overwritten with the server's unformatted values by cart1010; all three are
     * forwarded to the payment screens.
     */
    public String amount;
    public String couponAmt;
    public String couponAmtName;
    /**
     * The coupon currently applied, or null for none; it decides the discount fields of the pay
     * click analytics.
     */
    public Cart1008Entity.CouponEntity couponEntityS;
    /**
     * Set from the address picker's result; getAddress sends it as addressId unless it is empty,
     * "null" or "-1".
     */
    public String currentAdsId;
    /**
     * Empty until order creation succeeds; onResume finishes the activity once it is non-empty, so
     * coming back from payment closes this screen.
     */
    public String orderid;
    public String remainAmount;
    /**
     * Cart id from cart1008, sent as uuid when the order is created and as order_id in analytics.
     */
    public String uuId;
    public boolean is_use_discount;
    /**
     * True until cart1008 succeeds; the submit click returns early while it is true.
     */
    public boolean isDifferent = true;

    /**
     * Extra keys written by startConfirmPaymentActivity and read back in initData.
     */
    public static String SKU_PAY_TYPE = "payType";
    public static String SKU_ID = "skuId";
    public static String SKU_SUMMARY = "goodsSummary";
    public static String SKU_PRICE = "price";
    public static String SKU_HAS_ADD = "hasAddress";
    public static String COURSE_ID = "courseId";
    public static String COURSE_NAME = "courseName";
    public static String COURSE_IMG = "courseImg";
    public static String ISPRESENT = "isPresent"; // 是否赠送
    public static String SKU_PAY_WITHGROUP = "withgroup";
    public static String SKU_PAY_GROUPNO = "groupNo";//拼团订单号
    public static String COURSE_PAY_AI = "cocos_pay";//ai体验
    /**
     * withGroup keeps the launch value after "null" is normalized to ""; initData derives
     * activityType from it ("0" for "1" or "2", "1" for "3"), which is passed on to the payment
     * screens.
     */
    public String withGroup = "";
    public String activityType = "";
    public String groupNo = "";//拼团订单号
    public boolean isAiExperience;

    public ConfirmPaymentActivity activityContext;
    public String skuId;
    public String skuSummary;
    public String payType;
    public boolean hasAddress;
    public boolean isPresent;
    public TextView btnConfirm;
    public String price;
    public String courseId;
    public String courseImg;
    public String courseName;
    /**
     * Static, so every launch overwrites it with its own "page_id" extra (null when absent); it is
     * the "from" value in the page enter and leave events.
     */
    public static String page_id = "p_course_xq";

    public RelativeLayout rlPrice;
    public LinearLayout llPrice;

    //商品信息
    public ImageView goodsImg;
    public TextView goodsTitle;
    public TextView goodsDesc;
    public TextView goodsPrice;
    public LinearLayout llCoupon;
    public TextView tvHeji;
    public TextView tvCanUseCouponNum;
    public TextView tvCouponSelected;
    public ImageView ivCouponMore;
    public View layoutAddress;
    public TextView tvTotal;

    //有地址的情况
    public View llAddress;
    public TextView tvAddress;
    public TextView tvAddName;
    public TextView tvAddMobile;

    //无地址的情况
    public View llNoAddress;

    public TextView tvSendMethod;
    public TextView tvDefaultLabel;

    /**
     * initViews must run before initData, because the cart1008 reply started by initData writes
     * into the views it binds.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_confirm_payment_xh);
        activityContext = this;

        // 沉浸式状态栏
        ClickUtils.setStatusBarTransparent(this, true, true);
        // The header is padded by the status bar height so it sits below the transparent status
        // bar.
        findViewById(R.id.default_head).
                setPadding(0, ClickUtils.getStatusBarHeight(this), 0, 0);

        initViews();
        initData();

    }

    /**
     * Runs after every return to this screen, including from the address picker, so getAddress
     * picks up a newly chosen currentAdsId.
     */
    @Override
    public void onResume() {
        super.onResume();
        Map<String, String> params = new HashMap<>();
        params.put("from", page_id);
        AnalyticsUtil.logPageEnterWithParams("课程订单列表页", "p_buy_course_detail", AnalyticsUtil.mapToJsonObject(params));

        // getAddress below still runs in the finishing case; its request is disposed at
        // ON_DESTROY.
        if(!TextUtils.isEmpty(orderid)){// 订单支付完就关闭页面
            finish();
        } else if (hasAddress) {
            if (isPresent) {
                layoutAddress.setVisibility(View.GONE);
            }else {
                layoutAddress.setVisibility(View.VISIBLE);
                llNoAddress.setVisibility(View.VISIBLE);
                llAddress.setVisibility(View.GONE);
            }
        }else {
            layoutAddress.setVisibility(View.GONE);
        }
        getAddress();
    }

    /**
     * When an intent reaches this existing instance with the TAG extra set to true, the screen
     * hands over to the course order list and finishes.
     */
    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent.hasExtra(TAG) && intent.getBooleanExtra(TAG, false)) {
            toOrderList();
        }
    }

    /**
     * Logs the page leave with the same page names and "from" value as the enter event in
     * onResume.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        Map<String, String> params = new HashMap<>();
        params.put("from", page_id);
        AnalyticsUtil.logPageLeaveWithParams("课程订单列表页", "p_buy_course_detail", AnalyticsUtil.mapToJsonObject(params));

    }

    /**
     * Binds the views and blanks the goods texts, which stay empty until cart1008 succeeds.
     */
    private void initViews() {
        goodsImg = findViewById(R.id.iv_course_head);
        goodsTitle = findViewById(R.id.tv_goods_course_name);
        goodsTitle.setText("");
        goodsDesc = findViewById(R.id.tv_goods_course_desc);
        goodsDesc.setText("");
        goodsPrice = findViewById(R.id.tv_goods_course_price);
        goodsPrice.setText("");
        goodsPrice.setTextColor(Color.parseColor("#333333"));
        findViewById(R.id.ll_price).setVisibility(View.VISIBLE);
        // Five views looked up by numeric id are hidden on entry.
        findViewById(2131298187).setVisibility(View.GONE);
        findViewById(2131298190).setVisibility(View.GONE);
        findViewById(2131298210).setVisibility(View.GONE);
        findViewById(2131298217).setVisibility(View.GONE);
        findViewById(2131296934).setVisibility(View.GONE);
        tvHeji = findViewById(R.id.tv_heji);
        tvCouponSelected = findViewById(R.id.tv_coupon_selected);
        // Stays invisible unless cart1008 returns at least one coupon.
        tvCouponSelected.setVisibility(View.INVISIBLE);
        tvCanUseCouponNum = findViewById(R.id.tv_can_use_coupon_num);
        llCoupon = findViewById(R.id.ll_coupon);
        ivCouponMore = findViewById(R.id.iv_coupon_more);
        layoutAddress = findViewById(R.id.layout_address);
        llAddress = findViewById(R.id.ll_address);
        tvAddName = findViewById(R.id.tv_add_name);
        tvAddMobile = findViewById(R.id.tv_add_mobile);
        tvAddress = findViewById(R.id.tv_add_info);
        llNoAddress = findViewById(R.id.ll_no_address);
        tvDefaultLabel = findViewById(R.id.tv_default_label);
        tvSendMethod = findViewById(R.id.tv_send_method);

        loadingView = findViewById(R.id.loading_view);
        loadingView.setWhiteBackgroundColor(Color.WHITE);
        initTitle();
        initBottom();
    }

    /**
     * Wires the submit, address and coupon clicks as RxBinding streams; each one passes only the
     * first click in any one-second window.
     */
    @SuppressLint("CheckResult")
    private void initBottom() {
        rlPrice = (RelativeLayout) findViewById(R.id.rl_price);

        llPrice = (LinearLayout) findViewById(R.id.ll_price);
        tvTotal = (TextView) findViewById(R.id.tv_total);
        btnConfirm = findViewById(R.id.tv_right_btn);
        btnConfirm.setText("提交订单");
        // throttleFirst passes a tap and then drops taps for one second, so taps at 0 ms and 400
        // ms start only one order request.
        RxView.clicks(btnConfirm).throttleFirst(1, TimeUnit.SECONDS).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                // isDifferent is true until a successful cart1008 has written the cart and its
                // totals, and addressEntity is null until address1001 answers; until both, the
                // click does nothing.
                if(isDifferent || addressEntity == null){
                    return;
                }
                // 神策埋点（优惠券选择，订单编号，课程id，课程名称，课程金额，是否有教具）
                Map<String, String> params = new HashMap<>();
                if (couponEntityS != null) {
                    params.put("yhq_denomination", couponEntityS.getName());

                    Log.e("mmm", "yhq_denomination:" + couponEntityS.getName());
                }else {
                    params.put("yhq_denomination", "0");
                    Log.e("mmm", "yhq_denomination:" + 0);
                }
                params.put("order_id", uuId);
                params.put("course_id", courseId);
                params.put("course_name", courseName);
                params.put("price", price);
                if(hasAddress){
                    params.put("is_have_material", "1");
                }else{
                    params.put("is_have_material", "0");
                }
                params.put("is_have_material", ISPRESENT);
                AnalyticsUtil.logWidgetClick("购买课程订单详情页:", "p_buy_course_detail", "e_buy_course_detail_confirm", AnalyticsUtil.mapToJsonObject(params));

                // 神策统计点击支付行为
                BaseOrderParams baseOrderParams = new BaseOrderParams();
                baseOrderParams.itemType = "course";
                baseOrderParams.itemId = courseId;
                baseOrderParams.title = courseName;
                baseOrderParams.orderId = uuId;
                // This needs numeric text in tvHeji and tvTotal, which cart1008 or cart1010
                // writes; the guard above keeps the click out until cart1008 has.
                baseOrderParams.orderAmount = Double.parseDouble(tvHeji.getText().toString());
                double room_lag = Double.parseDouble(tvTotal.getText().toString());
                baseOrderParams.orderActualAmount = room_lag;
                // couponAmt holds cart1010's coupon amount; without a coupon the discount is
                // logged as "no_coupon" with amount 0.
                if(couponEntityS!=null){
                    baseOrderParams.useDiscount = true;
                    baseOrderParams.discountName = couponAmtName;
                    baseOrderParams.discountAmount = Double.parseDouble(couponAmt);
                }else{
                    baseOrderParams.useDiscount = false;
                    baseOrderParams.discountName = "no_coupon";
                    baseOrderParams.discountAmount = 0;
                }
                AnalyticsUtil.logPayClick("点击确认支付",baseOrderParams);
                //判断地址
                if (hasAddress) {
                    if ("1".equals(addressEntity.getProvince())) {
                        if (isPresent) {
                            //创建订单
                            order1020(uuId, courseId);
                        } else {
                            Toast.makeText(activityContext, "本课程含有教具，请先创建收货地址。", Toast.LENGTH_SHORT).show();
                            toAddressChoose();
                        }
                    } else {
                        order1020(uuId, courseId);
                    }
                } else {
                    //创建订单
                    order1020(uuId, courseId);
                }

            }
        });

        //去选择地址
        RxView.clicks(layoutAddress).throttleFirst(1, TimeUnit.SECONDS).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                toAddressChoose();
            }
        });

        //去使用优惠券
        RxView.clicks(llCoupon).throttleFirst(1, TimeUnit.SECONDS).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                // Without coupons, for example in group orders where cart1008 never fills
                // couponList, the tap does nothing.
                if (couponList != null && couponList.size() > 0) {
                    if (bottomDialog == null) {
                        bottomDialog = new CouponBottomDialog(activityContext, couponList);
                        bottomDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialogInterface) {
                                for (final Cart1008Entity.CouponEntity couponEntity : couponList) {
                                    if (couponEntity.isSelected()) {
                                        couponEntityS = couponEntity;
                                        couponAmtName = couponEntity.getName();
                                        is_use_discount = true;
                                        cart1010(couponEntity.getCode());
                                    }
                                }
                            }
                        });
                    }
                    bottomDialog.show();
                }
            }
        });

    }

    /**
     * Sets the title; the back button finishes the activity and then records the click for Sensors
     * auto-tracking.
     */
    private void initTitle() {
        ivBack = findViewById(R.id.head_back);
        tvTitle = findViewById(R.id.head_title);

        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        tvTitle.setText("提交订单");
    }

    //数据
    private void initData() {
        amount = "0";
        remainAmount = "0";
        couponAmt = "0";
        couponAmtName = "no_coupon";
        is_use_discount = false;

        skuId = getIntent().getStringExtra(SKU_ID);
        skuSummary = getIntent().getStringExtra(SKU_SUMMARY);
        hasAddress = getIntent().getBooleanExtra(SKU_HAS_ADD, false);
        payType = getIntent().getStringExtra(SKU_PAY_TYPE);

        price = getIntent().getStringExtra(SKU_PRICE);
        courseId = getIntent().getStringExtra(COURSE_ID);
        courseName = getIntent().getStringExtra(COURSE_NAME);
        courseImg = getIntent().getStringExtra(COURSE_IMG);
        isPresent = getIntent().getBooleanExtra(ISPRESENT, false);
        page_id = getIntent().getStringExtra("page_id");
        withGroup = getIntent().getStringExtra(SKU_PAY_WITHGROUP);
        // An empty or literal "null" group mode becomes "", so the isEmpty checks in cart1008 and
        // order1020 leave the group params out. Any value other than "1", "2" or "3" is kept as it
        // is, with activityType left at "".
        if (TextUtils.isEmpty(withGroup) || "null".equals(withGroup)) {
            withGroup = "";
            activityType = "";
        } else if ("1".equals(withGroup)) {
            activityType = "0";
        } else if ("2".equals(withGroup)) {
            activityType = "0";
        } else if ("3".equals(withGroup)) {
            activityType = "1";
        }
        groupNo = getIntent().getStringExtra(SKU_PAY_GROUPNO);
        // A missing or literal "null" group number becomes "", so only a real group number is
        // sent.
        if (TextUtils.isEmpty(groupNo) || "null".equals(groupNo)) {
            groupNo = "";
        }
        isAiExperience = getIntent().getBooleanExtra(COURSE_PAY_AI, false);
        //cart1008计算商品值和优惠券列表
        cart1008();
    }

    /**
     * Creates the order as a temporary COURSE order for the fixed shop. Gift orders use the
     * order1025 endpoint and all others use order1020. On success it stores orderid and opens
     * PayActivity when payment is needed, otherwise the result screen directly, forwarding the
     * price, coupon and group fields.
     */
    private void order1020(String uuid, String courseId) {
        // Clearing it first means an earlier value cannot make onResume finish the screen before
        // this order succeeds.
        orderid = "";
        Map<String, Object> params = new HashMap<>();
        params.put("orderType", "COURSE");
        params.put("shopId", "9999999");
        params.put("isTemp", true);
        params.put("uuid", uuid);
        params.put("courseId", courseId);

        //组织地址信息
        // A copy carries the joined street, so a submit after a failed order sends the same address.
        AddressEntity entity = JSON.parseObject(JSON.toJSONString(this.addressEntity), AddressEntity.class);
        // Street and address are concatenated with no separator, so street "A" and address "B" are
        // sent as "AB".
        entity.setStreet(entity.getStreet() + entity.getAddress());
        params.put("consigneeInfo", entity);

        // The group mode is sent when set, and the group number only in mode "2" when it is
        // present, which is the same rule cart1008 uses.
        if (!TextUtils.isEmpty(withGroup)) {
            params.put("withGroup", withGroup);
            if ("2".equals(withGroup) && !TextUtils.isEmpty(groupNo)) {
                params.put("groupNo", groupNo);
            }
        }
        URLEntity url = null;
        try {
            if(isPresent){
                url = URLManager.getURL("order1025", params);
            }else{
                url = URLManager.getURL("order1020", params);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // If the URL cannot be built, the failure is only logged and no loading state is shown.
        if (url == null) {
            Log.e(TAG, "获取URL错误：order1020");
            return;
        }
        LogUtils.logDebugTag(TAG, "创建订单：" + url.url + "  参数：" + url.jsonParams);
        // The HTTP call runs on the io scheduler, the reply is parsed into Order1020Entity on
        // computation, and the callbacks run on the main thread. AutoDispose disposes the stream
        // at ON_DESTROY, so no callback touches views after the activity is destroyed.
        App.getAsyncHttpClient()
                .rxPost(url.url, url.jsonParams)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.computation())
                .map(new Order1020Function())

                .observeOn(AndroidSchedulers.mainThread())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(activityContext, Lifecycle.Event.ON_DESTROY)))
                .subscribe(new Observer<Order1020Entity>() {
                    @Override
                    public void onSubscribe(Disposable ad) {
                        // The spinner is hidden only in onNext; onError replaces it with the
                        // failure image and text.
                        loadingView.showLoading();
                    }

                    @Override
                    public void onNext(Order1020Entity data) {
                        loadingView.hideLoading();
                        // The order counts as created only when a reply is present and its error
                        // message is empty.
                        if (data != null && TextUtils.isEmpty(data.getErrorMsg())) {
                            // 跳转支付页面
                            orderid = data.getUuid();
                            // The reply decides between the payment screen and the result screen;
                            // in both, orderid makes the next onResume close this screen.
                            if (data.isPay()) {// 需要支付
                                PayActivity.startPayActivity(activityContext, orderid, courseId, payType, false, false, isPresent
                                        , page_id, courseName, price, courseId, activityType
                                        , amount, remainAmount, couponAmtName, couponAmt, is_use_discount, isAiExperience);
                            } else {// 不需要支付
                                // 跳转到支付结果页
                                NativePayActivity.startPayResult(activityContext, orderid, courseId, false, false, isPresent
                                        , courseName, price, page_id, courseId, "", activityType, "", "", "不需要支付 直接跳转到支付结果页"
                                        , amount, remainAmount, couponAmt, couponAmtName, is_use_discount, 0, isAiExperience);
                            }
                        } else {
                            loadingView.showImageWithText(R.drawable.ic_access_fail, data.getErrorMsg());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        loadingView.showImageWithText(R.drawable.ic_access_fail, "网络飞到外星球，请稍后再试吧！");
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    //金额格式化为两位小数
    public static String priceFormat(String pamount) {
        String famount = "";
        try {
            DecimalFormat df = new DecimalFormat("0.00");
            famount = df.format(new BigDecimal(pamount));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return famount;
    }

    /**
     * Fetches the first page of addresses, plus the chosen address when currentAdsId holds a real
     * id; Address1001Function receives the same id to pick the entry. onError does nothing, so
     * addressEntity keeps its previous value, which is null before any success.
     */
    private void getAddress() {
        Map<String, Object> params = new HashMap<>();
        params.put("currentIndex", 0);
        if (!TextUtils.isEmpty(currentAdsId) && !"null".equals(currentAdsId) && !"-1".equals(currentAdsId)) {
            params.put("addressId", currentAdsId);
        }
        URLEntity url = null;
        try {
            url = URLManager.getURL("address1001", params);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (url == null) {
            Log.e(TAG, "获取URL错误：address1001");
            return;
        }
        LogUtils.logDebugTag(TAG, "URL_ADDRESS_1001：" + url.url + "  参数：" + url.jsonParams);
        App.getAsyncHttpClient()
                .rxPost(url.url, url.jsonParams)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.computation())
                .map(new Address1001Function(currentAdsId))

                .observeOn(AndroidSchedulers.mainThread())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(activityContext, Lifecycle.Event.ON_DESTROY)))
                .subscribe(new Observer<AddressEntity>() {
                    @Override
                    public void onSubscribe(Disposable ad) {

                    }

                    @Override
                    public void onNext(AddressEntity data) {
                        addressEntity = data;
                        // The filled panel is shown only for orders that need an address and only
                        // when the province is not "1"; every other reply shows the empty panel.
                        if (hasAddress && !"1".equals(addressEntity.getProvince())) {
                            //显示默认地址
                            if (data.isDefault()) {
                                tvDefaultLabel.setVisibility(View.VISIBLE);
                            } else {
                                tvDefaultLabel.setVisibility(View.GONE);
                            }
                            llNoAddress.setVisibility(View.GONE);
                            llAddress.setVisibility(View.VISIBLE);
                            tvAddName.setText(data.getName());
                            String mobile = data.getMobile();
                            // Only an 11-character number is masked; the regex keeps the first
                            // three and last four digits, so "12345678901" becomes "123****8901".
                            if (!TextUtils.isEmpty(mobile) && mobile.length() == 11) {
                                mobile = mobile.replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2");
                            }
                            tvAddMobile.setText(mobile);
                            // Each part is followed by a space only when it is non-empty: province
                            // "P", city "C", district "", street "S" and address "A" give "P C S
                            // A".
                            StringBuffer sb = new StringBuffer();
                            sb.append(TextUtils.isEmpty(data.getProvince()) ? "" : data.getProvince())
                                    .append(TextUtils.isEmpty(data.getProvince()) ? "" : " ")
                                    .append(data.getCity())
                                    .append(TextUtils.isEmpty(data.getCity()) ? "" : " ")
                                    .append(data.getDistrict())
                                    .append(TextUtils.isEmpty(data.getDistrict()) ? "" : " ")
                                    .append(data.getStreet())
                                    .append(TextUtils.isEmpty(data.getStreet()) ? "" : " ")
                                    .append(data.getAddress());
                            tvAddress.setText(sb);
                        } else {
                            llNoAddress.setVisibility(View.VISIBLE);
                            llAddress.setVisibility(View.GONE);
                        }
                        // The send-method hint is set to the same grey text after every reply,
                        // whether or not an address was found.
                        tvSendMethod.setText("选择收货地址");
                        tvSendMethod.setVisibility(View.VISIBLE);
                        tvSendMethod.setTextColor(Color.parseColor("#999999"));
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
     * Prices one unit of skuId as a COURSE cart and sends the group fields under the same rule as
     * order1020. Success unlocks the submit click, stores the cart id, fills the goods block and
     * both totals, and then either hides coupons for group orders or preselects the first coupon.
     */
    private void cart1008(){
        Map<String, Object> params = new HashMap<>();
        params.put("orderType", "COURSE");
        params.put("shopId", "9999999");
        List<Map> list = new ArrayList<>();
        Map item = new HashMap();
        item.put("code", skuId);
        item.put("qty", 1);
        list.add(item);
        params.put("codes", list);
        if (!TextUtils.isEmpty(withGroup)) {
            params.put("withGroup", withGroup);
            if ("2".equals(withGroup) && !TextUtils.isEmpty(groupNo)) {
                params.put("groupNo", groupNo);
            }
        }
        URLEntity url = null;
        try {
            url = URLManager.getURL("cart1008", params);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (url == null) {
            Log.e(TAG, "获取URL错误：cart1008");
            return;
        }
        LogUtils.logDebugTag(TAG, "cart1008：" + url.url + "  参数：" + url.jsonParams);
        App.getAsyncHttpClient()
                .rxPost(url.url, url.jsonParams)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.computation())
                .map(new Cart1008Function())

                .observeOn(AndroidSchedulers.mainThread())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(activityContext, Lifecycle.Event.ON_DESTROY)))
                .subscribe(new Observer<Cart1008Entity>() {
                    @Override
                    public void onSubscribe(Disposable ad) {
                        loadingView.showLoading();
                    }

                    @Override
                    public void onNext(Cart1008Entity data) {
                        if (data != null && TextUtils.isEmpty(data.getErrorMsg())) {
                            loadingView.hideLoading();
                            isDifferent = false;
                            // price is replaced by the server's remaining amount, so analytics and
                            // the payment screens get the server figure rather than the launch
                            // extra.
                            price = data.getRemainAmount();
                            uuId = data.getUuid();
                            goodsDesc.setText(skuSummary);
                            goodsTitle.setText(courseName);
                            // For example, remainAmount "9.9" shows as "¥9.90".
                            String strings = "¥" + priceFormat(price);
                            rlPrice.setVisibility(View.VISIBLE);
                            llPrice.setVisibility(View.VISIBLE);
                            SpannableString ss = new SpannableString(strings);
                            //设置字体大小（绝对值,单位：dp）
                            ss.setSpan(new AbsoluteSizeSpan(10, true), 0, 1,
                                    Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                            goodsPrice.setText(ss);
                            GlideApp.with(activityContext)
                                    .load(courseImg)
                                    .placeholder(R.drawable.placeholder_320_240)
                                    .into(goodsImg);
                            // Both labels and the two amount fields get the formatted remaining
                            // amount; a coupon reply from cart1010 overwrites them later.
                            tvHeji.setText(priceFormat(data.getRemainAmount()));

                            tvTotal.setText(priceFormat(data.getRemainAmount()));
                            amount = priceFormat(data.getRemainAmount());
                            remainAmount = priceFormat(data.getRemainAmount());
                            //拼团隐藏优惠券
                            if ("1".equals(withGroup) || "2".equals(withGroup) || "3".equals(withGroup)) {
                                // Returning here leaves couponList null, so the coupon dialog can
                                // never open for group orders.
                                llCoupon.setVisibility(View.GONE);
                                couponAmt = "0";
                                couponAmtName = "no_coupon";
                                is_use_discount = false;
                                return;
                            }
                            llCoupon.setVisibility(View.VISIBLE);
                            if (data.getCoupons() != null && data.getCoupons().size() > 0) {
                                tvCanUseCouponNum.setText("（" + data.getCoupons().size() + "张可用）");
                                tvCouponSelected.setVisibility(View.VISIBLE);
                                ivCouponMore.setVisibility(View.VISIBLE);
                                // The first coupon is preselected and priced at once. couponList
                                // is assigned after the cart1010 call, but that reply is delivered
                                // later on the main thread, so the list is already set when
                                // cart1010's callbacks run.
                                tvCouponSelected.setText(data.getCoupons().get(0).getName());
                                couponEntityS = data.getCoupons().get(0);
                                //调用cart1010试算优惠券
                                cart1010(data.getCoupons().get(0).getCode());

                                couponList = data.getCoupons();
                                couponList.get(0).setSelected(true);
                                couponAmtName = data.getCoupons().get(0).getName();

                            } else {
                                // Without coupons, the coupon fields return to their no-coupon
                                // defaults and the coupon label and arrow are hidden.
                                couponEntityS = null;
                                tvCanUseCouponNum.setText("（0张可用）");
                                tvCouponSelected.setVisibility(View.GONE);
                                ivCouponMore.setVisibility(View.GONE);
                                couponAmt = "0";
                                couponAmtName = "no_coupon";
                                is_use_discount = false;
                            }

                        } else {
                            loadingView.showImageWithText(2131231770, data.getErrorMsg());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        loadingView.showImageWithText(R.drawable.ic_access_fail, "网络飞到外星球，请稍后再试吧！");
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * Prices the cart with the single given coupon code as a temporary cart. A reply rewrites the
     * money fields and both total labels; a null reply clears the coupon state but leaves the
     * labels unchanged; errors are ignored.
     */
    private void cart1010(String code) {
        Map<String, Object> params = new HashMap<>();
        params.put("orderType", "COURSE");
        params.put("shopId", "9999999");
        params.put("isTemp", true);

        String[] codes = {code};
        params.put("codes", codes);
        URLEntity url = null;
        try {
            url = URLManager.getURL("cart1010", params);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (url == null) {
            Log.e(TAG, "获取URL错误：cart1010");
            return;
        }
        LogUtils.logDebugTag(TAG, "使用优惠券：" + url.url + "  参数：" + url.jsonParams);
        App.getAsyncHttpClient()
                .rxPost(url.url, url.jsonParams)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.computation())
                .map(new Cart1010Function())

                .observeOn(AndroidSchedulers.mainThread())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(activityContext, Lifecycle.Event.ON_DESTROY)))
                .subscribe(new Observer<Cart1010Entity>() {
                    @Override
                    public void onSubscribe(Disposable ad) {

                    }

                    @Override
                    public void onNext(Cart1010Entity data) {
                        if (data != null) {
                            amount = data.getAmount();
                            remainAmount = data.getRemainAmount();
                            couponAmt = data.getCouponAmt();
                            is_use_discount = true;
                            // The coupon label becomes the coupon amount followed by "元优惠券",
                            // replacing the coupon name shown by cart1008.
                            tvCouponSelected.setText(data.getCouponAmt() + "元优惠券");
                            // The server's remaining amount is shown without priceFormat; the
                            // submit click parses these labels with Double.parseDouble.
                            tvHeji.setText(data.getRemainAmount());

                            tvTotal.setText(data.getRemainAmount());
                        } else {
                            couponEntityS = null;
                            is_use_discount = false;
                            couponAmtName = "no_coupon";
                            couponAmt = "0";
                        }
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
     * Compares the two amounts after two-decimal formatting, so "10" and "10.0" both become
     * "10.00" and count as equal.
     */
    private boolean equalsPrice(String numberOne, String numberTwo) {
        if (priceFormat(numberOne).equals(priceFormat(numberTwo))) {
            return true;
        }
        return false;
    }

    /**
     * Packs the order details into extras for initData and starts the screen. hasAddress must be
     * non-null and becomes true only for "Y" after trimming: " Y " gives true, while "y" gives
     * false.
     */
    public static void startConfirmPaymentActivity(Activity activity, String payType, String price, String skuId, String skuSummary, String hasAddress
            , String courseId, String courseName, String courseImg, boolean isPresent, String pageId, String withGroup, String groupNo, boolean isAiExperience) {
        Intent intent = new Intent(activity, ConfirmPaymentActivity.class);
        intent.putExtra(SKU_PAY_TYPE, payType);
        intent.putExtra(SKU_ID, skuId);
        intent.putExtra(SKU_SUMMARY, skuSummary);
        intent.putExtra(SKU_HAS_ADD, "Y".equals(hasAddress.trim()));
        intent.putExtra(SKU_PRICE, price);
        intent.putExtra(COURSE_ID, courseId);
        intent.putExtra(COURSE_NAME, courseName);
        intent.putExtra(COURSE_IMG, courseImg);
        intent.putExtra(ISPRESENT, isPresent);
        intent.putExtra(SKU_PAY_WITHGROUP, withGroup);
        intent.putExtra(SKU_PAY_GROUPNO, groupNo);
        intent.putExtra(COURSE_PAY_AI, isAiExperience);
        intent.putExtra("page_id", pageId);
        activity.startActivity(intent);
    }

    /**
     * Opens the address management web page in X5WebActivity through ActivityResultHelper; a
     * RESULT_OK result with data stores the returned addressId, and the next getAddress call sends
     * it.
     */
    private void toAddressChoose() {
        Intent intent = new Intent(this, X5WebActivity.class);
        intent.putExtra("entranceURL",URLManager.URL_H5_MANAGEMENT+"?fromType=app");
        new ActivityResultHelper(this).startForResult(intent, (resultCode, data) -> {
            Log.e("lln","从选择地址回来了");
            if (resultCode == Activity.RESULT_OK && data != null) {
                currentAdsId = data.getStringExtra("addressId");
            }
        });
    }

    /**
     * Replaces this screen with the course order list.
     */
    private void toOrderList() {
        Intent intent = new Intent(activityContext, CourseOrderListActivity.class);
        activityContext.startActivity(intent);
        finish();
    }

}

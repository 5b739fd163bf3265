/*
 * Shows the details of one course order. The order number and course id come from the launching
 * intent. The "zhongtai3003" request returns the order, which Gson parses into orderDetailEntity,
 * and updateView renders it according to the order state. updateView also stores state, hdOrderId
 * and payType in fields that the shared click listener reads later, to pay, cancel
 * (goodsorder1002, then a refetch), view logistics, gift the order, share a group invite or open
 * the course. The countdown keeps endTime, and mRunnable and LooperHandler lower it once a second,
 * refetching when it runs out. The order is also refetched on onRestart, and on exit the isCancel
 * and isRef flags go back to the caller.
 */
package com.melrolix.wdbbw.kidsplace.module.lessonorder.ui;

import android.annotation.SuppressLint;
import android.arch.lifecycle.Lifecycle;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.analytics.util.AnalyticsUtil;
import app.analytics.util.ClickUtils;
import app.analytics.util.DeviceHelper;
import app.analytics.util.LogUtils;
import com.google.gson.Gson;
import com.melrolix.wdbbw.kidsplace.CustomLoadingView;
import com.melrolix.wdbbw.kidsplace.R;
import com.melrolix.wdbbw.kidsplace.global.App;
import com.melrolix.wdbbw.kidsplace.global.CustomDialogManager;
import com.melrolix.wdbbw.kidsplace.global.CustomToastManager;
import com.melrolix.wdbbw.kidsplace.global.GlideApp;
import com.melrolix.wdbbw.kidsplace.global.URL.ResponseEntity;
import com.melrolix.wdbbw.kidsplace.global.URL.ResponseManager;
import com.melrolix.wdbbw.kidsplace.global.URL.URLEntity;
import com.melrolix.wdbbw.kidsplace.global.URL.URLManager;
import com.melrolix.wdbbw.kidsplace.module.details.bean.CourseShareBean;
import com.melrolix.wdbbw.kidsplace.module.details.ui.activity.DetailsMainActivity;
import com.melrolix.wdbbw.kidsplace.module.details.utils.CourseRouter;
import com.melrolix.wdbbw.kidsplace.module.lessonorder.PresentDialogManager;
import com.melrolix.wdbbw.kidsplace.module.lessonorder.adapter.ImageEndViewAdapter;
import com.melrolix.wdbbw.kidsplace.module.lessonorder.adapter.ImageViewAdapter;
import com.melrolix.wdbbw.kidsplace.module.lessonorder.adapter.SubCourseListAdapter;
import com.melrolix.wdbbw.kidsplace.module.lessonorder.entity.CourseOrderDetailEntity;
import com.melrolix.wdbbw.kidsplace.module.lessonorder.entity.GroupInfoEntity;
import com.melrolix.wdbbw.kidsplace.module.lessonorder.entity.PersonsEntity;
import com.melrolix.wdbbw.kidsplace.module.lessonorder.manager.OrderShareManager;
import com.melrolix.wdbbw.kidsplace.module.pay.ui.ConfirmPaymentActivity;
import com.melrolix.wdbbw.kidsplace.module.pay.ui.PayActivity;
import com.melrolix.wdbbw.kidsplace.module.video.utils.ToolUtil;
import app.track.params.BaseOrderParams;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

public class CourseOrderDetailActivity extends AppCompatActivity {
    public LinearLayout shouHInfo;
    public ImageView ivBack;
    public TextView tvTitle;
    public RelativeLayout layout;
    public RelativeLayout rlContent;
    public CustomLoadingView loadingView;

    public ImageView ivBg;
    public TextView tvState;
    public TextView tvCountdown;
    public TextView tvOrdernum;
    public TextView tvTitleName;
    public TextView tvDesc;
    public TextView tvTotal;
    public TextView tvPrice;
    public TextView tvCoupon;
    public TextView tvPay;

    public RelativeLayout rlRecyclerView;
    public RecyclerView recyclerView;
    public LinearLayout llSubContent;

    public LinearLayout llSub;
    public LinearLayout llBtn;
    public TextView tvSub;
    public ImageView ivArrow;
    public TextView tvCreateTime;
    public TextView tvPayType;
    public TextView tvPayTime;
    public TextView tvPayTimeName;
    public TextView tv_address;


    public RecyclerView headRecyclerView;
    public TextView tv_pt_number;
    public TextView tv_pt_end_number;
    public RelativeLayout pt_lin;

    public TextView tvLeftBtn;
    public LinearLayout youhuiquanLin;
    public TextView tvRightBtn;
    public TextView tvLogisticsBtn;

    /**
     * orderNo and courseId come from the launch intent and are reused by every refetch. state,
     * hdOrderId and payType are overwritten by each updateView and read afterwards by the click
     * handlers, so those handlers act on the most recently rendered response.
     */
    public String orderNo, courseId, state, hdOrderId, payType;

    /**
     * Latest parsed response. It is null until the first successful fetch and is replaced
     * wholesale by each later one. Several click handlers read it without a null check; their
     * views are only made visible by updateView, after it has been set.
     */
    public CourseOrderDetailEntity orderDetailEntity;
    public SubCourseListAdapter subOrderListAdapter;

    /**
     * Same object as this, held in a field so that anonymous listeners and Rx callbacks can pass
     * the activity to dialogs, toasts and activity starters.
     */
    public final AppCompatActivity activityContext = this;

    public final String TAG = "OrderListActivity";

    /**
     * Milliseconds left on the visible countdown. It is set from a server count of seconds times
     * 1000 and lowered by 1000 on each handler tick.
     */
    public long endTime;
    /**
     * Payment snapshot, filled only when the pay button is tapped. It feeds the pre-payment
     * analytics event and is forwarded to PayActivity.
     */
    public String couponAmt, couponAmtName, remainAmount, amount;
    public boolean is_use_discount;

    /**
     * Result flags returned on exit. isCancel becomes true after a successful cancellation or just
     * before going to payment, and false after a failed cancellation. isRef becomes true before
     * payment and false once a cancel is confirmed.
     */
    public boolean isCancel = false;
    public boolean isRef = false;

    public RecyclerView head_end_recyclerView;
    public TextView yq_friend_tv;
    public RelativeLayout tv_order_rel;
    public TextView tv_left, tv_right_one, tv_right_two, tv_right_three;

    public RelativeLayout mRLPresent;
    public TextView mTVPresentUser;
    public TextView mTVPresent;
    public TextView mTVPresentTime;

    public ImageView ivPic;

    public ImageView ivCorner;

    public View.OnClickListener onClickListener;

    /**
     * Drives the one-second countdown. onDestroy clears all of its pending callbacks and messages.
     */
    public LooperHandler mHandler = new LooperHandler(this);


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_course_order_detail);

        // The status bar is configured first, then the root view is padded by the status bar
        // height so the content starts below it.
        ClickUtils.setStatusBar(this, true, false);
        View view = findViewById(R.id.rl_course);
        view.setPadding(0, ClickUtils.getStatusBarHeight(this), 0, 0);

        // initView must run before initData, because the fetch started there shows and hides
        // loadingView, which initView looks up.
        initTitle();
        initView();
        initData();
    }

    @Override
    public void onResume() {
        super.onResume();
        //统计
        Map<String, String> param = new HashMap<String, String>();
        param.put("from", "");
        AnalyticsUtil.logPageEnterWithParams("课程订单详情页", "p_buy_course_detail", AnalyticsUtil.mapToJsonObject(param));
    }

    @Override
    public void onDestroy() {
        // Dropping every pending callback and message first stops the countdown from ticking into
        // a destroyed activity.
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
        //统计
        Map<String, String> param = new HashMap<String, String>();
        param.put("from", "");
        AnalyticsUtil.logPageLeaveWithParams("课程订单详情页", "p_buy_course_detail", AnalyticsUtil.mapToJsonObject(param));
    }

    private void initTitle() {
        ivBack = findViewById(R.id.back);
        tvTitle = findViewById(R.id.tv_title);
        layout = findViewById(R.id.rl_title);
        ivBack.setOnClickListener(v -> {
            Intent intent = new Intent();
            // This result must match the one sent from onKeyDown. The two flags tell the caller
            // whether the order was cancelled or needs reloading.
            intent.putExtra("isCancel", isCancel);
            intent.putExtra("isRef", isRef);
            setResult(RESULT_OK, intent);
            finish();
        });

        tvTitle.setText("订单详情");
    }

    private void initView() {
        rlContent = findViewById(R.id.rl_content);
        // Content stays hidden until updateView finishes without an exception, so a failed first
        // load never shows empty or partial fields.
        rlContent.setVisibility(View.GONE);

        loadingView = (CustomLoadingView) findViewById(R.id.loadingview);
        ivBg = (ImageView) findViewById(R.id.iv_bg);
        tvState = (TextView) findViewById(R.id.tv_state);
        tvCountdown = (TextView) findViewById(R.id.tv_countdown);
        tvOrdernum = (TextView) findViewById(R.id.tv_ordernum);
        tvTitleName = (TextView) findViewById(R.id.tv_title_name);
        tvDesc = (TextView) findViewById(R.id.tv_desc);
        tvTotal = (TextView) findViewById(R.id.tv_total);

        tvPrice = (TextView) findViewById(R.id.tv_price);
        tvCoupon = (TextView) findViewById(R.id.tv_coupon);
        tvPay = (TextView) findViewById(R.id.tv_pay);

        rlRecyclerView = (RelativeLayout) findViewById(R.id.rl_recyclerview);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        // Vertical list for the sub-course rows that updateView supplies through
        // SubCourseListAdapter.
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        llSubContent = (LinearLayout) findViewById(R.id.ll_sub_content);

        llSub = (LinearLayout) findViewById(R.id.ll_sub);
        llBtn = (LinearLayout) findViewById(R.id.ll_btn);
        shouHInfo = findViewById(R.id.shouHInfo);
        tvSub = (TextView) findViewById(R.id.tv_sub);
        ivArrow = (ImageView) findViewById(R.id.iv_arrow);
        tvCreateTime = (TextView) findViewById(R.id.tv_createtime);
        tvPayType = (TextView) findViewById(R.id.tv_paytype);
        tvPayTime = (TextView) findViewById(R.id.tv_paytime);
        tvPayTimeName = (TextView) findViewById(R.id.tv_paytime_name);
        tv_address = findViewById(R.id.tv_address);

        tv_left = findViewById(R.id.tv_left);
        tv_right_one = findViewById(R.id.tv_right_one);
        tv_right_two = findViewById(R.id.tv_right_two);
        tv_right_three = findViewById(R.id.tv_right_three);

        tvLeftBtn = (TextView) findViewById(R.id.tv_left_btn);
        youhuiquanLin = findViewById(R.id.youhuiquanLin);
        tvRightBtn = (TextView) findViewById(R.id.tv_right_btn);

        tvLogisticsBtn = (TextView) findViewById(R.id.tv_logistics_btn);

        ivPic = (ImageView) findViewById(R.id.iv_pic);

        ivCorner = (ImageView) findViewById(R.id.iv_corner);

        mRLPresent = (RelativeLayout) findViewById(R.id.rl_present);
        mTVPresentUser = (TextView) findViewById(R.id.tv_present_user);
        mTVPresent = (TextView) findViewById(R.id.tv_present);
        mTVPresentTime = (TextView) findViewById(R.id.tv_present_time);
        // One listener serves every clickable view and dispatches on the view id. A view wired to
        // it without a matching branch does nothing when tapped.
        onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getId() == R.id.ll_sub) {
                    // Toggles the sub-order list. The arrow icon and the label always change
                    // together with the list's visibility.
                    if (rlRecyclerView.getVisibility() == View.VISIBLE) {
                        rlRecyclerView.setVisibility(View.GONE);
                        ivArrow.setImageResource(R.drawable.icon_arrow_down);
                        tvSub.setText("查看子订单");
                    } else {
                        rlRecyclerView.setVisibility(View.VISIBLE);
                        ivArrow.setImageResource(R.drawable.icon_arrow_up);
                        tvSub.setText("收起子订单");
                    }
                } else if (v.getId() == R.id.tv_left_btn) {
                    // Confirmation dialog. Its cancel() callback sends the cancellation request
                    // after clearing isRef. ok() only resets isCancel and sends no request.
                    CustomDialogManager.show(activityContext, CustomDialogManager.QUEREN, "", "确认取消订单吗？", "", "确认取消", "我再想想", new CustomDialogManager.DialogListener() {
                        @Override
                        public void cancel() {
                            isRef = false;
                            cancelOrder(hdOrderId);
                        }

                        @Override
                        public void ok() {
                            isCancel = false;
                        }
                    });
                } else if (v.getId() == R.id.tv_right_btn) {
                    // The right button means go to class when state is 1 and pay when state is 3,
                    // matching the labels updateView sets. Taps in any other state do nothing.
                    if ("1".equals(state)) {     //去上课
                        goToCourse(null);
                    } else if ("3".equals(state)) { //去付款
                        // Payment needs a loaded order with order info; without one the tap is
                        // ignored.
                        if (orderDetailEntity != null && orderDetailEntity.getOrderInfo() != null) {
                            Map<String, String> param = new HashMap<String, String>();
                            param.put("order_id", orderDetailEntity.getOrderInfo().getOrderNo());
                            param.put("course_id", orderDetailEntity.getCourseInfo().getId());
                            param.put("course_name", orderDetailEntity.getOrderInfo().getName());
                            param.put("price", orderDetailEntity.getOrderInfo().getPrice());
                            param.put("yhq_denomination", orderDetailEntity.getOrderInfo().getCoursePrice());
                            param.put("is_have_material", orderDetailEntity.getOrderInfo().getIsGiveFriends());

                            AnalyticsUtil.logWidgetClick("首页列表点击课程进入详情页进行支付", "p_buy_course_detail", "e_buy_course_detail_confirm", AnalyticsUtil.mapToJsonObject(param));

                            // Both flags are set before leaving, so a later exit reports the order
                            // as changed and asks the caller to reload.
                            isCancel = true;
                            isRef = true;

                            // Coupon data comes from the order's expand extra. Without a coupon
                            // the snapshot uses the name no_coupon and the amount 0, so
                            // discountAmount parses to 0.0.
                            is_use_discount = orderDetailEntity.getOrderInfo().getExpandExtra().isHaveCoupon();//是否使用优惠券
                            if (is_use_discount) {
                                couponAmtName = orderDetailEntity.getOrderInfo().getExpandExtra().getCouponName();//优惠券名称
                                couponAmt = String.valueOf(orderDetailEntity.getOrderInfo().getExpandExtra().getCouponPrice());//优惠金额
                            } else {
                                is_use_discount = false;
                                couponAmtName = "no_coupon";
                                couponAmt = "0";
                            }

                            remainAmount = orderDetailEntity.getOrderInfo().getPrice();
                            amount = orderDetailEntity.getOrderInfo().getOriginalPrice();
                            //支付前数据埋点
                            BaseOrderParams baseOrderParams = new BaseOrderParams();
                            baseOrderParams.itemType = "course";
                            baseOrderParams.itemId = orderDetailEntity.getOrderInfo().getCourseId();
                            baseOrderParams.title = orderDetailEntity.getOrderInfo().getName();
                            baseOrderParams.orderId = orderDetailEntity.getOrderInfo().getOrderId();
                            // amount, remainAmount and couponAmt must be numeric strings, because
                            // Double.parseDouble runs on them before PayActivity is started.
                            // Example: an original price of 99 and a paid price of 79 give
                            // orderAmount 99.0 and orderActualAmount 79.0.
                            baseOrderParams.orderAmount = Double.parseDouble(amount);
                            baseOrderParams.orderActualAmount = Double.parseDouble(remainAmount);
                            baseOrderParams.useDiscount = is_use_discount;
                            baseOrderParams.discountName = couponAmtName;
                            baseOrderParams.discountAmount = Double.parseDouble(couponAmt);

                            AnalyticsUtil.logPayClick("点击确认支付", baseOrderParams);

                            // The two starter calls differ only in the seventh argument. It is
                            // true for gift orders, where isGiveFriends equals Y, and false
                            // otherwise.
                            if (TextUtils.equals(orderDetailEntity.getOrderInfo().getIsGiveFriends(), "Y")) {
                                PayActivity.startPayActivity(activityContext, hdOrderId, courseId, payType,
                                        false, true, true, "p_buy_course_detail",
                                        orderDetailEntity.getOrderInfo().getName(), orderDetailEntity.getOrderInfo().getPrice(), courseId, "", amount, remainAmount, couponAmtName, couponAmt, is_use_discount, false);
                            } else {
                                PayActivity.startPayActivity(activityContext, hdOrderId, courseId, payType,
                                        false, true, false, "p_buy_course_detail",
                                        orderDetailEntity.getOrderInfo().getName(), orderDetailEntity.getOrderInfo().getPrice(), courseId, "", amount, remainAmount, couponAmtName, couponAmt, is_use_discount, false);
                            }
                        }
                    }
                } else if (v.getId() == R.id.tv_logistics_btn) {
                    // Opens logistics for the whole order, passing the hd order id, order number
                    // and the order's course id.
                    LogisticsActivity.invoke(CourseOrderDetailActivity.this,
                            orderDetailEntity.getOrderInfo().getHdOrderId(),
                            orderDetailEntity.getOrderInfo().getOrderNo(),
                            orderDetailEntity.getOrderInfo().getCourseId());
                } else if (v.getId() == R.id.tv_present) { //赠送
                    // The gift dialog opens only for a gift order that has neither an accepting
                    // friend name nor an accept time. Both of the dialog's listener callbacks are
                    // empty.
                    if (TextUtils.equals(orderDetailEntity.getOrderInfo().getIsGiveFriends(), "Y")) {
                        String acceptFriendName = orderDetailEntity.getOrderInfo().getAcceptFriendName();
                        String acceptFriendTime = orderDetailEntity.getOrderInfo().getAcceptFriendTime();
                        if (TextUtils.isEmpty(acceptFriendName) && TextUtils.isEmpty(acceptFriendTime)) {
                            PresentDialogManager.show(activityContext,
                                    orderDetailEntity.getOrderInfo().getHdOrderId(),
                                    orderDetailEntity.getOrderInfo().getCourseId(), new PresentDialogManager.DialogListener() {
                                        @Override
                                        public void cancel() {

                                        }

                                        @Override
                                        public void ok(String message) {
                                        }
                                    });
                        }
                    }
                } else if (v.getId() == R.id.yq_friend_tv) {
                    // The Weixin client check runs before any order data is touched. Without the
                    // client a toast explains why, and nothing else happens.
                    if (!DeviceHelper.isWeixinInstalled()) {
                        CustomToastManager.showCenterOnlyTextToast(activityContext, "未安装微信客户端，无法进行微信好友邀请");
                        return;
                    }
                    if (orderDetailEntity != null) {
                        CourseOrderDetailEntity.OrderInfoBean orderInfo = orderDetailEntity.getOrderInfo();
                        if (orderInfo != null) {
                            GroupInfoEntity groupInfo = orderInfo.getGroupInfo();
                            if (null != groupInfo) {
                                // OrderShareManager builds share content from the order info. Only
                                // onNext acts: it passes the title, description, link and icon to
                                // CourseRouter with the target Wechat. Errors go to an empty
                                // onError, so a failed fetch shows nothing.
                                OrderShareManager.ObtainOrderShare(activityContext, orderInfo, new Observer<CourseShareBean>() {
                                    @Override
                                    public void onError(Throwable e) {

                                    }

                                    @Override
                                    public void onSubscribe(Disposable d) {

                                    }

                                    @Override
                                    public void onNext(CourseShareBean value) {
                                        CourseRouter.handleShare(activityContext, "Wechat",
                                                value.getShareTile(), value.getShareDesc(), value.getShareUrl(), value.getShareIcon());
                                    }

                                    @Override
                                    public void onComplete() {

                                    }
                                });
                            }
                        }
                    }
                }

            }
        };

        // These five views are already looked up. yq_friend_tv is wired further below, after its
        // own lookup.
        llSub.setOnClickListener(onClickListener);
        tvLeftBtn.setOnClickListener(onClickListener);
        tvRightBtn.setOnClickListener(onClickListener);
        tvLogisticsBtn.setOnClickListener(onClickListener);
        mTVPresent.setOnClickListener(onClickListener);

        headRecyclerView = findViewById(R.id.head_recyclerView);
        pt_lin = findViewById(R.id.pt_lin);
        tv_pt_number = findViewById(R.id.tv_pt_number);
        tv_pt_end_number = findViewById(R.id.tv_pt_end_number);
        yq_friend_tv = findViewById(R.id.yq_friend_tv);
        tv_order_rel = findViewById(R.id.tv_order_rel);
        head_end_recyclerView = findViewById(R.id.head_end_recyclerView);
        yq_friend_tv.setOnClickListener(onClickListener);
    }

    private void initData() {
        // Reads the two extras that invoke puts on the intent.
        Intent intent = getIntent();
        orderNo = intent.getStringExtra("orderNo");
        courseId = intent.getStringExtra("courseId");
        getOrderDetail(orderNo, courseId, "");
    }

    /**
     * Posts zhongtai3003 with orderNo and courseId on the io scheduler and handles the reply on
     * the main thread. On success it replaces orderDetailEntity and redraws. isRefresh matters
     * only for transport errors: an empty value shows the full-screen error, while a non-empty
     * value such as shuaxin from onRestart just hides the spinner and keeps the current content.
     */
    private void getOrderDetail(String orderNo, String courseId, String isRefresh) {
        try {
            loadingView.showLoading();
            Map<String, Object> paramsMap = new HashMap<String, Object>();
            paramsMap.put("orderNo", orderNo);
            paramsMap.put("courseId", courseId);
            URLEntity urlEntity = URLManager.getURL("zhongtai3003", paramsMap);
            Log.d(TAG, "zhongtai3003 URL:" + urlEntity.url);

            App.getAsyncHttpClient().rxPost(urlEntity.url, urlEntity.jsonParams)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                    .subscribe(response -> {
                        Log.d(TAG, "zhongtai3003 报文" + response);
                        loadingView.hideLoading();
                        try {
                            ResponseEntity entity = ResponseManager.parseResponse(response);
                            // A reply that parses but reports failure, or whose data throws during
                            // parsing, shows the same error screen whatever isRefresh holds.
                            if (entity.isSuccess()) {
                                Gson gson = new Gson();
                                orderDetailEntity = gson.fromJson(entity.getDataJO().toString(), CourseOrderDetailEntity.class);
                                updateView();
                            } else {
                                rlContent.setVisibility(View.GONE);
                                loadingView.showImageWithText(R.drawable.iv_default, "网络飞到外星球，请稍后再试吧！");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            rlContent.setVisibility(View.GONE);
                            loadingView.showImageWithText(R.drawable.iv_default, "网络飞到外星球，请稍后再试吧！");
                        }
                    }, throwable -> {
                        if (ToolUtil.isEmpty(isRefresh)) {
                            rlContent.setVisibility(View.GONE);
                            loadingView.showImageWithText(R.drawable.iv_default, "网络飞到外星球，请稍后再试吧！");
                        } else {
                            loadingView.hideLoading();
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
            Log.d(TAG, "zhongtai3003 获取错误：" + e.getMessage());
        }
    }

    /**
     * Fills the first index label views from the course's label list for index 1 to 3; any other
     * value changes nothing. The caller caps index at 3 and hides all three views beforehand, so
     * labels from an earlier render never linger. Example: five labels give index 3, and only the
     * first three names are shown.
     */
    private void showLabel(int index) {
        switch (index) {
            case 1:
                tv_right_one.setText(ToolUtil.nullIfEmptyK(orderDetailEntity.getCourseInfo().getLabel().get(0).getLabel_name()));
                tv_right_one.setVisibility(View.VISIBLE);
                break;
            case 2:
                tv_right_one.setText(ToolUtil.nullIfEmptyK(orderDetailEntity.getCourseInfo().getLabel().get(0).getLabel_name()));
                tv_right_one.setVisibility(View.VISIBLE);
                tv_right_two.setText(ToolUtil.nullIfEmptyK(orderDetailEntity.getCourseInfo().getLabel().get(1).getLabel_name()));
                tv_right_two.setVisibility(View.VISIBLE);
                break;
            case 3:
                tv_right_one.setText(ToolUtil.nullIfEmptyK(orderDetailEntity.getCourseInfo().getLabel().get(0).getLabel_name()));
                tv_right_one.setVisibility(View.VISIBLE);
                tv_right_two.setText(ToolUtil.nullIfEmptyK(orderDetailEntity.getCourseInfo().getLabel().get(1).getLabel_name()));
                tv_right_two.setVisibility(View.VISIBLE);
                tv_right_three.setText(ToolUtil.nullIfEmptyK(orderDetailEntity.getCourseInfo().getLabel().get(2).getLabel_name()));
                tv_right_three.setVisibility(View.VISIBLE);
                break;
        }
    }

    @SuppressLint("SetTextI18n")
    private void updateView() {
        try {
            // Stops a countdown left over from a previous render, so a refetch does not start a
            // second ticking chain.
            mHandler.removeCallbacks(mRunnable);
            tvCountdown.setVisibility(View.GONE);
            state = orderDetailEntity.getOrderInfo().getOrderState();
            hdOrderId = orderDetailEntity.getOrderInfo().getHdOrderId();
            payType = orderDetailEntity.getCourseInfo().getPayType();
            CourseOrderDetailEntity.OrderInfoBean infoBean = orderDetailEntity.getOrderInfo();
            String courseState = orderDetailEntity.getOrderInfo().getCourseState();

            TextPaint nameTextPaint = tv_pt_number.getPaint();
            // Bold on tv_pt_number's paint is reset on every render and turned on again only for
            // completed group orders.
            nameTextPaint.setFakeBoldText(false);



            // Default label. The refunded and closed branches and the DRAW rule replace it, and
            // gift orders force it back.
            tvPayTimeName.setText("付款时间：");
            //"1"：订单已完成
            if ("1".equals(state)) {
                ivBg.setImageResource(R.drawable.bg_order_wancheng);
                tvState.setText("已完成");
                // For a completed order with an expiry time, go to class shows only when all three
                // hold: className is not 8, courseState is 0, and the expiry parsed with pattern
                // yyyy-MM-dd HH:mm:ss is still in the future.
                if (!TextUtils.isEmpty(orderDetailEntity.getOrderInfo().getGoodsInvalidTime())) {
                    Date dateNow = Calendar.getInstance().getTime();

                    // 将字符串转为时间格式
                    try {
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                        // If parsing fails, dateNow keeps the time taken just above. dateNowFun is
                        // read afterwards, so it is not before dateNow, and the button stays
                        // hidden.
                        dateNow = sdf.parse(orderDetailEntity.getOrderInfo().getGoodsInvalidTime());
                    } catch (Exception e) {
                    }

                    Date dateNowFun = Calendar.getInstance().getTime();
                    // 未上课并且未过期才需要显示“去上课”
                    if (!"8".equals(orderDetailEntity.getOrderInfo().getClassName())) {
                        if (dateNowFun.before(dateNow) && "0".equals(courseState)) {
                            tvRightBtn.setVisibility(View.VISIBLE);
                            tvRightBtn.setText("去上课");
                        } else {
                            tvRightBtn.setVisibility(View.GONE);
                        }
                    } else {
                        tvRightBtn.setVisibility(View.GONE);
                    }

                } else {
                    //"0":未上课
                    if (!"8".equals(orderDetailEntity.getOrderInfo().getClassName()) && "0".equals(courseState)) {
                        tvRightBtn.setVisibility(View.VISIBLE);
                        tvRightBtn.setText("去上课");
                    } else {
                        tvRightBtn.setVisibility(View.GONE);
                    }
                }
                // className 8 hides logistics and the address outright; otherwise both depend on
                // hasLogistics. The shouHInfo choice made here is later replaced by the gift or
                // ship-address rule further down.
                if ("8".equals(orderDetailEntity.getOrderInfo().getClassName())) {
                    tvLogisticsBtn.setVisibility(View.GONE);
                    shouHInfo.setVisibility(View.GONE);
                } else if (orderDetailEntity.getOrderInfo().isHasLogistics()) {
                    shouHInfo.setVisibility(View.VISIBLE);
                    tv_address.setText(orderDetailEntity.getOrderInfo().getShipAddress());
                    tvLogisticsBtn.setVisibility(View.VISIBLE);
                }else {
                    shouHInfo.setVisibility(View.GONE);
                    tvLogisticsBtn.setVisibility(View.GONE);
                }
                tvLeftBtn.setVisibility(View.GONE);

                //是否是好友赠送
                if (TextUtils.equals(orderDetailEntity.getOrderInfo().getIsGiveFriends(), "Y")) {
                    String acceptFriendName = orderDetailEntity.getOrderInfo().getAcceptFriendName();
                    String acceptFriendTime = orderDetailEntity.getOrderInfo().getAcceptFriendTime();
                    if (!TextUtils.isEmpty(acceptFriendName) && !TextUtils.isEmpty(acceptFriendTime)) {
                        mRLPresent.setVisibility(View.VISIBLE);
                        mTVPresent.setVisibility(View.GONE);
                        mTVPresentTime.setVisibility(View.VISIBLE);
                        mTVPresentUser.setText(acceptFriendName);
                        mTVPresentTime.setText(acceptFriendTime);
                    } else {
                        mRLPresent.setVisibility(View.VISIBLE);
                    }
                }


                // A completed group order shows the bottom buttons and the order row, hides the
                // group progress panel, and draws two avatars through ImageEndViewAdapter.
                if("GROUP".equals(infoBean.getOrderType()))
                {
                    // 判断是否为拼团
                    llBtn.setVisibility(View.VISIBLE);
                    pt_lin.setVisibility(View.GONE);
                    tv_order_rel.setVisibility(View.VISIBLE);

                    GroupInfoEntity groupInfoEntity = infoBean.getGroupInfo();
                    if (null != groupInfoEntity) {
                        String tv_number = groupInfoEntity.getWords();
                        // 头像处理
                        head_end_recyclerView.setLayoutManager(new LinearLayoutManager(activityContext, LinearLayoutManager.HORIZONTAL, false));
                        int groupPersonQty = groupInfoEntity.getGroupPersonQty();
                        List<PersonsEntity> personsEntities = groupInfoEntity.getPersons();
                        List<PersonsEntity> adapterList = new ArrayList<>();
                        // The avatar list always holds two entries. With members present and a
                        // group size of at least 2, it takes the first one or two members, padded
                        // with a blank PersonsEntity: one member and size 3 give [member, blank]
                        // with size 3. Otherwise it shows two blanks and forces the size passed on
                        // to 2.
                        if (null != personsEntities && personsEntities.size() > 0 && groupPersonQty >= 2) {
                            if (personsEntities.size() == 1) {
                                adapterList.add(personsEntities.get(0));
                                adapterList.add(new PersonsEntity());

                            }else {
                                adapterList.add(personsEntities.get(0));
                                adapterList.add(personsEntities.get(1));
                            }

                        } else {
                            PersonsEntity entity = new PersonsEntity();
                            adapterList.add(entity);
                            adapterList.add(entity);
                            groupPersonQty = 2;// 如果是显示两个默认头像
                        }
                        ImageEndViewAdapter headAdapter = new ImageEndViewAdapter(activityContext, R.layout.item_head_view, adapterList, groupPersonQty);
                        head_end_recyclerView.setAdapter(headAdapter);
                    }
                    nameTextPaint.setFakeBoldText(true);

                }

            } else if ("2".equals(state)) {//"2"：已退款
                ivBg.setImageResource(R.drawable.bg_order_tuikuan);
                tvState.setText("已退款");
                llBtn.setVisibility(View.GONE);
                tvPayTimeName.setText("退款时间：");
            }
            //"3" 待付款
            else if ("3".equals(state)) {
                ivBg.setImageResource(R.drawable.bg_order_pay);
                tvState.setText("待付款");
                tvLeftBtn.setText("取消订单");
                tvRightBtn.setText("去付款");
                tvLeftBtn.setVisibility(View.VISIBLE);
                tvRightBtn.setVisibility(View.VISIBLE);
                llBtn.setVisibility(View.VISIBLE);


                // The unpaid-order countdown arrives in seconds. For example, 125 gives endTime
                // 125000, and formatting that as a time in GMT+00:00 shows 00:02:05, which serves
                // as a duration display for values under one day. Zero or a negative value shows
                // no countdown.
                endTime = orderDetailEntity.getCountdown() * 1000L;
                if (endTime > 0) {
                    SimpleDateFormat formatter = new SimpleDateFormat("HH:mm:ss");
                    formatter.setTimeZone(TimeZone.getTimeZone("GMT+00:00"));
                    String hms = formatter.format(endTime);
                    tvCountdown.setText("剩余时间" + hms);
                    tvCountdown.setVisibility(View.VISIBLE);
                    countDownTime();
                }
            } else if("8".equals(state))
            {
                // State 8 changes the header only for group orders: paid and awaiting group
                // completion, with the progress panel and member avatars in place of the bottom
                // buttons.
                if("GROUP".equals(infoBean.getOrderType())) // 拼团
                {
                    tvState.setText("已支付，待成团");
                    tvState.setTextColor(activityContext.getResources().getColor(R.color.textColor_50));
                    ivBg.setImageResource(R.drawable.bg_order_pay);
                    llBtn.setVisibility(View.GONE);
                    pt_lin.setVisibility(View.VISIBLE);
                    tv_order_rel.setVisibility(View.GONE);

                    GroupInfoEntity groupInfoEntity = infoBean.getGroupInfo();
                    String tv_number = "";
                    if (null != groupInfoEntity) {
                        tv_number = groupInfoEntity.getWords();
                        // 头像处理
                        List<PersonsEntity> personsEntities = groupInfoEntity.getPersons();
                        if (null != personsEntities && personsEntities.size() > 0) {

                            // A blank entry is appended after the members in the list parsed for
                            // this response. Each fetch parses a fresh list, so blanks do not pile
                            // up across refreshes.
                            personsEntities.add(new PersonsEntity());

                            headRecyclerView.setLayoutManager(new LinearLayoutManager(activityContext, LinearLayoutManager.HORIZONTAL, false));
                            ImageViewAdapter headAdapter = new ImageViewAdapter(activityContext, R.layout.item_head_view, personsEntities,true);
                            headRecyclerView.setAdapter(headAdapter);
                        } else {
                            headRecyclerView.setVisibility(View.GONE);
                        }
                    }
                    tv_pt_number.setText(tv_number);
                    // The group countdown comes from the group info. With no group info, endTime
                    // is 0 and no countdown starts.
                    endTime = null != groupInfoEntity ? groupInfoEntity.getCountdown() * 1000L : 0;
                    if (endTime > 0) {
                        SimpleDateFormat formatter = new SimpleDateFormat("HH:mm:ss");
                        formatter.setTimeZone(TimeZone.getTimeZone("GMT+00:00"));
                        String hms = "剩余时间" + formatter.format(endTime);
                        tvCountdown.setText(hms);
                        tvCountdown.setVisibility(View.VISIBLE);
                        countDownTime();
                    }
                }
            }else { // 已关闭
                ivBg.setImageResource(R.drawable.bg_order_tuikuan);
                tvState.setText("已关闭");
                llBtn.setVisibility(View.GONE);
                tvPayTimeName.setText("关闭时间：");
            }

            // 好友赠送处理
            if (TextUtils.equals(orderDetailEntity.getOrderInfo().getIsGiveFriends(), "Y")) {
                shouHInfo.setVisibility(View.GONE);
                tvLogisticsBtn.setVisibility(View.GONE);
                tvPayTimeName.setText("付款时间：");
            } else {
                //DRAW类型 订单时间显示成领取时间
                if ("DRAW".equals(infoBean.getOrderType())) {
                    tvPayTimeName.setText("领取时间：");
                }

                // For non-gift orders, the address row depends only on whether a ship address
                // exists. This replaces the hasLogistics choice made for completed orders.
                if(!ToolUtil.isEmpty(orderDetailEntity.getOrderInfo().getShipAddress())) {
                    shouHInfo.setVisibility(View.VISIBLE);
                    tv_address.setText(orderDetailEntity.getOrderInfo().getShipAddress());
                }else {
                    shouHInfo.setVisibility(View.GONE);
                }
            }

            tv_right_one.setVisibility(View.GONE);
            tv_right_two.setVisibility(View.GONE);
            tv_right_three.setVisibility(View.GONE);
            // 课程标签及价格类型展示
            List<CourseOrderDetailEntity.CourseInfoBean.LabelList> mLabelList = orderDetailEntity.getCourseInfo().getLabel();
            // labelSize is the number of labels shown, from 0 to 3. It also decides below how
            // tv_left is hidden.
            int labelSize = 0;
            if (null != mLabelList && mLabelList.size() > 0) {
                labelSize = mLabelList.size();
                if (mLabelList.size() > 3) {
                    labelSize = 3;
                }
                showLabel(labelSize);
            }

            String typeName = orderDetailEntity.getCourseInfo().getTypeName(); // 价格类型
            // With no price type, tv_left is GONE when labels exist and INVISIBLE when there are
            // none, so it keeps its space in the row.
            if (ToolUtil.isEmpty(typeName)) {
                if (labelSize > 0) {
                    tv_left.setVisibility(View.GONE);
                } else {
                    tv_left.setVisibility(View.INVISIBLE);
                }
            } else {
                tv_left.setVisibility(View.VISIBLE);
                tv_left.setText(ToolUtil.nullIfEmptyH(typeName));
            }

            tvOrdernum.setText(orderDetailEntity.getOrderInfo().getOrderNo());
            tvTitleName.setText(orderDetailEntity.getCourseInfo().getName());
            tvDesc.setText(orderDetailEntity.getCourseInfo().getSummary());

            // The text is 共, a space, the course count and the unit name, with nothing between the
            // last two. For example, a count of 12 gives 共 12 followed directly by the unit name.
            String totalClassStr = "共 " + orderDetailEntity.getCourseInfo().getCourseNum() + orderDetailEntity.getUnitName();
            tvTotal.setText(totalClassStr);

            String couponPrice = orderDetailEntity.getCouponPrice();

            // The coupon row shows only when couponPrice is non-empty and not exactly the string
            // 0. Its text is a minus sign, the order's price unit and the formatted amount.
            if (!ToolUtil.isEmpty(couponPrice)&& !"0".equals(couponPrice)) {
                youhuiquanLin.setVisibility(View.VISIBLE);
                couponPrice = "-" + orderDetailEntity.getOrderInfo().getPriceUnit() + ConfirmPaymentActivity.priceFormat(couponPrice);
                tvCoupon.setText(couponPrice);
            } else {
                youhuiquanLin.setVisibility(View.GONE);
            }

            tvPay.setText(orderDetailEntity.getOrderInfo().getPriceUnit() + ConfirmPaymentActivity.priceFormat(orderDetailEntity.getOrderInfo().getPrice()));

            tvCreateTime.setText(orderDetailEntity.getOrderInfo().getOrderTime());
            tvPayType.setText(orderDetailEntity.getOrderInfo().getPayType());
            tvPayTime.setText(orderDetailEntity.getOrderInfo().getPayTime());

            // Glide loads the course thumbnail and uses the same default image while loading and
            // on error.
            GlideApp.with(this)
                    .load(orderDetailEntity.getCourseInfo().getSmallImg())
                    .placeholder(R.drawable.default_img_one)
                    .error(R.drawable.default_img_one)
                    .into(ivPic);

            // 课程列表
            final List<CourseOrderDetailEntity.CourseListBean> courseList = orderDetailEntity.getCourseList();
            // Each render builds a new adapter from the freshly parsed course list. A null or
            // empty list hides the sub-order section.
            if (null != courseList && !courseList.isEmpty()) {
                subOrderListAdapter = new SubCourseListAdapter(orderDetailEntity, courseList);
                // Row buttons: tv_submit logs the click and opens that row's course, and
                // tv_modify_address opens logistics for the order with that row's course id.
                subOrderListAdapter.setOnItemChildClickListener((adapter, view, position) -> {
                    if (view.getId() == R.id.tv_submit) {
                        if (courseList.size() > 0 && null != courseList.get(position)) {

                            //统计
                            Map<String, String> param = new HashMap<String, String>();
                            param.put("course_id", courseList.get(position).getCourseId());
                            param.put("course_name", courseList.get(position).getName());
                            AnalyticsUtil.logWidgetClick("支付成功去上课", "p_buy_course_pay_succ", "e_buy_course_watch", AnalyticsUtil.mapToJsonObject(param));

                            goToCourse(courseList.get(position));
                        }
                    }else if (view.getId()==R.id.tv_modify_address) {
                        if (this.orderDetailEntity != null && this.orderDetailEntity.getOrderInfo() != null) {
                            LogisticsActivity.invoke(CourseOrderDetailActivity.this,
                                    orderDetailEntity.getOrderInfo().getHdOrderId(),
                                    orderDetailEntity.getOrderInfo().getOrderNo(),
                                    courseList.get(position).getCourseId());
                        }
                    }
                });
                recyclerView.setAdapter(subOrderListAdapter);
                llSubContent.setVisibility(View.VISIBLE);
            } else {
                llSubContent.setVisibility(View.GONE);
            }

            // Reached only when nothing above threw.
            rlContent.setVisibility(View.VISIBLE);
        }catch (Exception e)
        {
            Log.d(TAG, "updateView Exception:" + e.getMessage());
        }
    }

    /**
     * Opens the course for either the order itself (a null argument, used by the right button) or
     * one sub-course row. Routing uses sourceType: maxen goes to CourseRouter.invokeMaxen with the
     * course id, and xmly goes to CourseRouter.invokeXmly with the sku id and 0. ai, any other
     * value, and null all go to DetailsMainActivity.
     */
    private void goToCourse(CourseOrderDetailEntity.CourseListBean courseListBean) {
        try {

            String sourceType,courseId,courseH5Url;
            String id,url,name,version;
            String skuId;
            String smallImg;
            // Chooses where the fields come from. The navigation below reads only sourceType,
            // courseId and skuId.
            if (courseListBean==null) {
                sourceType = orderDetailEntity.getOrderInfo().getSourceType();
                courseId = orderDetailEntity.getOrderInfo().getCourseId();
                skuId = orderDetailEntity.getOrderInfo().getSkuId();
                courseH5Url = orderDetailEntity.getOrderInfo().getCourseH5Url();
                smallImg = orderDetailEntity.getOrderInfo().getSmallImg();

                if (null != orderDetailEntity.getOrderInfo().getCourseResources()){
                    id = orderDetailEntity.getOrderInfo().getCourseResources().getId();
                    url = orderDetailEntity.getOrderInfo().getCourseResources().getUrl();
                    name = orderDetailEntity.getOrderInfo().getCourseResources().getName();
                    version = orderDetailEntity.getOrderInfo().getCourseResources().getVersion();
                }
            } else {
                sourceType = courseListBean.getSourceType();
                courseId = courseListBean.getCourseId();
                skuId = courseListBean.getSkuId();
                courseH5Url = courseListBean.getCourseH5Url();
                smallImg = courseListBean.getSmallImg();

                if (null != courseListBean.getCourseResources()){
                    id = courseListBean.getCourseResources().getId();
                    url = courseListBean.getCourseResources().getUrl();
                    name = courseListBean.getCourseResources().getName();
                    version = courseListBean.getCourseResources().getVersion();
                }
            }


            //AI课程，直接进入详情页，从详情页进入播放页
            if(TextUtils.equals(sourceType,"ai")){
                LogUtils.logErrorTag(TAG, "跳转ai播放页");
                DetailsMainActivity.start(activityContext, courseId, sourceType,"p_buy_course_detail");
            }else if(TextUtils.equals(sourceType,"maxen")){
                LogUtils.logErrorTag(TAG, "跳转maxen播放页");
                CourseRouter.invokeMaxen(activityContext,courseId);
            }else if(TextUtils.equals(sourceType,"xmly")) {
                LogUtils.logErrorTag(TAG, "跳转xmly播放页");
                CourseRouter.invokeXmly(activityContext, skuId,0);
            }else {   //其他类型
                DetailsMainActivity.start(activityContext, courseId, sourceType,"p_buy_course_detail");
            }

        } catch (Exception e) {
            Log.d(TAG, "goToCourse获取错误：" + e.getMessage());
        }
    }

    /**
     * Sends goodsorder1002 with the hd order id as order_no, a fixed shop_id and an empty reason.
     * On success it refetches the order so the page shows the new state, sets isCancel and shows a
     * success toast. A failed reply, a parse error, a network error or a setup exception leaves
     * isCancel false.
     */
    final void cancelOrder(String hdOrderId) {
        try {
            loadingView.showLoading();

            Map<String, Object> paramsMap = new HashMap<String, Object>();
            paramsMap.put("order_no", hdOrderId);
            paramsMap.put("shop_id", "9999999");
            paramsMap.put("reason", "");
            URLEntity urlEntity = URLManager.getURL("goodsorder1002", paramsMap);
            Log.d(TAG, "goodsorder1002 URL:" + urlEntity.url);

            App.getAsyncHttpClient().rxPost(urlEntity.url, urlEntity.jsonParams)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                    .subscribe(response -> {
                        Log.d(TAG, "goodsorder1002 报文" + response);
                        loadingView.hideLoading();
                        try {
                            if (ResponseManager.parseResponse(response).isSuccess()) {
                                getOrderDetail(orderNo, courseId, "");
                                isCancel = true;
                                CustomToastManager.showCenterOnlyTextToast(activityContext, "取消成功");
                            } else {
                                isCancel = false;
                                CustomToastManager.showCenterOnlyTextToast(activityContext, "取消失败");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            isCancel = false;
                        }
                    }, throwable -> {
                        loadingView.hideLoading();
                        isCancel = false;
                        CustomToastManager.showCenterOnlyTextToast(activityContext, "网络异常");
                    });
        } catch (Exception e) {
            e.printStackTrace();
            isCancel = false;
            Log.d(TAG, "goodsorder1002 获取错误：" + e.getMessage());
        }
    }

    /**
     * Starts the activity with the two extras that initData reads. It uses startActivity, so the
     * result set on exit reaches only callers that launch the activity for a result themselves.
     */
    public static void invoke(Context context, String orderNo, String courseId) {
        Intent intent = new Intent(context, CourseOrderDetailActivity.class);
        intent.putExtra("orderNo", orderNo);
        intent.putExtra("courseId", courseId);
        context.startActivity(intent);
    }

    /**
     * Schedules a single tick one second from now. Each tick schedules the next while time
     * remains.
     */
    private void countDownTime() {
        mHandler.postDelayed(mRunnable, 1000);
    }

    /**
     * Runs after the delay and turns the tick into message 1 for handleMessage.
     */
    public final Runnable mRunnable = new Runnable() {

        @Override
        public void run() {
            Message message = mHandler.obtainMessage(1);
            mHandler.sendMessage(message);
        }
    };

    /**
     * A static class holding only a weak reference, so queued ticks do not keep the activity
     * strongly reachable.
     */
    public static class LooperHandler extends Handler {
        public WeakReference<CourseOrderDetailActivity> mWeakReference;

        public LooperHandler(CourseOrderDetailActivity activity) {
            this.mWeakReference = new WeakReference<CourseOrderDetailActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            CourseOrderDetailActivity activity = mWeakReference.get();
            switch (msg.what) {
                case 1:
                    try {
                        // Example: an endTime of 2000 ticks to 1000 (00:00:01), then to 0
                        // (00:00:00). On the next tick it reaches -1000, which hides the countdown
                        // and refetches the order to show its new state. The surrounding catch
                        // swallows any error, including one caused by a collected activity.
                        activity.endTime = activity.endTime - 1000;
                        if (activity.endTime >= 0) {
                            activity.tvCountdown.setVisibility(View.VISIBLE);
                            SimpleDateFormat formatter = new SimpleDateFormat("HH:mm:ss");
                            formatter.setTimeZone(TimeZone.getTimeZone("GMT+00:00"));
                            String hms = formatter.format(activity.endTime);
                            activity.tvCountdown.setText("剩余时间" + hms);
                            activity.countDownTime();
                        } else {
                            activity.getOrderDetail(activity.orderNo, activity.courseId, "");
                            activity.tvCountdown.setVisibility(View.GONE);
                            activity.mHandler.removeCallbacks(activity.mRunnable);
                        }
                    } catch (Exception e) {

                    }
                    break;
                default:
                    break;
            }
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The Back key finishes with the same result flags as the title arrow; every other key
        // gets the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent intent = new Intent();
            intent.putExtra("isCancel", isCancel);
            intent.putExtra("isRef", isRef);
            setResult(RESULT_OK, intent);
            finish();
            return false;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public void onRestart() {
        super.onRestart();
        // Reloads on every return to this activity, for example after payment or logistics.
        // shuaxin marks the fetch as a refresh, so a network error keeps the current content.
        getOrderDetail(orderNo, courseId, "shuaxin");
    }
}

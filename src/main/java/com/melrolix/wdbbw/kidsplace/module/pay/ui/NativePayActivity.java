/*
 * Shows the outcome of a payment as a success or failure screen, built from values a caller packs
 * into the launching Intent through startPayResult. onCreate inflates the layout, initViews binds
 * the views, and then initData reads the extras, logs analytics, decides which views are visible
 * and wires throttled click handlers. A successful payment that is neither a recharge nor a gift
 * also starts the store10022 request, and its result string becomes a QR image that can be saved.
 * The back key and the buttons all leave through forBack, which picks a target screen from the
 * flags, and onDestroy logs the page-leave event.
 */
package com.melrolix.wdbbw.kidsplace.module.pay.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.arch.lifecycle.Lifecycle;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melrolix.wdbbw.kidsplace.CustomLoadingView;
import com.melrolix.wdbbw.kidsplace.R;
import com.melrolix.wdbbw.kidsplace.global.App;
import com.melrolix.wdbbw.kidsplace.global.GlideApp;
import com.melrolix.wdbbw.kidsplace.global.URL.URLEntity;
import com.melrolix.wdbbw.kidsplace.global.URL.URLManager;
import com.melrolix.wdbbw.kidsplace.module.cocos.GameActivity;
import com.melrolix.wdbbw.kidsplace.module.details.utils.CourseRouter;
import com.melrolix.wdbbw.kidsplace.module.lessonorder.manager.PresentShareManager;
import com.melrolix.wdbbw.kidsplace.module.pay.manager.Store10022Function;

import app.analytics.util.AnalyticsUtil;
import app.analytics.util.ClickUtils;
import app.analytics.util.LogUtils;
import app.qrcode.QrCodeSaver;
import com.jakewharton.rxbinding2.view.RxView;
import com.tbruyelle.rxpermissions2.RxPermissions;
import app.track.params.PayResultParams;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import org.json.JSONObject;

public class NativePayActivity extends AppCompatActivity {
    /**
     * Intent extra keys: each is written once in startPayResult and read once in initData. The
     * course id travels under PAY_RESULT_IS_SUCCESS, and a non-empty value there is what marks the
     * payment as successful.
     */
    public static final String PAY_RESULT_IS_SUCCESS = "payResultIsSuccess"; //支付结果支付状态成功/失败
    public static final String PAY_RESULT_NAME = "PAY_RESULT_NAME"; //课程名称
    /**
     * The price extra uses this string itself as its key, so the text only has to match between
     * writer and reader.
     */
    public static final String PAY_RESULT_PRICE = "0.0"; //课程价格
    public static final String PAY_RESULT_IS_RECHARGE = "payResultIsRecharge"; //课程是否充值页面
    public static final String PAY_RESULT_IS_ONLY_PAY = "PAY_RESULT_IS_ONLY_PAY";
    public static final String PAY_RESULT_IS_PRESENT = "PAY_RESULT_IS_PRESENT"; //课程是否赠送页面
    public static final String PAY_RESULT_PEOPLE_NUM = "people_num"; //0-拼团成功，1-还差1人拼团成功...，为空或者不存在的时候表示非拼团
    public static final String PAY_RESULT_ACTIVITYTYPE = "activity_type";    //0--拼团活动，为空或者不存在的时候表示非拼团
    public static final String PAY_RESULT_PAY_TYPE = "paytype";    //支付方式 AppAliPay：支付宝支付;AppWeiXin：微信支付;BabyCoinPay：余额支付
    public static final String PAY_RESULT_PARAMID = "params_id";
    public static final String PAY_ORDERID = "orderId";

    public static final String ERROR_MSG = "ERROR_MSG";
    public static final String GOODSINVALIDTIME = "GOODSINVALIDTIME";
    public static final String AMOUNT = "AMOUNT";
    public static final String REMAINAMOUNT = "REMAINAMOUNT";
    public static final String COUPONAMT = "COUPONAMT";
    public static final String COUPONAMTNAME = "COUPONAMTNAME";
    public static final String IS_AiExperience = "isAiExperience";
    public static final String IS_USE_DISCOUNT = "IS_USE_DISCOUNT";
    public TextView tvPayPrice;
    public TextView tvPeopleNum;
    public LinearLayout llPayNromal;
    public TextView tvPayType;


    public ImageView ivFailure;
    public ImageView ivSuccess;
    public LinearLayout llSuccess;
    public TextView tvTitle;

    public ImageView ivBack;

    public TextView tvNotice;
    public TextView tvBtn;
    public LinearLayout llQrLayout;
    public ImageView ivQrImg;
    public TextView tvSave;
    public TextView tvTitleRight;
    public RxPermissions rxPermissions;
    public LinearLayout llPresent;
    public LinearLayout llNativeBg;
    /**
     * Set only by store10022's onNext; while it is empty the save button does nothing.
     */
    public String qrCodeUrl;
    /**
     * True exactly when the course id extra is non-empty; this drives the screen layout, the
     * analytics codes, forBack and onDestroy.
     */
    public boolean isSuccess;
    public boolean isRecharge;
    public String courseId;
    /**
     * These defaults are overwritten in initData by getStringExtra, which gives null when the
     * caller passed null.
     */
    public String courseName = "name";
    public String coursePrice = "0.0";
    /**
     * Assigned in initViews; it serves as the Context for navigation and Glide and as the
     * lifecycle owner that AutoDispose watches.
     */
    public NativePayActivity activityContext;
    public CustomLoadingView loadingView;
    public String orderId;
    public String peopleNum;
    public String activityType;
    public String payType;
    public String paramsId;
    public String teamCode;
    public boolean isOnlyPayType;
    public boolean isPresent;
    public LinearLayout llInvite;
    public TextView tvPresentBtn;
    public EditText tvPresentMessage;
    public String page_id;
    public String errorMsg;
    public String amount;//支付金额
    public String remainAmount;//剩余金额
    public String couponAmt;//优惠金额
    public String couponAmtName;//优惠金额名
    public long goodsInvalidTime;
    public String courseIds;
    public boolean is_use_discount;
    public boolean isAiExperience;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.native_pay_layout);
        // The status bar is made immersive, so the title is padded down by the status bar height
        // to keep it clear of the bar.
        ClickUtils.setImmersiveStatusBar(this, true, true);
        View titleLayout = findViewById(R.id.title_main);
        titleLayout.setPadding(0, ClickUtils.getStatusBarHeight(this), 0, 0);
        initViews();
        initData();
    }

    /**
     * Must run before initData, because initData writes straight into these views and uses
     * rxPermissions.
     */
    private void initViews() {
        activityContext = this;
        // Created here so that the QR save handler can request storage permission through this
        // activity.
        rxPermissions = new RxPermissions(activityContext);
        llNativeBg = findViewById(R.id.ll_bg);
        llInvite = findViewById(R.id.ll_invite);
        tvTitle = findViewById(R.id.title_name);
        tvTitle.setText("");
        ivBack = findViewById(R.id.iv_back);
        // The back arrow starts hidden, and the right-hand "完成" text is the visible way out on
        // success.
        ivBack.setVisibility(View.GONE);
        ivFailure = findViewById(R.id.iv_pay_failure);
        llSuccess = findViewById(R.id.ll_pay_success);
        tvNotice = findViewById(R.id.tv_nativepay_notice);
        tvBtn = findViewById(R.id.tv_all_pay_btn);
        tvTitleRight = findViewById(R.id.title_right);
        tvTitleRight.setVisibility(View.VISIBLE);
        tvTitleRight.setText("完成");
        tvTitleRight.setTextColor(Color.parseColor("#333333"));
        llQrLayout = findViewById(R.id.ll_qrcode_layout);
        ivQrImg = findViewById(R.id.iv_qrcode_img);
        tvSave = findViewById(R.id.tv_save_qrcode);
        loadingView = findViewById(R.id.custom_loading_view);
        loadingView.setWhiteBackgroundColor(Color.WHITE);

        llPresent = findViewById(R.id.ll_present);
        llPayNromal = findViewById(R.id.ll_pay_type);
        tvPresentBtn = findViewById(R.id.tv_present_user);
        tvPresentMessage = findViewById(R.id.et_present_message);
        tvPayPrice = findViewById(R.id.tv_present_price);
        tvPeopleNum = findViewById(R.id.tv_people_num);
        tvPayType = findViewById(R.id.tv_pay_type);
    }


    /**
     * The hardware back key goes through forBack as well, so on success it jumps to another screen
     * instead of just finishing.
     */
    @Override
    public void onBackPressed() {

        forBack();
    }

    /**
     * The Disposables returned by the subscribe calls below are not kept, and the CheckResult
     * suppression covers that.
     */
    @SuppressLint("CheckResult")
    private void initData() {
        /**
         * errorMsg 错误信息
         * goodsInvalidTime 时间戳
         * amount 	支付总额
         * remainAmount 	支付剩余总额
         * couponAmt 	优惠总额
         * couponAmtName 优惠券名称
         * */
        errorMsg = getIntent().getStringExtra(ERROR_MSG);
        // Defaults to 0 when the caller did not set a deadline.
        goodsInvalidTime = getIntent().getLongExtra(GOODSINVALIDTIME, 0);
        amount = getIntent().getStringExtra(AMOUNT);
        remainAmount = getIntent().getStringExtra(REMAINAMOUNT);
        couponAmt = getIntent().getStringExtra(COUPONAMT);
        couponAmtName = getIntent().getStringExtra(COUPONAMTNAME);
        isAiExperience = getIntent().getBooleanExtra(IS_AiExperience, false);
        is_use_discount = getIntent().getBooleanExtra(IS_USE_DISCOUNT, false);


        courseId = getIntent().getStringExtra(PAY_RESULT_IS_SUCCESS);
        courseName = getIntent().getStringExtra(PAY_RESULT_NAME);
        coursePrice = getIntent().getStringExtra(PAY_RESULT_PRICE);
        orderId = getIntent().getStringExtra(PAY_ORDERID);
        // Success is inferred from the course id alone; the caller passes an empty or null id for
        // a failed payment.
        isSuccess = !TextUtils.isEmpty(courseId);
        isRecharge = getIntent().getBooleanExtra(PAY_RESULT_IS_RECHARGE, false);
        isOnlyPayType = getIntent().getBooleanExtra(PAY_RESULT_IS_ONLY_PAY, false);
        isPresent = getIntent().getBooleanExtra(PAY_RESULT_IS_PRESENT, false);
        peopleNum = getIntent().getStringExtra(PAY_RESULT_PEOPLE_NUM);
        // Empty input and the literal text "null" are treated the same, so the later checks only
        // need to test for emptiness.
        if (TextUtils.isEmpty(peopleNum) || "null".equals(peopleNum)) {
            peopleNum = "";
        }
        activityType = getIntent().getStringExtra(PAY_RESULT_ACTIVITYTYPE);
        if (TextUtils.isEmpty(activityType) || "null".equals(activityType)) {
            activityType = "";
        }
        payType = getIntent().getStringExtra(PAY_RESULT_PAY_TYPE);
        if (TextUtils.isEmpty(payType) || "null".equals(payType)) {
            payType = "";
        }
        paramsId = getIntent().getStringExtra(PAY_RESULT_PARAMID);
        page_id = getIntent().getStringExtra("page_id");//打点使用
        courseIds = getIntent().getStringExtra("courseIds");//打点使用
        Map<String, String> mapShenCe = new HashMap<>();//打点使用
        // This is a readable label for analytics only; it stays "" for an unknown payType code.
        String pay_type = "";
        if (!TextUtils.isEmpty(payType)) {
            switch (payType) {
                case "AppAliPay":
                    pay_type = "支付宝";
                    break;
                case "AppWeiXin":
                    pay_type = "微信";
                    break;
                case "BabyCoinPay":
                    pay_type = "余额";
                    break;
            }
        }

        // page_id may be null when the caller passed none; it is put into the map unchanged.
        mapShenCe.put("from", page_id);
        if (isSuccess) {
            if (isRecharge) {
                mapShenCe.put("order_id", orderId);
                // Only recharge events carry order_id; course purchases send the detailed
                // PayResultParams instead.
                AnalyticsUtil.logPageEnterWithParams("充值支付结果成功", "p_pay_success", AnalyticsUtil.mapToJsonObject(mapShenCe));
            } else {
                AnalyticsUtil.logPageEnterWithParams("非充值支付结果成功", "p_buy_course_pay_succ", AnalyticsUtil.mapToJsonObject(mapShenCe));
                /**
                 * 非充值-支付结果页-支付成功
                 */
                PayResultParams params = new PayResultParams();
                params.itemType = "course";
                params.itemId = courseIds;
                params.title = courseName;
                params.orderId = orderId;
                // amount, remainAmount and couponAmt must be numeric strings here; parseDouble
                // throws on null or on non-number text, which would stop initData before any view
                // setup below it.
                params.orderAmount = Double.parseDouble(amount);
                params.orderActualAmount = Double.parseDouble(remainAmount);

                params.deadline = goodsInvalidTime;
                params.success = isSuccess;
                params.failReason = errorMsg;
                params.useDiscount = is_use_discount;
                params.discountName = couponAmtName;
                params.payType = pay_type;
                params.discountAmount = Double.parseDouble(couponAmt);
                AnalyticsUtil.logPayResult("非充值支付结果成功", params);
            }
            llNativeBg.setBackgroundColor(Color.parseColor("#F8F8F8"));
            ivFailure.setVisibility(View.GONE);
            llSuccess.setVisibility(View.VISIBLE);
            tvNotice.setText("支付成功");
            tvNotice.setVisibility(View.GONE);
            // AI-experience purchases label the button as a return to the course, because forBack
            // sends them back to GameActivity.
            if (isAiExperience) {
                tvBtn.setText("返回课程");
            } else {
                tvBtn.setText(isRecharge ? "确  定" : "查看订单");
            }
            tvPayPrice.setText("¥" + coursePrice);
            // For a code outside the three known ones, tvPayType is still shown, with whatever
            // text the layout gave it.
            if (!TextUtils.isEmpty(payType)) {
                switch (payType) {
                    case "AppAliPay":
                        tvPayType.setText("支付宝支付");
                        break;
                    case "AppWeiXin":
                        tvPayType.setText("微信支付");
                        break;
                    case "BabyCoinPay":
                        tvPayType.setText("余额支付");
                        break;
                }
                tvPayType.setVisibility(View.VISIBLE);
            } else {
                tvPayType.setVisibility(View.GONE);
            }
            // The group-buy views only matter when activityType is "0"; every other value, and
            // empty, hides both the count and the invite row.
            if (!TextUtils.isEmpty(activityType)) {
                if ("0".equals(activityType)) {
                    // If peopleNum is empty here, the visibility of tvPeopleNum and llInvite is
                    // left as the layout set it.
                    if (!TextUtils.isEmpty(peopleNum)) {
                        tvPeopleNum.setVisibility(View.VISIBLE);
                        //拼团成功
                        if ("0".equals(peopleNum)) {
                            tvPeopleNum.setText("拼团成功");
                            llInvite.setVisibility(View.GONE);
                        } else {
                            SpannableString spannableString = new SpannableString("还差" + peopleNum + "人可完成拼团，赶快邀请好友来拼团吧");
                            ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor("#FF4B4B"));
                            // This colours only the number. For peopleNum "3" the text is "还差3人…"
                            // and the span covers index 2 to 3. For "12" it covers index 2 to 4.
                            spannableString.setSpan(colorSpan, 2, 2 + peopleNum.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                            tvPeopleNum.setText(spannableString);
                            llInvite.setVisibility(View.VISIBLE);
                        }
                    }

                } else {
                    tvPeopleNum.setVisibility(View.GONE);
                    llInvite.setVisibility(View.GONE);
                }
            } else {
                tvPeopleNum.setVisibility(View.GONE);
                llInvite.setVisibility(View.GONE);
            }
            // Recharges show neither the gift panel nor the QR code. A gift purchase swaps in the
            // present panel instead of the pay-type row. Any other course purchase requests the QR
            // code.
            if (!isRecharge) {
                if (isPresent) {
                    llPresent.setVisibility(View.VISIBLE);
                    llPayNromal.setVisibility(View.GONE);
                } else {
                    store10022();
                }
            }

        } else {
            //支付失败
            if (isRecharge) {
                mapShenCe.put("order_id", orderId);
                AnalyticsUtil.logPageEnterWithParams("充值支付结果失败", "p_pay_fail", AnalyticsUtil.mapToJsonObject(mapShenCe));
            } else {
                AnalyticsUtil.logPageEnterWithParams("非充值支付结果失败", "p_buy_course_pay_fail", AnalyticsUtil.mapToJsonObject(mapShenCe));
                /**
                 * 非充值-支付结果页-支付失败
                 */
                PayResultParams params = new PayResultParams();
                params.itemType = "course";
                params.itemId = courseIds;
                params.title = courseName;
                params.orderId = orderId;
                params.orderAmount = Double.parseDouble(amount);
                params.orderActualAmount = Double.parseDouble(remainAmount);

                params.deadline = goodsInvalidTime;
                params.success = isSuccess;
                params.failReason = errorMsg;
                params.useDiscount = is_use_discount;
                params.discountName = couponAmtName;
                params.payType = pay_type;
                params.discountAmount = Double.parseDouble(couponAmt);
                AnalyticsUtil.logPayResult("非充值支付结果失败", params);
            }
            // The failure path mirrors the success logging with the fail page codes. It then shows
            // the failure icon and message in place of the success block.
            llNativeBg.setBackgroundColor(Color.parseColor("#ffffff"));
            ivFailure.setVisibility(View.VISIBLE);
            llSuccess.setVisibility(View.GONE);
            tvNotice.setText("啊哦，订单支付失败了~");
            tvNotice.setVisibility(View.VISIBLE);
            tvBtn.setText("重新支付");
            // On failure the "完成" exit is hidden, so tvBtn ("重新支付") and the back key are the only
            // ways out.
            tvTitleRight.setVisibility(View.GONE);
        }

        // throttleFirst lets only the first click in each one-second window through, so a double
        // tap cannot navigate twice or send two gift requests.
        RxView.clicks(ivBack)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        forBack();
                    }
                });
        RxView.clicks(tvTitleRight)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        forBack();
                    }
                });
        // All three buttons go through forBack. On a failed course payment that just finishes this
        // screen and returns to the caller so the user can pay again.
        RxView.clicks(tvBtn)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        forBack();
                    }
                });
        RxView.clicks(tvSave)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        // The save does nothing until store10022 has delivered a non-empty URL.
                        if (!TextUtils.isEmpty(qrCodeUrl)) {
                            QrCodeSaver.saveWithPermission(activityContext, rxPermissions, qrCodeUrl);
                        }
                    }
                });
        RxView.clicks(tvPresentBtn)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        Map<String, String> params = new HashMap<>();
                        params.put("course_id", courseIds);
                        params.put("course_name", courseName);
                        params.put("course_price", coursePrice);
                        AnalyticsUtil.logWidgetClick("支付成功-转赠", "p_buy_course_pay_succ", "e_buy_course_give_present", AnalyticsUtil.mapToJsonObject(params));
                        // The gift message is trimmed before use, so a message of only spaces is
                        // sent as an empty string.
                        String content = tvPresentMessage.getText().toString().trim();
                        // The gift uses courseId, which is the success extra, rather than
                        // courseIds, which only feeds analytics.
                        PresentShareManager.GetDataToPresent(activityContext, orderId, courseId, content);
                    }
                });
        RxView.clicks(llInvite)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {

                        //邀请人参团
                        if (!TextUtils.isEmpty(courseName) && !TextUtils.isEmpty(coursePrice) && !TextUtils.isEmpty(paramsId)) {
                            // The share is only started when name, price and paramsId are all
                            // non-empty; otherwise the click is ignored without any feedback.
                            CourseRouter.invokeShareNew(activityContext, "", "course_group_share", paramsId, "", "", "", peopleNum, coursePrice, courseName);
                        }
                    }
                });
    }

    /**
     * Chooses where to leave to. Success routes by priority: AI experience first, then recharge,
     * then pay-only, then confirm-payment. Failure either returns to the game with -1 or finishes
     * this screen.
     */
    private void forBack() {
        if (isSuccess) {
            //支付成功
            if (isAiExperience) {
                Intent intent = new Intent(activityContext, GameActivity.class);
                // Without SINGLE_TOP, CLEAR_TOP removes the activities above the target and, for a
                // standard launch mode, recreates the target so it reads the new extra in
                // onCreate.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("isAiExperienceSuccess", 1);
                startActivity(intent);
            } else if (isRecharge) {
                Intent intent = new Intent(activityContext, RechargeActivity.class);
                // CLEAR_TOP with SINGLE_TOP pops everything above an existing instance of the
                // target, including this screen. That instance then gets the intent through
                // onNewIntent instead of being recreated.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                intent.putExtra("RechargeActivity", true);
                startActivity(intent);
            } else if (isOnlyPayType) {
                Intent intent = new Intent(activityContext, PayActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                intent.putExtra(PayActivity.TAG, true);
                startActivity(intent);
            } else {
                Intent intent = new Intent(activityContext, ConfirmPaymentActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                intent.putExtra(ConfirmPaymentActivity.TAG, true);
                startActivity(intent);
            }
        } else {
            if (isAiExperience) {
                Intent intent = new Intent(activityContext, GameActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("isAiExperienceSuccess", -1);
                startActivity(intent);
            } else {
                //支付失败
                AnalyticsUtil.logWidgetClick("重新支付", "p_buy_course_pay_fail", "e_buy_course_pay_fail_repay", (JSONObject) null);
                finish();
            }
        }
    }

    /**
     * This is the single entry point for opening the result screen. Pass a non-empty courseId for
     * success and an empty or null one for failure. For non-recharge results, amount, remainAmount
     * and couponAmt must parse as numbers, because initData parses them.
     */
    public static void startPayResult(final Activity activityContext, String orderId, String courseId,
                                      boolean isRecharge, boolean isOnlyPay, boolean isPresent, String courseName, String coursePrice, String page_id, String courseIds,
                                      String peopleNum, String activityType, String payType, String paramsId, String errorMsg, String amount, String remainAmount,
                                      String couponAmt, String couponAmtName, boolean is_use_discount, long goodsInvalidTime, boolean isAiExperience) {
        Intent intent = new Intent(activityContext, NativePayActivity.class);
        intent.putExtra(PAY_RESULT_IS_SUCCESS, courseId);
        intent.putExtra(PAY_ORDERID, orderId);
        intent.putExtra(PAY_RESULT_IS_RECHARGE, isRecharge);
        intent.putExtra(PAY_RESULT_IS_ONLY_PAY, isOnlyPay);
        intent.putExtra(PAY_RESULT_IS_PRESENT, isPresent);
        intent.putExtra(PAY_RESULT_NAME, courseName);
        intent.putExtra(PAY_RESULT_PRICE, coursePrice);
        intent.putExtra(PAY_RESULT_PEOPLE_NUM, peopleNum);
        intent.putExtra(PAY_RESULT_ACTIVITYTYPE, activityType);
        intent.putExtra(PAY_RESULT_PAY_TYPE, payType);
        intent.putExtra(PAY_RESULT_PARAMID, paramsId);
        intent.putExtra("page_id", page_id);
        intent.putExtra("courseIds", courseIds);
        intent.putExtra(ERROR_MSG, errorMsg);
        intent.putExtra(AMOUNT, amount);
        intent.putExtra(REMAINAMOUNT, remainAmount);
        intent.putExtra(COUPONAMT, couponAmt);
        intent.putExtra(COUPONAMTNAME, couponAmtName);
        intent.putExtra(IS_USE_DISCOUNT, is_use_discount);
        intent.putExtra(GOODSINVALIDTIME, goodsInvalidTime);
        intent.putExtra(IS_AiExperience, isAiExperience);
        activityContext.startActivity(intent);
    }

    private void store10022() {
        Map<String, Object> params = new HashMap<>();
        params.put("storeCode", "9999999");
        params.put("courseId", courseId);
        URLEntity entity = null;
        // A failure inside URLManager is only printed; entity then stays null and the null check
        // below ends the request.
        try {
            entity = URLManager.getURL("store10022", params);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (entity == null) {
            Log.e("NativePayActivity", "获取URL错误：store10022");
            // Returning here shows no loading state and leaves the QR layout as the layout defined
            // it.
            return;
        }
        LogUtils.logDebugTag("NativePayActivity", "URL_STORE_10022：" + entity.url + "  参数：" + entity.jsonParams);
        // The POST runs on the io scheduler, Store10022Function maps the response on the
        // computation scheduler, and the observer callbacks run on the main thread so they can
        // touch views.
        App.getAsyncHttpClient().rxPost(entity.url, entity.jsonParams)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.computation())
                .map(new Store10022Function())
                .observeOn(AndroidSchedulers.mainThread())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(activityContext, Lifecycle.Event.ON_DESTROY)))
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // The loading view is shown on subscribe and hidden by onComplete or
                        // onError; onNext leaves it up.
                        loadingView.showLoading();
                    }

                    @Override
                    public void onNext(String s) {
                        // An empty mapped string hides the QR block and keeps the save button
                        // inert. A non-empty one is loaded by Glide, which shows the default icon
                        // until the image arrives.
                        qrCodeUrl = s;
                        if (!TextUtils.isEmpty(qrCodeUrl)) {
                            llQrLayout.setVisibility(View.VISIBLE);
                            GlideApp.with(activityContext).load(qrCodeUrl).placeholder(R.drawable.icon_pay_success_default).into(ivQrImg);
                        } else {
                            llQrLayout.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // On error the QR block is hidden and qrCodeUrl keeps its previous value.
                        loadingView.hideLoading();
                        llQrLayout.setVisibility(View.GONE);
                    }

                    @Override
                    public void onComplete() {
                        loadingView.hideLoading();
                    }
                });
    }

    /**
     * Builds a file name from the current millisecond time; two calls within the same millisecond
     * return the same name.
     */
    private String getBitmapName() {
        return "QrCode-" + System.currentTimeMillis() + ".jpeg";
    }

    @Override
    public void onDestroy() {
        // Logs page-leave using the same success/recharge split as the page-enter events in
        // initData, with order_id added only for recharges.
        super.onDestroy();
        Map<String, String> mapShenCe = new HashMap<>();
        mapShenCe.put("from", page_id);
        if (isSuccess) {
            if (isRecharge) {
                mapShenCe.put("order_id", orderId);
                AnalyticsUtil.logPageLeaveWithParams("充值离开支付结果", "p_pay_success", AnalyticsUtil.mapToJsonObject(mapShenCe));
            } else {
                AnalyticsUtil.logPageLeaveWithParams("充值离开支付结果", "p_buy_course_pay_succ", AnalyticsUtil.mapToJsonObject(mapShenCe));
            }
        } else if (isRecharge) {
            mapShenCe.put("order_id", orderId);
            AnalyticsUtil.logPageLeaveWithParams("非充值离开支付结果", "p_pay_fail", AnalyticsUtil.mapToJsonObject(mapShenCe));
        } else {
            AnalyticsUtil.logPageLeaveWithParams("非充值离开支付结果", "p_buy_course_pay_fail", AnalyticsUtil.mapToJsonObject(mapShenCe));
        }
    }
}

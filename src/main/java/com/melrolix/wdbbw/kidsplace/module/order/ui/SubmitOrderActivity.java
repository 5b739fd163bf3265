/*
 * Runs the order confirmation screen for a package purchase. It reads the order details from the
 * launching Intent and fetches the package price and coupons. It lets the user pick a coupon, an
 * add-on exchange item and, for mailed orders, a delivery address. It then requests a payment URL
 * and opens it in a web page. invoke packs a SubmitOrderEntity into extras, initView unpacks them,
 * and setUiData starts the price and exchange-goods requests. Each price response stores an order
 * uuid and the amounts in the md_ fields, which the payment request and the tracking events read
 * later. Network work runs on io, parsing on computation, view updates on the main thread, and
 * each request is disposed at ON_DESTROY.
 */
package com.melrolix.wdbbw.kidsplace.module.order.ui;

import com.jakewharton.rxbinding2.view.RxView;
import com.uber.autodispose.AutoDispose;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.melrolix.wdbbw.kidsplace.R;
import com.melrolix.wdbbw.kidsplace.global.App;
import com.melrolix.wdbbw.kidsplace.global.CustomToastManager;
import com.melrolix.wdbbw.kidsplace.global.URL.ResponseEntity;
import com.melrolix.wdbbw.kidsplace.global.URL.ResponseManager;
import com.melrolix.wdbbw.kidsplace.global.URL.URLEntity;
import com.melrolix.wdbbw.kidsplace.global.URL.URLManager;
import com.melrolix.wdbbw.kidsplace.module.order.adapter.RegionAdapter;
import com.melrolix.wdbbw.kidsplace.module.order.entity.ExchangeEnity;
import com.melrolix.wdbbw.kidsplace.module.order.entity.OmoOrderEntity;
import com.melrolix.wdbbw.kidsplace.module.order.entity.RechargeDiscountEntity;
import com.melrolix.wdbbw.kidsplace.module.order.entity.RechargePriceEntity;
import com.melrolix.wdbbw.kidsplace.module.order.entity.SubmitOrderEntity;
import com.melrolix.wdbbw.kidsplace.module.order.manager.GetExchangeDataMangaer;
import com.melrolix.wdbbw.kidsplace.module.order.manager.RechargeAddCardFunction;
import com.melrolix.wdbbw.kidsplace.module.order.manager.RechargePriceFunction;
import com.melrolix.wdbbw.kidsplace.module.order.manager.RechargeReduceFunction;
import com.melrolix.wdbbw.kidsplace.module.pay.entity.AddressEntity;
import com.melrolix.wdbbw.kidsplace.module.pay.manager.Address1001Function;
import com.melrolix.wdbbw.kidsplace.module.web.X5WebActivity;
import com.melrolix.wdbbw.kidsplace.utils.view.CustomePorgressDialog;

import android.arch.lifecycle.Lifecycle;

import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

import app.analytics.util.AnalyticsUtil;
import app.analytics.util.ClickUtils;
import app.analytics.util.LogUtils;
import app.analytics.util.result.ActivityResultHelper;
import app.track.params.ItemParams;
import app.track.params.ParkRechargeParams;
import analytics.tracker.Tracker;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Almost all state is kept in public fields that the request callbacks read and overwrite. The
 * value a later step sees is whatever the most recent response wrote, for example uuid or the md_
 * amounts.
 */
public class SubmitOrderActivity extends AppCompatActivity {
    public static String KEY_ORDER_TYPE = "omo_order_type";//omo服务类型 mixed--学玩成长、basic--基础畅玩，timeLimit--限时畅玩，timesCard--票卡
    public static String KEY_IS_INVITE = "omo_order_isInvite";//配送方式（ Y：到店领取 / N 普通配送）
    public static String KEY_IS_TEACHER = "omo_order_isTeachingAids";//是否教具（Y 是/ N 否）
    public static String KEY_STORENAME = "omo_order_storename";//门店名称
    public static String KEY_STORECODE = "omo_order_storecode";//服务场所（门店id）
    public static String KEY_PACKAGEID = "omo_order_packageid";//商品id
    public static String KEY_FAMILYID = "omo_order_familyid";//家庭id
    public static String KEY_COUNPON = "omo_order_counponcode";//优惠券code
    public static String KEY_CARDNUM = "omo_order_cardNum";//卡号
    public static String KEY_SELCOUNPON = "omo_order_selcounponcode";//当前选中的优惠券code
    public static String KEY_TITLE = "omo_order_title";//omo套餐名称
    public static String KEY_PRICE = "price";//套餐价格
    public static String KEY_WITHGROUP = "omo_order_withgroup";//拼团类型
    public static String KEY_GROUPNO = "omo_order_groupNo";//开团编号
    public static String KEY_REFERS = "refers";//跳转时传
    public static String KEY_OMO_ENTITY = "omo_order_entity";//omo信息
    public static String KEY_SHARERECORDUUID = "shareRecordUuid";//分享轨迹
    public static String KEY_FISSION_TYPE = "fissionType";// 卷裂变类型
    /**
     * Holds this activity so that anonymous callbacks, where this would mean the callback object,
     * can still pass the activity to toasts, intents and ActivityResultHelper.
     */
    public Activity context;
    public String TAG = "SubmitOrderActivity";
    public RelativeLayout titleLayout;
    public ImageView ivBack;
    public TextView tvTitle;
    public String storeName;
    public String omoTitle;
    public String storeCode;
    public String packageId;
    /**
     * Sent to recharge1004 as couponCode and appended to the payment URL. It is replaced by the
     * code returned from the coupon page, which can be empty when no coupon is chosen.
     */
    public String familyId;
    public String counponCode;
    public String cardNum;
    public String isInvite;
    public String isTeachingAids;
    public String referrer = "";
    public String shareRecordUuid;//分享轨迹
    public RelativeLayout mRlExchangeOpenall;
    public ExchangeEnity exchangeEnity1;
    public List<OmoOrderEntity> list; //  omo订单的信息
    /**
     * Code of the coupon treated as selected. If it is empty when the first price response lists
     * coupons, it is set to the first coupon's code. It is also handed to the coupon page as
     * currentCode.
     */
    public String selCounponCode;
    public RecyclerView rvOmoInfo;
    public TextView tvOmoTitle;
    public MyAdapter myAdapter;
    public RegionAdapter regionAdapter;
    public LinearLayout llAds;
    public LinearLayout llAdsDetails;
    public TextView tvSendMethod;
    public TextView tvDefaultLabel;
    public LinearLayout llAdsLine;
    public TextView totalPriceText;
    public TextView tvPreferntialPrice;
    public TextView tvCounponInfo;
    public TextView tvSubmitOrder;
    /**
     * Set only from the address page result. getAddress sends it as addressId unless it is empty,
     * "null" or "-1".
     */
    public String currentAdsId;
    /**
     * True only while refreshAddress is showing an address whose province is not "1". While it is
     * false, a mailed teaching-aid order cannot be submitted, and getDataRecharge1005real leaves
     * out the consignee.
     */
    public boolean isShowAds;
    public RelativeLayout rlChooseCounpon;
    /**
     * Last address returned by address1001. Its fields are copied into the consignee map when the
     * order is submitted.
     */
    public AddressEntity currentAdsEntity;
    public View llAddress;
    public TextView tvAddName;
    public TextView tvAddMobile;
    public TextView tvAddress;
    public View llNoAddress;
    public String orderType = "";
    public LinearLayout llOmoTitle;
    public boolean md_is_use_discount;//是否使用优惠券
    /**
     * Amounts are kept as the strings the server returned. They are parsed to double only when the
     * order submit is tracked.
     */
    public String md_order_amount="";//应支付金额（商品金额）
    public String md_order_actual_amount="";//实付金额（订单实际支付金额）
    public String md_discount_name="";//优惠券名称
    public String md_discount_amount="";//优惠券金额
    public String md_package_type="";//套餐类型（基础畅玩套餐、限时畅玩套餐、票卡套餐、学玩成长套餐）

    /**
     * JSON array text of the coupon codes from the price response, for example codes A and B give
     * ["A","B"]. It stays unset in group orders and when no coupons exist, so tapping the coupon
     * row does nothing.
     */
    public String codeListStr;
    public String withGroup="";//拼团类型
    public String groupNo="";//开团编号
    /**
     * Order number taken from each recharge1004 response. Picking an exchange item runs
     * recharge1004 again and replaces it, so the payment request always carries the latest one.
     */
    public String uuid;//充值单号
    public CustomePorgressDialog porgressDialog;
    /**
     * Derived from withGroup in initView. "1" or "2" gives "0", "3" gives "1", and an empty
     * withGroup gives "". Any other value leaves the "" initial value.
     */
    public String h5activityType="";//活动类型，拼接到支付地址的needActivityType
    public String fissionType;// 卷裂变类型

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Order matters: initView must read the extras and bind the views before setUiData shows
        // the dialog and fires requests. setListener needs the adapters that initView creates.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_submit_order);
        context = this;
        ClickUtils.setStatusBar(this, true, true);
        Tracker.getInstance().trackPageView("提交订单_android");
        initView();
        setUiData();
        setListener();
    }

    /**
     * Each optional extra is normalised so that a missing value or the literal text "null" becomes
     * "". This lets later code compare and append these fields without separate null handling.
     */
    private void initView() {
        omoTitle = getIntent().getStringExtra(KEY_TITLE);
        isTeachingAids = getIntent().getStringExtra(KEY_IS_TEACHER);
        isInvite = getIntent().getStringExtra(KEY_IS_INVITE);
        storeName = getIntent().getStringExtra(KEY_STORENAME);
        storeCode = getIntent().getStringExtra(KEY_STORECODE);
        packageId = getIntent().getStringExtra(KEY_PACKAGEID);
        familyId = getIntent().getStringExtra(KEY_FAMILYID);
        counponCode = getIntent().getStringExtra(KEY_COUNPON);
        cardNum = getIntent().getStringExtra(KEY_CARDNUM);
        fissionType = getIntent().getStringExtra(KEY_FISSION_TYPE);// 卷裂变类型
        if (TextUtils.isEmpty(fissionType)||"null".equals(fissionType)){
            fissionType="";
        }
        shareRecordUuid = getIntent().getStringExtra(KEY_SHARERECORDUUID);// 分享轨迹
        if (TextUtils.isEmpty(shareRecordUuid)||"null".equals(shareRecordUuid)){
            shareRecordUuid="";
        }
        // Example: withGroup "2" sets h5activityType to "0", and withGroup "3" sets it to "1". An
        // absent withGroup clears both fields to "".
        withGroup = getIntent().getStringExtra(KEY_WITHGROUP);
        if (TextUtils.isEmpty(withGroup)||"null".equals(withGroup)) {
            withGroup = "";
            h5activityType="";
        } else {
            if ("1".equals(withGroup) || "2".equals(withGroup)) {
                h5activityType="0";
            } else if ("3".equals(withGroup)) {
                h5activityType="1";
            }
        }
        groupNo = getIntent().getStringExtra(KEY_GROUPNO);
        if (TextUtils.isEmpty(groupNo)||"null".equals(groupNo)) {
            groupNo = "";
        }
        // orderType is forced to a non-null string here because later calls use orderType.equals
        // directly.
        orderType = getIntent().getStringExtra(KEY_ORDER_TYPE);
        if (TextUtils.isEmpty(orderType)||"null".equals(orderType)) {
            orderType = "";
        }
        referrer = getIntent().getStringExtra(KEY_REFERS);
        selCounponCode = getIntent().getStringExtra(KEY_SELCOUNPON);
        // The omo entries arrive as a Serializable list. If the extra is absent, the list is null
        // and MyAdapter reports zero rows.
        list = (List<OmoOrderEntity>) getIntent().getSerializableExtra(KEY_OMO_ENTITY);
        titleLayout = findViewById(R.id.rl_back);
        // Adds top padding equal to the status bar height so the title bar content sits below the
        // status bar.
        titleLayout.setPadding(0, ClickUtils.getStatusBarHeight(this), 0, 0);
        tvTitle = findViewById(R.id.tv_title_back);
        ivBack = findViewById(R.id.iv_my_back);

        rvOmoInfo = findViewById(R.id.rv_omo_order_info);
        tvOmoTitle = findViewById(R.id.tv_omo_order_title);
        tvSendMethod = findViewById(R.id.tv_ads_send_method);

        llAds = findViewById(R.id.ll_ads);//地址布局
        llAdsDetails = findViewById(R.id.ll_ads_details);//地址布局
        tvDefaultLabel = findViewById(R.id.tv_default_label);//默认地址
        llAdsLine = findViewById(R.id.ll_ads_bottom_line);//虚线
        totalPriceText = findViewById(R.id.tv_total_price);//实际金额
        tvPreferntialPrice = findViewById(R.id.tv_preferential_price);//已优惠
        tvCounponInfo = findViewById(R.id.tv_coupon_info);//优惠信息（使用优惠券）
        tvSubmitOrder = findViewById(R.id.tv_submit_order);//充值
        rlChooseCounpon = findViewById(R.id.rl_choose_coupon);//优惠券（计算）
        //地址
        llAddress = findViewById(R.id.ll_address);
        tvAddName = findViewById(R.id.tv_user_name);
        tvAddMobile = findViewById(R.id.tv_phone_num);
        tvAddress = findViewById(R.id.tv_user_address);

        llNoAddress = findViewById(R.id.ll_no_address);

        llOmoTitle = findViewById(R.id.ll_omo_top_title);

        //点击换购
        mLLExchangeView = findViewById(R.id.ll_exchange);//父布局
        mTvExChangeTitle = findViewById(R.id.tv_exchange_title);//点击换购标题
        mRvExchange = findViewById(R.id.rv_exchange);//换购列表
        mRlExchangeOpenall = findViewById(R.id.rl_exchange_openall);//更多换购商品
        mIvOrderArrow = findViewById(R.id.iv_order_arrow);//点击换购 图片
        mTvOpen = findViewById(R.id.tv_open);//展开或收起
        // Created here because setUiData, which runs next, already shows it during the first price
        // request.
        porgressDialog = new CustomePorgressDialog(this,true);
        porgressDialog.setMessage("");

        // Both adapters are built before setListener, which registers the exchange item click on
        // regionAdapter.
        myAdapter = new MyAdapter();
        regionAdapter = new RegionAdapter(this);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rvOmoInfo.setLayoutManager(linearLayoutManager);
        // With nested scrolling off, the list scrolls together with the surrounding page instead
        // of on its own.
        rvOmoInfo.setNestedScrollingEnabled(false);
        rvOmoInfo.setAdapter(myAdapter);

        LinearLayoutManager linearLayoutManager1 = new LinearLayoutManager(this);
        linearLayoutManager1.setOrientation(LinearLayoutManager.VERTICAL);
        mRvExchange.setLayoutManager(linearLayoutManager1);
        mRvExchange.setNestedScrollingEnabled(false);
        mRvExchange.setAdapter(regionAdapter);
    }

    /**
     * The exchange section and the price section are requested in parallel. Whichever response
     * arrives first updates its own views independently.
     */
    private void setUiData() {
        tvSendMethod.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        porgressDialog.setCancelable(false);
        tvTitle.setText("提交订单");
        tvOmoTitle.setText(omoTitle + "");

        // Only "mixed" orders show the top title block. Every other order type hides it.
        if ("mixed".equals(orderType)) {//学玩成长显示头标题
            llOmoTitle.setVisibility(View.VISIBLE);
        } else {
            llOmoTitle.setVisibility(View.GONE);
        }
        // An empty addMbCode asks for the price without any exchange item. A picked item later
        // calls this again with its code.
        getDataRecharge1004("");//获取总金额
        getDataRaisepricepay1001();

    }
    //判断是否为教具套餐，更新界面显示
    private void changeAdsUi() {
        // Delivery UI rules: teaching aids "Y" with invite "Y" shows self-pickup at storeName and
        // hides the address rows. Invite "N" fetches an address. Any other invite value, or aids
        // other than "Y", hides the block. An empty isTeachingAids leaves the block as the layout
        // defines it.
        if (!TextUtils.isEmpty(isTeachingAids)){
            if (isTeachingAids.equals("Y")) {
                if (!TextUtils.isEmpty(isInvite)) {
                    llAds.setVisibility(View.VISIBLE);
                    if (isInvite.equals("Y")) {
                        tvSendMethod.setText("配送方式：门店自取（" + storeName + "）");
                        tvSendMethod.setVisibility(View.VISIBLE);
                        llAdsDetails.setVisibility(View.GONE);
                        llAdsLine.setVisibility(View.GONE);
                    } else if (isInvite.equals("N")) {
                        //走地址列表
                        getAddress();
                    } else {
                        llAds.setVisibility(View.GONE);
                    }
                } else {
                    llAds.setVisibility(View.GONE);
                }
            } else {
                llAds.setVisibility(View.GONE);
            }
        }

    }

    /**
     * 获取收货地址（address1001）
     */
    private void getAddress() {
        // currentIndex 0 is always sent. addressId is added only for an id chosen on the address
        // page, so without one the server picks the address.
        Map<String, Object> map = new HashMap<>();
        map.put("currentIndex", 0);
        if (!TextUtils.isEmpty(currentAdsId) && !"null".equals(currentAdsId) && !"-1".equals(currentAdsId)) {
            map.put("addressId", currentAdsId);
        }
        URLEntity entity = null;
        try {
            entity = URLManager.getURL("address1001", map);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (entity == null) {
            Log.e(TAG, "获取URL错误：" + "address1001");
            return;
        }
        LogUtils.logDebugTag(TAG, "URL_ADDRESS_1001：" + entity.url + "  参数：" + entity.jsonParams);
        // The response is mapped to an AddressEntity by Address1001Function, which is given the
        // current id. The result is then applied on the main thread.
        App.getAsyncHttpClient()
                .rxPost(entity.url, entity.jsonParams)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.computation())
                .map(new Address1001Function(currentAdsId))
                .observeOn(AndroidSchedulers.mainThread())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(new Observer<AddressEntity>() {
                    @Override
                    public void onNext(AddressEntity result) {
                        refreshAddress(result);
                    }

                    @Override
                    public void onError(Throwable error) {
                        // A failed lookup marks the address as missing, which blocks submitting a
                        // mailed order until a later lookup succeeds.
                        isShowAds = false;
                    }

                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onSubscribe(Disposable d) {

                    }
                });
    }

    /**
     * @param addressEntity：1001返回的地址信息 名字，手机号，地址拼接显示到 ui
     */

    private void refreshAddress(AddressEntity addressEntity) {
        // A null entity changes nothing, so the views keep whatever the previous call set.
        if (addressEntity != null) {
            currentAdsEntity = addressEntity;
            tvSendMethod.setText("配送方式：邮寄");
            tvSendMethod.setVisibility(View.VISIBLE);
            llAdsDetails.setVisibility(View.VISIBLE);
            llAdsLine.setVisibility(View.VISIBLE);
            // A province value of "1" is treated as having no usable address, so the "no address"
            // row is shown instead of the details.
            if (!"1".equals(addressEntity.getProvince())) {
                isShowAds = true;
                if (addressEntity.isDefault()) {
                    tvDefaultLabel.setVisibility(View.VISIBLE);
                } else {
                    tvDefaultLabel.setVisibility(View.GONE);
                }
                llNoAddress.setVisibility(View.GONE);
                llAddress.setVisibility(View.VISIBLE);
                tvAddName.setText(addressEntity.getName());
                String userMobile = addressEntity.getMobile();
                // Only an 11-character number is masked. For example, 12345678901 becomes
                // 123****8901. Other lengths are shown unchanged.
                if (!TextUtils.isEmpty(userMobile) && userMobile.length() == 11) {
                    userMobile = userMobile.replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2");
                }
                tvAddMobile.setText(userMobile);
                // Parts are joined with single spaces, and an empty part adds no space after
                // itself. For example, province A, city B, empty district, street D and address E
                // give "A B D E".
                StringBuffer tvAdsSb = new StringBuffer();
                tvAdsSb.append(TextUtils.isEmpty(addressEntity.getProvince()) ? "" : addressEntity.getProvince()).
                        append(TextUtils.isEmpty(addressEntity.getProvince()) ? "" : " ").
                        append(addressEntity.getCity()).
                        append(TextUtils.isEmpty(addressEntity.getCity()) ? "" : " ").
                        append(addressEntity.getDistrict()).
                        append(TextUtils.isEmpty(addressEntity.getDistrict()) ? "" : " ").
                        append(addressEntity.getStreet()).
                        append(TextUtils.isEmpty(addressEntity.getStreet()) ? "" : " ").
                        append(addressEntity.getAddress());
                tvAddress.setText(tvAdsSb);

            } else {
                isShowAds = false;
                llNoAddress.setVisibility(View.VISIBLE);
                llAddress.setVisibility(View.GONE);
            }
        }
    }


    /**
     * 创建支付，跳转到支付地址
     */
    private void getDataRecharge1005real() {
        // Requires a uuid from a successful recharge1004 response. The dialog stays up until the
        // payment URL arrives or an error is shown.
        porgressDialog.show();
        try {
            Map<String, Object> map = new HashMap<>();
            map.put("uuid",uuid);
            map.put("shopId",storeCode);
            if (TextUtils.isEmpty(familyId)) {
                map.put("familyId", "");
            } else {
                map.put("familyId", familyId);
            }
            // The same mapping is used by every request here: "mixed" becomes MIXED_BUSINESS and
            // all other order types become DEPOSIT.
            if (orderType.equals("mixed")) {
                map.put("orderType", "MIXED_BUSINESS");
            } else {
                map.put("orderType", "DEPOSIT");
            }
            // withGroup is sent only when it is set. groupNo is added only for withGroup "2" with
            // a non-empty group number.
            if (!TextUtils.isEmpty(withGroup)) {
                map.put("withGroup", withGroup);
                if ("2".equals(withGroup)){
                    if (!TextUtils.isEmpty(groupNo)) {// 开团团编号
                        map.put("groupNo", groupNo);
                    }
                }
            }
            if (!TextUtils.isEmpty(referrer)) {
                map.put("referrer", referrer);
            }
            // Delivery fields are sent only for teaching-aid orders. Invite "N" means NORMAL
            // delivery, and any other invite value means SELF_PICK_UP.
            if (isTeachingAids.equals("Y")) {
                if (isInvite.equals("N")){
                    map.put("deliveryType", "NORMAL");//配送方式--普通配送
                    HashMap addressMap = new HashMap<>();//配送收货地址
                    // The consignee is attached only when an address was loaded, its province is
                    // not "1" and it is currently shown. These are the same conditions under which
                    // refreshAddress displays it.
                    if (currentAdsEntity!=null&&!currentAdsEntity.getProvince().equals("1")&&isShowAds){
                        addressMap.put("province", currentAdsEntity.getProvince());//省份
                        addressMap.put("city", currentAdsEntity.getCity());//市区
                        addressMap.put("district", currentAdsEntity.getDistrict());//区域
                        // Street and detailed address are joined with no separator into one street
                        // value.
                        addressMap.put("street", currentAdsEntity.getStreet()+currentAdsEntity.getAddress());//地址
                        addressMap.put("mobile", currentAdsEntity.getMobile());//手机号
                        addressMap.put("name", currentAdsEntity.getName());//联系人
                        map.put("consignee", addressMap);
                    }
                }else {
                    map.put("deliveryType", "SELF_PICK_UP");//门店自取
                }
            }
            URLEntity urlEntity = URLManager.getURL("recharge1005", map);
            App.getAsyncHttpClient()
                    .rxPost(urlEntity.url, urlEntity.jsonParams)
                    .subscribeOn(Schedulers.io())
                    .observeOn(Schedulers.computation())
                    .map(new io.reactivex.functions.Function<String, String>() {
                        @Override
                        public String apply(String s) throws Exception {
                            String jump_url = "";
                            if (!TextUtils.isEmpty(s)) {
                                ResponseEntity entity = ResponseManager.parseResponse(s);
                                if (entity.isSuccess()) {
                                    JSONObject jsonObject = entity.getDataJO();
                                    jump_url = jsonObject.optString("jump_url");
                                    Log.i("lln","支付跳转url=="+jump_url);
                                } else {
                                    throw new Exception(entity.getMessage());
                                }

                            }
                            return jump_url;
                        }
                    })
                    .observeOn(AndroidSchedulers.mainThread())
                    .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                    .subscribe(new Consumer<String>() {
                        @Override
                        public void accept(String res) throws Exception {
                            // A non-empty jump_url completes the flow. The order is tracked first
                            // and then the payment page is opened.
                            if (!TextUtils.isEmpty(res)) {
                                porgressDialog.dismiss();
                                //跟踪数据
                                ParkRechargeParams params = new ParkRechargeParams();
                                // If any amount string fails to parse, the catch resets both order
                                // amounts to 0 and the submit is still tracked.
                                try {
                                    params.orderId = uuid;
                                    if (!TextUtils.isEmpty(md_order_amount)) {
                                        params.orderAmount = Double.parseDouble( md_order_amount);
                                        params.packagePrice = Double.parseDouble( md_order_amount);
                                    }

                                    if (!TextUtils.isEmpty(md_order_actual_amount)) {
                                        params.orderActualAmount = Double.parseDouble( md_order_actual_amount);
                                        params.packagePresentPrice = Double.parseDouble( md_order_actual_amount);
                                    }
                                    params.useDiscount = md_is_use_discount;
                                    params.discountName =
                                            md_discount_name;
                                    if (!TextUtils.isEmpty(md_discount_amount)) {
                                        params.discountAmount =Double.parseDouble( md_discount_amount);
                                    }
                                    params.virtualAmount = 0;
                                    //套餐类型
                                    if (TextUtils.isEmpty(md_package_type)) {
                                        if ("basic".equals(orderType)) {
                                            md_package_type = "基础畅玩套餐";
                                        } else if ("timeLimit".equals(orderType)) {
                                            md_package_type = "限时畅玩套餐";
                                        } else if ("timesCard".equals(orderType)) {
                                            md_package_type = "票卡套餐";
                                        } else if ("mixed".equals(orderType)) {
                                            md_package_type = "学玩成长套餐";
                                        }
                                    }
                                    params.packageType = md_package_type;
                                    params.packageName = omoTitle;
                                    params.cardId = "";
                                    params.shopId = storeCode;
                                    params.shopName = storeName;
                                    params.shopArea = "";
                                    params.shopHgName = exChangeName;
                                    params.shopHgId = exChangeCode;

                                } catch (Exception e) {
                                    params.orderAmount =  0;
                                    params.orderActualAmount =  0;
                                }

                                AnalyticsUtil.logOrderSubmit(params);
                                // Builds one token per omo entry joined by ";". Type 1 maps to
                                // course and any other type to paradise, so types 1, 2, 1 give
                                // "course;paradise;course".
                                StringBuffer omoSb = new StringBuffer();
                                for (int i = 0; i < list.size(); i++) {
                                    if (list.get(i).getType() == 1) {
                                        omoSb.append("course");
                                    } else {
                                        omoSb.append("paradise");
                                    }
                                    if (i< list.size() - 1) {
                                        omoSb.append(";");
                                    }
                                }
                                Tracker.getInstance().trackOrderSubmit(uuid,
                                        omoSb.toString(),
                                        packageId,
                                        omoTitle,
                                        params.orderAmount,
                                        params.orderActualAmount,
                                        "",
                                        0L);
                                // The parameters start with "&", so they extend the query string
                                // already carried by jump_url. Fields that were normalised to ""
                                // are appended as empty values.
                                Intent intent = new Intent(context, X5WebActivity.class);
                                intent.putExtra("entranceURL",
                                        new StringBuffer().append(res)
                                        .append("&packageId=").append(packageId)
                                        .append("&counponcode=").append(counponCode)
                                        .append("&cardNum=").append(cardNum)
                                        .append("&needActivityType=").append(h5activityType)
                                        .append("&fissionType=").append(fissionType)
                                        .append("&shareRecordUuid=").append(shareRecordUuid)
                                        .append("&serviceType=").append(orderType).toString()
                                );
                                startActivity(intent);
                                // The screen closes once the payment page starts, so returning
                                // from payment does not land back here.
                                finish();
                            } else {
                                CustomToastManager.showCenterOnlyTextToast(context, "返回支付地址为空");
                                porgressDialog.dismiss();
                            }
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            porgressDialog.dismiss();
                            CustomToastManager.showCenterOnlyTextToast(context, throwable.getMessage() + "");
                        }
                    });

        } catch (Exception e) {
            // Catches failures raised while building the request before it is sent, for example
            // from URLManager.getURL.
            CustomToastManager.showCenterOnlyTextToast(context, "获取支付地址失败—" + e.getMessage());
            porgressDialog.dismiss();
            e.printStackTrace();
        }
    }

    //根据套餐id拿到套餐价格和优惠券列表信息，优惠券默认使用第一张
    private void getDataRecharge1004(String addMbCode) {
        // Each price refresh also fires recharge1103, whose result is only logged.
        getDataRecharge1103();
        try {
            porgressDialog.show();
            Map<String, Object> params = new HashMap<>();
            // The quantity is always one package.
            params.put("qty", "1");
            params.put("shopId", storeCode);
            params.put("packageId", packageId);
            // Passes the chosen exchange item code, or "" for none, so the returned price includes
            // that add-on.
            params.put("addMbCode", addMbCode);
            if (orderType.equals("mixed")) {
                params.put("orderType", "MIXED_BUSINESS");
            } else {
                params.put("orderType", "DEPOSIT");
            }
            if (TextUtils.isEmpty(familyId)) {
                params.put("familyId", "");
            } else {
                params.put("familyId", familyId);
            }
            if (TextUtils.isEmpty(counponCode)) {
                params.put("couponCode", "");
            } else {
                params.put("couponCode", counponCode);
            }
            if (!TextUtils.isEmpty(withGroup)) {
                params.put("withGroup", withGroup);
            }
            URLEntity urlEntity = URLManager.getURL("recharge1004", params);
            App.getAsyncHttpClient()
                    .rxPost(urlEntity.url, urlEntity.jsonParams)
                    .subscribeOn(Schedulers.io())
                    .observeOn(Schedulers.computation())
                    .map(new RechargePriceFunction())
                    .observeOn(AndroidSchedulers.mainThread())
                    .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                    .subscribe(entity -> {
                        if (entity!=null){
                            uuid=entity.getUuid();
                            // In group orders ("1", "2" or "3") coupons cannot be used. The coupon
                            // row is hidden and the list price is shown as both order and paid
                            // amounts.
                            if ("1".equals(withGroup)|| "2".equals(withGroup)|| "3".equals(withGroup)) {
                                rlChooseCounpon.setVisibility(View.GONE);//拼团时不能使用优惠券
                                totalPriceText.setText(entity.getPrice());
                                if (TextUtils.isEmpty(entity.getFavAmount())|| "0".equals(entity.getFavAmount())) {
                                    tvPreferntialPrice.setText("");
                                } else {
                                    tvPreferntialPrice.setText("已优惠¥" + entity.getFavAmount());
                                }
                                md_order_amount=entity.getPrice();
                                md_order_actual_amount=entity.getPrice();
                            } else {
                                rlChooseCounpon.setVisibility(View.VISIBLE);
                                List<RechargePriceEntity.CouponsBean> couponsBeanList = entity.getCoupons();
                                if (couponsBeanList != null && couponsBeanList.size() > 0) {
                                    // With coupons available, the first one is applied by default
                                    // unless a coupon was already selected. recharge1007 then
                                    // recomputes the totals for that coupon.
                                    if (TextUtils.isEmpty(selCounponCode)) {
                                        selCounponCode = couponsBeanList.get(0).getCode();
                                        getDataRecharge1007(couponsBeanList.get(0).getCode(), entity.getShopId());
                                    } else {
                                        getDataRecharge1007(selCounponCode, entity.getShopId());
                                    }
                                    // JSONArray转为String
                                    JSONArray couponsJSONArray = new JSONArray();
                                    for (RechargePriceEntity.CouponsBean couponsBean : couponsBeanList) {
                                        couponsJSONArray.put(couponsBean.getCode());
                                    }
                                    codeListStr = couponsJSONArray.toString();
                                } else {
                                    // With no coupons, the row is made unclickable and the plain
                                    // price is used. The discount tracking fields are also
                                    // cleared.
                                    rlChooseCounpon.setClickable(false);
                                    totalPriceText.setText(entity.getPrice());
                                    if (TextUtils.isEmpty(entity.getFavAmount())|| "0".equals(entity.getFavAmount())) {
                                        tvPreferntialPrice.setText("");
                                    } else {
                                        tvPreferntialPrice.setText("已优惠¥" + entity.getFavAmount());
                                    }
                                    tvCounponInfo.setText("暂无可使用优惠券");
                                    md_order_amount=entity.getPrice();
                                    md_order_actual_amount=entity.getPrice();
                                    md_is_use_discount=false;
                                    md_discount_name="";
                                    md_discount_amount="";
                                }
                            }
                        }
                        // The dialog is dismissed even when the mapped entity is null, in which
                        // case no views change.
                        porgressDialog.dismiss();
                    }, error -> {
                        porgressDialog.dismiss();
                        CustomToastManager.showCenterOnlyTextToast(context, "获取套餐价格失败_" + error.getMessage());
                    });
        } catch (Exception e) {
            porgressDialog.dismiss();
            CustomToastManager.showCenterOnlyTextToast(context, "获取套餐价格失败_" + e.getMessage());
            e.printStackTrace();
        }

    }

    /**
     * 1007  选择优惠券---计算套餐金额
     *
     * @param code ：当前选择的优惠券编号
     */

    private void getDataRecharge1007(String code, String skuid) {
        // Recomputes the totals with one coupon applied. The skuid argument is sent as shopId;
        // callers pass the shop id from the price response or storeCode.
        try {
            Map<String, Object> params = new HashMap<>();
            // The server expects a list of codes, so the single code is wrapped in a one-element
            // array.
            com.alibaba.fastjson.JSONArray jsonArray = new com.alibaba.fastjson.JSONArray();
            jsonArray.add(code);
            params.put("codes", jsonArray);
            params.put("shopId", skuid);
            if (TextUtils.isEmpty(familyId)) {
                params.put("familyId", "");
            } else {
                params.put("familyId", familyId);
            }
            if (orderType.equals("mixed")) {
                params.put("orderType", "MIXED_BUSINESS");
            } else {
                params.put("orderType", "DEPOSIT");
            }
            URLEntity urlEntity = URLManager.getURL("recharge1007", params);
            App.getAsyncHttpClient()
                    .rxPost(urlEntity.url, urlEntity.jsonParams)
                    .subscribeOn(Schedulers.io())
                    .observeOn(Schedulers.computation())
                    .map(new RechargeReduceFunction())
                    .observeOn(AndroidSchedulers.mainThread())
                    .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                    .subscribe(entity -> {
                        if (entity != null) {
                            // Re-enables the coupon row, which an earlier response with no coupons
                            // may have disabled.
                            rlChooseCounpon.setClickable(true);
                            totalPriceText.setText(entity.getRemainAmount());
                            if (TextUtils.isEmpty(entity.getFavAmount())|| "0".equals(entity.getFavAmount())) {
                                tvPreferntialPrice.setText("");
                            } else {
                                tvPreferntialPrice.setText("已优惠¥" + entity.getFavAmount());
                            }
                            tvCounponInfo.setText(entity.getName());
                            // The pre-discount amount, the amount left to pay and the coupon
                            // details replace whatever the price response stored.
                            md_order_amount=entity.getAmount();
                            md_order_actual_amount=entity.getRemainAmount();
                            md_is_use_discount=true;
                            md_discount_name=entity.getName();
                            md_discount_amount=entity.getCouponAmt();
                        }
                    }, error -> {
                        CustomToastManager.showCenterOnlyTextToast(context, "获取支付地址失败333—" + error.getMessage());
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 1103 接口，结果只打印日志
     */

    private void getDataRecharge1103() {
        // Uses cardNum, shopId and the same orderType mapping. Both success and failure are only
        // written to the log.
        try {
            Map<String, Object> datasMap = new HashMap();
            datasMap.put("cardNum", cardNum);
            datasMap.put("shopId", storeCode);
            if (orderType.equals("mixed")) {
                datasMap.put("orderType", "MIXED_BUSINESS");
            } else {
                datasMap.put("orderType", "DEPOSIT");
            }
            if (!TextUtils.isEmpty(withGroup)) {
                datasMap.put("withGroup", withGroup);
            }

            URLEntity urlEntity = URLManager.getURL("recharge1103", datasMap);
            App.getAsyncHttpClient()
                    .rxPost(urlEntity.url, urlEntity.jsonParams)
                    .subscribeOn(Schedulers.io())
                    .observeOn(Schedulers.computation())
                    .map(new RechargeAddCardFunction())
                    .observeOn(AndroidSchedulers.mainThread())
                    .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                    .subscribe(response-> {
                        Log.e("lln", "recharge1013==" + response);
                    }, error -> {
                        Log.e("lln", "recharge1013error==" + error.getMessage());
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取换购商品数据
     */
    private void getDataRaisepricepay1001() {
        // The result decides whether the exchange section shows purchasable goods, suggested goods
        // or nothing. Picking an item there re-prices the order through recharge1004.
        GetExchangeDataMangaer.getExchangeData(this, storeCode, packageId, new Observer<ExchangeEnity>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(final ExchangeEnity entity) {
                //更换数据
                if (entity != null) {
                    exchangeEnity1 = entity;
                    //0:不展示换购 1 展示换购
                    if ("1".equals(entity.getngoodsZcHg())) {
                        // getngoodsZcHg "1" shows the section. getngoodsHgBz "1" lists purchased
                        // goods with the ymz price, "0" lists suggested goods with the wmz price,
                        // and any other value hides it.
                        mLLExchangeView.setVisibility(View.VISIBLE);
                        //ngoodsHgBz标识：是否满足换购：1:是  0:否
                        if ("1".equals(entity.getngoodsHgBz())){
                            //满足换购
                            int i = entity.getHgTitle().indexOf("x");
                            //设置成粗体
                            if (i!=-1){
                                // Every "x" in the title is replaced, but only the price at the
                                // first "x" is bolded. For example, "add x to redeem" with price
                                // 9.9 becomes "add 9.9 to redeem", bold from index 4 to 7.
                                String title = entity.getHgTitle().replace("x",entity.getymzPrice());
                                Spannable spannable = new SpannableString(title);
                                spannable.setSpan(new StyleSpan(Typeface.BOLD),i ,i+entity.getymzPrice().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                mTvExChangeTitle.setText(spannable);
                            }
                            //更多换购商品
                            if (entity.getPurchasedGoods() != null && entity.getPurchasedGoods().size() > 2) {
                                // The expand row appears only when there are more than two goods.
                                mRlExchangeOpenall.setVisibility(View.VISIBLE);
                            } else {
                                mRlExchangeOpenall.setVisibility(View.GONE);
                            }
                            //更换数据
                            regionAdapter.setDataList(null, entity.getPurchasedGoods(), true);
                        }else if ("0".equals(entity.getngoodsHgBz())){
                            //不满足换购
                            int i = entity.getHgTitle().indexOf("x");
                            //设置成粗体
                            if (i!=-1){
                                // Same title handling as above, but using the wmz price, with the
                                // suggested goods listed instead.
                                String title = entity.getHgTitle().replace("x",entity.getwmzPrice());
                                Spannable spannable = new SpannableString(title);
                                spannable.setSpan(new StyleSpan(Typeface.BOLD),i ,i+entity.getwmzPrice().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                mTvExChangeTitle.setText(spannable);
                            }
                            //更多换购商品
                            if (entity.getSuggestGoods() != null && entity.getSuggestGoods().size() > 2) {
                                mRlExchangeOpenall.setVisibility(View.VISIBLE);
                            } else {
                                mRlExchangeOpenall.setVisibility(View.GONE);
                            }
                            //更换数据
                            regionAdapter.setDataList(entity.getSuggestGoods(), null, false);
                        }else {
                            // An unknown getngoodsHgBz value hides the section even though it was
                            // just made visible.
                            mLLExchangeView.setVisibility(View.GONE);
                        }

                    } else {
                        mLLExchangeView.setVisibility(View.GONE);
                    }
                }
            }

            // Errors are ignored, so the section keeps whatever visibility the layout or an
            // earlier response gave it.
            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }
        });

    }
    /**
     * Set when an exchange item is tapped and reported as shopHgId when the order is tracked. It
     * stays "" if no item was picked.
     */
    public String exChangeCode = "";//换购后的商品编码
    public String exChangeName = "";//换购后的商品名称

    public TextView mTvOpen;
    /**
     * Tracks whether the exchange list is expanded. Each tap on the expand row flips it, and the
     * row label and arrow follow it.
     */
    public boolean isOpen = false;
    public TextView mTvExChangeTitle;
    public ImageView mIvOrderArrow;
    public LinearLayout mLLExchangeView;
    public RecyclerView mRvExchange;

    @SuppressLint("CheckResult")
    private void setListener() {
        //换购商品点击
        regionAdapter.setOnItemClickListener(new RegionAdapter.OnItemClickListener() {

            @Override
            public void onItemClick(String exchangeCode,String exchangeName) {

                // The tap is tracked before the item is remembered and the order is re-priced with
                // it.
                ItemParams params = new ItemParams();
                params.itemType = "换购商品";
                params.itemId = exchangeCode;
                params.title = exchangeName;
                params.moduleSort = 1;
                params.recommended = true;
                params.params =new JSONObject();

                Tracker.getInstance().trackItemClick(params);
                exChangeCode=exchangeCode;
                exChangeName=exchangeName;
                // Re-pricing issues a new uuid and reapplies the coupon logic.
                getDataRecharge1004(exchangeCode);
            }

        });
        //open
        mRlExchangeOpenall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles between expanded ("收起") and collapsed ("更多换购商品"), swapping the arrow
                // image. The adapter is then told the new state.
                if (!isOpen) {
                    isOpen = true;
                    mTvOpen.setText("收起");
                    mIvOrderArrow.setBackgroundResource(R.mipmap.shangla);
                } else {
                    if (isOpen) {
                        isOpen = false;
                        mTvOpen.setText("更多换购商品");
                        mIvOrderArrow.setBackgroundResource(R.mipmap.xiala);
                    }
                }
                regionAdapter.setOpenOrCloseList(isOpen);

                ItemParams params = new ItemParams();
                params.itemType = "更多";
                params.itemId = "";
                params.title = "";
                Tracker.getInstance().trackItemClick(params);
            }
        });
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // throttleFirst ignores further taps for one second, so a double tap opens the address
        // page only once.
        RxView.clicks(llAdsDetails).throttleFirst(1, TimeUnit.SECONDS).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                toAddressChoose();
            }
        });
        // The one-second throttle also keeps a quick double tap from sending two payment requests.
        RxView.clicks(tvSubmitOrder).throttleFirst(1, TimeUnit.SECONDS).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                // Submitting is ignored until the teaching-aid flag is known.
                if (TextUtils.isEmpty(isTeachingAids)) {
                    return;
                }
                // A mailed teaching-aid order needs a displayed address. Otherwise only a toast is
                // shown.
                if (isTeachingAids.equals("Y") && isInvite.equals("N")&&!isShowAds) {
                    Toast.makeText(context, "请填写收货地址", Toast.LENGTH_SHORT).show();
                    return;
                }
                getDataRecharge1005real();
            }
        });
        RxView.clicks(rlChooseCounpon).throttleFirst(1, TimeUnit.SECONDS).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                // The coupon page opens only if the price response listed coupons. It receives the
                // codes, the shop, the current selection and the family.
                if (!TextUtils.isEmpty(codeListStr)) {
                    Intent intent = new Intent(context, RechargeYouhuiquanActivity.class);
                    intent.putExtra("codeArray", codeListStr);//套餐里的优惠券代码
                    intent.putExtra("storeCode", storeCode);// 门店id
                    intent.putExtra("currentCode", selCounponCode);//当前选中的优惠券

                    if (!TextUtils.isEmpty(familyId)) {
                        intent.putExtra("familyId", familyId);
                    } else {
                        intent.putExtra("familyId", "");
                    }
                    if (orderType.equals("mixed")) {
                        intent.putExtra("serviceType", "mixed");
                    } else {
                        intent.putExtra("serviceType", "");
                    }
                    ActivityResultHelper avoidOnResult = new ActivityResultHelper(context);
                    // On OK with data, the returned coupon becomes both the sent and the selected
                    // code. A non-empty code is recalculated via recharge1007. An empty code means
                    // no coupon, so the returned amounts are shown directly and the discount
                    // fields are cleared.
                    avoidOnResult.startForResult(intent, (resultCode, data) -> {
                        if (resultCode == RESULT_OK && data != null) {
                            Log.e("lzh", "AvoidOnResult走了几次");
                            RechargeDiscountEntity entity = data.getParcelableExtra("reduceEntity");//当前选中的优惠券实体类
                            counponCode = entity.getCode();
                            selCounponCode = entity.getCode();
                            if (!TextUtils.isEmpty(counponCode)) {
                                getDataRecharge1007(counponCode, storeCode);//选中了某一优惠券
                            } else {
                                totalPriceText.setText(entity.getRemainAmount());
                                if (TextUtils.isEmpty(entity.getFavAmount())|| "0".equals(entity.getFavAmount())) {
                                    tvPreferntialPrice.setText("");
                                } else {
                                    tvPreferntialPrice.setText("已优惠¥" + entity.getFavAmount());
                                }
                                tvCounponInfo.setText("暂无可使用优惠券");
                                md_order_amount=entity.getAmount();
                                md_order_actual_amount=entity.getRemainAmount();
                                md_is_use_discount=false;
                                md_discount_name="";
                                md_discount_amount="";
                            }
                        }
                    });

                }
            }
        });

    }

    private void toAddressChoose() {
        // Opens the address management web page, marked with fromType=app.
        Intent intent = new Intent(context, X5WebActivity.class);
        intent.putExtra("entranceURL", URLManager.URL_H5_MANAGEMENT + new StringBuffer().append("?fromType=app").toString());
        ActivityResultHelper avoidOnResult = new ActivityResultHelper(context);
        avoidOnResult.startForResult(intent, (resultCode, data) -> {
            Log.e("lln", "从选择地址回来了");
            if (resultCode == RESULT_OK && data != null) {
                // Only the chosen id is stored. The address itself is reloaded by changeAdsUi on
                // the next onResume.
                currentAdsId = data.getStringExtra("addressId");
            }
        });
    }

    /**
     * omo服务列表适配
     */
    public class MyAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        /**
         * View type values match OmoOrderEntity.getType. Type 1 uses the icon-and-title row, and
         * every other type uses the two-column row.
         */
        public final int TYPE1 = 1;
        public final int TYPE2 = 2;

        @Override
        public int getItemCount() {
            // A missing list shows no rows.
            return list == null ? 0 : list.size();
        }

        @Override
        public int getItemViewType(int position) {
            return list.get(position).getType();
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            if (holder instanceof Type1ViewHolder) {
                // Icon code 1 selects the blue icon and 2 the orange one. Any other code leaves
                // the recycled view's previous image.
                if (list.get(position).getType1Img() == 1) {
                    ((Type1ViewHolder) holder).ivIcon.setImageResource(R.mipmap.icon_parent_blue);
                } else if (list.get(position).getType1Img() == 2) {
                    ((Type1ViewHolder) holder).ivIcon.setImageResource(R.mipmap.icon_parent_orange);
                }
                // The title must have at least four characters, because the colour and bold spans
                // cover characters 0 to 4 and setSpan rejects an end beyond the text.
                SpannableString spannableString = new SpannableString(list.get(position).getType1Title());
                spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#333333")), 0, 4, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);//设置前四个字的颜色
                StyleSpan styleSpan = new StyleSpan(Typeface.BOLD); // 创建加粗样式
                spannableString.setSpan(styleSpan, 0, 4, Spannable.SPAN_INCLUSIVE_EXCLUSIVE); // 应用加粗样式到需要加粗的文字范围上
                ((Type1ViewHolder) holder).tvTitle.setText(spannableString);
            } else if (holder instanceof Type2ViewHolder) {
                ((Type2ViewHolder) holder).tvLeft.setText(list.get(position).getType2NameLeft());
                ((Type2ViewHolder) holder).tvRight.setText(list.get(position).getType2NameRight());
            }
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view;
            // Any view type other than TYPE1 is inflated as the two-column row.
            if (viewType == TYPE1) {
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_rv_order_info_type1, parent, false);
                return new Type1ViewHolder(view);
            } else {
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_rv_order_info_type2, parent, false);
                return new Type2ViewHolder(view);
            }
        }

        /**
         * Holds the icon and styled title of a type 1 row.
         */
        public class Type1ViewHolder extends RecyclerView.ViewHolder {
            public ImageView ivIcon;
            public TextView tvTitle;

            public Type1ViewHolder(@NonNull View itemView) {
                super(itemView);
                ivIcon = itemView.findViewById(R.id.iv_parent_icon);
                tvTitle = itemView.findViewById(R.id.tv_type1_title);
            }
        }

        /**
         * Holds the left and right labels of a two-column row.
         */
        public class Type2ViewHolder extends RecyclerView.ViewHolder {
            public TextView tvLeft;
            public TextView tvRight;

            public Type2ViewHolder(@NonNull View itemView) {
                super(itemView);
                tvLeft = itemView.findViewById(R.id.tv_type2_left);
                tvRight = itemView.findViewById(R.id.tv_type2_right);
            }
        }
    }

    /**
     * Entry point for opening this screen. familyId and both coupon codes are normalised so that
     * null or "null" is sent as "". The remaining fields are copied as they are and normalised in
     * initView where needed.
     */
    public static void invoke(Activity context, SubmitOrderEntity submitOrderEntity) {
        Intent intent = new Intent(context, SubmitOrderActivity.class);
        intent.putExtra(KEY_TITLE, submitOrderEntity.getTitle());
        intent.putExtra(KEY_IS_INVITE, submitOrderEntity.getIsInvite());
        intent.putExtra(KEY_IS_TEACHER, submitOrderEntity.getIsTeacher());
        intent.putExtra(KEY_STORENAME, submitOrderEntity.getStoreName());
        intent.putExtra(KEY_STORECODE, submitOrderEntity.getStoreCode());
        intent.putExtra(KEY_PACKAGEID, submitOrderEntity.getPackageId());
        intent.putExtra(KEY_FISSION_TYPE, submitOrderEntity.getFissionType());// 卷裂变类型
        intent.putExtra(KEY_SHARERECORDUUID, submitOrderEntity.getShareRecordUuid());// 分享轨迹

        String familyId=submitOrderEntity.getFamilyId();
        if (TextUtils.isEmpty(familyId) ||"null".equals(familyId)){
            familyId="";
        }
        intent.putExtra(KEY_FAMILYID,familyId);
        String counponCodeStr=submitOrderEntity.getCounponCode();
        if (TextUtils.isEmpty(counponCodeStr)|| "null".equals(counponCodeStr)){
            counponCodeStr="";
        }
        intent.putExtra(KEY_COUNPON, counponCodeStr);

        intent.putExtra(KEY_CARDNUM, submitOrderEntity.getCardNum());
        String selCouponCode =submitOrderEntity.getSelCouponCode();
        if (TextUtils.isEmpty(selCouponCode)||"null".equals(selCouponCode)){
            selCouponCode="";
        }
        intent.putExtra(KEY_SELCOUNPON, selCouponCode);
        intent.putExtra(KEY_WITHGROUP, submitOrderEntity.getWithGroup());
        intent.putExtra(KEY_GROUPNO, submitOrderEntity.getGroupNo());
        intent.putExtra(KEY_ORDER_TYPE, submitOrderEntity.getOrderType());
        intent.putExtra(KEY_REFERS, submitOrderEntity.getRefers());
        intent.putExtra(KEY_PRICE, submitOrderEntity.getPrice());
        // The omo entry list is passed as a Serializable extra, so its runtime list type must be
        // serializable.
        intent.putExtra(KEY_OMO_ENTITY, (Serializable) submitOrderEntity.getOmoOrderEntities());
        context.startActivity(intent);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-evaluates the delivery block on every resume. Returning from the address page
        // therefore reloads the address, using the newly chosen id if the result has stored it.
        changeAdsUi();
    }
}

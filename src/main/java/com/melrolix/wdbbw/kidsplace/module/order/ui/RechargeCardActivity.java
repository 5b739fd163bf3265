/*
 * Shows the user's stored-value cards in a swipeable carousel and, for the card in view, its
 * top-up packages, coupon state, payable total and the seckill and group-buy promotion floors,
 * then hands the chosen package to SubmitOrderActivity. Data moves along a chain of posts: the
 * card list picks a starting card, whose package list picks a package, whose price reply starts
 * the coupon calculation that fills the bottom bar. Each request runs on io, is mapped on the
 * computation scheduler, is delivered on the main thread and is disposed on destroy. Public fields
 * pass each step's results to the next step and to the pay, scan and submit actions.
 */
package com.melrolix.wdbbw.kidsplace.module.order.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.arch.lifecycle.Lifecycle;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.RelativeSizeSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.request.RequestOptions;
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
import com.melrolix.wdbbw.kidsplace.module.basic.entity.PinTuanEntity;
import com.melrolix.wdbbw.kidsplace.module.basic.entity.TemplateEntity;
import com.melrolix.wdbbw.kidsplace.module.basic.entity.WrcashEntity;
import com.melrolix.wdbbw.kidsplace.module.basic.manager.route.RouterUrlManager;
import com.melrolix.wdbbw.kidsplace.module.basic.ui.QrCodeActivity;
import com.melrolix.wdbbw.kidsplace.module.details.utils.CountDownTimerUtils;
import com.melrolix.wdbbw.kidsplace.module.details.utils.TimeUtils;
import com.melrolix.wdbbw.kidsplace.module.index.adapter.MyViewPagerAdapter;
import com.melrolix.wdbbw.kidsplace.module.order.entity.RechargeBannerEntity;
import com.melrolix.wdbbw.kidsplace.module.order.entity.RechargeDiscountEntity;
import com.melrolix.wdbbw.kidsplace.module.order.entity.RechargePriceEntity;
import com.melrolix.wdbbw.kidsplace.module.order.entity.RechargeRecylerEntity;
import com.melrolix.wdbbw.kidsplace.module.order.entity.SubmitOrderEntity;
import com.melrolix.wdbbw.kidsplace.module.order.manager.RechargeAddCardFunction;
import com.melrolix.wdbbw.kidsplace.module.order.manager.RechargeCardFunction;
import com.melrolix.wdbbw.kidsplace.module.order.manager.RechargeComboFunction;
import com.melrolix.wdbbw.kidsplace.module.order.manager.RechargePriceFunction;
import com.melrolix.wdbbw.kidsplace.module.order.manager.RechargeReduceFunction;
import com.melrolix.wdbbw.kidsplace.module.ugc.utils.CardTransformer;
import com.melrolix.wdbbw.kidsplace.module.web.WebIntentManager;
import com.melrolix.wdbbw.kidsplace.module.web.X5WebActivity;
import com.melrolix.wdbbw.kidsplace.module.zaojiao.ui.MoreListActivity;
import com.melrolix.wdbbw.kidsplace.module.zaojiao.ui.RechargCardMiaoShaVH;
import com.melrolix.wdbbw.kidsplace.module.zaojiao.ui.RechargCardPinTuan;
import com.melrolix.wdbbw.kidsplace.utils.view.CustomePorgressDialog;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

import analytics.tracker.Tracker;

import app.analytics.util.AnalyticsUtil;
import app.analytics.util.ClickUtils;
import app.analytics.util.LogUtils;
import app.analytics.util.result.ActivityResultHelper;
import app.span.SpanUtils;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Views, selections and request results all live in public fields. The inner BannerAdapter and
 * MyAdapter read and write those fields directly, so changing what a field means affects the
 * carousel, the package list and the pay button together.
 */
public class RechargeCardActivity extends AppCompatActivity{

    /***
     * 储币卡充值、会员卡充值页面
     */

    public CustomePorgressDialog porgressDialog;
    /**
     * Same object as this. It is kept so that inner classes and lambdas can pass the activity
     * wherever an Activity or Context is needed.
     */
    public Activity context;
    /**
     * Holds the cards from the card list reply. It is replaced as a whole on every load and
     * indexed by bannerPosition, so bannerPosition must stay below its size.
     */
    public List<RechargeBannerEntity> mCardList;
    /**
     * Stays empty unless the launch intent carried a non-empty familyId. It is sent with the card,
     * package, price, coupon and order requests.
     */
    public String FAMILY_ID = "";
    /**
     * Filled from the "counponCode" extra (the key is spelled that way), empty otherwise. It goes
     * out as couponCode or counponCode depending on the request, and it is never replaced by the
     * coupon the user picks.
     */
    public String COUPON_CODE = "";
    public LinearLayout bottomLayout;
    public RelativeLayout rechargeTitleLayout;
    public ImageView rechargeBack;
    public RelativeLayout rlCoinPayLayout;
    public TextView tvLongCoin, tvYueInfo, totalPriceText, reducePriceText, rechargeShopCard;
    public ViewPager rechargeViewpager;
    public RecyclerView recyclerView;
    public BannerAdapter pagerAdapter;
    public MyAdapter myAdapter;
    public LinearLayoutManager linearLayoutManager;
    /**
     * Index of the card in view. The card list reply moves it to the card matching the cardId or
     * storeCode extra and otherwise leaves its old value (0 on first load). onPageSelected then
     * updates it, and checkLeaguerStatus and the countdown reloads read it.
     */
    public int bannerPosition;
    public String fromeStoreName,fromeCardId,comboId,projectType = "";
    public String fromeStoreCode;
    /**
     * Becomes true once a card matched the incoming cardId or storeCode, and is never set back to
     * false. It only decides whether the store-mismatch dialog appears.
     */
    public boolean fromeCard;
    public LinearLayout llMiaoSha, llPinTuan,llpinTuantime;
    public TextView miaoShaMore, pinTuanMore,pinTuantime;
    public ImageView miaoShaImgMore, pinTuanImgMore;
    public CustomLoadingView loadingView;
    public TextView bottomText;
    public CoordinatorLayout coordinatorLayout;
    public NestedScrollView nestedScrollView;
    public RecyclerView rcyPinTuan, rcyMiaosha;
    public RechargCardPinTuan pinTuanAdapter;
    public RechargCardMiaoShaVH miaoShaAdapter;
    public MyViewPagerAdapter myViewMiaoShaAdapter, myViewPinTuanAdapter;
    public List<PinTuanEntity> pinTuanEntities;
    public List<View> viewMiaoShaList, viewPinTuanList;
    public TextView timeHour, timeMiao, timeMin, pintuanHour, pintuanMin, pintuanMiao;
    /**
     * Leaguer code and store code of the card whose packages were last requested.
     * getDataRecharge1103 and startSubmitOrder send these values, not the ones from the price
     * reply.
     */
    public String cardNum1013;
    public String shopId1013,page_id;
    /**
     * Filled by the price reply of the selected package in getDataRecharge1004. The pay button
     * passes them to getDataRecharge1005, and shopId also feeds the pay analytics and the card's
     * scan action.
     */
    public String uuid,shopId;
    public String price;
    public String id, type;
    public RechargeRecylerEntity e;
    /**
     * Parsers for promotion end times in the pattern yyyy-MM-dd HH:mm:ss in the default locale.
     * The seckill timer uses format and the group-buy timer uses format1.
     */
    public SimpleDateFormat format,format1;
    /**
     * Each start cancels the previous timer of its kind, so at most one timer per promotion
     * updates the countdown fields; onDestroy cancels both.
     */
    public CountDownTimerUtils countDownTimer,countDownTimer1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Reads the launch extras, binds views and click handlers, and builds the package and
        // promotion lists. It then starts the request chain with getDataRecharge1002, which is the
        // only data load made at creation, so every later section depends on that call.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recharge_card);
        ClickUtils.setTransparentStatusBar(this,true,true);

        context = this;
        mCardList = new ArrayList<>();
        pinTuanEntities = new ArrayList<>();
        // Cannot be cancelled, so the user can't dismiss it while a price request runs. Each
        // success, error and exception path of the price request dismisses it.
        porgressDialog = new CustomePorgressDialog(this, false);
        porgressDialog.setCancelable(false);
        porgressDialog.setMessage("加载中...");


        // cardId selects a card by leaguer code and storeCode selects one by store. storeName is
        // used only in the mismatch dialog, and comboId and projectType decide which package is
        // preselected.
        page_id = getIntent().getStringExtra("page_id");
        fromeStoreCode = getIntent().getStringExtra("storeCode");
        fromeStoreName = getIntent().getStringExtra("storeName");
        fromeCardId = getIntent().getStringExtra("cardId");

        comboId = getIntent().getStringExtra("comboId"); //套餐id
        projectType = getIntent().getStringExtra("projectType");
        // getStringExtra is read twice; the first read only decides whether the empty default
        // should be replaced.
        if (!TextUtils.isEmpty(getIntent().getStringExtra("familyId"))) {
            FAMILY_ID = getIntent().getStringExtra("familyId");
        }

        if (!TextUtils.isEmpty(getIntent().getStringExtra("counponCode"))) {
            COUPON_CODE = getIntent().getStringExtra("counponCode");
        }

        rechargeTitleLayout = findViewById(R.id.rechargeTitleLayout);
        // The status bar was made transparent just above, so the title bar is padded by its height
        // to keep the back button and title below it.
        rechargeTitleLayout.setPadding(0,ClickUtils.getStatusBarHeight(this),0,0);
        rechargeBack = findViewById(R.id.rechargeBack);
        rechargeViewpager = findViewById(R.id.rechargeViewpager);
        coordinatorLayout = findViewById(R.id.coordinatorLayout);
        recyclerView = findViewById(R.id.rechargeRecycler);

        loadingView = findViewById(R.id.loadingView_z);
        bottomText = findViewById(R.id.rechargeBottomText);  //加价购显示
        rlCoinPayLayout = findViewById(R.id.rlCoinPayLayout); //储币支付
        tvLongCoin = findViewById(R.id.tvLongCoin);
        tvYueInfo = findViewById(R.id.tvYueInfo);
        totalPriceText = findViewById(R.id.rechargeTotalPrice);
        reducePriceText = findViewById(R.id.rechargeReducePrice);

        rechargeShopCard = findViewById(R.id.rechargeShopCard);
        // Three gates run in order: the card in view must not be locked, and isPayClick must be
        // true (the coin pay type sets it false when coins fall short). Then addPayLogApi and
        // getDataRecharge1005 both do nothing while no package is selected.
        rechargeShopCard.setOnClickListener(v -> {
            //购买套餐逻辑
           if (!checkLeaguerStatus()){
               return;
           }
            if (!isPayClick){
                return;
            }
            addPayLogApi();
            getDataRecharge1005(uuid,shopId);
        });




        //储币兑换充值
        tvYueInfo.setOnClickListener(new View.OnClickListener() {
            // This link is shown only on a coin shortfall. It restarts this screen with empty
            // storeCode and storeName and a fixed page_id, then finishes the current one, so the
            // new screen starts without the familyId, coupon, cardId, comboId and projectType
            // extras.
            @Override
            public void onClick(View v) {
                //重新打开本页面
                Intent intent = new Intent(RechargeCardActivity.this, RechargeCardActivity.class);
                intent.putExtra("storeCode", "");
                intent.putExtra("storeName", "");
                intent.putExtra("page_id", "p_pay_wanda_bei");
                startActivity(intent);
                RechargeCardActivity.this.finish();
            }
        });

        bottomLayout = findViewById(R.id.rechargeBottom);
        rechargeBack.setOnClickListener(view -> {
            context.finish();
        });

        //列表
        myAdapter = new MyAdapter(new ArrayList<>());

        // The package adapter starts with an empty list. getDataRecharge1003 swaps in the server
        // rows through update, and setAfterYouhuiquan later edits that same list object.
        linearLayoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(myAdapter);

        LinearLayoutManager manager;
        ImageView rechargeBg, pinTuanBg;

        rechargeBg = findViewById(R.id.iv_miaosha_bg);
        pinTuanBg = findViewById(R.id.iv_pintuan_bg);

        llMiaoSha = findViewById(R.id.ll_miaosha); //秒杀
        llPinTuan = findViewById(R.id.ll_pintuan_bg); //拼团
        miaoShaMore = findViewById(R.id.tv_miaosha_more); //秒杀更多
        miaoShaImgMore = findViewById(R.id.iv_miaosha_more); //秒杀箭头更多
        pinTuanImgMore = findViewById(R.id.iv_pintuan_more);
        pinTuanMore = findViewById(R.id.tv_pintuan_more);

        pinTuantime = findViewById(R.id.tv_pintuantime);
        llpinTuantime = findViewById(R.id.ll_pintuan_zaojiao);

        GlideApp.with(this).load(R.drawable.ic_miaosha_bg).into(pinTuanBg);
        GlideApp.with(this).load(R.drawable.ic_miaosha_zaojiao_bg).into(rechargeBg);

        rcyPinTuan = findViewById(R.id.rcy_pintuan);
        rcyMiaosha = findViewById(R.id.rcy_miaosha);
        manager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        rcyPinTuan.setLayoutManager(manager);
        // Both promotion adapters are built on the same pinTuanEntities list object. loadPinTuan
        // clears and refills that list in place, so calling notifyDataSetChanged on each adapter
        // is enough to show new data.
        pinTuanAdapter = new RechargCardPinTuan(pinTuanEntities, this);
        rcyPinTuan.setAdapter(pinTuanAdapter);
        rcyMiaosha.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        miaoShaAdapter = new RechargCardMiaoShaVH(pinTuanEntities, this);
        rcyMiaosha.setAdapter(miaoShaAdapter);

        timeHour = findViewById(R.id.tv_timehour_new);
        timeMin = findViewById(R.id.tv_time_minter_new);
        timeMiao = findViewById(R.id.tv_time_miao_new);
        pintuanHour = findViewById(R.id.tv_timehour);
        pintuanMin = findViewById(R.id.tv_time_minter);
        pintuanMiao = findViewById(R.id.tv_time_miao);

        format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        format1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());

        //获取页面数据
        getDataRecharge1002();

        // selEntity stays null until a package is chosen, so taps before the package list loads do
        // nothing. The first argument tells MoreListActivity which list to open: 0 here and 1 for
        // the seckill link below.
        pinTuanMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selEntity!=null) {
                    //火爆拼团
                    MoreListActivity.invoke(context, 0,selEntity.getStoreCode(),shopName);
                }
            }
        });

        miaoShaMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selEntity!=null) {
                    //限时秒杀
                    MoreListActivity.invoke(context, 1,selEntity.getStoreCode(),shopName);
                }
            }
        });
    }

    /**
     * 获取 储币卡充值、会员卡充值 页面信息
     */


    private void getDataRecharge1002() {
        // Posts recharge1002 with familyId, couponCode and the latitude and longitude last saved
        // in shared preferences. RechargeCardFunction maps the reply into the card list, and the
        // subscriber then picks the starting card, builds the carousel and starts that card's
        // promotion and package loads.
        loadingView.showLoading();
        String lat = App.getSharePreference().getString("SP_Latitude");
        String lng = App.getSharePreference().getString("SP_Longitude");

        Map<String, Object> params = new HashMap<>();
        params.put("familyId", FAMILY_ID);
        params.put("longitude",lng);
        params.put("latitude",lat);
        params.put("couponCode",COUPON_CODE);

        try {

            URLEntity urlEntity = URLManager.getURL("recharge1002", params);
            Log.i("recharge", "url===" + urlEntity.url + "---" + urlEntity.jsonParams);
            App.getAsyncHttpClient().rxPost(urlEntity.url, urlEntity.jsonParams)
                    .subscribeOn(Schedulers.io())
                    .observeOn(Schedulers.computation())
                    .map(new RechargeCardFunction())
                    .observeOn(AndroidSchedulers.mainThread())
                    .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                    .subscribe(cards -> {
                        // Picks the starting card. With a cardId extra, the card whose leaguer
                        // code equals it wins; otherwise, with a storeCode extra, the card from
                        // that store wins. The loop doesn't stop at a match, so the last match
                        // wins. Example: store codes A, B, B with storeCode B give bannerPosition
                        // 2.
                        mCardList = cards;
                        //乐园主页进入或者他人赠卡进入
                        for (int i = 0; i < mCardList.size(); i++) {
                            //他人赠卡默认选中
                            if(!TextUtils.isEmpty(fromeCardId)){
                                if(fromeCardId.equals(mCardList.get(i).getLeaguerCode())){
                                    bannerPosition = i;
                                    fromeCard = true;
                                }
                            }else{
                                if ( mCardList.get(i) != null) {
                                    if (!TextUtils.isEmpty(fromeStoreCode) && fromeStoreCode.equals(mCardList.get(i).getStoreCode())) {
                                        bannerPosition = i;
                                        fromeCard = true;
                                    }
                                }
                            }
                        }

                        // The user came from a store (storeCode given) but holds no card for it.
                        // The dialog names the store, and the cards are still shown from
                        // bannerPosition. Without a storeName no dialog appears.
                        if (!TextUtils.isEmpty(fromeStoreCode) && fromeCard == false) {
                            if (!TextUtils.isEmpty(fromeStoreName)){
                                CustomDialogManager.show(context, CustomDialogManager.TIPS, "", SpanUtils.buildNoticeText(fromeStoreName), "","","好的", new CustomDialogManager.DialogListener() {
                                    @Override
                                    public void ok() {
                                        //从门店进入，但是不是当前门店卡
                                    }

                                    @Override
                                    public void cancel() {

                                    }
                                });
                            }
                        }

                        // The carousel is built before the empty check, so an empty result still
                        // gets an adapter with zero pages.
                        initFirstBanner();
                        if (mCardList != null && mCardList.size() > 0) {
                            bottomLayout.setVisibility(View.VISIBLE);
                            // Shows the starting card's long coin balance; the listener added in
                            // initFirstBanner updates it on page changes. setAfterYouhuiquan
                            // parses this text with Double.parseDouble, so it must stay a plain
                            // number.
                            tvLongCoin.setText(mCardList.get(bannerPosition).getLongCoin() + "");
                            // Cards whose leaguer code is "1" get no promotion floors.
                            // onPageSelected repeats the same rule, so change both together. The
                            // package load below covers only the starting card, and later cards
                            // load through onPageSelected.
                            if (!mCardList.get(bannerPosition).getLeaguerCode().equals("1")) {
                                loadPinTuan(mCardList.get(bannerPosition).getStoreCode(), mCardList.get(bannerPosition).getStoreName());
                                llPinTuan.setVisibility(View.VISIBLE);
                                llMiaoSha.setVisibility(View.VISIBLE);
                            } else {
                                llMiaoSha.setVisibility(View.GONE);
                                llPinTuan.setVisibility(View.GONE);
                            }
                            //获取当前卡的套餐列表
                            getDataRecharge1003(mCardList.get(bannerPosition));
                        } else {
                            // With no cards, the dialog's confirm button routes to the e-card H5
                            // page, and the list area shows the no-card image.
                            CustomDialogManager.show(context, CustomDialogManager.TIPS, "", "你尚未申领/绑定储币卡，请联系门店收银台工作人员办理", "", "新开电子卡","我知道了", new CustomDialogManager.DialogListener() {
                                @Override
                                public void ok() {
                                    new RouterUrlManager(context).pushJump(URLManager.URL_H5_DZK);
                                }

                                @Override
                                public void cancel() {
                                }
                            });
                            bottomLayout.setVisibility(View.GONE);
                            loadingView.showImage(R.drawable.dm_no_memebercard);
                        }
                    }, error -> {
                        // Any failure of the request or of the mapping hides the bottom bar, shows
                        // the no-card image and toasts the error text.
                        LogUtils.logDebug(error.getMessage());
                        bottomLayout.setVisibility(View.GONE);
                        loadingView.showImage(R.drawable.dm_no_memebercard);
                        CustomToastManager.showCenterOnlyTextToast(context, error.getMessage());
                    });

        } catch (Exception e) {
            // Catches failures while building the URL or subscribing. The loading view switches to
            // the no-card image, but no toast is shown.
            e.printStackTrace();
            loadingView.showImage(R.drawable.dm_no_memebercard);
        }
    }

    /**
     * Store name of the card whose packages were last requested. It feeds the order, the confirm
     * analytics and both More links.
     */
    public String shopName;
    public boolean isPayClick = true;  //储币是否足够，可点击支付
    /**
     * selCounponCode is the coupon currently applied: the first one offered, or the one chosen in
     * the picker. selCodeStr is the JSON array text of every offered code, and it is appended to
     * the package details link.
     */
    public String selCounponCode,selCodeStr;// 选择优惠券

    /**
     * Requests the package list (recharge1016) for one card, builds the rows the adapter shows,
     * picks a package and requests its price; a null card does nothing. The card's leaguer and
     * store codes are saved to cardNum1013 and shopId1013 before the request is sent, so later
     * steps use them even if it fails.
     */
    private void getDataRecharge1003(RechargeBannerEntity entity) {
        if (entity!=null) {
            loadingView.showLoading();
            Map<String, Object> params = new HashMap<>();
            params.put("cardNum",entity.getLeaguerCode());
            params.put("shopId",entity.getStoreCode());
            shopName = entity.getStoreName();
            params.put("counponCode",COUPON_CODE);
            params.put("familyId",FAMILY_ID);

            cardNum1013 = entity.getLeaguerCode();
            shopId1013 = entity.getStoreCode();
            try {
                //获取套餐列表信息
                URLEntity url = URLManager.getURL("recharge1016", params);
                Log.i("recharge","recharge1012参数=="+url.jsonParams);
                App.getAsyncHttpClient().rxPost(url.url, url.jsonParams)
                        .subscribeOn(Schedulers.io())
                        .observeOn(Schedulers.computation())
                        .map(new RechargeComboFunction(entity.getStoreCode(), entity.getStoreName()))
                        .observeOn(AndroidSchedulers.mainThread())
                        .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                        .subscribe(list -> {
                            Log.i("rechargeList", "listSize==" + String.valueOf(list));
                            // When the first package row carries a slogan list, a synthetic row of
                            // group type 5 holding the same list is inserted in front. The adapter
                            // draws that row as the add-on purchase banner. The insert shifts
                            // every server row down by one, which the fallback indexes below
                            // account for.
                            if (list != null && list.size() > 0) {
                                List<RechargeRecylerEntity.HdSlogan> hdList = list.get(0).getHdSloganList();
                                if (hdList!=null && hdList.size()>0){
                                    RechargeRecylerEntity hdEntity = new RechargeRecylerEntity();
                                    hdEntity.setName("加价购");
                                    hdEntity.setGroupType(5);
                                    hdEntity.setHdSloganList(hdList);
                                    list.add(0,hdEntity);

                                    myAdapter.update(list);
                                }

                                // setReduceData and setReduceNoneData write into the last coupon
                                // row (group type 2), so one is appended when the server list
                                // doesn't already end with one. Its store code is what the
                                // coupon picker later receives.
                                if (list.get(list.size()-1).getGroupType()!=2){
                                    RechargeRecylerEntity entityNone = new RechargeRecylerEntity();
                                    entityNone.setGroupType(2);
                                    entityNone.setStoreCode(entity.getStoreCode());
                                    entityNone.setName("无可用优惠券");
                                    list.add(entityNone);
                                }

                                // The bottom bar is shown for any non-empty list. Its texts stay
                                // as they were until the price or coupon reply for the chosen
                                // package arrives.
                                bottomLayout.setVisibility(View.VISIBLE);

                                //点击带参数的套餐
                                if ("401".equals(projectType) || "201".equals(projectType)){
                                    // A projectType of 401 or 201 preselects the first package
                                    // with that project type. The loop clears the selected flag on
                                    // each row up to the match, then marks the match, scrolls to
                                    // it, requests its price and returns. The return skips the
                                    // hideLoading call below; the price request hides the loading
                                    // view instead.
                                    for (int i = 0; i < list.size(); i++) {
                                        Log.e("rechargeSel","for走了几次");
                                        RechargeRecylerEntity recy = list.get(i);
                                        list.get(i).setSelected(false);
                                        if (projectType.equals(recy.getProjectType())) {
                                            //点中套餐
                                            recy.setSelected(true);
                                            myAdapter.update(list);
                                            myAdapter.setSelection(i);
                                            getDataRecharge1004(recy);
                                            // selEntity is assigned after the price request starts
                                            // but before its reply arrives. The reply is delivered
                                            // on the main thread, which is busy in this callback
                                            // until it returns, and getDataRecharge1007 reads
                                            // selEntity only from that reply.
                                            selEntity = list.get(i);
                                            return;
                                        }

                                    }
                                    //可能没找到点中套餐 则设置第一个
                                    if (list!=null && list.size()>0) {
                                        // No package matched, so the code falls back to a fixed
                                        // row. If row 0 has a slogan list (the banner inserted
                                        // above), row 2 is taken, otherwise row 1; both cases land
                                        // on the server's second row. Example: [T, P, …] with
                                        // slogans on T becomes [banner, T, P, …], and row 2 is P.
                                        // A list too short for the index gets no selection.
                                        List<RechargeRecylerEntity.HdSlogan> hdList2 = list.get(0).getHdSloganList();
                                        if (hdList2!=null && hdList2.size()>0){
                                            if (list.size() > 2) {
                                                myAdapter.update(list);
                                                getDataRecharge1004(list.get(2));
                                                selEntity = list.get(2);
                                            }
                                        }else{
                                            if (list.size() > 1) {
                                                myAdapter.update(list);
                                                getDataRecharge1004(list.get(1));
                                                selEntity = list.get(1);
                                            }
                                        }
                                    }
                                }else {
                                    // A comboId extra marks the package with that id. The loop
                                    // keeps going after a match and clears the flags on later
                                    // rows. With duplicate ids, the last match ends up selected
                                    // and a price request goes out for each match.
                                    if (!TextUtils.isEmpty(comboId)) {
                                        //台账记录点击时的选中
                                        boolean isAccount=false;
                                        //选中列表某个目标套餐 重新获取
                                        for (int i = 0; i < list.size(); i++) {
                                            RechargeRecylerEntity recy = list.get(i);
                                            list.get(i).setSelected(false);
                                            if (comboId.equals(recy.getId())) {
                                                recy.setSelected(true);
                                                myAdapter.update(list);
                                                myAdapter.setSelection(i);
                                                isAccount = true;
                                                getDataRecharge1004(recy); //获取实际价格
                                                selEntity = list.get(i);
                                            }
                                        }
                                        // No row had the comboId, so the same fixed fallback
                                        // applies: row 2 when the banner row exists, otherwise row
                                        // 1.
                                        if(isAccount == false){
                                            //恢复 选中带有加价购提示的第二个套餐
                                            if (list!=null && list.size()>0){
                                                List<RechargeRecylerEntity.HdSlogan> hdList2 = list.get(0).getHdSloganList();
                                                if (hdList2!=null && hdList2.size()>0){
                                                    if (list.size() > 2) {
                                                        myAdapter.update(list);
                                                        getDataRecharge1004(list.get(2));
                                                        selEntity = list.get(2);
                                                    }
                                                }else{
                                                    if (list.size() > 1) {
                                                        myAdapter.update(list);
                                                        getDataRecharge1004(list.get(1));
                                                        selEntity = list.get(1);
                                                    }
                                                }
                                            }
                                        }
                                    } else {
                                        // Without projectType or comboId extras, the fixed
                                        // fallback always picks the server's second package row.
                                        if (list!=null && list.size()>0) {
                                            List<RechargeRecylerEntity.HdSlogan> hdList2 = list.get(0).getHdSloganList();
                                            if (hdList2!=null && hdList2.size()>0){
                                                if (list.size() > 2) {
                                                    myAdapter.update(list);
                                                    getDataRecharge1004(list.get(2));
                                                    selEntity = list.get(2);
                                                }
                                            }else{
                                                if (list.size() > 1) {
                                                    myAdapter.update(list);
                                                    getDataRecharge1004(list.get(1));
                                                    selEntity = list.get(1);
                                                }
                                            }
                                        }
                                    }
                                }

                                loadingView.hideLoading();
                            } else {
                                // For an empty or null list, the bottom bar is hidden and the list
                                // is handed to the adapter unchanged.
                                loadingView.hideLoading();
                                bottomLayout.setVisibility(View.GONE);
                                myAdapter.update(list);
                            }
                            Log.e("rechargeSel","selIndex=="+list.indexOf(selEntity));
                        }, error -> {
                            loadingView.hideLoading();
                            CustomToastManager.showCenterOnlyTextToast(context, error.getMessage());
                        });

            } catch (Exception e) {
                loadingView.hideLoading();
                CustomToastManager.showCenterOnlyTextToast(context, "获取套餐列表失败:" + e.getMessage());
                e.printStackTrace();
            }
        }
    }

    /**
     * The package that the pay action, the order, the More links and the coupon calculation act
     * on. It is set by getDataRecharge1003's preselection and by tapping a package row.
     * getDataRecharge1005 and the More links check it for null; startSubmitOrder and
     * getDataRecharge1007 are reached only after it is set.
     */
    public RechargeRecylerEntity selEntity=null;

    /**
     * 套餐价格接口
     * @param selection
     */
    private void getDataRecharge1004(RechargeRecylerEntity selection) {

        // Fetches the price and coupons of one package. It first fires getDataRecharge1103 for the
        // same package, which checks null itself. The reply stores uuid and shopId for payment. It
        // then either hands the first coupon to getDataRecharge1007 for the final amount or, when
        // there are no coupons, shows the list price directly.
        getDataRecharge1103(selection);
        if (selection!=null) {
            try {
                // The hint shows only when it is present and is not the literal text "null".
                if (!TextUtils.isEmpty(selection.getYqtishi()) && !selection.getYqtishi().equals("null")){
                    bottomText.setText(selection.getYqtishi());
                    bottomText.setVisibility(View.VISIBLE);
                }
                //获取套餐价格
                porgressDialog.show();
                Map<String, Object> params = new HashMap<>();
                // The request always prices one unit. The coupon sent is the launch coupon, not
                // selCounponCode.
                params.put("qty","1");
                params.put("shopId",selection.getStoreCode());
                params.put("familyId",FAMILY_ID);
                params.put("packageId",selection.getId());
                params.put("couponCode",COUPON_CODE);

                // getType() must not be null here: a null type throws, and the catch turns that
                // into a price-failure toast. Any type other than "mixed" is sent as DEPOSIT;
                // getDataRecharge1007 and getDataRecharge1103 use the same mapping.
                if(selection.getType().equals("mixed")){
                    params.put("orderType", "MIXED_BUSINESS");
                }else{
                    params.put("orderType", "DEPOSIT");
                }

                URLEntity url = URLManager.getURL("recharge1004", params);
                App.getAsyncHttpClient().rxPost(url.url, url.jsonParams)
                        .subscribeOn(Schedulers.io())
                        .observeOn(Schedulers.computation())
                        .map(new RechargePriceFunction())
                        .observeOn(AndroidSchedulers.mainThread())
                        .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                        .subscribe(entity1 -> {
                            // With coupons, the total comes from getDataRecharge1007 rather than
                            // from this reply's price, so the bottom bar changes only after that
                            // second request returns.
                            List<RechargePriceEntity.CouponsBean> reduceList = entity1.getCoupons();
                            if (reduceList!=null && reduceList.size()>0) {
                                uuid = entity1.getUuid();
                                shopId = entity1.getShopId();
                                selCounponCode =  reduceList.get(0).getCode();
                                getDataRecharge1007(reduceList.get(0).getCode(), entity1.getShopId()); //如果有优惠券 调金额接口

                                // getReduceEntity returns a new, detached entity when the
                                // second-to-last row is not a coupon row; in that case this code
                                // is stored on no row.
                                if (myAdapter.getReduceEntity()!=null && reduceList.get(0)!=null){
                                    myAdapter.getReduceEntity().setCode(reduceList.get(0).getCode());
                                }

                                //设置第一条优惠券数据，且把code集合储存
                                JSONArray jsonArray = new JSONArray();
                                // Every offered code goes into one JSON array string; for example,
                                // codes C1 and C2 give ["C1","C2"]. The coupon row keeps this
                                // string as its code list, and the picker receives it as
                                // codeArray.
                                for (RechargePriceEntity.CouponsBean b : reduceList) {
                                    jsonArray.put(b.getCode());
                                }
                                // isCoupon from the reply becomes the coupon row's click flag, and
                                // onBindViewHolder disables the row when that flag is true.
                                selCodeStr = jsonArray.toString();
                                //设置优惠券
                                myAdapter.setReduceData(reduceList.get(0).getName(), jsonArray.toString(),entity1.isCoupon());

                            } else {
                                // Without coupons, the reply's own price is shown and the saving
                                // label is hidden. The coupon row gets the no-coupon text and an
                                // empty code list, so tapping it does nothing.
                                uuid = entity1.getUuid();
                                shopId = entity1.getShopId();
                                totalPriceText.setText(entity1.getPrice());
                                reducePriceText.setVisibility(View.INVISIBLE);
                                myAdapter.setReduceNoneData("无可用优惠券");
                            }
                            porgressDialog.dismiss();
                            loadingView.hideLoading();
                        }, error -> {
                            porgressDialog.dismiss();
                            loadingView.hideLoading();
                            CustomToastManager.showCenterOnlyTextToast(context, "获取套餐价格失败_"+error.getMessage());
                        });
            } catch (Exception e) {
                porgressDialog.dismiss();
                loadingView.hideLoading();
                CustomToastManager.showCenterOnlyTextToast(context, "获取套餐价格失败_"+e.getMessage());
                e.printStackTrace();
            }
        }
    }

    /**
     * 购买套餐
     */

    private void getDataRecharge1005(String uuid,String storeId) {

        // Routes the pay tap to startSubmitOrder with a delivery choice, and returns early when no
        // package or package type is set. Only "mixed" packages with teaching aids "Y" look at
        // isInvite: empty or "null" submits with no choice, "YN" asks the user, and "Y" or "N"
        // passes through unchanged. Any other isInvite value submits nothing. All other packages
        // submit with an empty choice.
        if (selEntity!=null && !TextUtils.isEmpty(selEntity.getType())){
            AnalyticsUtil.logPackageConfirm(selEntity.getType(),selEntity.getName(),selEntity.getPrice(),storeId,shopName,"");
        }else {
            return;
        }

        if ("mixed".equals(selEntity.getType())){
            if ("Y".equals(selEntity.getIsTeachingAids())){
                if (TextUtils.isEmpty(selEntity.getIsInvite()) || "null".equals(selEntity.getIsInvite())){
                    //isInvite  Y门店取 N邮寄
                    startSubmitOrder("");
                    return;
                }

                if ("YN".equals(selEntity.getIsInvite())){
                    /***
                     *   显示两个按钮 ：邮寄、门店自取
                     */
                    OmoChooseDialog.Builder builder = new OmoChooseDialog.Builder(RechargeCardActivity.this);
                    // The dialog's two buttons submit directly: store pickup sends "Y" and mail
                    // sends "N".
                    builder.setInfo("此套餐中包含课程教具，请选择配送方式");

                    if ("Y".equals(selEntity.getIsInvite())){
                        builder.setButtonCannelVisible(View.VISIBLE);
                    }else if ("N".equals(selEntity.getIsInvite())){
                        builder.setButtonCannelVisible(View.GONE);
                    }

                    builder.setButtonCancel("门店自取", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            startSubmitOrder("Y");
                        }
                    });
                    builder.setButtonConfirm("邮寄", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            startSubmitOrder("N");
                        }
                    });
                    builder.create().show();

                    return;
                }

                if ("Y".equals(selEntity.getIsInvite())) {
                    //门店自取
                    startSubmitOrder("Y");
                }else if ("N".equals(selEntity.getIsInvite())) {
                    //邮寄
                    startSubmitOrder("N");
                }

            }else if (TextUtils.isEmpty(selEntity.getIsTeachingAids())|| "null".equals(selEntity.getIsTeachingAids())){
                //没有教具直接提交
                startSubmitOrder("");
            }else {
                startSubmitOrder("");
            }

        }else {
            //普通类型直接提交
            startSubmitOrder("");
        }
    }

    public String orderState="";
    private void getDataRecharge1005real(){
        porgressDialog.show();

        try {
            Map<String, Object> params = new HashMap<>();
            params.put("uuid",uuid);
            params.put("shopId",shopId);
            params.put("familyId",FAMILY_ID);

            if(selEntity.getType().equals("mixed")){
                params.put("orderType", "MIXED_BUSINESS");
            }else{
                params.put("orderType", "DEPOSIT");
            }

            URLEntity url = URLManager.getURL("recharge1005", params);
            App.getAsyncHttpClient().rxPost(url.url, url.jsonParams)
                    .subscribeOn(Schedulers.io())
                    .observeOn(Schedulers.computation())
                    .map(new Function<String, String>() {
                        @Override
                        public String apply(String response) throws Exception {
                            ResponseEntity entity = ResponseManager.parseResponse(response);
                            if (entity.isSuccess()) {
                                JSONObject object = entity.getDataJO();
                                String url = object.optString("jump_url");
                                Log.i("recharge","支付跳转url=="+url);
                                 Log.i("recharge乐园卡充值","支付跳转url=="+object);
                                orderState = object.optString("orderState");

                                return url;
                            } else {
                                throw new Exception(entity.getMessage());
                            }
                        }
                    })
                    .observeOn(AndroidSchedulers.mainThread())
                    .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                    .subscribe(jumpUrl -> {
                        if (!TextUtils.isEmpty(jumpUrl)) {
                            porgressDialog.dismiss();

                            Intent intent = new Intent(context, X5WebActivity.class);
                            intent.putExtra("entranceURL", jumpUrl);
                            //支付页返回后刷新页面
                            new ActivityResultHelper(context).startForResult(intent, (resultCode, result) -> getDataRecharge1002());
                        } else {
                            CustomToastManager.showCenterOnlyTextToast(context, "返回支付地址为空");
                            porgressDialog.dismiss();
                        }
                    }, error -> {
                        porgressDialog.dismiss();
                        CustomToastManager.showCenterOnlyTextToast(context, ""+error.getMessage());
                    });

        } catch (Exception e) {
            CustomToastManager.showCenterOnlyTextToast(context, "获取支付地址失败—" + e.getMessage());
            porgressDialog.dismiss();
            e.printStackTrace();
        }
    }

    /**
     * 获取优惠券计算结果
     */

    private void getDataRecharge1007(String code,String shopId) {
        // Asks for the discount of one coupon code on the given store, using the selected
        // package's order type, and passes the parsed RechargeDiscountEntity to
        // setAfterYouhuiquan. Errors in the reply show a toast. Errors while building the request
        // are only printed.
        try {
            Map<String, Object> params = new HashMap<>();
            com.alibaba.fastjson.JSONArray array = new com.alibaba.fastjson.JSONArray();
            array.add(code);
            params.put("codes",array);
            params.put("shopId",shopId);
            params.put("familyId",FAMILY_ID);

            // selEntity must already be set here. This method is reached only from the price
            // reply, after the caller has assigned it.
            if(selEntity.getType().equals("mixed")){
                params.put("orderType", "MIXED_BUSINESS");
            }else{
                params.put("orderType", "DEPOSIT");
            }

            URLEntity url = URLManager.getURL("recharge1007", params);
            App.getAsyncHttpClient().rxPost(url.url, url.jsonParams)
                    .subscribeOn(Schedulers.io())
                    .observeOn(Schedulers.computation())
                    .map(new RechargeReduceFunction())
                    .observeOn(AndroidSchedulers.mainThread())
                    .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                    .subscribe(entity -> {
                       setAfterYouhuiquan(entity);
                    }, error -> {
                        CustomToastManager.showCenterOnlyTextToast(context, "获取支付地址失败333—" + error.getMessage());
                    });

        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    //优惠券计算结果返回赋值
    private void setAfterYouhuiquan(RechargeDiscountEntity entity) {
        // Applies a discount result, from getDataRecharge1007 or from the coupon picker, to the
        // gift rows, the bottom total, the saving label and the pay button. A null result changes
        // nothing.
        if(entity!=null){

            //使用优惠券返回（赠送展示更新）
            if (entity.getGifts()!=null && entity.getGifts().size()>0){
                // Old gift rows (group type 4) are removed from the adapter's list in place. i
                // steps back after each removal so the following row isn't skipped. A copy then
                // gets one new gift row per gift. Example: [title, package, coupon, gift, gift]
                // with three gifts returned becomes three base rows plus three gift rows. When no
                // gifts come back, existing gift rows stay.
                List<RechargeRecylerEntity> list = new ArrayList<>();
                for (int i = 0; i < myAdapter.getList().size(); i++) {
                    if (myAdapter.getList().get(i).getGroupType()==4){
                        myAdapter.getList().remove(i);
                        i--;
                    }
                }

                list.addAll(myAdapter.getList());
                for (int i = 0; i < entity.getGifts().size(); i++) {
                    RechargeRecylerEntity gift = new RechargeRecylerEntity();
                    gift.setGroupType(4);
                    gift.setGift(entity.getGifts().get(i).getName());
                    list.add(gift);
                }

                myAdapter.update(list);
            }

            //长期币支付
            if (!TextUtils.isEmpty(entity.getPayType()) && entity.getPayType().equals("BbwCoin")){
                // The coin pay type switches the bar to coins: the total carries the coin unit,
                // the saving label shows the coins-only note and the button becomes the exchange
                // action.
                rlCoinPayLayout.setVisibility(View.VISIBLE);
                totalPriceText.setText(entity.getRemainAmount()+"币");
                reducePriceText.setText("仅限长期币");
                rechargeShopCard.setText("去兑换");

                // Paying is allowed only when the amount is strictly below the long coin balance
                // read back from tvLongCoin. Example: amount 80 with balance 100 enables paying;
                // 100 with 100 disables it and shows tvYueInfo. Both texts must parse as numbers.
                if(Double.parseDouble(entity.getRemainAmount()) < Double.parseDouble(tvLongCoin.getText().toString().trim())){
                    //可以点击
                    isPayClick = true;
                    rechargeShopCard.setBackgroundResource(R.drawable.btn_xbanyuan_bu);
                    tvYueInfo.setVisibility(View.GONE);
                }else{
                    //不可点击
                    isPayClick = false;
                    rechargeShopCard.setBackgroundResource(R.drawable.btn_xbanyuan_bu_two);
                    tvYueInfo.setVisibility(View.VISIBLE);
                }

            }else {
                // Any other pay type restores the money layout and sets isPayClick back to true,
                // undoing an earlier coin shortfall.
                rlCoinPayLayout.setVisibility(View.GONE);
                isPayClick = true;
                rechargeShopCard.setBackgroundResource(R.drawable.btn_xbanyuan_bu);
                totalPriceText.setText(entity.getRemainAmount());
                reducePriceText.setText("已优惠" + entity.getCouponAmt() + "元");
                rechargeShopCard.setText("确认支付");
            }

            // The saving label is visible only when couponAmt parses to a number above zero;
            // empty, zero, negative or unparsable values hide it. This check runs after both
            // branches, so it also decides visibility in coin mode.
            if (TextUtils.isEmpty(entity.getCouponAmt()))
                reducePriceText.setVisibility(View.INVISIBLE);
            else {
                try {
                    float priceFloat = Float.parseFloat(entity.getCouponAmt());
                    if (priceFloat > 0)
                        reducePriceText.setVisibility(View.VISIBLE);
                    else
                        reducePriceText.setVisibility(View.INVISIBLE);
                } catch (Exception e) {
                    reducePriceText.setVisibility(View.INVISIBLE);
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 储币卡套餐相关信息，结果只记日志
     * @param entity
     */
    private void getDataRecharge1103(RechargeRecylerEntity entity) {
        // Sends the card and store saved by the last package list request, together with the
        // package's order type; a null package sends nothing.
        if (entity!=null) {
            try {
                Map<String, Object> params = new HashMap<>();
                params.put("cardNum",cardNum1013);
                params.put("shopId",shopId1013);

                if(entity.getType().equals("mixed")){
                    params.put("orderType", "MIXED_BUSINESS");
                }else{
                    params.put("orderType", "DEPOSIT");
                }

                URLEntity url = URLManager.getURL("recharge1103", params);
                App.getAsyncHttpClient().rxPost(url.url, url.jsonParams)
                        .subscribeOn(Schedulers.io())
                        .observeOn(Schedulers.computation())
                        .map(new RechargeAddCardFunction())
                        .observeOn(AndroidSchedulers.mainThread())
                        .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                        .subscribe(s -> {
                            Log.e("recharge","recharge1013==" + s);
                        }, error -> {
                            Log.e("recharge","recharge1013error==" + error.getMessage());
                        });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 提交套餐订单
     * @param isInvite
     */
    private void startSubmitOrder(String isInvite) {
        // Copies the selected package, the store, the card, the family, the launch coupon and the
        // applied coupon into a SubmitOrderEntity and opens SubmitOrderActivity with it. selEntity
        // must be non-null, and getDataRecharge1005 returns before reaching here otherwise. The
        // group-buy fields are always empty from this screen.
        SubmitOrderEntity orderEntity = new SubmitOrderEntity();
        orderEntity.setTitle(selEntity.getName());
        orderEntity.setIsInvite(isInvite);
        orderEntity.setIsTeacher(selEntity.getIsTeachingAids());
        orderEntity.setStoreName(shopName);
        orderEntity.setStoreCode(selEntity.getStoreCode());
        orderEntity.setPackageId(selEntity.getId());
        orderEntity.setFamilyId(FAMILY_ID);
        orderEntity.setCounponCode(COUPON_CODE);
        orderEntity.setCardNum(cardNum1013);
        orderEntity.setSelCouponCode(selCounponCode);
        orderEntity.setWithGroup("");
        orderEntity.setGroupNo("");
        orderEntity.setOmoOrderEntities(selEntity.getOmoOrderEntityList());
        orderEntity.setOrderType(selEntity.getType());
        SubmitOrderActivity.invoke(this, orderEntity);
    }

    /**
     * Returns false and shows the locked-card dialog only when the card in view has status "1". A
     * missing status, a null card or any exception (an empty card list makes get throw) counts as
     * allowed and returns true. Package taps, the pay button and the scan action all call this
     * first.
     */
    private boolean checkLeaguerStatus(){
        try {
            RechargeBannerEntity bannerEntity = mCardList.get(bannerPosition);
            if (bannerEntity!=null){
                if (!TextUtils.isEmpty(bannerEntity.getLeagalStatus())){
                    if ("1".equals(bannerEntity.getLeagalStatus())){
                        //不是正常的会员卡状态，提示，不可点击。
                        CustomDialogManager.show(context, CustomDialogManager.TIPS, "", "该卡已锁定，如有问题请联系门店工作人员解决～","","","我知道了", new CustomDialogManager.DialogListener() {
                            @Override
                            public void ok() {
                            }

                            @Override
                            public void cancel() {
                            }
                        });
                        return false;
                    }
                }
            }

        }catch (Exception e){
            e.printStackTrace();
        }
        return true;
    }

    /**
     * Loads the seckill and group-buy floors for a store, then shows, hides and times them. The
     * mapper parses the whole reply into one PinTuanEntity with Gson and makes it the only element
     * of pinTuanEntities, the list both promotion adapters show. It runs on every card change and
     * again whenever a countdown ends.
     */
    private void loadPinTuan(String storeId,String storeName) {

        try {
            Map<String, Object> map = new HashMap<>();
            map.put("storeIdEq", storeId);
            map.put("storeName", storeName);
            map.put("placeType", "1");

            URLEntity urlEntity = URLManager.getURL("activitygroupfloor1001", map);
            LogUtils.logDebugTag(TAG, "加载火爆拼团：" + urlEntity.url + "  参数：" + urlEntity.jsonParams);

            App.getAsyncHttpClient().rxPost(urlEntity.url, urlEntity.jsonParams)
                    .subscribeOn(Schedulers.io())
                    .observeOn(Schedulers.computation())
                    .map(new Function<String, List<PinTuanEntity>>() {
                        @Override
                        public List<PinTuanEntity> apply(String s) throws Exception {
                            LogUtils.logDebugTag(TAG, "加载火爆拼团：" + s);
                            PinTuanEntity entity = new Gson().fromJson(s, PinTuanEntity.class);
                            pinTuanEntities.clear();

                            pinTuanEntities.add(entity);


                            return pinTuanEntities;
                        }
                    })
                    .observeOn(AndroidSchedulers.mainThread())
                    .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                    .subscribe(new Consumer<List<PinTuanEntity>>() {
                        @Override
                        public void accept(List<PinTuanEntity> entities) throws Exception {
                            TemplateEntity templateEntity = new TemplateEntity();
                            templateEntity.setPinTuanEntityList(entities);

                            String showtime2 = "";
                            boolean openIng = false;

                            // entities is the list the mapper just filled with exactly one
                            // element, so the loop body runs once and every check reads element 0.
                            for (int i = 0; i < entities.size(); i++) {
                                //秒杀
                                if (entities.get(0).getData() != null && entities.get(0).getData().getSecKillPlan() != null && entities.get(0).getData().getSecKillPlan().getGoodList() != null && entities.get(0).getData().getSecKillPlan().getGoodList().size() > 0) {
                                    llMiaoSha.setVisibility(View.VISIBLE);
                                    miaoShaAdapter.notifyDataSetChanged();
                                } else {
                                    llMiaoSha.setVisibility(View.GONE);
                                    miaoShaAdapter.notifyDataSetChanged();
                                }

                                //拼团
                                if ( entities.get(0).getData() != null && entities.get(0).getData().getActivityPlan() != null && entities.get(0).getData().getActivityPlan().getGoodList()!=null && entities.get(0).getData().getActivityPlan().getGoodList().size() > 0) {

                                    // The begin time plus "开始" is written first. When the plan
                                    // hasn't opened, the code below replaces it with showTime.
                                    pinTuantime.setText(entities.get(i).getData().getActivityPlan().getBeginTime()+"开始");
                                    openIng = entities.get(0).getData().getActivityPlan().isOpenIng();
                                    showtime2 = entities.get(0).getData().getActivityPlan().getShowTime();

                                    llPinTuan.setVisibility(View.VISIBLE);
                                    pinTuanAdapter.notifyDataSetChanged();
                                } else {
                                    llPinTuan.setVisibility(View.GONE);
                                    pinTuanAdapter.notifyDataSetChanged();
                                }
                                //秒杀倒计时
                                if (entities.get(0).getData() != null && entities.get(0).getData().getSecKillPlan() != null) {
                                    // The seckill countdown starts whenever both plan times exist,
                                    // whether or not the seckill floor is visible.
                                    String planBeginTime = entities.get(0).getData().getSecKillPlan().getPlanBeginTime();
                                    String planEndTime = entities.get(0).getData().getSecKillPlan().getPlanEndTime();
                                    if (planBeginTime != null && planEndTime != null) {
                                        startCountDown(planBeginTime, planEndTime);
                                    }
                                }
                                //拼团倒计时
                                if(entities.get(0).getData() != null && entities.get(0).getData().getActivityPlan()!=null){
                                    if (openIng) {
                                        String beginTime = entities.get(0).getData().getActivityPlan().getBeginTime();
                                        String endTime = entities.get(0).getData().getActivityPlan().getEndTime();
                                        if (beginTime != null && endTime != null) {
                                            startCountDown1(beginTime, endTime);
                                        }

                                        llpinTuantime.setVisibility(View.VISIBLE);
                                        pinTuantime.setVisibility(View.GONE);
                                    }else {  //未开始
                                        pinTuantime.setVisibility(View.VISIBLE);
                                        llpinTuantime.setVisibility(View.GONE);
                                        //开始时间
                                        pinTuantime.setText(showtime2);
                                    }
                                }


                                //设置是否显示更多按钮
                                if (entities.get(0).getData() != null) {
                                    // A killButton or groupButton value of "0" hides the More link
                                    // and arrow with INVISIBLE, which keeps their space; any other
                                    // value shows them. Both values must be non-null.
                                    if (entities.get(0).getData().getKillButton().equals("0")) {
                                        miaoShaMore.setVisibility(View.INVISIBLE);
                                        miaoShaImgMore.setVisibility(View.INVISIBLE);
                                    } else {
                                        miaoShaMore.setVisibility(View.VISIBLE);
                                        miaoShaImgMore.setVisibility(View.VISIBLE);
                                    }

                                    if (entities.get(0).getData().getGroupButton().equals("0")) {
                                        pinTuanImgMore.setVisibility(View.INVISIBLE);
                                        pinTuanMore.setVisibility(View.INVISIBLE);
                                    } else {
                                        pinTuanImgMore.setVisibility(View.VISIBLE);
                                        pinTuanMore.setVisibility(View.VISIBLE);
                                    }
                                }

                            }

                            pinTuanAdapter.notifyDataSetChanged();
                            miaoShaAdapter.notifyDataSetChanged();

                        }
                    });
        } catch (Exception e) {
            // Only failures while building the request land here, and they hide both floors.
            e.printStackTrace();
            Log.i("recharge", "火爆拼团解析错误...." + e.getMessage());
            llPinTuan.setVisibility(View.GONE);
            llMiaoSha.setVisibility(View.GONE);
        }
    }

    @SuppressLint("CheckResult")
    private void setMiaoShaData() {
        int miaoshaSize = pinTuanEntities.get(0).getData().getSecKillPlan().getGoodList().size();
        Log.e("TAG", "123" + miaoshaSize);

        for (int i = 0; i < miaoshaSize; i++) {
            View inflate = LayoutInflater.from(this).inflate(R.layout.layout_miaosha, null);
            ImageView iv = inflate.findViewById(R.id.iv_good);
            TextView tvTitle = inflate.findViewById(R.id.tv_title);
            TextView tvSubtitle = inflate.findViewById(R.id.tv_subtitle);
            TextView tvPric = inflate.findViewById(R.id.tv_price);
            TextView tvoldtPric = inflate.findViewById(R.id.tv_old_Price);
            TextView tvthink = inflate.findViewById(R.id.tv_think);

            if (pinTuanEntities.get(0).getData().getSecKillPlan().getGoodList() != null) {

                tvoldtPric.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                tvTitle.setText(pinTuanEntities.get(0).getData().getSecKillPlan().getGoodList().get(i).getName());
                tvPric.setText("\u00a5" + pinTuanEntities.get(0).getData().getSecKillPlan().getGoodList().get(i).getSecKillPrice());
                tvoldtPric.setText("\u00a5" + pinTuanEntities.get(0).getData().getSecKillPlan().getGoodList().get(i).getSalePrice());
                tvSubtitle.setVisibility(View.GONE);

                String picUrl = pinTuanEntities.get(0).getData().getSecKillPlan().getGoodList().get(i).getImage();


                GlideApp.with(this).load(picUrl)
                        .apply(new RequestOptions().centerCrop())
                        .into(iv);
                tvthink.setText("立即秒杀");
            }
            viewMiaoShaList.add(inflate);
        }

        myViewMiaoShaAdapter.setViewList(viewMiaoShaList);
        myViewMiaoShaAdapter.notifyDataSetChanged();
    }

    @SuppressLint("CheckResult")
    private void setPinTuanData() {
        int pintuanSize = pinTuanEntities.get(0).getData().getActivityPlan().getGoodList().size();
        for (int i = 0; i < pintuanSize; i++) {
            View inflate1 = LayoutInflater.from(this).inflate(R.layout.layout_miaosha, null);
            ImageView iv1 = inflate1.findViewById(R.id.iv_good);
            TextView tvTitle1 = inflate1.findViewById(R.id.tv_title);
            TextView tvSubtitle1 = inflate1.findViewById(R.id.tv_subtitle);
            TextView tvPric1 = inflate1.findViewById(R.id.tv_price);
            TextView tvoldtPric1 = inflate1.findViewById(R.id.tv_old_Price);
            TextView tvthink1 = inflate1.findViewById(R.id.tv_think);

            tvoldtPric1.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            tvTitle1.setText(pinTuanEntities.get(0).getData().getActivityPlan().getGoodList().get(i).getName());
            tvSubtitle1.setText(pinTuanEntities.get(0).getData().getActivityPlan().getGoodList().get(i).getGroupPersonQty() + "人团");
            tvPric1.setText("\u00a5" + pinTuanEntities.get(0).getData().getActivityPlan().getGoodList().get(i).getGroupPrice());
            tvoldtPric1.setText("\u00a5" + pinTuanEntities.get(0).getData().getActivityPlan().getGoodList().get(i).getSalePrice());
            String picUrl = pinTuanEntities.get(0).getData().getActivityPlan().getGoodList().get(i).getImage();
            if (picUrl != null) {
                GlideApp.with(this).load(picUrl)
                        .apply(new RequestOptions().centerCrop())
                        .into(iv1);
            } else {
                GlideApp.with(this).load(R.drawable.placeholder_1_1)
                        .apply(new RequestOptions().centerCrop())
                        .into(iv1);
            }
            tvthink1.setText("马上拼团");

            viewPinTuanList.add(inflate1);
        }

        myViewPinTuanAdapter.setViewList(viewPinTuanList);
        myViewPinTuanAdapter.notifyDataSetChanged();
    }

    /**
     * 秒杀倒计时
     *
     * @param startTime
     * @param endTime
     */
    private void startCountDown(String startTime, String endTime) {

        // Cancels any running seckill timer first. The remaining time is the parsed end minus
        // TimeUtils.systemCurrentTime(). Example: an end 90,000 ms after that time gives one tick
        // per 1,000 ms for 90 seconds. An end already passed starts nothing, and a parse failure
        // is only printed.
        if (countDownTimer != null)
            countDownTimer.cancel();
        try {
            Date date = format.parse(endTime);
            long endTime1 = date.getTime();
            long systemCurrentTime = 0;
            systemCurrentTime = TimeUtils.systemCurrentTime();
            //距结束时间的剩余毫秒数
            long aLong = endTime1 - systemCurrentTime;
            if (aLong > 0) {
                countDownTimer = CountDownTimerUtils.getCountDownTimer();
                countDownTimer.setCountDownInterval(1000).setMillisInFuture(aLong).setTickDelegate(new CountDownTimerUtils.TickDelegate() {
                    @Override
                    public void onTick(long millisUntilFinished, String hours, String minters, String second) {
                        timeHour.setText(hours);
                        timeMin.setText(minters);
                        timeMiao.setText(second);
                    }
                }).setFinishDelegate(new CountDownTimerUtils.FinishDelegate() {
                    @Override
                    public void onFinish() {
                        countDownTimer.cancel();
                        // On expiry the floors are reloaded for the card in view, which may start
                        // a new timer for the next plan.
                        loadPinTuan(mCardList.get(bannerPosition).getStoreCode(), mCardList.get(bannerPosition).getStoreName());
                    }
                }).start();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 拼团倒计时
     *
     * @param startTime
     * @param endTime
     */
    private void startCountDown1(String startTime, String endTime) {
        // Works like startCountDown but for the group-buy timer, using format1 and the group-buy
        // hour, minute and second fields.
        if (countDownTimer1 != null)
            countDownTimer1.cancel();
        try {
            Date date = format1.parse(endTime);
            long endTime1 = date.getTime();
            long systemCurrentTime = TimeUtils.systemCurrentTime();
            //距结束时间的剩余毫秒数
            long aLong = endTime1 - systemCurrentTime;
            if (aLong > 0) {
                countDownTimer1 = CountDownTimerUtils.getCountDownTimer();
                countDownTimer1.setCountDownInterval(1000).setMillisInFuture(aLong).setTickDelegate(new CountDownTimerUtils.TickDelegate() {
                    @Override
                    public void onTick(long millisUntilFinished, String hours, String minters, String second) {
                        pintuanHour.setText(hours);
                        pintuanMin.setText(minters);
                        pintuanMiao.setText(second);
                    }
                }).setFinishDelegate(new CountDownTimerUtils.FinishDelegate() {
                    @Override
                    public void onFinish() {
                        countDownTimer1.cancel();
                        loadPinTuan(mCardList.get(bannerPosition).getStoreCode(), mCardList.get(bannerPosition).getStoreName());
                    }
                }).start();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Pager adapter over mCardList. It is also the pager's page change listener, attached in
     * initFirstBanner, so selecting a page reloads that card's promotions and packages.
     */
    public class BannerAdapter extends PagerAdapter implements View.OnClickListener, ViewPager.OnPageChangeListener {

        @Override
        public int getCount() {
            return mCardList.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Each page is inflated fresh and added to the container, and destroyItem removes it;
            // isViewFromObject can therefore compare the page view itself.
            View view = LayoutInflater.from(context).inflate(R.layout.layout_card_item, container, false);

            TextView tvStoreName = view.findViewById(R.id.tvStoreName);
            TextView tvTotalCoin = view.findViewById(R.id.tvTotalCoin);
            TextView tvCkZs = view.findViewById(R.id.tvCkZs);
            TextView tvQxkZs = view.findViewById(R.id.tvQxkZs);
            TextView tvLeaguerCode = view.findViewById(R.id.tvLeaguerCode);
            TextView tvCreateTime = view.findViewById(R.id.tvCreateTime);
            LinearLayout scanLayout = view.findViewById(R.id.rechargeScanLayout);
            LinearLayout topLayout = view.findViewById(R.id.rechargetopLayout);
            RelativeLayout bottomLayout = view.findViewById(R.id.rechargeBottomTwo);
            ImageView iconCard = view.findViewById(R.id.rechargeIconCard);

            RechargeBannerEntity entity = mCardList.get(position);
            if (entity != null) {

                // Virtual cards use the shop card background, colour and icon; other cards use the
                // member card ones.
                if (entity.isVirtual()) {
                    topLayout.setBackgroundResource(R.drawable.card_bg);
                    bottomLayout.setBackgroundResource(R.color.shopCard);
                    iconCard.setImageResource(R.drawable.dm_no_shop_card);
                } else {
                    topLayout.setBackgroundResource(R.drawable.card_bg_note);
                    bottomLayout.setBackgroundResource(R.color.memberCard);
                    iconCard.setImageResource(R.drawable.dm_member_card);
                }

                tvStoreName.setText(entity.getStoreName());
                tvTotalCoin.setText(SpanUtils.buildTextWithSpacer(entity.getTotalCoin()));
                tvCkZs.setText(SpanUtils.buildTextWithSpacer(entity.getCkZs()));
                tvQxkZs.setText(SpanUtils.buildTextWithSpacer(entity.getQxkZs()));
                if (!TextUtils.isEmpty(entity.getLeaguerCode()))
                    tvLeaguerCode.setText("会员卡号 " + entity.getLeaguerCode());
                tvCreateTime.setText("开卡日期：" + entity.getCreateTime());

                // "true" shows the scan entry and "false" hides it; any other value keeps the
                // layout's default. getOpposite_scan() must not return null.
                if (entity.getOpposite_scan().equals("true"))
                    scanLayout.setVisibility(View.VISIBLE);
                else if (entity.getOpposite_scan().equals("false"))
                    scanLayout.setVisibility(View.GONE);
            }

            scanLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //扫一扫
                    if (!checkLeaguerStatus()){
                        return;
                    }
                    if (entity != null) {

                       // Passes the shopId field set by the selected package's price reply.
                       // loadWrsy returns at once while that field is still empty.
                       Tracker.getInstance().trackScan(shopId,entity.getStoreName(),"card_recharge");
                        loadWrsy(shopId);
                    }
                }
            });
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
            return view == o;
        }

        @Override
        public void onClick(View v) {
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            // bannerPosition is updated first because checkLeaguerStatus and the countdown reloads
            // read it. The leaguer code "1" rule matches getDataRecharge1002. The package reload
            // then picks a new selEntity.
            bannerPosition = position;

            if (!mCardList.get(bannerPosition).getLeaguerCode().equals("1")) {
                loadPinTuan(mCardList.get(bannerPosition).getStoreCode(), mCardList.get(bannerPosition).getStoreName());
                llPinTuan.setVisibility(View.VISIBLE);
                llMiaoSha.setVisibility(View.VISIBLE);
            } else {
                llMiaoSha.setVisibility(View.GONE);
                llPinTuan.setVisibility(View.GONE);
            }

            getDataRecharge1003(mCardList.get(position));
        }



        @Override
        public void onPageScrollStateChanged(int state) {

        }
    }

    private void initFirstBanner() {
        pagerAdapter = new BannerAdapter();
        rechargeViewpager.setAdapter(pagerAdapter);
        // Keeps up to three pages on each side of the current one alive, so nearby cards aren't
        // re-inflated while swiping.
        rechargeViewpager.setOffscreenPageLimit(3);
        rechargeViewpager.setPageMargin((int) getResources().getDimension(R.dimen.dp_min_1));
        rechargeViewpager.setClipChildren(false);
        rechargeViewpager.setPageTransformer(true, new CardTransformer());
        // The listeners are attached after this jump, so on the first load it doesn't reach
        // onPageSelected. getDataRecharge1002 loads that card's promotions and packages itself.
        rechargeViewpager.setCurrentItem(bannerPosition);
        // Two listeners fire on each page change: this adapter, set through the single-listener
        // setter, and the one added below, which refreshes the long coin text.
        rechargeViewpager.setOnPageChangeListener(pagerAdapter);

        rechargeViewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                tvLongCoin.setText(mCardList.get(position).getLongCoin() + "");
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    /**
     * Adapter for the package list. Each row's group type is its view type. The activity builds
     * the rows in getDataRecharge1003 and setAfterYouhuiquan and hands them over with update,
     * while the coupon helpers edit rows in place.
     */
    public class MyAdapter extends RecyclerView.Adapter<MyAdapter.RootHolder> {

        public List<RechargeRecylerEntity> list;

        public MyAdapter(List<RechargeRecylerEntity> list) {
            this.list = list;
        }

        public List<RechargeRecylerEntity> getList() {
            return list;
        }

        /**
         * Looks only at the second-to-last row. When that row is not a coupon row, it returns a
         * new entity that belongs to no list.
         */
        public RechargeRecylerEntity getReduceEntity() {
            RechargeRecylerEntity entity = new RechargeRecylerEntity();
            if (list != null && list.size() > 0) {
                if (list.get(list.size() - 2).getGroupType() == 2) {
                  entity = list.get(list.size() - 2);
                }
            }

            return entity;
        }

        /**
         * 设置优惠券权益
         *
         * @param youhui 优惠券的名字
         */
        public void setReduceData(String youhui, String codeListStr,boolean isClick) {
            // Only one row changes, and notifyDataSetChanged runs only when a coupon row was
            // found; a list without one is left as is.
            if (list != null && list.size() > 0) {
                for (int i = list.size() - 1; i >= 0; i--) {
                    RechargeRecylerEntity entity = list.get(i);
                    if (entity != null && entity.getGroupType() == 2) {
                        entity.setName(youhui);
                        entity.setCodeListStr(codeListStr);
                        entity.setClick(isClick);
                        notifyDataSetChanged();
                        break;
                    }
                }
            }
        }

        /**
         * 设置没有权益
         *
         * @param noneText
         */
         public void setReduceNoneData(String noneText) {
            // An empty code list with the click flag false keeps the row enabled, but its tap does
            // nothing, because the picker opens only for a non-empty code list.
            setReduceData(noneText, "", false);
        }

        /**
         * 滚动到指定位置
         */
        public void setSelection(int index) {
            // Only scrolls the row into view through the activity's layout manager; the selected
            // flags stay as they are.
            linearLayoutManager.scrollToPosition(index);
        }

        public void setYQTSData(String tshi) {
            if (list.size() > 0) {

                if (list.get(list.size() - 1).getGroupType() == 3) {
                    RechargeRecylerEntity entity = list.get(list.size() - 1);

                    if (entity != null) {
                        entity.setYqtishi(tshi);
                        notifyDataSetChanged();
                    }
                }
            }

        }

        /**
         * 更新整个列表
         *
         * @param list
         */
        public void update(List<RechargeRecylerEntity> list) {
            // Keeps the given list object itself, so later in-place edits by the activity, such as
            // setAfterYouhuiquan's removals, change what is shown.
            this.list = list;
            notifyDataSetChanged();
        }

        @Override
        public int getItemViewType(int position) {
            // An empty list reports type 0, though with zero items no row is requested.
            if (list != null && list.size() > 0) {
                return list.get(position).getGroupType();
            }
            return 0;
        }

        @Override
        public int getItemCount() {
            // The list must not be null here.
            return list.size();
        }

        @NonNull
        @Override
        public RootHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            RootHolder holder = null;
            switch (viewType) {
                case 0://标题
                    holder = new TitleHolder(LayoutInflater.from(context).inflate(R.layout.layout_order_item_title, parent, false));
                    break;
                case 1://套餐
                    holder = new MyHolder(LayoutInflater.from(context).inflate(R.layout.layout_order_item, parent, false));
                    break;
                case 2://优惠券
                    holder = new ReduceHolder(LayoutInflater.from(context).inflate(R.layout.layout_order_reduce, parent, false));
                    break;
                case 3://提示
                    holder = new TipHolder(LayoutInflater.from(context).inflate(R.layout.layout_order_yqtishi, parent, false));
                    break;
                case 4://赠送
                    holder = new GiftHolder(LayoutInflater.from(context).inflate(R.layout.layout_order_reduce_gift, parent, false));
                    break;
                case 5://加价购
                    holder = new ExchangetHolder(LayoutInflater.from(context).inflate(R.layout.layout_order_recharge_reduce_one, parent, false));
                    break;
            }

            return holder;
        }

        @Override
        public void onBindViewHolder(@NonNull RootHolder holder, int position) {
            // A row is styled by its holder class, so only the block matching the holder created
            // for that row's group type runs.
            RechargeRecylerEntity entity = list.get(position);
            if (entity != null) {

                if (holder instanceof ExchangetHolder) {
                    ExchangetHolder hd = (ExchangetHolder) holder;
                    List<RechargeRecylerEntity.HdSlogan> hdList = entity.getHdSloganList();
                    // One to three slogans all use the same image; other counts keep the image the
                    // recycled holder already had.
                    if (hdList.size() == 1) {
                        hd.mIvRecharge.setImageResource(R.drawable.ic_recharge_hd);
                    } else if (hdList.size() == 2) {
                        hd.mIvRecharge.setImageResource(R.drawable.ic_recharge_hd);
                    } else if (hdList.size() == 3) {
                        hd.mIvRecharge.setImageResource(R.drawable.ic_recharge_hd);
                    }
                    // Recycled holders still carry the previous slogan views, so they are cleared
                    // before slogans are added again.
                    hd.mLLRecharge.removeAllViews();
                    for (int i = 0; i < hdList.size(); i++) {
                        String text = hdList.get(i).getText();
                        // Only slogans containing "x" are shown. Each "x" is replaced by the
                        // add-on price, and the span enlarges the price by 1.38 from the first
                        // "x". Example: "加x元换购" with price "9.9" becomes "加9.9元换购", with the span
                        // covering positions 1 to 4.
                        int index = text.indexOf("x");
                        if (index!=-1) {
                            String replaceText = hdList.get(i).getText().replace("x", hdList.get(i).getHuangouPrice());
                            View view = LayoutInflater.from(RechargeCardActivity.this).inflate(R.layout.item_jiahuangou, null);
                            TextView tvAddText = view.findViewById(R.id.tv_add_text);
                            //调大x位置价格的字号
                            SpannableString spannableString = new SpannableString(replaceText);
                            spannableString.setSpan(new RelativeSizeSpan(1.38f), index, index + (hdList.get(i).getHuangouPrice()).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            tvAddText.setText(spannableString);
                            hd.mLLRecharge.addView(view);
                        }
                    }
                }

                if (holder instanceof TitleHolder) {
                    TitleHolder title = (TitleHolder) holder;
                    title.title.setText(entity.getName());
                    // The title image shows only for that exact title text.
                    if ("限时畅玩套餐".equals(entity.getName())) {
                        title.image.setVisibility(View.VISIBLE);
                    } else {
                        title.image.setVisibility(View.GONE);
                    }
                }

                if (holder instanceof MyHolder) {
                    MyHolder cm = (MyHolder) holder;
                    cm.text1.setText(entity.getName());

                    if (!TextUtils.isEmpty(entity.getPrice())) {
                        // The span sits on the trailing "元" only. Example: price "199" gives
                        // "199元", and the 17 dp span covers position 3 to 4, the "元".
                        int firstIndex = entity.getPrice().length() + 1;
                        SpannableString ss = new SpannableString(entity.getPrice()+"元");
                        ss.setSpan(new AbsoluteSizeSpan(17, true), firstIndex - 1, firstIndex, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                        cm.tvPrice.setText(ss);
                    }else {
                        cm.tvPrice.setText("");
                    }

                    // The selected row and the others differ in background, frame and text
                    // colours; onClick below moves the selected flag.
                    if (entity.isSelected()) {
                        cm.view.setBackgroundResource(R.drawable.btn_xbanyuan);
                        cm.text1.setTextColor(0xFFFFFFFF);
                        cm.text2.setTextColor(0xFFFFFFFF);
                        cm.llFrame.setBackgroundResource(R.drawable.shape_line);
                        cm.tvPrice.setTextColor(Color.parseColor("#FFFFFF"));
                    } else {
                        cm.view.setBackgroundResource(R.drawable.btn_xbanyuan_two);
                        cm.text1.setTextColor(0xFF666666);
                        cm.text2.setTextColor(0xFF999999);
                        cm.llFrame.setBackgroundResource(R.drawable.shape_line_two);
                        cm.tvPrice.setTextColor(Color.parseColor("#666666"));
                    }

                    // The purchase limit label shows only when a limit value is present.
                    if (!TextUtils.isEmpty(entity.getLimitNumber())) {
                        cm.tvXiangou.setText("限购" + entity.getLimitNumber() + "份");
                        cm.tvXiangou.setVisibility(View.VISIBLE);
                    } else {
                        cm.tvXiangou.setVisibility(View.GONE);
                        cm.tvXiangou.setText("");
                    }

                    cm.text3.setVisibility(View.GONE);
                    // The details link shows only when the link is present and is not the literal
                    // text "null".
                    if (TextUtils.isEmpty(entity.getDetailsLink()) || "null".equals(entity.getDetailsLink())) {
                        cm.tvDetailsLink.setVisibility(View.GONE);
                    } else {
                        cm.tvDetailsLink.setVisibility(View.VISIBLE);
                    }

                    // Only "mixed" packages show the explanation block. The content text and
                    // instructions show for any type that has content.
                    if(entity.getType().equals("mixed")){
                        cm.llExplain.setVisibility(View.VISIBLE);
                        if(!TextUtils.isEmpty(entity.getContent())){
                            cm.tvOmoExplain.setText(entity.getContent());
                            cm.tvOmoExplain.setVisibility(View.VISIBLE);
                            cm.tvInstructions.setVisibility(View.VISIBLE);
                        }else{
                            cm.tvOmoExplain.setText("");
                            cm.tvOmoExplain.setVisibility(View.GONE);
                            cm.tvInstructions.setVisibility(View.GONE);
                        }

                    }else{
                        if(!TextUtils.isEmpty(entity.getContent())){
                            cm.tvOmoExplain.setText(entity.getContent());
                            cm.tvOmoExplain.setVisibility(View.VISIBLE);
                            cm.tvInstructions.setVisibility(View.VISIBLE);
                        }else{
                            cm.tvOmoExplain.setText("");
                            cm.tvOmoExplain.setVisibility(View.GONE);
                            cm.tvInstructions.setVisibility(View.GONE);
                        }
                    }

                    // Tapping an unselected package first requests its price, then moves the
                    // selected flag to it and makes it selEntity; tapping the selected one does
                    // nothing. The price reply arrives after this handler returns, so
                    // getDataRecharge1007 sees the new package.
                    cm.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (!checkLeaguerStatus()){
                                return;
                            }
                            if (entity != null) {
                                if (!entity.isSelected()) {
                                    //重新获取
                                    getDataRecharge1004(entity);

                                    for (RechargeRecylerEntity r : list) {
                                        if (r.isSelected()) {
                                            r.setSelected(false);
                                        }
                                    }

                                    entity.setSelected(true);
                                    selEntity = entity;
                                    myAdapter.notifyDataSetChanged();
                                }
                            }
                        }
                    });

                    cm.rlDetailsLink.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (entity == null || TextUtils.isEmpty(entity.getDetailsLink()) || "null".equals(entity.getDetailsLink())) {
                                return;
                            }

                            // The applied coupon, the family id and the offered code list are
                            // appended to the package's details link, and each empty value is sent
                            // as an empty string.
                            StringBuffer stringBuffer = new StringBuffer();
                            stringBuffer.append("&counponcode=")
                                    .append(TextUtils.isEmpty(selCounponCode) ? "" : selCounponCode)
                                    .append("&familyId=")
                                    .append(TextUtils.isEmpty(FAMILY_ID) ? "" : FAMILY_ID)
                                    .append("&counponStr")
                                    .append(TextUtils.isEmpty(selCodeStr) ? "" : selCodeStr);

                            //统一跳转
                            WebIntentManager.routeURL(RechargeCardActivity.this, entity.getDetailsLink()+stringBuffer.toString());
                            return;

                        }
                    });

                    // The day-coin badge shows only for packages whose code is "dayCoin".
                    if ("dayCoin".equals(entity.getCode())) {
                        //赠币活动
                        cm.dayCoinImage.setVisibility(View.VISIBLE);
                    } else {
                        cm.dayCoinImage.setVisibility(View.GONE);
                    }
                }

                if (holder instanceof ReduceHolder) {

                    ReduceHolder rh = (ReduceHolder) holder;
                    rh.youhuiquanText.setText(entity.getName());
                    // The row is disabled when its click flag is true and enabled otherwise.
                    if (entity.isClick()){
                        rh.reduceLayout.setEnabled(false);
                    }else {
                        rh.reduceLayout.setEnabled(true);
                    }
                    // The picker opens only when the row has a code list. It receives the offered
                    // codes, the row's store code, the applied coupon, the family and the row's
                    // type.
                    rh.reduceLayout.setOnClickListener(view -> {
                        if (!TextUtils.isEmpty(entity.getCodeListStr())) {
                            Intent intent = new Intent(context, RechargeYouhuiquanActivity.class);
                            intent.putExtra("codeArray", entity.getCodeListStr());
                            intent.putExtra("storeCode", entity.getStoreCode());
                            intent.putExtra("currentCode",selCounponCode);
                            intent.putExtra("familyId", FAMILY_ID);
                            intent.putExtra("serviceType", entity.getType());
                            new ActivityResultHelper(context).startForResult(intent, (resultCode, result) -> {
                                // Only an OK result with data is applied. The chosen discount
                                // updates the bar and gift rows, renames the row and becomes
                                // selCounponCode.
                                if(resultCode == Activity.RESULT_OK && result!=null){
                                    RechargeDiscountEntity discountEntity = result.getParcelableExtra("reduceEntity");
                                    setAfterYouhuiquan(discountEntity);
                                    entity.setName(discountEntity.getName());
                                    entity.setCode(discountEntity.getCode());
                                    selCounponCode = discountEntity.getCode();
                                    notifyDataSetChanged();
                                }
                            });
                        }
                    });
                }

                if (holder instanceof TipHolder) {
                    TipHolder tip = (TipHolder) holder;
                    // The hint is concatenated with an empty string, so a null hint shows as the
                    // text null.
                    tip.title.setText("" + entity.getYqtishi());
                }

                if (holder instanceof GiftHolder) {
                    GiftHolder gift = (GiftHolder) holder;
                    gift.tvName.setText(entity.getGift());
                }
            }
        }

        public class RootHolder extends RecyclerView.ViewHolder {
            public RootHolder(@NonNull View itemView) {
                super(itemView);
            }
        }

        public class MyHolder extends RootHolder {
            public TextView text1, text2, text3, tvPrice ,tvOmoExplain, tvInstructions,tvDetailsLink,tvXiangou;
            public RelativeLayout rlDetailsLink;
            public LinearLayout view,llExplain,llFrame;
            public ImageView dayCoinImage;
            public MyHolder(@NonNull View itemView) {
                super(itemView);
                text1 = itemView.findViewById(R.id.rechargeItem1);
                text2 = itemView.findViewById(R.id.rechargeItem2);
                text3 = itemView.findViewById(R.id.rechargeItem3);
                llExplain =  itemView.findViewById(R.id.llExplain);
                llFrame =  itemView.findViewById(R.id.ll_frame);
                tvOmoExplain = itemView.findViewById(R.id.tvOmoExplain);
                tvInstructions = itemView.findViewById(R.id.tvInstructions);
                view = itemView.findViewById(R.id.rechargeReduceLayout);
                dayCoinImage = itemView.findViewById(R.id.rechargeDayCoin);
                tvPrice = itemView.findViewById(R.id.rechargeItemPrice);
                tvDetailsLink = itemView.findViewById(R.id.tvDetailsLink);
                rlDetailsLink = itemView.findViewById(R.id.rl_details_link);
                tvXiangou = itemView.findViewById(R.id.tv_xiangou);
            }
        }

        public class TitleHolder extends RootHolder {
            public TextView title;
            public ImageView image;

            public TitleHolder(@NonNull View itemView) {
                super(itemView);
                title = itemView.findViewById(R.id.rechargePackageName);
                image = itemView.findViewById(R.id.rechargeNameImage);
            }
        }

        public class ReduceHolder extends RootHolder {
            public TextView youhuiquanText;
            public LinearLayout reduceLayout;

            public ReduceHolder(@NonNull View itemView) {
                super(itemView);
                youhuiquanText = itemView.findViewById(R.id.rechargeYouhui);
                reduceLayout = itemView.findViewById(R.id.rechargeReduceLayout);
            }
        }

        public class TipHolder extends RootHolder {
            public TextView title;

            public TipHolder(@NonNull View itemView) {
                super(itemView);
                title = itemView.findViewById(R.id.orderReduceTishi);
            }
        }

        public class GiftHolder extends RootHolder {
            public TextView tvName;

            public GiftHolder(@NonNull View itemView) {
                super(itemView);
                tvName = itemView.findViewById(R.id.tvGiftName);
            }
        }

        public class ExchangetHolder extends RootHolder {
            public LinearLayout mLLRecharge;
            public ImageView mIvRecharge;

            public ExchangetHolder(@NonNull View itemView) {
                super(itemView);
                mLLRecharge = itemView.findViewById(R.id.ll_recharge_hfhd);
                mIvRecharge = itemView.findViewById(R.id.iv_recharge_hd);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The timers are cancelled here because they are not covered by the AutoDispose scope that
        // ends the requests.
        if (countDownTimer != null)
            countDownTimer.cancel();
        if (countDownTimer1 != null)
            countDownTimer1.cancel();
    }

    @Override
    public void onPause() {
        super.onPause();
        // The page-leave event carries page_id as its "from" value; onResume logs the matching
        // enter event.
        Map<String, String> param = new HashMap<>();
        param.put("from", page_id);
        AnalyticsUtil.logPageLeaveWithParams("我的-储币卡充值列表页", "p_pay_ly_card", AnalyticsUtil.mapToJsonObject(param));

    }

    @Override
    public void onResume() {
        super.onResume();
        Map<String, String> paream = new HashMap<>();
        paream.put("from", page_id);
        AnalyticsUtil.logPageEnterWithParams("我的-储币卡充值列表页", "p_pay_ly_card", AnalyticsUtil.mapToJsonObject(paream));

    }

    //经营分析打点
    private void addPayLogApi() {
        // Logs the confirm tap with the total and saving texts exactly as displayed. In coin mode
        // the price therefore carries the coin unit, and the saving text is the coins-only note.
        if (selEntity!=null) {
            Map<String, String> param = new HashMap<>();
            param.put("card_id",selEntity.getId());
            param.put("shop_id",shopId);
            param.put("taocan_type",selEntity.getType());//套餐类型
            param.put("taocan_price",totalPriceText.getText().toString());//套餐价格
            param.put("yhq_denomination",reducePriceText.getText().toString());//优惠券面额
            AnalyticsUtil.logWidgetClick("我的-乐园卡充值-点击确定按钮", "p_pay_ly_card", "e_pay_ly_card_confirm", AnalyticsUtil.mapToJsonObject(param));
        }
    }

    /**
     * Instance fields are set at construction, so TAG has its value before loadPinTuan, which
     * appears earlier in the file, uses it.
     */
    public final String TAG = RechargeCardActivity.class.getSimpleName();
    /**
     * Looks up the store's storeWrsyStatus and whether the user has a card there, then opens the
     * QR code screen or an H5 page. An empty storeId does nothing.
     */
    private void loadWrsy(String storeId) {
        try {
            if(TextUtils.isEmpty(storeId)) return;
            HashMap<String, Object> params = new HashMap<String, Object>();
            params.put("storeId", storeId);

            com.melrolix.wdbbw.kidsplace.global.URL.URLEntity urlEntity = URLManager.getURL("wrcashier1005",URLManager.SERVICE_VERSION_V1, params);
            LogUtils.logDebugTag(TAG, "储币卡充值-点击二维码：" + urlEntity.url + "  参数：" + urlEntity.jsonParams);

            App.getAsyncHttpClient().rxPost(urlEntity.url, urlEntity.jsonParams)
                    .subscribeOn(Schedulers.io())
                    .observeOn(Schedulers.computation())
                    .map(new Function<String, WrcashEntity>() {
                        @Override
                        public WrcashEntity apply(String s) throws Exception {
                            LogUtils.logDebugTag(TAG, "储币卡充值-点击二维码返回报文：" + s);
                            ResponseEntity entity = ResponseManager.parseResponse(s);
                            // Only a reply with code "200", success and a data object gives an
                            // entity. Otherwise the mapper returns null, which RxJava 2 rejects
                            // with a NullPointerException; that error reaches onError and is only
                            // logged. haveCard is true when myStoreCardLists has myCardInfo;
                            // without myStoreCardLists it keeps the entity's default.
                            if (entity.getCode().equals("200") && entity.isSuccess()) {
                                JSONObject object = entity.getDataJO();
                                if (object != null){
                                    WrcashEntity wrcashEntity = new WrcashEntity();
                                    wrcashEntity.setStatus(object.optString("status"));
                                    wrcashEntity.setUflag(object.optString("uflag"));
                                    wrcashEntity.setStoreWrsyStatus(object.optString("storeWrsyStatus"));

                                    JSONObject cardObj = object.optJSONObject("myStoreCardLists");
                                    if (cardObj != null){
                                        JSONObject jsonObject = cardObj.optJSONObject("myCardInfo");
                                        if (jsonObject != null){
                                            wrcashEntity.setHaveCard(true);
                                        }else{
                                            wrcashEntity.setHaveCard(false);
                                        }
                                    }
                                    return wrcashEntity;
                                }
                            }
                            return null;
                        }
                    })
                    .observeOn(AndroidSchedulers.mainThread())
                    .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                    .subscribe(new Observer<WrcashEntity>() {
                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        @Override
                        public void onNext(WrcashEntity entity) {
                            // With a card, status "0" opens the QR code screen with isOpenSocket
                            // set, and status "1" opens it without that flag. Without a card,
                            // status "0" routes to the store's reception H5 page and status "1" to
                            // the e-card page with the shop id appended. Any other status does
                            // nothing.
                            if ("0".equals(entity.getStoreWrsyStatus())){
                                //未开通无人收银
                                if (entity.isHaveCard()){
                                    //有卡
                                    Intent intent = new Intent(RechargeCardActivity.this,QrCodeActivity.class);
                                    intent.putExtra("isOpenSocket",true);
                                    intent.putExtra("shopId",shopId);
                                    startActivity(intent);

                                }else{
                                    //无卡
                                    RouterUrlManager urlManager = new RouterUrlManager(RechargeCardActivity.this);
                                    urlManager.pushJump(URLManager.URL_H5_COMSUME+"receptionNew?storeId="+storeId);
                                }
                            }else if("1".equals(entity.getStoreWrsyStatus())){
                                //已开通
                                if (entity.haveCard){
                                    //有卡
                                    Intent intent = new Intent(RechargeCardActivity.this,QrCodeActivity.class);
                                    intent.putExtra("shopId",shopId);
                                    startActivity(intent);
                                }else{
                                    //无卡，开通电子卡
                                    RouterUrlManager urlManager = new RouterUrlManager(RechargeCardActivity.this);
                                    urlManager.pushJump(URLManager.URL_H5_DZK+shopId);
                                }
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            LogUtils.logErrorTag(TAG, "储币卡充值-点击二维码错误："+ e.getMessage());

                        }

                        @Override
                        public void onComplete() {

                        }
                    });

        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.logErrorTag(TAG, "储币卡充值-点击二维码异常："+ e.getMessage());
        }
    }
}

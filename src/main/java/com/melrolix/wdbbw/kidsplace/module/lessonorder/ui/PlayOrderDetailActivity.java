/*
 * Shows the details of one order. It takes the order and shop ids from the launching intent, posts
 * them with the member id to the order-detail endpoint, parses the reply into a
 * PlayOrderDetailEntity and lets updateView fill the screen from it. updateView branches on the
 * order type ("MIXED_BUSINESS" or "DEPOSIT"), on the group-buy type and state, and on the delivery
 * type and receive state, and it builds the row lists that the shop and lesson adapters show. The
 * confirm button, the invite text and the adapter row buttons all read that same stored entity to
 * open a pickup-code popup, logistics, sharing, code pages, web pages or course players. A
 * LooperHandler ticks a group-buy countdown once a second and reloads the order when the countdown
 * runs out. The order is also reloaded each time the activity restarts.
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
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.jakewharton.rxbinding2.view.RxView;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.melrolix.wdbbw.kidsplace.CustomLoadingView;
import com.melrolix.wdbbw.kidsplace.R;
import com.melrolix.wdbbw.kidsplace.global.App;
import com.melrolix.wdbbw.kidsplace.global.CustomToastManager;
import com.melrolix.wdbbw.kidsplace.global.URL.ResponseEntity;
import com.melrolix.wdbbw.kidsplace.global.URL.ResponseManager;
import com.melrolix.wdbbw.kidsplace.global.URL.URLEntity;
import com.melrolix.wdbbw.kidsplace.global.URL.URLManager;
import com.melrolix.wdbbw.kidsplace.module.basic.manager.LoginManager;
import com.melrolix.wdbbw.kidsplace.module.basic.ui.CoinCodeActivity;
import com.melrolix.wdbbw.kidsplace.module.basic.ui.MainActivity;
import com.melrolix.wdbbw.kidsplace.module.details.bean.CourseShareBean;
import com.melrolix.wdbbw.kidsplace.module.details.ui.activity.DetailsMainActivity;
import com.melrolix.wdbbw.kidsplace.module.details.utils.CourseRouter;
import com.melrolix.wdbbw.kidsplace.module.lessonorder.adapter.ImageEndViewAdapter;
import com.melrolix.wdbbw.kidsplace.module.lessonorder.adapter.ImageViewAdapter;
import com.melrolix.wdbbw.kidsplace.module.lessonorder.adapter.PlayOrderLessonListAdapter;
import com.melrolix.wdbbw.kidsplace.module.lessonorder.adapter.PlayOrderShopListAdapter;
import com.melrolix.wdbbw.kidsplace.module.lessonorder.entity.PersonsEntity;
import com.melrolix.wdbbw.kidsplace.module.lessonorder.entity.PlayCourseEntity;
import com.melrolix.wdbbw.kidsplace.module.lessonorder.entity.PlayOrderDetailEntity;
import com.melrolix.wdbbw.kidsplace.module.lessonorder.entity.PlayOrderInfoEntity;
import com.melrolix.wdbbw.kidsplace.module.lessonorder.manager.OrderShareManager;
import com.melrolix.wdbbw.kidsplace.module.lessonorder.ui.view.PlayOrderErWeiMaWindow;
import com.melrolix.wdbbw.kidsplace.module.video.utils.ToolUtil;
import com.melrolix.wdbbw.kidsplace.module.web.WebIntentManager;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

import app.analytics.util.ClickUtils;
import app.analytics.util.DeviceHelper;
import app.analytics.util.LogUtils;
import app.analytics.util.ToastHelper;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

public class PlayOrderDetailActivity extends AppCompatActivity {
    /**
     * Held as a field so that lambdas and anonymous observers can pass the activity as a Context
     * without qualifying `this`.
     */
    public final AppCompatActivity activityContext = this;
    public final String TAG = "PlayOrderDetailActivity";
    //订单详情
    public TextView tvState,playName,class_package_yl,tv_pay,tv_ordernum,tv_createTime,tv_payTime,tv_payType,
            tv_address,aid_distribution,aid_status,aid_date,confirm_btn,
            class_package_kc,tv_pt_number,yq_friend_tv,tvCountdown;
    /**
     * updateView sets both names before it calls aidGet, and aidGet reads them back into the
     * received-state rows, so that order must be kept.
     */
    public String receiveStateName,deliveryTypeName;
    public RecyclerView shop_recyclerView,lesson_recyclerView,headRecyclerView,head_end_recyclerView;
    public LinearLayout lessonLin,omo_title,confirm_btn_lin,aid_date_lin,aid_distribution_lin,aid_status_lin,tv_address_lin;
    public CustomLoadingView loadingView;
    /**
     * Copied from the intent extras in initView. isPayResult is "Y" only when the caller used the
     * four-argument invoke, and it makes both back paths open MainActivity before finishing.
     */
    public String orderId,shopId,isPayResult;
    /**
     * Replaced on each successful load in getOrderDetail. The click listeners read whichever
     * entity is current when the tap happens, so they do nothing until the first load succeeds.
     */
    public PlayOrderDetailEntity playOrderDetailEntity;
    /**
     * Rebuilt by updateView and initData on each load. playCourses backs the shop list and
     * videoCourses backs the lesson list, and the adapter click handlers index into them by row
     * position.
     */
    public ArrayList<PlayCourseEntity.CourseBean> videoCourses,playCourses;
    /**
     * Scratch references reused while the rows are built. After a build each one points only at
     * the last row that was added.
     */
    public PlayCourseEntity.CourseBean videoCourse,playCourse;
    public RelativeLayout rlContent,layout,pt_rel,tv_order_rel;
    /**
     * Drives the countdown. It is created in initView, before any load can start a tick, and it is
     * cleared in onDestroy.
     */
    public LooperHandler mHandler;
    //倒计时超时时间 毫秒
    public long endTime;
    /**
     * Becomes true when stateLabel is "4" and is never reset on this instance, so later loads keep
     * marking rows as shown. It is copied into each built row's isShow flag.
     */
    public boolean isShow = false;
    public ImageView ivBg;
    /**
     * Kept as a field so that updateView can hide an open pickup-code popup once a reload reports
     * the goods as received.
     */
    public PlayOrderErWeiMaWindow playOrderErWeiMaWindow;

    /**
     * Wires the title bar. It must run before onCreate pads `layout`, because `layout` is assigned
     * here.
     */
    private void initTitle() {
        ImageView imageView = findViewById(R.id.img_back);
        TextView textView = findViewById(R.id.tv_title);
        layout = findViewById(R.id.title_rel);

        // Mirrors onKeyDown: after a payment flow ("Y") it opens MainActivity, then finishes this
        // screen, so that going back does not return to the payment pages.
        imageView.setOnClickListener(view -> {
            if (!ToolUtil.isEmpty(isPayResult) && "Y".equals(isPayResult)) {
                Intent intent = new Intent(activityContext, MainActivity.class);
                activityContext.startActivity(intent);
            }
            finish();
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });

        textView.setText("订单详情");
    }

    /**
     * Reads the intent extras and binds every view. The content area and the confirm row start
     * hidden until updateView decides what to show.
     */
    private void initView() {
        orderId = getIntent().getStringExtra("orderId");
        shopId = getIntent().getStringExtra("shopId");
        isPayResult = getIntent().getStringExtra("isPayResult");
        rlContent = findViewById(R.id.rl_content);
        rlContent.setVisibility(View.GONE);
        tvState = findViewById(R.id.tv_state);
        playName = findViewById(R.id.play_name);
        class_package_yl = findViewById(R.id.yl_class_package);
        class_package_kc = findViewById(R.id.kc_class_package);
        tv_pay = findViewById(R.id.tv_pay);
        tv_ordernum = findViewById(R.id.tv_ordernum);
        tv_createTime = findViewById(R.id.tv_createTime);
        tv_payTime = findViewById(R.id.tv_payTime);
        tv_payType = findViewById(R.id.tv_payType);
        tv_address = findViewById(R.id.tv_address);
        aid_distribution = findViewById(R.id.aid_distribution);
        aid_status = findViewById(R.id.aid_status);
        aid_date = findViewById(R.id.aid_date);
        lessonLin = findViewById(R.id.video_lin);
        omo_title = findViewById(R.id.omo_title);
        confirm_btn = findViewById(R.id.confirm_btn);
        confirm_btn_lin = findViewById(R.id.confirm_btn_lin);
        confirm_btn_lin.setVisibility(View.GONE);
        aid_date_lin = findViewById(R.id.aid_date_lin);
        aid_status_lin = findViewById(R.id.aid_status_lin);
        aid_distribution_lin = findViewById(R.id.aid_distribution_lin);
        tv_address_lin = findViewById(R.id.tv_address_lin);
        loadingView = findViewById(R.id.custom_loadingView);
        shop_recyclerView = findViewById(R.id.shop_recyclerView);
        lesson_recyclerView = findViewById(R.id.lesson_recyclerView);
        //拼团倒计时
        mHandler = new LooperHandler(PlayOrderDetailActivity.this);
        tv_pt_number = findViewById(R.id.tv_pt_number);
        tvCountdown = findViewById(R.id.tv_countdown);
        yq_friend_tv= findViewById(R.id.yq_friend_tv);
        headRecyclerView = findViewById(R.id.headRecyclerView);
        pt_rel = findViewById(R.id.pt_rel);
        ivBg = findViewById(R.id.iv_bg);
        tv_order_rel = findViewById(R.id.tv_order_rel);
        head_end_recyclerView = findViewById(R.id.head_end_recyclerView);
    }

    /**
     * Opens the detail screen without the pay-result flag, so going back simply finishes.
     */
    public static void invoke(Context c, String orderId, String shopId) {
        Intent intent = new Intent(c, PlayOrderDetailActivity.class);
        intent.putExtra("orderId", orderId);
        intent.putExtra("shopId", shopId);
        c.startActivity(intent);
    }

    /**
     * Used after a payment. Pass "Y" as isPayResult so that going back lands on MainActivity
     * instead of the previous stack.
     */
    public static void invoke(Context c, String orderId, String shopId,String isPayResult) {
        Intent intent = new Intent(c, PlayOrderDetailActivity.class);
        intent.putExtra("orderId", orderId);
        intent.putExtra("shopId", shopId);
        intent.putExtra("isPayResult", isPayResult);
        c.startActivity(intent);
    }



    /**
     * The subscriptions are not disposed here; throttleFirst drops any repeat taps that come
     * within one second of an accepted tap.
     */
    @SuppressLint("CheckResult")
    private void setListener() {
        // The confirm button works only for orders that have not been received: self-pickup ("Y")
        // shows the pickup-code popup, and logistics ("N") opens the logistics page. Other states
        // do nothing.
        RxView.clicks(confirm_btn).throttleFirst(1L, TimeUnit.SECONDS).subscribe(o -> {
            if (playOrderDetailEntity!=null){
                String deliveryType = playOrderDetailEntity.getDeliveryType();
                String receiveState = playOrderDetailEntity.getReceiveState();
                // getDeliveryType and getReceiveState are dereferenced directly, so the entity is
                // expected to carry both values for any order that shows this button.
                if (deliveryType.equals("Y")) {
                    if (receiveState.equals("N")){
                        String checkCode = playOrderDetailEntity.getCheckCode();
                        // Both the check code and the store name are required by the popup. An
                        // empty value gives a one-second toast instead of an empty code.
                        if (TextUtils.isEmpty(checkCode)){
                            ToastHelper.showToast(activityContext,"二维码出错了呢!",1000);
                            return;
                        }
                        String storeName = playOrderDetailEntity.getStoreName();
                        if (TextUtils.isEmpty(storeName)){
                            ToastHelper.showToast(activityContext,"门店信息异常了呢!",1000);
                            return;
                        }
                        playOrderErWeiMaWindow = new PlayOrderErWeiMaWindow(this);
                        playOrderErWeiMaWindow.show(checkCode,storeName);
                    }
                } else if (deliveryType.equals("N")){
                    if (receiveState.equals("N")){
                        String hdOrderId = playOrderDetailEntity.getHdOrderId();
                        String shopId = playOrderDetailEntity.getShopId();
                        // Both ids go into every logistics row, so an order missing either one
                        // stops here with a toast.
                        if (ToolUtil.isEmpty(hdOrderId)||ToolUtil.isEmpty(shopId)){
                            ToastHelper.showToast(activityContext,"当前订单状态异常!请联系客服查询",0);
                            return;
                        }
                        List<PlayOrderInfoEntity> playOrderInfoEntities = new ArrayList<>();
                        List<PlayOrderDetailEntity.KidGoodsOrderAndCourse> kidGoodsOrderAndCourse=  playOrderDetailEntity.getKidGoodsOrderAndCourse();
                        // Only entries marked with logistics and carrying a courseId become rows;
                        // each row gets the literal order number "null". For example, three
                        // entries of which two have logistics and a courseId give two rows.
                        // LogisticsActivity opens even if that filter leaves the list empty.
                        if (kidGoodsOrderAndCourse!=null&&kidGoodsOrderAndCourse.size()>0){
                            for (int j=0;j<kidGoodsOrderAndCourse.size();j++){
                                PlayOrderInfoEntity infoEntity=new PlayOrderInfoEntity();
                                if (kidGoodsOrderAndCourse.get(j).getIsHasLogistics()){
                                    String courseId = kidGoodsOrderAndCourse.get(j).getCourseId();
                                    if (!ToolUtil.isEmpty(courseId)){
                                        infoEntity.setOrderNo("null");
                                        infoEntity.setCourseId(courseId);
                                        infoEntity.setHdOrderId(hdOrderId);
                                        infoEntity.setShopId(shopId);
                                        playOrderInfoEntities.add(infoEntity);
                                    }
                                }
                            }
                            LogisticsActivity.invoke(activityContext,playOrderInfoEntities);
                        }
                    }
                }
            }
        });

        // Invite action: it needs the chat client that DeviceHelper.isWeixinInstalled checks for,
        // and a loaded order.
        RxView.clicks(yq_friend_tv).throttleFirst(1L, TimeUnit.SECONDS).subscribe(o -> {
            Log.d(TAG,"邀请好友");
            if (!DeviceHelper.isWeixinInstalled()) {
                CustomToastManager.showCenterOnlyTextToast(activityContext, "未安装微信客户端，无法进行微信好友邀请");
                return;
            }
            if (playOrderDetailEntity!=null){
                // OrderShareManager turns the order into share data. Only onNext acts, passing the
                // path, description, title, icon and URL to CourseRouter.share; errors are ignored
                // silently.
                OrderShareManager.ObtainOrderShare(activityContext,playOrderDetailEntity,new Observer<CourseShareBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(CourseShareBean courseShareBean) {
                        CourseRouter.share(activityContext,courseShareBean.getWxPath(),courseShareBean.getShareDesc(),
                                courseShareBean.getShareTile(),
                                courseShareBean.getShareIcon(),courseShareBean.getShareUrl());
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
            }
        });

    }

    /**
     * Renders playOrderDetailEntity in three passes: state label and header image, then the
     * group-buy section by groupType and state, then the body by orderType. Any exception is
     * logged and swallowed, so whatever views were set before the failure stay as they are.
     */
    private void updateView() {
        try {
            if (playOrderDetailEntity!=null){
                // Stops any countdown chain left by an earlier load, so a reload from onRestart or
                // from the timer cannot run two chains at once.
                mHandler.removeCallbacks(mRunnable);
                tvCountdown.setVisibility(View.GONE);
                String orderType = playOrderDetailEntity.getOrderType();
                String id = playOrderDetailEntity.getOrderId();
                String createdTime =  playOrderDetailEntity.getCreatedTime();
                // The pay time goes through ToolUtil.nullIfEmptyH before display, and the other
                // fields are shown as they arrive.
                String payTime =  ToolUtil.nullIfEmptyH(playOrderDetailEntity.getPayTime());
                String storeName =  playOrderDetailEntity.getStoreName();
                String payments = playOrderDetailEntity.getPayments();
                String gdName =  playOrderDetailEntity.getGdName();
                String amount =  playOrderDetailEntity.getAmount();
                String groupType =  playOrderDetailEntity.getGroupType();
                String state = playOrderDetailEntity.getState();
                String stateLabel = playOrderDetailEntity.getStateLabel();
                String businessId = playOrderDetailEntity.getBusinessId();
                String cardId= playOrderDetailEntity.getCardId();
                tv_pay.setText("¥ "+amount);
                tv_ordernum.setText(id);
                tv_createTime.setText(createdTime);
                tv_payTime.setText(payTime);
                tv_payType.setText(payments);
                // Hidden first; only the undelivered self-pickup and logistics branches below show
                // it again.
                confirm_btn_lin.setVisibility(View.GONE);
                // stateLabel "4", "5" and "8" map to completed, closed and waiting-for-group. Any
                // other value leaves the state text and background as they were. "4" also switches
                // isShow on for the rows built afterwards.
                if ("4".equals(stateLabel)){
                    tvState.setText("已完成");
                    ivBg.setImageResource(R.drawable.play_details_finish);
                    isShow = true;
                }else if ("5".equals(stateLabel)){
                    tvState.setText("已关闭");
                    ivBg.setImageResource(R.drawable.play_details_close);
                }else if ("8".equals(stateLabel)){
                    tvState.setText("待成团");
                    ivBg.setImageResource(R.drawable.play_details_wait);
                }
                // groupType "2" hides the whole group-buy area. The "0" branch then picks a layout
                // from the group state.
                if ("2".equals(groupType)){
                    pt_rel.setVisibility(View.GONE);
                    tv_order_rel.setVisibility(View.GONE);
                    tvCountdown.setVisibility(View.GONE);
                }else if ("0".equals(groupType)){
                    //拼团订单状态 0:待成团 1:已成团 2：拼团失败
                    if ("1".equals(state)){
                        pt_rel.setVisibility(View.GONE);
                        tv_order_rel.setVisibility(View.VISIBLE);
                        tvCountdown.setVisibility(View.GONE);
                        LinearLayoutManager layoutManager = new LinearLayoutManager(activityContext, LinearLayoutManager.HORIZONTAL, false);
                        head_end_recyclerView.setLayoutManager(layoutManager);
                        // The finished-group avatar strip always gets exactly two entries. For
                        // example, persons [A, B, C] with a group size of 3 gives [A, B] and
                        // passes 3 to the adapter, while [A] gives [A, empty]. With no persons, or
                        // a size under 2, it gives two blank entries and forces the size to 2.
                        int groupPersonQty = playOrderDetailEntity.getGroupPersonQty();
                        List<PersonsEntity> persons = playOrderDetailEntity.getPersons();
                        List<PersonsEntity> finalPersons = new ArrayList<>();
                        if (persons!=null&&persons.size()>0&&groupPersonQty>=2){
                            if (persons.size()==1){
                                finalPersons.add(persons.get(0));
                                finalPersons.add(new PersonsEntity());
                            }else {
                                finalPersons.add(persons.get(0));
                                finalPersons.add(persons.get(1));
                            }
                        }else {
                            PersonsEntity personsEntity = new PersonsEntity();
                            finalPersons.add(personsEntity);
                            finalPersons.add(personsEntity);
                            groupPersonQty = 2;
                        }
                        ImageEndViewAdapter adapter = new ImageEndViewAdapter(activityContext, R.layout.play_image_item,finalPersons,groupPersonQty);
                        head_end_recyclerView.setAdapter(adapter);
                    }else if ("0".equals(state)){
                        tv_order_rel.setVisibility(View.GONE);
                        int countdown = playOrderDetailEntity.getCountdown();
                        // The countdown arrives in seconds. For example, 3661 becomes 3661000 ms,
                        // which the UTC-based formatter shows as 01:01:01.
                        endTime = countdown*1000L;
                        if (endTime>0){
                            SimpleDateFormat formatter  = new SimpleDateFormat("HH:mm:ss");
                            // The milliseconds are formatted as a duration, so the zone is pinned
                            // to GMT+0; the device's own offset would otherwise shift the hours.
                            formatter.setTimeZone (TimeZone.getTimeZone("GMT+00:00"));
                            String countdownTime="剩余时间"+formatter.format(endTime);
                            tvCountdown.setText(countdownTime);
                            tvCountdown.setVisibility(View.VISIBLE);
                            // Schedules the first tick one second from now. If endTime is 0 or
                            // negative, the countdown and member strip are never set up.
                            countDownTime();
                            pt_rel.setVisibility(View.VISIBLE);
                            tv_pt_number.setText(playOrderDetailEntity.getWords());
                            List<PersonsEntity> persons = playOrderDetailEntity.getPersons();
                            if (persons!=null&&persons.size()>0){
                                // Appends one blank entry after the joined members, so the strip
                                // shows an empty slot; for example, two members give three
                                // avatars.
                                persons.add(new PersonsEntity());
                                LinearLayoutManager layoutManager = new LinearLayoutManager(activityContext, LinearLayoutManager.HORIZONTAL, false);
                                headRecyclerView.setLayoutManager(layoutManager);
                                ImageViewAdapter adapter = new ImageViewAdapter(activityContext, R.layout.play_image_item,persons,true);
                                headRecyclerView.setAdapter(adapter);
                            }else {
                                headRecyclerView.setVisibility(View.GONE);
                            }
                        }
                    }else if ("2".equals(state)){
                        pt_rel.setVisibility(View.GONE);
                        tv_order_rel.setVisibility(View.GONE);
                        tvCountdown.setVisibility(View.GONE);
                    }
                }
                // Mixed orders build their rows from the course lists through initData. initData
                // needs both lists to exist, which is why they are created just before the call.
                if (orderType.equals("MIXED_BUSINESS")){
                    String deliveryType = playOrderDetailEntity.getDeliveryType();
                    String receiveState = playOrderDetailEntity.getReceiveState();
                    String checkedTime = playOrderDetailEntity.getCheckedTime();
                    String courseName =  playOrderDetailEntity.getCourseName();
                    //当前类型的课程
                    List<PlayOrderDetailEntity.PlayCourseWithType> playCourseWithType =  playOrderDetailEntity.getPlayCourseWithType();
                    //绘课内容
                    List<PlayOrderDetailEntity.KidGoodsOrderAndCourse> kidGoodsOrderAndCourse =  playOrderDetailEntity.getKidGoodsOrderAndCourse();
                    PlayOrderDetailEntity.Consignee consignee = playOrderDetailEntity.getConsignee();
                    lessonLin.setVisibility(View.VISIBLE);
                    omo_title.setVisibility(View.VISIBLE);

                    videoCourses = new ArrayList<>();
                    playCourses = new ArrayList<>();
                    // Fills playCourses and videoCourses from the entity, including the optional
                    // trade-in row and, for the shop list, a trailing store row.
                    initData(storeName,playCourseWithType, kidGoodsOrderAndCourse,stateLabel,playOrderDetailEntity.getAddMbGoods(),playOrderDetailEntity.getAddMbGdName());

                    if (playCourses!=null&&playCourses.size()>0){
                        shop_recyclerView.setVisibility(View.VISIBLE);
                        // Scrolling is turned off so that the list lays out at full height inside
                        // the page's own scroll container.
                        shop_recyclerView.setLayoutManager(new LinearLayoutManager(activityContext){
                            @Override
                            public boolean canScrollVertically() {
                                return false;
                            }
                        });
                        BaseQuickAdapter playOrderShopListAdapter = new PlayOrderShopListAdapter(playCourses);
                        playOrderShopListAdapter.setOnItemChildClickListener((adapter, view, position) -> {
                            if (view.getId() == R.id.tv_order_list_cancel) {
                                // The position is checked against the current list, because
                                // playCourses is replaced on each reload.
                                if (playCourses != null && playCourses.size() > 0&&playCourses.get(position)!=null) {
                                    Log.d(TAG,"去使用"+playCourses.get(position).getName()+"-"+playCourses.get(position).getSourceType());
                                    String courseType = playCourses.get(position).getSourceType();
//                                    1绘本 0绿卡 2无
                                    if (ToolUtil.isEmpty(courseType)){
                                        courseType = "2";
                                    }
                                    // "0" opens CoinCodeActivity with the card id in mode 2, "1"
                                    // opens it with the business id in mode 1, and "2" routes the
                                    // order's go-use URL. Each case does nothing when its id or
                                    // URL is empty, and unknown types are ignored.
                                    switch (courseType){
                                        case "0":
                                            if (!ToolUtil.isEmpty(cardId)){
                                                CoinCodeActivity.invoke(activityContext, cardId, storeName, 2);
                                            }
                                            break;
                                        case "1":
                                            if (!ToolUtil.isEmpty(businessId)){
                                                CoinCodeActivity.invoke(activityContext, businessId, storeName, 1);
                                            }
                                            break;
                                        case "2":
                                            String goUseJumpUrl = playOrderDetailEntity.getGoUseJumpUrl();
                                            if (!ToolUtil.isEmpty(goUseJumpUrl)){
                                                WebIntentManager.routeURL(activityContext, goUseJumpUrl);
                                            }
                                            break;
                                    }
                                }
                            }
                        });
                        shop_recyclerView.setAdapter(playOrderShopListAdapter);
                        class_package_yl.setVisibility(View.GONE);
                    }else {
                        shop_recyclerView.setVisibility(View.GONE);
                        class_package_yl.setText("（套餐无商品）");
                        class_package_yl.setVisibility(View.VISIBLE);
                    }

                    //课程
                    if (videoCourses!=null&&videoCourses.size()>0){
                        lesson_recyclerView.setVisibility(View.VISIBLE);
                        // The course name appears in brackets next to the section title only when
                        // it is set; with no lessons, the placeholder text below is shown instead.
                        if (ToolUtil.isEmpty(courseName)){
                            class_package_kc.setVisibility(View.GONE);
                        }else {
                            class_package_kc.setVisibility(View.VISIBLE);
                            String name = "（"+courseName+"）";
                            class_package_kc .setText(name);
                        }
                        lesson_recyclerView.setLayoutManager(new LinearLayoutManager(activityContext){
                            @Override
                            public boolean canScrollVertically() {
                                return false;
                            }
                        });
                        BaseQuickAdapter playOrderLessonListAdapter = new PlayOrderLessonListAdapter(videoCourses);
                        playOrderLessonListAdapter.setOnItemChildClickListener((adapter, view, position) -> {
                            if (view.getId() == 2131297366) {
                                // Same stale-position guard as the shop list. The row's course
                                // source and ids then choose the player in goToCourse.
                                if (videoCourses != null && videoCourses.size() > 0&&videoCourses.get(position)!=null) {
                                    Log.d(TAG,"去上课"+videoCourses.get(position).getName());
                                    goToCourse(videoCourses.get(position));
                                }
                            }
                        });
                        lesson_recyclerView.setAdapter(playOrderLessonListAdapter);
                    }else {
                        lesson_recyclerView.setVisibility(View.GONE);
                        class_package_kc.setText("（套餐无课程）");
                        class_package_kc.setVisibility(View.VISIBLE);
                    }
                    playName.setText(gdName);
                    //配送方式
                    if (deliveryType.equals("Y")) {
                        deliveryTypeName = "自提";
                        if (receiveState.equals("Y")){
                            receiveStateName = "已领取";
                            aidGet(checkedTime);
                            // If the goods are now received, for example after a reload from
                            // onRestart, an open pickup-code popup is hidden.
                            if (playOrderErWeiMaWindow!=null){
                                playOrderErWeiMaWindow.hide();
                            }
                        } else {
                            receiveStateName = "待领取";
                            aid_status_lin.setVisibility(View.VISIBLE);
                            aid_distribution_lin.setVisibility(View.VISIBLE);
                            confirm_btn_lin.setVisibility(View.VISIBLE);
                            aid_date_lin.setVisibility(View.GONE);
                            tv_address_lin.setVisibility(View.GONE);
                            // The store name is added in brackets only when it is present.
                            String noReceivedAidDistribution = !ToolUtil.isEmpty(storeName)?"门店自提 （"+storeName+"）": "门店自提";
                            aid_distribution.setText(noReceivedAidDistribution);
                            aid_status.setText(receiveStateName);
                            confirm_btn.setText("教具自提码");
                        }
                    } else if (deliveryType.equals("N")) {
                        deliveryTypeName = "物流";
                        if (receiveState.equals("Y")){
                            receiveStateName = "已领取";
                            aidGet(checkedTime);
                        } else {
                            receiveStateName = "待领取";
                            aid_status_lin.setVisibility(View.GONE);
                            aid_distribution_lin.setVisibility(View.GONE);
                            aid_date_lin.setVisibility(View.GONE);
                            tv_address_lin.setVisibility(View.VISIBLE);
                            confirm_btn_lin.setVisibility(View.VISIBLE);
                            // Builds "name, phone, province+city+district+street" when a consignee
                            // exists, otherwise shows a dash.
                            String contacts = consignee!=null? consignee.getName()+"，"+consignee.getMobile()+"，"+consignee.getProvince()+consignee.getCity()+consignee.getDistrict()+consignee.getStreet():"——";
                            tv_address.setText(contacts);
                            confirm_btn.setText("查看教具物流");
                        }
                    } else {
                        Log.d("order2:", "无教具-------无教具");
                        deliveryTypeName = "无教具";
                        aid_date_lin.setVisibility(View.GONE);
                        aid_status_lin.setVisibility(View.GONE);
                        aid_distribution_lin.setVisibility(View.GONE);
                        tv_address_lin.setVisibility(View.GONE);
                        confirm_btn_lin.setVisibility(View.GONE);
                    }
                }else if (orderType.equals("DEPOSIT")) {
                    lessonLin.setVisibility(View.GONE);
                    omo_title.setVisibility(View.GONE);
                    aid_date_lin.setVisibility(View.GONE);
                    aid_distribution_lin.setVisibility(View.GONE);
                    aid_status_lin.setVisibility(View.GONE);
                    tv_address_lin.setVisibility(View.GONE);
                    class_package_yl.setVisibility(View.GONE);
                    playCourses = new ArrayList<>();
                    playCourse =  new PlayCourseEntity.CourseBean();
                    playCourse.setId("1");
                    playCourse.setTitle("商品名称");
                    playCourse.setName(gdName);
                    // The second setName and setIsShow overwrite the first pair, so the goods row
                    // finally carries the entity's gdName and the current isShow.
                    playCourse.setIsShow(false);
                    playCourse.setName(playOrderDetailEntity.getGdName());
                    playCourse.setIsShow(isShow);
                    playCourses.add(playCourse);

                    //如果是否换购为1，则添加
                    String addMbGoods = playOrderDetailEntity.getAddMbGoods();
                    if ("1".equals(addMbGoods)){
                        playCourse =  new PlayCourseEntity.CourseBean();
                        playCourse.setId("3");
                        playCourse.setTitle("换购套餐");
                        playCourse.setName(playOrderDetailEntity.getAddMbGdName());
                        playCourse.setIsShow(false);
                        playCourses.add(playCourse);
                    }

                    playCourse =  new PlayCourseEntity.CourseBean();
                    playCourse.setId("2");
                    playCourse.setTitle("适用门店");
                    playCourse.setName(storeName);
                    playCourse.setIsShow(false);
                    playCourses.add(playCourse);
                    shop_recyclerView.setLayoutManager(new LinearLayoutManager(activityContext){
                        @Override
                        public boolean canScrollVertically() {
                            return false;
                        }
                    });
                    BaseQuickAdapter playOrderShopListAdapter = new PlayOrderShopListAdapter(playCourses);
                    // For deposit rows, every action button opens the go-use URL, whichever row
                    // was tapped.
                    playOrderShopListAdapter.setOnItemChildClickListener((adapter, view, position) -> {
                        if (view.getId() == R.id.tv_order_list_cancel) {
                            String goUseJumpUrl = playOrderDetailEntity.getGoUseJumpUrl();
                            if (!ToolUtil.isEmpty(goUseJumpUrl)){
                                WebIntentManager.routeURL(activityContext, goUseJumpUrl);
                            }
                        }
                    });
                    shop_recyclerView.setAdapter(playOrderShopListAdapter);

                    if ("2".equals(groupType)){
                        pt_rel.setVisibility(View.GONE);
                        tv_order_rel.setVisibility(View.GONE);
                        tvCountdown.setVisibility(View.GONE);
                    }
                }else {
                    rlContent.setVisibility(View.GONE);
                    confirm_btn_lin.setVisibility(View.GONE);
                    loadingView.showImageWithText(R.drawable.icon_no_net, "网络飞到外星球，请稍后再试吧！");
                }
                // Reached after every branch above, so the content area ends up visible whenever
                // an entity exists, including unknown order types.
                rlContent.setVisibility(View.VISIBLE);
            }else {
                rlContent.setVisibility(View.GONE);
                confirm_btn_lin.setVisibility(View.GONE);
                loadingView.showImageWithText(R.drawable.icon_no_net, "网络飞到外星球，请稍后再试吧！");
            }
        }catch (Exception e){
            Log.d(TAG,"updateView Exception:"+e.getMessage());
        }
    }

    /**
     * Shows the date, status and delivery-method rows of a received order and hides the address
     * and button. It reads receiveStateName and deliveryTypeName, so the caller sets them first.
     */
    private void aidGet(String date){
        aid_date_lin.setVisibility(View.VISIBLE);
        aid_status_lin.setVisibility(View.VISIBLE);
        aid_distribution_lin.setVisibility(View.VISIBLE);
        tv_address_lin.setVisibility(View.GONE);
        confirm_btn_lin.setVisibility(View.GONE);
        aid_date.setText(date);
        aid_status.setText(receiveStateName);
        aid_distribution.setText(deliveryTypeName);
    }

    /**
     * Loads the order. status is "" for the first load and for timer expiry, and "status" for
     * onRestart. It decides only what a network error does: empty shows the no-network
     * placeholder, non-empty just hides the spinner so the previous content stays.
     */
    public void getOrderDetail(String status) {
        try{
            loadingView.showLoading();
            Map<String, Object> params = new HashMap<>();
            params.put("orderId", orderId);
            params.put("shopId", shopId);
            params.put("memberId", LoginManager.getMemberId());
            // The request is resolved by URLManager from the key "order1019" with orderId, shopId
            // and memberId; its jsonParams become the POST body.
            URLEntity url = URLManager.getURL("order1019", params);
            Log.d(TAG,    "order2 URL:" + url.url);
            Log.d(TAG,     "order2 URL:" + url.jsonParams);
            // The call runs on the IO scheduler and the result is handled on the main thread.
            // AutoDispose drops it once the activity reaches ON_DESTROY, so no view is touched
            // after destroy.
            App.getAsyncHttpClient().rxPost(url.url, url.jsonParams)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(activityContext, Lifecycle.Event.ON_DESTROY)))
                    .subscribe(response -> {
                        Log.d(TAG,    "order2 报文" + response);
                        loadingView.hideLoading();
                        try {
                            ResponseEntity responseEntity = ResponseManager.parseResponse(response);
                            // Only a successful reply whose data parses into a non-null entity
                            // reaches updateView. Failure codes, parse errors and null data all
                            // hide the content and show the placeholder.
                            if (responseEntity.isSuccess()) {
                                playOrderDetailEntity = new Gson().fromJson(responseEntity.getDataJO().toString(), PlayOrderDetailEntity.class);
                                if (playOrderDetailEntity!=null){
                                    Log.d("order2:", playOrderDetailEntity.toString());
                                    updateView();
                                }else {
                                    Log.d("order2:", "playOrderDetailEntity是null");
                                    rlContent.setVisibility(View.GONE);
                                    confirm_btn_lin.setVisibility(View.GONE);
                                    loadingView.showImageWithText(R.drawable.icon_no_net, "网络飞到外星球，请稍后再试吧！");
                                }
                            } else {
                                rlContent.setVisibility(View.GONE);
                                confirm_btn_lin.setVisibility(View.GONE);
                                loadingView.showImageWithText(R.drawable.icon_no_net, "网络飞到外星球，请稍后再试吧！");
                            }
                        }catch (Exception e){
                            e.printStackTrace();
                            rlContent.setVisibility(View.GONE);
                            confirm_btn_lin.setVisibility(View.GONE);
                            loadingView.showImageWithText(R.drawable.icon_no_net, "网络飞到外星球，请稍后再试吧！");
                        }
                    }, throwable -> {

                        if (ToolUtil.isEmpty(status)) {
                            loadingView.showImageWithText(R.drawable.icon_no_net, "网络飞到外星球，请稍后再试吧！");
                        }else {
                            loadingView.hideLoading();
                        }
                    });

        }catch (Exception e){
            e.printStackTrace();
            Log.d(TAG,"order2 获取错误："+e.getMessage());
        }
    }

    /**
     * The order matters: initTitle assigns `layout` before its status-bar padding, initView binds
     * the views and handler before setListener subscribes to them, and the load starts last.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.play_order_detail);
        initTitle();
        ClickUtils.setStatusBar(this, true, false);
        layout.setPadding(0,ClickUtils.getStatusBarHeight(this),0,0);
        initView();
        setListener();
        getOrderDetail("");
    }

    /**
     * Turns the entity lists into rows. Shop rows get ids "play1", "play2", … and titles "商品1",
     * "商品2", …, then an optional trade-in row "3", then a store row whose id is the course count
     * plus one. For example, two courses without a trade-in give play1, play2 and 3. Lesson rows
     * get "课程N" ids and titles plus the course id, source type and sku id that goToCourse needs.
     * An empty or null input list leaves its row list empty.
     */
    private void initData(String storeName, List<PlayOrderDetailEntity.PlayCourseWithType> playCourseWithType, List<PlayOrderDetailEntity.KidGoodsOrderAndCourse> kidGoodsOrderAndCourse,
                          String stateName,String addMbGoods,String addMbGdName) {
        playCourses.clear();
        if (playCourseWithType!=null&&playCourseWithType.size()>0){
            for (int i=0;i<playCourseWithType.size();i++){
                playCourse =  new PlayCourseEntity.CourseBean();
                playCourse.setId("play"+(i+1));
                playCourse.setTitle("商品"+(i+1));
                playCourse.setName(playCourseWithType.get(i).getGdName());
                playCourse.setSourceType(playCourseWithType.get(i).getType());
                playCourse.setIsShow(isShow);
                playCourses.add(playCourse);
            }

            //如果是否换购为1，则添加
            if ("1".equals(addMbGoods)){
                playCourse =  new PlayCourseEntity.CourseBean();
                playCourse.setId("3");
                playCourse.setTitle("换购套餐");
                playCourse.setName(addMbGdName);
                playCourse.setIsShow(false);
                playCourses.add(playCourse);
            }


            playCourse =  new PlayCourseEntity.CourseBean();
            playCourse.setId((playCourseWithType.size()+1)+"");
            playCourse.setTitle("适用门店");
            playCourse.setName(storeName);
            // The store row has no source type, so a tap on it falls through to the web URL case.
            playCourses.add(playCourse);
        }
        videoCourses.clear();
        if (kidGoodsOrderAndCourse!=null&&kidGoodsOrderAndCourse.size()>0){
            for (int i=0;i<kidGoodsOrderAndCourse.size();i++){
                videoCourse = new PlayCourseEntity.CourseBean();
                videoCourse.setId("课程"+(i+1));
                videoCourse.setTitle("课程"+(i+1));
                videoCourse.setIsShow(isShow);
                videoCourse.setName(kidGoodsOrderAndCourse.get(i).getName());
                videoCourse.setCourseId(kidGoodsOrderAndCourse.get(i).getCourseId());
                videoCourse.setSourceType(kidGoodsOrderAndCourse.get(i).getSourceType());
                videoCourse.setSkuId(kidGoodsOrderAndCourse.get(i).getSkuId());
                videoCourses.add(videoCourse);
            }

            //如果是否换购为1，则添加
            if ("1".equals(addMbGoods)){
                videoCourse =  new PlayCourseEntity.CourseBean();
                videoCourse.setId("3");
                videoCourse.setTitle("换购套餐");
                videoCourse.setName(addMbGdName);
                videoCourse.setIsShow(false);
                videoCourses.add(videoCourse);
            }
        }
    }

    /**
     * Picks a player by source type: "ai" and unknown types open DetailsMainActivity with courseId
     * and the type, "maxen" opens CourseRouter.invokeMaxen with courseId, and "xmly" opens
     * CourseRouter.invokeXmly with skuId. A missing id makes it return without navigating, and
     * exceptions are logged.
     */
    private void goToCourse(PlayCourseEntity.CourseBean bean) {
        try {
            if (bean!=null){
                String sourceType = bean.getSourceType();
                String courseId = bean.getCourseId();
                String skuId = bean.getSkuId();
                if (TextUtils.equals(sourceType, "ai")) {
                    LogUtils.logErrorTag(TAG,"跳转ai播放页");
                    if (TextUtils.isEmpty(courseId) || TextUtils.isEmpty(sourceType)) {
                        return;
                    }
                    DetailsMainActivity.start(this, courseId, sourceType, "p_buy_course_detail");
                } else if (TextUtils.equals(sourceType, "maxen")) {
                    LogUtils.logErrorTag(TAG,"跳转maxen播放页");
                    if (TextUtils.isEmpty(courseId)){
                        return;
                    }
                    CourseRouter.invokeMaxen(this,courseId);
                }else if (TextUtils.equals(sourceType, "xmly")) {
                    LogUtils.logErrorTag(TAG,"跳转xmly播放页");
                    if (TextUtils.isEmpty(skuId)){
                        return;
                    }
                    CourseRouter.invokeXmly(this,skuId,0);
                }else {
                    if (TextUtils.isEmpty(courseId) || TextUtils.isEmpty(sourceType)) {
                        return;
                    }
                    DetailsMainActivity.start(this, courseId, sourceType, "p_buy_course_detail");
                }
            }else {
                Log.d(TAG,"去上课数据异常：");
            }
        }catch (Exception e) {
            Log.d(TAG, "goToCourse获取错误：" + e.getMessage());
        }
    }

    /**
     * The hardware back key behaves like the title back button. It returns false once it has
     * finished the screen, and other keys go to the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if(keyCode == KeyEvent.KEYCODE_BACK)
        {
            if (!ToolUtil.isEmpty(isPayResult) && "Y".equals(isPayResult)) {
                Intent intent = new Intent(activityContext, MainActivity.class);
                activityContext.startActivity(intent);
            }
            finish();
            return false;
        }
            return super.onKeyDown(keyCode, event);
    }

    /**
     * Reloads with a non-empty status when the user comes back, for example from the logistics or
     * code pages, so the receive state refreshes while a network error keeps the old content.
     */
    @Override
    public void onRestart() {
        super.onRestart();
        Log.d("order2:", "onRestart");
        getOrderDetail("status");
    }

    /**
     * Removes every pending tick and message before destroy, so no countdown runs on a destroyed
     * screen.
     */
    @Override
    protected void onDestroy() {
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * Schedules one tick one second later; each tick that still has time left calls this again,
     * which keeps the chain going.
     */
    private void countDownTime() {
        mHandler.postDelayed(mRunnable, 1000);
    }

    /**
     * 利用Handler每秒更新一次UI
     */
    public static class LooperHandler extends Handler {
        /**
         * The weak reference lets the activity be collected while ticks are queued. Exceptions in
         * handleMessage, including one from a cleared reference, are ignored.
         */
        public WeakReference<PlayOrderDetailActivity> mWeakReference;

        public LooperHandler(PlayOrderDetailActivity mActivity) {
            mWeakReference = new WeakReference<>(mActivity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            try {
                PlayOrderDetailActivity mActivity = mWeakReference.get();
                // Only message 1, sent by mRunnable, is a tick. It subtracts one second, for
                // example 2000 to 1000, and redraws. When the value drops below zero, for example
                // 0 to -1000, it reloads the order with an empty status and hides the countdown.
                if (msg.what == 1){
                    mActivity.endTime = mActivity.endTime - 1000;
                    //大于0执行，直到超时
                    if (mActivity.endTime >= 0) {
                        mActivity.tvCountdown.setVisibility(View.VISIBLE);
                        SimpleDateFormat formatter  = new SimpleDateFormat("HH:mm:ss");
                        formatter.setTimeZone (TimeZone.getTimeZone("GMT+00:00"));
                        String time = formatter.format(mActivity.endTime);
                        mActivity.tvCountdown.setText("剩余时间"+time);
                        mActivity.countDownTime();
                    } else {
                        //超时执行
                        mActivity.getOrderDetail("");
                        mActivity.tvCountdown.setVisibility(View.GONE);
                        mActivity.mHandler.removeCallbacks(mActivity.mRunnable);
                    }
                }
            }catch (Exception ignored){

            }
        }
    }

    /**
     * Runs on the handler's thread after each delay and turns the delay into message 1, so the
     * decrement and redraw happen in handleMessage. mHandler is read at run time, which works
     * because initView creates it before any tick is posted.
     */
    public Runnable mRunnable = () -> {
        Message message = mHandler.obtainMessage(1);
        mHandler.sendMessage(message);
    };

}

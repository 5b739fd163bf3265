/*
 * Home tab screen: a pull-to-refresh vertical list whose rows come from many independent network
 * requests. Each request writes its own key in dataMap and then rebuilds dataSource, the list the
 * adapter shows. The current store drives nearly every request. It is restored from preferences in
 * onCreate and then replaced by a location-based lookup (permissions, then location, then
 * loadStoreInfo), by the store picker result, or by a store config saved by a web page. Each of
 * those paths ends in upDateStoreInfo, which saves the store and reloads the sections. Network
 * calls run on io, parsing on computation, and every dataMap and adapter update on the main
 * thread.
 */
package com.melrolix.wdbbw.kidsplace.module.basic.ui;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.arch.lifecycle.Lifecycle;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.google.gson.Gson;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.sensorsdata.analytics.android.autotrack.aop.FragmentTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.melrolix.wdbbw.kidsplace.R;
import com.melrolix.wdbbw.kidsplace.global.App;
import com.melrolix.wdbbw.kidsplace.global.CustomDialogManager;
import com.melrolix.wdbbw.kidsplace.global.CustomMainDialogManager;
import com.melrolix.wdbbw.kidsplace.global.LocationManager;
import com.melrolix.wdbbw.kidsplace.global.URL.ResponseEntity;
import com.melrolix.wdbbw.kidsplace.global.URL.ResponseManager;
import com.melrolix.wdbbw.kidsplace.global.URL.URLEntity;
import com.melrolix.wdbbw.kidsplace.global.URL.URLManager;
import com.melrolix.wdbbw.kidsplace.global.templateholder.RVAdapter;
import com.melrolix.wdbbw.kidsplace.global.templateholder.RVItemEntity;
import com.melrolix.wdbbw.kidsplace.module.basic.entity.PinTuanEntity;
import com.melrolix.wdbbw.kidsplace.module.basic.entity.TemplateEntity;
import com.melrolix.wdbbw.kidsplace.module.basic.entity.TemplateItemEntity;
import com.melrolix.wdbbw.kidsplace.module.basic.entity.TemplateQAEntity;
import com.melrolix.wdbbw.kidsplace.module.basic.entity.WrcashEntity;
import com.melrolix.wdbbw.kidsplace.module.basic.manager.CacheManager;
import com.melrolix.wdbbw.kidsplace.module.basic.manager.LoginManager;
import com.melrolix.wdbbw.kidsplace.module.basic.manager.NavConfigManager;
import com.melrolix.wdbbw.kidsplace.module.basic.manager.TemplateManager;
import com.melrolix.wdbbw.kidsplace.module.basic.manager.route.RouterUrlManager;
import com.melrolix.wdbbw.kidsplace.module.index.entity.FanSao1Event;
import com.melrolix.wdbbw.kidsplace.module.index.entity.FanSaoEvent;
import com.melrolix.wdbbw.kidsplace.module.index.entity.IndexYuYueTEntity;
import com.melrolix.wdbbw.kidsplace.module.index.entity.InformationEntity;
import com.melrolix.wdbbw.kidsplace.module.index.entity.ItemShowInfo;
import com.melrolix.wdbbw.kidsplace.module.index.entity.VajraDesignEntity;
import com.melrolix.wdbbw.kidsplace.module.index.manager.IndexLxyManager;
import com.melrolix.wdbbw.kidsplace.module.onekeylogin.OneKeyLoginManager;
import com.melrolix.wdbbw.kidsplace.module.store.entity.StoreEntity;
import com.melrolix.wdbbw.kidsplace.module.store.manager.StoreFunction;
import com.melrolix.wdbbw.kidsplace.module.web.WebIntentManager;
import com.melrolix.wdbbw.kidsplace.module.zaojiao.entity.CutStoreConfig;
import com.melrolix.wdbbw.kidsplace.module.zaojiao.ui.ChooseActivity;
import com.tbruyelle.rxpermissions2.Permission;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

import analytics.tracker.Tracker;
import app.analytics.util.ClickUtils;
import app.analytics.util.LogUtils;

import app.analytics.util.LogUtils;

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
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONObject;

public class HomeFragment extends Fragment{

    public static final String TAG = "HomeFragment";
    /**
     * fragmentCacheView is the root view, inflated once and handed back by later onCreateView
     * calls. Because of it, views, click listeners, the top bar and the permission request are set
     * up only once per instance. viewTop is the anchor for the first-launch guide popup.
     */
    public View viewTop,fragmentCacheView;

    /**
     * Set by the first onActivityCreated. Later calls return early, so the adapter is not replaced
     * and the section keys in dataMap are not seeded again.
     */
    public boolean isReCreateView=false;
    /**
     * Member id recorded at the last onResume; onResume compares it with the current id to detect
     * a login change. onCreate overwrites it only for a logged-in user, so otherwise it stays "-1"
     * until the end of the first onResume.
     */
    public String latestMember="-1";
    /**
     * Bound to this fragment and used for the location prompt in requestPermissions and the camera
     * prompt on the scan icon; checkPermissionsIsGranted builds its own instance instead.
     */
    public RxPermissions rxPermissions;
    /**
     * Cast from getActivity in onCreate, so the host must be a MainActivity or the cast throws
     * ClassCastException before anything else runs.
     */
    public MainActivity activityContext;

    //    控件
    public SmartRefreshLayout refreshLayout;
    public RecyclerView recyclerView;
    public RelativeLayout rlTopNav;
    public LinearLayout llTopNavBg, llShopSwitch,llShopDetails;
    public TextView tvMsg, tvShopName, tvDistance;
    public ImageView ivMsg,ivEwm,ivSys;

    //    布局相关
    public LinearLayoutManager linearLayoutManager;
    public RVAdapter adapter;
    /**
     * Flat list the adapter renders, rebuilt from dataMap by convertDataSource. It holds a null
     * entry for each section that has no data yet or was cleared.
     */
    public List<RVItemEntity> dataSource;
    /**
     * Section key to row. Insertion order fixes display order, because put on a key that already
     * exists keeps that key's position. Keys first added later, for example by template results,
     * go to the end.
     */
    public LinkedHashMap<String, RVItemEntity> dataMap;


    /**
     * Static flag, shared by every instance. When true, onResume re-reads the saved store id and
     * reloads store info. loadStoreInfo clears it on any non-null list, on errors and when
     * building the request throws.
     */
    public static boolean isBroadcast;
    /**
     * Static, so other code can read the current store as HomeFragment.PUBLIC_STORE_ID. An empty
     * id means no store has been applied yet, and it makes pull-to-refresh fetch store info
     * instead of section data. PUBLIC_STORE_CODE is assigned only in onCreate, from the
     * tgxz_storeId preference.
     */
    public static String PUBLIC_STORE_ID = "", PUBLIC_STORE_CODE = "";
    /**
     * Name and web page of the current store. They are set by upDateStoreInfo. While the URL is
     * empty, tapping the store details does nothing.
     */
    public String PUBLIC_STORE_NAME = "",PUBLIC_STORE_URL="";
    /**
     * Static and overwritten with the child fragment manager in each onCreate, so it refers to the
     * most recently created instance.
     */
    public static FragmentManager fragmentManager;
    public CacheManager mCache;

    /**
     * Set from unReadNumPoint inside loadMessage's parse step, on the computation thread. The
     * message badge and icon clicks pass it to Tracker.setLevel only when it is non-zero.
     */
    public int msgUnreadNum;
    /**
     * Endpoint code passed to IndexLxyManager.recommendMeal for the recommended-course row.
     */
    public String stRecommendUrl = "growthstamina1001";

    /**
     * Guard so only the first usable fix per getLocationInfo call triggers loadStoreInfo. It is
     * reset at the start of each call.
     */
    public boolean isLocation=false;
    /**
     * True when a user was logged in at onCreate. The first non-card response in loadStoreInfo
     * consumes it: that response keeps the saved store on screen and offers a switch instead of
     * replacing the store silently.
     */
    public boolean isInitLogin=false;
    /**
     * Response code of the latest information request. The parse step writes it on the computation
     * thread, and the main-thread consumer reads it afterwards. The value "201" hides the
     * information row.
     */
    public String code="";

    /**
     * Runs before the view exists, so it only prepares state. EventBus registration here delivers
     * any sticky String events at once to message and upData. Both cut-store preference keys are
     * cleared, so a config written before this instance existed is never applied by onResume. The
     * saved store fields are restored only for a logged-in user; otherwise they keep their current
     * static or empty values.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activityContext = (MainActivity) getActivity();
        rxPermissions = new RxPermissions(this);
        dataSource = new ArrayList<>();
        dataMap = new LinkedHashMap<>();
        org.greenrobot.eventbus.EventBus.getDefault().register(this);
        mCache = CacheManager.get(getActivity());
        fragmentManager = getChildFragmentManager();
        App.getSharePreference().putString("pre_h5_cut_store_config", "");
        App.getSharePreference().putString("h5_cut_store_config", "");

        if (LoginManager.isLogined()) {
            latestMember=LoginManager.getMemberId();
            isInitLogin=true;
            PUBLIC_STORE_ID = App.getSharePreference().getString("leyuan_storeId");
            PUBLIC_STORE_CODE = App.getSharePreference().getString("tgxz_storeId");
            PUBLIC_STORE_NAME = App.getSharePreference().getString("leyuan_storeName");
            PUBLIC_STORE_URL = App.getSharePreference().getString("leyuan_storeUrl");
        }
    }

    /**
     * Builds the list once per instance and seeds dataMap with every section key in display order.
     * Later puts therefore replace these entries in place. Only the growth calendar and bottom
     * line rows get a placeholder object, so they show without any request. The other keys stay
     * null until their loader fills them. Pull-to-refresh is wired here because refreshLayout
     * exists only after onCreateView has run.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if(isReCreateView){
            return;
        }
        isReCreateView=true;
        linearLayoutManager = new LinearLayoutManager(activityContext, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);
        adapter = new RVAdapter(activityContext, dataSource);
        recyclerView.setAdapter(adapter);
        dataMap.put("App_Banner_COMMON",null);
        dataMap.put("HOME_VAJRA_DESIGN",null);
        dataMap.put("INDEX_HOME_INFORMATION",null);
        dataMap.put("LEYUAN_Home_MIAOSHA",null);
        dataMap.put("LEYUAN_Home_PINTUAN",null);
        dataMap.put("Recommend_Meal_LESSON",null);
        dataMap.put("App_Banner_CENTER", null);
        dataMap.put("INDEX_HOME_YUYUETIYAN",null);
        dataMap.put("HOME_GROWTH_CALENDAR", new RVItemEntity("HOME_GROWTH_CALENDAR", new Object()));
        dataMap.put("APP_Home_EARLY_QA", null);
        dataMap.put("APP_Home_BottomLine", new RVItemEntity("APP_Home_BottomLine", new Object()));
        handlePullRefresh();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // A view that still has a parent cannot be added to another container (Android throws
        // IllegalStateException), so the cached view is detached before it is returned again.
        if(fragmentCacheView!=null){
            // 复用已创建的视图，先从原父布局中移除
            ViewGroup groupId= (ViewGroup) fragmentCacheView.getParent();
            if(groupId!=null){
                groupId.removeView(fragmentCacheView);
            }
            return fragmentCacheView;
        }
        // attachToRoot is false because the fragment machinery adds the returned view to the
        // container itself.
        fragmentCacheView = inflater.inflate(R.layout.fragment_tab_home_main, container, false);
        // Order matters: initView binds the fields that setListener and setTopNav dereference.
        initView(fragmentCacheView);
        setListener();
        setTopNav();

        Boolean firstRequest = true;
        // Starts the chain permissions, then location, then loadStoreInfo, then upDateStoreInfo,
        // then loadData. That chain is what normally fills the sections on the first visit.
        requestPermissions(firstRequest);

        if (getActivity() != null) {
            // Advertising is requested only when the host is MainActivity, and only on the first
            // view creation, since cached views return above.
            if (getActivity() instanceof MainActivity) {
                ((MainActivity) getActivity()).createAdvertising(getActivity(), true, false);
            }
        }
        return fragmentCacheView;
    }


    /**
     * Binds every view field from the inflated root. Nothing here checks for missing ids, so the
     * layout must contain them all.
     */
    private void initView(View view) {
        viewTop = view.findViewById(R.id.view_top);
        refreshLayout = view.findViewById(R.id.fragment_main_refresh_layout);
        recyclerView = view.findViewById(R.id.recycler_view);
        rlTopNav = view.findViewById(R.id.rl_top_nav);
        llTopNavBg = view.findViewById(R.id.ll_top_nav_bg);
        tvMsg = view.findViewById(R.id.tv_msg_count);
        llShopSwitch = view.findViewById(R.id.ll_shop_switch);
        llShopDetails=view.findViewById(R.id.ll_shop_details);
        tvShopName = view.findViewById(R.id.tv_shop_name);
        tvDistance = view.findViewById(R.id.tv_distance);
        ivMsg=view.findViewById(R.id.iv_msg);
        ivEwm=view.findViewById(R.id.iv_ewm);
        ivSys=view.findViewById(R.id.iv_sys);
    }


    /**
     * Styles the top bar and, on a first launch, shows a guide popup for eight seconds.
     */
    private void setTopNav() {
        NavConfigManager.setTopNavBackground(getActivity(), llTopNavBg, "Fragment_Home");

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        int width = getActivity().getResources().getDisplayMetrics().widthPixels;
        // The background height follows a fixed width-to-height ratio of 1.94. For example, a 1080
        // px wide screen gives 1080 / 1.94 = 556.7, which intValue truncates to 556 px.
        Double height = width / 1.94;
        params.width = width;
        params.height = height.intValue();
        llTopNavBg.setLayoutParams(params);

        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) rlTopNav.getLayoutParams();
        // Offsets the nav row by the status bar height so it starts below the status bar.
        layoutParams.topMargin = ClickUtils.getStatusBarHeight(getActivity());
        rlTopNav.setLayoutParams(layoutParams);

        if (App.getSharePreference() != null) {
            // The guide popup shows on every creation while this flag is true. The flag is cleared
            // only in onFinish, so leaving the screen before the eight-second countdown ends means
            // the popup shows again next time.
            if (App.getSharePreference().getBoolean("SP_FIRST_LAUNCHER_HOME")) {
                LinearLayout linearLayout = new LinearLayout(getActivity());
                final View homePopupWindowView = LayoutInflater.from(getActivity()).inflate(R.layout.view_popup_home_guide, linearLayout);
                final PopupWindow popupWindow = new PopupWindow(homePopupWindowView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                popupWindow.setAnimationStyle(R.style.AnimationPopup);
                // Anchored below viewTop, which initView must already have bound.
                popupWindow.showAsDropDown(viewTop);
                // 8000 ms in total with 1000 ms ticks. onTick does nothing; only onFinish acts.
                new CountDownTimer(8000, 1000) {
                    @Override
                    public void onTick(long millisUntilFinished) {

                    }

                    @Override
                    public void onFinish() {
                        popupWindow.dismiss();
                        App.getSharePreference().putBoolean("SP_FIRST_LAUNCHER_HOME", false);
                    }
                }.start();
            }
        }
    }

    /**
     * Starts the location SDK and turns the first usable fix into a store lookup. isLocation is
     * reset first because the listener can be called several times per start and must act only
     * once. A fix is saved as decimal strings under SP_Latitude and SP_Longitude before the same
     * values go to loadStoreInfo. For example, latitude 31.23 is saved and sent as "31.23".
     */
    private void getLocationInfo() {
        isLocation=false;
        LocationManager.startLocation(activityContext, new BDAbstractLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation bdLocation) {
                if (bdLocation != null) {
                    int errorCode = bdLocation.getLocType(); //获取定位结果

                    Log.e("wtr", "onReceiveLocation errorCode==" + errorCode);
                    // Only TypeGpsLocation and TypeNetWorkLocation are treated as a usable fix and only 62
                    // as a failure. Other codes change nothing and wait for the next callback.
                    if (errorCode == BDLocation.TypeGpsLocation || errorCode == BDLocation.TypeNetWorkLocation) {
                        if(isLocation){//如果已经获取到了定位，就不再进行操作
                            return;
                        }
                        //成功获取到定位
                        LocationManager.stopLocaiton();
                        double latitude = bdLocation.getLatitude();    //获取纬度信息
                        double longitude = bdLocation.getLongitude();    //获取经度信息
                        App.getSharePreference().putString("SP_Latitude", String.valueOf(latitude));
                        App.getSharePreference().putString("SP_Longitude", String.valueOf(longitude));
                        isLocation = true;
                        Log.i("hxq", "开定位");
                        LogUtils.logDebugTag(TAG, "首页查询附近门店活动-定位的经纬度：" + latitude + " " + longitude);
                        loadStoreInfo(String.valueOf(latitude), String.valueOf(longitude));
                    } else if (errorCode == 62) {
                        //操作ERROR错误定位失败
                        LocationManager.stopLocaiton();
                        loadStoreInfo("", "");
                    }
                }
            }
        });
    }

    /**
     * Chooses whether and what to ask for based on SP_APP_REJECT_DATE, a yyyy-MM-dd date saved
     * when the user last refused a permission. If it is empty, only coarse and fine location are
     * requested. If it equals today, there is no prompt and location starts at once. If it holds
     * another day, location and both storage permissions are requested. Each branch leads to
     * getLocationInfo or to loadStoreInfo with empty coordinates.
     */
    @SuppressLint("CheckResult")
    private void requestPermissions(Boolean boo) {
        if (!TextUtils.isEmpty(App.getSharePreference().getString("SP_APP_REJECT_DATE"))) {
            Date date = new Date(System.currentTimeMillis());
            String dateString = new SimpleDateFormat("yyyy-MM-dd").format(date);
            //如果在当天拒绝了定位授权
            if (App.getSharePreference().getString("SP_APP_REJECT_DATE").equals(dateString)) {
                //直接开启定位
                getLocationInfo();
            } else {

                // request emits a single true only when all four permissions are granted. Any
                // refusal gives false, even if location itself was allowed.
                rxPermissions.request(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE).subscribe(new io.reactivex.functions.Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) throws Exception {
                        Log.e("wtr", "accept********");
                        if (aBoolean) {
                            // Clearing the date makes a later launch take the location-only branch
                            // at the bottom.
                            App.getSharePreference().putString("SP_APP_REJECT_DATE", "");
                            CustomMainDialogManager.logrizhi("权限全部都同意了");
                            getLocationInfo();
                        } else {
                            CustomMainDialogManager.logrizhi("权限有拒绝的");
                            Date date = new Date(System.currentTimeMillis());
                            String dateString = new SimpleDateFormat("yyyy-MM-dd").format(date);
                            // Saving today's date suppresses the prompt for the rest of the day.
                            // On a later day the prompt returns, this time including storage.
                            App.getSharePreference().putString("SP_APP_REJECT_DATE", dateString);
                            // Storage may be the only refusal, so location still starts if either
                            // location permission was granted. For example, location allowed and
                            // write storage denied gives false above but true here.
                            if (checkPermissionsIsGranted(activityContext)) {
                                CustomMainDialogManager.logrizhi("定位权限同意了");
                                getLocationInfo();
                            } else {
                                CustomMainDialogManager.logrizhi("定位权限没有同意");
                                Log.i("wtr", "没开定位");
                                LogUtils.logDebugTag(TAG, "首页查询附近门店活动-没开定位");
                                // Without location, the fixed value is written to tgxz_storeId and
                                // store info is requested with empty coordinates.
                                App.getSharePreference().putString("tgxz_storeId", "0043");
                                loadStoreInfo("", "");
                            }
                        }
                    }
                });

            }
        } else {
            // First-prompt branch, asking for the two location permissions only. False means at
            // least one was refused; coarse alone can still pass the check below and start
            // location.
            rxPermissions.request(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION).subscribe(new io.reactivex.functions.Consumer<Boolean>() {
                @Override
                public void accept(Boolean aBoolean) throws Exception {
                    Log.e("wtr", "accept********");
                    if (aBoolean) {
                        App.getSharePreference().putString("SP_APP_REJECT_DATE", "");
                        CustomMainDialogManager.logrizhi("权限全部都同意了");
                        getLocationInfo();
                    } else {
                        CustomMainDialogManager.logrizhi("权限有拒绝的");
                        Date date = new Date(System.currentTimeMillis());
                        String dateString = new SimpleDateFormat("yyyy-MM-dd").format(date);
                        App.getSharePreference().putString("SP_APP_REJECT_DATE", dateString);
                        if (checkPermissionsIsGranted(activityContext)) {
                            CustomMainDialogManager.logrizhi("定位权限同意了");
                            getLocationInfo();
                        } else {
                            CustomMainDialogManager.logrizhi("定位权限没有同意");
                            Log.i("wtr", "没开定位");
                            LogUtils.logDebugTag(TAG, "首页查询附近门店活动-没开定位");
                            App.getSharePreference().putString("tgxz_storeId", "0043");
                            loadStoreInfo("", "");
                        }
                    }
                }
            });
        }
    }

    /**
     * 判断权限集合
     */
    public boolean checkPermissionsIsGranted(FragmentActivity context) {
        RxPermissions rxPermissions = new RxPermissions(context);
        Boolean locationCoards = rxPermissions.isGranted(Manifest.permission.ACCESS_COARSE_LOCATION);
        Boolean locationFine = rxPermissions.isGranted(Manifest.permission.ACCESS_FINE_LOCATION);
        Boolean wx = rxPermissions.isGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        LogUtils.logDebugTag(TAG, "checkPermissionsIsGranted--:-WRITE_EXTERNAL_STORAGE-:" + wx);

        return locationCoards || locationFine ;
    }


    /**
     * Attaches click streams to the top bar views. throttleFirst(1, SECONDS) lets the first click
     * through and drops further clicks for one second, so a double tap opens one screen.
     */
    @SuppressLint("CheckResult")
    private void setListener() {

        // Opens the store picker with type 1 and the current store id. Request code 2000 is what
        // onActivityResult matches to apply the chosen store.
        com.jakewharton.rxbinding2.view.RxView.clicks(llShopSwitch).throttleFirst(1, TimeUnit.SECONDS).subscribe(new io.reactivex.functions.Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                Tracker.getInstance().logEvent("首页","定位",0,"","");
                Intent intent = new Intent(activityContext, ChooseActivity.class);
                intent.putExtra("type", 1);
                intent.putExtra("store_id", HomeFragment.PUBLIC_STORE_ID);
                startActivityForResult(intent, 2000);
            }
        });

        //跳转到门店
        com.jakewharton.rxbinding2.view.RxView.clicks(llShopDetails).throttleFirst(1, TimeUnit.SECONDS).subscribe(new io.reactivex.functions.Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                // Nothing happens until upDateStoreInfo has applied a store that has a URL.
                if (!TextUtils.isEmpty(PUBLIC_STORE_URL)) {
                    Tracker.getInstance().logEvent("首页","门店名称",0,"",PUBLIC_STORE_NAME);
                    WebIntentManager.routeURL(activityContext, PUBLIC_STORE_URL);
                }
            }
        });

        // The badge text and the envelope icon share one action: report the unread count when it
        // is non-zero, then open the notice page.
        com.jakewharton.rxbinding2.view.RxView.clicks(tvMsg).throttleFirst(1, TimeUnit.SECONDS).subscribe(new io.reactivex.functions.Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                if(msgUnreadNum!=0){
                    Tracker.getInstance().setLevel(msgUnreadNum);
                }
                WebIntentManager.routeURL(activityContext,URLManager.URL_H5_AppHome_Notice);
            }
        });

        com.jakewharton.rxbinding2.view.RxView.clicks(ivMsg).throttleFirst(1, TimeUnit.SECONDS).subscribe(new io.reactivex.functions.Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                if(msgUnreadNum!=0){
                    Tracker.getInstance().setLevel(msgUnreadNum);
                }
                WebIntentManager.routeURL(activityContext,URLManager.URL_H5_AppHome_Notice);
            }
        });

        // The QR icon requires a logged-in user. loadWrsy then chooses between the QR screen and a
        // web page from the current store's cashier status. Without login, the one-key login flow
        // runs instead and the QR flow is not resumed afterwards.
        com.jakewharton.rxbinding2.view.RxView.clicks(ivEwm).throttleFirst(1, TimeUnit.SECONDS).subscribe(new io.reactivex.functions.Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                if (LoginManager.isLogined()) {
                    String storeName = App.getSharePreference().getString("leyuan_storeName");
                    // A null or empty saved store name becomes an empty string before it reaches
                    // the tracker.
                    if(TextUtils.isEmpty(storeName)){storeName="";}
                    Tracker.getInstance().logTriple(PUBLIC_STORE_ID,storeName,"homepage_top");
                    loadWrsy(PUBLIC_STORE_ID);
                } else {
                    OneKeyLoginManager.getInstance().oneKeyLogin(activityContext, new OneKeyLoginManager.OnOneKeyLoginResult() {
                        @Override
                        public void onResult(int result) {
                            // LoginActivity opens only when the one-key result is SWITCH_LOGIN. Any
                            // other result leaves the user on this screen.
                            if (result == SWITCH_LOGIN) {
                                Intent intent = new Intent(activityContext, LoginActivity.class);
                                activityContext.startActivity(intent);
                            }
                        }
                    });

                }

            }
        });

        // The scan icon also requires login. The camera is requested only when the icon is tapped,
        // not when the screen opens.
        com.jakewharton.rxbinding2.view.RxView.clicks(ivSys).throttleFirst(1, TimeUnit.SECONDS).subscribe(new io.reactivex.functions.Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                if (LoginManager.isLogined()) {
                    // requestEach emits one Permission result. Granted opens ScanActivity. Denied
                    // with no rationale to show means never-ask-again, which brings up the
                    // settings hint dialog. A plain denial that can be asked again does nothing.
                    rxPermissions.requestEach(Manifest.permission.CAMERA).subscribe((io.reactivex.functions.Consumer<Permission>) permission -> {
                        //该方法会在调用请求授权后返回，通过Permission参数返回授权结果，相较于布尔值更完整
                        if (permission.granted) {
                            Intent intent = new Intent(activityContext, ScanActivity.class);
                            activityContext.startActivity(intent);
                            //跳转扫码
                        } else if (!permission.shouldShowRequestPermissionRationale) {
                            // The dialog only explains where to enable the camera; its single
                            // button closes it through CameraPermissionDialogListener.
                            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                            builder.setTitle("已为“星河童趣”关闭拍照权限");
                            builder.setMessage("您可以在“设置”中为此App打开拍照权限");
                            builder.setPositiveButton("好", new CameraPermissionDialogListener(HomeFragment.this));//拒绝授权并不再询问时会弹出设置Dialog
                            builder.create().show();
                        }
                    });
                } else {
                    OneKeyLoginManager.getInstance().oneKeyLogin(activityContext, new OneKeyLoginManager.OnOneKeyLoginResult() {
                        @Override
                        public void onResult(int result) {
                            if (result == SWITCH_LOGIN) {
                                Intent intent = new Intent(activityContext, LoginActivity.class);
                                activityContext.startActivity(intent);
                            }
                        }
                    });

                }
            }
        });

    }

    /**
     * Pull-to-refresh refreshes the unread badge for logged-in users and hides it otherwise. With
     * no store id yet, it resolves the store first, which reaches loadData through
     * upDateStoreInfo. With a store, it reloads the sections directly. The spinner is stopped only
     * by loadTemplateData's callbacks.
     */
    private void handlePullRefresh() {
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                if (LoginManager.isLogined()){
                    loadMessage();
                }else{
                    tvMsg.setVisibility(View.GONE);
                }
                if (PUBLIC_STORE_ID.equals("")) {
                    loadStoreInfo("", "");
                } else {
                    loadData();
                }
            }
        });
    }

    /**
     * Starts every store-dependent section request at once. Responses arrive in any order, but
     * each replaces only its own dataMap key(s), so the display order seeded in onActivityCreated
     * holds. All of them read PUBLIC_STORE_ID at call time, so the store must be set before this
     * runs.
     */
    private void loadData() {
        Log.d(TAG, "loadData: "+PUBLIC_STORE_ID);
        loadTemplateData();
        loadVajraDesign();
        loadDaiwaData(PUBLIC_STORE_ID);
        loadPinTuan(PUBLIC_STORE_ID, PUBLIC_STORE_NAME);
        loadCourseBanner();
        loadInFormation();
//        学前预约
        loadYuYueData(PUBLIC_STORE_ID);
        // Always requests page 0, the first page. titleName is passed through to the parser for
        // the row header.
        loadTRecommend("", "推荐课程", 0);

    }
    /**
     * Loads the information channel list for the current store and shows it as one
     * INDEX_HOME_INFORMATION row. Each channelVoList item becomes an InformationEntity that also
     * carries the top-level count and total. getString throws on any missing item field, which
     * sends the whole request to the error consumer and hides the row.
     */
    private void loadInFormation() {
        Map<String,Object> map=new HashMap<>();
        map.put("storeId",PUBLIC_STORE_ID);
        try {
            // Service version 1, while most other requests here use version 2.
            URLEntity urlEntity= URLManager.getURL("mationchannel1001",URLManager.SERVICE_VERSION_V1,map);
            LogUtils.logDebugTag(TAG,"首页资讯频道"+urlEntity.url+"  参数："+urlEntity.jsonParams);

            // Same chain shape as the other direct requests here: network on io, parsing in map on
            // computation, then UI work after observeOn(mainThread). AutoDispose disposes the
            // subscription when the lifecycle reaches ON_DESTROY, so no further callbacks run
            // after that.
            App.getAsyncHttpClient().rxPost(urlEntity.url,urlEntity.jsonParams)
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .observeOn(io.reactivex.schedulers.Schedulers.computation())
                    .map(new io.reactivex.functions.Function<String, List<InformationEntity>>() {
                        @Override
                        public List<InformationEntity> apply(String s) throws Exception {
                            LogUtils.logDebugTag(TAG, "首页资讯频道返回报文：" + s);
                            List<InformationEntity> list=new ArrayList<>();
                            InformationEntity informationEntity=null;
                            ResponseEntity responseEntity= ResponseManager.parseResponse(s);
                            // Written here on the computation thread; the consumer reads it later
                            // on the main thread.
                            code=responseEntity.getCode();
                            JSONObject data=responseEntity.getDataJO();
                            if (data!=null){
                                JSONArray jsonArray=data.optJSONArray("channelVoList");
                                String count=data.optString("count");
                                int total=data.optInt("total");

                                if (jsonArray!=null&&jsonArray.length()>0){

                                    for (int i=0;i<jsonArray.length();i++){
                                       JSONObject jsonObject=jsonArray.getJSONObject(i);
                                       String id=jsonObject.getString("id");
                                       String title=jsonObject.getString("title");
                                       String coverImage=jsonObject.getString("coverImage");
                                       String storeId=jsonObject.getString("storeId");
                                       String url=jsonObject.getString("url");
                                       informationEntity=new InformationEntity();
                                       informationEntity.setCount(count);
                                       informationEntity.setId(id);
                                       informationEntity.setTitle(title);
                                       informationEntity.setCoverImage(coverImage);
                                       informationEntity.setStoreId(storeId);
                                       informationEntity.setUrl(url);
                                       informationEntity.setTotal(total);
                                       list.add(informationEntity);
                                    }
                                }
                            }
                            return list;
                        }
                    })
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .as(com.uber.autodispose.AutoDispose.autoDisposable(com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider.from(this,Lifecycle.Event.ON_DESTROY)))
                    .subscribe(new io.reactivex.functions.Consumer<List<InformationEntity>>() {
                        @Override
                        public void accept(List<InformationEntity> list) throws Exception {
                            Log.d(TAG, "首页资讯返回成功..."+list.size());
                            TemplateEntity templateEntity=new TemplateEntity();
                            // An empty list removes the row, and a 201 code removes it regardless
                            // of how many items were parsed.
                            if (list!=null&&list.size()>0){
                                templateEntity.setTempCode("INDEX_HOME_INFORMATION");
                                templateEntity.setInformationEntities(list);
                                dataMap.put("INDEX_HOME_INFORMATION", new RVItemEntity("INDEX_HOME_INFORMATION", templateEntity));
                            }else{
                                dataMap.put("INDEX_HOME_INFORMATION",null);
                            }
                            if (code.equals("201")){
                                dataMap.put("INDEX_HOME_INFORMATION",null);
                            }
                            convertDataSource();
                            adapter.notifyDataSetChanged();
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            LogUtils.logErrorTag(TAG,"首页资讯频道错误："+throwable.getMessage());
                            dataMap.put("INDEX_HOME_INFORMATION",null);
                            convertDataSource();
                            adapter.notifyDataSetChanged();
                        }
                    });

        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.logErrorTag(TAG,"首页资讯频道错误："+e.getMessage());
            // Reached when building the request throws. The entry is cleared without a rebuild, so
            // the change shows at the next convertDataSource call from any section.
            dataMap.put("INDEX_HOME_INFORMATION",null);
        }
    }


    /**
     * Loads booking-experience groups for the store, sent as orgId, and shows them as one
     * INDEX_HOME_YUYUETIYAN row holding the whole list. Only a response whose code is "200" and
     * which also reports success is parsed; anything else yields an empty list. Each dataList
     * entry becomes a group with a title, a code and a list of DataBean items built from its data
     * array.
     */
    private void loadYuYueData(String stoerId) {
        HashMap<String, Object> params = new HashMap();
        params.put("orgId", stoerId);
        try {
            URLEntity entity = URLManager.getURL("growthcourse1013", URLManager.SERVICE_VERSION_V2, params);
            LogUtils.logDebugTag(TAG, "预约体验模块：" + entity.url + "  参数：" + entity.jsonParams);

            App.getAsyncHttpClient().rxPost(entity.url, entity.jsonParams)
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .observeOn(io.reactivex.schedulers.Schedulers.computation())
                    .map(new io.reactivex.functions.Function<String, List<IndexYuYueTEntity>>() {
                        @Override
                        public List<IndexYuYueTEntity> apply(String s) throws Exception {
                            LogUtils.logDebugTag(TAG, "预约体验返回报文：" + s);
                            List<IndexYuYueTEntity> list = new ArrayList<>();

                            IndexYuYueTEntity indexYuYueTEntity = null;
                            ResponseEntity responseEntity = ResponseManager.parseResponse(s);
                            if (responseEntity.getCode().equals("200") && responseEntity.isSuccess()) {
                                JSONObject data = responseEntity.getDataJO();
                                if (data != null) {
                                    JSONArray jsonArray = data.optJSONArray("dataList");
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        JSONObject jsonObject = jsonArray.optJSONObject(i);

                                        indexYuYueTEntity = new IndexYuYueTEntity();
                                        indexYuYueTEntity.setTitle(jsonObject.optString("title"));
                                        indexYuYueTEntity.setCode(jsonObject.optString("code"));

                                        JSONArray subData = jsonObject.optJSONArray("data");
                                        List<IndexYuYueTEntity.DataBean> subList = new ArrayList<>();
                                        for (int a = 0; a < subData.length(); a++) {
                                            IndexYuYueTEntity.DataBean dataBean = new IndexYuYueTEntity.DataBean();
                                            JSONObject subObject = subData.optJSONObject(a);
                                            dataBean.setCs_id(subObject.optString("cs_id"));
                                            dataBean.setCr_id(subObject.optString("cr_id"));
                                            dataBean.setCs_name(subObject.optString("cs_name"));
                                            dataBean.setEnd_time(subObject.optString("end_time"));
                                            dataBean.setHour(subObject.optString("hour"));
                                            dataBean.setMax_month(subObject.optString("max_month"));
                                            dataBean.setMin_month(subObject.optString("min_month"));
                                            dataBean.setPlan_id(subObject.optString("plan_id"));
                                            dataBean.setPtdate(subObject.optString("ptdate"));
                                            dataBean.setRo_name(subObject.optString("ro_name"));
                                            dataBean.setSortNum(subObject.optString("sortNum"));
                                            dataBean.setStart_time(subObject.optString("start_time"));
                                            dataBean.setStatus(subObject.optString("status"));
                                            dataBean.setStype(subObject.optString("stype"));
                                            dataBean.setTc_name(subObject.optString("tc_name"));
                                            dataBean.setUsablePreviewNum(subObject.optString("usablePreviewNum"));

                                            dataBean.setPreviewNum(subObject.optString("previewNum"));
                                            dataBean.setId(subObject.optString("id"));
                                            dataBean.setStoreId(subObject.optString("storeId"));
                                            dataBean.setCourseUrl(subObject.optString("courseUrl"));
                                            dataBean.setCount(subObject.optString("count"));
                                            dataBean.setNickname(subObject.optString("nickname"));
                                            dataBean.setHeadUrl(subObject.optString("headUrl"));
                                            dataBean.setProjectTypeName(subObject.optString("projectTypeName"));
                                            dataBean.setFirstPic(subObject.optString("firstPic"));
                                            dataBean.setProjectType(subObject.optString("projectType"));
                                            // projectTypes is null when the key is absent, and a
                                            // list, possibly empty, when it is present. Each entry
                                            // keeps only themeclasscode.
                                            JSONArray arrayProjectType = subObject.optJSONArray("projectTypes");
                                            List<IndexYuYueTEntity.DataBean.ProjectTypes> projectTypes = new ArrayList<IndexYuYueTEntity.DataBean.ProjectTypes>();
                                            if (arrayProjectType != null) {
                                                for (int bb = 0; bb < arrayProjectType.length(); bb++) {
                                                    JSONObject ProjectType = arrayProjectType.optJSONObject(bb);
                                                    IndexYuYueTEntity.DataBean.ProjectTypes pt = new IndexYuYueTEntity.DataBean.ProjectTypes();
                                                    pt.setThemeClassCode(ProjectType.optString("themeclasscode"));
                                                    projectTypes.add(pt);
                                                }
                                                dataBean.setProjectTypes(projectTypes);
                                            } else {
                                                dataBean.setProjectTypes(null);
                                            }

                                            JSONObject tUserExtendInfo = subObject.optJSONObject("userExtendInfo");
                                            if (tUserExtendInfo != null) {
                                                IndexYuYueTEntity.DataBean.UserExtendInfo userEntity = new IndexYuYueTEntity.DataBean.UserExtendInfo();
                                                if (tUserExtendInfo.has("profiles")) {
                                                    userEntity.setProfiles(tUserExtendInfo.getString("signature"));
                                                    userEntity.setTeacherId(tUserExtendInfo.getString("teacherId"));
                                                    dataBean.setUserExtendInfo(userEntity);
                                                }
                                            } else {
                                                dataBean.setUserExtendInfo(null);
                                            }
                                            // tagLists is set only for a non-empty array, so an
                                            // item without tags keeps whatever default DataBean
                                            // has.
                                            JSONArray arrayList = subObject.optJSONArray("tagList");
                                            List<IndexYuYueTEntity.DataBean.TagList> tagList = new ArrayList<IndexYuYueTEntity.DataBean.TagList>();
                                            if (arrayList != null && arrayList.length() > 0) {
                                                for (int aa = 0; aa < arrayList.length(); aa++) {
                                                    IndexYuYueTEntity.DataBean.TagList tag = new IndexYuYueTEntity.DataBean.TagList();
                                                    JSONObject JsonSingle = arrayList.optJSONObject(aa);
                                                    String tagName = JsonSingle.getString("tagName");
                                                    String countSingle = JsonSingle.getString("count");
                                                    tag.setTagList(tagName);
                                                    tag.setCount(countSingle);
                                                    tagList.add(tag);
                                                }
                                                dataBean.setTagLists(tagList);
                                            }
                                            // babyList follows the same rule as projectTypes: null
                                            // when absent, a list of id, appointment id and head
                                            // image when present.
                                            JSONArray jsonarrBabyList = subObject.optJSONArray("babyList");

                                            List<IndexYuYueTEntity.DataBean.BaByList> baList = new ArrayList<IndexYuYueTEntity.DataBean.BaByList>();

                                            if (jsonarrBabyList != null) {
                                                for (int bm = 0; bm < jsonarrBabyList.length(); bm++) {
                                                    IndexYuYueTEntity.DataBean.BaByList bl = new IndexYuYueTEntity.DataBean.BaByList();
                                                    JSONObject babyList = jsonarrBabyList.optJSONObject(bm);

                                                    bl.setId(babyList.optString("id"));
                                                    bl.setCourseAppointId(babyList.optString("courseAppointId"));

                                                    bl.setHeadImage(babyList.optString("headImage"));
                                                    baList.add(bl);
                                                }
                                                dataBean.setBabyList(baList);
                                            } else {
                                                dataBean.setBabyList(null);
                                            }


                                            // ykAuthorities is set only when the array exists;
                                            // otherwise DataBean keeps its default.
                                            JSONArray jsonArrayAuth = subObject.optJSONArray("ykAuthorities");
                                            List<IndexYuYueTEntity.DataBean.YkAuthorities> listYkAuth = new ArrayList<IndexYuYueTEntity.DataBean.YkAuthorities>();

                                            if (jsonArrayAuth != null) {
                                                for (int b = 0; b < jsonArrayAuth.length(); b++) {
                                                    IndexYuYueTEntity.DataBean.YkAuthorities ykAuthorities = new IndexYuYueTEntity.DataBean.YkAuthorities();
                                                    JSONObject objAuth = jsonArrayAuth.optJSONObject(b);
                                                    ykAuthorities.setId(objAuth.optString("id"));
                                                    ykAuthorities.setName(objAuth.optString("name"));
                                                    ykAuthorities.setBirth(objAuth.optString("birth"));
                                                    ykAuthorities.setAge(objAuth.optString("age"));
                                                    ykAuthorities.setAuthority(objAuth.optString("authority"));
                                                    listYkAuth.add(ykAuthorities);
                                                }
                                                dataBean.setYkAuthorities(listYkAuth);
                                            }

                                            subList.add(dataBean);

                                        }

                                        indexYuYueTEntity.setData(subList);

                                        list.add(indexYuYueTEntity);
                                    }
                                }
                            }
                            return list;
                        }
                    })
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .as(com.uber.autodispose.AutoDispose.autoDisposable(com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider.from(activityContext, Lifecycle.Event.ON_DESTROY)))
                    .subscribe(new io.reactivex.Observer<List<IndexYuYueTEntity>>() {
                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        @Override
                        public void onNext(List<IndexYuYueTEntity> iList) {
                            // A non-empty list replaces the row and redraws. An empty result only
                            // clears the entry without rebuilding, so the old row stays on screen
                            // until another section calls convertDataSource. onError behaves the
                            // same way.
                            if (iList != null && iList.size() > 0) {
                                dataMap.put("INDEX_HOME_YUYUETIYAN",new RVItemEntity("INDEX_HOME_YUYUETIYAN", iList));
                                convertDataSource();
                                adapter.notifyDataSetChanged();
                            } else {
                                dataMap.put("INDEX_HOME_YUYUETIYAN",null);

                            }

                        }

                        @Override
                        public void onError(Throwable e) {
                            LogUtils.logErrorTag(TAG,"预约体验模块错误："+e.getMessage());
                            dataMap.put("INDEX_HOME_YUYUETIYAN",null);
                        }

                        @Override
                        public void onComplete() {

                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.logErrorTag(TAG,"预约体验模块错误："+e.getMessage());
            dataMap.put("INDEX_HOME_YUYUETIYAN",null);
        }
    }

    /**
     * Fetches recommended courses through IndexLxyManager for the current store and lets
     * recommendMealData build the row, using typePos. A null entity or an error removes the
     * Recommend_Meal_LESSON row. Otherwise the entity is marked as having a title, and page 0 also
     * resets its paging value to 0 before it is stored.
     */
    @SuppressLint("CheckResult")
    private void loadTRecommend(String url, String titleName, int page) {
        IndexLxyManager.recommendMeal(activityContext, PUBLIC_STORE_ID, page, stRecommendUrl, new Observer<String>() {

            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(String s) {
                Log.e("HomeFragment", "拉取分类页的推荐课程缓存失败,获取服务器数据");
                Log.e("HomeFragment", "取分类页的推荐课程" + s);
                TemplateEntity templateEntity = IndexLxyManager.recommendMealData(s, titleName, page, typePos);
                if(templateEntity!=null){
                    templateEntity.setTitile(true);
                    if (page == 0) {
                        templateEntity.setMingshiPage(0);
                    }
                    dataMap.put("Recommend_Meal_LESSON", new RVItemEntity("Recommend_Meal_LESSON", templateEntity));
                }else{
                    dataMap.put("Recommend_Meal_LESSON", null);
                }

                convertDataSource();
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                LogUtils.logErrorTag(TAG,"分类页的课程错误："+e.getMessage());
                dataMap.put("Recommend_Meal_LESSON", null);
                convertDataSource();
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onComplete() {

            }
        });

    }


    /**
     * Passed to recommendMealData as its type position. It is read when the response arrives, not
     * when the request is made.
     */
    public int typePos = 1;

    /**
     * Loads the flash-sale and group-buy floor for the store in one request and feeds two rows
     * from it. Both rows receive the same TemplateEntity, carrying the store id and name. Each row
     * is shown only when its own plan has goods: a non-empty seckill plan shows
     * LEYUAN_Home_MIAOSHA, and a non-empty activity plan shows LEYUAN_Home_PINTUAN. Failures in
     * building, requesting or parsing clear both rows and redraw.
     */
    private void loadPinTuan(String storeId, String storeName) {
        try {
            Map<String, Object> params = new HashMap<>();
            params.put("storeIdEq", storeId);
            params.put("storeName", storeName);
            params.put("placeType", "0");
            // This getURL call passes no service version, unlike the other requests here.
            URLEntity urlEntity = URLManager.getURL("activitygroupfloor1001", params);
            LogUtils.logDebugTag(TAG,"加载火爆拼团：" + urlEntity.url + "  参数："+urlEntity.jsonParams);
            App.getAsyncHttpClient().rxPost(urlEntity.url, urlEntity.jsonParams)
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .observeOn(io.reactivex.schedulers.Schedulers.computation())
                    .map(new io.reactivex.functions.Function<String, List<PinTuanEntity>>() {
                        @Override
                        public List<PinTuanEntity> apply(String s) {
                            Log.d(TAG, "加载乐园火爆拼团.." + s);
                            List<PinTuanEntity> list = new ArrayList<>();
                            Gson gson = new Gson();
                            // Gson maps the entire raw response, not a data field extracted by
                            // ResponseManager, into one PinTuanEntity. That entity is then wrapped
                            // in a one-element list.
                            PinTuanEntity entity = gson.fromJson(s, PinTuanEntity.class);
                            list.add(entity);

                            return list;
                        }
                    })
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .as(com.uber.autodispose.AutoDispose.autoDisposable(com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider.from(activityContext, Lifecycle.Event.ON_DESTROY)))
                    .subscribe(new io.reactivex.functions.Consumer<List<PinTuanEntity>>() {
                        @Override
                        public void accept(List<PinTuanEntity> list) {
                            TemplateEntity templateEntity=new TemplateEntity();
                            templateEntity.setPinTuanEntityList(list);
                            if (list!=null){
                                templateEntity.setTempCode("LEYUAN_Home_MIAOSHA");
                                templateEntity.setTempCode("LEYUAN_Home_PINTUAN");
                                templateEntity.setStoreCode(storeId);
                                templateEntity.setStoreName(storeName);

                                if (list.get(0).getData()!=null&&list.get(0).getData().getSecKillPlan()!=null
                                        &&list.get(0).getData().getSecKillPlan().getGoodList()!=null
                                        &&list.get(0).getData().getSecKillPlan().getGoodList().size()>0){
                                    dataMap.put("LEYUAN_Home_MIAOSHA", new RVItemEntity("LEYUAN_Home_MIAOSHA", templateEntity));
                                } else {
                                    dataMap.put("LEYUAN_Home_MIAOSHA", null);
                                }
                                if (list.get(0).getData()!=null&&list.get(0).getData().getActivityPlan()!=null
                                        &&list.get(0).getData().getActivityPlan().getGoodList()!=null
                                        &&list.get(0).getData().getActivityPlan().getGoodList().size()>0){
                                    dataMap.put("LEYUAN_Home_PINTUAN", new RVItemEntity("LEYUAN_Home_PINTUAN", templateEntity));
                                }else{
                                    dataMap.put("LEYUAN_Home_PINTUAN", null);
                                }
                            }else{
                                dataMap.put("LEYUAN_Home_MIAOSHA", null);
                                dataMap.put("LEYUAN_Home_PINTUAN", null);
                            }
                            convertDataSource();
                            adapter.notifyDataSetChanged();
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            Log.i("hxq", "火爆拼团rx错误...." + throwable.getMessage());
                            dataMap.put("LEYUAN_Home_MIAOSHA",null);
                            dataMap.put("LEYUAN_Home_PINTUAN",null);
                            convertDataSource();
                            adapter.notifyDataSetChanged();
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
            Log.i("hxq", "火爆拼团解析错误...." + e.getMessage());
            dataMap.put("LEYUAN_Home_MIAOSHA",null);
            dataMap.put("LEYUAN_Home_PINTUAN",null);
            convertDataSource();
            adapter.notifyDataSetChanged();
        }
    }


    /**
     * Loads question-and-answer items (questionType 2) for the store and shows them as the
     * APP_Home_EARLY_QA row; the entity's own tempCode differs from that map key. kidAppQaVOList
     * is read with getJSONArray, which throws when the key is missing. Each item's image, titles,
     * id, views and likes also use throwing getters. So any gap sends the request to the error
     * consumer and hides the row. Only answer is optional.
     */
    private void loadDaiwaData(String storeId) {
        try {
            Map<String, Object> parmas = new HashMap<>();
            parmas.put("storeId", storeId);
            parmas.put("questionType", "2");
            URLEntity entity = URLManager.getURL("qa1000", URLManager.SERVICE_VERSION_V2, parmas);
            LogUtils.logDebugTag(TAG,"加载带娃新经数据：" + entity.url + "  参数："+entity.jsonParams);
            App.getAsyncHttpClient()
                    .rxPost(entity.url, entity.jsonParams)
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .observeOn(io.reactivex.schedulers.Schedulers.computation())
                    .map(new io.reactivex.functions.Function<String, TemplateEntity>() {
                        @Override
                        public TemplateEntity apply(String s) throws Exception {
                            Log.i("hxq", "首页带娃新经数据返回报文："+s);
                            TemplateEntity entity = new TemplateEntity();
                            entity.setTempCode("LEYUAN_Home_DAIWA");
                            TemplateQAEntity qaEntity = new TemplateQAEntity();
                            List<TemplateQAEntity.TemplateQAItemEntity> list = new ArrayList<>();
                            ResponseEntity responseEntity = ResponseManager.parseResponse(s);
                            // A failed response still returns an entity with an empty list, which
                            // the consumer treats as no data and hides.
                            if(responseEntity.isSuccess()){
                                JSONObject data = responseEntity.getDataJO();
                                if(data!=null){
                                    JSONArray array = data.getJSONArray("kidAppQaVOList");
                                    String moreUrl = data.optString("moreUrl");

                                    String title = data.optString("title");
                                    String desc = data.optString("desc");
                                    qaEntity.setMoreUrl(moreUrl);
                                    qaEntity.setTitle(title);
                                    qaEntity.setDesc(desc);
                                    qaEntity.setType(1);
                                    if (array != null) {
                                        for (int x = 0; x < array.length(); x++) {
                                            TemplateQAEntity.TemplateQAItemEntity qaItem = new TemplateQAEntity.TemplateQAItemEntity();
                                            JSONObject item = array.getJSONObject(x);
                                            String imgUrl = item.getString("imgUrl");
                                            String questionTitle = item.getString("questionTitle");
                                            String questionDesc = item.getString("questionDesc");
                                            String questionId = item.getString("questionId");
                                            int views = item.getInt("views");
                                            int likes = item.getInt("likes");
                                            String answer = item.optString("answer");
                                            qaItem.setQuestionTitle(questionTitle);
                                            qaItem.setQuestionDesc(questionDesc);
                                            qaItem.setViews(views);
                                            qaItem.setLikes(likes);
                                            qaItem.setImgUrl(imgUrl);
                                            qaItem.setQuestionId(questionId);
                                            qaItem.setAnswer(answer);
                                            list.add(qaItem);
                                        }
                                    }
                                }
                            }
                            qaEntity.setKidAppQaVOList(list);
                            entity.setQaEntity(qaEntity);
                            return entity;
                        }
                    })
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .as(com.uber.autodispose.AutoDispose.autoDisposable(com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider.from(activityContext, Lifecycle.Event.ON_DESTROY)))
                    .subscribe(new io.reactivex.functions.Consumer<TemplateEntity>() {
                        @Override
                        public void accept(TemplateEntity templateEntity) throws Exception {
                            // The list is always created in the parse step, so its size alone
                            // decides whether the row shows.
                            if (templateEntity.getQaEntity().getKidAppQaVOList()!=null&&templateEntity.getQaEntity().getKidAppQaVOList().size()>0){
                                dataMap.put("APP_Home_EARLY_QA", new RVItemEntity("APP_Home_EARLY_QA", templateEntity));
                            }else{
                                dataMap.put("APP_Home_EARLY_QA",  null);
                            }
                            convertDataSource();
                            adapter.notifyDataSetChanged();
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            dataMap.put("APP_Home_EARLY_QA",  null);
                            convertDataSource();
                            adapter.notifyDataSetChanged();
                            Log.i("hxq", "rx错误=="+throwable.getMessage());
                        }
                    });
        } catch (Exception e) {
           e.printStackTrace();
            dataMap.put("APP_Home_EARLY_QA",  null);
            convertDataSource();
            adapter.notifyDataSetChanged();
            Log.i("hxq", "错误=="+e.getMessage());
        }

    }

    /**
     * Loads the store's configurable floors from TemplateManager under the "leyuan" group. Every
     * result stops the pull-to-refresh spinner and copies TemplateManager.homeBannerList into
     * bannerList for isShowBanner. Errors are only logged, leaving earlier rows in place.
     */
    private void loadTemplateData() {
        TemplateManager.loadTemplateData(activityContext, "leyuan", PUBLIC_STORE_ID, new Observer<LinkedHashMap<String, RVItemEntity>>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(LinkedHashMap<String, RVItemEntity> stringRVItemEntityLinkedHashMap) {
                refreshLayout.finishRefresh();
                Log.d(TAG, "首页楼层：-onNext " + stringRVItemEntityLinkedHashMap.size() + " " + SystemClock.uptimeMillis());
                bannerList = TemplateManager.homeBannerList;
                // putAll keeps the position of existing keys. For example, if dataMap starts with
                // App_Banner_COMMON and the result holds App_Banner_COMMON plus a new key X, the
                // banner stays first and X becomes the last row.
                dataMap.putAll(stringRVItemEntityLinkedHashMap);
                convertDataSource();
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onError(Throwable e) {
                Log.d(TAG, "首页楼层：-onError " + e.getMessage());
            }

            @Override
            public void onComplete() {
                refreshLayout.finishRefresh();
            }
        });

    }

    /**
     * Fetches the unread message count, sending empty params. The string unReadNum becomes the
     * badge text, while unReadNumPoint is stored in msgUnreadNum as a side effect of parsing. A
     * failed or non-200 response returns an empty string, which hides the badge.
     */
    private void loadMessage() {
        //首页未读消息
        try {
            HashMap<String, Object> params = new HashMap();
            URLEntity entity = URLManager.getURL("message1008", URLManager.SERVICE_VERSION_V2, params);
            LogUtils.logDebugTag(TAG,"首页未读消息：" + entity.url + "  参数："+entity.jsonParams);

            App.getAsyncHttpClient().rxPost(entity.url, entity.jsonParams)
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .observeOn(io.reactivex.schedulers.Schedulers.computation())
                    .map(new io.reactivex.functions.Function<String, String>() {
                        @Override
                        public String apply(String s) throws Exception {
                            LogUtils.logDebugTag(TAG,"首页未读消息返回报文："+s);
                            String unReadNum="";
                            ResponseEntity responseEntity = ResponseManager.parseResponse(s);
                            if (responseEntity.isSuccess() && responseEntity.getCode().equals("200")) {
                                JSONObject data = responseEntity.getDataJO();
                                if (data != null) {
                                     unReadNum = data.optString("unReadNum");
                                     msgUnreadNum = data.optInt("unReadNumPoint");
                                }
                            }
                            return unReadNum;
                        }
                    })
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .as(com.uber.autodispose.AutoDispose.autoDisposable(com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                    .subscribe(new io.reactivex.Observer<String>() {
                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        @Override
                        public void onNext(String unReadNum) {
                            // The badge is also hidden for the literal text "null", which
                            // org.json's optString returns for a JSON null value.
                            if (!TextUtils.isEmpty(unReadNum) && !"null".equals(unReadNum)) {
                                tvMsg.setText(""+unReadNum);
                                tvMsg.setVisibility(View.VISIBLE);
                            } else {
                                tvMsg.setVisibility(View.GONE);
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            LogUtils.logErrorTag(TAG,"首页未读消息错误："+e.getMessage());
                        }

                        @Override
                        public void onComplete() {

                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.logErrorTag(TAG,"首页未读消息异常："+e.getMessage());
        }
    }

    /**
     * EventBus matches subscribers by parameter type, so every String posted, sticky or not,
     * reaches both this method and upData. Any non-empty string reloads the booking section for
     * the current store.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void message(String event) {
        if (TextUtils.isEmpty(event)) return;
        loadYuYueData(PUBLIC_STORE_ID);
    }

    /**
     * Only the string "2" reloads the flash-sale and group-buy floor; other strings are ignored
     * here.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void upData(String event) {
        if (event.equals("2")) {
            loadPinTuan(PUBLIC_STORE_ID, PUBLIC_STORE_NAME);
            // Runs right away, before the reload responds. The response handler rebuilds and
            // notifies again when data arrives.
            adapter.notifyDataSetChanged();
        }
    }


    //    banner
    public TemplateItemEntity bannerList;

    /**
     * Handles the store picker started with request code 2000. The payment flag becomes the string
     * "true" or "false" in two events that also carry the new store id. Both events are posted
     * before upDateStoreInfo switches this screen to the chosen store.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent result) {
        super.onActivityResult(requestCode, resultCode, result);
        if (requestCode == 2000 && resultCode == Activity.RESULT_OK) {
            String storeId = result.getStringExtra("store_id");
            String storeName = result.getStringExtra("store_name");
            String storeCode = result.getStringExtra("store_tuiguang");
            String storeUrl = result.getStringExtra("store_url");
            String storeKm =  result.getStringExtra("store_km");
            // Defaults to false when the picker did not set the extra.
            boolean isOpenedQrCodePayment= result.getBooleanExtra("isOpenedQrCodePayment",false);

            FanSaoEvent fanSaoEvent=new FanSaoEvent(String.valueOf(isOpenedQrCodePayment));
            FanSao1Event fanSaoEvent1=new FanSao1Event(String.valueOf(isOpenedQrCodePayment));

            fanSaoEvent.setShopid(storeId);
            fanSaoEvent1.setShopid(storeId);
            org.greenrobot.eventbus.EventBus.getDefault().post(fanSaoEvent);
            org.greenrobot.eventbus.EventBus.getDefault().post(fanSaoEvent1);
            upDateStoreInfo(storeId, storeName, storeCode, storeUrl,storeKm);

        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears sticky events of every type on the default bus, not only those this screen
        // consumes, before unregistering.
        org.greenrobot.eventbus.EventBus.getDefault().removeAllStickyEvents();
        org.greenrobot.eventbus.EventBus.getDefault().unregister(this);
        // Stopped here so a location start from getLocationInfo does not outlive the screen.
        LocationManager.stopLocaiton();

    }

    /**
     * On each resume, a store chosen by a web page is applied first. h5_cut_store_config holds a
     * JSON CutStoreConfig, and both keys are cleared before applying, so it is used once.
     * Otherwise the member id is compared with the last resume. After a change to a logged-in
     * member, the token is refreshed. In both the changed-login and unchanged cases, a set
     * isBroadcast re-reads the saved store id and reloads store info.
     */
    @Override
    @SensorsDataInstrumented
    public void onResume() {
        super.onResume();
        if(!TextUtils.isEmpty(App.getSharePreference().getString("h5_cut_store_config"))){
            Gson gson = new Gson();
            CutStoreConfig config = gson.fromJson(App.getSharePreference().getString("h5_cut_store_config"), CutStoreConfig.class);
            if (config != null) {
                App.getSharePreference().putString("pre_h5_cut_store_config", "");
                App.getSharePreference().putString("h5_cut_store_config", "");
                upDateStoreInfo(config.getStoreId(), config.getStoreName(), config.getStoreCode(), config.getStoreUrl(), config.getStoreKm());
            }

        }else{
            // For example, a user who logs in as a new member gets a different id from
            // latestMember here, so the token is refreshed.
            if(!latestMember.equals(LoginManager.getMemberId())){
                Log.i("hxq", "登录状态发生改变");
                if (LoginManager.isLogined()){
                    LoginManager.refreshToken(activityContext);
                    if(isBroadcast()){
                        PUBLIC_STORE_ID = App.getSharePreference().getString("leyuan_storeId");
                        loadStoreInfo("", "");
                    }
                }
            }else{
                if(isBroadcast()){
                    PUBLIC_STORE_ID = App.getSharePreference().getString("leyuan_storeId");
                    loadStoreInfo("", "");
                }
            }
        }

        // Recorded before the reloads so the next resume compares against the state of this one.
        latestMember=LoginManager.getMemberId();
        if (LoginManager.isLogined()) {
            loadMessage();
        } else {
            tvMsg.setVisibility(View.GONE);
        }
        // These four sections reload on every resume, even when upDateStoreInfo above has just
        // requested the same ones.
        loadTemplateData();
        loadInFormation();
        loadDaiwaData(PUBLIC_STORE_ID);
        loadYuYueData(PUBLIC_STORE_ID);
        // Runs right after loadTemplateData is issued and before its response, so it reports the
        // banner captured by the previous template response. On the first resume that is null and
        // nothing is logged.
        isShowBanner();
        FragmentTrackHelper.trackFragmentResume(this);
    }

    /**
     * This and the next three overrides call super, then forward the lifecycle or visibility
     * change to the analytics fragment tracker.
     */
    @Override
    @SensorsDataInstrumented
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        FragmentTrackHelper.trackOnHiddenChanged(this, hidden);
    }

    @Override
    @SensorsDataInstrumented
    public void onPause() {
        super.onPause();
        FragmentTrackHelper.trackFragmentPause(this);
    }

    @Override
    @SensorsDataInstrumented
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        FragmentTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
    }

    @Override
    @SensorsDataInstrumented
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        FragmentTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
    }


    /**
     * Logs a banner exposure with the banner id, title, point code and sensor params, only when
     * both bannerList and its ItemShowInfo exist.
     */
    public void isShowBanner() {
        if (bannerList != null) {
            String contentId = bannerList.getId();
            String contentName = bannerList.getTitle();
            String moduleName = bannerList.getPointCode();
            ItemShowInfo itemShowInfo = bannerList.getItemShowInfo();
            if (itemShowInfo != null) {
                Tracker.getInstance().logPayloadPlain("首页-bnner", moduleName, contentId, contentName, itemShowInfo.getmSensorParams());
            }
        }
    }


    /**
     * Shows the message badge with the fixed text "111", whatever the real unread count is.
     */
    public void settest(){
        Log.e("wtr", "设置消息");
        tvMsg.setText("111");
        tvMsg.setVisibility(View.VISIBLE);

    }


    /**
     * Shorthand for the isShow=true path, which applies the store to the screen and reloads its
     * sections.
     */
    public void upDateStoreInfo(String storeId, String storeName, String storeCode, String storeUrl, String storeKm) {
        upDateStoreInfo(true, storeId, storeName, storeCode, storeUrl, storeKm);
    }


    /**
     * With isShow true, it shows the name and distance, sets the current-store fields, saves id,
     * name and storeCode to preferences, then reloads the sections. With isShow false, it only
     * saves: id and name come from the current fields, and only storeCode is taken from the
     * arguments. PUBLIC_STORE_CODE is left unchanged on both paths.
     */
    public void upDateStoreInfo(boolean isShow, final String storeId, final String storeName, final String storeCode, final String storeUrl,final String storeKm) {
        if (isShow) {
            // The fixed name fragment is removed from the label only; the full name is still
            // stored in PUBLIC_STORE_NAME and preferences.
            if(storeName.contains("星河童趣馆")){
                tvShopName.setText(storeName.replace("星河童趣馆",""));
            }else{
                tvShopName.setText(storeName);
            }
            PUBLIC_STORE_NAME = storeName;
            PUBLIC_STORE_ID = storeId;
            PUBLIC_STORE_URL=storeUrl;

            // The distance gets a KM suffix, so "2.5" shows as "2.5KM". An empty value clears the
            // label.
            if (!TextUtils.isEmpty(storeKm)) {
                tvDistance.setText(storeKm+"KM");
            } else {
                tvDistance.setText("");
            }
            App.getSharePreference().putString("leyuan_storeId", PUBLIC_STORE_ID);
            App.getSharePreference().putString("leyuan_storeName", PUBLIC_STORE_NAME);
            App.getSharePreference().putString("tgxz_storeId", storeCode);

            // loadData requests information and Q&A again, so both run twice per store change.
            // Whichever response arrives last sets the row.
            loadInFormation();
            loadDaiwaData(PUBLIC_STORE_ID);
            loadData();

        } else {
            App.getSharePreference().putString("leyuan_storeId", PUBLIC_STORE_ID);
            App.getSharePreference().putString("leyuan_storeName", PUBLIC_STORE_NAME);
            App.getSharePreference().putString("tgxz_storeId", storeCode);
        }

    }

    /**
     * Instance accessors for the static flag, so a value set through one instance is seen by all.
     */
    public boolean isBroadcast() {
        return isBroadcast;
    }

    public void setBroadcast(boolean broadcast) {
        isBroadcast = broadcast;
    }

/** 转换数据源 **/

    private void convertDataSource() {
        // Copies dataMap values into dataSource in insertion order, nulls included, so dataSource
        // has exactly one entry per key. Callers must call adapter.notifyDataSetChanged afterwards
        // for the list to redraw.
        Log.d(TAG, "转换数据源：" + "---------------------------------------------------");
        dataSource.clear();
        for (Map.Entry<String, RVItemEntity> entry : dataMap.entrySet()) {
            Log.d(TAG, "转换数据源：" + "----->" + entry.getKey());
            dataSource.add(entry.getValue());
        }
        Log.d(TAG, "转换数据源：" + "---------------------------------------------------");
    }


    /**
     * Loads the "banner" template group for the store and merges it into dataMap the same way as
     * loadTemplateData. It does not touch the refresh spinner or bannerList. Errors are only
     * logged, leaving earlier banner rows in place.
     */
    private void loadCourseBanner(){
        TemplateManager.loadTemplateData(activityContext, "banner", PUBLIC_STORE_ID, new Observer<LinkedHashMap<String, RVItemEntity>>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(LinkedHashMap<String, RVItemEntity> stringRVItemEntityLinkedHashMap) {
                Log.d(TAG, "首页中插banner:onNext" + stringRVItemEntityLinkedHashMap.size() + " " + SystemClock.uptimeMillis());
                dataMap.putAll(stringRVItemEntityLinkedHashMap);
                convertDataSource();
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onError(Throwable e) {
                Log.d(TAG, "首页中插banner：-onError " + e.getMessage());
            }

            @Override
            public void onComplete() {

            }
        });

    }

    /**
     * Loads a list of store entries for the current store, sent as shopId, and shows it as
     * HOME_VAJRA_DESIGN. Parsing requires success and code 200; each item supplies a store name,
     * image, store URL, advertising key, id and business id. Only a non-empty result replaces the
     * row. An empty result or an error keeps whatever was shown before, unlike most other
     * sections.
     */
    private void loadVajraDesign(){
        try {
            Map<String,Object> map=new HashMap<>();
            map.put("shopId",PUBLIC_STORE_ID);
            URLEntity url=URLManager.getURL("flagshipstore1001",URLManager.SERVICE_VERSION_V2,map);
            LogUtils.logDebugTag(TAG,"旗舰店金刚区："+url.url+"  参数："+url.jsonParams);

            App.getAsyncHttpClient().rxPost(url.url,url.jsonParams)
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .observeOn(io.reactivex.schedulers.Schedulers.computation())
                    .map(new io.reactivex.functions.Function<String, List<VajraDesignEntity>>() {
                        @Override
                        public List<VajraDesignEntity> apply(String s) throws Exception {
                            LogUtils.logDebugTag(TAG,"首页旗舰店金刚区返回报文："+s);
                            List<VajraDesignEntity> vajraDesignEntities=new ArrayList<>();
                            ResponseEntity responseEntity=ResponseManager.parseResponse(s);
                            if (responseEntity.isSuccess()&&responseEntity.getCode().equals("200")){
                                 JSONObject data=responseEntity.getDataJO();
                                 if (data!=null){
                                     JSONArray jsonArray=data.optJSONArray("list");
                                     if (jsonArray!=null&&jsonArray.length()>0){
                                         for (int i=0;i<jsonArray.length();i++){
                                             JSONObject itemObject=jsonArray.optJSONObject(i);
                                             String storeName=itemObject.optString("storeName");
                                             String imageUrl=itemObject.optString("imageUrl");
                                             String storeH5Url=itemObject.optString("storeUrl");
                                             String advertisingKey=itemObject.optString("advertisingKey");
                                             String id=itemObject.optString("id");
                                             String businessId=itemObject.optString("businessId");
                                             VajraDesignEntity vajraDesignEntity=new VajraDesignEntity();
                                             vajraDesignEntity.setStoreName(storeName);
                                             vajraDesignEntity.setImageUrl(imageUrl);
                                             vajraDesignEntity.setStoreH5Url(storeH5Url);
                                             vajraDesignEntity.setId(id);
                                             vajraDesignEntity.setAdvertisingKey(advertisingKey);
                                             vajraDesignEntity.setBusinessId(businessId);
                                             vajraDesignEntities.add(vajraDesignEntity);
                                         }
                                     }
                                 }
                            }
                            return vajraDesignEntities;
                        }
                    })
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .as(com.uber.autodispose.AutoDispose.autoDisposable(com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider.from(this,Lifecycle.Event.ON_DESTROY)))
                    .subscribe(new io.reactivex.Observer<List<VajraDesignEntity>>() {
                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        @Override
                        public void onNext(List<VajraDesignEntity> vajraDesignEntities) {
                            if (vajraDesignEntities!=null&&vajraDesignEntities.size()>0){
                                dataMap.put("HOME_VAJRA_DESIGN", new RVItemEntity("HOME_VAJRA_DESIGN", vajraDesignEntities));
                                convertDataSource();
                                adapter.notifyDataSetChanged();
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            LogUtils.logErrorTag(TAG,"旗舰店金刚区错误："+e.getMessage());

                        }

                        @Override
                        public void onComplete() {

                        }
                    });

        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.logErrorTag(TAG,"旗舰店金刚区错误："+e.getMessage());
        }
    }


    /**
     * Decides where the QR icon leads for a store; an empty store id does nothing. The response
     * becomes a WrcashEntity only when the code is 200 and success is reported. haveCard is true
     * when myStoreCardLists holds a myCardInfo object, and false when that object is absent.
     */
    private void loadWrsy(String storeId){
        if(TextUtils.isEmpty(storeId)){
            return;
        }
        HashMap<String, Object> map = new HashMap<>();

        map.put("storeId", storeId);
        try {
            URLEntity url = URLManager.getURL("wrcashier1005", URLManager.SERVICE_VERSION_V1, map);
            LogUtils.logDebugTag(TAG,"首页-点击二维码：" + url.url + "  参数："+url.jsonParams);
            App.getAsyncHttpClient().rxPost(url.url, url.jsonParams)
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .observeOn(io.reactivex.schedulers.Schedulers.computation())
                    .map(new io.reactivex.functions.Function<String,WrcashEntity>() {
                        @Override
                        public WrcashEntity apply(String s) throws Exception {
                            LogUtils.logDebugTag(TAG,"首页-点击二维码返回报文："+s);
                            ResponseEntity responseEntity= ResponseManager.parseResponse(s);
                            if (responseEntity.getCode().equals("200")&&responseEntity.isSuccess()){
                                JSONObject data=responseEntity.getDataJO();
                                if (data!=null){
                                    WrcashEntity wrcashEntity=new WrcashEntity();
                                    wrcashEntity.setStatus(data.optString("status"));
                                    wrcashEntity.setUflag(data.optString("uflag"));
                                    wrcashEntity.setStoreWrsyStatus(data.optString("storeWrsyStatus"));
                                    JSONObject storeCardLists=data.optJSONObject("myStoreCardLists");
                                    if (storeCardLists!=null){
                                        if (storeCardLists.optJSONObject("myCardInfo")!=null){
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
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .as(com.uber.autodispose.AutoDispose.autoDisposable(com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                    .subscribe(new io.reactivex.Observer<WrcashEntity>() {
                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        @Override
                        public void onNext(WrcashEntity wrcashEntity) {
                                 // Status "0": card holders open QrCodeActivity with isOpenSocket
                                 // set, and others go to the reception web page for this store.
                                 // Status "1": card holders open QrCodeActivity without
                                 // isOpenSocket, and others go to the card web page. Any other
                                 // status does nothing.
                                 if ("0".equals(wrcashEntity.getStoreWrsyStatus())) {
                                    if (wrcashEntity.isHaveCard()) {//有会员卡
                                        Intent intent = new Intent(getActivity(), QrCodeActivity.class);
                                        intent.putExtra("isOpenSocket", true);
                                        intent.putExtra("shopId", storeId);
                                        getActivity().startActivity(intent);
                                    } else {//无会员卡
                                        RouterUrlManager manager = new RouterUrlManager(getActivity());
                                        manager.pushJump(URLManager.URL_H5_COMSUME + "receptionNew?storeId=" + storeId);
                                    }
                                } else if ("1".equals(wrcashEntity.getStoreWrsyStatus())) {
                                    if (wrcashEntity.haveCard) {
                                        Intent intent = new Intent(getActivity(), QrCodeActivity.class);
                                        intent.putExtra("shopId", storeId);
                                        getActivity().startActivity(intent);
                                    } else {
                                        RouterUrlManager manager = new RouterUrlManager(getActivity());
                                        manager.pushJump(URLManager.URL_H5_DZK+ HomeFragment.PUBLIC_STORE_ID);
                                    }
                                }

                        }

                        @Override
                        public void onError(Throwable e) {
                            LogUtils.logErrorTag(TAG,"首页-点击二维码错误："+e.getMessage());
                        }

                        @Override
                        public void onComplete() {

                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.logErrorTag(TAG,"首页-点击二维码异常："+e.getMessage());
        }

    }

    /**
     * Asks the store service about the current store (idEq), with coordinates that may be empty.
     * StoreFunction turns the response into a list, and only the first entry is used. The first
     * entry's card store number picks the path: empty, "null", "0" or "2" take the non-card path,
     * "1" applies the returned store directly, and any other value changes nothing.
     */
    private void loadStoreInfo( String latitude, String longecity) {
        try {
            Map<String, Object> parms = new HashMap<>();
            parms.put("idEq", PUBLIC_STORE_ID);
            parms.put("storeType", "1");
            parms.put("latitude", latitude);
            parms.put("longitude", longecity);
            URLEntity url = URLManager.getURL("store1019", URLManager.SERVICE_VERSION_V2, parms);
            LogUtils.logDebugTag("hxq","加载首页顶部门店信息：" + url.url + "  参数："+url.jsonParams);
            App.getAsyncHttpClient()
                    .rxPost(url.url, url.jsonParams)
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .observeOn(io.reactivex.schedulers.Schedulers.computation())
                    .map(new StoreFunction("store1019"))
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .as(com.uber.autodispose.AutoDispose.autoDisposable(com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                    .subscribe(new io.reactivex.Observer<ArrayList<StoreEntity>>() {
                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        @Override
                        public void onNext(ArrayList<StoreEntity> list) {
                            if (list != null) {
                                // isBroadcast is cleared for any non-null list, so an empty result
                                // keeps the current store but still ends the onResume reload.
                                setBroadcast(false);
                                if (list.isEmpty()) {
                                    return;
                                }
                                String storeType = list.get(0).getCardStoreNum();
                                String storeId = list.get(0).getId();
                                String storeName = list.get(0).getName();
                                String storeCode = list.get(0).getCode();
                                String storeUrl=list.get(0).getStoreUrl();
                                String storeKm=list.get(0).getDistance();

                                if(TextUtils.isEmpty(storeType)||"null".equals(storeType)||"0".equals(storeType)||"2".equals(storeType)){//不是开会员卡
                                    // Only on the first response after starting logged in: the
                                    // saved store is re-applied with no distance and the flag is
                                    // cleared, so later lookups take the plain path. If the
                                    // returned store differs, the user is asked whether to switch;
                                    // cancel keeps the saved store. For example, with saved store
                                    // A and returned store B, the screen shows A and the dialog
                                    // offers B.
                                    if(isInitLogin){//初始化登陆后
                                        // Reuses the values restored in onCreate.
                                        // PUBLIC_STORE_CODE still holds the tgxz_storeId read at
                                        // that point.
                                        upDateStoreInfo(PUBLIC_STORE_ID,PUBLIC_STORE_NAME,PUBLIC_STORE_CODE,PUBLIC_STORE_URL,"");
                                        isInitLogin=false;//初始化判断变量关闭
                                        if(!storeId.equals(PUBLIC_STORE_ID)){//判断是否在同一门店，不在同一门店的时候弹窗更改
                                            CustomDialogManager.show( activityContext, CustomDialogManager.TIPS, "", "是否切换您常去门店"+storeName+"?", "", "留在当前门店", "切换", new CustomDialogManager.DialogListener() {
                                                @Override
                                                public void ok() {
                                                    upDateStoreInfo(storeId, storeName, storeCode, storeUrl,storeKm);
                                                }

                                                @Override
                                                public void cancel() {

                                                }
                                            });
                                        }else{
                                            upDateStoreInfo(storeId, storeName, storeCode, storeUrl,storeKm);
                                        }
                                    }else{
                                        // Plain path for later lookups: the returned store
                                        // replaces the current one without asking.
                                        upDateStoreInfo(storeId, storeName, storeCode, storeUrl,storeKm);
                                    }

                                }else if("1".equals(storeType)){//会员卡
                                    upDateStoreInfo(storeId, storeName, storeCode, storeUrl,storeKm);

                                }

                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            // An error also clears isBroadcast, so onResume does not retry on
                            // every resume after a failure.
                            setBroadcast(false);
                            Log.d("hxq", "门店信息rx错误==" + e.getMessage());
                        }

                        @Override
                        public void onComplete() {

                        }
                    });

        } catch (Exception e) {
            e.printStackTrace();
            setBroadcast(false);
            Log.d("hxq", "门店信息错误==" + e.getMessage());

        }
    }

}

/*
 * Renders a store's home page as one vertical RecyclerView built from keyed sections. onCreate
 * asks for permissions and, once a location fix or a denial arrives, loadStoreInfo looks up the
 * nearest or chosen store; its success handler starts a separate request per section (template,
 * sign-in, assets, group buy, packages, coupons, Q&A, activities). Every section response writes
 * its slot in the shared LinkedHashMap dataMap, then convertDataSource copies the map into the
 * adapter's list and the adapter redraws. PUBLIC_STORE_ID, name and storeUrl carry the current
 * store between calls. onResume, pull-to-refresh and the store picker result all rerun
 * loadStoreInfo from the saved coordinates.
 */
package com.melrolix.wdbbw.kidsplace.module.basic.ui;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.google.gson.Gson;
import com.sensorsdata.analytics.android.autotrack.aop.FragmentTrackHelper;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.melrolix.wdbbw.kidsplace.R;
import com.melrolix.wdbbw.kidsplace.global.App;
import com.melrolix.wdbbw.kidsplace.global.CustomToastManager;
import com.melrolix.wdbbw.kidsplace.global.LocationManager;
import com.melrolix.wdbbw.kidsplace.global.URL.ResponseEntity;
import com.melrolix.wdbbw.kidsplace.global.URL.ResponseManager;
import com.melrolix.wdbbw.kidsplace.global.URL.URLEntity;
import com.melrolix.wdbbw.kidsplace.global.URL.URLManager;
import com.melrolix.wdbbw.kidsplace.global.templateholder.RVAdapter;
import com.melrolix.wdbbw.kidsplace.global.templateholder.RVItemEntity;
import com.melrolix.wdbbw.kidsplace.module.basic.entity.LeyuanAssetEntity;
import com.melrolix.wdbbw.kidsplace.module.basic.entity.PhysicalEntity;
import com.melrolix.wdbbw.kidsplace.module.basic.entity.PinTuanEntity;
import com.melrolix.wdbbw.kidsplace.module.basic.entity.TemplateEntity;
import com.melrolix.wdbbw.kidsplace.module.basic.entity.TemplateQAEntity;
import com.melrolix.wdbbw.kidsplace.module.basic.entity.TemplateWaitSignIn;
import com.melrolix.wdbbw.kidsplace.module.basic.manager.LoginManager;
import com.melrolix.wdbbw.kidsplace.module.basic.manager.TemplateManager;
import com.melrolix.wdbbw.kidsplace.module.coupon.entity.CouponEntity;
import com.melrolix.wdbbw.kidsplace.module.coupon.manager.CouponFunction;
import com.melrolix.wdbbw.kidsplace.module.index.entity.FanSao1Event;
import com.melrolix.wdbbw.kidsplace.module.index.entity.FanSaoEvent;
import com.melrolix.wdbbw.kidsplace.module.order.entity.RechargeRecylerEntity;
import com.melrolix.wdbbw.kidsplace.module.order.manager.LeyuanTocanFunction;
import com.melrolix.wdbbw.kidsplace.module.store.entity.StoreEntity;
import com.melrolix.wdbbw.kidsplace.module.store.manager.StoreFunction;
import com.melrolix.wdbbw.kidsplace.module.video.manager.FloatLayout;
import com.melrolix.wdbbw.kidsplace.module.web.WebIntentManager;
import com.melrolix.wdbbw.kidsplace.module.zaojiao.ui.ChooseActivity;

import app.analytics.util.AnalyticsUtil;
import app.analytics.util.ClickUtils;
import app.analytics.util.LogUtils;
import com.tbruyelle.rxpermissions2.RxPermissions;

import in.srain.cube.views.ptr.PtrClassicDefaultHeader;
import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrHandler;

import io.reactivex.Observer;
import io.reactivex.functions.Consumer;

import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 首页-乐园模板
 */

public class LeyuanFragment extends Fragment {
    /**
     * Log tag used by the debug and info logs below.
     */
    public final String TAG = LeyuanFragment.class.getSimpleName();
    /**
     * View references are assigned once in onCreateView and reused through the cached view on
     * later calls.
     */
    public RecyclerView recyclerView;
    public PtrClassicFrameLayout ptr_frame;
    /**
     * Looked up in the host activity's layout rather than the inflated fragment view.
     */
    public FloatLayout mFLPlayer;
    public TextView tvLocation;
    public TextView tvLocationKm;
    public ImageView ivChooseStore;
    public ImageView ivCutStore;
    public RelativeLayout titleLayout;

    /**
     * Set in onCreate by casting getActivity(), so it is available to onCreateView and every
     * loader.
     */
    public MainActivity activityContext;
    /**
     * Built once in onActivityCreated over dataSource; every section update ends with
     * notifyDataSetChanged on it.
     */
    public RVAdapter adapter;
    public LinearLayoutManager linearLayoutManager;
    /**
     * The adapter holds this exact list instance, so convertDataSource clears and refills it
     * instead of assigning a new list.
     */
    public List<RVItemEntity> dataSource;
    /**
     * Section key to row data, with null values as placeholders; insertion order of the seeded
     * keys decides row order in the list.
     */
    public LinkedHashMap<String, RVItemEntity> dataMap;
    /**
     * Becomes true after the first onActivityCreated, so listener, adapter and seeding setup run
     * only once even when the cached view is handed back again.
     */
    public boolean isReCreateView = false;
    /**
     * Inflated view kept across onCreateView calls so the list, adapter and listeners survive view
     * recreation.
     */
    public View fragmentCacheView;
    public RxPermissions rxPermissions;
    public LinearLayout llLeyuanTitle;
    /**
     * Member id seen at the previous onResume; the initial "-1" makes the first onResume compare
     * against it before it is overwritten.
     */
    public String latestMember = "-1";
    /**
     * Set true after the first accepted location fix; later fixes from the same listener are
     * ignored.
     */
    public boolean isLocation = false;

    /**
     * Sent as idEq in the store lookup and replaced by the returned store's id; cleared to "" on
     * lookup failure and before a fresh location-based lookup.
     */
    public String PUBLIC_STORE_ID = "";//记录当前乐园id，用于乐园中切换门店后的刷新
    /**
     * Store name from the latest store lookup; read by loadGrouwUpData and by upData when
     * reloading group buys.
     */
    public String name;
    /**
     * Filled from the store lookup and opened by the title click only when non-empty.
     */
    public String storeUrl = "";//记录当前乐园的url，用于点击乐园标题跳转


    /**
     * Returns the cached view when one exists, otherwise inflates the layout, binds the view
     * fields and caches the result for the next call.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        /**
         * 直接使用缓存
         */
        if (fragmentCacheView != null) {
            //缓存View父布局，必须移除，否则onCreateView会报错
            ViewGroup parent = (ViewGroup) fragmentCacheView.getParent();
            // A view that still has a parent cannot be added to a new container; Android throws
            // IllegalStateException, so the cached view is detached first.
            if (parent != null) {
                parent.removeView(fragmentCacheView);
            }
            return fragmentCacheView;
        }
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_leyuan, container, false);
        recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        ptr_frame = (PtrClassicFrameLayout) view.findViewById(R.id.ptr_frame);
        mFLPlayer = (FloatLayout) getActivity().findViewById(R.id.mFLPlayer);
        tvLocation = (TextView) view.findViewById(R.id.tv_location);
        tvLocationKm = (TextView) view.findViewById(R.id.tv_location_km);
        ivChooseStore = (ImageView) view.findViewById(R.id.iv_choose_store);
        ivCutStore = (ImageView) view.findViewById(R.id.iv_cut_store);
        titleLayout = (RelativeLayout) view.findViewById(R.id.title_layout);
        llLeyuanTitle = (LinearLayout) view.findViewById(R.id.ll_leyuan_title);
        // Top padding equals the status bar height, so the title content sits below the status bar
        // rather than under it.
        titleLayout.setPadding(0, ClickUtils.getStatusBarHeight(activityContext), 0, 0);
        fragmentCacheView = view;
        return fragmentCacheView;
    }

    /**
     * Forwards the view-created event to the analytics fragment tracker.
     */
    @Override
    @SensorsDataInstrumented
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        FragmentTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
    }

    /**
     * One-time wiring of click listeners, layout manager, adapter, section placeholders and
     * pull-to-refresh; skipped on later calls through isReCreateView.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (isReCreateView) {
            return;
        }
        isReCreateView = true;
        // Title click logs the current store name shown in tvLocation and routes to storeUrl when
        // it is set.
        llLeyuanTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                String name = tvLocation.getText().toString();
                Map<String, String> map = new HashMap<>();
                map.put("name", name);
                AnalyticsUtil.logWidgetClick("", "", "", AnalyticsUtil.mapToJsonObject(map));
                if (!TextUtils.isEmpty(storeUrl)) {
                    WebIntentManager.routeURL(activityContext, storeUrl);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // Opens the store picker with type 1 and the current store id; request code 2000 is the
        // one onActivityResult handles.
        ivCutStore.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                AnalyticsUtil.logWidgetClick("", "", "", (JSONObject) null);
                Intent intent = new Intent(activityContext, ChooseActivity.class);
                intent.putExtra("type", 1);
                intent.putExtra("store_id", PUBLIC_STORE_ID);
                startActivityForResult(intent, 2000);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // Vertical, non-reversed list layout.
        linearLayoutManager = new LinearLayoutManager(activityContext, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);
        adapter = new RVAdapter(activityContext, dataSource);
        recyclerView.setAdapter(adapter);

        //判空占位处理
        dataMap.put("App_Home_HeaderBanner", null);
        dataMap.put("LEYUAN_Home_ASSET_HEAD", null);
        dataMap.put("App_Home_WAIT_SIGN_IN", null);
        dataMap.put("LEYUAN_Home_MIAOSHA", null);
        dataMap.put("LEYUAN_Home_PINTUAN", null);
        dataMap.put("LEYUAN_Home_YOUHUI", null);
        dataMap.put("LEYUAN_Home_TAOCAN", null);
        dataMap.put("LEYUAN_Home_CHENGZHANG", null);
        dataMap.put("LEYUAN_Home_TINENG", null);
        // These three rows start with a non-null placeholder wrapping a bare Object, unlike the
        // null-seeded ones. Thirteen keys are seeded, so dataSource holds thirteen entries until
        // the template merge adds new keys.
        dataMap.put("LEYUAN_Home_GROWTH_CALENDAR", new RVItemEntity("LEYUAN_Home_GROWTH_CALENDAR", new Object()));
        dataMap.put("APP_Home_LBSStore", new RVItemEntity("APP_Home_LBSStore", new Object()));
        dataMap.put("APP_Home_EARLY_QA", null);
        dataMap.put("APP_Home_BottomLine", new RVItemEntity("APP_Home_BottomLine", new Object()));
        /**
         * 下拉刷新
         */
        handlePullRefresh();
    }

    /**
     * Handles the store picker result: adopts the chosen store, notifies other listeners through
     * EventBus, saves it, and reloads the page for it.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the picker launched with code 2000 and a confirmed choice is processed; a cancelled
        // picker leaves the current store as it is.
        if (requestCode == 2000 && resultCode == Activity.RESULT_OK) {
            PUBLIC_STORE_ID = data.getStringExtra("store_id");
            String storeName = data.getStringExtra("store_name");
            String tuiguang = data.getStringExtra("store_tuiguang");
            boolean isOpenedQrCodePayment = data.getBooleanExtra("isOpenedQrCodePayment", false);
            // Both events carry the payment flag as the text "true" or "false" plus the new store
            // id.
            FanSaoEvent mm = new FanSaoEvent(String.valueOf(isOpenedQrCodePayment));
            FanSao1Event mm1 = new FanSao1Event(String.valueOf(isOpenedQrCodePayment));
            mm.setShopid(PUBLIC_STORE_ID);
            mm1.setShopid(PUBLIC_STORE_ID);
            org.greenrobot.eventbus.EventBus.getDefault().post(mm);
            org.greenrobot.eventbus.EventBus.getDefault().post(mm1);
            // Saved store id and name are what onResume restores after a member change.
            App.getSharePreference().putString("leyuan_storeId", PUBLIC_STORE_ID);
            App.getSharePreference().putString("leyuan_storeName", storeName);
            App.getSharePreference().putString("", tuiguang);
            // PUBLIC_STORE_ID is now the picked store, so this lookup sends it as idEq together
            // with the saved coordinates.
            loadStoreInfo(App.getSharePreference().getString("SP_Latitude"), App.getSharePreference().getString("SP_Longitude"));
        }
    }

    /**
     * Creates the shared state before any view exists, clears old coordinates, registers for
     * EventBus and starts the permission and location flow.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Throws ClassCastException if the host activity is not a MainActivity.
        activityContext = (MainActivity) this.getActivity();
        rxPermissions = new RxPermissions(this);
        // dataSource and dataMap must exist before onActivityCreated seeds the map and builds the
        // adapter.
        dataSource = new ArrayList<>();
        dataMap = new LinkedHashMap<>();
        // Dropping the stored coordinates keeps a fix from an earlier session from being used
        // until a new one is received.
        App.getSharePreference().remove("SP_Latitude");
        App.getSharePreference().remove("SP_Longitude");
        // Registration enables upData; onDestroy unregisters it.
        org.greenrobot.eventbus.EventBus.getDefault().register(this);
        requestPermissions();
    }

    /**
     * Logs page leave, then clears sticky events and unregisters from the default EventBus.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        AnalyticsUtil.logPageLeave("", "");
        // removeAllStickyEvents clears every sticky event on the default bus, not only those this
        // fragment subscribes to.
        org.greenrobot.eventbus.EventBus.getDefault().removeAllStickyEvents();
        org.greenrobot.eventbus.EventBus.getDefault().unregister(this);
    }

    /**
     * Requests phone, storage and location permissions and reacts only to the location ones: a
     * grant starts location updates, a denial loads a store with empty coordinates.
     */
    @SuppressLint("CheckResult")
    private void requestPermissions() {
        // requestEach emits one Permission result per name, so the consumer below runs five times,
        // once for each permission.
        rxPermissions.requestEach(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION)
                .subscribe(new io.reactivex.functions.Consumer<com.tbruyelle.rxpermissions2.Permission>() {
                    @Override
                    public void accept(com.tbruyelle.rxpermissions2.Permission permission) throws Exception {
                        // Both coarse and fine location reach this branch, so a grant of both
                        // starts location twice and a denial of both calls loadStoreInfo twice;
                        // the isLocation flag lets only the first fix through.
                        if (permission.name.equals(Manifest.permission.ACCESS_COARSE_LOCATION) || permission.name.equals(Manifest.permission.ACCESS_FINE_LOCATION)) {
                            if (permission.granted) {
                                LocationManager.startLocation(activityContext, new BDAbstractLocationListener() {
                                    @Override
                                    public void onReceiveLocation(BDLocation bdLocation) {
                                        // The listener may keep firing; each callback is checked
                                        // independently.
                                        if (null != bdLocation) {
                                            int errorCode = bdLocation.getLocType();
                                            // Only GPS and network fixes are accepted; other
                                            // location types are ignored and the listener keeps
                                            // running.
                                            if (errorCode == BDLocation.TypeGpsLocation || errorCode == BDLocation.TypeNetWorkLocation) {
                                                if (!isLocation) {
                                                    // Location updates stop after the first accepted
                                                    // fix.
                                                    LocationManager.stopLocaiton();
                                                    double lat = bdLocation.getLatitude();
                                                    double longi = bdLocation.getLongitude();
                                                    // Coordinates are saved as text so onResume,
                                                    // pull-to-refresh and the store picker can reuse
                                                    // them without a new fix.
                                                    App.getSharePreference().putString("SP_Latitude", String.valueOf(lat));
                                                    App.getSharePreference().putString("SP_Longitude", String.valueOf(longi));
                                                    isLocation = true;
                                                    Log.i("", "");
                                                    LogUtils.logDebugTag(TAG, "首页查询附近门店活动-定位的经纬度：" + lat + " " + longi);
                                                    // Clearing the id makes this lookup go by the new
                                                    // position instead of a previously selected store.
                                                    PUBLIC_STORE_ID = "";
                                                    loadStoreInfo(String.valueOf(lat), String.valueOf(longi));
                                                }
                                            }
                                        }
                                    }
                                });
                            } else {
                                //没有开启定位，获取门店数据，默认取附近第一个门店
                                Log.i("", "");
                                LogUtils.logDebugTag(TAG, "首页查询附近门店活动-没开定位");
                                // Without location permission the lookup sends empty coordinates.
                                loadStoreInfo("", "");
                            }
                        } else {
                            // Phone and storage permission results need no action here.
                            Log.i("", "");
                        }
                    }
                });
    }


    /**
     * Looks up the store with the current PUBLIC_STORE_ID and the given coordinates, shows the
     * first result in the title, and starts every section load for that store. The request runs on
     * the io scheduler, StoreFunction parses on computation, and results arrive on the main
     * thread; AutoDispose ends it when this fragment reaches ON_DESTROY.
     */
    @SuppressLint("SetTextI18n")
    private void loadStoreInfo(String Lat, String Long) {
        try {
            Map<String, Object> params = new HashMap<>();
            params.put("idEq", PUBLIC_STORE_ID);
            params.put("storeType", "1");
            params.put("latitude", Lat);
            params.put("longitude", Long);
            URLEntity locationURLEntity = URLManager.getURL("store1019", params);
            LogUtils.logDebugTag("", "" + locationURLEntity.url + "" + locationURLEntity.jsonParams);
            App.getAsyncHttpClient()
                    .rxPost(locationURLEntity.url, locationURLEntity.jsonParams)
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .observeOn(io.reactivex.schedulers.Schedulers.computation())
                    .map(new StoreFunction("store1019"))
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .as(com.uber.autodispose.AutoDispose.autoDisposable(com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider.from(this, android.arch.lifecycle.Lifecycle.Event.ON_DESTROY)))
                    .subscribe(new io.reactivex.Observer<ArrayList<StoreEntity>>() {
                        @Override
                        public void onSubscribe(io.reactivex.disposables.Disposable disposable) {
                            ptr_frame.isRefreshing();
                        }

                        @Override
                        public void onNext(ArrayList<StoreEntity> entityList) {
                            // Only the first store in the list is used; an empty or null list
                            // changes nothing, so the previous title and sections stay.
                            if (entityList != null && !entityList.isEmpty()) {
                                if (!TextUtils.isEmpty(entityList.get(0).getName())) {
                                    tvLocation.setText(entityList.get(0).getName());
                                }
                                // A missing distance clears the distance label instead of leaving
                                // the previous store's value.
                                if (!TextUtils.isEmpty(entityList.get(0).getDistance())) {
                                    String dis_con = entityList.get(0).getDistance() + "";
                                    tvLocationKm.setText(dis_con);
                                } else {
                                    tvLocationKm.setText("");
                                }
                                // Section loads run only when the first store has an id; without
                                // one the title may update while the sections keep their old data.
                                if (!TextUtils.isEmpty(entityList.get(0).getId())) {
                                    PUBLIC_STORE_ID = entityList.get(0).getId();

                                    entityList.get(0).getState();
                                    // Saved id and name are the values onResume restores when the
                                    // member changes.
                                    App.getSharePreference().putString("leyuan_storeId", PUBLIC_STORE_ID);
                                    App.getSharePreference().putString("leyuan_storeName", entityList.get(0).getName());
                                    App.getSharePreference().putString("", entityList.get(0).getCode());
                                    storeUrl = entityList.get(0).getStoreUrl();
                                    // The section loads below start in parallel and finish in any
                                    // order; row order still comes from the seeded keys in
                                    // dataMap.
                                    loadTemplateData(PUBLIC_STORE_ID, "leyuan");
                                    //判断登录状态
                                    if (LoginManager.isLogined()) {
                                        //获取待签到课程数据
                                        loadWaitSignIn(true);
                                    } else {
                                        loadWaitSignIn(false);
                                    }
                                    loadAsset(PUBLIC_STORE_ID, entityList.get(0).getName());

                                    // name must be set before loadGrouwUpData, which reads the
                                    // field rather than a parameter.
                                    name = entityList.get(0).getName();
                                    loadPinTuan(PUBLIC_STORE_ID, entityList.get(0).getName());
                                    loadGrouwUpData(PUBLIC_STORE_ID);
                                    loadYouhui(PUBLIC_STORE_ID);
                                    loadDaiwaData(PUBLIC_STORE_ID);
                                }
                                //根据门店Code查询首页是否有活动
                                if (!TextUtils.isEmpty(entityList.get(0).getCode())) {
                                    String storeCode = entityList.get(0).getCode();
                                    loadLBSStoreActivities(storeCode);
                                }

                            }
                        }

                        // A failed lookup closes the refresh header and clears PUBLIC_STORE_ID, so
                        // the next lookup goes by coordinates alone.
                        @Override
                        public void onError(Throwable throwable) {
                            ptr_frame.refreshComplete();
                            Log.i("", "");
                            PUBLIC_STORE_ID = "";
                            Log.i("", "" + throwable.getMessage());
                        }

                        // The refresh header closes here on success and in onError on failure,
                        // which is how pull-to-refresh completes.
                        @Override
                        public void onComplete() {
                            ptr_frame.refreshComplete();
                        }
                    });
        } catch (Exception err) {
            err.printStackTrace();
            if (ptr_frame != null) {
                ptr_frame.refreshComplete();
            }
            PUBLIC_STORE_ID = "";
            Log.i("", "" + err.getMessage());
        }
    }

    /**
     * Forwards hide and show changes to the analytics tracker.
     */
    @Override
    @SensorsDataInstrumented
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        FragmentTrackHelper.trackOnHiddenChanged(this, hidden);
    }

    /**
     * Forwards visibility hints to the analytics tracker.
     */
    @Override
    @SensorsDataInstrumented
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        FragmentTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
    }


    /**
     * Logs page enter and reloads the store on every resume; when the member id differs from the
     * last resume, the saved store id is restored first and the token is refreshed for a logged-in
     * user.
     */
    @Override
    @SensorsDataInstrumented
    public void onResume() {
        super.onResume();
        AnalyticsUtil.logPageEnter("", "");
        // For example, a user who logs in elsewhere returns with a new member id, so the
        // comparison fails and the store saved in preferences becomes the lookup id.
        if (!latestMember.equals(LoginManager.getMemberId())) {
            Log.i("", "登录状态发生改变");
            PUBLIC_STORE_ID = App.getSharePreference().getString("leyuan_storeId");
            if (LoginManager.isLogined()) {
                LoginManager.refreshToken(activityContext);
            }
        }
        // Runs on every resume, so section data is refetched each time the page comes back.
        loadStoreInfo(App.getSharePreference().getString("SP_Latitude"), App.getSharePreference().getString("SP_Longitude"));
        // Updated after the reload so the next resume compares against the member seen now.
        latestMember = LoginManager.getMemberId();
        FragmentTrackHelper.trackFragmentResume(this);
    }

    /**
     * Logs page leave and forwards the pause to the analytics tracker.
     */
    @Override
    @SensorsDataInstrumented
    public void onPause() {
        super.onPause();
        AnalyticsUtil.logPageLeave("", "");
        FragmentTrackHelper.trackFragmentPause(this);
    }

    /**
     * Configures the pull-to-refresh frame; each refresh reruns loadStoreInfo, and that request's
     * completion or error closes the header.
     */
    private void handlePullRefresh() {
        // The header's last-update time is kept per this fragment.
        ptr_frame.setLastUpdateTimeRelateObject(this);
        // Horizontal drags do not start a pull, so sideways swipes inside the list are not taken
        // as refreshes.
        ptr_frame.disableWhenHorizontalMove(true);

        // The title bar is hidden while the header is pulled and shown again when the refresh
        // completes or resets, so the two do not overlap.
        ptr_frame.setCallBack(new PtrClassicDefaultHeader.CallBack() {
            @Override
            public void onRefreshBegin() {

            }

            @Override
            public void onRefreshPrepare() {
                titleLayout.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onRefreshComplete() {
                titleLayout.setVisibility(View.VISIBLE);
            }

            @Override
            public void onRefreshReset() {
                titleLayout.setVisibility(View.VISIBLE);
            }
        });

        // Finger movement is divided by the resistance: a 170 px drag moves the header about 100
        // px.
        ptr_frame.setResistance(1.7f);
        // Refresh triggers once the pull reaches 1.2 times the header height, for example 120 px
        // for a 100 px header.
        ptr_frame.setRatioOfHeaderHeightToRefresh(1.2f);
        // Both close durations are in milliseconds.
        ptr_frame.setDurationToClose(200);
        ptr_frame.setDurationToCloseHeader(500);
        // With pull-to-refresh off, refresh starts on release past the threshold rather than as
        // soon as the threshold is crossed.
        ptr_frame.setPullToRefresh(false);
        // The header stays visible while loading until refreshComplete is called from the store
        // lookup.
        ptr_frame.setKeepHeaderWhenRefresh(true);
        ptr_frame.setMode(PtrFrameLayout.Mode.REFRESH);
        ptr_frame.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                try {
                    loadStoreInfo(App.getSharePreference().getString("SP_Latitude"), App.getSharePreference().getString("SP_Longitude"));
                } catch (Exception err) {
                    err.printStackTrace();
                }
            }

            @Override
            public boolean checkCanDoRefresh(final PtrFrameLayout frame, final View content, final View header) {
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }
        });
    }

    /**
     * 加载模板数据
     *
     * @param storeId
     * @param storeType
     */
    private void loadTemplateData(String storeId, final String storeType) {
        // TemplateManager delivers a section map for the store; putAll replaces values of keys
        // already present in place and appends any new keys at the end of the order. Errors are
        // only logged, so existing sections remain.
        Log.i("", "");
        TemplateManager.loadTemplateData(activityContext, storeType, storeId, new Observer<LinkedHashMap<String, RVItemEntity>>() {
            @Override
            public void onSubscribe(io.reactivex.disposables.Disposable disposable) {

            }

            @Override
            public void onNext(LinkedHashMap<String, RVItemEntity> newDataMap) {
                Log.d(TAG, "" + newDataMap.size() + " " + SystemClock.uptimeMillis());
                dataMap.putAll(newDataMap);
                convertDataSource();
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onError(Throwable e) {
                Log.d(TAG, "" + e.getMessage());
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Fills the waiting sign-in slot for a logged-in user; any other outcome, including logged
     * out, a failed request or no item array, sets the slot to null and redraws.
     */
    private void loadWaitSignIn(boolean isLogin) {
        try {
            if (isLogin) {
                Map<String, Object> params = new HashMap<>();
                params.put("bussType", "1");
                // Request is "teach1025" with bussType "1"; AutoDispose here is bound to the
                // activity's ON_DESTROY, not the fragment's.
                URLEntity url = URLManager.getURL("teach1025", params);
                LogUtils.logDebugTag(TAG, "加载待签到课程：" + url.url + "" + url.jsonParams);
                App.getAsyncHttpClient().rxPost(url.url, url.jsonParams)
                        .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                        .observeOn(io.reactivex.schedulers.Schedulers.computation())
                        .map(new io.reactivex.functions.Function<String, TemplateEntity>() {

                            @Override
                            public TemplateEntity apply(String s) throws Exception {
                                Log.i("", "首页待签到课程返回报文：" + s);
                                TemplateEntity entity = new TemplateEntity();
                                ResponseEntity resp = ResponseManager.parseResponse(s);
                                // A response counts only when it reports success and its code is
                                // "200"; otherwise the entity has no wait data and the slot is
                                // cleared.
                                if (resp.isSuccess() && resp.getCode().equals("200")) {
                                    entity.setTempCode("App_Home_WAIT_SIGN_IN");
                                    // If the data object is absent this dereference throws inside
                                    // map, and the error consumer clears the slot.
                                    JSONObject dataJO = resp.getDataJO();
                                    JSONArray jsonArray = dataJO.optJSONArray("dataList");
                                    String showTime = resp.getDataJO().optString("showTime");
                                    TemplateWaitSignIn waitSignIn = new TemplateWaitSignIn();
                                    waitSignIn.setShowTime(showTime);
                                    // Without the dataList array the wait data is never attached,
                                    // which accept treats as empty.
                                    if (jsonArray != null) {
                                        List<TemplateWaitSignIn.DataList> dataLists = new ArrayList<>();
                                        TemplateWaitSignIn.DataList waitSignInEntity;
                                        // One DataList entry is built per array element; optString
                                        // yields "" for absent fields, while getJSONObject throws
                                        // if an element is not an object.
                                        for (int m = 0; m < jsonArray.length(); m++) {
                                            JSONObject objdataList = jsonArray.getJSONObject(m);
                                            String type = objdataList.optString("type");
                                            String name = objdataList.optString("name");
                                            String picUrl = objdataList.optString("");
                                            String limitTime = objdataList.optString("limitTime");
                                            String couponCode = objdataList.optString("couponCode");
                                            String couponType = objdataList.optString("couponType");//领取状态
                                            String activityUrl = objdataList.optString("activityUrl");//跳转地址
                                            waitSignInEntity = new TemplateWaitSignIn.DataList();
                                            waitSignInEntity.setType(type);
                                            waitSignInEntity.setName(name);
                                            waitSignInEntity.setPicUrl(picUrl);
                                            waitSignInEntity.setLimitTime(limitTime);
                                            waitSignInEntity.setCouponCode(couponCode);
                                            waitSignInEntity.setCouponType(couponType);
                                            waitSignInEntity.setactivityUrl(activityUrl);
                                            dataLists.add(waitSignInEntity);
                                        }
                                        waitSignIn.setDataList(dataLists);
                                        entity.setWait(waitSignIn);
                                    }
                                }
                                return entity;
                            }

                        })

                        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                        .as(com.uber.autodispose.AutoDispose.autoDisposable(com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider.from(activityContext, android.arch.lifecycle.Lifecycle.Event.ON_DESTROY)))
                        .subscribe(new io.reactivex.functions.Consumer<TemplateEntity>() {
                            @Override
                            public void accept(TemplateEntity entity) throws Exception {
                                // The slot is filled when wait data with a list was attached, even
                                // if that list is empty.
                                if (entity.getWait() != null && entity.getWait().getDataList() != null) {
                                    Log.i("", "");
                                    dataMap.put("App_Home_WAIT_SIGN_IN", new RVItemEntity("App_Home_WAIT_SIGN_IN", entity));
                                    convertDataSource();
                                    adapter.notifyDataSetChanged();
                                } else {
                                    Log.i("", "");
                                    dataMap.put("App_Home_WAIT_SIGN_IN", null);
                                    convertDataSource();
                                    adapter.notifyDataSetChanged();
                                }
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                Log.i("", "" + throwable.getMessage());
                                dataMap.put("App_Home_WAIT_SIGN_IN", null);
                                convertDataSource();
                                adapter.notifyDataSetChanged();
                            }
                        });
            } else {
                // Logged-out path: the slot is cleared synchronously with no network call.
                dataMap.put("App_Home_WAIT_SIGN_IN", null);
                convertDataSource();
                adapter.notifyDataSetChanged();
            }
        } catch (Exception err) {
            // A failure while building the request also clears the slot, so a stale sign-in row is
            // not left in place.
            err.printStackTrace();
            Log.i("", "" + err.getMessage());
            dataMap.put("App_Home_WAIT_SIGN_IN", null);
            convertDataSource();
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Loads the asset icons for the store's header row from "index1003"; a non-empty result fills
     * LEYUAN_Home_ASSET_HEAD, while a request error clears it.
     */
    private void loadAsset(final String storeId, final String storeName) {
        try {
            Map<String, Object> params = new HashMap<>();
            params.put("storeId", storeId);
            URLEntity url = URLManager.getURL("index1003", params);
            LogUtils.logDebugTag(TAG, "" + url.url + "" + url.jsonParams);

            App.getAsyncHttpClient()
                    .rxPost(url.url, url.jsonParams)
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .observeOn(io.reactivex.schedulers.Schedulers.computation())
                    .map(new io.reactivex.functions.Function<String, List<LeyuanAssetEntity>>() {
                        @Override
                        public List<LeyuanAssetEntity> apply(String s) throws Exception {
                            Log.i("", "乐园头部资产返回报文：" + s);
                            List<LeyuanAssetEntity> leyuanAssetEntityList = new ArrayList<>();
                            ResponseEntity resp = ResponseManager.parseResponse(s);
                            // Both success and code "200" are required; otherwise an empty list is
                            // returned and accept leaves the slot unchanged.
                            if (resp.isSuccess() && resp.getCode().equals("200")) {
                                JSONObject dataJO = resp.getDataJO();
                                if (dataJO != null) {
                                    JSONArray jsonArray = dataJO.optJSONArray("data");
                                    LeyuanAssetEntity leyuanAssetEntity;
                                    // With six items in data, only indexes 0 to 3 become entities.
                                    if (jsonArray != null && jsonArray.length() > 0) {
                                        // 最多取前4个
                                        for (int i = 0; i < jsonArray.length() && i < 4; i++) {
                                            // Non-object elements make getJSONObject throw, which
                                            // sends the whole request to the error consumer.
                                            JSONObject objdataList = jsonArray.getJSONObject(i);
                                            if (objdataList != null) {
                                                String iconName = objdataList.optString("iconName");
                                                String iconSkipUrl = objdataList.optString("iconSkipUrl");
                                                String iconTags = objdataList.optString("iconTags");
                                                String iconImgUrl = objdataList.optString("iconImgUrl");
                                                String isLogin = objdataList.optString("isLogin");

                                                leyuanAssetEntity = new LeyuanAssetEntity();
                                                leyuanAssetEntity.setIconName(iconName);
                                                leyuanAssetEntity.setIconSkipUrl(iconSkipUrl);
                                                // optString returns the text "null" for a JSON null,
                                                // so it is turned into an empty tag here.
                                                if (iconTags.equals("null")) {
                                                    iconTags = "";
                                                }
                                                leyuanAssetEntity.setIconTags(iconTags);
                                                leyuanAssetEntity.setIconImgUrl(iconImgUrl);
                                                leyuanAssetEntity.setIsLogin(isLogin);
                                                // Every icon is stamped with the store id and name
                                                // passed in, which come from the store lookup.
                                                leyuanAssetEntity.setStoreId(storeId);
                                                leyuanAssetEntity.setStoreName(storeName);
                                                // The storeName read from params is a block-local
                                                // that shadows the parameter only inside this block;
                                                // the entity's own store name was already set from
                                                // the parameter.
                                                JSONObject objData = objdataList.optJSONObject("params");
                                                if (objData != null) {
                                                    String cardId = objData.optString("cardId");
                                                    String storeName = objData.optString("storeName");
                                                    LeyuanAssetEntity.ParamsBean paramsBean = new LeyuanAssetEntity.ParamsBean();
                                                    paramsBean.setCardId(cardId);
                                                    paramsBean.setStoreName(storeName);
                                                    leyuanAssetEntity.setParams(paramsBean);
                                                }
                                                leyuanAssetEntityList.add(leyuanAssetEntity);
                                            }
                                        }
                                    }
                                }
                            }
                            return leyuanAssetEntityList;
                        }
                    })
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .as(com.uber.autodispose.AutoDispose.autoDisposable(com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider.from(activityContext, android.arch.lifecycle.Lifecycle.Event.ON_DESTROY)))
                    .subscribe(new io.reactivex.functions.Consumer<List<LeyuanAssetEntity>>() {
                        @Override
                        public void accept(List<LeyuanAssetEntity> result) throws Exception {
                            // An empty result leaves whatever is already in the slot instead of
                            // clearing it.
                            if (result != null && result.size() > 0) {
                                dataMap.put("LEYUAN_Home_ASSET_HEAD", new RVItemEntity("LEYUAN_Home_ASSET_HEAD", result));
                                convertDataSource();
                                adapter.notifyDataSetChanged();
                            }
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            Log.i("", "乐园头部资产错误==" + throwable.getMessage());
                            dataMap.put("LEYUAN_Home_ASSET_HEAD", null);
                            convertDataSource();
                            adapter.notifyDataSetChanged();
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
            Log.i("", "乐园头部资产错误==" + e.getMessage());
            dataMap.put("LEYUAN_Home_ASSET_HEAD", null);
            convertDataSource();
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Loads flash-sale and group-buy data for the store from "activitygroupfloor1001"; one
     * response can fill both slots, and any failure clears both.
     */
    private void loadPinTuan(final String storeId, final String name) {
        try {
            Map<String, Object> params = new HashMap<>();
            params.put("", storeId);
            params.put("storeName", name);
            params.put("placeType", "0");
            URLEntity url = URLManager.getURL("activitygroupfloor1001", params);
            LogUtils.logDebugTag(TAG, "" + url.url + "" + url.jsonParams);

            App.getAsyncHttpClient()
                    .rxPost(url.url, url.jsonParams)
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .observeOn(io.reactivex.schedulers.Schedulers.computation())
                    .map(new io.reactivex.functions.Function<String, List<PinTuanEntity>>() {
                        @Override
                        public List<PinTuanEntity> apply(String s) {
                            Log.d(TAG, "" + s);
                            List<PinTuanEntity> pinTuanEntityList = new ArrayList<>();
                            // Gson maps the whole response body into one PinTuanEntity, wrapped in
                            // a single-element list so accept reads it at index 0.
                            PinTuanEntity pinTuanEntity = new Gson().fromJson(s, PinTuanEntity.class);
                            pinTuanEntityList.add(pinTuanEntity);
                            return pinTuanEntityList;
                        }
                    })
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .as(com.uber.autodispose.AutoDispose.autoDisposable(com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider.from(activityContext, android.arch.lifecycle.Lifecycle.Event.ON_DESTROY)))
                    .subscribe(new io.reactivex.functions.Consumer<List<PinTuanEntity>>() {
                        @Override
                        public void accept(List<PinTuanEntity> pinTuanEntities) {
                            // The same TemplateEntity, holding the whole list, backs both rows
                            // when both are filled.
                            TemplateEntity templateEntity = new TemplateEntity();
                            templateEntity.setPinTuanEntityList(pinTuanEntities);
                            if (pinTuanEntities != null) {
                                        templateEntity.setTempCode("LEYUAN_Home_MIAOSHA");
                                        templateEntity.setTempCode("LEYUAN_Home_PINTUAN");
                                        templateEntity.setStoreCode(storeId);
                                        templateEntity.setStoreName(name);
                                        //秒杀
                                        if (pinTuanEntities.get(0).getData() != null&&pinTuanEntities.get(0).getData().getSecKillPlan()!= null && pinTuanEntities.get(0).getData().getSecKillPlan().getGoodList() != null && pinTuanEntities.get(0).getData().getSecKillPlan().getGoodList().size() > 0) {
                                            // The flash-sale row appears only when the sec-kill
                                            // plan has at least one good.
                                            dataMap.put("LEYUAN_Home_MIAOSHA", new RVItemEntity("LEYUAN_Home_MIAOSHA", templateEntity));
                                        } else {
                                            dataMap.put("LEYUAN_Home_MIAOSHA", null);
                                        }
                                        //拼团
                                        if (pinTuanEntities.get(0).getData() != null&&pinTuanEntities.get(0).getData().getActivityPlan()!= null && pinTuanEntities.get(0).getData().getActivityPlan().getGoodList() != null&&pinTuanEntities.get(0).getData().getActivityPlan().getGoodList().size() > 0) {
                                            // The group-buy row appears only when the activity
                                            // plan has at least one good; each row is decided
                                            // independently.
                                            dataMap.put("LEYUAN_Home_PINTUAN", new RVItemEntity("LEYUAN_Home_PINTUAN", templateEntity));
                                        } else {
                                            dataMap.put("LEYUAN_Home_PINTUAN", null);
                                        }
                            } else {
                                dataMap.put("LEYUAN_Home_MIAOSHA", null);
                                dataMap.put("LEYUAN_Home_PINTUAN", null);
                            }
                            // Runs after both slots are decided so the list redraws once.
                            convertDataSource();
                            adapter.notifyDataSetChanged();
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            Log.i("", "" + throwable.getMessage());
                            dataMap.put("LEYUAN_Home_MIAOSHA", null);
                            dataMap.put("LEYUAN_Home_PINTUAN", null);
                            convertDataSource();
                            adapter.notifyDataSetChanged();
                        }
                    });
        } catch (Exception e) {
            // Request-building failures clear both slots, as the error consumer does.
            e.printStackTrace();
            Log.i("", "" + e.getMessage());
            dataMap.put("LEYUAN_Home_MIAOSHA", null);
            dataMap.put("LEYUAN_Home_PINTUAN", null);
            convertDataSource();
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * 带娃新经
     */
    private void loadDaiwaData(final String storeId) {
        // Loads the parenting Q&A block for the store with questionType "2" and shows it in the
        // APP_Home_EARLY_QA slot when at least one question parses.
        try {
            Map<String, Object> params = new HashMap<>();
            params.put("storeId", storeId);
            params.put("questionType", "2");
            URLEntity url = URLManager.getURL("", params);
            LogUtils.logDebugTag(TAG, "" + url.url + "" + url.jsonParams);

            App.getAsyncHttpClient()
                    .rxPost(url.url, url.jsonParams)
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .observeOn(io.reactivex.schedulers.Schedulers.computation())
                    .map(new io.reactivex.functions.Function<String, TemplateEntity>() {
                        @Override
                        public TemplateEntity apply(String s) throws Exception {
                            Log.i("", "首页带娃新经数据返回报文：" + s);
                            TemplateEntity templateEntity = new TemplateEntity();
                            templateEntity.setTempCode("LEYUAN_Home_DAIWA");
                            TemplateQAEntity templateQAEntity = new TemplateQAEntity();
                            List<TemplateQAEntity.TemplateQAItemEntity> dataList = new ArrayList<>();
                            TemplateQAEntity.TemplateQAItemEntity templateQAItemEntity;
                            ResponseEntity resp = ResponseManager.parseResponse(s);
                            // A response that is not successful gives an empty question list,
                            // which accept turns into a null slot.
                            if (resp.isSuccess()) {
                                JSONObject dataJO = resp.getDataJO();
                                if (dataJO != null) {
                                    JSONArray jsonArray = dataJO.getJSONArray("");
                                    String moreUrl = dataJO.optString("moreUrl");
                                    String title = dataJO.optString("title");
                                    String desc = dataJO.optString("desc");
                                    templateQAEntity.setMoreUrl(moreUrl);
                                    templateQAEntity.setTitle(title);
                                    templateQAEntity.setDesc(desc);
                                    // The block is always marked with type 1.
                                    templateQAEntity.setType(1);
                                    // Each question is read with getString and getInt, which throw
                                    // on a missing or mistyped field; one bad item fails the whole
                                    // map and the error consumer clears the slot. Only answer is
                                    // optional.
                                    if (jsonArray != null) {
                                        for (int i = 0; i < jsonArray.length(); i++) {
                                             templateQAItemEntity = new TemplateQAEntity.TemplateQAItemEntity();
                                            JSONObject obj = jsonArray.getJSONObject(i);
                                            String imgUrl = obj.getString("imgUrl");
                                            String questionTitle = obj.getString("questionTitle");
                                            String questionDesc = obj.getString("questionDesc");
                                            String questionId = obj.getString("questionId");
                                            int views = obj.getInt("views");
                                            int like = obj.getInt("likes");
                                            String answer = obj.optString("answer");
                                            templateQAItemEntity.setQuestionTitle(questionTitle);
                                            templateQAItemEntity.setQuestionDesc(questionDesc);
                                            templateQAItemEntity.setViews(views);
                                            templateQAItemEntity.setLikes(like);
                                            templateQAItemEntity.setImgUrl(imgUrl);
                                            templateQAItemEntity.setQuestionId(questionId);
                                            templateQAItemEntity.setAnswer(answer);
                                            dataList.add(templateQAItemEntity);
                                        }
                                    }
                                }
                            }
                            // The list is attached even when empty, so accept can decide by its
                            // size.
                            templateQAEntity.setKidAppQaVOList(dataList);
                            templateEntity.setQaEntity(templateQAEntity);
                            return templateEntity;
                        }
                    })
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .as(com.uber.autodispose.AutoDispose.autoDisposable(com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider.from(activityContext, android.arch.lifecycle.Lifecycle.Event.ON_DESTROY)))
                    .subscribe(new io.reactivex.functions.Consumer<TemplateEntity>() {
                        @Override
                        public void accept(TemplateEntity templateEntity) throws Exception {
                            // The slot key is APP_Home_EARLY_QA even though the entity's template
                            // code differs.
                            if (templateEntity.getQaEntity().getKidAppQaVOList() != null && templateEntity.getQaEntity().getKidAppQaVOList().size() > 0) {
                                dataMap.put("APP_Home_EARLY_QA", new RVItemEntity("APP_Home_EARLY_QA", templateEntity));
                            } else {
                                dataMap.put("APP_Home_EARLY_QA", null);
                            }
                            convertDataSource();
                            adapter.notifyDataSetChanged();
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            dataMap.put("APP_Home_EARLY_QA", null);
                            convertDataSource();
                            adapter.notifyDataSetChanged();
                            Log.i("", "" + throwable.getMessage());
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
            dataMap.put("APP_Home_EARLY_QA", null);
            convertDataSource();
            adapter.notifyDataSetChanged();
            Log.i("", "" + e.getMessage());
        }
    }

    /**
     * 游乐套餐
     */
    private void loadGrouwUpData(final String storeId) {
        // Loads coin packages for the store from "store10012", splits them by tcType into the
        // package, growth and physical rows, and fills or clears each of those three slots.
        try {
            Map<String, Object> params = new HashMap<>();
            params.put("", storeId);
            URLEntity url = URLManager.getURL("store10012", params);
            LogUtils.logDebugTag(TAG, "" + url.url + "" + url.jsonParams);

            App.getAsyncHttpClient()
                    .rxPost(url.url, url.jsonParams)
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .observeOn(io.reactivex.schedulers.Schedulers.computation())
                    .map(new io.reactivex.functions.Function<String, List<PhysicalEntity>>() {
                        @Override
                        public List<PhysicalEntity> apply(String s) {
                            Log.d(TAG, "游乐套餐返回报文..." + s);
                            List<PhysicalEntity> physicalEntityList = new ArrayList<>();
                            // Parsing errors are caught inside map, so a bad response produces the
                            // list built so far instead of reaching the error consumer.
                            try {
                                ResponseEntity resp = ResponseManager.parseResponse(s);
                                // A failed response throws its own message, which the catch below
                                // swallows, giving an empty list and three cleared slots.
                                if (!resp.isSuccess()) {
                                    String errMsg = resp.getMessage();
                                    throw new Exception(errMsg);
                                }
                                // A missing coinInfo array also yields an empty list.
                                JSONArray jsonArray = resp.getDataJO().optJSONArray("coinInfo");
                                if (jsonArray != null) {
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        JSONObject objdataList = jsonArray.getJSONObject(i);
                                        String id = objdataList.optString("");
                                        String name = objdataList.optString("name");
                                        String salePrice = objdataList.optString("salePrice");
                                        String coinType = objdataList.optString("coinType");
                                        String coinNumber = objdataList.optString("coinNumber");
                                        String packageType = objdataList.optString("packageType");
                                        String code = objdataList.optString("code");
                                        // projectType is read as an int, with optInt giving 0 when
                                        // absent or not numeric.
                                        int projectType = objdataList.optInt("projectType");
                                        String image = objdataList.optString("image");
                                        String tcType = objdataList.optString("tcType");
                                        String tcName = objdataList.optString("tcName");

                                        PhysicalEntity physicalEntity = new PhysicalEntity();
                                        physicalEntity.setId(id);
                                        physicalEntity.setName(name);
                                        physicalEntity.setSalePrice(salePrice);
                                        physicalEntity.setCoinType(coinType);
                                        physicalEntity.setCoinNumber(coinNumber);
                                        physicalEntity.setPackageType(packageType);
                                        physicalEntity.setCode(code);
                                        physicalEntity.setProjectType(projectType);
                                        physicalEntity.setImage(image);
                                        physicalEntity.setTcType(tcType);
                                        physicalEntity.setTcName(tcName);
                                        physicalEntityList.add(physicalEntity);
                                    }
                                }
                            } catch (Exception err) {
                                err.printStackTrace();
                            }
                            return physicalEntityList;
                        }
                    })
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .as(com.uber.autodispose.AutoDispose.autoDisposable(com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider.from(activityContext, android.arch.lifecycle.Lifecycle.Event.ON_DESTROY)))
                    .subscribe(new io.reactivex.functions.Consumer<List<PhysicalEntity>>() {
                        @Override
                        public void accept(List<PhysicalEntity> entityList) {
                            Log.d(TAG, "游乐套餐解析成功....");
                            List<PhysicalEntity> entityList1 = new ArrayList<>();
                            List<PhysicalEntity> entityList2 = new ArrayList<>();
                            List<PhysicalEntity> entityList3 = new ArrayList<>();
                            // Each item is checked against all three tcType tests separately and
                            // is also stamped with the store id and the fragment's name as its
                            // intent code and name.
                            for (int i = 0; i < entityList.size(); i++) {
                                if (entityList.get(i).getTcType().equals("")) {
                                    entityList3.add(entityList.get(i));
                                }
                                if (entityList.get(i).getTcType().equals("")) {
                                    entityList1.add(entityList.get(i));
                                }
                                if (entityList.get(i).getTcType().equals("")) {
                                    entityList2.add(entityList.get(i));
                                }
                                entityList.get(i).setIntentCode(storeId);
                                entityList.get(i).setIntentName(name);
                            }
                            // Each of the three rows gets its own TemplateEntity and is cleared
                            // when its list is empty.
                            if (entityList3.size() > 0) {
                                TemplateEntity templateEntity3 = new TemplateEntity();
                                templateEntity3.setTempCode("LEYUAN_Home_TAOCAN");
                                templateEntity3.setPhysicalEntities(entityList3);
                                dataMap.put("LEYUAN_Home_TAOCAN", new RVItemEntity("LEYUAN_Home_TAOCAN", templateEntity3));
                            } else {
                                dataMap.put("LEYUAN_Home_TAOCAN", null);
                            }
                            if (entityList1.size() > 0) {
                                TemplateEntity templateEntity = new TemplateEntity();
                                templateEntity.setPhysicalEntities(entityList1);
                                templateEntity.setTempCode("LEYUAN_Home_CHENGZHANG");
                                dataMap.put("LEYUAN_Home_CHENGZHANG", new RVItemEntity("LEYUAN_Home_CHENGZHANG", templateEntity));
                            } else {
                                dataMap.put("LEYUAN_Home_CHENGZHANG", null);
                            }
                            if (entityList2.size() > 0) {
                                TemplateEntity templateEntity2 = new TemplateEntity();
                                templateEntity2.setPhysicalEntities(entityList2);
                                templateEntity2.setTempCode("LEYUAN_Home_TINENG");
                                dataMap.put("LEYUAN_Home_TINENG", new RVItemEntity("LEYUAN_Home_TINENG", templateEntity2));
                            } else {
                                dataMap.put("LEYUAN_Home_TINENG", null);
                            }
                            convertDataSource();
                            adapter.notifyDataSetChanged();
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            Log.i("", "" + throwable.getMessage());
                            dataMap.put("LEYUAN_Home_TAOCAN", null);
                            dataMap.put("LEYUAN_Home_CHENGZHANG", null);
                            dataMap.put("LEYUAN_Home_TINENG", null);
                            convertDataSource();
                            adapter.notifyDataSetChanged();
                        }
                    });
        } catch (Exception e) {
            // Request-building failures clear the growth and physical slots and redraw.
            e.printStackTrace();
            Log.i("", "" + e.getMessage());
            dataMap.put("LEYUAN_Home_CHENGZHANG", null);
            dataMap.put("LEYUAN_Home_TINENG", null);
            convertDataSource();
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * 加载乐园套餐数据
     */
    private void loadTaocanData(final String storeId, final String storeName) {
        // Loads the same "store10012" data through LeyuanTocanFunction and keeps only items whose
        // projectType equals "101" for the LEYUAN_Home_TAOCAN slot; request-building failures show
        // a centered toast with the message.
        try {
            Map<String, Object> params = new HashMap<>();
            params.put("", storeId);
            URLEntity url = URLManager.getURL("store10012", params);
            LogUtils.logDebugTag(TAG, "" + url.url + "" + url.jsonParams);

            App.getAsyncHttpClient()
                    .rxPost(url.url, url.jsonParams)
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .observeOn(io.reactivex.schedulers.Schedulers.computation())
                    .map(new LeyuanTocanFunction(storeId))
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .as(com.uber.autodispose.AutoDispose.autoDisposable(com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider.from(activityContext, android.arch.lifecycle.Lifecycle.Event.ON_DESTROY)))
                    .subscribe(entityList -> {
                        // A null or empty parsed list leaves the package slot unchanged.
                        if (entityList != null && entityList.size() > 0) {
                            Log.d("", entityList.toString());
                            List taocanList = new ArrayList<>();
                            for (int index = 0; index < entityList.size(); index++) {
                                Log.d("", "" + index);
                                // Items are selected by comparing projectType with the text "101".
                                if ("101".equals(entityList.get(index).getProjectType())) {
                                    taocanList.add(entityList.get(index));
                                }
                                ((RechargeRecylerEntity) taocanList.get(index)).setIntentCode(storeId);
                                ((RechargeRecylerEntity) taocanList.get(index)).setIntentName(storeName);
                            }
                            Log.d("", taocanList.toString() + "::" + taocanList.size());
                            // The slot is filled only when at least one item was selected,
                            // otherwise it is cleared.
                            if (taocanList.size() > 0) {
                                TemplateEntity templateEntity = new TemplateEntity();
                                templateEntity.setTempCode("LEYUAN_Home_TAOCAN");
                                templateEntity.setRecylerEntity(taocanList);
                                dataMap.put("LEYUAN_Home_TAOCAN", new RVItemEntity("LEYUAN_Home_TAOCAN", templateEntity));
                            } else {
                                dataMap.put("LEYUAN_Home_TAOCAN", null);
                            }
                            convertDataSource();
                            adapter.notifyDataSetChanged();
                        }
                    }, throwable -> {
                        // A request error clears the package slot.
                        dataMap.put("LEYUAN_Home_TAOCAN", null);
                        convertDataSource();
                        adapter.notifyDataSetChanged();
                    });
        } catch (Exception e) {
            CustomToastManager.showCenterOnlyTextToast(activityContext, "" + e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * 根据门店Code查询首页是否有活动
     */
    private void loadLBSStoreActivities(String storeCode) {
        // Asks "activity2009" whether the store code has activities and fills APP_Home_LBSStore
        // when the returned list is non-empty; otherwise the slot, seeded with a placeholder,
        // becomes null.
        try {
            Map<String, Object> params = new HashMap<>();
            params.put("storeCodeValue", storeCode);
            URLEntity url = URLManager.getURL("activity2009", params);
            LogUtils.logDebugTag("", "是否有早教活动：" + url.url + "" + url.jsonParams);
            App.getAsyncHttpClient()
                    .rxPost(url.url, url.jsonParams)
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .observeOn(io.reactivex.schedulers.Schedulers.computation())
                    .map(new io.reactivex.functions.Function<String, TemplateEntity>() {
                        @Override
                        public TemplateEntity apply(String s) throws Exception {
                            LogUtils.logDebugTag(TAG, "首页查询是否有早教活动返回报文：" + s);
                            TemplateEntity templateEntity = new TemplateEntity();
                            ResponseEntity resp = ResponseManager.parseResponse(s);
                            // Only a successful response with a non-empty list sets the template
                            // code and the map of default date and background.
                            if (resp.isSuccess()) {
                                JSONObject dataJO = resp.getDataJO();
                                JSONArray dataList = dataJO.optJSONArray("list");
                                String defaultDate = dataJO.optString("activityDateStr");
                                String defaultBg = dataJO.optString("noActivityUrl");
                                if (dataList != null && dataList.length() > 0) {
                                    templateEntity.setTempCode("APP_Home_LBSStore");
                                    templateEntity.setTitle("");
                                    templateEntity.setSlogan("");
                                    templateEntity.setStoreCode(storeCode);
                                    HashMap<String, String> map = new HashMap<>();
                                    // A blank activityDateStr leaves the map without default_date.
                                    if (!TextUtils.isEmpty(defaultDate)) {
                                        map.put("default_date", defaultDate);
                                    }
                                    if (!TextUtils.isEmpty(defaultDate)) {
                                        map.put("default_bg", defaultBg);
                                    }
                                    templateEntity.setMap(map);
                                }
                            }
                            return templateEntity;
                        }
                    })
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .as(com.uber.autodispose.AutoDispose.autoDisposable(com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider.from(activityContext, android.arch.lifecycle.Lifecycle.Event.ON_DESTROY)))
                    .subscribe(new io.reactivex.functions.Consumer<TemplateEntity>() {
                        @Override
                        public void accept(TemplateEntity templateEntity) throws Exception {
                            // setMap is called only in the non-empty branch above, and accept
                            // chooses between filling and clearing the slot by getMap.
                            if (templateEntity.getMap() != null) {
                                dataMap.put("APP_Home_LBSStore", new RVItemEntity("APP_Home_LBSStore", templateEntity));
                            } else {
                                dataMap.put("APP_Home_LBSStore", null);
                            }
                            convertDataSource();
                            adapter.notifyDataSetChanged();
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            dataMap.put("APP_Home_LBSStore", null);
                            convertDataSource();
                            adapter.notifyDataSetChanged();
                            LogUtils.logErrorTag(TAG, "首页查询是否有活动返回错误：" + throwable.getMessage());
                        }
                    });
        } catch (Exception e) {
            // A request-building failure only prints; the slot keeps its previous value.
            e.printStackTrace();
        }
    }

    /**
     * 加载乐园优惠券数据
     */
    private void loadYouhui(final String storeId) {
        // Loads store coupons from "coupon1009", parsed by CouponFunction, and shows at most two
        // in the LEYUAN_Home_YOUHUI slot.
        try {
            Map<String, Object> params = new HashMap<>();
            params.put("storeId", storeId);
            URLEntity url = URLManager.getURL("coupon1009", params);
            Log.d(TAG, "coupon1004 URL:" + url.url);
            Log.d(TAG, "coupon1004 URL:" + url.jsonParams);
            App.getAsyncHttpClient()
                    .rxPost(url.url, url.jsonParams)
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .observeOn(io.reactivex.schedulers.Schedulers.computation())
                    .map(new CouponFunction())
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .as(com.uber.autodispose.AutoDispose.autoDisposable(com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider.from(activityContext, android.arch.lifecycle.Lifecycle.Event.ON_DESTROY)))
                    .subscribe(new io.reactivex.Observer<ArrayList<CouponEntity>>() {
                        @Override
                        public void onSubscribe(io.reactivex.disposables.Disposable disposable) {

                        }

                        @Override
                        public void onNext(ArrayList<CouponEntity> entityList) {
                            TemplateEntity templateEntity = new TemplateEntity();
                            templateEntity.setTempCode("LEYUAN_Home_YOUHUI");
                            // A null or empty list clears the coupon slot.
                            if (entityList != null && entityList.size() > 0) {
                                List<CouponEntity> couponEntityList = new ArrayList<>();
                                // With five coupons only the first two are kept; with one, that
                                // one is kept. subList is a view, so its items are copied into a
                                // new list.
                                if (entityList.size() > 2) {
                                    couponEntityList.addAll(entityList.subList(0, 2));
                                } else {
                                    couponEntityList.addAll(entityList);
                                }
                                // Only the first kept coupon receives the current store id.
                                couponEntityList.get(0).setStoreId(PUBLIC_STORE_ID);
                                templateEntity.setCouponEntity(couponEntityList);
                                dataMap.put("LEYUAN_Home_YOUHUI", new RVItemEntity("LEYUAN_Home_YOUHUI", templateEntity));
                            } else {
                                dataMap.put("LEYUAN_Home_YOUHUI", null);
                            }
                            convertDataSource();
                            adapter.notifyDataSetChanged();

                        }

                        @Override
                        public void onError(Throwable throwable) {
                            // A request error clears the coupon slot.
                            dataMap.put("LEYUAN_Home_YOUHUI", null);
                            convertDataSource();
                            adapter.notifyDataSetChanged();
                        }

                        @Override
                        public void onComplete() {

                        }
                    });
        } catch (Exception e) {
            // A request-building failure only logs; the slot keeps its previous value.
            e.printStackTrace();
            Log.e(TAG, "" + e.getMessage());
        }
    }

    /**
     * 转化成数据源
     */
    private void convertDataSource() {
        // Rebuilds the adapter's list from dataMap in key order, nulls included, so the list
        // length always equals the number of keys; each caller then calls notifyDataSetChanged.
        Log.d(TAG, "");
        // Clearing first keeps the same list instance the adapter holds while dropping old rows.
        dataSource.clear();
        Iterator iter = dataMap.entrySet().iterator();
        while (iter.hasNext()) {
            Map.Entry entry = (Map.Entry) iter.next();
            Log.d(TAG, "" + ((String) entry.getKey()));
            RVItemEntity data = (RVItemEntity) entry.getValue();
            dataSource.add(data);
        }
        Log.d(TAG, "");
    }

    /**
     * Sticky main-thread subscriber for String events, registered in onCreate, so a sticky value
     * posted earlier is delivered at registration.
     */
    @org.greenrobot.eventbus.Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void upData(String string) {
        // Only the value "2" acts, reloading group-buy and flash-sale rows for the current store
        // id and name.
        if(string.equals("2")){
            loadPinTuan(PUBLIC_STORE_ID,name);
            // Redraws current data now; the reloaded rows arrive later through loadPinTuan's own
            // redraw.
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * 用户首页滑动时候，实现toolbar上隐藏的渐变动画
     */
    public class HomeHeaderScrollListener extends RecyclerView.OnScrollListener {
        /**
         * Total vertical scroll since this listener was created, summed from each dy; the title
         * bar style is chosen from it.
         */
        public int mDistanceY = 0;

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
        }

        /**
         * Fades the title bar from transparent to white over the first toolbar-height of scroll,
         * then switches to the drawable background.
         */
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            // dy is negative when scrolling up, so the sum falls back toward zero as the list
            // returns to the top.
            mDistanceY += dy;
            //toolbar的高度
            int toolbarHeight = titleLayout.getMeasuredHeight();
            //当滑动的距离 <= toolbar高度的时候，改变Toolbar背景色透明度
            if (mDistanceY <= toolbarHeight && mDistanceY > 0) {
                // Between zero and the toolbar height the text turns dark and the background alpha
                // follows the scroll share.
                tvLocation.setTextColor(Color.parseColor("#333333"));
                tvLocationKm.setTextColor(Color.parseColor("#333333"));
                // With a 200 px bar and 50 px scrolled, scale is 0.25 and alpha 63.75 truncates to
                // 63. An unmeasured height of 0 fails the range test for any positive distance, so
                // this division never uses zero.
                float scale = (float) mDistanceY / toolbarHeight;
                float alpha = scale * 255;
                int mAlpha = (int) alpha;
                titleLayout.setBackgroundColor(Color.argb(mAlpha, 255, 255, 255));
            } else if (mDistanceY <= 0) {
                // At or above the top the text is white on a transparent bar.
                tvLocation.setTextColor(Color.parseColor("#FFFFFF"));
                tvLocationKm.setTextColor(Color.parseColor("#FFFFFF"));
                titleLayout.setBackgroundColor(Color.TRANSPARENT);
            } else {
                // Past the toolbar height the bar uses the drawable background with dark text.
                titleLayout.setBackgroundResource(R.drawable.title_phone);
                tvLocationKm.setTextColor(Color.parseColor("#333333"));
                tvLocation.setTextColor(Color.parseColor("#333333"));
            }
        }
    }

}

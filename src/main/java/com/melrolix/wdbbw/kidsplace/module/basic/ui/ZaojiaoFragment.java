/*
 * Builds a scrolling home screen whose sections are kept as ordered slots in dataMap and copied
 * into the RecyclerView's list after each change. In onCreate it asks for permissions. The first
 * usable location fix, or a denied location permission, triggers loadStoreInfo. loadStoreInfo
 * takes the first store returned and uses it to fill the title bar. When that store has an id, it
 * saves the id and starts the section loaders. Each loader replaces one slot on the main thread,
 * then rebuilds the list and notifies the adapter. Pull-to-refresh, every onResume and a result
 * from ChooseActivity all rerun loadStoreInfo. The title bar fades from transparent to white as
 * the list scrolls.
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
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.sensorsdata.analytics.android.autotrack.aop.FragmentTrackHelper;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.melrolix.wdbbw.kidsplace.CustomLoadingView;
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
import com.melrolix.wdbbw.kidsplace.module.babyplanet.entity.SingleCircleUrlEntity;
import com.melrolix.wdbbw.kidsplace.module.basic.entity.TemplateEntity;
import com.melrolix.wdbbw.kidsplace.module.basic.entity.TemplateQAEntity;
import com.melrolix.wdbbw.kidsplace.module.basic.entity.TemplateWaitSignIn;
import com.melrolix.wdbbw.kidsplace.module.basic.entity.TemplateZJHeadEntity;
import com.melrolix.wdbbw.kidsplace.module.basic.manager.LoginManager;
import com.melrolix.wdbbw.kidsplace.module.basic.manager.TemplateManager;
import com.melrolix.wdbbw.kidsplace.module.coupon.entity.CouponEntity;
import com.melrolix.wdbbw.kidsplace.module.coupon.manager.CouponFunction;
import com.melrolix.wdbbw.kidsplace.module.store.entity.StoreEntity;
import com.melrolix.wdbbw.kidsplace.module.store.manager.StoreFunction;
import com.melrolix.wdbbw.kidsplace.module.zaojiao.ui.ChooseActivity;

import app.analytics.util.LogUtils;
import app.analytics.util.ClickUtils;
import com.tbruyelle.rxpermissions2.RxPermissions;

import in.srain.cube.views.ptr.PtrClassicDefaultHeader;
import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrHandler;

import io.reactivex.Observer;
import io.reactivex.functions.Consumer;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 早教首页
 */

public class ZaojiaoFragment extends Fragment {

    /**
     * Used as the tag for Log.d and LogUtils calls; many other log calls in this class use a fixed
     * literal tag instead.
     */
    public final String TAG = ZaojiaoFragment.class.getSimpleName();

    // recyclerview
    public RecyclerView recyclerView;
    /**
     * Created in onActivityCreated and set on the RecyclerView there; it has no other role in this
     * class.
     */
    public LinearLayoutManager linearLayoutManager;
    /**
     * The list handed to the RVAdapter constructor. convertDataSource clears and refills this same
     * instance rather than assigning a new list, so the adapter built in onActivityCreated keeps
     * pointing at the current content.
     */
    public List<RVItemEntity> dataSource;
    /**
     * Every slot change is followed by convertDataSource and then notifyDataSetChanged on this
     * adapter. The adapter is only created in onActivityCreated, so loaders that touch it need
     * that setup to have run first.
     */
    public RVAdapter adapter;

    /**
     * Section slots keyed by template code. Insertion order fixes display order. Calling put on an
     * existing key replaces its value but keeps its position, so the slots seeded in
     * onActivityCreated stay in that order however often they are refilled. A key that was never
     * seeded, for example one delivered by TemplateManager, is appended after the last existing
     * key.
     */
    public LinkedHashMap<String, RVItemEntity> dataMap;

    /**
     * Cast from getActivity() in onCreate, so hosting this fragment in any other activity type
     * throws ClassCastException. It serves as the Context for the adapter, location,
     * ChooseActivity intents and the lifecycle scope of most loaders.
     */
    public MainActivity activityContext;
    /**
     * Set on the first onActivityCreated. Because onCreateView returns the cached view, repeating
     * the setup would add a second scroll listener and reseed dataMap, resetting every loaded
     * slot.
     */
    public boolean isReCreateView = false;

    // 缓存视图
    public View fragmentCacheView;

    /**
     * Its refreshing state decides whether loaders show loadingView. Every completion and error
     * path of loadStoreInfo and loadTemplateData calls refreshComplete on it.
     */
    public PtrClassicFrameLayout ptr_frame;
    /**
     * Shown in onSubscribe of loadStoreInfo and loadTemplateData only when no pull-to-refresh is
     * running, so the two progress indicators never appear together.
     */
    public CustomLoadingView loadingView;

    /**
     * Member id seen at the previous onResume. Its initial value only makes the first onResume
     * compare against something. Whenever LoginManager.getMemberId() differs from it, onResume
     * reloads the store id from preferences and refreshes the token.
     */
    public String latestMember = "-1";  // 上一次的登录状态

    /**
     * The icon resource is switched by HomeHeaderScrollListener to match the title bar background.
     */
    public ImageView ivLocation;
    /**
     * Shows the name of the first store returned by loadStoreInfo; it is left unchanged when that
     * name is empty.
     */
    public TextView tvLocation;
    /**
     * Shows the first store's distance with a "KM" suffix; it is cleared when the distance is
     * empty, so no stale figure remains.
     */
    public TextView tvLocationKm;
    public ImageView ivChooseStore;
    /**
     * Its measured height is the scroll distance over which the background fades in. It is also
     * the click target that opens ChooseActivity.
     */
    public LinearLayout titleLayout;//title
    /**
     * Built with this fragment in onCreate before requestPermissions uses it.
     */
    public RxPermissions rxPermissions;
    /**
     * Only ever set to true, at the first accepted location fix. Any later fixes delivered to the
     * location listeners during this fragment's life are ignored.
     */
    public boolean isLocation = false;
    /**
     * Sent as "idEq" by loadStoreInfo and passed to ChooseActivity. It is filled from the first
     * store's id, from a ChooseActivity result or from the "zaojiao_storeId" preference. It is
     * emptied after a fresh fix and on any loadStoreInfo error.
     */
    public String PUBLIC_STORE_ID = "";
    public String STORE_CODE = "";

    /**
     * Recolors the title bar according to how far the list has scrolled since the listener was
     * attached. The fragment adds it once, in onActivityCreated.
     */
    public class HomeHeaderScrollListener extends RecyclerView.OnScrollListener {

        public HomeHeaderScrollListener() {
            super();
        }

        /**
         * 滚动Y轴距离
         */
        public int mDistanceY = 0;

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);

        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

            // dy is positive when content moves up and negative when it moves down. The running
            // sum is therefore the offset from the top, provided every scroll step reaches this
            // listener.
            mDistanceY += dy;
            // 标题栏的高度

            int mOffset = titleLayout.getMeasuredHeight();

            // Three states apply. At or above the top the bar is transparent. Within the bar's
            // height it is partly opaque white. Past the bar's height it is solid white with dark
            // text.
            if (mDistanceY <= mOffset) {    // 位于标题栏内移动

                // Reaching the division below requires mDistanceY > 0 and mDistanceY <= mOffset,
                // so mOffset is positive there and cannot be zero while the bar is still
                // unmeasured.
                if (mDistanceY > 0) {

                    tvLocation.setTextColor(Color.parseColor("#ffffff"));
                    tvLocationKm.setTextColor(Color.parseColor("#ffffff"));
                    ivLocation.setImageResource(R.mipmap.ic_radio_receive);
                    // Alpha grows linearly with distance. For example, with a bar height of 200
                    // and mDistanceY of 50, 50 / 200 × 255 = 63.75, which is cast to alpha 63; at
                    // 200 it reaches 255.
                    float percent = ((float) mDistanceY / mOffset) * 255f;
                    titleLayout.setBackgroundColor(Color.argb((int) percent, 255, 255, 255));

                } else {
                    tvLocation.setTextColor(Color.parseColor("#ffffff"));
                    tvLocationKm.setTextColor(Color.parseColor("#ffffff"));
                    ivLocation.setImageResource(R.mipmap.ic_radio_receive);
                    // Color value 0 is fully transparent, so the content under the bar shows
                    // through while the list is at the top.
                    titleLayout.setBackgroundColor(0);
                }
            } else {
                // Past the bar's height the background becomes opaque white. The text turns black
                // and the icon switches to its normal variant so they stay readable on white.
                titleLayout.setBackgroundResource(R.color.white);
                ivLocation.setImageResource(R.mipmap.ic_radio_normal);
                tvLocationKm.setTextColor(Color.parseColor("#000000"));
                tvLocation.setTextColor(Color.parseColor("#000000"));
            }
        }
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before any view exists, so the permission and location callbacks started below can
        // fire before onCreateView and onActivityCreated have set up the views and adapter that
        // loadStoreInfo uses.
        activityContext = (MainActivity) getActivity();
        rxPermissions = new RxPermissions(ZaojiaoFragment.this);
        dataSource = new ArrayList<>();
        dataMap = new LinkedHashMap<>();
        // Clears coordinates from earlier runs. Until a new fix is stored, the reads in onResume,
        // pull-to-refresh and onActivityResult do not pick up an old position.
        App.getSharePreference().remove("SP_Latitude");
        App.getSharePreference().remove("SP_Longitude");


        requestPermissions();
    }


    /**
     * requestEach emits one Permission per requested name, and only the two location entries are
     * acted on. When both are granted, startLocation is called twice, and isLocation makes sure
     * only the first accepted fix is used. When both are denied, loadStoreInfo("", "") runs twice.
     */
    @SuppressLint("CheckResult")
    private void requestPermissions() {

        rxPermissions
                .requestEach(
Manifest.permission.READ_PHONE_STATE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.ACCESS_COARSE_LOCATION,
                        Manifest.permission.ACCESS_FINE_LOCATION)
                .subscribe(new io.reactivex.functions.Consumer<com.tbruyelle.rxpermissions2.Permission>() {
                    @Override
                    public void accept(com.tbruyelle.rxpermissions2.Permission permission) throws Exception {
                        // Permissions other than the two location ones are requested here but
                        // produce no action in this handler.
                        if (permission.name.equals(Manifest.permission.ACCESS_COARSE_LOCATION) || permission.name.equals(Manifest.permission.ACCESS_FINE_LOCATION)) {
                            if (permission.granted) {
                                // The listener may receive several locations. It works only on the
                                // first one that passes the type check below, and only while
                                // isLocation is still false.
                                LocationManager.startLocation(activityContext, new BDAbstractLocationListener() {
                                    @Override
                                    public void onReceiveLocation(BDLocation location) {

                                        if (location != null) {
                                            //获取定位类型、定位错误返回码
                                            int errorCode = location.getLocType();

                                            // Only GPS and network fixes are accepted. Any other
                                            // location type is skipped without stopping location,
                                            // so the listener keeps waiting for a usable fix.
                                            if (errorCode == BDLocation.TypeGpsLocation || errorCode == BDLocation.TypeNetWorkLocation) {
                                                if (!isLocation) {
                                                    // Location is stopped before the coordinates are
                                                    // stored. The coordinates are saved as strings
                                                    // because every later reader passes them straight to
                                                    // loadStoreInfo as string parameters.
                                                    LocationManager.stopLocaiton();
                                                    double latitude = location.getLatitude();
                                                    double longitude = location.getLongitude();
                                                    App.getSharePreference().putString("SP_Latitude", String.valueOf(latitude));
                                                    App.getSharePreference().putString("SP_Longitude", String.valueOf(longitude));
                                                    isLocation = true;
                                                    // Emptied so this query sends the new coordinates
                                                    // with an empty "idEq" instead of a previously
                                                    // selected store id.
                                                    PUBLIC_STORE_ID = "";
                                                    LogUtils.logDebugTag(TAG, "首页查询附近门店活动-定位的经纬度：" + latitude + " " + longitude);
                                                    loadStoreInfo(String.valueOf(latitude), String.valueOf(longitude));
                                                }
                                            }
                                        }
                                    }
                                });
                            } else {
                                // With location denied, the store query still runs, sending empty
                                // coordinates and whatever PUBLIC_STORE_ID holds at that moment.
                                Log.i("lln", "没开定位");
                                LogUtils.logDebugTag(TAG, "首页查询附近门店活动-没开定位");
                                loadStoreInfo("", "");
                            }
                        }
                    }
                });

    }

    /**
     * Inflates the layout once and caches it. Later calls return the cached view, so view fields
     * and the adapter set up earlier stay bound to it.
     */
    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        if (fragmentCacheView != null) {
            //缓存的rootView需要判断是否已经被加过parent， 如果有parent需要从parent删除，要不然会发生这个rootview已经有parent的错误
            ViewGroup parent = (ViewGroup) fragmentCacheView.getParent();

            // The cached view may still be attached to the container from the previous view
            // creation. Android throws if a view with a parent is added again, so it is detached
            // first.
            if (parent != null) {
                parent.removeView(fragmentCacheView);
            }
            return fragmentCacheView;
        }

        // Passing attachToRoot false lets the fragment manager attach the view itself.
        View view = inflater.inflate(R.layout.fragment_home, container, false);
        recyclerView = (RecyclerView) view.findViewById(R.id.rv_home);
        ptr_frame = (PtrClassicFrameLayout) view.findViewById(R.id.ptr_frame);
        loadingView = (CustomLoadingView) view.findViewById(R.id.loadingView);
        ivLocation = view.findViewById(R.id.iv_location);
        tvLocation = view.findViewById(R.id.tv_location);
        tvLocationKm = view.findViewById(R.id.tv_location_km);
        ivChooseStore = view.findViewById(R.id.iv_choose_store);
        titleLayout = view.findViewById(R.id.ll_title);
        // Top padding equal to the status bar height keeps the bar's contents below the status bar
        // while its background fills that strip.
        titleLayout.setPadding(0, ClickUtils.getStatusBarHeight(activityContext), 0, 0);
        fragmentCacheView = view;
        return view;
    }

    /**
     * Configures pull-to-refresh once, from onActivityCreated. A refresh reloads the store, which
     * fans out to the section loaders again, and the header is closed by refreshComplete in
     * loadStoreInfo or loadTemplateData.
     */
    private void handlePullRefresh() {
        ptr_frame.setLastUpdateTimeRelateObject(this);
        ptr_frame.disableWhenHorizontalMove(true);
        // 下拉刷新时隐藏标题栏，刷新结束后再显示
        ptr_frame.setCallBack(new PtrClassicDefaultHeader.CallBack() {
            @Override
            public void onRefreshBegin() {
            }

            @Override
            public void onRefreshReset() {
                titleLayout.setVisibility(View.VISIBLE);
            }

            @Override
            public void onRefreshPrepare() {
                titleLayout.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onRefreshComplete() {
                titleLayout.setVisibility(View.VISIBLE);
            }
        });
        // Content moves by finger distance divided by the resistance. A 170px drag moves it 100px.
        ptr_frame.setResistance(1.7f);
        // A refresh starts only after pulling 1.2 times the header height. For example, an 80px
        // header needs 96px.
        ptr_frame.setRatioOfHeaderHeightToRefresh(1.2f);
        // Both durations are in milliseconds: 200 ms for closing after release and 500 ms for
        // closing the header when the refresh ends.
        ptr_frame.setDurationToClose(200);
        ptr_frame.setDurationToCloseHeader(500);
        // With false, the refresh starts on release past the threshold rather than as soon as the
        // threshold is crossed while still pulling.
        ptr_frame.setPullToRefresh(false);
        ptr_frame.setKeepHeaderWhenRefresh(true);
        ptr_frame.setMode(PtrFrameLayout.Mode.REFRESH);

        ptr_frame.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Allows a pull only when the content cannot scroll further up, so a downward drag
                // in the middle of the list scrolls instead of refreshing.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                try {
                    // Reuses the last stored fix. If none was stored this run, the values come
                    // from the preferences wrapper's handling of a missing key. Any exception is
                    // printed, and refreshComplete is not called from this method.
                    loadStoreInfo(App.getSharePreference().getString("SP_Latitude"), App.getSharePreference().getString("SP_Longitude"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Rebuilds dataSource from dataMap in insertion order. Null slot values are copied in as null
     * entries. For example, right after onActivityCreated the list has 10 items, with null at
     * positions 1 to 8. Callers follow it with notifyDataSetChanged.
     */
    private void convertDataSource() {


        Log.d(TAG, "转换数据源：---------------------------------------------------");

        dataSource.clear();

        for (Map.Entry<String, RVItemEntity> entry : dataMap.entrySet()) {
            Log.d(TAG, "转换数据源：----->" + entry.getKey());
            dataSource.add(entry.getValue());
        }

        Log.d(TAG, "转换数据源：---------------------------------------------------");
    }


    /**
     * Wires clicks, the scroll listener, the adapter and the slot order, and only on the first
     * call. This matches onCreateView reusing the cached view, which already carries all of these.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // 如果已经创建了View，不再执行后面的操作
        if (isReCreateView) {
            return;
        }

        isReCreateView = true;

        titleLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // Opens the store chooser with "type" 2 and the current store id. Request code
                // 2000 is the one onActivityResult checks for.
                Intent intent = new Intent(activityContext, ChooseActivity.class);
                intent.putExtra("type", 2);
                intent.putExtra("store_id", PUBLIC_STORE_ID);
                startActivityForResult(intent, 2000);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        // Added only once because of the isReCreateView guard; a second listener would add every
        // dy twice into its own total.
        recyclerView.addOnScrollListener(new HomeHeaderScrollListener());
        linearLayoutManager = new LinearLayoutManager(activityContext, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);
        // Must be created before any loader callback runs, because each callback ends by calling
        // adapter.notifyDataSetChanged().
        adapter = new RVAdapter(activityContext, dataSource);
        recyclerView.setAdapter(adapter);

        // 预先放入各楼层的占位，保证显示顺序
        dataMap.put("ZAOJIAO_Home_HEAD", new RVItemEntity("ZAOJIAO_Home_HEAD", new Object()));
        dataMap.put("App_Home_WAIT_SIGN_IN", null);
        dataMap.put("App_Home_HeaderBanner", null);
        dataMap.put("LEYUAN_Home_GROW_UP", null);
        dataMap.put("ZAOJIAO_Home_YUER_ONLINE", null);
        dataMap.put("ZAOJIAO_Home_RECOMMEND", null);
        dataMap.put("APP_Home_LBSStore", null);
        dataMap.put("LEYUAN_Home_YOUHUI", null);
        dataMap.put("APP_Home_EARLY_QA", null);
        dataMap.put("APP_Home_BottomLine", new RVItemEntity("APP_Home_BottomLine", new Object()));

        // Called after titleLayout and the other views are in place, because the refresh callbacks
        // change titleLayout's visibility.
        handlePullRefresh();
    }

    /**
     * Runs a store query on every resume, including the first. On the first resume it runs
     * alongside the query started by the permission callbacks.
     */
    @Override
    @SensorsDataInstrumented
    public void onResume() {
        super.onResume();

        // The first resume always counts as a change unless getMemberId() returns the initial
        // value. The saved store id is then taken from preferences, and a logged-in user's token
        // is refreshed before the store query below.
        if (!latestMember.equals(LoginManager.getMemberId())) {
            Log.i("lln", "登录状态发生改变");
            PUBLIC_STORE_ID = App.getSharePreference().getString("zaojiao_storeId");
            if (LoginManager.isLogined()) {
                LoginManager.refreshToken(activityContext);
            }
        }
        loadStoreInfo(App.getSharePreference().getString("SP_Latitude"), App.getSharePreference().getString("SP_Longitude"));
        // Updated after the query is started, so the next resume compares against the member seen
        // now.
        latestMember = LoginManager.getMemberId();
        FragmentTrackHelper.trackFragmentResume(this);
    }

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
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        FragmentTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
    }

    /**
     * Fills the LEYUAN_Home_GROW_UP slot with the given stores, using the whole list, not just the
     * first store. The stores are copied into a new list, so the slot does not share the caller's
     * list object. Failures are logged and their message is shown as a toast.
     */
    public void loadStore(List<StoreEntity> list) {
        try {
            TemplateEntity templateEntity = new TemplateEntity();
            templateEntity.setTempCode("LEYUAN_Home_GROW_UP");
            List<StoreEntity> storeEntities = new ArrayList<>();
            storeEntities.addAll(list);
            templateEntity.setGrowUpEntity(storeEntities);
            dataMap.put("LEYUAN_Home_GROW_UP", new RVItemEntity("LEYUAN_Home_GROW_UP", templateEntity));
            convertDataSource();
            adapter.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("lln", "加载成长乐园错误：" + e.getMessage());
            CustomToastManager.showCenterOnlyTextToast(activityContext, e.getMessage());
        }
    }

    /**
     * 加载头部门店信息
     */
    private void loadStoreInfo(String lat, String lng) {
        try {
            Map<String, Object> map = new HashMap<>();
            map.put("idEq", PUBLIC_STORE_ID);
            map.put("storeType", "2"); // 门店类型
            map.put("latitude", lat);
            map.put("longitude", lng);
            URLEntity url = URLManager.getURL("store1019", map);
            LogUtils.logDebugTag(TAG, "加载早教首页头部门店信息：" + url.url + "  参数：" + url.jsonParams);
            App.getAsyncHttpClient()
                    .rxPost(url.url, url.jsonParams)
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .observeOn(io.reactivex.schedulers.Schedulers.computation())
                    .map(new StoreFunction("store1019"))
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .as(com.uber.autodispose.AutoDispose.autoDisposable(com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider.from(ZaojiaoFragment.this, android.arch.lifecycle.Lifecycle.Event.ON_DESTROY)))
                    .subscribe(new io.reactivex.Observer<ArrayList<StoreEntity>>() {

                        @Override
                        public void onComplete() {
                            loadingView.hideLoading();
                            ptr_frame.refreshComplete();
                        }

                        @Override
                        public void onError(Throwable e) {
                            PUBLIC_STORE_ID = "";
                            Log.i("lln", "rx错误==" + e.getMessage());
                            loadingView.hideLoading();
                            ptr_frame.refreshComplete();
                        }

                        @Override
                        public void onSubscribe(io.reactivex.disposables.Disposable d) {
                            // During pull-to-refresh the refresh header already shows progress, so
                            // loadingView stays hidden.
                            if (!ptr_frame.isRefreshing()) {
                                loadingView.showLoading();
                            }
                        }

                        @Override
                        public void onNext(ArrayList<StoreEntity> entityArrayList) {
                            // An empty or null result leaves the title bar and every section
                            // untouched. onComplete still hides the loading view and ends the
                            // refresh.
                            if (entityArrayList != null && !entityArrayList.isEmpty()) {
                                loadingView.hideLoading();
                                if (!TextUtils.isEmpty(entityArrayList.get(0).getName())) {
                                    tvLocation.setText(entityArrayList.get(0).getName());
                                }
                                // Example: a distance of "1.5" is displayed as "1.5KM".
                                if (!TextUtils.isEmpty(entityArrayList.get(0).getDistance())) {
                                    tvLocationKm.setText(entityArrayList.get(0).getDistance() + "KM");
                                } else {
                                    tvLocationKm.setText("");
                                }
                                // Without an id nothing is saved and no section is reloaded. The
                                // activity calendar below can still load, because it depends only
                                // on the store code.
                                if (!TextUtils.isEmpty(entityArrayList.get(0).getId())) {
                                    //请求头部
                                    PUBLIC_STORE_ID = entityArrayList.get(0).getId();
                                    // Saving the id here is what lets a later login change in
                                    // onResume restore the same store.
                                    App.getSharePreference().putString("zaojiao_storeId", PUBLIC_STORE_ID);
                                    App.getSharePreference().putString("zaojiao_storeName", entityArrayList.get(0).getName());
                                    // Only the head and the wait-sign-in sections depend on login.
                                    // Signed out, they are reset locally without a request. The
                                    // other loaders run the same way in both cases.
                                    if (LoginManager.isLogined()) {
                                        loadHeadData(PUBLIC_STORE_ID, true);
                                        loadWaitSignIn(true);
                                    } else {
                                        loadHeadData(PUBLIC_STORE_ID, false);
                                        loadWaitSignIn(false);
                                    }
                                    loadTemplateData(PUBLIC_STORE_ID);
                                    loadImgData();
                                    loadDaiwaData(PUBLIC_STORE_ID);
                                    loadStore(entityArrayList);
                                    loadYouhui(PUBLIC_STORE_ID);
                                }

                                // Checked separately from the id, so a store with a code but no id
                                // still updates the activity calendar slot.
                                if (!TextUtils.isEmpty(entityArrayList.get(0).getCode())) {
                                    loadLBSStoreActivities(entityArrayList.get(0).getCode());
                                }
                            }
                        }
                    });

        } catch (Exception e) {
            e.printStackTrace();
            loadingView.hideLoading();
            ptr_frame.refreshComplete();
            PUBLIC_STORE_ID = "";
            Log.i("lln", "错误==" + e.getMessage());
        }

    }

    /**
     * 加载模板数据
     */
    private void loadTemplateData(String mPrecinctCode) {
        TemplateManager.loadTemplateData(activityContext, "zaojiao", mPrecinctCode, new Observer<LinkedHashMap<String, RVItemEntity>>() {

            @Override
            public void onSubscribe(io.reactivex.disposables.Disposable d) {
                if (!ptr_frame.isRefreshing()) {
                    loadingView.showLoading();
                }
            }

            @Override
            public void onNext(LinkedHashMap<String, RVItemEntity> linksHashMap) {
                Log.d(TAG, "首页楼层：-onNext " + linksHashMap.size() + " " + SystemClock.uptimeMillis());
                // The loading view is hidden only when the map is non-empty. An empty result
                // leaves it to onComplete or onError.
                if (linksHashMap.size() > 0) {
                    loadingView.hideLoading();
                }

                dataMap.putAll(linksHashMap);

                convertDataSource();
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onError(Throwable e) {
                Log.d(TAG, "首页楼层：-onError " + e.getMessage());
                loadingView.hideLoading();
                ptr_frame.refreshComplete();
            }

            @Override
            public void onComplete() {
                loadingView.hideLoading();
                ptr_frame.refreshComplete();
            }
        });
    }


    @Override
    @SensorsDataInstrumented
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        FragmentTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
    }

    /**
     * When the chooser returns OK for request 2000, the chosen id becomes PUBLIC_STORE_ID and is
     * saved, and the store query reruns with the stored coordinates. When that query returns an
     * id, it overwrites both preference entries again.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 2000 && resultCode == Activity.RESULT_OK) {
            // Expects the result intent to be non-null whenever the result code is RESULT_OK.
            PUBLIC_STORE_ID = data.getStringExtra("store_id");
            String storeName = data.getStringExtra("store_id");
            App.getSharePreference().putString("zaojiao_storeId", PUBLIC_STORE_ID);
            App.getSharePreference().putString("zaojiao_storeName", storeName);
            loadStoreInfo(App.getSharePreference().getString("SP_Latitude"), App.getSharePreference().getString("SP_Longitude"));
        }
    }

    /**
     * 加载头部数据
     */
    private void loadHeadData(String mPrecinctCode, boolean isLogined) {
        try {
            if (isLogined) {
                Map<String, Object> map = new HashMap<>();
                map.put("storeId", mPrecinctCode);
                URLEntity url = URLManager.getURL("index1002", map);
                LogUtils.logDebugTag(TAG, "加载早教首页头部资产：" + url.url + "  参数：" + url.jsonParams);

                App.getAsyncHttpClient()
                        .rxPost(url.url, url.jsonParams)
                        .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                        .observeOn(io.reactivex.schedulers.Schedulers.computation())
                        .map(new io.reactivex.functions.Function<String, TemplateEntity>() {
                            @Override
                            public TemplateEntity apply(String s) throws Exception {
                                Log.i("lln", "早教首页头部资产返回报文：" + s);
                                TemplateEntity templateEntity = new TemplateEntity();
                                templateEntity.setTempCode("ZAOJIAO_Home_HEAD");
                                TemplateZJHeadEntity zjHeadEntity = new TemplateZJHeadEntity();
                                TemplateZJHeadEntity.StoreAndContractBean andContractBean = null;
                                ResponseEntity response = ResponseManager.parseResponse(s);
                                // On a failed response nothing is parsed. The entity still gets
                                // the head template code, with a null head bean.
                                if (response.isSuccess()) {
                                    JSONObject json = response.getDataJO();
                                    // optString and optInt return "" and 0 for missing keys, so an
                                    // absent field becomes an empty value rather than an error.
                                    String totalAmount = json.optString("count");
                                    JSONObject data = json.optJSONObject("storeAndContract");
                                    zjHeadEntity.setCount(totalAmount);
                                    // The contract bean is created only when "storeAndContract" is
                                    // an object. Without it, the head entity below is null even
                                    // when the response succeeded.
                                    if (data != null) {
                                        andContractBean = new TemplateZJHeadEntity.StoreAndContractBean();
                                        int couponNum = data.optInt("couponNum");
                                        String photoUrl = data.optString("photoUrl");
                                        String czcsUrl = data.optString("czcsUrl");
                                        String wdkburl = data.optString("wdkburl");
                                        String yykcUrl = data.optString("yykcUrl");
                                        String yystUrl = data.optString("yystUrl");
                                        String qlburl = data.optString("qlburl");
                                        andContractBean.setCouponNum(couponNum);
                                        andContractBean.setPhotoUrl(photoUrl);
                                        andContractBean.setCzcsUrl(czcsUrl);
                                        andContractBean.setWdkbUrl(wdkburl);
                                        andContractBean.setYykcUrl(yykcUrl);
                                        andContractBean.setYystUrl(yystUrl);
                                        andContractBean.setQlburl(qlburl);
                                        JSONArray contract = data.optJSONArray("contract");
                                        if (contract != null) {
                                            List<TemplateZJHeadEntity.StoreAndContractBean.ContractBean> list = new ArrayList<>();
                                            // getJSONObject(i) throws when an element is not an
                                            // object. The exception reaches the error consumer,
                                            // which puts the placeholder into the slot.
                                            for (int i = 0; i < contract.length(); i++) {
                                                JSONObject object = contract.getJSONObject(i);
                                                String id = object.optString("id");
                                                String org_id = object.optString("org_id");
                                                String org_name = object.optString("org_name");
                                                String stdcode = object.optString("stdcode");
                                                String stu_name = object.optString("stu_name");
                                                String pack_name = object.optString("pack_name");
                                                String pack_type = object.optString("pack_type");
                                                String pack_left = object.optString("pack_left");
                                                TemplateZJHeadEntity.StoreAndContractBean.ContractBean bean = new TemplateZJHeadEntity.StoreAndContractBean.ContractBean();
                                                bean.setOrg_id(org_id);
                                                bean.setOrg_name(org_name);
                                                bean.setStdcode(stdcode);
                                                bean.setId(id);
                                                bean.setStu_name(stu_name);
                                                bean.setPack_name(pack_name);
                                                bean.setPack_type(pack_type);
                                                bean.setPack_left(pack_left);
                                                list.add(bean);
                                            }
                                            andContractBean.setContract(list);
                                        }
                                    }
                                }
                                // Only the contract bean is attached. It is null when the response
                                // failed or had no "storeAndContract".
                                templateEntity.setZjHeadEntity(andContractBean);
                                return templateEntity;
                            }
                        })
                        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                        .as(com.uber.autodispose.AutoDispose.autoDisposable(com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider.from(activityContext, android.arch.lifecycle.Lifecycle.Event.ON_DESTROY)))
                        .subscribe(new io.reactivex.functions.Consumer<TemplateEntity>() {
                            @Override
                            public void accept(TemplateEntity entity) throws Exception {
                                dataMap.put("ZAOJIAO_Home_HEAD", new RVItemEntity("ZAOJIAO_Home_HEAD", entity));
                                convertDataSource();
                                adapter.notifyDataSetChanged();
                            }
                        }, new io.reactivex.functions.Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                dataMap.put("ZAOJIAO_Home_HEAD", new RVItemEntity("ZAOJIAO_Home_HEAD", new Object()));
                                convertDataSource();
                                adapter.notifyDataSetChanged();
                                Log.i("lln", "rx错误==" + throwable.getMessage());
                            }
                        });
            } else {
                // 没登录则先移除资产，
                TemplateEntity templateEntity = new TemplateEntity();
                templateEntity.setZjHeadEntity(null);
                dataMap.put("ZAOJIAO_Home_HEAD", new RVItemEntity("ZAOJIAO_Home_HEAD", templateEntity));
                convertDataSource();
                adapter.notifyDataSetChanged();
            }
        } catch (Exception e) {
            e.printStackTrace();
            dataMap.put("ZAOJIAO_Home_HEAD", new RVItemEntity("ZAOJIAO_Home_HEAD", new Object()));
            convertDataSource();
            adapter.notifyDataSetChanged();
            Log.i("lln", "错误==" + e.getMessage());
        }
    }

    /**
     * 加载待签到课程
     */
    private void loadWaitSignIn(boolean isLogined) {
        try {
            if (isLogined) {
                Map<String, Object> map = new HashMap<>();
                map.put("bussType", "2");
                URLEntity url = URLManager.getURL("teach1025", map);
                LogUtils.logDebugTag(TAG, "加载早教待签到课程：" + url.url + "  参数：" + url.jsonParams);

                App.getAsyncHttpClient()
                        .rxPost(url.url, url.jsonParams)
                        .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                        .observeOn(io.reactivex.schedulers.Schedulers.computation())
                        .map(new io.reactivex.functions.Function<String, TemplateEntity>() {
                            @Override
                            public TemplateEntity apply(@NonNull String s) throws Exception {
                                Log.i("lln", "早教首页待签到课程返回报文：" + s);
                                TemplateEntity bean = new TemplateEntity();
                                ResponseEntity response = ResponseManager.parseResponse(s);
                                // Both the success flag and a code of "200" are required.
                                // Otherwise an empty entity is returned, and the consumer treats
                                // it as having no data.
                                if (response.isSuccess() && response.getCode().equals("200")) {
                                    bean.setTempCode("App_Home_WAIT_SIGN_IN");
                                    JSONArray dataList = response.getDataJO().optJSONArray("dataList");
                                    String showTime = response.getDataJO().optString("showTime");
                                    TemplateWaitSignIn templateWaitSignIn = new TemplateWaitSignIn();
                                    templateWaitSignIn.setShowTime(showTime);
                                    // The wait object is attached only when "dataList" is an
                                    // array. An empty array still attaches an empty list, and the
                                    // consumer then fills the slot.
                                    if (dataList != null) {
                                        List<TemplateWaitSignIn.DataList> mLists = new ArrayList<>();
                                        for (int i = 0; i < dataList.length(); i++) {
                                            JSONObject jsonObject = dataList.getJSONObject(i);
                                            String type = jsonObject.optString("type");
                                            String name = jsonObject.optString("name");
                                            String picUrl = jsonObject.optString("picUrl");
                                            String limitTime = jsonObject.optString("limitTime");
                                            String couponCode = jsonObject.optString("couponCode");
                                            String couponType = jsonObject.optString("couponType");
                                            String activityUrl = jsonObject.optString("activityUrl");
                                            TemplateWaitSignIn.DataList list = new TemplateWaitSignIn.DataList();
                                            list.setType(type);
                                            list.setName(name);
                                            list.setPicUrl(picUrl);
                                            list.setLimitTime(limitTime);
                                            list.setCouponCode(couponCode);
                                            list.setCouponType(couponType);
                                            list.setactivityUrl(activityUrl);
                                            mLists.add(list);
                                        }
                                        templateWaitSignIn.setDataList(mLists);
                                        bean.setWait(templateWaitSignIn);
                                    }
                                }
                                return bean;
                            }
                        })
                        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                        .as(com.uber.autodispose.AutoDispose.autoDisposable(com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider.from(activityContext, android.arch.lifecycle.Lifecycle.Event.ON_DESTROY)))
                        .subscribe(new io.reactivex.functions.Consumer<TemplateEntity>() {
                            @Override
                            public void accept(@NonNull TemplateEntity entity) throws Exception {
                                // The slot is filled only when both the wait object and its list
                                // exist. Each other outcome stores null, so a previous list does
                                // not linger.
                                if (entity.getWait() != null) {
                                    if (entity.getWait().getDataList() != null) {
                                        Log.i("lln", "待签到有值");
                                        dataMap.put("App_Home_WAIT_SIGN_IN", new RVItemEntity("App_Home_WAIT_SIGN_IN", entity));
                                        convertDataSource();
                                        adapter.notifyDataSetChanged();
                                    } else {
                                        Log.i("lln", "待签到没值");
                                        dataMap.put("App_Home_WAIT_SIGN_IN", null);
                                        convertDataSource();
                                        adapter.notifyDataSetChanged();
                                    }
                                } else {
                                    Log.i("lln", "待签到没值");
                                    dataMap.put("App_Home_WAIT_SIGN_IN", null);
                                    convertDataSource();
                                    adapter.notifyDataSetChanged();
                                }
                            }
                        }, new io.reactivex.functions.Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                dataMap.put("App_Home_WAIT_SIGN_IN", null);
                                convertDataSource();
                                adapter.notifyDataSetChanged();
                            }
                        });
            } else {
                dataMap.put("App_Home_WAIT_SIGN_IN", null);
                convertDataSource();
                adapter.notifyDataSetChanged();
            }
        } catch (Exception e) {
            e.printStackTrace();
            dataMap.put("App_Home_WAIT_SIGN_IN", null);
            convertDataSource();
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * 加载早教图片
     */
    private void loadImgData() {
        try {
            Map map = new HashMap<>();
            List<String> list = new ArrayList<>();
            list.add("yeqz");
            list.add("zxzx");
            map.put("keys", list);
            map.put("storeId", PUBLIC_STORE_ID);

            Log.i("lln", "json==" + JSON.toJSON(map));
            URLEntity url = URLManager.getURL("getcircleurl1001", map);
            LogUtils.logDebugTag(TAG, "加载早教图片：" + url.url + "  参数：" + url.jsonParams);

            App.getAsyncHttpClient()
                    .rxPost(url.url, url.jsonParams)
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .observeOn(io.reactivex.schedulers.Schedulers.computation())
                    .map(new io.reactivex.functions.Function<String, SingleCircleUrlEntity>() {
                        @Override
                        public SingleCircleUrlEntity apply(@NonNull String s) throws Exception {
                            Log.i("lln", "早教图片返回报文：" + s);
                            ResponseEntity response = ResponseManager.parseResponse(s);
                            SingleCircleUrlEntity singleCircleUrlEntity = new SingleCircleUrlEntity();
                            if (response.isSuccess()) {
                                // getJSONObject throws when "map" is missing, which sends the
                                // request to the error consumer and empties the slot.
                                JSONObject jsonObject = response.getDataJO().getJSONObject("map");
                                if (jsonObject != null) {
                                    String zxzxStr = jsonObject.optString("zxzx");
                                    // Each key holds a JSON text that fastjson parses into a
                                    // HashMap. A missing key gives "" from optString, and that
                                    // part is left unset when parsing yields null.
                                    HashMap<String, String> map = JSON.parseObject(zxzxStr, HashMap.class);
                                    if (map != null) {
                                        singleCircleUrlEntity.setZxzx(map);
                                    }
                                    String yeqzStr = jsonObject.optString("yeqz");
                                    HashMap<String, String> map2 = JSON.parseObject(yeqzStr, HashMap.class);
                                    if (map2 != null) {
                                        // The "yeqz" map is stored through setYyzs.
                                        singleCircleUrlEntity.setYyzs(map2);
                                    }
                                }
                            }
                            return singleCircleUrlEntity;
                        }
                    })
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .as(com.uber.autodispose.AutoDispose.autoDisposable(com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider.from(activityContext, android.arch.lifecycle.Lifecycle.Event.ON_DESTROY)))
                    .subscribe(new io.reactivex.functions.Consumer<SingleCircleUrlEntity>() {
                        @Override
                        public void accept(SingleCircleUrlEntity entity) throws Exception {
                            // The mapper always returns a new entity, and RxJava 2 does not pass
                            // null values downstream. The slot is therefore filled on every
                            // successful request, even when neither map was set.
                            if (entity != null) {
                                TemplateEntity bean = new TemplateEntity();
                                bean.setYeqzEntity(entity);
                                dataMap.put("ZAOJIAO_Home_YUER_ONLINE", new RVItemEntity("ZAOJIAO_Home_YUER_ONLINE", bean));
                            } else {
                                dataMap.put("ZAOJIAO_Home_YUER_ONLINE", null);
                            }
                            convertDataSource();
                            adapter.notifyDataSetChanged();
                        }
                    }, new io.reactivex.functions.Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            Log.i("lln", "育儿圈子rx模块错误==" + throwable.getMessage());
                            dataMap.put("ZAOJIAO_Home_YUER_ONLINE", null);
                            convertDataSource();
                            adapter.notifyDataSetChanged();
                        }
                    });

        } catch (Exception e) {
            e.printStackTrace();
            Log.i("lln", "育儿圈子模块错误==" + e.getMessage());
            dataMap.put("ZAOJIAO_Home_YUER_ONLINE", null);
            convertDataSource();
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * 首页附近门店活动
     */
    private void loadLBSStoreActivities(String storeCode) {

        try {
            Map<String, Object> map = new HashMap<>();
            map.put("storeCodeValue", storeCode); // 门店编码
            URLEntity url = URLManager.getURL("activity2009", map);
            LogUtils.logDebugTag("lln", "是否有早教活动：" + url.url + "  参数：" + url.jsonParams);
            App.getAsyncHttpClient()
                    .rxPost(url.url, url.jsonParams)
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .observeOn(io.reactivex.schedulers.Schedulers.computation())
                    .map(new io.reactivex.functions.Function<String, TemplateEntity>() {
                        @Override
                        public TemplateEntity apply(String s) throws Exception {
                            LogUtils.logDebugTag(TAG, "首页查询是否有早教活动返回报文：" + s);
                            TemplateEntity entity = new TemplateEntity();
                            ResponseEntity resp = ResponseManager.parseResponse(s);
                            if (resp.isSuccess()) {
                                JSONObject jsonObject = resp.getDataJO();
                                JSONArray data = jsonObject.optJSONArray("list");
                                String activityDateStr = jsonObject.optString("activityDateStr");
                                String noActivityUrl = jsonObject.optString("noActivityUrl");
                                if (data != null && data.length() > 0) {
                                    entity.setTempCode("APP_Home_LBSStore");
                                    entity.setTitle("活动日历");
                                    entity.setSlogan("宝宝智力开发的黄金期，每天都很重要～");
                                    entity.setStoreCode(storeCode);
                                    // The map is created whenever the list is non-empty, even if
                                    // both defaults are empty. Its presence is what the consumer
                                    // tests. For example, a list of 3 items with an empty
                                    // "activityDateStr" yields a map holding only "default_bg",
                                    // and the slot is still filled.
                                    HashMap<String, String> map = new HashMap<>();
                                    if (!TextUtils.isEmpty(activityDateStr)) {
                                        map.put("default_date", activityDateStr);
                                    }
                                    if (!TextUtils.isEmpty(noActivityUrl)) {
                                        map.put("default_bg", noActivityUrl);
                                    }
                                    entity.setMap(map);
                                }
                            }
                            return entity;
                        }
                    })
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .as(com.uber.autodispose.AutoDispose.autoDisposable(com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider.from(activityContext, android.arch.lifecycle.Lifecycle.Event.ON_DESTROY)))
                    .subscribe(new io.reactivex.functions.Consumer<TemplateEntity>() {
                        @Override
                        public void accept(@NonNull TemplateEntity entity) throws Exception {
                            // A missing map means an unsuccessful response or an empty list, so
                            // the slot is cleared.
                            if (entity.getMap() != null) {
                                dataMap.put("APP_Home_LBSStore", new RVItemEntity("APP_Home_LBSStore", entity));
                            } else {
                                dataMap.put("APP_Home_LBSStore", null);
                            }
                            convertDataSource();
                            adapter.notifyDataSetChanged();
                        }
                    }, new io.reactivex.functions.Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            dataMap.put("APP_Home_LBSStore", null);
                            convertDataSource();
                            adapter.notifyDataSetChanged();
                            LogUtils.logErrorTag(TAG, "首页查询是否有活动返回错误：" + throwable.getMessage());
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * 加载育儿知识数据
     */
    private void loadDaiwaData(String storeId) {

        try {
            Map<String, Object> map = new HashMap<>();
            map.put("storeId", storeId);
            map.put("questionType", "1");
            URLEntity url = URLManager.getURL("qa1000", map);
            LogUtils.logDebugTag(TAG, "加载育儿知识数据：" + url.url + "  参数：" + url.jsonParams);

            App.getAsyncHttpClient()
                    .rxPost(url.url, url.jsonParams)
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .observeOn(io.reactivex.schedulers.Schedulers.computation())
                    .map(new io.reactivex.functions.Function<String, TemplateEntity>() {

                        @Override
                        public TemplateEntity apply(@NonNull String s) throws Exception {
                            Log.i("lln", "首页育儿知识数据返回报文：" + s);
                            TemplateEntity bean = new TemplateEntity();
                            bean.setTempCode("LEYUAN_Home_DAIWA");
                            TemplateQAEntity titleEntity = new TemplateQAEntity();
                            List<TemplateQAEntity.TemplateQAItemEntity> list = new ArrayList<>();
                            ResponseEntity response = ResponseManager.parseResponse(s);
                            // A failed response leaves the item list empty, so the consumer clears
                            // the slot.
                            if (response.isSuccess()) {
                                JSONObject json = response.getDataJO();
                                JSONArray dataList = json.getJSONArray("kidAppQaVOList");
                                String moreUrl = json.getString("moreUrl");
                                String title = json.optString("title");
                                String desc = json.optString("desc");
                                titleEntity.setMoreUrl(moreUrl);
                                titleEntity.setTitle(title);
                                titleEntity.setDesc(desc);
                                // Type 2 is set on every successful parse; nothing in this class
                                // reads it back.
                                titleEntity.setType(2);
                                if (dataList != null) {
                                    for (int i = 0; i < dataList.length(); i++) {
                                        TemplateQAEntity.TemplateQAItemEntity bean1 = new TemplateQAEntity.TemplateQAItemEntity();
                                        JSONObject jsonObject = dataList.getJSONObject(i);
                                        String imgUrl = jsonObject.getString("imgUrl");
                                        String questionTitle = jsonObject.getString("questionTitle");
                                        String questionDesc = jsonObject.getString("questionDesc");
                                        String questionId = jsonObject.getString("questionId");
                                        int look = jsonObject.getInt("views");
                                        int praise = jsonObject.getInt("likes");

                                        String answer = jsonObject.optString("answer");

                                        bean1.setQuestionTitle(questionTitle);
                                        bean1.setQuestionDesc(questionDesc);
                                        bean1.setViews(look);
                                        bean1.setLikes(praise);
                                        bean1.setImgUrl(imgUrl);
                                        bean1.setQuestionId(questionId);
                                        bean1.setAnswer(answer);
                                        list.add(bean1);
                                    }
                                }
                            }
                            titleEntity.setKidAppQaVOList(list);
                            bean.setQaEntity(titleEntity);
                            return bean;
                        }
                    })
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .as(com.uber.autodispose.AutoDispose.autoDisposable(com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider.from(activityContext, android.arch.lifecycle.Lifecycle.Event.ON_DESTROY)))
                    .subscribe(new io.reactivex.functions.Consumer<TemplateEntity>() {
                        @Override
                        public void accept(@NonNull TemplateEntity entity) throws Exception {
                            // getQaEntity() is always set by the mapper, so only the list size
                            // decides whether the slot is filled.
                            if (entity.getQaEntity().getKidAppQaVOList() != null && entity.getQaEntity().getKidAppQaVOList().size() > 0) {
                                dataMap.put("APP_Home_EARLY_QA", new RVItemEntity("APP_Home_EARLY_QA", entity));
                            } else {
                                dataMap.put("APP_Home_EARLY_QA", null);
                            }
                            convertDataSource();
                            adapter.notifyDataSetChanged();
                        }
                    }, new io.reactivex.functions.Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            dataMap.put("APP_Home_EARLY_QA", null);
                            convertDataSource();
                            adapter.notifyDataSetChanged();
                            Log.i("lln", "rx错误==" + throwable.getMessage());
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
            dataMap.put("APP_Home_EARLY_QA", null);
            convertDataSource();
            adapter.notifyDataSetChanged();
            Log.i("lln", "错误==" + e.getMessage());
        }
    }

    /**
     * 乐园优惠
     */
    private void loadYouhui(String storeid) {
        try {
            Map<String, Object> map = new HashMap<>();
            map.put("storeId", storeid);
            URLEntity url = URLManager.getURL("coupon1009", map);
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
                        public void onSubscribe(io.reactivex.disposables.Disposable d) {

                        }

                        @Override
                        public void onNext(ArrayList<CouponEntity> couponEntities) {
                            TemplateEntity bean = new TemplateEntity();
                            bean.setTempCode("LEYUAN_Home_YOUHUI");
                            if (couponEntities != null && couponEntities.size() > 0) {
                                List<CouponEntity> couponEntityList = new ArrayList<>();
                                // Caps the section at two coupons. For example, 5 coupons keep
                                // indices 0 and 1, while 1 coupon is kept as is. Copying into a
                                // new list leaves the parsed list unchanged.
                                if (couponEntities.size() > 2) {
                                    couponEntityList.addAll(couponEntities.subList(0, 2));
                                } else {
                                    couponEntityList.addAll(couponEntities);
                                }
                                // Only the first coupon gets the current PUBLIC_STORE_ID. This
                                // index is always valid, because this branch runs only for a
                                // non-empty list.
                                couponEntityList.get(0).setStoreId(PUBLIC_STORE_ID);
                                bean.setCouponEntity(couponEntityList);
                                dataMap.put("LEYUAN_Home_YOUHUI", new RVItemEntity("LEYUAN_Home_YOUHUI", bean));
                            } else {
                                dataMap.put("LEYUAN_Home_YOUHUI", null);
                            }
                            convertDataSource();
                            adapter.notifyDataSetChanged();
                        }

                        @Override
                        public void onError(Throwable e) {
                            // Any delivery error clears the section, so coupons from an earlier
                            // store are not left on screen.
                            dataMap.put("LEYUAN_Home_YOUHUI", null);
                            convertDataSource();
                            adapter.notifyDataSetChanged();
                        }

                        @Override
                        public void onComplete() {

                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG, "coupon1004 获取错误：" + e.getMessage());
        }


    }

}

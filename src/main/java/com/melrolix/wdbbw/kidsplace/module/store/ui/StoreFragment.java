/*
 * Shows the store screen inside StoreActivity: a paged main list of stores, fetched by the
 * store1003 request, and a contract list fetched by store1008 or store1009, chosen by the selected
 * business type. On the first onActivityCreated it asks for location permission, takes a single
 * Baidu location fix, and then loads the first page with or without coordinates. Radio switches,
 * pull-to-refresh, city selection and a member change seen in onResume all send the requests
 * again. Scrolling to the bottom loads further pages. Every response handler ends in getList,
 * which rebinds the contract adapter and refreshes the main one. The isClearList and
 * isClearLoading fields tell the shared store1003 handler whether to replace or append, and
 * whether to show the loading view.
 */
package com.melrolix.wdbbw.kidsplace.module.store.ui;

import lib.tools.android.base.utils.GpsUtil;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrHandler;
import io.reactivex.disposables.Disposable;
import com.uber.autodispose.AutoDispose;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.fun.sdk.R;
import com.sensorsdata.analytics.android.autotrack.aop.FragmentTrackHelper;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.melrolix.wdbbw.kidsplace.CustomLoadingView;
import com.melrolix.wdbbw.kidsplace.global.App;
import com.melrolix.wdbbw.kidsplace.global.CustomToastManager;
import com.melrolix.wdbbw.kidsplace.global.LocationManager;
import com.melrolix.wdbbw.kidsplace.global.URL.URLEntity;
import com.melrolix.wdbbw.kidsplace.global.URL.URLManager;
import com.melrolix.wdbbw.kidsplace.module.basic.manager.LoginManager;
import com.melrolix.wdbbw.kidsplace.module.order.ui.LoadMoreScrollLisenter;
import com.melrolix.wdbbw.kidsplace.module.store.StoreActivity;
import com.melrolix.wdbbw.kidsplace.module.store.entity.StoreEntity;
import com.melrolix.wdbbw.kidsplace.module.store.manager.StoreFunction;
import com.melrolix.wdbbw.kidsplace.module.store.ui.city.StoreCitySelectActivity;
import com.melrolix.wdbbw.kidsplace.module.store.ui.popwindow.StoreSponsorPopWindow;
import com.melrolix.wdbbw.kidsplace.module.web.WebIntentManager;

import android.arch.lifecycle.Lifecycle;

import app.analytics.util.ClickUtils;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import io.reactivex.Observer;
import io.reactivex.functions.Consumer;

public class StoreFragment extends Fragment implements RadioGroup.OnCheckedChangeListener, View.OnClickListener {
    /**
     * Root view, inflated once in onCreateView; initControl finds every child view through it, and
     * the sponsor popup uses it as its anchor.
     */
    public View mView;
    public LinearLayout mLinear;
    public RecyclerView mAmusementRecycler;
    public RecyclerView mContractRecycler;
    public RadioGroup mRadioG;
    public ImageView mAmusementImg;
    public ImageView mEducationImg;
    public LinearLayout mCitySelect;
    public RelativeLayout mSearch;
    public TextView mPlace;

    /**
     * Adapter for the main list, created once in initControl over storeEntities1003 and only
     * notified after that, so storeEntities1003 must stay the same list instance: it is cleared
     * and refilled, never reassigned.
     */
    public StoreAmusementHolder mAmusementHolder;
    /**
     * Adapter for the contract list; contractRecyclerView replaces it with a new one on every
     * getList call.
     */
    public StoreContractHolder mContractHolder;
    /**
     * Set in onAttach by casting the host, so the fragment can only be attached to a
     * StoreActivity.
     */
    public StoreActivity activityContext;

    public CustomLoadingView loadingView;
    public NestedScrollView mHome;
    public ImageView ivBack;
    public PtrClassicFrameLayout ptr_frame;

    //以下为权限申请管理类
    public RxPermissions mRxPermissions;
    public final String TAG = "StoreFragment";

    /**
     * Root view kept across view recreation, so later onCreateView calls return it instead of
     * inflating again.
     */
    public View fragmentCacheView;
    /**
     * Set on the first onActivityCreated so the permission and location flow runs only once per
     * fragment instance.
     */
    public boolean isReCreateView = false;

    /**
     * Set false when the matching request subscribes and true when it delivers; getList resets all
     * three to false.
     */
    public boolean accomplishData1003 = false;
    public boolean accomplishData1008 = false;
    public boolean accomplishData1009 = false;

    /**
     * Main list: store rows of view type 0, plus an area bar (type 1) at index 0 and an ad bar
     * (type 2). Because of these two extra rows, paging offsets subtract 2.
     */
    public ArrayList<StoreEntity> storeEntities1003 = new ArrayList<>();
    /**
     * Contract list for the "乐园" type; getData1008 refills it in place.
     */
    public ArrayList<StoreEntity> storeEntities1008 = new ArrayList<>();
    /**
     * Contract list for the "早教" type; getData1009 refills it in place.
     */
    public ArrayList<StoreEntity> storeEntities1009 = new ArrayList<>();

    /*定位SDK核心类*/
    public LocationClient mLocationClient;
    public LocationClientOption mOption;
    /**
     * Only the first location callback is acted on; it flips this to false, and any later
     * callbacks do nothing.
     */
    public boolean isFirstLoc = true;
    /**
     * Selected business type, compared against "乐园" and "早教". It is first read from the host
     * activity in onActivityCreated and changed by the radio group.
     */
    public String businessEq = "";
    /**
     * City sent with store1003 until a location fix or a city chosen in the picker replaces it.
     */
    public String cityEq = "北京市";
    /**
     * Sent unchanged with store1003; it becomes "2" once a city is picked by hand in
     * onActivityResult.
     */
    public String mark = "1";
    /**
     * Latitude and longitude stay empty until a fix succeeds, so failed location sends empty
     * coordinates. Scroll paging and the first-page auto-fill run only when both are non-empty.
     */
    public String latitude ="";
    public String longitude = "";
    /**
     * True means the next store1003 response replaces the main list (first page); false means it
     * appends (next page).
     */
    public boolean isClearList = true;
    /**
     * True makes store1003, store1008 and store1009 show the loading view on subscribe; paging and
     * pull-to-refresh set it false so they load without it.
     */
    public boolean isClearLoading = true;
    /**
     * Offset sent with store1003, as a string; "0" asks for the first page.
     */
    public String currentIndex = "0";
    /**
     * Member id seen at the previous onResume. Starting at "-1" makes the first onResume re-fetch
     * the contract list unless getMemberId returns "-1".
     */
    public String latestMember = "-1";
    public int remove = 0;
    /**
     * True while a store1003 request is in flight, so scroll paging cannot start a second,
     * overlapping page request.
     */
    private boolean isLoading1003 = false;
    /**
     * True only between LocationManager.startLocation and stopLocating, so stopLocaiton is called
     * at most once for each start.
     */
    private boolean isLocating = false;

    /**
     * Binds the main list. In the click listener, view type 2 (the ad bar) opens the sponsor popup
     * and view type 3 opens that row's store URL; every other view type gets no action here.
     * Positions index the captured list, which is storeEntities1003 itself, so they stay in step
     * with later in-place changes.
     */
    private void amusementRecyclerView(final ArrayList<StoreEntity> storeEntities) {
        mAmusementRecycler.setLayoutManager(new LinearLayoutManager(getActivity()));
        mAmusementHolder = new StoreAmusementHolder(getActivity(),storeEntities);
        mAmusementRecycler.setAdapter(mAmusementHolder);
        mAmusementHolder.setOnItemClickListener(new StoreAmusementHolder.OnItemClickListener() {
            @Override
            public void onItemClick(int position,int viewType) {
                if (2 == viewType){
                    StoreSponsorPopWindow storeSponsorPopWindow = new StoreSponsorPopWindow(getActivity());
                    storeSponsorPopWindow.show(mView);
                } else if (viewType == 3){
                    WebIntentManager.routeURL(getActivity(),storeEntities.get(position).getStoreUrl());
                }
            }
        });
    }

    /**
     * Makes a fresh layout manager and adapter on every call; this is how the contract list is
     * refreshed. Clicks open the URL of the row at that position in the captured list.
     */
    private void contractRecyclerView(final ArrayList<StoreEntity> storeEntities) {
        mContractRecycler.setLayoutManager(new LinearLayoutManager(getActivity()));
        mContractHolder = new StoreContractHolder(getActivity(),storeEntities);
        mContractRecycler.setAdapter(mContractHolder);
        mContractHolder.setOnItemClickListener(new StoreContractHolder.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                WebIntentManager.routeURL(getActivity(),storeEntities.get(position).getStoreUrl());
            }
        });
    }

    /**
     * Finds the child views in mView and wires the listeners, so it must run after inflation. It
     * runs once, because later onCreateView calls return the cached view.
     */
    private void initControl() {
        loadingView = mView.findViewById(R.id.loading_view);
        mHome = mView.findViewById(R.id.home);
        ivBack = mView.findViewById(R.id.iv_back);

        // 上拉加载的布局
        LoadMoreScrollLisenter scrollLisenter = new LoadMoreScrollLisenter();
        // The listener fires when mHome is scrolled to its bottom, and the callback loads the next
        // page.
        scrollLisenter.getScrollViewLoadMore(mHome);
        scrollLisenter.onScrollListener(new LoadMoreScrollLisenter.OnScrollListener() {
            @Override
            public void onScrollListener() {
                if (!isLoading1003 && !TextUtils.isEmpty(latitude)&&!TextUtils.isEmpty(longitude)){
                    isClearList = false;
                    isClearLoading = false;
                    accomplishData1008 = true;
                    accomplishData1009 = true;
                    // Example: with 10 stores plus the area bar and the ad bar, the list has 12
                    // rows, so the next page is requested at offset "10".
                    currentIndex = String.valueOf(storeEntities1003.size()-2); // 减去区域条和广告条
                    getData1003(businessEq,cityEq,currentIndex,mark);
                }
            }
        });
        // 下拉刷新的布局
        ptr_frame = mView.findViewById(R.id.ptr_frame);
        ptr_frame.setLastUpdateTimeRelateObject(this);
        ptr_frame.disableWhenHorizontalMove(true);
        //下拉回弹阻力
        ptr_frame.setResistance(1.7f);
        //触发刷新时下拉高度与头部刷新布局高度的比例
        ptr_frame.setRatioOfHeaderHeightToRefresh(1.2f);
        //松手回弹时间
        ptr_frame.setDurationToClose(200);
        //刷新结束时，头部回弹时间
        ptr_frame.setDurationToCloseHeader(500);
        // With false, the refresh starts when the finger is released past the threshold, not as
        // soon as the pull reaches it.
        ptr_frame.setPullToRefresh(false);
        //刷新时保持头部显示，直到刷新完成后隐藏
        ptr_frame.setKeepHeaderWhenRefresh(true);

        ptr_frame.setMode(PtrFrameLayout.Mode.REFRESH);
        ptr_frame.setPtrHandler(new PtrHandler() {
            //是否允许开始刷新
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A pull is allowed only while the content is scrolled to its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }

            //刷新开始
            @Override
            public void onRefreshBegin(final PtrFrameLayout frame) {
                // Restarts from the first page without the loading view, so the pull header is the
                // only indicator. Only the store1003 handlers call refreshComplete, so the header
                // closes when store1003 succeeds or fails.
                try {
                    isClearList = true;
                    isClearLoading = false;
                    currentIndex = "0";
                    // Re-fetches the contract list of the current type; any other value of
                    // businessEq skips both.
                    if (businessEq.equals("乐园")){
                        getData1008();
                    }
                    if (businessEq.equals("早教")){
                        getData1009();
                    }
                    getData1003(businessEq,cityEq,currentIndex,mark);
                } catch (Exception e){
                    e.printStackTrace();
                }
            }
        });

        mLinear = mView.findViewById(R.id.id_layout_store_linear);
        // Top padding equal to the status bar height keeps the content below the status bar.
        mLinear.setPadding(0,ClickUtils.getStatusBarHeight(getContext()),0,0);

        mAmusementRecycler = mView.findViewById(R.id.id_layout_store_recycler_view1);
        mContractRecycler = mView.findViewById(R.id.id_layout_store_recycler_view2);
        mRadioG = mView.findViewById(R.id.id_layout_store_radio_group);
        mRadioG.setOnCheckedChangeListener(this);
        mAmusementImg = mView.findViewById(R.id.id_layout_store_amusement_img);
        mEducationImg = mView.findViewById(R.id.id_layout_store_education_img);
        mCitySelect = mView.findViewById(R.id.id_layout_store_city_select);
        mCitySelect.setOnClickListener(this);
        mSearch = mView.findViewById(R.id.id_layout_store_search);
        mSearch.setOnClickListener(this);
        mPlace = mView.findViewById(R.id.id_layout_store_place);

        ivBack.setOnClickListener(this);


        // Binds the main adapter to the still-empty list; later responses fill this same list and
        // notify the adapter.
        amusementRecyclerView(storeEntities1003);
    }

    /**
     * Sets the RadioButton whose id matches to bold and every other RadioButton child to normal;
     * children that are not RadioButtons are skipped.
     */
    public void initRadioButtonStyle(int id) {
        for (int i = 0; i < mRadioG.getChildCount(); i++) {
            if (mRadioG.getChildAt(i) instanceof RadioButton) {
                if (mRadioG.getChildAt(i).getId() == id) {
                    ((RadioButton) mRadioG.getChildAt(i)).setTypeface(Typeface.DEFAULT, Typeface.BOLD);
                } else {
                    ((RadioButton) mRadioG.getChildAt(i)).setTypeface(Typeface.DEFAULT, Typeface.NORMAL);
                }
            }
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (isReCreateView){
            return;
        }
        isReCreateView = true;

        // Read before any request, because getData1003's caller, getList and the refresh branches
        // all depend on businessEq.
        businessEq = activityContext.getStoreType();

        // 请求定位权限
        mRxPermissions.request(
                "android.permission.ACCESS_FINE_LOCATION",
                "android.permission.ACCESS_COARSE_LOCATION"

        ).subscribe(

                //不管是否拥有权限，都会走此方法
                new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean granted) throws Exception {
                        // Locates only if permission was granted and system location is on;
                        // otherwise it shows a toast and loads the first page without coordinates.
                        if (granted && GpsUtil.isLocationEnabled(activityContext)) {
                            isLocating = true;
                            LocationManager.startLocation(activityContext, new BDAbstractLocationListener() {
                                @Override
                                public void onReceiveLocation(BDLocation bdLocation) {
                                    if (bdLocation != null) {
                                        int errorCode = bdLocation.getLocType();

                                        Log.d(TAG,"定位返回编码：" + errorCode);

                                        // Any location type other than TypeGpsLocation or TypeNetWorkLocation counts as a
                                        // failure. The list still loads, using the current city
                                        // and no coordinates.
                                        if (errorCode != BDLocation.TypeGpsLocation && errorCode != BDLocation.TypeNetWorkLocation) {
                                            if (isFirstLoc) {
                                                isFirstLoc = false;
                                                // Stopping on the first result means only one fix is
                                                // ever used; the isFirstLoc check also ignores any
                                                // callbacks already queued.
                                                stopLocating();
                                                CustomToastManager.showCenterOnlyTextToast(activityContext,"定位失败");
                                                getData1003(businessEq,cityEq,currentIndex,mark);
                                            }
                                        } else {
                                            if (isFirstLoc) {
                                                isFirstLoc = false;
                                                stopLocating();

                                                Log.d(TAG,"定位经纬度：" + bdLocation.getLatitude() + "," + bdLocation.getLongitude());

                                                latitude = String.valueOf(bdLocation.getLatitude());
                                                longitude = String.valueOf(bdLocation.getLongitude());
                                                // The located city replaces the default and is shown
                                                // in mPlace, so the first page is requested for that
                                                // city with its coordinates.
                                                cityEq = bdLocation.getCity();
                                                mPlace.setText(cityEq);

                                                getData1003(businessEq,cityEq,currentIndex,mark);
                                            }
                                        }
                                    } else if (isFirstLoc) {
                                        isFirstLoc = false;
                                        stopLocating();
                                        CustomToastManager.showCenterOnlyTextToast(activityContext,"定位失败");
                                        getData1003(businessEq,cityEq,currentIndex,mark);
                                    }
                                }

                            });
                        } else {
                            CustomToastManager.showCenterOnlyTextToast(activityContext,"请开启定位");
                            getData1003(businessEq,cityEq,currentIndex,mark);
                        }
                    }
                }, new Consumer<Throwable>() {//请求出错时仍加载门店数据
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        getData1003(businessEq,cityEq,currentIndex,mark);
                    }
                });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode,resultCode,data);
        // The request code matches the startActivityForResult call in onClick, and result code 666
        // carries the chosen city under "cityName". Any other code pair is ignored.
        switch (requestCode){
            case 6666:
                switch (resultCode){
                    case 666:
                        try {
                            String cityName = data.getStringExtra("cityName");
                            cityEq = cityName;
                            mPlace.setText(cityName);

                            // Picking a city sets mark to "2", scrolls back to the top and reloads
                            // the first page together with the current type's contract list.
                            mark = "2";
                            currentIndex = "0";
                            mHome.scrollTo(0, 0);
                            getData1003(businessEq,cityEq,currentIndex,mark);
                            if (businessEq.equals("乐园")){
                                getData1008();
                            } else if (businessEq.equals("早教")){
                                getData1009();
                            }
                        } catch (Exception e){
                            e.printStackTrace();
                        }
                        break;
                }
                break;
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // Throws ClassCastException if the host is not a StoreActivity.
        activityContext = (StoreActivity)context;
    }

    @SensorsDataInstrumented
    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int id) {
        // Clears both lists and rebinds or notifies the adapters before the new requests go out,
        // so the old type's rows disappear at once. When the member is not logged in, the contract
        // list is not fetched and stays empty.
        switch (id) {
            case R.id.id_layout_store_radio_amusement:

                businessEq = "乐园";
                currentIndex = "0";
                storeEntities1003.clear();
                storeEntities1008.clear();
                contractRecyclerView(storeEntities1008); // 需要刷新
                mAmusementHolder.notifyDataSetChanged(); // 解决清空数组后仍显示之前的数据
                getData1003(businessEq,cityEq,currentIndex,mark);
                if (LoginManager.isLogined()){
                    getData1008();
                } else {
                    accomplishData1008 = true;
                }

                mAmusementImg.setVisibility(View.VISIBLE);
                mEducationImg.setVisibility(View.GONE);
                initRadioButtonStyle(id);

                break;

            case R.id.id_layout_store_radio_education:

                businessEq = "早教";
                currentIndex = "0";
                storeEntities1003.clear();
                storeEntities1009.clear();
                contractRecyclerView(storeEntities1009);
                mAmusementHolder.notifyDataSetChanged();
                getData1003(businessEq,cityEq,currentIndex,mark);
                if (LoginManager.isLogined()){
                    getData1009();
                } else {
                    accomplishData1009 = true;
                }

                mAmusementImg.setVisibility(View.GONE);
                mEducationImg.setVisibility(View.VISIBLE);
                initRadioButtonStyle(id);

                break;
        }
        // Reports the check change to the analytics SDK after handling it.
        SensorsDataAutoTrackHelper.trackRadioGroup(radioGroup, id);
    }

    @SensorsDataInstrumented
    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.id_layout_store_city_select:
                // This request code is the one onActivityResult checks for.
                startActivityForResult(new Intent(getActivity(), StoreCitySelectActivity.class),6666);
                break;
            case R.id.id_layout_store_search:
                WebIntentManager.routeURL(getActivity(),URLManager.URL_H5_Store_Search);
                break;
            case R.id.iv_back:
                activityContext.finish();
                break;
        }
        // Reports the click to the analytics SDK after handling it.
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Created in onCreate so it exists before onActivityCreated uses it.
        mRxPermissions = new RxPermissions(this);

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Returns the cached view. It is first detached from its old parent, because a View can
        // have only one parent and adding it to the new container would otherwise throw.
        if (fragmentCacheView != null) {
            ViewGroup parent = (ViewGroup) fragmentCacheView.getParent();
            if (parent != null) {
                parent.removeView(fragmentCacheView);
            }
            return fragmentCacheView;
        }

        mView = inflater.inflate(R.layout.store_activity, container,false);
        initControl();
        fragmentCacheView = mView;

        return fragmentCacheView;
    }

    /**
     * The parameters hide the fields of the same names, so inside the callbacks the bare
     * businessEq and cityEq are the values passed in. The handler writes
     * StoreFragment.this.currentIndex explicitly to reach the field. Latitude and longitude are
     * always taken from the fields.
     */
    private void getData1003(String businessEq,String cityEq,String currentIndex,String mark){
        try {
            Map<String, Object> dataMap = new HashMap<>();
            dataMap.put("businessEq", businessEq);
            dataMap.put("cityEq", cityEq);
            dataMap.put("latitude", latitude);
            dataMap.put("longitude", longitude);
            dataMap.put("mark", mark);
            dataMap.put("currentIndex", currentIndex);

            URLEntity urlEntity = URLManager.getURL("store1003", dataMap);
            Log.d(TAG, "store1003 URL:" + urlEntity.url);
            Log.d(TAG, "store1003 params: " + urlEntity.jsonParams);
            // The request runs on the io scheduler and StoreFunction parses it on computation.
            // Results arrive on the main thread, and AutoDispose drops them after the activity's
            // ON_DESTROY, so no callback touches views after that.
            App.getAsyncHttpClient().rxPost(urlEntity.url ,urlEntity.jsonParams)
                    .subscribeOn(Schedulers.io())
                    .observeOn(Schedulers.computation())
                    .map(new StoreFunction("store1003"))
                    .observeOn(AndroidSchedulers.mainThread())
                    .as(AutoDispose.autoDisposable(
                            AndroidLifecycleScopeProvider.from(getActivity(), Lifecycle.Event.ON_DESTROY)
                    ))
                    .subscribe(new Observer<ArrayList<StoreEntity>>() {
                        @Override
                        public void onError(Throwable e) {
                            // On failure the pull header closes, loading stops, and the whole
                            // scroll content is hidden until a later success shows it again.
                            // isLoading1003 is cleared so scroll paging can try again.
                            ptr_frame.refreshComplete();
                            loadingView.hideLoading();
                            mHome.setVisibility(View.GONE);

                            isLoading1003 = false;
                            Log.e(TAG,"store1003 onError:" + e.getMessage());
                        }

                        @Override
                        public void onSubscribe(Disposable d) {
                            accomplishData1003 = false;
                            isLoading1003 = true;
                            // Paging and pull-to-refresh pass isClearLoading false, so only first
                            // loads show the full loading view.
                            if (isClearLoading){
                                loadingView.showLoading();
                            }
                        }

                        @Override
                        public void onNext(ArrayList<StoreEntity> storeEntities) {
                            Log.d(TAG,"store1003 onNext:" + storeEntities.size());
                            isLoading1003 = false;

                            mHome.setVisibility(View.VISIBLE);
                            accomplishData1003 = true;
                            // On a first page the list is emptied, so the loop below finds
                            // nothing. On an append it removes the old bars so they can be
                            // inserted again around the grown list.
                            if (isClearList){
                                StoreFragment.this.storeEntities1003.clear();
                            }

                            // 去掉上次添加的区域条和广告条
                            Iterator<StoreEntity> iterator = StoreFragment.this.storeEntities1003.iterator();
                            // Removes every row of type 1 or 2, wherever it sits; removing through
                            // the iterator avoids ConcurrentModificationException.
                            while (iterator.hasNext()){
                                StoreEntity storeEntity = iterator.next();
                                if (storeEntity.getViewType()==1){
                                    iterator.remove();
                                    continue;
                                } else if (storeEntity.getViewType()==2){
                                    iterator.remove();
                                }
                            }

                            // StoreFunction types list rows 1 (a plain row in StoreListAdapter), but here 1 is
                            // the area bar that the loop above removes, so the stores are typed 0.
                            for (StoreEntity storeEntity : storeEntities) {
                                storeEntity.setViewType(0);
                            }
                            StoreFragment.this.storeEntities1003.addAll(storeEntities);

                            // 添加广告条及区域条
                            if (StoreFragment.this.storeEntities1003.size() > 0){
                                // 不足3条时加在末尾，避免索引越界
                                if (StoreFragment.this.storeEntities1003.size() >= 3){
                                    StoreFragment.this.storeEntities1003.add(3,new StoreEntity(2));
                                } else {
                                    StoreFragment.this.storeEntities1003.add(new StoreEntity(2));
                                }
                                StoreFragment.this.storeEntities1003.add(0,new StoreEntity(1));
                            } else {
                                StoreFragment.this.storeEntities1003.add(new StoreEntity(2));
                            }

                            // Passes the requested type, so the contract list bound here matches
                            // this request, not a type selected later.
                            getList(businessEq);

                            ptr_frame.refreshComplete();
                            loadingView.hideLoading();

                            // 每刷新一次，数据没有填充满全屏，自动加载下一页
                            if (isClearList && StoreFragment.this.currentIndex.equals("0")){
                                if (!TextUtils.isEmpty(latitude)&&!TextUtils.isEmpty(longitude)){
                                    // 数据加载完后需要延时再判断
                                    new Handler().postDelayed(new Runnable(){
                                        public void run() {
                                            if (!mHome.canScrollVertically(1)){ // 1：能否继续往下滑动
                                                Log.d(TAG,"store1003 加载完第一页，判断没有填充满scrollview，自动加载下一页");
                                                // That next response arrives with isClearList false
                                                // and so takes the final else branch, which restores
                                                // both flags; auto-fill therefore adds at most one
                                                // extra page per first load.
                                                isClearList = false;
                                                isClearLoading = false;
                                                accomplishData1008 = true;
                                                accomplishData1009 = true;
                                                StoreFragment.this.currentIndex = String.valueOf(StoreFragment.this.storeEntities1003.size()-2); // 减去区域条和广告条
                                                getData1003(businessEq,cityEq,StoreFragment.this.currentIndex,mark);
                                            } else {
                                                // Restores the defaults so the next radio switch or
                                                // city change replaces the list and shows the
                                                // loading view.
                                                isClearLoading = true;
                                                isClearList = true;
                                            }
                                        }
                                    }, 500);
                                } else {
                                    isClearLoading = true;
                                    isClearList = true;
                                }
                            } else {
                                isClearLoading = true;
                                isClearList = true;
                            }
                        }

                        @Override
                        public void onComplete() {

                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG, "store1003 获取错误：" + e.getMessage());
        }
    }

    /**
     * Sends only the coordinates, empty when location failed. The response refills
     * storeEntities1008 in place, which keeps any adapter built over that list valid.
     */
    private void getData1008(){
        try {
            Map<String, Object> dataMap = new HashMap<>();
            dataMap.put("latitude", latitude);
            dataMap.put("longitude", longitude);

            URLEntity urlEntity = URLManager.getURL("store1008", dataMap);
            Log.d(TAG, "store1008 URL:" + urlEntity.url);

            App.getAsyncHttpClient().rxPost(urlEntity.url ,urlEntity.jsonParams)
                    .subscribeOn(Schedulers.io())
                    .observeOn(Schedulers.computation())
                    .map(new StoreFunction("store1008"))
                    .observeOn(AndroidSchedulers.mainThread())
                    .as(AutoDispose.autoDisposable(
                            AndroidLifecycleScopeProvider.from(getActivity(), Lifecycle.Event.ON_DESTROY)
                    ))
                    .subscribe(new Observer<ArrayList<StoreEntity>>() {
                        @Override
                        public void onError(Throwable e) {
                            Log.e(TAG,"store1008 onError:" + e.getMessage());
                            // On failure the list keeps its previous contents and only the loading
                            // view is hidden.
                            loadingView.hideLoading();
                        }

                        @Override
                        public void onSubscribe(Disposable d) {
                            accomplishData1008 = false;
                            if (isClearLoading){
                                loadingView.showLoading();
                            }
                        }

                        @Override
                        public void onNext(ArrayList<StoreEntity> storeEntities) {
                            Log.d(TAG,"store1008 onNext:" + storeEntities.size());
                            // Restores isClearLoading to true after a silent load so the next
                            // explicit load shows the loading view again.
                            isClearLoading = true;
                            accomplishData1008 = true;
                            StoreFragment.this.storeEntities1008.clear();
                            StoreFragment.this.storeEntities1008.addAll(storeEntities);

                            getList(businessEq);

                            loadingView.hideLoading();
                        }

                        @Override
                        public void onComplete() {

                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG, "store1008 获取错误：" + e.getMessage());
        }
    }

    /**
     * Same flow as getData1008 for the "早教" type: coordinates only, with storeEntities1009
     * refilled in place.
     */
    private void getData1009(){
        try {
            Map<String, Object> dataMap = new HashMap<>();
            dataMap.put("latitude", latitude);
            dataMap.put("longitude", longitude);

            URLEntity urlEntity = URLManager.getURL("store1009", dataMap);
            Log.d(TAG, "store1009 URL:" + urlEntity.url);

            App.getAsyncHttpClient().rxPost(urlEntity.url ,urlEntity.jsonParams)
                    .subscribeOn(Schedulers.io())
                    .observeOn(Schedulers.computation())
                    .map(new StoreFunction("store1009"))
                    .observeOn(AndroidSchedulers.mainThread())
                    .as(AutoDispose.autoDisposable(
                            AndroidLifecycleScopeProvider.from(getActivity(), Lifecycle.Event.ON_DESTROY)
                    ))
                    .subscribe(new Observer<ArrayList<StoreEntity>>() {
                        @Override
                        public void onError(Throwable e) {
                            Log.e(TAG,"store1009 onError:" + e.getMessage());
                            loadingView.hideLoading();
                        }

                        @Override
                        public void onSubscribe(Disposable d) {
                            accomplishData1009 = false;
                            if (isClearLoading){
                                loadingView.showLoading();
                            }
                        }

                        @Override
                        public void onNext(ArrayList<StoreEntity> storeEntities) {
                            Log.d(TAG,"store1009 onNext:" + storeEntities.size());

                            // Restores isClearLoading to true after a silent load, as getData1008
                            // does.
                            isClearLoading = true;
                            accomplishData1009 = true;
                            StoreFragment.this.storeEntities1009.clear();
                            StoreFragment.this.storeEntities1009.addAll(storeEntities);

                            getList(businessEq);

                            loadingView.hideLoading();
                        }

                        @Override
                        public void onComplete() {

                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG, "store1009 获取错误：" + e.getMessage());
        }
    }

    /**
     * Rebinds the contract list for "乐园" or "早教", and neither for any other value. It always
     * notifies the main adapter and then resets all three completion flags.
     */
    private void getList(String businessEq){
        if (businessEq.equals("乐园")){
            contractRecyclerView(storeEntities1008);
        } else if (businessEq.equals("早教")){
            contractRecyclerView(storeEntities1009);
        }
        mAmusementHolder.notifyDataSetChanged();

        accomplishData1003 = false;
        accomplishData1008 = false;
        accomplishData1009 = false;

    }

    @Override
    @SensorsDataInstrumented
    public void onResume() {
        super.onResume();
        // onActivityCreated runs before onResume, so businessEq is already set here. When the
        // member id differs from the last resume (a login, a logout or the first resume), only the
        // current type's contract list is fetched again, even when no one is logged in.
        if (!latestMember.equals(LoginManager.getMemberId())){
            if (businessEq.equals("乐园")){
                accomplishData1003 = true;
                getData1008();
            } else {
                accomplishData1008 = true;
            }
            if (businessEq.equals("早教")){
                accomplishData1003 = true;
                getData1009();
            } else {
                accomplishData1009 = true;
            }
        }
        // Remembered after the check, so returning with the same member sends no request.
        latestMember = LoginManager.getMemberId();
        FragmentTrackHelper.trackFragmentResume(this);
    }

    /**
     * The isLocating check keeps repeated calls, such as the one in onDestroy after a callback has
     * already stopped location, from calling stopLocaiton again.
     */
    private void stopLocating() {
        if (isLocating) {
            isLocating = false;
            LocationManager.stopLocaiton();
        }
    }

    @Override
    public void onDestroy() {
        // Stops location when the fragment is destroyed before any location callback arrived.
        stopLocating();
        super.onDestroy();
    }

    @Override
    @SensorsDataInstrumented
    public void onPause() {
        super.onPause();
        // Only reports the pause to the analytics SDK.
        FragmentTrackHelper.trackFragmentPause(this);
    }

    @SensorsDataInstrumented
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Only reports the visibility change to the analytics SDK.
        FragmentTrackHelper.trackOnHiddenChanged(this, hidden);
    }

    @Override
    @SensorsDataInstrumented
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Only tells the analytics SDK that the view was created.
        FragmentTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
    }

    @SensorsDataInstrumented
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Only reports the visibility hint to the analytics SDK.
        FragmentTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
    }
}

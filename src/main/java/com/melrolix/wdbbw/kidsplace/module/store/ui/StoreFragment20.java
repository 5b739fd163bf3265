/*
 * Shows a paged list of stores for the hosting StoreActivity, filtered by store type, city and
 * device coordinates, and lets the user pick a city, search, open a store, pull to refresh or
 * scroll for more. onAttach keeps the activity, onCreate builds the permission helper,
 * onCreateView inflates and wires the views once and caches them, and onActivityCreated runs its
 * body once to ask for location permission and start the first load. Every load goes through
 * getData1003, which posts the request off the main thread and merges the result into the single
 * list the adapter shows. The fields count, isClearList, isClearLoading and currentIndex are
 * shared state that each trigger sets before calling getData1003, choosing between replacing and
 * appending.
 */
package com.melrolix.wdbbw.kidsplace.module.store.ui;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrHandler;
import io.reactivex.disposables.Disposable;
import com.uber.autodispose.AutoDispose;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.fun.sdk.R;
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
import com.melrolix.wdbbw.kidsplace.module.store.ui.adapter.StoreListAdapter;
import com.melrolix.wdbbw.kidsplace.module.store.ui.city.StoreCitySelectActivity;
import com.melrolix.wdbbw.kidsplace.module.store.ui.popwindow.StoreSponsorPopWindow;
import com.melrolix.wdbbw.kidsplace.module.web.WebIntentManager;

import android.arch.lifecycle.Lifecycle;

import app.analytics.util.AnalyticsUtil;
import lib.tools.android.base.utils.GpsUtil;
import app.analytics.util.ClickUtils;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;
import com.tbruyelle.rxpermissions2.RxPermissions;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import io.reactivex.Observer;
import io.reactivex.functions.Consumer;

import org.json.JSONObject;

public class StoreFragment20 extends Fragment implements View.OnClickListener
{

    public final String TAG = "StoreFragment20";
    public StoreActivity activityContext;

    public View mView;
    public TextView tvTitle;
    /**
     * Holds the inflated root so later onCreateView calls return it instead of inflating and
     * wiring the views again.
     */
    public View fragmentCacheView;
    /**
     * Set on the first onActivityCreated so the permission request and first load run only once
     * per fragment instance.
     */
    public boolean isReCreateView = false;
    public ImageView ivBack;

    //地址
    public LinearLayout mLinear, mCitySelect;
    public TextView mPlace;
    public RxPermissions mRxPermissions;
    /**
     * Both stay empty until a location fix or the shared preferences fill them; load-more is
     * skipped while either is empty.
     */
    public String latitude = "";
    public String longitude = "";
    public RelativeLayout mSearch;

    //内容
    public RecyclerView mContractRecycler;
    public StoreListAdapter mAdapter;

    /**
     * Filled from the activity's store type in onActivityCreated; onResume compares it with two
     * values to pick the title.
     */
    public String businessEq = "";
    /**
     * Sent as the city filter until a location fix or the city picker replaces it.
     */
    public String cityEq = "北京市";
    /**
     * Sent unchanged on every request; becomes "2" once the user picks a city and stays so for
     * later loads.
     */
    public String mark = "1";

    public NestedScrollView mHome;
    /**
     * Counts results received since the last reset to 0. Only the result that makes it 1 may clear
     * the list and mark the first item, so refresh, location and city changes reset it, while
     * load-more does not.
     */
    public int count;

    /**
     * Same list instance handed to the adapter in initView and mutated in place, so each change
     * must be followed by notifyDataSetChanged.
     */
    public ArrayList<StoreEntity> storeEntities1003;

    /**
     * Lets only the first good fix store coordinates and city, stop location updates and reload.
     */
    public boolean isFirstLoc = true;
    /**
     * Page offset sent as a string; "0" means start from the top.
     */
    public String currentIndex = "0";

    //上一次的用户ID
    public String latestMember = "-1";

    public PtrClassicFrameLayout ptr_frame;
    public CustomLoadingView loadingView;
    /**
     * When true the subscription shows the full loading view; refresh and load-more set it false
     * because they have their own indicators.
     */
    public boolean isClearLoading = true;
    /**
     * Whether the first result after a reset replaces the list rather than appending to it.
     */
    public boolean isClearList = true;

    //1 显示加载，2 隐藏加载，3 显示等待提示
    @SuppressLint("HandlerLeak")
    public Handler handler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            super.handleMessage(msg);
            // Codes other than 1, 2 and 3 are ignored; callers only send a code and the view
            // change happens here.
            switch (msg.what){
                case 1:
                    loadingView.showLoading();
                    break;
                case 2:
                    loadingView.hideLoading();
                    break;
                case 3:
                    loadingView.showImageWithText(R.drawable.bg_not_network_icon,
                            "再给我们一些时间，乐乐星很快就来…");
                    break;
            }
        }
    };

    //获得门店列表
    private void getData1003(String businessEq, String cityEq, final String currentIndex, final String mark)
    {
        // Builds the request from the given type, city, offset and mark plus the latitude and
        // longitude fields as they are at call time, then subscribes; the result lands in onNext
        // or onError.
        try
        {
            Map<String, Object> params = new HashMap<>();
            params.put("businessEq", businessEq);
            params.put("cityEq", cityEq);
            params.put("latitude", latitude);
            params.put("longitude", longitude);
            params.put("mark", mark);
            params.put("currentIndex", currentIndex);
            // URLManager turns the "store1003" key and the params map into the URL and JSON body
            // that are posted.
            final URLEntity urlEntity = URLManager.getURL("store1003", params);
            Log.d(TAG, "store1003 URL:" + urlEntity.url);
            Log.d(TAG, "store1003 params: " + urlEntity.jsonParams);
            // The network call runs on the io scheduler, StoreFunction converts the response into
            // a store list on the computation scheduler, and callbacks run on the main thread;
            // AutoDispose drops the subscription when the activity reaches ON_DESTROY.
            App.getAsyncHttpClient().rxPost(urlEntity.url, urlEntity.jsonParams)
                    .subscribeOn(Schedulers.io())
                    .observeOn(Schedulers.computation())
                    .map(new StoreFunction("store1003"))
                    .observeOn(AndroidSchedulers.mainThread())
                    .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(getActivity(), Lifecycle.Event.ON_DESTROY)))
                    .subscribe(new Observer<ArrayList<StoreEntity>>()
                    {
                        @Override
                        public void onSubscribe(Disposable d)
                        {
                            // Runs when the subscription starts, before the request completes.
                            if (isClearLoading)
                            {
                                handler.sendEmptyMessage(1);
                            }
                        }

                        @Override
                        public void onNext(ArrayList<StoreEntity> storeEntities)
                        {
                            Log.d(TAG, "store1003 onNext:" + storeEntities.size());
                            mHome.setVisibility(View.VISIBLE);

                            // Example: refresh sets count 0 and isClearList true, so the first
                            // result makes count 1, clears the list and adds the new page.
                            // Load-more leaves count as is, so it becomes 2, 3 and so on and the
                            // page is only appended.
                            count++;
                            if (isClearList)
                            {
                                if (count == 1)
                                {
                                    storeEntities1003.clear();
                                }
                            }
                            storeEntities1003.addAll(storeEntities);
                            // Only index 0 of a first result gets view type 0; the click listener
                            // logs position 0 as a banner click.
                            if (count == 1 && !storeEntities1003.isEmpty())
                            {
                                storeEntities1003.get(0).setViewType(0);
                            }
                            mAdapter.notifyDataSetChanged();
                            // After data arrives the loading view and refresh header are closed
                            // and isClearLoading goes back to true, so the next load shows the
                            // loading view unless its trigger clears the flag.
                            handler.sendEmptyMessage(2);
                            ptr_frame.refreshComplete();
                            isClearLoading = true;
                        }

                        @Override
                        public void onError(Throwable e)
                        {
                            // The current items stay in the list; only the scroll container is
                            // hidden, and isClearLoading keeps the value the trigger set.
                            handler.sendEmptyMessage(2);
                            ptr_frame.refreshComplete();
                            mHome.setVisibility(View.GONE);
                            Log.e(TAG, "store1003 onError:" + e.getMessage());
                        }

                        @Override
                        public void onComplete()
                        {
                        }
                    });
        }
        catch (Exception e)
        {
            // Only exceptions raised while building params or subscribing reach here; request
            // failures arrive in onError.
            e.printStackTrace();
            Log.e(TAG, "store1003 获取错误：" + e.getMessage());
        }
    }

    //初始化控件
    private void initView(View view)
    {
        //title
        ivBack = view.findViewById(R.id.iv_back);
        ivBack.setOnClickListener(this);
        mLinear = view.findViewById(R.id.linear);
        // Pads the top by the status bar height so the title row sits below it.
        mLinear.setPadding(0, ClickUtils.getStatusBarHeight(getContext()), 0, 0);
        //地址
        mPlace = view.findViewById(R.id.address);
        tvTitle = view.findViewById(R.id.tv_title);
        //内容
        storeEntities1003 = new ArrayList<StoreEntity>();
        mContractRecycler = view.findViewById(R.id.storeRecycler);
        // The adapter reads storeEntities1003 directly, which is why getData1003 only mutates that
        // list.
        mAdapter = new StoreListAdapter(storeEntities1003, activityContext);

        mContractRecycler.setLayoutManager(new LinearLayoutManager(activityContext));
        mContractRecycler.setAdapter(mAdapter);
        //搜索
        mSearch = view.findViewById(R.id.search);
        mSearch.setOnClickListener(this);
        //切换城市
        mCitySelect = view.findViewById(R.id.linear_city);
        mCitySelect.setOnClickListener(this);
        mAdapter.setOnItemClickListener(new StoreListAdapter.OnItemClickListener()
        {
            public void onItemClick(View view, int position, int viewType)
            {
                // Logs the clicked shop's id and name, with a separate event for position 0.
                if (storeEntities1003 != null && storeEntities1003.size() > 0)
                {
                    if (storeEntities1003 != null)
                    {
                        Map<String, String> param = new HashMap<String, String>();
                        param.put("shop_id", storeEntities1003.get(position).getId());
                        param.put("shop_name", storeEntities1003.get(position).getName());
                        JSONObject params = AnalyticsUtil.mapToJsonObject(param);
                        if (position == 0)
                        {
                            AnalyticsUtil.logWidgetClick("成长乐园建设门店的BANNER点击事件",
                                    "p_ly_shop_grow_up_park",
                                    "e_ly_shop_grow_up_park_banner", params);
                        }
                        else
                        {
                            AnalyticsUtil.logWidgetClick("成长乐园建设门店的SELECT点击事件",
                                    "p_ly_shop_grow_up_park",
                                    "e_ly_shop_grow_up_park_select", params);
                        }
                    }
                }
                // View type 2 opens the sponsor pop window anchored to the root view; any other
                // type opens the store's URL through WebIntentManager.
                if (viewType == 2)
                {
                    new StoreSponsorPopWindow(getActivity()).show(mView);
                }
                else
                {
                    WebIntentManager.routeURL(getActivity(), storeEntities1003.get(position).getStoreUrl());
                }

            }
        });

        mHome = (NestedScrollView) view.findViewById(R.id.home);
        //上拉加载更多核心代码
        LoadMoreScrollLisenter loadMoreScrollLisenter = new LoadMoreScrollLisenter();
        loadMoreScrollLisenter.getScrollViewLoadMore(mHome);
        loadMoreScrollLisenter.onScrollListener(new LoadMoreScrollLisenter.OnScrollListener()
        {
            @Override
            public void onScrollListener()
            {
                // Load-more waits for coordinates, which are set by the location callback or read
                // from preferences.
                if (!TextUtils.isEmpty(latitude) && !TextUtils.isEmpty(longitude))
                {
                    isClearList = false;
                    isClearLoading = false;
                    // The offset is the list size minus 2; with 12 items loaded the request asks
                    // for currentIndex "10".
                    currentIndex = String.valueOf(storeEntities1003.size() - 2);
                    getData1003(businessEq, cityEq, currentIndex, mark);
                }
            }
        });

        loadingView = view.findViewById(R.id.loadingView);
        //下拉刷新
        ptr_frame = view.findViewById(R.id.ptr_frame);
        // The header needs 1.2 times its height of pull at resistance 1.7 and, with
        // setPullToRefresh(false), refresh starts on release; the header stays until
        // refreshComplete is called in onNext or onError.
        ptr_frame.setLastUpdateTimeRelateObject(this);
        ptr_frame.disableWhenHorizontalMove(true);
        ptr_frame.setResistance(1.7f);
        ptr_frame.setRatioOfHeaderHeightToRefresh(1.2f);
        ptr_frame.setDurationToClose(200);
        ptr_frame.setDurationToCloseHeader(500);
        ptr_frame.setPullToRefresh(false);
        ptr_frame.setKeepHeaderWhenRefresh(true);
        ptr_frame.setMode(PtrFrameLayout.Mode.REFRESH);
        ptr_frame.setPtrHandler(new PtrHandler()
        {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header)
            {
                // Refresh is allowed only when the content cannot scroll further up.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame)
            {
                try
                {
                    // Resets so the first result replaces the list from offset 0, using the pull
                    // header instead of the full loading view.
                    isClearList = true;
                    isClearLoading = false;
                    currentIndex = "0";
                    count = 0;
                    getData1003(businessEq, cityEq, currentIndex, mark);
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    @SuppressLint("CheckResult")
    public void onActivityCreated(@Nullable Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
        // The cached view keeps all fields, so a second call must not request permissions or
        // reload again.
        if (isReCreateView)
        {
            return;
        }
        isReCreateView = true;

        // Read before any request so every load from here on carries the activity's store type.
        businessEq = activityContext.getStoreType();
        //判断权限以及定位数据
        mRxPermissions.request(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION)
                .subscribe(new Consumer<Boolean>()
                {
                    @Override
                    public void accept(Boolean granted) throws Exception
                    {
                        // Location starts only with permission granted and location services on;
                        // otherwise a toast is shown and the list loads with the current city,
                        // offset and coordinates.
                        if (granted && GpsUtil.isLocationEnabled(activityContext))
                        {
                            LocationManager.startLocation(activityContext, new BDAbstractLocationListener()
                            {
                                @Override
                                public void onReceiveLocation(BDLocation location)
                                {
                                    if (location != null)
                                    {
                                        int code = location.getLocType();//61 GPS定位结果，GPS定位成功
                                        Log.d(TAG, "定位返回编码：" + code + "bean==" + location.toString());
                                        Log.d(TAG, "定位经纬度：" + location.getLatitude() + "," + location.getLongitude());
                                        // Only TypeGpsLocation and TypeNetWorkLocation count as a fix; any other code
                                        // falls back to the coordinates stored in shared
                                        // preferences and keeps the current city.
                                        if (code != BDLocation.TypeGpsLocation && code != BDLocation.TypeNetWorkLocation)
                                        {
                                            Log.d("dev", "定位经纬度：" + location.getLatitude() + "," + location.getLongitude());
                                            // This branch does not call
                                            // LocationManager.stopLocaiton, unlike the good-fix
                                            // branch below.
                                            latitude = App.getSharePreference().getString("SP_Latitude");
                                            longitude = App.getSharePreference().getString("SP_Longitude");
                                            currentIndex = "0";
                                            isClearList = true;
                                            count = 0;
                                            getData1003(businessEq, cityEq, currentIndex, mark);
                                        }
                                        else
                                        {
                                            // Later good fixes are ignored once the first has
                                            // stopped updates and triggered a load.
                                            if (isFirstLoc)
                                            {
                                                isFirstLoc = false;
                                                LocationManager.stopLocaiton();
                                                latitude = String.valueOf(location.getLatitude());
                                                longitude = String.valueOf(location.getLongitude());
                                                // The city from the fix replaces the default filter
                                                // and the label shows it.
                                                cityEq = location.getCity();
                                                mPlace.setText(cityEq);
                                                currentIndex = "0";
                                                isClearList = true;
                                                count = 0;
                                                getData1003(businessEq, cityEq, currentIndex, mark);
                                            }
                                        }
                                    }
                                    else
                                    {
                                        // With no location object the stored coordinates are used,
                                        // a toast is shown and the list reloads from offset 0 with
                                        // the current city.
                                        latitude = App.getSharePreference().getString("SP_Latitude");
                                        longitude = App.getSharePreference().getString("SP_Longitude");
                                        CustomToastManager.showCenterOnlyTextToast(activityContext, "定位失败");
                                        currentIndex = "0";
                                        isClearList = true;
                                        count = 0;
                                        getData1003(businessEq, cityEq, currentIndex, mark);
                                    }
                                }
                            });
                        }
                        else
                        {
                            CustomToastManager.showCenterOnlyTextToast(activityContext, "请开启定位");
                            // currentIndex keeps its current value, which is "0" on the first run.
                            getData1003(businessEq, cityEq, currentIndex, mark);
                        }
                    }
                }, new Consumer<Throwable>()
                {

                    @Override
                    public void accept(Throwable throwable) throws Exception
                    {
                        // A failed permission request still loads the list with the current
                        // values.
                        getData1003(businessEq, cityEq, currentIndex, mark);
                    }
                });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // 6666 matches the request code used in onClick; any other request or result code, cancel
        // included, leaves the state unchanged.
        if (requestCode == 6666 && resultCode == 666)
        {
            try
            {
                // If data is null, getStringExtra throws a NullPointerException, which the catch
                // below absorbs, so nothing reloads.
                cityEq = data.getStringExtra("cityName");
                String cityCode = data.getStringExtra("cityId");
                mPlace.setText(cityEq);
                // The city change resets paging to offset 0 with a fresh first result that
                // replaces the list.
                mark = "2";
                currentIndex = "0";
                isClearList = true;
                count = 0;
                // Scrolling to the top before the reload lets the new city's list show from its
                // start.
                mHome.scrollTo(0, 0);
                //切换城市
                Map<String, String> params = new HashMap<>();
                params.put("city_id", cityCode);
                params.put("city_name", cityEq);
                JSONObject jsonObject = AnalyticsUtil.mapToJsonObject(params);
                AnalyticsUtil.logWidgetClick("乐园-成长乐园切换城市", "p_ly_shop_grow_up_park",
                        "e_ly_shop_grow_up_park_switch_city", jsonObject);
                getData1003(businessEq, cityEq, currentIndex, mark);
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onAttach(Context context)
    {
        super.onAttach(context);
        // The host must be a StoreActivity, or this cast throws ClassCastException.
        activityContext = ((StoreActivity) context);
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.iv_back:
                activityContext.finish();
                break;
            case R.id.linear_city:
                Intent intent = new Intent(getActivity(), StoreCitySelectActivity.class);
                // Started from the fragment so the result comes back to this fragment's
                // onActivityResult.
                startActivityForResult(intent, 6666);
                break;
            case R.id.search:
                AnalyticsUtil.logWidgetClick("乐园门店，搜索框点击", "p_ly_select_shop",
                        "e_ly_search_shop_search_frame", null);
                WebIntentManager.routeURL(getActivity(), URLManager.URL_H5_Store_Search);
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Created here so it exists before onActivityCreated requests the location permissions.
        mRxPermissions = new RxPermissions(this);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        if (null != fragmentCacheView)
        {
            // A view can have only one parent, so the cached view is detached from the old
            // container before it is returned; initView is not run again, keeping the adapter and
            // listeners.
            ViewGroup parent = (ViewGroup) fragmentCacheView.getParent();
            if (null != parent)
            {
                parent.removeView(fragmentCacheView);
            }
            return fragmentCacheView;
        }
        else
        {
            mView = inflater.inflate(R.layout.fragment_store_append, container, false);
        }
        initView(mView);
        fragmentCacheView = mView;
        return mView;
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        Map<String, String> params = new HashMap<String, String>();
        params.put("from", "p_ly");
        JSONObject jsonObject = AnalyticsUtil.mapToJsonObject(params);
        // Logs the page-leave event when the fragment is destroyed.
        AnalyticsUtil.logPageLeaveWithParams("乐园-成长乐园", "p_ly_shop_grow_up_park", jsonObject);
    }

    @Override
    public void onResume()
    {
        super.onResume();
        String name = "";
        // Only the two known store types set the title; for others the layout's title stays and
        // the page view is logged with an empty name after the prefix.
        if (businessEq.equals("乐园"))
        {
            name = "成长乐园";
            tvTitle.setText(name);
        }
        else if (businessEq.equals("早教"))
        {
            name = "益智早教";
            tvTitle.setText(name);
        }

        Map<String, String> params = new HashMap<String, String>();
        params.put("from", "p_ly");
        JSONObject jsonObject = AnalyticsUtil.mapToJsonObject(params);
        AnalyticsUtil.logPageViewWithParams("乐园-" + name, "p_ly_shop_grow_up_park", jsonObject);
        if (latestMember.equals(LoginManager.getMemberId()))
        {
        }
        // Records the current member id on each resume.
        latestMember = LoginManager.getMemberId();

    }
}

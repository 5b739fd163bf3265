/*
 * Shows a two-pane store category screen: a vertical list of first-level categories on the left
 * and a three-column grid of the selected category's second-level categories on the right.
 * onCreateView inflates the layout once and caches it; only on that first pass does it wire views,
 * adapters and listeners and start loading. Both loads post a request with RxJava, parse the JSON
 * reply on a computation thread, apply the result on the main thread, and are disposed at
 * ON_DESTROY. The first-level result marks its first entry as checked and loads that entry's
 * second-level categories. Left clicks move the check and reload the right grid; right clicks open
 * the baseUrl taken from the last second-level reply, passing the clicked typeId.
 */
package com.melrolix.wdbbw.kidsplace.module.store.ui;

import android.arch.lifecycle.Lifecycle;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.sensorsdata.analytics.android.autotrack.aop.FragmentTrackHelper;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.melrolix.wdbbw.kidsplace.R;
import com.melrolix.wdbbw.kidsplace.global.App;
import com.melrolix.wdbbw.kidsplace.global.URL.ResponseEntity;
import com.melrolix.wdbbw.kidsplace.global.URL.ResponseManager;
import com.melrolix.wdbbw.kidsplace.global.URL.URLEntity;
import com.melrolix.wdbbw.kidsplace.global.URL.URLManager;
import com.melrolix.wdbbw.kidsplace.module.store.entity.ShopSortEntity;
import com.melrolix.wdbbw.kidsplace.module.store.ui.adapter.ShopSortLeftAdapter;
import com.melrolix.wdbbw.kidsplace.module.store.ui.adapter.ShopSortRightAdapter;
import com.melrolix.wdbbw.kidsplace.module.web.WebIntentManager;

import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

import app.analytics.util.ClickUtils;
import app.analytics.util.LogUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述：商城分类
 */
public class ShopSortFragment extends Fragment implements View.OnClickListener {

    public ImageButton btnBack;
    public LinearLayout llSearch;
    public RelativeLayout rlTopLayout;
    public RecyclerView rvLeft;
    public RecyclerView rvRight;
    public ShopSortLeftAdapter leftAdapter;
    public ShopSortRightAdapter rightAdapter;
    /**
     * Given to leftAdapter at construction; later updates change this list in place and then call
     * notifyDataSetChanged, and the field is never reassigned.
     */
    public List<ShopSortEntity> leftEntities;
    public List<ShopSortEntity> rightEntities;
    public final  String TAG = "ShopSortActivity";
    /**
     * Written on the computation thread by each successful second-level parse and read on the main
     * thread by right-item clicks; it stays null until the first such reply, and clicks are
     * ignored while it is empty.
     */
    public String baseUrl;

    /**
     * view缓存
     */
    public View fragmentCacheView;
    /**
     * Holds the same view as fragmentCacheView once the first inflation is done.
     */
    public View mView;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        //缓存View
        if (this.fragmentCacheView == null) {
            // Inflation happens only on the first call; later calls reuse the cached tree, so the
            // lists and loaded data survive view recreation.
            this.mView = inflater.inflate(R.layout.store_fragment_sort,container,false);
            this.fragmentCacheView = this.mView;
        } else {
            // A view can have only one parent, so the cached view is detached from the old
            // container before it is returned for re-attachment.
            ViewGroup parent = (ViewGroup) this.fragmentCacheView.getParent();
            if (parent != null) {
                parent.removeView(this.fragmentCacheView);
            }
            // Returning here skips initialization and loading, so no listener is wired twice and
            // no request is sent again.
            return this.fragmentCacheView;
        }
        // The order matters: initView finds the views that initData configures, setOnClickListener
        // needs the adapters created by initData, and the load callback writes into leftEntities.
        initView(this.fragmentCacheView);
        initData();
        setOnClickListener();
        loadShopFirstData();
        return this.mView;
    }

    private void initView(View mView) {
        llSearch = (LinearLayout) mView.findViewById(R.id.ll_search);
        rlTopLayout = (RelativeLayout) mView.findViewById(R.id.rl_topMargin);
        // The top padding equals the status bar height, so the top bar is drawn below the status
        // bar.
        rlTopLayout.setPadding(0, ClickUtils.getStatusBarHeight(getActivity()),0,0);
        btnBack = (ImageButton) mView.findViewById(R.id.btn_back);
        rvLeft = (RecyclerView) mView.findViewById(R.id.rv_left);
        rvRight = (RecyclerView) mView.findViewById(R.id.rv_right);
    }

    private void initData() {
        //左侧列表适配
        leftEntities = new ArrayList<>();
        leftAdapter = new ShopSortLeftAdapter(leftEntities);
        LinearLayoutManager lm = new LinearLayoutManager(getActivity());
        rvLeft.setLayoutManager(lm);
        rvLeft.setAdapter(leftAdapter);

        //右侧列表适配
        rightEntities = new ArrayList<>();
        rightAdapter = new ShopSortRightAdapter(rightEntities,getActivity());
        // The right-hand grid shows three categories per row.
        GridLayoutManager gm = new GridLayoutManager(getActivity(), 3);
        rvRight.setLayoutManager(gm);
        rvRight.setAdapter(rightAdapter);
    }

    /**
     * 获取商品一级分类
     */
    private void loadShopFirstData() {
        try {
            Map<String, Object> map = new HashMap<>();
            // The first-level request sends an empty parameter map.
            URLEntity url = URLManager.getURL("store10020", map);
            LogUtils.logDebugTag(TAG, "加载商品一级分类：" + url.url +"  参数：" + url.jsonParams);
            App.getAsyncHttpClient().rxPost(url.url,url.jsonParams)
                    .subscribeOn(Schedulers.io())
                    .observeOn(Schedulers.computation())
                    .map(new Function<String, List<ShopSortEntity>>() {
                        @Override
                        public List<ShopSortEntity> apply(String data) throws Exception {
                            Log.i("lln", "商品一级分类：" +data);
                            List<ShopSortEntity> list = new ArrayList<>();
                            ResponseEntity entity = ResponseManager.parseResponse(data);
                            // A reply that is not a success yields an empty list.
                            if (entity.isSuccess()){
                                // getJSONArray throws when the key is absent; the exception
                                // reaches the error consumer below, which does nothing, so the
                                // left list stays as it was.
                                JSONArray typeResultList = entity.getDataJO().getJSONArray("typeResultList");
                                for (int i = 0; i < typeResultList.length(); i++) {
                                    ShopSortEntity sortEntity = new ShopSortEntity();
                                    JSONObject arrayJSONObject = typeResultList.getJSONObject(i);
                                    String typeId = arrayJSONObject.optString("typeId");
                                    String  typeName = arrayJSONObject.optString("typeName");
                                    String  levle = arrayJSONObject.optString("levle");
                                    sortEntity.setTypeId(typeId);
                                    sortEntity.setTypeName(typeName);
                                    sortEntity.setLevle(levle);
                                    // Every entry starts unchecked; the subscriber checks the
                                    // first one.
                                    sortEntity.setCheck(false);
                                    list.add(sortEntity);

                                }
                            }
                            return  list;
                        }
                    })
                    .observeOn(AndroidSchedulers.mainThread())
                    .as(AutoDispose.<List<ShopSortEntity>>autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                    .subscribe(new Consumer<List<ShopSortEntity>>() {
                        @Override
                        public void accept(List<ShopSortEntity> list) throws Exception {
                            // The first category is selected by default, and its second-level
                            // categories are requested before the left list is shown.
                            list.get(0).setCheck(true);
                            //默认加载第一个分类的二级分类商品
                            loadShopSecData(list.get(0).getTypeId(),list.get(0).getLevle());
                            // addAll appends rather than replaces; this is safe because
                            // loadShopFirstData runs only on the first onCreateView.
                            leftEntities.addAll(list);
                            leftAdapter.notifyDataSetChanged();
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                        }
                    });
        } catch (Exception e) {
            // This catch handles only exceptions thrown while the request is being built and
            // subscribed; failures inside the stream go to the error consumer.
            e.printStackTrace();
        }
    }

    /**
     * 获取商品二级分类
     * @param typeId  父分类的  typeId
     * @param levle   父分类的层级
     */
    private void loadShopSecData(String typeId,String levle) {
        try {
            Map<String, Object> map = new HashMap<>();
            map.put("typeId", typeId);
            // The request key is spelled "level", while the reply field read into the entity is
            // spelled "levle".
            map.put("level", levle);
            // currentIndex 0 requests the first page.
            map.put("currentIndex", 0);
            URLEntity url = URLManager.getURL("store10021", map);
            LogUtils.logDebugTag(TAG, "加载商品二级分类：" + url.url +"  参数：" + url.jsonParams);
            App.getAsyncHttpClient().rxPost(url.url,url.jsonParams)
                    .subscribeOn(Schedulers.io())
                    .observeOn(Schedulers.computation())
                    .map(new Function<String, List<ShopSortEntity>>() {
                        @Override
                        public List<ShopSortEntity> apply(String data) throws Exception {
                            Log.i("lln", "商品二级分类：" +data);
                            List<ShopSortEntity> list = new ArrayList<>();
                            ResponseEntity entity = ResponseManager.parseResponse(data);
                            if (entity.isSuccess()){
                                JSONObject dataJO = entity.getDataJO();
                                if (dataJO != null){
                                    // A missing baseUrl key gives an empty string, which disables
                                    // right-item clicks.
                                    baseUrl = dataJO.optString("baseUrl");
                                     // Unlike the first-level parse, optJSONArray returns null for
                                     // a missing key, so the grid is cleared instead of the stream
                                     // failing.
                                     JSONArray  typeResultList = dataJO.optJSONArray("typeResultList");
                                     if (typeResultList != null){
                                         for (int i = 0; i < typeResultList.length(); i++) {
                                             ShopSortEntity sortEntity = new ShopSortEntity();
                                             JSONObject arrayJSONObject = typeResultList.getJSONObject(i);
                                             String typeId = arrayJSONObject.optString("typeId");
                                             String  typeName = arrayJSONObject.optString("typeName");
                                             String  levle = arrayJSONObject.optString("levle");
                                             String  parentId = arrayJSONObject.optString("parentId");
                                             String  typeImg = arrayJSONObject.optString("typeImg");

                                             sortEntity.setTypeId(typeId);
                                             sortEntity.setTypeName(typeName);
                                             sortEntity.setLevle(levle);
                                             sortEntity.setParentId(parentId);
                                             sortEntity.setTypeImg(typeImg);

                                             list.add(sortEntity);
                                         }
                                     }
                                }
                            }
                            return  list;
                        }
                    })
                    .observeOn(AndroidSchedulers.mainThread())
                    .as(AutoDispose.<List<ShopSortEntity>>autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                    .subscribe(new Consumer<List<ShopSortEntity>>() {
                        @Override
                        public void accept(List<ShopSortEntity> list) throws Exception {
                            Log.i("lln", "dataSize=="+list.size());
                            // The grid contents are replaced, not appended. When left items are
                            // clicked quickly, each click starts its own request, and the reply
                            // that arrives last decides what the grid shows.
                            rightEntities.clear();
                            rightEntities.addAll(list);
                            rightAdapter.notifyDataSetChanged();
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            Log.i("lln", "rx商品右侧分类二级错误" + throwable.getMessage());
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
            Log.i("lln", "商品右侧分类二级错误" + e.getMessage());
        }
    }

    private void setOnClickListener() {
        //返回
        btnBack.setOnClickListener(this);
        //搜索
        llSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                // Opens the H5 search page through the shared web router.
                WebIntentManager.routeURL(getActivity(), URLManager.URL_H5_SEARCH);
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        //左侧适配器 点击事件
        leftAdapter.setOnLeftItemClickListener(new ShopSortLeftAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Single selection: every check is cleared first, then only the tapped entry is
                // marked, so exactly one row is highlighted.
                for (int i = 0; i < leftEntities.size(); i++) {
                    leftEntities.get(i).setCheck(false);
                }
                leftEntities.get(position).setCheck(true);
                leftAdapter.notifyDataSetChanged();
                // Reloads the right grid for the tapped category, using its typeId and level.
                loadShopSecData(leftEntities.get(position).getTypeId(),leftEntities.get(position).getLevle());
            }
        });
        //右侧适配器 点击事件
        rightAdapter.setOnRightItemClickListener(new ShopSortRightAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Nothing happens until a second-level reply has supplied a non-empty baseUrl.
                if (!TextUtils.isEmpty(baseUrl)){
                    JSONObject  json = new JSONObject();
                    try {
                        // The page receives the tapped category as a JSON object of the form
                        // {"typeId": "..."}.
                        json.put( "typeId", rightEntities.get(position).getTypeId());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    WebIntentManager.routeURL(getActivity(), baseUrl,"",json);
                }
            }
        });
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        int resId = v.getId();
        // Only the back button is handled here; the click is reported to analytics for any view
        // routed to this listener.
        if (resId == R.id.btn_back ) { //返回
            getActivity().finish();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * The overrides below each call super first and then report the event to the Sensors Data
     * fragment tracker.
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
    public void onResume() {
        super.onResume();
        FragmentTrackHelper.trackFragmentResume(this);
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
}

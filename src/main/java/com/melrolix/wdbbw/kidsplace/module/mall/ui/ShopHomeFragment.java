/*
 * Hosts the shop home screen: a title bar with back and search actions over a vertical list of
 * floors that an RVAdapter renders from dataSource. The floors live in dataMap, a LinkedHashMap
 * keyed by template code. onActivityCreated seeds it with null placeholders in display order, then
 * two asynchronous loads fill it: the template floors from TemplateManager and the MiaoSha floor
 * from its own request. Each arrival writes into dataMap, rebuilds dataSource from it and
 * refreshes the adapter. onCreate must create the collections and onCreateView must find the views
 * before onActivityCreated uses both.
 */
package com.melrolix.wdbbw.kidsplace.module.mall.ui;

import android.arch.lifecycle.Lifecycle;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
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
import com.melrolix.wdbbw.kidsplace.global.templateholder.RVAdapter;
import com.melrolix.wdbbw.kidsplace.global.templateholder.RVItemEntity;
import com.melrolix.wdbbw.kidsplace.module.basic.entity.TemplateEntity;
import com.melrolix.wdbbw.kidsplace.module.basic.manager.TemplateManager;
import com.melrolix.wdbbw.kidsplace.module.mall.entity.TemplateMiaoshaEntity;
import com.melrolix.wdbbw.kidsplace.module.web.WebIntentManager;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

import app.analytics.util.ClickUtils;
import app.analytics.util.LogUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import org.json.JSONArray;
import org.json.JSONObject;

public class ShopHomeFragment extends Fragment {
    public final String TAG = ShopHomeFragment.class.getSimpleName();

    public RelativeLayout titleLayout;
    public ImageButton backButton;
    public RecyclerView recyclerView;
    public LinearLayoutManager linearLayoutManager;
    public RVAdapter adapter;
    public LinearLayout llSearch;

    /**
     * Host activity, used as the context for inflation, routing and the AutoDispose scope.
     */
    public ShopActivity activityContext;

    public RxPermissions rxPermissions;//动态权限插件

    /**
     * The list passed to the RVAdapter constructor; it is refilled in place, never replaced, so it
     * stays the same object.
     */
    public List<RVItemEntity> dataSource;
    /**
     * Floor code mapped to its item, in display order; a null value marks a floor whose data has
     * not arrived or failed to load.
     */
    public LinkedHashMap<String, RVItemEntity> dataMap;

    // rebuilds the adapter list from the ordered floor map
    private void convertDataSource() {
        // Copies every value in map order, nulls included, so dataSource has one entry per key.
        // Right after seeding that is six entries, five of them null.
        dataSource.clear();
        Iterator iterator = dataMap.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, RVItemEntity> entry = (Map.Entry<String, RVItemEntity>) iterator.next();
            dataSource.add(entry.getValue());
        }
    }

    private void loadMiaoShaData() {
        try {
            // The request takes an empty parameter map; any exception while building or starting
            // it is caught below and leaves the floor null.
            URLEntity urlEntity = URLManager.getURL("sku1004", new HashMap<>());
            LogUtils.logDebugTag(TAG, "秒杀请求：" + urlEntity.url + "  参数：" + urlEntity.jsonParams);
            // The network call runs on the io scheduler and JSON parsing on the computation
            // scheduler, and the result arrives on the main thread, where dataMap, dataSource and
            // the adapter are changed.
            App.getAsyncHttpClient().rxPost(urlEntity.url, urlEntity.jsonParams)
                    .subscribeOn(Schedulers.io())
                    .observeOn(Schedulers.computation())
                    .map(new Function<String, TemplateEntity>() {
                        @Override
                        public TemplateEntity apply(String jsonStr) throws Exception {
                            LogUtils.logDebugTag(TAG, "秒杀报文：" + jsonStr);
                            TemplateEntity templateEntity = new TemplateEntity();

                            // The template code matches the dataMap key used when the result is
                            // stored.
                            templateEntity.setTempCode("Shop_Home_MiaoSha");

                            ResponseEntity responseEntity = ResponseManager.parseResponse(jsonStr);
                            List<TemplateMiaoshaEntity> miaoshaEntityList = new ArrayList<>();
                            // A response that parses but is not successful still yields an entity
                            // with an empty list, so the floor is stored rather than left null.
                            if (responseEntity.isSuccess()) {
                                JSONArray goodsArray = responseEntity.getDataJO().getJSONArray("skillItemList");
                                for (int i = 0; i < goodsArray.length(); i++) {
                                    // getString throws JSONException when a key is absent, and
                                    // only goodsName uses optString, which falls back instead of
                                    // throwing. One bad item aborts the whole list and reaches the
                                    // error consumer.
                                    JSONObject goodJO = goodsArray.getJSONObject(i);
                                    TemplateMiaoshaEntity miaoshaEntity = new TemplateMiaoshaEntity();
                                    miaoshaEntity.setGoodsId(goodJO.getString("goodsId"));
                                    miaoshaEntity.setGoodsTitle(goodJO.optString("goodsName"));
                                    miaoshaEntity.setGoodsSubTitle(goodJO.getString("goodsDesc"));
                                    miaoshaEntity.setGoodsImage(goodJO.getString("listImg"));
                                    miaoshaEntity.setGoodsLinkUrl(goodJO.getString("detailUrl"));
                                    miaoshaEntity.setGoodsNewPrice(goodJO.getString("unitPrice"));
                                    miaoshaEntity.setGoodsOlgPrice(goodJO.getString("price"));
                                    miaoshaEntity.setGoodsQiangGouStartTime(goodJO.getString("startTime"));
                                    miaoshaEntity.setGoodsQiangGouStopTime(goodJO.getString("finishTime"));
                                    miaoshaEntity.setGoodsYiQiangGouCount(goodJO.getString("purchasedQty"));
                                    miaoshaEntity.setGoodsQiangGouTotalCount(goodJO.getString("limitQty"));

                                    miaoshaEntityList.add(miaoshaEntity);
                                }
                            }
                            templateEntity.setMiaoshaList(miaoshaEntityList);

                            return templateEntity;
                        }
                    })
                    .observeOn(AndroidSchedulers.mainThread())
                    .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(activityContext, Lifecycle.Event.ON_DESTROY)))
                    .subscribe(new Consumer<TemplateEntity>() {
                        @Override
                        public void accept(TemplateEntity templateEntity) throws Exception {
                            // Putting an existing key keeps its original slot in a LinkedHashMap,
                            // so the floor replaces its placeholder in place.
                            dataMap.put("Shop_Home_MiaoSha", new RVItemEntity("Shop_Home_MiaoSha", templateEntity));

                            convertDataSource();
                            adapter.notifyDataSetChanged();
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            // Resetting to null drops any earlier value but keeps the slot, so the
                            // floor order is unchanged.
                            dataMap.put("Shop_Home_MiaoSha", null);

                            convertDataSource();
                            adapter.notifyDataSetChanged();
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();

            // Synchronous failures take the same path as the error consumer.
            dataMap.put("Shop_Home_MiaoSha", null);

            convertDataSource();
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // Back closes the whole host activity, not just this fragment.
                activityContext.finish();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        llSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                WebIntentManager.routeURL(activityContext, URLManager.URL_H5_SEARCH);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        linearLayoutManager = new LinearLayoutManager(activityContext, RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);
        // The adapter receives dataSource while it is still empty; the later refreshes fill it.
        adapter = new RVAdapter(activityContext, dataSource);
        recyclerView.setAdapter(adapter);

        // placeholders keep the floor order before the data arrives
        dataMap.put("Shop_Home_HeaderBanner", null);
        // Second floor slot, filled by loadMiaoShaData below.
        dataMap.put("Shop_Home_MiaoSha", null);
        dataMap.put("Shop_Home_ReXiaoBaoKuan", null);
        dataMap.put("Shop_Home_BaoBaoZhuanXiang", null);
        dataMap.put("Shop_Home_BaoBaoXiHuan", null);
        // The bottom line is the only floor seeded with a value, so it is present before any load
        // returns; its plain Object payload carries no data.
        dataMap.put("APP_Home_BottomLine", new RVItemEntity("APP_Home_BottomLine", new Object()));

        TemplateManager.loadTemplateData(activityContext, "mall", "", new Observer<LinkedHashMap<String, RVItemEntity>>() {
            @Override
            public void onError(Throwable e) {
                // Errors are only logged, so floors that are still null stay as placeholders.
                Log.d(TAG, "首页楼层：-onError " + e.getMessage());
            }

            @Override
            public void onNext(LinkedHashMap<String, RVItemEntity> itemEntityLinkedHashMap) {
                Log.d(TAG, "首页楼层：-onNext " + itemEntityLinkedHashMap.size() + " " + SystemClock.uptimeMillis());
                // Keys that match a placeholder fill it in place. Any new key is appended after
                // the bottom line, because a LinkedHashMap keeps the order of first insertion.
                dataMap.putAll(itemEntityLinkedHashMap);
                convertDataSource();
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onSubscribe(Disposable d) {

            }
        });
        // Started after the template request, but the two results can arrive in either order;
        // every rebuild copies the whole map, so whichever comes later also carries the earlier
        // one's data.
        loadMiaoShaData();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getActivity is cast directly, so a host activity other than ShopActivity throws
        // ClassCastException here.
        activityContext = (ShopActivity) getActivity();
        rxPermissions = new RxPermissions(this);
        // Both collections are created here, before onActivityCreated seeds and binds them.
        dataSource = new ArrayList<>();
        dataMap = new LinkedHashMap<>();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_shop_home, container, false);

        titleLayout = view.findViewById(R.id.titleLayout);
        // The top padding equals the value from ClickUtils.getStatusBarHeight, which moves the
        // title content below that strip.
        titleLayout.setPadding(0, ClickUtils.getStatusBarHeight(activityContext), 0, 0);
        backButton = view.findViewById(R.id.backButton);
        recyclerView = view.findViewById(R.id.recyclerView);
        llSearch = view.findViewById(R.id.ll_search);

        return view;
    }

    /**
     * This override and the four after it call the superclass first, then report the same
     * lifecycle event to Sensors Data's FragmentTrackHelper.
     */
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
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        FragmentTrackHelper.trackOnHiddenChanged(this, hidden);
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

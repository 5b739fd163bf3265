/*
 * Shows the user's past coupon redemptions in a vertical list. initView builds the adapter over
 * the list field, and only then does initData request exchange1003 with an empty parameter map.
 * Gson parses the reply on a computation thread, and its history entries are appended into that
 * same list, so the adapter shows them once it is notified on the main thread. When the result has
 * no entries, the list is hidden and the empty-state image and text are shown instead.
 */
package com.melrolix.wdbbw.kidsplace.module.basic.ui;

import android.arch.lifecycle.Lifecycle;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.jakewharton.rxbinding2.view.RxView;
import com.melrolix.wdbbw.kidsplace.R;
import com.melrolix.wdbbw.kidsplace.global.App;
import com.melrolix.wdbbw.kidsplace.global.URL.URLEntity;
import com.melrolix.wdbbw.kidsplace.global.URL.URLManager;
import com.melrolix.wdbbw.kidsplace.module.basic.entity.ExchangeHistoryEntity;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

import app.analytics.util.ClickUtils;
import app.analytics.util.LogUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class ExchangeHistoryActivity extends AppCompatActivity {

    public final String  TAG = ExchangeHistoryActivity.class.getSimpleName();

    public ImageView exchangeBack;
    public TextView exchangeTitle;
    public RecyclerView rcy;
    public TextView exchangeText;
    public ImageView exchangeImg;
    /**
     * Backing data shared with the adapter. Entries are appended, not replaced, and initData runs
     * once from onCreate, so the list is filled once per activity instance.
     */
    public ArrayList<ExchangeHistoryEntity.DataBean.CouponHistoryListBean> list;
    public EcchangeHistoryAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exchange_history);
        exchangeBack=findViewById(R.id.exchangeBack);
        exchangeTitle = findViewById(R.id.exchangeTitle);
        rcy=findViewById(R.id.rcy);
        exchangeText=findViewById(R.id.exchangeText);
        exchangeImg=findViewById(R.id.exchangeImg);
        ClickUtils.setImmersiveStatusBar(this,true,true);
        exchangeTitle. setPadding(0, ClickUtils.getStatusBarHeight(this), 0, 0);
        initView();
        // Must follow initView, since the mapping step appends into list and the subscriber
        // notifies the adapter that initView creates.
        initData();

    }

    /**
     * 解析历史兑换
     */
    private void initData() {
        // Only failures while building the request are caught here; errors inside the stream are
        // not.
        try {
            Map<String, Object> map = new HashMap<>();
            // The history request takes no parameters of its own.
            URLEntity url = URLManager.getURL("exchange1003",map);
            LogUtils.logDebugTag(TAG, "历史兑换：" + url.url +"  参数：" + url.jsonParams);
            App.getAsyncHttpClient().rxPost(url.url, url.jsonParams)
                    .subscribeOn(Schedulers.io())
                    .observeOn(Schedulers.computation())
                    .map(new Function<String, List<ExchangeHistoryEntity.DataBean.CouponHistoryListBean>>() {
                        @Override
                        public List<ExchangeHistoryEntity.DataBean.CouponHistoryListBean> apply(String s) throws Exception {
                            Log.d(TAG, "加载历史兑换.."+s);
                            Gson gson=new Gson();
                            ExchangeHistoryEntity mHistoryCode = gson.fromJson(s, ExchangeHistoryEntity.class);
                            // Unwraps the reply to data and then to its coupon history list, which
                            // is appended into the adapter's list.
                            ExchangeHistoryEntity.DataBean data = mHistoryCode.getData();
                            List<ExchangeHistoryEntity.DataBean.CouponHistoryListBean> couponHistoryList = data.getCouponHistoryList();
                            list.addAll(couponHistoryList);
                            // Returns the shared list itself, so couponHistoryListBeanList below
                            // is the same object the adapter holds.
                            return list;
                        }
                    })
                    .observeOn(AndroidSchedulers.mainThread())
                    .as(AutoDispose.<List<ExchangeHistoryEntity.DataBean.CouponHistoryListBean>>autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                    .subscribe(new Consumer<List<ExchangeHistoryEntity.DataBean.CouponHistoryListBean>>() {
                        @Override
                        public void accept(List<ExchangeHistoryEntity.DataBean.CouponHistoryListBean> couponHistoryListBeanList) throws Exception {
                                Log.d("历史兑换解析成功", couponHistoryListBeanList.toString());
                            Log.d("历史兑换","list+"+couponHistoryListBeanList.size());
                            Log.d("历史兑换","getCouponHistoryList+"+couponHistoryListBeanList.size());
                            Log.d(TAG, "历史兑换解析+"+list.size());

                            // Any entries show the list and hide the empty-state views; an empty
                            // result swaps them the other way.
                            if (couponHistoryListBeanList.size()>0&&couponHistoryListBeanList!=null) {
                                rcy.setVisibility(View.VISIBLE);
                                exchangeImg.setVisibility(View.GONE);
                                exchangeText.setVisibility(View.GONE);
                                adapter.notifyDataSetChanged();
                            }else {
                                // INVISIBLE keeps the list's space in the layout, unlike GONE on
                                // the empty-state views.
                                rcy.setVisibility(View.INVISIBLE);
                                exchangeImg.setVisibility(View.VISIBLE);
                                exchangeText.setVisibility(View.VISIBLE);
                                adapter.notifyDataSetChanged();
                            }
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
            Log.i("lln", "历史兑换解析错误...." +e.getMessage());
        }
    }

    private void initView() {
        // Vertical layout with the first entry at the top.
        rcy.setLayoutManager(new LinearLayoutManager(this, OrientationHelper.VERTICAL, false));
        list=new ArrayList();
        adapter=new EcchangeHistoryAdapter(this,list);
        rcy.setAdapter(adapter);
        // Back closes the screen, throttled to one click per second.
        RxView.clicks(exchangeBack).throttleFirst(1, TimeUnit.SECONDS).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                finish();
            }
        });
    }

}

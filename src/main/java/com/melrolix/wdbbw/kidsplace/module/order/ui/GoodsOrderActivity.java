/*
 * Shows one list of mall orders for the OrderType passed in. onCreate wires the back button, the
 * loading view and an adapter over mList, then calls getData once. getData posts order1011 with
 * that order type, runs the call and the GoodsOrderFunction mapping on an io thread, and hands the
 * list to the main thread, where it replaces mList and refreshes the adapter. mList is touched
 * only on the main thread. The subscription ends at ON_DESTROY, so a reply that arrives after the
 * activity is destroyed reaches no callback.
 */
package com.melrolix.wdbbw.kidsplace.module.order.ui;

import android.arch.lifecycle.Lifecycle;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melrolix.wdbbw.kidsplace.CustomLoadingView;
import com.melrolix.wdbbw.kidsplace.R;
import com.melrolix.wdbbw.kidsplace.global.App;
import com.melrolix.wdbbw.kidsplace.global.URL.URLEntity;
import com.melrolix.wdbbw.kidsplace.global.URL.URLManager;
import com.melrolix.wdbbw.kidsplace.module.order.entity.GoodsOrderEntity;
import com.melrolix.wdbbw.kidsplace.module.order.manager.GoodsOrderFunction;
import com.melrolix.wdbbw.kidsplace.module.web.WebIntentManager;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Mall (goods) orders, reached by LOCAL-SCDD and GoodsOrderJump with the extra OrderType. Loads
 * order1011 through GoodsOrderFunction; a row opens the order's detail link, where paying,
 * logistics and refunds are handled by the web pages.
 */
public class GoodsOrderActivity extends AppCompatActivity {
    public static final String TAG = "GoodsOrderActivity";

    /**
     * Null when the extra is missing; in that case it goes into the request params unchanged.
     */
    public String orderType;
    public CustomLoadingView loadingView;
    /**
     * Final so the adapter, which reads it by closure, always sees the same list object; each
     * reply clears and refills it in place.
     */
    public final List<GoodsOrderEntity> mList = new ArrayList<>();
    public RecyclerView.Adapter<GoodsViewHolder> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goods_order);
        orderType = getIntent().getStringExtra("OrderType");
        findViewById(R.id.goods_order_back).setOnClickListener(v -> finish());
        loadingView = findViewById(R.id.goods_order_loading);
        RecyclerView recyclerView = findViewById(R.id.goods_order_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new RecyclerView.Adapter<GoodsViewHolder>() {
            @NonNull
            @Override
            public GoodsViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                return new GoodsViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_goods_order, parent, false));
            }

            @Override
            public void onBindViewHolder(@NonNull GoodsViewHolder holder, int position) {
                GoodsOrderEntity order = mList.get(position);
                holder.shop.setText(order.getShop());
                holder.state.setText(order.getStateLabel());
                List<GoodsOrderEntity.LinesBean> lines = order.getLines();
                // Only the first goods line's name is shown; an order with null or no lines shows
                // an empty name.
                holder.name.setText(lines != null && lines.size() > 0 ? lines.get(0).getGdName() : "");
                holder.amount.setText("¥" + order.getRealAmount());
                // The lambda captures this row's order, and each bind sets a fresh listener, so a
                // recycled view opens the link of the order it now shows.
                holder.itemView.setOnClickListener(v -> WebIntentManager.routeURL(GoodsOrderActivity.this, order.getOrderDetailLink()));
            }

            @Override
            public int getItemCount() {
                return mList.size();
            }
        };
        recyclerView.setAdapter(adapter);
        getData();
    }

    private void getData() {
        try {
            Map<String, Object> params = new HashMap<>();
            params.put("orderType", orderType);
            URLEntity urlEntity = URLManager.getURL("order1011", params);
            // Network and parse failures arrive in the error callback below, not in the catch.
            App.getAsyncHttpClient().rxPost(urlEntity.url, urlEntity.jsonParams)
                    .subscribeOn(Schedulers.io())
                    .map(new GoodsOrderFunction())
                    .observeOn(AndroidSchedulers.mainThread())
                    .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                    .subscribe(list -> {
                        loadingView.hideLoading();
                        mList.clear();
                        mList.addAll(list);
                        adapter.notifyDataSetChanged();
                        // The empty-state view replaces the loader only after the adapter refresh,
                        // and only when the reply had no orders.
                        if (mList.isEmpty()) {
                            loadingView.showImageWithText(R.drawable.head_error, "暂无订单");
                        }
                    }, error -> {
                        Log.d(TAG, "order1011 onError:" + error.getMessage());
                        loadingView.showImageWithText(R.drawable.head_error, "网络飞到外星球，请稍后再试吧！");
                    });
            // Called after subscribing, but it still shows the loader before any result, because
            // results are posted to the main thread, which is busy running this method.
            loadingView.showLoading();
        } catch (Exception e) {
            Log.d(TAG, "order1011 获取错误：" + e.getMessage());
        }
    }

    /**
     * Looks up the four text views once per inflated row, so binding only has to set text.
     */
    public static class GoodsViewHolder extends RecyclerView.ViewHolder {
        public TextView shop, state, name, amount;

        public GoodsViewHolder(@NonNull View itemView) {
            super(itemView);
            shop = itemView.findViewById(R.id.goods_order_shop);
            state = itemView.findViewById(R.id.goods_order_state);
            name = itemView.findViewById(R.id.goods_order_name);
            amount = itemView.findViewById(R.id.goods_order_amount);
        }
    }
}

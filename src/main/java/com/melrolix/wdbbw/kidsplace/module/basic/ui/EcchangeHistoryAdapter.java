/*
 * Binds a list of coupon exchange-history records into RecyclerView rows inflated from
 * item_ecchange_history. Each row shows the record's name, a struck-through price, its order time,
 * its summary and an image loaded with Glide. The exchange label is hidden and the time is made
 * visible. A tap on a row, throttled to one per second, opens DetailsMainActivity with that
 * record's course id and source type.
 */
package com.melrolix.wdbbw.kidsplace.module.basic.ui;

import android.app.Activity;
import android.graphics.Paint;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.melrolix.wdbbw.kidsplace.R;
import com.melrolix.wdbbw.kidsplace.global.GlideApp;
import com.melrolix.wdbbw.kidsplace.module.basic.entity.ExchangeHistoryEntity;
import com.melrolix.wdbbw.kidsplace.module.details.ui.activity.DetailsMainActivity;

import com.jakewharton.rxbinding2.view.RxView;

import java.util.List;
import java.util.concurrent.TimeUnit;

import io.reactivex.functions.Consumer;

/**
 * Keeps the caller's list by reference, so changes to that list appear once the caller notifies
 * the adapter.
 */
public class EcchangeHistoryAdapter extends RecyclerView.Adapter {
    public Activity context;
    public List<ExchangeHistoryEntity.DataBean.CouponHistoryListBean> list;

    public EcchangeHistoryAdapter(Activity context, List<ExchangeHistoryEntity.DataBean.CouponHistoryListBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getItemCount() {
        // Needs a non-null list. A null list would throw here.
        return list.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        ExchangeHistoryViewHolder exchangeHistoryViewHolder = (ExchangeHistoryViewHolder) holder;
        // Visibility is set on every bind because recycled holders may carry settings from another
        // row.
        exchangeHistoryViewHolder.itemExchange.setVisibility(View.INVISIBLE);
        exchangeHistoryViewHolder.itemTime.setVisibility(View.VISIBLE);
        if (list != null) {
            exchangeHistoryViewHolder.itemTitle.setText(list.get(position).getName());
            //增加一个删除线
            exchangeHistoryViewHolder.itemPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            exchangeHistoryViewHolder.itemPrice.setText(list.get(position).getPrice());
            exchangeHistoryViewHolder.itemTime.setText(list.get(position).getOrderTime());
            exchangeHistoryViewHolder.itemContent.setText(list.get(position).getSummary());
            GlideApp.with(context).load(list.get(position).getBigImg()).into(exchangeHistoryViewHolder.itemImg);
            // Taps within one second of an accepted tap are dropped. The handler reads the record
            // at the position captured by this bind.
            RxView.clicks(exchangeHistoryViewHolder.itemView)
                    .throttleFirst(1L, TimeUnit.SECONDS)
                    .subscribe(new io.reactivex.functions.Consumer<Object>() {
                        @Override
                        public void accept(Object o) throws Exception {
                            String courseId = list.get(position).getCourseId();
                            String sourceType = list.get(position).getSourceType();
                            DetailsMainActivity.start(context, courseId, sourceType, "0");
                        }
                    });

        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Passing false for attachToRoot lets the RecyclerView attach the row itself while the
        // parent's layout params still apply.
        View inflate = LayoutInflater.from(context).inflate(R.layout.item_ecchange_history, parent, false);
        return new ExchangeHistoryViewHolder(inflate);
    }

    /**
     * Looks up the six row views once per inflated row, so later binds reuse them without further
     * lookups.
     */
    public class ExchangeHistoryViewHolder extends RecyclerView.ViewHolder {

        public ImageView itemImg;
        public TextView itemTitle, itemTime, itemContent, itemPrice, itemExchange;

        public ExchangeHistoryViewHolder(@NonNull View itemView) {
            super(itemView);
            itemTime = itemView.findViewById(R.id.item_time);
            itemImg = itemView.findViewById(R.id.item_img);
            itemTitle = itemView.findViewById(R.id.item_title);
            itemContent = itemView.findViewById(R.id.item_content);
            itemPrice = itemView.findViewById(R.id.item_price);
            itemExchange = itemView.findViewById(R.id.item_exchange);
        }
    }
}

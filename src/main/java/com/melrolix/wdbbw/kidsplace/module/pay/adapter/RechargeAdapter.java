/*
 * Shows recharge packages as selectable tiles. Each tile shows a sale price and a currency
 * quantity, and its background and text colours switch on the entry's selected flag. Taps pass the
 * position to the listener. The adapter never changes selection itself, so the listener must set
 * flags in the list and refresh before the look changes.
 */
package com.melrolix.wdbbw.kidsplace.module.pay.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.melrolix.wdbbw.kidsplace.R;
import com.melrolix.wdbbw.kidsplace.module.pay.entity.RechargeEntity;

import java.util.List;

public class RechargeAdapter extends RecyclerView.Adapter<RechargeAdapter.ViewHolder> {

    /**
     * Used by ContextCompat to load the tile backgrounds, so it must be non-null before any row
     * binds.
     */
    public Context context;
    public List<RechargeEntity> list;
    public OnItemClickedListener listener;

    public RechargeAdapter(List<RechargeEntity> list, Context context, OnItemClickedListener listener) {
        this.list = list;
        this.context = context;
        this.listener = listener;
    }


    public interface OnItemClickedListener {
        void OnClicked(int position);
    }


    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        RechargeEntity entity = list.get(position);
        // The sale price string plus a fixed unit suffix; the string is shown exactly as received,
        // with no formatting.
        holder.tvRmb.setText(entity.getSalePrice() + "元");
        // Concatenates quantity, unit and a fixed suffix with no separators. For example, quantity
        // "100" with unit "x" gives "100x" followed by the suffix.
        holder.tvCoin.setText( entity.getCurrencyQty() + entity.getMunit() +"贝");
        // One of two background drawables is chosen by the selected flag. ContextCompat resolves
        // it against the stored context.
        holder.item.setBackground(ContextCompat.getDrawable(context, entity.isSeleced() ? 2131231910 : 2131231911));
        // Selected tiles use opaque white for both lines. Unselected tiles use grey, with the
        // price darker than the quantity.
        holder.tvRmb.setTextColor(entity.isSeleced() ? 0xffffffff : 0xff333333);
        holder.tvCoin.setTextColor(entity.isSeleced() ? 0xffffffff : 0xff666666);

        holder.item.setOnClickListener(v -> {
            listener.OnClicked(position);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(2131493188, parent, false);
        return new ViewHolder(view);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        /**
         * Holds the inner ll_item layout, not the row root. The background and the click listener
         * go on this layout.
         */
        public LinearLayout item;
        public TextView tvRmb, tvCoin;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            item = itemView.findViewById(R.id.ll_item);
            tvRmb = itemView.findViewById(R.id.tv_rmb);
            tvCoin = itemView.findViewById(R.id.tv_coin);
        }
    }

}

/*
 * Feeds a RecyclerView with coupon rows. Each row shows the coupon name, a validity range built
 * from its begin and end dates, and one of two indicator images chosen by the entry's selected
 * flag. The list is held by reference, so when a caller changes selection flags in that same list
 * and calls notifyDataSetChanged, the rows are redrawn. Taps go to the listener as the row's
 * position, and the listener decides what selecting means.
 */
package com.melrolix.wdbbw.kidsplace.module.pay.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.melrolix.wdbbw.kidsplace.R;
import com.melrolix.wdbbw.kidsplace.module.pay.entity.Cart1008Entity;

import java.util.List;

public class CouponDialogAdapter extends RecyclerView.Adapter<CouponDialogAdapter.ViewHolder> {

    /**
     * Assigned by reference, so changes the owner makes to this list show up after a refresh.
     * getItemCount reads its size, so it must not be null when the RecyclerView binds.
     */
    public List<Cart1008Entity.CouponEntity> list;
    public OnItemClickedListener listener;

    public CouponDialogAdapter(List<Cart1008Entity.CouponEntity> list, Context context, OnItemClickedListener listener) {
        this.list = list;
        this.listener = listener;
    }


    /**
     * Receives the position of the tapped row as captured when it was bound.
     */
    public interface OnItemClickedListener {
        void OnClicked(int position);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        Cart1008Entity.CouponEntity entity = list.get(position);
        holder.tvPayTypeName.setText(entity.getName());
        // Joins the begin and end date strings with " - " after a fixed label. A null date appears
        // as the text "null".
        holder.tvPayTYpeBalance.setText("有效期：" + entity.getBeginDate() +" - " + entity.getEndDate());
        holder.ivPayTypeBtn.setImageResource(entity.isSelected() ? 2131231856 : 2131231857);
        // Hides the divider on the last row only. With three coupons, positions 0 and 1 show it
        // and position 2 does not.
        holder.vBottomLine.setVisibility(position == getItemCount() - 1 ? View.GONE : View.VISIBLE);
        // The lambda captures the position passed to this bind call, and that value is what the
        // listener receives.
        holder.item.setOnClickListener(v -> {
            listener.OnClicked(position);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated with attachToRoot set to false, because the RecyclerView attaches the row view
        // itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(2131493169, parent, false);
        return new ViewHolder(view);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public View item;
        public TextView tvPayTypeName, tvPayTYpeBalance;
        public ImageView ivPayTypeBtn;
        public View vBottomLine;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            item = itemView;
            tvPayTypeName = itemView.findViewById(2131298044);
            tvPayTYpeBalance = itemView.findViewById(2131298043);
            ivPayTypeBtn = itemView.findViewById(2131296885);
            vBottomLine = itemView.findViewById(R.id.v_bottom);

        }
    }

}

/*
 * Renders payment methods in a RecyclerView. Each row shows an icon, a name, an optional balance
 * and a selected or unselected indicator. Every value is read from the shared PayTypeEntity list
 * at bind time. Taps are reported to the listener by position; updating selection flags in the
 * list and refreshing is left to that listener.
 */
package com.melrolix.wdbbw.kidsplace.module.pay.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.melrolix.wdbbw.kidsplace.R;
import com.melrolix.wdbbw.kidsplace.module.pay.entity.PayTypeEntity;
import com.melrolix.wdbbw.kidsplace.module.pay.ui.ConfirmPaymentActivity;

import java.util.List;

public class PayTypeAdapter extends RecyclerView.Adapter<PayTypeAdapter.ViewHolder> {

    /**
     * Stored by the constructor; none of the binding code in this adapter reads it.
     */
    public Context context;
    public List<PayTypeEntity> list;
    public OnItemClickedListener listener;

    public PayTypeAdapter(List<PayTypeEntity> list, Context context, OnItemClickedListener listener) {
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
        // getImg is passed straight to setImageResource, so it must hold a resource id.
        holder.ivPayTypeIcon.setImageResource(list.get(position).getImg());
        holder.tvPayTypeName.setText(list.get(position).getName());
        // A null or empty balance leaves the text blank. Otherwise the value is passed through
        // ConfirmPaymentActivity.priceFormat and wrapped in a full-width opening parenthesis with
        // a yuan sign and a closing parenthesis.
        holder.tvPayTYpeBalance.setText(TextUtils.isEmpty(list.get(position).getBalance()) ? "" : "（￥" + ConfirmPaymentActivity.priceFormat(list.get(position).getBalance()) + "）");
        // Picks one of two indicator images from the entry's selected flag, so the list flags
        // alone decide which row looks chosen.
        holder.ivPayTypeBtn.setImageResource(list.get(position).isSelected() ? 2131231856 : 2131231857);
        // Only the last row drops its divider. With two methods, position 0 shows it and position
        // 1 hides it.
        holder.vBottomLine.setVisibility(position == getItemCount() - 1 ? View.GONE : View.VISIBLE);
        // Reports the bound position first, then logs the click with Sensors Data auto-tracking.
        holder.item.setOnClickListener(v -> {
            listener.OnClicked(position);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(2131493186, parent, false);
        return new ViewHolder(view);
    }

    /**
     * Looks up each child view once per inflated row, so that binding only sets values.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public View item;
        public ImageView ivPayTypeIcon;
        public TextView tvPayTypeName, tvPayTYpeBalance;
        public ImageView ivPayTypeBtn;
        public View vBottomLine;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            item = itemView;
            ivPayTypeIcon = itemView.findViewById(R.id.iv_paytype_icon);
            tvPayTypeName = itemView.findViewById(R.id.tv_paytype_name);
            tvPayTYpeBalance = itemView.findViewById(R.id.tv_paytype_balance);
            ivPayTypeBtn = itemView.findViewById(R.id.iv_paytype_btn);
            vBottomLine = itemView.findViewById(R.id.v_bottom);

        }
    }

}

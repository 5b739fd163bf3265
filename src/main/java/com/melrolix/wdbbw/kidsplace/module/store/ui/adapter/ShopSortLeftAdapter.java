/*
 * Binds a list of ShopSortEntity items to RecyclerView rows. Each row shows the entity's type name
 * and is drawn highlighted or plain according to its check flag. Clicks go with the row position
 * to an optional OnItemClickListener and are then reported to Sensors Data analytics. The adapter
 * never changes the check flags itself, so the owner must update the entities and notify the
 * adapter to move the highlight.
 */
package com.melrolix.wdbbw.kidsplace.module.store.ui.adapter;

import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.melrolix.wdbbw.kidsplace.R;
import com.melrolix.wdbbw.kidsplace.module.store.entity.ShopSortEntity;

import java.util.List;

public class ShopSortLeftAdapter extends RecyclerView.Adapter<ShopSortLeftAdapter.ViewHolder> {
    /**
     * Held by reference, not copied, so edits the owner makes to this list show only after a
     * notify call.
     */
    public List<ShopSortEntity> leftEntityList;
    public OnItemClickListener onItemClickListener;

    public ShopSortLeftAdapter(List<ShopSortEntity> leftEntityList) {
        this.leftEntityList = leftEntityList;
    }

    @Override
    public int getItemCount() {
        return leftEntityList.size();
    }

    public void setOnLeftItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // A checked entity shows the side bar and the highlight background and text colours. Every
        // other row gets the plain colours, which also resets a recycled holder that was last
        // bound to a checked entity.
        if (leftEntityList.get(position).isCheck()) {
            holder.viewBar.setVisibility(View.VISIBLE);
            holder.rlBg.setBackgroundColor(Color.parseColor("#FFFFFF"));
            holder.tvName.setTextColor(Color.parseColor("#FFCC00"));
        } else {
            holder.viewBar.setVisibility(View.INVISIBLE);
            holder.rlBg.setBackgroundColor(Color.parseColor("#FFF7F7F9"));
            holder.tvName.setTextColor(Color.parseColor("#333333"));
        }
        holder.tvName.setText(leftEntityList.get(position).getTypeName());
        // The click handler reads back the position stored here at bind time, so a click reports
        // the position from the last bind.
        holder.itemView.setTag(position);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // With no listener set, the click is only tracked.
                if (onItemClickListener != null){
                    onItemClickListener.onItemClick(v, (int)v.getTag());
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_recycler_shop_sort_left, viewGroup, false);
        return new ViewHolder(view);
    }

    public class ViewHolder extends RecyclerView.ViewHolder{
        public View viewBar;
        public TextView tvName;
        public RelativeLayout rlBg;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            viewBar = itemView.findViewById(R.id.viewBar);
            tvName = itemView.findViewById(R.id.tvName);
            rlBg = itemView.findViewById(R.id.rlBg);
        }
    }

    public interface OnItemClickListener{
        void onItemClick(View view, int position);
    }
}

/*
 * Binds a list of ShopSortEntity items to RecyclerView rows, loading each entity's type image
 * through Glide into an icon and showing its type name. Clicks pass the view and the row position
 * to an optional OnItemClickListener and are then reported to Sensors Data analytics.
 */
package com.melrolix.wdbbw.kidsplace.module.store.ui.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.melrolix.wdbbw.kidsplace.R;
import com.melrolix.wdbbw.kidsplace.global.GlideApp;
import com.melrolix.wdbbw.kidsplace.module.store.entity.ShopSortEntity;

import java.util.List;

public class ShopSortRightAdapter extends RecyclerView.Adapter<ShopSortRightAdapter.ViewHolder> {
    /**
     * Shared with the caller by reference; getItemCount reads its size on every call.
     */
    public List<ShopSortEntity> rightEntityList;
    /**
     * Used only as the Glide load scope for the row images.
     */
    public Context context;
    public OnItemClickListener onItemClickListener;


    public ShopSortRightAdapter(List<ShopSortEntity> rightEntityList, Context context) {
        this.rightEntityList = rightEntityList;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return rightEntityList.size();
    }

    public void setOnRightItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }


    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Glide binds the request to the ImageView, so a recycled holder gets the new entity's
        // image in place of the old one.
        GlideApp.with(context).load(rightEntityList.get(position).getTypeImg()).into(holder.ivPic);
        holder.tvName.setText(rightEntityList.get(position).getTypeName());

        // The click handler reads this tag back instead of capturing the position, so the reported
        // index is the one from the most recent bind.
        holder.itemView.setTag(position);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // A null listener means the click is only tracked.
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
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_recycler_shop_sort_right, viewGroup, false);
        return new ViewHolder(view);
    }

    public class ViewHolder extends RecyclerView.ViewHolder{
        public TextView tvName;
        public ImageView ivPic;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            tvName = itemView.findViewById(R.id.tvName); //标题
            ivPic = itemView.findViewById(R.id.ivPic);//图标
        }
    }

    public interface OnItemClickListener{
        void onItemClick(View view, int position);
    }
}

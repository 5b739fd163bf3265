/*
 * Binds GrowUpEntity records into RecyclerView rows, one inflated row per entity. Each row shows
 * an image loaded through GlideApp, a name, a title, a sale price and an optional mark label. A
 * tap passes the row's bound position, read back from the item view's tag, to an optional
 * OnItemClickListener. Every tap is also reported to SensorsDataAutoTrackHelper.
 */
package com.melrolix.wdbbw.kidsplace.module.index.adapter;

import android.content.Context;
import android.graphics.Paint;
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
import com.melrolix.wdbbw.kidsplace.module.index.entity.GrowUpEntity;

import app.analytics.util.ClickUtils;

import java.util.List;

public class AIGrowUpClassAdapter extends RecyclerView.Adapter<AIGrowUpClassAdapter.ViewHolder> {

    public List<GrowUpEntity> mList;
    public Context context;
    /**
     * Stays null until setOnItemClickListener is called; while it is null, a tap is only tracked.
     */
    public OnItemClickListener onItemClickListener;

    public AIGrowUpClassAdapter(List<GrowUpEntity> mList, Context context) {
        this.mList = mList;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        // The row count is read straight from mList, so the list must be non-null and match what
        // the RecyclerView was last notified about.
        return mList.size();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row to the parent itself. The parent
        // is still passed so the row's layout params resolve against it.
        View view = LayoutInflater.from(context).inflate(2131493172, parent, false);
        return new ViewHolder(view);

    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder viewHolder, int position) {
        GlideApp.with(context).load(mList.get(position).getImage()).placeholder(2131231423).into(viewHolder.ivImg);
        viewHolder.tvTitle.setText(mList.get(position).getName());
        viewHolder.tvDesc.setText(mList.get(position).getTitle());
        // A null sale price shows as 0; appending an empty string turns the chosen value into text
        // for setText.
        viewHolder.tvItemJiage.setText((mList.get(position).getSalePrice() != null ? mList.get(position).getSalePrice() : "0") + "");
        // The label is hidden on every bind, whatever the entity holds.
        viewHolder.tvLable.setVisibility(View.GONE);
        viewHolder.tvImLable.setText(mList.get(position).getTcMark());
        // Both branches set visibility because holders are reused. A row that showed a mark must
        // hide it again when rebound to an entity whose mark is null or empty.
        if (mList.get(position).getTcMark() == null || mList.get(position).getTcMark().length() == 0) {

            viewHolder.tvImLable.setVisibility(View.GONE);

        } else {
            viewHolder.tvImLable.setVisibility(View.VISIBLE);
        }
        viewHolder.tvLinePrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); //横线
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    // Taps that ClickUtils.isFastClick flags skip the listener, but the tracking
                    // call below still runs for them.
                    if (!ClickUtils.isFastClick())
                        onItemClickListener.onItemClick(viewHolder.itemView, (int) viewHolder.itemView.getTag());
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // The tag is written on every bind and read only when a tap happens. So the listener gets
        // the position this holder was most recently bound to.
        viewHolder.itemView.setTag(position);
    }


    public class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView ivImg;
        public ImageView ivImgCorner;
        public TextView tvTitle;
        public TextView tvDesc;
        public TextView tvLable;
        public ImageView ivActivityType;
        public TextView tvImLable;
        public TextView tvItemJiage;
        public TextView tvLinePrice;
        public TextView tvPrice;

        /**
         * Finds each child view once per inflated row, so later binds reuse these references.
         */
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            ivImg = itemView.findViewById(R.id.iv_img);
            ivImgCorner = itemView.findViewById(R.id.iv_img_corner);
            tvTitle = itemView.findViewById(R.id.tv_title);
            tvDesc = itemView.findViewById(R.id.tv_desc);
            tvLable = itemView.findViewById(R.id.tv_lable);
            ivActivityType = itemView.findViewById(R.id.iv_activity_type);
            tvImLable = itemView.findViewById(R.id.imlable);
            tvItemJiage = itemView.findViewById(R.id.item_jiage);
            tvLinePrice = itemView.findViewById(R.id.tv_line_price);
            tvPrice = itemView.findViewById(R.id.tv_price);
        }
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }
}

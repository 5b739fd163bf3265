/*
 * Binds GrowUpEntity records into RecyclerView rows: an image through GlideApp, a name, a title, a
 * sale price and an optional mark label. The item view's tag holds the bound position, which a tap
 * passes to an optional OnItemClickListener. Every tap, whether or not it reaches the listener, is
 * reported to SensorsDataAutoTrackHelper.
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

public class ExperienceAdapter extends RecyclerView.Adapter<ExperienceAdapter.ViewHolder> {

    public List<GrowUpEntity> mList;
    public Context context;
    /**
     * Null until setOnItemClickListener is called; while it is null, taps are only tracked.
     */
    public OnItemClickListener onItemClickListener;

    public ExperienceAdapter(List<GrowUpEntity> mList, Context context) {
        this.mList = mList;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        // The count comes straight from mList, so the list must be non-null and in step with the
        // last notification sent to the RecyclerView.
        return mList.size();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // RecyclerView attaches the row itself, so attachToRoot is false; the parent is passed
        // only to resolve the row's layout params.
        View view = LayoutInflater.from(context).inflate(2131493172, parent, false);
        return new ViewHolder(view);

    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder viewHolder, int position) {
        GlideApp.with(context).load(mList.get(position).getImage()).placeholder(2131231423).into(viewHolder.ivImg);
        viewHolder.tvTitle.setText(mList.get(position).getName());
        viewHolder.tvDesc.setText(mList.get(position).getTitle());
        // A null sale price falls back to 0, and appending an empty string turns the chosen value
        // into text.
        viewHolder.tvItemJiage.setText((mList.get(position).getSalePrice() != null ? mList.get(position).getSalePrice() : "0") + "");
        // The label is hidden on every bind, whatever the entity holds.
        viewHolder.tvLable.setVisibility(View.GONE);
        viewHolder.tvImLable.setText(mList.get(position).getTcMark());
        // Visibility is set in both branches because holders are recycled. A row that showed a
        // mark must hide it when rebound to an entity whose mark is null or empty.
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
                    // Taps flagged by ClickUtils.isFastClick never reach the listener; tracking
                    // below still runs for them.
                    if (!ClickUtils.isFastClick())
                        onItemClickListener.onItemClick(viewHolder.itemView, (int) viewHolder.itemView.getTag());
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // The position is stored on each bind and read at tap time, so a recycled holder reports
        // its current position.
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
         * Finds the row's child views once when it is inflated; every later bind reuses these
         * references.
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

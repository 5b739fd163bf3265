/*
 * Binds a list of GrowUpEntity lesson items into RecyclerView rows. Each row loads its image
 * through GlideApp and fills the title, description, sale price and a mark label from the entity.
 * Each bound row stores its position as the item view's tag, and its click handler reads that tag
 * back to report the position to the registered OnItemClickListener. Clicks are forwarded only
 * when a listener is set and ClickUtils.isFastClick returns false. The Sensors Data click tracking
 * call runs on every click.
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

@SuppressWarnings("all")
public class UpLineGrowUpLessonAdapter extends RecyclerView.Adapter<UpLineGrowUpLessonAdapter.ViewHolder> {
    /**
     * Backing list shared with the caller; it must be non-null before the RecyclerView asks for a
     * count, since getItemCount dereferences it directly.
     */
    public List<GrowUpEntity> mList;
    public Context context;

    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * The list is kept by reference, so changes the caller makes to it are what the adapter binds
     * from.
     */
    public UpLineGrowUpLessonAdapter(List<GrowUpEntity> list, Context context) {
        mList = list;
        this.context = context;
    }

    /**
     * Optional; while it is null, clicks are still tracked but not forwarded.
     */
    public UpLineGrowUpLessonAdapter.OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(UpLineGrowUpLessonAdapter.OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public void onBindViewHolder(@NonNull UpLineGrowUpLessonAdapter.ViewHolder viewHolder, int i) {
        // The placeholder fills the recycled image view until Glide delivers this row's image, so
        // a previous row's picture is not left showing.
        GlideApp.with(context).load(mList.get(i).getImage()).placeholder(R.mipmap.ic_default_img).into(viewHolder.ivImg);
        viewHolder.tvTitle.setText(mList.get(i).getName());
        viewHolder.tvLable.setVisibility(View.GONE);
        viewHolder.tvDesc.setText(mList.get(i).getTitle());
        // setFlags replaces the paint's whole flag set with strike-through alone, rather than
        // adding it to the flags already set.
        viewHolder.tvLinePrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                if (onItemClickListener != null && !ClickUtils.isFastClick()) {
                    // The position comes from the tag written during the latest bind, so it is the
                    // row's position at that bind, not necessarily its current adapter position.
                    onItemClickListener.onItemClick(viewHolder.itemView, (Integer) viewHolder.itemView.getTag());
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // Set after the listener is attached, which works because the listener reads the tag only
        // when a click happens.
        viewHolder.itemView.setTag(i);
        //设置价格
        String jiage = mList.get(i).getSalePrice() != null ? mList.get(i).getSalePrice() : "0";
        viewHolder.tvItemJiage.setText(jiage + "");
        viewHolder.tvLable.setVisibility(View.GONE);
        viewHolder.tvImLable.setText(mList.get(i).getTcMark());
        // Null and empty marks both hide the label, e.g. "" hides it and "New" shows it;
        // visibility is set in both branches because views are recycled between rows.
        if (mList.get(i).getTcMark() == null || mList.get(i).getTcMark().length() == 0) {
            viewHolder.tvImLable.setVisibility(View.GONE);
        } else {
            viewHolder.tvImLable.setVisibility(View.VISIBLE);
        }
    }

    @NonNull
    @Override
    public UpLineGrowUpLessonAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        // Inflated with attachToRoot false so that RecyclerView, not the inflater, adds the row to
        // the parent.
        View view = LayoutInflater.from(context).inflate(R.layout.item_linegreowup_lesson, viewGroup, false);
        return new UpLineGrowUpLessonAdapter.ViewHolder(view);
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

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            ivImg = itemView.findViewById(R.id.iv_img);
            ivImgCorner = itemView.findViewById(R.id.iv_img_corner);
            tvTitle = itemView.findViewById(R.id.tv_title);
            tvDesc = itemView.findViewById(R.id.tv_desc);
            tvLable = itemView.findViewById(R.id.tv_lable);
            ivActivityType = itemView.findViewById(R.id.iv_activity_type);
            // The text label field is looked up by the iv_lable id.
            tvImLable = itemView.findViewById(R.id.iv_lable);
            tvItemJiage = itemView.findViewById(R.id.tv_item_jiage);
            tvLinePrice = itemView.findViewById(R.id.tv_line_price);
            tvPrice = itemView.findViewById(R.id.tv_price);
        }
    }
    /**
     * Receives the clicked row's view and the position taken from its tag.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }
}

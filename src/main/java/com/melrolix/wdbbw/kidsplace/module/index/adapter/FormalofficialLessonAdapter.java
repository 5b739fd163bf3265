/*
 * Shows a list of GrowUpEntity items as rows with an image, name, title, sale price and an
 * optional mark label. Each bind stores the row's position in itemView's tag, and the click
 * handler reads that tag when the click happens, so it reports the position from the row's latest
 * bind. A click is passed on only when a listener is set and ClickUtils.isFastClick() returns
 * false. Every click, whether passed on or not, is also reported to SensorsDataAutoTrackHelper.
 * The list is kept by reference and read directly by getItemCount and onBindViewHolder, so it must
 * be non-null.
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

public class FormalofficialLessonAdapter extends RecyclerView.Adapter<FormalofficialLessonAdapter.ViewHolder> {

    public List<GrowUpEntity> mList;
    public FormalofficialLessonAdapter.OnItemClickListener onItemClickListener;
    public Context context;

    /**
     * Keeps the caller's list itself. Changes to it show only after the caller notifies the
     * adapter.
     */
    public FormalofficialLessonAdapter(List<GrowUpEntity> mList, Context context) {
        this.mList = mList;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    public void setOnItemClickListener(FormalofficialLessonAdapter.OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int pos);
    }

    @NonNull
    @Override
    public FormalofficialLessonAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_qqketang_layout, viewGroup, false);
        return new FormalofficialLessonAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull FormalofficialLessonAdapter.ViewHolder viewHolder, int i) {
        // The image loads asynchronously with the d5 mipmap as placeholder, so a recycled row
        // shows the placeholder until the new image arrives.
        GlideApp.with(context).load(mList.get(i).getImage()).placeholder(R.mipmap.d5).into(viewHolder.ivImg);
        viewHolder.tvTitle.setText(mList.get(i).getName());
        viewHolder.tvLable.setVisibility(View.GONE);
        viewHolder.tvLinePrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); //定义字体中间的横线删除线
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                // The position comes from the tag at click time, not from the captured i, so it
                // matches the row's most recent bind. The tracking call below runs even when the
                // click is filtered out.
                if (null != onItemClickListener && !ClickUtils.isFastClick())
                    onItemClickListener.onItemClick(viewHolder.itemView, (Integer) viewHolder.itemView.getTag());
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        // The tag must hold an Integer, because the click handler casts it with (Integer).
        viewHolder.itemView.setTag(i);
        viewHolder.tvLable.setVisibility(View.GONE);//标签
        viewHolder.tvDesc.setText(mList.get(i).getTitle());
        viewHolder.tvLinePrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); //定义字体中间的横线删除线
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                if (null != onItemClickListener && !ClickUtils.isFastClick())
                    onItemClickListener.onItemClick(viewHolder.itemView, (Integer) viewHolder.itemView.getTag());
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        viewHolder.itemView.setTag(i);
        // A null sale price shows as "0". Appending "" turns either value into a String whatever
        // getSalePrice returns; for example, null gives "0".
        viewHolder.tvItemJiage.setText((mList.get(i).getSalePrice()!=null?mList.get(i).getSalePrice():"0")+"");
        //活动标签
        viewHolder.tvLable.setVisibility(View.GONE);//标签
        viewHolder.tvImLable.setText(mList.get(i).getTcMark());
        // The mark label shows only when the mark has at least one character. A null or
        // zero-length mark hides it, so recycled rows don't keep an earlier row's label.
        if (mList.get(i).getTcMark() == null || mList.get(i).getTcMark().length() == 0) {
            viewHolder.tvImLable.setVisibility(View.GONE);
        } else {
            viewHolder.tvImLable.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Looks up the row's child views once per inflated layout so that binding can reuse them.
     */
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


        public ViewHolder(@NonNull View view) {
            super(view);
            ivImg = (ImageView) view.findViewById(R.id.iv_img);
            ivImgCorner = (ImageView) view.findViewById(R.id.iv_img_corner);
            tvTitle = (TextView) view.findViewById(R.id.tv_title);
            tvDesc = (TextView) view.findViewById(R.id.tv_desc);
            tvLable = (TextView) view.findViewById(R.id.tv_lable);
            ivActivityType = (ImageView) view.findViewById(R.id.iv_activity_type);
            tvImLable = (TextView) view.findViewById(R.id.tv_im_lable);

            tvItemJiage = (TextView) view.findViewById(R.id.tv_item_jiage);
            tvLinePrice = (TextView) view.findViewById(R.id.tv_line_price);
            tvPrice = (TextView) view.findViewById(R.id.tv_price);


        }

    }
}

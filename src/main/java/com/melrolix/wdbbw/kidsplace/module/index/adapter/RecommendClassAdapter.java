/*
 * Shows recommended courses as cards and passes a tap on a card back with its position.
 * onBindViewHolder fills each card from one RecommendClassEntity: images through Glide, plain text
 * fields, and optional parts such as the activity badge, age, type label, corner image and prices.
 * Each optional part is hidden when its value is empty. Clicks go to the OnItemClickListener set
 * through setOnItemClickListener, with the position read from the item view's tag. The entity list
 * is held by reference and must not be null, since getItemCount reads its size.
 */
package com.melrolix.wdbbw.kidsplace.module.index.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.melrolix.wdbbw.kidsplace.R;
import com.melrolix.wdbbw.kidsplace.global.GlideApp;
import com.melrolix.wdbbw.kidsplace.module.index.entity.RecommendClassEntity;

import app.analytics.util.ClickUtils;

import java.util.List;

public class RecommendClassAdapter extends RecyclerView.Adapter<RecommendClassAdapter.ViewHolder> {
    /**
     * Backing list, indexed directly by the bind position.
     */
    public List<RecommendClassEntity> mList;
    public Context context;
    public OnItemClickListener onItemClickListener;

    public RecommendClassAdapter(List<RecommendClassEntity> entities, Context context) {
        this.mList = entities;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // Inflates with the stored context and does not attach the view to the parent, because
        // RecyclerView adds it itself.
        View view = LayoutInflater.from(context).inflate(2131493189, viewGroup, false);
        return new ViewHolder(view);

    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder viewHolder, int i) {

        // Glide shows a placeholder drawable until the course image loads.
        GlideApp.with(context).load(mList.get(i).getSmallImg()).placeholder(2131231423).into(viewHolder.ivImg);//课程图片

        String activityType = mList.get(i).getActivityType();
        // The literal text "null" is treated like an empty value, so a serialized null also hides
        // the badge.
        if (TextUtils.isEmpty(activityType) || "null".equals(activityType)) {
            viewHolder.ivActivityType.setVisibility(View.GONE);
        } else {
            // Only "0" and "1" select a badge, each its own GIF loaded with asGif so it animates.
            // Any other code, for example "2", hides the view.
            if ("0".equals(activityType)) {
                GlideApp.with(context).asGif().load(2131231586).into(viewHolder.ivActivityType);
                viewHolder.ivActivityType.setVisibility(View.VISIBLE);

            } else if ("1".equals(activityType)) {
                GlideApp.with(context).asGif().load(2131231585).into(viewHolder.ivActivityType);
                viewHolder.ivActivityType.setVisibility(View.VISIBLE);

            } else {
                viewHolder.ivActivityType.setVisibility(View.GONE);
            }
        }

        viewHolder.tvTitle.setText(mList.get(i).getName());//课程标题
        viewHolder.tvDesc.setText(mList.get(i).getSummary());//课程描述
        viewHolder.tvClassNum.setText(mList.get(i).getCourseNum() + "节");//课程节数

        //年龄段
        if (!TextUtils.isEmpty(mList.get(i).getAgeSectionId())) {
            viewHolder.tvAge.setVisibility(View.VISIBLE);
            viewHolder.tvAge.setText("" + mList.get(i).getAgeSectionId());

        } else {
            // The hidden branch also clears the text, so a recycled view keeps no age from an
            // earlier course.
            viewHolder.tvAge.setVisibility(View.GONE);
            viewHolder.tvAge.setText("");
        }

        //课程类型
        if (!TextUtils.isEmpty(mList.get(i).getTypeName())) {
            viewHolder.tvTypeName.setVisibility(View.VISIBLE);
            viewHolder.tvTypeName.setText(mList.get(i).getTypeName());
        } else {
            viewHolder.tvTypeName.setVisibility(View.GONE);
        }

        //右上角标
        if (!TextUtils.isEmpty(mList.get(i).getCourseCornersImgUrl())) {
            viewHolder.ivImgCorner.setVisibility(View.VISIBLE);
            GlideApp.with(context).load(mList.get(i).getCourseCornersImgUrl()).placeholder(2131231423).into(viewHolder.ivImgCorner);
        } else {
            viewHolder.ivImgCorner.setVisibility(View.GONE);
        }

        //价格
        if (!TextUtils.isEmpty(mList.get(i).getCoursPrice())) {
            String coursPrice = mList.get(i).getCoursPrice();
            // When the price contains the ¥ sign, an AbsoluteSizeSpan with dip=true draws the
            // first character at 11dp while the rest keeps the TextView's size. The span always
            // covers index 0 to 1, so for "¥99" only the sign shrinks.
            if (coursPrice.contains("\u00a5")) {
                SpannableString spStr = new SpannableString(coursPrice);
                AbsoluteSizeSpan ss = new AbsoluteSizeSpan(11, true);
                spStr.setSpan(ss, 0, 1, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                viewHolder.tvPrice.setText(spStr);
            } else {
                viewHolder.tvPrice.setText(mList.get(i).getCoursPrice());
            }

            viewHolder.tvPrice.setVisibility(View.VISIBLE);

        } else {
            // An empty price clears and hides the view, so recycled cards show no stale price.
            viewHolder.tvPrice.setText("");
            viewHolder.tvPrice.setVisibility(View.GONE);
        }

        //原价
        if (!TextUtils.isEmpty(mList.get(i).getCoursLinePrice())) {
            // Original price, drawn struck through by the paint flag set after this block. That
            // flag is applied on every bind, whether or not the view is shown.
            viewHolder.tvLinePrice.setVisibility(View.VISIBLE);
            viewHolder.tvLinePrice.setText(mList.get(i).getCoursLinePrice());

        } else {
            viewHolder.tvLinePrice.setVisibility(View.GONE);
            viewHolder.tvLinePrice.setText("");
        }
        //中划线
        viewHolder.tvLinePrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);

        //item 点击事件
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View v) {
                // The position comes from the tag, which is read only at click time. Setting the
                // tag after the listener is therefore fine, and the value is always the index from
                // the latest bind. Nothing is forwarded while no listener is set or when ClickUtils.isFastClick()
                // returns true.
                if (onItemClickListener != null && !ClickUtils.isFastClick()) {
                    // The cast unboxes the Integer that this adapter stores as the tag during
                    // binding.
                    onItemClickListener.onItemClick(viewHolder.itemView, (Integer) viewHolder.itemView.getTag());
                }
                // Analytics tracking runs on every click, including ones filtered out by the check
                // above.
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        viewHolder.itemView.setTag(i);

    }

    /**
     * Holds the ten card views, found once when the holder is created. Each field maps to one id
     * in the item layout.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView ivImg;
        public TextView tvTypeName;
        public ImageView ivImgCorner;
        public TextView tvTitle;
        public TextView tvDesc;
        public TextView tvClassNum;
        public TextView tvAge;
        public ImageView ivActivityType;
        public TextView tvLinePrice;
        public TextView tvPrice;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            ivImg = itemView.findViewById(R.id.iv_img);
            tvTypeName = itemView.findViewById(R.id.tv_type_name);
            ivImgCorner = itemView.findViewById(R.id.iv_img_corner);
            tvTitle = itemView.findViewById(R.id.tv_title);
            tvDesc = itemView.findViewById(R.id.tv_desc);
            tvClassNum = itemView.findViewById(R.id.tv_class_num);
            tvAge = itemView.findViewById(R.id.tv_age);
            ivActivityType = itemView.findViewById(R.id.iv_activityType);
            tvLinePrice = itemView.findViewById(R.id.tv_line_price);
            tvPrice = itemView.findViewById(R.id.tv_price);
        }
    }

    /**
     * Receives the tapped item view and the position read from its tag.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, int pos);
    }

}

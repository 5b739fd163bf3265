/*
 * Binds MingshiEntity course entries into RecyclerView rows: a thumbnail and a corner badge loaded
 * through Glide, title, summary, age range, price, struck-through line price, lesson count, type
 * name and an animated activity badge. onCreateViewHolder inflates the row layout, and ViewHolder
 * resolves each child view once. onBindViewHolder then shows or hides each optional view according
 * to whether its field is empty. The bound position is kept as the item view's tag, and the click
 * handler reads it back before forwarding to the registered OnItemClickListener.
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

import com.melrolix.wdbbw.kidsplace.global.GlideApp;
import com.melrolix.wdbbw.kidsplace.module.basic.entity.MingshiEntity;

import app.analytics.util.ClickUtils;

import java.util.List;

public class TeacherAdapter extends RecyclerView.Adapter<TeacherAdapter.ViewHolder> {

    public Context context;
    public List<MingshiEntity> mList;
    public OnItemClickListener onItemClickListener;

    public TeacherAdapter(List<MingshiEntity> list, Context context) {
        this.mList = list;
        this.context = context;

    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder viewHolder, int position) {
        //跟新UI
        GlideApp.with(context).load(mList.get(position).getSmallImg()).placeholder(2131231423).into(viewHolder.ivImg);
        viewHolder.tvTitle.setText(mList.get(position).getName());
        // Concatenating with "" turns a null summary into the text "null" rather than passing null
        // to setText.
        viewHolder.tvDesc.setText(""+mList.get(position).getSummary());
        String activityType = mList.get(position).getActivityType();
        // The literal string "null" counts as empty. "0" and "1" each load their own GIF resource
        // into the badge, and any other value hides the badge, as an empty value does.
        if (!TextUtils.isEmpty(activityType) && !("null".equals(activityType))) {
            if ("0".equals(activityType)) {
                GlideApp.with(context).asGif().load(2131231586).into(viewHolder.ivActivityType);
                viewHolder.ivActivityType.setVisibility(View.VISIBLE);
            } else if ("1".equals(activityType)) {
                GlideApp.with(context).asGif().load(2131231585).into(viewHolder.ivActivityType);
                viewHolder.ivActivityType.setVisibility(View.VISIBLE);
            }else{
                viewHolder.ivActivityType.setVisibility(View.GONE);
            }

        }else{
            viewHolder.ivActivityType.setVisibility(View.GONE);
        }

        // Each optional field follows the same pattern. When the value is non-empty the view is
        // shown and filled; otherwise it is hidden and, for most views, its text is cleared, so a
        // recycled holder carries nothing over from its previous row.
        if (!TextUtils.isEmpty(mList.get(position).getAgeSectionId())) {
            viewHolder.tvAge.setVisibility(View.VISIBLE);
            viewHolder.tvAge.setText(""+mList.get(position).getAgeSectionId());
        }else{
            viewHolder.tvAge.setVisibility(View.GONE);
            viewHolder.tvAge.setText("");
        }
        if (!TextUtils.isEmpty(mList.get(position).getCoursPrice())) {
            String coursPrice = mList.get(position).getCoursPrice();
            // When the price contains ¥, an 11 dp span (the true flag selects dip units) is set on
            // index 0 to 1 only. So "¥99" gets a resized "¥" while "99" keeps the view's normal
            // size. The span always covers the first character, whatever position the ¥ has.
            if (coursPrice.contains("¥")){
                SpannableString spannableString = new SpannableString(coursPrice);
                //设置第一个的字体大小
                AbsoluteSizeSpan firstSize = new AbsoluteSizeSpan(11, true);
                spannableString.setSpan(firstSize, 0, 1, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                viewHolder.tvPrice.setText(spannableString);
            }else{
                viewHolder.tvPrice.setText(mList.get(position).getCoursPrice());
            }
            viewHolder.tvPrice.setVisibility(View.VISIBLE);
        }else{
            viewHolder.tvPrice.setText("");
            viewHolder.tvPrice.setVisibility(View.GONE);
        }
        // The count gets the suffix 节, so "12" shows as "12节".
        if (!TextUtils.isEmpty(mList.get(position).getCourseNum())) {
            viewHolder.tvCourseNum.setVisibility(View.VISIBLE);
            viewHolder.tvCourseNum.setText(mList.get(position).getCourseNum()+"节");
        }else{
            viewHolder.tvCourseNum.setVisibility(View.GONE);
            viewHolder.tvCourseNum.setText("");
        }
        if (!TextUtils.isEmpty(mList.get(position).getCoursLinePrice())) {
            viewHolder.tvLinePrice.setVisibility(View.VISIBLE);
            viewHolder.tvLinePrice.setText(mList.get(position).getCoursLinePrice());
        }else{
            viewHolder.tvLinePrice.setVisibility(View.GONE);
            viewHolder.tvLinePrice.setText("");
        }
        if (!TextUtils.isEmpty(mList.get(position).getTypeName())) {
            viewHolder.tvTypeName.setVisibility(View.VISIBLE);
            viewHolder.tvTypeName.setText(mList.get(position).getTypeName());
        }else{
            viewHolder.tvTypeName.setVisibility(View.GONE);
        }


        // The corner image URL decides both the view's visibility and the Glide load. An empty URL
        // hides the view and loads nothing.
        if (!TextUtils.isEmpty(mList.get(position).getCourseCornersImgUrl())) {
            viewHolder.ivCorner.setVisibility(View.VISIBLE);
            GlideApp.with(context).load(mList.get(position).getCourseCornersImgUrl()).placeholder(2131231423).into(viewHolder.ivCorner);
        }else{
            viewHolder.ivCorner.setVisibility(View.GONE);
        }
        // setFlags replaces all paint flags with strike-through alone. It runs on every bind, even
        // when the line price is hidden.
        viewHolder.tvLinePrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        // The handler reads the position from the tag when tapped instead of capturing it, so it
        // reflects the holder's latest bind. Nothing is sent when no listener is set or when
        // ClickUtils.isFastClick returns true.
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (onItemClickListener != null) {
                    if (!ClickUtils.isFastClick()){
                        onItemClickListener.onItemClick(viewHolder.itemView, (int) viewHolder.itemView.getTag());
                    }


                }
            }
        });
        viewHolder.itemView.setTag(position);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The row is inflated with parent for its layout params but not attached; RecyclerView
        // attaches it.
        View view = LayoutInflater.from(context).inflate(2131493201, parent, false);
        return new ViewHolder(view);
    }

    /**
     * Holds the row's child views, looked up once when the holder is created and reused on every
     * rebind.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        public ImageView ivImg;
        public TextView tvTitle;
        public TextView tvDesc;
        public TextView tvAge;
        public TextView tvPrice;
        public ImageView ivCorner;
        public TextView tvLinePrice;
        public ImageView ivActivityType;
        public TextView  tvTypeName;
        public TextView  tvCourseNum;
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            ivImg = itemView.findViewById(2131296941);
            tvTitle = itemView.findViewById(2131298216);
            tvDesc = itemView.findViewById(2131298212);
            tvAge = itemView.findViewById(2131298210);
            tvPrice = itemView.findViewById(2131298215);
            ivCorner = itemView.findViewById(2131296940);
            tvLinePrice = itemView.findViewById(2131298214);
            tvTypeName = itemView.findViewById(2131298217);
            tvCourseNum = itemView.findViewById(2131298211);
            ivActivityType =itemView.findViewById(2131296932);

        }
    }

    /**
     * Called with the tapped row view and the position stored in its tag.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }
}

/*
 * Fills a RecyclerView with RecommendEntity rows: a Glide-loaded image, name, title, a mark label
 * and a sale price, plus a line price view styled with strike-through, with taps forwarded to an
 * OnItemClickListener. onCreateViewHolder inflates the row layout, ViewHolder resolves the child
 * views once, and onBindViewHolder fills them for each position. Each bind stores the position as
 * the item view's tag, and the click handler reads it back from there. The adapter keeps the list
 * reference it was given, so getItemCount follows that list's current size.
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

import com.melrolix.wdbbw.kidsplace.global.GlideApp;
import com.melrolix.wdbbw.kidsplace.module.index.entity.RecommendEntity;

import app.analytics.util.ClickUtils;

import java.util.List;

public class RecommendMealLessonAdapter extends RecyclerView.Adapter<RecommendMealLessonAdapter.ViewHolder> {

    public Context context;
    public List<RecommendEntity> mList;
    public OnItemClickListener onItemClickListener;


    public   boolean  lableType = false;

    public RecommendMealLessonAdapter(List<RecommendEntity> list, Context context) {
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


    public void  setTypeLable(boolean type){
          this.lableType = type;

    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder viewHolder, int position) {
        //跟新UI
        GlideApp.with(context).load(mList.get(position).getImage()).placeholder(2131231423).into(viewHolder.ivImg);
        viewHolder.tvTitle.setText(mList.get(position).getName());
        viewHolder.tvDesc.setText(mList.get(position).getTitle());
        viewHolder.tvImLable.setText(mList.get(position).getTcMark());

        // Visibility is set in both branches because a recycled holder keeps whatever state the
        // previous row left. A null or zero-length mark hides the label, and any other text shows
        // it.
        if (mList.get(position).getTcMark() == null||mList.get(position).getTcMark().length() ==0){

            viewHolder.tvImLable.setVisibility(View.GONE);

        } else {
            viewHolder.tvImLable.setVisibility(View.VISIBLE);
        }
        // A null sale price shows as "0"; otherwise the value's string form is shown, so 12.5
        // becomes "12.5". The trailing empty string adds nothing.
        viewHolder.tvItemJiage.setText((mList.get(position).getSalePrice() != null ? mList.get(position).getSalePrice()+"" : "0") + "");
        // setFlags replaces the paint's flags with strike-through alone rather than adding
        // strike-through to the existing flags.
        viewHolder.tvLinePrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        // The position is read from the tag at click time rather than captured here, so the
        // listener gets the position of this holder's latest bind. A tap is dropped when no
        // listener is set or when ClickUtils.isFastClick returns true.
        viewHolder.itemView.setOnClickListener(v -> {
            if (onItemClickListener != null) {
                if (!ClickUtils.isFastClick()){
                    onItemClickListener.onItemClick(viewHolder.itemView, (int) viewHolder.itemView.getTag());
                }


            }
        });
        // This runs after the listener is attached, which is fine because the tag is only read
        // later, when a click happens.
        viewHolder.itemView.setTag(position);

        // The secondary label is hidden for every row.
        viewHolder.tvLable.setVisibility(View.GONE);




    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflating against parent without attaching gives the row layout params from the
        // RecyclerView, which attaches the row itself.
        View view = LayoutInflater.from(context).inflate(2131493172, parent, false);
        return new ViewHolder(view);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        public ImageView ivImg;
        public ImageView ivImgCorner;
        public TextView tvTitle;
        public TextView tvDesc;
        public TextView tvLable;
        public TextView tvItemJiage;
        public ImageView ivActivityType;
        public TextView tvImLable;
        public TextView tvLinePrice,tvPrice;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            ivImg =  itemView.findViewById(2131296933);
            ivImgCorner =  itemView.findViewById(2131296934);
            tvTitle = itemView.findViewById(2131298194);
            tvPrice = itemView.findViewById(2131298192);
            tvDesc =  itemView.findViewById(2131298188);
            tvLable =  itemView.findViewById(2131298167);
            tvItemJiage =  itemView.findViewById(2131298166);
            ivActivityType =itemView.findViewById(2131296932);
            tvImLable =itemView.findViewById(2131298111);
            tvLinePrice =itemView.findViewById(2131298190);

        }
    }

    /**
     * Receives the tapped item view and the position stored in its tag.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }
}

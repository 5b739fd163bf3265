/*
 * Shows a list of asset entries as image cards: each bind fills the tag label, the name and a
 * Glide-loaded background image, then sizes the card from the screen width read once in the
 * constructor. The tag label is hidden when its text is empty. Clicks go to an optional listener
 * set through setOnItemClickListener, which receives the position stored in the item view's tag.
 * Fast repeated clicks are dropped through ClickUtils, and every click is still reported to the
 * Sensors auto-track helper.
 */
package com.melrolix.wdbbw.kidsplace.module.zaojiao.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.melrolix.wdbbw.kidsplace.R;
import com.melrolix.wdbbw.kidsplace.global.GlideApp;
import com.melrolix.wdbbw.kidsplace.module.basic.entity.LeyuanAssetEntity;

import app.analytics.util.ClickUtils;

import java.util.List;

public class LeyuanAssetAdapter extends RecyclerView.Adapter<LeyuanAssetAdapter.ViewHolder>{

    public Context context;
    public List<LeyuanAssetEntity> list;
    /**
     * Display metrics read once in the constructor; each bind uses only the width from them.
     */
    public DisplayMetrics cd;
    /**
     * Pixel size of a dimension resource: six of it come off the screen width, and half of it pads
     * each side of a card.
     */
    public int margin ;

    public LeyuanAssetAdapter(List<LeyuanAssetEntity> list, Context context) {
        this.list = list;
        this.context = context;
        cd = context.getResources().getDisplayMetrics();
        margin = context.getResources().getDimensionPixelSize(2131165679);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }


    public class ViewHolder extends RecyclerView.ViewHolder {

        public RelativeLayout rlItem ;
        public ImageView ivBg;
        public TextView tvName;
        public TextView tvTag;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            rlItem = itemView.findViewById(R.id.rlItem);
            ivBg = itemView.findViewById(R.id.iv_bg);
            tvName = itemView.findViewById(R.id.tvName);
            tvTag = itemView.findViewById(R.id.tvTag);

        }
    }


    @NonNull
    @Override
    public LeyuanAssetAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(2131493180,parent,false);
        return new LeyuanAssetAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull LeyuanAssetAdapter.ViewHolder holder, final int position) {

        // Hiding the label with GONE when the tag is empty keeps a recycled holder from showing
        // the previous item's tag.
        if(!TextUtils.isEmpty(list.get(position).getIconTags())){
            holder.tvTag.setVisibility(View.VISIBLE);
            holder.tvTag.setText(list.get(position).getIconTags());
        }else{
            holder.tvTag.setVisibility(View.GONE);
        }

        holder.tvName.setText(list.get(position).getIconName());

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {

                if(onItemClickListener!=null && !ClickUtils.isFastDoubleClick()){
                    // The position comes from the view tag set at the end of binding, so a
                    // recycled view reports the position it was last bound to.
                    onItemClickListener.onItemClick(holder.itemView,(Integer) holder.itemView.getTag());
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        holder.itemView.setTag(position);


        int width = cd.widthPixels;
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Example: width 1080 and margin 20 give (1080 - 120) / 2 = 480 px wide, and 480 / 2.72 =
        // 176.47, which intValue truncates to 176 px high, with 10 px margins on every side.
        int imgWidth = (width-margin*6)/2;
        Double imgheight = imgWidth/2.72;
        layoutParams.width = imgWidth;
        layoutParams.height = imgheight.intValue();
        layoutParams.leftMargin = margin/2;
        layoutParams.rightMargin = margin/2;
        layoutParams.topMargin = margin/2;
        layoutParams.bottomMargin = margin/2;
        holder.rlItem.setLayoutParams(layoutParams);
        // The placeholder drawable shows until the image URL finishes loading into the background
        // view.
        GlideApp.with(context).load(list.get(position).getIconImgUrl()).placeholder(2131231423).into(holder.ivBg);

    }



    // 条目点击事件回调接口
    public interface OnItemClickListener{
        public void onItemClick(View view, int position);
    }

    /**
     * Stays null until set; clicks then only reach the tracking call.
     */
    public OnItemClickListener onItemClickListener;

    public  void setOnItemClickListener(OnItemClickListener onItemClickListener){
        this.onItemClickListener = onItemClickListener;
    }
}

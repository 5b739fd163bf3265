/*
 * Binds TemplateItemEntity items to menu cells, each showing a title and an image loaded through
 * Glide. A tap calls the listener with the cell's view and the position stored in its tag, then
 * reports the click to SensorsDataAutoTrackHelper. Unlike the other adapters here, taps are not
 * throttled or fast-click filtered, so every tap reaches a set listener.
 */
package com.melrolix.wdbbw.kidsplace.module.index.adapter;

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
import com.melrolix.wdbbw.kidsplace.module.basic.entity.TemplateItemEntity;

import java.util.List;

public class IndexMenuAdapter extends RecyclerView.Adapter<IndexMenuAdapter.ViewHolder> {

    public List<TemplateItemEntity> itemList;
    public Context context;
    public OnItemClickListener onItemClickListener;

    /**
     * Keeps the caller's list itself. It must be non-null because getItemCount reads its size
     * directly.
     */
    public IndexMenuAdapter(List<TemplateItemEntity> itemList,Context context) {
        this.itemList = itemList;
        this.context=context;
    }

    @Override
    public int getItemCount() {
        return itemList.size();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int pos);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_lay_menu, viewGroup, false);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, int i) {
        viewHolder.tvTitle.setText(itemList.get(i).getTitle());
        // The same d5 mipmap serves as placeholder and error image, so a failed or empty image URL
        // still leaves an icon in the cell.
        GlideApp.with(context).load(itemList.get(i).getImgSrc()).placeholder(R.mipmap.d5).error(R.mipmap.d5).into(viewHolder.ivIcon);

        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                // When no listener is set, the tap is still reported to the tracker below.
                if (null != onItemClickListener)
                    onItemClickListener.onItemClick(viewHolder.itemView, (Integer) viewHolder.itemView.getTag());
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        // The tag is set after the listener but is read only when a tap arrives, so a tap reports
        // the position from the latest bind. The handler casts the tag to Integer.
        viewHolder.itemView.setTag(i);


    }

    /**
     * Caches the icon and title views found in the inflated item layout.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView ivIcon;
        public TextView tvTitle;

        public ViewHolder(@NonNull View view) {
            super(view);
            ivIcon = (ImageView) view.findViewById(R.id.iv_icon);
            tvTitle = (TextView) view.findViewById(R.id.tv_title);

        }
    }
}

/*
 * Shows a comic's episodes as rows with a cover and a title, and highlights the entry flagged as
 * about to play. Taps go to an OnItemClickListener set by the caller. The adapter starts nothing
 * itself, and without a listener a tap is only reported to auto-tracking.
 */
package com.melrolix.wdbbw.kidsplace.module.comic.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.makeramen.roundedimageview.RoundedImageView;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.melrolix.wdbbw.kidsplace.R;
import com.melrolix.wdbbw.kidsplace.global.GlideApp;
import com.melrolix.wdbbw.kidsplace.module.babyplanet.entity.BabyVideoEntity;
import com.melrolix.wdbbw.kidsplace.module.video.utils.BaseRecyclerViewAdapter;

public class EpisodeListAdapter extends BaseRecyclerViewAdapter<BabyVideoEntity, EpisodeListAdapter.ViewHolder> {

    /**
     * May stay null. Each click checks it at click time, so a listener set after binding still
     * receives taps.
     */
    public OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }


    @Override
    public ViewHolder createViewHolder(View view) {
        return new ViewHolder(view);
    }


    @Override
    public void onBindData(ViewHolder holder, int position, BabyVideoEntity babyVideoEntity) {

        GlideApp.with(holder.itemView.getContext()).load(babyVideoEntity.getVImg()).into(holder.iv_cover);
        // Builds the label the same way ComicIPAdapter does, so number 3 gives "title 第3集".
        holder.tv_name.setText(babyVideoEntity.getJuJiTitle() + " 第" + babyVideoEntity.getVNumber() + "集");

        // Passing 0 in the other branch removes the highlight from recycled rows that earlier
        // showed the episode about to play.
        if (babyVideoEntity.isPrepareToPlay()){
            holder.layout_item.setBackgroundResource(R.drawable.shape_episode_list_prepare_to_play_bcg);
        }else {
            holder.layout_item.setBackgroundResource(0);
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    // Passes the position captured when the row was bound, together with its
                    // entity.
                    onItemClickListener.onItemClick(position, babyVideoEntity);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

    }

    @Override
    public int childLayoutId() {
        return R.layout.ks_item_recycler_episode_list;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        public RoundedImageView iv_cover;
        public TextView tv_name;
        public TextView tv_duration;
        public FrameLayout layout_item;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            layout_item = itemView.findViewById(R.id.layout_item);
            iv_cover = itemView.findViewById(R.id.iv_cover);
            tv_name = itemView.findViewById(R.id.tv_name);
            tv_duration = itemView.findViewById(R.id.tv_duration);
        }
    }

    /**
     * Lets the caller decide what happens when an episode row is tapped.
     */
    public interface OnItemClickListener {
        void onItemClick(int position, BabyVideoEntity babyVideoEntity);
    }

}

/*
 * Binds a list of VideoEntity tracks into play-list rows showing sort number, title and formatted
 * duration, with a parallel isClicks list marking the playing row. Each bind classes a track as
 * playable (tag 1 on the overlay view: free, paid or isIsaud) or locked (tag 2). The click handler
 * reads that tag back. Playable rows become the only true entry in isClicks and are reported to
 * the OnItemClickListener, while locked rows open a purchase prompt. setVideoList swaps data
 * without notifying, so callers refresh the view themselves.
 */
package com.melrolix.wdbbw.kidsplace.module.video.adapter;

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
import com.melrolix.wdbbw.kidsplace.global.CustomDialogManager;
import com.melrolix.wdbbw.kidsplace.module.video.VideoConstants;
import com.melrolix.wdbbw.kidsplace.module.video.entity.VideoEntity;
import com.melrolix.wdbbw.kidsplace.module.video.ui.VideoActivity;
import com.melrolix.wdbbw.kidsplace.module.video.utils.ToolUtil;

import java.util.List;

/**
 * @description: 音频播放列表的适配器
 */
public class VideoPlayListAdapter extends RecyclerView.Adapter<VideoPlayListAdapter.ViewHolder> {

    public List<VideoEntity> itemList;//音频内容数据源

    public Context context;
    /**
     * Parallel to itemList by position; a true entry draws that row as playing. It must be at
     * least as long as itemList, because onBindViewHolder indexes it with the same position.
     */
    public List<Boolean> isClicks;
    public String tobuyh5url;

    public VideoPlayListAdapter(List<VideoEntity> itemList , Context context, List<Boolean> isClick , String tobuyh5url) {
        this.itemList = itemList;
        this.context = context;
        isClicks=isClick;
        this.tobuyh5url = tobuyh5url;
    }

    @Override
    public int getItemCount() {
        return this.itemList.size();
    }

    public OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(final OnItemClickListener onItemClickListener) {

        this.onItemClickListener = onItemClickListener;
    }

    /**
     * 用于列表的刷新
     * @param list
     * @param clickList
     */
    public void setVideoList(List<VideoEntity> list , List<Boolean> clickList) {
        // Both lists are replaced by reference and no notify call is made, so the caller has to
        // refresh the RecyclerView after this.
        this.itemList = list;
        this.isClicks = clickList;
    }

    @Override
    public void onBindViewHolder(final @NonNull ViewHolder viewHolder , final int position) {

        // tag = 1 :可以点击可以播放，tag = 2:点击后弹框提示购买
        if(itemList.get(position).isFree()){ //免费
            // Free and already-bought tracks only get tag 1. Their title colour, playing icon and
            // sort number visibility are set by the block below.
            viewHolder.overlay.setTag(1);
        }else if(itemList.get(position).isPaid()){ //已经购买
            viewHolder.overlay.setTag(1);
        }else if(itemList.get(position).isIsaud()) {
            // Tracks flagged isIsaud are also playable, but their overlay is hidden, the free
            // badge is shown, and the title and number are reset to dark.
            viewHolder.overlay.setVisibility(View.INVISIBLE);
            viewHolder.mPlayFree.setVisibility(View.VISIBLE);
            viewHolder.mPlayingImg.setVisibility(View.INVISIBLE);
            viewHolder.mSortnumber.setVisibility(View.VISIBLE);
            viewHolder.overlay.setTag(1);
            viewHolder.mplaylistTitle.setTextColor(this.context.getResources().getColor(R.color.black_1a1a1a));
            viewHolder.mSortnumber.setTextColor(this.context.getResources().getColor(R.color.black_1a1a1a));
        }else{ // 没有购买
            // Locked track: the overlay and grey text mark it as not purchased, and tag 2 sends
            // its taps to the purchase dialog.
            viewHolder.mPlayFree.setVisibility(View.GONE); // 免费标志隐藏
            viewHolder.overlay.setVisibility(View.VISIBLE);
            viewHolder.mPlayingImg.setVisibility(View.INVISIBLE);// 点声音图标隐藏
            viewHolder.mSortnumber.setVisibility(View.VISIBLE);
            viewHolder.overlay.setTag(2);
            viewHolder.mplaylistTitle.setTextColor(this.context.getResources().getColor(R.color.gray_d9d9d9));
            viewHolder.mSortnumber.setTextColor(this.context.getResources().getColor(R.color.gray_d9d9d9));
        }
        // Only playable rows get the playing state. The true entry in isClicks shows the pink
        // title and the playing icon in place of the number.
        if((int)viewHolder.overlay.getTag() == 1) {
            if(isClicks.get(position)) {
                viewHolder.mplaylistTitle.setTextColor(this.context.getResources().getColor(R.color.pink_ff4665));
                viewHolder.mPlayingImg.setVisibility(View.VISIBLE);
                viewHolder.mSortnumber.setVisibility(View.INVISIBLE);
            }else {
                viewHolder.mplaylistTitle.setTextColor(this.context.getResources().getColor(R.color.black_1a1a1a));
                viewHolder.mPlayingImg.setVisibility(View.INVISIBLE);
                viewHolder.mSortnumber.setVisibility(View.VISIBLE);
            }
        }

        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {

            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    // The tag is read at tap time from the view written during bind, so the
                    // decision follows the latest bind of this holder.
                    if((int)viewHolder.overlay.getTag() == 1) {
                        // Clearing every flag before setting the tapped one keeps at most one row
                        // marked as playing.
                        for(int i = 0 ; i<isClicks.size() ; i++){
                            isClicks.set(i , false);
                        }
                        isClicks.set(position , true);
                        notifyDataSetChanged();
                        onItemClickListener.onItemClick(viewHolder.itemView, position);
                    } else { // 没付费
                        // Locked rows show a confirm dialog saying the course is not bought.
                        // Confirming finishes the hosting activity, so context must be a
                        // VideoActivity.
                        CustomDialogManager.show((VideoActivity)context,CustomDialogManager.QUEREN,"","该课程未购买，请返回详情页购买",
                                "","取消","确认", new CustomDialogManager.DialogListener() {
                                    @Override
                                    public void ok() {
                                        ((VideoActivity)context).finish();
                                    }

                                    @Override
                                    public void cancel() {

                                    }
                                });
                    }

                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        // Numbers count up from 1, or down when VideoConstants.isInversion is set. With 10 tracks,
        // position 0 shows 10 and position 9 shows 1.
        if(!VideoConstants.isInversion) {
            viewHolder.mSortnumber.setText(String.valueOf(position+1));
        }else{
            viewHolder.mSortnumber.setText(String.valueOf(itemList.size()-position));
        }
        viewHolder.mplaylistTitle.setText(itemList.get(position).getTrack().getTrackTitle());
        // The track duration is multiplied by 1000 before ToolUtil.formatTime formats it.
        viewHolder.mPlayListTime.setText(ToolUtil.formatTime(itemList.get(position).getTrack().getDuration() * 1000));
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context)
                .inflate(R.layout.item_play_list, parent, false);
        return new ViewHolder(itemView);
    }

    /**
     * Replaces only the tracks and leaves isClicks as it is. Like the two-list version, it does
     * not notify.
     */
    public void setVideoList(List<VideoEntity> list) {
        this.itemList = list;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        public TextView mplaylistTitle;
        public TextView mSortnumber; // 排序号
        public ImageView mPlayingImg;
        public TextView mPlayListTime;
        public ImageView mPlayFree;
        public View overlay;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            mplaylistTitle = itemView.findViewById(R.id.tv_playlist_title);
            mSortnumber = itemView.findViewById(R.id.tv_sortnumber);
            mPlayingImg = itemView.findViewById(R.id.iv_playing);
            mPlayListTime = itemView.findViewById(R.id.tv_playListTime);
            mPlayFree = itemView.findViewById(R.id.iv_free);
            overlay = itemView.findViewById(R.id.overlay);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View itemView, int pos);
    }
}

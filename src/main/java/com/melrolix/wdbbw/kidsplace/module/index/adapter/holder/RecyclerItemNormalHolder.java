/*
 * Binds one list row to a VideoView. onBind hands the row's VideoModel URL to the player, and a
 * tap on the player switches between pause and start. Loading a path does not start playback, so a
 * row stays still until its first tap.
 */
package com.melrolix.wdbbw.kidsplace.module.index.adapter.holder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.VideoView;

import com.melrolix.wdbbw.kidsplace.R;
import com.melrolix.wdbbw.kidsplace.module.index.adapter.RecyclerNormalAdapter;
import com.melrolix.wdbbw.kidsplace.module.index.entity.VideoModel;

/**
 * One video row of the teacher details page: the video is loaded on bind and a tap plays or
 * pauses it.
 */
public class RecyclerItemNormalHolder extends RecyclerView.ViewHolder {

    public Context context;
    public VideoView videoView;
    public RecyclerNormalAdapter recyclerBaseAdapter;

    /**
     * The item view must contain R.id.video_item_player; if findViewById returned null, setting
     * the click listener would throw.
     */
    public RecyclerItemNormalHolder(Context context, View itemView) {
        super(itemView);
        this.context = context;
        videoView = itemView.findViewById(R.id.video_item_player);
        videoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isPlaying picks the direction: a paused or not yet started video starts, and a
                // playing one pauses. A later start resumes from the paused position.
                if (videoView.isPlaying()) {
                    videoView.pause();
                } else {
                    videoView.start();
                }
            }
        });
    }

    public void setRecyclerBaseAdapter(RecyclerNormalAdapter recyclerBaseAdapter) {
        this.recyclerBaseAdapter = recyclerBaseAdapter;
    }

    /**
     * A recycled holder gets a new path on each bind, which replaces the previous row's video, and
     * it waits for a tap before playing.
     */
    public void onBind(int position, VideoModel videoModel) {
        videoView.setVideoPath(videoModel.getVideoUrl());
    }
}

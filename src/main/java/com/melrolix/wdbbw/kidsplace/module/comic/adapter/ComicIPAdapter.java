/*
 * Lists the episodes of one comic IP as rows with a cover and a title, and starts the comic player
 * for the tapped episode. Every row shares the topic item id given to the constructor. The player
 * receives that id together with the episode's video id, code, title and episode id. The base
 * adapter inflates childLayoutId and calls onBindData once per entity.
 */
package com.melrolix.wdbbw.kidsplace.module.comic.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.makeramen.roundedimageview.RoundedImageView;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.melrolix.wdbbw.kidsplace.R;
import com.melrolix.wdbbw.kidsplace.global.GlideApp;
import com.melrolix.wdbbw.kidsplace.module.babyplanet.entity.BabyVideoEntity;
import com.melrolix.wdbbw.kidsplace.module.comic.ui.ComicPlayerActivity;
import com.melrolix.wdbbw.kidsplace.module.video.utils.BaseRecyclerViewAdapter;

public class ComicIPAdapter extends BaseRecyclerViewAdapter<BabyVideoEntity, ComicIPAdapter.ViewHolder> {



    /**
     * Set once by the constructor and read at every click. Whatever the caller passes, null
     * included, goes straight to the player.
     */
    public String topicItemId;

    public ComicIPAdapter(String topicItemId) {
        this.topicItemId = topicItemId;
    }

    @Override
    public ViewHolder createViewHolder(View view) {
        return new ViewHolder(view);
    }


    @Override
    public void onBindData(ViewHolder holder, int position, BabyVideoEntity entity) {

        GlideApp.with(holder.itemView.getContext()).load(entity.getVImg()).into(holder.iv_cover);
        // Joins the title and the episode number, so title "X" with number 3 becomes "X 第3集". The
        // click handler passes the same text to the player as its title.
        holder.tv_name.setText(entity.getJuJiTitle() + " 第" + entity.getVNumber() + "集");

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                // Passes the page key p_dm, while ComicAlbumAdapter passes p_dm_ip_list for the
                // same player.
                ComicPlayerActivity.onLauncher(holder.itemView.getContext(),topicItemId, entity.getVId(), entity.getVFdnCode(),"IP",entity.getJuJiTitle()+" 第" + entity.getVNumber() + "集",entity.getJuJiId(),"p_dm");
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });


    }

    @Override
    public int childLayoutId() {
        return R.layout.ks_item_comic_ip;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        public RoundedImageView iv_cover;
        public TextView tv_name;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            iv_cover = itemView.findViewById(R.id.iv_cover);
            tv_name = itemView.findViewById(R.id.tv_name);
        }
    }

}

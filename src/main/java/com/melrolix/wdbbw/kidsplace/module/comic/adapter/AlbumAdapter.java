/*
 * Binds album tiles. Each row loads the item's image with Glide, and a tap either opens
 * ComicPlayerActivity for the item or passes its link URL to RouterUrlManager.
 */
package com.melrolix.wdbbw.kidsplace.module.comic.adapter;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.fun.sdk.R;
import com.makeramen.roundedimageview.RoundedImageView;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.melrolix.wdbbw.kidsplace.global.GlideApp;
import com.melrolix.wdbbw.kidsplace.module.basic.entity.TemplateItemEntity;
import com.melrolix.wdbbw.kidsplace.module.basic.manager.route.RouterUrlManager;
import com.melrolix.wdbbw.kidsplace.module.comic.ui.ComicPlayerActivity;
import com.melrolix.wdbbw.kidsplace.module.video.utils.BaseRecyclerViewAdapter;

public class AlbumAdapter extends BaseRecyclerViewAdapter<TemplateItemEntity, AlbumAdapter.ViewHolder> {

    @Override
    public void onBindData(final ViewHolder holder, int position, final TemplateItemEntity templateItemEntity) {
        // The image is loaded on every bind, so a recycled holder shows the new item's image.
        GlideApp.with(holder.itemView.getContext()).load(templateItemEntity.getImgSrc()).into(holder.image);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {

                // An empty link or the literal text "null" counts as no link; the player then gets
                // the topic item id twice, the fixed source "IP" and the page tag "p_dm_ip_list".
                if (TextUtils.isEmpty(templateItemEntity.getLinkUrl())||"null".equals(templateItemEntity.getLinkUrl())){
                    ComicPlayerActivity.onLauncher(holder.itemView.getContext(), templateItemEntity.getTopicItemId(), templateItemEntity.getTargetId(),templateItemEntity.getFdnCode(), "IP", templateItemEntity.getTitle(), templateItemEntity.getTopicItemId(), "p_dm_ip_list");
                }else {
                    // The item view's context is cast to Activity, so this adapter needs rows
                    // inflated from an Activity context.
                    RouterUrlManager routerUrlManager = new RouterUrlManager((Activity) holder.itemView.getContext());
                    routerUrlManager.pushJump(templateItemEntity.getLinkUrl());
                }
                // Tracking runs after either branch, once per click.
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    @Override
    public int childLayoutId() {
        return 2131492950;
    }

    @Override
    public ViewHolder createViewHolder(View itemView) {
        return new ViewHolder(itemView);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        public RoundedImageView image;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.image);
        }
    }
}

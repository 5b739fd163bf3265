/*
 * Binds the episode entries of a comic IP album into list rows that show a cover image and a
 * title, and opens the comic player when a row is tapped. The base adapter inflates the
 * childLayoutId layout, builds the holder through createViewHolder and hands each entity to
 * onBindData. Each tap first logs a widget click with the topic id, the title and the topic item
 * id. It then launches the player with the page key p_dm_ip_list.
 */
package com.melrolix.wdbbw.kidsplace.module.comic.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.makeramen.roundedimageview.RoundedImageView;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.melrolix.wdbbw.kidsplace.R;
import com.melrolix.wdbbw.kidsplace.global.GlideApp;
import com.melrolix.wdbbw.kidsplace.module.babyplanet.entity.BabyJuJiEntity;
import com.melrolix.wdbbw.kidsplace.module.comic.ui.ComicPlayerActivity;
import com.melrolix.wdbbw.kidsplace.module.video.utils.BaseRecyclerViewAdapter;

import app.analytics.util.AnalyticsUtil;
import app.analytics.util.ClickUtils;

import java.util.HashMap;
import java.util.Map;

public class ComicAlbumAdapter extends BaseRecyclerViewAdapter<BabyJuJiEntity, ComicAlbumAdapter.ViewHolder> {


    @Override
    public ViewHolder createViewHolder(View view) {
        return new ViewHolder(view);
    }


    @Override
    public void onBindData(ViewHolder holder, int position, BabyJuJiEntity entity) {

        // equals is called on the literal, so a null item type falls into the else branch. Type
        // "1" gets a short 90dp cover and every other type gets a 210dp one. Both branches set the
        // height because a recycled holder keeps whatever height its previous binding left.
        if ("1".equals(entity.getItemType())) {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) holder.iv_cover.getLayoutParams();
            params.height = ClickUtils.dp2px(holder.itemView.getContext(),90);
            params.width = LinearLayout.LayoutParams.MATCH_PARENT;
            holder.iv_cover.setLayoutParams(params);
        }else{
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) holder.iv_cover.getLayoutParams();
            params.height = ClickUtils.dp2px(holder.itemView.getContext(),210);
            params.width = LinearLayout.LayoutParams.MATCH_PARENT;
            holder.iv_cover.setLayoutParams(params);
        }

        // The same default drawable shows while the image loads and replaces it when the load
        // fails.
        GlideApp.with(holder.itemView.getContext()).load(entity.getJuJiImg()).placeholder(R.drawable.common_default_v).error(R.drawable.common_default_v).into(holder.iv_cover);
        holder.tv_name.setText(entity.getJuJiTitle());


        // A new listener is set on every bind and captures this entity, so a recycled row opens
        // the episode it currently shows.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                // Even when this check skips the log and the launch, the auto-tracking call below
                // still runs.
                if (entity != null){

                    Map<String,String> clickMap = new HashMap<>();
                    clickMap.put("index",entity.getTopicId());
                    clickMap.put("name",entity.getJuJiTitle());
                    clickMap.put("id",entity.getTopicItemId());
                    // The map values are strings only, and mapToJsonObject turns them into the
                    // JSON payload for the logged click.
                    AnalyticsUtil.logWidgetClick("动漫ip列表中点击某一集进入播放","p_dm_ip_list","e_dm_iplist_select",AnalyticsUtil.mapToJsonObject(clickMap));

                    // The player gets the topic item id, the title and the episode id. It gets
                    // null for the two parameters that ComicIPAdapter fills with a video id and a
                    // code.
                    ComicPlayerActivity.onLauncher(holder.itemView.getContext(),entity.getTopicItemId(),null,null,"IP",entity.getJuJiTitle(),entity.getJuJiId(),"p_dm_ip_list");

                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });


    }

    @Override
    public int childLayoutId() {
        return R.layout.ks_item_recycler_comic_album;
    }

    /**
     * Looks up the cover and title views once for each inflated row, so later binds reuse them.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        public RoundedImageView iv_cover;
        public TextView tv_name;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            iv_cover = (RoundedImageView) itemView.findViewById(R.id.iv_cover);
            tv_name = (TextView) itemView.findViewById(R.id.tv_name);

        }
    }
}

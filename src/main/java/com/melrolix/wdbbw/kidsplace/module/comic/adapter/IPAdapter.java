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

import app.analytics.util.AnalyticsUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * ip列表内容，最多只显示4个
 *
 */
public class IPAdapter extends BaseRecyclerViewAdapter<TemplateItemEntity, IPAdapter.ViewHolder> {


    /**
     * mListObject is the base adapter's list. Six items report 4, and three items fall through to
     * the base count, so onBindData only sees positions 0 to 3.
     */
    @Override
    public int getItemCount() {
        if (mListObject.size() > 4) {
            return 4;
        }
        return super.getItemCount();
    }

    @Override
    public ViewHolder createViewHolder(View view) {
        return new ViewHolder(view);
    }


    @Override
    public void onBindData(ViewHolder holder, int position, TemplateItemEntity templateItemEntity) {

        // Only the image is bound; this tile has no title view.
        GlideApp.with(holder.itemView.getContext()).load(templateItemEntity.getImgSrc()).into(holder.image);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                if (templateItemEntity != null){

                    // The map is raw because index holds the int position while the other values
                    // are strings.
                    Map clickMap = new HashMap<>();
                    clickMap.put("index",position);
                    clickMap.put("album_id",templateItemEntity.getId());
                    clickMap.put("album_name",templateItemEntity.getTitle());
                    AnalyticsUtil.logWidgetClick("动漫-推荐点击","p_dm","e_dm_recommender",AnalyticsUtil.mapToJsonObject(clickMap));


                    // A link counts only when it is non-empty and not the literal text "null". The
                    // router then needs the row's context to be an Activity, because of the cast.
                    if (!TextUtils.isEmpty(templateItemEntity.getLinkUrl())&&!"null".equals(templateItemEntity.getLinkUrl())){
                        new RouterUrlManager((Activity) holder.itemView.getContext()).pushJump(templateItemEntity.getLinkUrl());
                    }else {
                        // Without a link, the player gets the topic item id in both the first and
                        // the seventh argument. The title is numbered from the position, so
                        // position 0 gives "第1集".
                        ComicPlayerActivity.onLauncher(holder.itemView.getContext(),templateItemEntity.getTopicItemId(), templateItemEntity.getTargetId(), templateItemEntity.getFdnCode(),"IP",templateItemEntity.getTitle()+"第" + (position+1) + "集",templateItemEntity.getTopicItemId(),"p_dm");
                    }

                }
                // Reported to auto-tracking on every tap, including taps on a null entity.
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });


    }

    @Override
    public int childLayoutId() {
        return com.melrolix.wdbbw.kidsplace.R.layout.ks_item_comic_ip_album;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        public RoundedImageView image;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            image = (RoundedImageView) itemView.findViewById(R.id.image);
        }
    }


}

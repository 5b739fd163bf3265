/*
 * Renders a comic IP block from a TemplateEntity, using the entity's title and slogan and a
 * background from the first item's image. The items after the first go into a two-column IPAdapter
 * grid, which shows at most four of them. The child list and its adapter are built once in the
 * constructor and refilled on each bindData. A "more" label shows when the second item has no link
 * URL. Tapping it logs a click and opens ComicAlbumActivity with the first item's target id.
 */
package com.melrolix.wdbbw.kidsplace.module.comic.adapter;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.melrolix.wdbbw.kidsplace.R;
import com.melrolix.wdbbw.kidsplace.global.GlideApp;
import com.melrolix.wdbbw.kidsplace.global.templateholder.RVItemViewHolder;
import com.melrolix.wdbbw.kidsplace.module.basic.entity.TemplateEntity;
import com.melrolix.wdbbw.kidsplace.module.basic.entity.TemplateItemEntity;
import com.melrolix.wdbbw.kidsplace.module.comic.ui.ComicAlbumActivity;

import app.analytics.util.AnalyticsUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ComicIPVH extends RVItemViewHolder {

    public TextView tv_title;
    public TextView tv_dm_more;
    public Activity activityContext;
    public TextView tv_description;
    public RecyclerView recycler_child;
    public IPAdapter mAdapter;
    public ImageView iv_bg;

    public ComicIPVH(Activity ctx, @NonNull View itemView) {
        super(ctx,itemView);

        activityContext = ctx;

        tv_title = itemView.findViewById(R.id.tv_title);
        tv_dm_more = itemView.findViewById(R.id.tv_dm_more);
        tv_description = itemView.findViewById(R.id.tv_description);
        recycler_child = itemView.findViewById(R.id.recycler_child);
        iv_bg = itemView.findViewById(R.id.iv_bg);

        // Together with IPAdapter's cap of four items, the grid shows at most two rows of two.
        recycler_child.setLayoutManager(new GridLayoutManager(ctx,2));

        mAdapter = new IPAdapter();
        recycler_child.setAdapter(mAdapter);
    }

    @Override
    public void bindData(Object object) {
        // A null object, or an object that is not a TemplateEntity, leaves every view as the
        // previous binding left it.
        if (object == null){
            return ;
        }

        if (object instanceof TemplateEntity){
            TemplateEntity entity = (TemplateEntity) object;
            List<TemplateItemEntity> list = entity.getItemList();

            // The title, the description, the background and the label's visibility change only
            // when the list has items. Otherwise they keep what this recycled holder last showed.
            if (list != null && !list.isEmpty()){
                tv_title.setText(entity.getTitle());
                tv_description.setText(entity.getSlogan());
                // The IP background shape shows until the image finishes loading.
                GlideApp.with(activityContext).load(list.get(0).getImgSrc()).placeholder(R.drawable.shape_comic_ip_bg).into(iv_bg);

                // 第一项作为背景，后面的数据交给列表显示
                if (list.size() > 1){
                    // Six items pass five on, and IPAdapter displays the first four of those.
                    mAdapter.replaceAll(list.subList(1,list.size()));
                }

                // A list with one item hides the label, because no second item exists to check.
                if (list.size() > 1 && list.get(1)!=null&&TextUtils.isEmpty(list.get(1).getLinkUrl())){
                    tv_dm_more.setVisibility(View.VISIBLE);
                }else {
                    tv_dm_more.setVisibility(View.GONE);
                }

            }

            // The listener is set even for a null or empty list. In that case the guard skips both
            // the log and the navigation.
            tv_dm_more.setOnClickListener(v->{
                /**
                 * 打开ComicAlbumActivity界面,具体使用方法可以参考ComicAlbumActivity
                 */
                if (list!= null&&list.size()>0&&list.get(0)!=null&&!TextUtils.isEmpty(list.get(0).getId())&&!TextUtils.isEmpty(list.get(0).getTargetId())){
                    // The guard requires a non-empty id and target id on the first item. The id is
                    // logged as index, and the target id is logged as context_id and also names
                    // the album to open.
                    Map<String,String> clickMap = new HashMap<>();
                    clickMap.put("index",list.get(0).getId());
                    clickMap.put("context_id",list.get(0).getTargetId());
                    AnalyticsUtil.logWidgetClick("点击更多","p_dm","e_dm_more_button",AnalyticsUtil.mapToJsonObject(clickMap));

                    ComicAlbumActivity.onLauncher(activityContext,list.get(0).getTargetId());
                }
                // Auto-tracking runs on every tap, including taps where the guard skips the rest.
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            });


        }
    }


}

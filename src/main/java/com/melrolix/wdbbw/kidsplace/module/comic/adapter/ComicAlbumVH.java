/*
 * Renders a comic album block from a TemplateEntity. The first item supplies the header title and
 * the background image, and the remaining items go into a two-column grid backed by an
 * AlbumAdapter. The child RecyclerView and its adapter are created once in the constructor and
 * reused by every bindData call. A "more" label appears only when the second item has no link URL,
 * and tapping it opens ComicAlbumActivity with the first item's target id.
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

import java.util.List;

public class ComicAlbumVH extends RVItemViewHolder {


    public TextView tv_title;
    public TextView tv_more;
    public ImageView iv_background;
    public RecyclerView recycler_child;
    public Activity activityContext;
    public AlbumAdapter mAdapter;

    public ComicAlbumVH(Activity ctx, @NonNull View itemView) {
        super(ctx,itemView);

        activityContext = ctx;

        tv_title = itemView.findViewById(R.id.tv_title);
        tv_more = itemView.findViewById(R.id.tv_more);
        iv_background = itemView.findViewById(R.id.iv_background);
        recycler_child = itemView.findViewById(R.id.recycler_child);

        // Two columns, so four following items fill two rows.
        recycler_child.setLayoutManager(new GridLayoutManager(ctx,2));
        mAdapter = new AlbumAdapter();
        recycler_child.setAdapter(mAdapter);
    }

    @Override
    public void bindData(Object object) {
        // A null object, or any object that is not a TemplateEntity, leaves the views as the
        // previous binding left them.
        if (object == null) {
            return ;
        }
        if (object instanceof TemplateEntity){
            TemplateEntity entity = (TemplateEntity) object;
            List<TemplateItemEntity> list = entity.getItemList();
            if (list !=null && !list.isEmpty()){
                tv_title.setText(list.get(0).getTitle());
                GlideApp.with(activityContext).load(list.get(0).getImgSrc()).into(iv_background);

                // 第一项是专辑本身，后面的数据交给列表显示
                if (list.size() > 1){
                    // A list of five items passes items 1 to 4 here. subList returns a view backed
                    // by the entity's own list, not a copy.
                    mAdapter.replaceAll(list.subList(1,list.size()));
                }
            }

            // This check sits outside the block above, so a null or empty list also hides the
            // label. A list with a single item hides it too.
            if (list != null && list.size() > 1 && list.get(1)!=null&&TextUtils.isEmpty(list.get(1).getLinkUrl())){
                tv_more.setVisibility(View.VISIBLE);
            }else {
                tv_more.setVisibility(View.GONE);
            }

            // The lambda captures this binding's list, and the listener is replaced on each bind,
            // so a tap uses the latest bound data.
            tv_more.setOnClickListener(v->{
                /**
                 * 打开ComicAlbumActivity界面,具体使用方法可以参考ComicAlbumActivity
                 */
                if (list != null && !list.isEmpty()) {
                    // Opens the album with the target id of the same first item that supplied the
                    // header.
                    ComicAlbumActivity.onLauncher(activityContext,list.get(0).getTargetId());
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            });


        }
    }
}

/*
 * Shows a titled section of products as a two-column grid nested inside an outer list row.
 * bindData takes a TemplateEntity, stores its group list in groupList and tells InnerAdapter to
 * redraw. Each inner cell reads the second item of one group for its image, title, price and click
 * link. When binding throws, the outer row or the single inner cell drops to zero height, and each
 * inner cell remembers its earlier height so a later successful bind can put it back.
 */
package com.melrolix.wdbbw.kidsplace.module.mall.ui;

import android.app.Activity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.melrolix.wdbbw.kidsplace.R;
import com.melrolix.wdbbw.kidsplace.global.GlideApp;
import com.melrolix.wdbbw.kidsplace.global.templateholder.RVItemViewHolder;
import com.melrolix.wdbbw.kidsplace.module.basic.entity.TemplateEntity;
import com.melrolix.wdbbw.kidsplace.module.basic.entity.TemplateGroupEntity;
import com.melrolix.wdbbw.kidsplace.module.basic.entity.TemplateItemEntity;
import com.melrolix.wdbbw.kidsplace.module.web.WebIntentManager;

import app.span.SpanUtils;

import java.util.ArrayList;
import java.util.List;

public class ShopReXiaoBaoKuanVH extends RVItemViewHolder {

    public final String TAG = ShopReXiaoBaoKuanVH.class.getSimpleName();

    public TextView titleText;
    public TextView subTitleText;

    public RecyclerView recyclerView;

    public InnerAdapter adapter;

    /**
     * Shared with InnerAdapter, whose item count and positions index straight into this list; each
     * new bind replaces the reference rather than changing its contents.
     */
    public List<TemplateGroupEntity> groupList;

    /**
     * Last object bound, compared by reference: rebinding the very same instance skips all work,
     * while an equal but distinct object still triggers a full refresh.
     */
    public Object realData;

    public ShopReXiaoBaoKuanVH(Activity activity, View itemView) {
        super(activity, itemView);
        Log.d(TAG, TAG + "】执行构造函数");

        titleText = itemView.findViewById(R.id.mall_rexiao_title);
        subTitleText = itemView.findViewById(R.id.mall_rexiao_subtitle);

        groupList = new ArrayList<TemplateGroupEntity>();

        recyclerView = itemView.findViewById(R.id.recyclerview);
        adapter = new InnerAdapter();

        // Span count 2 lays groups out two per row, so five groups give three rows with the last
        // holding one cell.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(activity, 2);
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setAdapter(adapter);

    }

    @Override
    public void bindData(final Object obj) {
        try {
            Log.d(TAG, TAG + "");

            if (obj == realData) {
                Log.d(TAG, TAG + "】不需要重复刷新内部U，中断");
                return;
            }

            realData = obj;

            // Runs before the cast, so a row collapsed by an earlier failed bind is reopened
            // before the new data is tried.
            restoreRow();

            // An argument that is not a TemplateEntity throws ClassCastException here, and the
            // catch below collapses the row; realData is already set, so the same object will not
            // be tried again.
            TemplateEntity templateEntity = (TemplateEntity) obj;

            groupList = templateEntity.getGroupList();
            adapter.notifyDataSetChanged();


            if (!TextUtils.isEmpty(templateEntity.getTitle())) {
                titleText.setText("" + templateEntity.getTitle());
            }

            if (!TextUtils.isEmpty(templateEntity.getSlogan())) {
                subTitleText.setText("" + templateEntity.getSlogan());
            }

        } catch (Exception e) {
            e.printStackTrace();

            //异常时候，高度置为0，
            collapseRow();
        }
    }

    public class InnerAdapter extends RecyclerView.Adapter<InnerViewHolder> {

        public InnerAdapter() {

        }

        @Override
        public InnerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = activityContext.getLayoutInflater().inflate(R.layout.layout_item_mall_1column, parent, false);
            return new InnerViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(InnerViewHolder viewHolder, int position) {

            try {
                // A recycled holder may still carry a collapsed height from a failed bind at
                // another position. The height is restored first and the field cleared, so the
                // next failure saves a fresh value.
                if (viewHolder.savedHeight != null) {
                    RecyclerView.LayoutParams restoreParams = (RecyclerView.LayoutParams) viewHolder.itemView.getLayoutParams();
                    restoreParams.height = viewHolder.savedHeight;
                    viewHolder.itemView.setLayoutParams(restoreParams);
                    viewHolder.savedHeight = null;
                }

                TemplateGroupEntity groupEntity = groupList.get(position);

                final List<TemplateItemEntity> itemEntityList = groupEntity.getItemList();

                // Clearing first keeps a recycled holder from showing the previous group's image
                // or text while Glide loads.
                viewHolder.iconImage.setImageResource(0);
                viewHolder.titleText.setText("");
                viewHolder.newPriceText.setText("");

                // Index 1 means each group needs at least two items; with fewer, get(1) throws and
                // the catch collapses only this cell. The placeholder and the error image are the
                // same default picture.
                GlideApp.with(activityContext)
                        .load(itemEntityList.get(1).getImgSrc())
                        .placeholder(R.mipmap.default_rexiao)
                        .error(R.mipmap.default_rexiao)
                        .into(viewHolder.iconImage);

                viewHolder.titleText.setText(itemEntityList.get(1).getTitle());
                viewHolder.newPriceText.setText(SpanUtils.buildScaledText("" + itemEntityList.get(1).getPrice(),0.7f));

                // itemEntityList is captured at bind time, so a click routes to the link of the
                // group most recently bound into this holder.
                viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        WebIntentManager.routeURL(activityContext, itemEntityList.get(1).getLinkUrl());
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });

            } catch (Exception e) {
                e.printStackTrace();
                RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) viewHolder.itemView.getLayoutParams();
                // Saved only when empty, so a second failure in a row does not overwrite the real
                // height with the 0 set below.
                if (viewHolder.savedHeight == null) viewHolder.savedHeight = layoutParams.height;
                layoutParams.height = 0;
                viewHolder.itemView.setLayoutParams(layoutParams);
            }
        }

        @Override
        public int getItemCount() {
            // Counts groups, not items: one cell per group.
            return groupList.size();
        }

    }

    public class InnerViewHolder extends RecyclerView.ViewHolder {

        public TextView titleText;
        public ImageView iconImage;
        public TextView newPriceText;

        /**
         * Height to restore after a collapse; null means the cell is not collapsed.
         */
        private Integer savedHeight;

        public InnerViewHolder(View itemView) {
            super(itemView);

            titleText = itemView.findViewById(R.id.layout_item_mall_1column_info_title);
            iconImage = itemView.findViewById(R.id.layout_item_mall_1column_image);
            newPriceText = itemView.findViewById(R.id.layout_item_mall_1column_new_price_text);
        }

    }

}

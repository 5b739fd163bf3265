/*
 * Renders a mall floor as a header plus a two-column grid in which each cell shows the first entry
 * of one group, filled in only when that entry's target type is "2". Other cells stay in the grid
 * with their goods layout hidden. bindData casts its argument to TemplateEntity, restores the
 * holder, fills the header and swaps the group list in for InnerAdapter, which reads it through
 * the outer instance. A failing floor collapses the whole holder, while a failing cell collapses
 * to zero height and keeps its old height in InnerViewHolder.savedHeight until its next bind.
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
import android.widget.LinearLayout;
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

import java.util.ArrayList;
import java.util.List;

public class ShopHomeFavVH extends RVItemViewHolder {
    public final String TAG = ShopHomeFavVH.class.getSimpleName();

    public TextView tvTitle;//标题
    public TextView tvSubTitle;//副标题
    public RecyclerView recyclerView;
    public InnerAdapter adapter;

    /**
     * Replaced as a whole by bindData; it starts empty, so the grid has no cells before the first
     * bind.
     */
    public List<TemplateGroupEntity> groupList;

    /**
     * Last object passed to bindData; a later call with the same reference returns early.
     */
    public Object realData;

    public class InnerAdapter extends RecyclerView.Adapter<InnerViewHolder> {

        @Override
        public InnerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflated against the parent but not attached, so the cell gets
            // RecyclerView.LayoutParams, which both the restore and collapse paths cast to.
            View itemView = activityContext.getLayoutInflater().inflate(R.layout.item_rv_shop_bbxh_inner, parent, false);
            return new InnerViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(InnerViewHolder holder, int position) {
            try {
                // A cell hidden by an earlier failure gets its saved height back before anything
                // else, so a recycled holder does not stay at zero; clearing savedHeight marks the
                // cell as shown again.
                if (holder.savedHeight != null) {
                    RecyclerView.LayoutParams restoreParams = (RecyclerView.LayoutParams) holder.itemView.getLayoutParams();
                    restoreParams.height = holder.savedHeight;
                    holder.itemView.setLayoutParams(restoreParams);
                    holder.savedHeight = null;
                }
                // Only the first entry of each group is used; an empty item list throws here and
                // the catch collapses the cell.
                TemplateItemEntity itemEntity = groupList.get(position).getItemList().get(0);

                // only goods entries are shown
                if ("2".equals(itemEntity.getTargetType())) {
                    holder.goodsLayout.setVisibility(View.VISIBLE);
                    // Old values are cleared first because the holder may be recycled from another
                    // cell.
                    holder.goodsImage.setImageResource(0);
                    holder.goodsNameText.setText("");
                    holder.goodsDescText.setText("");
                    holder.goodsPriceText.setText("");

                    GlideApp.with(activityContext).load(itemEntity.getImgSrc()).placeholder(R.drawable.pic_loadling_02).error(R.drawable.pic_loadling_02).into(holder.goodsImage);
                    holder.goodsNameText.setText(itemEntity.getTitle());
                    holder.goodsDescText.setText(itemEntity.getSlogan());
                    holder.goodsPriceText.setText("￥" + itemEntity.getPrice());

                    holder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        @SensorsDataInstrumented
                        public void onClick(View v) {
                            WebIntentManager.routeURL(activityContext, itemEntity.getLinkUrl());
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        }
                    });
                } else {
                    // The listener is removed too, so a recycled holder cannot route to the
                    // previous cell's link.
                    holder.goodsLayout.setVisibility(View.GONE);
                    holder.itemView.setOnClickListener(null);
                }
            } catch (Exception e) {
                e.printStackTrace();
                // hide the item when its data is invalid
                RecyclerView.LayoutParams itemViewParams = (RecyclerView.LayoutParams) holder.itemView.getLayoutParams();
                // The height is saved only when none is held, so repeated failures keep the first
                // real height: a cell at 300 that fails twice still holds 300, and its next bind
                // restores it.
                if (holder.savedHeight == null) holder.savedHeight = itemViewParams.height;
                itemViewParams.height = 0;
                holder.itemView.setLayoutParams(itemViewParams);
            }
        }

        @Override
        public int getItemCount() {
            return groupList.size();
        }
    }

    public class InnerViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout goodsLayout;
        public ImageView goodsImage;
        public TextView goodsNameText;
        public TextView goodsDescText;
        public TextView goodsPriceText;

        /**
         * Height before the collapse, or null while the cell is shown; Integer rather than int so
         * that null can mean nothing is saved.
         */
        private Integer savedHeight;

        public InnerViewHolder(View itemView) {
            super(itemView);
            goodsLayout = itemView.findViewById(R.id.goodsLayout);
            goodsImage = itemView.findViewById(R.id.goodsImage);
            goodsNameText = itemView.findViewById(R.id.goodsNameText);
            goodsDescText = itemView.findViewById(R.id.goodsDescText);
            goodsPriceText = itemView.findViewById(R.id.goodsPriceText);
        }
    }


    public ShopHomeFavVH(Activity activityContext, View itemView) {
        super(activityContext, itemView);
        Log.d(TAG, ">>>>>>>>>>【" + TAG + "】执行构造函数");

        groupList = new ArrayList<>();

        tvTitle = itemView.findViewById(R.id.titleText);
        tvSubTitle = itemView.findViewById(R.id.subTitleText);
        recyclerView = itemView.findViewById(R.id.goodsRv);
        adapter = new InnerAdapter();
        // Two columns filled left to right: groups 0 and 1 share the first row, and groups 2 and 3
        // share the second.
        GridLayoutManager layoutManager = new GridLayoutManager(activityContext, 2, RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void bindData(Object realData) {
        try {
            Log.d(TAG, ">>>>>>>>>>【" + TAG + "】执行bindData");
            if (realData == this.realData) {
                Log.d(TAG, ">>>>>>>>>>【" + TAG + "】不需要重复刷新内部U，中断");
                return;
            }
            this.realData = realData;

            // Runs before any parsing, so each new object first undoes an earlier collapse; if a
            // later step throws, the catch hides the floor again.
            restoreRow();

            TemplateEntity templateEntity = (TemplateEntity) realData;

            groupList = templateEntity.getGroupList();

            if (!TextUtils.isEmpty(templateEntity.getTitle())) tvTitle.setText("" + templateEntity.getTitle());
            if (!TextUtils.isEmpty(templateEntity.getSlogan())) tvSubTitle.setText("" + templateEntity.getSlogan());

            // Comes after the list swap, so every cell rebinds from the new groups.
            adapter.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
            // hide the whole floor when its data is invalid
            collapseRow();
        }
    }
}

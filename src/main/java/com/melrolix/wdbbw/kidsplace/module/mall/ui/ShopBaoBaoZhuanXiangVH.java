/*
 * Renders one mall floor: a header title and slogan above a vertical list in which each row pairs
 * a banner with three goods tiles, and each tap on a banner or tile routes to that entry's link
 * through WebIntentManager and is reported to Sensors Data. bindData takes a TemplateEntity, swaps
 * its group list into the inner adapter and fills the header. InnerAdapter then builds each row
 * from one group, reading entry 0 as the banner and entries 1 to 3 as the tiles. Failures are
 * handled at two levels: a bad floor collapses the whole holder, while a bad group collapses only
 * its row to zero height, and a later successful bind of that row undoes this.
 */
package com.melrolix.wdbbw.kidsplace.module.mall.ui;

import android.app.Activity;
import android.support.v7.widget.LinearLayoutManager;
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

public class ShopBaoBaoZhuanXiangVH extends RVItemViewHolder {
    public final String TAG = ShopBaoBaoZhuanXiangVH.class.getSimpleName();

    public TextView titleText;
    public TextView subTitleText;

    /**
     * Groups shown by the inner list, one row per group; it starts empty, so the list has no rows
     * until bindData replaces it.
     */
    public List<TemplateGroupEntity> groupList;
    public RecyclerView goodsRv;
    public InnerAdapter adapter;

    /**
     * Last object passed to bindData, compared by reference so the same object is not rendered
     * twice.
     */
    public Object realData;

    public class InnerAdapter extends RecyclerView.Adapter<InnerViewHolder> {

        @Override
        public InnerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflated against the parent but not attached, so RecyclerView attaches it and the
            // row gets RecyclerView.LayoutParams, which the catch below casts to.
            View itemView = activityContext.getLayoutInflater().inflate(R.layout.item_rv_shop_bbzx_inner, parent, false);
            return new InnerViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(InnerViewHolder holder, int position) {
            try {
                // first item is the banner, items 1..3 are the goods below it
                List<TemplateItemEntity> itemEntityList = groupList.get(position).getItemList();

                // A recycled holder still shows its previous row, so the banner is blanked and the
                // old tiles removed before rebuilding; without removeAllViews every bind would
                // append three more tiles.
                holder.bannerImage.setImageResource(0);
                holder.subItemContainer.removeAllViews();

                GlideApp.with(activityContext).load(itemEntityList.get(0).getImgSrc()).placeholder(R.drawable.pic_loadling_02).error(R.drawable.pic_loadling_02).into(holder.bannerImage);
                holder.bannerImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        WebIntentManager.routeURL(activityContext, itemEntityList.get(0).getLinkUrl());
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });

                // Indices 1 to 3 must exist: a group with fewer than four entries throws
                // IndexOutOfBoundsException at get(i), and the catch below turns that into a
                // hidden row.
                for (int i = 1; i <= 3; i++) {
                    // Inflated with no parent, so the sub layout's root layout attributes are not
                    // applied; addView then gives it the container's default params.
                    LinearLayout subItemLayout = (LinearLayout) activityContext.getLayoutInflater().inflate(R.layout.item_rv_shop_bbzx_sub, null, false);
                    View splitLine = new View(activityContext);
                    // Width 0 with weight 1 lets the divider take a share of the leftover space
                    // along the container instead of a fixed width.
                    splitLine.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1));

                    holder.subItemContainer.addView(subItemLayout);
                    // Dividers go only between tiles, so the container ends up with five children:
                    // tile, divider, tile, divider, tile.
                    if (i != 3) {
                        holder.subItemContainer.addView(splitLine);
                    }

                    ImageView goodsImageView = subItemLayout.findViewById(R.id.goodsImageView);
                    goodsImageView.setImageResource(0);
                    TextView titleText01 = subItemLayout.findViewById(R.id.goodsTitleText);
                    titleText01.setText("");
                    TextView sloganText01 = subItemLayout.findViewById(R.id.sloganText);
                    sloganText01.setText("");
                    TextView priceText01 = subItemLayout.findViewById(R.id.priceText);
                    priceText01.setText("");

                    // Declared final so the anonymous listener can capture it; each iteration
                    // binds the listener to its own entry.
                    final TemplateItemEntity itemEntity01 = itemEntityList.get(i);
                    GlideApp.with(activityContext).load(itemEntity01.getImgSrc()).placeholder(R.drawable.pic_loadling_02).error(R.drawable.pic_loadling_02).into(goodsImageView);
                    titleText01.setText(itemEntity01.getTitle());
                    sloganText01.setText(itemEntity01.getSlogan());
                    // The value from getPrice is shown with a yen sign in front, so 59.9 becomes
                    // ¥59.9.
                    priceText01.setText("¥" + itemEntity01.getPrice());

                    subItemLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        @SensorsDataInstrumented
                        public void onClick(View v) {
                            WebIntentManager.routeURL(activityContext, itemEntity01.getLinkUrl());
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        }
                    });
                }

                // Undoes an earlier collapse: a row still at height 0 from a failed bind gets its
                // saved height back, so a row saved at 480 returns to 480. Rows that were never
                // collapsed have shownHeight 0 and are left alone.
                ViewGroup.LayoutParams shownParams = holder.itemView.getLayoutParams();
                if (shownParams != null && shownParams.height == 0 && holder.shownHeight != 0) {
                    shownParams.height = holder.shownHeight;
                    holder.itemView.setLayoutParams(shownParams);
                }
            } catch (Exception e) {
                e.printStackTrace();
                // hide the row when its data is incomplete
                RecyclerView.LayoutParams itemViewParams = (RecyclerView.LayoutParams) holder.itemView.getLayoutParams();
                // Only a nonzero height is saved, so failing twice in a row keeps the original
                // height instead of recording 0; WRAP_CONTENT (-2) counts as nonzero and is saved
                // too.
                if (itemViewParams.height != 0) holder.shownHeight = itemViewParams.height;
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
        public ImageView bannerImage;
        public LinearLayout subItemContainer;
        /**
         * Height the row had before it was collapsed; 0 means nothing has been saved.
         */
        private int shownHeight;

        public InnerViewHolder(View itemView) {
            super(itemView);

            bannerImage = itemView.findViewById(R.id.bannerImage);
            subItemContainer = itemView.findViewById(R.id.subItemContainer);
        }
    }

    /**
     * Finds the header views and sets up the inner list once with a vertical LinearLayoutManager.
     * The adapter reads groupList through the outer instance, so it sees each later reassignment
     * of that field.
     */
    public ShopBaoBaoZhuanXiangVH(Activity activityContext, View itemView) {
        super(activityContext, itemView);
        Log.d(TAG, ">>>>>>>>>>【" + TAG + "】执行构造函数");

        titleText = itemView.findViewById(R.id.titleText);
        subTitleText = itemView.findViewById(R.id.subTitleText);

        groupList = new ArrayList<>();
        goodsRv = itemView.findViewById(R.id.goodsRv);
        adapter = new InnerAdapter();
        LinearLayoutManager layoutManager = new LinearLayoutManager(activityContext, RecyclerView.VERTICAL, false);
        goodsRv.setLayoutManager(layoutManager);
        goodsRv.setAdapter(adapter);
    }

    @Override
    public void bindData(Object realData) {
        try {
            Log.d(TAG, ">>>>>>>>>>【" + TAG + "】执行bindData");
            // Reference comparison: rebinding the very same object returns early, while an equal
            // but distinct object is rendered again.
            if (realData == this.realData) {
                Log.d(TAG, ">>>>>>>>>>【" + TAG + "】不需要重复刷新内部U，中断");
                return;
            }
            this.realData = realData;

            // An argument that is not a TemplateEntity throws ClassCastException here and falls
            // into the catch, which collapses the floor.
            TemplateEntity templateEntity = (TemplateEntity) realData;

            // notifyDataSetChanged makes every row rebind from this new list.
            groupList = templateEntity.getGroupList();
            adapter.notifyDataSetChanged();

            // A null or empty title or slogan leaves the previous text in place instead of
            // clearing it.
            if (!TextUtils.isEmpty(templateEntity.getTitle())) titleText.setText("" + templateEntity.getTitle());
            if (!TextUtils.isEmpty(templateEntity.getSlogan())) subTitleText.setText("" + templateEntity.getSlogan());

            // Reached only when every step above succeeded, so a floor collapsed by an earlier bad
            // bind is shown again.
            restoreRow();
        } catch (Exception e) {
            e.printStackTrace();
            // hide the whole floor when its data is invalid
            collapseRow();
        }
    }
}

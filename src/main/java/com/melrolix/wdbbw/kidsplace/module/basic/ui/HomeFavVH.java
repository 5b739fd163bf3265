/*
 * Shows one home-screen module: a title and slogan from a TemplateEntity above a two-column grid
 * with one cell per group. bindData puts the entity's group list into groupList and then notifies
 * InnerAdapter. The adapter reads that outer field on every count and bind, so the field must be
 * replaced before notifyDataSetChanged. Each cell uses only the first item of its group and shows
 * either a goods card or a video card, depending on the item's target type. Goods cards open the
 * item's link through WebIntentManager.
 */
package com.melrolix.wdbbw.kidsplace.module.basic.ui;

import android.app.Activity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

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

public class HomeFavVH extends RVItemViewHolder {

    public final String TAG = HomeFavVH.class.getSimpleName();

    public TextView titleText;
    public TextView subTitleText;

    /**
     * Starts empty so the grid reports zero cells before the first bind. bindData replaces it with
     * the entity's own list rather than copying items into it.
     */
    public List<TemplateGroupEntity> groupList;
    public RecyclerView recyclerView;
    public InnerAdapter adapter;
    /**
     * Holds the last object passed to bindData, which compares it by reference so that rebinding
     * the same instance skips the refresh.
     */
    public Object realData;

    public HomeFavVH(Activity activityContext, View itemView) {
        super(activityContext, itemView);
        Log.d(TAG, "" + TAG + "】执行构造函数");

        titleText = itemView.findViewById(R.id.text_module_title);
        subTitleText = itemView.findViewById(R.id.text_module_sub_title);

        groupList = new ArrayList<>();
        recyclerView = itemView.findViewById(R.id.recyclerView);
        adapter = new InnerAdapter();
        // Two columns, filled row by row: five groups give three rows, and the last row holds one
        // cell.
        GridLayoutManager layoutManager = new GridLayoutManager(activityContext, 2, GridLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void bindData(Object data) {
        try {
            Log.d(TAG, "" + TAG + "");
            // This is a reference comparison only, so an equal but distinct entity still triggers
            // a full refresh.
            if (data == realData) {
                Log.d(TAG, "" + TAG + "】不需要重复刷新内部U，中断");
                return;
            }
            realData = data;
            TemplateEntity templateItem = (TemplateEntity) data;
            titleText.setText(templateItem.getTitle());
            subTitleText.setText(templateItem.getSlogan());
            groupList = templateItem.getGroupList();
            adapter.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public class InnerAdapter extends RecyclerView.Adapter<InnerViewHolder> {
        @Override
        public int getItemCount() {
            // Reads the outer field each time, so the count follows whatever list bindData last
            // assigned.
            return groupList.size();
        }

        @Override
        public void onBindViewHolder(InnerViewHolder holder, int position) {
            try {
                TemplateGroupEntity groupEntity = groupList.get(position);
                // Only the first item of each group is shown. An empty item list throws here, and
                // the catch below leaves the recycled cell as it was.
                final TemplateItemEntity itemEntity = groupEntity.getItemList().get(0);

                // Target type "2" selects the goods card. The constant-first comparison lets a
                // null type fall through instead of throwing.
                if ("2".equals(itemEntity.getTargetType())) {
                    holder.goodsLayout.setVisibility(View.VISIBLE);
                    holder.videoLayout.setVisibility(View.GONE);

                    //clear image
                    holder.goodsImage.setImageResource(0);
                    // The texts are blanked along with the image so a recycled cell shows nothing
                    // from its previous group while Glide loads.
                    holder.goodsNameText.setText("");
                    holder.goodsDescText.setText("");
                    holder.goodsPriceText.setText("");

                    //set data
                    GlideApp.with(activityContext)
                            .load(itemEntity.getImgSrc())
                            .placeholder(R.drawable.image_shape_home_content_default)
                            .error(R.drawable.image_shape_home_content_default)
                            .into(holder.goodsImage);

                    holder.goodsNameText.setText(itemEntity.getTitle());
                    holder.goodsDescText.setText(itemEntity.getSlogan());
                    // Concatenating with an empty string turns the price into text whatever its
                    // type, and the 0.7f factor is handed to SpanUtils with it.
                    holder.goodsPriceText.setText(SpanUtils.buildScaledText("" + itemEntity.getPrice(), 0.7f));

                    // setOnClickListener replaces any listener from an earlier bind, so a recycled
                    // cell routes only to its current item's link.
                    holder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            WebIntentManager.routeURL(activityContext, itemEntity.getLinkUrl());
                        }
                    });
                } else if ("3".equals(itemEntity.getTargetType())) {
                    // Type "3" shows the video card. Any other type changes neither the
                    // visibility, the contents nor the listener, so the cell keeps what it last
                    // showed.
                    holder.goodsLayout.setVisibility(View.GONE);
                    holder.videoLayout.setVisibility(View.VISIBLE);

                    //clear image
                    holder.videoImagge.setImageResource(0);
                    holder.videoDescText.setText("");

                    //set data
                    GlideApp.with(activityContext)
                            .load(itemEntity.getImgSrc())
                            .placeholder(R.drawable.image_shape_home_content_default)
                            .error(R.drawable.image_shape_home_content_default)
                            .into(holder.videoImagge);

                    holder.videoDescText.setText(itemEntity.getTitle());

                    // The empty listener still overwrites a goods listener left on a recycled
                    // cell, so tapping a video cell opens nothing.
                    holder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Video items have no click action
                        }
                    });
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public InnerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflated against the grid with attachToRoot false, so the layout's own params apply
            // while the RecyclerView does the attaching.
            View itemView = activityContext.getLayoutInflater().inflate(R.layout.item_recycler_view_home_fav, parent, false);
            return new InnerViewHolder(itemView);
        }
    }

    /**
     * Holds both card variants in one view. onBindViewHolder toggles which layout is visible
     * instead of using separate view types.
     */
    public class InnerViewHolder extends RecyclerView.ViewHolder {

        public LinearLayout goodsLayout;
        public RelativeLayout videoLayout;

        public ImageView goodsImage;
        public TextView goodsNameText;
        public TextView goodsDescText;
        public TextView goodsPriceText;

        public ImageView videoImagge;
        public TextView videoDescText;

        public InnerViewHolder(View itemView) {
            super(itemView);

            goodsLayout = itemView.findViewById(R.id.layout_goods_content);
            videoLayout = itemView.findViewById(R.id.layout_video_content);

            goodsImage = itemView.findViewById(R.id.image_goods);
            goodsNameText = itemView.findViewById(R.id.text_goods_name);
            goodsDescText = itemView.findViewById(R.id.text_goods_desc);
            goodsPriceText = itemView.findViewById(R.id.text_goods_price);

            videoImagge = itemView.findViewById(R.id.image_video);
            videoDescText = itemView.findViewById(R.id.text_video_desc);
        }
    }


}

/*
 * Shows one home-screen goods module: a title and slogan, a "more" area that opens ShopActivity,
 * and a vertical list with one row per group. bindData replaces groupList with the entity's list
 * and then notifies InnerAdapter, which reads that outer field for counting and binding. Each row
 * shows the group's first item as a banner and builds three sub items from items one to three,
 * rebuilding them from scratch on every bind. Taps are observed through RxBinding with a
 * one-second throttleFirst, and item taps open links through WebIntentManager.
 */
package com.melrolix.wdbbw.kidsplace.module.basic.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jakewharton.rxbinding2.view.RxView;
import com.melrolix.wdbbw.kidsplace.R;
import com.melrolix.wdbbw.kidsplace.global.GlideApp;
import com.melrolix.wdbbw.kidsplace.global.templateholder.RVItemViewHolder;
import com.melrolix.wdbbw.kidsplace.module.basic.entity.TemplateEntity;
import com.melrolix.wdbbw.kidsplace.module.basic.entity.TemplateGroupEntity;
import com.melrolix.wdbbw.kidsplace.module.basic.entity.TemplateItemEntity;
import com.melrolix.wdbbw.kidsplace.module.mall.ui.ShopActivity;
import com.melrolix.wdbbw.kidsplace.module.web.WebIntentManager;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import io.reactivex.functions.Consumer;

public class HomeGoodsVH extends RVItemViewHolder {
    public final String TAG = HomeGoodsVH.class.getSimpleName();

    public TextView titleText;
    public TextView subTitleText;
    public LinearLayout llMoreContent;

    /**
     * Starts empty so the list shows no rows before the first bind. bindData swaps in the entity's
     * list, not a copy.
     */
    public List<TemplateGroupEntity> groupList;
    public RecyclerView goodsRv;
    public InnerAdapter adapter;
    /**
     * Holds the last bound object, which bindData compares by reference to skip rebinding the same
     * instance.
     */
    public Object realData;

    public HomeGoodsVH(Activity activityContext, View itemView) {
        super(activityContext, itemView);
        Log.d(TAG, "" + TAG + "】执行构造函数");

        titleText = itemView.findViewById(R.id.text_module_title);
        subTitleText = itemView.findViewById(R.id.text_module_sub_title);
        llMoreContent = itemView.findViewById(R.id.ll_item_more_content);
        // throttleFirst passes the first click and drops the rest for one second, so a quick
        // double tap starts ShopActivity once.
        RxView.clicks(llMoreContent).throttleFirst(1, TimeUnit.SECONDS).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                Intent intent = new Intent(activityContext, ShopActivity.class);
                activityContext.startActivity(intent);
            }
        });


        groupList = new ArrayList<>();
        goodsRv = itemView.findViewById(R.id.rv_goods);
        adapter = new InnerAdapter();
        // Vertical linear layout, so each group becomes one row stacked under the previous one.
        LinearLayoutManager layoutManager = new LinearLayoutManager(activityContext, LinearLayoutManager.VERTICAL, false);
        goodsRv.setLayoutManager(layoutManager);
        goodsRv.setAdapter(adapter);
    }

    @Override
    public void bindData(Object data) {
        try {
            Log.d(TAG, "" + TAG + "");
            // Identity check only: a different object with equal content is fully rebound.
            if (data == realData) {
                Log.d(TAG, "" + TAG + "】不需要重复刷新内部U，中断");
                return;
            }
            realData = data;
            TemplateEntity templateItem = (TemplateEntity) data;
            // Must be assigned before notifyDataSetChanged, because the adapter reads this field
            // when it rebinds.
            groupList = templateItem.getGroupList();
            adapter.notifyDataSetChanged();

            titleText.setText(templateItem.getTitle());
            subTitleText.setText(templateItem.getSlogan());

        } catch (Exception e) {
            // Failures such as a non-TemplateEntity argument are only printed, and views already
            // set stay as they are.
            e.printStackTrace();
        }
    }

    public class InnerAdapter extends RecyclerView.Adapter<InnerViewHolder> {
        @Override
        public int getItemCount() {
            // Follows whichever list bindData last assigned to the outer field.
            return groupList.size();
        }

        /**
         * Suppresses the lint warning about ignoring the Disposable returned by each subscribe
         * call below.
         */
        @SuppressLint("CheckResult")
        @Override
        public void onBindViewHolder(InnerViewHolder holder, int i) {
            try {
                TemplateGroupEntity groupEntity = groupList.get(i);
                // Items are read by position: index 0 fills the banner and indices 1 to 3 fill the
                // sub items, so a fully shown group needs at least four items.
                List<TemplateItemEntity> itemEntityList = groupEntity.getItemList();

                //clear image
                holder.bannerImage.setImageResource(0);

                //clear layout
                holder.subItemContainer.removeAllViews();

                // The banner image and its click both use item 0. The container was emptied just
                // above because the loop below appends five children per bind, and a recycled row
                // would otherwise keep the old ones.
                GlideApp.with(activityContext).load(itemEntityList.get(0).getImgSrc())
                        .placeholder(R.drawable.image_shape_home_content_default)
                        .error(R.drawable.image_shape_home_content_default)
                        .into(holder.bannerImage);

                RxView.clicks(holder.bannerImage).throttleFirst(1, TimeUnit.SECONDS).subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        WebIntentManager.routeURL(activityContext, itemEntityList.get(0).getLinkUrl());
                    }
                });

                //set subItemContainer layout
                for (int j = 1; j <= 3; j++) {
                    // Inflated with a null parent, so the root's XML layout params are dropped and
                    // the container's default params apply when it is added.
                    LinearLayout subItemLayout = (LinearLayout) activityContext.getLayoutInflater().inflate(R.layout.item_recycler_view_home_goods_sub, null, false);

                    // A zero-width view with weight 1 acts as a spacer. In a horizontal container,
                    // the spacers split the spare width equally.
                    View subItemSpoon=new View(activityContext);
                    LinearLayout.LayoutParams spoonParams=new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT,1);
                    subItemSpoon.setLayoutParams(spoonParams);

                    holder.subItemContainer.addView(subItemLayout);
                    // Skipping the spacer after the third sub item gives the child order sub,
                    // spacer, sub, spacer, sub, with no trailing gap.
                    if(j!=3)
                    holder.subItemContainer.addView(subItemSpoon);

                    // The fields are blanked before the item lookup, so a sub item whose data
                    // fails to load below stays empty.
                    ImageView subImage = subItemLayout.findViewById(R.id.image_sub_item);
                    subImage.setImageResource(0);

                    TextView subTitle = subItemLayout.findViewById(R.id.text_sub_item_name);
                    subTitle.setText("");

                    TextView subDesc = subItemLayout.findViewById(R.id.text_sub_item_desc);
                    subDesc.setText("");
                    TextView subPrice = subItemLayout.findViewById(R.id.text_sub_item_price);
                    subPrice.setText("");

                    // Index j runs from 1 to 3. With fewer than four items this throws, the catch
                    // ends the loop, and only the sub items already added remain.
                    TemplateItemEntity itemEntity = itemEntityList.get(j);

                    GlideApp.with(activityContext).load(itemEntity.getImgSrc()).placeholder(R.drawable.image_shape_home_content_default)
                            .error(R.drawable.image_shape_home_content_default)
                            .into(subImage);

                    subTitle.setText(itemEntity.getTitle());
                    subDesc.setText(itemEntity.getSlogan());

                    // Concatenation with an empty string converts the price to text whatever its
                    // type. It is shown as plain text, not as a scaled span.
                    subPrice.setText("" + itemEntity.getPrice());

                    // Each sub item's tap routes to its own item's link and is throttled to one
                    // tap per second, like the banner.
                    RxView.clicks(subItemLayout).throttleFirst(1, TimeUnit.SECONDS).subscribe(new Consumer<Object>() {
                        @Override
                        public void accept(Object o) throws Exception {
                            WebIntentManager.routeURL(activityContext, itemEntity.getLinkUrl());
                        }
                    });
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public InnerViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            // With attachToRoot false, the row gets its params from the list but the RecyclerView
            // adds it itself.
            View itemView = activityContext.getLayoutInflater().inflate(R.layout.item_recycler_view_home_goods, viewGroup, false);
            return new InnerViewHolder(itemView);
        }
    }

    /**
     * Only the banner and the container are looked up once. The sub item views are created inside
     * the container on each bind.
     */
    public class InnerViewHolder extends RecyclerView.ViewHolder {
        public ImageView bannerImage;
        public LinearLayout subItemContainer;

        public InnerViewHolder(View itemView) {
            super(itemView);
            bannerImage = itemView.findViewById(R.id.image_banner);
            subItemContainer = itemView.findViewById(R.id.container_banner_items);
        }
    }
}

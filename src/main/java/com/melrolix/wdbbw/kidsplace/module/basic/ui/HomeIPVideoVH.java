/*
 * Binds one home-page section: a header title and subtitle, a "more" link that opens
 * BabyHomeActivity, and a vertical list of resource groups. bindData takes a ResourceListData,
 * replaces the group list read by the inner adapter and refreshes it, skipping the work when
 * handed the same object again. Each group row uses item 0 for the cover, title, text color and
 * the row click that opens the collection screen, item 4 for the tag image, and items 1 and 2 for
 * two sub-entries that open the player. Exceptions in binding are caught and printed, so a group
 * with fewer than five items leaves that row only partly bound.
 */
package com.melrolix.wdbbw.kidsplace.module.basic.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melrolix.wdbbw.kidsplace.R;
import com.melrolix.wdbbw.kidsplace.global.GlideApp;
import com.melrolix.wdbbw.kidsplace.global.templateholder.RVItemViewHolder;
import com.melrolix.wdbbw.kidsplace.module.babyplanet.ui.BabyHomeActivity;
import com.melrolix.wdbbw.kidsplace.module.babyplanet.ui.BabyIPHeJiActivity;
import com.melrolix.wdbbw.kidsplace.module.babyplanet.ui.BabyPlayerActivity;
import com.melrolix.wdbbw.kidsplace.module.basic.entity.ResourceGroup;
import com.melrolix.wdbbw.kidsplace.module.basic.entity.ResourceItem;
import com.melrolix.wdbbw.kidsplace.module.basic.entity.ResourceListData;
import com.melrolix.wdbbw.kidsplace.utils.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

public class HomeIPVideoVH extends RVItemViewHolder {
    public final String TAG = HomeIPVideoVH.class.getSimpleName();

    public TextView titleText;
    public TextView subTitleText;
    public LinearLayout llMoreContent;

    /**
     * The adapter reads this field directly. It starts empty, so the list shows no rows until
     * bindData supplies groups.
     */
    public List<ResourceGroup> groupList;
    public GroupAdapter adapter;

    public RecyclerView recyclerView;

    /**
     * Compared by identity. The same object returns early even if its contents changed, while a
     * new but equal object rebinds.
     */
    public Object realData;

    public HomeIPVideoVH(Activity activity, View itemView) {
        super(activity, itemView);
        Log.d(TAG,">>>>>>>>>>【"+TAG+"】执行构造函数");

        titleText = itemView.findViewById(R.id.title_ip_video);
        subTitleText = itemView.findViewById(R.id.sub_title_ip_video);
        llMoreContent = itemView.findViewById(R.id.ll_more_content);

        llMoreContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, BabyHomeActivity.class);
                activity.startActivity(intent);
            }
        });

        groupList = new ArrayList<ResourceGroup>();
        recyclerView = itemView.findViewById(R.id.recycler_view_group);
        adapter = new GroupAdapter();
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity,LinearLayoutManager.VERTICAL,false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);

    }

    @Override
    public void bindData(final Object data) {
        try {
            Log.d(TAG,">>>>>>>>>>【"+TAG+"】执行bindData");
            if(data==realData){
                Log.d(TAG,">>>>>>>>>>【"+TAG+"】不需要重复刷新内部U，中断");
                return;
            }
            // Stored before the cast, so if the cast fails, a later call with the same object
            // still returns early.
            realData = data;
            final ResourceListData mData = (ResourceListData)data;
            groupList = mData.getGroupList();
            adapter.notifyDataSetChanged();

            titleText.setText(mData.getTitle());
            subTitleText.setText(mData.getSubTitle());

        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    public class GroupAdapter extends RecyclerView.Adapter<ItemViewHolder> {

        @Override
        public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            View view = activityContext.getLayoutInflater().inflate(R.layout.item_home_ip_ppt_small_video, parent, false);
            ItemViewHolder viewHolder = new ItemViewHolder(view);
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(ItemViewHolder viewHolder, int i) {
            try {
                final List<ResourceItem> list = groupList.get(i).getItems();

                // Holders are recycled, so old images, text and sub-item views are cleared first.
                // Without removeAllViews, each rebind would append two more sub-items.
                viewHolder.coverImage.setImageResource(0);
                viewHolder.titleView.setText("");
                viewHolder.subTitleView.setText("");
                viewHolder.tagImage.setImageResource(0);
                viewHolder.itemsLayout.removeAllViews();

                GlideApp.with(activityContext).load(list.get(0).getImageUrl()).into(viewHolder.coverImage);
                viewHolder.titleView.setText(list.get(0).getTitle());
                viewHolder.subTitleView.setText(list.get(0).getSubTitle());
                String color = list.get(0).getColor();
                // An unparseable or missing color string falls back to black for both the title
                // and the subtitle.
                try{
                    viewHolder.titleView.setTextColor(Color.parseColor(color));
                    viewHolder.subTitleView.setTextColor(Color.parseColor(color));
                }catch (Exception e){
                    e.printStackTrace();
                    viewHolder.titleView.setTextColor(Color.BLACK);
                    viewHolder.subTitleView.setTextColor(Color.BLACK);
                }

                GlideApp.with(activityContext).load(list.get(4).getImageUrl()).into(viewHolder.tagImage);

                // Adds item 1, an 18 dp spacer, then item 2. The spacer goes only between the two
                // entries.
                for(int j=1;j<=2;j++){
                    LinearLayout llItemLayout = (LinearLayout) activityContext.getLayoutInflater().inflate(R.layout.layout_item_home_ip_video_sub,null,false);
                    View spaceView = new View(activityContext);
                    LinearLayout.LayoutParams slp = new LinearLayout.LayoutParams(ScreenUtils.dp2px(activityContext,18f),LinearLayout.LayoutParams.MATCH_PARENT);
                    spaceView.setLayoutParams(slp);
                    viewHolder.itemsLayout.addView(llItemLayout);
                    if(j!=2){
                        viewHolder.itemsLayout.addView(spaceView);
                    }

                    ImageView subImg = llItemLayout.findViewById(R.id.sub_cover_image);
                    subImg.setImageResource(0);
                    TextView subTitle = llItemLayout.findViewById(R.id.sub_title_view);
                    subTitle.setText("");
                    // Captured as final so each sub-entry's click opens its own item in the
                    // player.
                    final ResourceItem item = list.get(j);
                    GlideApp.with(activityContext).load(item.getImageUrl()).into(subImg);
                    subTitle.setText(item.getTitle());

                    llItemLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent it = new Intent (activityContext,BabyPlayerActivity.class);
                            it.putExtra("topicItemId",item.getTopicItemId());
                            it.putExtra("vid",item.getResourceId());
                            it.putExtra("fdncode",item.getFdnCode());
                            it.putExtra("resourceType","IP");
                            activityContext.startActivity(it);
                        }
                    });

                }

                // The row's click opens the collection screen, using item 0's resource id as the
                // topic id.
                viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(activityContext, BabyIPHeJiActivity.class);
                        intent.putExtra("topicId", list.get(0).getResourceId());
                        HomeIPVideoVH.this.activityContext.startActivity(intent);
                    }
                });

            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        @Override
        public int getItemCount() {
            return groupList.size();
        }

    }

    /**
     * Holds the views of one group row from item_home_ip_ppt_small_video. itemsLayout receives the
     * inflated sub-entries.
     */
    public class ItemViewHolder extends RecyclerView.ViewHolder {

        public ImageView coverImage;
        public TextView titleView;
        public TextView subTitleView;
        public ImageView tagImage;
        public LinearLayout itemsLayout;

        public ItemViewHolder(View itemView) {
            super(itemView);

            coverImage = itemView.findViewById(R.id.cover_image);
            titleView = itemView.findViewById(R.id.title_view);
            subTitleView = itemView.findViewById(R.id.cover_sub_title);
            tagImage = itemView.findViewById(R.id.tag_image);
            itemsLayout = itemView.findViewById(R.id.items_layout);

        }

    }


}

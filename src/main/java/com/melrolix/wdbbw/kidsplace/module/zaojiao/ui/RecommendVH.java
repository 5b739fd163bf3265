/*
 * Renders a template block as a title area plus a vertical inner list that holds the first item of
 * each non-empty group. The constructor finds the views, hides the more link and attaches
 * InnerAdapter to the inner RecyclerView; bindData then rebuilds the shared itemList from a
 * TemplateEntity and asks the adapter to redraw. InnerAdapter has no data of its own: it reads
 * itemList through the outer holder, so its rows always reflect the last successful bind. Tapping
 * a row opens its link URL, if it has one.
 */
package com.melrolix.wdbbw.kidsplace.module.zaojiao.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.support.annotation.NonNull;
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

import com.jakewharton.rxbinding2.view.RxView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import io.reactivex.functions.Consumer;

public class RecommendVH extends RVItemViewHolder {
    public final String TAG = RecommendVH.class.getSimpleName();
    /**
     * The last object passed to bindData, kept for the identity check that skips repeat binds.
     */
    public Object realData;
    public TextView titleText;
    public TextView subTitleText;
    public LinearLayout llMoreContent;

    //内层的RV
    public RecyclerView recyclerView;
    public List<TemplateItemEntity> itemList;
    public InnerAdapter adapter; //内层的适配器

    public RecommendVH(Activity activity, View itemView) {
        super(activity, itemView);
        titleText = itemView.findViewById(R.id.title_text);
        subTitleText = itemView.findViewById(R.id.sub_title_text);
        llMoreContent = itemView.findViewById(R.id.ll_more_content);
        // Hidden from the start; its click handler only reports the tap to Sensors analytics.
        llMoreContent.setVisibility(View.GONE);
        llMoreContent.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });

        Log.d(TAG, "" + TAG + "】执行构造函数");

        // Created once and cleared on each bind, so the adapter keeps reading the same list
        // instance.
        itemList = new ArrayList<>();

        recyclerView = itemView.findViewById(R.id.inner_recycler_view);
        adapter = new InnerAdapter();
        LinearLayoutManager manager = new LinearLayoutManager(activity);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(adapter);

    }

    @Override
    public void bindData(Object data) {
        try {
            Log.d(TAG, TAG + "");
            // Reference comparison: the same object returns early, while an equal but distinct
            // object is rebuilt.
            if (data == realData) {
                Log.d(TAG, "" + TAG + "】不需要重复刷新内部U，中断");
                return;
            }

            realData = data;
            if (realData != null) {

                // Non-TemplateEntity data throws here; the catch below swallows it, so the list is
                // not redrawn.
                TemplateEntity bean = (TemplateEntity) realData;
                // Null data skips this block, so the previous items stay in the list and are
                // redrawn as they were.
                itemList.clear();
                if (bean!=null && bean.getGroupList()!=null && bean.getGroupList().size()>0) {
                    List<TemplateGroupEntity> groupList = bean.getGroupList();
                    //只取每个坑当中的第一个item进行显示
                    for (int i = 0; i < groupList.size(); i++) {
                        // For example, groups with 3, 0 and 2 items give two rows: the first item
                        // of group one and the first item of group three.
                        if (groupList.get(i).getItemList().isEmpty()) {
                            continue;
                        }
                        itemList.add(groupList.get(i).getItemList().get(0));
                    }
                }


            }

            //刷新下方的RV
            adapter.notifyDataSetChanged();

        } catch (Exception e) {
            // Any failure in the rebuild is printed and dropped, so the notify call above is
            // skipped.
            e.printStackTrace();
        }
    }

    /**
     * Row count and content come straight from the outer holder's itemList.
     */
    public class InnerAdapter extends RecyclerView.Adapter<InnerViewHolder> {
        @Override
        public int getItemCount() {
            return itemList.size();
        }

        @SuppressLint("CheckResult")
        @Override
        public void onBindViewHolder(@NonNull InnerViewHolder holder, int position) {
            GlideApp.with(activityContext)
                    .load(itemList.get(position).getImgSrc())
                    .into(holder.ivPic);

            holder.tvTitle.setText(itemList.get(position).getTitle());
            holder.tvSubTitle.setText(itemList.get(position).getSlogan());

            // Taps are throttled to one per second; an item with an empty link URL ignores the
            // tap.
            RxView.clicks(holder.itemView)
                    .throttleFirst(1L, TimeUnit.SECONDS)
                    .subscribe(new Consumer<Object>() {
                        @Override
                        public void accept(Object o) throws Exception {
                            Log.i("", "");
                            if (!TextUtils.isEmpty(itemList.get(position).getLinkUrl())) {
                                WebIntentManager.routeURL(activityContext, itemList.get(position).getLinkUrl());
                            }
                        }
                    });
        }

        @NonNull
        @Override
        public InnerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Inflated with the activity's inflater, using the parent for layout params without
            // attaching.
            View rootView = activityContext.getLayoutInflater().inflate(R.layout.recommend_rv_item_3, parent, false);
            return new InnerViewHolder(rootView);
        }
    }

    public class InnerViewHolder extends RecyclerView.ViewHolder {
        public final ImageView ivPic;
        public final TextView tvTitle;
        public final TextView tvSubTitle;
        public final TextView tvGo;

        public InnerViewHolder(View itemView) {
            super(itemView);
            ivPic = itemView.findViewById(R.id.iv_pic);
            tvTitle = itemView.findViewById(R.id.tv_title);
            tvSubTitle = itemView.findViewById(R.id.tv_sub_title);
            tvGo = itemView.findViewById(R.id.tv_right_btn);

        }
    }
}

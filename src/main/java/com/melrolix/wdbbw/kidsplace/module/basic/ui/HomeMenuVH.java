/*
 * Shows a template floor as a four-column grid of menu entries, each an image and a title that
 * opens a link when tapped. bindData takes a TemplateEntity, points menuList at its item list and
 * tells the inner adapter to redraw. InnerAdapter reads menuList for both the item count and each
 * cell, so the field and the adapter must be changed together. InnerViewHolder only caches the
 * image and text views of one cell layout.
 */
package com.melrolix.wdbbw.kidsplace.module.basic.ui;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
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
import com.melrolix.wdbbw.kidsplace.module.basic.entity.TemplateItemEntity;
import com.melrolix.wdbbw.kidsplace.module.basic.manager.StatisticManager;
import com.melrolix.wdbbw.kidsplace.module.web.WebIntentManager;

import java.util.ArrayList;
import java.util.List;

public class HomeMenuVH extends RVItemViewHolder {
    public final String TAG = HomeMenuVH.class.getSimpleName();
    /**
     * Last object passed to bindData, compared by reference so that binding the same instance
     * again does no work.
     */
    public Object realData;

    public RecyclerView menuRV;
    public InnerAdapter adapter;

    public List<TemplateItemEntity> menuList;

    public HomeMenuVH(@NonNull Activity activity, @NonNull View itemView) {
        super(activity, itemView);
        Log.d(TAG, ">>>>>>>>>>【" + TAG + "】执行构造函数");

        menuList = new ArrayList<>();
        menuRV = itemView.findViewById(R.id.rv_template_menu);
        adapter = new InnerAdapter();
        // Four columns, vertical scrolling, not reversed: entries fill each row left to right, so
        // eight items make two full rows and nine start a third.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(activity, 4, GridLayoutManager.VERTICAL, false);
        menuRV.setLayoutManager(gridLayoutManager);
        menuRV.setAdapter(adapter);

    }

    @Override
    public void bindData(Object data) {
        Log.d(TAG, ">>>>>>>>>>【" + TAG + "】执行bindData");
        try {
            // Reference comparison, not equals: a new entity with identical content still
            // refreshes, while rebinding the same instance returns at once.
            if (data == realData) {
                Log.d(TAG, ">>>>>>>>>>【" + TAG + "】不需要重复刷新内部U，中断");
                return;
            }
            // Stored before the cast, so if data is not a TemplateEntity the failure is caught
            // below, yet later calls with that same object still return early.
            realData = data;
            TemplateEntity templateEntity = (TemplateEntity)data;
            Log.d("templateEntity", "bindData: " + templateEntity.getTitle());
            // The adapter reads menuList directly, so replacing the reference and then notifying
            // is all a refresh needs.
            menuList = templateEntity.getItemList();
            adapter.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public class InnerAdapter extends RecyclerView.Adapter<InnerViewHolder> {
        @NonNull
        @Override
        public InnerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View v = activityContext.getLayoutInflater().inflate(R.layout.item_home_template_menu, parent, false);
            return new InnerViewHolder(v);
        }

        @Override
        public void onBindViewHolder(@NonNull InnerViewHolder innerViewHolder, int i) {
            final TemplateItemEntity itemEntity = menuList.get(i);
            Log.d("打打", "onBindViewHolder: " + itemEntity.getLinkUrl() + "--" + itemEntity.getTitle());
            // Cells are recycled, so the old picture and title are cleared first; otherwise the
            // previous entry would show until the asynchronous Glide load completes.
            innerViewHolder.menuImage.setImageResource(0);
            innerViewHolder.menuText.setText("");
            //加载图片
            GlideApp.with(activityContext).load(itemEntity.getImgSrc()).placeholder(R.drawable.default_pic).error(R.drawable.default_pic).into(innerViewHolder.menuImage);
            innerViewHolder.menuText.setText(itemEntity.getTitle());
            //设置监听事件
            innerViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    Log.i("lln","itemEntity.getLinkUrl()=="+itemEntity.getLinkUrl());
                    WebIntentManager.routeURL(activityContext, itemEntity.getLinkUrl());
                    // activityContext must be an AppCompatActivity here, or the cast throws when
                    // the cell is tapped.
                    StatisticManager.recordMaiDian((AppCompatActivity) activityContext,itemEntity.getPointCode());
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });

        }

        @Override
        public int getItemCount() {
            return menuList.size();
        }
    }

    public class InnerViewHolder extends RecyclerView.ViewHolder {
        public ImageView menuImage;
        public TextView menuText;

        public InnerViewHolder(@NonNull View itemView) {
            super(itemView);
            menuImage = itemView.findViewById(R.id.iv_item_image);
            menuText = itemView.findViewById(R.id.tv_item_text);
        }
    }
}

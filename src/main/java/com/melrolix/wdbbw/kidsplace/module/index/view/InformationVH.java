/*
 * Shows a home-page block that lists news-style entries in a vertical inner RecyclerView and
 * records which entries the user has opened. The outer holder receives a TemplateEntity in
 * bindData, keeps its entry list in a shared field, and the inner adapter reads that field
 * directly. Titles already opened, kept as a JSON array under the "zixun" preference key, are
 * drawn grey. Tapping a row appends its title to that array, greys it, logs a tracking event and
 * routes its URL through PushJumpManager.
 */
package com.melrolix.wdbbw.kidsplace.module.index.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.jakewharton.rxbinding2.view.RxView;
import com.melrolix.wdbbw.kidsplace.R;
import com.melrolix.wdbbw.kidsplace.global.App;
import com.melrolix.wdbbw.kidsplace.global.templateholder.RVItemViewHolder;
import com.melrolix.wdbbw.kidsplace.module.basic.entity.TemplateEntity;
import com.melrolix.wdbbw.kidsplace.module.basic.manager.PushJumpManager;
import com.melrolix.wdbbw.kidsplace.module.basic.ui.InformationActivity;
import com.melrolix.wdbbw.kidsplace.module.index.entity.InformationEntity;
import com.melrolix.wdbbw.kidsplace.module.index.entity.ZiXunEntity;

import analytics.tracker.Tracker;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import io.reactivex.functions.Consumer;

public class InformationVH extends RVItemViewHolder {

    /**
     * Last object passed to bindData, kept so that binding the same instance again skips the
     * refresh.
     */
    public Object realData;
    public final String TAG = InformationVH.class.getSimpleName();
    public RecyclerView rcy;
    public InFormationAdapter adapter;
    public Activity mContext;
    /**
     * Shared with the inner adapter, which reads it for the item count and every row, so replacing
     * this reference changes what the adapter shows.
     */
    public List<InformationEntity> list;
    public ImageView informationBack;

    public InformationVH(Activity activityContext, View itemView) {
        super(activityContext, itemView);
        mContext = activityContext;
        informationBack = itemView.findViewById(R.id.information_Back);
        list = new ArrayList<>();

        rcy = (RecyclerView) itemView.findViewById(R.id.inFormationRecycler);
        rcy.setLayoutManager(new LinearLayoutManager(activityContext, LinearLayoutManager.VERTICAL, false));//方向
        adapter = new InFormationAdapter();
        rcy.setAdapter(adapter);

    }

    /**
     * Exceptions, including a ClassCastException when data is not a TemplateEntity, are caught and
     * printed, which leaves the previous list on screen.
     */
    @Override
    public void bindData(Object data) {
        try {
            Log.d(TAG, ">>>>>>>>>>【" + TAG + "】执行bindData");
            // The check uses reference identity, not equals, so an equal but newly built entity
            // still triggers a rebind.
            if (data == realData) {//如果是相同的数据，不需要重新添加，刷新
                Log.d(TAG, ">>>>>>>>>>【" + TAG + "】不需要重复刷新内部U，中断");
                return;
            }
            realData = data;
            TemplateEntity tempEntity = (TemplateEntity) data;
            // Only the field is reassigned; notifyDataSetChanged is what makes the adapter re-read
            // it.
            list = tempEntity.getInformationEntities();
            adapter.notifyDataSetChanged();// 数据更新
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public class InFormationAdapter extends RecyclerView.Adapter<InFormationAdapter.InFormationViewHolder> {

        @Override
        public int getItemCount() {
            return list.size();
        }

        /**
         * Rebuilds the opened-state from preferences on every bind, so the history and the grey
         * titles stay in step across scrolling and recycling.
         */
        @Override
        public void onBindViewHolder(@NonNull InFormationViewHolder inFormactionViewHolder, final int i) {

            // Resets the colour captured at creation first, since a recycled view may still be
            // grey from an earlier row.
            inFormactionViewHolder.informationTitle.setTextColor(inFormactionViewHolder.defaultTitleColors);
            List<ZiXunEntity> sizList = com.alibaba.fastjson.JSON.parseArray(App.getSharePreference().getString("zixun"), ZiXunEntity.class);
            if (sizList != null && sizList.size() > 0) {
                for (int z = 0; z < sizList.size(); z++) {
                    String value = sizList.get(z).getTitle();
                    Log.e(TAG,"123567..."+value);
                    // Each stored title is compared to this row's title. Any match turns the text
                    // grey, and the text itself always ends up as the row title, because a
                    // matching value equals it.
                    if (!TextUtils.isEmpty(value) && value.equals(list.get(i).getTitle())) {

                        inFormactionViewHolder.informationTitle.setText(value);

                        //已点击，字体颜色变化
                        inFormactionViewHolder.informationTitle.setTextColor(activityContext.getResources().getColor(R.color.color_cccccc));

                    } else {

                        inFormactionViewHolder.informationTitle.setText(list.get(i).getTitle());
                    }
                }
            }else {
                // An empty title falls back to a fixed placeholder label, but only when there is
                // no stored history.
                if (list.get(i).getTitle().equals("")){
                    inFormactionViewHolder.informationTitle.setText("资讯");
                } else {
                    inFormactionViewHolder.informationTitle.setText(list.get(i).getTitle());

                }

            }

            //可跳转栏目页面时处理
            RxView.clicks(inFormactionViewHolder.itemView).throttleFirst(1, TimeUnit.SECONDS).subscribe(new Consumer<Object>() {
                @SuppressLint({"CheckResult", "ResourceAsColor"})
                @Override
                public void accept(Object o) throws Exception {
                    Tracker.getInstance().trackClick(list.get(i).getId(), list.get(i).getTitle(), "首页-资讯频道");
                    try {
                        String sharePreference = App.getSharePreference().getString("zixun");
                        List<ZiXunEntity> objects = com.alibaba.fastjson.JSON.parseArray(sharePreference, ZiXunEntity.class);
                        // If nothing is stored, a fresh list is used. The title is appended even
                        // if it is already present, so repeat taps add duplicate entries.
                        if (TextUtils.isEmpty(sharePreference)) {
                            objects = new ArrayList<>();
                        }
                        ZiXunEntity ziXunEntity = new ZiXunEntity();
                        ziXunEntity.setTitle(list.get(i).getTitle());
                        objects.add(ziXunEntity);
                        // Serialized with Gson but parsed with fastjson; both handle the same JSON
                        // array of title objects.
                        String s = new Gson().toJson(objects);
                        App.getSharePreference().putString("zixun", s);
                        Log.d(TAG, "资讯存储成功" + s);

                    } catch (Exception e) {
                        Log.e(TAG, "资讯存储异常" + e.getMessage());
                    }

                    // Greys the row at once, without waiting for a rebind. It also runs when
                    // saving failed.
                    inFormactionViewHolder.informationTitle.setTextColor(activityContext.getResources().getColor(R.color.color_cccccc));
                    PushJumpManager.pushJump(activityContext, list.get(i).getUrl());// 从bean中获取url并做跳转逻辑
                }
            });

            // 栏目总条数超过三条时显示“更多”入口
            if (list.get(i).getTotal() > 3) {
                // informationBack belongs to the outer holder, not to a row, so the row bound most
                // recently decides whether it is shown. For example, totals of 5 then 2 leave it
                // invisible.
                informationBack.setVisibility(View.VISIBLE);
                RxView.clicks(informationBack).throttleFirst(1, TimeUnit.SECONDS).subscribe(new Consumer<Object>() {
                    @SuppressLint("CheckResult")
                    @Override
                    public void accept(Object o) throws Exception {
                        Intent intent = new Intent(mContext, InformationActivity.class);
                        activityContext.startActivity(intent);
                    }
                });
            } else {
                informationBack.setVisibility(View.INVISIBLE);
            }
        }

        @NonNull
        @Override
        public InFormationViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
            View inflate = mContext.getLayoutInflater().inflate(R.layout.item_informationvh, viewGroup, false);
            return new InFormationViewHolder(inflate);
        }

        public class InFormationViewHolder extends RecyclerView.ViewHolder {
            public TextView informationTitle;
            /**
             * Captured once from the inflated layout, before any grey colour is applied, so it
             * always holds the layout's original title colours.
             */
            private final ColorStateList defaultTitleColors;

            public InFormationViewHolder(@NonNull View itemView) {
                super(itemView);
                informationTitle = itemView.findViewById(R.id.information_title);
                defaultTitleColors = informationTitle.getTextColors();
            }
        }
    }
}

/*
 * Binds a list of information entries into informaction_item rows showing title, view count, like
 * count and cover image, and recolours the search term inside the title when built with the
 * three-argument constructor. A tap, throttled to one per second, first records a click with
 * Tracker, then appends the entry's title to a JSON array stored under the "zixun" preference key,
 * and finally opens the entry's url through PushJumpManager.
 */
package com.melrolix.wdbbw.kidsplace.module.index.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.google.gson.Gson;
import com.melrolix.wdbbw.kidsplace.R;
import com.melrolix.wdbbw.kidsplace.global.App;
import com.melrolix.wdbbw.kidsplace.global.GlideApp;
import com.melrolix.wdbbw.kidsplace.module.basic.manager.PushJumpManager;
import com.melrolix.wdbbw.kidsplace.module.index.entity.InformationEntity;
import com.melrolix.wdbbw.kidsplace.module.index.entity.ZiXunEntity;
import com.melrolix.wdbbw.kidsplace.module.search.KeywordUtil;

import com.jakewharton.rxbinding2.view.RxView;
import analytics.tracker.Tracker;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import io.reactivex.functions.Consumer;

//资讯列表
public class InformactionAdapter extends RecyclerView.Adapter<InformactionAdapter.InformactionViewHolder> {
    /**
     * Log tag for the history-storage messages.
     */
    public final String TAG = InformactionAdapter.class.getSimpleName();
    public List<InformationEntity> list;
    public Activity activityContext;
    //用于判断是否是搜索适配器，如果是的话字体要变色
    public String searchEt;
    //获取资讯列表适配器
    public InformactionAdapter(Activity activityContext, List<InformationEntity> list) {
        this.activityContext = activityContext;
        this.list = list;
    }
    //获取搜索资讯列表适配器
    public InformactionAdapter(Activity activityContext, List<InformationEntity> list, String searchEt) {
        this.activityContext = activityContext;
        this.list = list;
        this.searchEt = searchEt;
    }

    @Override
    public int getItemCount() {
        // The list must be non-null, since size() is called on it directly.
        return list.size();
    }

    @NonNull
    @Override
    public InformactionViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(activityContext).inflate(R.layout.informaction_item, viewGroup, false);
        return new InformactionViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull InformactionViewHolder viewHolder, final int position) {
        // The plain title set here is replaced by the highlighted version below.
        viewHolder.title.setText(list.get(position).getTitle());
        viewHolder.kan.setText(list.get(position).getViews());
        viewHolder.zan.setText(list.get(position).getLikes());
        GlideApp.with( activityContext).load(list.get(position).getCoverImage()).into(viewHolder.img);

        //按搜索词给标题中的关键字变色
        SpannableString spannableString = KeywordUtil.matcherSearchTitle(this.activityContext.getResources().getColor(R.color.color_337EFF),
                list.get(position).getTitle(), searchEt);
        viewHolder.title.setText(spannableString);

        // throttleFirst keeps the first tap and drops repeats within one second, so one burst of
        // taps records and navigates once.
        RxView.clicks(viewHolder.itemView).throttleFirst(1, TimeUnit.SECONDS).subscribe(new Consumer<Object>() {
            @SuppressLint({"CheckResult", "ResourceAsColor"})
            @Override
            public void accept(Object o) throws Exception {
                //资讯打点
                Tracker.getInstance().trackClick(list.get(position).getId(),list.get(position).getTitle(),"资讯列表页");
                try {
                    // Reads the stored history as a JSON array of ZiXunEntity; when nothing is
                    // stored yet the parsed list is replaced by a new empty list so the add below
                    // has a target.
                    String zixun = App.getSharePreference().getString("zixun");
                    List<ZiXunEntity> jsonString = JSON.parseArray(zixun, ZiXunEntity.class);

                    if (TextUtils.isEmpty(zixun)) {
                        jsonString = new ArrayList<>();
                    }
                    // Only the title is stored, and each tap appends a new entry, including
                    // repeats of the same title.
                    ZiXunEntity ziXunEntity = new ZiXunEntity();
                    ziXunEntity.setTitle(list.get(position).getTitle());
                    jsonString.add(ziXunEntity);
                    //将存储的资讯再转换成Josn保存起来
                    String Josn = new Gson().toJson(jsonString);
                    App.getSharePreference().putString("zixun", Josn);

                    Log.d(TAG, "资讯存储成功" + Josn);

                } catch (Exception e) {
                    // Any failure while reading, parsing or writing the history is only logged, so
                    // navigation below still happens.
                    Log.e(TAG, "资讯存储异常"+ e.getMessage());
                }

                // Navigation runs after tracking and storage, using the url of the position
                // captured at bind time.
                PushJumpManager.pushJump(activityContext, list.get(position).getUrl());
            }
        });
    }


    /**
     * Holds the four views of one informaction_item row.
     */
    public class InformactionViewHolder extends RecyclerView.ViewHolder {

        public TextView title;
        public TextView zan;
        public TextView kan;
        public ImageView img;

        public InformactionViewHolder(@NonNull View itemView) {
            super(itemView);
            img = itemView.findViewById(R.id.img);
            title = itemView.findViewById(R.id.title);
            zan = itemView.findViewById(R.id.zan);
            kan = itemView.findViewById(R.id.kan);
        }
    }
}

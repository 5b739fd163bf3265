/*
 * Shows a two-column grid of image tiles inside one row of a larger list. bindData takes up to two
 * entry maps from the template entity's getYeqzEntity() and puts them in groupList, then refreshes
 * the grid. InnerAdapter reads the same groupList: it loads each entry's "img" into a tile and, on
 * a tap, opens the entry's "url", first checking login when the entry's "isLogin" is "Y". The
 * constructor only sets up the empty grid, so nothing shows until bindData has run.
 */
package com.melrolix.wdbbw.kidsplace.module.zaojiao.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.melrolix.wdbbw.kidsplace.R;
import com.melrolix.wdbbw.kidsplace.global.GlideApp;
import com.melrolix.wdbbw.kidsplace.global.templateholder.RVItemViewHolder;
import com.melrolix.wdbbw.kidsplace.module.babyplanet.entity.SingleCircleUrlEntity;
import com.melrolix.wdbbw.kidsplace.module.basic.entity.TemplateEntity;
import com.melrolix.wdbbw.kidsplace.module.basic.manager.LoginManager;
import com.melrolix.wdbbw.kidsplace.module.basic.ui.LoginActivity;
import com.melrolix.wdbbw.kidsplace.module.onekeylogin.OneKeyLoginManager;
import com.melrolix.wdbbw.kidsplace.module.web.WebIntentManager;

import com.jakewharton.rxbinding2.view.RxView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import io.reactivex.functions.Consumer;

public class YuerAndOnLineVH extends RVItemViewHolder {

    public final String TAG = YuerAndOnLineVH.class.getSimpleName();


    public RecyclerView recyclerView;
    public InnerAdapter adapter;

    //真实数据对象
    public Object realData;
    /**
     * Shared with InnerAdapter, which reads it directly. Each map is expected to hold the keys
     * "img", "isLogin" and "url".
     */
    public List<HashMap<String,String>> groupList;
    public String isLogin;


    public YuerAndOnLineVH(Activity activityContext, View viewItem) {
        super(activityContext, viewItem);

        Log.d(TAG, ">>>>>>>>>>【" + TAG + "】执行构造函数");
        groupList=new ArrayList<>();
        recyclerView=viewItem.findViewById(R.id.rv_inner_list);

        adapter=new InnerAdapter();
        // Two spans, so the at most two entries from bindData sit side by side in a single line.
        GridLayoutManager gridLayoutManager=new GridLayoutManager(activityContext,2);
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setAdapter(adapter);



    }



    public class InnerAdapter extends RecyclerView.Adapter<InnerViewHolder> {
        @Override
        public int getItemCount() {
            return groupList.size();
        }

        @SuppressLint("CheckResult")
        @Override
        public void onBindViewHolder(@NonNull InnerViewHolder holder, int position) {
            GlideApp.with(activityContext).load(groupList.get(position).get("img")).into(holder.ivPic);
            // 点击防抖：1秒内只响应一次
            RxView.clicks(holder.ivPic).throttleFirst(1L, TimeUnit.SECONDS).subscribe(new Consumer<Object>() {
                @Override
                public void accept(Object o) throws Exception {
                    // "Y" means the entry needs a logged-in user, and "N" opens directly. Any
                    // other value does nothing on tap.
                    if (groupList.get(position).get("isLogin").equals("Y")) {
                        if (LoginManager.isLogined()) {//如果已经登录，跳转到对应页面
                            WebIntentManager.routeURL(activityContext, groupList.get(position).get("url"));

                        } else {
                            //没有登录，先尝试一键登录
                            OneKeyLoginManager.getInstance().oneKeyLogin(activityContext, new OneKeyLoginManager.OnOneKeyLoginResult() {
                                @Override
                                public void onResult(int result) {
                                    // Only the SWITCH_LOGIN result opens the full login screen.
                                    // Every other result is ignored here.
                                    if (result == SWITCH_LOGIN) {//结果为SWITCH_LOGIN时进入登录页
                                        Intent intent = new Intent(activityContext, LoginActivity.class);
                                        activityContext.startActivity(intent);
                                    }
                                }
                            });
                        }
                    }else if (groupList.get(position).get("isLogin").equals("N")){

                        WebIntentManager.routeURL(activityContext, groupList.get(position).get("url"));

                    }
                }
            });
        }

        @NonNull
        @Override
        public InnerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View rowView = activityContext.getLayoutInflater().inflate(R.layout.item_yuerandonline, parent, false);
            return new InnerViewHolder(rowView);
        }
    }

    public class InnerViewHolder extends RecyclerView.ViewHolder {

        public ImageView ivPic;
        public InnerViewHolder(View itemView) {
            super(itemView);
            ivPic=itemView.findViewById(R.id.iv_pic);
        }
    }

    /**
     * 每个recyclerview内部的子View都需要单独定义绑定方法
     * @param data
     */
    @Override
    public void bindData(Object data) {
        try {
            Log.d(TAG, ">>>>>>>>>>【" + TAG + "】执行bindData");
            // This is a reference comparison. Rebinding the same object, for example when the row
            // scrolls back into view, skips the rebuild and keeps the current tiles.
            if (data == this.realData) {
                Log.d(TAG, ">>>>>>>>>>【" + TAG + "】不需要重复刷新内部U，中断");
                return;
            } else {
                // realData is stored before the cast and the reads that follow, so an exception
                // later in this block still leaves the object recorded as bound.
                this.realData = data;

                TemplateEntity model = (TemplateEntity)this.realData;

                SingleCircleUrlEntity entity=model.getYeqzEntity();

                    // The list is rebuilt in a fixed order: yyzs first, then zxzx. Null entries
                    // are skipped, so the grid holds 0, 1 or 2 tiles; with only zxzx present, it
                    // takes position 0.
                    groupList.clear();
                if (entity.getYyzs()!=null){
                groupList.add(entity.getYyzs());}

                if (entity.getZxzx()!=null){
                groupList.add(entity.getZxzx());
                }

                adapter.notifyDataSetChanged();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }




}

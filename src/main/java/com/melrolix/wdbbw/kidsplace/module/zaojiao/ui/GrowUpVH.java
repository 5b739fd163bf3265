/*
 * Shows the growth package section of the park screen as a vertical RecyclerView of package cards,
 * fed from a TemplateEntity. bindData replaces groupList with the entity's physical entities and
 * tells the inner adapter to redraw, and the adapter reads that same field for its count and rows.
 * Tapping a card copies that card's intent code, code and intent name into the holder fields, and
 * invoke packs them into an Intent for RechargeCardActivity. The "more" row reuses those fields as
 * a card tap left them. When the user is not logged in, one-key login runs instead of opening the
 * page.
 */
package com.melrolix.wdbbw.kidsplace.module.zaojiao.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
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
import com.melrolix.wdbbw.kidsplace.module.basic.entity.PhysicalEntity;
import com.melrolix.wdbbw.kidsplace.module.basic.entity.TemplateEntity;
import com.melrolix.wdbbw.kidsplace.module.basic.manager.LoginManager;
import com.melrolix.wdbbw.kidsplace.module.basic.ui.LoginActivity;
import com.melrolix.wdbbw.kidsplace.module.onekeylogin.OneKeyLoginManager;
import com.melrolix.wdbbw.kidsplace.module.order.ui.RechargeCardActivity;
import app.analytics.util.AnalyticsUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import io.reactivex.functions.Consumer;

/**
 * 乐园-》成长套餐
 */
public class GrowUpVH extends RVItemViewHolder {


    public final String TAG = GrowUpVH.class.getSimpleName();
    public TextView titleText,subTitleText;
    /**
     * Last object given to bindData, kept only for the reference check that skips redrawing the
     * same data twice.
     */
    public Object realData;
    public LinearLayout llMoreContent;
    /**
     * Backing list for InnerAdapter; bindData replaces the whole list rather than filling this
     * one, so the adapter must read the field each time and never keep its own copy.
     */
    public List<PhysicalEntity> groupList;
    public RecyclerView recyclerView;
    public InnerAdapter adapter;
    /**
     * Set by a card tap and read by invoke; they stay null until a card has been tapped, and the
     * more-row tap sends whatever the last card tap stored.
     */
    public String code,name,comboId;
    @SuppressLint("CheckResult")
    public GrowUpVH(Activity holderContext, View itemView) {
        super(holderContext, itemView);
        titleText=  itemView.findViewById(R.id.title_name);
        subTitleText= itemView.findViewById(R.id.des);
        llMoreContent=  itemView.findViewById(R.id.ll_more_content);
        Log.d(TAG, ">>>>>>>>>>【"+ TAG+"】执行构造函数");
        groupList = new ArrayList<>();
        recyclerView=itemView.findViewById(R.id.recycler_view);
        adapter = new InnerAdapter();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(holderContext, LinearLayoutManager.VERTICAL,false); //布局展示的方向 布尔值为是否翻转展示
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(adapter);
    }

    /**
     * Inner class so it can reach groupList, activityContext and the shared code/comboId/name
     * fields of the enclosing holder.
     */
    public class InnerAdapter extends RecyclerView.Adapter<InnerViewHolder> {
        @Override
        public int getItemCount() {
            return groupList.size();
        }


        @Override
        @SuppressLint("CheckResult")
        public void onBindViewHolder(@NonNull final InnerViewHolder holder, final int position) {
            // Only entities whose tcType is exactly 成长套餐 get their name, price and image written;
            // other types leave the row views untouched but still get click handlers, and a null
            // tcType throws here.
            if (groupList.get(position).getTcType().equals("成长套餐")){
                holder.tvName.setText(groupList.get(position).getName());
                // Sale price is appended to the yen sign as is, so a sale price of 99 shows as
                // ¥99.
                holder.tvPrice.setText("¥" +groupList.get(position).getSalePrice());
                GlideApp.with(activityContext).load(groupList.get(position).getImage()).into(holder.mIVImg);
            }
            // throttleFirst lets the first click through and drops further clicks for one second,
            // so a quick double tap opens one page.
            RxView.clicks(holder.itemView).throttleFirst(1, TimeUnit.SECONDS).subscribe(new Consumer<Object>() {
                @Override
                public void accept(Object o) throws Exception {
                    // The field copy and the analytics call only run for a non-empty list and a
                    // non-null entry; otherwise the values from an earlier tap are sent.
                    if (groupList!=null&&groupList.size()>0){
                        if (groupList.get(position)!=null){
                            code = groupList.get(position).getIntentCode();
                            comboId=groupList.get(position).getCode();
                            name = groupList.get(position).getIntentName();
                            AnalyticsUtil.logResourceClick("乐园", "成长套餐", position, groupList.get(position).getId(), groupList.get(position).getName());
                        }
                    }
                    if (LoginManager.isLogined()) {
                       // comboId here is the card's own code, which is what separates a card tap
                       // from the more-row tap.
                       invoke(activityContext,code,comboId,name);
                    } else {
                        // Not logged in: start one-key login. Only a result code of SWITCH_LOGIN opens the
                        // full LoginActivity. After login the user has to tap again, because no
                        // purchase page is opened from this callback.
                        OneKeyLoginManager.getInstance().oneKeyLogin(activityContext, new OneKeyLoginManager.OnOneKeyLoginResult() {
                            @Override
                            public void onResult(int retCode) {
                                if (retCode == SWITCH_LOGIN) {
                                    Intent intent = new Intent(activityContext, LoginActivity.class);
                                    activityContext.startActivity(intent);
                                }
                            }
                        });
                    }
                }
            });
            // This subscription is made inside onBindViewHolder, so the more row is subscribed
            // once for every card that gets bound.
            RxView.clicks(llMoreContent).throttleFirst(1, TimeUnit.SECONDS).subscribe(new Consumer<Object>() {
                @Override
                public void accept(Object o) throws Exception {
                    if (LoginManager.isLogined()) {
                       // Unlike a card tap, comboId is sent as an empty string, while code and
                       // name come from the last card tap.
                       invoke(activityContext,code,"",name);
                    } else {
                        OneKeyLoginManager.getInstance().oneKeyLogin(activityContext, new OneKeyLoginManager.OnOneKeyLoginResult() {
                            @Override
                            public void onResult(int retCode) {
                                if (retCode == SWITCH_LOGIN) {
                                    Intent intent = new Intent(activityContext, LoginActivity.class);
                                    activityContext.startActivity(intent);
                                }
                            }
                        });
                    }
                    // Analytics runs after the login branch whether or not the user was logged in,
                    // with position fixed at 0 and the name 成长套餐.
                    if (groupList!=null&&groupList.size()>0){
                        if (groupList.get(position)!=null){
                            AnalyticsUtil.logResourceClick("乐园", "成长套餐-更多", 0, groupList.get(position).getId(), "成长套餐");
                        }
                    }
                }
            });
        }

        @Override
        @NonNull
        public InnerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // attachToRoot is false because the RecyclerView adds the row view itself; attaching
            // here as well would add it twice.
            View itemView =  activityContext.getLayoutInflater().inflate(R.layout.view_item_grouponlybabyitem,parent, false);

            return new InnerViewHolder(itemView);
        }


    }

   public class InnerViewHolder extends RecyclerView.ViewHolder {
       public TextView tvName, tvPrice ;
       public ImageView mIVImg;

       public InnerViewHolder(View view){
           super(view);
           tvName = view.findViewById(R.id.tv_name);
           tvPrice = view.findViewById(R.id.tv_price);
           mIVImg=view.findViewById(R.id.iv_view);
       }
    }

     /**
      * Starts RechargeCardActivity with storeCode, comboId and storeName taken from the arguments,
      * and page_id always set to an empty string.
      */
     private void invoke(Context mContext, String code, String comboId, String name) {
        Intent intent = new Intent(mContext, RechargeCardActivity.class);
        intent.putExtra("storeCode", code);
        intent.putExtra("comboId", comboId);
        intent.putExtra("storeName", name);
        intent.putExtra("page_id","");
        mContext.startActivity(intent);
    }

    @Override
    public void bindData(Object realData) {
        try {
            Log.d(TAG, ">>>>>>>>>>【"+ TAG+"】执行bindData");
            //1.判断当前数据与之前是否有变化
            if (realData==this.realData) {
                Log.d(TAG, ">>>>>>>>>>【"+ TAG+"】不需要重复刷新内部U，中断");
                return;
            }
            this.realData=realData;
            //2.转换数据格式
            groupList = ((TemplateEntity) realData).getPhysicalEntities();
            //3.数据设置
            adapter.notifyDataSetChanged();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

}

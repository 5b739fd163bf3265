/*
 * Binds the goods of one flash-sale plan into a RecyclerView card list, always reading them from
 * the first PinTuanEntity's sec-kill plan good list. getItemCount sizes the list from that good
 * list, onCreateViewHolder inflates one card layout, and onBindViewHolder fills in the prices and
 * image. It then shows either a jump button or a remind toggle, depending on whether the plan is
 * open. Clicks are throttled RxBinding streams that either route to the good's jump URL or call
 * DetailsRemindMeManager. A successful remind call restyles the remind area and flips the good's
 * remindMe field in place, so later binds show the new state.
 */
package com.melrolix.wdbbw.kidsplace.module.zaojiao.ui;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melrolix.wdbbw.kidsplace.R;
import com.melrolix.wdbbw.kidsplace.global.CustomToastManager;
import com.melrolix.wdbbw.kidsplace.global.GlideApp;
import com.melrolix.wdbbw.kidsplace.module.basic.entity.PinTuanEntity;
import com.melrolix.wdbbw.kidsplace.module.details.manager.DetailsRemindMeManager;
import com.melrolix.wdbbw.kidsplace.module.web.WebIntentManager;

import com.jakewharton.rxbinding2.view.RxView;
import app.analytics.util.AnalyticsUtil;
import analytics.tracker.Tracker;

import java.util.List;
import java.util.concurrent.TimeUnit;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

/**
 * The adapter is untyped, so onBindViewHolder must cast the holder it receives back to
 * PinTuanViewHolder.
 */
public class RechargCardMiaoShaVH extends RecyclerView.Adapter {
    /**
     * Only index 0 is read; its goods' remindMe values are changed in place by the remind click.
     */
    public List<PinTuanEntity> list;
    /**
     * Used by Glide, routing and toasts; the remind click casts it to AppCompatActivity, so on
     * that click it must be one.
     */
    public Activity context;


    public RechargCardMiaoShaVH(List<PinTuanEntity> list, Activity context) {
        this.list = list;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        // Any missing level in the chain yields 0 rows; an empty list gives 0 as well.
        if(list!=null&&list.size()>=1&&list.get(0).getData()!=null&&list.get(0).getData().getSecKillPlan()!=null&&list.get(0).getData().getSecKillPlan().getGoodList()!=null){
            return list.get(0).getData().getSecKillPlan().getGoodList().size();
        }else {
            return 0;
        }
    }



    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        // The cast holds because onCreateViewHolder only ever creates PinTuanViewHolder instances.
        PinTuanViewHolder pinTuanViewHolder = (PinTuanViewHolder) holder;
        if (list.get(0).getData().getSecKillPlan().getGoodList()!=null&&list.get(0).getData().getSecKillPlan()!=null&&list.get(0).getData().getSecKillPlan().getGoodList()!=null&&list.get(0).getData().getSecKillPlan().getGoodList().size() > 0) {
            // The original sale price is drawn struck through next to the flash-sale price.
            pinTuanViewHolder.pinTuanYuan.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            pinTuanViewHolder.pinTuanName.setText(list.get(0).getData().getSecKillPlan().getGoodList().get(position).getName());
            pinTuanViewHolder.pinTuanNum.setVisibility(View.GONE);
            // Prices are appended to an empty string to turn them into text; the flash-sale price
            // is a String that is parsed later for tracking.
            pinTuanViewHolder.pinTuanPrice.setText(list.get(0).getData().getSecKillPlan().getGoodList().get(position).getSecKillPrice()+"");
            pinTuanViewHolder.pinTuanYuan.setText(list.get(0).getData().getSecKillPlan().getGoodList().get(position).getSalePrice()+"");
            GlideApp.with(context).load(list.get(0).getData().getSecKillPlan().getGoodList().get(position).getImage()).into(pinTuanViewHolder.pinTuanImg);
            // When the plan is open the buy button shows; otherwise the remind area replaces it
            // and is styled from the good's stored remind state.
            boolean openIng = list.get(0).getData().getSecKillPlan().isOpenIng();
            Log.e("TAG","123"+openIng);
            if (openIng){
                pinTuanViewHolder.pinTuan.setVisibility(View.VISIBLE);
                pinTuanViewHolder.llItemRemind.setVisibility(View.GONE);
            }else {
                pinTuanViewHolder.pinTuan.setVisibility(View.GONE);
                pinTuanViewHolder.llItemRemind.setVisibility(View.VISIBLE);
                String remindMe = list.get(0).getData().getSecKillPlan().getGoodList().get(position).getRemindMe();
                // isRemindCount returns the text that tvItemCount shows.
                String remindCount = list.get(0).getData().getSecKillPlan().getGoodList().get(position).isRemindCount();
                refreshRemindView(position,pinTuanViewHolder.llItemRemind, pinTuanViewHolder.tvItemRemind, pinTuanViewHolder.tvItemCount, remindMe, remindCount);
            }
            pinTuanViewHolder.pinTuan.setText("");
            // Only goods of commodity type "1" get jump handling; equals is called on the type
            // itself, so a null type throws here.
            if(list.get(0).getData().getSecKillPlan().getGoodList().get(position).getCommodityType().equals("1")){
                // throttleFirst lets the first click through and drops any further clicks within
                // one second.
                RxView.clicks(pinTuanViewHolder.pinTuan).throttleFirst(1, TimeUnit.SECONDS).subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        WebIntentManager.routeURL(context,list.get(0).getData().getSecKillPlan().getGoodList().get(position).getJumpUrl());
                    }
                });

                // A whole-card click records a goods-click event before routing to the same jump
                // URL as the button.
                RxView.clicks(pinTuanViewHolder.itemView).throttleFirst(1, TimeUnit.SECONDS).subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        // The flash-sale price is parsed to a double for tracking and stays 0 when
                        // empty; a non-numeric string throws NumberFormatException inside the
                        // consumer.
                        double iActivityGoodsEntityOKPrice=0;
                        String secKillPrice = list.get(0).getData().getSecKillPlan().getGoodList().get(position).getSecKillPrice();
                        if (!TextUtils.isEmpty(secKillPrice)){
                            iActivityGoodsEntityOKPrice= Double.parseDouble(secKillPrice);
                        }
                        Tracker.getInstance().trackGoodsClick("", list.get(0).getData().getSecKillPlan().getActivityName(),
                                list.get(0).getData().getSecKillPlan().getGoodList().get(position).getSkuId(), list.get(0).getData().getSecKillPlan().getGoodList().get(position).getName(),
                                iActivityGoodsEntityOKPrice,
                                list.get(0).getData().getSecKillPlan().getGoodList().get(position).getSalePrice());
                        WebIntentManager.routeURL(context,list.get(0).getData().getSecKillPlan().getGoodList().get(position).getJumpUrl());
                    }
                });

            } else {
                // RxView.clicks works through the view's OnClickListener, so setting null drops
                // any handler that a previous bind attached to this recycled holder.
                pinTuanViewHolder.pinTuan.setOnClickListener(null);
                pinTuanViewHolder.itemView.setOnClickListener(null);
            }


            // This is bound for every good, but the remind area is GONE while the plan is open, so
            // it can only be clicked before opening.
            RxView.clicks(pinTuanViewHolder.llItemRemind).throttleFirst(1, TimeUnit.SECONDS).subscribe(new Consumer<Object>() {
                @Override
                public void accept(Object o) throws Exception {
                    PinTuanEntity.DataBean.SecKillPlanBean value = list.get(0).getData().getSecKillPlan();
                    PinTuanEntity.DataBean.SecKillPlanBean.GoodListBean bean = list.get(0).getData().getSecKillPlan().getGoodList().get(position);
                    String remind = list.get(0).getData().getSecKillPlan().getGoodList().get(position).getRemindMe();
                    String setRemind = "";
                    // The requested state is the opposite of the stored one: "0" asks for "1", and
                    // any other value, including null, asks for "0".
                    if ("0".equals(remind)) {
                        setRemind = "1";
                    } else {
                        setRemind = "0";
                    }
                    // Sends the good's identifiers, the plan's begin time and id, the constant "1"
                    // and the requested state; the result arrives in the Observer below.
                    DetailsRemindMeManager.RemindMeData((AppCompatActivity) context,bean.getName(),bean.getCourseId(),bean.getSourceType(),value.getPlanBeginTime(),value.getPlanId(),"1",bean.getInputCode(),setRemind,new Observer<String>() {
                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        @Override
                        public void onNext(String value) {
                            // remindMe has not been updated yet at this point, so "0" here means a
                            // reminder was just turned on. For example, stored "0" shows the
                            // success toast and then becomes "1".
                            String remind = list.get(0).getData().getSecKillPlan().getGoodList().get(position).getRemindMe();
                            if ("0".equals(remind)){

                                // The toast names the good and says a notice will be sent ten
                                // minutes before the sale starts.
                                CustomToastManager.showCenterOnlyTextToast(context,list.get(0).getData().getSecKillPlan().getGoodList().get(position).getName()+"的秒杀提醒设置成功,将在活动开始10分钟前给你发送通知.");

                            }else {
                                if ("1".equals(remind)){
                                    // The toast says the reminder was cancelled and no notice will
                                    // be sent.
                                    CustomToastManager.showCenterOnlyTextToast(context,"您已取消活动提醒，活动开始前将不再给您推送通知~");
                                }
                            }
                            double iActivityGoodsEntityOKPrice=0;
                            String secKillPrice = list.get(0).getData().getSecKillPlan().getGoodList().get(position).getSecKillPrice();
                            if (!TextUtils.isEmpty(secKillPrice)){
                                iActivityGoodsEntityOKPrice= Double.parseDouble(secKillPrice);
                            }
                            AnalyticsUtil.logRechargeActivityRemind("", "", list.get(0).getData().getSecKillPlan().getActivityName(),
                                    list.get(0).getData().getSecKillPlan().getGoodList().get(position).getSkuId(), list.get(0).getData().getSecKillPlan().getGoodList().get(position).getName(),
                                    iActivityGoodsEntityOKPrice,
                                    list.get(0).getData().getSecKillPlan().getGoodList().get(position).getSalePrice());
                            // The new state decides the styling, and the response string from the
                            // server becomes the count text.
                            refreshRemindView(position,pinTuanViewHolder.llItemRemind, pinTuanViewHolder.tvItemRemind, pinTuanViewHolder.tvItemCount, "0".equals(remind) ? "1" : "0", value);
                            // The new state is stored last so that the next click on this row
                            // requests the opposite state.
                            list.get(0).getData().getSecKillPlan().getGoodList().get(position).setRemindMe("0".equals(remind) ? "1" : "0");
                        }

                        // On failure nothing is shown, and neither the view nor the stored state
                        // changes.
                        @Override
                        public void onError(Throwable e) {

                        }

                        @Override
                        public void onComplete() {

                        }
                    });
                }
            });
        }

    }

    //刷新提醒布局
    final void refreshRemindView(int position,LinearLayout mContainer, TextView mTvRemind, TextView mTvReminded, String remindMe, String remindCount) {
        // "0" (not reminded) uses white text and the outline background; any other value,
        // including null, uses the other colour and the filled background.
        if ("0".equals(remindMe)) {
            mTvRemind.setText("");
            mTvRemind.setTextColor(Color.parseColor("#FFFFFF"));
            mTvReminded.setTextColor(Color.parseColor("#FFFFFF"));
            mContainer.setBackgroundResource(R.drawable.custom_radius_14dp_blank_bg);
        } else {
            mTvRemind.setText("");
            mTvRemind.setTextColor(Color.parseColor("#19C832"));
            mTvReminded.setTextColor(Color.parseColor("#19C832"));
            mContainer.setBackgroundResource(R.drawable.custom_radius_14dp_blank_full_bg);
        }
        // String concatenation turns a null count into the text "null".
        mTvReminded.setText(remindCount + "");
    }



    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the item view itself.
        View inflate = LayoutInflater.from(context).inflate(R.layout.danfu_card_item_layout, parent,false);
        return new PinTuanViewHolder(inflate);
    }


    /**
     * Finds every child view once per holder, so binds only set their values.
     */
    public class PinTuanViewHolder extends RecyclerView.ViewHolder {
        // 商品图标
        public ImageView pinTuanImg;
        // 商品名称
        public TextView pinTuanName;
        // 商品规格数量
        public TextView pinTuanNum;
        // 商品价格
        public TextView pinTuanPrice;
        // 原价
        public TextView pinTuanYuan;
        // 立即参团
        public TextView pinTuan;
        /**
         * These three views form the remind toggle that refreshRemindView styles.
         */
        public LinearLayout llItemRemind;
        public TextView tvItemRemind;
        public TextView tvItemCount;

        public PinTuanViewHolder(@NonNull View itemView) {
            super(itemView);
            // Each id must exist in danfu_card_item_layout, or the field stays null and the bind
            // fails when it uses it.
            pinTuanImg = itemView.findViewById(R.id.iv_rec);
            pinTuanName = itemView.findViewById(R.id.tv_danfu_name);
            pinTuanNum = itemView.findViewById(R.id.tv_danfu_num);
            pinTuanPrice = itemView.findViewById(R.id.tv_danfu_price);
            pinTuanYuan = itemView.findViewById(R.id.tv_summer_yuan);
            pinTuan = itemView.findViewById(R.id.net_btn);
            llItemRemind = itemView.findViewById(R.id.ll_item_remind);
            tvItemRemind = itemView.findViewById(R.id.tv_item_remind);
            tvItemCount = itemView.findViewById(R.id.tv_item_count);
        }
    }


}

/*
 * Shows the goods of a group-buy campaign as a list, reading every row from the first entity's
 * activity plan goods list. onCreateViewHolder inflates a row and PinTuanViewHolder finds its
 * views; onBindViewHolder fills the name, group size, group price and struck-through sale price,
 * then lets the plan's openIng flag choose between a join button and a reminder block. Join and
 * row taps for commodity type "1" report a click and open the good's jump URL. Reminder taps send
 * the toggled reminder state through DetailsRemindMeManager, and on success the new state is
 * written back into the good and refreshRemindView redraws the block.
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

public class RechargCardPinTuan extends RecyclerView.Adapter {
    /**
     * Only element 0 is read; the adapter holds the list and never copies it.
     */
    public List<PinTuanEntity> list;
    /**
     * Used for Glide loads, inflation, routing and toasts, and cast to AppCompatActivity when a
     * reminder is sent.
     */
    public Activity context;
    public RechargCardPinTuan(List<PinTuanEntity> list, Activity context){
        this.list = list;
        this.context = context;
    }
    @Override
    public int getItemCount() {
        // The row count is the size of the first entity's goods list; an empty list or any null
        // along the chain gives 0 rows instead of throwing.
        if (list != null && list.size() >= 1 && list.get(0).getData() != null &&list.get(0).getData().getActivityPlan()!=null&& list.get(0).getData().getActivityPlan().getGoodList() != null) {
            return list.get(0).getData().getActivityPlan().getGoodList().size();
        } else {
            return 0;
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        PinTuanViewHolder pinTuanViewHolder = (PinTuanViewHolder) holder;
        // Text and image are filled only when a goods list exists; the lines after this block read
        // the same list without this check.
        if (list.get(0).getData().getActivityPlan() != null && list.get(0).getData().getActivityPlan().getGoodList() != null && list.get(0).getData().getActivityPlan().getGoodList().size() > 0) {
            // Marks the sale price, shown beside the group price, as the old price.
            pinTuanViewHolder.pinTuanYuan.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            pinTuanViewHolder.pinTuanName.setText(list.get(0).getData().getActivityPlan().getGoodList().get(position).getName());
            pinTuanViewHolder.pinTuanNum.setText(list.get(0).getData().getActivityPlan().getGoodList().get(position).getGroupPersonQty() + "");
            pinTuanViewHolder.pinTuanPrice.setText(list.get(0).getData().getActivityPlan().getGoodList().get(position).getGroupPrice() + "");
            pinTuanViewHolder.pinTuanYuan.setText(list.get(0).getData().getActivityPlan().getGoodList().get(position).getSalePrice() + "");
            GlideApp.with(context).load(list.get(0).getData().getActivityPlan().getGoodList().get(position).getImage()).into(pinTuanViewHolder.pinTuanImg);
        }
        // The join button gets no text of its own here.
        pinTuanViewHolder.pinTuan.setText("");
        String commodityType = list.get(0).getData().getActivityPlan().getGoodList().get(position).getCommodityType();
        // One flag for the whole plan, so every row takes the same branch below.
        boolean openIng = list.get(0).getData().getActivityPlan().isOpenIng();

        Log.e("TAG", "123"+openIng);


        // For example, openIng true shows the join button and hides the reminder block; false
        // hides the button and draws the block from the good's stored remindMe and remindCount.
        if (openIng == true) {
            pinTuanViewHolder.pinTuan.setVisibility(View.VISIBLE);
            pinTuanViewHolder.llItemRemind.setVisibility(View.GONE);
        } else {
            pinTuanViewHolder.pinTuan.setVisibility(View.GONE);
            pinTuanViewHolder.llItemRemind.setVisibility(View.VISIBLE);
            String remindMe = list.get(0).getData().getActivityPlan().getGoodList().get(position).getRemindMe();
            String remindCount = list.get(0).getData().getActivityPlan().getGoodList().get(position).getRemindCount();
            refreshRemindView(position, pinTuanViewHolder.llItemRemind, pinTuanViewHolder.tvItemRemind, pinTuanViewHolder.tvItemCount, remindMe, remindCount);

        }

        //跳转到拼团页面
        if (commodityType.equals("1")) {
            // Only commodity type "1" gets tap handlers; throttleFirst keeps the first tap in each
            // one-second window and drops the rest, so a double tap opens one page.
            RxView.clicks(((PinTuanViewHolder) holder).pinTuan).throttleFirst(1L, TimeUnit.SECONDS).subscribe(new Consumer<Object>() {
                @Override
                public void accept(Object o) throws Exception {
                    WebIntentManager.routeURL(context, list.get(0).getData().getActivityPlan().getGoodList().get(position).getJumpUrl());
                }
            });
            //上报埋点并跳转到拼团页面
            RxView.clicks(((PinTuanViewHolder) holder).itemView).throttleFirst(1L, TimeUnit.SECONDS).subscribe(new Consumer<Object>() {
                @Override
                public void accept(Object o) throws Exception {
                    // An empty or null price string counts as 0.00; a non-numeric string makes
                    // parseDouble throw inside this handler.
                    String sOldPrice = list.get(0).getData().getActivityPlan().getGoodList().get(position).getSalePrice();
                    double oldPrice = 0.00;
                    if (!TextUtils.isEmpty(sOldPrice)) oldPrice = Double.parseDouble(sOldPrice);
                    String sNowPrice = list.get(0).getData().getActivityPlan().getGoodList().get(position).getGroupPrice();
                    double now = 0.00;
                    if (!TextUtils.isEmpty(sNowPrice)) now = Double.parseDouble(sNowPrice);

                    // Reports the click with the sale price as the old price and the group price
                    // as the current one, before routing to the same URL as the join button.
                    Tracker.getInstance().trackGoodsClick("", list.get(0).getData().getActivityPlan().getActivityName(), list.get(0).getData().getActivityPlan().getGoodList().get(position).getSkuId(), list.get(0).getData().getActivityPlan().getGoodList().get(position).getName(), oldPrice, now);
                    WebIntentManager.routeURL(context, list.get(0).getData().getActivityPlan().getGoodList().get(position).getJumpUrl());
                }
            });
        } else {
            // For other types, any listener left on a recycled row is cleared, since RxView
            // subscriptions attach click listeners to these views.
            pinTuanViewHolder.pinTuan.setOnClickListener(null);
            pinTuanViewHolder.itemView.setOnClickListener(null);
        }
        // The reminder block is wired for every commodity type, though it is only visible when the
        // plan is not open.
        RxView.clicks(pinTuanViewHolder.llItemRemind).throttleFirst(1L, TimeUnit.SECONDS).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                PinTuanEntity.DataBean.ActivityPlanBean activityPlan = list.get(0).getData().getActivityPlan();
                PinTuanEntity.DataBean.ActivityPlanBean.GoodListBean goodListBean = list.get(0).getData().getActivityPlan().getGoodList().get(position);

                String nextRemindMe;
                String currentRemindMe = list.get(0).getData().getActivityPlan().getGoodList().get(position).getRemindMe();
                // Toggles the state: "0" becomes "1", and anything else, null included, becomes
                // "0".
                if ("0".equals(currentRemindMe)) {
                    nextRemindMe = "1";
                } else {
                    nextRemindMe = "0";
                }
                // Sends the requested next state, not the current one; the stored state is only
                // changed in onNext, after the call succeeds.
                DetailsRemindMeManager.RemindMeData((AppCompatActivity) context, goodListBean.getName(), goodListBean.getCourseId(), goodListBean.getSourceType(), activityPlan.getBeginTime(), activityPlan.getId(), "0", goodListBean.getCode(), nextRemindMe, new Observer<String>() {

                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(String o) {
                        // This still reads the old state, because setRemindMe runs further down;
                        // an old "0" means the reminder was just turned on, so the success toast
                        // is shown.
                        String remindMe = list.get(0).getData().getActivityPlan().getGoodList().get(position).getRemindMe();
                        if ("0".equals(remindMe)) {
                            CustomToastManager.showCenterOnlyTextToast(context, list.get(0).getData().getActivityPlan().getGoodList().get(position).getName() + "的拼团提醒设置成功,将在活动开始10分钟前给你发送通知.");
                        } else if ("1".equals(remindMe)) {
                            CustomToastManager.showCenterOnlyTextToast(context, "您已取消活动提醒，活动开始前将不再给您推送通知~");
                        }
                        String sOldPrice = list.get(0).getData().getActivityPlan().getGoodList().get(position).getSalePrice();
                        double oldPrice = 0.00;
                        if (!TextUtils.isEmpty(sOldPrice)) oldPrice = Double.parseDouble(sOldPrice);
                        String sNowPrice = list.get(0).getData().getActivityPlan().getGoodList().get(position).getGroupPrice();
                        double now = 0.00;
                        if (!TextUtils.isEmpty(sNowPrice)) now = Double.parseDouble(sNowPrice);
                        // Logs the reminder action with prices parsed as for the click event,
                        // empty strings counting as 0.00.
                        AnalyticsUtil.logRechargeActivityRemind("", "", list.get(0).getData().getActivityPlan().getActivityName(), list.get(0).getData().getActivityPlan().getGoodList().get(position).getSkuId(), list.get(0).getData().getActivityPlan().getGoodList().get(position).getName(), oldPrice, now);
                        String nextRemindMe;

                        // Same toggle as before the call, recomputed from the old stored state.
                        if ("0".equals(remindMe)) {
                            nextRemindMe = "1";
                        } else {
                            nextRemindMe = "0";
                        }
                        // Storing the new state keeps later binds and taps in step; the string the
                        // server returned is shown as the new reminder count.
                        list.get(0).getData().getActivityPlan().getGoodList().get(position).setRemindMe(nextRemindMe);
                        refreshRemindView(position, pinTuanViewHolder.llItemRemind, pinTuanViewHolder.tvItemRemind, pinTuanViewHolder.tvItemCount, nextRemindMe, o);

                    }

                    // Errors are ignored, so the stored state and the view keep their old values.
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

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated against the parent for layout params but not attached; RecyclerView attaches
        // the row itself.
        View view = LayoutInflater.from(context).inflate(R.layout.activity_pin_tuan, parent, false);
        return new PinTuanViewHolder(view);
    }

    /**
     * "0" draws white text on the not-yet-reminded background; any other value, null included,
     * draws green text on the reminded background. The count is written in both cases.
     */
    void refreshRemindView(int position, LinearLayout llItemRemind, TextView tvItemRemind, TextView tvItemCount, String remindMeType, String count) {
        if ("0".equals(remindMeType)) {
            tvItemRemind.setText("");
            tvItemRemind.setTextColor(Color.parseColor("#FFFFFF"));
            tvItemCount.setTextColor(Color.parseColor("#FFFFFF"));
            llItemRemind.setBackgroundResource(R.drawable.icon_item_remind_me);
        } else {
            tvItemRemind.setText("");
            tvItemRemind.setTextColor(Color.parseColor("#19C832"));
            tvItemCount.setTextColor(Color.parseColor("#19C832"));
            llItemRemind.setBackgroundResource(R.drawable.icon_item_remind_me_yes);
        }
        tvItemCount.setText(count + "");
    }

    /**
     * Holds direct references to each row view so binding does no lookups.
     */
    public class PinTuanViewHolder extends RecyclerView.ViewHolder {
        public ImageView pinTuanImg;
        public TextView pinTuanName;
        public TextView pinTuanNum;
        public TextView pinTuanPrice;
        public TextView pinTuanYuan;
        public TextView pinTuan;
        public TextView tvItemRemind;
        public LinearLayout llItemRemind;
        public TextView tvItemCount;

        public PinTuanViewHolder(@NonNull View itemView) {
            super(itemView);
            pinTuanImg = itemView.findViewById(R.id.pin_tuan_img);
            pinTuanName = itemView.findViewById(R.id.pin_tuan_name);
            pinTuanNum = itemView.findViewById(R.id.pin_tuan_num);
            pinTuanPrice = itemView.findViewById(R.id.pin_tuan_price);
            pinTuanYuan = itemView.findViewById(R.id.pin_tuan_yuan);
            pinTuan = itemView.findViewById(R.id.pin_tuan);
            llItemRemind = itemView.findViewById(R.id.ll_item_remind);
            tvItemRemind = itemView.findViewById(R.id.tv_item_remind);
            tvItemCount = itemView.findViewById(R.id.tv_item_count);
        }
    }

}

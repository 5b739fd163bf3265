/*
 * Shows a group-buy block inside a templated RecyclerView list: a header GIF, a countdown or
 * start-time text, a "more" link, and a nested vertical list of goods. bindData takes a
 * TemplateEntity, keeps its store code and name, starts a countdown to the first plan's end time
 * and hands the entity list to the inner adapter. The inner adapter reads only the first
 * PinTuanEntity, makes one row per good, and also switches the outer header views between
 * countdown and start-time text. Row taps open a URL, the "more" link opens MoreListActivity, and
 * the remind button flips the good's reminder through DetailsRemindMeManager, or starts login
 * first.
 */
package com.melrolix.wdbbw.kidsplace.module.zaojiao.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melrolix.wdbbw.kidsplace.R;
import com.melrolix.wdbbw.kidsplace.global.CustomToastManager;
import com.melrolix.wdbbw.kidsplace.global.GlideApp;
import com.melrolix.wdbbw.kidsplace.global.templateholder.RVItemViewHolder;
import com.melrolix.wdbbw.kidsplace.module.basic.entity.PinTuanEntity;
import com.melrolix.wdbbw.kidsplace.module.basic.entity.TemplateEntity;
import com.melrolix.wdbbw.kidsplace.module.basic.manager.LoginManager;
import com.melrolix.wdbbw.kidsplace.module.basic.ui.LoginActivity;
import com.melrolix.wdbbw.kidsplace.module.details.manager.DetailsRemindMeManager;
import com.melrolix.wdbbw.kidsplace.module.details.utils.CountDownTimerUtils;
import com.melrolix.wdbbw.kidsplace.module.details.utils.TimeUtils;
import com.melrolix.wdbbw.kidsplace.module.onekeylogin.OneKeyLoginManager;
import com.melrolix.wdbbw.kidsplace.module.web.WebIntentManager;

import app.analytics.util.AnalyticsUtil;
import analytics.tracker.Tracker;

import com.jakewharton.rxbinding2.view.RxView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import org.greenrobot.eventbus.EventBus;

/**
 * Holder for the group-buy template; the outer header views are shared by every inner row, so each
 * inner bind may change them.
 */
public class PinTuanVH extends RVItemViewHolder {

    public final String TAG = PinTuanVH.class.getSimpleName();

    /**
     * Looks up the header and list views, starts the header GIF and attaches the inner adapter;
     * list starts empty, so the nested list shows zero rows until bindData supplies data.
     */
    public PinTuanVH(Activity mContext, View inflate) {
        super(mContext, inflate);
        this.mContext = mContext;
        imgTitle = inflate.findViewById(R.id.img_title);
        textTime = inflate.findViewById(R.id.textTime);
        textMore = inflate.findViewById(R.id.textMore);
        timeHour= inflate.findViewById(R.id.timeHour);
        timeMin = inflate.findViewById(R.id.timeMin);
        timeMiao = inflate.findViewById(R.id.timeMiao);
        pinTuanTime = inflate.findViewById(R.id.pinTuanTime);
        imgMore = inflate.findViewById(R.id.imgMore);
        recyclerView = inflate.findViewById(R.id.recyclerView);

        // The header image is always loaded as an animated GIF from a local drawable, independent
        // of the bound data.
        GlideApp.with(mContext)
                .asGif()
                .load(R.drawable.new_header)
                .into(imgTitle);

        // Used by startCountDown to parse end times, so the server's endTime strings must match
        // this exact pattern or no countdown starts.
        format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        list = new ArrayList<>();

        // The nested list uses a vertical LinearLayoutManager, so goods stack one per row inside
        // this holder.
        adapter = new PinTuanInnerAdapter();
        LinearLayoutManager llm = new LinearLayoutManager(mContext);
        llm.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(llm);
        recyclerView.setAdapter(adapter);

    }

    public Activity mContext;
    public ImageView imgTitle;
    public ImageView imgMore;
    public TextView textTime;
    public TextView textMore;
    public TextView timeHour;
    public TextView timeMin;
    public TextView timeMiao;
    public LinearLayout pinTuanTime;
    /**
     * Only element 0 is ever read; its activity plan's good list drives the row count and every
     * row's content.
     */
    public List<PinTuanEntity> list;
    /**
     * Kept so the finish callback can cancel the timer it belongs to.
     */
    public CountDownTimerUtils countDownTimer;
    public SimpleDateFormat format;
    public RecyclerView recyclerView;
    /**
     * The last object passed to bindData, compared by reference to skip rebinding the same
     * instance.
     */
    public Object realData;
    public PinTuanInnerAdapter adapter;
    /**
     * storeName and storeId both have to be non-empty before the "more" link opens
     * MoreListActivity.
     */
    public String storeName;
    public String storeId;

    /**
     * Row holder for one good: image, name, group size, group price, struck-through sale price, a
     * join button and a remind block with its count.
     */
    public class PinTuanViewHolder extends RecyclerView.ViewHolder{

        public LinearLayout llItemRemind;
        public TextView tvItemRemind;
        public TextView tvItemCount;
        public ImageView pinTuanImg;
        public TextView pinTuanName;
        public TextView pinTuanNum;
        public TextView pinTuanPrice;
        public TextView pinTuanYuan;
        public TextView pinTuan;

        public PinTuanViewHolder(@NonNull View itemView) {
            super(itemView);
            pinTuanImg= itemView.findViewById(R.id.pintuanImg);
            pinTuanName = itemView.findViewById(R.id.pintuanName);
            pinTuanNum = itemView.findViewById(R.id.pintuanNum);
            pinTuanPrice = itemView.findViewById(R.id.pintuanPrice);
            pinTuanYuan = itemView.findViewById(R.id.pintuanYuan);
            pinTuan = itemView.findViewById(R.id.pinTuan);

            llItemRemind = itemView.findViewById(R.id.ll_item_remind);
            tvItemRemind = itemView.findViewById(R.id.tv_item_remind);
            tvItemCount = itemView.findViewById(R.id.tv_item_count);

        }
    }

    /**
     * 更新 Remind 状态
     */
    final void refreshRemindView(int position, LinearLayout ll, TextView tv, TextView count1, String remindMe, String remindCount){
        // Picks colours and background only by whether remindMe is empty; every non-empty value
        // gets the second style, and the count text is set the same way in both cases.
        if("".equals(remindMe)){
            tv.setText("");
            tv.setTextColor(Color.parseColor("#FFFFFF"));
            count1.setTextColor(Color.parseColor("#FFFFFF"));
            ll.setBackgroundResource(R.drawable.bg_detail_remindme_noremind);
        }else{
            tv.setText("");
            tv.setTextColor(Color.parseColor("#19C832"));
            count1.setTextColor(Color.parseColor("#19C832"));
            ll.setBackgroundResource(R.drawable.bg_detail_remindme);
        }

        // Concatenation turns remindCount into text; callers pass either the good's stored count
        // or the string returned by the remind request.
        count1.setText(remindCount + "");
    }


    /**
     * Adapter for the goods rows; every method reads list.get(0), so it relies on getItemCount
     * having confirmed that element and its plan exist.
     */
    public class PinTuanInnerAdapter extends RecyclerView.Adapter<PinTuanViewHolder>{

        @NonNull
        @Override
        public PinTuanViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Inflates with activityContext's own LayoutInflater and attachToRoot false, which the
            // RecyclerView requires because it attaches rows itself.
            View inflate = activityContext.getLayoutInflater().inflate(R.layout.pintuan_item, parent, false);
            return new PinTuanViewHolder(inflate);
        }

        @Override
        public void onBindViewHolder(@NonNull PinTuanViewHolder holder, int position) {
            /**
             * 设置中划线，原价显示
             * */
            holder.pinTuanYuan.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            // Row fields come from the good at this row's position in the first entity's good
            // list; group size and prices are turned into text by concatenation.
            holder.pinTuanName.setText(list.get(0).getData().getActivityPlan().getGoodList().get(position).getName());
            holder.pinTuanNum.setText(list.get(0).getData().getActivityPlan().getGoodList().get(position).getGroupPersonQty() + "");
            holder.pinTuanPrice.setText(list.get(0).getData().getActivityPlan().getGoodList().get(position).getGroupPrice() + "");
            holder.pinTuanYuan.setText(list.get(0).getData().getActivityPlan().getGoodList().get(position).getSalePrice() + "");

            // openIng is plan-wide, so every row takes the same branch and the shared header ends
            // up the same whichever row binds last.
            boolean openIng = list.get(0).getData().getActivityPlan().isOpenIng();
            Log.e("TAG",openIng+"");
            // While the plan is open, the header shows the hour/min/second countdown and the row
            // shows its join button; otherwise the header shows the plan's start-time text and the
            // row shows the remind block.
            if(openIng) {
                pinTuanTime.setVisibility(View.VISIBLE);
                textTime.setVisibility(View.GONE);
                holder.pinTuan.setVisibility(View.VISIBLE);
                holder.llItemRemind.setVisibility(View.GONE);

            }else {
                pinTuanTime.setVisibility(View.GONE);
                textTime.setVisibility(View.VISIBLE);
                textTime.setText(list.get(0).getData().getActivityPlan().getShowTime());
                holder.pinTuan.setVisibility(View.GONE);
                holder.llItemRemind.setVisibility(View.VISIBLE);

                String remindMe = list.get(0).getData().getActivityPlan().getGoodList().get(position).getRemindMe();
                String remindCount = list.get(0).getData().getActivityPlan().getGoodList().get(position).getRemindCount();
                // The remind block is only styled when it is visible, that is, before the plan
                // opens.
                refreshRemindView(position, holder.llItemRemind, holder.tvItemRemind, holder.tvItemCount, remindMe, remindCount);
            }

            GlideApp.with(activityContext)
                    .load(list.get(0).getData().getActivityPlan().getGoodList().get(position).getImage())
                    .into(holder.pinTuanImg);
            holder.pinTuan.setText("");
            //   判断是否为空
            if(list.get(0).getData().getGroupButton().equals("")
            ){
                textMore.setVisibility(View.INVISIBLE);
                imgMore.setVisibility(View.INVISIBLE);
            }else {
                textMore.setVisibility(View.VISIBLE);
                imgMore.setVisibility(View.VISIBLE);
            }
            //  点击事件
            if(list.get(0).getData().getActivityPlan().getGoodList().get(position).getCommodityType().equals(""))
            {
                // throttleFirst drops any further taps within one second of the first, so a quick
                // double tap tracks and routes only once.
                RxView.clicks(holder.pinTuan)
                        .throttleFirst(1, TimeUnit.SECONDS)
                        .subscribe(new Consumer<Object>() {
                            @Override
                            public void accept(Object o) throws Exception {
                                AnalyticsUtil.trackItemClick("", "", position, list.get(0).getData().getActivityPlan().getGoodList().get(position).getCourseId(), list.get(0).getData().getActivityPlan().getGoodList().get(position).getName());
                                WebIntentManager.routeURL(activityContext, list.get(0).getData().getActivityPlan().getGoodList().get(position).getJumpUrl());
                            }
                        });
                // A tap anywhere on the row records both an item click and a goods click, then
                // routes to the same jump URL as the join button.
                RxView.clicks(holder.itemView)
                        .throttleFirst(1, TimeUnit.SECONDS)
                        .subscribe(new Consumer<Object>() {
                            @Override
                            public void accept(Object o) throws Exception {
                                AnalyticsUtil.trackItemClick("", "", position, list.get(0).getData().getActivityPlan().getGoodList().get(position).getCourseId(),list.get(0).getData().getActivityPlan().getGoodList().get(position).getName());

                                // Empty price strings count as 0 and others are parsed as doubles;
                                // for example a sale price "99.00" with an empty group price gives
                                // 99.0 and 0.
                                String priceString =list.get(0).getData().getActivityPlan().getGoodList().get(position).getSalePrice();
                                double mdPrice = 0;
                                if(!TextUtils.isEmpty(priceString)){
                                    mdPrice = Double.parseDouble(priceString);
                                }
                                String priceString1 = list.get(0).getData().getActivityPlan().getGoodList().get(position).getGroupPrice();
                                double salesPrice = 0;
                                if(!TextUtils.isEmpty(priceString1)){
                                    salesPrice = Double.parseDouble(priceString1);
                                }

                                // Sale price goes in as mdPrice and group price as salesPrice, in
                                // that order.
                                Tracker.getInstance().trackGoodsClick("", list.get(0).getData().getActivityPlan().getActivityName(),
                                        list.get(0).getData().getActivityPlan().getGoodList().get(position).getSkuId(),
                                        list.get(0).getData().getActivityPlan().getGoodList().get(position).getName(),
                                         mdPrice, salesPrice);

                                WebIntentManager.routeURL(activityContext, list.get(0).getData().getActivityPlan().getGoodList().get(position).getJumpUrl());
                            }
                        });
            } else {
                // Passing null removes the listener that RxView.clicks installed on this view
                // during an earlier bind.
                holder.pinTuan.setOnClickListener(null);
                holder.itemView.setOnClickListener(null);
            }
            // Subscribed again on every row bind, each time on the shared textMore view; the
            // tracked index is always 0, while the course id comes from whichever row bound last.
            RxView.clicks(textMore)
                    .throttleFirst(1, TimeUnit.SECONDS)
                    .subscribe(new Consumer<Object>() {
                        @Override
                        public void accept(Object o) throws Exception {
                            AnalyticsUtil.trackItemClick("", "", 0, list.get(0).getData().getActivityPlan().getGoodList().get(position).getCourseId(), "");
                           //跳转列表页
                            if(!TextUtils.isEmpty(storeId) && !TextUtils.isEmpty(storeName)){
                                // Opens the list screen with a fixed first argument of 0 plus the
                                // store code and name kept by bindData.
                                MoreListActivity.invoke(activityContext, 0, storeId, storeName);
                            }
                        }
                    });
            // Reminder toggle: a logged-in user sends the flipped value to the server; anyone else
            // is sent through one-key login first and the toggle is not sent.
            RxView.clicks(holder.llItemRemind).throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        if (LoginManager.isLogined()) {
                            PinTuanEntity.DataBean.ActivityPlanBean activityPlan = list.get(0).getData().getActivityPlan();
                            PinTuanEntity.DataBean.ActivityPlanBean.GoodListBean goodListBean = list.get(0).getData().getActivityPlan().getGoodList().get(position);
                            String remindMe = "";
                            // The value sent is the reverse of the stored one: "0" becomes "1",
                            // and any other value, including empty, becomes "0".
                            if("0".equals(list.get(0).getData().getActivityPlan().getGoodList().get(position).getRemindMe())){
                                remindMe = "1";
                            }else{
                                remindMe = "0";
                            }

                            // The request carries the good's name, course id, source type and code
                            // plus the plan's begin time and id; the stored remindMe is only
                            // changed once onNext arrives.
                            DetailsRemindMeManager.RemindMeData((AppCompatActivity)mContext, goodListBean.getName(), goodListBean.getCourseId(), goodListBean.getSourceType(), activityPlan.getBeginTime(), activityPlan.getId(), "0", goodListBean.getCode(), remindMe, new Observer<String>() {

                                @Override
                                public void onSubscribe(Disposable d) {

                                }

                                @Override
                                public void onNext(String s) {

                                    // At this point the stored value is still the one from before
                                    // the request, so "0" means a reminder was just set and "1"
                                    // means one was just cancelled.
                                    String remindMe = list.get(0).getData().getActivityPlan().getGoodList().get(position).getRemindMe();
                                    if("0".equals(remindMe)){
                                        CustomToastManager.showCenterOnlyTextToast(activityContext, list.get(0).getData().getActivityPlan().getGoodList().get(position).getName()+"的拼团提醒设置成功,将在活动开始10分钟前给你发送通知.");
                                    }else if("1".equals(remindMe)){
                                        CustomToastManager.showCenterOnlyTextToast(activityContext, "您已取消活动提醒，活动开始前将不再给您推送通知~");
                                    }

                                    // Same price parsing as the row click: an empty string stays
                                    // 0, otherwise Double.parseDouble.
                                    double mdPrice = 0;
                                    double salesPrice = 0;
                                    String priceString =list.get(0).getData().getActivityPlan().getGoodList().get(position).getSalePrice();
                                    if(!TextUtils.isEmpty(priceString)){
                                        mdPrice = Double.parseDouble(priceString);
                                    }
                                    String priceString1 = list.get(0).getData().getActivityPlan().getGoodList().get(position).getGroupPrice();
                                    if(!TextUtils.isEmpty(priceString1)){
                                        salesPrice = Double.parseDouble(priceString1);
                                    }
                                    AnalyticsUtil.trackGoods("", "", list.get(0).getData().getActivityPlan().getActivityName(),
                                            list.get(0).getData().getActivityPlan().getGoodList().get(position).getSkuId(),
                                            list.get(0).getData().getActivityPlan().getGoodList().get(position).getName(),
                                            mdPrice, salesPrice);

                                    // Flipping here mirrors the value that was sent, so the stored
                                    // state now matches the server.
                                    if("0".equals(remindMe)){
                                        remindMe = "1";
                                    }else{
                                        remindMe = "0";
                                    }
                                    list.get(0).getData().getActivityPlan().getGoodList().get(position).setRemindMe(remindMe);
                                    // The string from onNext is shown as the new remind count, and
                                    // the flipped value picks the style.
                                    refreshRemindView(position, holder.llItemRemind, holder.tvItemRemind, holder.tvItemCount, remindMe, s);

                                }

                                @Override
                                public void onError(Throwable e) {

                                }

                                @Override
                                public void onComplete() {

                                }
                            });

                        } else {
                            // Not logged in: one-key login runs first, and only a SWITCH_LOGIN
                            // result opens the full LoginActivity.
                            OneKeyLoginManager.getInstance()
                                    .oneKeyLogin(activityContext, new OneKeyLoginManager.OnOneKeyLoginResult() {

                                        @Override
                                        public void onResult(int result) {
                                            if (result == SWITCH_LOGIN) {
                                                Intent intent = new Intent(activityContext, LoginActivity.class);
                                                activityContext.startActivity(intent);
                                            }
                                        }
                                    });
                        }

                    }
                });
        }

        @Override
        public int getItemCount() {
            // Each link of the chain is null-checked so an empty or partial entity shows no rows
            // rather than throwing; the rows' list.get(0) calls rely on this.
            if(list != null && list.size() >=1 && list.get(0).getData() != null && list.get(0).getData().getActivityPlan() != null && list.get(0).getData().getActivityPlan().getGoodList() != null ) {
                return list.get(0).getData().getActivityPlan().getGoodList().size();
            }
            return 0;
        }
    }

    /**
     * 时间
     */
    private void startCountDown(String beginTime, String endTime) {
        // Remaining time is end time minus TimeUtils.systemCurrentTime(); for example an end of
        // 12:00:00 with a current time of 11:58:30 gives 90000 ms, which ticks once a second
        // through the hour, minute and second texts.
        try {
            Date date = format.parse(endTime);
            long endTimeLong = date.getTime();
            long systemCurrentTime = TimeUtils.systemCurrentTime();
            long timeCountdown = endTimeLong-systemCurrentTime;
            // If the end time has already passed, no timer starts and the countdown texts keep
            // whatever they showed before.
            if (timeCountdown > 0) {
                countDownTimer = CountDownTimerUtils.getCountDownTimer();
                countDownTimer.setCountDownInterval(1000)
                        .setMillisInFuture(timeCountdown)
                        .setTickDelegate(new CountDownTimerUtils.TickDelegate() {
                            @Override
                            public void onTick(long millisUntilFinished, String hour, String minute, String second) {
                                timeHour.setText(hour);
                                timeMin.setText(minute);
                                timeMiao.setText(second);
                            }
                        })
                        .setFinishDelegate(new CountDownTimerUtils.FinishDelegate() {
                            @Override
                            public void onFinish() {
                                // When the countdown ends, the timer is cancelled, an empty String
                                // event is posted on the default EventBus, and the rows rebind so
                                // the header and buttons are recomputed from the current plan.
                                countDownTimer.cancel();
                                EventBus.getDefault().post("");
                                adapter.notifyDataSetChanged();
                            }
                        })
                        .start();
            }
        } catch (Exception e) {
            // Parse errors and any exception from the timer setup are only printed, leaving no
            // countdown running.
            e.printStackTrace();
        }
    }

    @Override
    public void bindData(Object object) {
        try{
            Log.d(TAG, TAG + "");
            //  同一份数据不重复绑定
            if(object == realData){
                Log.d(TAG, TAG + "");
                return;
            }
            this.realData = object;

            // A non-TemplateEntity argument throws here, and the outer catch only prints it.
            TemplateEntity entity = (TemplateEntity) object;
            this.storeId = entity.getStoreCode();
            this.storeName = entity.getStoreName();

            // The countdown is started before list is replaced; if the entity list is empty,
            // get(0) throws, so list and the rows stay as they were.
            startCountDown(entity.getPinTuanEntityList().get(0).getData().getActivityPlan().getBeginTime(), entity.getPinTuanEntityList().get(0).getData().getActivityPlan().getEndTime());

            list = entity.getPinTuanEntityList();

            // Rebinding all rows also refreshes the shared header views, because the inner bind
            // sets them.
            adapter.notifyDataSetChanged();

        }catch (Exception e){
            e.printStackTrace();
        }
    }
}

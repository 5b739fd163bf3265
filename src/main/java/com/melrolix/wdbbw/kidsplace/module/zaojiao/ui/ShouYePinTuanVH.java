/*
 * Shows one home-page template block: a title image, a countdown or start-time header, and a
 * vertical inner list of group-buy goods, each with prices, a join button and a reminder toggle.
 * bindData passes a TemplateEntity's entry list to the inner adapter and starts a countdown from
 * the first entry's plan end time. The adapter then reads every row from that first entry's goods
 * list. Taps on a row route by commodity type to a web URL or a course details screen. The
 * reminder toggle goes through DetailsRemindMeManager, or through one-key login when the user is
 * logged out, and each row bind also switches the outer header views to follow the plan's open
 * state.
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

import com.bumptech.glide.request.RequestOptions;
import com.jakewharton.rxbinding2.view.RxView;
import com.melrolix.wdbbw.kidsplace.R;
import com.melrolix.wdbbw.kidsplace.global.CustomToastManager;
import com.melrolix.wdbbw.kidsplace.global.GlideApp;
import com.melrolix.wdbbw.kidsplace.global.templateholder.RVItemViewHolder;
import com.melrolix.wdbbw.kidsplace.module.basic.entity.PinTuanEntity;
import com.melrolix.wdbbw.kidsplace.module.basic.entity.TemplateEntity;
import com.melrolix.wdbbw.kidsplace.module.basic.manager.LoginManager;
import com.melrolix.wdbbw.kidsplace.module.basic.ui.LoginActivity;
import com.melrolix.wdbbw.kidsplace.module.details.manager.DetailsRemindMeManager;
import com.melrolix.wdbbw.kidsplace.module.details.ui.activity.DetailsMainActivity;
import com.melrolix.wdbbw.kidsplace.module.details.utils.CountDownTimerUtils;
import com.melrolix.wdbbw.kidsplace.module.details.utils.TimeUtils;
import com.melrolix.wdbbw.kidsplace.module.onekeylogin.OneKeyLoginManager;
import com.melrolix.wdbbw.kidsplace.module.web.WebIntentManager;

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
 * The adapter and row holder are inner classes, so they read list directly and change the outer
 * header and more-link views while binding rows.
 */
public class ShouYePinTuanVH extends RVItemViewHolder {
    public final String TAG = ShouYePinTuanVH.class.getSimpleName();

    /**
     * Kept for the reminder call, which casts it to AppCompatActivity, so a plain Activity here
     * fails with ClassCastException once a logged-in user taps a reminder.
     */
    public Activity mContext;

    public TextView textTime, textMore, timeHour, timeMin, timeMiao;
    public ImageView imgTitle, imgMore;

    public LinearLayout pinTuanTime;
    public RecyclerView rcy;

    public PinTuanInnerAdapter pinTuanInnerAdapter;
    /**
     * Entries from the bound TemplateEntity. Only index 0 is ever read, and an empty list yields
     * no rows.
     */
    public List<PinTuanEntity> list;
    /**
     * Set only when a countdown starts with time left; its finish callback cancels it.
     */
    public CountDownTimerUtils countDownTimer;

    /**
     * Parses plan end times in the pattern below. Text in any other form makes parse throw, which
     * startCountDown catches, so no countdown starts.
     */
    public SimpleDateFormat format;

    public ShouYePinTuanVH(Activity context, View itemView) {
        super(context, itemView);
        mContext = context;

        imgTitle = itemView.findViewById(R.id.img_title);
        textTime = itemView.findViewById(R.id.text_time);
        textMore = itemView.findViewById(R.id.text_more);
        imgMore = itemView.findViewById(R.id.img_more);

        timeHour = itemView.findViewById(R.id.time_hour);
        timeMin = itemView.findViewById(R.id.time_min);
        timeMiao = itemView.findViewById(R.id.time_miao);
        pinTuanTime = itemView.findViewById(R.id.ll_pintuan_time);

        rcy = itemView.findViewById(R.id.rcy);
        GlideApp.with(context).load(R.mipmap.image_pintuan).into(imgTitle);

        format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        list = new ArrayList<>();
        rcy.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        pinTuanInnerAdapter = new PinTuanInnerAdapter();
        rcy.setAdapter(pinTuanInnerAdapter);
        // The adapter starts on the empty list, so the inner list shows nothing until bindData
        // supplies entries.
        pinTuanInnerAdapter.notifyDataSetChanged();

    }

    /**
     * Rows come from the first entry's goods list, indexed by adapter position. Plan-wide values
     * such as the open state, show time and group button are read again for each row.
     */
    public class PinTuanInnerAdapter extends RecyclerView.Adapter<PinTuanViewHolder> {

        @NonNull
        @Override
        public PinTuanViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View inflate = activityContext.getLayoutInflater().inflate(R.layout.item_zj_shouye_pintuan, parent, false);
            return new PinTuanViewHolder(inflate);
        }

        @Override
        public void onBindViewHolder(@NonNull PinTuanViewHolder holder, int position) {
            if (list.get(0).getData().getActivityPlan() != null) {
                // Name, group size, group price and the struck-through sale price come from the
                // goods entry at this position; for example, a group size of 3 reads "3人团".
                holder.pinTuanYuan.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                holder.pinTuanName.setText(list.get(0).getData().getActivityPlan().getGoodList().get(position).getName());
                holder.pinTuanNum.setText(list.get(0).getData().getActivityPlan().getGoodList().get(position).getGroupPersonQty() + "人团");
                holder.pinTuanPrice.setText("¥" + list.get(0).getData().getActivityPlan().getGoodList().get(position).getGroupPrice());
                holder.pinTuanYuan.setText("¥" + list.get(0).getData().getActivityPlan().getGoodList().get(position).getSalePrice());
            }

            // All rows share one plan, so every bind sets the outer header the same way. While the
            // plan is open, the countdown replaces the show-time text. Otherwise the show time
            // appears, the countdown is hidden but keeps its space, and each row swaps its join
            // button for a reminder toggle.
            boolean openIng = list.get(0).getData().getActivityPlan().isOpenIng();
            Log.d("123321", "执行结束.....");
            if (openIng) {
                holder.pinTuan.setVisibility(View.VISIBLE);
                holder.llItemRemind.setVisibility(View.GONE);
                pinTuanTime.setVisibility(View.VISIBLE);
                textTime.setVisibility(View.GONE);
            } else {
                textTime.setVisibility(View.VISIBLE);
                pinTuanTime.setVisibility(View.INVISIBLE);
                textTime.setText(list.get(0).getData().getActivityPlan().getShowTime());

                holder.pinTuan.setVisibility(View.GONE);
                holder.llItemRemind.setVisibility(View.VISIBLE);
                // The stored reminder flag and count decide how the toggle looks;
                // refreshRemindView draws it.
                String remindMe = list.get(0).getData().getActivityPlan().getGoodList().get(position).getRemindMe();
                String remindCount = list.get(0).getData().getActivityPlan().getGoodList().get(position).getRemindCount();
                refreshRemindView(position, holder.llItemRemind, holder.tvItemRemind, holder.tvItemCount, remindMe, remindCount);
            }

            String image = list.get(0).getData().getActivityPlan().getGoodList().get(position).getImage();
            // A null image URL falls back to the bundled default image; both are center-cropped.
            if (image != null) {
                GlideApp.with(ShouYePinTuanVH.this.activityContext).load(image).apply(new RequestOptions().centerCrop()).into(holder.pinTuanImg);
            } else {
                GlideApp.with(ShouYePinTuanVH.this.activityContext).load(R.mipmap.default11).apply(new RequestOptions().centerCrop()).into(holder.pinTuanImg);
            }

            holder.pinTuan.setText("马上拼团");

            // Read once at bind time and captured by both click handlers below. The URL and ids,
            // by contrast, are read from list at tap time.
            final String commodityType = list.get(0).getData().getActivityPlan().getGoodList().get(position).getCommodityType();

            // throttleFirst passes the first tap and drops any others within one second, so a
            // double tap opens only one screen.
            RxView.clicks(holder.pinTuan)
                    .throttleFirst(1, TimeUnit.SECONDS)
                    .subscribe(new Consumer<Object>() {
                        @Override
                        public void accept(Object obj) throws Exception {
                            // An empty type or the literal text "null" ignores the tap. Type "1"
                            // opens the goods' jump URL, type "2" opens course details with its id
                            // and source type, and any other type does nothing.
                            if (TextUtils.isEmpty(commodityType) || "null".equals(commodityType)) return;
                            if ("1".equals(commodityType)) {
                                WebIntentManager.routeURL(activityContext, list.get(0).getData().getActivityPlan().getGoodList().get(position).getJumpUrl());
                            } else if ("2".equals(commodityType)) {
                                String courseId = list.get(0).getData().getActivityPlan().getGoodList().get(position).getCourseId();
                                String sourceType = list.get(0).getData().getActivityPlan().getGoodList().get(position).getSourceType();
                                DetailsMainActivity.start(activityContext, courseId, sourceType, "0");
                            }
                        }
                    });

            // A tap anywhere on the row routes the same way as the join button.
            RxView.clicks(holder.itemView)
                    .throttleFirst(1, TimeUnit.SECONDS)
                    .subscribe(new Consumer<Object>() {
                        @Override
                        public void accept(Object obj) throws Exception {
                            if (TextUtils.isEmpty(commodityType) || "null".equals(commodityType)) return;
                            if ("1".equals(commodityType)) {
                                WebIntentManager.routeURL(activityContext, list.get(0).getData().getActivityPlan().getGoodList().get(position).getJumpUrl());
                            } else if ("2".equals(commodityType)) {
                                String courseId = list.get(0).getData().getActivityPlan().getGoodList().get(position).getCourseId();
                                String sourceType = list.get(0).getData().getActivityPlan().getGoodList().get(position).getSourceType();
                                DetailsMainActivity.start(activityContext, courseId, sourceType, "0");
                            }
                        }
                    });

            RxView.clicks(holder.llItemRemind)
                    .throttleFirst(1, TimeUnit.SECONDS)
                    .subscribe(new Consumer<Object>() {
                        @Override
                        public void accept(Object aBoolean) throws Exception {

                            // Logged-in users toggle the reminder. Others go through one-key login
                            // instead, and the stored flag stays unchanged.
                            if (LoginManager.isLogined()) {

                                PinTuanEntity.DataBean.ActivityPlanBean activityPlan = list.get(0).getData().getActivityPlan();
                                PinTuanEntity.DataBean.ActivityPlanBean.GoodListBean bean = list.get(0).getData().getActivityPlan().getGoodList().get(position);
                                String remindMe = list.get(0).getData().getActivityPlan().getGoodList().get(position).getRemindMe();
                                // The request carries the flipped flag: a stored "0" sends "1" to
                                // set a reminder, and anything else sends "0" to cancel.
                                String s = "0".equals(remindMe) ? "1" : "0";
                                DetailsRemindMeManager.RemindMeData((AppCompatActivity) mContext, bean.getName(), bean.getCourseId(), bean.getSourceType(),
                                        activityPlan.getBeginTime(), activityPlan.getId(), "0", bean.getCode(), s, new Observer<String>() {
                                            @Override
                                            public void onSubscribe(Disposable d) {

                                            }

                                            @Override
                                            public void onNext(String o) {
                                                // The toast reads the flag still stored before the
                                                // flip: "0" means a reminder was just set, and "1"
                                                // means it was cancelled.
                                                String remindMe = list.get(0).getData().getActivityPlan().getGoodList().get(position).getRemindMe();
                                                if ("0".equals(remindMe)) {
                                                    CustomToastManager.showCenterOnlyTextToast(activityContext,
                                                            list.get(0).getData().getActivityPlan().getGoodList().get(position).getName() + "的开团提醒设置成功,将在活动开始10分钟前给你发送通知.");
                                                } else if ("1".equals(remindMe)) {
                                                    CustomToastManager.showCenterOnlyTextToast(activityContext, "您已取消活动提醒，活动开始前将不再给您推送通知~");
                                                }
                                                // The stored flag flips and the view redraws only
                                                // after success, with the count taken from the
                                                // response string o; errors leave both unchanged.
                                                // For example, a stored "0" with a response of "12"
                                                // stores "1" and shows the cancel style with
                                                // "12人已设置".
                                                String newRemindMe = "0".equals(remindMe) ? "1" : "0";
                                                list.get(0).getData().getActivityPlan().getGoodList().get(position).setRemindMe(newRemindMe);
                                                refreshRemindView(position, holder.llItemRemind, holder.tvItemRemind, holder.tvItemCount, newRemindMe, o);
                                            }

                                            @Override
                                            public void onError(Throwable e) {

                                            }

                                            @Override
                                            public void onComplete() {

                                            }
                                        });
                            } else {
                                OneKeyLoginManager.getInstance().oneKeyLogin(activityContext, new OneKeyLoginManager.OnOneKeyLoginResult() {
                                    @Override
                                    public void onResult(int loginType) {
                                        // Only SWITCH_LOGIN falls back to the full login screen. Any
                                        // other result is left to the one-key login flow.
                                        switch (loginType) {
                                            case SWITCH_LOGIN:
                                                Intent intent = new Intent(activityContext, LoginActivity.class);
                                                activityContext.startActivity(intent);
                                                break;
                                            default:
                                                break;
                                        }
                                    }
                                });
                            }
                        }
                    });

            String getGroupButton = list.get(0).getData().getGroupButton();
            Log.e("getGroupButton123123", getGroupButton);
            // A group button value of "1" shows the more link and its arrow; any other value hides
            // both but keeps their space.
            if (getGroupButton.equals("1")) {
                textMore.setVisibility(View.VISIBLE);
                imgMore.setVisibility(View.VISIBLE);

                // Only the text, not the arrow, responds to taps.
                RxView.clicks(textMore)
                        .throttleFirst(1, TimeUnit.SECONDS)
                        .subscribe(new Consumer<Object>() {
                            @Override
                            public void accept(Object o) throws Exception {
                                MoreListActivity.invoke(activityContext, 0, "9999999", "");
                            }
                        });

            } else {
                textMore.setVisibility(View.INVISIBLE);
                imgMore.setVisibility(View.INVISIBLE);
            }

        }

        @Override
        public int getItemCount() {
            // The row count is the goods list of the first entry only. With no entry there are no
            // rows.
            if (list.isEmpty()) return 0;
            return list.get(0).getData().getActivityPlan().getGoodList().size();
        }
    }

    /**
     * Holds one row's views. The reminder layout, its label and its count replace the join button
     * while the plan is not open.
     */
    public class PinTuanViewHolder extends RecyclerView.ViewHolder {

        public ImageView pinTuanImg;
        public TextView pinTuanName, pinTuanNum, pinTuanPrice, pinTuanYuan, pinTuan;

        public LinearLayout llItemRemind;
        public TextView tvItemRemind;
        public TextView tvItemCount;

        public PinTuanViewHolder(@NonNull View itemView) {
            super(itemView);

            pinTuanImg = itemView.findViewById(R.id.pintuan_img);
            pinTuanName = itemView.findViewById(R.id.pintuan_name);
            pinTuanNum = itemView.findViewById(R.id.pintuan_num);
            pinTuanPrice = itemView.findViewById(R.id.pintuan_price);
            pinTuanYuan = itemView.findViewById(R.id.pintuan_price_yuan);
            pinTuan = itemView.findViewById(R.id.pintuan);

            llItemRemind = itemView.findViewById(R.id.ll_pintuan_item_remind);
            tvItemRemind = itemView.findViewById(R.id.tv_pintuan_item_remind);
            tvItemCount = itemView.findViewById(R.id.tv_pintuan_item_remind_count);
        }
    }


    /**
     * "0" means no reminder is set and draws the white remind style. Any other value, null
     * included, draws the green cancel style. The count is written in both cases; for example, a
     * count of "5" reads "5人已设置".
     */
    private void refreshRemindView(int position, LinearLayout llItemRemind,
                                   TextView tvItemRemind, TextView tvItemCount, String remindMe, String remindCount) {
        if ("0".equals(remindMe)) {
            tvItemRemind.setText("提醒我");
            tvItemRemind.setTextColor(Color.parseColor("#FFFFFF"));
            tvItemCount.setTextColor(Color.parseColor("#FFFFFF"));
            llItemRemind.setBackgroundResource(R.mipmap.btn_shanghui_status_remind);
        } else {
            tvItemRemind.setText("取消提醒");
            tvItemRemind.setTextColor(Color.parseColor("#19C832"));
            tvItemCount.setTextColor(Color.parseColor("#19C832"));
            llItemRemind.setBackgroundResource(R.mipmap.btn_shanghui_status_cancel);
        }
        tvItemCount.setText(remindCount + "人已设置");
    }

    /**
     * The last object passed to bindData, compared by reference to skip rebinding.
     */
    public Object realData;

    @Override
    public void bindData(Object data) {
        try {
            Log.d(TAG, ">>>>>>>>>>【" + TAG + "】执行bindData");
            // Same-reference data returns early, so rebinding an unchanged item neither restarts
            // the countdown nor reloads rows. An equal but distinct object still rebinds.
            if (data == realData) {
                Log.d(TAG, ">>>>>>>>>>【" + TAG + "】不需要重复刷新内部U，中断");
                return;
            } else {
                realData = data;
            }
            TemplateEntity entity = (TemplateEntity) data;

            // The countdown starts before list is replaced. Its own failures are caught inside
            // startCountDown and don't stop the list update.
            startCountDown(entity.getPinTuanEntityList().get(0).getData().getActivityPlan().getBeginTime(), entity.getPinTuanEntityList().get(0).getData().getActivityPlan().getEndTime());

            list = entity.getPinTuanEntityList();

            pinTuanInnerAdapter.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure here, such as a wrong data type or an empty entry list, leaves an empty
            // list so getItemCount returns 0.
            list = new ArrayList<>();
            pinTuanInnerAdapter.notifyDataSetChanged();
        }
    }

    //剩余抢购，倒计时处理
    private void startCountDown(String beginTime, String time) {
        try {
            //时间处理
            Date parse = format.parse(time);
            long currentTime = TimeUtils.systemCurrentTime();
            // Time left is the end time minus the current time from TimeUtils. For an end 90
            // seconds away, timeSub is 90000 and the timer counts down at 1000 ms intervals.
            long timeSub = parse.getTime() - currentTime;

            // An end time already reached gives timeSub at or below zero, so no timer starts and
            // the hour, minute and second fields keep their previous text.
            if (timeSub > 0) {
                //倒计时处理
                countDownTimer = CountDownTimerUtils.getCountDownTimer();
                countDownTimer.
                        setCountDownInterval(1000)
                        .setMillisInFuture(timeSub)
                        .setTickDelegate(new CountDownTimerUtils.TickDelegate() {
                            @Override
                            public void onTick(long millisUntilFinished, String hour, String minute, String second) {
                                // Each tick writes the split hour, minute and second strings into
                                // the outer header.
                                timeHour.setText(hour);
                                timeMin.setText(minute);
                                timeMiao.setText(second);
                            }
                        }).setFinishDelegate(new CountDownTimerUtils.FinishDelegate() {
                    @Override
                    public void onFinish() {
                        // On finish, the rows rebind from the current list, and the string "1" is
                        // posted on the default EventBus for whatever subscribes to it.
                        countDownTimer.cancel();

                        pinTuanInnerAdapter.notifyDataSetChanged();

                        EventBus.getDefault().post("1");
                    }
                }).start();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

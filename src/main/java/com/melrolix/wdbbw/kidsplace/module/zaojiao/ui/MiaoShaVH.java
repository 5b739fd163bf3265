/*
 * Renders a flash-sale block inside a template list. The block has an animated header, a countdown
 * to the plan's end time, and a vertical inner list of goods taken from the sale plan of the first
 * PinTuanEntity. bindData stores the template, starts the countdown and swaps the shared list
 * field, then asks the inner adapter to rebind. Every inner row reads its good from list.get(0) by
 * adapter position. Row binding also toggles views owned by the outer holder, such as the
 * countdown container, the schedule text and the "more" controls. Reminder taps flip a per-good
 * flag through DetailsRemindMeManager, and refreshRemindView repaints the reminder button from
 * that flag.
 */
package com.melrolix.wdbbw.kidsplace.module.zaojiao.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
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

import com.jakewharton.rxbinding2.view.RxView;
import app.analytics.util.AnalyticsUtil;
import analytics.tracker.Tracker;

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

public class MiaoShaVH extends RVItemViewHolder {

    /**
     * Tag used for the debug and error logs written by this holder.
     */
    public final String TAG = MiaoShaVH.class.getSimpleName();

    /**
     * The last object passed to bindData, compared by identity so that binding the same instance
     * again does nothing.
     */
    public Object realData;

    public ImageView imgTitle;

    public RecyclerView recyclerView;

    public TextView textMore, textTime, timeHour, timeMin, timeMiao;

    public ImageView imgMore;

    public LinearLayout miaoShaTime;

    /**
     * Replaced wholesale in bindData. The adapter only ever reads element 0, and starts empty so
     * the inner list shows no rows before the first bind.
     */
    public List<PinTuanEntity> list;

    /**
     * Created once in the constructor and attached to recyclerView. Rows are refreshed through
     * notifyDataSetChanged.
     */
    public final MiaoShaInnerAdapter adapter;

    /**
     * Holds the plan's countdown value from the most recent row bind, which is also logged.
     */
    public double countdown;

    /**
     * Obtained from CountDownTimerUtils in startCountDown, but only when the plan's end time is
     * still in the future.
     */
    public CountDownTimerUtils countDownTimer;

    /**
     * Taken from the template in bindData. The "more" click opens MoreListActivity only when both
     * this and storeName are non-empty.
     */
    public String storeId;

    public String storeName;

    /**
     * Parses plan times written as "yyyy-MM-dd HH:mm:ss", using the device's default locale.
     */
    public SimpleDateFormat format;
    /**
     * Kept as the plain Activity so the reminder call can cast it to AppCompatActivity.
     */
    public Activity mContext;


    /**
     * Looks up the outer views once, loads the header GIF and wires the inner RecyclerView. All
     * later binding reuses these references.
     */
    public MiaoShaVH(Activity pContext, View pItemView) {
        super(pContext, pItemView);
        mContext = pContext;

        imgTitle = (ImageView) pItemView.findViewById(R.id.img_title);

        timeHour = (TextView) pItemView.findViewById(R.id.me_time);

        timeMin = (TextView) pItemView.findViewById(R.id.me_time_min);

        timeMiao = (TextView) pItemView.findViewById(R.id.me_time_m);

        textMore = (TextView) pItemView.findViewById(R.id.text_more);

        imgMore = (ImageView) pItemView.findViewById(R.id.img_more);

        imgMore = (ImageView) pItemView.findViewById(R.id.img_more);

        textTime = (TextView) pItemView.findViewById(R.id.text_time);

        miaoShaTime = (LinearLayout) pItemView.findViewById(R.id.ll_mss_time);

        recyclerView = (RecyclerView) pItemView.findViewById(R.id.rv_miaosha);

        GlideApp.with(pContext).asGif().load(R.drawable.mss_img).into(imgTitle);

        format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());


        list = new ArrayList<>();
        adapter = new MiaoShaInnerAdapter();

        // Vertical, non-reversed layout, so goods stack top to bottom in list order.
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(pContext, OrientationHelper.VERTICAL, false);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setAdapter(adapter);

    }

    @Override
    public void bindData(Object pRealData) {
        try {
            Log.d(TAG, "" + TAG + "");
            if (pRealData == realData) {
                Log.d(TAG, "" + TAG + "");
                return;
            }
            realData = pRealData;
            TemplateEntity data = (TemplateEntity) pRealData;
            storeId = data.getStoreCode();
            storeName = data.getStoreName();

            // Only the first entity's plan drives the timer. It starts before the list swap, so a
            // bad end time is caught here and the rows are not refreshed.
            startCountDown(data.getPinTuanEntityList().get(0).getData().getSecKillPlan().getPlanBeginTime(),
                    data.getPinTuanEntityList().get(0).getData().getSecKillPlan().getPlanEndTime());

            list = data.getPinTuanEntityList();
            adapter.notifyDataSetChanged();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Duration is the parsed end time minus TimeUtils.systemCurrentTime(). For example, an end
     * time 90,000 ms ahead gives a timer that ticks every 1000 ms for 90 seconds, writing the
     * hour, minute and second strings into the three time views. When the difference is zero or
     * negative, no timer starts and those views keep their previous text. A parse error is caught
     * and printed.
     */
    private void startCountDown(String startTime, String endTime) {

        try {
            Date date = format.parse(endTime);
            long countDownTime = date.getTime() - TimeUtils.systemCurrentTime();
            if (countDownTime > 0) {
                countDownTimer = CountDownTimerUtils.getCountDownTimer();
                countDownTimer.setCountDownInterval(1000).setMillisInFuture(countDownTime).setTickDelegate(new CountDownTimerUtils.TickDelegate() {
                    @Override
                    public void onTick(long millisUntilFinished, String hour, String minute, String second) {
                        timeHour.setText(hour);
                        timeMin.setText(minute);
                        timeMiao.setText(second);
                    }
                }).setFinishDelegate(new CountDownTimerUtils.FinishDelegate() {
                    @Override
                    public void onFinish() {

                        countDownTimer.cancel();

                        // Posts an empty String on the default EventBus, so any subscriber for
                        // String events is told the sale ended. The adapter refresh then rebinds
                        // the rows so the layout is chosen again from the plan's isOpenIng.
                        EventBus.getDefault().post("");

                        adapter.notifyDataSetChanged();

                    }
                }).start();

            }
        } catch (Exception e) {
            e.printStackTrace();
        }


    }


    /**
     * Every row is bound from list.get(0).getData().getSecKillPlan().getGoodList(), indexed by the
     * row's adapter position.
     */
    public class MiaoShaInnerAdapter extends RecyclerView.Adapter<MiaoShaViewHolder> {


        @Override
        @NonNull
        public MiaoShaViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Inflates with activityContext's inflater without attaching to the parent, because
            // RecyclerView attaches the row itself.
            View pItemView = activityContext.getLayoutInflater().inflate(R.layout.item_miaosha, parent, false);
            return new MiaoShaViewHolder(pItemView);
        }

        @Override
        public void onBindViewHolder(@NonNull MiaoShaViewHolder holder, final int position) {

            // The name, price, image and countdown fields are filled only when the plan and its
            // goods list are both present.
            if (list.get(0).getData().getSecKillPlan() != null && list.get(0).getData().getSecKillPlan().getGoodList() != null) {

                // setFlags replaces the paint's flags with strike-through alone, so the regular
                // sale price appears crossed out next to the sale price.
                holder.miaoShaYuan.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);

                holder.miaoShaName.setText(list.get(0).getData().getSecKillPlan().getGoodList().get(position).getName());

                // Prices are appended to an empty string to turn them into text, whatever their
                // declared type.
                holder.miaoShaPrice.setText(list.get(0).getData().getSecKillPlan().getGoodList().get(position).getSecKillPrice() + "");

                holder.miaoShaYuan.setText(list.get(0).getData().getSecKillPlan().getGoodList().get(position).getSalePrice() + "");

                holder.miaoShaNum.setVisibility(View.GONE);

                String imgUrl = list.get(0).getData().getSecKillPlan().getGoodList().get(position).getImage();

                GlideApp.with(activityContext).load(imgUrl).into(holder.miaoShaImg);

                countdown = list.get(0).getData().getSecKillPlan().getCountdown();

                Log.e("TAG", "" + countdown);

                holder.miaoSha.setText("");

            }

            // An open plan shows the outer countdown and each row's buy text, and hides the
            // schedule text and the reminder button. Otherwise the plan's show time replaces the
            // countdown, and the reminder button is shown and repainted from the good's remind
            // flag and count. These are outer views, so the row bound last decides their state,
            // and all rows share the same plan.
            if (list.get(0).getData().getSecKillPlan().isOpenIng()) {
                //活动时间内
                miaoShaTime.setVisibility(View.VISIBLE);
                textTime.setVisibility(View.GONE);
                holder.miaoSha.setVisibility(View.VISIBLE);
                holder.llItemRemind.setVisibility(View.GONE);

            } else {
                //显示活动时间
                textTime.setText(list.get(0).getData().getSecKillPlan().getShowTime());
                textTime.setVisibility(View.VISIBLE);
                //隐藏倒计时
                miaoShaTime.setVisibility(View.GONE);
                holder.miaoSha.setVisibility(View.GONE);
                holder.llItemRemind.setVisibility(View.VISIBLE);

                String remindMe = list.get(0).getData().getSecKillPlan().getGoodList().get(position).getRemindMe();
                String isRemindCount = list.get(0).getData().getSecKillPlan().getGoodList().get(position).isRemindCount();
                refreshRemindView(position, holder.llItemRemind, holder.tvItemRemind, holder.tvItemCount, remindMe, isRemindCount);

            }

            // An empty kill-button value hides both "more" views with INVISIBLE, which keeps their
            // layout space.
            if (list.get(0).getData().getKillButton().equals("")) {
                //不显示更多按钮
                textMore.setVisibility(View.INVISIBLE);
                imgMore.setVisibility(View.INVISIBLE);
            } else {
                textMore.setVisibility(View.VISIBLE);
                imgMore.setVisibility(View.VISIBLE);
            }

            // Goods whose commodity type equals "" get click handlers. For any other type, setting
            // null listeners removes the listener that an earlier RxView subscription installed on
            // a recycled row.
            if (list.get(0).getData().getSecKillPlan().getGoodList().get(position).getCommodityType().equals("")) {

                // throttleFirst passes only the first click in each one-second window. Two taps
                // 300 ms apart, for example, log and route once. position is captured at bind
                // time.
                RxView.clicks(holder.miaoSha)
                        .throttleFirst(1, TimeUnit.SECONDS)
                        .subscribe(new Consumer<Object>() {
                            @Override
                            public void accept(Object o) throws Exception {
                                AnalyticsUtil.logResourceClick("", "", position, list.get(0).getData().getSecKillPlan().getGoodList().get(position).getCourseId(), list.get(0).getData().getSecKillPlan().getGoodList().get(position).getName());
                                String miaoShaJumpUrl = list.get(0).getData().getSecKillPlan().getGoodList().get(position).getJumpUrl();
                                if (miaoShaJumpUrl != null) {
                                    WebIntentManager.routeURL(activityContext, miaoShaJumpUrl);
                                }
                            }
                        });

                // A whole-row click also reports the goods click to Tracker. The sale price is
                // parsed to a double, with an empty or null price sent as 0.0, so "9.9" becomes
                // 9.9. Routing happens only when a jump URL exists.
                RxView.clicks(holder.itemView)
                        .throttleFirst(1, TimeUnit.SECONDS)
                        .subscribe(new Consumer<Object>() {
                            @Override
                            public void accept(Object o) throws Exception {
                                AnalyticsUtil.logResourceClick("", "", position, list.get(0).getData().getSecKillPlan().getGoodList().get(position).getCourseId(), list.get(0).getData().getSecKillPlan().getGoodList().get(position).getName());
                                String miaoShaJumpUrl = list.get(0).getData().getSecKillPlan().getGoodList().get(position).getJumpUrl();
                                if (miaoShaJumpUrl != null) {
                                    String price = list.get(0).getData().getSecKillPlan().getGoodList().get(position).getSecKillPrice();
                                    double sPrice;

                                    if (!TextUtils.isEmpty(price)) {
                                        sPrice = Double.parseDouble(price);
                                    } else {
                                        sPrice = 0.0;
                                    }

                                    Tracker.getInstance().trackGoodsClick("", list.get(0).getData().getSecKillPlan().getActivityName(), list.get(0).getData().getSecKillPlan().getGoodList().get(position).getSkuId(), list.get(0).getData().getSecKillPlan().getGoodList().get(position).getName(), sPrice, list.get(0).getData().getSecKillPlan().getGoodList().get(position).getSalePrice());
                                    WebIntentManager.routeURL(activityContext, miaoShaJumpUrl);
                                }
                            }
                        });

            } else {
                holder.miaoSha.setOnClickListener(null);
                holder.itemView.setOnClickListener(null);
            }

            // Re-subscribed on every row bind. It logs position 0 together with the course id of
            // the row that was bound, then opens the store's list with type 1.
            RxView.clicks(textMore)
                    .throttleFirst(1, TimeUnit.SECONDS)
                    .subscribe(new Consumer<Object>() {
                        @Override
                        public void accept(Object o) throws Exception {

                            AnalyticsUtil.logResourceClick("", "", 0, list.get(0).getData().getSecKillPlan().getGoodList().get(position).getCourseId(), "");

                            if (!TextUtils.isEmpty(storeId) && !TextUtils.isEmpty(storeName)) {
                                MoreListActivity.invoke(activityContext, 1, storeId, storeName);
                            }

                        }
                    });

            // When the user is logged in, the good's current flag is flipped before sending: "0"
            // becomes "1", and any other value, including null, becomes "0". The flipped flag goes
            // to DetailsRemindMeManager along with the plan begin time, plan id and input code.
            // When the user is not logged in, one-key login is started.
            RxView.clicks(holder.llItemRemind)
                    .throttleFirst(1, TimeUnit.SECONDS)
                    .subscribe(new Consumer<Object>() {
                        @Override
                        public void accept(Object o) throws Exception {

                            if (LoginManager.isLogined()) {
                                PinTuanEntity.DataBean.SecKillPlanBean plan = list.get(0).getData().getSecKillPlan();
                                PinTuanEntity.DataBean.SecKillPlanBean.GoodListBean good = plan.getGoodList().get(position);

                                String flag = list.get(0).getData().getSecKillPlan().getGoodList().get(position).getRemindMe();
                                Log.d(TAG, "12345" + list.get(0).getData().getSecKillPlan().getGoodList().get(position).getRemindMe());

                                if ("0".equals(flag)) {
                                    flag = "1"; //开启提醒
                                } else {
                                    flag = "0"; //关闭提醒
                                }

                                DetailsRemindMeManager.RemindMeData((AppCompatActivity) mContext,
                                        good.getName(),
                                        good.getCourseId(),
                                        good.getSourceType(),
                                        plan.getPlanBeginTime(),
                                        plan.getPlanId(),
                                        "1",
                                        good.getInputCode(),
                                        flag, new Observer<String>() {
                                            @Override
                                            public void onSubscribe(Disposable d) {

                                            }

                                            @Override
                                            public void onNext(String isRemindCount) {
                                                // This reads the stored flag, which still holds the
                                                // value from before the request. A stored "0" means
                                                // the reminder was just switched on, so the success
                                                // toast appears. A stored "1" means it was switched
                                                // off, so the cancel toast appears.
                                                String flag = list.get(0).getData().getSecKillPlan().getGoodList().get(position).getRemindMe();
                                                if ("0".equals(flag)) {
                                                    CustomToastManager.showCenterOnlyTextToast(activityContext, list.get(0).getData().getSecKillPlan().getGoodList().get(position).getName() + "的秒杀提醒设置成功,将在活动开始10分钟前给你发送通知.");
                                                } else if ("1".equals(flag)) {
                                                    CustomToastManager.showCenterOnlyTextToast(activityContext, "您已取消活动提醒，活动开始前将不再给您推送通知~");
                                                }

                                                String price = list.get(0).getData().getSecKillPlan().getGoodList().get(position).getSecKillPrice();
                                                double sPrice;

                                                if (!TextUtils.isEmpty(price)) {
                                                    sPrice = Double.parseDouble(price);
                                                } else {
                                                    sPrice = 0.0;
                                                }

                                                AnalyticsUtil.logRechargeActivityRemind("", "", list.get(0).getData().getSecKillPlan().getActivityName(), list.get(0).getData().getSecKillPlan().getGoodList().get(position).getSkuId(), list.get(0).getData().getSecKillPlan().getGoodList().get(position).getName(), sPrice, list.get(0).getData().getSecKillPlan().getGoodList().get(position).getSalePrice());

                                                // Flips the stored flag a second time to match what
                                                // was sent, and saves it on the good. The next tap
                                                // therefore sends the opposite value, and the
                                                // repaint uses the server-returned count.
                                                if ("0".equals(flag)) {
                                                    flag = "1"; //开启提醒
                                                } else {
                                                    flag = "0"; //关闭提醒
                                                }

                                                list.get(0).getData().getSecKillPlan().getGoodList().get(position).setRemindMe(flag);
                                                refreshRemindView(position, holder.llItemRemind, holder.tvItemRemind, holder.tvItemCount, flag, isRemindCount);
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
                                    public void onResult(int state) {
                                        // Only the SWITCH_LOGIN result opens the full
                                        // LoginActivity. Any other state leaves the screen
                                        // unchanged.
                                        if (state == SWITCH_LOGIN) {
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

            if (list != null && list.size() >= 1) {
                if (list.get(0).getData() != null && list.get(0).getData().getSecKillPlan() != null && list.get(0).getData().getSecKillPlan().getGoodList() != null) {
                    return list.get(0).getData().getSecKillPlan().getGoodList().size();
                }
            }
            return 0;
        }
    }

    /**
     * Caches each row's views once at creation so onBindViewHolder does not look them up again.
     */
    public class MiaoShaViewHolder extends RecyclerView.ViewHolder {

        public ImageView miaoShaImg;

        public TextView miaoShaName, miaoShaNum, miaoShaPrice, miaoShaYuan, miaoSha;

        public LinearLayout llItemRemind;
        public TextView tvItemRemind;
        public TextView tvItemCount;

        public MiaoShaViewHolder(@NonNull View itemView) {
            super(itemView);

            miaoShaImg = (ImageView) itemView.findViewById(R.id.img_miaosha);

            miaoShaName = (TextView) itemView.findViewById(R.id.text_miaosha_name);

            miaoShaNum = (TextView) itemView.findViewById(R.id.text_miaosha_num);

            miaoShaPrice = (TextView) itemView.findViewById(R.id.text_miaosha_price);

            miaoShaYuan = (TextView) itemView.findViewById(R.id.text_miaoyuan);

            miaoSha = (TextView) itemView.findViewById(R.id.tv_miaosha);

            llItemRemind = (LinearLayout) itemView.findViewById(R.id.ll_item_ms_remind);
            tvItemRemind = (TextView) itemView.findViewById(R.id.tv_item_ms_remind);
            tvItemCount = (TextView) itemView.findViewById(R.id.tv_item_ms_count);
        }
    }

    /**
     * An empty flag paints the reminder in the unset style, with white text on the
     * rectangle_cccccc background. Any other flag, including "0" and "1", gets #19C832 text on
     * rectangle_ff9933. The count text is isRemindCount plus an empty string, so a null count is
     * shown as "null".
     */
    final void refreshRemindView(int position, LinearLayout llItemRemind, TextView tvItemRemind, TextView tvItemCount, String flag, String isRemindCount) {

        if ("".equals(flag)) {
            tvItemRemind.setText("");
            tvItemRemind.setTextColor(Color.parseColor("#FFFFFF"));
            tvItemCount.setTextColor(Color.parseColor("#FFFFFF"));
            llItemRemind.setBackgroundResource(R.drawable.rectangle_cccccc);
        } else {
            tvItemRemind.setText("");
            tvItemRemind.setTextColor(Color.parseColor("#19C832"));
            tvItemCount.setTextColor(Color.parseColor("#19C832"));
            llItemRemind.setBackgroundResource(R.drawable.rectangle_ff9933);
        }

        Log.d(TAG, "" + flag);
        tvItemCount.setText(isRemindCount + "");

    }
}

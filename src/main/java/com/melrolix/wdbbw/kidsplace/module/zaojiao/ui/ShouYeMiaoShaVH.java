/*
 * Renders the home-page flash-sale block as a list item: a countdown header, a "more" link and an
 * inner vertical list of sale goods. bindData stores the template's PinTuanEntity list in the
 * shared field list, starts the countdown from the plan end time of element 0, and refreshes the
 * inner adapter. The adapter reads every row from element 0 of that same list, indexing its
 * goodList by row position. Each row binding also rewrites the outer header views (countdown,
 * start-time text, "more" link) from that element. Row clicks open a link or a course, or toggle a
 * start reminder.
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
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import org.greenrobot.eventbus.EventBus;

public class ShouYeMiaoShaVH extends RVItemViewHolder {

    public final String TAG = ShouYeMiaoShaVH.class.getSimpleName();

    /**
     * Last object passed to bindData, compared by reference so that binding the same instance
     * again does nothing.
     */
    public Object realData;
    public Activity mContext;

    public ImageView imgTitle;
    public TextView timeHour;
    public TextView timeMin;
    public TextView timeMiao;
    public TextView textMore;
    public ImageView imgMore;
    public TextView textTime;
    public LinearLayout miaoShaTime;
    public RecyclerView rcy;

    public MiaoShaInnerAdapter adapter;
    /**
     * Shared between bindData, which replaces it, and the inner adapter, which reads only element
     * 0; it is an empty list until the first successful bind.
     */
    public List<PinTuanEntity> list;
    public MiaoShaInnerAdapter miaoShaInnerAdapter;
    /**
     * Pattern used to parse the plan end time in startCountDown; the device's default locale is
     * used.
     */
    public SimpleDateFormat format;

    //倒计时
    public CountDownTimerUtils countDownTimer;

    /**
     * Looks up the header and list views, then attaches a vertical LinearLayoutManager and one
     * inner adapter that lives as long as this holder.
     */
    public ShouYeMiaoShaVH(Activity context, @NonNull View itemView) {
        super(context, itemView);
        mContext = context;
        imgTitle = itemView.findViewById(R.id.img_miaosha);
        timeHour = itemView.findViewById(R.id.time_hour);
        timeMin = itemView.findViewById(R.id.time_min);
        timeMiao = itemView.findViewById(R.id.time_miao);
        textMore = itemView.findViewById(R.id.text_more);
        imgMore = itemView.findViewById(R.id.img_more);
        textTime = itemView.findViewById(R.id.text_time);
        miaoShaTime = itemView.findViewById(R.id.ll_time);
        rcy = itemView.findViewById(R.id.rcv_miaosha);

        GlideApp.with(context).load(R.mipmap.img_miaosha).into(imgTitle);
        format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());

        // Starts empty so getItemCount returns 0 if the inner list is laid out before any data is
        // bound.
        list = new ArrayList<>();

        rcy.setLayoutManager(new LinearLayoutManager(context, OrientationHelper.VERTICAL, false));
        miaoShaInnerAdapter = new MiaoShaInnerAdapter();
        rcy.setAdapter(miaoShaInnerAdapter);
    }

    /**
     *  更新提醒相关文本信息
     */
    private void refreshRemindView(int position,LinearLayout llItemRemind,TextView tvItemRemind,TextView tvItemCount,String remindMe,String remindCount){

        // Only the exact string "0" shows the unset "remind me" state; any other value, null
        // included, shows the cancel state.
        if("0".equals(remindMe)){
            tvItemRemind.setText("提醒我");
            tvItemRemind.setTextColor(Color.parseColor("#FFFFFF"));
            tvItemCount.setTextColor(Color.parseColor("#FFFFFF"));
            llItemRemind.setBackgroundResource(R.mipmap.umber_remind_me);
        }else{
            tvItemRemind.setText("取消提醒");
            tvItemRemind.setTextColor(Color.parseColor("#19C832"));
            tvItemCount.setTextColor(Color.parseColor("#19C832"));
            llItemRemind.setBackgroundResource(R.mipmap.umber_remind_me_cancel);
        }
        tvItemCount.setText(remindCount+"人已设置");
    }

    /**
     * 开始倒计时
     *
     */
    private void startCountDown(String now, String end){
        // A null or unparsable end time throws here and is only printed, so no timer starts and
        // the header keeps its earlier digits.
        try {
            long endTime = format.parse(end).getTime();
            // Milliseconds left until the end time; for example, an end of 10:00:00 with a current
            // time of 09:58:30 gives 90000, ticking once per 1000 ms.
            long diffTime = endTime - TimeUtils.systemCurrentTime();

            // If the end time has already passed, no timer is created.
            if(diffTime > 0){
                countDownTimer = CountDownTimerUtils.getCountDownTimer();
                countDownTimer.setCountDownInterval(1000).setMillisInFuture(diffTime).setTickDelegate(new CountDownTimerUtils.TickDelegate() {
                    @Override
                    public void onTick(long millisUntilFinished, String hours, String minutes, String seconds) {
                        timeHour.setText(hours);
                        timeMin.setText(minutes);
                        timeMiao.setText(seconds);
                    }
                }).setFinishDelegate(new CountDownTimerUtils.FinishDelegate() {
                    @Override
                    public void onFinish() {
                        // Cancels the timer held in the field, i.e. the one most recently started
                        // by this holder.
                        countDownTimer.cancel();
                        miaoShaInnerAdapter.notifyDataSetChanged();
                        // Posts the string "1" on the default EventBus once the countdown ends,
                        // after the inner rows are asked to rebind.
                        EventBus.getDefault().post("1");
                    }
                }).start();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void bindData(Object dataObj) {
        try {
            Log.d(TAG, ">>>>>>>>>>【"+TAG+"】执行bindData");
            // Reference equality: a new object with the same content still rebinds and restarts
            // the countdown.
            if(dataObj == realData){
                Log.d(TAG, ">>>>>>>>>>【"+TAG+"】不需要重复刷新内部U，中断");
                return;
            }else{
                this.realData = dataObj;

                TemplateEntity templateEntity = ((TemplateEntity)(dataObj));

                // The list is replaced before the countdown and refresh, because the adapter reads
                // this field when it rebinds.
                list = templateEntity.getPinTuanEntityList();
                //开始倒计时
                startCountDown(templateEntity.getPinTuanEntityList().get(0).getData().getSecKillPlan().getPlanBeginTime(),templateEntity.getPinTuanEntityList().get(0).getData().getSecKillPlan().getPlanEndTime());
                miaoShaInnerAdapter.notifyDataSetChanged();
            }
        }catch (Exception e){
            // Any failure, such as an empty entity list making get(0) throw, leaves an empty list,
            // so the inner list shows no rows.
            e.printStackTrace();
            list = new ArrayList<>();
            miaoShaInnerAdapter.notifyDataSetChanged();
        }

    }

    /**
     * Holds the views of one sale-good row, looked up once when the row is inflated.
     */
    public class MiaoShaViewHolder extends RecyclerView.ViewHolder {
        public ImageView miaoShaImg;
        public TextView miaoShaName;
        public TextView miaoShaNum;
        public TextView miaoShaPrice;
        public TextView miaoShaYuan;
        public TextView miaoSha;
        public LinearLayout llItemRemind;
        public TextView tvItemRemind;
        public TextView tvItemCount;

        public MiaoShaViewHolder(@NonNull View itemView) {
            super(itemView);
            miaoShaImg = itemView.findViewById(R.id.miaosha_img);
            miaoShaName = itemView.findViewById(R.id.miaosha_name);
            miaoShaNum = itemView.findViewById(R.id.miaosha_num);
            miaoShaPrice = itemView.findViewById(R.id.miaosha_price);
            miaoShaYuan = itemView.findViewById(R.id.miaosha_yuan);
            miaoSha = itemView.findViewById(R.id.miaosha_miaosha);
            llItemRemind = itemView.findViewById(R.id.ll_item_remind);
            tvItemRemind = itemView.findViewById(R.id.tv_item_remind);
            tvItemCount = itemView.findViewById(R.id.tv_item_count);
        }
    }

    /**
     * Rows come from the goodList of element 0 of the outer list; every row also writes to the
     * outer header views, so all rows set those views to the same state.
     */
    public class MiaoShaInnerAdapter extends RecyclerView.Adapter<MiaoShaViewHolder> {

        @NonNull
        @Override
        public MiaoShaViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Inflates with the parent but without attaching, as RecyclerView expects.
            View view = activityContext.getLayoutInflater().inflate(R.layout.miaosha_rv_item_layout,parent,false);
            return new MiaoShaViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull MiaoShaViewHolder holder, int position) {
            // Fills name, sale price, struck-through original price and image only when a goodList
            // exists; the "立即秒杀" label is set here too.
            if(list.get(0).getData().getSecKillPlan().getGoodList() != null){
                // setFlags replaces the paint's flags with the strike-through flag alone, so the
                // original price is drawn crossed out.
                holder.miaoShaYuan.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG );
                holder.miaoShaName.setText(list.get(0).getData().getSecKillPlan().getGoodList().get(position).getName());
                holder.miaoShaPrice.setText("¥"+list.get(0).getData().getSecKillPlan().getGoodList().get(position).getSecKillPrice() +"");
                holder.miaoShaYuan.setText("¥"+list.get(0).getData().getSecKillPlan().getGoodList().get(position).getSalePrice() +"");
                holder.miaoShaNum.setVisibility(View.GONE);
                String img = list.get(0).getData().getSecKillPlan().getGoodList().get(position).getImage();
                GlideApp.with(activityContext).load(img).apply(new RequestOptions().centerCrop()).into(holder.miaoShaImg);
                holder.miaoSha.setText("立即秒杀");
            }

            //秒杀开始设置数据
            if(list.get(0).getData().getSecKillPlan().isOpenIng()){
                // While the plan is open, the buy button and the ticking header are shown, and the
                // reminder toggle and start-time text are hidden.
                holder.miaoSha.setVisibility(View.VISIBLE);
                holder.llItemRemind.setVisibility(View.GONE);
                miaoShaTime.setVisibility(View.VISIBLE);
                textTime.setVisibility(View.GONE);
            //秒杀未开始
            }else{
                // Before the plan opens, the header shows the plan's display time instead of the
                // countdown, and each row shows its reminder toggle.
                textTime.setText(list.get(0).getData().getSecKillPlan().getShowTime());
                textTime.setVisibility(View.VISIBLE);
                miaoShaTime.setVisibility(View.GONE);

                holder.miaoSha.setVisibility(View.GONE);
                holder.llItemRemind.setVisibility(View.VISIBLE);

                //获取数据和状态
                String remindMe = list.get(0).getData().getSecKillPlan().getGoodList().get(position).getRemindMe();
                // The count string comes from isRemindCount and is shown as "N人已设置" by
                // refreshRemindView.
                String remindCount =  list.get(0).getData().getSecKillPlan().getGoodList().get(position).isRemindCount();
                //设置文本
                refreshRemindView(position,holder.llItemRemind,holder.tvItemRemind,holder.tvItemCount,remindMe,remindCount);
            }

            //查看更多
            if(list.get(0).getData().getKillButton().equals("0")){
                // INVISIBLE rather than GONE keeps the space of the "more" link in the header
                // layout.
                textMore.setVisibility(View.INVISIBLE);
                imgMore.setVisibility(View.INVISIBLE);
            }else{
                textMore.setVisibility(View.VISIBLE);
                imgMore.setVisibility(View.VISIBLE);
            }

            // Read once at bind time and captured by both click handlers below.
            final String commodityType = list.get(0).getData().getSecKillPlan().getGoodList().get(position).getCommodityType();
            // throttleFirst passes the first click and drops further clicks for one second,
            // preventing double navigation.
            RxView.clicks(holder.miaoSha)
                    .throttleFirst(1,TimeUnit.SECONDS)
                    .subscribe(new Consumer<Object>() {
                        @Override
                        public void accept(Object o) throws Exception {
                            // "1" routes to the good's jump URL, and "2" opens the course detail
                            // with its course id and source type; empty, the literal "null" or
                            // other values do nothing.
                            if(!TextUtils.isEmpty(commodityType) && !"null".equals(commodityType)){
                                if("1".equals(commodityType)){
                                    //跳转外链
                                    WebIntentManager.routeURL(activityContext,list.get(0).getData().getSecKillPlan().getGoodList().get(position).getJumpUrl());

                                }else if("2".equals(commodityType)){
                                    //跳转课程
                                    String courseId = list.get(0).getData().getSecKillPlan().getGoodList().get(position).getCourseId();
                                    String sourceType = list.get(0).getData().getSecKillPlan().getGoodList().get(position).getSourceType();
                                    DetailsMainActivity.start(activityContext,courseId,sourceType,"0");
                                }
                            }
                        }
                    });

            // The whole row behaves exactly like the buy button, using the same commodityType
            // rules.
            RxView.clicks(holder.itemView)
                    .throttleFirst(1, TimeUnit.SECONDS)
                    .subscribe(new Consumer<Object>() {
                        @Override
                        public void accept(Object o) throws Exception {
                            if(!TextUtils.isEmpty(commodityType) && !"null".equals(commodityType)){
                                if("1".equals(commodityType)){
                                    //跳转外链
                                    WebIntentManager.routeURL(activityContext,list.get(0).getData().getSecKillPlan().getGoodList().get(position).getJumpUrl());

                                }else if("2".equals(commodityType)){
                                    //跳转课程
                                    String courseId = list.get(0).getData().getSecKillPlan().getGoodList().get(position).getCourseId();
                                    String sourceType = list.get(0).getData().getSecKillPlan().getGoodList().get(position).getSourceType();
                                    DetailsMainActivity.start(activityContext,courseId,sourceType,"0");
                                }
                            }
                        }
                    });

            //点击提醒
            RxView.clicks(holder.llItemRemind)
                    .throttleFirst(1,TimeUnit.SECONDS)
                    .subscribe(new Consumer<Object>() {
                        @Override
                        public void accept(Object o) throws Exception {
                            // A logged-in user toggles the reminder on the server; otherwise
                            // one-key login is offered first and the toggle is not sent.
                            if(LoginManager.isLogined()){
                                PinTuanEntity.DataBean.SecKillPlanBean secKillPlan = list.get(0).getData().getSecKillPlan();
                                PinTuanEntity.DataBean.SecKillPlanBean.GoodListBean goodListBean = list.get(0).getData().getSecKillPlan().getGoodList().get(position);
                                String noticeTime = secKillPlan.getPlanBeginTime();
                                String planId = secKillPlan.getPlanId();

                                String activityType = "1";//活动类型为1
                                String rightName = goodListBean.getName();
                                String courseId = goodListBean.getCourseId();
                                String sourceKey = goodListBean.getSourceType();
                                String inputCode = goodListBean.getInputCode();
                                String tempStatus = goodListBean.getRemindMe();

                                //更新状态
                                String status = "0".equals(tempStatus)?"1":"0";
                                // The status sent is the opposite of the stored one ("0" becomes
                                // "1", anything else becomes "0"). mContext must be an
                                // AppCompatActivity or this cast throws.
                                DetailsRemindMeManager.RemindMeData((AppCompatActivity) mContext, rightName, courseId, sourceKey,noticeTime,planId,activityType, inputCode, status, new Observer<String>() {
                                    @Override
                                    public void onSubscribe(Disposable d) {}

                                    @Override
                                    public void onNext(String remindMeCount) {
                                        //提醒我状态
                                        String beforStatus = list.get(0).getData().getSecKillPlan().getGoodList().get(position).getRemindMe();
                                        //提醒我或者取消提醒文本提示
                                        if("0".equals(beforStatus)){
                                            CustomToastManager.showCenterOnlyTextToast(activityContext,list.get(0).getData().getSecKillPlan().getGoodList().get(position).getName() +"的秒杀提醒设置成功,将在活动开始10分钟前给你发送通知.");
                                        }else if("1".equals(beforStatus)) {
                                            CustomToastManager.showCenterOnlyTextToast(activityContext,"您已取消活动提醒，活动开始前将不再给您推送通知~");
                                        }

                                        //更新数据源
                                        String afterStatus = "0".equals(beforStatus)?"1":"0";
                                        // The local state is flipped only after the server
                                        // answers, so on error the row keeps its old text and no
                                        // toast is shown; the returned count replaces the shown
                                        // count.
                                        list.get(0).getData().getSecKillPlan().getGoodList().get(position).setRemindMe(afterStatus);

                                        //刷新局部控件
                                        refreshRemindView(position,holder.llItemRemind,holder.tvItemRemind,holder.tvItemCount,afterStatus,remindMeCount);
                                    }

                                    @Override
                                    public void onError(Throwable e) {}

                                    @Override
                                    public void onComplete() {}
                                });
                            }else{
                                // Login succeeding here does not retry the reminder; the user must
                                // tap again.
                                OneKeyLoginManager.getInstance().oneKeyLogin(activityContext, new OneKeyLoginManager.OnOneKeyLoginResult() {
                                    @Override
                                    public void onResult(int code) {
                                        // Only SWITCH_LOGIN falls back to the full login screen. Other
                                        // result codes do nothing here.
                                        if(code == SWITCH_LOGIN){
                                            Intent intent = new Intent(activityContext, LoginActivity.class);
                                            activityContext.startActivity(intent);
                                        }
                                    }
                                });
                            }
                        }
                    });

            //查看更多
            RxView.clicks(textMore)
                    .throttleFirst(1, TimeUnit.SECONDS)
                    .subscribe(new Consumer<Object>() {
                        @Override
                        public void accept(Object o) throws Exception {
                            //跳转至更多界面
                            MoreListActivity.invoke(activityContext, 1, "9999999", "");
                        }
                    });

        }

        @Override
        public int getItemCount() {
            // The row count is the goodList size of element 0. With no entry there are no rows.
            if (list.isEmpty()) return 0;
            // Row count follows the goodList size of element 0, and position indexes into that
            // same goodList in onBindViewHolder.
            return list.get(0).getData().getSecKillPlan().getGoodList().size();
        }
    }




}

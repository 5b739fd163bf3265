/*
 * Shows a timed flash-sale section: a start-time line, a countdown in days, hours, minutes and
 * seconds to the sale's end, and a two-column grid of goods. bindData reads the start and stop
 * times from the first entry of the template's list. It hides rootLayout unless the current time
 * lies strictly between them; otherwise it refreshes the grid, starts the countdown and writes the
 * start time. Each tick of a CountDownTimer recomputes the remaining time from finishTime with
 * convertTime and renders it through setUI. A window attach listener cancels the timer on detach
 * and restarts it on reattach, and MiaoshaAdapter reads the shared miaoshaList field that bindData
 * replaces.
 */
package com.melrolix.wdbbw.kidsplace.module.mall.ui;

import android.app.Activity;
import android.os.CountDownTimer;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.melrolix.wdbbw.kidsplace.R;
import com.melrolix.wdbbw.kidsplace.global.GlideApp;
import com.melrolix.wdbbw.kidsplace.global.templateholder.RVItemViewHolder;
import com.melrolix.wdbbw.kidsplace.module.basic.entity.TemplateEntity;
import com.melrolix.wdbbw.kidsplace.module.mall.entity.TemplateMiaoshaEntity;
import com.melrolix.wdbbw.kidsplace.module.web.WebIntentManager;

import app.span.SpanUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 商城秒杀VH
 */
public class ShopMiaoShaVH extends RVItemViewHolder {
    public final String TAG=ShopMiaoShaVH.class.getSimpleName();
    public LinearLayout rootLayout;
    public TextView beginTimeText,dayText,dayTagText,hourText,minuteText,secondText;
    //定义倒计时器
    public CountDownTimer timer;
    public SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    /**
     * End time in epoch milliseconds; every tick derives the display from it rather than from the
     * timer's own remaining time.
     */
    public long finishTime;//倒计时的结束时间
    /**
     * Replaced as a whole by bindData; the adapter reads this field on every call, so it sees the
     * latest list.
     */
    public List<TemplateMiaoshaEntity> miaoshaList;
    public RecyclerView recyclerView;
    public MiaoshaAdapter miaoshaAdapter;
    public String defaultFormatTime="";//初始默认时间
    public TemplateEntity templateEntity;//模版数据源
    /**
     * Compared by reference in bindData, so only a new object triggers a refresh.
     */
    public Object realData;

    public ShopMiaoShaVH(Activity activity, View view){
        super(activity,view);
        Log.d(TAG,""+TAG+"】执行构造函数");
        //初始化子组件
        rootLayout=view.findViewById(R.id.miaoshaLayout);
        beginTimeText=view.findViewById(R.id.tvStarTime);
        dayTagText=view.findViewById(R.id.tvDayTag);
        dayText=view.findViewById(R.id.tvDay);
        hourText=view.findViewById(R.id.tvHour);
        minuteText=view.findViewById(R.id.tvMinute);
        secondText=view.findViewById(R.id.tvSecond);
        miaoshaList=new ArrayList<>();
        recyclerView=view.findViewById(R.id.miaosha_list);
        miaoshaAdapter=new MiaoshaAdapter();
        GridLayoutManager layoutManager=new GridLayoutManager(activity,2);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(miaoshaAdapter);
        //离开窗口（页面关闭、行被回收）时停止计时，回到窗口时按结束时间重新计时
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                // Restarting is enough because onTick recomputes from finishTime, so the display
                // is right however long the view was detached.
                if (timer != null) {
                    timer.cancel();
                    timer.start();
                }
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                if (timer != null) {
                    // Stops ticks while off screen, so a closed or recycled row does not keep
                    // updating its TextViews.
                    timer.cancel();
                }
            }
        });
    }

    /**
     * 计算距结束时间的剩余时间，并以 天数:小时:分钟:秒 的格式返回
     * @param finishTime 倒计时的结束时间（毫秒）
     * @return 剩余时间字符串，已结束时返回"finish"
     */
    private String convertTime(long finishTime) {
        String msg="";
        //通过finishTime-System.currentTimeMillis()来计算时间差（毫秒）
        long seconds=finishTime-System.currentTimeMillis();
        // Example: with 90,061,500 ms left, day is 1 (86,400,000), the remainder is 3,661,500,
        // hour is 1 and minute is 1. second is round(1,500 / 1000) = 2, giving "1:01:01:02".
        if(seconds>0) {
            long dayMillis=24*3600*1000;
            long day=seconds/dayMillis;
            long day_remainder=seconds-dayMillis*day;

            long hourMillis=60*60*1000;
            long hour=day_remainder/hourMillis;

            long minuteMillis=60*1000;
            long minute=(day_remainder-hourMillis*hour)/minuteMillis;

            //四舍五入
            long second=Math.round(seconds%minuteMillis/1000.0f);

            if (second >= 60) {
                minute += 1;
                second = 0;
            }
            if (minute >= 60) {
                hour += 1;
                minute = 0;
            }
            if (hour > 24) {
                day += 1;
                hour = 0;
            }
            StringBuilder builder=new StringBuilder();
            // Days are not padded, while hours, minutes and seconds are padded to two digits, so
            // setUI always gets four colon-separated fields.
            builder.append(day+":");

            if(hour>=10)
                builder.append(hour+":");
            else
                builder.append("0"+hour+":");

            if(minute>=10)
                builder.append(minute+":");
            else
                builder.append("0"+minute+":");

            if(second>=10)
                builder.append(second);
            else
                builder.append("0"+second);

            msg=builder.toString();
        }else{
            // Zero or negative time left yields the sentinel that onTick and setUI test for.
            msg="finish";
        }
        return msg;
    }


    private void setUI(String time) {
        // The sentinel zeroes all three fields and hides the day value and its label.
        if (time.equals("finish")) {
            dayText.setVisibility(View.GONE);
            dayTagText.setVisibility(View.GONE);
            hourText.setText("00");
            minuteText.setText("00");
            secondText.setText("00");
        }else {
            // A day field of "0" hides the day value and its label, so with less than a day left
            // only hours, minutes and seconds show.
            if(time.split(":")[0].trim().equals("0")){
                dayText.setVisibility(View.GONE);
                dayTagText.setVisibility(View.GONE);
            }else{
                dayText.setVisibility(View.VISIBLE);
                dayTagText.setVisibility(View.VISIBLE);
            }
            dayText.setText(time.split(":")[0].trim()+"");
            hourText.setText(time.split(":")[1].trim());
            minuteText.setText(time.split(":")[2].trim());
            secondText.setText(time.split(":")[3].trim());
        }
    }

    private void showBeginTime(Date time) {
        String startTime = "";
        String date = "";
        String dayOfWeek = "";
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(time);
        // Picks a prefix for the start time's weekday; it is followed by the date formatted with
        // sf, and the result is written to beginTimeText.
        switch (calendar.get(Calendar.DAY_OF_WEEK)) {
            case Calendar.SATURDAY:
                dayOfWeek = "";
                break;
            case Calendar.SUNDAY:
                dayOfWeek = "";
                break;
            case Calendar.MONDAY:
                dayOfWeek = "";
                break;
            case Calendar.TUESDAY:
                dayOfWeek = "";
                break;
            case Calendar.WEDNESDAY:
                dayOfWeek = "";
                break;
            case Calendar.THURSDAY:
                dayOfWeek = "";
                break;
            case Calendar.FRIDAY:
                dayOfWeek = "";
                break;
        }
        SimpleDateFormat sf = new SimpleDateFormat("");
        date = sf.format(time);
        startTime += dayOfWeek;
        startTime += date;
        beginTimeText.setText(startTime +"");
    }

    private void showTimeView(Date date) throws Exception {
        finishTime =date.getTime();//结束时间
        // Renders once straight away so the fields are filled before the first tick a second
        // later.
        setUI(convertTime(finishTime));
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        // Ticks every 1000 ms. onTick cancels the timer as soon as convertTime reports the end,
        // and that same tick still calls setUI to paint zeros.
        timer = new CountDownTimer(1471228928, 1000) { //创建计时器
            @Override
            public void onTick(long millisUntilFinished) {
                String time = convertTime(finishTime);
                if (time.equals("finish")) {
                    timer.cancel();//倒计时结束时停止计时
                }
                setUI(time);
            }

            @Override
            public void onFinish() {

            }
        };
        timer.start();//开启计时器
    }


    @Override
    public void bindData(Object realData) {
        try {
            Log.d(TAG,""+TAG+"");
            //首先判断传递进来的数据和上次的是否一样，如果一样就中断；不一样的话，更新记录的数据
            if(realData==this.realData){
                Log.d(TAG,""+TAG+"】不需要重复刷新内部U，中断");
                return;
            }
            this.realData=realData;
            // A non-TemplateEntity argument throws here and ends in the catch, which hides the
            // section.
            templateEntity=(TemplateEntity)realData;
            //获取数据集合
            miaoshaList=templateEntity.getMiaoshaList();
            //提取时间进行比较，如果当前时间不在抢购时间段内，模版不显示
            if (miaoshaList!=null && miaoshaList.size()>0) {
                // Only the first entry's sale window is checked, and the single countdown stands
                // for the whole grid.
                TemplateMiaoshaEntity tempMiaoshaEntity=miaoshaList.get(0);
                //开始时间
                Date startTime = sdf.parse(tempMiaoshaEntity.getGoodsQiangGouStartTime());
                //结束时间
                Date stopTime = sdf.parse(tempMiaoshaEntity.getGoodsQiangGouStopTime());
                // A malformed time string makes sdf.parse throw into the catch. Both comparisons
                // are strict, so the section is hidden at exactly the start or stop instant.
                Date currentTime = new Date();
                if (currentTime.after(startTime)&&currentTime.before(stopTime)) {
                    //显示模块
                    rootLayout.setVisibility(View.VISIBLE);
                    miaoshaAdapter.notifyDataSetChanged();
                    // An exception from here on also ends in the catch, hiding the section.
                    showTimeView(stopTime);
                    showBeginTime(startTime);
                } else {
                    rootLayout.setVisibility(View.GONE);
                }

            }else{
                rootLayout.setVisibility(View.GONE);
            }
        }catch (Exception e){
            e.printStackTrace();
            Log.e(TAG,""+TAG+"】bindData过程异常："+e.getMessage());
            rootLayout.setVisibility(View.GONE);
        }
    }

    public class MiaoshaAdapter extends RecyclerView.Adapter<MiaoshaViewHolder>{

        @Override
        public int getItemCount() {
            return miaoshaList.size();
        }

        @Override
        public void onBindViewHolder(@NonNull MiaoshaViewHolder holder, int position) {
            try {
                TemplateMiaoshaEntity itemModel=miaoshaList.get(position);
                // Both fields are cleared first because holders are reused, and a skipped branch
                // below would otherwise leave the previous item's text.
                holder.titleText.setText("");
                holder.newPriceText.setText("");
                // A title of the literal text "null" is treated like an empty one and leaves the
                // field cleared.
                if(!TextUtils.isEmpty(itemModel.getGoodsTitle())&&!itemModel.getGoodsTitle().equals("null")){
                    holder.titleText.setText(""+itemModel.getGoodsTitle());
                }
                String moneySymbol="";
                holder.newPriceText.setText(SpanUtils.buildScaledText(""+moneySymbol+itemModel.getGoodsNewPrice(),0.7f));

                holder.yigouCountText.setText("");
                GlideApp.with(activityContext).load(itemModel.getGoodsImage()).error(R.drawable.default_loading_bk).placeholder(R.drawable.default_loading_bk).into(holder.iconImage);

                // A non-numeric count throws NumberFormatException. The catch then leaves the
                // title, price and image already set, and the reused holder keeps its earlier
                // click listener.
                int yiQiangGouCount=Integer.parseInt(itemModel.getGoodsYiQiangGouCount());
                int zongliangCount=Integer.parseInt(itemModel.getGoodsQiangGouTotalCount());
                holder.yigouCountText.setText(yiQiangGouCount+"");//已抢购

                // Both branches install the same route-and-track listener, so tapping an item
                // behaves the same whether or not its sold count has reached the total.
                if(yiQiangGouCount<zongliangCount){
                    holder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        @SensorsDataInstrumented
                        public void onClick(View v) {
                            //协议路由
                            WebIntentManager.routeURL(activityContext,itemModel.getGoodsLinkUrl());
                            //数据统计埋点
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        }
                    });
                }else{
                    holder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        @SensorsDataInstrumented
                        public void onClick(View v) {
                            //协议路由
                            WebIntentManager.routeURL(activityContext,itemModel.getGoodsLinkUrl());
                            //数据统计埋点
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        }
                    });
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }

        @NonNull
        @Override
        public MiaoshaViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // attachToRoot is false because the RecyclerView adds the item view itself; passing
            // parent still applies its layout params.
            View itemView=activityContext.getLayoutInflater().inflate(R.layout.view_shop_home_miaosha_item,parent,false);
            return new MiaoshaViewHolder(itemView);
        }
    }


    public class MiaoshaViewHolder extends RecyclerView.ViewHolder{
        public ImageView iconImage;
        public TextView titleText;
        public TextView newPriceText;
        public TextView yigouCountText;
        public MiaoshaViewHolder(@NonNull View itemView) {
            // Looks up the four item views once, so onBindViewHolder only sets their content.
            super(itemView);
            titleText=itemView.findViewById(R.id.tvGoodName);
            newPriceText=itemView.findViewById(R.id.tvPrice);
            iconImage=itemView.findViewById(R.id.ivGoodImage);
            yigouCountText=itemView.findViewById(R.id.tvSaleNum);
        }
    }

}

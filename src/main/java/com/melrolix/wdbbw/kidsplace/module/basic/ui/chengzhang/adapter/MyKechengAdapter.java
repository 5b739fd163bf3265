/*
 * Shows a list of CalendarData course entries as rows of item_chengzhang_kecheng, one row per
 * entry. Each row shows an image, the name, the date and time span, tc_name,
 * booked-versus-capacity counts, the month range and the type, plus a wait row when the course has
 * a waiting list. The course's stype selects the action button's label, background and click code:
 * "0" for bookable, which can turn into waitlist or fully booked when capacity is used up, "1" for
 * booked, "2" for attended, "4" for go to class and "5" for waitlisted. Button taps and taps on
 * the hint area are throttled to one per second. They are then passed to onItemClickListener with
 * a code, the course object and the holder's adapter position. setData replaces the whole list and
 * redraws every row.
 */
package com.melrolix.wdbbw.kidsplace.module.basic.ui.chengzhang.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melrolix.wdbbw.kidsplace.R;
import com.melrolix.wdbbw.kidsplace.global.GlideApp;
import com.melrolix.wdbbw.kidsplace.module.basic.ui.chengzhang.entity.CalendarData;

import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.jakewharton.rxbinding2.view.RxView;

import java.util.List;
import java.util.concurrent.TimeUnit;

import io.reactivex.functions.Consumer;

/**
 * The list given to the constructor or to setData is stored by reference; row content and click
 * codes are all worked out afresh in each onBindViewHolder call.
 */
public class MyKechengAdapter extends RecyclerView.Adapter<MyKechengAdapter.KeChengViewHolder> {
    public List<CalendarData.CourseList> list;
    public Context context;
    /**
     * Optional; every click handler checks it for null before calling it.
     */
    public onItemClickListener listener;
    public onRefreshListener refreshListener;

    public MyKechengAdapter(Activity context, List<CalendarData.CourseList> courseList) {
        this.list=courseList;
        this.context=context;
    }
    /**
     * notifyDataSetChanged rebinds all visible rows, because no per-item change information is
     * given.
     */
    public void setData(List<CalendarData.CourseList> arrayList){
        this.list = arrayList;
        notifyDataSetChanged();
    }
    @Override
    public int getItemCount() {
        // A null or empty list yields zero rows.
        if (list != null && list.size() > 0){
            return list.size();
        }else {
            return 0;
        }
    }
    public void setListener(onItemClickListener listener){
        this.listener  = listener;
    }
    public void setRefreshListener(onRefreshListener listener){
        this.refreshListener  = listener;
    }
    @NonNull
    @Override
    public KeChengViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_chengzhang_kecheng,viewGroup,false);
        return new KeChengViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull KeChengViewHolder keChengViewHolder, @SuppressLint("RecyclerView") int position) {
        if (list.size()>0){
            if (list!=null && list.get(position)!=null){
                RequestOptions requestOptions1 = new RequestOptions().error(R.mipmap.test_kc_icon);
                // Clips the loaded image to corners with a radius of 10 pixels; the same options
                // are used for remote pictures and for bundled icons.
                RequestOptions requestOptions = RequestOptions.bitmapTransform(new RoundedCorners(10));
                // Declared final so the anonymous click Consumers below can capture the course
                // object.
                final CalendarData.CourseList courseList = list.get(position);
                // A non-null firstPic always wins. Otherwise a bundled icon is chosen by cs_id "0"
                // to "4", and any other cs_id loads no image here.
                if (courseList.getFirstPic()!=null){
                    GlideApp.with(context).load(courseList.getFirstPic()).apply(requestOptions).into(keChengViewHolder.mIvImage);
                }else {
                    if (courseList.getCs_id().equals("0")){
                        GlideApp.with(context).load(R.mipmap.test_kc_icon).apply(requestOptions).into(keChengViewHolder.mIvImage);
                    }
                    else if (courseList.getCs_id().equals("1")){
                        GlideApp.with(context).load(R.mipmap.test_kc_icon1).apply(requestOptions).into(keChengViewHolder.mIvImage);

                    }else if (courseList.getCs_id().equals("2")){
                        GlideApp.with(context).load(R.mipmap.test_kc_icon2).apply(requestOptions).into(keChengViewHolder.mIvImage);
                    }
                    else if (courseList.getCs_id().equals("3")){
                        GlideApp.with(context).load(R.mipmap.test_kc_icon3).apply(requestOptions).into(keChengViewHolder.mIvImage);

                    }
                    else if (courseList.getCs_id().equals("4")){
                        GlideApp.with(context).load(R.mipmap.test_kc_icon4).apply(requestOptions).into(keChengViewHolder.mIvImage);
                    }
                }
                keChengViewHolder.mTvKeName.setText(courseList.getCs_name());
                String start_time = courseList.getStart_time();
                String end_time = courseList.getEnd_time();
                String ptdate = courseList.getPtdate();
                // Renders as "ptdate start_time-end_time", for example a ptdate followed by
                // "09:00-10:00".
                keChengViewHolder.mTvTime.setText(ptdate + " "+start_time+"-"+end_time);
                keChengViewHolder.mTvTcName.setText(courseList.getTc_name());
                // Booked count over capacity, e.g. vip_stu_used "3" and vip_stu "8" show "3/8".
                keChengViewHolder.mTvNum.setText(courseList.getVip_stu_used()+"/"+courseList.getVip_stu());
                keChengViewHolder.mBabyAge.setText(courseList.getMin_month()+"-"+courseList.getMax_month());
                keChengViewHolder.mTvkType.setText(courseList.getProjectTypeName());
                // A positive waitNum shows the wait row as appointedWaitNum/waitNum, e.g. "2/5".
                // For stype "5" that text is replaced by the user's place in line, e.g. "第3位".
                if(courseList.getWaitNum()>0){
                    keChengViewHolder.llWait.setVisibility(View.VISIBLE);
                    keChengViewHolder.mWait.setText( courseList.getAppointedWaitNum()+"/"+courseList.getWaitNum());
                    if("5".equals(courseList.getStype())){
                    	keChengViewHolder.mWait.setText("第"+courseList.getUserAppointLineNo()+"位");
                    }
                }else{
                    keChengViewHolder.llWait.setVisibility(View.GONE);
                }
                // Bookable state: the button starts as book-now with click code 0 unless the
                // capacity checks below change it.
                if(TextUtils.equals("0",courseList.getStype())){
                    keChengViewHolder.mBtStype.setText("立即预约");

                    keChengViewHolder.mBtStype.setBackgroundResource(R.mipmap.item_must_kch_yyyy);
                    int clickType = 0;
                    //判断是否可以约，判断vip_stu_used是否大于等于vip_stu
                    if(!TextUtils.isEmpty(courseList.getVip_stu_used())&&!TextUtils.isEmpty(courseList.getVip_stu())&&!"null".equals(courseList.getVip_stu_used())&& !"null".equals(courseList.getVip_stu())){
                        // With used 8 and capacity 8 the button becomes join-waitlist and the code
                        // becomes -11. If appointedWaitNum is then at least waitNum, e.g. 5 and 5,
                        // it becomes fully-booked with code -12. A waitNum of 0 with 0 waiting
                        // also meets that test, so it goes straight to -12.
                        if(Integer.valueOf(courseList.getVip_stu_used())>=Integer.valueOf(courseList.getVip_stu())){
                            keChengViewHolder.mBtStype.setText("立即候补");
                            keChengViewHolder.mBtStype.setBackgroundResource(R.mipmap.item_must_kch_yyyy);
                            clickType = -11;
                            //判断是否学满，候补总人数大于等于候补人数
                            if(courseList.getAppointedWaitNum()>=courseList.getWaitNum()){
                                clickType = -12;
                                keChengViewHolder.mBtStype.setText("已约满");
                                keChengViewHolder.mBtStype.setBackgroundResource(R.mipmap.item_must_kch_yimanyue);
                            }
                        }
                    }
                    // Copies the mutable clickType into a final local so the anonymous Consumer
                    // can capture it.
                    final int finalClickType = clickType;
                    // The first argument carries the state code (0, -11 or -12), not a list index;
                    // the row index is read from getAdapterPosition at tap time.
                    RxView.clicks(keChengViewHolder.mBtStype).throttleFirst(1, TimeUnit.SECONDS).subscribe(new Consumer<Object>() {
                        @Override
                        public void accept(Object o) throws Exception {
                            if (listener!=null){
                                listener.onItmeClick(finalClickType,courseList,keChengViewHolder.getAdapterPosition());
                            }
                        }
                    });

                }else if(TextUtils.equals("1",courseList.getStype())){
                    // Booked state: button taps pass code 1.
                    keChengViewHolder.mBtStype.setText("已预约");
                    keChengViewHolder.mBtStype.setBackgroundResource(R.mipmap.item_must_kecheng_yiyue);
                    RxView.clicks(keChengViewHolder.mBtStype).throttleFirst(1, TimeUnit.SECONDS).subscribe(new Consumer<Object>() {
                        @Override
                        public void accept(Object o) throws Exception {
                            if (listener!=null){
                                listener.onItmeClick(1,courseList,keChengViewHolder.getAdapterPosition());
                            }
                        }
                    });
                }else if(TextUtils.equals("2",courseList.getStype())){
                    // Attended state: this branch clears any plain OnClickListener on the button
                    // and creates no new click subscription.
                    keChengViewHolder.mBtStype.setText("已上课");
                    keChengViewHolder.mBtStype.setBackground(context.getDrawable(R.mipmap.item_must_kch_yyyy));
                    keChengViewHolder.mBtStype.setOnClickListener(null);
                }else if(TextUtils.equals("4",courseList.getStype())){
                    // Go-to-class state: button taps pass code 4.
                    keChengViewHolder.mBtStype.setText("去上课");
                    keChengViewHolder.mBtStype.setBackground(context.getDrawable(R.mipmap.item_must_kch_yyyy));
                    RxView.clicks(keChengViewHolder.mBtStype).throttleFirst(1, TimeUnit.SECONDS).subscribe(new Consumer<Object>() {
                        @Override
                        public void accept(Object o) throws Exception {
                            if (listener!=null){
                                listener.onItmeClick(4,courseList,keChengViewHolder.getAdapterPosition());
                            }
                        }
                    });
                }else if("5".equals(courseList.getStype())){
                    // Waitlisted state: the wait text shows the user's place in line even when the
                    // wait row was hidden because waitNum is not positive.
                    keChengViewHolder.mBtStype.setText("候补中");
                    keChengViewHolder.mBtStype.setBackgroundResource(R.mipmap.item_must_kch_hbz);
                    keChengViewHolder.mWait.setText("第"+courseList.getUserAppointLineNo()+"位");
                    RxView.clicks(keChengViewHolder.mBtStype).throttleFirst(1, TimeUnit.SECONDS).subscribe(new Consumer<Object>() {
                        @Override
                        public void accept(Object o) throws Exception {
                            if (listener!=null){
                                listener.onItmeClick(5,courseList,keChengViewHolder.getAdapterPosition());
                            }
                        }
                    });

                }
                // The hint area responds in every stype and always passes code 1 to
                // onItmeTishiClck.
                RxView.clicks(keChengViewHolder.llTishi).throttleFirst(1, TimeUnit.SECONDS).subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        if (listener!=null){
                            listener.onItmeTishiClck(1,courseList,keChengViewHolder.getAdapterPosition());
                        }
                    }
                });
            }
        }
    }
    /**
     * Looks up the row's views once per inflated layout; the button and the wait row are restyled
     * on every bind.
     */
    public class KeChengViewHolder extends RecyclerView.ViewHolder{
        public ImageView mIvImage;
        public TextView mTvKeName,mTvTime,mTvTcName,mTvNum,mBabyAge,mTvkType,mWait;
        public Button mBtStype;
        public LinearLayout mLlBabyAge;
        public LinearLayout llTishi;
        public LinearLayout llWait;
        public KeChengViewHolder(@NonNull View itemView) {
            super(itemView);
            mIvImage = itemView.findViewById(R.id.iv_image);
            mTvKeName = itemView.findViewById(R.id.tv_ke_name);
            mTvTime = itemView.findViewById(R.id.tv_time);
            mTvTcName = itemView.findViewById(R.id.tv_tc_name);
            mTvNum = itemView.findViewById(R.id.tv_num);
            mBabyAge = itemView.findViewById(R.id.baby_age);
            mBtStype = itemView.findViewById(R.id.bt_stype);
            mTvkType = itemView.findViewById(R.id.tv_ke_type);
            mLlBabyAge = itemView.findViewById(R.id.ll_baby_age);
            llTishi = itemView.findViewById(R.id.ll_tishi);
            llWait = itemView.findViewById(R.id.ll_wait);
            mWait=itemView.findViewById(R.id.tv_wait);
        }
    }
    /**
     * In both methods the first int is the code chosen in onBindViewHolder, despite its name. For
     * onItmeClick it is one of 0, -11, -12, 1, 4 or 5; for onItmeTishiClck it is always 1.
     * adapterPosition is the row's current index.
     */
    public interface onItemClickListener{
        void onItmeClick(int position, CalendarData.CourseList courseList, int adapterPosition);
        void onItmeTishiClck(int position, CalendarData.CourseList courseList, int adapterPosition);
    }
    public interface onRefreshListener{
        void onReFresh();
    }
}

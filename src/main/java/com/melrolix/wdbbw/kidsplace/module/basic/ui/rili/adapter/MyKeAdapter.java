/*
 * Binds CalendarEntity.CourseList entries as course rows: a rounded image, name, date and time
 * span, teacher, used/total seats, month-age range, type, an optional waiting row, and a button
 * whose label, background and click code depend on the stype string. Button clicks reach
 * onItmeClick with a code (0, -11, -12, 1, 4 or 5) plus the course and its position, and clicks on
 * llTishi reach onItmeTishiClck with 1. Both go through RxView with a one-second throttleFirst,
 * and the listener field is read at click time, so it may be set after the rows are bound.
 */
package com.melrolix.wdbbw.kidsplace.module.basic.ui.rili.adapter;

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

import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.jakewharton.rxbinding2.view.RxView;
import com.melrolix.wdbbw.kidsplace.R;
import com.melrolix.wdbbw.kidsplace.global.GlideApp;
import com.melrolix.wdbbw.kidsplace.module.basic.ui.rili.entity.CalendarEntity;

import java.util.List;
import java.util.concurrent.TimeUnit;

import io.reactivex.functions.Consumer;

/**
 * description: 课程列表adapter
 */

public class MyKeAdapter extends RecyclerView.Adapter<MyKeAdapter.MyViewHolder> {

    public List<CalendarEntity.CourseList> list;
    public Context context;

    public MyKeAdapter(Context context, List<CalendarEntity.CourseList> list) {

        this.context = context;
        this.list = list;
    }

    @Override
    public int getItemCount() {
        if (list != null && list.size() > 0) {
            return list.size();
        } else {
            return 0;
        }
    }

    /**
     * Null or empty input keeps the current list but still triggers a full refresh, so an empty
     * result cannot clear the rows through this method.
     */
    public void setData(List<CalendarEntity.CourseList> list_new) {
        if (list_new != null && list_new.size() > 0) {
            this.list = list_new;
        }
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder myViewHolder, int i) {
        // Null entries are skipped without touching the holder, so a recycled row keeps whatever
        // it showed before.
        if (list.size() > 0 && list.get(i) != null) {
            RequestOptions requestOptions = new RequestOptions().error(2131231500);
            RoundedCorners roundedCorners = new RoundedCorners(10);
            requestOptions = RequestOptions.bitmapTransform(roundedCorners);
            final CalendarEntity.CourseList cs = list.get(i);
            // A non-null getFirstPic is loaded directly. Otherwise getCs_id, which must be
            // non-null, picks one of five bundled images for "0" to "4"; any other id loads
            // nothing and leaves the image the holder last showed.
            if (cs.getFirstPic() != null) {
                GlideApp.with(context).load(cs.getFirstPic())
                        .apply(requestOptions)
                        .into(myViewHolder.mIvImage);
            } else {
                if (cs.getCs_id().equals("0")) {
                    GlideApp.with(context).load(2131231500)
                            .apply(requestOptions)
                            .into(myViewHolder.mIvImage);
                } else if (cs.getCs_id().equals("1")) {
                    GlideApp.with(context).load(2131231501)
                            .apply(requestOptions)
                            .into(myViewHolder.mIvImage);
                } else if (cs.getCs_id().equals("2")) {
                    GlideApp.with(context).load(2131231499)
                            .apply(requestOptions)
                            .into(myViewHolder.mIvImage);
                } else if (cs.getCs_id().equals("3")) {
                    GlideApp.with(context).load(2131231498)
                            .apply(requestOptions)
                            .into(myViewHolder.mIvImage);
                } else if (cs.getCs_id().equals("4")) {
                    GlideApp.with(context).load(2131231497)
                            .apply(requestOptions)
                            .into(myViewHolder.mIvImage);
                }
            }
            myViewHolder.mTvKeName.setText(cs.getCs_name());
            String start = cs.getStart_time();
            String end = cs.getEnd_time();
            String date = cs.getPtdate();
            // Shown as "ptdate start-end"; string concatenation turns null parts into the text
            // "null".
            myViewHolder.mTvTime.setText(date + " " + start+"-"+end);
            myViewHolder.mTvTcName.setText(cs.getTc_name());
            // Seats as used/total, e.g. "3/10"; the same two strings decide below whether the
            // course is full.
            myViewHolder.mTvNum.setText(cs.getVip_stu_used() + "/" + cs.getVip_stu());
            myViewHolder.mBabyAge.setText(cs.getMin_month() + "-" + cs.getMax_month());
            myViewHolder.mTvkType.setText(cs.getProjectTypeName());

            // The waiting row shows only when waitNum is positive, as appointed/waitNum (2 of 5
            // gives "2/5"); for stype "5" it shows the user's place in line instead.
            if (cs.getWaitNum() > 0) {
                myViewHolder.llWait.setVisibility(View.VISIBLE);
                myViewHolder.mWait.setText(cs.getAppointedWaitNum()+"/"+cs.getWaitNum());
                if ("5".equals(cs.getStype())) {
                    myViewHolder.mWait.setText("第" + cs.getUserAppointLineNo() + "位");
                }
            } else {
                myViewHolder.llWait.setVisibility(View.GONE);
            }


            // TextUtils.equals accepts a null stype, which then matches no branch. An stype other
            // than "0", "1", "2", "4" or "5" leaves the button's label, background and click
            // subscription from the holder's last bind.
            if (TextUtils.equals("0", cs.getStype())) {
                myViewHolder.mBtStype.setText("立即预约");
                myViewHolder.mBtStype.setBackgroundResource(2131231431);

                // 0：预约，-11：候补，-12：已约满
                int clickType = 0;
                // Seats are compared only when both counts are non-empty and not the literal text
                // "null"; otherwise the code stays 0 and the button offers a plain booking.
                if (!TextUtils.isEmpty(cs.getVip_stu_used()) && !TextUtils.isEmpty(cs.getVip_stu())){


                    if (!"null".equals(cs.getVip_stu_used()) && !"null".equals(cs.getVip_stu())) {
                        // Integer.valueOf throws NumberFormatException for any other non-numeric
                        // count. With used "10" and total "10" the course is full and the code
                        // becomes -11. If appointedWaitNum has also reached waitNum, for example 3
                        // of 3, or both are 0, the code becomes -12.
                        if (Integer.valueOf(cs.getVip_stu_used()) >= Integer.valueOf(cs.getVip_stu())) {
                            myViewHolder.mBtStype.setText("立即候补");
                            myViewHolder.mBtStype.setBackgroundResource(2131231431);
                            clickType = -11;

                            if (cs.getAppointedWaitNum() >= cs.getWaitNum()){
                                clickType = -12;
                                myViewHolder.mBtStype.setText("已约满");
                                myViewHolder.mBtStype.setBackgroundResource(2131230815);
                            }
                        }
                    }
                }
                // clickType is reassigned above, so it is copied into a final local that the click
                // consumer can capture. The -12 case still subscribes and reports -12, leaving the
                // listener to decide what a full course does.
                final int finalClickType = clickType;
                RxView.clicks(myViewHolder.mBtStype)
                        .throttleFirst(1, TimeUnit.SECONDS)
                        .subscribe(new Consumer<Object>() {
                            @Override
                            public void accept(Object o) {
                                if (listener != null) {
                                    // The adapter position is read when the click happens, not at
                                    // bind time, so it follows later inserts and moves.
                                    listener.onItmeClick(finalClickType, cs, myViewHolder.getAdapterPosition());
                                }
                            }
                        });
            } else if (TextUtils.equals("1", cs.getStype())) {
                myViewHolder.mBtStype.setText("已预约");
                myViewHolder.mBtStype.setBackgroundResource(2131231348);
                RxView.clicks(myViewHolder.mBtStype)
                        .throttleFirst(1, TimeUnit.SECONDS)
                        .subscribe(new Consumer<Object>() {
                            @Override
                            public void accept(Object o) {
                                if (listener != null) {
                                    listener.onItmeClick(1, cs, myViewHolder.getAdapterPosition());
                                }
                            }
                        });
            } else if (TextUtils.equals("2", cs.getStype())) {
                // No click handler is subscribed in this bind for stype "2"; any earlier one is cleared.
                myViewHolder.mBtStype.setOnClickListener(null);
                myViewHolder.mBtStype.setText("已上课");
                // Context.getDrawable(int) needs API level 21 or higher.
                myViewHolder.mBtStype.setBackground(context.getDrawable(2131231431));
            } else if (TextUtils.equals("4", cs.getStype())) {
                myViewHolder.mBtStype.setText("去上课");
                myViewHolder.mBtStype.setBackground(context.getDrawable(2131231431));
                RxView.clicks(myViewHolder.mBtStype)
                        .throttleFirst(1, TimeUnit.SECONDS)
                        .subscribe(new Consumer<Object>() {
                            @Override
                            public void accept(Object o) {
                                if (listener != null) {
                                    listener.onItmeClick(4, cs, myViewHolder.getAdapterPosition());
                                }
                            }
                        });
            } else if ("5".equals(cs.getStype())) {
                myViewHolder.mBtStype.setText("候补中");
                myViewHolder.mBtStype.setBackgroundResource(2131231433);
                // Writes the place-in-line text into the waiting row; when waitNum is 0 that row
                // stays hidden.
                myViewHolder.mWait.setText("第"+cs.getUserAppointLineNo()+"位");
                RxView.clicks(myViewHolder.mBtStype)
                        .throttleFirst(1, TimeUnit.SECONDS)
                        .subscribe(new Consumer<Object>() {
                            @Override
                            public void accept(Object o) {
                                if (listener != null) {
                                    listener.onItmeClick(5, cs, myViewHolder.getAdapterPosition());
                                }
                            }
                        });
            }

            // Subscribed on every bind whatever the stype, and always reports 1 as the first
            // argument.
            RxView.clicks(myViewHolder.llTishi)
                    .throttleFirst(1, TimeUnit.SECONDS)
                    .subscribe(new Consumer<Object>() {
                        @Override
                        public void accept(Object o) {
                            if (listener != null) {
                                listener.onItmeTishiClck(1, cs, myViewHolder.getAdapterPosition());
                            }
                        }
                    });
        }
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // Inflated against the parent with attachToRoot false, so the row's layout parameters come
        // from the RecyclerView, which attaches the view itself.
        View view = LayoutInflater.from(context).inflate(2131492996, viewGroup, false);
        return new MyViewHolder(view);
    }

    public onItemClickListener listener;

    public void setListener(onItemClickListener listener) {
        this.listener = listener;
    }

    public interface onItemClickListener {

        /**
         * p carries the button code set in onBindViewHolder; position is the adapter position at
         * click time.
         */
        void onItmeClick(int p, CalendarEntity.CourseList courseList, int position);

        void onItmeTishiClck(int p, CalendarEntity.CourseList courseList, int position);

    }

    public class MyViewHolder extends RecyclerView.ViewHolder {


        public ImageView mIvImage;
        public TextView mTvKeName;
        public TextView mTvTime;
        public TextView mTvTcName;
        public TextView mTvNum;
        public TextView mBabyAge;
        public Button mBtStype;
        public TextView mTvkType;
        public LinearLayout mLlBabyAge;
        public LinearLayout llTishi;
        public TextView mWait;
        public LinearLayout llWait;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            mIvImage = itemView.findViewById(R.id.iv_ke_image);
            mTvKeName = itemView.findViewById(R.id.tv_ke_name);
            mTvTime = itemView.findViewById(R.id.tv_ke_time);
            mTvTcName = itemView.findViewById(R.id.tv_tc_name);
            mTvNum = itemView.findViewById(R.id.tv_ke_num);
            mBabyAge = itemView.findViewById(R.id.tv_explain_baby_age);
            mBtStype = itemView.findViewById(R.id.bt_ketype);
            mTvkType = itemView.findViewById(R.id.tv_ke_type);
            mLlBabyAge = itemView.findViewById(R.id.ll_baby_age);
            llTishi = itemView.findViewById(R.id.ll_tishi);
            mWait = itemView.findViewById(R.id.tv_wait_ok);
            llWait = itemView.findViewById(R.id.ll_wait_ok);
        }
    }
}

/*
 * Shows a list of CalendarData activity entries as rows of item_chengzhang_huodong, one row per
 * entry. Each row gets a Glide-loaded image, the title, the start-to-stop time, the price and a
 * signup label chosen from the entry's status. setData replaces the whole list and redraws every
 * row. Taps on the row and on the signup label are throttled to one per second. They are then
 * passed to the optional onItemClickListener with the holder's current adapter position.
 */
package com.melrolix.wdbbw.kidsplace.module.basic.ui.chengzhang.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.melrolix.wdbbw.kidsplace.R;
import com.melrolix.wdbbw.kidsplace.global.GlideApp;
import com.melrolix.wdbbw.kidsplace.module.basic.ui.chengzhang.entity.CalendarData;

import com.jakewharton.rxbinding2.view.RxView;

import java.util.List;
import java.util.concurrent.TimeUnit;

import io.reactivex.functions.Consumer;

/**
 * The list given to the constructor or to setData is stored by reference, so later changes to that
 * list only show after a notify call.
 */
public class MyHuoDongAdapter extends RecyclerView.Adapter<MyHuoDongAdapter.MyViewHolder> {
    /**
     * Used both to inflate rows and to start each Glide request.
     */
    public Context context;
    public List<CalendarData.ActivityList> list;
    /**
     * Optional, and null until setClicklistener is called; both click handlers check it before
     * forwarding.
     */
    public onItemClickListener clicklistener;

    public MyHuoDongAdapter(Context context, List<CalendarData.ActivityList> calendarData) {
        this.context=context;
        this.list=calendarData;
    }
    @Override
    public int getItemCount() {
        // A null or empty list yields zero rows, so onBindViewHolder is never asked to bind
        // anything.
        if (list != null && list.size() > 0){
            return list.size();
        }else {
            return 0;
        }
    }
    public void setClicklistener(onItemClickListener clicklistener){
        this.clicklistener= clicklistener;
    }
    /**
     * notifyDataSetChanged rebinds every visible row, because no per-item change information is
     * given.
     */
    public void setData(List<CalendarData.ActivityList> arrayList){
        this.list = arrayList;
        notifyDataSetChanged();
    }
    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_chengzhang_huodong,viewGroup,false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder myViewHolder, int position) {
        if (list.size()>0){
            if (list!=null){
                CalendarData.ActivityList activityList = list.get(position);
                // The launcher icon shows while the image loads and stays if the load fails.
                GlideApp.with(context).load(activityList.getImageUrl())
                        .placeholder(R.mipmap.ic_launcher_round).error(R.mipmap.ic_launcher_round)
                        .into(myViewHolder.mIvHdImage);
                myViewHolder.mTvHdTitle.setText(activityList.getActivityName());
                // For example, a start of 10:00 and a stop of 11:00 renders as "活动时间 10:00至11:00".
                myViewHolder.mTvHdTime.setText("活动时间 " +activityList.getStartTime()+"至"+activityList.getStopTime());
                // Concatenating with an empty string turns the price into text whatever its type,
                // so setText gets a CharSequence and is not treated as a resource id.
                myViewHolder.mTvHdPrice.setText(""+activityList.getPrice());
                myViewHolder.mTvHdMenDian.setText(activityList.getActivityName());
                // Status "1" shows the already-registered label; any other status shows the
                // register-now label.
                if (list.get(position).getStatus().equals("1")){
                    myViewHolder.mTvBm.setText("已报名");
                }else {
                    myViewHolder.mTvBm.setText("立即报名");
                }
                // throttleFirst passes the first tap in each one-second window and drops the rest.
                // getAdapterPosition is read at tap time, so the index reflects the row's current
                // place in the adapter rather than the position captured at bind time.
                RxView.clicks(myViewHolder.itemView)
                        .throttleFirst(1,TimeUnit.SECONDS)
                        .subscribe(new Consumer<Object>() {
                            @Override
                            public void accept(Object o) throws Exception {
                                if (clicklistener!=null){
                                    clicklistener.itemClickListener(myViewHolder.getAdapterPosition());
                                }
                            }
                        });
                RxView.clicks(myViewHolder.mTvBm)
                        .throttleFirst(1,TimeUnit.SECONDS)
                        .subscribe(new Consumer<Object>() {
                            @Override
                            public void accept(Object o) throws Exception {
                                if (clicklistener!=null){
                                    clicklistener.viewClickListener(myViewHolder.getAdapterPosition());
                                }
                            }
                        });
            }
        }
    }
    /**
     * Looks up the row's views once per inflated layout, so binding does not repeat findViewById.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder{
        public ImageView mIvHdImage;
        public TextView mTvHdTitle,mTvHdPrice,mTvHdTime,mTvHdMenDian,mTvBm;
        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            mIvHdImage = itemView.findViewById(R.id.iv_hd_image);
            mTvHdTitle = itemView.findViewById(R.id.tv_hd_title);
            mTvHdPrice = itemView.findViewById(R.id.tv_hd_price);
            mTvHdTime = itemView.findViewById(R.id.tv_hd_time);
            mTvHdMenDian = itemView.findViewById(R.id.tv_hd_mendian);
            mTvBm = itemView.findViewById(R.id.tv_bm);
        }
    }
    /**
     * itemClickListener is fired by taps on the whole row, viewClickListener by taps on the signup
     * label; both receive the adapter position.
     */
    public interface onItemClickListener{
        void itemClickListener(int poition);
        void viewClickListener(int poition);
    }
}

/*
 * Shows CalendarEntity.ActivityList entries, each with an image loaded through GlideApp, its name,
 * time span, price and a sign-up label chosen by status. Clicks on the whole row and on the label
 * are throttled with RxView and forwarded as adapter positions to the two callbacks of
 * onItemClickListener. The listener is read at click time, so it may be set after binding.
 */
package com.melrolix.wdbbw.kidsplace.module.basic.ui.rili.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jakewharton.rxbinding2.view.RxView;
import com.melrolix.wdbbw.kidsplace.R;
import com.melrolix.wdbbw.kidsplace.global.GlideApp;
import com.melrolix.wdbbw.kidsplace.module.basic.ui.rili.entity.CalendarEntity;

import java.util.List;
import java.util.concurrent.TimeUnit;

import io.reactivex.functions.Consumer;

/**
 * description: 活动列表adapter
 */

public class MyHDAdapter extends RecyclerView.Adapter<MyHDAdapter.MyViewHolder>{

    public List<CalendarEntity.ActivityList> list;
    public Context context;

    public MyHDAdapter(Context context, List<CalendarEntity.ActivityList> list){


        this.context = context;
        this.list = list;
    }

    @Override
    public int getItemCount() {
        if (list != null && list.size() > 0){
            return list.size();
        }else {
            return 0;
        }
    }

    /**
     * A null or empty list is ignored and the old data is kept, yet notifyDataSetChanged still
     * runs, so this method can refresh the rows but never empty them.
     */
    public void setData(List<CalendarEntity.ActivityList> list_new) {
        if (list_new != null && list_new.size() > 0) {
            this.list = list_new;
        }
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder myViewHolder, int i) {
        if (list.size() > 0) {
            CalendarEntity.ActivityList hd = list.get(i);

            // The same resource serves as the placeholder while loading and as the error image
            // when the URL is null or the load fails.
            GlideApp.with(context).load(hd.getImageUrl())
                    .placeholder(2131231423)
                    .error(2131231423)
                    .into(myViewHolder.mIvHdImage);

            myViewHolder.mTvHdTitle.setText(hd.getActivityName());
            myViewHolder.mTvHdTime.setText("活动时间 "+hd.getStartTime()+"至"+hd.getStopTime());
            // Appending "" selects the CharSequence overload of setText whatever type getPrice
            // returns, so a numeric price is shown as text and not looked up as a resource id.
            myViewHolder.mTvHdPrice.setText(hd.getPrice() + "");
            myViewHolder.mTvHdMenDian.setText(hd.getActivityName());

            // Comparing from the literal side treats a null status like any value other than "1".
            if ("1".equals(list.get(i).getStatus())){
                myViewHolder.mTvBm.setText("已报名");
            }else {
                myViewHolder.mTvBm.setText("立即报名");
            }

            // throttleFirst passes the first click in each one-second window and drops the rest,
            // so a double tap fires once. A fresh subscription is made on every bind, and RxView
            // installs it as the view's click listener, so the latest bind's subscription receives
            // the clicks.
            RxView.clicks(myViewHolder.itemView)
                    .throttleFirst(1, TimeUnit.SECONDS)
                    .subscribe(new Consumer<Object>() {
                        @Override
                        public void accept(Object o) {
                            if (clickListener != null) {
                                clickListener.itemClickListener(myViewHolder.getAdapterPosition());
                            }
                        }
                    });

            // Label taps go to viewClickListener and row taps to itemClickListener, both with the
            // same one-second throttle.
            RxView.clicks(myViewHolder.mTvBm)
                    .throttleFirst(1, TimeUnit.SECONDS)
                    .subscribe(new Consumer<Object>() {
                        @Override
                        public void accept(Object o) {
                            if (clickListener != null) {
                                clickListener.viewClickListener(myViewHolder.getAdapterPosition());
                            }
                        }
                    });

        }
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(context).inflate(2131492999,viewGroup,false);
        return new MyViewHolder(view);
    }

    public void setClickListener(onItemClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public onItemClickListener clickListener;

    public interface onItemClickListener{
        void itemClickListener(int position);
        void viewClickListener(int position);
    }


    public class MyViewHolder extends  RecyclerView.ViewHolder{


        public ImageView mIvHdImage;
        public TextView mTvHdTitle;
        public TextView mTvHdPrice;
        public TextView mTvHdTime;
        public TextView mTvHdMenDian;
        public TextView mTvBm;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            mIvHdImage = itemView.findViewById(R.id.iv_image);
            mTvHdTitle = itemView.findViewById(R.id.tv_message_title);
            mTvHdPrice = itemView.findViewById(R.id.tv_price);
            mTvHdTime = itemView.findViewById(R.id.tv_hd_time);
            mTvHdMenDian = itemView.findViewById(R.id.tv_hd_mendian);
            mTvBm = itemView.findViewById(R.id.tv_bm);
        }
    }
}

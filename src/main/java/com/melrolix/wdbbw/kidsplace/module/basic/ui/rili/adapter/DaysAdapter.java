/*
 * Binds one CalendarEntity to each day cell: the day number or a label for today, a text color for
 * in-month versus other days, two marker icons driven by "1" flags, and a highlighted background
 * for the date set by setDate. A tap on a cell goes to the listener with the entity and its
 * current adapter position. setDate does not notify, so callers refresh the adapter after it to
 * move the highlight.
 */
package com.melrolix.wdbbw.kidsplace.module.basic.ui.rili.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.melrolix.wdbbw.kidsplace.R;
import com.melrolix.wdbbw.kidsplace.module.basic.ui.rili.CalendarUtils;
import com.melrolix.wdbbw.kidsplace.module.basic.ui.rili.entity.CalendarEntity;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * description: 我的课程日历adapter
 */

public class DaysAdapter extends RecyclerView.Adapter<DaysAdapter.MyViewHolder> {
    /**
     * Must be non-null, because getItemCount and onBindViewHolder dereference it without checks.
     */
    public List<CalendarEntity> list;
    public Context context;
    /**
     * The selected day; while it is null the selection step in onBindViewHolder is skipped and
     * today's highlight stays.
     */
    public Date myDate;
    public int mPosition = -1;

    public DaysAdapter(Context context, List<CalendarEntity> list) {
        this.list = list;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        if (list.size() > 0) {
            return list.size();
        } else {
            return 0;
        }
    }

    public void setDate(java.util.Date date) {
        this.myDate = date;
    }

    public void setListener(OnItemViewClickedListener listener) {
        this.listener = listener;
    }

    public void setmPosition(int mPosition) {
        this.mPosition = mPosition;
    }

    public OnItemViewClickedListener listener;

    public interface OnItemViewClickedListener {
        void onItemClicked(CalendarEntity item, int POSITION);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder myViewHolder, int i) {
        final CalendarEntity calendarEntity = list.get(i);
        final String dateStr = CalendarUtils.forMat(calendarEntity.getDate(), "yyyy-MM-dd");
        // Both sides are formatted to yyyy-MM-dd, so only the day matters and the time is ignored.
        if (dateStr.equals(CalendarUtils.forMat(Calendar.getInstance().getTime(), "yyyy-MM-dd"))) {
            myViewHolder.tvDate.setText("今");
            myViewHolder.tvDate.setBackgroundResource(2131231510);
        } else {
            myViewHolder.tvDate.setText(CalendarUtils.forMat(calendarEntity.getDate(), "d"));
            myViewHolder.tvDate.setBackgroundColor(Color.WHITE);
        }

        myViewHolder.tvDate.setTextColor(calendarEntity.isCurrentMonth() ? 0xff242323 : 0xffd2d2d2);

        // getCanAppointAvail and getHaveAppointAvail must not return null, because equals is
        // called on their results.
        if (calendarEntity.getCanAppointAvail().equals("1")) {
            myViewHolder.ivKyy.setVisibility(View.VISIBLE);
        } else {
            myViewHolder.ivKyy.setVisibility(View.INVISIBLE);
        }
        if (calendarEntity.getHaveAppointAvail().equals("1")) {
            myViewHolder.ivYyy.setVisibility(View.VISIBLE);
        } else {
            myViewHolder.ivYyy.setVisibility(View.INVISIBLE);
        }
        // Out-of-month days use GONE, which overrides the VISIBLE or INVISIBLE set above; the item
        // view's click listener set below is attached for every day regardless of month.
        if (!calendarEntity.isCurrentMonth()) {

            myViewHolder.ivKyy.setVisibility(View.GONE);
            myViewHolder.ivYyy.setVisibility(View.GONE);

            myViewHolder.tvDate.setOnClickListener(null);
            myViewHolder.tvDate.setClickable(false);

        }

        myViewHolder.itemView.setOnClickListener(v -> {
            if (listener != null) {
                // getAdapterPosition is read at click time, so it follows later inserts or moves
                // instead of the bind-time index.
                listener.onItemClicked(calendarEntity, myViewHolder.getAdapterPosition());
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        // Runs after the today branch, so once a date is selected it decides every cell's
        // background. Today keeps its label but turns white unless it is the selected day.
        if (myDate != null) {
            if (CalendarUtils.forMat(myDate, "yyyy-MM-dd").equals(dateStr)) {
                myViewHolder.tvDate.setBackgroundResource(2131231510);
            } else {
                myViewHolder.tvDate.setBackgroundColor(Color.WHITE);
            }
        }

        // Runs last, so days outside the current month never show a highlight, even when they are
        // today or the selected day.
        if (!list.get(i).isCurrentMonth()) {
            myViewHolder.tvDate.setBackgroundColor(Color.WHITE);
        }
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return new MyViewHolder(LayoutInflater.from(context).inflate(2131492998, null));
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        public TextView tvDate;
        public ImageView ivYyy;
        public ImageView ivKyy;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            tvDate = itemView.findViewById(R.id.tv_date);
            ivKyy = itemView.findViewById(R.id.iv_date_kyy);
            ivYyy = itemView.findViewById(R.id.iv_date_yyy);
        }
    }
}

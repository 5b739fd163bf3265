/*
 * Shows a run of day cells, each pairing the thirtyDa entry with the weekSum entry at the same
 * index, and highlights one selected index. A tap first reports the tapped adapter position to the
 * onItemCalendarClick callback. It then moves the selection and rebinds every cell, so the old
 * highlight is cleared. getCurrentYear separately derives a year for an index from the
 * constructor's year and month and a value from SpecialCalendar.
 */
package com.melrolix.wdbbw.kidsplace.module.index.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.melrolix.wdbbw.kidsplace.R;
import com.melrolix.wdbbw.kidsplace.module.basic.calendar.SpecialCalendar;

import app.ui.util.DisplayUtil;

import java.util.ArrayList;

public class CalendarAdapter extends RecyclerView.Adapter<CalendarAdapter.ViewHolder> {

    public ArrayList<String> thirtyDa;
    public ArrayList<String> weekSum;
    public Context context;
    public com.melrolix.wdbbw.kidsplace.module.index.adapter.CalendarAdapter.onItemCalendarClick onItemCalendarClick;
    /**
     * Index of the highlighted cell; it starts at the first cell and changes only when a cell is
     * tapped.
     */
    public int selectposition = 0;
    public boolean isStart;
    public Activity activityContext;
    public String todayData;
    public SpecialCalendar sc = null;
    public String currentyear;
    public String currentmonth;

    /**
     * Returns currentyear minus one only when isStart is set, k is not 7, pos2 is below k and
     * currentmonth is 1. Every other case returns currentyear. Example: with currentmonth "1" and
     * k 3, pos2 1 gives the year before currentyear, while pos2 3 gives currentyear.
     */
    public int getCurrentYear(int pos2) {
        int k = sc.getWeekdayOfMonth(Integer.parseInt(currentyear), Integer.parseInt(currentmonth));
        if (isStart) {
            if (k != 7) {

                if (pos2 < k) {
                    if ((Integer.parseInt(currentmonth) - 1) == 0) {
                        return (Integer.parseInt(currentyear) - 1);
                    } else {
                        return Integer.parseInt(currentyear);
                    }
                } else {
                    return Integer.parseInt(currentyear);
                }

            } else {

                return Integer.parseInt(currentyear);
            }
        } else {

            return Integer.parseInt(currentyear);
        }

    }

    /**
     * year_c and month_c are kept as strings and parsed back to ints on each getCurrentYear call.
     */
    public CalendarAdapter(int year_c, int month_c,ArrayList<String> thirtyDa, ArrayList<String> weekSum, boolean isStart, Context context, Activity activityContext, String todayData) {
        sc = new SpecialCalendar();
        this.thirtyDa = thirtyDa;
        this.weekSum = weekSum;
        this.context = context;
        this.isStart = isStart;
        this.activityContext = activityContext;
        this.todayData = todayData;
        this.currentyear=String.valueOf(year_c);
        this.currentmonth=String.valueOf(month_c);
    }

    @Override
    public int getItemCount() {
        // Only thirtyDa sets the count, so weekSum needs at least as many entries or binding
        // throws IndexOutOfBoundsException.
        return thirtyDa.size();
    }

    public void onItemClick(com.melrolix.wdbbw.kidsplace.module.index.adapter.CalendarAdapter.onItemCalendarClick onItemCalendarClick) {
        this.onItemCalendarClick = onItemCalendarClick;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(2131493058, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final CalendarAdapter.ViewHolder viewHolder, int position) {
        if (position == 0) {
            viewHolder.work_date.setText("今");
            // Cell 0 always shows the fixed label in place of thirtyDa's first entry. getDimension
            // returns pixels while setTextSize expects sp, hence the px2sp conversion.
            viewHolder.work_date.setTextSize(DisplayUtil.px2sp(activityContext, activityContext.getResources().getDimension(2131165804)));
        } else {
            viewHolder.work_date.setText(thirtyDa.get(position));
            viewHolder.work_date.setTextSize(DisplayUtil.px2sp(activityContext, activityContext.getResources().getDimension(2131165801)));
        }
        // Both branches set the background because a recycled cell may still carry the highlight
        // from an earlier bind.
        if (position == selectposition) {
            viewHolder.work_date.setBackground(context.getDrawable(2131231510));
        } else {
            viewHolder.work_date.setBackground(null);
        }

        viewHolder.work_day.setText(weekSum.get(position));
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // 点击事件具体实现
                if (onItemCalendarClick != null) {
                    // The callback runs before selectposition moves, so anything it reads from the
                    // adapter still shows the previous selection.
                    onItemCalendarClick.onItemClick(viewHolder.getAdapterPosition());
                }
                selectposition = viewHolder.getAdapterPosition();
                // The whole list is rebound because both the old and the new selected cell need
                // their background redone.
                notifyDataSetChanged();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView work_day;
        public TextView work_date;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            work_day = itemView.findViewById(R.id.work_day);
            work_date = itemView.findViewById(R.id.work_date);

        }
    }

    public interface onItemCalendarClick {
        public void onItemClick(int postion);
    }
}

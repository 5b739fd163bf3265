/*
 * Binds a list of CalendarEntity days into RecyclerView rows, each showing a date label, a weekday
 * text and two availability icons. Callers supply rows with setData, an optional day to highlight
 * with setDate, and a row index with setmPosition. onBindViewHolder reads these together with the
 * isStart flag to decide which row's date label gets the highlighted background. A row tap clears
 * isStart and passes the row's position and entity to the registered listener, so from the next
 * bind on the mPosition row is highlighted instead of row 0.
 */
package com.melrolix.wdbbw.kidsplace.module.basic.ui.rili.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.melrolix.wdbbw.kidsplace.R;
import com.melrolix.wdbbw.kidsplace.module.basic.ui.rili.CalendarUtils;
import com.melrolix.wdbbw.kidsplace.module.basic.ui.rili.entity.CalendarEntity;

import java.util.Date;
import java.util.List;

public class MyRvCalendarAdapter extends RecyclerView.Adapter<MyRvCalendarAdapter.MyViewHolder> {

    /**
     * Backing rows; null until setData is called. The list is held by reference, so changes made
     * to it elsewhere appear only after a notify call.
     */
    public List<CalendarEntity> list;
    public Context context;
    /**
     * Row index highlighted once isStart is false; it is compared with each holder's adapter
     * position while binding and defaults to 0.
     */
    public int mPosition;
    public myItemClickListener listener;
    /**
     * Stays true until the first tap that has a listener present; while true, the mPosition check
     * is skipped, so only row 0 and any myDate match are highlighted.
     */
    public boolean isStart = true;
    /**
     * When non-null, its yyyy-MM-dd form is matched against each row's day, and that check runs
     * last, so it overrides both the row 0 and the mPosition highlighting.
     */
    public Date myDate;
    public MyRvCalendarAdapter.seTPos seTPos;

    public MyRvCalendarAdapter(Context context) {

        this.context = context;

    }

    public interface seTPos {
        void setInt(int pos);
    }



    /**
     * Receives the holder's adapter position read at tap time and the entity captured when that
     * row was bound.
     */
    public interface myItemClickListener{
        void onItemClickListener(int position, CalendarEntity calendarEntity);

    }

    /**
     * Reports 0 when setData was never called, was given null, or was given an empty list.
     */
    @Override
    public int getItemCount() {
        if (list != null && list.size() > 0)
            return list.size();
        return 0;
    }

    /**
     * Rebinds every visible holder; passing null empties the view.
     */
    public void setData(List<CalendarEntity> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    /**
     * Does not notify the RecyclerView, so the new date takes effect only on the next bind; call
     * it before setData or notify afterwards.
     */
    public void setDate(Date date) {
        this.myDate = date;
    }

    public void setListener(myItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    @NonNull
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row view itself.
        View view = LayoutInflater.from(context).inflate(2131493122, parent, false);
        return new MyViewHolder(view);
    }

    /**
     * Like setDate, this does not notify, so the highlight moves only when rows are rebound.
     */
    public void setmPosition(int Pos) {
        mPosition = Pos;

    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder myViewHolder, int position) {

        CalendarEntity calendarEntity = list.get(position);
        // date_str feeds both the month.day label and the myDate comparison below.
        String date_str = CalendarUtils.forMat(calendarEntity.getDate(), "yyyy-MM-dd");
        // Row 0 gets a fixed label and the highlighted background; every other row shows month and
        // day joined by a dot on white.
        if (position == 0) {
            myViewHolder.mTvGrowth.setText("今");
            myViewHolder.mTvGrowth.setBackgroundResource(2131231510);
        } else {
            myViewHolder.mTvGrowth.setText(CalendarUtils.getSplitMonth(date_str) + "." + CalendarUtils.getSplitDay(date_str));
            myViewHolder.mTvGrowth.setBackgroundColor(Color.WHITE);
        }

        myViewHolder.mTvWeek.setText(calendarEntity.getWeek());
        // A fresh listener is set on each bind. It keeps this bind's entity but reads the position
        // from the holder when the tap happens.
        myViewHolder.itemView.setOnClickListener(new View.OnClickListener() {

            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // Taps are reported only when a listener is set, and isStart is cleared only in
                // that case, so without a listener the mPosition highlight never applies.
                if (listener != null) {
                    isStart = false;
                    listener.onItemClickListener(myViewHolder.getAdapterPosition(),calendarEntity);

                }
                // Analytics tracking runs on every tap, whether or not a listener is set.
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });


        // The highlight passes run in order and each overrides the one before: row 0 first, then
        // mPosition once isStart is false, then myDate. For example, with isStart false, mPosition
        // 2 and myDate null, row 0 turns white and row 2 is highlighted.
        if (!isStart) {
            if (myViewHolder.getAdapterPosition() == mPosition) {
                myViewHolder.mTvGrowth.setBackgroundResource(2131231510);
            } else {
                myViewHolder.mTvGrowth.setBackgroundColor(Color.WHITE);
            }

        }

        if (myDate != null) {
            if (CalendarUtils.forMat(myDate, "yyyy-MM-dd").equals(date_str)) {
                myViewHolder.mTvGrowth.setBackgroundResource(2131231510);

            } else {
                myViewHolder.mTvGrowth.setBackgroundColor(Color.WHITE);
            }

        }

        String haveCanAppointAvail=list.get(position).getCanAppointAvail();
        String haveHaveAppointAvail=list.get(position).getHaveAppointAvail();
        // Each icon shows only for the exact string 1; null or any other value sets INVISIBLE,
        // which keeps the icon's layout space.
        if (TextUtils.equals(haveCanAppointAvail,"1")) {
            myViewHolder.mIvKyy.setVisibility(View.VISIBLE);
        } else {

            myViewHolder.mIvKyy.setVisibility(View.INVISIBLE);
        }
        if (TextUtils.equals(haveHaveAppointAvail,"1")) {
            myViewHolder.mIvYyy.setVisibility(View.VISIBLE);
        } else {

            myViewHolder.mIvYyy.setVisibility(View.INVISIBLE);
        }

    }

    /**
     * Looks up the four child views once per holder, so binding does not search the view tree
     * again.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView mTvWeek;
        public TextView mTvGrowth;
        public ImageView mIvKyy;
        public ImageView mIvYyy;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            mTvWeek = itemView.findViewById(R.id.tv_week);
            mTvGrowth = itemView.findViewById(R.id.tv_growth);
            mIvKyy = itemView.findViewById(R.id.iv_kyy);
            mIvYyy= itemView.findViewById(R.id.iv_yyy);
        }
    }
}

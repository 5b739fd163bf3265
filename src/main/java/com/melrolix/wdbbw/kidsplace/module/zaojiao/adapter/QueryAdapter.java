/*
 * Binds a list of session entries into three row layouts: not started, ongoing, or a single
 * ongoing row when the list holds only one entry. Rows with a positive countdown start their
 * CountDownTextView. Each tick writes the remaining value back into the entity, so a rebind
 * resumes from it. When a countdown finishes, the owning MoreListFragment reloads one of two data
 * sets chosen by fragmentType. Clicks on not-started and ongoing rows pass the tagged position to
 * an optional listener. cancelAllTimers stops the timers held in countDownMap.
 */
package com.melrolix.wdbbw.kidsplace.module.zaojiao.adapter;

import android.graphics.Color;
import android.os.CountDownTimer;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.melrolix.wdbbw.kidsplace.R;
import com.melrolix.wdbbw.kidsplace.module.zaojiao.entity.GroupQuery1001Entity;
import com.melrolix.wdbbw.kidsplace.module.zaojiao.ui.CountDownTextView;
import com.melrolix.wdbbw.kidsplace.module.zaojiao.ui.MoreListFragment;

import app.analytics.util.ClickUtils;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

public class QueryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

    /**
     * View type codes returned by getItemViewType and matched in onCreateViewHolder; they only
     * need to be distinct.
     */
    public  final int TYPE_NO_START = 0x01;
    public  final int TYPE_ON_GOING = 0x02;
    public  final int TYPE_SINGLE = 0x03;

    public List<GroupQuery1001Entity> queryList ;
    public SparseArray<CountDownTimer> countDownMap = new SparseArray<>();
    public MoreListFragment moreListFragment;
    public SimpleDateFormat format;
    /**
     * 0 makes a finished countdown call loadGroupQuery1001, 1 makes it call loadSecKillPlan1001,
     * and any other value reloads nothing.
     */
    public int fragmentType;

    public QueryAdapter(MoreListFragment moreListFragment, List<GroupQuery1001Entity> queryList,int fragmentType) {
        this.queryList = queryList;
        format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        this.moreListFragment = moreListFragment;
        this.fragmentType = fragmentType;

    }

    /**
     *
     * 取消所有计时器
     */
    public void cancelAllTimers() {
        // A null map means there is nothing to cancel. Otherwise each entry is looked up by index
        // through keyAt, and null timers are skipped.
        if (countDownMap == null) {
            return;
        }
        for (int i = 0, length = countDownMap.size(); i < length; i++) {
            CountDownTimer cdt = countDownMap.get(countDownMap.keyAt(i));
            if (cdt != null) {
                cdt.cancel();
            }
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so no rows are created.
        return queryList == null ? 0 : queryList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Example: in a three-item list, an open item gives TYPE_ON_GOING. In a one-item list, an
        // open item gives TYPE_SINGLE. A closed item gives TYPE_NO_START whatever the list size.
        boolean isNow = queryList.get(position).isOpenIng();
        if (isNow) {
            if(queryList.size()==1){
                return TYPE_SINGLE;
            }else{
                return TYPE_ON_GOING;
            }
        } else {
           return TYPE_NO_START;
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        Log.e("QueryAdapter", "onBindViewHolder=="+position);

        if (holder instanceof SingleViewHolder) {
            //设置倒计时
            long time = queryList.get(position).getCountdown();
            // With a countdown of zero or below, no timer starts and the view keeps whatever text
            // it already had.
            if (time > 0) {
                SingleViewHolder viewHolder = (SingleViewHolder) holder;
                viewHolder.tvCountDown.startCountDown(time);
                viewHolder.tvCountDown.setOnFinishListener(new CountDownTextView.OnFinishListener() {
                    @Override
                    public void onFinish() {

                        if (fragmentType == 0) {
                            moreListFragment.loadGroupQuery1001();
                        } else if (fragmentType == 1) {
                            moreListFragment.loadSecKillPlan1001();
                        }

                    }

                    @Override
                    public void onTick(long l, String h, String min, String sec) {
                        // Storing l / 1000 back into the entity lets a later bind call
                        // startCountDown with the remaining value instead of the original one.
                        queryList.get(position).setCountdown(l / 1000);

                        ((SingleViewHolder) holder).tvCountDown.setText(h + ":" +min + ":" + sec);

                    }

                });
            }
        } else if (holder instanceof GoingViewHolder) {

            // A selected row gets an orange countdown and white date text on a background
            // drawable. An unselected row gets grey text with the background cleared, so a
            // recycled view drops an old highlight.
            if (queryList.get(position).isSel()) {
                ((GoingViewHolder)holder).tvCountDown.setTextColor(Color.parseColor("#FF5400"));
                ((GoingViewHolder)holder).tvDate.setTextColor(Color.parseColor("#FFFFFF"));
                ((GoingViewHolder)holder).tvDate.setBackgroundResource(2131231257);
            } else {
                ((GoingViewHolder)holder).tvCountDown.setTextColor(Color.parseColor("#333333"));
                ((GoingViewHolder)holder).tvDate.setTextColor(Color.parseColor("#999999"));
                ((GoingViewHolder)holder).tvDate.setBackgroundResource(0);

            }
            //设置倒计时
            long time2 = queryList.get(position).getCountdown();
            if (time2 > 0) {
                GoingViewHolder viewHolder = (GoingViewHolder) holder;
                viewHolder.tvCountDown.startCountDown(time2);
                viewHolder.tvCountDown.setOnFinishListener(new CountDownTextView.OnFinishListener() {
                    @Override
                    public void onFinish() {
                        if (fragmentType == 0) {
                            moreListFragment.loadGroupQuery1001();
                        } else if (fragmentType == 1) {
                            moreListFragment.loadSecKillPlan1001();
                        }

                    }

                    @Override
                    public void onTick(long l, String h, String min, String sec) {
                        queryList.get(position).setCountdown(l / 1000);

                        ((GoingViewHolder) holder).tvCountDown.setText(h + ":" +min + ":" + sec);
                    }

                });
            }

        } else if (holder instanceof NoStartViewHolder) {
            if (queryList.get(position).isSel()) {
                ((NoStartViewHolder)holder).time.setTextColor(Color.parseColor("#FF5400"));
                ((NoStartViewHolder)holder).date.setTextColor(Color.parseColor("#FFFFFF"));
                ((NoStartViewHolder)holder).date.setBackgroundResource(2131231257);
            } else {
                ((NoStartViewHolder)holder).time.setTextColor(Color.parseColor("#333333"));
                ((NoStartViewHolder)holder).date.setTextColor(Color.parseColor("#999999"));
                ((NoStartViewHolder)holder).date.setBackgroundResource(0);

            }

            String beginTime = queryList.get(position).getBeginTime();
            //设置时间
            String day = queryList.get(position).getIsNowDay();
            // If the begin time or day flag is empty, both texts are left unchanged.
            if (TextUtils.isEmpty(beginTime) || TextUtils.isEmpty(day)) {
            } else {
                // The begin time is split at the space into date and time parts. Flag "1" shows
                // the time without its last three characters ("HH:mm:ss" becomes "HH:mm") and
                // shows "即将开场" as the date. Flag "0" shows the full time. A 10-character date
                // drops its first five characters, so "yyyy-MM-dd" becomes "MM-dd". Other flags
                // set no text.
                String[] split = beginTime.split(" ");
                if (split.length > 1) {
                    String dateStr = split[0];
                    String timeStr = split[1];
                    if (day.equals("1")) {
                        ((NoStartViewHolder)holder).time.setText(timeStr.substring(0,timeStr.length()-3));
                        ((NoStartViewHolder)holder).date.setText("即将开场");
                    } else if (day.equals("0")) {
                        ((NoStartViewHolder)holder).time.setText(timeStr);
                        if(dateStr.length()==10){
                            ((NoStartViewHolder)holder).date.setText(dateStr.substring(5,dateStr.length()));
                        }else{
                            ((NoStartViewHolder)holder).date.setText(dateStr);
                        }

                    }
                }
            }
            //设置倒计时
            long time1 = queryList.get(position).getCountdown();
            // Unlike the other two row types, this onTick only records the remaining value and
            // sets no text on the view.
            if (time1 > 0) {
                NoStartViewHolder viewHolder = (NoStartViewHolder) holder;
                viewHolder.time.startCountDown(time1);
                viewHolder.time.setOnFinishListener(new CountDownTextView.OnFinishListener() {
                    @Override
                    public void onFinish() {
                        if (fragmentType == 0) {
                            moreListFragment.loadGroupQuery1001();
                        } else if (fragmentType == 1) {
                            moreListFragment.loadSecKillPlan1001();
                        }

                    }

                    @Override
                    public void onTick(long l, String h, String min, String sec) {
                        queryList.get(position).setCountdown(l / 1000);
                    }

                });
            }

        }

        // Single rows forward no clicks, only the tracking call; the other two types also skip
        // fast double clicks.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                if(holder instanceof NoStartViewHolder || holder instanceof GoingViewHolder){
                    if(onItemClickListener!=null && !ClickUtils.isFastDoubleClick()){
                        onItemClickListener.onItemClick(holder.itemView,(Integer) holder.itemView.getTag());
                    }
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // The tag is set after the listener, and the click handler reads it when the click
        // happens.
        holder.itemView.setTag(position);

    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        Log.e("QueryAdapter", "onCreateViewHolder=="+viewType);
        // The layout and holder class follow the type returned by getItemViewType.
        if ( TYPE_SINGLE == viewType) {
            //加载布局 生成ViewHolder
            View view = LayoutInflater.from(parent.getContext()).inflate(2131493156, parent, false);
            return new SingleViewHolder(view);

        }else if ( TYPE_NO_START == viewType) {
            //加载布局 生成ViewHolder
            View view = LayoutInflater.from(parent.getContext()).inflate(2131493155, parent, false);
            return new NoStartViewHolder(view);

        } else if ( TYPE_ON_GOING == viewType) {
            //加载布局 生成ViewHolder
            View view = LayoutInflater.from(parent.getContext()).inflate(2131493154, parent, false);
            return new GoingViewHolder(view);
        }

        return null;
    }

    // 条目点击事件回调接口
    public interface OnItemClickListener{
        public void onItemClick(View view, int position);
    }

    public OnItemClickListener onItemClickListener;

    public  void setOnItemClickListener(OnItemClickListener onItemClickListener){
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Not-started row: the begin time shows in a countdown view, and the date sits in a separate
     * text view.
     */
    public class NoStartViewHolder extends RecyclerView.ViewHolder {

        public CountDownTextView time;
        public TextView date;

        public NoStartViewHolder(@NonNull View view) {
            super(view);
            time = view.findViewById(2131298172);
            date = view.findViewById(2131298171);
        }

    }

    public class GoingViewHolder extends RecyclerView.ViewHolder {

        public CountDownTextView tvCountDown;
        public TextView tvDate;

        public GoingViewHolder(@NonNull View view) {
            super(view);
            tvCountDown = view.findViewById(R.id.tv_count_down);
            tvDate = view.findViewById(R.id.tv_date);
        }

    }

    /**
     * Single row: only a countdown view, with no date and no selection styling.
     */
    public class SingleViewHolder extends RecyclerView.ViewHolder {

        public CountDownTextView tvCountDown;

        public SingleViewHolder(@NonNull View view) {
            super(view);
            tvCountDown = view.findViewById(2131298198);

        }

    }
}

/*
 * Drives a vertical timeline of logistics entries, one row per LogisticsListBean, with a date, an
 * info text, a point image and two connector lines. A row flagged isAds is drawn as a distinct
 * entry: a fixed-size point, no date, no top line and dark text. Other rows are styled by
 * position. Index 0 has dark date and info, index 1 has an orange date and a larger point, and
 * later rows are light grey. The last row hides its lower line so the timeline ends there. The
 * list is read directly by index and must be non-null.
 */
package com.melrolix.wdbbw.kidsplace.module.lessonorder.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melrolix.wdbbw.kidsplace.module.lessonorder.entity.LogisticsEntity;

import java.util.List;

/**
 * 物流列表
 */
public class LogisticsAdapter extends RecyclerView.Adapter<LogisticsAdapter.ViewHolder> {

    public Context context;
    public List<LogisticsEntity.LogisticsListBean> list;

    public LogisticsAdapter(Context context, List<LogisticsEntity.LogisticsListBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getItemCount() {
        // The list is used as given, so later changes to it need a notify call on this adapter to
        // be shown.
        return list.size();
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, int i) {
        String time = list.get(i).getTime();
        if (!TextUtils.isEmpty(time)) {
            // Drops the first five characters of the time string. A "YYYY-MM-DD hh:mm" value shows
            // as "MM-DD hh:mm", and a non-empty string shorter than five characters throws. An
            // empty or null time leaves the date text as it was.
            viewHolder.tvDate.setText(time.substring(5, time.length()));
        }

        viewHolder.tvInfo.setText(list.get(i).getContext());

        // Rows flagged isAds set the point size, image and line visibility on every bind, because
        // holders are reused between both kinds of row.
        if (list.get(i).isAds()) {
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) viewHolder.ivPoint.getLayoutParams();
            lp.width = context.getResources().getDimensionPixelSize(2131165517);
            lp.height = context.getResources().getDimensionPixelSize(2131165517);
            viewHolder.ivPoint.setLayoutParams(lp);

            viewHolder.ivPoint.setImageResource(2131231721);
            viewHolder.tvDate.setVisibility(View.GONE);
            viewHolder.lineTop.setVisibility(View.GONE);
            viewHolder.line.setVisibility(View.VISIBLE);
            viewHolder.tvInfo.setTextColor(Color.parseColor("#333333"));



        }else {
            viewHolder.lineTop.setVisibility(View.VISIBLE);

            // Index 0 is dark for both texts, index 1 keeps dark info with an orange "#FF5100"
            // date, and every later index uses light grey "#CDCDCD" for both.
            if (i == 0) {
                viewHolder.tvInfo.setTextColor(Color.parseColor("#333333"));
                viewHolder.tvDate.setTextColor(Color.parseColor("#333333"));
            } else if (i == 1) {
                viewHolder.tvInfo.setTextColor(Color.parseColor("#333333"));
                viewHolder.tvDate.setTextColor(Color.parseColor("#FF5100"));
            } else {
                viewHolder.tvInfo.setTextColor(Color.parseColor("#CDCDCD"));
                viewHolder.tvDate.setTextColor(Color.parseColor("#CDCDCD"));
            }

            // Only index 1 gets the larger point dimension and its own drawable; all other regular
            // rows share the smaller point.
            if (i == 1) {
                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) viewHolder.ivPoint.getLayoutParams();
                lp.width = context.getResources().getDimensionPixelSize(2131165339);
                lp.height = context.getResources().getDimensionPixelSize(2131165339);
                viewHolder.ivPoint.setLayoutParams(lp);
                viewHolder.ivPoint.setImageResource(2131231723);
            } else {
                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) viewHolder.ivPoint.getLayoutParams();
                lp.width = context.getResources().getDimensionPixelSize(2131165654);
                lp.height = context.getResources().getDimensionPixelSize(2131165654);
                viewHolder.ivPoint.setLayoutParams(lp);
                viewHolder.ivPoint.setImageResource(2131231251);
            }

            viewHolder.tvDate.setVisibility(View.VISIBLE);

            // The lower connector is INVISIBLE rather than GONE on the last row, so it keeps its
            // space while the timeline visibly stops.
            if (i == list.size() - 1) {
                viewHolder.line.setVisibility(View.INVISIBLE);
            } else {
                viewHolder.line.setVisibility(View.VISIBLE);
            }
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // Inflates with the parent for layout params but does not attach, as the RecyclerView
        // attaches the row itself.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(2131493181, viewGroup, false);
        return new ViewHolder(view);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        public TextView tvDate;
        public TextView tvInfo;
        public ImageView ivPoint;
        public View line;
        public View lineTop;

        /**
         * Looks up the five views once per holder, so binds do not repeat the lookups.
         */
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            tvDate = itemView.findViewById(2131298168);
            tvInfo = itemView.findViewById(2131298169);
            ivPoint = itemView.findViewById(2131296928);
            line = itemView.findViewById(2131298508);
            lineTop = itemView.findViewById(2131298509);
        }
    }
}

/*
 * Binds booked-course rows for a RecyclerView: each AssetsCourse in the list becomes one
 * item_assets_course row. The row shows a cover picked by cs_id, the course name, date and time, a
 * month-age range, seat and waiting-list counts and a teacher name. The recyclerType given to the
 * constructor applies to the whole adapter and decides whether the action button is shown with a
 * per-stype look (1) or hidden (2). Taps on the row or on the button go to the OnItemClickListener
 * set through setOnItemClickListener. The adapter position reaches the listener through the view
 * tag written during binding. The list is stored as passed, so getItemCount always reports its
 * current size.
 */
package com.melrolix.wdbbw.kidsplace.module.shangke.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.melrolix.wdbbw.kidsplace.R;
import com.melrolix.wdbbw.kidsplace.module.shangke.entity.AssetsCourseEntity;
import com.zhy.view.flow.TagFlowLayout;

import java.util.List;

public class AssetsCourseAdapter extends RecyclerView.Adapter<AssetsCourseAdapter.ViewHolder> {


    public Context context;
    public List<AssetsCourseEntity.AssetsCourse> courseList;
    /**
     * 1 shows the action button styled by stype, 2 hides it; any other value leaves the button as
     * the layout or an earlier bind left it.
     */
    public int RECYCLER_TYPE;
    /**
     * Null until setOnItemClickListener is called; both click handlers check for null, so taps
     * before that only reach the analytics tracking call.
     */
    public AssetsCourseAdapter.OnItemClickListener onItemClickListener;

    public AssetsCourseAdapter(Context context, List<AssetsCourseEntity.AssetsCourse> courseList, int recyclerType) {
        this.context = context;
        this.courseList = courseList;
        RECYCLER_TYPE = recyclerType;
    }

    @Override
    public int getItemCount() {
        return courseList.size();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // The row is inflated against the parent without attaching it, so it gets the parent's
        // layout params and RecyclerView adds it itself.
        View view = LayoutInflater.from(context).inflate(R.layout.item_assets_course, viewGroup, false);
        return new ViewHolder(view);
    }

    public void setOnItemClickListener(AssetsCourseAdapter.OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public void onBindViewHolder(@NonNull AssetsCourseAdapter.ViewHolder viewHolder, final int i) {
        // cs_id "0" to "4" picks one of five cover drawables; note that "2" maps to pic04 and "3"
        // to pic05.
        if (courseList.get(i).getCs_id().equals("0")){
            viewHolder.image_firstPic.setImageDrawable(context.getResources().getDrawable(R.drawable.theme_my_class_pic01));
        }else if (courseList.get(i).getCs_id().equals("1")){
            viewHolder.image_firstPic.setImageDrawable(context.getResources().getDrawable(R.drawable.theme_my_class_pic02));
        }else if (courseList.get(i).getCs_id().equals("2")){
            viewHolder.image_firstPic.setImageDrawable(context.getResources().getDrawable(R.drawable.theme_my_class_pic04));
        }else if (courseList.get(i).getCs_id().equals("3")){
            viewHolder.image_firstPic.setImageDrawable(context.getResources().getDrawable(R.drawable.theme_my_class_pic05));
        }else if (courseList.get(i).getCs_id().equals("4")){
            viewHolder.image_firstPic.setImageDrawable(context.getResources().getDrawable(R.drawable.theme_my_class_pic06));
        }

        if (courseList.get(i).getProjectTypeName() != null) {
            viewHolder.tv_projectTypeName.setText(courseList.get(i).getProjectTypeName());
        }
        // project type 401 hides the age row
        if (courseList.get(i).getProjectType().equals("401")) {
            viewHolder.ll_age.setVisibility(View.GONE);
        } else {
            viewHolder.ll_age.setVisibility(View.VISIBLE);
        }
        viewHolder.cs_name.setText(courseList.get(i).getCs_name());
        // Shows the date, a space, then start-end, e.g. start 10:00 and end 10:45 append
        // "10:00-10:45" after the date.
        viewHolder.tv_time.setText(courseList.get(i).getPtdate() + " "
                + courseList.get(i).getStart_time()
                + "-" + courseList.get(i).getEnd_time());
        // Age range in months, e.g. min 12 and max 24 give "12-24".
        viewHolder.baba_age.setText(courseList.get(i).getMin_month() + "-"
                + courseList.get(i).getMax_month());
        // Used over total VIP seats, e.g. 3 used of 10 gives "3/10".
        viewHolder.tv_num.setText(courseList.get(i).getVip_stu_used()
                + "/" + courseList.get(i).getVip_stu());

        //有些老师名没带回来，此处需处理
        if (!TextUtils.isEmpty(courseList.get(i).getTc_name())){
            viewHolder.tv_tcname.setText(courseList.get(i).getTc_name());
        } else {
            // Clearing to empty matters because holders are reused, so a row without a teacher
            // name must not keep the one from an earlier course.
            viewHolder.tv_tcname.setText("");
        }

        // A positive waitNum shows the waiting row as appointedWaitNum/waitNum, e.g. "2/5". For
        // stype "5" that text is replaced by the user's queue place, e.g. line number 3 gives
        // "第3位".
        if (courseList.get(i).getWaitNum() > 0) {
            viewHolder.llWait.setVisibility(View.VISIBLE);
            viewHolder.tvWait.setText(courseList.get(i).getAppointedWaitNum() + "/" + courseList.get(i).getWaitNum());
            if ("5".equals(courseList.get(i).getStype())){
                viewHolder.tvWait.setText("第"+courseList.get(i).getUserAppointLineNo()+"位");
            }
        } else {
            viewHolder.llWait.setVisibility(View.GONE);
        }

        if (RECYCLER_TYPE == 1) {//正在上课

            viewHolder.tv_stype.setText("去上课");
            viewHolder.tv_stype.setVisibility(View.VISIBLE);
            // stype "1" gets the red background and "4" the orange one. "5" changes the label to
            // 候补中 and uses the amber background.
            if ("1".equals(courseList.get(i).getStype())) {
                viewHolder.tv_stype.setBackgroundResource(R.drawable.bg_rectangle_ff5555_16);
            } else if ("4".equals(courseList.get(i).getStype())){
                viewHolder.tv_stype.setBackgroundResource(R.drawable.bg_rectangle_ff9814_16);
            }else if ("5".equals(courseList.get(i).getStype())){
                viewHolder.tv_stype.setText("候补中");
                // Sets the queue text again here, even when waitNum is 0 and the waiting row is
                // hidden.
                viewHolder.tvWait.setText("第"+courseList.get(i).getUserAppointLineNo()+"位");
                viewHolder.tv_stype.setBackgroundResource(R.drawable.bg_rectangle_ffa933_16);
            }
        } else if (RECYCLER_TYPE == 2) {//已上课
            viewHolder.tv_stype.setVisibility(View.GONE);
        }

        // A new listener is set on every bind; the position comes from the tag at click time, not
        // from the captured i.
        viewHolder.tv_stype.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onGoClassClick(v,(int) v.getTag());
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // The cast to int in the handlers needs this tag to be an Integer, which it always is
        // because it is set on every bind.
        viewHolder.tv_stype.setTag(i);


        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(v,(int) v.getTag());
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        viewHolder.itemView.setTag(i);

    }


    /**
     * Keeps view references looked up once per inflated row, so binding does not call findViewById
     * again for each item.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView image_headUrl;
        public TextView tv_nickName;
        public TextView tv_num;
        public TextView tv_time;
        public TextView tv_tcname;
        public LinearLayout ll_baby_image;
        public TextView cs_name;
        public TextView baba_age;
        public TextView tv_stype;
        public ImageView image_firstPic;
        public TagFlowLayout ll_projectTypes;
        public LinearLayout ll_age;
        public TextView tv_projectTypeName;
        public TextView tv_profiles;
        public TextView tv_age;
        public LinearLayout llWait;
        public TextView tvWait;//候补信息

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            image_headUrl = itemView.findViewById(R.id.image_headUrl);
            tv_tcname = itemView.findViewById(R.id.tv_tc_name);
            tv_num = itemView.findViewById(R.id.tv_num);
            image_firstPic = itemView.findViewById(R.id.image_firstPic);
            ll_age = itemView.findViewById(R.id.ll_age);
            ll_projectTypes = itemView.findViewById(R.id.ll_projectTypes);
            tv_stype = itemView.findViewById(R.id.tv_stype);
            cs_name = itemView.findViewById(R.id.cs_name);
            tv_time = itemView.findViewById(R.id.tv_time);
            baba_age = itemView.findViewById(R.id.baba_age);
            ll_baby_image = itemView.findViewById(R.id.ll_baby_image);
            tv_nickName = itemView.findViewById(R.id.tv_nickName);
            tv_profiles = itemView.findViewById(R.id.tv_profiles);
            tv_projectTypeName = itemView.findViewById(R.id.tv_projectTypeName);

            llWait = itemView.findViewById(R.id.ll_wait);
            tvWait = itemView.findViewById(R.id.tv_wait_num);
        }
    }

    /**
     * Implemented by the host; position is the adapter index bound to the tapped view.
     * onGoClassClick fires for the action button and onItemClick for the rest of the row.
     */
    public interface OnItemClickListener {
        void onItemClick(View v, int position);
        void onGoClassClick(View v, int position);
    }
}

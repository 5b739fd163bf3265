/*
 * Binds a list of course entries to RecyclerView rows. onCreateViewHolder inflates a row, the
 * ViewHolder looks up its child views once, and onBindViewHolder fills them with the entry's
 * thumbnail, title, time, optional progress and optional corner image. The adapter keeps the
 * caller's list and context as given. Row clicks go to an optional listener with the row's
 * position, and each click is recorded with the Sensors analytics helper.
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
import com.melrolix.wdbbw.kidsplace.global.GlideApp;
import com.melrolix.wdbbw.kidsplace.module.basic.entity.MineClassEntity;
import com.melrolix.wdbbw.kidsplace.module.shangke.view.GradualColorProgressBar;

import java.util.List;

public class MineClassAdapter extends RecyclerView.Adapter<MineClassAdapter.ViewHolder> {

    /**
     * Held by reference, not copied. It must be non-null because getItemCount and binding read it
     * directly, and changes the caller makes show once the RecyclerView rebinds.
     */
    public List<MineClassEntity.CurriculumsBean> itemList;
    public Context context;
    /**
     * May stay null; clicks are then only tracked, not forwarded.
     */
    public MineClassAdapter.OnItemClickListener onItemClickListener;

    public MineClassAdapter(List<MineClassEntity.CurriculumsBean> itemList, Context context) {
        this.itemList = itemList;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return itemList.size();
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public void setOnItemClickListener(MineClassAdapter.OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, int position) {
        //数据渲染
        GlideApp.with(context).load(itemList.get(position).getThumbnail())
                .placeholder(R.drawable.img_course_default)
                .error(R.drawable.img_course_default)
                .into(viewHolder.ivIcon);
        viewHolder.tvName.setText(itemList.get(position).getTitle());


        viewHolder.tvEnd.setText(itemList.get(position).getCourseTime());

        // The switch value must be non-null, since equals is called on it. Any value other than
        // exactly "Y" hides the progress row, and both branches set visibility because a recycled
        // row keeps its last state.
        if (itemList.get(position).getLearnProgressSwitch().equals("Y")){
            viewHolder.llProgress.setVisibility(View.VISIBLE);
        }else {
            viewHolder.llProgress.setVisibility(View.GONE);
        }

        // For alreadyStudy "3" and curriculum "10" the label reads 学习进度(3/10); a null part is
        // printed as the text null.
        viewHolder.tvProgress.setText("学习进度("+itemList.get(position).getAlreadyStudy()+"/"+itemList.get(position).getCurriculum()+")");

        // Both counts must parse as integers once non-empty, or parseInt throws. If either is
        // empty the bar is not touched and keeps what the holder last showed. With "10" and "3"
        // the bar gets max 10 and current 3.
        if (!TextUtils.isEmpty(itemList.get(position).getCurriculum())&&!TextUtils.isEmpty(itemList.get(position).getAlreadyStudy()) ){
            viewHolder.gcProBar.setMaxCount(Integer.parseInt(itemList.get(position).getCurriculum()));
            viewHolder.gcProBar.setCurrentCount(Integer.parseInt(itemList.get(position).getAlreadyStudy()));
        }

        // Only a placeholder is given here, no error image, unlike the thumbnail load above.
        if (!TextUtils.isEmpty(itemList.get(position).getCourseCornersImgUrl())){
            viewHolder.ivIconCorner.setVisibility(View.VISIBLE);
            GlideApp.with(context).load(itemList.get(position).getCourseCornersImgUrl())
                    .placeholder(R.drawable.img_course_default)
                    .into(viewHolder.ivIconCorner);
        }else {
            viewHolder.ivIconCorner.setVisibility(View.GONE);
        }


        // The position is read from the tag when the click happens rather than captured here, so
        // the callback receives the tag set just below, after this listener.
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(v, (int) viewHolder.itemView.getTag());
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        viewHolder.itemView.setTag(position);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // Passing the parent with attachToRoot false lets the row's layout params resolve while
        // leaving attachment to the RecyclerView.
        View view = LayoutInflater.from(context).inflate(R.layout.item_my_class, viewGroup, false);
        return new ViewHolder(view);
    }

    /**
     * Views are looked up once per holder, so each bind only sets values.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView ivIcon,ivIconCorner;
        public TextView tvName,tvEnd,tvProgress;
        public GradualColorProgressBar gcProBar;
        public LinearLayout llProgress;
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            ivIcon = itemView.findViewById(R.id.iv_icon);
            ivIconCorner = itemView.findViewById(R.id.iv_icon_corner);
            gcProBar = (GradualColorProgressBar) itemView.findViewById(R.id.gc_pro_bar);
            tvName = itemView.findViewById(R.id.tv_name);
            tvProgress = itemView.findViewById(R.id.tv_progress);
            tvEnd = itemView.findViewById(R.id.tv_end);
            llProgress = itemView.findViewById(R.id.ll_progress);
        }
    }
}

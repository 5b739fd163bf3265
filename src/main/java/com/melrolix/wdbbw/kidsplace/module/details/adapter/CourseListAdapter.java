/*
 * Shows a list of courses in a RecyclerView, with one row per course. Each row has a title, a
 * lesson count and an image that Glide loads from the course's big image. setCourseList swaps the
 * whole list and redraws every row. A row click is passed to the OnItemClickListener with that
 * row's adapter position.
 */
package com.melrolix.wdbbw.kidsplace.module.details.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.melrolix.wdbbw.kidsplace.module.details.bean.DetailsBean;

import java.util.List;

/**
 * 课程列表适配器
 */
public class CourseListAdapter extends RecyclerView.Adapter<CourseListAdapter.ViewHolder> {

  public List<DetailsBean.CourseInfoVoListBean> items;
  public OnItemClickListener onItemClickListener;
  public Context mContext;

  /**
   * The list is kept by reference and may be null; getItemCount then reports 0 rows.
   */
  public CourseListAdapter(List<DetailsBean.CourseInfoVoListBean> items, Context context) {
    this.items = items;
    this.mContext = context;
  }

  @Override
  public int getItemCount() {
    if (items != null) {
      return items.size();
    } else {
      return 0;
    }
  }

  /**
   * Replaces the list reference and rebinds all rows, since no finer change notice is sent.
   */
  public void setCourseList(List<DetailsBean.CourseInfoVoListBean> list) {
    items = list;
    notifyDataSetChanged();
  }

  public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
    this.onItemClickListener = onItemClickListener;
  }

  @Override
  public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
    holder.mCourseTitle.setText(items.get(position).getName());
    // A course with subjectNumber 3 shows "含3课节".
    holder.mCourseNum.setText("含" + items.get(position).getSubjectNumber() + "课节");
    Glide.with(mContext).load(items.get(position).getBigImg()).into(holder.mCourseImage);
    // The listener is called without a null check, so setOnItemClickListener must be called before
    // any row can be clicked. The position is the one captured when this row was bound.
    holder.itemView.setOnClickListener(new View.OnClickListener() {
      @Override
      @SensorsDataInstrumented
      public void onClick(View v) {
        onItemClickListener.onItemClick(v, position);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
      }
    });
  }

  @NonNull
  @Override
  public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
    // The attach flag is false because RecyclerView attaches the row itself.
    View view =
        LayoutInflater.from(viewGroup.getContext()).inflate(2131493089, viewGroup,
            false);
    return new ViewHolder(view);
  }

  /**
   * Looks up the image and the two text views once per inflated row, so binding does not search
   * the view tree again.
   */
  public class ViewHolder extends RecyclerView.ViewHolder {

    public TextView mCourseNum;
    public TextView mCourseTitle;
    public ImageView mCourseImage;

    public ViewHolder(@NonNull View itemView) {
      super(itemView);
      mCourseImage = itemView.findViewById(2131296622);
      mCourseTitle = itemView.findViewById(2131296624);
      mCourseNum = itemView.findViewById(2131296623);
    }
  }

  /**
   * Receives the clicked row view and the position it was bound at.
   */
  public interface OnItemClickListener {
    void onItemClick(View view, int position);
  }
}

/*
 * Binds one row per PlayCourseEntity.CourseBean showing its title and name, shows or hides one
 * child view from getIsShow, and registers that view's id for item-child clicks.
 */
package com.melrolix.wdbbw.kidsplace.module.lessonorder.adapter;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.melrolix.wdbbw.kidsplace.module.lessonorder.entity.PlayCourseEntity;

import java.util.List;

public class PlayOrderLessonListAdapter extends BaseQuickAdapter<PlayCourseEntity.CourseBean, BaseViewHolder> {
    public PlayOrderLessonListAdapter(@Nullable List<PlayCourseEntity.CourseBean> data) {
        super(2131493297, data);
    }

    @Override
    public void convert(@NonNull BaseViewHolder holder, PlayCourseEntity.CourseBean item) {
        holder.setText(2131297066,item.getTitle());
        holder.setText(2131297067,item.getName());
        // The view is set visible or gone on every bind, so a reused holder does not keep the
        // previous item's visibility.
        if (item.getIsShow()){
            holder.setGone(2131297366, true);

        }else {
            holder.setGone(2131297366,false);
        }
        // The click id is registered even when the view is gone; it can only be tapped while
        // visible.
        holder.addOnClickListener(2131297366);
    }
}

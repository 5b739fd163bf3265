/*
 * Binds course entries into rows of item_order_list_shop_course, showing the title and name and a
 * cancel view whose visibility follows each item's show flag. Taps on the cancel view reach the
 * base adapter's child-click listener.
 */
package com.melrolix.wdbbw.kidsplace.module.lessonorder.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.melrolix.wdbbw.kidsplace.R;
import com.melrolix.wdbbw.kidsplace.module.lessonorder.entity.PlayCourseEntity;

import java.util.List;

public class PlayOrderShopListAdapter extends BaseQuickAdapter<PlayCourseEntity.CourseBean, BaseViewHolder> {

    public PlayOrderShopListAdapter(@Nullable List<PlayCourseEntity.CourseBean> data) {
        super(R.layout.item_order_list_shop_course, data);
    }

    @Override
    public void convert(BaseViewHolder helper, PlayCourseEntity.CourseBean item) {

        helper.setText(R.id.tv_shop_create_time, item.getTitle());
        helper.setText(R.id.tv_token_in, item.getName());

        // The flag is set on every bind because rows are reused, so a hidden cancel view stays
        // hidden for the next item.
        if (item.getIsShow()) {
            helper.setGone(R.id.tv_order_list_cancel, true);
        } else {
            helper.setGone(R.id.tv_order_list_cancel, false);
        }
        // The click is registered even when the view is gone, but a gone view cannot be tapped.
        helper.addOnClickListener(R.id.tv_order_list_cancel);
    }
}

/*
 * Binds each course of one order detail into a row, with a shared CourseOrderDetailEntity that
 * supplies the unit name and order info for every row. Beside the image, title and count, it
 * decides whether the submit and modify-address views show, using the item's order state, course
 * state, logistics flag and expiry time, together with the order's class name and gift flag. Both
 * views register child clicks on every bind.
 */
package com.melrolix.wdbbw.kidsplace.module.lessonorder.adapter;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.melrolix.wdbbw.kidsplace.R;
import com.melrolix.wdbbw.kidsplace.global.GlideApp;
import com.melrolix.wdbbw.kidsplace.module.lessonorder.entity.CourseOrderDetailEntity;
import com.melrolix.wdbbw.kidsplace.module.video.utils.ToolUtil;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class SubCourseListAdapter extends BaseQuickAdapter<CourseOrderDetailEntity.CourseListBean, BaseViewHolder> {
    /**
     * The order-level detail shared by all rows. It must carry non-null order info and a gift
     * flag, because convert dereferences both for items in order state "1".
     */
    public CourseOrderDetailEntity courseOrderDetailEntity;

    public SubCourseListAdapter(CourseOrderDetailEntity courseOrderDetailEntity, @Nullable List<CourseOrderDetailEntity.CourseListBean> data) {
        super(R.layout.item_sub_course_list, data);
        this.courseOrderDetailEntity = courseOrderDetailEntity;
    }

    @Override
    public void convert(@NonNull BaseViewHolder helper, CourseOrderDetailEntity.CourseListBean item) {
        ImageView imgDetail = (ImageView) helper.getView(R.id.img_detail);
        // The default head image shows while loading and also when the load fails.
        GlideApp.with(mContext).load(item.getSmallImg()).placeholder(R.drawable.default_head_small).error(R.drawable.default_head_small).into(imgDetail);
        helper.setText(R.id.tv_title, ToolUtil.nullIfEmptyK(item.getName()));
        String arg = ToolUtil.nullIfEmptyK(item.getSummary());
        if (arg.length() > 20) {
            arg = arg.substring(0, 20) + " " + "...";
        }
        // Combines the count with the order's unit name, for example a count of 3 and a unit of
        // "节" give "共 3节".
        helper.setText(R.id.tv_cnt, "共 " + item.getCourseNum() + courseOrderDetailEntity.getUnitName());

        // Submit and modify-address are worked out only for order state "1". Otherwise both
        // are hidden.
        if ("1".equals(item.getOrderState())) {
            // With an expiry time, submit needs class name "8", course state "0" and an expiry
            // still ahead of now. If parsing fails the fallback is the time taken just before,
            // which is never after the current time, so submit stays hidden.
            if (!TextUtils.isEmpty(item.getGoodsInvalidTime())) {
                Date goodsInvalidTimeDate = Calendar.getInstance().getTime();
                try {
                    goodsInvalidTimeDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(item.getGoodsInvalidTime());
                } catch (Exception e) {

                }
                Date currentDate = Calendar.getInstance().getTime();
                if ("8".equals(courseOrderDetailEntity.getOrderInfo().getClassName()) && currentDate.before(goodsInvalidTimeDate) && "0".equals(item.getCourseState())) {
                    helper.setGone(R.id.tv_submit, true);
                } else {
                    helper.setGone(R.id.tv_submit, false);
                }
            } else if ("8".equals(courseOrderDetailEntity.getOrderInfo().getClassName()) && "0".equals(item.getCourseState())) {
                helper.setGone(R.id.tv_submit, true);
            } else {
                helper.setGone(R.id.tv_submit, false);
            }

            // Modify-address shows only for class name "8", an order not marked "Y" as given to
            // friends, and a course that has logistics.
            if ("8".equals(courseOrderDetailEntity.getOrderInfo().getClassName())) {
                if (!courseOrderDetailEntity.getOrderInfo().getIsGiveFriends().equals("Y")) {
                    if (item.isHasLogistics()) {
                        //显示修改的按钮
                        helper.setGone(R.id.tv_modify_address, true);
                    } else {
                        helper.setGone(R.id.tv_modify_address, false);
                    }
                } else {
                    helper.setGone(R.id.tv_modify_address, false);
                }
            } else {
                helper.setGone(R.id.tv_modify_address, false);
            }
        } else {
            helper.setGone(R.id.tv_submit, false);
            helper.setGone(R.id.tv_modify_address, false);
        }
        // Both clicks are registered whatever the visibility, and the hidden views simply cannot
        // be tapped.
        helper.addOnClickListener(R.id.tv_submit);
        helper.addOnClickListener(R.id.tv_modify_address);
    }
}

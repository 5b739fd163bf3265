/*
 * Binds one row of the course order list for each CourseOrderEntity.ListBean. Each bind first
 * hides the shared buttons and group views, because holders are reused. It then branches on the
 * order state string: "1" completed, "2" refunded, "3" awaiting payment, "8" awaiting group
 * formation, and anything else closed. Within those branches it picks the status text, the visible
 * action button and the group-purchase views. Completed orders then pass through the
 * transfer-state step, which can replace the action button. Common fields, the cover image and the
 * child click ids are bound last, so a bound child view's click reaches the adapter's item-child
 * click listener.
 */
package com.melrolix.wdbbw.kidsplace.module.lessonorder.adapter;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.melrolix.wdbbw.kidsplace.global.GlideApp;
import com.melrolix.wdbbw.kidsplace.module.lessonorder.entity.CourseOrderEntity;
import com.melrolix.wdbbw.kidsplace.module.lessonorder.entity.GroupInfoEntity;
import com.melrolix.wdbbw.kidsplace.module.lessonorder.entity.PersonsEntity;
import com.melrolix.wdbbw.kidsplace.module.pay.ui.ConfirmPaymentActivity;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class CourseOrderListAdapter extends BaseQuickAdapter<CourseOrderEntity.ListBean, BaseViewHolder> {
    public CourseOrderListAdapter(@Nullable List<CourseOrderEntity.ListBean> data) {
        // Every row uses the same single layout resource.
        super(2131493165, data);
    }

    @Override
    public void convert(@NonNull BaseViewHolder holder, CourseOrderEntity.ListBean item) {

        try {
            //解决复用问题
            RecyclerView view = (RecyclerView) holder.getView(2131296743);
            // Resets the visibility of the buttons, the group text, the avatar list and its
            // neighbours on every bind, so state left by a previously bound order cannot show
            // through on this row.
            holder.setGone(2131298602, false);
            holder.setGone(2131298227, false);
            holder.setGone(2131298296, false);
            holder.setGone(2131298237, false);
            holder.setGone(2131298285, false);
            holder.setGone(2131296743, false);
            holder.setGone(2131296788, false);

            // A fresh horizontal layout manager and an empty avatar adapter are installed on each
            // bind; only the state-"8" group branch later replaces the adapter with one holding
            // the group's persons.
            LinearLayoutManager layout = new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);
            view.setLayoutManager(layout);

            ImageViewAdapter adapter = new ImageViewAdapter(mContext, 2131493296, null, false);
            view.setAdapter(adapter);
            // Order state is compared as a string with the constant first, so a null state falls
            // through to the closed branch.
            if ("1".equals(item.getOrderState())) {//1=成功订单//
                holder.setText(2131298313, "已完成");
                holder.setTextColor(2131298313, mContext.getResources().getColor(2131099816));

                // Completed orders with an invalid time show "go to class" only while that time is
                // still in the future. Completed orders without one depend only on the class name
                // and the course state.
                if (!TextUtils.isEmpty(item.getGoodsInvalidTime())) {
                    //已过期订单处理
                    Date invalidtime = Calendar.getInstance().getTime();
                    try {
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                        // If parsing fails, invalidtime keeps the "now" captured just before. The
                        // "now" read on the next line is taken later, so time.before(invalidtime)
                        // is false and the order is treated as expired ("completed").
                        invalidtime = sdf.parse(item.getGoodsInvalidTime());
                    } catch (Exception e) {
                    }

                    Date time = Calendar.getInstance().getTime();
                    // All three must hold to offer "go to class": class name not "8", current time
                    // before the invalid time, and course state "0". For example, course state "1"
                    // shows the "completed" button even when the order has not expired.
                    if (!"8".equals(item.getClassName()) && time.before(invalidtime) && "0".equals(item.getCourseState())) {
                        //订单未过期//
                        holder.setText(2131298296, "去上课");
                        holder.setBackgroundRes(2131298296, 2131231407);
                        holder.setTextColor(2131298296, mContext.getResources().getColor(2131099824));
                        holder.setGone(2131298296, true);
                        holder.setGone(2131298227, false);

                    } else {
                        holder.setText(2131298227, "已完成");
                        holder.setGone(2131298227, true);
                        holder.setGone(2131298296, false);

                        holder.setTextColor(2131298227, mContext.getResources().getColor(2131099823));
                        holder.setBackgroundRes(2131298227, 2131231406);
                    }
                } else {
                    //没有失效时间时只看课程状态

                    if (!"8".equals(item.getClassName()) && "0".equals(item.getCourseState())) {
                        // Same button choice as the dated case above, without the time check.
                        holder.setText(2131298296, "去上课");
                        holder.setGone(2131298227, false);
                        holder.setGone(2131298296, true);
                        holder.setBackgroundRes(2131298296, 2131231407);
                        holder.setTextColor(2131298296, mContext.getResources().getColor(2131099824));
                    } else {
                        holder.setText(2131298227, "已完成");
                        holder.setGone(2131298227, true);
                        holder.setGone(2131298296, false);
                        holder.setTextColor(2131298227, mContext.getResources().getColor(2131099823));
                        holder.setBackgroundRes(2131298227, 2131231406);
                    }
                }
                // Group-purchase completed orders show the group's words text in place of the
                // avatar list; the words stay unset when the group info is null.
                if ("GROUP".equals(item.getOrderType())) {
                    holder.setGone(2131298602, false);
                    holder.setGone(2131296743, false);
                    holder.setGone(2131296788, false);
                    holder.setGone(2131298285, true);
                    holder.setGone(2131297464, true);
                    GroupInfoEntity groupInfo = item.getGroupInfo();
                    if (groupInfo != null) {
                        holder.setText(2131298285, groupInfo.getWords());
                    }
                }

                //转赠状态
                isPresentStatr(holder, item);
            } else if ("2".equals(item.getOrderState())) {//2=已退款//
                //已退款
                holder.setText(2131298313, "已退款");
                holder.setTextColor(2131298313, mContext.getResources().getColor(2131099816));

                holder.setText(2131298227, "已退款");
                holder.setTextColor(2131298227, mContext.getResources().getColor(2131099823));
                holder.setBackgroundRes(2131298227, 2131231406);
                holder.setGone(2131298227, true);
                holder.setGone(2131298296, false);

                // Refunded group orders show the group's words, or an empty string when group info
                // is null, and keep the avatar list hidden.
                if ("GROUP".equals(item.getOrderType())) {
                    holder.setGone(2131298602, false);
                    holder.setGone(2131298296, false);
                    holder.setGone(2131298237, false);
                    holder.setGone(2131298285, true);
                    holder.setGone(2131296743, false);//头像列表
                    GroupInfoEntity groupInfo = item.getGroupInfo();
                    String str = "";
                    if (groupInfo != null) {
                        str = groupInfo.getWords();
                    }
                    holder.setText(2131298285, str);
                }
            } else if ("3".equals(item.getOrderState())) {//3=待付款//
                //待付款
                holder.setText(2131298313, "待付款");
                holder.setTextColor(2131298313, mContext.getResources().getColor(2131099823));
                // Awaiting-payment rows show both buttons: "cancel order" styled like the neutral
                // button and "go pay" styled like the primary button.
                holder.setGone(2131298227, true);
                holder.setGone(2131298296, true);
                holder.setText(2131298227, "取消订单");

                holder.setTextColor(2131298227, mContext.getResources().getColor(2131099823));
                holder.setBackgroundRes(2131298227, 2131231406);

                holder.setText(2131298296, "去付款");
                holder.setBackgroundRes(2131298296, 2131231407);
                holder.setTextColor(2131298296, mContext.getResources().getColor(2131099824));
            } else if ("8".equals(item.getOrderState())) {//待成团这种是没有按钮的//8 拼团成单中
                if ("GROUP".equals(item.getOrderType())) {
                    holder.setText(2131298313, "待成团");
                    holder.setTextColor(2131298313, mContext.getResources().getColor(2131099822));

                    holder.setGone(2131298602, true);
                    holder.setGone(2131298227, false);
                    holder.setGone(2131298296, false);
                    holder.setGone(2131298237, false);
                    holder.setGone(2131298285, true);
                    holder.setGone(2131296743, true);
                    GroupInfoEntity groupInfo = item.getGroupInfo();
                    String str = "";
                    if (groupInfo != null) {
                        str = groupInfo.getWords();
                        // The avatar list shows only when the group has at least one person. An
                        // empty or null persons list hides both the list and its neighbouring
                        // view. When group info itself is null, the list stays visible from the
                        // earlier setGone with the empty adapter.
                        List<PersonsEntity> persons = groupInfo.getPersons();
                        if (persons != null && persons.size() > 0) {
                            ImageViewAdapter imageAdapter = new ImageViewAdapter(mContext, 2131493296, persons, false);
                            view.setAdapter(imageAdapter);
                            holder.setGone(2131296788, true);
                        } else {
                            holder.setGone(2131296743, false);
                            holder.setGone(2131296788, false);
                        }
                    }
                    holder.setText(2131298285, str);
                    holder.setGone(2131298285, true);

                }
            } else {//其他状态：已关闭//
                // Any state other than "1", "2", "3" or "8", including null, is shown as "closed".
                holder.setText(2131298313, "已关闭");
                holder.setTextColor(2131298313, mContext.getResources().getColor(2131099820));

                holder.setText(2131298227, "已关闭");
                holder.setGone(2131298227, true);
                holder.setTextColor(2131298227, mContext.getResources().getColor(2131099820));
                holder.setBackgroundRes(2131298227, 2131231408);
                holder.setGone(2131298296, false);
                if ("GROUP".equals(item.getOrderType())) {
                    holder.setGone(2131298602, false);
                    holder.setGone(2131298296, false);
                    holder.setGone(2131298237, false);
                    holder.setGone(2131298285, true);
                    holder.setGone(2131296743, false);//头像列表
                    holder.setGone(2131296788, false);
                    GroupInfoEntity groupInfo = item.getGroupInfo();
                    // Null group info yields an empty words text instead of skipping the setText.
                    holder.setText(2131298285, groupInfo != null ? groupInfo.getWords() : "");
                    holder.setGone(2131298285, true);
                }
            }

            // Glide shows the same drawable as placeholder and error image, so a missing or failed
            // cover URL still fills the icon.
            ImageView icon = (ImageView) holder.getView(2131296982);
            GlideApp.with(mContext)
                    .load(item.getSmallImg())
                    .placeholder(2131231423)
                    .error(2131231423)
                    .into(icon);

            holder.setText(2131298331, item.getName());
            holder.setText(2131298054, item.getSummary());
            // Builds text such as "共12节" from the course count and unit name with no separator.
            holder.setText(2131298334, "共" + item.getCourseNum() + item.getUnitName());
            // The price unit string is placed directly before the formatted line price.
            holder.setText(2131298280, item.getPriceUnit2() + ConfirmPaymentActivity.priceFormat(item.getLinePrice()));

            // These ids are registered on every bind, including for buttons hidden in this state;
            // a hidden view simply cannot be tapped.
            holder.addOnClickListener(2131297235);
            holder.addOnClickListener(2131298227);
            holder.addOnClickListener(2131298296);
            holder.addOnClickListener(2131298237);
            holder.addOnClickListener(2131298602);

        } catch (Exception e) {

        }
    }


    //转赠状态
    private void isPresentStatr(@NonNull BaseViewHolder holder, CourseOrderEntity.ListBean item) {
        //赠送状态
        if (TextUtils.equals(item.getIsGiveFriends(), "Y")){
            //没赠送
            if (TextUtils.equals(item.getIsHaveGift(), "N")) {

                // Transfer state only changes a completed row when IsGiveFriends is "Y". With
                // IsHaveGift "N" it shows the primary "transfer" button and the status "awaiting
                // transfer". With any other IsHaveGift value, including null, it goes to the
                // transferred branch. IsGiveFriends values other than "Y" leave the earlier
                // state-"1" rendering untouched.
                holder.setText(2131298296, "转赠");
                holder.setBackgroundRes(2131298296, 2131231407);
                holder.setTextColor(2131298296, mContext.getResources().getColor(2131099824));
                holder.setGone(2131298227, false);
                holder.setGone(2131298296, true);

                holder.setText(2131298313, "待转赠");
                holder.setTextColor(2131298313, mContext.getResources().getColor(2131099823));

            }else {
                //赠送
                holder.setText(2131298296, "已转赠");
                // The already-transferred case reuses the same button but styles it with the
                // neutral colour and background, and hides the other button.
                holder.setTextColor(2131298296, mContext.getResources().getColor(2131099823));
                holder.setBackgroundRes(2131298296, 2131231406);

                holder.setGone(2131298227, false);
                holder.setGone(2131298296, true);

                holder.setText(2131298313, "已转赠");
                holder.setTextColor(2131298313, mContext.getResources().getColor(2131099816));

            }

        }
    }

    /**
     * Uses the list position as the stable item id, so the id follows the position instead of the
     * order.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    //显示转赠图标
    private void showPresentTag(@NonNull BaseViewHolder holder, CourseOrderEntity.ListBean item){
        // Shows the tag view when IsGiveFriends is "Y" or "M" and hides it for any other value,
        // including null.
        if (TextUtils.equals(item.getIsGiveFriends(),"Y")||TextUtils.equals(item.getIsGiveFriends(),"M")) {
            holder.setGone(2131298277, true);
        }else {
            holder.setGone(2131298277, false);
        }
    }

}

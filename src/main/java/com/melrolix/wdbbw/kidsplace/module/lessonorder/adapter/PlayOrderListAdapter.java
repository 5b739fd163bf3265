/*
 * Fills one row of the order list from an order item, resetting the row's optional views and then
 * showing a subset of them based on the order's state label, its order type and its state fields.
 * The first entry of the item's lines gives the product name and price, and the second gives the
 * extra mini-program course when the item flags one. The row's avatar strip gets a fresh
 * horizontal list each time, which is filled with people only for state "8" group orders. Clicks
 * on the row and its buttons are registered for the base adapter's child-click listener.
 */
package com.melrolix.wdbbw.kidsplace.module.lessonorder.adapter;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.melrolix.wdbbw.kidsplace.R;
import com.melrolix.wdbbw.kidsplace.module.lessonorder.entity.PersonsEntity;
import com.melrolix.wdbbw.kidsplace.module.lessonorder.entity.PlayOrderEntity;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * Adapter for PlayOrderEntity.OrderList rows; each convert call sets every view it relies on,
 * because rows are reused for other orders.
 */
public class PlayOrderListAdapter extends BaseQuickAdapter<PlayOrderEntity.OrderList, BaseViewHolder> {
    @Override
    public void convert(@NonNull BaseViewHolder helper, PlayOrderEntity.OrderList item) {
        try {
            // Start each bind from a known baseline, with all optional views gone and only the
            // item container shown, so nothing from the order that last used this row survives.
            helper.setGone(R.id.tv_order_list_buy_activity, false);
            helper.setGone(R.id.tv_order_list_address, false);
            helper.setGone(R.id.rv_order_list_avatar, false);
            helper.setGone(R.id.rl_order_list_real_order_mark, false);
            helper.setGone(R.id.tv_order_operate, false);
            helper.setGone(R.id.tv_order_list_one_more, false);
            helper.setGone(R.id.rl_order_minipro_show, false);
            helper.setGone(R.id.ll_play_order_item, true);
            if (item != null) {
                //            订单时间
                String orderTime = item.getCreated();
                // The formatter is used only when the creation time is empty, so the row then
                // shows the current clock time, for example "14:05:09".
                SimpleDateFormat format = new SimpleDateFormat("HH:mm:ss");
                if (TextUtils.isEmpty(orderTime)) {
                    orderTime = format.format(new Date());
                }
                helper.setText(R.id.tv_order_list_time, orderTime);
                List<PlayOrderEntity.OrderList.ListBean> lines = item.getLines();

                PlayOrderEntity.OrderList.ListBean lite = null;
                // Only the first line entry feeds the name and price. With no entries the row
                // falls back to "商品" and "¥ 0.00".
                if (lines != null && lines.size() > 0) {
                    lite = lines.get(0);
                }
                //商品名称
                helper.setText(R.id.tv_order_list_shop_name, lite != null ? lite.getGdName() : "商品");

                //课时or体验币 判断
                String orderCardValue = item.getType();
                // Normalises the type: empty becomes "noCardAndCoin", and "CardAndCoin" shares the
                // card mark. A value outside the three cases leaves iv_order_list_mark as it is.
                if (TextUtils.isEmpty(orderCardValue)) {
                    orderCardValue = "noCardAndCoin";
                } else if (orderCardValue.equals("CardAndCoin")) {
                    orderCardValue = "Card";
                }
                switch (orderCardValue) {
                    case "Coin":
                        helper.setImageResource(R.id.iv_order_list_mark, R.drawable.order_list_coin_mark);
                        helper.setGone(R.id.iv_order_list_mark, true);
                        break;
                    case "Card":
                        helper.setImageResource(R.id.iv_order_list_mark, R.drawable.order_list_card_mark);
                        helper.setGone(R.id.iv_order_list_mark, true);
                        break;
                    case "noCardAndCoin":
                        helper.setGone(R.id.iv_order_list_mark, false);
                        break;
                }

               /*
                价格
                * */
                helper.setText(R.id.tv_order_list_one_price, lite != null ? "¥ " + lite.getPrice() : "¥ 0.00");
                // 是否存在小程序课程
                String isAddOrderMb = item.getAddMbOrder();
                // The extra course needs the flag "1" and at least two line entries. Its price
                // shows "¥ 0.00" when it is empty or the literal text "null".
                if ("1".equals(isAddOrderMb)) {
                    List<PlayOrderEntity.OrderList.ListBean> linesMb = item.getLines();
                    if (linesMb != null && linesMb.size() > 1) {
                        helper.setVisible(R.id.rl_order_minipro_show, true);
                        helper.setText(R.id.tv_order_list_minipro_name, linesMb.get(1).getGdName());
                        helper.setText(R.id.tv_order_list_minipro_one_price, "null".equals(linesMb.get(1).getPrice()) || TextUtils.isEmpty(linesMb.get(1).getPrice()) ? "¥ 0.00" : "¥ " + linesMb.get(1).getPrice());
                    }
                }

                //订单状态4完成 5取消 8进行中
                String orderstate = item.getStateLabel();
                String orderType = item.getOrderType();
                // Empty fields fall back to state "4" (completed) and order type "2", so a blank
                // state renders as a completed order with no activity view.
                if (TextUtils.isEmpty(orderstate)) {
                    orderstate = "4";
                }
                if (TextUtils.isEmpty(orderType)) {
                    orderType = "2";
                }
                // A new layout manager and an empty avatar adapter are attached on every bind, so
                // a recycled row never shows the previous order's avatars; only state "8" replaces
                // the adapter with one holding people.
                LinearLayoutManager photolayout = new LinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false);
                RecyclerView rv_head = helper.getView(R.id.rv_order_list_avatar);
                rv_head.setLayoutManager(photolayout);
                ImageViewAdapter courseImgAdapter = new ImageViewAdapter(mContext, R.layout.item_play_order_list_avatar, null, false);
                rv_head.setAdapter(courseImgAdapter);

                // Example: state "5" with refund flag "1" shows "已关闭" in gray and turns the
                // one-more view into a "退款中" label; a state other than 4, 5 or 8 hides the whole
                // item.
                switch (orderstate) {
                    case "4": //已完成
                        helper.setText(R.id.tv_play_order_type, "已完成");
                        helper.setTextColor(R.id.tv_play_order_type, mContext.getResources().getColor(R.color.order_list_type_blue));

                        helper.setGone(R.id.tv_order_list_one_more, true);
                        helper.setText(R.id.tv_order_list_one_more, "再来一单");
                        helper.setTextColor(R.id.tv_order_list_one_more, mContext.getResources().getColor(R.color.order_list_type_blue));
                        helper.setBackgroundRes(R.id.tv_order_list_one_more, 0);
                        helper.setGone(R.id.tv_order_operate, false);
                        // Only completed orders register the "one more" click. Cancelled rows
                        // reuse the same view as a refund label, so its word, colour and
                        // background are set back above.
                        helper.addOnClickListener(R.id.tv_order_list_one_more);
                        // Order type "2" keeps the activity line hidden, while type "0" shows the
                        // activity and address text only when its state is "1".
                        if (orderType.equals("2")) {
                            helper.setGone(R.id.tv_order_list_buy_activity, false);
                        } else if (orderType.equals("0")) {
                            if (item.getState().equals("1")) {
                                helper.setGone(R.id.tv_order_list_buy_activity, true);
                                helper.setGone(R.id.tv_order_list_address, true);

                                helper.setGone(R.id.rv_order_list_avatar, false);
                                helper.setGone(R.id.rl_order_list_real_order_mark, false);

                                helper.setText(R.id.tv_order_list_address, item.getWords());
                            }
                        } else {
                            if (orderType.equals("1")) {
                            }
                        }
                        break;

                    case "5": //已取消
                        helper.setText(R.id.tv_play_order_type, "已关闭");
                        helper.setTextColor(R.id.tv_play_order_type, mContext.getResources().getColor(R.color.order_list_type_gray));

                        helper.setGone(R.id.tv_order_list_one_more, true);
                        // Cancelled rows show the one-more view as a label with a background but
                        // register no click for it.
                        helper.setBackgroundRes(R.id.tv_order_list_one_more, R.drawable.bg_order_minipro_look_view);

                        //退款标识 退款状态字段，0表示未退款，1表示退款中，2表示已退款
                        switch (item.getRtnFlagLabel()) {
                            case "0":
                                helper.setText(R.id.tv_order_list_one_more, "查看详情");
                                helper.setTextColor(R.id.tv_order_list_one_more, mContext.getResources().getColor(R.color.order_list_type_gray));
                                break;
                            case "1":
                                helper.setText(R.id.tv_order_list_one_more, "退款中");
                                helper.setTextColor(R.id.tv_order_list_one_more, mContext.getResources().getColor(R.color.order_playing_text));
                                break;
                            case "2":
                                helper.setText(R.id.tv_order_list_one_more, "已退款");
                                helper.setTextColor(R.id.tv_order_list_one_more, mContext.getResources().getColor(R.color.order_playing_text));
                                break;
                        }

                        if (orderType.equals("2")) {
                            helper.setGone(R.id.tv_order_list_buy_activity, false);
                        } else if (orderType.equals("0")) {
                            // For cancelled orders of type "0" the activity and address appear
                            // only when the state is "2", not "1" as in the completed branch.
                            if ("2".equals(item.getState())) {
                                helper.setGone(R.id.tv_order_list_buy_activity, true);

                                helper.setGone(R.id.tv_order_list_address, true);
                                helper.setGone(R.id.rv_order_list_avatar, false);
                                helper.setGone(R.id.rl_order_list_real_order_mark, false);

                                helper.setText(R.id.tv_order_list_address, item.getWords());

                            }
                        } else {
                            if (orderType.equals("1")) {
                            }
                        }
                        break;

                    case "8": //订单中
                        helper.setText(R.id.tv_play_order_type, "待成团");
                        helper.setTextColor(R.id.tv_play_order_type, mContext.getResources().getColor(R.color.order_playing_text_my));

                        // Only a type "0" order in state "0" gets the operate button, the address
                        // text and the avatar strip. Any other pending order shows just the status
                        // text.
                        if (orderType.equals("0") && item.getState().equals("0")) {
                            helper.setGone(R.id.tv_order_list_buy_activity, true);
                            helper.setGone(R.id.tv_order_operate, true);
                            helper.setGone(R.id.tv_order_list_one_more, false);

                            helper.setGone(R.id.tv_order_list_address, true);
                            helper.setGone(R.id.rv_order_list_avatar, true);
                            helper.addOnClickListener(R.id.tv_order_operate);

                            helper.setText(R.id.tv_order_list_address, item.getWords());

                            // 底部显示头像
                            List<PersonsEntity> persons = item.getPersons();
                            // When people exist, the empty adapter attached above is swapped for
                            // one holding them and the real-order mark is shown. Otherwise the
                            // strip and the mark are hidden again.
                            if (persons != null && persons.size() > 0) {

                                helper.setGone(R.id.rl_order_list_real_order_mark, true);
                                ImageViewAdapter courseImgAdapter8 = new ImageViewAdapter(mContext, R.layout.item_play_order_list_avatar, persons, false);
                                rv_head.setAdapter(courseImgAdapter8);
                            } else {
                                helper.setGone(R.id.rv_order_list_avatar, false);
                                helper.setGone(R.id.rl_order_list_real_order_mark, false);
                            }
                        }

                        break;
                    default:
                        // An unrecognised state hides the whole item container, yet its click is
                        // still registered below.
                        helper.setGone(R.id.ll_play_order_item, false);
                        break;
                }
                // The whole-row click is registered for every non-null item whatever its state.
                helper.addOnClickListener(R.id.ll_play_order_item);
            }
        } catch (Exception e) {

        }
    }
    /**
     * The id is the adapter position, so an item's id changes when items before it are inserted or
     * removed.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Each row inflates item_play_order_list. The list may be null, which leaves the base adapter
     * to start empty.
     */
    public PlayOrderListAdapter(@Nullable List<PlayOrderEntity.OrderList> data) {
        super(R.layout.item_play_order_list, data);
    }
}

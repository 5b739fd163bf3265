/*
 * Binds a template row that shows a package card from a list of PhysicalEntity items in a nested
 * vertical RecyclerView, plus a "more" entry. bindData stores the entity's list in groupList, and
 * InnerAdapter reads that shared list to render at most its first entry. Tapping the card copies
 * its intent code, code and intent name into the holder's fields and logs an analytics event. The
 * card and the "more" entry then open RechargeCardActivity through invoke when LoginManager
 * reports a login; otherwise they start one-key login, which opens LoginActivity only on
 * SWITCH_LOGIN. The "more" handlers read the same fields, so they carry whatever the last card tap
 * stored.
 */
package com.melrolix.wdbbw.kidsplace.module.zaojiao.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melrolix.wdbbw.kidsplace.R;
import com.melrolix.wdbbw.kidsplace.global.GlideApp;
import com.melrolix.wdbbw.kidsplace.global.templateholder.RVItemViewHolder;
import com.melrolix.wdbbw.kidsplace.module.basic.entity.PhysicalEntity;
import com.melrolix.wdbbw.kidsplace.module.basic.entity.TemplateEntity;
import com.melrolix.wdbbw.kidsplace.module.basic.manager.LoginManager;
import com.melrolix.wdbbw.kidsplace.module.basic.ui.LoginActivity;
import com.melrolix.wdbbw.kidsplace.module.basic.ui.TeacherListView;
import com.melrolix.wdbbw.kidsplace.module.onekeylogin.OneKeyLoginManager;
import com.melrolix.wdbbw.kidsplace.module.order.ui.RechargeCardActivity;

import com.jakewharton.rxbinding2.view.RxView;
import app.analytics.util.AnalyticsUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import io.reactivex.functions.Consumer;

public class PhysicalVH extends RVItemViewHolder {
    public final String TAG = PhysicalVH.class.getSimpleName();
    public LinearLayout llMoreContent;
    /**
     * The last object passed to bindData, compared by identity so the same object is not bound
     * twice.
     */
    public Object realData;
    public TeacherListView teacherListView;
    public TextView titleText;
    public TextView subTitleText;

    public RecyclerView recyclerView;
    public InnerAdapter adapter;
    /**
     * Shared by bindData and InnerAdapter. bindData replaces the reference, which may become null,
     * and getItemCount treats null as empty.
     */
    public List<PhysicalEntity> groupList;

    /**
     * Set only by the card click handler but read by every click handler. Until a card is tapped
     * all three are null, so an earlier tap on the "more" entry passes nulls to invoke.
     */
    public String code;
    public String comboId;
    public String name;

    @SuppressLint("CheckResult")
    public PhysicalVH(final Activity activityContext, final View itemView) {
        super(activityContext, itemView);

        titleText = itemView.findViewById(R.id.contentTitle);
        subTitleText = itemView.findViewById(R.id.contentSubTitle);
        llMoreContent = itemView.findViewById(R.id.ll_more_content);
        teacherListView = itemView.findViewById(R.id.teacherRecyclerView);

        // Callback for the "more" entry. If the user is logged in it opens the recharge card
        // screen; otherwise it starts one-key login and opens LoginActivity only when that reports
        // result code SWITCH_LOGIN.
        RxView.clicks(llMoreContent)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(new Consumer<Object>() {
                    // throttleFirst drops taps that arrive within one second of an accepted tap,
                    // so a quick double tap is handled once.
                    @Override
                    public void accept(Object o) throws Exception {

                        if (LoginManager.isLogined()) {
                            invoke(activityContext, code, comboId, name);
                        } else {

                            OneKeyLoginManager.getInstance().oneKeyLogin(activityContext, new OneKeyLoginManager.OnOneKeyLoginResult() {
                                @Override
                                public void onResult(int resultCode) {
                                    if (resultCode == SWITCH_LOGIN) {
                                        Intent intent = new Intent(activityContext, LoginActivity.class);
                                        activityContext.startActivity(intent);
                                    }
                                }
                            });
                        }
                    }
                });

        Log.d(TAG, ">>>>>>>>>>【" + TAG + "】执行构造函数");
        // groupList starts empty, so any layout pass before bindData finds no items.
        groupList = new ArrayList<>();
        recyclerView = itemView.findViewById(R.id.recyclerView);
        adapter = new InnerAdapter();
        LinearLayoutManager layoutManager = new LinearLayoutManager(activityContext, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
    }

    /**
     * Packs the three values under the keys storeCode, comboId and storeName and starts the
     * recharge screen from the given context. Null values are put in as they are.
     */
    private void invoke(Context context, String code, String comboId, String name) {
        Intent intent = new Intent(context, RechargeCardActivity.class);
        intent.putExtra("storeCode", code);
        intent.putExtra("comboId", comboId);
        intent.putExtra("storeName", name);
        intent.putExtra("page_id","");
        context.startActivity(intent);
    }


    @Override
    public void bindData(Object data) {
        try {
            Log.d(TAG, ">>>>>>>>>>【" + TAG + "】执行bindData");

            // This is an identity check, not equals, so a new object with equal content is still
            // bound. realData is set before the cast, so if the cast throws, the catch logs it and
            // a later call with the same object is skipped.
            if (data == realData) {
                Log.d(TAG, ">>>>>>>>>>【" + TAG + "】不需要重复刷新内部U，中断");
                return;
            }
            realData = data;

            TemplateEntity entity = (TemplateEntity) data;
            groupList = entity.getPhysicalEntities();

            // The adapter reads groupList on every count and bind, so notifying is enough to show
            // the replaced list.
            adapter.notifyDataSetChanged();

            // The teacher list receives the store code only when there is at least one entry; with
            // a null or empty list it is not updated here.
            if (groupList != null && groupList.size() > 0) {
                teacherListView.setStoreId(entity.getStoreCode());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public class InnerAdapter extends RecyclerView.Adapter<InnerViewHolder> {

        @NonNull
        @Override
        public InnerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

            // attachToRoot is false because RecyclerView attaches the returned view itself.
            View innerView = activityContext.getLayoutInflater().inflate(R.layout.item_rv_physical_list, parent, false);
            return new InnerViewHolder(innerView);
        }


        @Override
        @SuppressLint("CheckResult")
        public void onBindViewHolder(@NonNull final InnerViewHolder holder, final int position) {
            // Content is set only for entries whose tcType is "体能套餐". For any other value the card
            // keeps its inflated or recycled contents and gets no new click handler.
            if (groupList.get(position).getTcType().equals("体能套餐")) {

                holder.rlBg.setBackgroundResource(R.drawable.ic_phy_bg);
                holder.tvName.setText(groupList.get(position).getName());
                holder.tvPrice.setText("¥" + groupList.get(position).getSalePrice());
                GlideApp.with(activityContext).load(groupList.get(position).getImage()).into(holder.mIVImg);
                RxView.clicks(holder.itemView)
                        .throttleFirst(1, TimeUnit.SECONDS)
                        .subscribe(new Consumer<Object>() {
                            @Override
                            public void accept(Object o) throws Exception {
                                // The fields are filled from the tapped entry before the login
                                // check, so they stay stored even when login is required first.
                                if (groupList != null && groupList.size() > 0) {
                                    if (groupList.get(position) != null) {
                                        code = groupList.get(position).getIntentCode();
                                        comboId = groupList.get(position).getCode();
                                        name = groupList.get(position).getIntentName();
                                        // Logs the section and group labels, the row position, and
                                        // the entry's id and name.
                                        AnalyticsUtil.logResourceClick("乐园", "体能套餐", position, groupList.get(position).getId(), groupList.get(position).getName());
                                    }
                                }
                                if (LoginManager.isLogined()) {
                                    invoke(activityContext, code, comboId, name);
                                } else {
                                    OneKeyLoginManager.getInstance().oneKeyLogin(activityContext, new OneKeyLoginManager.OnOneKeyLoginResult() {
                                        @Override
                                        public void onResult(int resultCode) {
                                            if (resultCode == SWITCH_LOGIN) {
                                                Intent intent = new Intent(activityContext, LoginActivity.class);
                                                activityContext.startActivity(intent);
                                            }
                                        }
                                    });
                                }
                            }
                        });

                // This handler also listens on the "more" entry. It passes an empty comboId
                // instead of the stored one and logs position 0, with the group label as the name.
                RxView.clicks(llMoreContent)
                        .throttleFirst(1, TimeUnit.SECONDS)
                        .subscribe(new Consumer<Object>() {
                            @Override
                            public void accept(Object o) throws Exception {
                                if (LoginManager.isLogined()) {
                                    PhysicalVH.this.invoke(activityContext, code, "", name);
                                } else {

                                    OneKeyLoginManager.getInstance().oneKeyLogin(activityContext, new OneKeyLoginManager.OnOneKeyLoginResult() {
                                        @Override
                                        public void onResult(int resultCode) {
                                            if (resultCode == SWITCH_LOGIN) {
                                                Intent intent = new Intent(activityContext, LoginActivity.class);
                                                activityContext.startActivity(intent);
                                            }
                                        }
                                    });
                                }

                                // The analytics event is sent after the navigation or login call,
                                // and only when the list and the entry at this position are
                                // non-null.
                                if (groupList != null && groupList.size() > 0) {
                                    if (groupList.get(position) != null)
                                        AnalyticsUtil.logResourceClick("乐园", "体能套餐-更多", 0, groupList.get(position).getId(), "体能套餐");
                                }
                            }
                        });
            }

        }

        @Override
        public int getItemCount() {
            // Shows at most one card: a list of 3 entries gives a count of 1, so only index 0 is
            // bound, while a null or empty list gives 0.
            return (groupList == null || groupList.size() < 1) ? 0 : 1;
        }
    }

    public class InnerViewHolder extends RecyclerView.ViewHolder {
        public RelativeLayout rlBg;

        public ImageView mIVImg;
        public TextView tvName;
        public TextView tvPrice;

        /**
         * tvPrice is bound to the tv_physical_original view.
         */
        public InnerViewHolder(View itemView) {
            super(itemView);
            tvName = itemView.findViewById(R.id.tv_name);
            tvPrice = itemView.findViewById(R.id.tv_physical_original);
            rlBg = itemView.findViewById(R.id.rl_physical_bg);
            mIVImg = itemView.findViewById(R.id.iv_physical);
        }
    }
}

/*
 * Shows a titled group of growth-course entries as a vertical nested list inside a RecyclerView
 * item, and decides what a tap on an entry opens. bindData fills mList from a TemplateEntity in
 * place and notifies the adapter. The click listener set in the constructor reads the same mList
 * by position. A logged-out tap starts one-key login. A logged-in tap either logs analytics and
 * opens the course details, opens the recharge card screen for the entry's code, or routes the
 * entry's description URL.
 */
package com.melrolix.wdbbw.kidsplace.module.index;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melrolix.wdbbw.kidsplace.R;
import com.melrolix.wdbbw.kidsplace.global.templateholder.RVItemViewHolder;
import com.melrolix.wdbbw.kidsplace.module.basic.entity.TemplateEntity;
import com.melrolix.wdbbw.kidsplace.module.basic.manager.LoginManager;
import com.melrolix.wdbbw.kidsplace.module.basic.ui.LoginActivity;
import com.melrolix.wdbbw.kidsplace.module.details.ui.activity.DetailsMainActivity;
import com.melrolix.wdbbw.kidsplace.module.index.adapter.AIGrowUpClassAdapter;
import com.melrolix.wdbbw.kidsplace.module.index.entity.GrowUpEntity;
import com.melrolix.wdbbw.kidsplace.module.onekeylogin.OneKeyLoginManager;
import com.melrolix.wdbbw.kidsplace.module.order.ui.RechargeCardActivity;
import com.melrolix.wdbbw.kidsplace.module.web.WebIntentManager;

import app.analytics.util.AnalyticsUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AIGrowUpClassVH extends RVItemViewHolder {

    public static final String TAG = "ExperienceClassVH";

    /**
     * 模板一布局
     */
    public ImageView ivIcon;
    public TextView tvTitle;
    public RecyclerView rvRecommend;
    public LinearLayout llGroup;
    /**
     * 模板一数据
     */
    public List<GrowUpEntity> mList;
    /**
     * The adapter is built on the mList instance itself. bindData only clears and refills that
     * list, so assigning a new list to mList would leave the adapter showing stale data.
     */
    public AIGrowUpClassAdapter mAdapter;
    /**
     * 数据与页面信息
     */
    public Object realData;
    public Activity activity;
    /**
     * Used as the prefix of the resource-click analytics title. It starts empty and changes only
     * when the bound entity has a non-null title, so it keeps the last non-null title across
     * rebinds.
     */
    public String mainTitle = "";
    /**
     * code and name hold the values of the last tapped entry that was sent to the recharge screen;
     * each such tap overwrites them.
     */
    public String code;
    public String name;

    public AIGrowUpClassVH(final Activity activity, View itemView) {
        super(activity, itemView);
        this.activity = activity;
        ivIcon = itemView.findViewById(R.id.iv_icon);
        tvTitle = itemView.findViewById(R.id.tv_title);
        rvRecommend = itemView.findViewById(R.id.rv_banner);
        llGroup = itemView.findViewById(R.id.ll_group);
        mList = new ArrayList<>();
        mAdapter = new AIGrowUpClassAdapter(mList, activity);
        LinearLayoutManager manager = new LinearLayoutManager(activity);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        rvRecommend.setLayoutManager(manager);
        rvRecommend.setAdapter(mAdapter);
        // The nested list is laid out vertically and made non-focusable in touch mode.
        rvRecommend.setFocusableInTouchMode(false);
        mAdapter.setOnItemClickListener(new AIGrowUpClassAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                if (LoginManager.isLogined()) {
                    // Only an empty course type leads to the details path. A null course type
                    // fails "".equals and falls into the else branch.
                    if ("".equals(mList.get(position).getCourseType())) {
                        if (mList != null && mList.size() > 0 && mList.get(position) != null) {

                            //埋点变量获取
                            Map<String, Object> mapData = new HashMap<>();
                            // The analytics map carries the entry id, its name, its zero-based
                            // position as index, and an empty category.
                            mapData.put("", mList.get(position).getId());
                            mapData.put("name", mList.get(position).getName());
                            mapData.put("index", position);
                            mapData.put("category", "");
                            String page_id = "";
                            String widget_id = "";
                            // The tab name is a static field read at click time. Each listed tab
                            // assigns empty strings, and "推荐" or any other name leaves page_id and
                            // widget_id at their empty defaults. page_id is later passed on to the
                            // details screen.
                            switch (IndexFragment.changTabNameString) {
                                case "语文":
                                    widget_id = "";
                                    page_id = "";
                                    break;
                                case "数学":
                                    widget_id = "";
                                    page_id = "";
                                    break;
                                case "英语":
                                    widget_id = "";
                                    page_id = "";
                                    break;
                                case "科学":
                                    widget_id = "";
                                    page_id = "";
                                    break;
                                case "艺术":
                                    widget_id = "";
                                    page_id = "";
                                    break;
                                case "素质":
                                    widget_id = "";
                                    page_id = "";
                                    break;
                                case "旗舰店":
                                    widget_id = "";
                                    page_id = "";
                                    break;
                                case "推荐":
                                default:
                                    break;
                            }
                            //组件&课程点击埋点
                            AnalyticsUtil.logWidgetClick("", page_id,
                                    widget_id, AnalyticsUtil.mapToJsonObject(mapData));
                            Log.d("#############", "");

                            // The resource click is logged only when the entry name is non-empty,
                            // with a zero-based position. Opening the details screen does not
                            // depend on this check.
                            if (!TextUtils.isEmpty(mList.get(position).getName()))
                                AnalyticsUtil.logResourceClick(mainTitle + "", "", position,  mList.get(position).getId(), mList.get(position).getName()
                                );//埋点，位置参数从0开始

                            //进入课程详情
                            DetailsMainActivity.start(activity, mList.get(position).getId(), mList.get(position).getSourceType(), page_id, mList.get(position).getPlanId(), mList.get(position).getActivityType(), "");

                        }

                    } else {
                        // An empty description URL opens the recharge card screen with the entry's
                        // code and name. Any other value, including null, is handed to
                        // WebIntentManager.routeURL.
                        if ("".equals(mList.get(position).getDescUrl())) {
                            code = mList.get(position).getCode();
                            name = mList.get(position).getName();
                            invoke(activity,code,"",name);
                        } else {
                            WebIntentManager.routeURL(activity, mList.get(position).getDescUrl());
                        }
                    }

                } else {
                    // Being logged out starts one-key login. The callback opens LoginActivity only
                    // when the result equals SWITCH_LOGIN, and the tapped entry is not opened
                    // afterwards.
                    OneKeyLoginManager.getInstance().oneKeyLogin(activity, new OneKeyLoginManager.OnOneKeyLoginResult() {
                        @Override
                        public void onResult(int code) {
                            if (code == SWITCH_LOGIN) {
                                Intent intent = new Intent(activity, LoginActivity.class);
                                activity.startActivity(intent);
                            }
                        }
                    });
                }
            }
        });
    }


    /**
     * Binds a template object: a TemplateEntity with a non-empty growth list shows the group and
     * its entries. Anything else clears the list and hides the group. Any exception is caught and
     * logged.
     */
    @Override
    public void bindData(Object obj) {
        try {
            TemplateEntity templateEntity;
            Log.d(TAG, ">>>>>>>>>>【" + TAG + "】执行bindData");
            // This is a reference comparison, so rebinding the same object returns at once, even
            // if its contents changed. Binding null twice in a row also returns early, because
            // realData already holds null.
            if (obj == realData) {
                Log.d(TAG, ">>>>>>>>>>【" + TAG + "】不需要重复刷新内部U，中断");
                return;
            }
            this.realData = obj;
            if (realData != null) {
                if (obj instanceof TemplateEntity) {
                    templateEntity = (TemplateEntity) realData;
                    //模板一数据绑定
                    tvTitle.setText("");
                    if (templateEntity.getMaiIdiantitle() != null) mainTitle = templateEntity.getMaiIdiantitle();


                    // The icon is always the same drawable whatever the entity contains.
                    ivIcon.setImageResource(R.drawable.icon_ai_growup);

                    if (templateEntity.getGrowUpAikList() != null && templateEntity.getGrowUpAikList().size() > 0) {
                        llGroup.setVisibility(View.VISIBLE);
                        // The list is cleared before copying so the entries do not pile up across
                        // binds, then the adapter is notified of the new contents.
                        mList.clear();
                        mList.addAll(templateEntity.getGrowUpAikList());
                        mAdapter.notifyDataSetChanged();
                    } else {
                        mList.clear();
                        mAdapter.notifyDataSetChanged();
                        llGroup.setVisibility(View.GONE);
                    }
                } else {
                    // The object is not a TemplateEntity, so nothing can be shown; the list is
                    // emptied and the group hidden.
                    mList.clear();
                    mAdapter.notifyDataSetChanged();
                    llGroup.setVisibility(View.GONE);
                }
            } else {
                // The object is null; it is still stored as realData, so the next bind with a
                // non-null object proceeds normally.
                mList.clear();
                mAdapter.notifyDataSetChanged();
                llGroup.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            Log.e("", e.getMessage());
        }
    }

    /**
     * Starts RechargeCardActivity with storeCode, comboId, storeName and an empty page_id as
     * extras. The item click always passes an empty comboId.
     */
    private void invoke(Context context,String storeCode,String comboId,String storeName){
        Intent intent = new Intent(context, RechargeCardActivity.class);
        intent.putExtra("storeCode",storeCode);
        intent.putExtra("comboId",comboId);
        intent.putExtra("storeName",storeName);
//        埋点
        intent.putExtra("page_id", "");
        context.startActivity(intent);
    }

}

/*
 * Shows a section of experience entries in a nested vertical RecyclerView and routes taps on them.
 * The constructor wires the views and gives the adapter the same mList that bindData later
 * refills, so the list is only ever changed in place and then announced with notifyDataSetChanged.
 * bindData takes a TemplateEntity, copies its getGrowUpTykList() into mList, and shows llGroup, or
 * clears the list and hides llGroup when the data is null, empty or of another type. A tap first
 * checks login state, then opens the details screen, the recharge card screen or a web route, and
 * logs analytics events on the way.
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
import com.melrolix.wdbbw.kidsplace.global.App;
import com.melrolix.wdbbw.kidsplace.global.templateholder.RVItemViewHolder;
import com.melrolix.wdbbw.kidsplace.module.basic.entity.TemplateEntity;
import com.melrolix.wdbbw.kidsplace.module.basic.manager.LoginManager;
import com.melrolix.wdbbw.kidsplace.module.basic.ui.LoginActivity;
import com.melrolix.wdbbw.kidsplace.module.details.ui.activity.DetailsMainActivity;
import com.melrolix.wdbbw.kidsplace.module.index.adapter.ExperienceAdapter;
import com.melrolix.wdbbw.kidsplace.module.index.entity.GrowUpEntity;
import com.melrolix.wdbbw.kidsplace.module.onekeylogin.OneKeyLoginManager;
import com.melrolix.wdbbw.kidsplace.module.order.ui.RechargeCardActivity;
import com.melrolix.wdbbw.kidsplace.module.web.WebIntentManager;

import app.analytics.util.AnalyticsUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Nested-list holder driven by bindData, which the templated RecyclerView calls for each row it
 * shows.
 */
public class ExperienceClassVH extends RVItemViewHolder {
    public static final String TAG = "ExperienceClassVH";

    public Activity activity;

    /**
     * Last object passed to bindData, compared by reference, so binding the same instance again
     * does no work.
     */
    public Object realData;

    public ImageView ivIcon;
    public TextView tvTitle;
    public RecyclerView rvRecommend;
    /**
     * The adapter keeps a reference to mList, so mList must be cleared and refilled rather than
     * reassigned, or the adapter would keep showing the old list.
     */
    public ExperienceAdapter mAdapter;
    public List<GrowUpEntity> mList;
    public LinearLayout llGroup;
    /**
     * These start empty, so the label mainTitle + mainName has no title part until a template with
     * a non-null getMaiIdiantitle() is bound.
     */
    public String mainTitle = "";
    public String mainName = "";

    /**
     * Filled with the tapped item's code and name just before invoke runs in the non-details
     * branch.
     */
    public String code;
    public String name;

    public ExperienceClassVH(Activity activity, View itemView) {
        super(activity, itemView);

        this.activity = activity;

        ivIcon = itemView.findViewById(R.id.iv_tag);
        tvTitle = itemView.findViewById(R.id.tv_title);
        rvRecommend = itemView.findViewById(R.id.rv_recommend);
        llGroup = itemView.findViewById(R.id.ll_group);

        mList = new ArrayList<>();
        mAdapter = new ExperienceAdapter(mList, activity);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this.activity);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        rvRecommend.setLayoutManager(layoutManager);
        rvRecommend.setAdapter(mAdapter);
        // Stops the inner list from taking focus when it is touched.
        rvRecommend.setFocusableInTouchMode(false);

        mAdapter.setOnItemClickListener(new ExperienceAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Logged-out users get the one-key login flow instead, and the tap does not go on
                // to any item screen.
                if (LoginManager.isLogined()) {
                    // Comparing the course type with a fixed literal picks the details-page path
                    // or the recharge/web path; mList.get(position) is read here before the null
                    // check below, so position must already be a valid index.
                    if ("".equals(mList.get(position).getCourseType())) {
                        if (mList != null && mList.size() > 0 && mList.get(position) != null) {
                            Map map = new HashMap();
                            map.put("", mList.get(position).getId());
                            map.put("name", mList.get(position).getName());
                            map.put("index", position);
                            map.put("category", "");
                            // The tab name stored statically in IndexFragment decides pageId and
                            // zoneId; it must be non-null, because a switch on a null String
                            // throws NullPointerException.
                            String changTabNameString = IndexFragment.changTabNameString;
                            String pageId = "";
                            String zoneId = "";
                            switch (changTabNameString) {
                                case "语文":
                                    zoneId = "";
                                    pageId = "";
                                    break;
                                case "数学":
                                    zoneId = "";
                                    pageId = "";
                                    break;
                                case "英语":
                                    zoneId = "";
                                    pageId = "";
                                    break;
                                case "科学":
                                    zoneId = "";
                                    pageId = "";
                                    break;
                                case "艺术":
                                    zoneId = "";
                                    pageId = "";
                                    break;
                                case "素质":
                                    zoneId = "";
                                    pageId = "";
                                    break;
                                case "旗舰店":
                                    zoneId = "";
                                    pageId = "";
                                    break;
                                case "推荐":
                                default:
                                    break;
                            }
                            // Logs the widget click with the map of id, name, index and category
                            // turned into JSON, together with the pageId and zoneId from the
                            // switch.
                            AnalyticsUtil.logWidgetClick("", pageId, zoneId, AnalyticsUtil.mapToJsonObject(map));
                            Log.d("#############","");
                            // A resource click is logged only for items that have a non-empty
                            // name.
                            if (!TextUtils.isEmpty(mList.get(position).getName())) {
                                AnalyticsUtil.logResourceClick("", "", position, mList.get(position).getId(),
                                        mList.get(position).getName());
                            }
                            // The pageId from the tab switch is passed on to the details screen
                            // along with the item's id, source type, plan id and activity type.
                            DetailsMainActivity.start(activity, mList.get(position).getId(), mList.get(position).getSourceType(), pageId,
                                    mList.get(position).getPlanId(), mList.get(position).getActivityType(), "yes");
                        }
                    } else {
                        // A description URL that matches the literal sends the user to the
                        // recharge card screen; any other URL is handed to WebIntentManager.
                        if ("".equals(mList.get(position).getDescUrl())) {
                            code = mList.get(position).getCode();
                            name = mList.get(position).getName();
                            invoke(activity,
                                    code, mList.get(position).getCode(), name);
                        } else {
                            WebIntentManager.routeURL(activity, mList.get(position).getDescUrl());
                        }
                        // In this branch the analytics label is the bound template's mainTitle
                        // followed by mainName.
                        if (!TextUtils.isEmpty(mList.get(position).getName())) {
                            AnalyticsUtil.logResourceClick(mainTitle + mainName, "", position, mList.get(position).getId(),
                                    mList.get(position).getName());
                        }
                    }
                } else {
                    OneKeyLoginManager.getInstance().oneKeyLogin(activity, new OneKeyLoginManager.OnOneKeyLoginResult() {
                        @Override
                        public void onResult(int resultCode) {
                            // Only the SWITCH_LOGIN result opens the full LoginActivity; other
                            // result codes do nothing here.
                            if (resultCode == SWITCH_LOGIN) {
                                Intent mainIntent = new Intent(activity, LoginActivity.class);
                                activity.startActivity(mainIntent);
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * Opens RechargeCardActivity for the tapped package, reading the store id and name from shared
     * preferences.
     */
    private void invoke(Context context, String storeCode, String comboId, String storeName) {
        Intent intent = new Intent(context, RechargeCardActivity.class);
        intent.putExtra("storeCode", App.getSharePreference().getString("leyuan_storeId"));
        // comboId carries the item's code, which the caller passes in both the second and third
        // arguments.
        intent.putExtra("comboId", comboId);

        intent.putExtra("storeName", App.getSharePreference().getString("leyuan_storeName"));

        intent.putExtra("page_id", "");

        context.startActivity(intent);
    }

    @Override
    public void bindData(Object data) {
        try {
            Log.d(TAG, ">>>>>>>>>>【ExperienceClassVH】执行bindData");
            // Example: two calls with the same TemplateEntity instance refresh the list only once;
            // a new instance with equal content refreshes it again.
            if (data == this.realData) {
                Log.d(TAG, ">>>>>>>>>>【ExperienceClassVH】不需要重复刷新内部U，中断");
                return;
            }
            this.realData = data;
            // A null bind empties the list and hides the whole group, so the row takes no space.
            if (this.realData == null) {
                mList.clear();
                mAdapter.notifyDataSetChanged();
                llGroup.setVisibility(View.GONE);
                return;
            }

            if (data instanceof TemplateEntity) {
                TemplateEntity templateEntity = (TemplateEntity) data;
                TextUtils.isEmpty(templateEntity.getTitle());
                // mainName is updated only when the title is non-null, so both keep their earlier
                // values otherwise.
                if (templateEntity.getMaiIdiantitle() != null) {
                    mainTitle = templateEntity.getMaiIdiantitle();
                    mainName = templateEntity.getMaiIdianName();
                }

                ivIcon.setImageResource(R.drawable.icon_smalltitlegrowspace);

                // A missing or empty entry list hides the group instead of showing an empty
                // section.
                if (templateEntity.getGrowUpTykList() == null || templateEntity.getGrowUpTykList().size() <= 0) {
                    mList.clear();
                    mAdapter.notifyDataSetChanged();
                    llGroup.setVisibility(View.GONE);
                    return;
                }
                llGroup.setVisibility(View.VISIBLE);
                // The list is cleared before refilling, so each bind replaces the contents; for
                // example, 3 old entries and 2 new ones leave 2.
                mList.clear();
                List<GrowUpEntity> experienceList = new ArrayList<>();
                experienceList.addAll(templateEntity.getGrowUpTykList());
                mList.addAll(experienceList);
                mAdapter.notifyDataSetChanged();
            } else {
                mList.clear();
                mAdapter.notifyDataSetChanged();
                llGroup.setVisibility(View.GONE);
            }

        } catch (Exception e) {
            // An exception during binding is logged and stops the bind, leaving the views as far
            // as it got.
            Log.e("",e.getMessage());
        }

    }
}

/*
 * Renders a recommended-lesson block whose whole title row, rather than a separate link, opens
 * RecommendMealActivity. The constructor connects a vertical inner RecyclerView to a
 * RecommendMealLessonAdapter that uses the holder's own list, and installs an item click handler.
 * bindData then fills that list from a TemplateEntity, replacing on page 0 and appending on later
 * pages, and toggles the title and group. Clicks need login first and then lead to the details
 * page with analytics, a web route, or the recharge-card screen, depending on the item's course
 * type and description URL.
 */
package com.melrolix.wdbbw.kidsplace.module.index;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.melrolix.wdbbw.kidsplace.R;
import com.melrolix.wdbbw.kidsplace.global.App;
import com.melrolix.wdbbw.kidsplace.global.templateholder.RVItemViewHolder;
import com.melrolix.wdbbw.kidsplace.module.basic.entity.TemplateEntity;
import com.melrolix.wdbbw.kidsplace.module.basic.manager.LoginManager;
import com.melrolix.wdbbw.kidsplace.module.basic.ui.LoginActivity;
import com.melrolix.wdbbw.kidsplace.module.details.ui.activity.DetailsMainActivity;
import com.melrolix.wdbbw.kidsplace.module.index.adapter.RecommendMealLessonAdapter;
import com.melrolix.wdbbw.kidsplace.module.index.entity.RecommendEntity;
import com.melrolix.wdbbw.kidsplace.module.onekeylogin.OneKeyLoginManager;
import com.melrolix.wdbbw.kidsplace.module.order.ui.RechargeCardActivity;
import com.melrolix.wdbbw.kidsplace.module.web.WebIntentManager;

import app.analytics.util.AnalyticsUtil;
import app.analytics.util.ToastHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RecommendMealClassVhAll extends RVItemViewHolder{
    public static final String TAG = "RecommendMealClassVh";
    public Activity activity;
    public RecyclerView rvTeacher;
    /**
     * The same instance is handed to the adapter, so bindData must mutate it in place and call
     * notifyDataSetChanged instead of assigning a new list.
     */
    public List<RecommendEntity> list;
    public RecommendMealLessonAdapter adapter;
    public LinearLayout ln_title, llGroup;
    /**
     * Code and name of the last item clicked in the recharge branch, kept on the holder.
     */
    public String code;
    public String name;

    public RecommendMealClassVhAll(final Activity activityContext, View inflate) {
        super(activityContext, inflate);
        this.activity = activityContext;
        rvTeacher = (RecyclerView) inflate.findViewById(R.id.rv_recommend_mealclass);
        ln_title = (LinearLayout) inflate.findViewById(R.id.ln_title);
        llGroup = (LinearLayout) inflate.findViewById(R.id.ll_group);
        // The whole title row is the click target here; it is visible only while the template's
        // title flag is set.
        ln_title.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                Intent intent = new Intent(activityContext, RecommendMealActivity.class);
                // RecommendMealActivity takes its launcher from a static field, so it is set
                // before starting; the cast fails with ClassCastException if the host is not an
                // AppCompatActivity.
                RecommendMealActivity.activityContext=(AppCompatActivity)activityContext;
                activityContext.startActivity(intent);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        list = new ArrayList<>();
        adapter = new RecommendMealLessonAdapter(list, activityContext);
        LinearLayoutManager layoutManager = new LinearLayoutManager(activityContext);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        //设置布局管理器
        rvTeacher.setLayoutManager(layoutManager);
        //设置Adapter
        rvTeacher.setAdapter(adapter);
        // Keeps the nested list from claiming focus in touch mode.
        rvTeacher.setFocusableInTouchMode(false);
        adapter.setOnItemClickListener(new RecommendMealLessonAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Without login the tap only triggers the login flow, and the chosen item is not
                // opened afterwards.
                if (LoginManager.isLogined()) {
            // Items whose course type matches the compared literal go to details with analytics;
            // the rest are routed by their description URL.
            if ("".equals(list.get(position).getCourseType())) {

                        if (list != null && list.size() > 0 && list.get(position) != null) {
                            // Event properties hold the item id, name, position and category for
                            // AnalyticsUtil.buildProperties.
                            Map<String, Object> map = new HashMap<>();
                            map.put("", list.get(position).getId());
                            map.put("name", list.get(position).getName());
                            map.put("index", position);
                            map.put("category", "");

                            String courseTag = "";
                            String courseCategory = "";
                            // The tab name, a static on IndexFragment, selects the tag and
                            // category sent to analytics and to the details page; "推荐" and
                            // unlisted tabs leave the initial values.
                            switch (IndexFragment.changTabNameString) {
                                case "语文":
                                    courseTag = "";
                                    courseCategory = "";
                                    break;
                                case "数学":
                                    courseTag = "";
                                    courseCategory = "";
                                    break;
                                case "英语":
                                    courseTag = "";
                                    courseCategory = "";
                                    break;
                                case "科学":
                                    courseTag = "";
                                    courseCategory = "";
                                    break;
                                case "艺术":
                                    courseTag = "";
                                    courseCategory = "";
                                    break;
                                case "素质":
                                    courseTag = "";
                                    courseCategory = "";
                                    break;
                                case "旗舰店":
                                    courseTag = "";
                                    courseCategory = "";
                                    break;
                                case "推荐":
                                default:
                                    break;
                            }
                            AnalyticsUtil.trackEvent("",
                                    courseTag,
                                    courseCategory,
                                    AnalyticsUtil.buildProperties(map));
                            Log.d("#############", "");
                            // The click event is sent only when the item name is non-empty.
                            if (!TextUtils.isEmpty(list.get(position).getName())){
                                AnalyticsUtil.trackClick("" + IndexFragment.bannerTabNameString,
                                        "",
                                        position,
                                        list.get(position).getId(),
                                        list.get(position).getName());//名字
                            }
                            // The details page gets the item id, source type, the tab-derived tag,
                            // plan id and activity type.
                            DetailsMainActivity.start(activityContext, list.get(position).getId(), list.get(position).getSourceType(),
                                    courseTag, list.get(position).getPlanId(), list.get(position).getActivityType(), "");
                        }
                    } else {
                        // A matching description URL leads to the recharge-card screen; any other
                        // URL is routed through WebIntentManager.
                        if ("".equals(list.get(position).getDescUrl())) {
                            code = list.get(position).getCode();
                            name = list.get(position).getName();
                            // The item code is used as the id argument, so it becomes the combo id
                            // in the intent.
                            invoke(activityContext, code, list.get(position).getCode(), name);
                        } else {
                            WebIntentManager.routeURL(activityContext, list.get(position).getDescUrl());
                        }
                    }
                } else {
                    // Only a SWITCH_LOGIN result opens LoginActivity; other results end the tap
                    // here.
                    OneKeyLoginManager.getInstance().oneKeyLogin(activityContext, new OneKeyLoginManager.OnOneKeyLoginResult() {
                        @Override
                        public void onResult(int result) {
                            if (result == SWITCH_LOGIN) {
                                Intent intent = new Intent(activityContext, LoginActivity.class);
                                activityContext.startActivity(intent);
                            }
                        }
                    });
                }
            }
       });
        // Visible by default, which also keeps the title row clickable until bindData hides it.
        ln_title.setVisibility(View.VISIBLE);

        // The cell itself is made non-focusable, like the inner list.
        inflate.setFocusable(false);
        inflate.setFocusableInTouchMode(false);
    }

    /**
     * Fills the recharge-card intent with the store id and store name from shared preferences, and
     * the given id as the combo id.
     */
    private void invoke(Context activityContext, String code, String id, String name) {
        Intent intent = new Intent(activityContext, RechargeCardActivity.class);
        intent.putExtra("storeCode", App.getSharePreference().getString("leyuan_storeId"));
        intent.putExtra("comboId", id);
        intent.putExtra("storeName", App.getSharePreference().getString("leyuan_storeName"));
        intent.putExtra("page_id", "");
        activityContext.startActivity(intent);
    }

    /**
     * Last bound object; bindData compares against it by reference to skip repeat binds.
     */
    public Object realData;
    @Override
    public void bindData(Object data) {
        // Exceptions during binding are swallowed, so a failure can leave the list partly updated.
        try {
            Log.d(TAG, ">>>>>>>>>>【" + TAG + "】执行bindData");
            // Skips only when the very same instance comes back; a changed list inside that
            // instance is not picked up.
            if(data==realData){
                // 数据没变化，不需要重复刷新内部U，中断
                Log.d(TAG, ">>>>>>>>>>【" + TAG + "】不需要重复刷新内部U，中断");
                return;
            }
            realData=data;
            if (realData != null) {
                // Non-null data of another type is recorded in realData but leaves the views
                // untouched.
                if(realData instanceof TemplateEntity){
                    TemplateEntity templateEntity = (TemplateEntity) realData;
                    if (templateEntity.isTitile()){
                        ln_title.setVisibility(View.VISIBLE);
                    }else {
                        ln_title.setVisibility(View.GONE);
                    }
                    adapter.setTypeLable(templateEntity.isTitile());
                    // Page 0 replaces the rows and later pages append; e.g. 4 rows from page 0
                    // plus 3 from page 1 give 7.
                    if (templateEntity.getRecommendEntity() != null && templateEntity.getRecommendEntity().size() > 0){
                        if (templateEntity.getMingshiPage() == 0) {
                            list.clear();
                        }
                        List<RecommendEntity> entitys = templateEntity.getRecommendEntity();
                        list.addAll(entitys);
                        adapter.notifyDataSetChanged();
                        llGroup.setVisibility(View.VISIBLE);
                    }else {
                        // An empty page 0 clears and hides the group, while an empty later page
                        // keeps the rows and shows a "no more data" toast.
                        if (templateEntity.getMingshiPage() == 0) {
                            list.clear();
                            adapter.notifyDataSetChanged();
                            llGroup.setVisibility(View.GONE);
                        } else {
                            ToastHelper.show(activityContext, "没有更多数据啦", 0);
                        }
                    }
                }
            } else {
                // Binding null clears the rows and hides the group.
                list.clear();
                adapter.notifyDataSetChanged();
                llGroup.setVisibility(View.GONE);
            }
        } catch (Exception e) {}
    }
}

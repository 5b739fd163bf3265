/*
 * Shows a paged section of lesson entries in a nested vertical RecyclerView and routes taps on
 * them. The adapter shares the list field with the holder, so bindData changes that list in place
 * and then calls notifyDataSetChanged. bindData reads a TemplateEntity: on page 0
 * (getMingshiPage() == 0) it replaces the list, and on later pages it appends, so results build up
 * across pages. A later page with no entries shows a "no more data" toast and keeps what is
 * already shown, while an empty page 0 hides llGroup. Taps check login state, then open the
 * details screen, the recharge card screen or a web route, and log analytics events.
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
import com.melrolix.wdbbw.kidsplace.module.index.adapter.FormalofficialLessonAdapter;
import com.melrolix.wdbbw.kidsplace.module.index.entity.GrowUpEntity;
import com.melrolix.wdbbw.kidsplace.module.onekeylogin.OneKeyLoginManager;
import com.melrolix.wdbbw.kidsplace.module.order.ui.RechargeCardActivity;
import com.melrolix.wdbbw.kidsplace.module.web.WebIntentManager;

import app.analytics.util.AnalyticsUtil;
import app.analytics.util.ToastHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Holder whose bindData both replaces and appends entries, depending on the page number carried by
 * the TemplateEntity.
 */
public class FormalofficialLessonClassVh extends RVItemViewHolder {
    public static final String TAG = "FormalofficialClassVh";

    public Activity activity;

    /**
     * Holds the last bound object; because of the reference check, every page must arrive as a new
     * object, or the append step is skipped.
     */
    public Object realData;

    public ImageView ivIcon;
    public TextView tvTitle;
    public RecyclerView rvTeacher;
    public LinearLayout llGroup;
    /**
     * Passed to the adapter in the constructor, so it must be changed in place, never reassigned.
     */
    public List<GrowUpEntity> list;
    public FormalofficialLessonAdapter adapter;

    /**
     * Stays empty until a template with a non-null getMaiIdiantitle() is bound; used as the
     * analytics label in the non-details branch.
     */
    public String mainTitle = "";

    public FormalofficialLessonClassVh(Activity activity, View itemView) {
        super(activity, itemView);

        this.activity = activity;

        ivIcon = itemView.findViewById(R.id.iv_tag);
        tvTitle = itemView.findViewById(R.id.tv_title);
        rvTeacher = itemView.findViewById(R.id.rv_recommend);
        llGroup = itemView.findViewById(R.id.ll_group);

        list = new ArrayList<>();
        adapter = new FormalofficialLessonAdapter(list, activity);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this.activity);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        rvTeacher.setLayoutManager(layoutManager);
        rvTeacher.setAdapter(adapter);
        rvTeacher.setFocusableInTouchMode(false);
        // Turns off focus in general as well as in touch mode, so the inner list does not take
        // focus.
        rvTeacher.setFocusable(false);
        adapter.setOnItemClickListener(new FormalofficialLessonAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Log.i("!!!!!!!!!!","!!!!!!!!!!");
                // Logged-out users go to the one-key login flow, and nothing opens for the item.
                if (LoginManager.isLogined()) {
                    // A course type equal to the literal goes to the details screen; position must
                    // be a valid index, since the item is read before the null check below.
                    if ("".equals(list.get(position).getCourseType())) {
                        if (list != null && list.size() > 0 && list.get(position) != null) {
                            Map map = new HashMap();
                            map.put("", list.get(position).getId());
                            map.put("name", list.get(position).getName());
                            map.put("index", position);
                            map.put("category", "");
                            // A null tab name would throw NullPointerException in this String
                            // switch, so IndexFragment must have set it before any tap.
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
                            // Logs the widget click with the id, name, index and category map as
                            // JSON, plus the tab-chosen pageId and zoneId.
                            AnalyticsUtil.logWidgetClick("", pageId, zoneId, AnalyticsUtil.mapToJsonObject(map));
                            Log.d("#############","");
                            if (!TextUtils.isEmpty(list.get(position).getName())) {
                                // The resource label here comes from
                                // IndexFragment.bannerTabNameString, not from this holder's
                                // mainTitle.
                                AnalyticsUtil.logResourceClick("" + IndexFragment.bannerTabNameString, "", position, list.get(position).getId(),
                                        list.get(position).getName());
                            }
                            // Opens the details screen with the item's id, source type, plan id
                            // and activity type, and the pageId chosen above.
                            DetailsMainActivity.start(activity, list.get(position).getId(), list.get(position).getSourceType(), pageId,
                                    list.get(position).getPlanId(), list.get(position).getActivityType(), "yes");
                        }
                    } else {
                        // A matching description URL opens the recharge card screen through
                        // invoke; otherwise WebIntentManager routes the URL.
                        if ("".equals(list.get(position).getDescUrl())) {
                            code = list.get(position).getCode();
                            name = list.get(position).getName();
                            invoke(activity,
                                    code, list.get(position).getCode(), name);

                        } else {
                            WebIntentManager.routeURL(activity, list.get(position).getDescUrl());
                        }
                        if (!TextUtils.isEmpty(list.get(position).getName())) {
                            AnalyticsUtil.logResourceClick(mainTitle + "", "", position, list.get(position).getId(),
                                    list.get(position).getName());
                        }

                    }
                } else {
                    OneKeyLoginManager.getInstance().oneKeyLogin(activity, new OneKeyLoginManager.OnOneKeyLoginResult() {
                        @Override
                        public void onResult(int resultCode) {
                            // Only SWITCH_LOGIN opens the full LoginActivity; other results leave
                            // the screen as it is.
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
     * Set to the tapped item's code and name just before invoke is called.
     */
    public String code;
    public String name;

    /**
     * Builds the intent for RechargeCardActivity, taking the store code and store name from shared
     * preferences and the combo id from the tapped item's code.
     */
    private void invoke(Context context, String storeCode, String comboId, String storeName) {
        Intent intent = new Intent(context, RechargeCardActivity.class);
        intent.putExtra("storeCode", App.getSharePreference().getString("leyuan_storeId"));

        intent.putExtra("comboId", comboId);

        intent.putExtra("storeName", App.getSharePreference().getString("leyuan_storeName"));
        intent.putExtra("page_id", "");

        context.startActivity(intent);
    }

    @Override
    public void bindData(Object data) {
        try {
            Log.d(TAG, ">>>>>>>>>>【FormalofficialClassVh】执行bindData");
            // Rebinding the same instance returns at once, which also means a repeated page object
            // adds nothing.
            if (data == this.realData) {
                Log.d(TAG, ">>>>>>>>>>【FormalofficialClassVh】不需要重复刷新内部U，中断");
                return;
            }
            this.realData = data;
            // A null bind clears the list and hides the group, whatever page was shown before.
            if (this.realData == null) {
                list.clear();
                adapter.notifyDataSetChanged();
                llGroup.setVisibility(View.GONE);
                return;
            }

            if (data instanceof TemplateEntity) {
                TemplateEntity templateEntity = (TemplateEntity) data;
                if (templateEntity.getMaiIdiantitle() != null) {
                    mainTitle = templateEntity.getMaiIdiantitle();
                }
                if (TextUtils.isEmpty(templateEntity.getTitle())) {
                    tvTitle.setText("");
                } else {
                    tvTitle.setText("");
                }

                if (TextUtils.isEmpty(templateEntity.getIconUrl())) {
                    ivIcon.setImageResource(R.drawable.icon_smalltitlebestclass);
                } else {
                    ivIcon.setImageResource(R.drawable.icon_smalltitlebestclass);}

                // Example: page 0 with no entries hides the group, while page 2 with no entries
                // keeps the list, shows the toast and returns.
                if (templateEntity.getGrowUpEntityList() == null || templateEntity.getGrowUpEntityList().size() <= 0) {
                    if (templateEntity.getMingshiPage() == 0) {
                        list.clear();
                        adapter.notifyDataSetChanged();
                        llGroup.setVisibility(View.GONE);
                    } else {
                        ToastHelper.showToast(activity, "没有更多数据啦", 0);
                    }
                    return;
                }
                // The group is shown again before the entries are added, so a section hidden by an
                // earlier empty page 0 reappears.
                llGroup.setVisibility(View.VISIBLE);

                // Example: page 0 with 4 entries leaves 4 rows, page 1 with 3 entries then makes
                // 7, and a later page 0 with 2 entries resets the list to 2.
                if (templateEntity.getMingshiPage() == 0) {
                    list.clear();
                }
                List<GrowUpEntity> growUpEntityList = templateEntity.getGrowUpEntityList();
                list.addAll(growUpEntityList);
                adapter.notifyDataSetChanged();
            }

        } catch (Exception e) {
        }
    }
}

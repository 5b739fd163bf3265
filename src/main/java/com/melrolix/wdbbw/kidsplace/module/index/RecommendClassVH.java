/*
 * Binds one section row that shows an icon and title above a vertical nested list of recommended
 * classes, and turns a tap on a class into analytics reports and a details-screen launch. The
 * constructor finds the views, backs a RecommendClassAdapter with mList and registers the click
 * listener once. bindData refills that same list in place and notifies the adapter. At tap time
 * the listener reads tab names from static fields of IndexFragment, and when the banner tab yields
 * a classify id it also reports the click through Tracker with ItemParams built from the item's
 * ItemShowInfo.
 */
package com.melrolix.wdbbw.kidsplace.module.index;

import android.app.Activity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melrolix.wdbbw.kidsplace.R;
import com.melrolix.wdbbw.kidsplace.global.GlideApp;
import com.melrolix.wdbbw.kidsplace.global.templateholder.RVItemViewHolder;
import com.melrolix.wdbbw.kidsplace.module.basic.entity.TemplateEntity;
import com.melrolix.wdbbw.kidsplace.module.basic.ui.MainActivity;
import com.melrolix.wdbbw.kidsplace.module.details.ui.activity.DetailsMainActivity;
import com.melrolix.wdbbw.kidsplace.module.index.adapter.RecommendClassAdapter;
import com.melrolix.wdbbw.kidsplace.module.index.entity.ItemShowInfo;
import com.melrolix.wdbbw.kidsplace.module.index.entity.RecommendClassEntity;

import app.analytics.util.AnalyticsUtil;
import analytics.tracker.Tracker;
import app.track.params.ItemParams;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * One holder per inflated section row; realData keeps the last bound object so an identical rebind
 * can return early.
 */
public class RecommendClassVH extends RVItemViewHolder {
    public static final String TAG = "RecommendClassVH";
    public ImageView ivIcon;
    public TextView tvTitle;
    public RecyclerView rvRecommend;
    /**
     * Shared by mAdapter and the click listener; bindData clears and refills it rather than
     * replacing it, so both read the current contents.
     */
    public List<RecommendClassEntity> mList;
    public RecommendClassAdapter mAdapter;
    public Activity activity;
    public LinearLayout llGroup;
    /**
     * Last object given to bindData, compared by reference.
     */
    public Object realData;



    /**
     * iv_icon, tv_title, rv_recommend and ll_group must exist in the layout of itemView, because
     * later calls use these looked-up views directly.
     */
    public RecommendClassVH(final Activity activity, View itemView) {
        super(activity, itemView);

        this.activity = activity;
        ivIcon = itemView.findViewById(R.id.iv_icon);
        tvTitle = itemView.findViewById(R.id.tv_title);
        rvRecommend = itemView.findViewById(R.id.rv_recommend);
        llGroup = itemView.findViewById(R.id.ll_group);
        mList = new ArrayList<>();
        mAdapter = new RecommendClassAdapter(mList, activity);
        // A vertical layout manager lists the classes one under another inside the outer row.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity);

        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);

        rvRecommend.setLayoutManager(linearLayoutManager);
        rvRecommend.setAdapter(mAdapter);

        // Positions are resolved against mList as bindData last filled it, since the listener
        // captures that list.
        mAdapter.setOnItemClickListener(new RecommendClassAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The tap does nothing unless the item at position is present with a non-empty id
                // and a non-empty source type, both of which are passed to
                // DetailsMainActivity.start.
                if (mList != null && mList.size() > 0 && mList.get(position) != null && !TextUtils.isEmpty(mList.get(position).getId()) && !TextUtils.isEmpty(mList.get(position).getSourceType())) {
                    String name = mList.get(position).getName();
                    // A missing name is defaulted so the event map and ItemParams.title never
                    // receive null.
                    if(TextUtils.isEmpty(name)){
                        name = "";
                    }
                    // The event map carries the item id, the name, the zero-based position and a
                    // category; a tap on the first row records index 0.
                    Map<String, Object> eventData = new HashMap<>();
                    eventData.put("",mList.get(position).getId());
                    eventData.put("name",name);
                    eventData.put("index",position);
                    eventData.put("category","");
                    String referPageCode = "";
                    String referPageId = "";
                    String referPageType = "";
                    // The refer page code, id and type depend on the tab name IndexFragment holds
                    // when the tap happens; an unmatched name falls to default and keeps the
                    // initial values.
                    switch (IndexFragment.changTabNameString){
                        case "推荐":
                            referPageCode = "";
                            referPageId = "";
                            referPageType = "";
                            break;
                        case "数学":
                            referPageCode = "";
                            referPageId = "";
                            referPageType = "";
                            break;
                        case "语文":
                            referPageCode = "";
                            referPageId = "";
                            referPageType = "";
                            break;
                        case "科学":
                            referPageCode = "";
                            referPageId = "";
                            referPageType = "";
                            break;
                        case "艺术":
                            referPageCode = "";
                            referPageId = "";
                            referPageType = "";
                            break;
                        case "英语":
                            referPageCode = "";
                            referPageId = "";
                            referPageType = "";
                            break;
                        case "素质":
                            referPageCode = "";
                            referPageId = "";
                            referPageType = "";
                            break;
                        case "旗舰店":
                            referPageCode = "";
                            referPageId = "";
                            referPageType = "";
                            break;
                        default:
                            break;
                    }
                    // The same referPageType is later passed to the details screen, so the event
                    // and the navigation agree.
                    AnalyticsUtil.trackEvent(referPageCode, referPageId, referPageType, AnalyticsUtil.buildParams(eventData));
                    Log.d("#############",referPageCode);
                    String classifyId="";
                    // classifyId follows the banner tab name; the extra Tracker report below
                    // happens only when it is non-empty.
                    switch (IndexFragment.bannerTabNameString){
                        case "思维":
                            classifyId="";
                            break;
                        case "国学":
                            classifyId="";
                            break;
                        case "外语":
                            classifyId="";
                            break;
                        case "科学":
                            classifyId="HomeKexue";
                            break;
                        case "艺术":
                            classifyId="";
                            break;
                        case "素质":
                            classifyId="";
                            break;
                    }
                    if (!TextUtils.isEmpty(classifyId)) {
                        // Items without ItemShowInfo skip the Tracker report but still open the
                        // details screen.
                        ItemShowInfo itemShowInfo = mList.get(position).getItemShowInfo();
                        if (itemShowInfo != null) {
                            ItemParams itemParams = new ItemParams();
                            itemParams.itemType = itemShowInfo.getItemType();
                            itemParams.itemId = itemShowInfo.getItemId();
                            itemParams.title = name;
                            // moduleSort counts from one: the row at position 2 is reported as 3.
                            itemParams.moduleSort = position + 1;
                            itemParams.recommended = true;
                            itemParams.params = itemShowInfo.getmSensorParams();
                            // This report is sent in addition to the AnalyticsUtil event above, so
                            // a qualifying tap produces two tracking calls.
                            Tracker.getInstance().reportItemClick(itemParams);
                        }
                    }
                    // The final argument is "yes" only when the host activity is a MainActivity,
                    // and an empty string otherwise.
                    DetailsMainActivity.start(activity, mList.get(position).getId(), mList.get(position).getSourceType()
                            , referPageType,null,null,RecommendClassVH.this.activity != null && RecommendClassVH.this.activity instanceof MainActivity ? "yes":"");
                }
            }
        });

    }

    /**
     * Fills the row from a TemplateEntity; a non-template object empties and hides the group, and
     * null only records realData without changing the views.
     */
    @Override
    public void bindData(Object realData) {
        try {
            Log.d(TAG, ">>>>>>>>>>【RecommendClassVH】执行bindData");
            // The same instance bound again skips all view work; an equal but distinct object
            // still triggers a full refresh.
            if (realData == this.realData) {
                Log.d(TAG, ">>>>>>>>>>【RecommendClassVH】不需要重复刷新内部U，中断");
                return;
            }
            // Assigned before the views are touched, so after an exception a rebind with the same
            // object is skipped by the check above.
            this.realData = realData;


            if (this.realData != null) {

                if (realData instanceof TemplateEntity) {
                    TemplateEntity templateEntity = (TemplateEntity) realData;

                    // An empty title keeps the previous text, which may come from an earlier bind
                    // of this recycled holder.
                    if(!TextUtils.isEmpty(templateEntity.getTitle())) {
                        tvTitle.setText(templateEntity.getTitle());
                    }


                    // An icon URL matching the compared value shows a bundled mipmap; otherwise
                    // Glide loads the URL into ivIcon, scoped to the activity.
                    if (templateEntity.getIconUrl().equals("")) {
                        ivIcon.setImageResource(R.mipmap.module_index_recommend_classes_bg_img_goodcourse);

                    } else if (templateEntity.getIconUrl().equals("")) {
                        ivIcon.setImageResource(R.mipmap.module_index_recommend_classes_bg_img_chaolical);

                    } else {
                        GlideApp.with(activity).load(templateEntity.getIconUrl()).into(ivIcon);
                    }

                    // A non-empty class list shows the group and replaces the contents of mList in
                    // place, and notifyDataSetChanged redraws all nested rows.
                    if (templateEntity.getRecommendClassEntities() != null && templateEntity.getRecommendClassEntities().size() > 0) {
                        llGroup.setVisibility(View.VISIBLE);
                        mList.clear();
                        mList.addAll(templateEntity.getRecommendClassEntities());
                        mAdapter.notifyDataSetChanged();
                    } else {
                        // An empty or missing class list clears mList and hides the group, so
                        // stale classes from a recycled holder disappear.
                        mList.clear();
                        mAdapter.notifyDataSetChanged();
                        llGroup.setVisibility(View.GONE);
                    }
                } else {
                    mList.clear();
                    mAdapter.notifyDataSetChanged();
                    llGroup.setVisibility(View.GONE);
                }
            }
        }catch (Exception e){
            // Exceptions while binding are logged and swallowed, leaving the row possibly half
            // updated.
            Log.e("", e.getMessage());
        }

    }
}

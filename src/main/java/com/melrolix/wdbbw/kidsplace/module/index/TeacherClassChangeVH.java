/*
 * Shows a titled, vertically laid out list of MingshiEntity items inside a feed row and opens a
 * detail screen when one is tapped. The constructor wires a TeacherChangeAdapter to the list field
 * once. bindData then edits that same list in place: it replaces the contents when the entity's
 * mingshiPage is 0, appends them for later pages, and hides the whole group when there is nothing
 * to show. A tap logs analytics events whose page and section names come from IndexFragment's tab
 * name. It may also send a Tracker item event, depending on CourseFragment's tab name, and then
 * calls DetailsMainActivity.start with the tapped item's fields.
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
import android.widget.Toast;

import com.melrolix.wdbbw.kidsplace.R;
import com.melrolix.wdbbw.kidsplace.global.GlideApp;
import com.melrolix.wdbbw.kidsplace.global.templateholder.RVItemViewHolder;
import com.melrolix.wdbbw.kidsplace.module.basic.entity.MingshiEntity;
import com.melrolix.wdbbw.kidsplace.module.basic.entity.TemplateEntity;
import com.melrolix.wdbbw.kidsplace.module.basic.ui.MainActivity;
import com.melrolix.wdbbw.kidsplace.module.details.ui.activity.DetailsMainActivity;
import com.melrolix.wdbbw.kidsplace.module.index.adapter.TeacherChangeAdapter;
import com.melrolix.wdbbw.kidsplace.module.index.entity.ItemShowInfo;
import com.melrolix.wdbbw.kidsplace.module.shangke.CourseFragment;

import app.analytics.util.AnalyticsUtil;
import app.analytics.util.ToastHelper;
import analytics.tracker.Tracker;
import app.track.params.ItemParams;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class TeacherClassChangeVH extends RVItemViewHolder {

    /**
     * Used for Glide image loading and for the MainActivity check whose result is passed to the
     * detail screen.
     */
    public Activity activity;
    public static final String TAG = "TeacherClassChangeVH";
    public RecyclerView rvTeacher;
    public TextView tvTitle;
    public ImageView ivIcon;
    public LinearLayout llGroup;
    /**
     * Shared by reference with the adapter, so it must be mutated in place and never reassigned,
     * or the adapter would keep showing the old list.
     */
    public List<MingshiEntity> list;
    public TeacherChangeAdapter adapter;
    /**
     * Last bound object, compared by reference; it starts as null, so a first bind with null
     * returns early and leaves the group visibility as laid out.
     */
    public Object realData;

    public TeacherClassChangeVH(Activity activityContext, View itemView) {
        super(activityContext, itemView);
        activity = activityContext;
        llGroup = itemView.findViewById(R.id.ll_group);
        rvTeacher = itemView.findViewById(R.id.rv_teacher);

        tvTitle = itemView.findViewById(R.id.tv_title);
        ivIcon = itemView.findViewById(R.id.iv_icon);

        list = new ArrayList<>();
        adapter = new TeacherChangeAdapter(list, activityContext);
        LinearLayoutManager layoutManager = new LinearLayoutManager(activityContext);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rvTeacher.setLayoutManager(layoutManager);
        rvTeacher.setAdapter(adapter);
        adapter.setOnItemClickListener(new TeacherChangeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // A tap is handled only when the item at position exists and has a non-empty id
                // and sourceType, both of which are passed on to DetailsMainActivity.start.
                if(list !=null && list.size()>0 && list.get(position)!=null
                        && !TextUtils.isEmpty(list.get(position).getId())
                        && !TextUtils.isEmpty(list.get(position).getSourceType())

                ){
                    /** 神策采点 名师-名师上课换一换区域点击**/
                    Map<String, Object> mingshiClickMap = new HashMap<>();
                    // Click properties for the widget-click event: item id, name, zero-based index
                    // and an empty category.
                    mingshiClickMap.put("",list.get(position).getId());
                    mingshiClickMap.put("name",list.get(position).getName());
                    mingshiClickMap.put("index",position);
                    mingshiClickMap.put("category","");
                    String pageName="";
                    String sectionName ="";

                    // Chooses pageName and sectionName from the index tab name; an unmatched name
                    // leaves both empty, and switching on a null String throws
                    // NullPointerException.
                    switch (IndexFragment.changTabNameString){
                        case "推荐":

                            break;
                        case "素质":
                            pageName = "";
                            sectionName ="";
                            break;
                        case "艺术":
                            pageName = "";
                            sectionName ="";
                            break;
                        case "科学":
                            pageName = "";
                            sectionName ="";
                            break;
                        case "数学":
                            pageName = "";
                            sectionName ="";
                            break;
                        case "语文":
                            pageName = "";
                            sectionName ="";
                            break;
                        case "英语":
                            pageName = "";
                            sectionName ="";
                            break;
                        case "旗舰店":
                            pageName = "";
                            sectionName ="";
                            break;
                    }

                    // The map becomes a JSONObject for logWidgetClick; the same pageName is passed
                    // again to DetailsMainActivity.start below.
                    JSONObject clickJson = AnalyticsUtil.mapToJsonObject(mingshiClickMap);
                    AnalyticsUtil.logWidgetClick("",pageName,sectionName,clickJson);
                    Log.d("#############","");
                    String clickName =   list.get(position).getName();
                    // Null or empty names become "" so logResourceClick and the Tracker title
                    // never receive null.
                    if(TextUtils.isEmpty(clickName)){
                        clickName ="";
                    }
                    // Concatenating with "" turns a null bannerTabNameString into the text "null"
                    // instead of throwing.
                    AnalyticsUtil.logResourceClick(IndexFragment.bannerTabNameString + "", "", position, list.get(position).getId(), clickName);
                    Log.d("#############","");
                    int tabIndex =   -1;
                    // Maps the course tab name to an index from 0 to 5; any other name keeps -1,
                    // and a null name throws as in the switch above.
                    switch (CourseFragment.bannerTabNameString){
                        case "思维":
                            tabIndex = 0;
                            break;
                        case "国学":
                            tabIndex = 1;
                            break;
                        case "外语":
                            tabIndex = 2;
                            break;
                        case "科学":
                            tabIndex =  3;
                            break;
                        case "艺术":
                            tabIndex = 4;
                            break;
                        case "素质":
                            tabIndex = 5;
                            break;

                    }
                    String classSortString = "";
                    // Only index 3 yields a non-empty classSortString, so the Tracker event fires
                    // only for that tab: "科学" gives 3, then "HomeKexue", then tracking; every
                    // other tab skips it.
                    switch (tabIndex){
                        case 0:
                            classSortString = "";
                            break;
                        case 1:
                            classSortString = "";
                            break;
                        case 2:
                            classSortString = "";
                            break;
                        case 3:
                            classSortString = "HomeKexue";
                            break;
                        case 4:
                            classSortString = "";
                            break;
                        case 5:
                            classSortString = "";
                            break;
                    }
                    if(!TextUtils.isEmpty(classSortString)){
                        /**课程标签**/
                        ItemShowInfo itemShowInfo  = list.get(position).getItemShowInfo();
                        // Items without ItemShowInfo are not tracked but still open the detail
                        // screen.
                        if(itemShowInfo!=null){
                            ItemParams itemParams = new ItemParams();
                            itemParams.itemType = itemShowInfo.getItemType();
                            itemParams.itemId = itemShowInfo.getItemId();
                            itemParams.title = clickName;
                            // moduleSort is one-based: the first row, at position 0, reports 1.
                            itemParams.moduleSort = position+1;
                            itemParams.recommended = true;
                            itemParams.params = itemShowInfo.getmSensorParams();
                            Tracker.getInstance().track(itemParams);
                        }
                    }
                    // The last argument is "yes" only when the hosting activity is a MainActivity,
                    // otherwise an empty string.
                    DetailsMainActivity.start(activityContext, list.get(position).getId(),
                            list.get(position).getSourceType(),pageName,
                            list.get(position).getPlanId(),list.get(position).getActivityType(),
                            activity!=null&& activity instanceof MainActivity?"yes":"");
                }

            }
        });
    }



    @Override
    public void bindData(Object data) {
        try {
            Log.d(TAG, ">>>>>>>>>>【TeacherClassChangeVH】执行bindData");
            if (data == realData) {
                Log.d(TAG, ">>>>>>>>>>【TeacherClassChangeVH】不需要重复刷新内部U，中断");
                return;
            }

            realData = data;
            if (realData != null) {
                if(data instanceof TemplateEntity){
                    TemplateEntity entity = (TemplateEntity) data;
                    // An empty title sets the text to "" so a reused holder does not keep the
                    // previous title.
                    if(TextUtils.isEmpty(entity.getTitle())){
                        tvTitle.setText("");
                    }else {
                        tvTitle.setText(entity.getTitle());
                    }
                    // Without an icon URL the bundled mssk_bg image is shown; otherwise Glide
                    // loads the URL into the icon.
                    if(TextUtils.isEmpty(entity.getIconUrl())){
                        ivIcon.setImageResource(R.mipmap.mssk_bg);
                    }else {
                        GlideApp.with(activity).load(entity.getIconUrl()).into(ivIcon);
                    }
                    if(entity.getMingshiEntities()!=null && entity.getMingshiEntities().size()>0){
                        // Page 0 starts over and later pages append; for example, page 0 with 4
                        // items gives 4 rows, then page 1 with 3 more gives 7.
                        if (entity.getMingshiPage() == 0) {
                            list.clear();
                        }
                        List<MingshiEntity> tempList = entity.getMingshiEntities();
                        list.addAll(tempList);
                        adapter.notifyDataSetChanged();
                        llGroup.setVisibility(View.VISIBLE);
                    } else {
                        // An empty first page clears the list and hides the group; an empty later
                        // page keeps the rows already shown and only shows a short toast.
                        if(entity.getMingshiPage() == 0){
                            list.clear();
                            adapter.notifyDataSetChanged();
                            llGroup.setVisibility(View.GONE);
                        }else {
                            ToastHelper.show(activityContext, "没有更多数据啦", Toast.LENGTH_SHORT);
                        }

                    }
                } else {
                    // Data that is not a TemplateEntity clears the list and hides the group.
                    list.clear();
                    adapter.notifyDataSetChanged();
                    llGroup.setVisibility(View.GONE);
                }
            }else {
                // Null data after an earlier non-null bind also clears the list and hides the
                // group.
                list.clear();
                adapter.notifyDataSetChanged();
                llGroup.setVisibility(View.GONE);
            }


        } catch (Exception e) {
        }
    }
}

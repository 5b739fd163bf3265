/*
 * Shows one "名师汇" block in a RecyclerView: a title, an icon and a nested vertical list of
 * MingshiEntity items. The constructor builds one list and hands that same list to the
 * TeacherAdapter. bindData fills it page by page from a TemplateEntity and then tells the adapter
 * to redraw. Clicking an item that has both an id and a source type logs analytics events. It then
 * opens DetailsMainActivity for that item, so a click only works after bindData has filled the
 * list.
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
import com.melrolix.wdbbw.kidsplace.module.index.adapter.TeacherAdapter;

import app.analytics.util.AnalyticsUtil;
import app.analytics.util.ToastHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 名师汇模板ViewHolder
 */
public class TeacherClassVH extends RVItemViewHolder {
    public static final String TAG = "TeacherClassVH";
    public Activity activity;
    /**
     * The object last passed to bindData, compared by reference so the same object bound twice
     * does no work.
     */
    public Object realData;
    public LinearLayout llGroup;
    public RecyclerView rvTeacher;
    public TextView tvTitle;
    public ImageView ivIcon;

    /**
     * This is the same instance the adapter reads from; bindData changes it in place and then
     * notifies the adapter, so reassigning the field would leave the adapter showing a stale list.
     */
    public List<MingshiEntity> list;
    public TeacherAdapter adapter;

    public TeacherClassVH(Activity activity, View itemView) {
        super(activity, itemView);
        this.activity=activity;
        llGroup=(LinearLayout)itemView.findViewById(R.id.ll_teacher_group);
        rvTeacher=(RecyclerView)itemView.findViewById(R.id.rv_template_teacher);
        tvTitle=(TextView)itemView.findViewById(R.id.tv_teacher_title);
        ivIcon=(ImageView)itemView.findViewById(R.id.iv_teacher_icon);

        list=new ArrayList<>();
        adapter=new TeacherAdapter(list,activity);
        LinearLayoutManager layoutManager=new LinearLayoutManager(activity);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rvTeacher.setLayoutManager(layoutManager);
        rvTeacher.setAdapter(adapter);

        adapter.setOnItemClickListener(new TeacherAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) { 
                // Items without an id or a source type are ignored entirely, with no analytics and
                // no navigation.
                if (list!=null && list.size()>0 && list.get(position)!=null && !TextUtils.isEmpty(list.get(position).getId()) && !TextUtils.isEmpty(list.get(position).getSourceType())){ 

                    // Analytics payload for the click; "index" is the adapter position of the
                    // clicked item.
                    Map<String,Object> map = new HashMap<>();
                 
                    map.put("",list.get(position).getId());
                    map.put("name",list.get(position).getName());
                    map.put("index",position);
                    map.put("category", "");
                    String content = "";
                    String contentType = "";
                    // A switch on a String throws NullPointerException when the value is null, so
                    // the tab name must be set before any click; "推荐" and any unlisted tab fall
                    // through to default and keep the initial content and contentType.
                    switch (IndexFragment.changTabNameString) {
                        case "科学":
                            content = "";
                            contentType = "";
                            break;
                        case "英语":
                            content = "";
                            contentType = "";
                            break;
                        case "素质":
                            content = "";
                            contentType = "";
                            break;
                        case "数学":
                            content = "";
                            contentType = "";
                            break;
                        case "语文":
                            content = "";
                            contentType = "";
                            break;

                        case "艺术":
                            content = "";
                            contentType = "";
                            break;

                        case "旗舰店":
                            content = "";
                            contentType = "";
                            break;

                        case "推荐":
                        default:
                            break;
                    }
                    // contentType picked above is also the third argument of
                    // DetailsMainActivity.start below.
                    AnalyticsUtil.logWidgetClick("", contentType, content, AnalyticsUtil.mapToJsonObject(map));
                    Log.d("#############", "");

                    if (!TextUtils.isEmpty(list.get(position).getName())) {

                        // The resource click is keyed by the banner tab name; adding "" turns a
                        // null name into the text "null" instead of passing null.
                        AnalyticsUtil.logResourceClick(IndexFragment.bannerTabNameString + "", "", position, list.get(position).getId(), list.get(position).getName());
                    }

                    // The last argument is "yes" only when the hosting activity is a MainActivity,
                    // and an empty string otherwise.
                    DetailsMainActivity.start(activity, list.get(position).getId(), list.get(position).getSourceType(),
                            contentType, list.get(position).getPlanId(), list.get(position).getActivityType(),
                            TeacherClassVH.this.activity != null && TeacherClassVH.this.activity instanceof MainActivity ? "yes" : "" );
                }
            }
        });
    }

    @Override
    public void bindData(Object data){
        try {
            Log.d(TAG, ">>>>>>>>>>【TeacherClassVH】执行bindData");

            //使用“对象地址相同”的方法，避免adapter刷新时重复刷新ViewHolder内部UI，尤其是图片加载
            if(data==realData){
                Log.d(TAG, ">>>>>>>>>>【TeacherClassVH】不需要重复刷新内部U，中断");
                return;
            }
            realData=data;
            // Data that is null or not a TemplateEntity is still recorded in realData but leaves
            // every view unchanged.
            if(realData!=null && realData instanceof TemplateEntity) {
                TemplateEntity templateEntity=(TemplateEntity)realData;
                if(TextUtils.isEmpty(templateEntity.getTitle())){
                    tvTitle.setText("");
                }else {
                    tvTitle.setText(templateEntity.getTitle());
                }
                // With no icon URL a fixed failure drawable is shown; otherwise Glide loads the
                // URL, tied to the activity's lifecycle.
                if (TextUtils.isEmpty(templateEntity.getIconUrl())){
                    ivIcon.setImageResource(R.drawable.ic_failure_shape);
                }else {
                    GlideApp.with(activity)
                            .load(templateEntity.getIconUrl())
                            .into(ivIcon);
                }
                if(templateEntity.getMingshiEntities()!=null && templateEntity.getMingshiEntities().size()>0){
                    // Page 0 replaces the list and later pages append to it; for example, page 0
                    // with 5 teachers gives 5 rows and page 1 with 4 more gives 9.
                    if(templateEntity.getMingshiPage()==0){
                        list.clear();;
                    }
                    List<MingshiEntity> HTRmingshiEntityList=templateEntity.getMingshiEntities();
                    list.addAll(HTRmingshiEntityList);
                    adapter.notifyDataSetChanged();
                    llGroup.setVisibility(View.VISIBLE);
                }else{
                    // An empty page 0 clears the list and hides the whole block, while an empty
                    // later page keeps the rows already shown and only shows a toast.
                    if (templateEntity.getMingshiPage()==0){
                        list.clear();
                        adapter.notifyDataSetChanged();
                        llGroup.setVisibility(View.GONE);
                    }else{
                        ToastHelper.showShort(activityContext,"没有更多数据啦",Toast.LENGTH_SHORT);
                    }
                }
            }
        } catch (Exception e) {// 对UI加载的最终保护
        }
    }

}

/*
 * Shows a recommended-lesson block: a fixed icon, a title taken from the first lesson's course
 * type, and a nested vertical list of GrowUpEntity items. As in TeacherClassVH, one list is shared
 * with the adapter, and bindData fills it page by page from a TemplateEntity. A click first checks
 * the login state, and a user who is not logged in is sent to one-key login. For a logged-in user
 * the click routes by the item's course type and description URL to one of three places: the
 * details page, a recharge screen built by invoke, or a web page. Each route writes its own
 * analytics record.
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
import android.widget.Toast;

import com.melrolix.wdbbw.kidsplace.R;
import com.melrolix.wdbbw.kidsplace.global.App;
import com.melrolix.wdbbw.kidsplace.global.templateholder.RVItemViewHolder;
import com.melrolix.wdbbw.kidsplace.module.basic.entity.TemplateEntity;
import com.melrolix.wdbbw.kidsplace.module.basic.manager.LoginManager;
import com.melrolix.wdbbw.kidsplace.module.basic.ui.LoginActivity;
import com.melrolix.wdbbw.kidsplace.module.details.ui.activity.DetailsMainActivity;
import com.melrolix.wdbbw.kidsplace.module.index.adapter.UpLineGrowUpLessonAdapter;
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

public class UpLineGrowUpLessonClassVh extends RVItemViewHolder {

    public static final String TAG = "UpLineGrowUpClassVh";

    /**
     * The object last passed to bindData, compared by reference to skip rebinding the same object.
     */
    public Object realData;

    public ImageView ivIcon;
    public TextView tvTitle;
    public RecyclerView rvTeacher;
    public LinearLayout llGroup;
    /**
     * Shared with the adapter; it is only cleared or appended to, never replaced, so the adapter
     * always sees the current rows.
     */
    public List<GrowUpEntity> list;
    public UpLineGrowUpLessonAdapter adapter;
    public Activity activity;
    /**
     * The tab label used in the resource-click record on the recharge and web route. It keeps the
     * last non-null title seen and starts empty.
     */
    public String mainTitle = "";

    public UpLineGrowUpLessonClassVh(Activity activity, View itemView) {
        super(activity, itemView);
        this.activity=activity;
        ivIcon=(ImageView)itemView.findViewById(R.id.iv_recommend_icon);
        tvTitle=(TextView)itemView.findViewById(R.id.rv_recommend_title);
        rvTeacher=(RecyclerView)itemView.findViewById(R.id.rv_recommend_course);
        llGroup=(LinearLayout)itemView.findViewById(R.id.ll_recommend_group);

        list=new ArrayList<>();
        adapter=new UpLineGrowUpLessonAdapter(list,activity);
        LinearLayoutManager layoutManager=new LinearLayoutManager(activity);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rvTeacher.setLayoutManager(layoutManager);
        rvTeacher.setAdapter(adapter);
        // Stops the nested list from taking focus in touch mode.
        rvTeacher.setFocusableInTouchMode(false);
        adapter.setOnItemClickListener(new UpLineGrowUpLessonAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The login check comes first, so a user who is not logged in never reaches any
                // route or analytics call.
                if(LoginManager.isLogined()){
                    // The course type is read before the list and null checks below, so those
                    // checks only guard the code inside this branch. Items matching the compared
                    // literal go to the details page; all others go to recharge or web.
                    if ("".equals(list.get(position).getCourseType())){
                        if (list!=null && list.size()>0 && list.get(position)!=null){

                            Map<String,Object> map = new HashMap<>();

                            map.put("",list.get(position).getId());
                            map.put("name",list.get(position).getName());
                            map.put("index",position);
                            map.put("category", "");
                            String content = "";
                            String contentType = "";
                            // The same tab-name switch as in TeacherClassVH; a null tab name
                            // throws here, and "推荐" or any unlisted tab keeps the initial values.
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
                            AnalyticsUtil.logWidgetClick("", contentType, content, AnalyticsUtil.mapToJsonObject(map));
                            Log.d("#############", "");

                            if (!TextUtils.isEmpty(list.get(position).getName())) {

                                AnalyticsUtil.logResourceClick(IndexFragment.bannerTabNameString + "", "", position, list.get(position).getId(), list.get(position).getName());
                            }

                            // Unlike TeacherClassVH, the last argument here is always "yes",
                            // whatever activity hosts the view.
                            DetailsMainActivity.start(activity, list.get(position).getId(), list.get(position).getSourceType(),
                                    contentType, list.get(position).getPlanId(), list.get(position).getActivityType(),
                                    "yes");
                        }
                    } else {
                        // When the description URL matches the compared literal, the item opens
                        // the recharge screen; any other URL is handed to WebIntentManager as a
                        // web page.
                        if ("".equals(list.get(position).getDescUrl())){
                            // code and name are stored in public fields that the next click
                            // overwrites.
                            code = list.get(position).getCode();
                            name = list.get(position).getName();
                            // The item's code is passed both as storeId and as comboId.
                            invoke(activity,code,list.get(position).getCode(),name);
                        }else{//h5
                            WebIntentManager.routeURL(activity, list.get(position).getDescUrl());
                        }
                        // This record is labelled with mainTitle, unlike the details route, which
                        // uses the banner tab name.
                        if (!TextUtils.isEmpty(list.get(position).getName())){
                            AnalyticsUtil.logResourceClick(mainTitle+"", "",position ,list.get(position).getId(), list.get(position).getName());
                        }
                    }
                }else{
                    //一键登录
                    OneKeyLoginManager.getInstance().oneKeyLogin(activity, new OneKeyLoginManager.OnOneKeyLoginResult() {
                        @Override
                        public void onResult(int result) {
                            // Only the SWITCH_LOGIN result opens the full LoginActivity; any other
                            // result does nothing here.
                            if (result == SWITCH_LOGIN) {
                                Intent intent = new Intent(activity, LoginActivity.class);
                                activity.startActivity(intent);
                            }
                        }
                    });


                }



            }
        });
    }
    public String code;
    public String name;
    /**
     * Starts RechargeCardActivity. The store code and store name come from shared preferences
     * under the "leyuan_storeId" and "leyuan_storeName" keys, and comboId comes from the argument.
     */
    private void invoke(Context activity,String storeId, String comboId, String storeName){
        Intent intent=new Intent(activity, RechargeCardActivity.class);
        intent.putExtra("storeCode",App.getSharePreference().getString("leyuan_storeId"));
        intent.putExtra("comboId",comboId);
        intent.putExtra("storeName",App.getSharePreference().getString("leyuan_storeName"));
        intent.putExtra("page_id", "");
        activity.startActivity(intent);
    }

    @Override
    public void bindData(Object data){
        try {
            Log.d(TAG, ">>>>>>>>>>【UpLineGrowUpClassVh】执行bindData");

            //使用“对象地址相同”的方法，避免adapter刷新时重复刷新ViewHolder内部UI，尤其是图片加载
            if(data==realData){
                Log.d(TAG, ">>>>>>>>>>【UpLineGrowUpClassVh】不需要重复刷新内部U，中断");
                return;
            }
            realData=data;
            // Unlike TeacherClassVH, null data clears the list and hides the block (see the else
            // branch), while non-null data that is not a TemplateEntity changes nothing.
            if (realData!=null){
                if(realData instanceof TemplateEntity){
                    TemplateEntity templateFifteenEntity=(TemplateEntity)realData;
                    // A null title keeps the previous mainTitle instead of resetting it.
                    if (templateFifteenEntity.getMaiIdiantitle()!=null){
                        mainTitle = templateFifteenEntity.getMaiIdiantitle();
                    }
                    ivIcon.setImageResource(R.drawable.ic_recommend_background);
                    if(templateFifteenEntity.getGrowUpEntityList()!=null && templateFifteenEntity.getGrowUpEntityList().size()>0) {
                        // Page 0 replaces the list and later pages append; for example, 3 lessons
                        // on page 0 followed by 2 on page 1 give 5 rows.
                        if(templateFifteenEntity.getMingshiPage()==0){
                            list.clear();;
                        }
                        List<GrowUpEntity> growUpEntityList=templateFifteenEntity.getGrowUpEntityList();
                        // The title is reset from the first lesson of each page, so a later page
                        // can change the heading shown above the earlier rows.
                        tvTitle.setText(growUpEntityList.get(0).getCourseType());
                        list.addAll(growUpEntityList);
                        adapter.notifyDataSetChanged();
                        llGroup.setVisibility(View.VISIBLE);
                    }else {
                        // An empty page 0 clears and hides the block, while an empty later page
                        // keeps the current rows and only shows a toast.
                        if (templateFifteenEntity.getMingshiPage()==0){
                            list.clear();
                            adapter.notifyDataSetChanged();
                            llGroup.setVisibility(View.GONE);
                        }else{
                            ToastHelper.showShort(activityContext,"没有更多数据啦",Toast.LENGTH_SHORT);
                        }
                    }
                }
            }else {
                list.clear();
                adapter.notifyDataSetChanged();
                llGroup.setVisibility(View.GONE);
            }
        } catch (Exception e) {// 对UI加载的最终保护
        }
    }

}

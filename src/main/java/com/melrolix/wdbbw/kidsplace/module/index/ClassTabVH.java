/*
 * Home-screen list cell that shows up to three switchable course tabs, each backed by one
 * vertically scrolling course list. bindData takes a TemplateEntity, labels the radio buttons from
 * its tab infos and calls loadRecommend for the current tab. Checking another radio button resets
 * page to 1, clears the list and loads that tab. loadRecommend serves page 1 from the CacheManager
 * when caching is on, otherwise fetches it through ClassTabManager, and refreshClassTabData
 * appends the results. The fields list, page and tabPos are shared by all of these steps.
 */
package com.melrolix.wdbbw.kidsplace.module.index;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.melrolix.wdbbw.kidsplace.R;
import com.melrolix.wdbbw.kidsplace.global.App;
import com.melrolix.wdbbw.kidsplace.global.templateholder.RVItemViewHolder;
import com.melrolix.wdbbw.kidsplace.module.basic.entity.TemplateEntity;
import com.melrolix.wdbbw.kidsplace.module.basic.manager.CacheManager;
import com.melrolix.wdbbw.kidsplace.module.details.ui.activity.DetailsMainActivity;
import com.melrolix.wdbbw.kidsplace.module.index.adapter.ClassTabAdapter;
import com.melrolix.wdbbw.kidsplace.module.index.entity.ClassTabEntity;
import com.melrolix.wdbbw.kidsplace.module.index.entity.RecommendTabInfo;
import com.melrolix.wdbbw.kidsplace.module.index.manager.CacheControlImpl;
import com.melrolix.wdbbw.kidsplace.module.index.manager.ClassTabManager;

import app.analytics.util.AnalyticsUtil;
import app.analytics.util.LogUtils;
import app.analytics.util.ToastHelper;
import app.ui.util.DisplayUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public class ClassTabVH extends RVItemViewHolder {

    public static final String TAG = "ClassTabVH";

    /**
     * Positions 0, 1 and 2 in tabInfoList, matched in order to the recommend, hot and new radio
     * buttons; tabPos only ever takes one of these values.
     */
    public final int TAB_INDEX1 = 0;
    public final int TAB_INDEX2 = 1;
    public final int TAB_INDEX3 = 2;
    /**
     * Next page to request, starting at 1; refreshClassTabData raises it by one after each
     * non-empty result, and a tab switch sets it back to 1.
     */
    public int page;

    public Object realData;

    public CacheManager mCache;
    public LinearLayout llGroupTab, llEmpty;
    public TextView tvEmptyInfo;
    public RecyclerView rvClassTab;
    public RadioGroup rG;
    public RadioButton rbtnRecommend, rbtnHot, rbtnNew;
    public Activity activity;
    public Drawable drawableSel;
    public Drawable drawableNor;
    public Resources res;
    /**
     * Backing list shared with the adapter, so every change to it must be followed by
     * notifyDataSetChanged.
     */
    public List<ClassTabEntity> list;
    public ClassTabAdapter adapter;
    public LinearLayoutManager linearLayoutManager;
    public String tabId;
    /**
     * Index of the selected tab; it supplies the analytics category on item clicks and is used to
     * drop responses for tabs no longer shown.
     */
    public int tabPos;
    /**
     * Tab descriptions from the bound TemplateEntity; a tab can only load when this list has an
     * entry at its index.
     */
    public List<RecommendTabInfo> tabInfoList;
    //首页缓存加载哪一页 sp保存
    public String SP_PAGE = "LOAD_PAGE";
    public int[] rbtnId = new int[]{R.id.rbtn_recommend, R.id.rbtn_hot, R.id.rbtn_new};

    public ClassTabVH(Activity activity, View view) {
        super(activity, view);
        this.activity = activity;
        mCache = CacheManager.get(activity);
        rvClassTab = view.findViewById(R.id.rv_class);
        llEmpty = view.findViewById(R.id.ll_course_empty);
        llGroupTab = view.findViewById(R.id.ll_group_tab);
        tvEmptyInfo = view.findViewById(R.id.tv_empty_info);
        rG = view.findViewById(R.id.radio_group_tab);
        rbtnRecommend = view.findViewById(R.id.rbtn_recommend);
        rbtnHot = view.findViewById(R.id.rbtn_hot);
        rbtnNew = view.findViewById(R.id.rbtn_new);
        res = activity.getResources();
        // setCompoundDrawables draws with the drawable's own bounds, so both indicators get an
        // explicit width and height before use; every button using the same drawable shares these
        // bounds.
        drawableSel = res.getDrawable(R.drawable.bg_weidou_selection);
        drawableSel.setBounds(0, 0, (int) activity.getResources().getDimension(R.dimen.dw_14),
                (int) activity.getResources().getDimension(R.dimen.dh_3));
        drawableNor = res.getDrawable(R.drawable.bg_weidou_notselection);
        drawableNor.setBounds(0, 0, (int) activity.getResources().getDimension(R.dimen.dw_14),
                (int) activity.getResources().getDimension(R.dimen.dh_3));

        // The initial look is the first tab selected: it gets the selection underline and the
        // larger dw_24 text size, and the other two get dw_23, converted from pixels to sp.
        rbtnRecommend.setCompoundDrawables(null, null, null, drawableSel);
        rbtnHot.setCompoundDrawables(null, null, null, drawableNor);
        rbtnNew.setCompoundDrawables(null, null, null, drawableNor);
        rbtnRecommend.setTextSize(DisplayUtil.px2sp(activity,
                activity.getResources().getDimension(R.dimen.dw_24)));
        rbtnHot.setTextSize(DisplayUtil.px2sp(activity, activity.getResources().getDimension(R.dimen.dw_23)));
        rbtnNew.setTextSize(DisplayUtil.px2sp(activity, activity.getResources().getDimension(R.dimen.dw_23)));
        list = new ArrayList<>();
        adapter = new ClassTabAdapter(list, activity);
        linearLayoutManager = new LinearLayoutManager(activity);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rvClassTab.setLayoutManager(linearLayoutManager);
        rvClassTab.setFocusableInTouchMode(false);
        rvClassTab.requestFocus();
        rvClassTab.setAdapter(adapter);
        //条目点击
        adapter.setOnItemClickListener(new ClassTabAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Opens the details screen only when the row exists and has both an id and a
                // source type, since both are passed to DetailsMainActivity.start; a row missing
                // either does nothing.
                if (list != null && list.size() > 0 && list.get(position) != null
                        && !TextUtils.isEmpty(list.get(position).getId())
                        && !TextUtils.isEmpty(list.get(position).getSourceType())
                ) {
                    Map<String, Object> map = new HashMap<>();
                    map.put("id", list.get(position).getId());
                    map.put("name", list.get(position).getName());
                    map.put("index", position);
                    // The category is the title of the currently selected tab, read from
                    // tabInfoList at tabPos.
                    map.put("category", tabInfoList.get(tabPos).getTitleName());
                    AnalyticsUtil.logWidgetClick("首页列表点击课程进入详情页", "p_home", "e_home_ke_select", AnalyticsUtil.mapToJsonObject(map));
                    DetailsMainActivity.start(activity, list.get(position).getId(), list.get(position).getSourceType(),
                            "p_home", list.get(position).getPlanid(), list.get(position).getActivityType(), "yes");
                }
            }
        });
        rG.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            @SensorsDataInstrumented
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Every tab switch restarts paging, and the list is emptied and redrawn first so
                // the old tab's rows never mix with the new tab's rows.
                page = 1;
                list.clear();
                adapter.notifyDataSetChanged();
                switch (checkedId) {
                    case R.id.rbtn_recommend:
                        // Each case first checks that tabInfoList has an entry for that tab. With
                        // only two entries, checking the third button leaves tabPos and the
                        // underline unchanged and the list stays empty.
                        if (!(tabInfoList.size()>0))break;
                        tabPos = TAB_INDEX1;
                        //点击打点统计
                        widgetClickLog(tabInfoList.get(tabPos).getTitleName());
                        loadRecommend(tabInfoList.get(TAB_INDEX1).getId(), TAB_INDEX1);
                        setDrawableBottom(tabPos);
                        break;
                    case R.id.rbtn_hot:
                        if (!(tabInfoList.size()>1))break;
                        tabPos = TAB_INDEX2;
                        //点击打点统计
                        widgetClickLog(tabInfoList.get(tabPos).getTitleName());
                        loadRecommend(tabInfoList.get(TAB_INDEX2).getId(), TAB_INDEX2);
                        setDrawableBottom(tabPos);
                        break;
                    case R.id.rbtn_new:
                        if (!(tabInfoList.size()>2))break;
                        tabPos = TAB_INDEX3;
                        //点击打点统计
                        widgetClickLog(tabInfoList.get(tabPos).getTitleName());
                        loadRecommend(tabInfoList.get(TAB_INDEX3).getId(), TAB_INDEX3);
                        setDrawableBottom(tabPos);
                        break;
                }
                SensorsDataAutoTrackHelper.trackRadioGroup(group, checkedId);
            }
        });


    }
    //首页缓存保存文件url
    public String urlIndex = "";
    /**
     * Picks a cache key prefix for the tab, then either serves page 1 from the cache or requests
     * the page from the server. The key is the prefix followed by the tab index, so tab 2 uses the
     * third prefix plus "2". A cache hit returns at once, even when parsing yields null, so no
     * network request is made in that case.
     */
    @SuppressLint("CheckResult")
    private void loadRecommend(String id, int tab_Pos) {
        if (tab_Pos == TAB_INDEX1)urlIndex = "zhongtai1203";
        else if (tab_Pos == TAB_INDEX2) urlIndex = "zhongtai1204";
        else if (tab_Pos == TAB_INDEX3)urlIndex = "zhongtai1205";
        //首页缓存加载 //首页对应的三个页面
        String data = mCache.getAsString(urlIndex+tab_Pos);
        // The cache is read only for page 1 and only when CacheControlImpl.isOpenCache is set;
        // later pages always come from the server.
        if (data!=null && page==1 && CacheControlImpl.isOpenCache){
            List<ClassTabEntity> list = ClassTabManager.analysisClassTabData(data);
            if (list!=null){
                refreshClassTabData(list);
                Log.e(TAG, "拉取首页tab课程切换缓存成功"+tabPos);
            }
            return;
        }
        // The cast requires activityContext to be an AppCompatActivity.
        ClassTabManager.loadClassTabData((AppCompatActivity) activityContext, mCache, page, id, tab_Pos, new Observer<String>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(String s) {
                // Drops a late response for a tab that is no longer selected. If tab 0 was
                // requested and the user switched to tab 1 before it arrived, tab_Pos 0 differs
                // from tabPos 1 and the data is ignored.
                if (tab_Pos != tabPos) return;
                Log.e(TAG, "拉取首页推荐tab的三个tab课程缓存失败,获取服务器数据"+tab_Pos);
                List<ClassTabEntity> list = ClassTabManager.analysisClassTabData(s);
                // Captured before refreshClassTabData, which raises page on non-empty data. Page 1
                // becomes 2, but firstPage stays true, so the first page is still cached.
                boolean firstPage = page == 1;
                refreshClassTabData(list);
                //首页缓存保存 //首页对应的三个页面(只有在第一页时候缓存)
                if (mCache!=null && firstPage){
                    // Stores the raw response string, not the parsed list, under the same key
                    // loadRecommend reads, and keeps it for CacheControlImpl.CACHE_SECONDS.
                    mCache.put(urlIndex+tab_Pos, s,CacheControlImpl.CACHE_SECONDS);
                }
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                // Failures are only logged; the list, page and empty view stay as they were.
                LogUtils.logErrorTag(ClassTabVH.TAG, "首页推荐tab的三个tab错误：" + e.getMessage());
            }

            @Override
            public void onComplete() {

            }
        });
    }


    /**
     * 刷新数据
     */
    private void refreshClassTabData(List<ClassTabEntity> list1) {
        // A non-empty result is appended to the shared list, advances page and saves it to shared
        // preferences under SP_PAGE. An empty or null result never advances page: on page 1 it
        // shows the empty view, and on later pages it shows a toast saying there is no more data.
        if (list1 != null && list1.size() > 0) {
            llEmpty.setVisibility(View.GONE);
            list.addAll(list1);
            page++;
            App.getSharePreference().putInt(SP_PAGE, page);
            adapter.notifyDataSetChanged();
        } else {
            LogUtils.logErrorTag(ClassTabVH.TAG, "首页推荐tab的三个tab没有数据：");
            if (page == 1) {
                setEmptyPage();
            } else {
                ToastHelper.show(activityContext, "首页推荐tab的三个tab没有更多数据啦", Toast.LENGTH_SHORT);
            }
        }
    }


    /**
     * Moves the selection underline and the larger text size to the button at pos; any other pos
     * leaves the buttons as they are. Returns early if either drawable is null.
     */
    private void setDrawableBottom(int pos) {
        if (null == drawableSel || null == drawableNor) {
            return;
        }
        if (pos == TAB_INDEX1) {
            rbtnRecommend.setCompoundDrawables(null, null, null, drawableSel);
            rbtnHot.setCompoundDrawables(null, null, null, drawableNor);
            rbtnNew.setCompoundDrawables(null, null, null, drawableNor);
            rbtnRecommend.setTextSize(DisplayUtil.px2sp(activityContext,
                    activityContext.getResources().getDimension(R.dimen.dw_24)));
            rbtnHot.setTextSize(DisplayUtil.px2sp(activityContext, activityContext.getResources().getDimension(R.dimen.dw_23)));
            rbtnNew.setTextSize(DisplayUtil.px2sp(activityContext, activityContext.getResources().getDimension(R.dimen.dw_23)));
        } else if (pos == TAB_INDEX2) {
            rbtnHot.setCompoundDrawables(null, null, null, drawableSel);
            rbtnRecommend.setCompoundDrawables(null, null, null, drawableNor);
            rbtnNew.setCompoundDrawables(null, null, null, drawableNor);
            rbtnHot.setTextSize(DisplayUtil.px2sp(activityContext,
                    activityContext.getResources().getDimension(R.dimen.dw_24)));
            rbtnRecommend.setTextSize(DisplayUtil.px2sp(activityContext, activityContext.getResources().getDimension(R.dimen.dw_23)));
            rbtnNew.setTextSize(DisplayUtil.px2sp(activityContext, activityContext.getResources().getDimension(R.dimen.dw_23)));
        } else if (pos == TAB_INDEX3) {
            rbtnNew.setCompoundDrawables(null, null, null, drawableSel);
            rbtnHot.setCompoundDrawables(null, null, null, drawableNor);
            rbtnRecommend.setCompoundDrawables(null, null, null, drawableNor);
            rbtnNew.setTextSize(DisplayUtil.px2sp(activityContext,
                    activityContext.getResources().getDimension(R.dimen.dw_24)));
            rbtnHot.setTextSize(DisplayUtil.px2sp(activityContext, activityContext.getResources().getDimension(R.dimen.dw_23)));
            rbtnRecommend.setTextSize(DisplayUtil.px2sp(activityContext, activityContext.getResources().getDimension(R.dimen.dw_23)));
        }
    }

    /**
     * 设置空白页面
     */
    private void setEmptyPage() {
        // Clears any rows still shown before revealing the empty view with its fixed message.
        list.clear();
        adapter.notifyDataSetChanged();
        llEmpty.setVisibility(View.VISIBLE);
        tvEmptyInfo.setText("更多精彩课程正在火速上架中...");
    }

    @Override
    public void bindData(Object o) {
        // Only a TemplateEntity flagged for refresh triggers a load, and the flag is cleared here,
        // so binding the same entity again does nothing until it is flagged again. Any other
        // object clears the list and hides both the tab bar and the empty view. Exceptions thrown
        // while binding, such as an index outside tabInfoList, are caught and logged.
        try {
            if (o instanceof TemplateEntity) {
                TemplateEntity templateEntity = (TemplateEntity) o;
                if (templateEntity != null) {
                    if (!templateEntity.isRefresh()) {
                        return;
                    } else {
                        Log.d(TAG, "刷新走这里");
                        templateEntity.setRefresh(false);
                    }
                    tabId = templateEntity.getTabId();
                    tabInfoList = templateEntity.getTabInfos();
                    setTitleName(tabInfoList);
                    // The starting page comes from the entity; only page 1 clears the existing
                    // rows, so a higher page appends to them.
                    page = templateEntity.getMingshiPage();
                    if (page == 1) {
                        list.clear();
                    }
                    llGroupTab.setVisibility(View.VISIBLE);
                    // Loads the tab at tabPos, which keeps its value from earlier binds or tab
                    // switches.
                    loadRecommend(tabInfoList.get(tabPos).getId(), tabPos);
                } else {
                    Log.i("lln", "没有数据");
                }
            } else {
                list.clear();
                adapter.notifyDataSetChanged();
                llGroupTab.setVisibility(View.GONE);
                llEmpty.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            Log.i("lln", "错误==" + e.getMessage());
        }
    }
    /**
     * 动态设置
     *
     * @param tabInfoList1
     */
    private void setTitleName(List<RecommendTabInfo> tabInfoList1) {
        // Relabels only the buttons that have a matching entry; with fewer than three entries the
        // rest keep their current text.
        if(tabInfoList1 == null){
            return;
        }
        if(tabInfoList1.size() > 0){
            rbtnRecommend.setText(tabInfoList1.get(0).getTitleName());
        }
        if(tabInfoList1.size() > 1){
            rbtnHot.setText(tabInfoList1.get(1).getTitleName());
        }
        if(tabInfoList1.size() > 2){
            rbtnNew.setText(tabInfoList1.get(2).getTitleName());
        }

    }




    /**
     * Sends the tab-switch analytics event with the tab title as its name property.
     */
    public void widgetClickLog(String title) {
        Map<String, String> map = new HashMap<>();
        map.put("name", title);
        AnalyticsUtil.logWidgetClick("加载首页推荐tab的三个tab课程点击", "p_home", "e_home_category", AnalyticsUtil.mapToJsonObject(map));
    }
}

/*
 * Shows one category tab of a course screen as a pull-to-refresh RecyclerView whose rows come from
 * an insertion-ordered map of row keys to entities. onActivityCreated seeds that map in display
 * order and then calls loadData, which starts the header, banner, recommended-course and
 * teacher-course loads. Most loaders read a cache or ask the server, put the parsed entity under
 * their key, rebuild the adapter list and notify the adapter. Scrolling drives paging of the
 * teacher-course list and exposure tracking of banner items and recommended courses. A background
 * thread closes the refresh header every eight seconds until onDestroy interrupts it.
 */
package com.melrolix.wdbbw.kidsplace.module.index;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sensorsdata.analytics.android.autotrack.aop.FragmentTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.melrolix.wdbbw.kidsplace.R;
import com.melrolix.wdbbw.kidsplace.global.App;
import com.melrolix.wdbbw.kidsplace.global.templateholder.RVAdapter;
import com.melrolix.wdbbw.kidsplace.global.templateholder.RVItemEntity;
import com.melrolix.wdbbw.kidsplace.module.basic.entity.TemplateEntity;
import com.melrolix.wdbbw.kidsplace.module.basic.manager.CacheManager;
import com.melrolix.wdbbw.kidsplace.module.basic.manager.LoginManager;
import com.melrolix.wdbbw.kidsplace.module.basic.ui.CommonBannerVH2;
import com.melrolix.wdbbw.kidsplace.module.basic.ui.MainActivity;
import com.melrolix.wdbbw.kidsplace.module.index.entity.IndexTabEntity;
import com.melrolix.wdbbw.kidsplace.module.index.entity.ItemShowInfo;
import com.melrolix.wdbbw.kidsplace.module.index.entity.RecommendTabInfo;
import com.melrolix.wdbbw.kidsplace.module.index.manager.CacheControlImpl;
import com.melrolix.wdbbw.kidsplace.module.index.manager.GrowUpManager;
import com.melrolix.wdbbw.kidsplace.module.index.manager.HealthManager;
import com.melrolix.wdbbw.kidsplace.module.index.manager.LoadBannerManager;
import com.melrolix.wdbbw.kidsplace.module.index.manager.loadInnerTabManager;
import com.melrolix.wdbbw.kidsplace.module.index.util.HomePageExposeUtil;
import com.melrolix.wdbbw.kidsplace.module.shangke.CourseFragment;
import com.melrolix.wdbbw.kidsplace.module.ugc.utils.TCUtils;

import app.analytics.util.LogUtils;
import analytics.tracker.Tracker;
import app.track.params.CheckedItemParams;
import app.track.params.ItemParams;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * The lint warning is suppressed because of the four-argument constructor; when Android recreates
 * a fragment it calls only the no-argument constructor, so those four fields then keep their
 * defaults.
 */
@SuppressLint("ValidFragment")
public class IndexHealthClassFragment extends Fragment {
    public static final String TAG = "IndexChildClassifyFragm";

    public RecyclerView recyclerView;
    public PtrClassicFrameLayout ptr_frame;
    public MainActivity activityContext;
    /**
     * Page number passed to the teacher-course loader; pull-to-refresh and load-more both read it
     * back from shared preferences.
     */
    public int pageIndex = 0;

    /**
     * Prefix of the shared-preferences key for this tab's page, combined with typePos, so typePos
     * 2 uses the key "PAGE_INDEX2" and each tab keeps its own page.
     */
    public String SP_PAGE_INDEX = "PAGE_INDEX";
    public CacheManager mCache;

    public List<RecommendTabInfo> tabInfos;


    /**
     * Set on the first onActivityCreated so the list setup, first load and refresh thread run once
     * per fragment instance, even though the view is cached and handed back again.
     */
    public boolean isReCreateView = false;
    public View fragmentCacheView;

    /**
     * Rows handed to the adapter, rebuilt from dataMap by convertDataSource; dataMap decides their
     * order.
     */
    public List<RVItemEntity> dataSource;
    /**
     * Row key to row entity. A put on an existing key keeps its original place in a LinkedHashMap,
     * so the order seeded in onActivityCreated stays the display order, and only new keys are
     * added at the end.
     */
    public LinkedHashMap<String, RVItemEntity> dataMap;

    public RVAdapter adapter;

    public LinearLayoutManager linearLayoutManager;


    //是否有网络
    public boolean isNetwork = true;
    /**
     * Member id seen at the last onResume; "-1" makes the first resume compare against whatever id
     * is current.
     */
    public String latestMember = "-1";
    /**
     * firstIndex and lastIndex bound the recommended-course indices already reported as shown; -1
     * means none yet, and refresh or a fresh visite resets them.
     */
    public int firstIndex = -1;
    public int lastIndex = -1;
    public boolean first = true;
    public String teacherTypeId;
    public String teacherTypeName;
    public String typeId;
    public int typePos;
    public String typeName;
    /**
     * Cache-key prefix for recommended courses, joined with typeId, and also passed to
     * HealthManager as the request path argument; stRecommendUrlZs plays the same role for the
     * teacher-course list.
     */
    public String stRecommendUrl = "growthstamina1005";
    public String stRecommendUrlZs = "growthstamina1006";

    /**
     * Banner entity from the latest banner or header response; its item count decides whether the
     * recommended row sits at child 0 or child 1 in the exposure code.
     */
    public TemplateEntity templateEntityBanner;
    /**
     * Recommended-course entity whose course list the exposure code indexes by position.
     */
    public TemplateEntity tabInfoListTj;

    public List<IndexTabEntity> tabEntityList;

    /**
     * Held so onDestroy can interrupt the loop that periodically closes the refresh header.
     */
    private Thread refreshResetThread;


    public IndexHealthClassFragment() {
    }

    /**
     * These values are set only when this constructor is used; onCreate then replaces typeId with
     * the stored store id.
     */
    public IndexHealthClassFragment(String typeId, List<IndexTabEntity> tabEntityList, int typePos, String typeName) {
        this.typeId = typeId;
        this.tabEntityList = tabEntityList;
        this.typePos = typePos;
        this.typeName = typeName;

    }

    /**
     * Refills the same dataSource list in dataMap order, null values included. Each loader calls
     * it after a put and then notifies the adapter, so a put alone does not change what is shown.
     */
    private void convertDataSource() {
        Log.d(TAG, "转换数据源：---------------------------------------------------");
        dataSource.clear();
        for (Map.Entry<String, RVItemEntity> entry : dataMap.entrySet()) {
            Log.d(TAG, "转换数据源：----->" + entry.getKey());
            dataSource.add(entry.getValue());
        }
        Log.d(TAG, "转换数据源：---------------------------------------------------");
    }

    /**
     * 注释：处理下拉刷新
     */
    private void handlePullRefresh() {
        //最后更新时间
        ptr_frame.setLastUpdateTimeRelateObject(this);
        // A mostly horizontal drag does not start a pull, which keeps horizontal swipes inside the
        // content from triggering a refresh.
        ptr_frame.disableWhenHorizontalMove(true);
        // Resistance 1.7 makes the header move less than the finger; the refresh starts once the
        // pull reaches 1.2 times the header height.
        ptr_frame.setResistance(1.7f);
        ptr_frame.setRatioOfHeaderHeightToRefresh(1.2f);
        ptr_frame.setDurationToClose(200);
        ptr_frame.setDurationToCloseHeader(500);
        // With pull-to-refresh off, the refresh starts on release past the threshold instead of
        // while still pulling, and the header stays open while loading.
        ptr_frame.setPullToRefresh(false);
        ptr_frame.setKeepHeaderWhenRefresh(true);
        //只允许下拉刷新
        ptr_frame.setMode(PtrFrameLayout.Mode.REFRESH);
        ptr_frame.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A pull is allowed only when the content cannot scroll further up, so pulling in
                // the middle of the list just scrolls it.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                try {
                    if (!TCUtils.isNetworkAvailable(getActivity())) {
                        if (!isNetwork) {

                        }
                    }

                    // Writes page 0 for this tab and reads it back, so a refresh always restarts
                    // the teacher-course list at its first page.
                    App.getSharePreference().putInt(SP_PAGE_INDEX + typePos, 0);
                    pageIndex = App.getSharePreference().getInt(SP_PAGE_INDEX + typePos);
                    // Clearing the reported range makes the visite call below report every visible
                    // recommended course again after the reload.
                    firstIndex = -1;
                    lastIndex = -1;
                    loadData();
                    visite();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // 每隔8秒结束一次刷新状态
        refreshResetThread = new Thread(new Runnable() {
            @Override
            public void run() {
                while (true) {
                    try {
                        Thread.sleep(8000);
                        // Every eight seconds the header close is posted to the UI thread, because
                        // refreshComplete touches views. This closes the header even when no load
                        // callback did. Interrupting the sleep throws InterruptedException, which
                        // ends the loop.
                        ptr_frame.post(new Runnable() {
                            @Override
                            public void run() {
                                ptr_frame.refreshComplete();
                            }
                        });
                    } catch (Exception e) {
                        break;
                    }

                }
            }
        });
        refreshResetThread.start();
    }

    /**
     * 注释：总的调用
     */
    private void loadData() {
        // The header load always runs. The banner load needs an advertising key from the tab at
        // typePos, so tabEntityList must have more than typePos entries whenever it is not empty.
        loadTemplateData2("");
        if (tabEntityList != null && tabEntityList.size() > 0) {
            loadTemplateData(tabEntityList.get(typePos).getAdvertisingKey());
        }
        // teacherTypeId and teacherTypeName are set only by refreshInnerTab, so on the first load
        // both are still null here.
        loadRecommend(teacherTypeId, teacherTypeName, pageIndex);//首页推荐
        loadTeacherClass(teacherTypeId, teacherTypeName, pageIndex);    //名师列表

    }

    /**
     * 注释：获取课程分类Tab切换数据
     */
    @SuppressLint("CheckResult")
    private void loadInnerTabInfo() {
        // The tab list is cached per typeId. A cached copy is used only while
        // CacheControlImpl.isOpenCache is true, and a cached copy that parses to null leaves the
        // list unchanged without asking the server.
        String lastinnerTabInfo = mCache.getAsString("zhongtai1202" + typeId);
        if (lastinnerTabInfo != null && CacheControlImpl.isOpenCache) {
            List<RecommendTabInfo> tabInfos = loadInnerTabManager.analysisInnerTabData(lastinnerTabInfo);
            if (tabInfos != null) {
                refreshInnerTab(tabInfos);
                Log.e(TAG, "拉取首页tab课程切换缓存成功");
            }
        } else {
            loadInnerTabManager.loadInnerTabData((AppCompatActivity) getActivity(), mCache, typePos, typeId, new Observer<String>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                        }

                        @Override
                        public void onNext(String response) {
                            Log.e(TAG, "拉取首页tab课程切换缓存失败,获取服务器数据");
                            // refreshInnerTab accepts a null or empty list and then adds the
                            // empty-course row, so the response is stored in the cache even when
                            // it parses to nothing.
                            List<RecommendTabInfo> tabInfos = loadInnerTabManager.analysisInnerTabData(response);
                            refreshInnerTab(tabInfos);
                            if (mCache != null) {
                                mCache.put("zhongtai1202" + typeId, response, CacheControlImpl.CACHE_SECONDS);
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            e.printStackTrace();
                            LogUtils.logErrorTag(TAG, "首页tab课程切换错误：" + e.getMessage());
                        }

                        @Override
                        public void onComplete() {
                        }
                    }
            );
        }
    }

    /**
     * 注释：获取首页推荐接口数据
     */
    @SuppressLint("CheckResult")
    private void loadRecommend(String tabId, String tabTitleName, int page) {
        //缓存拉取
        String recommend = mCache.getAsString(stRecommendUrl + typeId);
        // Cached data is used only when CacheControlImpl.isOpenCache is set. Otherwise, or on a
        // cache miss, the server is asked. Responses are cached under prefix + typeId with a
        // lifetime of CACHE_SECONDS.
        if (recommend != null && CacheControlImpl.isOpenCache) {
            // When the cached text parses to null, nothing is shown and no server request is made
            // in this branch.
            tabInfoListTj = HealthManager.healthData(recommend, tabTitleName);
            if (tabInfoListTj != null) {
                tabInfoListTj.setMaiIdiantitle("课程_");
                tabInfoListTj.setMaiIdianName("体能课");
                dataMap.put("Experience_Class", new RVItemEntity("Experience_Class", tabInfoListTj));
                convertDataSource();
                adapter.notifyDataSetChanged();
                Log.e(TAG, "拉取缓存成功");
            }
        } else {
            HealthManager.loadClassTabData(activityContext, typeId, page, stRecommendUrl, new Observer<String>() {
                @Override
                public void onSubscribe(Disposable d) {

                }

                @Override
                public void onNext(String response) {
                    Log.e(TAG, "拉取课程缓存失败,获取服务器数据");
                    TemplateEntity templateEntity = HealthManager.healthData(response, tabTitleName);
                    if (templateEntity != null) {
                        templateEntity.setMaiIdiantitle("课程_");
                        templateEntity.setMaiIdianName("体能课");
                    }
                    // Unlike the cache branch, the row and tabInfoListTj are replaced even when
                    // parsing returns null.
                    tabInfoListTj = templateEntity;
                    dataMap.put("Experience_Class", new RVItemEntity("Experience_Class", templateEntity));
                    convertDataSource();
                    adapter.notifyDataSetChanged();
                    if (mCache != null) {
                        mCache.put(stRecommendUrl + typeId, response, CacheControlImpl.CACHE_SECONDS);
                    }
                }

                @Override
                public void onError(Throwable e) {
                    e.printStackTrace();
                    LogUtils.logErrorTag(TAG, "课程错误：" + e.getMessage());
                    // On error the row keeps a plain placeholder object instead of being removed,
                    // so the rows below do not move.
                    dataMap.put("Experience_Class", new RVItemEntity("Experience_Class", new Object()));
                    convertDataSource();
                    adapter.notifyDataSetChanged();
                }

                @Override
                public void onComplete() {
                }
            });
        }
    }

    /**
     * 注释：获取首页名师课程接口数据
     */
    @SuppressLint("CheckResult")
    private void loadTeacherClass(String tabId, String tabTitleName, int page) {
        //缓存拉取
        String teacherClass = mCache.getAsString(stRecommendUrlZs + typeId);
        // Only page 0 is ever served from cache; every later page goes to the server, and only
        // page-0 responses are written back to the cache.
        if (teacherClass != null && page == 0 && CacheControlImpl.isOpenCache) {
            TemplateEntity templateEntity = HealthManager.getZsClassData(teacherClass, tabTitleName, page, typePos);
            if (templateEntity != null) {
                dataMap.put("Formalofficial_LESSON", new RVItemEntity("Formalofficial_LESSON", templateEntity));
                convertDataSource();
                adapter.notifyDataSetChanged();
                Log.e(TAG, "拉取分类页的课程缓存成功");
            }
        } else {
            // Each response replaces the whole Formalofficial_LESSON row entity; load-more
            // therefore relies on getZsClassData building the entity for the requested page.
            GrowUpManager.loadClassTabData(activityContext, typeId, page, stRecommendUrlZs, new Observer<String>() {
                @Override
                public void onSubscribe(Disposable d) {

                }

                @Override
                public void onNext(String response) {
                    Log.e(TAG, "拉取分类页课程缓存失败,获取服务器数据");
                    TemplateEntity templateEntity = HealthManager.getZsClassData(response, tabTitleName, page, typePos);
                    // The page counter on the entity is reset for the first page, so a refresh
                    // starts the list counting again.
                    if (page == 0 && templateEntity != null) {
                        templateEntity.setMingshiPage(0);
                    }
                    dataMap.put("Formalofficial_LESSON", new RVItemEntity("Formalofficial_LESSON", templateEntity));
                    convertDataSource();
                    adapter.notifyDataSetChanged();
                    if (mCache != null && page == 0) {
                        mCache.put(stRecommendUrlZs + typeId, response, CacheControlImpl.CACHE_SECONDS);
                    }
                }

                @Override
                public void onError(Throwable e) {
                    e.printStackTrace();
                    LogUtils.logErrorTag(TAG, "分类页的课程错误：" + e.getMessage());
                    dataMap.put("Formalofficial_LESSON", new RVItemEntity("Formalofficial_LESSON", new Object()));
                    convertDataSource();
                    adapter.notifyDataSetChanged();
                }

                @Override
                public void onComplete() {
                }
            });
        }
    }

    /**
     * 描述：获取banner数据
     */
    private void loadTemplateData(String adCode) {
        // TextUtils.isEmpty treats null and "" alike, so the request never receives a null ad
        // code.
        if (TextUtils.isEmpty(adCode)) {
            adCode = "";
        }
        //缓存拉取
        String banner = mCache.getAsString("nav1001" + typePos);
        // The banner cache is keyed by typePos only, not by the ad code, so each tab position
        // keeps one cached banner response.
        if (banner != null && CacheControlImpl.isOpenCache) {
            //解析数据
            TemplateEntity templateEntity = LoadBannerManager.parseIndex3Data("index_new", banner);
            if (templateEntity != null) {
                templateEntity.setTypePos(typePos);
            }
            templateEntityBanner = templateEntity;
            if (templateEntity != null) {
                dataMap.put("App_Banner_COMMON2", new RVItemEntity("App_Banner_COMMON2", templateEntityBanner));
                convertDataSource();
                adapter.notifyDataSetChanged();
                Log.e(TAG, "拉取加载banner模版数据缓存成功");
                // On a cache hit the header closes here only when parsing succeeded; otherwise the
                // eight-second reset thread closes it.
                ptr_frame.refreshComplete();
            }
        } else {
            LoadBannerManager.loadClassTabData(activityContext, "index_new", adCode, new Observer<String>() {
                @Override
                public void onSubscribe(Disposable d) {

                }

                @Override
                public void onNext(String response) {
                    TemplateEntity templateEntity = LoadBannerManager.parseIndex3Data("index_new", response);
                    templateEntityBanner = templateEntity;
                    ptr_frame.refreshComplete();
                    // The row is put and the list rebuilt before the item check below. The second
                    // put, with the entity or null, reaches dataSource only on the next
                    // convertDataSource call from any loader.
                    dataMap.put("App_Banner_COMMON2", new RVItemEntity("App_Banner_COMMON2", templateEntity));
                    convertDataSource();
                    adapter.notifyDataSetChanged();
                    if (templateEntity != null) {
                        templateEntity.setTypePos(typePos);
                    }
                    //有数据 没数据
                    if (templateEntity != null && templateEntity.getItemList() != null && templateEntity.getItemList().size() > 0) {
                        dataMap.put("App_Banner_COMMON2", new RVItemEntity("App_Banner_COMMON2", templateEntity));
                    } else {
                        dataMap.put("App_Banner_COMMON2", null);
                    }

                    // The raw response is cached even when it has no banner items, so the next
                    // cache hit with the cache switch on also shows no banner.
                    if (mCache != null) {
                        mCache.put("nav1001" + typePos, response, CacheControlImpl.CACHE_SECONDS);
                    }

                }

                @Override
                public void onError(Throwable e) {
                    Log.d(TAG, "首页楼层：-onError " + e.getMessage());
                    // Sets the banner row to null without rebuilding the list; the change shows
                    // after the next convertDataSource.
                    dataMap.put("App_Banner_COMMON2", null);
                    ptr_frame.refreshComplete();
                }

                @Override
                public void onComplete() {
                    ptr_frame.refreshComplete();
                }
            });
        }

    }

    /**
     * Always requests with an empty ad code. It fills the App_HEAR row, yet it also sets
     * templateEntityBanner, as loadTemplateData does.
     * Whichever response arrives last decides templateEntityBanner.
     */
    private void loadTemplateData2(String adCode) {
        if (TextUtils.isEmpty(adCode)) {
            adCode = "";
        }
        LoadBannerManager.loadClassTabData(activityContext, "index_new", adCode, new Observer<String>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(String response) {
                TemplateEntity templateEntity = LoadBannerManager.parseIndex3Data("index_new", response);
                templateEntityBanner = templateEntity;
                if (templateEntity != null) {
                    templateEntity.setTypePos(typePos);
                }
                ptr_frame.refreshComplete();
                // The header row gets the parsed entity even if it is null; no emptiness check is
                // made, unlike the banner row.
                dataMap.put("App_HEAR", new RVItemEntity("App_HEAR", templateEntity));
                convertDataSource();
                adapter.notifyDataSetChanged();

            }

            @Override
            public void onError(Throwable e) {
                Log.d(TAG, "首页楼层：-onError " + e.getMessage());
                ptr_frame.refreshComplete();
            }

            @Override
            public void onComplete() {
                ptr_frame.refreshComplete();
            }
        });

    }

    /**
     * 注释：分类课程切换
     */
    private void refreshInnerTab(List<RecommendTabInfo> tabInfos) {
        // A non-empty list selects the teacher category, and a null or empty list adds an
        // empty-course row at the end of dataMap. That row appears only when a later loader
        // rebuilds the list.
        if (tabInfos != null && tabInfos.size() > 0) {
            // The first tab (typePos 0) never loads a teacher list here; other tabs need at least
            // two entries and take the second (index 1) as the teacher category.
            if (typePos > 0) {
                firstIndex = -1;
                lastIndex = -1;
                if (tabInfos.size() >= 2) {
                    teacherTypeId = tabInfos.get(1).getId();
                    teacherTypeName = tabInfos.get(1).getTitleName();
                    loadTeacherClass(teacherTypeId, teacherTypeName, pageIndex);    //名师列表
                }
            }

        } else {
            Log.i("lln", "没有数据");
            dataMap.put("INDEX_CLASS_EMPTY_COURSE", new RVItemEntity("INDEX_CLASS_EMPTY_COURSE", true));
        }
    }

    /**
     * Called on every scroll event and scroll-state change; it widens the reported range of
     * recommended courses and reports only indices outside it.
     */
    private void scrollBG() {
        if (recyclerView != null && recyclerView.getChildCount() > 0) {
            RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
            if (layoutManager instanceof LinearLayoutManager) {
                LinearLayoutManager linearLayoutManager2 = (LinearLayoutManager) layoutManager;
                linearLayoutManager2.findFirstVisibleItemPosition();
                linearLayoutManager2.findLastVisibleItemPosition();

                if (tabInfoListTj != null && tabInfoListTj.getRecommendClassEntities() != null && tabInfoListTj.getRecommendClassEntities().size() > 0) {
                    View view = null;
                    // 有轮播图时推荐课程在第二个位置
                    if (templateEntityBanner != null && templateEntityBanner.getItemList() != null && templateEntityBanner.getItemList().size() > 0) {
                        // getChildAt counts attached child views, not adapter positions, so child
                        // 1 or 0 is the recommended row only while the list is scrolled near its
                        // top; the instanceof check below skips other rows.
                        view = recyclerView.getChildAt(1);
                    } else {
                        view = recyclerView.getChildAt(0);
                    }
                    if (view != null) {
                        RecyclerView.ViewHolder viewHolder = recyclerView.getChildViewHolder(view);
                        if (viewHolder != null && viewHolder instanceof RecommendClassVH) {
                            try {
                                if (getUserVisibleHint()) {
                                    RecommendClassVH mRecommendClassVH = ((RecommendClassVH) viewHolder);
                                    if (mRecommendClassVH.rvRecommend != null) {
                                        // The returned pair is used as the first and last visible
                                        // index of the inner recommended list; any other length is
                                        // ignored.
                                        int[] ints = new HomePageExposeUtil().getRangeLinear(mRecommendClassVH.rvRecommend);
                                        if (ints != null && ints.length == 2) {
                                            int first = ints[0];
                                            int end = ints[1];
                                            // Example: reported range 3..5 and visible range 1..6
                                            // reports 1, 2, 3 below and 5, 6 in the next block,
                                            // leaving the range 1..6. Starting from -1..-1,
                                            // visible 0..2 reports -1..2, and uploadBuriedPoint
                                            // ignores -1.
                                            if (first < firstIndex) {
                                                Log.d(typeName + "onScrollStateChanged", typePos + "-当前下滑上报课下标范围是:" + first + "~" + firstIndex);
                                                for (int i = first; i <= firstIndex; i++) {
                                                    uploadBuriedPoint(i);
                                                }
                                                firstIndex = first;
                                            }
                                            if (end > lastIndex) {
                                                Log.d(typeName + "onScrollStateChanged", typePos + "-当前上滑上报课下标范围是:" + lastIndex + "~" + end);
                                                for (int i = lastIndex; i <= end; i++) {
                                                    uploadBuriedPoint(i);
                                                }
                                                lastIndex = end;
                                            }
                                        }
                                    }
                                }

                            } catch (Exception e) {
                            }
                        }
                    }

                }
            }

        }
    }

    /**
     * Reports one recommended course as shown, by its index in the recommended list of
     * tabInfoListTj.
     */
    private void uploadBuriedPoint(int tabPos) {
        // Negative indices are ignored, and so is the first tab (typePos 0), which never sends
        // course exposure here.
        if (tabPos < 0 || typePos < 1) {
            return;
        }

        if (!getUserVisibleHint()) {
            return;
        }
        if (tabInfoListTj != null && tabInfoListTj.getRecommendClassEntities() != null
                && tabInfoListTj.getRecommendClassEntities().size() > 0
                && tabPos < tabInfoListTj.getRecommendClassEntities().size()
                && tabInfoListTj.getRecommendClassEntities().get(tabPos) != null) {
            ItemShowInfo itemShowInfo = tabInfoListTj.getRecommendClassEntities().get(tabPos).getItemShowInfo();

            if (itemShowInfo != null) {
                ItemParams checkedItemParams = new CheckedItemParams();
                checkedItemParams.itemType = itemShowInfo.getItemType();
                checkedItemParams.itemId = itemShowInfo.getItemId();
                checkedItemParams.title = tabInfoListTj.getRecommendClassEntities().get(tabPos).getName();
                // moduleSort is one-based, so index 0 is sent as 1.
                checkedItemParams.moduleSort = tabPos + 1;
                checkedItemParams.recommended = true;
                checkedItemParams.params = itemShowInfo.getmSensorParams();
                Tracker.getInstance().trackItemShow(checkedItemParams);
            }
        }


    }

    /**
     * Loads the next teacher-course page when scrolling stops with the last row fully visible
     * after a scroll towards the end.
     */
    public class HomeHeaderScrollListener extends RecyclerView.OnScrollListener {




        public HomeHeaderScrollListener() {
        }


        public int mDistanceY = 0;

        /**
         * Holds the direction of the latest onScrolled call; a positive dy means the content moved
         * towards its end.
         */
        public boolean isSlidingUpward = false;

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            LinearLayoutManager manager = (LinearLayoutManager) recyclerView.getLayoutManager();
            // 当不滚动时
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                //获取最后一个完全显示的ItemPosition
                int lastVisibleItem = manager.findLastCompletelyVisibleItemPosition();
                // Example: 5 rows and last fully visible position 4 counts as the bottom; with
                // position 3 nothing loads.
                int totalItemCount = manager.getItemCount();

                // 判断是否滚动到底部，并且是向上滑动
                if (lastVisibleItem == (totalItemCount - 1) && isSlidingUpward) {

                    //加载更多功能的代码
                    Log.i("lln", "index加载更多");

                    if (typePos != 0) {
                        // The page comes from the same preference key the refresh handler resets
                        // to 0; tab 0 never loads more here.
                        pageIndex = App.getSharePreference().getInt(SP_PAGE_INDEX + typePos);

                        loadTeacherClass(teacherTypeId, teacherTypeName, pageIndex);    //名师列表
                    }
                }
            }
        }


        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            isSlidingUpward = dy > 0;

        }


    }

    /**
     * Reports exposure for the current banner item and for every visible recommended course; runs
     * on resume, on becoming visible, and after a refresh starts.
     */
    private void visite() {
        if (getUserVisibleHint()) {
            Log.e("onScrollStateChanged:可见", "typePos " + typePos + " typeName " + typeName);

            if (recyclerView != null && recyclerView.getChildCount() > 0) {
                RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                if (layoutManager instanceof LinearLayoutManager) {
                    LinearLayoutManager linearLayoutManager2 = (LinearLayoutManager) layoutManager;
                    // The banner check looks at child 1 and only when the banner has items; the
                    // banner row must be a CommonBannerVH2 with num not -1.
                    if (templateEntityBanner != null && templateEntityBanner.getItemList() != null && templateEntityBanner.getItemList().size() > 0) {
                        View view = recyclerView.getChildAt(1);
                        if (view != null) {
                            RecyclerView.ViewHolder viewHolder = recyclerView.getChildViewHolder(view);
                            if (viewHolder != null && viewHolder instanceof CommonBannerVH2) {
                                if (getUserVisibleHint()) {
                                    CommonBannerVH2 mCommonBannerVH2 = ((CommonBannerVH2) viewHolder);
                                    if (mCommonBannerVH2 != null && mCommonBannerVH2.num != -1) {
                                        // Example: num 2 with four items gives i = 3, then i - 1 =
                                        // 2, so item 2 is reported; with exactly one item, item 0
                                        // is reported whatever num is.
                                        int i = mCommonBannerVH2.num + 1;
                                        Log.d(typeName + "onScrollStateChanged:", "######曝光轮播图下标为：" + i + " 第几个页的：" + typePos);
                                        if (templateEntityBanner != null && templateEntityBanner.getItemList() != null && templateEntityBanner.getItemList().size() > 0) {
                                            if (templateEntityBanner.getItemList().size() == 1 && templateEntityBanner.getItemList().get(0) != null) {
                                                ItemShowInfo itemShowInfo = templateEntityBanner.getItemList().get(0).getItemShowInfo();
                                                if (itemShowInfo != null) {
                                                    String id = templateEntityBanner.getItemList().get(0).getId();
                                                    String title = templateEntityBanner.getItemList().get(0).getTitle();
                                                    String pointCode = templateEntityBanner.getItemList().get(0).getPointCode();
                                                    Tracker.getInstance().trackBannerShow("课程-" + CourseFragment.bannerTabNameString, pointCode, id, title, itemShowInfo.getmSensorParams());
                                                }
                                            } else {
                                                i = i - 1;
                                                if (i < templateEntityBanner.getItemList().size() && i >= 0 && templateEntityBanner.getItemList().get(i) != null) {
                                                    ItemShowInfo itemShowInfo = templateEntityBanner.getItemList().get(i).getItemShowInfo();
                                                    if (itemShowInfo != null) {
                                                        String id = templateEntityBanner.getItemList().get(i).getId();
                                                        String title = templateEntityBanner.getItemList().get(i).getTitle();
                                                        String pointCode = templateEntityBanner.getItemList().get(i).getPointCode();
                                                        Tracker.getInstance().trackBannerShow("课程-" + CourseFragment.bannerTabNameString, pointCode, id, title, itemShowInfo.getmSensorParams());
                                                    }
                                                }
                                            }
                                        }
                                    }

                                }
                            }
                        }
                    }

                    // Unlike scrollBG, this replaces the reported range with the visible range and
                    // reports all of it, so coming back to the tab reports the visible courses
                    // again.
                    if (tabInfoListTj != null && tabInfoListTj.getRecommendClassEntities() != null && tabInfoListTj.getRecommendClassEntities().size() > 0) {
                        View view = null;
                        if (templateEntityBanner != null && templateEntityBanner.getItemList() != null && templateEntityBanner.getItemList().size() > 0) {
                            view = recyclerView.getChildAt(1);
                        } else {
                            view = recyclerView.getChildAt(0);
                        }
                        if (view != null) {
                            RecyclerView.ViewHolder viewHolder = recyclerView.getChildViewHolder(view);
                            if (viewHolder != null && viewHolder instanceof RecommendClassVH) {
                                try {
                                    if (getUserVisibleHint()) {
                                        RecommendClassVH mRecommendClassVH = ((RecommendClassVH) viewHolder);
                                        if (mRecommendClassVH.rvRecommend != null) {
                                            HomePageExposeUtil homePageExposeUtil = new HomePageExposeUtil();
                                            int[] ints = homePageExposeUtil.getRangeLinear(mRecommendClassVH.rvRecommend);
                                            // With first equal to last one course is reported,
                                            // otherwise every index from first to last inclusive;
                                            // indices beyond the course list are skipped by
                                            // uploadBuriedPoint.
                                            if (ints.length == 2) {
                                                firstIndex = ints[0];
                                                lastIndex = ints[1];
                                                if (firstIndex == lastIndex) {
                                                    Log.e(typeName + "onScrollStateChanged", typePos + "-当前上报课就上报一个:下标是：" + firstIndex);
                                                    uploadBuriedPoint(firstIndex);
                                                } else {
                                                    Log.e(typeName + "onScrollStateChanged", typePos + "-当前上报课下标范围是:" + firstIndex + "~" + lastIndex);
                                                    for (int i = firstIndex; i <= lastIndex; i++) {
                                                        uploadBuriedPoint(i);
                                                    }
                                                }
                                            }
                                        }
                                    }

                                } catch (Exception e) {
                                }
                            }
                        } else {
                            // With no child view to inspect, the range is cleared so the next
                            // scroll reports from scratch.
                            firstIndex = -1;
                            lastIndex = -1;
                        }
                    }
                }
            }
        }

    }



    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The fragment keeps its view across view recreation, so this guard keeps listeners,
        // adapter and loaders from being added a second time.
        if (isReCreateView) {
            return;
        }
        isReCreateView = true;


        // The first listener handles load-more; the second tracks recommended-course exposure on
        // every scroll.
        recyclerView.addOnScrollListener(new HomeHeaderScrollListener());
        linearLayoutManager = new LinearLayoutManager(activityContext, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);
        adapter = new RVAdapter(activityContext, dataSource);
        recyclerView.setAdapter(adapter);
        RecyclerView.OnScrollListener onScrollListener = new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                scrollBG();
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                scrollBG();


            }
        };
        recyclerView.addOnScrollListener(onScrollListener);
        // Seeds every fixed row key in display order: header, banner, recommended, teacher
        // courses, bottom line. The null and placeholder values hold each place until its loader
        // answers.
        dataMap.put("App_HEAR", null);
        dataMap.put("App_Banner_COMMON2", null);
        dataMap.put("Experience_Class", new RVItemEntity("Experience_Class", new Object()));
        dataMap.put("Formalofficial_LESSON", new RVItemEntity("Formalofficial_LESSON", new Object()));
        dataMap.put("APP_Home_BottomLine_Change", new RVItemEntity("APP_Home_BottomLine_Change", new Object()));
        // isNetwork is only ever set to false here, at first setup.
        if (!TCUtils.isNetworkAvailable(getActivity())) {
            //没有联网
            isNetwork = false;
        }
        pageIndex = 0;
        try {
            // A failure while starting the loads closes the refresh header so it cannot stay open.
            loadData();
        } catch (Exception e) {
            if (ptr_frame != null) {
                ptr_frame.refreshComplete();
            }
        }
        // Installed after the first load, so the periodic header reset thread starts once per
        // instance.
        handlePullRefresh();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Replaces any typeId given to the constructor with the stored store id, so every cache
        // key and request in this fragment uses that id.
        typeId = App.getSharePreference().getString("leyuan_storeId");
        activityContext = (MainActivity) getActivity();
        dataSource = new ArrayList<>();
        dataMap = new LinkedHashMap<>();
        tabInfos = new ArrayList<>();
        mCache = CacheManager.get(getActivity());

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView;
        // The cached view is detached from its old parent first, because Android does not let a
        // view be added under a second parent.
        if (fragmentCacheView != null) {
            ViewGroup parent = (ViewGroup) fragmentCacheView.getParent();
            if (parent != null) {
                parent.removeView(fragmentCacheView);
            }
            rootView = fragmentCacheView;
        } else {
            rootView = inflater.inflate(R.layout.layout_course_health,
                    container, false);
            // recyclerView and ptr_frame are looked up only on first inflation; later calls reuse
            // the same views.
            recyclerView = rootView.findViewById(R.id.recyclerView);
            ptr_frame = rootView.findViewById(R.id.ptr_frame);

            fragmentCacheView = rootView;
        }

        return rootView;
    }

    @SensorsDataInstrumented
    @Override
    public void onResume() {
        super.onResume();
        Log.e("onScrollStateChanged", "onResume");
        visite();
        if (!TCUtils.isNetworkAvailable(getActivity())) {
            //没有联网
        }
        // The token is refreshed only when the member id differs from the last resume and a user
        // is logged in; the id is recorded afterwards either way.
        if (!latestMember.equals(LoginManager.getMemberId())) {
            Log.i("lln", "登录状态发生改变");
            if (LoginManager.isLogined()) {
                LoginManager.refreshToken(activityContext);

            }
        }
        latestMember = LoginManager.getMemberId();
        FragmentTrackHelper.trackFragmentResume(this);
    }

    @SensorsDataInstrumented
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // HomePageExposeUtil.typePos is static, so the tab that last became visible while resumed
        // decides the value for all tabs.
        if (getUserVisibleHint() && isResumed()) {
            HomePageExposeUtil.typePos = typePos;
            visite();
        }
        FragmentTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
    }

    @SensorsDataInstrumented
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        FragmentTrackHelper.trackOnHiddenChanged(this, hidden);
    }

    @Override
    public void onDestroy() {
        // Interrupting wakes the reset thread from its sleep, which makes its loop exit.
        if (refreshResetThread != null) {
            refreshResetThread.interrupt();
            refreshResetThread = null;
        }
        super.onDestroy();
    }

    @SensorsDataInstrumented
    @Override
    public void onPause() {
        super.onPause();
        FragmentTrackHelper.trackFragmentPause(this);
    }

    @SensorsDataInstrumented
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        FragmentTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
    }

}

/*
 * Builds a screen that shows a vertical list of course sections and fills it from cached or
 * fetched JSON. Each section has a fixed slot in an insertion-ordered map. Loaders replace a
 * slot's value, then convertDataSource copies the map values into the adapter's list in slot
 * order. Loading starts in onCreate through loadTopTab, which calls loadData once the tab list is
 * known; loadData then starts the section loaders. Most loaders use a cached string when caching
 * is on and otherwise fetch through a manager and cache the reply. Pull-to-refresh resets the page
 * and reloads, and visite reports visible banner and course items to Tracker.
 */
package com.melrolix.wdbbw.kidsplace.module.index;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melrolix.wdbbw.kidsplace.CustomLoadingView;
import com.melrolix.wdbbw.kidsplace.R;
import com.melrolix.wdbbw.kidsplace.global.App;
import com.melrolix.wdbbw.kidsplace.global.templateholder.RVAdapter;
import com.melrolix.wdbbw.kidsplace.global.templateholder.RVItemEntity;
import com.melrolix.wdbbw.kidsplace.module.basic.entity.TemplateEntity;
import com.melrolix.wdbbw.kidsplace.module.basic.manager.CacheManager;
import com.melrolix.wdbbw.kidsplace.module.basic.ui.CommonBannerVH2;
import com.melrolix.wdbbw.kidsplace.module.basic.ui.MainActivity;
import com.melrolix.wdbbw.kidsplace.module.index.entity.IndexTabEntity;
import com.melrolix.wdbbw.kidsplace.module.index.entity.ItemShowInfo;
import com.melrolix.wdbbw.kidsplace.module.index.entity.RecommendTabInfo;
import com.melrolix.wdbbw.kidsplace.module.index.manager.CacheControlImpl;
import com.melrolix.wdbbw.kidsplace.module.index.manager.GrowUpManager;
import com.melrolix.wdbbw.kidsplace.module.index.manager.LoadBannerManager;
import com.melrolix.wdbbw.kidsplace.module.index.manager.LoadRecommendManager;
import com.melrolix.wdbbw.kidsplace.module.index.manager.loadInnerTabManager;
import com.melrolix.wdbbw.kidsplace.module.index.manager.loadTopTabManager;
import com.melrolix.wdbbw.kidsplace.module.index.util.HomePageExposeUtil;
import com.melrolix.wdbbw.kidsplace.module.ugc.utils.TCUtils;

import app.analytics.util.ClickUtils;
import app.analytics.util.LogUtils;

import analytics.tracker.Tracker;
import app.track.params.CheckedItemParams;
import app.track.params.ItemParams;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 成长园地页面
 */
public class GrowUpLessonActivity extends AppCompatActivity {
    public String typeName;
    public TextView tvTitle;
    public ImageButton ivBack;
    public RelativeLayout titleLayout;
    public RecyclerView recyclerView;
    public static final String TAG = "GrowUpLessonActivity";
    public LinearLayoutManager linearLayoutManager;
    public RVAdapter adapter;
    /**
     * Flat list that the adapter draws; convertDataSource refills it from dataMap, so it should
     * not be edited directly.
     */
    public List<RVItemEntity> dataSource;
    /**
     * Section slots keyed by view type. Re-putting an existing key keeps its original position in
     * a LinkedHashMap, so the order set in onCreate is the on-screen order for good. Values may be
     * null.
     */
    public LinkedHashMap<String, RVItemEntity> dataMap;
    public PtrClassicFrameLayout ptr_frame;
    /**
     * Only read inside an empty branch of onRefreshBegin, so it has no effect on what the refresh
     * does.
     */
    public boolean isNetwork = true;//是否点击了无网络  正在重连   false：没有网络
    public CustomLoadingView loadingView;//正在加载或点击无网络播放的动画
    public CacheManager mCache;
    public List<IndexTabEntity> tabEntityList;//轮播图上面两个图标
    /**
     * Prefix of the shared preference key for the current page; with typePos 11 the key is
     * "PAGE_INDEX11".
     */
    public String SP_PAGE_INDEX = "PAGE_INDEX";
    /**
     * Passed as the context to the header request in loadTemplateData2 instead of this activity.
     */
    public static MainActivity activityContext;
    /**
     * Used as a suffix in cache and preference keys and as a gate: it must be at least 1 for
     * exposure reports and greater than 0 for inner-tab loading, and it must not be 0 for
     * load-more. The value 11 passes all three checks.
     */
    public int typePos = 11;
    /**
     * Set only by refreshInnerTab. It is passed to loadTeacherClass on refresh and on load-more.
     */
    public String teacherTypeId;//科目id
    public String teacherTypeName;//科目名字
    public int pageIndex = 0;
    /**
     * Default only; onCreate replaces it from shared preferences before any loader builds a cache
     * key or request with it.
     */
    public String typeId = "1000001";
    public boolean isReCreateView = false;
    public View fragmentCacheView;//视图复用
    public IndexRecommendChangeFragment mAFragment;
    public String latestMember = "-1";
    /**
     * Holds the visible range of the inner course list found by visite; -1 means no range. It is
     * reset on refresh and when no child view is found.
     */
    public int firstIndex = -1;//用来存放当前上报课程第一个下标
    public int lastIndex = -1;//用来存放当前上报课程最后一个下标
    public boolean first = true;
    public List<IndexTabEntity> tabList = new ArrayList<>();//直播中内部tab
    /**
     * Course data that visite and uploadBuriedPoint use for exposure. It is written by
     * loadRecommend and loadAIGROW, so whichever response lands last decides what gets reported.
     */
    public TemplateEntity tabInfoListTj;//部分内容tab
    public List<RecommendTabInfo> tabInfos;//部分内容tab

    public String stRecommendUrl = "growthstamina1003";//推荐课程  新接口
    public String stRecommendUrlXx = "growthstamina1004";//推荐课程  新接口
    /**
     * Banner data used by visite. Both loadTemplateData and loadTemplateData2 write it, so the
     * later response wins.
     */
    public TemplateEntity templateEntityBanner;//新接口banner和4个图标
    /**
     * Background loop started by handlePullRefresh; onDestroy interrupts it to end the loop.
     */
    private Thread refreshGuardThread;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read first because the recommend, teacher and inner-tab loaders put typeId into both
        // their cache keys and their requests.
        typeId = App.getSharePreference().getString("leyuan_storeId");
        //手动初始化轮播图上面图标
        tabEntityList = new ArrayList<>();
        IndexTabEntity indexTabEntity1 = new IndexTabEntity();
        indexTabEntity1.setAdvertisingKey("WD_KIDS_CHINESE");
        tabEntityList.add(indexTabEntity1);
        IndexTabEntity indexTabEntity11 = new IndexTabEntity();
        indexTabEntity11.setAdvertisingKey("WD_KIDS_CHINESE");
        tabEntityList.add(indexTabEntity11);
        setContentView(R.layout.activity_growup_lesson);
        ClickUtils.setStatusBar(this, true, true);
        ivBack = findViewById(R.id.ib_back);
        tvTitle = findViewById(R.id.treasure_mall);
        titleLayout = findViewById(R.id.title_layout);
        // Pushes the title bar down by the status bar height so its contents sit below the status
        // bar.
        titleLayout.setPadding(0, ClickUtils.getStatusBarHeight(this), 0, 0);
        recyclerView = findViewById(R.id.rv_index_new);
        ptr_frame = findViewById(R.id.ptr_frame);
        loadingView = findViewById(R.id.loadingView);
        dataSource = new ArrayList<>();
        dataMap = new LinkedHashMap<>();
        tvTitle.setText("成长园地");
        linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);
        adapter = new RVAdapter(this, dataSource);
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new HomeHeaderScrollListener());
        // Both header slots start null so that their positions are reserved ahead of the course
        // slots. Their content arrives later from loadTemplateData2 and loadTemplateData.
        dataMap.put("App_HEAR", null);
        dataMap.put("App_Banner_COMMON2", null);
        // Course slots start as placeholders holding a bare Object until a loader replaces them.
        // The error handlers put the same kind of placeholder back.
        dataMap.put("Experience_Class", new RVItemEntity("Experience_Class", new Object()));//体验课
        dataMap.put("AIGrowUp_Class", new RVItemEntity("AIGrowUp_Class", new Object()));//人工智能课
        dataMap.put("XIANXIA_GROWUP_LESSON", new RVItemEntity("XIANXIA_GROWUP_LESSON", new Object()));//线下美术课堂
        dataMap.put("APP_Home_BottomLine_Change", new RVItemEntity("APP_Home_BottomLine_Change", new Object()));//底条热区导航
        mCache = CacheManager.get(this);
        // 页数
        pageIndex = 0;
        //加载顶部tab切换选项
        loadTopTab();

        handlePullRefresh();
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Override
    protected void onDestroy() {
        if (refreshGuardThread != null) {
            refreshGuardThread.interrupt();
        }
        super.onDestroy();
    }

    /**
     * 刷新配置
     */
    private void handlePullRefresh() {
        // Tuning for the pull header. With a resistance of 1.7 and a ratio of 1.2, the header has
        // to be dragged to 1.2 times its height. setPullToRefresh(false) makes the refresh start
        // on release rather than while pulling.
        ptr_frame.setLastUpdateTimeRelateObject(this);
        ptr_frame.disableWhenHorizontalMove(true);
        ptr_frame.setResistance(1.7f);
        ptr_frame.setRatioOfHeaderHeightToRefresh(1.2f);
        ptr_frame.setDurationToClose(200);
        ptr_frame.setDurationToCloseHeader(500);
        ptr_frame.setPullToRefresh(false);
        ptr_frame.setKeepHeaderWhenRefresh(true);
        ptr_frame.setMode(PtrFrameLayout.Mode.REFRESH);
        ptr_frame.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Allows a refresh only when the list is scrolled to its top, so a pull in the
                // middle of the list scrolls instead of refreshing.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                try {
                    if (TCUtils.isNetworkAvailable(GrowUpLessonActivity.this)) {
                        if (isNetwork) {
                        }
                    }
                    //刷新, 重新请求数据，填充界面 等操作都放在这里
                    App.getSharePreference().putInt(SP_PAGE_INDEX + typePos, 0);
                    pageIndex = App.getSharePreference().getInt(SP_PAGE_INDEX + typePos);
                    firstIndex = -1;
                    lastIndex = -1;
                    loadData();
                    // This call sees the views as they are before the reload. loadData schedules a
                    // second visite after 3.5 seconds to catch the new content.
                    visite();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        //刷新安全保障机制
        refreshGuardThread = new Thread(new Runnable() {
            @Override
            public void run() {
                // Every 8 seconds it closes the refresh header on the UI thread through post, so a
                // refresh whose requests never call back does not spin forever. An interrupt from
                // onDestroy throws out of sleep and breaks the loop.
                while (true) {
                    try {
                        Thread.sleep(8000);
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
        refreshGuardThread.start();
    }

    private void loadData() {
        // Header content is always fetched. The banner is fetched only when top tabs exist and
        // uses the first tab's advertising key.
        loadTemplateData2("WD_KIDS_CHINESE");//轮播图图标里面
        if (tabList != null && tabList.size() > 0) {
            loadTemplateData(tabList.get(0).getAdvertisingKey());
        }
        // The recommend block always asks for page 0, while the teacher block uses the current
        // pageIndex.
        loadRecommend(teacherTypeId, teacherTypeName, 0);//推荐课程版块
        loadTeacherClass(teacherTypeId, teacherTypeName, pageIndex);//推荐老师及课程
        // Waits 3.5 seconds off the UI thread before reporting exposure, which gives the section
        // requests time to fill the list.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(3500);
                    visite();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }).start();


    }

    /**
     * 加载模块数据
     *
     * @param adItemId
     */
    private void loadTemplateData(String adItemId) {
        // An empty key becomes "" and only affects the network request; the cache lookup ignores
        // it.
        if (TextUtils.isEmpty(adItemId)) {
            adItemId = "";
        }
        // The cache key depends on typePos only, e.g. "index_new11", so banner data for different
        // ad keys shares one cache entry.
        String jsonData = mCache.getAsString("index_new" + typePos);
        if (jsonData != null&& CacheControlImpl.isOpenCache) {
            TemplateEntity templateEntity = LoadBannerManager.parseIndex3Data("index_new", jsonData);
            if (templateEntity != null) {
                templateEntity.setTypePos(typePos);
            }
            templateEntityBanner = templateEntity;
            // The cached path fills the slot for any non-null entity. The network path below also
            // requires a non-empty item list.
            if (templateEntity != null) {
                dataMap.put("App_Banner_COMMON2", new RVItemEntity("App_Banner_COMMON2", templateEntity));
                convertDataSource();
                adapter.notifyDataSetChanged();
                Log.e(TAG, "拉取加载banner模版数据缓存成功");
                ptr_frame.refreshComplete();
            }
        } else {
            LoadBannerManager.loadClassTabData(this, "index_new", adItemId, new Observer<String>() {
                @Override
                public void onSubscribe(Disposable d) {

                }

                @Override
                public void onNext(String t) {
                    TemplateEntity templateEntity = LoadBannerManager.parseIndex3Data("index_new", t);
                    templateEntityBanner = templateEntity;
                    ptr_frame.refreshComplete();
                    if (templateEntity != null) {
                        templateEntity.setTypePos(typePos);
                    }
                    // An empty or missing banner list sets the slot back to null, so the section
                    // drops out of the content while its position is kept.
                    if (templateEntity != null && templateEntity.getItemList() != null && templateEntity.getItemList().size() > 0) {
                        dataMap.put("App_Banner_COMMON2", new RVItemEntity("App_Banner_COMMON2", templateEntity));
                    } else {
                        dataMap.put("App_Banner_COMMON2", null);
                    }
                    convertDataSource();
                    adapter.notifyDataSetChanged();

                    //添加到缓存
                    if (mCache != null) {
                        // The raw response is stored with CacheControlImpl.CACHE_SECONDS as its
                        // lifetime, so later loads parse it again instead of fetching.
                        mCache.put("index_new" + typePos, t, CacheControlImpl.CACHE_SECONDS);
                    }
                }

                @Override
                public void onError(Throwable e) {
                    Log.d(TAG, "首页楼层：-onError " + e.getMessage());
                    // The list is not rebuilt here, so the screen keeps its old banner until
                    // another loader calls convertDataSource.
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
     * 加载模块数据
     */
    private void loadTemplateData2(String adItemId) {
        if (TextUtils.isEmpty(adItemId)) {
            adItemId = "";
        }
        // Always hits the network. The reply is cached under "nav1001" plus typePos, a key this
        // class never reads back.
        LoadBannerManager.loadClassTabData(activityContext, "index_new", adItemId, new Observer<String>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(String t) {
                TemplateEntity templateEntity = LoadBannerManager.parseIndex3Data("index_new", t);
                templateEntityBanner = templateEntity;
                if (templateEntity != null) {
                    templateEntity.setTypePos(typePos);
                }
                ptr_frame.refreshComplete();
                //轮播图-APP_HEAR+轮播图图标（banner和4个按钮）
                dataMap.put("App_HEAR", new RVItemEntity("App_HEAR", templateEntity));
                convertDataSource();
                adapter.notifyDataSetChanged();
                //添加到缓存
                if (mCache != null) {
                    mCache.put("nav1001" + typePos, t, CacheControlImpl.CACHE_SECONDS);
                }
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
     * 根据未来 直播中tabId（）加载推荐课数据
     */
    @SuppressLint("CheckResult")
    private void loadRecommend(String id, String name, int page) {
        // The cache key is stRecommendUrl plus typeId; the id and page parameters do not affect
        // the lookup.
        String jsonData = mCache.getAsString(stRecommendUrl + typeId);
        if (jsonData != null&& CacheControlImpl.isOpenCache) {
            TemplateEntity entity = GrowUpManager.growUpData(jsonData, name);
            if (entity != null) {
                entity.setMaiIdiantitle("首页_");
                entity.setMaiIdianName("成长课");
            }
            tabInfoListTj = entity;
            if (tabInfoListTj != null) {
                // One parsed entity feeds both the experience-class and AI-class slots.
                dataMap.put("Experience_Class", new RVItemEntity("Experience_Class", tabInfoListTj));
                dataMap.put("AIGrowUp_Class", new RVItemEntity("AIGrowUp_Class", tabInfoListTj));
                convertDataSource();
                adapter.notifyDataSetChanged();
                Log.e(TAG, "拉取缓存成功");
            }
        } else {
            GrowUpManager.loadClassTabData(GrowUpLessonActivity.this, typeId, page, stRecommendUrl, new Observer<String>() {

                @Override
                public void onSubscribe(Disposable d) {

                }

                @SuppressLint("CheckResult")
                @Override
                public void onNext(String t) {
                    Log.e(TAG, "拉取课程缓存失败,获取服务器数据");
                    Log.e(TAG, "拉取课程" + t);
                    // This local shadows the field, so the field is assigned explicitly through
                    // GrowUpLessonActivity.this.
                    TemplateEntity tabInfoListTj = GrowUpManager.growUpData(t, name);
                    if (tabInfoListTj != null) {
                        tabInfoListTj.setMaiIdiantitle("首页_");
                        tabInfoListTj.setMaiIdianName("成长课");
                    }
                    GrowUpLessonActivity.this.tabInfoListTj = tabInfoListTj;
                    if (tabInfoListTj != null) {
                        dataMap.put("Experience_Class", new RVItemEntity("Experience_Class", tabInfoListTj));
                        dataMap.put("AIGrowUp_Class", new RVItemEntity("AIGrowUp_Class", tabInfoListTj));
                    } else {
                        dataMap.put("Experience_Class", null);
                        dataMap.put("AIGrowUp_Class", null);
                    }
                    convertDataSource();
                    adapter.notifyDataSetChanged();
                    //保存缓存
                    if (mCache != null) {
                        mCache.put(stRecommendUrl + typeId, t, CacheControlImpl.CACHE_SECONDS);
                    }
                }

                @Override
                public void onError(Throwable e) {
                    e.printStackTrace();
                    LogUtils.logErrorTag(TAG, "课程错误：" + e.getMessage());
                    dataMap.put("Experience_Class", new RVItemEntity("Experience_Class", new Object()));
                    dataMap.put("AIGrowUp_Class", new RVItemEntity("AIGrowUp_Class", new Object()));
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
     * 根据未来 直播中tabId（）加载分类页的推荐课数据
     */
    @SuppressLint("CheckResult")
    private void loadTeacherClass(String id, String name, int page) {
        String jsonData = mCache.getAsString(stRecommendUrlXx + typeId);
        // The cache is used only for page 0; later pages always go to the network.
        if (jsonData != null && page == 0&& CacheControlImpl.isOpenCache) {
            TemplateEntity entity = GrowUpManager.getXxGrowupData(jsonData, name, page, typePos);
            if (entity != null) {
                entity.setMaiIdiantitle("首页_");
                dataMap.put("XIANXIA_GROWUP_LESSON", new RVItemEntity("XIANXIA_GROWUP_LESSON", entity));
                convertDataSource();
                adapter.notifyDataSetChanged();
                Log.e(TAG, "拉取分类页的课程缓存成功");
            }
        } else {
            GrowUpManager.loadClassTabData(GrowUpLessonActivity.this, typeId, page, stRecommendUrlXx, new Observer<String>() {

                @Override
                public void onSubscribe(Disposable d) {

                }

                @SuppressLint("CheckResult")
                @Override
                public void onNext(String t) {
                    Log.e(TAG, "拉取分类页课程缓存失败,获取服务器数据");
                    Log.e(TAG, "拉取分类" + t);
                    // The page number goes into parsing as well as into the request, together with
                    // typePos.
                    TemplateEntity tabInfoListTj = GrowUpManager.getXxGrowupData(t, name, page, typePos);
                    if (tabInfoListTj != null) {
                        tabInfoListTj.setMaiIdiantitle("首页_");
                    }
                    if (page == 0 && tabInfoListTj != null) {
                        tabInfoListTj.setMingshiPage(0);
                    }
                    // Replaces the whole slot with the newly parsed page, even when parsing
                    // returned null.
                    dataMap.put("XIANXIA_GROWUP_LESSON", new RVItemEntity("XIANXIA_GROWUP_LESSON", tabInfoListTj));
                    convertDataSource();
                    adapter.notifyDataSetChanged();
                    //page=0,初始数据才保存缓存
                    if (mCache != null && page == 0) {
                        mCache.put(stRecommendUrlXx + typeId, t, CacheControlImpl.CACHE_SECONDS);
                    }
                }

                @Override
                public void onError(Throwable e) {
                    e.printStackTrace();
                    LogUtils.logErrorTag(TAG, "分类页的课程错误：" + e.getMessage());
                    dataMap.put("XIANXIA_GROWUP_LESSON", new RVItemEntity("XIANXIA_GROWUP_LESSON", new Object()));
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
     * 直播中加载分类tab数据
     */
    @SuppressLint("CheckResult")
    private void loadTopTab() {
        // The cache key is "course1003" plus typePos, e.g. "course1003" followed by 11.
        String jsonData = mCache.getAsString("course1003" + typePos);
        if (jsonData != null&& CacheControlImpl.isOpenCache) {
            List<IndexTabEntity> data = loadTopTabManager.analysisTopTabData(jsonData);
            if (data != null) {
                tabList.clear();
                tabList.addAll(data);
                // On the cached path, loadData runs only when parsing succeeds. The network path
                // below clears the tabs and calls loadData even when parsing returns null.
                loadData();
                Log.e(TAG, "拉取首页顶部tab分类缓存成功");
            }
        } else {
            loadTopTabManager.loadTopTabData(this, mCache, new Observer<String>() {
                @Override
                public void onSubscribe(Disposable d) {

                }

                @Override
                public void onNext(String t) {
                    Log.e(TAG, "拉取首页顶部tab分类缓存失败,获取服务器数据");
                    List<IndexTabEntity> list = loadTopTabManager.analysisTopTabData(t);
                    tabList.clear();
                    if (list != null) {
                        tabList.addAll(list);
                    }
                    // With an empty tabList, loadData still loads the header, recommend and
                    // teacher sections but skips the banner.
                    loadData();
                    //保存到缓存
                    if (mCache != null) {
                        mCache.put("course1003" + typePos, t, CacheControlImpl.CACHE_SECONDS);
                    }
                }

                @Override
                public void onError(Throwable e) {
                    e.printStackTrace();
                    // No section is loaded after this error; the placeholders stay until a
                    // pull-to-refresh runs loadData.
                    LogUtils.logErrorTag(TAG, "首页顶部tab分类错误：" + e.getMessage());
                }

                @Override
                public void onComplete() {

                }
            });
        }
    }


    /**
     * Rebuilds the list from all six slots in map order, adding null slots as well.
     */
    private void convertDataSource() {
        Log.d(TAG, "转换数据源：---------------------------------------------------");
        dataSource.clear();
        // Notifies while the list is empty. Every caller notifies again after this method returns
        // to show the refilled list.
        adapter.notifyDataSetChanged();
        for (Map.Entry<String, RVItemEntity> entry : dataMap.entrySet()) {
            Log.d(TAG, "转换数据源：----->" + entry.getKey());
            dataSource.add(entry.getValue());
        }
        Log.d(TAG, "转换数据源：---------------------------------------------------");
    }

    /**
     * tab分类部分内容线下美术课加载完成后，刷新 tab 内部tab切换
     */
    private void refreshInnerTab(List<RecommendTabInfo> data) {
        int ani = typePos;
        if (data != null && data.size() > 0) {
            if (ani > 0) {
                firstIndex = -1;
                lastIndex = -1;
                if (data.size() >= 2) {      //默认加载第二个
                    teacherTypeId = data.get(1).getId();
                    teacherTypeName = data.get(1).getTitleName();
                    loadTeacherClass(teacherTypeId, teacherTypeName, pageIndex);//线下美术课堂
                } else {
                    // With fewer than two tabs, the slot gets a placeholder. The list is not
                    // rebuilt here, so the change shows on the next convertDataSource.
                    dataMap.put("XIANXIA_GROWUP_LESSON", new RVItemEntity("XIANXIA_GROWUP_LESSON", new Object()));
                }
            }
        } else {
            Log.i("lln", "没有数据");
            dataMap.put("XIANXIA_GROWUP_LESSON", new RVItemEntity("XIANXIA_GROWUP_LESSON", new Object()));
        }
    }

    /**
     * 拉取首页-tab切换-课程的缓存数据 （人工智能课和体验课）
     */
    @SuppressLint("CheckResult")
    private void loadAIGROW(String no, String name) {
        // Cached under "zhongtai1203" plus typeId, separate from the key loadRecommend uses.
        String jsonData = mCache.getAsString("zhongtai1203" + typeId);
        if (jsonData != null&& CacheControlImpl.isOpenCache) {
            TemplateEntity entity = LoadRecommendManager.analysisRecommendData(jsonData, name);
            tabInfoListTj = entity;
            if (tabInfoListTj != null) {
                dataMap.put("AIGrowUp_Class", new RVItemEntity("AIGrowUp_Class", tabInfoListTj));
                convertDataSource();
                adapter.notifyDataSetChanged();
                Log.e(TAG, "拉取缓存成功");
            }
        } else {

            LoadRecommendManager.loadClassTabData(GrowUpLessonActivity.this, mCache, no, typeId, name, new Observer<String>() {
                @Override
                public void onSubscribe(Disposable d) {

                }

                @Override
                public void onNext(String t) {
                    Log.e(TAG, "获取服务器数据");
                    TemplateEntity entity = LoadRecommendManager.analysisRecommendData(t, name);
                    tabInfoListTj = entity;
                    dataMap.put("AIGrowUp_Class", new RVItemEntity("AIGrowUp_Class", entity));
                    convertDataSource();
                    adapter.notifyDataSetChanged();
                    //添加到缓存
                    if (mCache != null) {
                        mCache.put("zhongtai1203" + typeId, t, CacheControlImpl.CACHE_SECONDS);
                    }
                }

                @Override
                public void onError(Throwable e) {
                    e.printStackTrace();
                    LogUtils.logErrorTag(TAG, "课程错误：" + e.getMessage());
                    dataMap.put("AIGrowUp_Class", new RVItemEntity("AIGrowUp_Class", new Object()));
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
     * 拉取首页-tab切换的缓存数据 （线下美术课）
     */
    @SuppressLint("CheckResult")
    private void loadInnerTabInfo() {
        // Inner tabs are cached under "zhongtai1202" plus typeId. Both paths hand the parsed list
        // to refreshInnerTab, which may start loadTeacherClass.
        String jsonData = mCache.getAsString("zhongtai1202" + typeId);
        if (jsonData != null&& CacheControlImpl.isOpenCache) {
            List<RecommendTabInfo> data = loadInnerTabManager.analysisInnerTabData(jsonData);
            if (data != null) {
                refreshInnerTab(data);
                Log.e(TAG, "拉取首页tab课程切换缓存成功");
            }
        } else {
            loadInnerTabManager.loadInnerTabData(this, mCache, typePos, typeId, new Observer<String>() {
                @Override
                public void onSubscribe(Disposable d) {

                }

                @Override
                public void onNext(String t) {
                    Log.e(TAG, "拉取首页tab课程切换缓存失败,获取服务器数据");
                    List<RecommendTabInfo> data = loadInnerTabManager.analysisInnerTabData(t);
                    refreshInnerTab(data);
                    //添加到缓存
                    if (mCache != null) {
                        mCache.put("zhongtai1202" + typeId, t, CacheControlImpl.CACHE_SECONDS);
                    }
                }

                @Override
                public void onError(Throwable e) {
                    // An error leaves the offline lesson slot as it was.
                    e.printStackTrace();
                    LogUtils.logErrorTag(TAG, "首页tab课程切换错误：" + e.getMessage());

                }

                @Override
                public void onComplete() {
                }
            });
        }
    }

    /**
     * 上报推荐课埋点
     *
     * @param index
     */
    private void uploadBuriedPoint(int index) {
        //上报加个index为小于0时，不上报  typePos>0直播中才上报
        if (index >= 0 && typePos >= 1) {
            if (tabInfoListTj != null && tabInfoListTj.getRecommendClassEntities() != null
                    && tabInfoListTj.getRecommendClassEntities().size() > 0
                    && index < tabInfoListTj.getRecommendClassEntities().size() && tabInfoListTj.getRecommendClassEntities().get(index) != null) {
                ItemShowInfo itemShowInfo = tabInfoListTj.getRecommendClassEntities().get(index).getItemShowInfo();
                if (itemShowInfo != null) {
                    ItemParams params = new CheckedItemParams();
                    params.itemType = itemShowInfo.getItemType();
                    params.itemId = itemShowInfo.getItemId();
                    params.title = tabInfoListTj.getRecommendClassEntities().get(index).getName();
                    params.moduleSort = index + 1;
                    params.recommended = true;
                    params.params = itemShowInfo.getmSensorParams();
                    Tracker.getInstance().reportItemExposure(params);
                }
            }
        }
    }

    /**
     * Triggers load-more. In onScrollStateChanged it fetches the next teacher page when scrolling
     * stops with the last item fully visible, provided the last scroll went toward the end.
     */
    public class HomeHeaderScrollListener extends RecyclerView.OnScrollListener {
        public int mDistanceY = 0;
        public boolean isSlidingUpward = false;//是否向上滑动 true -:向上 false：向下

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);

            //滑动到底部，加载更多
            LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
            // All three conditions must hold, so simply resting at the bottom after scrolling back
            // up does not fetch again.
            if (newState == RecyclerView.SCROLL_STATE_IDLE && layoutManager.findLastCompletelyVisibleItemPosition() == layoutManager.getItemCount() - 1 && isSlidingUpward) {
                Log.i("lln", "index加载更多");
                if (typePos != 0) {
                    // The page number is read from preferences rather than the field, so it
                    // follows what was stored under the same key, which refresh resets to 0.
                    pageIndex = App.getSharePreference().getInt(SP_PAGE_INDEX + typePos);
                    loadTeacherClass(teacherTypeId, teacherTypeName, pageIndex);
                }

            }

        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            // dy above zero means the content moved toward its end. Each scroll step overwrites
            // the flag, so it reflects the latest step only.
            isSlidingUpward = dy > 0;
        }
    }

    /**
     * 推荐课程推荐老师及更多课  上报逻辑 一屏上报全部可视推荐课中含老师页
     */
    private void visite() {
        Log.e("onScrollStateChanged:可见", "typePos " + typePos + " typeName " + typeName);
        if (recyclerView != null && recyclerView.getChildCount() > 0) {
            if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                //新增轮播图上报曝光
                if (templateEntityBanner != null && templateEntityBanner.getItemList() != null && templateEntityBanner.getItemList().size() > 0) {
                    // Index 1 among attached children is the banner only when the header is the
                    // first attached child; the type check below filters other cases.
                    View childView = recyclerView.getChildAt(1);
                    if (childView != null) {
                        RecyclerView.ViewHolder holder = recyclerView.getChildViewHolder(childView);
                        if (holder != null && holder instanceof CommonBannerVH2) {
                            CommonBannerVH2 holder1 = (CommonBannerVH2) holder;
                            if (holder1 != null && holder1.num != -1) {
                                // num is the holder's current page, with -1 meaning none. For num
                                // 2, bannerIndex is 3 and item 2 is reported.
                                int bannerIndex = holder1.getNum() + 1;
                                Log.d(typeName + "onScrollStateChanged:", "######曝光轮播图下标为：" + bannerIndex);
                                if (templateEntityBanner != null && templateEntityBanner.getItemList() != null && templateEntityBanner.getItemList().size() > 0) {
                                    // A single-item banner always reports item 0, whatever page
                                    // the holder reports.
                                    if (templateEntityBanner.getItemList().size() == 1 && templateEntityBanner.getItemList().get(0) != null) {
                                        ItemShowInfo itemShowInfo = templateEntityBanner.getItemList().get(0).getItemShowInfo();
                                        if (itemShowInfo != null) {
                                            String bennerId = templateEntityBanner.getItemList().get(0).getId();
                                            String bannerName = templateEntityBanner.getItemList().get(0).getTitle();
                                            String showurl = templateEntityBanner.getItemList().get(0).getPointCode();
                                            Tracker.getInstance().reportBannerExposure("首页-成长课", showurl, bennerId, bannerName, itemShowInfo.getmSensorParams());
                                        }
                                    } else {
                                        if (bannerIndex - 1 < templateEntityBanner.getItemList().size() && bannerIndex - 1 >= 0 && templateEntityBanner.getItemList().get(bannerIndex - 1) != null) {
                                            ItemShowInfo itemShowInfo = templateEntityBanner.getItemList().get(bannerIndex - 1).getItemShowInfo();
                                            if (itemShowInfo != null) {
                                                String bennerId = templateEntityBanner.getItemList().get(bannerIndex - 1).getId();
                                                String bannerName = templateEntityBanner.getItemList().get(bannerIndex - 1).getTitle();
                                                String showurl = templateEntityBanner.getItemList().get(bannerIndex - 1).getPointCode();
                                                Tracker.getInstance().reportBannerExposure("首页-成长课", showurl, bennerId, bannerName, itemShowInfo.getmSensorParams());
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                //可见进行上报
                if (tabInfoListTj != null && tabInfoListTj.getRecommendClassEntities() != null && tabInfoListTj.getRecommendClassEntities().size() > 0) {
                    View childView = null;
                    // The course block is looked for right after the banner when the banner has
                    // items, otherwise as the first attached child.
                    if (templateEntityBanner != null && templateEntityBanner.getItemList() != null && templateEntityBanner.getItemList().size() > 0) {
                        childView = recyclerView.getChildAt(1);
                    } else {
                        childView = recyclerView.getChildAt(0);
                    }
                    if (childView != null) {
                        RecyclerView.ViewHolder holder = recyclerView.getChildViewHolder(childView);
                        if (holder != null && holder instanceof RecommendClassVH) {
                            try {
                                RecommendClassVH holderClass = (RecommendClassVH) holder;
                                RecyclerView rvRecommend = holderClass.rvRecommend;
                                if (rvRecommend != null) {
                                    HomePageExposeUtil exposeUtil = new HomePageExposeUtil();
                                    // Gets the first and last visible positions of the inner
                                    // horizontal list. A result of [2, 4] reports courses 2, 3 and
                                    // 4.
                                    int[] position = exposeUtil.getRangeLinear(holderClass.rvRecommend);
                                    if (position.length == 2) {
                                        firstIndex = position[0];
                                        lastIndex = position[1];
                                        if (firstIndex == lastIndex) {
                                            Log.e(typeName + "onScrollStateChanged", typePos + "-" + "当前上报课就上报一个:下标是：" + firstIndex);
                                            uploadBuriedPoint(firstIndex);
                                        } else {
                                            Log.e(typeName + "onScrollStateChanged", typePos + "-" + "当前上报课下标范围是:" + firstIndex + "~" + lastIndex);
                                            for (int i = firstIndex; i <= lastIndex; i++) {
                                                uploadBuriedPoint(i);
                                            }
                                        }
                                    }
                                }
                            } catch (Exception e) {
                            }
                        }
                    } else {
                        // With no child at the expected position, the stored range goes back to
                        // -1.
                        firstIndex = -1;
                        lastIndex = -1;
                    }
                }
            }
        }
    }
}

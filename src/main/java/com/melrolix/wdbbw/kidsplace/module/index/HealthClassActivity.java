/*
 * Shows a pull-to-refresh vertical list of course and banner sections for one store, built from a
 * LinkedHashMap of section entries. onCreate seeds the map with placeholder rows and calls
 * loadTopTab. Once the tabs resolve, loadData starts the banner, header, recommended-course and
 * teacher-course loaders. Each loader reads a cached string or fetches from the server through an
 * RxJava Observer, then replaces its own map key and calls convertDataSource, which copies the map
 * into the adapter's list. visite and uploadBuriedPoint report banner and recommended-course
 * exposure from whichever rows are laid out, and the scroll listener requests further
 * teacher-course pages at the bottom.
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

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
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
import com.melrolix.wdbbw.kidsplace.module.index.manager.HealthManager;
import com.melrolix.wdbbw.kidsplace.module.index.manager.LoadBannerManager;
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
 * All fields are public and shared by the loaders, their Observer callbacks, the refresh handler
 * and the scroll listener; state such as dataMap, tabInfoListTj and templateEntityBanner is
 * overwritten by whichever callback arrives last.
 */
public class HealthClassActivity extends AppCompatActivity {

    /**
     * Read from shared preferences in onCreate and appended to the cache keys and server calls of
     * the recommend, teacher-course and inner-tab loaders.
     */
    public String typeId;
    public String typeName;
    public IndexRecommendChangeFragment mAFragment;
    public TextView tvTitle;
    public RecyclerView recyclerView;
    public LinearLayoutManager linearLayoutManager;
    public PtrClassicFrameLayout ptr_frame;
    public ImageButton ivBack;

    public CacheManager mCache;

    /**
     * Static, and used only as the context handed to LoadBannerManager in loadTemplateData2; the
     * other loaders pass this activity instead.
     */
    public static MainActivity activityContext;
    /**
     * 储存tab
     */
    public List<IndexTabEntity> tabEntityList;

    public static final String TAG = "HealthClassActivity";

    public String teacherTypeId;//TEACHER_COURSE栏目的typeId
    public String teacherTypeName;//TEACHER_COURSE栏目的name
    public boolean isNetwork = true;
    public CustomLoadingView loadingView;
    /**
     * Prefix of the shared-preference key that holds the page index; it is joined with typePos, so
     * with typePos 12 the key is "PAGE_INDEX12".
     */
    public String SP_PAGE_INDEX = "PAGE_INDEX";

    public View fragmentCacheView;
    /**
     * Appended to cache and preference keys and checked against zero before exposure uploads,
     * inner-tab handling and load-more; its value 12 passes each of these checks (>= 1, > 0, !=
     * 0).
     */
    public int typePos = 12;

    /**
     * Page number passed to loadRecommend and loadTeacherClass; it is set to 0 in onCreate and
     * re-read from preferences on refresh and on load-more.
     */
    public int pageIndex = 0;

    public boolean isReCreateView = false;


    public RelativeLayout titleLayout;
    public List<RecommendTabInfo> tabInfos;


    /*******刷新相关**********************************************************************/
    public List<RVItemEntity> dataSource;//数据源
    /**
     * Insertion order fixes the row order: the keys put in onCreate come first, and a later put on
     * an existing key replaces the value but keeps its position. A null value becomes a null entry
     * in dataSource.
     */
    public LinkedHashMap<String, RVItemEntity> dataMap;//数据源map
    public RVAdapter adapter;

    public String latestMember = "-1";

    /**
     * Bounds of the recommended-course positions last reported by visite; -1 in both means no
     * range has been reported since the last reset.
     */
    public int firstIndex = -1;
    public int lastIndex = -1;
    public boolean first = true;


    /**
     * 模版1tab
     */
    public List<IndexTabEntity> tabList = new ArrayList<>();

    //拉取推荐课程 体能课
    public String stRecommendUrl = "growthstamina1005";
    /**
     * Both course keys are sent to HealthManager.loadClassTabData and, joined with typeId, used as
     * cache keys; the first feeds loadRecommend, this one loadTeacherClass.
     */
    public String stRecommendUrlZs = "growthstamina1006";

    /**
     * Set by loadRecommend, even to null; uploadBuriedPoint and visite read its recommended-class
     * list to decide which course exposures to report.
     */
    public TemplateEntity tabInfoListTj;//推荐课程

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read first because every course and inner-tab cache key built later appends typeId.
        typeId = App.getSharePreference().getString("leyuan_storeId");
        // Two entries carrying the same advertising key; the loaders below read tabList, not this
        // list.
        tabEntityList = new ArrayList<IndexTabEntity>();
        IndexTabEntity indexTabEntity = new IndexTabEntity();
        indexTabEntity.setAdvertisingKey("WD_KIDS_CHINESE");
        tabEntityList.add(indexTabEntity);
        IndexTabEntity indexTabEntity2 = new IndexTabEntity();
        indexTabEntity2.setAdvertisingKey("WD_KIDS_CHINESE");
        tabEntityList.add(indexTabEntity2);
        setContentView(R.layout.activity_health_class);
        ClickUtils.setImmersive(this, true, true);
        ivBack = findViewById(R.id.title_back);
        tvTitle = findViewById(R.id.fragment_tv_title);
        titleLayout = findViewById(R.id.title_layout);
        // Pads the title layout down by the status bar height.
        titleLayout.setPadding(0, ClickUtils.getStatusBarHeight(this), 0, 0);
        recyclerView = findViewById(R.id.vp_main);
        ptr_frame = findViewById(R.id.ptr_frame);
        loadingView = findViewById(R.id.index_loading_view);

        dataSource = new ArrayList<>();
        dataMap = new LinkedHashMap<>();
        tvTitle.setText("体能园地");


        linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);
        // The adapter is given the dataSource list itself, so convertDataSource must refill that
        // same instance rather than assign a new list, or the adapter would keep showing the old
        // rows.
        adapter = new RVAdapter(this, dataSource);
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new HomeHeaderScrollListener());

        // Seeds the five row keys in display order. The first two start as null and are replaced
        // only when the header and banner loaders succeed. The course rows and the bottom row get
        // placeholder entities holding a bare Object, so before any data arrives convertDataSource
        // yields [null, null, E, F, B].
        dataMap.put("App_HEAR", null);//图标
        dataMap.put("App_Banner_COMMON2", null);//广告banner
        dataMap.put("Experience_Class", new RVItemEntity("Experience_Class", new Object()));
        dataMap.put("Formalofficial_LESSON", new RVItemEntity("Formalofficial_LESSON", new Object()));
        dataMap.put("APP_Home_BottomLine_Change", new RVItemEntity("APP_Home_BottomLine_Change", new Object()));

        mCache = CacheManager.get(this);


        //数据加载
        pageIndex = 0;
        // The other sections load only after the tabs resolve: the cache path calls loadData
        // directly and the server path calls it from onNext. On a network error only onError runs,
        // so the rows stay as seeded until a pull to refresh.
        loadTopTab();//拉取tab即刷新


        handlePullRefresh();
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // The click is tracked after finish(); finish only schedules the close, so the
                // tracking call still runs.
                finish();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }


    /**
     * 上报推荐课中第index个课程的曝光
     */
    private void uploadBuriedPoint(int index) {
        // Ignores negative indices, such as the -1 reset value, and any index beyond the
        // recommended-class list. That list must also be non-empty and hold a non-null element at
        // the index.
        if (index >= 0 && typePos >= 1) {
            if (tabInfoListTj != null && tabInfoListTj.getRecommendClassEntities() != null
                    && tabInfoListTj.getRecommendClassEntities().size() > 0
                    && index < tabInfoListTj.getRecommendClassEntities().size()
                    && tabInfoListTj.getRecommendClassEntities().get(index) != null) {
                ItemShowInfo itemShowInfo = tabInfoListTj.getRecommendClassEntities().get(index).getItemShowInfo();
                if (itemShowInfo != null) {
                    ItemParams itemParams = new CheckedItemParams();
                    itemParams.itemType = itemShowInfo.getItemType();
                    itemParams.itemId = itemShowInfo.getItemId();
                    itemParams.title = tabInfoListTj.getRecommendClassEntities().get(index).getName();
                    // moduleSort is 1-based, so index 0 is reported as module 1 and index 3 as
                    // module 4.
                    itemParams.moduleSort = index + 1;
                    itemParams.recommended = true;
                    itemParams.params = itemShowInfo.getmSensorParams();
                    Tracker.getInstance().trackItem(itemParams);
                }
            }
        }
    }


    /**
     * 下拉刷新相关设置
     */
    private void handlePullRefresh() {
        ptr_frame.setLastUpdateTimeRelateObject(this);
        ptr_frame.disableWhenHorizontalMove(true);
        // A resistance of 1.7 makes the header move less than the finger. A header ratio of 1.2
        // means the pull must exceed 1.2 times the header height before a release triggers a
        // refresh.
        ptr_frame.setResistance(1.7f);
        ptr_frame.setRatioOfHeaderHeightToRefresh(1.2f);
        ptr_frame.setDurationToClose(200);
        ptr_frame.setDurationToCloseHeader(500);
        // With pull-to-refresh off, the refresh starts on release rather than as soon as the
        // threshold is crossed. keepHeaderWhenRefresh then holds the header open until a loader
        // calls refreshComplete.
        ptr_frame.setPullToRefresh(false);
        ptr_frame.setKeepHeaderWhenRefresh(true);
        ptr_frame.setMode(PtrFrameLayout.Mode.REFRESH);
        ptr_frame.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Refresh is allowed only when the content cannot scroll further up, so a pull in
                // the middle of the list scrolls instead.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                try {
                    if (TCUtils.isNetworkAvailable(HealthClassActivity.this)) {
                        boolean lastNetwork = isNetwork;
                    }

                    //每次刷新都从头开始
                    App.getSharePreference().putInt(SP_PAGE_INDEX + typePos, 0);
                    pageIndex = App.getSharePreference().getInt(SP_PAGE_INDEX + typePos);
                    // Clearing the range lets the next visite report the recommended courses again
                    // instead of treating them as already seen.
                    firstIndex = -1;//把向下滑动的的firstIndex，lastIndex 赋值为-1;
                    lastIndex = -1;

                    loadData();

                    // Runs at once against the rows currently laid out, before the reloads started
                    // by loadData have answered; the delayed call inside loadData covers the new
                    // data.
                    visite();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }


    /**
     * Starts four loads with no ordering among them. Each callback updates only its own map key
     * and rebuilds the list, so responses may arrive in any order while the rows keep the fixed
     * order seeded in onCreate.
     */
    private void loadData() {


        //全地址banner、分类模块
        loadTemplateData2("WD_KIDS_CHINESE");//首页楼层1的 广告和导神模块

        /*******tab1 推荐*/
        if (tabList != null && tabList.size() > 1) {
            String mIndex3Key = tabList.get(1).getAdvertisingKey();
            loadTemplateData(mIndex3Key);
        }

        /*******推荐课*/
        loadRecommend(teacherTypeId, teacherTypeName, pageIndex);
        loadTeacherClass(teacherTypeId, teacherTypeName, pageIndex);//加载名师课程数据
        // A second exposure pass, run on this new thread 3500 ms later, so the rows filled by the
        // loads above can be laid out before visite inspects the RecyclerView children.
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
     * 拉取顶部tab数据，再加载页面数据
     */
    @SuppressLint("CheckResult")
    private void loadTopTab() {
        //拉取缓存
        String cacheTopTab = mCache.getAsString("course1003" + typePos);
        // The cache is used only when an entry exists and CacheControlImpl.isOpenCache is on.
        // Otherwise the server reply is parsed and stored under "course1003" + typePos, which is
        // "course100312", with CACHE_SECONDS passed to put.
        if (cacheTopTab != null && CacheControlImpl.isOpenCache) {
            // A cached string that fails to parse leaves tabList unchanged and does not call
            // loadData, so the page shows only the seeded rows.
            List<IndexTabEntity> topTabs = loadTopTabManager.analysisTopTabData(cacheTopTab);
            if (topTabs != null) {
                tabList.clear();
                tabList.addAll(topTabs);
                loadData();
                Log.e(TAG, "拉取首页顶部tab分类缓存成功");
            }
        } else {
            loadTopTabManager.loadTopTabData(this, mCache, new Observer<String>() {
                @Override
                public void onSubscribe(Disposable d) {
                }

                @Override
                public void onNext(String s) {
                    Log.e(TAG, "拉取首页顶部tab分类缓存失败,获取服务器数据");
                    // Unlike the cache path, loadData runs even when parsing returns null, using
                    // whatever tabList already held. The raw reply is cached only after that.
                    List<IndexTabEntity> topTabs = loadTopTabManager.analysisTopTabData(s);
                    if (topTabs != null) {
                        tabList.clear();
                        tabList.addAll(topTabs);
                    }
                    loadData();
                    if (mCache != null) {
                        mCache.put("course1003" + typePos, s, CacheControlImpl.CACHE_SECONDS);
                    }
                }

                @Override
                public void onError(Throwable e) {
                    e.printStackTrace();
                    LogUtils.logErrorTag(TAG, "首页顶部tab分类错误：" + e.getMessage());
                }

                @Override
                public void onComplete() {

                }
            });
        }
    }

    /**
     * 拉取内tab数据
     */
    @SuppressLint("CheckResult")
    private void loadInnerTabInfo() {

        // The key joins the fixed prefix with typeId. The same key is rebuilt in onNext to store
        // the raw reply.
        String innertab = "zhongtai1202" + typeId;
        //拉取缓存
        String cacheInnerTab = mCache.getAsString(innertab);
        if (cacheInnerTab != null && CacheControlImpl.isOpenCache) {
            // From cache, refreshInnerTab runs only on a non-null parse. The server path below
            // passes the parse result even when null, and refreshInnerTab then resets the lesson
            // row to a placeholder.
            List<RecommendTabInfo> innerTabs = loadInnerTabManager.analysisInnerTabData(cacheInnerTab);
            if (innerTabs != null) {
                refreshInnerTab(innerTabs);
                Log.e(TAG, "拉取首页tab课程切换缓存成功");
            }
        } else {
            loadInnerTabManager.loadInnerTabData(this, mCache, typePos, typeId, new Observer<String>() {
                @Override
                public void onSubscribe(Disposable d) {
                }

                @Override
                public void onNext(String s) {
                    Log.e(TAG, "拉取首页tab课程切换缓存失败,获取服务器数据");
                    List<RecommendTabInfo> innerTabs = loadInnerTabManager.analysisInnerTabData(s);
                    refreshInnerTab(innerTabs);
                    if (mCache != null) {
                        String innerTab = "zhongtai1202" + typeId;
                        mCache.put(innerTab, s, CacheControlImpl.CACHE_SECONDS);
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
            });
        }
    }

    /**
     * 内tab  刷新数据
     */
    private void refreshInnerTab(List<RecommendTabInfo> innerTabs) {
        // With one tab, the teacher-course row is reset to a placeholder. With two or more, the
        // second tab's id and title become the teacher fields and loadTeacherClass runs with them.
        // These placeholder puts do not call convertDataSource, so the visible list changes only
        // at the next rebuild.
        if (innerTabs != null && innerTabs.size() > 0) {
            if (typePos > 0) {
                // The exposure range is cleared because the teacher-course content is about to
                // change.
                firstIndex = -1;//把向下滑动的的firstIndex，lastIndex 赋值为-1;
                lastIndex = -1;
                if (innerTabs.size()<2){
                    dataMap.put("Formalofficial_LESSON", new RVItemEntity("Formalofficial_LESSON", new Object()));
                }
                else {
                    teacherTypeId = innerTabs.get(1).getId();
                    teacherTypeName = innerTabs.get(1).getTitleName();
                    loadTeacherClass(teacherTypeId, teacherTypeName, pageIndex);
                }
            }

        } else {
            Log.i("devlog", "没有数据");
            dataMap.put("Formalofficial_LESSON", new RVItemEntity("Formalofficial_LESSON", new Object()));
        }

    }

    /**
     * 课程模块：拉取推荐课
     */
    @SuppressLint("CheckResult")
    private void loadRecommend(String classId, String titleCode, int page) {


        // The cache key is stRecommendUrl + typeId and does not include page, so the cached reply
        // is reused for any page.
        String cache = mCache.getAsString(stRecommendUrl + typeId);
        //拉取缓存
        if (cache != null && CacheControlImpl.isOpenCache) {

            // From cache, tabInfoListTj is set even when parsing fails, but the Experience_Class
            // row is replaced only with a non-null result.
            TemplateEntity tabInfos = HealthManager.healthData(cache, titleCode);
            tabInfoListTj = tabInfos;

            if (tabInfos != null) {
                // The title and name prefixes are carried by the entity, presumably for the row's
                // own tracking; the cache and server paths set the same two values.
                tabInfos.setMaiIdiantitle("首页_");
                tabInfos.setMaiIdianName("体能课");
                dataMap.put("Experience_Class", new RVItemEntity("Experience_Class", tabInfos));
                convertDataSource();
                adapter.notifyDataSetChanged();
                Log.e(TAG, "拉取缓存成功");
            }
        } else {
            HealthManager.loadClassTabData(this, typeId, page, stRecommendUrl, new Observer<String>() {
                @Override
                public void onSubscribe(Disposable d) {
                }

                @Override
                public void onNext(String s) {
                    Log.e(TAG, "拉取课程缓存失败,获取服务器数据");
                    TemplateEntity healthTypeEntityList = HealthManager.healthData(s, titleCode);
                    if (healthTypeEntityList != null) {
                        healthTypeEntityList.setMaiIdiantitle("首页_");
                        healthTypeEntityList.setMaiIdianName("体能课");
                    }

                    tabInfoListTj = healthTypeEntityList;

                    // The server path stores the entity even when it is null, giving an
                    // Experience_Class row whose data is null, while onError restores the
                    // bare-Object placeholder.
                    dataMap.put("Experience_Class", new RVItemEntity("Experience_Class", healthTypeEntityList));
                    convertDataSource();
                    adapter.notifyDataSetChanged();


                    if (mCache != null) {
                        mCache.put(stRecommendUrl + typeId, s, CacheControlImpl.CACHE_SECONDS);
                    }


                }

                @Override
                public void onError(Throwable e) {
                    e.printStackTrace();
                    LogUtils.logErrorTag(TAG, "课程错误：" + e.getMessage());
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
     * 名师课程和精品课程
     */
    @SuppressLint("CheckResult")
    private void loadTeacherClass(String classId, String titleCode, int page) {
        String cacheZs = mCache.getAsString(stRecommendUrlZs + typeId);

        //拉取缓存
        if (cacheZs != null && page == 0 && CacheControlImpl.isOpenCache) {

            TemplateEntity healthTypeEntityList = HealthManager.getZsClassData(cacheZs, titleCode, page, typePos);

            if (healthTypeEntityList != null) {
                healthTypeEntityList.setMaiIdiantitle("首页_");
                dataMap.put("Formalofficial_LESSON",
                        new RVItemEntity("Formalofficial_LESSON", healthTypeEntityList));
                convertDataSource();
                adapter.notifyDataSetChanged();
                Log.e(TAG, "拉取分类页的精品课程缓存成功");
            }
        } else {
            HealthManager.loadClassTabData(this, typeId, page, stRecommendUrlZs, new Observer<String>() {
                @Override
                public void onSubscribe(Disposable d) {
                }

                @Override
                public void onNext(String s) {
                    Log.e(TAG, "拉取分类页的课程缓存失败,获取服务器数据");

                    // Unlike healthData, getZsClassData also takes the page and typePos, so paging
                    // is handled inside HealthManager.
                    TemplateEntity healthTypeEntityList = HealthManager.getZsClassData(s, titleCode, page, typePos);
                    if (healthTypeEntityList != null) {
                        healthTypeEntityList.setMaiIdiantitle("首页_");
                        // Marks the entity as starting from page 0 only when page 0 was requested.
                        if (page == 0) healthTypeEntityList.setMingshiPage(0);
                    }
                    // Each reply replaces the whole Formalofficial_LESSON entry; this class does
                    // not append pages itself.
                    dataMap.put("Formalofficial_LESSON",
                            new RVItemEntity("Formalofficial_LESSON", healthTypeEntityList));
                    convertDataSource();
                    adapter.notifyDataSetChanged();
                    if (mCache != null && page == 0) {
                        mCache.put(stRecommendUrlZs + typeId, s, CacheControlImpl.CACHE_SECONDS);
                    }
                }

                @Override
                public void onError(Throwable e) {
                    e.printStackTrace();
                    LogUtils.logErrorTag(TAG, "分类页的课程错误：" + e.getMessage());
                    dataMap.put("Formalofficial_LESSON",
                            new RVItemEntity("Formalofficial_LESSON", new Object()));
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
     * 模版1 加载广告和导体模块
     */
    private void loadTemplateData(String mIndex3Key) {
        // A null or empty key becomes "", so the server call always receives a non-null key.
        if (TextUtils.isEmpty(mIndex3Key)) {
            mIndex3Key = "";
        }
        // The cache key is "index_new" + typePos, i.e. "index_new12", and does not include
        // mIndex3Key.
        String cache = mCache.getAsString("index_new" + typePos);
        //拉取缓存
        if (cache != null && CacheControlImpl.isOpenCache) {
            TemplateEntity index3Data = LoadBannerManager.parseIndex3Data("index_new", cache);
            // templateEntityBanner is shared with loadTemplateData2, so the header or banner reply
            // that arrives last decides what visite reports as banner exposure.
            templateEntityBanner = index3Data;
            if (index3Data != null) {
                index3Data.setTypePos(typePos);
                dataMap.put("App_Banner_COMMON2", new RVItemEntity("App_Banner_COMMON2", index3Data));
                convertDataSource();
                adapter.notifyDataSetChanged();
                Log.e(TAG, "拉取加载banner模版数据缓存成功");
                // On the cache path, refreshComplete runs only after a successful parse; a failed
                // parse leaves a started pull-refresh header open.
                ptr_frame.refreshComplete();
            }
        } else {
            LoadBannerManager.loadClassTabData(this, "index_new", mIndex3Key, new Observer<String>() {
                @Override
                public void onSubscribe(Disposable d) {
                }

                @Override
                public void onNext(String s) {
                    TemplateEntity index3Data = LoadBannerManager.parseIndex3Data("index_new", s);
                    templateEntityBanner = index3Data;
                    if (index3Data != null) {
                        index3Data.setTypePos(typePos);
                    }
                    ptr_frame.refreshComplete();
                    // The banner row is shown only when the parsed entity has at least one item;
                    // otherwise the key is set to null and the row becomes a null entry.
                    if (index3Data != null && index3Data.getItemList() != null && index3Data.getItemList().size() > 0) {//有数据才显示布局
                        dataMap.put("App_Banner_COMMON2", new RVItemEntity("App_Banner_COMMON2", index3Data));
                    } else {
                        dataMap.put("App_Banner_COMMON2", null);
                    }


                    convertDataSource();
                    adapter.notifyDataSetChanged();
                    if (mCache != null) {
                        String catchKey = "index_new" + typePos;
                        mCache.put(catchKey, s, CacheControlImpl.CACHE_SECONDS);
                    }
                }

                @Override
                public void onError(Throwable e) {
                    Log.d(TAG, "首页楼层：-onError " + e.getMessage());
                    // The error path nulls the banner entry without calling convertDataSource, so
                    // the change appears only at the next rebuild.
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
     * 模版1 加载全地址banner和导神模块
     */


    private void loadTemplateData2(final String mIndex3Key) {
        String key = TextUtils.isEmpty(mIndex3Key) ? "" : mIndex3Key;
        LoadBannerManager.loadClassTabData(activityContext, "index_new", key, new Observer<String>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(String s) {
                TemplateEntity index3Data = LoadBannerManager.parseIndex3Data("index_new", s);
                templateEntityBanner = index3Data;
                if (index3Data != null) {
                    index3Data.setTypePos(typePos);
                }

                ptr_frame.refreshComplete();
                // Unlike the banner loader, this puts the entity even when parsing returns null or
                // the item list is empty.
                dataMap.put("App_HEAR", new RVItemEntity("App_HEAR", index3Data));


                convertDataSource();
                adapter.notifyDataSetChanged();
                if (mCache != null) {
                    String catchKey = "nav1001" + typePos;
                    mCache.put(catchKey, s, CacheControlImpl.CACHE_SECONDS);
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


    /*******刷新相关**********************************************************************/


    /**
     * 转换数据源:map-->list
     */
    private void convertDataSource() {
        // Clears and notifies before refilling, and callers notify again afterwards, so each
        // rebuild redraws the list twice.
        Log.d(TAG, "转换数据源：---------------------------------------------------");
        dataSource.clear();
        adapter.notifyDataSetChanged();
        for (Map.Entry entry : dataMap.entrySet()) {
            Log.d(TAG, "转换数据源：----->" + entry.getKey());
            // Values are copied in map iteration order, nulls included, so dataSource always has
            // one entry per key in dataMap.
            dataSource.add((RVItemEntity) entry.getValue());
        }
        Log.d(TAG, "转换数据源：---------------------------------------------------");

    }

    /****导体模块和广告**********************************************************************/
    public TemplateEntity templateEntityBanner;//广告和导体轮播图

    /**
     * Does nothing until the RecyclerView has children, so it relies on rows already being laid
     * out. getChildAt indexes the visible children, not adapter positions.
     */
    private void visite() {//轮播图下面顶部的课程
        Log.e("onScrollStateChanged:可见" ,"typePos "+typePos+" typeName "+typeName );
        if (recyclerView != null && recyclerView.getChildCount()>0){
            RecyclerView.LayoutManager lm = recyclerView.getLayoutManager();
            if (lm instanceof LinearLayoutManager) {
                LinearLayoutManager   layoutManager = (LinearLayoutManager) lm;

                if (templateEntityBanner != null && templateEntityBanner.getItemList() != null && templateEntityBanner.getItemList().size() > 0) {
                    // The banner holder is expected at visible child 1, after the header row; if
                    // it is scrolled off or another holder sits there, the instanceof check skips
                    // banner reporting.
                    View viewChild = recyclerView.getChildAt(1);//轮播图数据放在第一个
                    if (viewChild != null){
                        RecyclerView.ViewHolder holder = recyclerView.getChildViewHolder(viewChild);

                        if (holder != null && holder instanceof CommonBannerVH2) {
                            CommonBannerVH2 commonBannerVH2 = (CommonBannerVH2) holder;
                            // A num of -1 means the banner holder has no current page to report.
                            if (commonBannerVH2 != null && commonBannerVH2.num != -1) {

                                int position = commonBannerVH2.getNum();
                                // position = num + 1 and the lookup below uses position - 1, so
                                // num 2 gives position 3 and reports item index 2.
                                position = position + 1;//本来就是从1开始的所以+1了
                                Log.d(typeName + "onScrollStateChanged:", "######曝光轮播图下标为：" + position + " 第几个页的：" + typePos);
                                //证明曝光成功了
                                if (templateEntityBanner != null && templateEntityBanner.getItemList() != null && templateEntityBanner.getItemList().size() > 0) {


                                    // A single-item banner always reports item 0, whatever num
                                    // holds.
                                    if (templateEntityBanner.getItemList().size() == 1) {
                                        //只有一个
                                        if (templateEntityBanner.getItemList().get(0) != null) {
                                            ItemShowInfo itemShowInfo = templateEntityBanner.getItemList().get(0).getItemShowInfo();
                                            if (itemShowInfo != null) {

                                                String activityId = templateEntityBanner.getItemList().get(0).getId();
                                                String activityName = templateEntityBanner.getItemList().get(0).getTitle();
                                                String showId = templateEntityBanner.getItemList().get(0).getPointCode();
                                                // The call sends the fixed page label, the item's
                                                // point code as show id, its id and title, and its
                                                // sensor parameters.
                                                Tracker.getInstance().trackBannerShow("首页-体能课", showId, activityId, activityName, itemShowInfo.getmSensorParams());
                                            }
                                        }

                                    } else {
//            如果是轮播图，滚动到第二个或者其他时候数据是 图1图2图3的轮播图 position是从0,1,2.。。。如果是3个就是3，4，1
                                        if (position - 1 < templateEntityBanner.getItemList().size()
                                                && (position - 1) >= 0) {
                                            if (templateEntityBanner.getItemList().get(position - 1) != null) {
                                                ItemShowInfo itemShowInfo = templateEntityBanner.getItemList().get(position - 1).getItemShowInfo();
                                                if (itemShowInfo != null) {
                                                    String activityId = templateEntityBanner.getItemList().get(position - 1).getId();
                                                    String activityName = templateEntityBanner.getItemList().get(position - 1).getTitle();
                                                    String showId = templateEntityBanner.getItemList().get(position - 1).getPointCode();
                                                    Tracker.getInstance().trackBannerShow("首页-体能课", showId, activityId, activityName, itemShowInfo.getmSensorParams());
                                                }
                                            }
                                        }

                                    }
                                }

                            }
                        }
                    }

                }


                // With banner items present, the recommended-course row is expected at visible
                // child 1; otherwise at child 0.
                if (tabInfoListTj != null && tabInfoListTj.getRecommendClassEntities() != null && tabInfoListTj.getRecommendClassEntities().size()>0) {
                    View view = null;

                    if (templateEntityBanner != null && templateEntityBanner.getItemList() != null && templateEntityBanner.getItemList().size() > 0) {
                        view = recyclerView.getChildAt(1);//轮播图数据放在第一个
                    } else {
                        view = recyclerView.getChildAt(0);
                    }
                    if (view != null) {
                        RecyclerView.ViewHolder holder = recyclerView.getChildViewHolder(view);
                        //曝光推荐的一二三四

                        /*******************推荐课曝光********************************************************/
                        if (holder != null && holder instanceof RecommendClassVH) {
                            try {
                                RecommendClassVH recommendClassVH = (RecommendClassVH) holder;
                                if (recommendClassVH!=null && recommendClassVH.rvRecommend != null) {
                                    HomePageExposeUtil exposeUtil = new HomePageExposeUtil();//曝光推荐的 一二三四 展示
                                    // A range such as [1, 3] reports indices 1, 2 and 3, sent with
                                    // moduleSort 2, 3 and 4; equal bounds report a single course.
                                    int[] range = exposeUtil.getRangeLinear(recommendClassVH.rvRecommend);

                                    if (range.length == 2) {
                                        firstIndex = range[0];
                                        lastIndex = range[1];

                                        if (firstIndex == lastIndex) {
                                            Log.e(typeName + "onScrollStateChanged", typePos + "-当前上报课就上报一个:下标是：" + firstIndex);
                                            uploadBuriedPoint(firstIndex);

                                        } else {

                                            Log.e(typeName + "onScrollStateChanged", typePos + "-当前上报课下标范围是:" + firstIndex + "~" + lastIndex);


                                            // Each visite call re-reports the whole visible range;
                                            // the stored bounds are overwritten, not compared with
                                            // the previous range.
                                            for (int n = firstIndex; n <= lastIndex; n++) {
                                                uploadBuriedPoint(n);
                                            }
                                        }
                                    }
                                }
                            } catch (Exception e) {

                            }
                        }
                    } else {
                        // When no child exists at the expected position, the range is cleared so
                        // the next pass starts fresh.
                        firstIndex = -1;//把向下滑动的的firstIndex，lastIndex 赋值为-1;
                        lastIndex = -1;
                    }

                }
            }

        }

    }

    /*******************************************************************************************/


    public class HomeHeaderScrollListener extends RecyclerView.OnScrollListener {
        public int mDistanceY = 0;
        public boolean isSlidingUpward = false;


        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            // The cast relies on onCreate having installed a LinearLayoutManager.
            LinearLayoutManager manager = (LinearLayoutManager) recyclerView.getLayoutManager();
            // 当不滑动时
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                // 获取最后一个完全显示的ItemPosition
                int lastVisibleItem = manager.findLastCompletelyVisibleItemPosition();
                int totalItemCount = manager.getItemCount();

                // 判断是否滑动到了最后一个item，并且是向上滑动
                if (lastVisibleItem == (totalItemCount - 1) && isSlidingUpward) {

                    Log.i("devlog", "index加载更多");

                    if (typePos != 0) {

                        // Reads the same preference key that a pull refresh resets to 0, then
                        // requests that teacher-course page.
                        pageIndex = App.getSharePreference().getInt(SP_PAGE_INDEX + typePos);
                        loadTeacherClass(teacherTypeId, teacherTypeName, pageIndex);

                    }


                }
            }
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            // Set on every scroll step, so at idle it reflects only the last delta; a positive dy
            // means the content moved up to show rows further down.
            isSlidingUpward = dy > 0;
        }
    }


}

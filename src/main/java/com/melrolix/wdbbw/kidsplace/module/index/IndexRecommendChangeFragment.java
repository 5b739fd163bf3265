/*
 * Builds one tab page of the home screen: a pull-to-refresh vertical list whose rows come from a
 * fixed-order map of sections (header banner, a recommended-course section, a second course
 * section, a paged teacher-course section and a bottom line). Each loader first tries a cached
 * response string when caching is open; otherwise it requests through a manager class with an
 * RxJava Observer. It then parses the string into a TemplateEntity, replaces its map slot,
 * rebuilds the adapter's list and caches the raw string. Scrolling and visibility changes drive
 * exposure tracking: visite reports the current banner page and the whole visible course range,
 * while scrollBG reports only indices that fall outside the already-reported firstIndex/lastIndex
 * window. onCreateView must find the views before onActivityCreated runs its one-time setup.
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
import com.melrolix.wdbbw.kidsplace.module.basic.ui.IndexHeaderBannerVH;
import com.melrolix.wdbbw.kidsplace.module.basic.ui.MainActivity;
import com.melrolix.wdbbw.kidsplace.module.index.entity.IndexTabEntity;
import com.melrolix.wdbbw.kidsplace.module.index.entity.ItemShowInfo;
import com.melrolix.wdbbw.kidsplace.module.index.entity.RecommendTabInfo;
import com.melrolix.wdbbw.kidsplace.module.index.manager.CacheControlImpl;
import com.melrolix.wdbbw.kidsplace.module.index.manager.LoadBannerManager;
import com.melrolix.wdbbw.kidsplace.module.index.manager.LoadRecommendManager;
import com.melrolix.wdbbw.kidsplace.module.index.manager.LoadTeacherClassManager;
import com.melrolix.wdbbw.kidsplace.module.index.manager.loadInnerTabManager;
import com.melrolix.wdbbw.kidsplace.module.index.util.HomePageExposeUtil;
import com.melrolix.wdbbw.kidsplace.module.ugc.utils.TCUtils;

import app.analytics.util.LogUtils;
import analytics.tracker.Tracker;
import app.track.params.CheckedItemParams;
import app.track.params.ItemParams;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrHandler;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * 推荐 切换页面
 **/
@SuppressLint("ValidFragment")
public class IndexRecommendChangeFragment extends Fragment {
    /**
     * Log tag used by most log calls in this class.
     */
    public static final String TAG = "IndexChildClassifyFragm";

    /**
     * Section id from the constructor. It is appended to every inner-tab, recommend and
     * teacher-course cache key, so sections with different ids keep separate cache entries.
     */
    public String typeId;

    /**
     * Parent tab list. loadData reads the element at typePos for its advertising key, so typePos
     * must be a valid index whenever this list is non-empty.
     */
    public List<IndexTabEntity> tabEntityList;

    public List<RecommendTabInfo> tabInfos;

    /**
     * Position of this page among the tabs. It is part of the banner cache key and of the stored
     * page-index key, and it gates behaviour: refreshInnerTab loads course sections only above 0,
     * uploadBuriedPoint ignores position 0, and load-more never fires for it.
     */
    public int typePos;

    public String typeName;
    /**
     * 数据源
     */
    public List<RVItemEntity> dataSource;

    /**
     * 列表分类
     */
    public LinkedHashMap<String, RVItemEntity> dataMap;

    /**
     * 首页banner数据
     */
    public TemplateEntity templateEntityBanner;

    /**
     * 首页推荐课程
     */
    public TemplateEntity tabInfoListTj;

    /**
     * Assigned in onCreateView; onActivityCreated and every later method dereference it, so
     * onCreateView must have run first.
     */
    public RecyclerView recyclerView;

    public PtrClassicFrameLayout ptr_frame;

    /**
     * Cast from getActivity in onCreate. A failed cast is swallowed, which leaves this null unless
     * setActivityContext supplies one.
     */
    public MainActivity activityContext;

    public RVAdapter adapter;

    public LinearLayoutManager linearLayoutManager;

    /**
     * 师资课程的tabId
     */
    public String teacherTypeId;

    public String teacherTypeName;

    /**
     * 师资课程页码 分类型 默认从1开始
     */
    public int pageIndex = 1;
    /**
     * Prefix of the shared-preference key holding the teacher-course page. typePos is appended,
     * e.g. "PAGE_INDEX" + 2 gives "PAGE_INDEX2", so each tab keeps its own page.
     */
    public String SP_PAGE_INDEX = "PAGE_INDEX";
    /**
     * 首页數據緩存
     */
    public com.melrolix.wdbbw.kidsplace.module.basic.manager.CacheManager mCache;

    /**
     * Set by the first onActivityCreated. Because onCreateView hands back the same cached view,
     * this keeps the adapter, listeners, map slots and first load from being set up a second time.
     */
    public boolean isReCreateView = false;

    /**
     * Root view kept for the fragment's lifetime; onCreateView returns it instead of inflating
     * again, so the list, its adapter and its scroll position survive view recreation.
     */
    public View fragmentCacheView;

    public boolean isNetwork = true;

    /**
     * Member id seen at the last onResume. Starting at "-1" makes the first resume count as a
     * login change unless the member id itself is "-1".
     */
    public String latestMember = "-1";

    /**
     * Inclusive window of recommend-course indices already reported; -1 means nothing reported
     * yet. visite overwrites it with the visible range, scrollBG only widens it, and
     * pull-to-refresh and refreshInnerTab reset it to -1.
     */
    public int firstIndex=-1;
    public int lastIndex=-1;

    public boolean first = true;

    /**
     * Empty constructor; it leaves typeId, tabEntityList, typePos and typeName at their defaults,
     * so loadData then skips the banner and typePos is 0.
     */
    public IndexRecommendChangeFragment() {
    }

    /**
     * @param typeId   板块id
     * @param typePos  下标
     * @param typeName 板块名称
     */
    public IndexRecommendChangeFragment(String typeId, List<IndexTabEntity> tabEntityList, int typePos, String typeName) {
        // The values are kept only in fields, not in an arguments bundle, so they exist only on
        // instances built through this constructor.
        this.typeId = typeId;
        this.tabEntityList = tabEntityList;
        this.typePos = typePos;
        this.typeName = typeName;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            activityContext = (MainActivity) getActivity();
        } catch (Exception e) {
        }
        // Collections are created before onActivityCreated fills dataMap and the loaders start
        // writing into it.
        dataSource = new ArrayList<>();
        dataMap = new LinkedHashMap<>();
        tabInfos = new ArrayList<>();
        // Cache shared by all loaders. They store raw response strings with
        // CacheControlImpl.CACHE_SECONDS as the third argument and read them back with
        // getAsString.
        mCache = CacheManager.get(getActivity());
    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // onCreateView reuses the cached view, so running setup again would add duplicate scroll
        // listeners and reset the map slots; returning here keeps the first setup.
        if (isReCreateView) {
            return;
        }
        isReCreateView = true;
        // This listener triggers load-more of teacher courses when the list reaches its bottom.
        recyclerView.addOnScrollListener(new HomeHeaderScrollListener());
        /*通过LinearLayoutManager实现线性布局*/
        linearLayoutManager = new LinearLayoutManager(activityContext, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);
        /*创建RVAdapter并且赋值给RecyclerView*/
        adapter = new RVAdapter(activityContext, dataSource);
        recyclerView.setAdapter(adapter);
        // This second listener reruns the incremental exposure check on every scroll-state change
        // and every scroll step.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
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
        });
        // Putting every key now fixes row order, because LinkedHashMap keeps the original position
        // when a key's value is replaced later. The banner slot starts as null and the others as
        // placeholders wrapping a bare Object, so every conversion yields five entries: the banner
        // first and the bottom line last.
        dataMap.put("App_NEW_INDEX_HeaderBanner", null);
        dataMap.put("Experience_Class", new RVItemEntity("Experience_Class", new Object()));
        dataMap.put("AIGrowUp_Class", new RVItemEntity("AIGrowUp_Class", new Object()));
        dataMap.put("XIANXIA_GROWUP_LESSON", new RVItemEntity("XIANXIA_GROWUP_LESSON", new Object()));
        dataMap.put("APP_Home_BottomLine", new RVItemEntity("APP_Home_BottomLine", new Object()));
        if (!TCUtils.isNetworkAvailable(getActivity())) {
            isNetwork = false;
        }
        // The page is reset to 1 so the first teacher-course load may come from cache;
        // loadTeacherClass uses the cache only for page 1.
        pageIndex = 1;
        // The loaders only start requests or read cache, so the pull handler is configured while
        // responses may still be pending.
        loadData();
        handlePullRefresh();
    }

    /**
     * Configures the refresh frame: refresh fires on release rather than while pulling, the header
     * stays shown during the refresh, and horizontal moves do not start a pull.
     */
    private void handlePullRefresh() {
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
                // A pull is allowed only when the content cannot scroll further up, as
                // PtrDefaultHandler decides.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                try {
                    if (TCUtils.isNetworkAvailable(getActivity())) {
                        if (!isNetwork) {
                        }
                    }
                    // Page 1 is written and then read back, so the stored page and the field agree
                    // before the reload; load-more later reads the same key.
                    App.getSharePreference().putInt(SP_PAGE_INDEX + typePos, 1);
                    //2、初始化页码
                    pageIndex = App.getSharePreference().getInt(SP_PAGE_INDEX + typePos);
                    //初始化曝光记录的坐标
                    firstIndex=-1;
                    // Resetting the window makes the next visite treat the visible courses as
                    // unreported.
                    lastIndex=-1;
                    // loadData returns before any response arrives, so the following visite
                    // reports what the list shows at the start of the refresh.
                    loadData();
                    //刷新完之后，进行埋点
                    visite();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // A view can have only one parent; detaching the cached root from its old container avoids
        // the IllegalStateException Android throws when a view that still has a parent is added
        // again.
        if (fragmentCacheView != null) {
            ViewGroup parent = (ViewGroup) fragmentCacheView.getParent();
            if (parent != null) {
                parent.removeView(fragmentCacheView);
            }
            return fragmentCacheView;
        }
        // Inflated without attaching; the fragment manager adds the returned view to the
        // container.
        View rootView = inflater.inflate(R.layout.fragment_recommend_change, container, false);
        recyclerView = rootView.findViewById(R.id.recyclerView);
        ptr_frame = rootView.findViewById(R.id.ptr_frame);
        fragmentCacheView = rootView;
        return rootView;
    }

    /**
     * The banner loads only for a non-empty tab list, while the inner-tab content is requested in
     * every case.
     */
    private void loadData() {
        //一楼的banner数据
        if (tabEntityList != null) {
            if (tabEntityList.size() > 0) {
                // Requires typePos < tabEntityList.size(); a larger position throws
                // IndexOutOfBoundsException here.
                loadTemplateData(tabEntityList.get(typePos).getAdvertisingKey());
            }
        }
        //瀑布流tab的数据  里面包含了推荐课程、师资课程的tab内容
        loadInnerTabInfo();
    }

    private void loadTemplateData(String advertisingKey) {
        // A null or empty key is sent as "".
        String key = TextUtils.isEmpty(advertisingKey) ? "" : advertisingKey;
        LoadBannerManager.loadClassTabData(activityContext, "index_new", key, new Observer<String>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(String s) {
                // Parsing may return null; the banner slot then holds an entity wrapping null, and
                // the type position is set only on a non-null result.
                TemplateEntity templateEntity = LoadBannerManager.parseIndex3Data("index_new", s);
                templateEntityBanner = templateEntity;
                if (templateEntityBanner != null) {
                    templateEntityBanner.setTypePos(typePos);
                }
                // Only the three banner callbacks end the refresh, so the header closes when the
                // banner request finishes, whatever state the course requests are in.
                ptr_frame.refreshComplete();
                dataMap.put("App_NEW_INDEX_HeaderBanner", new RVItemEntity("App_NEW_INDEX_HeaderBanner", templateEntity));
                convertDataSource();
                adapter.notifyDataSetChanged();
                if (mCache != null) {
                    // The raw banner response is cached under a key that includes typePos; this
                    // class writes that key but never reads it.
                    mCache.put("nav1001" + typePos, s, CacheControlImpl.CACHE_SECONDS);
                }
            }

            @Override
            public void onError(Throwable e) {
                Log.d(TAG, "首页楼层：" + "-onError " + e.getMessage());
                ptr_frame.refreshComplete();
            }

            @Override
            public void onComplete() {
                ptr_frame.refreshComplete();
            }
        });
    }

    /**
     * 转换数据源
     */
    private void convertDataSource() {
        // Rebuilds dataSource from dataMap in key order, which is why every loader calls this
        // after replacing a slot and then notifies the adapter. Example: after the banner arrives
        // the list is banner, Experience_Class, AIGrowUp_Class, XIANXIA_GROWUP_LESSON,
        // APP_Home_BottomLine; while the banner slot is still null, a null element sits at index
        // 0.
        Log.d(TAG, "转换数据源：" + "---------------------------------------------------");
        dataSource.clear();
        // The adapter is told about the emptied list at once, before refilling, so its item count
        // matches the list during the rebuild.
        adapter.notifyDataSetChanged();
        for (Map.Entry<String, RVItemEntity> entry : dataMap.entrySet()) {
            Log.d(TAG, "转换数据源：" + "----->" + entry.getKey());
            dataSource.add(entry.getValue());
        }
        Log.d(TAG, "转换数据源：" + "---------------------------------------------------");
    }

    /**
     * 加载首页tab的内容
     * 里面包含了推荐课程、师资课程的tab内容
     */
    @SuppressLint("CheckResult")
    private void loadInnerTabInfo() {
        // The cached response is used only when it exists and caching is open; otherwise a request
        // is made and its response cached. A cached string that parses to null loads nothing.
        String innerTabInfo = mCache.getAsString("zhongtai1202" + typeId);
        if (innerTabInfo != null && CacheControlImpl.isOpenCache) {
            List<RecommendTabInfo> tabInfos = loadInnerTabManager.analysisInnerTabData(innerTabInfo);
            if (tabInfos != null) {
                refreshInnerTab(tabInfos);
                Log.e(TAG, "拉取首页tab课程切换缓存成功");
            }

        } else {
            // The cast requires the host activity to be an AppCompatActivity.
            loadInnerTabManager.loadInnerTabData((AppCompatActivity) getActivity(), mCache, typePos, typeId, new Observer<String>() {
                @Override
                public void onSubscribe(Disposable d) {
                }

                @Override
                public void onNext(String s) {
                    Log.e(TAG, "拉取首页tab课程切换缓存失败,获取服务器数据");
                    List<RecommendTabInfo> tabInfos = loadInnerTabManager.analysisInnerTabData(s);
                    // The parse result is passed on unchecked; refreshInnerTab treats null like an
                    // empty list.
                    refreshInnerTab(tabInfos);
                    if (mCache != null) {
                        mCache.put("zhongtai1202" + typeId, s, CacheControlImpl.CACHE_SECONDS);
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
     * 加载三种课程：推荐课程、AI课程、师资课程
     **/

    private void refreshInnerTab(List<RecommendTabInfo> tabInfos) {
        // Tab info decides which sections load: the first entry feeds both the recommend and the
        // AIGrowUp sections, and a second entry feeds the teacher-course section. Example: entries
        // [A, B] at typePos 2 call loadRecommend(A), loadAIGROW(A) and loadTeacherClass(B,
        // pageIndex).
        if (tabInfos != null && tabInfos.size() > 0) {
            // At position 0 no course section is requested, so those slots keep their
            // placeholders.
            if (typePos > 0) {
                //初始化曝光区间
                firstIndex=-1;
                lastIndex=-1;
                //其他区域的tab
                loadRecommend(tabInfos.get(0).getId(), tabInfos.get(0).getTitleName());    //推荐课程
                loadAIGROW(tabInfos.get(0).getId(), tabInfos.get(0).getTitleName());        //中台配置
                if (tabInfos.size() >= 2) {
                    // Stored so load-more can request later pages of the same tab.
                    teacherTypeId = tabInfos.get(1).getId();
                    teacherTypeName = tabInfos.get(1).getTitleName();
                    //分页加载
                    loadTeacherClass(teacherTypeId, teacherTypeName, pageIndex); //师资课
                } else {
                    // With a single entry the teacher slot goes back to a placeholder.
                    // convertDataSource is not called here, so the change shows only when another
                    // loader rebuilds the list.
                    dataMap.put("XIANXIA_GROWUP_LESSON", new RVItemEntity("XIANXIA_GROWUP_LESSON", new Object()));
                }
            }
        } else {
            // Null or empty tab info also puts the teacher slot back to a placeholder, again
            // without rebuilding the list.
            Log.i("lln", "没有数据");
            dataMap.put("XIANXIA_GROWUP_LESSON", new RVItemEntity("XIANXIA_GROWUP_LESSON", new Object()));
        }
    }

    /**
     * 加载推荐的课程
     *
     * @param tabId
     * @param headerTitle
     */
    @SuppressLint("CheckResult")
    private void loadRecommend(String tabId, String headerTitle) {
        // This cache key is shared with loadAIGROW, so a response stored by either method answers
        // both, each parsed with its own headerTitle.
        String s = mCache.getAsString("zhongtai1203" + typeId);
        if (s != null && CacheControlImpl.isOpenCache) {
            TemplateEntity templateEntity = LoadRecommendManager.analysisRecommendData(s, headerTitle);
            // tabInfoListTj drives exposure tracking. Both this method and loadAIGROW assign it,
            // so it holds whichever parse ran last.
            tabInfoListTj = templateEntity;
            if (tabInfoListTj != null) {
                dataMap.put("Experience_Class", new RVItemEntity("Experience_Class", templateEntity));
                convertDataSource();
                adapter.notifyDataSetChanged();
                Log.e(TAG, "拉取缓存成功");
            }

        } else {
            // On a miss the section is requested. The slot is replaced even when parsing yields
            // null, and the raw response is cached.
            LoadRecommendManager.loadClassTabData(activityContext, mCache, tabId, typeId, headerTitle, new Observer<String>() {
                @Override
                public void onSubscribe(Disposable d) {

                }

                @Override
                public void onNext(String s) {
                    Log.e(TAG, "拉取课程缓存失败,获取服务器数据");
                    TemplateEntity templateEntity = LoadRecommendManager.analysisRecommendData(s, headerTitle);
                    tabInfoListTj = templateEntity;
                    dataMap.put("Experience_Class", new RVItemEntity("Experience_Class", templateEntity));
                    convertDataSource();
                    adapter.notifyDataSetChanged();
                    if (mCache != null) {
                        mCache.put("zhongtai1203" + typeId, s, CacheControlImpl.CACHE_SECONDS);
                    }
                }

                @Override
                public void onError(Throwable e) {
                    e.printStackTrace();
                    LogUtils.logErrorTag(TAG, "课程错误：" + e.getMessage());
                    // On failure the slot goes back to a bare placeholder, dropping any entity it
                    // held, and the list is rebuilt.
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
     * 加载AI GROW的课程
     *
     * @param tabId
     * @param headerTitle
     */
    @SuppressLint("CheckResult")
    private void loadAIGROW(String tabId, String headerTitle) {
        // Uses the same cache key and parser as loadRecommend; only the map slot it writes
        // differs.
        String s = mCache.getAsString("zhongtai1203" + typeId);
        if (s != null && CacheControlImpl.isOpenCache) {
            TemplateEntity templateEntity = LoadRecommendManager.analysisRecommendData(s, headerTitle);
            tabInfoListTj = templateEntity;
            if (tabInfoListTj != null) {
                dataMap.put("AIGrowUp_Class", new RVItemEntity("AIGrowUp_Class", templateEntity));
                convertDataSource();
                adapter.notifyDataSetChanged();
                Log.e(TAG, "拉取缓存成功");
            }

        } else {
            LoadRecommendManager.loadClassTabData(activityContext, mCache, tabId, typeId, headerTitle, new Observer<String>() {
                @Override
                public void onSubscribe(Disposable d) {
                }

                @Override
                public void onNext(String s) {
                    Log.e(TAG, "获取服务器数据");
                    TemplateEntity templateEntity = LoadRecommendManager.analysisRecommendData(s, headerTitle);
                    tabInfoListTj = templateEntity;
                    dataMap.put("AIGrowUp_Class", new RVItemEntity("AIGrowUp_Class", templateEntity));
                    convertDataSource();
                    adapter.notifyDataSetChanged();
                    if (mCache != null) {
                        mCache.put("zhongtai1203" + typeId, s, CacheControlImpl.CACHE_SECONDS);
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
     * 加载师资课程
     *
     * @param tabId
     * @param headerTitle
     */
    @SuppressLint("CheckResult")
    private void loadTeacherClass(String tabId, String headerTitle, int page) {
        // The cache serves only page 1. Example: a request for page 3 goes to the network even
        // when a cached string exists.
        String s = mCache.getAsString("zhongtai1204" + typeId);
        //如果加载数据页是第一页
        if (s != null && page == 1 && CacheControlImpl.isOpenCache) {
            TemplateEntity templateEntity = LoadTeacherClassManager.analysisTeacherClassData(s, headerTitle, page, typePos);
            if (templateEntity != null) {
                dataMap.put("XIANXIA_GROWUP_LESSON", new RVItemEntity("XIANXIA_GROWUP_LESSON", templateEntity));
                convertDataSource();
                adapter.notifyDataSetChanged();
                Log.e(TAG, "拉取分类页的精品课程缓存成功");
            }
        } else {
            // The cast requires an AppCompatActivity host; page and typePos are passed so the
            // manager can request and parse the right page.
            LoadTeacherClassManager.loadClassTabData((AppCompatActivity) getActivity(), mCache, tabId, typeId, headerTitle, page, typePos, new Observer<String>() {
                @Override
                public void onSubscribe(Disposable d) {

                }

                @Override
                public void onNext(String s) {
                    Log.e(TAG, "拉取分类页的推荐课程缓存失败,获取服务器数据");
                    TemplateEntity templateEntity = LoadTeacherClassManager.analysisTeacherClassData(s, headerTitle, page, typePos);
                    if (page == 1 && templateEntity != null) {
                        // A first-page result gets setMingshiPage(0) before it is stored.
                        templateEntity.setMingshiPage(0);
                    }
                    // Each response replaces the whole slot entity rather than adding to it.
                    dataMap.put("XIANXIA_GROWUP_LESSON", new RVItemEntity("XIANXIA_GROWUP_LESSON", templateEntity));
                    convertDataSource();
                    adapter.notifyDataSetChanged();
                    // Only page 1 is cached, matching the page-1 condition on the cache read
                    // above.
                    if (mCache != null && page == 1) {
                        mCache.put("zhongtai1204" + typeId, s, CacheControlImpl.CACHE_SECONDS);
                    }
                }

                @Override
                public void onError(Throwable e) {
                    e.printStackTrace();
                    LogUtils.logErrorTag(TAG, "分类页的精品课程错误：" + e.getMessage());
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
     * 当页面滑动时
     */
    private void scrollBG() {
        // Incremental exposure check. It finds the recommend-course row among the attached
        // children, asks HomePageExposeUtil for the inner list's visible range, and reports only
        // indices outside the current window. getChildAt indexes attached views, not adapter
        // positions, so once the list scrolls that child may be another row, and the instanceof
        // check below then skips it.
        if (recyclerView != null) {
            View view = null;
            if (recyclerView.getChildCount() > 0) {
                RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                if (layoutManager instanceof LinearLayoutManager) {
                    LinearLayoutManager linearLayoutManager1 = (LinearLayoutManager) layoutManager;
                    int firstItem = linearLayoutManager1.findFirstVisibleItemPosition();
                    int last = linearLayoutManager1.findLastVisibleItemPosition();
                    //动态的获取到推荐课程
                    if (tabInfoListTj != null && tabInfoListTj.getRecommendClassEntities() != null && tabInfoListTj.getRecommendClassEntities().size() > 0) {

                        if (templateEntityBanner != null && templateEntityBanner.getItemList() != null && templateEntityBanner.getItemList().size() > 0) {
                            // A non-empty banner occupies the first child, which puts the course
                            // row second.
                            view = recyclerView.getChildAt(1); //推荐课程+banner
                        } else {
                            view = recyclerView.getChildAt(0); //推荐课程
                        }

                        if (view != null) {
                            RecyclerView.ViewHolder childViewHolder = recyclerView.getChildViewHolder(view);
                            if (childViewHolder != null) {
                                if (childViewHolder instanceof RecommendClassVH) {
                                    try {

                                        if (getUserVisibleHint()) {
                                            RecommendClassVH holder = (RecommendClassVH) childViewHolder;
                                            //1.拿到当前推荐课程的展示的左上角课程和右下角位置的课程的下标
                                            RecyclerView rvRecommend = holder.rvRecommend;
                                            if (rvRecommend != null ) {
                                                int []range= new HomePageExposeUtil().getRangeLinear(rvRecommend);
                                                if(range!=null&&range.length==2){
                                                    int rvFirst=range[0];
                                                    int rvLast=range[1];
                                                    // Example: window 2..5 and visible range 0..7.
                                                    // Indices 0, 1 and 2 are reported and firstIndex
                                                    // becomes 0; then 5, 6 and 7 are reported and
                                                    // lastIndex becomes 7. Both loops are inclusive, so
                                                    // the old boundary indices 2 and 5 are sent again.
                                                    if (rvFirst < firstIndex) {
                                                        Log.d(typeName + "onScrollStateChanged", typePos + "-当前下滑上报课下标范围是:" + rvFirst + "~" + firstIndex);
                                                        for (int i = rvFirst; i <= firstIndex; i++) {
                                                            uploadBuriedPoint(i);
                                                        }
                                                        firstIndex = rvFirst;
                                                    }

                                                    // While the window is still -1..-1 no index is below
                                                    // firstIndex, so only this loop runs; it starts at
                                                    // -1, which uploadBuriedPoint ignores.
                                                    if (rvLast > lastIndex) {
                                                        //正向区间：  原始lastIndex,rvLast
                                                        Log.d(typeName + "onScrollStateChanged",typePos + "-当前上滑上报课下标范围是:" + lastIndex + "~" + rvLast);
                                                        for(int i=lastIndex;i<=rvLast;i++){
                                                            uploadBuriedPoint(i);
                                                        }
                                                        lastIndex=rvLast;
                                                    }
                                                }
                                            }
                                        }
                                    }catch (Exception e){

                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * 手动上报课程数据
     *
     * @param moduleSortIndex
     */
    private void uploadBuriedPoint(int moduleSortIndex) {
        // Nothing is sent for a negative index (the -1 window start), for position 0, or while the
        // page is not visible. The index must also fall inside the recommend list and point to a
        // non-null entry.
        if (moduleSortIndex < 0 || typePos < 1) return;
        if (getUserVisibleHint() == false) {
            return;
        }
        if (tabInfoListTj != null && tabInfoListTj.getRecommendClassEntities() != null && tabInfoListTj.getRecommendClassEntities().size() > 0
                && moduleSortIndex < tabInfoListTj.getRecommendClassEntities().size() && tabInfoListTj.getRecommendClassEntities().get(moduleSortIndex) != null) {
            ItemShowInfo newItemShowInfo = tabInfoListTj.getRecommendClassEntities().get(moduleSortIndex).getItemShowInfo();
            if (newItemShowInfo != null) {
                //播放课程
                ItemParams itemParams = new CheckedItemParams();
                itemParams.itemType = newItemShowInfo.getItemType();
                itemParams.itemId = newItemShowInfo.getItemId();
                itemParams.title = tabInfoListTj.getRecommendClassEntities().get(moduleSortIndex).getName();
                // Sort order is one-based: index 0 is reported as 1.
                itemParams.moduleSort = moduleSortIndex + 1;
                itemParams.recommended = true;
                itemParams.params = newItemShowInfo.getmSensorParams();
                Tracker.getInstance().trackItem(itemParams);
            }
        }
    }



    public class HomeHeaderScrollListener extends RecyclerView.OnScrollListener {
        public int mDistanceY = 0;
        /**
         * Direction of the latest scroll step; dy > 0 means the content moved up, toward the end
         * of the list.
         */
        public boolean isSlidingUpward = false;

        @Override
        public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);

            // The cast relies on the LinearLayoutManager set in onActivityCreated. Load-more fires
            // when scrolling stops with the last adapter item fully visible after an upward move.
            // Example: with 5 items, the last completely visible position must be 4.
            LinearLayoutManager manager = ((LinearLayoutManager) recyclerView.getLayoutManager());
            //如果滑动的触发是recyclerView滑动到底部
            if (newState == RecyclerView.SCROLL_STATE_IDLE
                    && manager.findLastCompletelyVisibleItemPosition() == manager.getItemCount() - 1
                    && isSlidingUpward) {
                Log.i("lln", "index加载更多");
                // A teacher tab id exists only after refreshInnerTab saw a second tab entry. The
                // page is read from the preference rather than the field, so it follows the value
                // stored under this tab's key.
                if (typePos != 0 && !TextUtils.isEmpty(teacherTypeId)) {
                    pageIndex = App.getSharePreference().getInt(SP_PAGE_INDEX + typePos);
                    loadTeacherClass(teacherTypeId, teacherTypeName, pageIndex);
                }
            }
        }

        @Override
        public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
            // Updated on every scroll step, so only the final step before idle decides the
            // direction.
            isSlidingUpward = dy > 0;
        }

    }

    @Override
    @SensorsDataInstrumented
    public void onResume() {
        super.onResume();
        // Reports exposure again on every resume.
        Log.e("onScrollStateChanged", "onResume");
        //当前是在可见区域。
        visite();
        TCUtils.isNetworkAvailable(getActivity());
        // A changed member id, including the first resume after the initial "-1", refreshes the
        // token when someone is logged in.
        if (!latestMember.equals(LoginManager.getMemberId())) {
            Log.i("lln", "登录状态发生改变");
            if (LoginManager.isLogined()) {
                LoginManager.refreshToken(activityContext);
            }

        }
        // Recorded after the check, so the next resume compares against this id.
        latestMember = LoginManager.getMemberId();
        // Each lifecycle override here forwards its event and arguments to FragmentTrackHelper
        // after calling super.
        FragmentTrackHelper.trackFragmentResume(this);
    }

    /**
     * 上报当前曝光页面埋点
     */
    private void visite() {
        // Full exposure report: the banner page currently shown, then the whole visible recommend
        // range, which also overwrites the window that scrollBG later widens.
        if (getUserVisibleHint()) {
            Log.e("onScrollStateChanged:可见", "typePos " + typePos + " typeName " + typeName);
            if (recyclerView != null && recyclerView.getChildCount() > 0) {
                RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                if (layoutManager instanceof LinearLayoutManager) {
                    LinearLayoutManager linearLayoutManager1 = (LinearLayoutManager) layoutManager;
                /*
                　　* 第一步，获取当前曝光区域是第一位的对应的viewHold
                　　*/
                    if (templateEntityBanner != null && templateEntityBanner.getItemList() != null && templateEntityBanner.getItemList().size() > 0) {
                        // The banner holder is looked for at child 0, and only when the banner
                        // list is non-empty.
                        View view = recyclerView.getChildAt(0);
                        if (view != null) {
                            RecyclerView.ViewHolder childViewHolder = recyclerView.getChildViewHolder(view);
                            if (childViewHolder != null) {
                                if (childViewHolder instanceof IndexHeaderBannerVH) {
                                    if (getUserVisibleHint()) { //曝光首页Fragment 是否可见
                                        IndexHeaderBannerVH headerBannerVH = (IndexHeaderBannerVH) childViewHolder;
                                        //获取banner图
                                        if (headerBannerVH != null) {
                                            IndexHeaderBannerVH.MyOnPageChaneListener onPageChaneListener = headerBannerVH.onPageChangeListener;
                                            if (onPageChaneListener != null) {
                                                int currentBanner = onPageChaneListener.currentPosition;
                                                Log.d(typeName + "onScrollStateChanged:", "######曝光轮播图下标为：" + currentBanner + " 第几个页的：" + typePos);
                                                if (templateEntityBanner != null && templateEntityBanner.getItemList() != null && templateEntityBanner.getItemList().size() > 0) {
                                                    // With a single banner item, item 0 is reported
                                                    // whatever the pager position. Otherwise the
                                                    // position is treated as one-based: position 3
                                                    // reports item index 2, and position 0 or any
                                                    // position above the list size reports nothing.
                                                    if (templateEntityBanner.getItemList().size() == 1 && templateEntityBanner.getItemList().get(0) != null) {
                                                        ItemShowInfo newItemShowInfo = templateEntityBanner.getItemList().get(0).getItemShowInfo();
                                                        if (newItemShowInfo != null) {
                                                            String id = templateEntityBanner.getItemList().get(0).getId();
                                                            String title = templateEntityBanner.getItemList().get(0).getTitle();
                                                            String pointCode = templateEntityBanner.getItemList().get(0).getPointCode();
                                                            // The label is "首页" followed by the static
                                                            // IndexFragment.bannerTabNameString.
                                                            Tracker.getInstance().trackBanner("首页" + IndexFragment.bannerTabNameString, pointCode, id,
                                                                    title, newItemShowInfo.getmSensorParams());
                                                        }
                                                    } else if (currentBanner - 1 < templateEntityBanner.getItemList().size() && currentBanner - 1 >= 0
                                                            && templateEntityBanner.getItemList().get(currentBanner - 1) != null) {
                                                        ItemShowInfo newItemShowInfo = templateEntityBanner.getItemList().get(currentBanner - 1).getItemShowInfo();
                                                        if (newItemShowInfo != null) {
                                                            String id = templateEntityBanner.getItemList().get(currentBanner - 1).getId();
                                                            String title = templateEntityBanner.getItemList().get(currentBanner - 1).getTitle();
                                                            String pointCode = templateEntityBanner.getItemList().get(currentBanner - 1).getPointCode();
                                                            Tracker.getInstance().trackBanner("首页" + IndexFragment.bannerTabNameString, pointCode, id, title, newItemShowInfo.getmSensorParams());
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }

                                }
                            }
                        }

                    }
                    //动态的获取到推荐课程
                    if (tabInfoListTj != null && tabInfoListTj.getRecommendClassEntities() != null && tabInfoListTj.getRecommendClassEntities().size() > 0) {
                        View view = null;
                        if (templateEntityBanner != null && templateEntityBanner.getItemList() != null && templateEntityBanner.getItemList().size() > 0) {
                            view = recyclerView.getChildAt(1); //推荐课程+banner
                        } else {
                            view = recyclerView.getChildAt(0); //推荐课程
                        }

                        if (view != null) {
                            RecyclerView.ViewHolder childViewHolder = recyclerView.getChildViewHolder(view);
                            if (childViewHolder != null) {
                                if (childViewHolder instanceof RecommendClassVH) {
                                    try {
                                        if (getUserVisibleHint()) {
                                            RecommendClassVH holder = (RecommendClassVH) childViewHolder;
                                            //1.拿到当前推荐课程的展示的左上角课程和右下角位置的课程的下标
                                            RecyclerView rvRecommend = holder.rvRecommend;
                                            if (rvRecommend != null ) {
                                                int[]range=new HomePageExposeUtil().getRangeLinear(rvRecommend);
                                                if(range!=null&&range.length==2){
                                                    // The window is replaced by the visible range and
                                                    // every index in it is reported. Example: range 1..3
                                                    // reports 1, 2 and 3; range 2..2 reports only 2.
                                                    firstIndex=range[0];
                                                    lastIndex=range[1];
                                                    if(firstIndex==lastIndex){
                                                        //曝光一个
                                                        Log.e(typeName + "onScrollStateChanged",typePos + "-当前上报课就上报一个:下标是：" + firstIndex);
                                                        uploadBuriedPoint(firstIndex);
                                                    }else{
                                                        //曝光多个
                                                        Log.e(typeName + "onScrollStateChanged",typePos + "-当前上报课下标范围是:" + firstIndex + "~" + lastIndex);
                                                        for (int i = firstIndex; i <= lastIndex; i++) {
                                                            uploadBuriedPoint(i);
                                                        }
                                                    }
                                                }

                                            }
                                        }
                                    }catch (Exception e){

                                    }

                                }
                            }
                        }else{
                            //全局复原
                            firstIndex=-1;
                            // When the expected child is missing, the window is reset, so the next
                            // scroll check treats every visible course as new.
                            lastIndex=-1;
                        }

                    }
                }
            }
        }
    }

    /**
     * Supplies the host when the cast in onCreate failed. The adapter is built with
     * activityContext, so this must be called before onActivityCreated to take effect there.
     */
    public void setActivityContext(MainActivity activityContext) {
        this.activityContext = activityContext;
    }

    @Override
    @SensorsDataInstrumented
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        //解决了不需要滑动上报第一屏里面的课程
        if (getUserVisibleHint() && isResumed()) {
            HomePageExposeUtil.typePos = typePos;
            visite();
        }
        FragmentTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
    }

    @Override
    @SensorsDataInstrumented
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        FragmentTrackHelper.trackOnHiddenChanged(this, hidden);
    }

    @Override
    @SensorsDataInstrumented
    public void onPause() {
        super.onPause();
        FragmentTrackHelper.trackFragmentPause(this);
    }

    @Override
    @SensorsDataInstrumented
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        FragmentTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
    }
}

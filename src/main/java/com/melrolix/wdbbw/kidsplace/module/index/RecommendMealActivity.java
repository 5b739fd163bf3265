/*
 * Shows a pull-to-refresh list made of a banner header, a recommended-lesson block and a bottom
 * line, and reports visible banner and course items to the analytics tracker. onCreate seeds an
 * ordered map of row keys to row entities, then loadData starts the banner request and the lesson
 * load. Load results replace their own map entry and call convertDataSource, which copies the map
 * values in key order into the list the adapter draws. Lesson data comes from CacheManager only
 * for page 0 with caching on and an entry present; otherwise it is fetched, and page 0 is written
 * back. Pull-to-refresh resets the stored page number to 0 and reloads, while reaching the end
 * after an upward swipe loads the stored page.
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
import com.melrolix.wdbbw.kidsplace.module.basic.ui.IndexHeaderBannerVH;
import com.melrolix.wdbbw.kidsplace.module.index.entity.IndexTabEntity;
import com.melrolix.wdbbw.kidsplace.module.index.entity.ItemShowInfo;
import com.melrolix.wdbbw.kidsplace.module.index.entity.RecommendTabInfo;
import com.melrolix.wdbbw.kidsplace.module.index.manager.CacheControlImpl;
import com.melrolix.wdbbw.kidsplace.module.index.manager.IndexLxyManager;
import com.melrolix.wdbbw.kidsplace.module.index.manager.LoadBannerManager;
import com.melrolix.wdbbw.kidsplace.module.index.manager.loadInnerTabManager;
import com.melrolix.wdbbw.kidsplace.module.index.util.HomePageExposeUtil;
import com.melrolix.wdbbw.kidsplace.module.ugc.utils.TCUtils;

import app.analytics.util.LogUtils;
import app.analytics.util.ClickUtils;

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

public class RecommendMealActivity extends AppCompatActivity {
    public static final String TAG = "RecommendMealActivity";
    /**
     * Static activity reference passed as the request context to the banner load in
     * loadTemplateData.
     */
    public static AppCompatActivity activityContext;
    /**
     * Compared with the current connectivity each time a refresh begins.
     */
    public boolean isNetwork = true;
    public ImageButton ivBack;
    public TextView tvTitle;
    public RelativeLayout titleLayout;
    public View fragmentCacheView;
    public RecyclerView recyclerView;
    public LinearLayoutManager linearLayoutManager;
    public RVAdapter adapter;
    /**
     * List handed to the adapter; only convertDataSource fills it, always from dataMap.
     */
    public List<RVItemEntity> dataSource;
    /**
     * Row order of the list: keys are inserted once in onCreate, and later put calls on an
     * existing key replace the value without moving it, since LinkedHashMap keeps first-insertion
     * order.
     */
    public LinkedHashMap<String, RVItemEntity> dataMap;
    public PtrClassicFrameLayout ptr_frame;
    public CustomLoadingView loadingView;
    public CacheManager mCache;
    /**
     * Holds two entries built in onCreate; loadData reads the entry at typePos, so typePos must
     * stay 0 or 1.
     */
    public List<IndexTabEntity> tabEntityList;
    public List<RecommendTabInfo> tabInfos;

    public String teacherTypeId;//存储老师分类Id
    public String teacherTypeName = "aaa";//存储老师分类Name
    public String typeId;
    /**
     * Prefix of the shared-preference key holding the page number; with typePos 1 the key is
     * "PAGE_INDEX1".
     */
    public String SP_PAGE_INDEX = "PAGE_INDEX";

    public int typePos = 1;//全部tab的下标
    /**
     * Page passed to loadTeacherClass; page 0 is the only page written to and served from the
     * cache.
     */
    public int pageIndex = 0;
    public IndexRecommendChangeFragment mAFragment;
    public boolean isReCreateView = false;
    public String typeName;

    public String latestMember = "-1";
    public TemplateEntity templateEntityBanner;//记录首页轮播模版对象
    /**
     * When this is null or has no courses, visite and uploadBuriedPoint report no courses.
     */
    public TemplateEntity tabInfoListTj;//记录首页推荐课程模版对象
    public int firstIndex = -1;//记录推荐课程第一个可见下标
    public int lastIndex = -1;//推荐课程最后一个可见下标
    public boolean first = true;

    /**
     * Request code for the lesson load and prefix of its cache key; with typeId "12" the key is
     * "growthstamina100212".
     */
    public String stRecommendUrl = "growthstamina1002";

    /**
     * 推荐课程列表
     *
     * @param newTeacherTypeId
     * @param newTeacherTypeName
     * @param newPageIndex
     */
    @SuppressLint("CheckResult")
    private void loadTeacherClass(final String newTeacherTypeId, final String newTeacherTypeName, final int newPageIndex) {

        // The key depends only on stRecommendUrl and typeId, so all pages of one store share one
        // entry; a null typeId adds the text "null" through Java string concatenation.
        String teacherOnlineCacheCode = stRecommendUrl + typeId;
        //_拉取新的缓存数据，当条件满足可以读取缓存的时候就不拉取网络服务器接口的数据
        String teacherOnlineCacheData = mCache.getAsString(teacherOnlineCacheCode);

        // Goes to the network when no cached text exists, when a page other than 0 is asked for,
        // or when caching is off. Example: page 2 always fetches; page 0 with a stored entry and
        // caching on reads the cache.
        if ((teacherOnlineCacheData == null || newPageIndex != 0)
                || (!CacheControlImpl.isOpenCache)) {
            //_从服务器接口拉取课程数据
            IndexLxyManager.recommendMeal(this, typeId, newPageIndex, stRecommendUrl, new Observer<String>() {
                @Override
                public void onSubscribe(Disposable d) {
                }

                @Override
                public void onNext(String onlineData) {
                    Log.e(TAG, "拉取分类页的推荐课程缓存失败,获取服务器数据");
                    Log.e(TAG, "取分类页的推荐课程" + onlineData);
                    // Parsing can return null; the old lesson row then stays as it is and nothing
                    // is cached.
                    TemplateEntity recommendContent = IndexLxyManager.recommendMealData(onlineData, newTeacherTypeName, newPageIndex, typePos);
                    if (recommendContent == null)
                        return;
                    recommendContent.setTitile(false);
                    if (newPageIndex == 0)
                        recommendContent.setMingshiPage(0);
                    // Replacing the existing key keeps the lesson row in its second slot;
                    // convertDataSource rebuilds the list and notifyDataSetChanged redraws it.
                    dataMap.put("Recommend_Meal_LESSON", new RVItemEntity("Recommend_Meal_LESSON", recommendContent));
                    convertDataSource();//_转换数据源
                    adapter.notifyDataSetChanged();
                    if (mCache != null) {
                        // Only page 0 is stored, matching the read branch above, which serves only
                        // page 0 from the cache.
                        if (newPageIndex == 0) {
                            mCache.put(stRecommendUrl + typeId, onlineData, CacheControlImpl.CACHE_SECONDS);
                        }
                    }
                }

                @Override
                public void onError(Throwable e) {
                    e.printStackTrace();
                    LogUtils.logErrorTag(TAG, "分类页的精品课程错误：" + e.getMessage());
                    // On failure the row falls back to the bare Object placeholder that onCreate
                    // also uses, so stale lessons are not left on screen.
                    dataMap.put("Recommend_Meal_LESSON", new RVItemEntity("Recommend_Meal_LESSON", new Object()));
                    convertDataSource();//_转换数据源
                    adapter.notifyDataSetChanged();
                }

                @Override
                public void onComplete() {
                }
            });
        } else {
            //_读取缓存数据
            TemplateEntity recommendContent = IndexLxyManager.recommendMealData(teacherOnlineCacheData, newTeacherTypeName, newPageIndex, typePos);
            if (recommendContent == null)
                return;
            recommendContent.setTitile(false);
            dataMap.put("Recommend_Meal_LESSON", new RVItemEntity("Recommend_Meal_LESSON", recommendContent));
            convertDataSource();//_转换数据源
            adapter.notifyDataSetChanged();
            Log.e(TAG, "拉取分类页的精品课程缓存成功");
        }
    }

    /**
     * 加载顶部轮播模版数据
     *
     * @param teacherTypeId
     */
    private void loadTemplateData(String teacherTypeId) {
        // Null or empty keys become an empty string, so the banner request always gets a non-null
        // key.
        if (TextUtils.isEmpty(teacherTypeId))
            teacherTypeId = "";
        LoadBannerManager.loadClassTabData(RecommendMealActivity.activityContext, "index_new", teacherTypeId, new Observer<String>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(String onlineData) {
                // The parsed entity is kept in templateEntityBanner even when null, which makes
                // visite skip banner reporting.
                TemplateEntity indexBannerContent = LoadBannerManager.parseIndex3Data("index_new", onlineData);
                templateEntityBanner = indexBannerContent;
                if (indexBannerContent != null){
                    indexBannerContent.setTypePos(typePos);
                }
                // Ends the pull-to-refresh animation; onError and onComplete do the same, so the
                // header closes whichever way the request ends.
                ptr_frame.refreshComplete();
                // The entity is wrapped even when null, replacing the null value the first slot
                // holds from onCreate.
                dataMap.put("App_HEAR", new RVItemEntity("App_HEAR", indexBannerContent));
                convertDataSource();//_转换数据源
                adapter.notifyDataSetChanged();
                if (mCache != null) {
                    // Banner data is cached under "nav1001" plus typePos, with the same CACHE_SECONDS
                    // as the other cache entries.
                    mCache.put("nav1001" + typePos, onlineData, CacheControlImpl.CACHE_SECONDS);
                }
            }

            @Override
            public void onError(Throwable e) {
                // A failed banner load leaves the first row unchanged.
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
     * Loads the inner tab list for typeId, from cache key "zhongtai1202" plus typeId when an entry
     * exists and caching is on, otherwise from the network, and passes the parsed list to
     * refreshInnerTab. The network text is cached even when it parses to nothing.
     */
    @SuppressLint("CheckResult")
    private void loadInnerTabInfo() {
        String cacheInnerTabInfoCode = "zhongtai1202" + typeId;
        String cacheInnerTabInfoData = mCache.getAsString(cacheInnerTabInfoCode);
        if (cacheInnerTabInfoData != null && CacheControlImpl.isOpenCache) {
            List<RecommendTabInfo> content = loadInnerTabManager.analysisInnerTabData(cacheInnerTabInfoData);
            // Cached text that parses to null leaves the screen unchanged; there is no fallback to
            // the network.
            if (content != null) {
                refreshInnerTab(content);
                Log.e(TAG, "拉取缓存成功");
            }
        } else {
            loadInnerTabManager.loadInnerTabData(this, mCache, typePos, typeId, new Observer<String>() {
                @Override
                public void onSubscribe(Disposable d) {
                }

                @Override
                public void onNext(String onlineData) {
                    Log.e(TAG, "拉取缓存失败,获取服务器数据");
                    List<RecommendTabInfo> content = loadInnerTabManager.analysisInnerTabData(onlineData);
                    // refreshInnerTab accepts null here and then puts the lesson placeholder.
                    refreshInnerTab(content);
                    if (mCache != null) {
                        mCache.put("zhongtai1202" + typeId, onlineData, CacheControlImpl.CACHE_SECONDS);
                    }
                }

                @Override
                public void onError(Throwable e) {
                    e.printStackTrace();
                    LogUtils.logErrorTag(TAG, "切换错误：" + e.getMessage());
                }

                @Override
                public void onComplete() {
                }
            });
        }
    }

    /**
     * Takes the second tab's id and name as the lesson category and loads lessons for the current
     * page. Example: tabs [A, B, C] load B's lessons; a single tab, an empty list or null put the
     * lesson placeholder. With typePos 0 and a non-empty list nothing changes. The placeholder
     * only goes into dataMap, so it shows after the next convertDataSource.
     */
    private void refreshInnerTab(List<RecommendTabInfo> content) {
        if (content != null && content.size() > 0) {
            if (typePos > 0) {
                // Clears the last recorded visible course range before lessons for a new category
                // load.
                firstIndex = -1;
                lastIndex = -1;
                if (content.size() >= 2) {
                    //取第二个标签对应的老师类别ID
                    teacherTypeId = content.get(1).getId();
                    teacherTypeName = content.get(1).getTitleName();
                    //拉取课程
                    loadTeacherClass(teacherTypeId, teacherTypeName, pageIndex);
                } else {
                    dataMap.put("Recommend_Meal_LESSON", new RVItemEntity("Recommend_Meal_LESSON", new Object()));
                }
            }
        } else {
            dataMap.put("Recommend_Meal_LESSON", new RVItemEntity("Recommend_Meal_LESSON", new Object()));
            Log.i("lln", "没有数据");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Store id from preferences; it becomes part of both cache keys and is sent with the
        // lesson and inner tab requests.
        typeId = App.getSharePreference().getString("leyuan_storeId");
        tabEntityList = new ArrayList<>();
        // Two entries are created so that tabEntityList.get(typePos) with typePos 1 finds one in
        // loadData.
        IndexTabEntity indexTabEntity1 = new IndexTabEntity();
        indexTabEntity1.setAdvertisingKey("WD_KIDS_CHINESE");
        tabEntityList.add(indexTabEntity1);
        indexTabEntity1 = new IndexTabEntity();
        indexTabEntity1.setAdvertisingKey("WD_KIDS_CHINESE");
        tabEntityList.add(indexTabEntity1);
        setContentView(R.layout.activity_recmmed_meal);
        //透明状体栏
        ClickUtils.setTransparentStatusBar(this, true, true);

        ivBack = findViewById(R.id.iv_back);
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tvTitle = findViewById(R.id.infoTextView);
        titleLayout = findViewById(R.id.title_layout);
        // Pushes the title below the status bar, which the transparent status bar set above lets
        // content draw under.
        titleLayout.setPadding(0, ClickUtils.getStatusBarHeight(this), 0, 0);
        recyclerView = findViewById(R.id.recycler);
        ptr_frame = findViewById(R.id.ptr_frame);
        loadingView = findViewById(R.id.loadingView);

        dataSource = new ArrayList<>();
        dataMap = new LinkedHashMap<>();
        tvTitle.setText("推荐套餐");
        linearLayoutManager = new LinearLayoutManager(RecommendMealActivity.this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);
        adapter = new RVAdapter(this, dataSource);
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new HomeHeaderScrollListener());

        // Insertion order here fixes the rows: banner, lessons, bottom line. The banner slot holds
        // null until loadTemplateData puts a wrapped entity.
        dataMap.put("App_HEAR", null);
        dataMap.put("Recommend_Meal_LESSON", new RVItemEntity("Recommend_Meal_LESSON", new Object()));
        dataMap.put("APP_Home_BottomLine_Change", new RVItemEntity("APP_Home_BottomLine_Change", new Object()));

        // Must come before loadData, because loadTeacherClass reads the cache without a null
        // check.
        mCache = CacheManager.get(RecommendMealActivity.this);
        pageIndex = 0;
        loadData();
        //配置下拉刷新
        handlePullRefresh();
    }

    private void handlePullRefresh() {
        ptr_frame.setLastUpdateTimeRelateObject(this);
        ptr_frame.disableWhenHorizontalMove(true);
        // A resistance of 1.7 makes the drag move slower than the finger, and the header must be
        // pulled to 1.2 times its height; with setPullToRefresh(false) the refresh starts on
        // release, not during the pull.
        ptr_frame.setResistance(1.7f);
        ptr_frame.setRatioOfHeaderHeightToRefresh(1.2f);
        // Close animations take 200 ms for the content and 500 ms for the header.
        ptr_frame.setDurationToClose(200);
        ptr_frame.setDurationToCloseHeader(500);
        ptr_frame.setPullToRefresh(false);
        ptr_frame.setKeepHeaderWhenRefresh(true);
        ptr_frame.setMode(PtrFrameLayout.Mode.REFRESH);
        ptr_frame.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Refresh is allowed only when the content cannot scroll further up, that is, when
                // the list is at its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                try {
                    boolean hasConnected = TCUtils.isNetworkAvailable(RecommendMealActivity.this);
                    if (!isNetwork && hasConnected) {

                    } else if (isNetwork && !hasConnected) {

                    }
                    //清空最后一页的数量
                    App.getSharePreference().putInt(SP_PAGE_INDEX + typePos, 0);
                    // Reads back the value just written, so pageIndex becomes 0 for this refresh.
                    pageIndex = App.getSharePreference().getInt(SP_PAGE_INDEX + typePos);
                    firstIndex = -1;
                    lastIndex = -1;
                    //刷新所有数据
                    loadData();
                    // visite reports on the rows attached right now; the loads started just above
                    // may not have delivered yet.
                    visite();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        });
    }

    /**
     * Loads the next lesson page when the list comes to rest with its last row fully visible after
     * an upward swipe.
     */
    public class HomeHeaderScrollListener extends RecyclerView.OnScrollListener {

        public int mDistanceY = 0;
        public boolean isSlidingUpward = false;

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

            // dy is positive when content moves up toward the end of the list; the last onScrolled
            // before the list stops decides the direction.
            isSlidingUpward = dy > 0;
        }

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
            //滑动到最后一个的时候获取分页数据加载下一页
            //判断RecyclerView的状态 是空闲时，同时，是最后一个可见的ITEM时才加载
            if (newState == RecyclerView.SCROLL_STATE_IDLE
                    && linearLayoutManager.findLastCompletelyVisibleItemPosition() == linearLayoutManager.getItemCount() - 1) {
                // Example: with three rows and row 2 fully visible, an upward final swipe loads
                // more; reaching the same spot by swiping down does nothing.
                if (isSlidingUpward) {
                    Log.i("lln", "index加载更多");
                    //进行接口加载更多数据
                    if (typePos == 0)
                        return;
                    //进行加载更多数据的记录的判断，记录滑动到第几页
                    pageIndex = App.getSharePreference().getInt(SP_PAGE_INDEX + typePos);
                    // The page number comes from preferences under SP_PAGE_INDEX plus typePos;
                    // within this class only 0 is ever written there, by pull-to-refresh.
                    loadTeacherClass(teacherTypeId, teacherTypeName, pageIndex);
                }
            }
        }

    }

    /**
     * Starts the banner load with the advertising key of the tab at typePos, then the lesson load;
     * each updates its own row when it delivers.
     */
    private void loadData() {
        List<IndexTabEntity> indexTabLists = tabEntityList;
        if ((indexTabLists != null) && (indexTabLists.size() > 0)) {
            //加载顶部DTO
            loadTemplateData(indexTabLists.get(typePos).getAdvertisingKey());
        }
        // Uses whatever teacherTypeId and teacherTypeName hold; until refreshInnerTab sets them
        // they are null and "aaa".
        loadTeacherClass(teacherTypeId, teacherTypeName, pageIndex);
    }

    /**
     * Rebuilds dataSource from dataMap in key order. Example: with banner, lessons and bottom line
     * present the adapter sees them at positions 0, 1 and 2; a null map value is copied as a null
     * element.
     */
    private void convertDataSource() {
        Log.d(TAG, "转换数据源：---------------------------------------------------");
        dataSource.clear();
        // The adapter learns of the emptied list before refilling; callers notify again after this
        // method returns to show the new rows.
        adapter.notifyDataSetChanged();
        //_遍历数据，生成数据源
        for (Map.Entry<String, RVItemEntity> entry : dataMap.entrySet()) {
            Log.d(TAG, "转换数据源：----->" + entry.getKey());
            dataSource.add(entry.getValue());
        }
        Log.d(TAG, "转换数据源：---------------------------------------------------");
        // Also ends any running pull-to-refresh, so each lesson update closes the header.
        ptr_frame.refreshComplete();
    }

    /**
     * Reports exposure for the banner page on screen and for each visible course in the
     * recommended row. getChildAt indexes attached views, not adapter positions, so child 0 is the
     * banner only while the list is at its top; holders of other types are passed over by the
     * instanceof checks.
     */
    private void visite() {
        Log.e("onScrollStateChanged:可见", "typePos " + typePos + " typeName " + typeName);

        if (recyclerView != null && recyclerView.getChildCount() > 0) {
            RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
            if (layoutManager instanceof LinearLayoutManager) {
                LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
                //首页捕获轮播图
                if (templateEntityBanner != null && templateEntityBanner.getItemList() != null && templateEntityBanner.getItemList().size() > 0) {
                    View headLayoutView = recyclerView.getChildAt(0);
                    if (headLayoutView != null) {
                        RecyclerView.ViewHolder mViewHolder = recyclerView.getChildViewHolder(headLayoutView);
                        if (mViewHolder != null) {
                            //针对头部轮播图的轮播图实时轮播情况进行捕获
                            if (mViewHolder instanceof IndexHeaderBannerVH) {
                                IndexHeaderBannerVH myBannerVH = (IndexHeaderBannerVH) mViewHolder;
                                if (myBannerVH != null && myBannerVH.onPageChangeListener != null) {
                                    // Example: currentPos 3 with five banner items reports item
                                    // index 2; currentPos 0, or one past the size or more, reports
                                    // nothing. A banner with one item reports that item whatever
                                    // currentPos is.
                                    int currentPos = myBannerVH.onPageChangeListener.currentPosition;
                                    Log.d(typeName + "onScrollStateChanged:", "######曝光轮播图下标为：" + currentPos + " 第几个页的：" + typePos);
                                    //如果存在头部数据
                                    //上报坑位编号要减一
                                    if (templateEntityBanner != null && templateEntityBanner.getItemList() != null && templateEntityBanner.getItemList().size() > 0) {
                                        //如果只有一个坑位，直接找到第一个
                                        //如果不只一个坑位，就减一上传
                                        if (templateEntityBanner.getItemList().size() == 1 && templateEntityBanner.getItemList().get(0) != null) {
                                            ItemShowInfo showInfo = templateEntityBanner.getItemList().get(0).getItemShowInfo();
                                            if (showInfo != null) {
                                                String contentCode = templateEntityBanner.getItemList().get(0).getId();
                                                String contentName = templateEntityBanner.getItemList().get(0).getTitle();
                                                String posCode = templateEntityBanner.getItemList().get(0).getPointCode();
                                                // The page name sent to the tracker joins a fixed
                                                // prefix with IndexFragment.bannerTabNameString.
                                                Tracker.getInstance().reportPointShow("首页" + IndexFragment.bannerTabNameString, posCode, contentCode, contentName, showInfo.getmSensorParams());
                                            }
                                        } else if (currentPos - 1 < templateEntityBanner.getItemList().size() && currentPos - 1 >= 0) {
                                            if (templateEntityBanner.getItemList().get(currentPos - 1) != null) {
                                                ItemShowInfo showInfo = templateEntityBanner.getItemList().get(currentPos - 1).getItemShowInfo();
                                                if (showInfo != null) {
                                                    String contentCode = templateEntityBanner.getItemList().get(currentPos - 1).getId();
                                                    String contentName = templateEntityBanner.getItemList().get(currentPos - 1).getTitle();
                                                    String posCode = templateEntityBanner.getItemList().get(currentPos - 1).getPointCode();
                                                    Tracker.getInstance().reportPointShow("首页" + IndexFragment.bannerTabNameString, posCode, contentCode, contentName, showInfo.getmSensorParams());
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }

                if (tabInfoListTj != null && tabInfoListTj.getRecommendClassEntities() != null && tabInfoListTj.getRecommendClassEntities().size() > 0) {
                    //首页捕获推荐层
                    //顶部轮播图存在时推荐层下标为1，否则为0
                    View headLayoutViewTj = null;
                    // The recommended row follows the banner, so it is child 1 when the banner has
                    // items and child 0 otherwise.
                    if (templateEntityBanner != null && templateEntityBanner.getItemList() != null && templateEntityBanner.getItemList().size() > 0) {
                        headLayoutViewTj = recyclerView.getChildAt(1);
                    } else {
                        headLayoutViewTj = recyclerView.getChildAt(0);
                    }
                    if (headLayoutViewTj != null) {
                        RecyclerView.ViewHolder mViewHolderTj = recyclerView.getChildViewHolder(headLayoutViewTj);
                        if (mViewHolderTj != null) {
                            //针对推荐楼层的可见课程进行捕获
                            if (mViewHolderTj instanceof RecommendClassVH) {
                                // Exceptions while reading the nested list are caught here, so
                                // exposure reporting does not throw into the refresh handler that
                                // calls visite.
                                try {
                                    RecommendClassVH recommendSwiperVH = (RecommendClassVH) mViewHolderTj;
                                    RecyclerView rvRecommendRecyclerView = recommendSwiperVH.rvRecommend;
                                    if (rvRecommendRecyclerView != null) {
                                        // getRangeLinear gives the first and last visible
                                        // positions inside the nested list; only a two-element
                                        // result is used.
                                        int[] range = new HomePageExposeUtil().getRangeLinear(rvRecommendRecyclerView);
                                        if (range.length == 2) {
                                            firstIndex = range[0];
                                            lastIndex = range[1];
                                            if (firstIndex == lastIndex) {
                                                Log.e(typeName + "onScrollStateChanged", typePos + "-当前上报课就上报一个:下标是：" + firstIndex);
                                                uploadBuriedPoint(firstIndex);
                                            } else {
                                                Log.e(typeName + "onScrollStateChanged", typePos + "-当前上报课下标范围是:" + firstIndex + "~" + lastIndex);
                                                // Example: range [1, 3] reports courses 1, 2 and 3;
                                                // an equal pair such as [2, 2] reports course 2 once
                                                // through the branch above.
                                                for (int i = firstIndex; i <= lastIndex; i++) {
                                                    uploadBuriedPoint(i);
                                                }
                                            }

                                        }
                                    }
                                } catch (Exception e) {

                                }
                            }
                        }
                    } else {
                        // With no view at the expected slot the recorded range is reset to -1.
                        firstIndex = -1;
                        lastIndex = -1;

                    }
                }
            }
        }
    }

    /**
     * 上报课程模块的
     *
     * @param postIndex 上报下标坑位
     */

    private void uploadBuriedPoint(int postIndex) {
        // Negative indexes, including the -1 reset value, and typePos 0 report nothing.
        if (postIndex < 0 || typePos < 1) {
            return;
        }
        if (tabInfoListTj != null && tabInfoListTj.getRecommendClassEntities() != null && tabInfoListTj.getRecommendClassEntities().size() > 0) {
            // Indexes past the end and null entries are skipped, so a visible range wider than the
            // course list is clipped to it.
            if (postIndex >= tabInfoListTj.getRecommendClassEntities().size() || tabInfoListTj.getRecommendClassEntities().get(postIndex) == null) {
                return;
            }
            ItemShowInfo showInfo = tabInfoListTj.getRecommendClassEntities().get(postIndex).getItemShowInfo();
            if (showInfo != null) {
                ItemParams modelParams = new CheckedItemParams();
                modelParams.itemType = showInfo.getItemType();//编号（广告或模版等）
                modelParams.itemId = showInfo.getItemId();//id
                modelParams.title = tabInfoListTj.getRecommendClassEntities().get(postIndex).getName();//课程名称
                // moduleSort is 1-based: course index 0 is reported as position 1.
                modelParams.moduleSort = postIndex + 1;
                modelParams.recommended = true;
                //上报神策数据
                modelParams.params = showInfo.getmSensorParams();
                Tracker.getInstance().reportItemShow(modelParams);
            }
        }


    }
}

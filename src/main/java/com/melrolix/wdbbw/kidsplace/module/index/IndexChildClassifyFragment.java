/*
 * Shows one second-level category tab as a pull-to-refresh list whose rows come from a banner
 * feed, an inner-tab feed and the two course feeds that the inner tabs select. onCreateView
 * inflates the layout once and returns that same view later. onActivityCreated wires the list,
 * seeds the row slots and starts loading, but only on its first run. Each loader uses a cached
 * response when one exists and caching is on (teacher courses only for page 1); otherwise it
 * subscribes to a server call. It then writes one row into dataMap, flattens the map into
 * dataSource and notifies the adapter. visite and scrollBG report banner and recommended-course
 * exposures, sharing the firstIndex and lastIndex range.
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
 * 二级分类页
 */
@SuppressLint("ValidFragment")
public class IndexChildClassifyFragment extends Fragment{
    /**
     * Twenty-three characters long, the tag-length limit that older Android releases enforce for
     * log tags.
     */
    public static final String TAG = "IndexChildClassifyFragm";

    public PtrClassicFrameLayout ptr_frame;
    public RecyclerView recyclerView;

    /**
     * Flat row list handed to RVAdapter and rebuilt from dataMap by convertDataSource. It can hold
     * null entries for slots whose value is null, such as the banner slot before a banner loads.
     */
    public List<RVItemEntity> dataSource;
    /**
     * Row slots keyed by row name. LinkedHashMap keeps first-insertion order, and putting an
     * existing key replaces its value without moving it. So the row order seeded in
     * onActivityCreated (banner, recommended class, teacher class, empty course, bottom line)
     * holds across every reload.
     */
    public LinkedHashMap<String, RVItemEntity> dataMap;
    public List<RecommendTabInfo> tabInfos;
    public LinearLayoutManager linearLayoutManager;
    public RVAdapter adapter;

    /**
     * Cast from getActivity in onCreate, so the host must be a MainActivity or onCreate throws
     * ClassCastException.
     */
    public MainActivity activityContext;
    /**
     * Inflated view kept across view teardown; onCreateView returns it again instead of inflating,
     * so recyclerView and ptr_frame keep pointing at the views in use.
     */
    public View fragmentCacheView;//缓存的fragment布局

    /**
     * Recommended-class entity last parsed by loadRecommend; scrollBG, visite and
     * uploadBuriedPoint read its course list to map visible positions to items.
     */
    public TemplateEntity tabInfoListTj;//推荐
    /**
     * Banner entity from loadTemplateData; when it has items the recommended row is looked for as
     * the second child view, otherwise as the first.
     */
    public TemplateEntity templateEntityBanner;
    /**
     * Teacher-class page to request; set to 1 on first setup and on pull refresh, and reread from
     * shared preferences under SP_PAGE_INDEX plus typePos before each load-more.
     */
    public int pageIndex = 1;
    /**
     * Id and title of inner-tab entry 1, stored by refreshInnerTab so the load-more listener can
     * request further pages; load-more is skipped while the id is empty.
     */
    public String teacherTypeId;
    public String teacherTypeName;
    /**
     * Preference key prefix with the tab position appended, e.g. typePos 3 gives PAGE_INDEX3, so
     * each tab keeps its own page number.
     */
    public String SP_PAGE_INDEX = "PAGE_INDEX";
    public CacheManager mCache;
    /**
     * Set by the first onActivityCreated; later calls with the reused view return early, so
     * listeners are not added twice and data is not reloaded.
     */
    public boolean isReCreateView = false;//是否重创建了view
    public boolean isNetwork = true;

    /**
     * Member id seen at the last onResume; the initial -1 makes the first resume compare unequal
     * unless getMemberId returns that same string.
     */
    public String latestMember = "-1";//记录上一次memberId

    public String typeId;//当前typeId
    public List<IndexTabEntity> tabEntityList;//当前tab列表
    /**
     * Position of this tab in tabEntityList; it also picks the banner cache key and the preference
     * key, and position 0 is skipped by the inner-tab, load-more and exposure code.
     */
    public int typePos;//二级下标
    public String typeName;//二级名称

    /**
     * Recommended-course range already reported, -1 meaning none. visite sets both bounds to the
     * current visible range and scrollBG only widens them. Pull refresh and refreshInnerTab reset
     * them to -1.
     */
    public int firstIndex = -1;//曝光：可见项位置范围:第一项
    public int lastIndex = -1;//曝光：可见项位置范围:第二项

    //曝光埋点
    public boolean first = true;


    /**
     * Used when the framework recreates the fragment. typeId and tabEntityList then stay null and
     * typePos 0, so loadData closes the refresh at once and the inner-tab cache key ends in the
     * text null.
     */
    public IndexChildClassifyFragment() {
    }

    /**
     * Takes the tab's type id, the full tab list, this tab's position in that list and its name;
     * the list reference is stored as given, and loadData indexes it with pos.
     */
    public IndexChildClassifyFragment(String typeId, List<IndexTabEntity> tabEntityList, int pos, String typeName) {
        this.typeId = typeId;
        this.tabEntityList = tabEntityList;
        this.typePos = pos;
        this.typeName = typeName;
    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (isReCreateView) {
            return;
        }
        isReCreateView = true;
        // Two scroll listeners are added. HomeHeaderScrollListener asks for the next teacher-class
        // page at the bottom, and the anonymous one below runs exposure reporting through scrollBG
        // on every scroll step and state change.
        recyclerView.addOnScrollListener(new HomeHeaderScrollListener());
        linearLayoutManager = new LinearLayoutManager(activityContext, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);
        // The adapter receives dataSource itself; convertDataSource later clears and refills that
        // same list object rather than assigning a new one.
        adapter = new RVAdapter(activityContext, dataSource);
        recyclerView.setAdapter(adapter);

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


        // Seeds the row order. The banner slot starts with a null value and the others with
        // placeholders wrapping a bare Object, each later replaced in place by its loader; the
        // bottom-line row is only put here.
        dataMap.put("App_NEW_INDEX_HeaderBanner", null);
        dataMap.put("INDEX_RECOMMEND_CLASS", new RVItemEntity("INDEX_RECOMMEND_CLASS",new Object()));
        dataMap.put("INDEX_RECOMMEND_TEACHER", new RVItemEntity("INDEX_RECOMMEND_TEACHER",new Object()));
        dataMap.put("INDEX_CLASS_EMPTY_COURSE", new RVItemEntity("INDEX_CLASS_EMPTY_COURSE",new Object()));
        dataMap.put("APP_Home_BottomLine", new RVItemEntity("APP_Home_BottomLine",new Object()));
		/*先检查网络状态*/
        if(!TCUtils.isNetworkAvailable(getActivity())){
            // Loading below runs either way; only isNetwork keeps the result of the check.
            isNetwork = false;
        }
        pageIndex = 1;//首次进入或者返回时修改pageIndex为1
        loadData();
        // Pull-to-refresh is configured after the first load has started.
        handlePullRefresh();
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activityContext = (MainActivity)getActivity();
        dataSource = new ArrayList<>();
        dataMap = new LinkedHashMap<>();
        tabInfos = new ArrayList<>();
        mCache = CacheManager.get(getActivity());
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view;
        // A View can have only one parent, so the cached view is detached from its previous
        // container before it is returned; adding it while still attached throws
        // IllegalStateException.
        if(null != fragmentCacheView){
            ViewGroup parent = (ViewGroup) fragmentCacheView.getParent();
            if(null != parent){
                parent.removeView(fragmentCacheView);
            }
            return fragmentCacheView;
        }
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        view = inflater.inflate(R.layout.fragment_index, container, false);
        recyclerView = view.findViewById(R.id.home_RecyclerView);
        ptr_frame = view.findViewById(R.id.ptr_frame);
        fragmentCacheView = view;
        return view;
    }

    /**
     * 转换数据源
     */
    private void convertDataSource(){

        Log.d(TAG,"转换数据源：---------------------------------------------------");
        // Refills the same list object in dataMap's order, so the list given to RVAdapter is kept;
        // null slot values go in as null entries.
        dataSource.clear();
        for (Map.Entry<String, RVItemEntity> entry : dataMap.entrySet()) {

            Log.d(TAG,"转换数据源："+"----->"+entry.getKey());
            dataSource.add(entry.getValue());
        }
        Log.d(TAG,"转换数据源：---------------------------------------------------");
    }


    /**
     * 正常刷新
     */
    private void handlePullRefresh() {

        ptr_frame.setLastUpdateTimeRelateObject(this);
        ptr_frame.disableWhenHorizontalMove(true);
        // 设置幅度设置阻力系数，值越大，下拉的就越慢
        ptr_frame.setResistance(1.7f);
        // 当pull的高度大于自身高度的错误系数时,触发刷新
        ptr_frame.setRatioOfHeaderHeightToRefresh(1.2f);
        // 设置Pull释放后的持续时间
        ptr_frame.setDurationToClose(200);
        // 刷新完毕后显示HeaderView停留的时间
        ptr_frame.setDurationToCloseHeader(500);
        // pull状态保持
        ptr_frame.setPullToRefresh(false);
        // 刷新的时候是否keep UI 可见
        ptr_frame.setKeepHeaderWhenRefresh(true);
        // Only the pull-down refresh header is enabled; paging is handled by
        // HomeHeaderScrollListener instead.
        ptr_frame.setMode(PtrFrameLayout.Mode.REFRESH);
        ptr_frame.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Lets a pull start only when the content is already scrolled to its top, using
                // the library's default test.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                try{
                    TCUtils.isNetworkAvailable(getActivity());
                    // Writes 1 to this tab's page key and reads it back, so the stored page and
                    // pageIndex both restart at 1; e.g. typePos 2 uses PAGE_INDEX2.
                    App.getSharePreference().putInt(SP_PAGE_INDEX+typePos,1);
                    pageIndex = App.getSharePreference().getInt(SP_PAGE_INDEX+typePos);
                    // Clearing the range makes the next exposure pass treat every visible
                    // recommended course as new.
                    firstIndex = -1;
                    lastIndex = -1;
                    // visite runs as soon as loadData returns and reports whichever rows are on
                    // screen at that moment. Exceptions in this block are printed and otherwise
                    // ignored.
                    loadData();
                    visite();
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });
    }

    private void loadData() {

        //开始加载页面

        //方案一:中台化
        if (tabEntityList != null && tabEntityList.size() > 0) {
            // typePos must lie inside tabEntityList, or get throws IndexOutOfBoundsException. Only
            // the banner path calls refreshComplete, so the header closes without waiting for the
            // course rows.
            loadTemplateData(tabEntityList.get(typePos).getAdvertisingKey());
        } else {
            // No tab list means no banner load, so the header is closed here instead.
            ptr_frame.refreshComplete();
        }
        // Runs in both cases; its result in turn starts the recommended and teacher course loads.
        loadInnerTabInfo();

    }

    /**
     * 加载父类推荐区域（tab的下级切换tab）
     */
    @SuppressLint("CheckResult")
    private void loadInnerTabInfo() {

        // Key is a fixed prefix plus typeId, so tabs with the same typeId share this cache entry.
        String innerCourseCacheId = "zhongtai1202" + typeId;
        // 询问缓存
        String innerInfoCache = mCache.getAsString(innerCourseCacheId);
        // A hit needs both a stored string and the global cache switch. A hit that parses to null
        // updates nothing and does not fall back to the server.
        if (innerInfoCache != null && CacheControlImpl.isOpenCache) {
            List<RecommendTabInfo> innertTabInfos = loadInnerTabManager.analysisInnerTabData(innerInfoCache);
            if (innertTabInfos != null){
                refreshInnerTab(innertTabInfos);
                Log.e(TAG, "拉取首页tab课程切换缓存成功");
            }
        } else {
            //先取服务端数据
            loadInnerTabManager.loadInnerTabData((AppCompatActivity) getActivity(), mCache, typePos,
                    typeId, new Observer<String>() {
                        @Override
                        public void onSubscribe(Disposable s) {

                        }

                        @Override
                        public void onNext(String jsonString) {
                            Log.e(TAG, "拉取首页tab课程切换缓存失败,获取服务器数据");
                            List<RecommendTabInfo> serviceInnerTabInfos =  loadInnerTabManager.analysisInnerTabData(jsonString);
                            // A null parse is passed on too; refreshInnerTab then shows the
                            // empty-course row.
                            refreshInnerTab(serviceInnerTabInfos);
                            if(mCache!=null){
                                // Only raw server JSON is cached, under a typeId-based key with a
                                // lifetime argument of CACHE_SECONDS.
                                mCache.put(innerCourseCacheId,jsonString,CacheControlImpl.CACHE_SECONDS);
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            // Errors are only logged; the course rows keep what they held, at
                            // first the placeholders.
                            e.printStackTrace();
                            LogUtils.logErrorTag(TAG, "首页tab课程切换错误：" + e.getMessage());
                        }

                        @Override
                        public void onComplete() {

                        }
                    });
        }
    }

    @SuppressLint("CheckResult")
    private void loadRecommend(String id,String titleName)  {

        // Key depends on typeId only; the id argument is used only for the server request.
        String recommentId = "zhongtai1203" + typeId ;

        String recommentInfoCache = mCache.getAsString(recommentId);
        // On the cache path the parsed entity becomes tabInfoListTj even when null, but the row is
        // replaced only when it is non-null.
        if (recommentInfoCache != null && CacheControlImpl.isOpenCache) {
            TemplateEntity templateEntityRecommend = LoadRecommendManager.analysisRecommendData(recommentInfoCache,titleName);
            this.tabInfoListTj = templateEntityRecommend;
            if (tabInfoListTj != null) {
                dataMap.put("INDEX_RECOMMEND_CLASS", new RVItemEntity("INDEX_RECOMMEND_CLASS", tabInfoListTj));
                convertDataSource();
                adapter.notifyDataSetChanged();
                Log.e(TAG, "拉取分类页的推荐课程缓存成功");
            }
        } else {
            //先取服务端数据
            LoadRecommendManager.loadClassTabData(activityContext, mCache, id, typeId, titleName, new Observer<String>() {
                @Override
                public void onSubscribe(Disposable s) {

                }

                @Override
                public void onNext(String jsonString) {
                    Log.e(TAG, "拉取分类页的推荐课程缓存失败,获取服务器数据");
                    TemplateEntity templateEntityRecommend = LoadRecommendManager.analysisRecommendData(jsonString,titleName);
                    tabInfoListTj = templateEntityRecommend;
                    // The server path replaces the row even when parsing returned null, wrapping
                    // null as the row data.
                    dataMap.put("INDEX_RECOMMEND_CLASS", new RVItemEntity("INDEX_RECOMMEND_CLASS", templateEntityRecommend));
                    convertDataSource();
                    adapter.notifyDataSetChanged();
                    if(mCache != null){
                        mCache.put(recommentId,jsonString,CacheControlImpl.CACHE_SECONDS);
                    }
                }

                @Override
                public void onError(Throwable e) {
                    e.printStackTrace();
                    LogUtils.logErrorTag(TAG, "分类页的推荐课程错误：" + e.getMessage());
                    // The row goes back to a bare placeholder, but tabInfoListTj is not cleared,
                    // so the exposure code keeps reading the list from the last successful load.
                    dataMap.put("INDEX_RECOMMEND_CLASS", new RVItemEntity("INDEX_RECOMMEND_CLASS",new Object()));
                    convertDataSource();
                    adapter.notifyDataSetChanged();
                }

                @Override
                public void onComplete() {

                }
            });
        }
    }

    @SuppressLint("CheckResult")
    private void loadTeacherClass(String id,String titleName,int page)  {


        // Key from typeId alone; the page number is not part of it.
        String teacherClassId = "zhongtai1204" + typeId;

        // 询问缓存
        String teacherClassInfoCache = mCache.getAsString(teacherClassId);
        // Only page 1 is read from the cache, and only page 1 is written back below, so every
        // later page always goes to the server.
        if (teacherClassInfoCache != null && page == 1 && CacheControlImpl.isOpenCache) {
            TemplateEntity templateEntityTeacherClass = LoadTeacherClassManager.analysisTeacherClassData(teacherClassInfoCache,titleName,page,typePos);
            if (templateEntityTeacherClass != null) {
                dataMap.put("INDEX_RECOMMEND_TEACHER", new RVItemEntity("INDEX_RECOMMEND_TEACHER", templateEntityTeacherClass));
                convertDataSource();
                adapter.notifyDataSetChanged();
                Log.e(TAG, "拉取分类页的精品课程缓存成功");
            }
        } else {
            //先取服务端数据
            LoadTeacherClassManager.loadClassTabData((AppCompatActivity) getActivity(), mCache,id,typeId,titleName,page,typePos,new Observer<String>() {
                @Override
                public void onSubscribe(Disposable s) {

                }

                @Override
                public void onNext(String jsonString) {
                    Log.e(TAG, "拉取分类页的推荐课程缓存失败,获取服务器数据");
                    TemplateEntity templateEntityTeacherClass = LoadTeacherClassManager.analysisTeacherClassData(jsonString,titleName,page,typePos);
                    // A first page fetched from the server gets setMingshiPage(0); a first page
                    // taken from the cache does not get this call.
                    if(page == 1 && templateEntityTeacherClass != null){
                        templateEntityTeacherClass.setMingshiPage(0);
                    }
                    // Each page replaces the whole teacher row with the entity parsed for that
                    // page.
                    dataMap.put("INDEX_RECOMMEND_TEACHER", new RVItemEntity("INDEX_RECOMMEND_TEACHER", templateEntityTeacherClass));
                    convertDataSource();
                    adapter.notifyDataSetChanged();
                    if(mCache!=null && page == 1){
                        mCache.put(teacherClassId,jsonString,CacheControlImpl.CACHE_SECONDS);
                    }
                }

                @Override
                public void onError(Throwable e) {
                    e.printStackTrace();
                    LogUtils.logErrorTag(TAG, "分类页的精品课程错误：" + e.getMessage());
                    // On error the teacher row is reset to a placeholder, so what it showed before
                    // is dropped.
                    dataMap.put("INDEX_RECOMMEND_TEACHER", new RVItemEntity("INDEX_RECOMMEND_TEACHER",new Object()));
                    convertDataSource();
                    adapter.notifyDataSetChanged();
                }

                @Override
                public void onComplete() {

                }
            });
        }
    }




    private void loadTemplateData(String advertisingKey) {

        // A null key becomes an empty string, so the request always receives a non-null key.
        if (TextUtils.isEmpty(advertisingKey)) {
            advertisingKey = "";
        }

        // 首先查询缓存
        String bannerCacheId = "nav1001" + typePos;
        // Unlike the other loaders, the banner key uses typePos rather than typeId, so it follows
        // the tab's position.
        String bannerInfoCache = mCache.getAsString(bannerCacheId);
        // The cache path closes the refresh header itself because no callback will run.
        if (bannerInfoCache != null && CacheControlImpl.isOpenCache) {
            TemplateEntity templateBannerEntity = LoadBannerManager.parseIndex3Data("index_new", bannerInfoCache);
            if (templateBannerEntity != null) {
                templateBannerEntity.setTypePos(typePos);
            }
            this.templateEntityBanner = templateBannerEntity;

            if (templateBannerEntity != null) {
                dataMap.put("App_NEW_INDEX_HeaderBanner", new RVItemEntity("App_NEW_INDEX_HeaderBanner", templateBannerEntity));
                convertDataSource();
                adapter.notifyDataSetChanged();
                Log.e(TAG, "拉取加载banner模版数据缓存成功");
            }
            ptr_frame.refreshComplete();
        } else {
            //先取服务端数据
            LoadBannerManager.loadClassTabData(activityContext, "index_new", advertisingKey, new Observer<String>() {
                @Override
                public void onSubscribe(Disposable s) {

                }

                @Override
                public void onNext(String s) {

                    TemplateEntity templateEntityNew = LoadBannerManager.parseIndex3Data("index_new", s);
                    templateEntityBanner = templateEntityNew;
                    if(templateEntityBanner != null){
                        templateEntityBanner.setTypePos(typePos);
                    }
                    // The header is closed before the row is replaced; onError and onComplete also
                    // close it, so each way the request can end closes it.
                    ptr_frame.refreshComplete();
                    // Replaced even with a null entity, so a failed parse leaves a row with null
                    // data in the banner slot.
                    dataMap.put("App_NEW_INDEX_HeaderBanner", new RVItemEntity("App_NEW_INDEX_HeaderBanner", templateEntityNew));
                    convertDataSource();
                    adapter.notifyDataSetChanged();
                    if(mCache!=null){
                        // The raw response is cached only after a successful onNext.
                        mCache.put(bannerCacheId,s,CacheControlImpl.CACHE_SECONDS);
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
    }

    /**
     * 内部切换刷新
     */
    private void refreshInnerTab(List<RecommendTabInfo> serviceInnerTabInfos) {
        // Entry 0 feeds the recommended-class row and entry 1 the teacher-class row. A teacher
        // placeholder put for a single entry reaches the screen only at the next
        // convertDataSource call, made by whichever load finishes next.
        if (serviceInnerTabInfos != null && serviceInnerTabInfos.size() > 0) {
            // Tab position 0 is left alone: with typePos 0 a non-empty list changes no row and
            // starts no load.
            if(typePos > 0) {
                // The range is reset because the recommended list is about to be replaced.
                firstIndex = -1;
                lastIndex = -1;
                loadRecommend(serviceInnerTabInfos.get(0).getId(),serviceInnerTabInfos.get(0).getTitleName());
                if(serviceInnerTabInfos.size() >= 2) {
                    // Remembered for load-more; when a later list has fewer than two entries, the
                    // values from an earlier call stay.
                    teacherTypeId = serviceInnerTabInfos.get(1).getId();
                    teacherTypeName = serviceInnerTabInfos.get(1).getTitleName();
                    // Uses the current pageIndex, which is 1 after setup or pull refresh.
                    loadTeacherClass(teacherTypeId, teacherTypeName, pageIndex);
                }else {
                    //放置一个空的
                    dataMap.put("INDEX_RECOMMEND_TEACHER", new RVItemEntity("INDEX_RECOMMEND_TEACHER",new Object()));
                }
            }

        } else {
            Log.i("lln", "没有数据");
            // A null or empty list turns both course rows into placeholders and the empty-course
            // row to true, then refreshes at once.
            dataMap.put("INDEX_RECOMMEND_CLASS", new RVItemEntity("INDEX_RECOMMEND_CLASS",new Object()));
            dataMap.put("INDEX_RECOMMEND_TEACHER", new RVItemEntity("INDEX_RECOMMEND_TEACHER",new Object()));
            dataMap.put("INDEX_CLASS_EMPTY_COURSE", new RVItemEntity("INDEX_CLASS_EMPTY_COURSE",true));
            convertDataSource();
            adapter.notifyDataSetChanged();
        }
    }


    /**
     * Asks for the next teacher-class page when an upward scroll settles with the last row fully
     * visible.
     */
    public class HomeHeaderScrollListener extends RecyclerView.OnScrollListener {

        public int mDistanceY = 0;
        public boolean isSlidingUpward = false;

        @Override
        public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {

            // Positive dy means content moved up to reveal later rows; the last onScrolled value
            // before the scroll settles decides load-more.
            isSlidingUpward = dy > 0;
        }

        @Override
        public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);

            LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
            // Load-more fires only when the scroll is idle, the final adapter position (itemCount
            // - 1) is completely visible and the last move was upward. With the five seeded rows
            // that is position 4.
            int lastCompletelyVisibleItemPosition = layoutManager.findLastCompletelyVisibleItemPosition();
            //当lastCompletelyVisibleItemPosition等于adapter的下标时，说明拉到底了。
            if (newState == RecyclerView.SCROLL_STATE_IDLE && lastCompletelyVisibleItemPosition == layoutManager.getItemCount() - 1 && isSlidingUpward) {
                Log.i("lln", "index加载更多");
                // Not on tab 0, and only after refreshInnerTab has stored a teacher id.
                if(typePos != 0){
                    if (!TextUtils.isEmpty(teacherTypeId)) {
                        // The page comes from shared preferences rather than from the field, so
                        // the last value written under PAGE_INDEX plus typePos decides the page
                        // requested.
                        pageIndex = App.getSharePreference().getInt(SP_PAGE_INDEX+typePos);
                        loadTeacherClass(teacherTypeId,teacherTypeName,pageIndex);
                    }
                }

            }
        }
    }

    /**
     * Reports recommended courses that newly come into view inside the nested recommended list,
     * comparing its visible range with firstIndex and lastIndex.
     */
    private void scrollBG(){
        if(null != recyclerView && recyclerView.getChildCount() > 0) {
            RecyclerView.LayoutManager manager =  recyclerView.getLayoutManager();
            if (manager instanceof LinearLayoutManager) {
                LinearLayoutManager linearManager = ((LinearLayoutManager) manager);
                int firstVisiblePosition = linearManager.findFirstVisibleItemPosition();
                int lastVisiblePosition = linearManager.findLastVisibleItemPosition();

                /*推荐课程，判断是单个条目还是多个，选择recycleview的id*/
                if(null != tabInfoListTj
                        && null != tabInfoListTj.getRecommendClassEntities()
                        && tabInfoListTj.getRecommendClassEntities().size() > 0){
                    /*获取推荐课程view*/
                    View vh2;
                    if(null != templateEntityBanner && null != templateEntityBanner.getItemList()
                            && templateEntityBanner.getItemList().size() > 0){
                        // getChildAt counts attached child views from the top of the laid-out
                        // area, not adapter positions. So this finds the recommended row only
                        // while the list is near its top; otherwise the RecommendClassVH check
                        // fails and nothing is reported.
                        vh2 = recyclerView.getChildAt(1);
                    } else {
                        vh2 = recyclerView.getChildAt(0);
                    }
                    if(null != vh2){
                        /*取出RecommendClassVH对象*/
                        RecyclerView.ViewHolder holder = recyclerView.getChildViewHolder(vh2);
                        if(null != holder && holder instanceof RecommendClassVH){
                            try{
                                // Tabs the user cannot see report nothing; any exception in this
                                // block is dropped silently.
                                if(getUserVisibleHint()){
                                    RecommendClassVH recommend = (RecommendClassVH)holder;
                                    /*获取传出的内部rv*/
                                    RecyclerView rvRecommend;
                                    if(null != recommend && null != (rvRecommend = recommend.rvRecommend)){
                                        HomePageExposeUtil homePageExposeUtil = new HomePageExposeUtil();
                                        // Gives the first and last visible positions of the nested
                                        // list; anything but a two-element array is ignored.
                                        int[] ranges = homePageExposeUtil.getRangeLinear(rvRecommend);
                                        if(null != ranges && ranges.length == 2){
                                            int newFirstIndex = ranges[0];
                                            int newLastIndex = ranges[1];
                                            /*如果存在下滑到下边界的情况，那么第一个可见项越界时上报*/
                                            if(newFirstIndex < firstIndex){
                                                // The range grew at the start, so newFirstIndex
                                                // through firstIndex inclusive is reported; e.g.
                                                // previous 3..6 and now 1..4 reports 1, 2 and 3.
                                                Log.d(typeName+"onScrollStateChanged",typePos+"-当前下滑上报课下标范围是:"+newFirstIndex+"~"+firstIndex);
                                                for(int i = newFirstIndex;i <= firstIndex;i++){
                                                    uploadBuriedPoint(i);
                                                }
                                                firstIndex = newFirstIndex;
                                            }
                                            /*课程上上拉到非最后一项，最后一项项越界时上报*/
                                            if(newLastIndex > lastIndex){
                                                // The range grew at the end, so lastIndex through
                                                // newLastIndex is reported; e.g. previous 3..6 and
                                                // now 5..8 reports 6, 7 and 8. After a reset, a
                                                // range 0..2 loops from -1, and uploadBuriedPoint
                                                // drops -1, reporting 0, 1 and 2.
                                                Log.d(typeName+"onScrollStateChanged",typePos+"-当前上滑上报课下标范围是:"+lastIndex+"~"+newLastIndex);
                                                for(int i = lastIndex;i <= newLastIndex;i++){
                                                    uploadBuriedPoint(i);
                                                }
                                                // Bounds only widen here, so a course leaving and
                                                // re-entering the recorded range is not reported
                                                // again until visite runs or the range is reset.
                                                lastIndex = newLastIndex;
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


    /**
     * 可见访问统计
     */
    private void visite(){
        // Only the visible tab reports; called from onResume, setUserVisibleHint and pull refresh.
        if(!getUserVisibleHint()){
            return;
        }
        Log.e("onScrollStateChanged:可见","typePos "+typePos+" typeName "+typeName);

        if(!(null != recyclerView && recyclerView.getChildCount() > 0)){
            return;
        }
        RecyclerView.LayoutManager manager =  recyclerView.getLayoutManager();
        if (!(manager instanceof LinearLayoutManager)) {
            return;
        }
        LinearLayoutManager linearManager = ((LinearLayoutManager) manager);

        /*banner,存在有轮播图的情况，先上报轮播图*/
        if(null != templateEntityBanner && null != templateEntityBanner.getItemList()
                && templateEntityBanner.getItemList().size() > 0){
            // With banner items the banner row is expected as child 0.
            View vh0 = recyclerView.getChildAt(0);
            if(null != vh0){
                /*获得轮播图对象*/
                IndexHeaderBannerVH header = null;
                RecyclerView.ViewHolder holder = recyclerView.getChildViewHolder(vh0);
                if(null != holder && holder instanceof IndexHeaderBannerVH){
                    if(getUserVisibleHint()){
                        header = (IndexHeaderBannerVH)holder;
                    }
                }

                if(null != header && null != header.onPageChangeListener){
                    /*通过banner轮播图ViewPager监听获得轮播下表*/
                    int currentPosition = header.onPageChangeListener.currentPosition;
                    Log.d(typeName+"onScrollStateChanged:","######曝光轮播图下标为："+currentPosition+" 第几个页的："+typePos);
                    if(null != templateEntityBanner && null != templateEntityBanner.getItemList()
                            && templateEntityBanner.getItemList().size() > 0){
                        // A single banner always reports item 0, whatever the pager position.
                        if(templateEntityBanner.getItemList().size() == 1){
                            if(null != templateEntityBanner.getItemList().get(0) ){
                                ItemShowInfo itemShowInfo = templateEntityBanner.getItemList().get(0).getItemShowInfo();
                                if(null != itemShowInfo){
                                    String id = templateEntityBanner.getItemList().get(0).getId();
                                    String title = templateEntityBanner.getItemList().get(0).getTitle();
                                    String pointCode = templateEntityBanner.getItemList().get(0).getPointCode();
                                    // The page name is built from a static field of IndexFragment.
                                    Tracker.getInstance().reportBannerExposure("首页"+IndexFragment.bannerTabNameString,pointCode,id,title,itemShowInfo.getmSensorParams());
                                }
                            }
                        } else {
                            // With several banners the pager position is shifted down by one
                            // before indexing, so position 1 maps to item 0; a result below 0 or
                            // past the list reports nothing.
                            currentPosition = currentPosition - 1;
                            if(currentPosition < templateEntityBanner.getItemList().size()
                                    && currentPosition >= 0
                                    && null != templateEntityBanner.getItemList().get(currentPosition) ){
                                ItemShowInfo itemShowInfo = templateEntityBanner.getItemList().get(currentPosition).getItemShowInfo();
                                if(null != itemShowInfo){
                                    String id = templateEntityBanner.getItemList().get(currentPosition).getId();
                                    String title = templateEntityBanner.getItemList().get(currentPosition).getTitle();
                                    String pointCode = templateEntityBanner.getItemList().get(currentPosition).getPointCode();
                                    Tracker.getInstance().reportBannerExposure("首页"+IndexFragment.bannerTabNameString,pointCode,id,title,itemShowInfo.getmSensorParams());
                                }
                            }
                        }
                    }

                }
            }
        }
        /*推荐课程，判断是单个条目还是多个，选择recycleview的id*/
        if(null != tabInfoListTj
                && null != tabInfoListTj.getRecommendClassEntities()
                && tabInfoListTj.getRecommendClassEntities().size() > 0){
            /*获取推荐课程view*/
            View vh2;
            if(null != templateEntityBanner && null != templateEntityBanner.getItemList()
                    && templateEntityBanner.getItemList().size() > 0){
                vh2 = recyclerView.getChildAt(1);
            } else {
                vh2 = recyclerView.getChildAt(0);
            }
            if(null != vh2){
                /*取出RecommendClassVH对象*/
                RecyclerView.ViewHolder holder = recyclerView.getChildViewHolder(vh2);
                if(null != holder && holder instanceof RecommendClassVH){
                    try{
                        if(getUserVisibleHint()){
                            RecommendClassVH recommend = (RecommendClassVH)holder;
                            /*获取传出的内部rv*/
                            RecyclerView rvRecommend;
                            if(null != recommend && null != (rvRecommend = recommend.rvRecommend)){
                                HomePageExposeUtil homePageExposeUtil = new HomePageExposeUtil();
                                int[] ranges = homePageExposeUtil.getRangeLinear(rvRecommend);
                                if(ranges.length == 2){
                                    // Unlike scrollBG, this overwrites the range with what is
                                    // visible now, setting the baseline that later scroll steps
                                    // are compared against.
                                    firstIndex = ranges[0];
                                    lastIndex = ranges[1];
                                    /*如果只可见一条*/
                                    if(firstIndex == lastIndex){
                                        // A one-item range reports that course alone; otherwise
                                        // every index from first to last is reported, e.g. 0..2
                                        // reports 0, 1 and 2.
                                        Log.e(typeName+"onScrollStateChanged",typePos+"-当前上报课就上报一个:下标是："+firstIndex);
                                        uploadBuriedPoint(firstIndex);
                                    } else {
                                        Log.e(typeName+"onScrollStateChanged",typePos+"-当前上报课下标范围是:"+firstIndex+"~"+lastIndex);
                                        for(int i = firstIndex;i <= lastIndex;i++){
                                            uploadBuriedPoint(i);
                                        }
                                    }
                                }
                            }
                        }

                    }catch (Exception e){

                    }
                }
            } else {
                // No view at the expected child, so the range is cleared and the next scroll pass
                // reports from the start.
                firstIndex = -1;
                lastIndex = -1;
            }
        }

    }

    /**
     * 上传推荐课程埋点
     */
    private void uploadBuriedPoint(int i) {

        /*下标不能为负数,tab(二级)页非首页,首页为tabpos为0,要排除*/
        if(i < 0 || typePos < 1){
            return;
        }

        // Each guard returns without reporting: a negative position, tab 0, a hidden tab, no
        // recommended list, or a position past its end or holding null.
        if(getUserVisibleHint() == false){
            return;
        }
        if(null == tabInfoListTj
                || null == tabInfoListTj.getRecommendClassEntities()
                || tabInfoListTj.getRecommendClassEntities().size() <= 0){
            return;
        }

        // i must index the current list; a range measured against an earlier list can run past it.
        if(!(i < tabInfoListTj.getRecommendClassEntities().size())){
            return;
        }
        if(null == tabInfoListTj.getRecommendClassEntities().get(i) ){
            return;
        }
        ItemShowInfo itemShowInfo = tabInfoListTj.getRecommendClassEntities().get(i).getItemShowInfo();
        if(null != itemShowInfo){
            // Items without show info send nothing. The event carries the show info's type, id and
            // analytics params, the course name and recommended set to true.
            ItemParams builder = new CheckedItemParams();
            builder.itemType = itemShowInfo.getItemType();
            builder.itemId = itemShowInfo.getItemId();
            builder.title = tabInfoListTj.getRecommendClassEntities().get(i).getName();
            // One-based slot: position 2 is sent as moduleSort 3.
            builder.moduleSort = i+1;
            builder.recommended = true;
            builder.params = itemShowInfo.getmSensorParams();
            Tracker.getInstance().reportItemExposure(builder);
        }
    }


    @SensorsDataInstrumented
    @Override
    public void onResume() {
        super.onResume();
        Log.e("onScrollStateChanged","onResume");
        // Reports exposures on every resume, as long as this tab is the visible one.
        visite();
        TCUtils.isNetworkAvailable(getActivity());

        // A member id that differs from the one seen at the last resume refreshes the token if a
        // user is now logged in.
        if (!latestMember.equals(LoginManager.getMemberId())) {
            Log.i("lln", "登录状态发生改变");
            if (LoginManager.isLogined()) {
                LoginManager.refreshToken(activityContext);//重新刷新token
            }
        }
        // Stored after the check, so the next resume compares against this one.
        latestMember = LoginManager.getMemberId();
        FragmentTrackHelper.trackFragmentResume(this);
    }

    @SensorsDataInstrumented
    @Override
    public void onPause() {
        super.onPause();
        FragmentTrackHelper.trackFragmentPause(this);
    }

    @SensorsDataInstrumented
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The hint can arrive before the fragment is resumed, so reporting waits for isResumed;
        // onResume reports in that case instead.
        if(getUserVisibleHint() && isResumed()){
            // Static, so it holds the position of whichever instance became visible last.
            HomePageExposeUtil.typePos = typePos;//标记当前可见页
            visite();
        }
        // Forwards the visibility change to the analytics auto-track helper, as onPause,
        // onViewCreated and onHiddenChanged do for their events.
        FragmentTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
    }

    @SensorsDataInstrumented
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        FragmentTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
    }

    @SensorsDataInstrumented
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        FragmentTrackHelper.trackOnHiddenChanged(this, hidden);
    }
}

/*
 * Shows one category tab as a RecyclerView whose rows come from an insertion-ordered map of keyed
 * row entities. Loaders fetch the header template, the category banner and the inner-tab list; the
 * inner-tab list then drives the recommend and teacher-class sections. Each loader callback
 * replaces one map slot, flattens the map with convertDataSource and notifies the adapter. When
 * CacheControlImpl.isOpenCache is set, responses are cached under typeId- or typePos-based keys.
 * Pull-to-refresh resets the page index and reloads, and a background thread ends the refresh
 * animation periodically. visite and scrollBG report exposure for the banner and the teacher
 * courses, and firstIndex/lastIndex limit reports to newly visible courses.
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
import com.melrolix.wdbbw.kidsplace.module.index.manager.LoadBannerManager;
import com.melrolix.wdbbw.kidsplace.module.index.manager.LoadRecommendManager;
import com.melrolix.wdbbw.kidsplace.module.index.manager.LoadTeacherClassManager;
import com.melrolix.wdbbw.kidsplace.module.index.manager.loadInnerTabManager;
import com.melrolix.wdbbw.kidsplace.module.index.util.HomePageExposeUtil;
import com.melrolix.wdbbw.kidsplace.module.shangke.CourseFragment;
import com.melrolix.wdbbw.kidsplace.module.ugc.utils.TCUtils;

import app.analytics.util.LogUtils;
import app.track.params.CheckedItemParams;
import app.track.params.ItemParams;
import analytics.tracker.Tracker;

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

//分类课程tab页
@SuppressLint("ValidFragment")
public class IndexChildClassifyChangeFragment extends Fragment{

    /**
     * Assigned in onCreateView from R.id.rv_index. Both scroll listeners and the exposure code
     * read it, so it must exist before onActivityCreated runs.
     */
    public RecyclerView recyclerView;
    /**
     * Created once in onActivityCreated over dataSource. Every loader callback calls
     * notifyDataSetChanged on it after rebuilding dataSource, so loaders are started only after it
     * is set.
     */
    public RVAdapter adapter;
    public LinearLayoutManager linearLayoutManager;
    public List<RecommendTabInfo> tabInfos;
    /**
     * Suffix of the cache keys for the inner-tab, recommend and teacher-class responses, and
     * passed to their loaders.
     */
    public String typeId;
    /**
     * Indexed by typePos in loadData to get this tab's advertising key; a null or empty list skips
     * the banner request.
     */
    public List<IndexTabEntity> tabEntityList;
    /**
     * Index into tabEntityList and suffix of the banner cache key and the page preference key. Tab
     * 0 loads no inner-tab sections, gets no load-more and is not reported by uploadBuriedPoint.
     */
    public int typePos;
    public String typeName;
    /**
     * Page of teacher classes to request. It is set to 1 on setup and on refresh; load-more reads
     * it back from preferences under SP_PAGE_INDEX+typePos, e.g. "PAGE_INDEX3" for typePos 3.
     */
    public int pageIndex=1;
    public String SP_PAGE_INDEX="PAGE_INDEX";

    /**
     * Leaves typeId and tabEntityList null and typePos 0, so loadData requests no banner and
     * refreshInnerTab loads neither course section.
     */
    public IndexChildClassifyChangeFragment() {
    }

    /**
     * The tab values are kept only in fields; nothing here puts them into the arguments Bundle.
     */
    public IndexChildClassifyChangeFragment(String typeId,List<IndexTabEntity> tabEntityList,int typePos,String typeName) {
        this.typeId = typeId;
        this.tabEntityList = tabEntityList;
        this.typePos=typePos;
        this.typeName=typeName;
    }

    /**
     * Flat row list handed to the adapter. convertDataSource rebuilds it in place with clear and
     * add, so the adapter keeps the same list object.
     */
    public List<RVItemEntity> dataSource;
    /**
     * LinkedHashMap keeps insertion order, so row order is fixed by the first puts in
     * onActivityCreated: header, banner, recommend, teacher, empty-course, bottom line. Later puts
     * with an existing key replace the value without moving its row.
     */
    public LinkedHashMap<String, RVItemEntity> dataMap;
    /**
     * Cast in onCreate, so a host activity that is not a MainActivity throws ClassCastException
     * there.
     */
    public MainActivity activityContext;
    public CacheManager mCache;
    public static final String TAG="IndexChildClassifyFragm";
    /**
     * The first inflated root is kept and handed back by every later onCreateView, so views and
     * listeners survive view recreation.
     */
    public View fragmentCacheView;//Fragment界面数据缓存视图
    /**
     * Makes the list, map and refresh setup in onActivityCreated run once per instance. Because
     * the view is reused, a second run would add duplicate scroll listeners, reset the map slots
     * and start another timer thread.
     */
    public boolean isReCreateView=false;
    public PtrClassicFrameLayout ptr_frame;//下拉刷新控件
    public boolean isNetwork=true;
    /**
     * Starts at "-1", so the first onResume treats any real member id as a login change.
     */
    public String latestMember="-1";//最新的用户id
    /**
     * Id of the second inner tab, used for teacher classes. While it is null or empty, load-more
     * does nothing.
     */
    public String teacherTypeId;//名师的typeid
    /**
     * Positions inside the teacher list already reported, as an inclusive range; -1 means nothing
     * is reported yet. Reset on refresh and whenever inner tabs reload.
     */
    public int firstIndex = -1, lastIndex = -1;
    public boolean first = true;
    public String teacherTypeName;
    /**
     * Timer thread started in handlePullRefresh and interrupted in onDestroy.
     */
    private Thread refreshCompleteThread;
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Guard for the one-time setup described at isReCreateView; on later calls
        // onActivityCreated only runs super.
        if(isReCreateView){
            return;
        }else{
            isReCreateView=true;
        }
        // Triggers load-more of teacher classes when scrolling stops at the bottom.
        recyclerView.addOnScrollListener(new HomeHeaderScrollListener());
        linearLayoutManager = new LinearLayoutManager(activityContext, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);
        adapter = new RVAdapter(activityContext, dataSource);
        recyclerView.setAdapter(adapter);
        recyclerView.setFocusableInTouchMode(false);
        //滑动时上报精品课程的曝光
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Runs on every state change and every scrolled pixel batch, so exposure is
                // checked continuously while the list moves.
                scrollBG();
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                scrollBG();
            }
        });

        // The header and banner slots start as null so they keep the first two positions even
        // though their data arrives later. The other slots start as placeholder entities wrapping
        // a bare Object.
        dataMap.put("App_HEAR", null);
        dataMap.put("App_Banner_COMMON2", null);
        dataMap.put("INDEX_RECOMMEND_CLASS_CHANGE", new RVItemEntity("INDEX_RECOMMEND_CLASS_CHANGE", new Object()));
        dataMap.put("INDEX_RECOMMEND_TEACHER_CHANGE", new RVItemEntity("INDEX_RECOMMEND_TEACHER_CHANGE", new Object()));
        // refreshInnerTab replaces this placeholder with a Boolean true payload when the category
        // has no inner tabs.
        dataMap.put("INDEX_CLASS_EMPTY_COURSE", new RVItemEntity("INDEX_CLASS_EMPTY_COURSE", new Object()));
        dataMap.put("APP_Home_BottomLine_Change", new RVItemEntity("APP_Home_BottomLine_Change", new Object()));
        // Recorded once here; the refresh handler reads isNetwork only inside an empty branch.
        if(!TCUtils.isNetworkAvailable(getActivity())){
            isNetwork=false;
        }
        pageIndex=1;
        // Catches exceptions thrown synchronously while starting the loads, e.g.
        // tabEntityList.get(typePos) with typePos 5 on a 3-element list. The spinner is then
        // closed and setup continues to handlePullRefresh.
        try {
            loadData();
        }catch (Exception e){
            if(ptr_frame!=null){
                ptr_frame.refreshComplete();
            }
        }
        // Configures the pull header and starts the timer thread; this happens after the first
        // load, so the timer is running from here on.
        handlePullRefresh();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activityContext = (MainActivity) this.getActivity();
        dataSource = new ArrayList<>();
        dataMap = new LinkedHashMap<>();
        tabInfos = new ArrayList<>();
        // Shared response cache used by all the cached loaders below.
        mCache = CacheManager.get(getActivity());
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Reuse path: a View can have only one parent, and adding one that still has a parent
        // throws IllegalStateException. The root is therefore detached from its old container
        // first.
        if(fragmentCacheView!=null){
            //把自己从父容器中移除
            ViewGroup parent = (ViewGroup) fragmentCacheView.getParent();
            if(parent!=null){
                parent.removeView(fragmentCacheView);
            }
            return fragmentCacheView;
        }

        // Inflated with attachToRoot false because the fragment manager attaches the returned view
        // itself.
        View rootView = inflater.inflate(R.layout.index_child_classify_change_layout, container, false);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.rv_index);
        ptr_frame = (PtrClassicFrameLayout) rootView.findViewById(R.id.mPtrFrame);
        // Kept so the reuse path above returns this same hierarchy next time.
        fragmentCacheView=rootView;
        return rootView;
    }

    @Override
    @SensorsDataInstrumented
    public void onResume() {
        super.onResume();
        Log.e("onScrollStateChanged","onResume");
        // Reports exposure for what is on screen when the tab becomes resumed and visible again.
        visite();
        TCUtils.isNetworkAvailable(getActivity());
        // Compares the current member id with the one seen at the last resume. A change while
        // logged in refreshes the token, and the id is then stored so the next resume compares
        // against it.
        if(!latestMember.equals(LoginManager.getMemberId())){
            Log.i("classify","登录状态发生改变");
            if(LoginManager.isLogined()){
                LoginManager.refreshToken(activityContext);
            }
        }
        latestMember=LoginManager.getMemberId();
        // SDK hook that records the page view for analytics.
        FragmentTrackHelper.trackFragmentResume(this);
    }

    @Override
    @SensorsDataInstrumented
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Reports exposure only when the tab is both user-visible and resumed. It also records
        // this tab's position in the static HomePageExposeUtil.typePos shared by all tabs.
        if(getUserVisibleHint()) {
            if (isResumed()) {
                HomePageExposeUtil.typePos = typePos;
                visite();
            }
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
    public void onDestroy() {
        super.onDestroy();
        // Interrupting wakes the timer thread from sleep with InterruptedException, which its
        // catch swallows, ending its loop.
        if(refreshCompleteThread!=null){
            refreshCompleteThread.interrupt();
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        FragmentTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
    }

    //加载分类tab页数据
    private void loadData(){
        //1.拉取头部模板的数据
        loadTemplateData2("WD_KIDS_CHINESE");

        //2.拉取分类banner模板的数据
        if (tabEntityList != null && tabEntityList.size() > 0) {
            // Throws IndexOutOfBoundsException when typePos is outside the list; both callers of
            // loadData catch it.
            String advertisingKey = tabEntityList.get(typePos).getAdvertisingKey();
            // Whatever order the three responses arrive in, each fills only its own fixed map
            // slot, so row order does not depend on timing.
            loadTemplateData(advertisingKey);
        }
        //3.拉取二级tab推荐数据
        loadInnerTabInfo();
    }

    //拉取分类tab里面的二级tab推荐数据
    @SuppressLint("CheckResult")
    private void loadInnerTabInfo(){
        // Cached data is used only while CacheControlImpl.isOpenCache is set. On a miss, the
        // response is written back under the same typeId-based key with a lifetime of CACHE_SECONDS in
        // CacheManager's units.
        String cacheData = mCache.getAsString("zhongtai1202" + typeId);
        // A cache hit whose parse returns null shows nothing new and makes no network request; the
        // course sections keep their placeholders.
        if(cacheData!=null && CacheControlImpl.isOpenCache){
            List<RecommendTabInfo> recommendTabInfos = loadInnerTabManager.analysisInnerTabData(cacheData);
            if(recommendTabInfos!=null){
                refreshInnerTab(recommendTabInfos);//根据二级tab加载课程
                Log.e(TAG,"拉取首页tab课程切换缓存成功");
            }
        }else{
            // Network path: the parsed list, possibly null or empty, goes to refreshInnerTab,
            // which shows the empty-course state in that case. The raw string is cached only after
            // that call.
            loadInnerTabManager.loadInnerTabData((AppCompatActivity) getActivity(), mCache, typePos, typeId, new Observer<String>() {
                @Override
                public void onSubscribe(Disposable d) {

                }

                @Override
                public void onNext(String s) {
                    Log.e(TAG,"拉取首页tab课程切换缓存失败,获取服务器数据");
                    List<RecommendTabInfo> recommendTabInfos = loadInnerTabManager.analysisInnerTabData(s);
                    refreshInnerTab(recommendTabInfos);//根据二级tab加载课程
                    if(mCache!=null){
                        mCache.put("zhongtai1202" + typeId, s,CacheControlImpl.CACHE_SECONDS);
                    }
                }

                @Override
                public void onError(Throwable e) {
                    e.printStackTrace();
                    LogUtils.logErrorTag(TAG,"首页tab课程切换错误："+e.getMessage());
                }

                @Override
                public void onComplete() {

                }
            });
        }
    }

    //加载推荐分类
    @SuppressLint("CheckResult")
    private void loadRecommend(String tabId, String moduleName) {
        // The key is built from typeId, not tabId, so there is one recommend entry per category.
        String cacheData = mCache.getAsString("zhongtai1203" + typeId);
        if(cacheData!=null && CacheControlImpl.isOpenCache){
            TemplateEntity templateEntity = LoadRecommendManager.analysisRecommendData(cacheData,moduleName);
            // Stored even when null, replacing any earlier recommend data.
            tabInfoListTj=templateEntity;
            // A cache hit that fails to parse leaves the recommend row unchanged.
            if(templateEntity!=null){
                dataMap.put("INDEX_RECOMMEND_CLASS_CHANGE", new RVItemEntity("INDEX_RECOMMEND_CLASS_CHANGE",templateEntity));
                convertDataSource();
                adapter.notifyDataSetChanged();
                Log.e(TAG,"拉取分类页的推荐课程缓存成功");
            }

        }else{
            // Network path: the row is filled from the parsed response, and the raw string is
            // cached under the same key used on the cache path above.
            LoadRecommendManager.loadClassTabData(activityContext, mCache, tabId, typeId, moduleName, new Observer<String>() {
                @Override
                public void onSubscribe(Disposable d) {

                }

                @Override
                public void onNext(String s) {
                    Log.e(TAG,"拉取分类页的推荐课程缓存失败,获取服务器数据");
                    TemplateEntity templateEntity = LoadRecommendManager.analysisRecommendData(s,moduleName);
                    tabInfoListTj=templateEntity;
                    dataMap.put("INDEX_RECOMMEND_CLASS_CHANGE", new RVItemEntity("INDEX_RECOMMEND_CLASS_CHANGE",templateEntity));
                    convertDataSource();
                    adapter.notifyDataSetChanged();
                    if(mCache!=null){
                        mCache.put("zhongtai1203" + typeId, s,CacheControlImpl.CACHE_SECONDS);
                    }
                }

                @Override
                public void onError(Throwable e) {
                    e.printStackTrace();
                    LogUtils.logErrorTag(TAG,"分类页的推荐课程错误："+e.getMessage());
                    // A failed request puts the placeholder back, so the row never keeps stale
                    // recommend data after an error.
                    dataMap.put("INDEX_RECOMMEND_CLASS_CHANGE", new RVItemEntity("INDEX_RECOMMEND_CLASS_CHANGE", new Object()));
                    convertDataSource();
                    adapter.notifyDataSetChanged();
                }

                @Override
                public void onComplete() {

                }
            });
        }

    }

    //加载分类精品课程
    @SuppressLint("CheckResult")
    private void loadTeacherClass(String tabId, String moduleName,int pageIndex) {
        // Only page 1 is served from cache, and only page 1 is written back below, so a cache hit
        // always holds the first page.
        String cacheData = mCache.getAsString("zhongtai1204" + typeId);
        if(cacheData!=null && pageIndex==1 && CacheControlImpl.isOpenCache){
            TemplateEntity templateEntity = LoadTeacherClassManager.analysisTeacherClassData(cacheData,moduleName,pageIndex,typePos);
            if(templateEntity!=null){
                // tabInfoListJp collects items across pages for exposure tracking, while the row
                // receives only the newly parsed entity. For example, page 1 with 10 items and
                // page 2 with 10 give tabInfoListJp 20 items, which uploadBuriedPoint indexes.
                if(tabInfoListJp!=null&&tabInfoListJp.getMingshiEntities()!=null){
                    tabInfoListJp.getMingshiEntities().addAll(templateEntity.getMingshiEntities());
                }else{
                    tabInfoListJp=templateEntity;
                }
                dataMap.put("INDEX_RECOMMEND_TEACHER_CHANGE", new RVItemEntity("INDEX_RECOMMEND_TEACHER_CHANGE",templateEntity));
                convertDataSource();
                adapter.notifyDataSetChanged();
                Log.e(TAG,"拉取分类页的精品课程缓存成功");
            }

        }else {
            LoadTeacherClassManager.loadClassTabData((AppCompatActivity) getActivity(), mCache, tabId, typeId, moduleName, pageIndex, typePos, new Observer<String>() {
                @Override
                public void onSubscribe(Disposable d) {

                }

                @Override
                public void onNext(String s) {
                    Log.e(TAG,"拉取分类页的推荐课程缓存失败,获取服务器数据");
                    TemplateEntity templateEntity = LoadTeacherClassManager.analysisTeacherClassData(s,moduleName,pageIndex,typePos);
                    // A response that fails to parse changes neither the row nor the collected
                    // list.
                    if(templateEntity==null){
                        return;
                    }
                    if(tabInfoListJp!=null&&tabInfoListJp.getMingshiEntities()!=null){
                        tabInfoListJp.getMingshiEntities().addAll(templateEntity.getMingshiEntities());
                    }else{
                        tabInfoListJp=templateEntity;
                    }
                    if (pageIndex == 1) {
                        templateEntity.setMingshiPage(0);
                    }
                    dataMap.put("INDEX_RECOMMEND_TEACHER_CHANGE", new RVItemEntity("INDEX_RECOMMEND_TEACHER_CHANGE",templateEntity));
                    convertDataSource();
                    adapter.notifyDataSetChanged();
                    // Later pages are not cached, which matches the pageIndex==1 condition on the
                    // cache path.
                    if(mCache!=null&&pageIndex==1){
                        mCache.put("zhongtai1204" + typeId, s,CacheControlImpl.CACHE_SECONDS);
                    }
                }

                @Override
                public void onError(Throwable e) {
                    e.printStackTrace();
                    LogUtils.logErrorTag(TAG,"分类页的精品课程错误："+e.getMessage());
                    // Error resets the teacher row to its placeholder.
                    dataMap.put("INDEX_RECOMMEND_TEACHER_CHANGE", new RVItemEntity("INDEX_RECOMMEND_TEACHER_CHANGE", new Object()));
                    convertDataSource();
                    adapter.notifyDataSetChanged();
                }

                @Override
                public void onComplete() {

                }
            });
        }

    }

    //加载分类的Banner模版
    private void loadTemplateData(String advertisingKey) {
        // Normalizes null to the empty string before it is sent.
        if (TextUtils.isEmpty(advertisingKey)) {//key为空时给个默认值
            advertisingKey = "";
        }
        // The banner cache key depends on typePos only, not on advertisingKey.
        String cacheData=mCache.getAsString("nav1001"+typePos);
        if(cacheData!=null && CacheControlImpl.isOpenCache){
            TemplateEntity templateEntity = LoadBannerManager.parseIndex3Data("index_new", cacheData);
            if(templateEntity!=null){
                // The tab name and position are stamped on the entity before the banner row
                // receives it.
                templateEntity.setMaiIdiantitle(typeName);
                templateEntity.setTypePos(typePos);
                // Kept for visite, which reads it to report banner exposure.
                templateEntityBanner=templateEntity;
                dataMap.put("App_Banner_COMMON2", new RVItemEntity("App_Banner_COMMON2", templateEntity));
                convertDataSource();
                adapter.notifyDataSetChanged();
                Log.e(TAG,"拉取加载banner模版数据缓存成功");
                // The cache path closes the pull header itself. On a hit that fails to parse,
                // nothing closes it except the timer thread.
                ptr_frame.refreshComplete();
            }
        }else{
            LoadBannerManager.loadClassTabData(activityContext, "index_new", advertisingKey, new Observer<String>() {
                @Override
                public void onSubscribe(Disposable d) {
                }

                @Override
                public void onNext(String s) {
                    TemplateEntity templateEntity = LoadBannerManager.parseIndex3Data("index_new", s);
                    // Assigned even when the parse returns null, which turns off banner reporting
                    // in visite.
                    templateEntityBanner=templateEntity;
                    if(templateEntity!=null){
                        templateEntity.setMaiIdiantitle(typeName);
                        templateEntity.setTypePos(typePos);
                    }

                    ptr_frame.refreshComplete();
                    // The banner row is filled only when the template has at least one item;
                    // otherwise the slot holds null and dataSource gets a null entry at position
                    // 1.
                    if (templateEntity != null && templateEntity.getItemList() != null && templateEntity.getItemList().size() > 0) {
                        dataMap.put("App_Banner_COMMON2", new RVItemEntity("App_Banner_COMMON2", templateEntity));
                    }else{
                        dataMap.put("App_Banner_COMMON2", null);
                    }
                    convertDataSource();
                    adapter.notifyDataSetChanged();
                    if(mCache!=null){
                        // The raw response is cached even when it produced no banner items.
                        mCache.put("nav1001"+typePos, s,CacheControlImpl.CACHE_SECONDS);
                    }

                }

                @Override
                public void onError(Throwable e) {
                    Log.d(TAG, "首页楼层：-onError " + e.getMessage());
                    // The slot is cleared without a rebuild here, so the change reaches the list
                    // at the next convertDataSource call from any loader.
                    dataMap.put("App_Banner_COMMON2", null);
                    ptr_frame.refreshComplete();
                }

                @Override
                public void onComplete() {
                    // The header is closed on completion as well as in onNext, so a stream that
                    // ends without data still stops the spinner.
                    ptr_frame.refreshComplete();
                }

            });
        }

    }
    /**
     * Latest banner template, read by visite to find the shown slide.
     */
    public TemplateEntity templateEntityBanner;
    /**
     * Latest recommend template; assigned by loadRecommend.
     */
    public TemplateEntity tabInfoListTj;
    /**
     * Teacher-class items collected across pages; scrollBG, visite and uploadBuriedPoint index
     * into its list.
     */
    public TemplateEntity tabInfoListJp;
    //加载(头部标签图)
    private void loadTemplateData2(String advertisingKey) {
        // loadData passes a constant key, so this branch only matters for other callers.
        if (TextUtils.isEmpty(advertisingKey)) {
            advertisingKey = "";//key为空时给个默认值
        }
        // The header request does not read or write mCache, so every load and refresh fetches it
        // again.
        LoadBannerManager.loadClassTabData(activityContext, "index_new", advertisingKey, new Observer<String>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(String s) {
                TemplateEntity templateEntity = LoadBannerManager.parseIndex3Data("index_new", s);
                if(templateEntity!=null){
                    templateEntity.setTypePos(typePos);
                }
                ptr_frame.refreshComplete();
                // Put even when the parse returns null, which gives the header slot an entity with
                // null data.
                dataMap.put("App_HEAR", new RVItemEntity("App_HEAR", templateEntity));
                convertDataSource();
                adapter.notifyDataSetChanged();

            }

            @Override
            public void onError(Throwable e) {
                Log.d(TAG, "首页楼层：-onError " + e.getMessage());
                // On error the header slot keeps its previous value; only the spinner is closed.
                ptr_frame.refreshComplete();
            }

            @Override
            public void onComplete() {
                ptr_frame.refreshComplete();
            }

        });
    }

    //把dataMap转换成列表数据源
    private void convertDataSource() {
        // Rebuilds the whole list on each call in map order. For example, with no banner the
        // result is [header, null, recommend, teacher, empty, bottom], six rows whose positions
        // never shift.
        Log.d(TAG, "转换数据源：---------------------------------------------------");
        dataSource.clear();
        for (Map.Entry<String, RVItemEntity> hm : dataMap.entrySet()) {
            Log.d(TAG, "转换数据源：----->" + hm.getKey());
            dataSource.add(hm.getValue());
        }
        Log.d(TAG, "转换数据源：---------------------------------------------------");
    }

    //根据二级tab加载推荐和精品课程
    private void refreshInnerTab(List<RecommendTabInfo> tabInfos) {
        // The first inner tab feeds the recommend row and the second feeds the teacher row; tabs
        // beyond the second are ignored, e.g. [A,B,C] loads recommend A and teacher B. Tab 0 loads
        // neither.
        if(tabInfos!=null&&tabInfos.size()>0){
            if(typePos>0){
                // New inner tabs mean a new teacher list, so the reported exposure range starts
                // over.
                firstIndex = -1;lastIndex = -1;
                loadRecommend(tabInfos.get(0).getId(), tabInfos.get(0).getTitleName());
                if (tabInfos.size() >= 2) {
                    teacherTypeId = tabInfos.get(1).getId();
                    teacherTypeName = tabInfos.get(1).getTitleName();
                    loadTeacherClass(teacherTypeId, teacherTypeName, pageIndex);
                } else {
                    // With a single inner tab the teacher row becomes a placeholder. That change
                    // is shown when loadRecommend's callback next rebuilds the list.
                    dataMap.put("INDEX_RECOMMEND_TEACHER_CHANGE", new RVItemEntity("INDEX_RECOMMEND_TEACHER_CHANGE", new Object()));
                }
            }
        }else{
            Log.i("classify","没有数据");
            // No inner tabs: both course rows become placeholders and the empty-course row gets a
            // true payload.
            dataMap.put("INDEX_RECOMMEND_CLASS_CHANGE", new RVItemEntity("INDEX_RECOMMEND_CLASS_CHANGE", new Object()));
            dataMap.put("INDEX_RECOMMEND_TEACHER_CHANGE", new RVItemEntity("INDEX_RECOMMEND_TEACHER_CHANGE", new Object()));
            dataMap.put("INDEX_CLASS_EMPTY_COURSE", new RVItemEntity("INDEX_CLASS_EMPTY_COURSE", true));
            convertDataSource();
            adapter.notifyDataSetChanged();
        }
    }

    /*
    处理下拉刷新
     */
    private void handlePullRefresh() {
        // Pull-header tuning: a resistance of 1.7 slows the drag, and refresh needs a pull of 1.2
        // times the header height. Closing takes 200 ms and 500 ms for the header.
        ptr_frame.setLastUpdateTimeRelateObject(this);
        ptr_frame.disableWhenHorizontalMove(true);
        ptr_frame.setResistance(1.7f);
        ptr_frame.setRatioOfHeaderHeightToRefresh(1.2f);
        ptr_frame.setDurationToClose(200);
        ptr_frame.setDurationToCloseHeader(500);
        // With pull-to-refresh off, the refresh starts when the finger is released past the
        // threshold, not while still pulling.
        ptr_frame.setPullToRefresh(false);
        ptr_frame.setKeepHeaderWhenRefresh(true);
        // Only the pull-down refresh gesture is enabled; load-more is handled by
        // HomeHeaderScrollListener.
        ptr_frame.setMode(PtrFrameLayout.Mode.REFRESH);
        ptr_frame.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Exceptions thrown while starting the reload are printed, not propagated into the
                // pull library.
                try{
                    if(TCUtils.isNetworkAvailable(getActivity())){
                        if(!isNetwork){
                        }
                    }

                    // Writes 1 to the tab's page preference and reads it back, so the field and
                    // the value load-more reads agree on page 1.
                    App.getSharePreference().putInt(SP_PAGE_INDEX+typePos,1);
                    pageIndex=App.getSharePreference().getInt(SP_PAGE_INDEX+typePos);
                    // Clears the exposure range so courses are reported again after a refresh.
                    firstIndex = -1;lastIndex = -1;
                    loadData();
                    // Reports exposure for the rows currently on screen as the reload starts.
                    visite();
                }catch (Exception e){
                    e.printStackTrace();
                }

            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout ptrFrameLayout, View content, View header) {
                // A pull is accepted only when the content is scrolled to its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(ptrFrameLayout, content, header);
            }
        });


        // Every 8000 ms it posts refreshComplete to the UI thread, so an open header closes within
        // about 8 seconds even if no callback closes it. It calls refreshComplete whether or not a
        // refresh is running, and ends only when interrupted.
        refreshCompleteThread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    while(true){
                        Thread.sleep(8000);
                        ptr_frame.post(new Runnable() {
                            @Override
                            public void run() {
                                ptr_frame.refreshComplete();
                            }
                        });
                    }
                } catch (Exception e) {

                }
            }
        });
        // Started once per instance, because handlePullRefresh runs only inside the one-time
        // setup.
        refreshCompleteThread.start();
    }
    /**
     * Requests the next teacher page when scrolling stops at the last row after an upward slide.
     */
    public class HomeHeaderScrollListener extends RecyclerView.OnScrollListener {

        public int mDistanceY = 0;
        /**
         * Set by the last onScrolled call, so it reflects the direction of the final movement
         * before the list went idle.
         */
        public boolean isSlidingUpward = false;

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            // The cast holds because onActivityCreated installs a LinearLayoutManager.
            LinearLayoutManager manager = (LinearLayoutManager) recyclerView.getLayoutManager();
            // 当不滚动时
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                //获取最后一个完全显示的itemPosition
                int lastItemPosition = manager.findLastCompletelyVisibleItemPosition();
                // With six rows, the bottom counts as reached when the last completely visible
                // position is 5.
                int itemCount = manager.getItemCount();
                // 判断是否滚动到底部，并且是向上滚动
                if (lastItemPosition == (itemCount - 1) && isSlidingUpward) {
                    //加载更多精品课程
                    Log.i("classify", "index加载更多");
                    // Takes the stored page number as is; this file writes only 1 to that
                    // preference, on refresh.
                    if(typePos!=0 && !TextUtils.isEmpty(teacherTypeId)){
                        pageIndex=App.getSharePreference().getInt(SP_PAGE_INDEX+typePos);

                        loadTeacherClass(teacherTypeId, teacherTypeName, pageIndex);
                    }
                }
            }
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            // dy>0 表示向上滑动
            isSlidingUpward = dy > 0;
        }
    }
    /**
     * Called on each scroll event. If the last attached row holds the teacher list, it reports
     * only courses outside the range already reported and then widens the range.
     */
    private void scrollBG() {
        // Nothing is attached before the first layout, so there is nothing to check.
        if (recyclerView != null && recyclerView.getChildCount() > 0) {
            RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
            if (layoutManager instanceof LinearLayoutManager) {
                LinearLayoutManager gridLayoutManager = (LinearLayoutManager) layoutManager;
                gridLayoutManager.findFirstVisibleItemPosition();
                gridLayoutManager.findLastVisibleItemPosition();
                //有精品课程数据时才上报曝光
                if (tabInfoListJp!=null&&tabInfoListJp.getMingshiEntities()!=null&& tabInfoListJp.getMingshiEntities().size()>0) {
                    //先把recyclerview最后面一个view取出来（目前只有精品课程是）
                    int index = recyclerView.getChildCount() - 1;

                    final View itemView = recyclerView.getChildAt(index);

                    if (itemView == null) {
                        return;
                    }
                    RecyclerView.ViewHolder view = recyclerView.getChildViewHolder(itemView);
                    if (view instanceof TeacherClassChangeVH) {
                        // Any exception while measuring or reporting is caught and ignored, so
                        // scrolling goes on.
                        try {
                                if(getUserVisibleHint()){
                                    RecyclerView rvTeacher = ((TeacherClassChangeVH) view).rvTeacher;
                                    if (rvTeacher != null) {
                                        // Used only when it returns two values, taken as the first
                                        // and last visible positions in the inner list.
                                        int[]rangeLinear=new HomePageExposeUtil().getRangeLinear(rvTeacher);
                                        if(rangeLinear!=null&&rangeLinear.length==2){
                                            int realStart=rangeLinear[0];int realEnd=rangeLinear[1];

                                            // Example: reported 3..6 and now 1..4 visible: 1 < 3,
                                            // so 1, 2 and 3 are sent and firstIndex becomes 1.
                                            if (realStart < firstIndex) {//前面新出现的课程上报
                                                Log.d(typeName+"onScrollStateChanged", typePos+"-当前下滑上报课下标范围是:"+realStart+"~"+firstIndex);
                                                for (int i = realStart; i <= firstIndex; i++) {
                                                    uploadBuriedPoint(i);
                                                }
                                                firstIndex = realStart;
                                            }
                                            // Example: reported 0..3 and now 2..6 visible: 6 > 3,
                                            // so the loop sends 3 through 6 and lastIndex becomes
                                            // 6. Starting from -1, the -1 index is dropped by
                                            // uploadBuriedPoint.
                                            if (realEnd > lastIndex) {//后面新出现的课程上报
                                                Log.d(typeName+"onScrollStateChanged", typePos+"-当前上滑上报课下标范围是:"+lastIndex+"~"+realEnd);
                                                for (int i = lastIndex; i <= realEnd; i++) {
                                                    uploadBuriedPoint(i);
                                                }
                                                lastIndex = realEnd;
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

    /**
     * Sends one course exposure. It ignores negative indexes, tab 0, a hidden tab, indexes past
     * tabInfoListJp and items without show info.
     */
    private void uploadBuriedPoint(int index){
        if (index >= 0&&typePos>=1 && getUserVisibleHint() ) {
            if(tabInfoListJp!=null&&tabInfoListJp.getMingshiEntities()!=null&& tabInfoListJp.getMingshiEntities().size()>0){
                if(index<tabInfoListJp.getMingshiEntities().size()){
                    if(tabInfoListJp.getMingshiEntities().get(index)!=null) {
                        ItemShowInfo itemShowInfo = tabInfoListJp.getMingshiEntities().get(index).getItemShowInfo();
                        if (itemShowInfo != null ) {
                            ItemParams itemParams = new CheckedItemParams();
                            itemParams.itemType = itemShowInfo.getItemType();
                            itemParams.itemId = itemShowInfo.getItemId();
                            itemParams.title= tabInfoListJp.getMingshiEntities().get(index).getName() ;
                            // Sort order is one-based, so index 0 is reported as module position
                            // 1.
                            itemParams.moduleSort = index+1;
                            itemParams.recommended = true;
                            itemParams.params =itemShowInfo.getmSensorParams();
                            Tracker.getInstance().trackItemParams(itemParams);
                        }
                    }

                }

            }

        }
    }
    /**
     * Full report when the tab becomes visible or resumed, or a refresh starts: the current banner
     * slide, then every teacher course on screen, rebuilding the reported range from scratch.
     */
    private void visite(){
        if(getUserVisibleHint()){
            Log.e("onScrollStateChanged:可见","typePos "+typePos+" typeName "+typeName);
            if (recyclerView != null && recyclerView.getChildCount() > 0) {
                RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();

                if (layoutManager instanceof LinearLayoutManager) {
                    LinearLayoutManager gridLayoutManager = (LinearLayoutManager) layoutManager;
                    //有轮播图数据时上报轮播图曝光
                    if (templateEntityBanner!=null&&templateEntityBanner.getItemList()!=null && templateEntityBanner.getItemList().size()>0) {
                        //第二个view是轮播图
                        int index = 1;

                        final View itemView = recyclerView.getChildAt(index);

                        if (itemView != null) {
                            RecyclerView.ViewHolder view = recyclerView.getChildViewHolder(itemView);

                            if (view!=null&&view instanceof CommonBannerVH2&&getUserVisibleHint()) {
                                CommonBannerVH2 commonBannerVH=(CommonBannerVH2) view;
                                // A holder whose num is -1 is skipped.
                                if (commonBannerVH!=null&&commonBannerVH.num!=-1) {

                                    int num=commonBannerVH.getNum();//下标
                                    // The index is raised by one for the log and lowered again
                                    // below, so the item reported is the one at getNum(). For
                                    // example, getNum 2 logs 3 and reports item 2.
                                    num=(num+1);
                                    Log.d(typeName+"onScrollStateChanged:","######曝光轮播图下标为："+("" + (num)) + "" + " 第几个页的："+ typePos);

                                    if(templateEntityBanner!=null&&templateEntityBanner.getItemList()!=null&&templateEntityBanner.getItemList().size()>0){
                                        //######轮播图只有一张的情况######
                                        if(templateEntityBanner.getItemList().size()==1&&templateEntityBanner.getItemList().get(0)!=null){
                                            ItemShowInfo itemShowInfo=templateEntityBanner.getItemList().get(0).getItemShowInfo();
                                            if(itemShowInfo!=null){
                                                String id=templateEntityBanner.getItemList().get(0).getId();
                                                String title=templateEntityBanner.getItemList().get(0).getTitle();
                                                String pointCode=templateEntityBanner.getItemList().get(0).getPointCode();
                                                // The label is "课程-" followed by the static
                                                // bannerTabNameString held by CourseFragment.
                                                Tracker.getInstance().trackBannerExpose("课程-"+ CourseFragment.bannerTabNameString, pointCode, id, title, itemShowInfo.getmSensorParams());
                                            }

                                        }else{
                                            num-=1;
                                            // Out-of-range slide numbers are skipped, e.g. getNum
                                            // 3 with three items.
                                            if(num<templateEntityBanner.getItemList().size()&&num>=0){
                                                if(templateEntityBanner.getItemList().get(num)!=null){
                                                    ItemShowInfo itemShowInfo=templateEntityBanner.getItemList().get(num).getItemShowInfo();
                                                    if(itemShowInfo!=null){
                                                        String id=templateEntityBanner.getItemList().get(num).getId();
                                                        String title=templateEntityBanner.getItemList().get(num).getTitle();
                                                        String pointCode=templateEntityBanner.getItemList().get(num).getPointCode();
                                                        Tracker.getInstance().trackBannerExpose("课程-"+ CourseFragment.bannerTabNameString, pointCode, id, title, itemShowInfo.getmSensorParams());
                                                    }

                                                }
                                            }

                                        }



                                    }
                                }
                            }
                        }
                    }
                    //有精品课程数据时才上报曝光
                    if (tabInfoListJp!=null&&tabInfoListJp.getMingshiEntities()!=null&& tabInfoListJp.getMingshiEntities().size()>0) {
                        //先把recyclerview最后面一个view取出来（目前只有精品课程是）
                        int index = recyclerView.getChildCount() - 1;

                        final View itemView = recyclerView.getChildAt(index);

                        if (itemView != null) {
                            RecyclerView.ViewHolder view = recyclerView.getChildViewHolder(itemView);
                            if (view!=null&&view instanceof TeacherClassChangeVH) {
                                try {
                                    if(getUserVisibleHint()){
                                        RecyclerView rvTeacher = ((TeacherClassChangeVH) view).rvTeacher;
                                        if (rvTeacher != null) {
                                            int[]rangeLinear=new HomePageExposeUtil().getRangeLinear(rvTeacher);

                                            // Replaces the range instead of widening it, so the
                                            // next scrollBG pass reports only courses beyond this
                                            // one. For example, visible 0..2 sends 0, 1 and 2.
                                            if(rangeLinear.length==2){
                                                firstIndex=rangeLinear[0];lastIndex =rangeLinear[1];
                                                if(firstIndex==lastIndex){
                                                    Log.e(typeName+"onScrollStateChanged", typePos+"-当前上报课就上报一个:下标是："+firstIndex);
                                                    uploadBuriedPoint(firstIndex);
                                                }else{
                                                    Log.e(typeName+"onScrollStateChanged", typePos+"-当前上报课下标范围是:"+firstIndex+"~"+lastIndex);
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
                        }else{
                            // No view at the last index resets the range, so the next pass reports
                            // from scratch.
                            firstIndex = -1;lastIndex = -1;
                        }

                    }

                }

            }
        }

    }
}

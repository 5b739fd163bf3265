/*
 * Builds the recommend page of the home index: a pull-to-refresh RecyclerView of fixed header
 * slots (banner, icon grid and two promotion floors) above a three-tab ViewPager of course lists.
 * onCreate prepares the shared dataMap and dataSource and the cache, onCreateView inflates and
 * keeps the root view, and onActivityCreated attaches the adapter, seeds the slot order and calls
 * loadData. The banner, icon-grid and inner-tab loaders use a cached JSON string when one exists
 * and caching is on, and otherwise fetch from the server and write the response back to the cache;
 * the promotion loader always posts to the server. Loaded slots go into dataMap, and
 * convertDataSource flattens dataMap into the adapter's list before each notifyDataSetChanged. The
 * radio group and the ViewPager keep each other's selection in step through tabPos, while resume,
 * visibility changes, pull-to-refresh and an EventBus string event trigger reloads and banner
 * exposure logging.
 */
package com.melrolix.wdbbw.kidsplace.module.index;

import app.analytics.util.LogUtils;
import analytics.tracker.Tracker;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import org.greenrobot.eventbus.EventBus;
import com.uber.autodispose.AutoDispose;
import io.reactivex.functions.Function;
import io.reactivex.functions.Consumer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;
import android.annotation.SuppressLint;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.google.gson.Gson;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.sensorsdata.analytics.android.autotrack.aop.FragmentTrackHelper;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.melrolix.wdbbw.kidsplace.R;
import com.melrolix.wdbbw.kidsplace.global.App;
import com.melrolix.wdbbw.kidsplace.global.URL.URLEntity;
import com.melrolix.wdbbw.kidsplace.global.URL.URLManager;
import com.melrolix.wdbbw.kidsplace.global.templateholder.RVAdapter;
import com.melrolix.wdbbw.kidsplace.global.templateholder.RVItemEntity;
import com.melrolix.wdbbw.kidsplace.module.basic.entity.PinTuanEntity;
import com.melrolix.wdbbw.kidsplace.module.basic.entity.TemplateEntity;
import com.melrolix.wdbbw.kidsplace.module.basic.manager.CacheManager;
import com.melrolix.wdbbw.kidsplace.module.basic.manager.LoginManager;
import com.melrolix.wdbbw.kidsplace.module.basic.ui.IndexHeaderBannerVH;
import com.melrolix.wdbbw.kidsplace.module.basic.ui.MainActivity;
import com.melrolix.wdbbw.kidsplace.module.index.adapter.IndexViewSecondTabPagerAdapter;
import com.melrolix.wdbbw.kidsplace.module.index.entity.IndexTabEntity;
import com.melrolix.wdbbw.kidsplace.module.index.entity.ItemShowInfo;
import com.melrolix.wdbbw.kidsplace.module.index.entity.RecommendTabInfo;
import com.melrolix.wdbbw.kidsplace.module.index.entity.VajraDesignEntity;
import com.melrolix.wdbbw.kidsplace.module.index.manager.CacheControlImpl;
import com.melrolix.wdbbw.kidsplace.module.index.manager.LoadBannerManager;
import com.melrolix.wdbbw.kidsplace.module.index.manager.VajraDesignManager;
import com.melrolix.wdbbw.kidsplace.module.index.manager.loadInnerTabManager;
import com.melrolix.wdbbw.kidsplace.module.index.util.HomePageExposeUtil;
import com.melrolix.wdbbw.kidsplace.module.ugc.utils.TCUtils;
import com.melrolix.wdbbw.kidsplace.module.video.manager.FloatLayout;

import android.arch.lifecycle.Lifecycle;

import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.scwang.smart.refresh.layout.listener.ScrollBoundaryDecider;
import app.analytics.util.AnalyticsUtil;
import com.tbruyelle.rxpermissions2.RxPermissions;
import app.ui.util.DisplayUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.Observer;

import org.greenrobot.eventbus.ThreadMode;

import org.greenrobot.eventbus.Subscribe;

/**
 * Has a constructor with arguments beside the empty one, so the lint check that wants fragments
 * built only through the default constructor is suppressed. Fields are public and are read and
 * written by the anonymous listeners and callbacks further down.
 */
@SuppressLint("ValidFragment")
public class IndexChildRecommendFragment extends Fragment {

    public static final String TAG = "IndexChildRecommendFrag";
    /**
     * Set in onCreate by casting getActivity(), so the host activity must be a MainActivity or
     * onCreate throws a ClassCastException.
     */
    public MainActivity activityContext;
    /**
     * The list handed to RVAdapter; it is rebuilt from dataMap's values on every change and may
     * hold null entries for slots that have no data yet.
     */
    public List<RVItemEntity> dataSource;
    /**
     * Insertion-ordered map from slot key to row entity; because the keys are first inserted in
     * onActivityCreated, later put calls replace a value but keep its original position in the
     * list.
     */
    public LinkedHashMap<String, RVItemEntity> dataMap;

    /**
     * Appended to the inner-tab cache key and passed to the inner-tab loader, so each type gets
     * its own cached tab data.
     */
    public String typeId;
    public List<IndexTabEntity> tabEntityList;
    public String typeName;
    /**
     * Root view kept after the first inflate so that later onCreateView calls return the same view
     * and its state instead of inflating again.
     */
    public View fragmentCacheView;

    /**
     * Guard flag so the adapter setup and first load in onActivityCreated happen only once per
     * fragment instance, even when the kept view is attached again.
     */
    public boolean isReCreateView = false;
    public RecyclerView recyclerView;
    public RVAdapter adapter;
    public LinearLayoutManager linearLayoutManager;
    /**
     * Forced to 0 in onActivityCreated before loading; loadData and refreshInnerTab only load
     * header data and build the inner tabs when it is 0, and it is part of the banner cache key.
     */
    public int typePos;
    public boolean isLocation = false;
    /**
     * Holds the member id seen at the previous onResume; starting from "-1" means the first resume
     * compares against that value, and it is updated at the end of every onResume.
     */
    public String latestMember = "-1";
    /**
     * Shared preference key for the stored page number; it is reset to 1 in onCreate, in onResume
     * and on pull-to-refresh, and read in loadInnerTab.
     */
    public String SP_PAGE = "LOAD_PAGE";
    /**
     * Written only by the radio group listener; onResume and setUserVisibleHint log exposure only
     * while it is 0.
     */
    public int tabPos;//0表示第一页(推荐),1表示第二页(最热),2表示第三页(最新)
    public RadioGroup rG;
    public ViewPager vPIndexRecommend;
    public RadioButton rbtnRecommend, rbtnHot, rbtnNew;
    /**
     * Created empty in onCreateView and handed to the pager adapter, then filled once with three
     * child list fragments in loadInnerTab.
     */
    public List<Fragment> fragmentList = null;
    public IndexViewSecondTabPagerAdapter indexViewSecondTabPagerAdapter;
    public FloatLayout mFloatLayout;
    /**
     * Records whether the network was up during setup; onResume reloads everything once the
     * network is available while this is false, and then sets it to true.
     */
    public boolean isNetwork = true;
    public String teacherTypeName, teacherTypeId;
    public RxPermissions rxPermissions;
    /**
     * Underline drawables for the selected and unselected tab buttons, swapped between the three
     * buttons by setDrawableBottom.
     */
    public Drawable drawableSel, drawableNor;
    public Resources res;
    public SmartRefreshLayout refreshLayout;

    /**
     * Used when the system recreates the fragment; in that case typeId and tabEntityList stay null
     * because nothing restores them.
     */
    public IndexChildRecommendFragment() {
    }

    @SuppressLint("ValidFragment")
    public IndexChildRecommendFragment(String typeId, List<IndexTabEntity> tabEntityList, int typePos) {
        // Arguments are kept only in fields, not in a Bundle, so they exist only for instances
        // built through this constructor.
        this.typeId = typeId;
        this.tabEntityList = tabEntityList;
        this.typePos = typePos;
        this.typeName=typeName;
    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        // Runs after onCreateView, so recyclerView and refreshLayout already point at views from
        // the inflated layout.
        super.onActivityCreated(savedInstanceState);
        if (isReCreateView) {
            return;
        }
        // Set before any setup so that a later call on the same instance returns at once instead
        // of creating a second adapter and loading again.
        isReCreateView = true;

        // The floating layout is looked up in the host activity's view tree, not in this
        // fragment's layout.
        mFloatLayout = getActivity().findViewById(R.id.float_layout);
        linearLayoutManager = new LinearLayoutManager(activityContext, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);
        // The adapter keeps the same dataSource list object, so convertDataSource only needs to
        // refill that list and call notifyDataSetChanged.
        adapter = new RVAdapter(activityContext, dataSource);
        recyclerView.setAdapter(adapter);

        // Seeds the four slots in display order: banner, icon grid, flash-sale floor, group-buy
        // floor. Banner and both promotion slots start as null; the icon grid gets a placeholder
        // entity wrapping a bare Object until its data arrives.
        dataMap.put("App_NEW_INDEX_HeaderBanner", null);
        dataMap.put("INDEX_VAJRA_DESIGN", new RVItemEntity("INDEX_VAJRA_DESIGN", new Object()));
        dataMap.put("INDEX_Home_MIAOSHA", null);
        dataMap.put("INDEX_Home_PINTUAN", null);

        // Stores the current network state so onResume can tell when the network comes back and
        // reload.
        if (TCUtils.isNetworkAvailable(getActivity())) {
            isNetwork = true;
        } else {
            isNetwork = false;
        }


        // Reset to 0 so loadData takes the branch that loads the banner, icon grid and promotions.
        typePos = 0;
        loadData();
        // Called after the first load; it needs refreshLayout and vPIndexRecommend, which
        // onCreateView has already set.
        handlePullRefresh();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Collections and the cache are created here because onCreateView and onActivityCreated
        // use them straight away.
        super.onCreate(savedInstanceState);
        activityContext = (MainActivity) getActivity();
        dataSource = new ArrayList<>();
        dataMap = new LinkedHashMap<>();

        // Created before any load, since refreshInnerTab clears and refills it in place.
        tabInfos = new ArrayList<>();
        // Resets the stored page to 1 each time the fragment is created.
        App.getSharePreference().putInt(SP_PAGE, 1);
        mCache = CacheManager.get(getActivity());
        // Registration lets data(String) receive posted and sticky string events; the matching
        // unregister is in onDestroy.
        EventBus.getDefault().register(this);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // A View can have only one parent, so the kept root is removed from its old container
        // before it is returned for reuse.
        if (fragmentCacheView != null) {
            ViewGroup viewGroup = (ViewGroup) fragmentCacheView.getParent();
            if (viewGroup != null) {
                viewGroup.removeView(fragmentCacheView);
            }
            return fragmentCacheView;
        }
        View rootView = inflater.inflate(R.layout.fragment_index_child_recommend_view, container, false);
        refreshLayout = (SmartRefreshLayout) rootView.findViewById(R.id.refreshLayout);

        // The secondary tab buttons must exist before the pager listener below, which checks them
        // by id.
        initSecondaryTab(rootView);
        fragmentList = new ArrayList<>();
        vPIndexRecommend = (ViewPager) rootView.findViewById(R.id.vp_index_recommend_viewpager);
        vPIndexRecommend.setOffscreenPageLimit(0);
        // The adapter starts with the still-empty fragmentList; loadInnerTab fills the list and
        // passes it through setFragments.
        indexViewSecondTabPagerAdapter = new IndexViewSecondTabPagerAdapter(getChildFragmentManager(), fragmentList);
        vPIndexRecommend.setAdapter(indexViewSecondTabPagerAdapter);
        // Swiping the pager checks the matching radio button, which fires onCheckedChanged; that
        // sets tabPos and moves the pager to the page it is already on, so both widgets stay in
        // step. Page indexes other than 0, 1 and 2 change nothing.
        vPIndexRecommend.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                switch (i) {
                    case 0:
                        rG.check(R.id.rbtn_reccommend);
                        break;

                    case 1:
                        rG.check(R.id.rbtn_hot);
                        break;

                    case 2:
                        rG.check(R.id.rbtn_new);
                        break;
                }

            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        // Looked up after the pager; onActivityCreated sets its layout manager and adapter.
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerView);

        // Kept so that later onCreateView calls reuse this view instead of inflating again.
        fragmentCacheView = rootView;
        return rootView;

    }

    private void initSecondaryTab(View rootView) {
        // Finds the radio group and its three buttons, then styles them for tab 0 selected, the
        // same state setDrawableBottom(0) gives.
        rG = rootView.findViewById(R.id.rg_course_sort);
        rbtnRecommend = rootView.findViewById(R.id.rbtn_reccommend);
        rbtnHot = rootView.findViewById(R.id.rbtn_hot);
        rbtnNew = rootView.findViewById(R.id.rbtn_new);
        res = activityContext.getResources();
        drawableSel = res.getDrawable(R.drawable.indicator_left_hot_hot_bg);
        // setCompoundDrawables draws a drawable with its existing bounds, so the bounds are set
        // explicitly to the width and height dimension resources, or nothing visible would be
        // drawn.
        drawableSel.setBounds(0, 0, (int) activityContext.getResources().getDimension(R.dimen.dimen_34px), (int) activityContext.getResources().getDimension(R.dimen.dimen_04px));

        drawableNor = res.getDrawable(R.drawable.indicator_left_hot_new_bg);
        drawableNor.setBounds(0, 0, (int) activityContext.getResources().getDimension(R.dimen.dimen_34px), (int) activityContext.getResources().getDimension(R.dimen.dimen_04px));
        rbtnRecommend.setCompoundDrawables(null, null, null, drawableSel);
        rbtnHot.setCompoundDrawables(null, null, null, drawableNor);
        rbtnNew.setCompoundDrawables(null, null, null, drawableNor);

        // getDimension returns pixels while TextView.setTextSize(float) takes sp, so each size is
        // converted with px2sp; the selected button uses the larger dimension.
        rbtnRecommend.setTextSize(DisplayUtil.px2sp(activityContext, activityContext.getResources().getDimension(R.dimen.dimen_45px)));
        rbtnHot.setTextSize(DisplayUtil.px2sp(activityContext, activityContext.getResources().getDimension(R.dimen.dimen_42px)));
        rbtnNew.setTextSize(DisplayUtil.px2sp(activityContext, activityContext.getResources().getDimension(R.dimen.dimen_42px)));

        // Each case sets tabPos, restyles the buttons, moves the pager to the same index and logs
        // a click with the button's current text; unknown ids do nothing, and the tracking call
        // after the switch runs for every id.
        rG.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            @SensorsDataInstrumented
            public void onCheckedChanged(RadioGroup radioGroup, int id) {
                switch (id) {
                    case R.id.rbtn_reccommend:
                        tabPos = 0;
                        setDrawableBottom(tabPos);
                        vPIndexRecommend.setCurrentItem(tabPos);
                        widgetClickLog(rbtnRecommend.getText().toString());
                        break;
                    case R.id.rbtn_hot:
                        tabPos = 1;
                        setDrawableBottom(tabPos);
                        vPIndexRecommend.setCurrentItem(tabPos);
                        widgetClickLog(rbtnHot.getText().toString());
                        break;
                    case R.id.rbtn_new:
                        tabPos = 2;
                        setDrawableBottom(tabPos);
                        vPIndexRecommend.setCurrentItem(tabPos);
                        widgetClickLog(rbtnNew.getText().toString());
                        break;
                    default:
                        break;
                }
                SensorsDataAutoTrackHelper.trackRadioGroup(radioGroup, id);
            }
        });
    }


    /**
     * 改变rb的drawableBottom的颜色
     *
     * @param position
     */
    private void setDrawableBottom(int position) {
        // The selected index gets drawableSel and the larger text size, the other two get
        // drawableNor and the smaller size; for example position 1 underlines rbtnHot and shrinks
        // rbtnRecommend and rbtnNew. Indexes outside 0 to 2, or missing drawables before
        // initSecondaryTab ran, change nothing.
        if (null != drawableSel && null != drawableNor) {
            if (position == 0) {
                rbtnRecommend.setCompoundDrawables(null, null, null, drawableSel);
                rbtnHot.setCompoundDrawables(null, null, null, drawableNor);
                rbtnNew.setCompoundDrawables(null, null, null, drawableNor);

                rbtnRecommend.setTextSize(DisplayUtil.px2sp(activityContext, activityContext.getResources().getDimension(R.dimen.dimen_45px)));
                rbtnHot.setTextSize(DisplayUtil.px2sp(activityContext, activityContext.getResources().getDimension(R.dimen.dimen_42px)));
                rbtnNew.setTextSize(DisplayUtil.px2sp(activityContext, activityContext.getResources().getDimension(R.dimen.dimen_42px)));
            } else if (position == 1) {
                rbtnHot.setCompoundDrawables(null, null, null, drawableSel);
                rbtnRecommend.setCompoundDrawables(null, null, null, drawableNor);
                rbtnNew.setCompoundDrawables(null, null, null, drawableNor);

                rbtnHot.setTextSize(DisplayUtil.px2sp(activityContext, activityContext.getResources().getDimension(R.dimen.dimen_45px)));
                rbtnRecommend.setTextSize(DisplayUtil.px2sp(activityContext, activityContext.getResources().getDimension(R.dimen.dimen_42px)));
                rbtnNew.setTextSize(DisplayUtil.px2sp(activityContext, activityContext.getResources().getDimension(R.dimen.dimen_42px)));

            } else if (position == 2) {
                rbtnNew.setCompoundDrawables(null, null, null, drawableSel);
                rbtnHot.setCompoundDrawables(null, null, null, drawableNor);
                rbtnRecommend.setCompoundDrawables(null, null, null, drawableNor);

                rbtnNew.setTextSize(DisplayUtil.px2sp(activityContext, activityContext.getResources().getDimension(R.dimen.dimen_45px)));
                rbtnHot.setTextSize(DisplayUtil.px2sp(activityContext, activityContext.getResources().getDimension(R.dimen.dimen_42px)));
                rbtnRecommend.setTextSize(DisplayUtil.px2sp(activityContext, activityContext.getResources().getDimension(R.dimen.dimen_42px)));
            }
        }
    }


    /**
     * The banner, icon grid and promotions load only for typePos 0, while the inner tabs and
     * exposure logging run for every position. The three header requests finish in any order; each
     * fills only its own dataMap slot, so the display order still follows the seeding in
     * onActivityCreated.
     */
    private void loadData() {
        if (typePos == 0) {
            loadVajraDesign();
            loadTemplateData("");
            loadPinTuan();
        }

        loadInnerTabInfo();
        visite();
    }


    /**
     * The cache key is a fixed prefix plus typeId. A cached string with caching enabled is parsed
     * and applied at once; otherwise the server response is parsed, applied and stored under the
     * same key for CACHE_SECONDS.
     */
    @SuppressLint("CheckResult")
    private void loadInnerTabInfo() {
        String cacheJson = mCache.getAsString("zhongtai1202"+typeId);
        if (cacheJson != null&& CacheControlImpl.isOpenCache) {
            List<RecommendTabInfo> recommendTabInfoList = loadInnerTabManager.analysisInnerTabData(cacheJson);
            if (recommendTabInfoList != null) {
                refreshInnerTab(recommendTabInfoList);
                Log.e(TAG, "拉取首页tab课程切换缓存成功");
            }
        } else {
            loadInnerTabManager.loadInnerTabData((AppCompatActivity) getActivity(), mCache, typePos,typeId, new Observer<String>() {
                @Override
                public void onSubscribe(Disposable disposable) {
                }

                @Override
                public void onNext(String templateData) {
                    Log.e(TAG, "拉取首页tab课程切换缓存失败,获取服务器数据");
                    List<RecommendTabInfo> recommendTabInfoList = loadInnerTabManager.analysisInnerTabData(templateData);
                    refreshInnerTab(recommendTabInfoList);
                    // mCache is set in onCreate, but the check keeps the callback from throwing if
                    // it was not.
                    if (mCache != null) {
                        mCache.put("zhongtai1202"+typeId, templateData, CacheControlImpl.CACHE_SECONDS);
                    }
                }

                @Override
                public void onError(Throwable e) {
                    // Failures are only logged; the tab buttons keep their current text and the
                    // pager keeps whatever pages it already has.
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
     * 刷新 tab切换课程对应模版
     *
     * @param recommendTabInfoList
     */
    private void refreshInnerTab(List<RecommendTabInfo> recommendTabInfoList) {
        // A null or empty list only logs, leaving the current tabs in place; otherwise, for
        // typePos 0 only, tabInfos is replaced with the new list rather than appended to, and the
        // pager tabs are built.
        if (recommendTabInfoList != null && recommendTabInfoList.size() > 0) {
            if (typePos == 0) {
                tabInfos.clear();
                tabInfos.addAll(recommendTabInfoList);
                loadInnerTab(recommendTabInfoList);
            }
        } else {
            Log.i("lln", "没有数据");
        }
    }

    /**
     * Only the network path of loadTemplateData assigns it; the cache path uses a local variable
     * instead. visite reads this field to decide which banner item to log.
     */
    public TemplateEntity templateEntity;
    /**
     * Latest inner tab list, replaced in place by refreshInnerTab.
     */
    public List<RecommendTabInfo> tabInfos;

    private void loadInnerTab(List<RecommendTabInfo> recommendTabInfoList) {
        // One TemplateEntity carrying the tab list, the refresh flag and the stored page number is
        // shared by all three child fragments.
        TemplateEntity entity = new TemplateEntity();
        entity.setTabInfos(recommendTabInfoList);
        entity.setRefresh(true);
        // Reads the page kept under SP_PAGE, which is reset to 1 on create, resume and
        // pull-to-refresh.
        int page = App.getSharePreference().getInt(SP_PAGE);//获取存储的page
        Log.i("lln", "存储的page==" + page);
        entity.setMingshiPage(page);
        // Button titles are updated on every call, even when the child fragments already exist.
        setTitleName(recommendTabInfoList);
        // Children are created only the first time, one per index 0 to 2; later calls rename the
        // buttons but leave the existing children and the entity they were built with unchanged.
        if (fragmentList == null || fragmentList.size() == 0) {
            for (int i = 0; i < 3; i++) {
                IndexSecondaryTabListFragment indexSecondaryTabListFragment = new IndexSecondaryTabListFragment(entity, i);
                fragmentList.add(indexSecondaryTabListFragment);
            }
            indexViewSecondTabPagerAdapter.setFragments(fragmentList);
        }
    }

    private void setTitleName(List<RecommendTabInfo> recommendTabInfoList) {
        // Maps the first three entries onto the three buttons by index; extra entries are ignored,
        // and with only two entries rbtnNew keeps its previous text.
        if (recommendTabInfoList != null) {

            if (recommendTabInfoList.size() > 0)
                rbtnRecommend.setText(recommendTabInfoList.get(0).getTitleName());

            if (recommendTabInfoList.size() > 1)
                rbtnHot.setText(recommendTabInfoList.get(1).getTitleName());

            if (recommendTabInfoList.size() > 2)
                rbtnNew.setText(recommendTabInfoList.get(2).getTitleName());
        }
    }


    private void refreshVajraDesign(List<VajraDesignEntity> vajraDesignEntityList) {
        // Replaces the placeholder in the icon grid slot; the error path passes null, which is
        // still wrapped in an entity, so the slot never goes back to null.
        dataMap.put("INDEX_VAJRA_DESIGN", new RVItemEntity("INDEX_VAJRA_DESIGN", vajraDesignEntityList));
        convertDataSource();
        adapter.notifyDataSetChanged();
    }

    private void refreshPinTuan(List<PinTuanEntity> pinTuanEntityList) {
        // Both promotion slots receive the same list, unlike loadPinTuan, which fills each slot
        // only when its own plan has goods.
        dataMap.put("INDEX_Home_MIAOSHA", new RVItemEntity("INDEX_Home_MIAOSHA", pinTuanEntityList));
        dataMap.put("INDEX_Home_PINTUAN", new RVItemEntity("INDEX_Home_PINTUAN", pinTuanEntityList));

        convertDataSource();
        adapter.notifyDataSetChanged();
    }

    /**
     * 加载首页拼团
     */
    private void loadPinTuanList() {
        // Fetches through VajraDesignManager, caches the raw string under a fixed key and fills
        // both promotion slots; on error both slots get entities wrapping null.
        VajraDesignManager.getPintaun((AppCompatActivity) getActivity(), mCache, new Observer<String>() {
            @Override
            public void onSubscribe(Disposable disposable) {

            }

            @Override
            public void onNext(String pinTuan) {
                Log.e(TAG, "拼团");
                List<PinTuanEntity> pinTuanList = VajraDesignManager.getPinTuanList(pinTuan);

                mCache.put("activitygroupfloor1001", pinTuan, CacheControlImpl.CACHE_SECONDS);
                refreshPinTuan(pinTuanList);


            }

            @Override
            public void onError(Throwable e) {
                LogUtils.logErrorTag(TAG, "拼团" + e.getMessage());
                refreshPinTuan(null);

            }

            @Override
            public void onComplete() {

            }
        });
    }

    private void loadPinTuan() {
        try {
            // Request parameters are fixed values; URLManager turns the key and the parameters
            // into the URL and JSON body used for the post.
            Map<String, Object> params = new HashMap<>();
            params.put("storeIdEq", "9999999");
            params.put("placeType", "0");
            URLEntity urlEntity = URLManager.getURL("activitygroupfloor1001", params);

            LogUtils.logDebugTag(TAG, "加载首页火爆拼团" + "：" + urlEntity.url + "  参数：" + urlEntity.jsonParams);

            // The request runs on the io scheduler and Gson parsing on the computation scheduler;
            // results come back to the main thread, because dataMap and the adapter are changed
            // there.
            App.getAsyncHttpClient().rxPost(urlEntity.url, urlEntity.jsonParams).
                    subscribeOn(Schedulers.io())
                    .observeOn(Schedulers.computation())
                    .map(new Function<String, List<PinTuanEntity>>() {
                        @Override
                        public List<PinTuanEntity> apply(String s) {
                            Log.i("lln", "加载首页火爆拼图...." + s);
                            List<PinTuanEntity> pinTuanList = new ArrayList<>();
                            Gson gson = new Gson();
                            PinTuanEntity pinTuanEntiry = gson.fromJson(s, PinTuanEntity.class);
                            pinTuanList.add(pinTuanEntiry);
                            return pinTuanList;
                        }
                    })
                    .observeOn(AndroidSchedulers.mainThread())
                    .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(activityContext, Lifecycle.Event.ON_DESTROY)))
                    .subscribe(new Consumer<List<PinTuanEntity>>() {
                        @Override
                        public void accept(List<PinTuanEntity> pinTuanEntiry) {
                            // This local shadows the templateEntity field, so the banner data read
                            // by visite is not touched here.
                            TemplateEntity templateEntity = null;
                            templateEntity = new TemplateEntity();
                            templateEntity.setTempCode("INDEX_Home_MIAOSHA");
                            templateEntity.setTempCode("INDEX_Home_PINTUAN");
                            templateEntity.setPinTuanEntityList(pinTuanEntiry);
                            //火爆拼图
                            if (templateEntity != null && templateEntity.getPinTuanEntityList() != null && templateEntity.getPinTuanEntityList().size() > 0 && templateEntity.getPinTuanEntityList().get(0).getData() != null) {

                                // Each promotion slot is decided on its own: the flash-sale slot
                                // is filled only when the seckill plan has goods and the group-buy
                                // slot only when the activity plan has goods. For example 3
                                // seckill goods and an empty activity plan fill INDEX_Home_MIAOSHA
                                // and set INDEX_Home_PINTUAN to null.
                                if (pinTuanEntiry.get(0).getData().getSecKillPlan() != null && pinTuanEntiry.get(0).getData().getSecKillPlan().getGoodList() != null && pinTuanEntiry.get(0).getData().getSecKillPlan().getGoodList().size() > 0) {
                                    Log.d(TAG, "加载首页火爆拼图...." + pinTuanEntiry.get(0).getData().getSecKillPlan().getGoodList().size());
                                    // Both filled slots wrap the same templateEntity, which holds
                                    // the whole parsed response.
                                    dataMap.put("INDEX_Home_MIAOSHA", new RVItemEntity("INDEX_Home_MIAOSHA", templateEntity));
                                } else {
                                    dataMap.put("INDEX_Home_MIAOSHA", null);
                                }
                                if (pinTuanEntiry.get(0).getData().getActivityPlan() != null && pinTuanEntiry.get(0).getData().getActivityPlan().getGoodList() != null && pinTuanEntiry.get(0).getData().getActivityPlan().getGoodList().size() > 0) {
                                    dataMap.put("INDEX_Home_PINTUAN", new RVItemEntity("INDEX_Home_PINTUAN", templateEntity));
                                } else {
                                    dataMap.put("INDEX_Home_PINTUAN", null);
                                }
                                convertDataSource();
                                adapter.notifyDataSetChanged();
                            } else {
                                // A response with no data clears both promotion slots so neither
                                // floor shows.
                                dataMap.put("INDEX_Home_MIAOSHA", null);
                                dataMap.put("INDEX_Home_PINTUAN", null);
                            }
                            convertDataSource();
                            adapter.notifyDataSetChanged();

                        }
                    });


        } catch (Exception e) {
            // An exception thrown while building the request or subscribing clears both promotion
            // slots and refreshes the list.
            e.printStackTrace();
            Log.i("lln", "首页火爆拼团解析错误...." + e.getMessage());

            dataMap.put("INDEX_Home_MIAOSHA", null);
            dataMap.put("INDEX_Home_PINTUAN", null);
            convertDataSource();
            adapter.notifyDataSetChanged();
        }


    }

    /**
     * Created in onCreate; the loaders read and write raw JSON strings here with a lifetime of
     * CACHE_SECONDS.
     */
    public CacheManager mCache;

    /**
     * 加载金刚区
     */
    @SuppressLint("CheckResult")
    private void loadVajraDesign() {
        // Uses the same pattern as loadInnerTabInfo with a fixed cache key; a cached string that
        // fails to parse leaves the placeholder entity in the icon grid slot.
        String cacheJson = mCache.getAsString("flagshipstore1001");
        if (cacheJson != null&& CacheControlImpl.isOpenCache) {
            List<VajraDesignEntity> vajraDesignEntityList = VajraDesignManager.analysisVarjraDesignData(cacheJson);
            if (vajraDesignEntityList != null) {
                refreshVajraDesign(vajraDesignEntityList);
                Log.e(TAG, "拉取金刚区缓存成功");
            }
        } else {
            VajraDesignManager.loadVarjraDesignData((AppCompatActivity) getActivity(), mCache, new Observer<String>() {
                @Override
                public void onSubscribe(Disposable disposable) {
                }

                @Override
                public void onNext(String vajraDesignData) {
                    Log.e(TAG, "拉取金刚区缓存失败,获取服务器数据");
                    List<VajraDesignEntity> vajraDesignEntityList = VajraDesignManager.analysisVarjraDesignData(vajraDesignData);
                    if (mCache != null) {
                        mCache.put("flagshipstore1001", vajraDesignData, CacheControlImpl.CACHE_SECONDS);
                    }
                    // The response is cached before the list is refreshed, so the next call takes
                    // the cache branch while caching is enabled.
                    refreshVajraDesign(vajraDesignEntityList);
                }

                @Override
                public void onError(Throwable e) {
                    LogUtils.logErrorTag(TAG, "旗舰店金刚区错误：" + e.getMessage());
                    // On error the slot holds an entity wrapping null in place of the placeholder.
                    refreshVajraDesign(null);
                }

                @Override
                public void onComplete() {
                }
            });
        }
    }

    /**
     * 加载banner模版数据
     */
    private void loadTemplateData(String tag) {
        // A null tag is normalised to an empty string before it is passed to the banner loader.
        if (TextUtils.isEmpty(tag)) {
            tag = "";
        }
        // The cache key includes typePos, so each position caches its own banner template.
        String cacheJson = mCache.getAsString("nav1001" + typePos);
        if (cacheJson != null&& CacheControlImpl.isOpenCache) {
            TemplateEntity entity = LoadBannerManager.parseIndex3Data("index_new", cacheJson);
            // On the cache path the pull-to-refresh indicator is finished only when parsing
            // succeeds.
            if (entity != null) {
                // typePos is stored on the entity before it is put into the slot.
                entity.setTypePos(typePos);
                dataMap.put("App_NEW_INDEX_HeaderBanner", new RVItemEntity("App_NEW_INDEX_HeaderBanner", entity));
                convertDataSource();
                adapter.notifyDataSetChanged();
                Log.e(TAG, "拉取加载banner模版数据缓存成功");
                refreshLayout.finishRefresh();
            }

        } else {
            LoadBannerManager.loadClassTabData(activityContext, "index_new", tag, new Observer<String>() {
                @Override
                public void onSubscribe(Disposable disposable) {
                }

                @Override
                public void onNext(String s) {
                    // The refresh indicator is finished in onNext, onError and onComplete, so it
                    // stops on success as well as on failure.
                    refreshLayout.finishRefresh();
                    templateEntity = LoadBannerManager.parseIndex3Data("index_new", s);
                    if (templateEntity != null) {
                        templateEntity.setTypePos(typePos);
                    }
                    // The slot is set even when parsing returned null, giving the banner slot an
                    // entity that wraps null.
                    dataMap.put("App_NEW_INDEX_HeaderBanner", new RVItemEntity("App_NEW_INDEX_HeaderBanner", templateEntity));
                    convertDataSource();
                    adapter.notifyDataSetChanged();
                    if (mCache != null) {
                        // The raw response is stored under the typePos-specific key for
                        // CACHE_SECONDS.
                        mCache.put("nav1001" + typePos, s, CacheControlImpl.CACHE_SECONDS);
                    }
                }

                @Override
                public void onError(Throwable e) {
                    Log.d(TAG, "首页楼层：-onError " + e.getMessage());
                    refreshLayout.finishRefresh();
                }

                @Override
                public void onComplete() {
                    refreshLayout.finishRefresh();
                }
            });

        }
    }


    //转换数据源
    private void convertDataSource() {

        Log.d(TAG, "转换数据源：---------------------------------------------------");
        // Refills dataSource from dataMap's values in key insertion order and keeps null values,
        // so the adapter always sees the four seeded positions; for example with only the banner
        // loaded the list is banner, grid placeholder, null, null.
        dataSource.clear();
        for (Map.Entry<String, RVItemEntity> item : dataMap.entrySet()) {
            Log.d(TAG, "转换数据源：----->" + item.getKey());
            dataSource.add(item.getValue());
        }
        Log.d(TAG, "转换数据源：---------------------------------------------------");

    }


    @Override
    @SensorsDataInstrumented
    public void onResume() {
        // Logs exposure when the first inner tab is shown, resets the stored page, reloads once
        // the network returns, refreshes the login token when the member changed and then records
        // the current member id.
        super.onResume();
        if (tabPos == 0) {
            // Exposure is logged only while this fragment is both visible to the user and resumed;
            // the first child fragment logs its own exposure through visit.
            if (getUserVisibleHint() && isResumed()) {
                if (null != fragmentList && fragmentList.size() > 0) {
                    ((IndexSecondaryTabListFragment) fragmentList.get(0)).visit();
                }
                HomePageExposeUtil.typePos = typePos;
                visite();

            }
        }


        if (typePos == 0) {
            App.getSharePreference().putInt(SP_PAGE, 1);
        }
        // Reloads only on a change from no network at setup to network available; isNetwork then
        // stays true, so later resumes do not reload again.
        if (TCUtils.isNetworkAvailable(getActivity()) && !isNetwork) {
            isNetwork = true;
            loadData();
        }
        // A different member id than at the last resume means the login state changed; the token
        // is refreshed only when someone is now logged in.
        if (!latestMember.equals(LoginManager.getMemberId())) {
            Log.i("lln", "登录状态发生改变");
            if (LoginManager.isLogined())
                LoginManager.refreshToken(activityContext);
        }
        latestMember = LoginManager.getMemberId();
        FragmentTrackHelper.trackFragmentResume(this);
    }

    @Override
    @SensorsDataInstrumented
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // The parent pager can call this before the fragment is resumed, so the isResumed check
        // keeps exposure from being logged then; the logic matches the exposure part of onResume.
        super.setUserVisibleHint(isVisibleToUser);
        if (tabPos == 0 && getUserVisibleHint() && isResumed()) {
            if (null != fragmentList && fragmentList.size() > 0) {
                ((IndexSecondaryTabListFragment) fragmentList.get(0)).visit();
            }
            HomePageExposeUtil.typePos = typePos;
            visite();
        }
        FragmentTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
    }

    @Override
    @SensorsDataInstrumented
    public void onHiddenChanged(boolean hidden) {
        // Only forwards the hidden state to the auto-track helper.
        super.onHiddenChanged(hidden);
        FragmentTrackHelper.trackOnHiddenChanged(this, hidden);
    }

    private void handlePullRefresh() {
        // Pull-to-refresh is allowed when the list has no data or its first slot is null;
        // otherwise only when the list is scrolled to its very top. For example, with the banner
        // slot still null the page can be pulled at any scroll position.
        refreshLayout.setScrollBoundaryDecider(new ScrollBoundaryDecider() {
            @Override
            public boolean canRefresh(View content) {

                if (dataSource == null || dataSource.size() == 0 || dataSource.get(0) == null) {
                    return true;
                }

                if (recyclerView == null) {
                    return false;
                }
                // A vertical scroll offset of 0 means the first row is fully at the top of the
                // list.
                return recyclerView.computeVerticalScrollOffset() == 0;
            }

            @Override
            public boolean canLoadMore(View content) {
                // Load-more is always disabled; the child course lists handle paging.
                return false;
            }
        });

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                Log.e("eeeee:", "eeeeeeeeee");
                if (TCUtils.isNetworkAvailable(getActivity())) {
                    boolean network = isNetwork;
                }
                // Resets the stored page to 1 before reloading, so the inner tab entity starts
                // from the first page again.
                if (typePos == 0) {
                   App.getSharePreference().putInt(SP_PAGE, 1);
                }
                // Reloads header data; loadTemplateData finishes the refresh indicator when its
                // request or cache read completes.
                loadData();
                // Only the child for the page now shown is reset to page 1 and reloaded; the other
                // two keep their loaded pages.
                int currentIndex = vPIndexRecommend.getCurrentItem();
                if (null != fragmentList && fragmentList.size() > 0) {
                    IndexSecondaryTabListFragment indexSecondaryTabListFragment = (IndexSecondaryTabListFragment) fragmentList.get(currentIndex);
                    indexSecondaryTabListFragment.page = 1;
                    indexSecondaryTabListFragment.loadCourseData();
                }
            }
        });
    }


    @Override
    @SensorsDataInstrumented
    public void onPause() {
        super.onPause();
        // Only forwards the pause to the auto-track helper.
        FragmentTrackHelper.trackFragmentPause(this);
    }

    @Override
    @SensorsDataInstrumented
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Only forwards view creation to the auto-track helper.
        FragmentTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
    }


    /**
     * Runs on the main thread for posted String events; because it is sticky, an event posted
     * before registration is delivered on register. Only the value "1" reloads the promotion
     * floors, and any other string is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void data(String data) {
        if (data.equals("1")) {
            loadPinTuan();
        }
    }

    private void visite() {
        // Logs exposure only for the banner page now showing, and only when the fragment is
        // visible, the list has rows, the first visible row is an IndexHeaderBannerVH with a page
        // listener and templateEntity has items.
        if (getUserVisibleHint()) {
            Log.e("onScrollStateChanged:可见", "typePos " + typePos + " typeName " + typeName);
            if (recyclerView != null && recyclerView.getChildCount() > 0) {
                RecyclerView.LayoutManager lm = recyclerView.getLayoutManager();
                if (lm instanceof LinearLayoutManager) {
                    LinearLayoutManager linearLayoutManager = (LinearLayoutManager) lm;
                    if (templateEntity != null && templateEntity.getItemList() != null && templateEntity.getItemList().size() > 0) {
                        View view = recyclerView.getChildAt(0);
                        if (view != null) {
                            RecyclerView.ViewHolder holder = recyclerView.getChildViewHolder(view);
                            if (holder != null && holder instanceof IndexHeaderBannerVH) {
                                if (getUserVisibleHint()) {

                                    IndexHeaderBannerVH bannerVH = (IndexHeaderBannerVH) holder;
                                    if (bannerVH != null && bannerVH.onPageChangeListener != null) {
                                        int position = bannerVH.onPageChangeListener.currentPosition;

                                        Log.d("" + typeName + "onScrollStateChanged:", "######曝光轮播图下标为：" + position + " 第几个页的：" + typePos);
                                        if (templateEntity != null && templateEntity.getItemList() != null && templateEntity.getItemList().size() > 0) {
                                            // With a single item, item 0 is logged whatever the
                                            // position is; with more items the listener's position
                                            // is treated as one-based, so position - 1 picks the
                                            // item.
                                            if (templateEntity.getItemList().size() == 1 && templateEntity.getItemList().get(0) != null) {
                                                ItemShowInfo bannerSpotChange = templateEntity.getItemList().get(0).getItemShowInfo();
                                                if (bannerSpotChange != null) {
                                                    String id = templateEntity.getItemList().get(0).getId();
                                                    String title = templateEntity.getItemList().get(0).getTitle();
                                                    String objPointCode = templateEntity.getItemList().get(0).getPointCode();
                                                    Tracker.getInstance().logBannerShow("首页" + IndexFragment.bannerTabNameString, objPointCode, id, title, bannerSpotChange.getmSensorParams());

                                                }
                                            } else if (position - 1 < templateEntity.getItemList().size() && (position - 1) >= 0 && templateEntity.getItemList().get(position - 1) != null) {
                                                ItemShowInfo bannerSpotChange = templateEntity.getItemList().get(position - 1).getItemShowInfo();
                                                if (bannerSpotChange != null) {
                                                    String id = templateEntity.getItemList().get(position - 1).getId();
                                                    String title = templateEntity.getItemList().get(position - 1).getTitle();
                                                    String objPointCode = templateEntity.getItemList().get(position - 1).getPointCode();
                                                    Tracker.getInstance().logBannerShow("首页" + IndexFragment.bannerTabNameString, objPointCode, id, title, bannerSpotChange.getmSensorParams());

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
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes every sticky event from the default bus, not only the ones this fragment
        // receives, and then unregisters to pair with the registration in onCreate.
        EventBus.getDefault().removeAllStickyEvents();
        EventBus.getDefault().unregister(this);

    }

    /**
     * 首页点击tab事件埋点
     */
    public void widgetClickLog(String name) {
        // Wraps the clicked button's text in a map, converts it to JSON and logs a widget click
        // with fixed description, page and event codes.
        Map<String, String> params = new HashMap<>();
        params.put("name", name);
        AnalyticsUtil.logWidgetClick("加载首页推荐tab的三个tab课程点击", "p_home", "e_home_category", AnalyticsUtil.mapToJsonObject(params));
    }
}

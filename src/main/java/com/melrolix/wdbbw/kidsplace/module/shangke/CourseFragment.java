/*
 * Holds the class tab page of a store screen: a tab strip tied to a ViewPager of child fragments.
 * The view is inflated once and kept in fragmentCacheView for later onCreateView calls. loadTopTab
 * fetches the tab types, caches the raw response, and hands the parsed list to refreshTopTab.
 * refreshTopTab rebuilds tabEntityList and fragmentList side by side, so tab position i always
 * matches fragment i. onResume compares the stored store id with lastStoreId and reloads the tabs
 * when it has changed. canLoadTopData limits each load to a single rebuild.
 */
package com.melrolix.wdbbw.kidsplace.module.shangke;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import cn.jpush.client.android.R;

import com.sensorsdata.analytics.android.autotrack.aop.FragmentTrackHelper;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.melrolix.wdbbw.kidsplace.global.App;
import com.melrolix.wdbbw.kidsplace.module.basic.manager.CacheManager;
import com.melrolix.wdbbw.kidsplace.module.basic.manager.NavConfigManager;
import com.melrolix.wdbbw.kidsplace.module.basic.ui.MainActivity;
import com.melrolix.wdbbw.kidsplace.module.index.IndexChildClassifyChangeFragment;
import com.melrolix.wdbbw.kidsplace.module.index.IndexChildGrowUpLessonFragment;
import com.melrolix.wdbbw.kidsplace.module.index.IndexHealthClassFragment;
import com.melrolix.wdbbw.kidsplace.module.index.adapter.IndexViewpagerAdapter;
import com.melrolix.wdbbw.kidsplace.module.index.entity.IndexTabEntity;
import com.melrolix.wdbbw.kidsplace.module.index.manager.CacheControlImpl;
import com.melrolix.wdbbw.kidsplace.module.index.manager.loadTopTabManager;
import com.melrolix.wdbbw.kidsplace.module.index.view.CustomTabLayout;

import app.analytics.util.LogUtils;
import app.analytics.util.ClickUtils;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * 门店-课程
 */

public class CourseFragment extends Fragment implements View.OnClickListener {

    public static final String TAG = "CourseFragment";

    public IndexViewpagerAdapter indexViewpagerAdapter;
    public List<Fragment> fragmentList;
    public ViewPager mVpIndexMain;

    public CacheManager mCache;

    /**
     * Kept index-aligned with fragmentList and the tabs; onPageSelected reads the entry at the
     * selected page position.
     */
    public List<IndexTabEntity> tabEntityList;//顶部标签分类实体集合
    public CustomTabLayout tabLayout;
    public LinearLayout llTopNavBg;
    public RelativeLayout rlTopNav;
    public MainActivity activityContext;

    /**
     * The first view built. Later onCreateView calls return it instead of inflating again, so the
     * tabs and pages survive the view being torn down.
     */
    public View fragmentCacheView;
    public boolean isReCreateView = false;
    public String latestMember = "-1";
    /**
     * Guards refreshTopTab: the first onNext rebuilds the tabs and clears the flag. Only a store
     * change in onResume sets it again.
     */
    public boolean canLoadTopData = true;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The cast requires the host to be MainActivity; any other host throws ClassCastException
        // here.
        activityContext = (MainActivity) getActivity();

        mCache = CacheManager.get(getActivity());
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // A view can have only one parent, so the cached view is detached from its old container
        // before it is returned for reuse.
        if (fragmentCacheView != null) {
            ViewGroup parent = (ViewGroup) fragmentCacheView.getParent();
            if (parent != null) {
                parent.removeView(fragmentCacheView);
            }
            return fragmentCacheView;
        }

        //绑定布局
        View view = inflater.inflate(R.layout.course_fragment_layout,container,false);
        initView(view);

        setListener();
        loadTopTab();

        // Records the store the tabs were loaded for, so onResume can detect a store switch.
        lastStoreId = App.getSharePreference().getString("leyuan_storeId");
        setTopNav();
        fragmentCacheView = view;
        return view;
    }

    @Override
    @SensorsDataInstrumented
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        FragmentTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Only flips the flag on the first call; refreshTopTab also sets it after a rebuild.
        if (isReCreateView) {
            return;
        }

        isReCreateView = true;
    }

    public String typeId;
    public int typePos;
    /**
     * Static, so the name of the last selected tab is shared by every instance and readable from
     * elsewhere.
     */
    public static String changTabNameString = "推荐";
    public static String bannerTabNameString = "推荐";
    /**
     * Seeds one placeholder tab with an empty id, so typeId is "" until server data arrives. The
     * adapter wraps the still-empty fragmentList, which refreshTopTab fills later.
     */
    private void initView(View view) {
        tabEntityList = new ArrayList<>();
        tabLayout = view.findViewById(R.id.tabLayout);
        llTopNavBg = view.findViewById(R.id.ll_top_nav_bg);
        rlTopNav = view.findViewById(R.id.rl_top_nav);
        IndexTabEntity entity = new IndexTabEntity();
        entity.setTypeName("上课");
        entity.setId("");
        tabEntityList.add(entity);
        typeId = tabEntityList.get(0).getId();
        fragmentList = new ArrayList<>();
        mVpIndexMain = view.findViewById(R.id.vp_index_main);
        mVpIndexMain.setOffscreenPageLimit(0);
        indexViewpagerAdapter = new IndexViewpagerAdapter(getChildFragmentManager(), fragmentList);
        mVpIndexMain.setAdapter(indexViewpagerAdapter);
        tabLayout.setupWithViewPager(mVpIndexMain);

    }

    @SuppressLint("ClickableViewAccessibility")
    private void setListener() {
        mVpIndexMain.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {

                tabLayout.setCurrentItem(i);
                Log.i("lln", "onclick=" + i);
                // The index comes from the ViewPager, so it is valid only while tabEntityList
                // holds one entry per page.
                typeId = tabEntityList.get(i).getId();
                typePos = i;
                if (tabEntityList != null && tabEntityList.size() > 0 ) {
                    if (tabEntityList.get(typePos) != null) {
                        changTabNameString = tabEntityList.get(typePos).getTypeName();
                        bannerTabNameString = tabEntityList.get(typePos).getTypeName();
                    }
                }


            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }

        });


    }

    /**
     * Empty until onCreateView reads the preference, so the first onResume compares against the
     * stored id read there.
     */
    public String lastStoreId = "";
    @Override
    @SensorsDataInstrumented
    public void onResume() {
        super.onResume();
        // A different store id means the tab set may differ: the tabs are cleared, the flag is
        // re-armed so the next response rebuilds them, and the data is fetched again.
        if (!lastStoreId.equals(App.getSharePreference().getString("leyuan_storeId"))){
            canLoadTopData = true;
            tabLayout.getTabLayout().removeAllTabs();
            tabLayout.setVisibility(View.VISIBLE);
            loadTopTab();
        }
        lastStoreId = App.getSharePreference().getString("leyuan_storeId");
        FragmentTrackHelper.trackFragmentResume(this);
    }

    /**
     * Rebuilds all tabs and pages from the parsed list. A null or empty list clears everything and
     * hides the tab strip.
     */
    private void refreshTopTab(List<IndexTabEntity> dataList) {
        if (dataList != null && dataList.size()>0){
            // The padding text is "上课" followed by every type name, and the count passed with it
            // depends on the list size.
            StringBuffer tabBuff = new StringBuffer();
            tabBuff.append("上课");
            for (int i = 0; i < dataList.size(); i++) {
                tabBuff.append(dataList.get(i).getTypeName());
            }
            // For example, 2 types give countPadding(text, 5) in fixed mode, 1 type gives 5 in
            // fixed mode, and 4 types give 5 but scrollable, so that many tabs can scroll.
            if (dataList.size() == 2) {
                tabLayout.countPadding(tabBuff.toString(), dataList.size()+3);
                tabLayout.getTabLayout().setTabMode(TabLayout.MODE_FIXED);
            } else if (dataList.size() == 1) {
                tabLayout.countPadding(tabBuff.toString(), dataList.size()+4);
                tabLayout.getTabLayout().setTabMode(TabLayout.MODE_FIXED);
            }else {
                tabLayout.countPadding(tabBuff.toString(), dataList.size()+1);
                tabLayout.getTabLayout().setTabMode(TabLayout.MODE_SCROLLABLE);
            }

            // Position 0 is always the "训练" tab backed by GoClassFragment, so data entry a ends up
            // at page a+1.
            tabEntityList.clear();
            fragmentList.clear();
            IndexTabEntity entity = new IndexTabEntity();
            entity.setTypeName("训练");
            entity.setId("");
            tabEntityList.add(entity);
            tabLayout.addTab(tabEntityList.get(0).getTypeName());
            Fragment fragment;
            GoClassFragment goClassFragment = new GoClassFragment();
            fragment = goClassFragment;
            fragmentList.add(fragment);
            for (int a = 0; a < dataList.size(); a++) {
                Fragment f = null;
                typeId = dataList.get(a).getId();
                typePos = a;
                String typeName = "";
                // An empty type name leaves typeName as "", so the entry falls to the generic
                // branch. "成长课" and "体能课" are renamed so they match the dedicated branches below.
                if (dataList != null && typePos >= 0 && dataList.get(typePos) != null && !TextUtils.isEmpty(dataList.get(typePos).getTypeName())) {
                    typeName = dataList.get(typePos).getTypeName();
                    if ("成长课".equals(typeName)){
                        typeName = "成长园地";
                    }
                    if ("体能课".equals(typeName)){
                        typeName = "体能园地";
                    }

                }
                // The two renamed types get their own fragment classes. Each receives its index in
                // dataList, not its page index, plus the original course name.
                if ("成长园地".equals(typeName)) {
                    tabEntityList.add(dataList.get(a));
                    tabLayout.addTab(typeName);
                    IndexChildGrowUpLessonFragment indexChildGrowUpLessonFragment = new IndexChildGrowUpLessonFragment(dataList.get(typePos).getId(), dataList, typePos,"成长课");
                    f = indexChildGrowUpLessonFragment;
                    fragmentList.add(f);
                } else if ("体能园地".equals(typeName)) {
                    tabEntityList.add(dataList.get(a));
                    tabLayout.addTab(typeName);
                    IndexHealthClassFragment healthClassFragment = new IndexHealthClassFragment(dataList.get(typePos).getId(), dataList, typePos,"体能课");
                    f = healthClassFragment;
                    fragmentList.add(f);
                } else {
                    tabLayout.addTab(dataList.get(a).getTypeName());
                    tabEntityList.add(dataList.get(a));
                    IndexChildClassifyChangeFragment childClassifyChange = new IndexChildClassifyChangeFragment(typeId, dataList, typePos, typeName);
                    f = childClassifyChange;
                    fragmentList.add(f);
                }
            }

            // The adapter takes the rebuilt list, and the pager jumps back to the first page
            // because the old position may no longer exist.
            indexViewpagerAdapter.setFragments(fragmentList);
            mVpIndexMain.setCurrentItem(0);
            tabLayout.setVisibility(View.VISIBLE);
            isReCreateView=true;
        }else {
            tabEntityList.clear();
            fragmentList.clear();
            indexViewpagerAdapter.setFragments(fragmentList);
            // Runs when no types came back: the adapter is emptied along with the lists, and the
            // strip is hidden.
            tabLayout.removeAllViews();
            tabLayout.setVisibility(View.GONE);
        }
    }

    @SuppressLint("CheckResult")
    private void loadTopTab() {
        loadTopTabManager.loadTopTabData((AppCompatActivity) getActivity(), mCache, new Observer<String>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(String url) {
                Log.e(TAG, "拉取首页顶部tab分类缓存失败,获取服务器数据");
                // The raw response is cached under "course1003" for CACHE_SECONDS whether or not
                // it is used to rebuild the tabs.
                List<IndexTabEntity> dataList = loadTopTabManager.analysisTopTabData(url);
                if (mCache != null){
                    mCache.put("course1003",url,CacheControlImpl.CACHE_SECONDS);
                }
                // Only the first response after a reset rebuilds the tabs; the flag is cleared
                // right after, so a later emission only refreshes the cache.
                if(canLoadTopData){
                    refreshTopTab(dataList);
                }
                canLoadTopData = false;

            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                // Errors are logged only; the tabs keep their current state and canLoadTopData
                // stays set, so the next successful response can still rebuild.
                LogUtils.logErrorTag(TAG,"首页顶部tab分类错误："+e.getMessage());

            }

            @Override
            public void onComplete() {

            }
        });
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
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        FragmentTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // No view-specific handling; the click is only forwarded to analytics.
        v.getId();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    private void setTopNav() {
        //设置顶部导航图片
        NavConfigManager.setTopNavBackground(this.getActivity(), llTopNavBg, "Fragment_Class");

        RelativeLayout.LayoutParams llParams = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        int screenWidth = getActivity().getResources().getDisplayMetrics().widthPixels; // 屏幕宽（像素，如：480px）
        // Height keeps a 1.94:1 ratio to the screen width. For example, 1080 px wide gives 556.7,
        // which intValue truncates to 556.
        Double sceenHeight = screenWidth / 1.94;
        llParams.width = screenWidth;
        llParams.height = sceenHeight.intValue();
        llTopNavBg.setLayoutParams(llParams);
        //适配不同状态栏高度
        RelativeLayout.LayoutParams rlParams = (RelativeLayout.LayoutParams) rlTopNav.getLayoutParams();
        // The top margin equals the status bar height, so the nav row sits below the status bar on
        // any device.
        rlParams.topMargin = ClickUtils.getStatusBarHeight(this.getActivity());
        rlTopNav.setLayoutParams(rlParams);
    }
}

/*
 * Shows reservation content as a tab strip over a pager of fragments. bindData copies the incoming
 * list into mYuYueDatas. Unless the last tab clicked had a code other than "000", it then builds
 * one ReserveTab and one IndexYuYueTiYanFragment per entry, replacing earlier fragments in the
 * static HomeFragment.fragmentManager. Tab clicks move the pager without animation, and the tab
 * layout can switch pager swiping on or off.
 */
package com.melrolix.wdbbw.kidsplace.module.index;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import com.melrolix.wdbbw.kidsplace.R;
import com.melrolix.wdbbw.kidsplace.global.templateholder.RVItemViewHolder;
import com.melrolix.wdbbw.kidsplace.module.basic.ui.HomeFragment;
import com.melrolix.wdbbw.kidsplace.module.index.adapter.IndexYuYueViewPagerAdapter;
import com.melrolix.wdbbw.kidsplace.module.index.entity.IndexYuYueTEntity;
import com.melrolix.wdbbw.kidsplace.module.index.entity.ReserveTab;
import com.melrolix.wdbbw.kidsplace.module.index.view.ReserveTabLayout;
import com.melrolix.wdbbw.kidsplace.module.index.view.YuYueViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * description ：预约体验
 */
public class YuYueTiYanVH extends RVItemViewHolder {

    public String TAG = "YuYueTiYanVH";

    public ArrayList<Fragment> mFs;

    public IndexYuYueViewPagerAdapter adapter;
    public List<ReserveTab> tabList;
    /**
     * Page shown after each rebuild; nothing in this class changes it from 0.
     */
    public int tabPos = 0;
    public Drawable drawable;
    public Activity activityContext;// 声明上下文对象

    public LinearLayout ll_yuyue;//所有内容布局
    public ReserveTabLayout tabLayout; // 顶部TablayoutViewPager
    public YuYueViewPager vp;//展示预约体验内容

    public Object realData;  // 用于内部U刷新，点击切换UI时判断使用。
    public List<IndexYuYueTEntity> mYuYueDatas;//数据源
    /**
     * Set by tab clicks; while true, bindData still copies new data but skips rebuilding tabs and
     * pages.
     */
    public boolean isTeacher;//是否是点击的老师

    public YuYueTiYanVH(Activity activityContext, View itemView) {
        super(activityContext, itemView);

        this.activityContext = activityContext;
        mYuYueDatas = new ArrayList<>();
        tabList = new ArrayList<>();
        mFs = new ArrayList<>();
        tabLayout = itemView.findViewById(R.id.pfl_tablayout);
        // init runs immediately after lookup, before any tab data or click listener is set.
        tabLayout.init(activityContext);
        vp = itemView.findViewById(R.id.vp);
        ll_yuyue = itemView.findViewById(R.id.ll_yuyue);

        drawable = activityContext.getResources().getDrawable(R.drawable.qq);
        drawable.setBounds(0, 0, (int) activityContext.getResources().getDimension(R.dimen.x12), (int) activityContext.getResources().getDimension(R.dimen.x26));


        vp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(final int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                Log.d("ReserveTabLayout", "onPageSelected==" + position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }

        });


        tabLayout.setOnTabClickListener(new ReserveTabLayout.OnTabClickListener() {

            @Override
            public void onTabLine2Click(ReserveTab moudleInfo) {
                vp.setCurrentItem(moudleInfo.getTabPos(), false);
            }

            @Override
            public void onTabLineClick(ReserveTab moudleInfo) {
                // Only the tab code "000" clears isTeacher; any other code sets it.
                if ("000".equals(moudleInfo.getTabCode())) {
                    isTeacher = false;
                } else {
                    isTeacher = true;
                }
                vp.setCurrentItem(moudleInfo.getTabPos(), false);
            }

            @Override
            public void onTabScrool(boolean isClose) {
                // isClose is passed straight to the pager's no-scroll switch.
                vp.setNoScroll(isClose);
            }
        });

    }


    private void setTabTitle(List<IndexYuYueTEntity> mYuYueDatas) {
        tabList.clear();
        for (int i = 0; i < mYuYueDatas.size(); i++) {
            ReserveTab moudleInfo = new ReserveTab();
            // The tab position equals the list index, which is also the pager index of that
            // entry's fragment built in initfrgment.
            moudleInfo.setTabPos(i);
            moudleInfo.setTabCode(mYuYueDatas.get(i).getCode());
            moudleInfo.setTabName(mYuYueDatas.get(i).getTitle());
            tabList.add(moudleInfo);
        }
        tabLayout.setTabData(tabList);
    }

    /**
     * 预约体验内容
     */
    private void initfrgment(List<IndexYuYueTEntity> list) {
        FragmentTransaction ft = HomeFragment.fragmentManager.beginTransaction();
        if (mFs != null && mFs.size() > 0) {
            for (int i = 0; i < mFs.size(); i++) {
                ft.remove(mFs.get(i));
            }
            mFs.clear();
            // commitNow applies the removals synchronously, so the old fragments are gone before
            // the new adapter adds pages to the same manager. It runs only when there were
            // fragments to remove.
            ft.commitNow();
        }

        if (list != null && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                IndexYuYueTiYanFragment fragment = new IndexYuYueTiYanFragment();
                Bundle bundle = new Bundle();
                // flag depends only on the first entry's data: two or more items give true for
                // every fragment, not just the first.
                if (list.get(0).getData().size() >= 2) {
                    bundle.putBoolean("flag", true);
                } else {
                    bundle.putBoolean("flag", false);
                }
                bundle.putSerializable("data", list.get(i));
                fragment.setArguments(bundle);
                mFs.add(fragment);
            }
            // Keeps every page alive, e.g. three entries keep all three fragments attached.
            vp.setOffscreenPageLimit(list.size());
            // A fresh adapter over the new fragment list replaces the old one on each rebuild.
            adapter = new IndexYuYueViewPagerAdapter(HomeFragment.fragmentManager, mFs);
            vp.setAdapter(adapter);
        }
    }

    /**
     * 数据设置到View（框架会把数据对象传入进来，用户把数据对象转换成具体类型进行使用）
     *
     * @param obj 数据对象
     */
    @Override
    public void bindData(Object obj) {
        try {
            Log.d(TAG, ">>>>>>>>>>【" + TAG + "】执行bindData");

            // 如果现在内部U刷新重绘UI的数据对象与上次刷新构造目前自身所使用的数据一致的时候，要过滤掉该次重复重构UI
            if (obj == realData) {
                Log.d(TAG, ">>>>>>>>>>【" + TAG + "】不需要重复刷新内部U，中断");
                return;
            }

            // Set before the cast, so an object whose bind failed is not tried again when passed a
            // second time.
            realData = obj;

            if (realData != null) {
                // An empty list leaves mYuYueDatas unchanged, so the rebuild below reuses the
                // previous entries.
                if (obj != null && ((List) obj).size() > 0) {
                    mYuYueDatas.clear();
                    mYuYueDatas.addAll((List<IndexYuYueTEntity>) obj);
                }

                if (!isTeacher) {
                    setTabTitle(mYuYueDatas);
                    initfrgment(mYuYueDatas);
                    // Called after the new adapter is set, so it selects a page of the rebuilt
                    // pager.
                    vp.setCurrentItem(tabPos);

                }
            }
        } catch (Exception e) {
            // Any failure, including an object that is not a List, is logged here and not
            // rethrown.
            Log.d("Exception", "bindData: " + e.toString());
        }


    }

}

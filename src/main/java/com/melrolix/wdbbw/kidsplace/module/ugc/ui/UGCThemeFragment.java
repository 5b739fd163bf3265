/*
 * Shows one UGCThemePageFragment per UGCFlagEntity in a ViewPager and keeps the page in step with
 * the host UGCMainActivity. updatePager rebuilds the shared fragmentList, and onActivityCreated
 * wraps that same list in an adapter once and reports each selected page to
 * updateThemeRecylerView. The inflated view is cached, so a recreated view returns the same tree
 * and pager. The host must be a UGCMainActivity; the remaining overrides forward lifecycle events
 * to SensorsData tracking.
 */
package com.melrolix.wdbbw.kidsplace.module.ugc.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sensorsdata.analytics.android.autotrack.aop.FragmentTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.melrolix.wdbbw.kidsplace.R;
import com.melrolix.wdbbw.kidsplace.module.ugc.adapter.FmPagerAdapter;
import com.melrolix.wdbbw.kidsplace.module.ugc.entity.UGCFlagEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 主题主页fm
 */

public class UGCThemeFragment extends Fragment {

    public View cacheView;
    /**
     * Keeps the adapter and page listener from being set up again when onActivityCreated runs a
     * second time with the cached view.
     */
    public boolean isCreated;
    public List<Fragment> fragmentList;
    public FmPagerAdapter fmPagerAdapter;
    public ViewPager viewPager;
    public UGCMainActivity ugcMainActivity;

    public static UGCThemeFragment newInstance() {
        return new UGCThemeFragment();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (!isCreated) {
            isCreated = true;
            // The adapter holds the same list object that updatePager mutates, so pages added
            // before or after this point are both picked up.
            fmPagerAdapter = new FmPagerAdapter(fragmentList,getChildFragmentManager());
            viewPager.setAdapter(fmPagerAdapter);
            viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int i, float v, int i1) {

                }

                @Override
                public void onPageSelected(int i) {
                    ugcMainActivity.updateThemeRecylerView(i);
                }

                @Override
                public void onPageScrollStateChanged(int i) {

                }
            });
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fragmentList = new ArrayList<>();
        // The cast throws a ClassCastException if the fragment is hosted by any other activity.
        ugcMainActivity= (UGCMainActivity)getActivity();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflates only on the first call; later calls return the cached view with its existing
        // pager.
        if (cacheView == null) {
            cacheView = inflater.inflate(R.layout.ugc_theme_fragment, container, false);
            viewPager = cacheView.findViewById(R.id.vp_ugc_theme_container);
            // Keeps up to three pages on each side of the current one alive.
            viewPager.setOffscreenPageLimit(3);
        }

        return cacheView;
    }

    public void setPagerFragment(int i){
        // Jumps without animation; viewPager is null until onCreateView has run.
        viewPager.setCurrentItem(i,false);
    }


    public void updatePager(List<UGCFlagEntity> listTheme) {
        // Replaces all pages; the adapter is notified only once onActivityCreated has created it.
        fragmentList.clear();
        for (int i = 0; i < listTheme.size(); i++) {
            fragmentList.add(UGCThemePageFragment.newInstance(listTheme.get(i)));
        }
        if(fmPagerAdapter!=null){
            fmPagerAdapter.notifyDataSetChanged();
        }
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
    public void onResume() {
        super.onResume();
        FragmentTrackHelper.trackFragmentResume(this);
    }

    @Override
    @SensorsDataInstrumented
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        FragmentTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
    }

    @Override
    @SensorsDataInstrumented
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        FragmentTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
    }
}

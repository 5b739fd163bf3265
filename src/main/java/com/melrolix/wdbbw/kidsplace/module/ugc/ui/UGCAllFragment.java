/*
 * Hosts a ViewPager of per-theme page fragments and keeps it in step with the hosting
 * UGCMainActivity. onCreate prepares the empty page list and the activity reference, onCreateView
 * inflates the pager, and onActivityCreated builds the adapter and forwards page selections to the
 * activity. updatePager rebuilds the pages from theme entities, and setPagerFragment needs
 * onCreateView to have run.
 */
package com.melrolix.wdbbw.kidsplace.module.ugc.ui;

import android.os.Bundle;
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

public class UGCAllFragment extends Fragment {
    public UGCMainActivity ugcMainActivity;
    public FmPagerAdapter fmPagerAdapter;

    /**
     * Set on the first onActivityCreated so the adapter and page listener are attached only once
     * per fragment instance.
     */
    public boolean isCreated;
    public ViewPager viewPager;
    public List<Fragment> fragmentList;

    public static UGCAllFragment newInstance() {
        return new UGCAllFragment();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        if (!isCreated) {
            isCreated = true;
            // If updatePager ran earlier, fragmentList is already filled and the adapter starts
            // with those pages.
            fmPagerAdapter = new FmPagerAdapter(fragmentList, getChildFragmentManager());
            viewPager.setAdapter(fmPagerAdapter);
            viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int i, float v, int i1) {

                }

                @Override
                public void onPageSelected(int i) {
                    // The selected index goes to the activity unchanged; swiping to the third page
                    // calls updateAllRecylerView(2).
                    ugcMainActivity.updateAllRecylerView(i);
                }

                @Override
                public void onPageScrollStateChanged(int i) {

                }
            });
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fragmentList = new ArrayList<>();
        // The host must be a UGCMainActivity, or this cast throws.
        ugcMainActivity = (UGCMainActivity) getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_ugc_all, container, false);
        viewPager = rootView.findViewById(R.id.view_pager);
        // Keeps up to five pages on each side of the current one alive, so nearby themes keep
        // their loaded lists.
        viewPager.setOffscreenPageLimit(5);
        return rootView;
    }

    public void setPagerFragment(int index) {
        viewPager.setCurrentItem(index, false);
    }

    public void updatePager(List<UGCFlagEntity> ugcThemeEntityList) {
        // Each call replaces every page with fresh UGCAllPageFragment instances, one per entity in
        // list order; an empty list leaves no pages.
        fragmentList.clear();
        for (int i = 0; i < ugcThemeEntityList.size(); i++) {
            fragmentList.add(UGCAllPageFragment.newInstance(ugcThemeEntityList.get(i)));
        }
        // Before onActivityCreated there is no adapter to notify yet.
        if (fmPagerAdapter != null) {
            fmPagerAdapter.notifyDataSetChanged();
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onHiddenChanged(boolean hidden) {
        // Each tracked override calls super first, then reports the event to FragmentTrackHelper.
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
    public void onViewCreated(View view, Bundle savedInstanceState) {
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

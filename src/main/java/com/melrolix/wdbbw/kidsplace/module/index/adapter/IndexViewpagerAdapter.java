package com.melrolix.wdbbw.kidsplace.module.index.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.melrolix.wdbbw.kidsplace.module.ugc.adapter.FmPagerAdapter;

import java.util.List;

/**
 * Pages of a tab bar, one fragment a tab. setFragments swaps the whole list and rebuilds every
 * page.
 */
public class IndexViewpagerAdapter extends FmPagerAdapter {

    public IndexViewpagerAdapter(FragmentManager fm, List<Fragment> fragmentList) {
        super(fragmentList, fm);
    }

    public void setFragments(List<Fragment> fragments) {
        this.fragmentList = fragments;
        notifyDataSetChanged();
    }
}

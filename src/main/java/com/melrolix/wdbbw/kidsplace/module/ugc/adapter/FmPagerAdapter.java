/*
 * Serves pages straight from the list it holds by reference. Adding or removing fragments in that
 * list, then calling notifyDataSetChanged, changes the pager.
 */
package com.melrolix.wdbbw.kidsplace.module.ugc.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.PagerAdapter;

import java.util.List;

/**
 * Pages over a list of fragments that the caller may change in place.
 */
public class FmPagerAdapter extends FragmentStatePagerAdapter {
    public List<Fragment> fragmentList;

    public FmPagerAdapter(List<Fragment> fragmentList, FragmentManager fm) {
        super(fm);
        this.fragmentList = fragmentList;
    }

    @Override
    public Fragment getItem(int position) {
        // Returns the stored fragment instance itself; no new fragment is created.
        return fragmentList.get(position);
    }

    @Override
    public int getCount() {
        return fragmentList.size();
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes the pager drop and rebuild every page on each notifyDataSetChanged.
        // That is what lets in-place list changes show, at the cost of re-creating the visible
        // pages.
        return PagerAdapter.POSITION_NONE;
    }
}

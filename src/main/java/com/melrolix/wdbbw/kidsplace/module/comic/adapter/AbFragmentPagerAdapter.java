/*
 * Pages over a fragment list that the caller supplies and the adapter keeps by reference, so later
 * changes to that list appear after notifyDataSetChanged.
 */
package com.melrolix.wdbbw.kidsplace.module.comic.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import java.util.ArrayList;

/**
 * FragmentPager的适配器
 */
public class AbFragmentPagerAdapter extends FragmentPagerAdapter {
    
    /** Fragment列表. */
    public ArrayList<Fragment> mFragmentList = null;
    
    public AbFragmentPagerAdapter(FragmentManager fm, ArrayList<Fragment> fragmentList) {
        super(fm);
        this.mFragmentList = fragmentList;
    }

    @Override
    public int getCount() {
        return this.mFragmentList.size();
    }

    @Override
    public Fragment getItem(int position) {
        // An out-of-range position returns the first fragment; an empty list still throws.
        return position<mFragmentList.size()?mFragmentList.get(position):mFragmentList.get(0);
    }
    @Override
    public long getItemId(final int pos) {
        // FragmentPagerAdapter builds its fragment tag from this id, so a page reuses a cached
        // fragment only when the same fragment object sits there.
        return mFragmentList.get(pos).hashCode();
    }
    
    @Override
    public Object instantiateItem(final ViewGroup container, final int position) {
        return super.instantiateItem(container, position);
    }

    @Override
    public int getItemPosition(final Object object) {
        // Every page counts as changed, so notifyDataSetChanged rebuilds all pages.
        return POSITION_NONE;
    }
}

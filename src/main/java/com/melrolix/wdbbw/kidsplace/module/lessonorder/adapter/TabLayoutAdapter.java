package com.melrolix.wdbbw.kidsplace.module.lessonorder.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * The pages of the playground order list, one per order status tab. The tab titles are custom views that the activity sets.
 */
public class TabLayoutAdapter extends FragmentPagerAdapter {

    private final List<? extends Fragment> fragments;

    public TabLayoutAdapter(FragmentManager fm, List<? extends Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}

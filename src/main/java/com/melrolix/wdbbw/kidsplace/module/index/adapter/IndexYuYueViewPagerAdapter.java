package com.melrolix.wdbbw.kidsplace.module.index.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.melrolix.wdbbw.kidsplace.module.comic.adapter.AbFragmentPagerAdapter;

import java.util.ArrayList;

/**
 * Pages of the trial-class booking block, one IndexYuYueTiYanFragment a tab.
 */
public class IndexYuYueViewPagerAdapter extends AbFragmentPagerAdapter {

    public IndexYuYueViewPagerAdapter(FragmentManager fm, ArrayList<Fragment> fragmentList) {
        super(fm, fragmentList);
    }
}

package com.melrolix.wdbbw.kidsplace.module.index.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import java.util.List;

/**
 * Pages of the inner tabs of the old home tab's recommend page.
 */
public class IndexViewSecondTabPagerAdapter extends IndexViewpagerAdapter {

    public IndexViewSecondTabPagerAdapter(FragmentManager fm, List<Fragment> fragmentList) {
        super(fm, fragmentList);
    }
}

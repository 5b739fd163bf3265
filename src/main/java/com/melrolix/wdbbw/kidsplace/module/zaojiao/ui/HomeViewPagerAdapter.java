/*
 * Pages a given list of banner views in a ViewPager and records the selected page. instantiateItem
 * adds the view for a position to the container and returns that same view as the page key, so
 * isViewFromObject compares by identity and destroyItem removes the view. list must be set before
 * the pager asks for the count. onClick only passes the view to the Sensors Data click tracker.
 */
package com.melrolix.wdbbw.kidsplace.module.zaojiao.ui;

import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

/**
 * 首页头部banner
 */
public class HomeViewPagerAdapter extends PagerAdapter implements View.OnClickListener, ViewPager.OnPageChangeListener {
    /**
     * Must be assigned before the adapter is attached, since getCount reads its size directly.
     */
    public List<View> list;
    public int bannerPosition;

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        container.addView(list.get(position));
        return list.get(position);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @Override
    public void onPageScrolled(int i, float v, int i1) { }

    @Override
    public void onPageSelected(int i) {
        // Updated only if this adapter is also registered as the pager's page-change listener.
        bannerPosition = i;
    }

    @Override
    public void onPageScrollStateChanged(int i) {}
}

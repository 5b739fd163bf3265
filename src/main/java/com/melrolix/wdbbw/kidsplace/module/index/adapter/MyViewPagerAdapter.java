package com.melrolix.wdbbw.kidsplace.module.index.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public class MyViewPagerAdapter extends PagerAdapter {
    /**
     * Holds the page views themselves; each page's key object is its view.
     */
    public List<View> viewList;

    public MyViewPagerAdapter(List<View> viewList) {
        this.viewList = viewList;
    }

    @Override
    public int getCount() {
        // A null list gives zero pages instead of throwing.
        return viewList != null ? viewList.size() : 0;
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        // Matches a page view to its key by identity, since instantiateItem returns the view as
        // the key.
        return arg0 == arg1;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View vewe = viewList.get(position);
        // The view is added to the container as is, so it must have no other parent when its page
        // is created, or addView throws IllegalStateException.
        container.addView(vewe);
        return viewList.get(position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Detaches the page view; it stays in viewList and can be added again later.
        container.removeView((View) object);
    }

    public void setViewList(List<View> viewList) {
        // Replaces the list without notifying the pager; the new pages appear after
        // notifyDataSetChanged is called.
        this.viewList = viewList;
    }


}

/*
 * Makes RecyclerView's smooth scroll stop with the target item's start edge at the start of the
 * list, at a fixed speed scaled by screen density. smoothScrollToPosition builds a new
 * TopSmoothScroller for each call and gives it the target position.
 */
package com.melrolix.wdbbw.kidsplace.module.basic.ui.rili;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.LinearSmoothScroller;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.DisplayMetrics;

/**
 * description: 自定义的linearlayoutmanager 用来实现滑动到顶部
 */

public class TopLayoutManager extends LinearLayoutManager {

    public TopLayoutManager(Context context) {
        super(context);
    }

    public TopLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    public TopLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        TopSmoothScroller topSmoothScroller = new TopSmoothScroller(recyclerView.getContext());
        topSmoothScroller.setTargetPosition(position);
        startSmoothScroll(topSmoothScroller);
    }

    public static class TopSmoothScroller extends LinearSmoothScroller {

        public TopSmoothScroller(Context context) {
            super(context);
        }

        @Override //滑动速度（越小越快）
        public float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
            // Milliseconds per pixel: 100 / densityDpi comes to about 100 ms per inch of travel on
            // any screen.
            return 100f / displayMetrics.densityDpi;
        }

        @Override//滑动到头部
        public int calculateDtToFit(int viewStart, int viewEnd, int boxStart, int boxEnd, int snapPreference) {
            // Ignores snapPreference and always aligns the starts: a view at 300 px with the box
            // starting at 0 gives -300, which scrolls it up to the top.
            return boxStart - viewStart;
        }
    }
}

package com.melrolix.wdbbw.kidsplace.module.ugc.view;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;

/**
 * A staggered grid that survives the adapter's data changing under a running layout pass.
 */
public class WrapContentLinearLayoutManager extends StaggeredGridLayoutManager {

    public WrapContentLinearLayoutManager(int spanCount, int orientation) {
        super(spanCount, orientation);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
        }
    }
}

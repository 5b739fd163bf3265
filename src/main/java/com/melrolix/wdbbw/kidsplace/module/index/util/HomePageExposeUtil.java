package com.melrolix.wdbbw.kidsplace.module.index.util;

import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.melrolix.wdbbw.kidsplace.module.index.inter.OnItemExposeListener;

/**
 * Finds which rows of a list are on screen, for exposure reports. typePos records the course page
 * that is visible now.
 */
public class HomePageExposeUtil {

    public static int typePos;

    public RecyclerView recyclerView;
    public int shownFirst = -1;
    public int shownLast = -1;

    /**
     * First and last visible positions of a list with a LinearLayoutManager, or null for any other
     * list.
     */
    public int[] getRangeLinear(RecyclerView recyclerView) {
        if (recyclerView == null || !(recyclerView.getLayoutManager() instanceof LinearLayoutManager)) {
            return null;
        }
        LinearLayoutManager manager = (LinearLayoutManager) recyclerView.getLayoutManager();
        return new int[]{manager.findFirstVisibleItemPosition(), manager.findLastVisibleItemPosition()};
    }

    /** The visible range of the list given to setRecyclerItemExposeListener. */
    public int[] getRangeLinear() {
        return getRangeLinear(recyclerView);
    }

    /**
     * After each scroll, tells the listener about every row that came into view: the flag is true
     * for rows that came in while scrolling forward, false for those that came in backward.
     */
    public void setRecyclerItemExposeListener(Fragment fragment, RecyclerView recyclerView, final OnItemExposeListener listener) {
        this.recyclerView = recyclerView;
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView view, int dx, int dy) {
                int[] range = getRangeLinear(view);
                if (range == null || range[0] < 0) {
                    return;
                }
                boolean forward = dx > 0 || dy > 0;
                for (int i = range[0]; i <= range[1]; i++) {
                    if (i < shownFirst || i > shownLast) {
                        listener.onItemViewVisible(true, i, forward);
                    }
                }
                shownFirst = range[0];
                shownLast = range[1];
            }
        });
    }
}

/*
 * Tells callers when a RecyclerView or a NestedScrollView has been scrolled to its end, through
 * two separate callback interfaces. The caller registers callbacks with onRecyclerListener or
 * onScrollListener and attaches a view with getRecyclerViewLoadMore or getScrollViewLoadMore.
 * Callbacks are read from the fields when the event fires, so registering one after attaching the
 * view still works.
 */
package com.melrolix.wdbbw.kidsplace.module.order.ui;

import android.support.annotation.NonNull;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;

public class LoadMoreScrollLisenter {
    public OnScrollListener mOnScrollListener;
    public OnRecyclerListener mOnRecyclerListener;
    /**
     * @description: 获取recyclerView距离底部距离，
     */
    public void getRecyclerViewLoadMore(RecyclerView recyclerView){
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // The end check runs only once scrolling settles to idle, not on every scroll
                // step, so one fling gives at most one callback.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    //得到当前显示的最后一个item的position
                    RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                    int lastPosition;
                    /**************GridLayoutManager**************/
                    if (layoutManager instanceof GridLayoutManager) {
                        lastPosition = ((GridLayoutManager) layoutManager).findLastVisibleItemPosition();
                        /*****************LinearLayoutManager***************************/
                    } else if (layoutManager instanceof LinearLayoutManager) {
                        lastPosition = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
                        /****************StaggeredGridLayoutManager*****************/
                    } else if (layoutManager instanceof StaggeredGridLayoutManager) {
                        // A staggered grid reports one last position per span, and the largest is
                        // the last visible item; for example, two spans reporting [8, 9] give 9.
                        int[] lastPositions = new int[((StaggeredGridLayoutManager) layoutManager).getSpanCount()];
                        ((StaggeredGridLayoutManager) layoutManager).findLastVisibleItemPositions(lastPositions);
                        lastPosition = findMax(lastPositions);
                    } else {
                        // Any other layout manager gives -1. With an empty adapter, itemCount - 1
                        // is also -1, so the callback fires then as well.
                        lastPosition = -1;
                    }
                    //时判断界面显示的最后item的position是否等于itemCount总数-1也就是最后一个item的position
                    //如果相等则说明已经滑动到最后了
                    if (lastPosition == recyclerView.getLayoutManager().getItemCount() - 1) {
                        if (mOnRecyclerListener!=null){
                            mOnRecyclerListener.onRecyclerListener();
                        }

                    }

                }
            }
        });
    }

    //找到数组中的最大值
    private int findMax(int[] lastPositions) {
        // Index 0 is read first, so the array needs at least one element; a span count of at least
        // one gives that.
        int max = lastPositions[0];
        for (int value : lastPositions) {
            if (value > max) {
                max = value;
            }
        }
        return max;
    }

    /**
     * @description: 获取nestScrol距离底部距离，
     */

    public void getScrollViewLoadMore(NestedScrollView nestedScrollView){
        // This setter replaces any scroll-change listener already on the view, so only one such
        // listener is active at a time.
        nestedScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                //当前scrollview的滚动位置的Y=控件的最大高度-控件的高度
                    if (scrollY == v.getChildAt(0).getMeasuredHeight() - v.getMeasuredHeight()) {
                        if (mOnScrollListener!=null){
                            mOnScrollListener.onScrollListener();
                        }
                    }
            }
        });
    }

    public interface OnScrollListener{
        void onScrollListener();
    }

    public interface OnRecyclerListener{
        void onRecyclerListener();
    }


    public void onScrollListener(LoadMoreScrollLisenter.OnScrollListener onScrollListener){
        mOnScrollListener=onScrollListener;
    }

    public void onRecyclerListener(LoadMoreScrollLisenter.OnRecyclerListener onRecyclerListener){
        mOnRecyclerListener=onRecyclerListener;
    }



}

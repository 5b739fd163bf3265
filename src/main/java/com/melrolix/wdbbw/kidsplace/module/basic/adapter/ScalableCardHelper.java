/*
 * Snaps a horizontal RecyclerView to one card at a time and scales each card down by its distance
 * from the center. It reports the snapped position once per change. Every scroll step rescales the
 * cards. Scrolling going idle, or any layout change, re-checks the snapped card. currentPosition
 * suppresses repeat reports. attachToRecyclerView must run before scaleChildren or notifySelected,
 * because recyclerView is null until then.
 */
package com.melrolix.wdbbw.kidsplace.module.basic.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PagerSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 卡片横向翻页：一次停在一张卡上，两侧的卡缩小，停下时回调选中的位置。
 */
public class ScalableCardHelper extends PagerSnapHelper {
    /**
     * Scale of a card whose center is one card width or more away from the list center; nearer
     * cards fall between this and 1.
     */
    public static final float SIDE_SCALE = 0.9f;

    public interface OnPageChangeListener {
        void onPageSelected(int position);
    }

    public final OnPageChangeListener listener;
    public RecyclerView recyclerView;
    /**
     * Starts as NO_POSITION, so the first snapped card is always reported.
     */
    public int currentPosition = RecyclerView.NO_POSITION;

    public ScalableCardHelper(OnPageChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public void attachToRecyclerView(RecyclerView recyclerView) throws IllegalStateException {
        // The superclass installs the snapping and throws IllegalStateException if the list
        // already has another fling listener.
        super.attachToRecyclerView(recyclerView);
        this.recyclerView = recyclerView;
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView rv, int dx, int dy) {
                scaleChildren();
            }

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView rv, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    notifySelected();
                }
            }
        });
        // Layout changes such as the first layout, a data reload or a resize happen without
        // scrolling, so the cards are rescaled and the selection is checked here too.
        recyclerView.addOnLayoutChangeListener((v, l, t, r, b, ol, ot, or, ob) -> {
            scaleChildren();
            notifySelected();
        });
    }

    public void notifySelected() {
        RecyclerView.LayoutManager lm = recyclerView.getLayoutManager();
        View snap = lm == null ? null : findSnapView(lm);
        // findSnapView gives the child nearest the center; a list without children yields
        // NO_POSITION.
        int position = snap == null ? RecyclerView.NO_POSITION : lm.getPosition(snap);
        // Nothing is reported when no card is snapped or when the same card is found again.
        if (position != RecyclerView.NO_POSITION && position != currentPosition) {
            currentPosition = position;
            if (listener != null) {
                listener.onPageSelected(position);
            }
        }
    }

    public void scaleChildren() {
        // Only linear managers are handled; the width-based math below assumes children side by
        // side.
        if (!(recyclerView.getLayoutManager() instanceof LinearLayoutManager)) {
            return;
        }
        float center = recyclerView.getWidth() / 2f;
        for (int i = 0; i < recyclerView.getChildCount(); i++) {
            View child = recyclerView.getChildAt(i);
            float childCenter = (child.getLeft() + child.getRight()) / 2f;
            // Example: list width 300 (center 150) and a 200-wide child centered at 250 give
            // offset 100/200 = 0.5, so scale = 1 - 0.1 * 0.5 = 0.95. Math.max(1, width) avoids
            // dividing by zero for an unmeasured child.
            float offset = Math.min(1f, Math.abs(center - childCenter) / Math.max(1, child.getWidth()));
            float scale = 1f - (1f - SIDE_SCALE) * offset;
            child.setScaleX(scale);
            child.setScaleY(scale);
        }
    }
}

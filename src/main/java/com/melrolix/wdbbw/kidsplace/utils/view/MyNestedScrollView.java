/*
 * Forwards every scroll position change, after NestedScrollView's own handling, to one optional
 * listener; setting a new listener replaces the previous one.
 */
package com.melrolix.wdbbw.kidsplace.utils.view;

import android.content.Context;
import android.support.v4.widget.NestedScrollView;
import android.util.AttributeSet;

/**
 * NestedScrollView that reports each scroll change to one listener.
 */
public class MyNestedScrollView extends NestedScrollView {

    public interface OnScrollChangedListener {
        /**
         * l and t are the new horizontal and vertical scroll offsets, oldl and oldt the previous
         * ones, so t - oldt is the vertical step.
         */
        void onScrollChanged(int l, int t, int oldl, int oldt);
    }

    public OnScrollChangedListener onScrollChangedListener;

    public MyNestedScrollView(Context context) {
        super(context);
    }

    public MyNestedScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnScrollChangedListener(OnScrollChangedListener listener) {
        this.onScrollChangedListener = listener;
    }

    @Override
    public void onScrollChanged(int l, int t, int oldl, int oldt) {
        // The super call runs first, so NestedScrollView's own handling is done before the
        // listener is told.
        super.onScrollChanged(l, t, oldl, oldt);
        if (onScrollChangedListener != null) {
            onScrollChangedListener.onScrollChanged(l, t, oldl, oldt);
        }
    }
}

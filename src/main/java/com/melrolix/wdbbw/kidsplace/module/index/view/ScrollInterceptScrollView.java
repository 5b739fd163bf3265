/*
 * A ScrollView that takes over a gesture from its children once the finger has moved vertically
 * farther than the system touch slop. The down position is recorded on ACTION_DOWN, and each
 * ACTION_MOVE compares the current raw y with it. Every other case falls through to the normal
 * ScrollView interception.
 */
package com.melrolix.wdbbw.kidsplace.module.index.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.ScrollView;

public class ScrollInterceptScrollView extends ScrollView  {
    public int mTouchSlop;
    public int downX;
    public int downY;

    public ScrollInterceptScrollView(Context context) {
        this(context, null);
    }

    public ScrollInterceptScrollView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ScrollInterceptScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The touch slop is scaled for screen density; it is the distance a move must exceed
        // before it counts as a scroll.
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public ScrollInterceptScrollView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Raw screen coordinates do not depend on this view's position, so the offset
                // stays meaningful while the content scrolls.
                downX = (int) event.getRawX();
                downY = (int) event.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                int moveY = (int) event.getRawY();
                //竖直方向移动超过阈值时由本ScrollView拦截
                int distanceY = moveY-downY;
                // For example, with a slop of 16 px, a finger 20 px above or below its down point
                // makes this return true. The children then receive a cancel, and this view
                // scrolls.
                if (Math.abs(distanceY) > mTouchSlop) {
                    return true;
                }
                break;
        }
        return super.onInterceptTouchEvent(event);
    }

}

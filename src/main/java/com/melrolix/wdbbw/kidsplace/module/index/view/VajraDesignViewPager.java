/*
 * A ViewPager that decides, on every move, whether its parent may intercept the touch stream. On
 * ACTION_DOWN it forbids interception. On ACTION_MOVE it compares horizontal and vertical movement
 * since the previous move event, held in lastX and lastY. It lets the parent take over for mostly
 * vertical drags or for a leftward drag on the last page. The event is then always dispatched
 * normally.
 */
package com.melrolix.wdbbw.kidsplace.module.index.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

import app.analytics.util.LogUtils;

public class VajraDesignViewPager extends ViewPager {

    public  int lastX = -1;
    public  int lastY = -1;

    public VajraDesignViewPager(@NonNull Context context) {
        super(context);
    }

    public VajraDesignViewPager(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int x = (int) ev.getRawX();
        int y = (int) ev.getRawY();
        // These start at zero on every call, so they hold only the movement since the previous
        // move event, not the movement over the whole gesture.
        int dealtX = 0;
        int dealtY = 0;
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // 保证子ViewPager滑动时，
                // 其父容器不再拦截事件
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                dealtX += Math.abs(x - lastX);
                dealtY += Math.abs(y - lastY);
                LogUtils.logError("dealtX:=" + dealtX);
                LogUtils.logError("dealtY:=" + dealtY);
                int currentIndex = getCurrentItem();
                // The adapter must be set before touches arrive, because its count identifies the
                // last page.
                int count = getAdapter().getCount();
                // 拖动最后一张图片向左拉而且
                // 竖直方向滑动距离不大于水平方向滑动距离时，事件
                // 交给父容器处理
                if (dealtX >= dealtY) {
                    // A negative x - lastX means the finger moved left. The last page has no next
                    // page to show, so the parent may take the swipe.
                    if (currentIndex == count - 1 && (x - lastX) < 0) {
                        getParent().requestDisallowInterceptTouchEvent(false);
                    } else {
                        getParent().requestDisallowInterceptTouchEvent(true);
                    }
                } else {
                    // 当竖直方向滑动距离明显大于水平方向时，
                    // 交给父容器处理
                    if (Math.abs(dealtX - dealtY)>4) {
                        getParent().requestDisallowInterceptTouchEvent(false);
                    }
                }
                lastX = x;
                lastY = y;
                break;
        }
        return super.dispatchTouchEvent(ev);

    }
}

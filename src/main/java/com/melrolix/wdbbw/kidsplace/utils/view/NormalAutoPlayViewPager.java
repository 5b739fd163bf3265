/*
 * Adds automatic page advancing to a ViewPager. A single background thread sleeps for sleepTime
 * milliseconds and then sends a message to a Handler, which moves to the next page on the
 * handler's thread and wraps to page 0 after the last page. The executor starts in the
 * constructor, is shut down on detach with any queued message removed, and is recreated on
 * reattach. Touch dispatch compares horizontal and vertical movement to decide whether the parent
 * may intercept the gesture. A styled boolean can install a fading page transformer, and
 * reflection swaps in a FixedSpeedScroller.
 */
package com.melrolix.wdbbw.kidsplace.utils.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.Scroller;

import com.melrolix.wdbbw.kidsplace.R;

import app.analytics.util.LogUtils;
import app.dialog.FixedSpeedScroller;

import java.lang.reflect.Field;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 加了自动轮播功能的 ViewPager
 */
@SuppressWarnings("all")
public class NormalAutoPlayViewPager extends ViewPager {

    /**
     * Bound to the Looper of the thread that constructs the view, so setCurrentItem runs there and
     * not on the executor thread.
     */
    public Handler handler;

    //记录上次滑动的坐标
    public int lastX = -1;
    public int lastY = -1;

    /**
     * Milliseconds between advances, read again on every loop pass, so setSleepTime applies once
     * the current sleep ends.
     */
    public int sleepTime = 5 * 1000;
    public ExecutorService executor;

    public NormalAutoPlayViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.NormalAutoPlayViewPager);
        // Index 0 of the styleable defaults to false, so the transformer is installed only when
        // the attribute is true.
        boolean open = array.getBoolean(0, false);

        if (open) {
            this.setPageTransformer(true, new DefaultTransformer());
        }

        setPageMargin(50);


        try {
            // If the private field cannot be found or set, the exception is printed and the
            // default scroller stays in place.
            Field mField = ViewPager.class.getDeclaredField("mScroller");
            mField.setAccessible(true);
            Scroller mScroller = new FixedSpeedScroller(context, new DecelerateInterpolator(), 600);//控制速度
            mField.set(this, mScroller);
        } catch (Exception e) {
            e.printStackTrace();
        }

        executor = Executors.newSingleThreadExecutor();
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // With 4 pages while on item 3, item becomes 4, which is >= 4, so it wraps to 0.
                int item = getCurrentItem() + 1;
                if (item >= getAdapter().getCount()) {
                    item = 0;
                }
                setCurrentItem(item);
            }
        };

        // The loop starts before any adapter is set, and the task skips passes while the adapter
        // is null or empty.
        executor.execute(autoPlayTask);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int x = (int) ev.getRawX();
        int y = (int) ev.getRawY();
        switch (ev.getAction()) {
            case MotionEvent.ACTION_MOVE:
                int dealtX = 0;
                int dealtY = 0;
                //判断滑动方向的逻辑--------------------------
                dealtX += Math.abs(x - lastX);
                dealtY += Math.abs(y - lastY);

                LogUtils.logError("dealtX:=" + dealtX);

                LogUtils.logError("dealtY:=" + dealtY);

                // A tie counts as horizontal: dx=5, dy=5 blocks the parent from intercepting,
                // while dx=3, dy=8 lets a vertically scrolling parent take over.
                if (dealtX >= dealtY) {
                    //如果是viewpage 容器可以滑动 锁定父viewpage滑动状态 通知viewpage父类不拦截事件
                    getParent().requestDisallowInterceptTouchEvent(true);
                } else {
                    getParent().requestDisallowInterceptTouchEvent(false);
                }
                //---------------------------------------------必须实现-----继续通知父类 我的滑动状态
                lastX = x;
                lastY = y;
                break;
            case MotionEvent.ACTION_DOWN:
                //必须实现
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Loops until interrupted; shutdownNow in onDetachedFromWindow interrupts the sleep, and the
     * catch returns, which ends the thread.
     */
    public Runnable autoPlayTask = new Runnable() {

        @Override
        public void run() {

            while (true) {
                try {
                    Thread.sleep(getSleepTime());
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    return;
                }
                if (getAdapter() == null || getAdapter().getCount() <= 0) {
                    continue;
                }
                //这里要发送消息到Handler,如果直接使用setCurrentItem()会报错
                handler.sendEmptyMessage(0x3e9);
            }
        }
    };

    public int getSleepTime() {
        return sleepTime;
    }

    public void setSleepTime(int sleepTime) {
        this.sleepTime = sleepTime;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Recreated only after a previous detach shut it down; on the first attach the
        // constructor's executor is already running.
        if (executor.isShutdown()) {
            executor = Executors.newSingleThreadExecutor();
            executor.execute(autoPlayTask);
        }
        setAdapter(getAdapter());
        if (getAdapter() != null && getAdapter().getCount() > 0) {
            // ViewPager clamps this index, so with a single page it stays on index 0.
            setCurrentItem(1);
        }
    }


    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        executor.shutdownNow();
        handler.removeMessages(0x3e9);
    }

    public class DefaultTransformer implements ViewPager.PageTransformer {

        @Override
        public void transformPage(View page, float position) {

            // Alpha falls linearly with distance: position 0.25 gives 0.75, and so does -0.25;
            // pages at -1 or beyond are hidden.
            if (0 <= position && position <= 1) {
                //向右
                page.setAlpha(1 - position);
            } else if (-1 < position && position < 0) {
                //向左
                page.setAlpha(1 + position);
            } else {
                page.setAlpha(0);
            }
            // Shifting by -position widths cancels the horizontal scroll, and the Y shift moves
            // pages vertically: at 0.5, a 400-pixel-tall page moves 200 pixels down.
            page.setTranslationX(page.getWidth() * -position);
            float yPos = position * page.getHeight();
            page.setTranslationY(yPos);
        }
    }

}

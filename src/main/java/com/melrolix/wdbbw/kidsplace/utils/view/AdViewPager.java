/*
 * Pages forward every four seconds in an endless loop and reports near-stationary taps to a
 * listener. A single-thread executor sleeps 4000 ms and then posts message 1001 to a Handler,
 * which moves to the next page and wraps to 0 after the last. Detaching shuts the executor down
 * and drops queued messages, and reattaching starts a fresh executor. The pager intercepts every
 * touch, so all gestures reach onTouchEvent. That method tracks the down and current points to
 * decide whether a parent may take the gesture and whether it was a tap.
 */
package com.melrolix.wdbbw.kidsplace.utils.view;

import android.content.Context;
import android.graphics.PointF;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class AdViewPager extends ViewPager {
    public PointF downPoint = new PointF();
    public PointF currentPoint = new PointF();
    public AdViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Field initializers run before this constructor body even though they are declared
        // further down, so the task and executor already exist here. Auto-scrolling therefore
        // starts at construction, before the view is attached.
        autoScrollExecutor.execute(autoScrollTask);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        boolean b=super.dispatchTouchEvent(ev);
        Log.d("AdViewPager","[AdViewPager]dispatchTouchEvent:"+b);
        return b;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Re-assigns the current adapter so the pager rebuilds its pages after reattachment.
        setAdapter(getAdapter());
        // The executor is shut down only after a detach, so on the first attach this does not
        // start a second loop alongside the one from the constructor.
        if (autoScrollExecutor.isShutdown()) {
            autoScrollExecutor = Executors.newSingleThreadExecutor();
            autoScrollExecutor.execute(autoScrollTask);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // shutdownNow interrupts the sleeping task, whose catch branch returns and ends the loop.
        // Removing message 1001 drops a page change that was already queued.
        autoScrollExecutor.shutdownNow();
        autoScrollHandler.removeMessages(1001);
        super.onDetachedFromWindow();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // The super call inside the log still updates ViewPager's drag state. Returning true takes
        // every gesture away from child views.
        Log.d("AdViewPager","[AdViewPager]onInterceptTouchEvent:"+super.onInterceptTouchEvent(ev));
        return true;
    }

    public Runnable autoScrollTask = new Runnable() {

        @Override
        public void run() {
            while (true) {

                try {
                    Thread.sleep(4000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    return;
                }

                    // Posts only while the adapter has pages, so the handler's count check has
                    // pages to wrap over.
                    if (getAdapter() != null && getAdapter().getCount()>0)
                    autoScrollHandler.sendEmptyMessage(1001);
            }

        }
    };
    public ExecutorService autoScrollExecutor = Executors.newSingleThreadExecutor();
    /**
     * A Handler built without a Looper binds to the creating thread, normally the UI thread, where
     * setCurrentItem is allowed. Example: with 3 pages and current item 2, the target is 3, which
     * is not below 3, so the pager goes to 0.
     */
    public Handler autoScrollHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            int targetIndex = getCurrentItem() + 1;
            if (targetIndex >= getAdapter().getCount()) {
                targetIndex = 0;
            }
            setCurrentItem(targetIndex);
        }
    };

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        Log.d("AdViewPager","[AdViewPager]onTouchEvent:"+super.onTouchEvent(ev));
        currentPoint.x = ev.getX();
        currentPoint.y = ev.getY();
        if(ev.getAction() == MotionEvent.ACTION_DOWN) {
            downPoint.x = ev.getX();
            downPoint.y = ev.getY();
        }
        if(ev.getAction() == MotionEvent.ACTION_MOVE){
            // Angle of the drag from the down point, where 0° is horizontal and 90° vertical. For
            // example, dx=100 and dy=50 give about 26.6°, which is below 60, so parents are kept
            // from intercepting and the pager keeps the swipe. Steeper drags let a parent, such as
            // a vertical scroller, take over.
            double tan = Math.atan2(Math.abs(currentPoint.y-downPoint.y), Math.abs(currentPoint.x-downPoint.x))*180/Math.PI;
            if(tan < 60){
                this.requestDisallowInterceptTouchEvent(true);
            }else{
                this.requestDisallowInterceptTouchEvent(false);
            }
        }
        //单击事件，移动开始的坐标与结束的坐标相差不超过20
        if(ev.getAction() == MotionEvent.ACTION_UP){
            Log.i("AdViewPager","downP.x:"+downPoint.x+" curP.x:"+currentPoint.x+" downP.y:"+downPoint.y+" curP.y:"+currentPoint.y);
            // A tap means at most 20 px of movement on each axis. For example, down at (100,200)
            // and up at (112,215) differ by 12 and 15, so it counts. In that case the ACTION_UP is
            // consumed here and the listener fires.
            if(Math.abs(Math.abs(downPoint.x)-Math.abs(currentPoint.x)) <=20 && Math.abs(Math.abs(downPoint.y)-Math.abs(currentPoint.y)) <=20){
                performSingleTap();
                return true;
            }
        }
        return super.onTouchEvent(ev);
    }

    /**
     * Null until set, in which case taps are ignored.
     */
    public OnSingleTapListener singleTapListener;

    public interface OnSingleTapListener{
        void onSingleTap();
    }

    public void setOnSingleTouchListener(OnSingleTapListener listener){
        this.singleTapListener = listener;
    }

    /**
     * 响应单击事件
     */
    public void performSingleTap(){
        if(singleTapListener != null){
            singleTapListener.onSingleTap();
        }
    }
}

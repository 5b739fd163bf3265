/*
 * Scroller that ignores the duration it is asked for and instead scales its own configured
 * duration by how far the scroll travels, relative to the screen width.
 */
package app.dialog;

import android.content.Context;
import android.view.animation.Interpolator;
import android.widget.Scroller;

import app.analytics.util.ClickUtils;

/**
 * 继承Scroller，重写startScroll()方法，
 * 按滑动距离占屏幕宽度的比例换算传入的duration值
 */
public class FixedSpeedScroller extends Scroller {

    public int duration = 1200;
    public Context context;
    public FixedSpeedScroller(Context context, Interpolator interpolator,int  duration) {
        super(context, interpolator);
        this.context=context;
        this.duration=duration;
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy, int duration1) {
        // The divisor is at least the screen width. With 1200 ms, a 540 px scroll on a 1080 px
        // screen lasts 600 ms, and any scroll wider than the screen gets the full 1200 ms.
        int bms=Math.max(ClickUtils.getScreenWidth(context),Math.abs(dx));
        super.startScroll(startX, startY, dx, dy, duration * Math.abs(dx) / bms);
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy) {
        int bms=Math.max(ClickUtils.getScreenWidth(context),Math.abs(dx));
        super.startScroll(startX, startY, dx, dy, duration * Math.abs(dx) / bms);
    }
}

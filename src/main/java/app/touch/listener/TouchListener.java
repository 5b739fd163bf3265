/*
 * Callbacks that a touch handler calls with the MotionEvent for scroll, fling, up and down
 * gestures.
 */
package app.touch.listener;

import android.view.MotionEvent;

/**
 * 描述：触摸结果回调
 */

public interface TouchListener {
    void onScroll(MotionEvent e1);

    void onFling(MotionEvent e);

    void onUp(MotionEvent e);

    void onDown(MotionEvent e);
}

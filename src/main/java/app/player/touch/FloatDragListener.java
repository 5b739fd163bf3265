/*
 * Drags a video player by rewriting its layout margins as the finger moves. ACTION_DOWN records
 * the touch point and the offset between the finger and the player's margins. ACTION_MOVE places
 * the player at the finger position minus that offset, clamped between 0 and the max margins, and
 * ACTION_UP reports whether the gesture was a drag. The player's layout params must be
 * FrameLayout.LayoutParams, or the casts fail.
 */
package app.player.touch;

import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.wanda.ijkplayer.video.base.GSYBaseVideoPlayer;

/**
 * 触摸用来实现窗口移动的逻辑类
 */
public class FloatDragListener implements View.OnTouchListener {

    /**
     * Upper bounds for leftMargin and topMargin; the lower bound for both is 0.
     */
    public int maxLeftMargin;
    public int maxTopMargin;
    public int offsetX;
    public int offsetY;
    public int downRawX;
    public int downRawY;
    public GSYBaseVideoPlayer player;

    public FloatDragListener(GSYBaseVideoPlayer player,
                             int maxLeftMargin,
                             int maxTopMargin) {
        this.maxLeftMargin = maxLeftMargin;
        this.maxTopMargin = maxTopMargin;
        this.player = player;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int rawX = (int) event.getRawX();
        int rawY = (int) event.getRawY();
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                downRawX = rawX;
                downRawY = rawY;
                FrameLayout.LayoutParams lp1 = (FrameLayout.LayoutParams) player.getLayoutParams();
                // Example: a finger at x=300 over a player with leftMargin 100 gives offsetX 200;
                // moving the finger to x=350 then sets leftMargin 150, keeping the grab point
                // under the finger.
                offsetX = rawX - lp1.leftMargin;
                offsetY = rawY - lp1.topMargin;
                break;
            case MotionEvent.ACTION_MOVE:
                FrameLayout.LayoutParams lp2 = (FrameLayout.LayoutParams) player.getLayoutParams();
                lp2.leftMargin = rawX - offsetX;
                lp2.topMargin = rawY - offsetY;
                // With maxLeftMargin 500, a computed 620 becomes 500 and -30 becomes 0; the max
                // checks run first, so a negative max still ends at 0.
                if (lp2.leftMargin >= maxLeftMargin) {
                    lp2.leftMargin = maxLeftMargin;
                }
                if (lp2.topMargin >= maxTopMargin) {
                    lp2.topMargin = maxTopMargin;
                }
                if (lp2.leftMargin <= 0) {
                    lp2.leftMargin = 0;
                }
                if (lp2.topMargin <= 0) {
                    lp2.topMargin = 0;
                }
                player.setLayoutParams(lp2);
                break;
            case MotionEvent.ACTION_UP:
                // 移动距离达到阈值时视为拖动，消费该事件
                int dy = Math.abs(downRawY - rawY);
                int dx = Math.abs(downRawX - rawX);
                // Under 5 px on both axes counts as a tap and returns false, e.g. down at
                // (100,100) and up at (103,98); 5 px or more on either axis consumes the event.
                if (dy < 5 && dx < 5) {
                    return false;
                } else {
                    return true;
                }
            // Extra-finger events change nothing; moves keep using the raw coordinates of the
            // first pointer.
            case MotionEvent.ACTION_POINTER_DOWN:
                break;
            case MotionEvent.ACTION_POINTER_UP:
                break;
        }
        // Only ACTION_UP can return true; every other action is left unconsumed by this listener.
        return false;
    }
}

/*
 * Hides a set of views four seconds after the latest request, using one lazily created Handler.
 * Each request replaces the pending set and cancels the earlier message, so only the newest set is
 * hidden. The set is held through a SoftReference and skipped if it has been collected.
 */
package app.display.layout;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import java.lang.ref.SoftReference;
import java.util.Collections;
import java.util.Set;

public class AutoHider {

    public HideHandler hideHandler = null;


    public void hideView(View view) {
        hideViews(Collections.singleton(view));
    }

    public void hideViews(Set<View> views) {
        if (hideHandler == null) {
            hideHandler = new HideHandler();
        }
        // The handler is created by the no-argument Handler constructor, so it binds to the looper
        // of the thread that first calls this.
        hideHandler.scheduleHide(views, 4000);
    }

    public class HideHandler extends Handler {
        //软引用
        public SoftReference<Set<View>> views = null;

        /**
         * 开始安排隐藏
         * <p/>
         * views：受控的控件们
         * millis：多少毫秒后，去隐藏
         */
        public void scheduleHide(Set<View> views, long millis) {
            this.views = new SoftReference<>(views);

            // Cancelling the pending message restarts the timer, so repeated calls within four
            // seconds push the hide back.
            removeMessages(0);

            sendEmptyMessageDelayed(0, millis);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (views != null && views.get() != null) {
                for (View view : views.get()) {
                    view.setVisibility(View.GONE);
                }
            }
        }
    }
}

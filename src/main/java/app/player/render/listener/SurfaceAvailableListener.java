package app.player.render.listener;

import android.view.Surface;

/**
 * Surface 可用回调
 */
public interface SurfaceAvailableListener {
    /**
     * 回调通知
     */
    void onSurfaceAvailable(Surface surface);
}

/*
 * Callbacks for a Surface becoming available, resizing, updating and being destroyed; the
 * destroyed hook returns a boolean to its caller.
 */
package app.player.render.listener;

import android.view.Surface;

/**
 * Surface 生命周期回调
 */
public interface SurfaceStateListener {

    void onSurfaceAvailable(Surface surface);

    void onSurfaceSizeChanged(Surface surface, int width, int height);

    boolean onSurfaceDestroyed(Surface surface);

    void onSurfaceUpdated(Surface surface);
}

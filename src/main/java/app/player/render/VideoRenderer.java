/*
 * Contract for a video render surface that the player drives. It exposes its Android View, takes
 * GL renderer, effect filter and matrix settings, hands frames to capture or save listeners,
 * returns a captured Bitmap on request and is released when no longer needed.
 */
package app.player.render;

import android.graphics.Bitmap;
import android.view.View;

import app.player.glrender.VideoGLRenderer;
import app.player.listener.FrameCaptureListener;
import app.player.listener.FrameSaveListener;

import com.wanda.ijkplayer.render.view.GSYVideoGLView;

import java.io.File;

/**
 * Abstraction for rendering commands.
 */
public interface VideoRenderer {

    void setRenderMode(int mode);

    void setGLRenderer(VideoGLRenderer glSurfaceRenderer);

    void setGLEffectFilter(GSYVideoGLView.c_2 effectFilter);

    void setGLMVPMatrix(float[] matrix);

    View getRenderView();

    void setDataSource(FrameCaptureListener plugin, boolean isReplace);

    void setFileSource(File file, boolean isReplace, FrameSaveListener plugin);
    
    void release();

    Bitmap captureFrame();
}

// Stand-in for the video vendor SDK's IVideoView: the player view the shell drives (OPQTextureView,
// LocalVideoView).
package com.lanvezo.app.view;

import android.net.Uri;
import android.view.View;

import java.util.Map;

public interface IVideoView {
    View getView();

    void setOnPreparedListener(IVideoViewOnPreparedListener listener);

    void setOnCompletionListener(IVideoViewOnCompletionListener listener);

    void setOnErrorListener(IVideoViewOnErrorListener listener);

    void setOnInfoListener(IVideoViewOnInfoListener listener);

    void setOnSeekCompleteListener(IVideoViewOnSeekCompleteListener listener);

    void setOnSurfaceListener(IVideoSurfaceListener listener);

    void setVideoURI(Uri uri, Map<String, String> headers, long startPositionMillis);

    void start();

    void pause();

    boolean isPlaying();

    void seekTo(long positionMillis);

    void stopPlayback();

    void release();

    void clearPicture();

    long getCurrentPosition();

    long getDuration();

    long getLoadedPosition();

    int getVideoWidth();

    int getVideoHeight();

    float getPlaybackSpeed();

    void setPlaybackSpeed(float speed);

    void setContainerSize(int width, int height);

    int getContainerWidth();

    int getmContainerHeight();

    void setVideoLayout(int layoutMode, float aspectRatio);
}

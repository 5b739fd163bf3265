// Stand-in for the video vendor SDK's OPQTextureView, its player view: a TextureView that plays on
// the platform's MediaPlayer (the vendor's own decoder library isn't shipped). It tells the shell's
// listeners of prepared (duration, picture size), completion, errors, info (701/702 buffering) and
// finished seeks. A start before prepared is dropped: the shell starts the video at onPrepared. A
// start position is sought once prepared. setVideoLayout sizes the picture in its container: 1
// fits it whole, 2 stretches it over the container, 3 fills the container (cropping); a ratio
// above 0 takes the place of the picture's own width / height.
package com.lanvezo.app.view;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.media.PlaybackParams;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;

import java.io.IOException;
import java.util.Map;

public class OPQTextureView extends TextureView implements IVideoView, TextureView.SurfaceTextureListener,
        MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener,
        MediaPlayer.OnInfoListener, MediaPlayer.OnSeekCompleteListener, MediaPlayer.OnBufferingUpdateListener {
    private static final int LAYOUT_FIT = 1;
    private static final int LAYOUT_STRETCH = 2;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private IVideoViewOnPreparedListener preparedListener;
    private IVideoViewOnCompletionListener completionListener;
    private IVideoViewOnErrorListener errorListener;
    private IVideoViewOnInfoListener infoListener;
    private IVideoViewOnSeekCompleteListener seekListener;
    private MediaPlayer player;
    private Surface surface;
    private boolean prepared;
    private long startPositionMillis;
    private int bufferedPercent;
    private float speed = 1f;
    private int containerWidth;
    private int containerHeight;
    private int layoutMode = LAYOUT_FIT;
    private float aspectRatio;

    public OPQTextureView(Context context) {
        super(context);
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void setOnPreparedListener(IVideoViewOnPreparedListener listener) {
        preparedListener = listener;
    }

    @Override
    public void setOnCompletionListener(IVideoViewOnCompletionListener listener) {
        completionListener = listener;
    }

    @Override
    public void setOnErrorListener(IVideoViewOnErrorListener listener) {
        errorListener = listener;
    }

    @Override
    public void setOnInfoListener(IVideoViewOnInfoListener listener) {
        infoListener = listener;
    }

    @Override
    public void setOnSeekCompleteListener(IVideoViewOnSeekCompleteListener listener) {
        seekListener = listener;
    }

    @Override
    public void setOnSurfaceListener(IVideoSurfaceListener listener) {
    }

    @Override
    public void setVideoURI(Uri uri, Map<String, String> headers, long startPositionMillis) {
        releasePlayer();
        this.startPositionMillis = startPositionMillis;
        bufferedPercent = 0;
        player = new MediaPlayer();
        player.setOnPreparedListener(this);
        player.setOnCompletionListener(this);
        player.setOnErrorListener(this);
        player.setOnInfoListener(this);
        player.setOnSeekCompleteListener(this);
        player.setOnBufferingUpdateListener(this);
        try {
            player.setDataSource(getContext(), uri, headers);
            if (surface != null) {
                player.setSurface(surface);
            }
            player.prepareAsync();
        } catch (IOException | RuntimeException e) {
            final MediaPlayer failed = player;
            handler.post(new Runnable() {
                @Override
                public void run() {
                    onError(failed, MediaPlayer.MEDIA_ERROR_UNKNOWN, MediaPlayer.MEDIA_ERROR_IO);
                }
            });
        }
    }

    @Override
    public void start() {
        if (prepared) {
            player.start();
        }
    }

    @Override
    public void pause() {
        if (prepared && player.isPlaying()) {
            player.pause();
        }
    }

    @Override
    public boolean isPlaying() {
        return prepared && player.isPlaying();
    }

    @Override
    public void seekTo(long positionMillis) {
        if (prepared) {
            player.seekTo((int) positionMillis);
        } else {
            startPositionMillis = positionMillis;
        }
    }

    @Override
    public void stopPlayback() {
        releasePlayer();
    }

    @Override
    public void release() {
        releasePlayer();
        if (surface != null) {
            surface.release();
            surface = null;
        }
    }

    @Override
    public void clearPicture() {
        setVisibility(View.INVISIBLE);
    }

    @Override
    public long getCurrentPosition() {
        return prepared ? player.getCurrentPosition() : 0L;
    }

    @Override
    public long getDuration() {
        return prepared ? player.getDuration() : 0L;
    }

    @Override
    public long getLoadedPosition() {
        return getDuration() * bufferedPercent / 100;
    }

    @Override
    public int getVideoWidth() {
        return prepared ? player.getVideoWidth() : 0;
    }

    @Override
    public int getVideoHeight() {
        return prepared ? player.getVideoHeight() : 0;
    }

    @Override
    public float getPlaybackSpeed() {
        return speed;
    }

    @Override
    public void setPlaybackSpeed(float speed) {
        this.speed = speed;
        if (isPlaying()) {
            player.setPlaybackParams(new PlaybackParams().setSpeed(speed));
        }
    }

    @Override
    public void setContainerSize(int width, int height) {
        containerWidth = width;
        containerHeight = height;
        applyLayout();
    }

    @Override
    public int getContainerWidth() {
        return containerWidth;
    }

    @Override
    public int getmContainerHeight() {
        return containerHeight;
    }

    @Override
    public void setVideoLayout(int layoutMode, float aspectRatio) {
        this.layoutMode = layoutMode;
        this.aspectRatio = aspectRatio;
        applyLayout();
    }

    private void applyLayout() {
        ViewGroup.LayoutParams params = getLayoutParams();
        int videoWidth = getVideoWidth();
        int videoHeight = getVideoHeight();
        if (params == null || containerWidth == 0 || containerHeight == 0 || videoWidth == 0 || videoHeight == 0) {
            return;
        }
        float ratio = aspectRatio > 0 ? aspectRatio : (float) videoWidth / videoHeight;
        int width = containerWidth;
        int height = containerHeight;
        if (layoutMode != LAYOUT_STRETCH) {
            boolean wider = ratio > (float) containerWidth / containerHeight;
            if (wider == (layoutMode == LAYOUT_FIT)) {
                height = Math.round(containerWidth / ratio);
            } else {
                width = Math.round(containerHeight * ratio);
            }
        }
        if (params.width != width || params.height != height) {
            params.width = width;
            params.height = height;
            setLayoutParams(params);
        }
    }

    private void releasePlayer() {
        prepared = false;
        if (player != null) {
            player.release();
            player = null;
        }
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        if (mp != player) {
            return;
        }
        prepared = true;
        if (startPositionMillis > 0) {
            mp.seekTo((int) startPositionMillis);
        }
        if (speed != 1f) {
            mp.setPlaybackParams(new PlaybackParams().setSpeed(speed));
        }
        applyLayout();
        if (preparedListener != null) {
            preparedListener.onPrepared(mp.getDuration(), mp.getVideoWidth(), mp.getVideoHeight());
        }
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        if (mp == player && completionListener != null) {
            completionListener.onCompletion();
        }
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        if (mp != player) {
            return true;
        }
        prepared = false;
        if (errorListener != null) {
            errorListener.onError(what, extra);
        }
        return true;
    }

    @Override
    public boolean onInfo(MediaPlayer mp, int what, int extra) {
        return mp == player && infoListener != null && infoListener.onInfo(what, extra);
    }

    @Override
    public void onSeekComplete(MediaPlayer mp) {
        if (mp == player && seekListener != null) {
            seekListener.onSeekComplete();
        }
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
        bufferedPercent = percent;
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture texture, int width, int height) {
        surface = new Surface(texture);
        if (player != null) {
            player.setSurface(surface);
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture texture, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture texture) {
        if (player != null) {
            player.setSurface(null);
        }
        if (surface != null) {
            surface.release();
            surface = null;
        }
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture texture) {
    }
}

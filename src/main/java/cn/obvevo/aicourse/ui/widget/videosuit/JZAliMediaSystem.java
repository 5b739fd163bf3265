/*
 * Wraps an AliPlayer in the JZMediaInterface contract used by Jzvd views, so that it plays a video
 * id with STS credentials taken from AiCourseContext. The first surface to appear triggers
 * prepare, which builds the player, registers this object for all eight player callbacks and draws
 * onto the saved surface. Player callbacks reach jzvd through handler, which is created in prepare
 * on the calling thread, while pause and release run on the mMediaHandler thread. The fields keep
 * the player, the latest MediaInfo, a cached position and a playing flag between these calls.
 */
package cn.obvevo.aicourse.ui.widget.videosuit;

import android.graphics.SurfaceTexture;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.Log;
import android.view.Surface;

import cn.obvevo.aicourse.context.AiCourseContext;
import cn.obvevo.aicourse.model.common.VodCredential;
import cn.jzvd.JZMediaInterface;
import cn.jzvd.Jzvd;

import com.aliyun.player.AliPlayer;
import com.aliyun.player.AliPlayerFactory;
import com.aliyun.player.IPlayer;
import com.aliyun.player.bean.ErrorInfo;
import com.aliyun.player.bean.InfoBean;
import com.aliyun.player.bean.InfoCode;
import com.aliyun.player.nativeclass.MediaInfo;
import com.aliyun.player.nativeclass.TrackInfo;
import com.aliyun.player.source.VidSts;

public class JZAliMediaSystem extends JZMediaInterface implements IPlayer.OnPreparedListener, IPlayer.OnCompletionListener, IPlayer.OnSeekCompleteListener,
        IPlayer.OnErrorListener, IPlayer.OnInfoListener, IPlayer.OnVideoSizeChangedListener, IPlayer.OnStateChangedListener, IPlayer.OnTrackReadyListener {

    /**
     * Becomes null as soon as release hands the player to the media thread, so every method below
     * treats null as having no player.
     */
    public AliPlayer aliyunVodPlayer;
    public MediaInfo mediaInfo;
    public boolean isPlaying;
    public boolean prepared = false;
    /**
     * Cached from CurrentPosition info events rather than queried from the player, so it lags by
     * one event.
     */
    public long currentPosition;

    public JZAliMediaSystem(Jzvd jzvd) {
        super(jzvd);
    }

    /**
     * Reports an error to the view instead of throwing when there is no player, for example after
     * release.
     */
    public void changePlayTrack(int target) {
        if (aliyunVodPlayer == null) {
            if (jzvd != null) {
                jzvd.onStateError();
            }
            return;
        }
        aliyunVodPlayer.selectTrack(target);
    }

    @Override
    public void onCompletion() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (jzvd != null) {
                    Log.e("ALI_PLAYER", "onCompletion:" + Thread.currentThread().getId());
                    jzvd.onAutoCompletion();
                }
            }
        });
    }

    @Override
    public void onError(ErrorInfo errorInfo) {
        Log.e("ALI_PLAYER", "onError:" + Thread.currentThread().getId() + "-" + errorInfo.getMsg());
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (jzvd != null) {
                    jzvd.onError(0, 0);
                }
            }
        });
    }

    @Override
    public void onInfo(InfoBean infoBean) {
        // Position events only refresh the cache. Buffered events become a percentage of duration,
        // which is skipped while duration is 0 to avoid dividing by zero.
        if (infoBean.getCode().equals(InfoCode.CurrentPosition)) {
            currentPosition = infoBean.getExtraValue();
        } else if (infoBean.getCode().equals(InfoCode.BufferedPosition)) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (jzvd != null && aliyunVodPlayer != null && aliyunVodPlayer.getDuration() > 0) {
                        // For example, buffered 30000 with duration 120000 gives 30000*100/120000
                        // = 25.
                        jzvd.setBufferProgress((int) (infoBean.getExtraValue() * 100 / aliyunVodPlayer.getDuration()));
                    }
                }
            });
        }
    }

    @Override
    public void onPrepared() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                Log.e("ALI_PLAYER", "onPrepared:" + Thread.currentThread().getId());
                if (aliyunVodPlayer != null && mediaInfo != null && mediaInfo.getTrackInfos() != null
                        && !mediaInfo.getTrackInfos().isEmpty()) {
                    // Selects the first track once onTrackReady has stored mediaInfo with at least
                    // one track. This also runs when onStateChanged reports state 2.
                    aliyunVodPlayer.selectTrack(mediaInfo.getTrackInfos().get(0).getIndex());
                }
                // Runs even when no track was selected, so the view learns of preparation whether
                // or not onTrackReady came first.
                jzvd.onPrepared();
            }
        });
    }

    @Override
    public void onSeekComplete() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (jzvd != null) {
                    jzvd.onSeekComplete();
                }
            }
        });
    }

    @Override
    public void onStateChanged(int state) {
        Log.e("ALI_PLAYER", "onStateChanged:" + Thread.currentThread().getId());
        // Only case 3 sets the flag true and case 2 reroutes to onPrepared; every other listed
        // case marks playback stopped, and unlisted values leave the flag unchanged.
        switch (state) {
            case -1:
            case 0:
            case 1:
            case 4:
            case 5:
            case 6:
            case 7:
                isPlaying = false;
                break;
            case 2:
                onPrepared();
                break;
            case 3:
                isPlaying = true;
                break;
            default:
                break;
        }
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        Log.e("ALI_PLAYER", "onSurfaceTextureAvailable:" + Thread.currentThread().getId());
        // The first available texture is stored and starts preparation. Later textures are
        // replaced on the view by the stored one, so the player keeps drawing to the surface it
        // was given.
        if (SAVED_SURFACE == null) {
            SAVED_SURFACE = surface;
            prepare();
        } else {
            jzvd.textureView.setSurfaceTexture(SAVED_SURFACE);
        }
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        // Returning false tells Android not to release the texture, which stays in SAVED_SURFACE
        // for reuse.
        return false;
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {

    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {

    }

    @Override
    public void onTrackReady(MediaInfo mediaInfo) {
        // Stored even for a single track so that onPrepared and getMediaInfo can use it.
        this.mediaInfo = mediaInfo;

        // With three tracks the view is notified through onInfo(0, 0); with one track or none it
        // is not.
        if(mediaInfo.getTrackInfos() == null || mediaInfo.getTrackInfos().size() <= 1){
           return;
        }

        handler.post(new Runnable() {
            @Override
            public void run() {
                jzvd.onInfo(0, 0);
            }
        });
    }

    public MediaInfo getMediaInfo(){
        return mediaInfo;
    }

    @Override
    public void onVideoSizeChanged(int width, int height) {
        ((JzvdStdWithCallback)jzvd).trackChanged();
    }

    @Override
    public void start() {
        // Posted to handler, so it needs prepare to have run first; isPlaying is set here right
        // away rather than waiting for onStateChanged.
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (aliyunVodPlayer == null) {
                    if (jzvd != null) {
                        jzvd.onStateError();
                    }
                    return;
                }
                aliyunVodPlayer.start();
                isPlaying = true;
                jzvd.onStatePlaying();
                Log.e("ALI_PLAYER", "start:" + Thread.currentThread().getId());
            }
        });
    }

    @Override
    public void pause() {
        // Runs on the media thread, unlike start, so the pause and the cleared flag arrive
        // asynchronously.
        mMediaHandler.post(new Runnable() {
            @Override
            public void run() {
                if(aliyunVodPlayer != null) {
                    aliyunVodPlayer.pause();
                    isPlaying = false;
                    Log.e("ALI_PLAYER", "pause:" + Thread.currentThread().getId());
                }
            }
        });
    }

    @Override
    public void prepare() {
        // release clears SAVED_SURFACE, so it is kept here and put back afterwards for the new
        // player to draw on.
        SurfaceTexture surfaceTexture = SAVED_SURFACE;
        release();
        SAVED_SURFACE = surfaceTexture;
        // A fresh media thread and a fresh handler are made on every prepare, because release
        // quits the old thread.
        mMediaHandlerThread = new HandlerThread("JZVD");
        mMediaHandlerThread.start();
        mMediaHandler = new Handler(mMediaHandlerThread.getLooper());
        handler = new Handler();

        VodCredential credential = AiCourseContext.getInstance().getVodCredential();

        try {
            // After release this is always null, so a new player is created for each preparation.
            if (aliyunVodPlayer == null) {
                aliyunVodPlayer = AliPlayerFactory.createAliPlayer(AiCourseContext.getInstance().getContext());
            }
            aliyunVodPlayer.setOnPreparedListener(this);
            aliyunVodPlayer.setOnCompletionListener(this);
            aliyunVodPlayer.setOnSeekCompleteListener(this);
            aliyunVodPlayer.setOnErrorListener(this);
            aliyunVodPlayer.setOnTrackReadyListener(this);
            aliyunVodPlayer.setOnInfoListener(this);
            aliyunVodPlayer.setOnVideoSizeChangedListener(this);
            aliyunVodPlayer.setOnStateChangedListener(this);
            if (jzvd.jzDataSource != null) {
                VidSts vidSource = new VidSts();
                // The data source's current URL is used as the video id.
                vidSource.setVid(String.valueOf(jzvd.jzDataSource.getCurrentUrl()));
                vidSource.setAccessKeyId(credential.accessKeyId);
                vidSource.setAccessKeySecret(credential.accessKeySecret);
                vidSource.setSecurityToken(credential.securityToken);
                vidSource.setRegion("cn-shanghai");
                aliyunVodPlayer.setDataSource(vidSource);
                aliyunVodPlayer.prepare();
                // The surface is bound after prepare is requested, using the texture restored
                // above.
                aliyunVodPlayer.setSurface(new Surface(SAVED_SURFACE));
                Log.e("ALI_PLAYER", "prepare:" + Thread.currentThread().getId());

            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure here, including a null credential, refreshes the credential for the next
            // attempt and puts the view into its error state.
            AiCourseContext.getInstance().refreshVodCredential();
            jzvd.onStateError();
        }
    }

    @Override
    public void release() {
        // Does nothing before the first prepare, since the handler, thread and player must all
        // exist.
        if (mMediaHandler != null && mMediaHandlerThread != null && aliyunVodPlayer != null) {
            HandlerThread tmpHandlerThread = mMediaHandlerThread;
            AliPlayer tmpMediaPlayer = aliyunVodPlayer;
            // The fields are cleared at once on the caller's thread while the old player is
            // released later on its own thread, so new calls see no player even before teardown
            // finishes.
            aliyunVodPlayer = null;
            prepared = false;
            SAVED_SURFACE = null;
            mMediaHandler.post(new Runnable() {
                @Override
                public void run() {
                    tmpMediaPlayer.setSurface(null);
                    tmpMediaPlayer.release();
                    // Quitting last lets the queued release run on this thread before its looper
                    // stops.
                    tmpHandlerThread.quit();
                }
            });
        }
    }

    @Override
    public long getCurrentPosition() {
        if (aliyunVodPlayer != null) {
            return currentPosition;
        } else {
            return 0;
        }
    }

    @Override
    public long getDuration() {
        if (aliyunVodPlayer != null) {
            // Duration comes from the player directly; 0 without a player.
            return aliyunVodPlayer.getDuration();
        } else {
            return 0;
        }
    }

    @Override
    public void seekTo(long time) {
        // A failed seek is only logged, so callers get no signal that it did not happen.
        try {
            if (aliyunVodPlayer != null) {
                aliyunVodPlayer.seekTo(time);
            }
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setSurface(Surface surface) {
        if (aliyunVodPlayer != null) {
            aliyunVodPlayer.setSurface(surface);
        }
    }

    @Override
    public void setVolume(float leftVolume, float rightVolume) {
        if (aliyunVodPlayer != null) {
            // The player volume is always set to 1, whatever values are passed in.
            aliyunVodPlayer.setVolume(1);
        }
    }

    @Override
    public boolean isPlaying() {
        return isPlaying;
    }

    @Override
    public void setSpeed(float speed) {
    }
}

/*
 * Plays video content inside a RelativeLayout and sequences it with pre-roll and pause
 * advertising, reporting each playback phase to the VOD or live report services. A StartPlay or
 * StartPlayLive call resets the previous session and picks a new session id. It then moves through
 * handler messages: the ad flow starts while the play URL is requested from LoginManager. The URL
 * is then probed against its CDN, or handed to a VideoItem proxy, and finally given to the
 * IVideoView. Media callbacks update shared flags: paused, prepared, buffering, adState and
 * pauseAdState. These flags decide whether content starts, waits for the ad, or is reported as
 * stalled. reset(), stop() and release() must be used to end a session, because async callbacks
 * check adState and sessionId to drop stale results.
 */
package com.lanvezo.app.view;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.ArrayMap;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.lanvezo.app.analytics.AnalyticsReporter;
import com.lanvezo.app.channel.ChannelInfo;
import com.lanvezo.app.config.AdConfig;
import com.lanvezo.app.config.PlayRecordStore;
import com.lanvezo.app.login.LoginManager;
import com.lanvezo.app.login.VideorateItem;
import com.lanvezo.app.login.bean.beanThirdPart;
import com.lanvezo.app.login.callback.LivePlaybackUrlCallback;
import com.lanvezo.app.login.callback.LiveUrlCallback;
import com.lanvezo.app.login.callback.ThirdPartyLoginListener;
import com.lanvezo.app.login.callback.ThirdPartyLogoutListener;
import com.lanvezo.app.login.callback.UrlListener;
import com.lanvezo.app.mode.PlayerMode;
import com.lanvezo.app.proxy.VideoItem;
import com.lanvezo.app.proxy.VideoItemError;
import com.lanvezo.app.proxy.VideoItemListener;
import com.lanvezo.app.report.LiveReportService;
import com.lanvezo.app.report.VodReportService;
import com.lanvezo.app.stats.PlayStats;
import com.lanvezo.app.util.AppConfig;
import com.lanvezo.app.util.CacheFileUtil;
import com.lanvezo.app.util.CdnTrackItem;
import com.lanvezo.app.util.HttpUtil;
import com.lanvezo.app.util.StringUtil;

import ad.sdk.core.api.config.keys.AdKeys;
import ad.sdk.core.api.player.view.AdPlayCallback;
import ad.sdk.core.api.player.view.PauseAdListener;
import ad.sdk.core.api.player.view.PauseAdView;
import ad.sdk.core.api.player.view.PreAdCallback;
import ad.sdk.core.api.player.view.PreAdPlayer;

import java.io.ByteArrayInputStream;
import java.lang.reflect.Field;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps a single video surface inside centerLayout and adds ad views as extra children of this
 * layout. Most work is routed through handler messages, so SDK and background callbacks only post
 * a message code and the real step runs later in PlayerHandler.handleMessage.
 */
public class VideoViewShellVertical extends RelativeLayout {
    /**
     * Pause-ad states take values 6 to 10 and pre-ad states take 0 to 5, so the two fields never
     * share a value. pauseAdState starts at None. It becomes Showing when a pause ad is requested
     * or shown, and Finished when the ad ends, when play() resumes content, or when no ad ids
     * exist.
     */
    public static final int AD_PauState_Finished = 7;
    public static final int AD_PauState_None = 10;
    public static final int AD_PauState_Showing = 6;
    public static final int AD_PauState_Skipped = 8;
    /**
     * adState runs None, then Preparing, then Showing, then Finished, with Skipped in place of
     * Finished for VIP play, cancellation (message 7) or play(). reset() returns it to None, and
     * every network callback uses that value to detect a session that was torn down meanwhile.
     */
    public static final int AD_PreState_Finished = 4;
    public static final int AD_PreState_None = 0;
    public static final int AD_PreState_Preparing = 2;
    public static final int AD_PreState_Requesting = 1;
    public static final int AD_PreState_Showing = 3;
    public static final int AD_PreState_Skipped = 5;
    /**
     * 1001 is sent when the shared shell is not initialized, 2001 when no playable URL is
     * obtained, and 2002 from handleError for player failures. LOGIN_EXPIRE is compared with
     * provider error codes and is also emitted directly as a "Not Login" error.
     */
    public static final int ERROR_NOT_INITIALIZED = 1001;
    public static final int ERROR_SDK_CALL_FAILED = 2001;
    public static final int ERROR_VIDEO_PLAY_FAILED = 2002;
    public static final int LOGIN_EXPIRE = 30005;
    public static final int LOGIN_SUCCESS = 0;
    public static final int LOGOUT_SUCCESS = 0;
    /**
     * 24 × 60 × 60 × 1000 milliseconds. isAdRequestDue uses it to allow one recording per content
     * per day.
     */
    public static final long ONE_DAY_TIME = 86400000L;
    /**
     * The chosen mode is stored in videoLayoutMode and applied to the video view by handler
     * message 10.
     */
    public static final int VIDEO_LAYOUT_SCALE = 1;
    public static final int VIDEO_LAYOUT_STRETCH = 2;
    public static final int VIDEO_LAYOUT_ZOOM = 3;

    /**
     * These static flags are shared by every instance in the process. sVipPlay is decided in
     * startPlayFull and read by pause() and getCurrentPosition. sResizeSent is cleared at each
     * start and set when the first prepared layout message is queued. sInitialized is set once by
     * attachContext.
     */
    public static boolean sAdFlag;
    public static boolean sVipPlay;
    public static boolean sResizeSent;
    public static boolean sInitialized;

    /**
     * Holds the video surface. resetContainer removes all children and re-adds this layout, so it
     * is the one child that survives stop() while ad views are dropped.
     */
    public CenterLayout centerLayout;
    /**
     * Created once in initPlayerView and wired to the five media listeners below; every playback
     * control in this class goes through it.
     */
    public IVideoView videoView;
    public List<String> cacheNames;
    public List<String> cacheFiles;
    /**
     * Used only when AppConfig.trackingEnabled. It is chosen from videoItemList by videorateIndex,
     * and its getUrl() result replaces playUrl when message 8 starts the video.
     */
    public VideoItem currentVideoItem;
    /**
     * Set by playUrlInternal and possibly replaced by the CDN probe with a working track or
     * variant URL. reset(), reportPlayStart and the URL error paths clear it. RestartPlay reuses
     * it when it is still non-empty.
     */
    public String playUrl;
    public String lastTag;
    public String adPath;
    public String adUrl;
    public List<String> playbackSegments;
    public Context context;
    public Activity activity;
    public PreAdPlayer preAdPlayer;
    public PauseAdView pauseAdView;
    public View adView;
    public boolean adCountDownEnabled;
    public boolean closeButtonShown = false;
    /**
     * Selects LiveReportService over VodReportService in every report call, makes seekTo a no-op,
     * and changes which position SetVideorate keeps.
     */
    public boolean liveMode = false;
    /**
     * Passed to startVideo as its second argument: true sets the URI without calling start(), and
     * it also keeps onCompletion from notifying the listener. setPlayUrl clears it before each
     * play.
     */
    public boolean pendingPreload = false;
    /**
     * videoLayoutMode and playbackScale are applied together by message 10, unless that message
     * carries a positive arg1, which overrides the mode.
     */
    public int videoLayoutMode = VIDEO_LAYOUT_SCALE;
    public float playbackScale = 0.0f;

    //组件事件回调
    public VideoViewListener playerEventListener = null;

    /**
     * Both ad states are written from ad SDK callbacks, network callbacks and public calls, and
     * read by the media listeners and handler. volatile makes each write visible to the other
     * threads without locking, but compound checks are still not atomic.
     */
    public volatile int adState = AD_PreState_None;
    public volatile int pauseAdState = AD_PauState_None;

    /**
     * True until a StartPlay variant runs and again after stop() or reset(). showError and
     * getVideoUrlFailed do nothing while it is true, so late errors from an ended session are not
     * reported.
     */
    public boolean stopped = true;
    /**
     * A fresh random UUID is assigned at every start. The CDN probe captures it and drops its
     * result if the id has changed by the time it finishes.
     */
    public String sessionId = "";
    /**
     * These playback flags are restored together by resetPlaybackFlags, with paused false and
     * notStarted true. notStarted stays true until startVideo hands a URI to the player. Seeking
     * and IsPlaying depend on it.
     */
    public boolean paused = false;
    public boolean prepared = false;
    public boolean notStarted = true;
    public boolean completed = false;
    public boolean buffering = false;
    public boolean seeking = false;
    /**
     * Set by handleError and cleared by onPrepared or RestartPlay. While it is set and nothing has
     * started, RestartPlay restarts from the content ids instead of reusing playUrl.
     */
    public boolean restartPending = false;
    /**
     * Set by resumePlayback when play is requested while buffering before prepare. The
     * buffering-end event (702) consumes it and calls play2 if the user has not paused again.
     */
    public boolean pendingPlay = false;

    /**
     * playStartMillis and playedMillis add up wall time from startVideo to prepare, excluding
     * spans between onPause and onResume. bufferCount and bufferTotalMillis count stalls that were
     * not caused by seeks. All four are reported at completion, stop or error, and the counters
     * are then zeroed.
     */
    public long playStartMillis = 0;
    public long playedMillis = 0;
    public int bufferCount = 0;
    public long bufferTotalMillis = 0;
    public boolean bufferStarted = false;
    public long bufferStartMillis = 0;
    /**
     * Captured from onPrepared and reported to the listener. resetPlaybackFlags zeroes all three.
     */
    public int videoWidth = 0;
    public int videoHeight = 0;
    public long playPositionMillis = 0;
    /**
     * Passed to setVideoURI as the start offset. It is cleared once prepare has been reported, so
     * a later start without a new offset begins at zero. seekTo also stores the requested seek
     * target here.
     */
    public long startPositionMillis = 0;
    public boolean preAdClicked = false;
    /**
     * True from startVideo (non-preload) until the first onPrepared or a pause, while
     * playStartMillis marks the open span.
     */
    public boolean playTimeTracking = false;

    /**
     * Live channel and the two extra parameters used by the live-playback request. livePlayback
     * chooses loadLivePlaybackUrl over loadLiveUrl.
     */
    public String liveChannelId = "";
    public String liveParam1 = "";
    public String liveParam2 = "";
    public boolean livePlayback = false;
    public String contentId = "";
    public String contentSubId = "";
    /**
     * baiduFlag is true only when getChannel() equals one particular channel value and vipRecordId
     * is non-blank. In that case the caller's VIP flag decides sVipPlay, and getCurrentPosition
     * may record VIP viewing.
     */
    public String vipRecordId = "";
    public boolean baiduFlag = false;
    /**
     * seekRecordLog is a comma-separated list of "epochSeconds:positionMillis" pairs built by
     * seekTo, with seekRecordCount counting them. Both are sent with the end or error report and
     * then cleared.
     */
    public int seekRecordCount = 0;
    public String seekRecordLog = "";
    /**
     * In onSizeChanged, this selects whether the container width outside ads is taken from the
     * view height or the view width.
     */
    public boolean squareMode = true;
    /**
     * Timestamp of the latest loadUrl request. The provider echoes it back, and a success whose
     * time differs belongs to an older request and is ignored.
     */
    public long requestTimeMillis = 0;

    /**
     * Registered on every VideoItem created or cached here. All four handlers are empty, so proxy
     * progress, start, error and URL events have no effect on this view.
     */
    public VideoItemListener videoItemListener = new VideoItemListener() {
        @Override
        public void onProgress(final VideoItem item, final float progress, final long loaded, final long total) {
        }

        @Override
        public void onStarted(final VideoItem item, final long time) {
        }

        @Override
        public void onError(final VideoItem item, final VideoItemError error, final String message) {
        }

        @Override
        public void onUrlReady(final VideoItem item, final String url) {
        }
    };

    /**
     * Error code from the last failed URL request. showError and getVideoUrlFailed report it, and
     * reset() returns it to 0.
     */
    public Integer lastErrorCode = 0;
    /**
     * Bitrate variants from the last successful URL load, indexed by videorateIndex. videoItemList
     * runs parallel to it when tracking is enabled. It is null before a load and after reset or
     * URL errors.
     */
    public ArrayList<VideorateItem> videorateList = null;
    public ArrayList<VideoItem> videoItemList = null;
    /**
     * Results of the CDN probe. Every play-request report turns it into two parallel lists: track
     * URLs and their HTTP status codes as strings.
     */
    public List<CdnTrackItem> cdnTrackList = null;
    /**
     * Sent with setVideoURI and with the CDN probe request; only StartPlay(url, headers) sets it,
     * and reset() clears it.
     */
    public Map<String, String> playHeaders = null;
    public int videorateIndex = 0;
    /**
     * True while a CDN probe is in flight, so a second playWithAdCheck call is ignored until
     * onPostExecute, or reset(), clears it.
     */
    public boolean cdnChecked = false;
    /**
     * True while the pre-roll plays. onPause and onResume use it to choose between pausing and
     * resuming the ad.
     */
    public Boolean preAdPlaying = false;
    public int unusedCounter = 0;
    public boolean pauseAdPending = false;
    public int containerWidth = 0;
    public int containerHeight = 0;
    /**
     * Once true, onPrepared skips queuing another layout message. SetVideorate sets it before
     * switching streams so a bitrate change does not trigger that resize.
     */
    public boolean playerPrepared = false;
    public boolean waitingForStart = true;

    /**
     * Message codes: 1 startPreAdFlow, 3 preload the current playUrl, 4 preparePreAd, 6
     * startPlayback, 7 onAdCancelled, 8 start the resolved URL, 9 buffer-timeout check, 10 apply
     * the video layout, 11 showPauseAd, 12 finishPreAd. Messages posted in sequence are handled in
     * that order.
     */
    public final Handler handler = new PlayerHandler(this);

    /**
     * Handles two cases. After the pre-roll has finished or been skipped, the first prepare starts
     * content, reports it and notifies the listener. While the pre-roll is still preparing or
     * showing, the content is marked prepared, reported to the listener and held paused, so
     * finishPreAd can start it through notifyPrepared.
     */
    public IVideoViewOnPreparedListener onPreparedListener = new IVideoViewOnPreparedListener() {
        @Override
        public void onPrepared(final long playPositionMillis, final int videoWidth, final int videoHeight) {
            Log.e("VideoViewShellVertical", String.format("vendorlog onPrepared, mAdState:%d", VideoViewShellVertical.this.adState));
            // Closes the open startVideo-to-prepare span: if startVideo ran 1500 ms ago,
            // playedMillis grows by 1500.
            if (playTimeTracking) {
                playTimeTracking = false;
                playedMillis = playedMillis + (System.currentTimeMillis() - playStartMillis);
            }
            if (adState != AD_PreState_Preparing && adState != AD_PreState_Showing) {
                if (!prepared) {
                    prepared = true;
                    VideoViewShellVertical.this.playPositionMillis = playPositionMillis;
                    VideoViewShellVertical.this.videoWidth = videoWidth;
                    VideoViewShellVertical.this.videoHeight = videoHeight;
                    Log.e("VideoViewShellVertical", "isPaused : " + paused);
                    // If onPause arrived while loading, the video stays paused here and the
                    // timeout loop is not started until playback resumes.
                    if (!paused) {
                        videoView.start();
                        lastProgressMillis = System.currentTimeMillis();
                        // Starts the buffer-timeout loop: the first check runs after 1 s, and each
                        // check reposts itself 3 s later.
                        handler.sendEmptyMessageDelayed(9, 1000);
                    }
                    PlayStats.recordPrepared(VideoViewShellVertical.this.playPositionMillis, startPositionMillis);
                    AnalyticsReporter.reportPosition(VideoViewShellVertical.this.playPositionMillis / 1000);
                    if (liveMode) {
                        LiveReportService.reportLivePrepared(context);
                    } else {
                        VodReportService.reportPrepared(VideoViewShellVertical.this.playPositionMillis, startPositionMillis, context);
                    }
                    // Only the first prepare of a start queues the 300 ms layout message.
                    // resetPlaybackFlags and the start methods clear playerPrepared, which re-arms
                    // it.
                    if (!playerPrepared) {
                        handler.sendEmptyMessageDelayed(10, 300);
                        System.out.println("resize 4");
                        playerPrepared = true;
                        sResizeSent = true;
                    }
                    Log.e("VideoViewShellVertical", String.format("mPlayerEventListner.onPrepared(%d,%d,%d), startPosition=%d", VideoViewShellVertical.this.playPositionMillis, VideoViewShellVertical.this.videoWidth, VideoViewShellVertical.this.videoHeight, startPositionMillis));
                    if (playerEventListener != null) {
                        playerEventListener.onPrepared(VideoViewShellVertical.this.playPositionMillis, VideoViewShellVertical.this.videoWidth, VideoViewShellVertical.this.videoHeight);
                    }
                    // The start offset is consumed; later prepares in this session start at zero
                    // unless a caller supplies a new offset.
                    startPositionMillis = 0;
                } else if (playerEventListener != null) {
                    playerEventListener.onPaused();
                }
                // A successful prepare ends the restart-after-error window opened by handleError.
                VideoViewShellVertical.this.restartPending = false;
            } else if (!prepared) {
                prepared = true;
                // Keeps any position already captured, using the player's value only when none is
                // stored.
                if (VideoViewShellVertical.this.playPositionMillis == 0) {
                    VideoViewShellVertical.this.playPositionMillis = playPositionMillis;
                }
                if (playerEventListener != null) {
                    playerEventListener.onPrepared(VideoViewShellVertical.this.playPositionMillis, VideoViewShellVertical.this.videoWidth, VideoViewShellVertical.this.videoHeight);
                }
                // The content must not play under the pre-roll. paused = true is what makes
                // finishPreAd later call notifyPrepared.
                videoView.pause();
                paused = true;
            }
        }
    };

    public IVideoViewOnErrorListener onErrorListener = new IVideoViewOnErrorListener() {
        @Override
        public void onError(int what, int extra) {
            Log.e("VideoViewShellVertical", String.format("onError(%d, %d)", what, extra));
            // An error while the pre-roll is still preparing posts 7 then 6, in that order.
            // Message 7 marks the ad Skipped and message 6 runs the URL load again, so content is
            // retried without an ad.
            if (adState == AD_PreState_Preparing) {
                handler.sendEmptyMessage(7);
                handler.sendEmptyMessage(6);
            } else {
                handleError(what, extra);
            }
        }
    };

    public IVideoViewOnInfoListener onInfoListener = new IVideoViewOnInfoListener() {
        @Override
        public boolean onInfo(int what, int extra) {
            System.out.println("" + adState);
            // Buffering info is handled only after the pre-roll has finished or been skipped. 701
            // and 702 are the Android MediaPlayer buffering-start and buffering-end info codes.
            if (adState == AD_PreState_Finished || adState == AD_PreState_Skipped) {
                switch (what) {
                    case 701:
                        if (!buffering) {
                            buffering = true;
                            // A stall started by a seek toggles buffering but is not counted or
                            // timed.
                            if (!seeking) {
                                bufferCount++;
                                bufferStarted = true;
                                bufferStartMillis = System.currentTimeMillis();
                            }
                            if (playerEventListener != null && adState != AD_PreState_Showing) {
                                System.out.println("mAdState : " + adState);
                                playerEventListener.onBufferStart();
                            }
                        }
                        break;
                    case 702:
                        if (buffering) {
                            buffering = false;
                            if (bufferStarted) {
                                bufferStarted = false;
                                // Adds the stall length: a stall that began 2300 ms ago adds 2300
                                // to bufferTotalMillis.
                                bufferTotalMillis = bufferTotalMillis + (System.currentTimeMillis() - bufferStartMillis);
                            }
                            // A play requested during buffering before prepare is carried out now,
                            // unless the user paused again in the meantime.
                            if (pendingPlay) {
                                pendingPlay = false;
                                if (!paused) {
                                    play2();
                                }
                            }
                            if (playerEventListener != null) {
                                playerEventListener.onBufferEnd();
                            }
                        }
                    default:
                        break;
                }
            }
            // Returns false so the player treats the info event as unhandled.
            return false;
        }
    };

    public IVideoViewOnSeekCompleteListener onSeekCompleteListener = new IVideoViewOnSeekCompleteListener() {
        @Override
        public void onSeekComplete() {
            // Clearing seeking lets the next buffering-start count as a real stall.
            seeking = false;
            if (adState == AD_PreState_Showing) {
                videoView.start();
            }
            if (playerEventListener != null) {
                playerEventListener.onSeekComplete();
            }
        }
    };

    public IVideoViewOnCompletionListener onCompletionListener = new IVideoViewOnCompletionListener() {
        @Override
        public void onCompletion() {
            Log.e("VideoViewShellVertical", String.format("onCompletion()"));
            // Completion while the pre-roll is showing only resets flags and clears the picture,
            // and nothing is reported as a content end.
            if (adState == AD_PreState_Showing) {
                resetPlaybackFlags();
                videoView.clearPicture();
                completed = true;
            } else {
                // Content ended: stop the view, then report play time, stalls, seeks and bitrate.
                // Then zero the counters so the next session starts fresh.
                stopVideoView();
                resetPlaybackFlags();
                completed = true;
                // A preload that completes does not notify the listener of completion.
                if (playerEventListener != null && !pendingPreload) {
                    playerEventListener.onCompletion();
                }
                long playedTime = PlayStats.getPlayedTime();
                AnalyticsReporter.stopTracking();
                String params = buildEncodedParams(false);
                VideorateInfo videoratInfo = getCurrentVideorate();
                final int bitrate;
                if (videoratInfo != null) {
                    bitrate = videoratInfo.bitrate;
                } else {
                    // 400 is the bitrate reported whenever no variant list has been loaded.
                    bitrate = 400;
                }
                if (liveMode) {
                    LiveReportService.reportLivePlayEnd(playedTime, bufferCount, bufferTotalMillis, playedMillis, bitrate, params, context);
                } else {
                    VodReportService.reportPlayEnd(playedTime, bufferCount, bufferTotalMillis, playedMillis, bitrate, context, seekRecordCount, seekRecordLog, params);
                }
                seekRecordCount = 0;
                seekRecordLog = "";
                bufferCount = 0;
                bufferTotalMillis = 0;
            }
        }
    };

    /**
     * 120000 ms is two minutes. Checks run every 3 s, so a frozen position triggers
     * handleError(-4001, 0) between 120 and about 123 seconds after the last observed progress.
     */
    public final long bufferTimeoutMillis = 120000L;
    /**
     * Wall time of the last observed position change. Playback (re)starts reset it so paused time
     * is not counted as a stall.
     */
    public long lastProgressMillis = 0L;
    /**
     * Last nonzero position seen by the timeout check. getCurrentPosition returns it while the
     * stream is not prepared.
     */
    public long lastPositionMillis = 0L;
    /**
     * All four ad callbacks are assigned in every constructor before attachContext runs, because
     * the ad players built later receive them.
     */
    public PreAdCallback pauseAdCallback;
    public PauseAdListener pauseAdListener;
    public PreAdCallback preAdCallback;
    public AdPlayCallback adPlayCallback;

    /**
     * Field initializers for the media listeners and handler run before this body, so
     * attachContext can wire them into the new video view.
     */
    public VideoViewShellVertical(final Context context) {
        super(context);
        // The pause-ad load callback only prints on failure and ignores every other event;
        // pause-ad state changes come from pauseAdListener instead.
        this.pauseAdCallback = new PreAdCallback() {
            @Override
            public void onAdLoaded() {
            }

            @Override
            public void onAdFailed() {
                System.out.println("test");
            }

            @Override
            public void onAdStarted() {
            }

            @Override
            public void onAdFinished() {
            }

            @Override
            public void onAdSkipped() {
            }
        };
        // Maps pause-ad SDK events onto pauseAdState and the player listener. Showing is reported
        // as an ad start, and both skip and close are forwarded as the close-button click.
        this.pauseAdListener = new PauseAdListener() {
            @Override
            public void onShowing() {
                VideoViewShellVertical.this.pauseAdState = AD_PauState_Showing;
                if (VideoViewShellVertical.this.playerEventListener != null) {
                    VideoViewShellVertical.this.playerEventListener.onPausingAdShow(true);
                }
                VodReportService.reportAdStart("");
            }

            @Override
            public void onAdViewReady(final View view) {
                // A pause ad that becomes ready after content has resumed, or after the pause ad
                // was skipped, is dismissed instead of shown.
                if ((VideoViewShellVertical.this.videoView != null && VideoViewShellVertical.this.videoView.isPlaying()) || VideoViewShellVertical.this.pauseAdState == AD_PauState_Skipped) {
                    if (VideoViewShellVertical.this.pauseAdView != null) {
                        VideoViewShellVertical.this.pauseAdView.dismiss();
                    }
                    return;
                }
                // Only one ad view is attached at a time; the previous one is removed first.
                if (VideoViewShellVertical.this.adView != null) {
                    VideoViewShellVertical.this.removeView(VideoViewShellVertical.this.adView);
                }
                VideoViewShellVertical.this.adView = view;
                // The pause ad covers 80% of each container dimension: a 1080×1920 container gives
                // an 864×1536 ad, and rule 13 centers it in the parent.
                final RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(VideoViewShellVertical.this.videoView.getContainerWidth() * 8 / 10, VideoViewShellVertical.this.videoView.getmContainerHeight() * 8 / 10);
                layoutParams.addRule(13);
                VideoViewShellVertical.this.addView(VideoViewShellVertical.this.adView, layoutParams);
                if (PlayerMode.current == PlayerMode.MODE_C) {
                    VideoViewShellVertical.this.resizeAdView();
                }
            }

            @Override
            public void onSkipClicked() {
                if (VideoViewShellVertical.this.playerEventListener != null) {
                    VideoViewShellVertical.this.playerEventListener.onPausingAdCloseButtonClick();
                }
            }

            @Override
            public void onViewHidden(final View view) {
            }

            @Override
            public void onFinished() {
                VideoViewShellVertical.this.pauseAdState = AD_PauState_Finished;
                if (VideoViewShellVertical.this.playerEventListener != null) {
                    VideoViewShellVertical.this.playerEventListener.onPausingAdShow(false);
                }
            }

            @Override
            public void onCloseClicked() {
                if (VideoViewShellVertical.this.playerEventListener != null) {
                    VideoViewShellVertical.this.playerEventListener.onPausingAdCloseButtonClick();
                }
            }

            @Override
            public void onDismissed() {
            }
        };
        // Both failure and completion of the pre-roll request post message 12, so finishPreAd
        // always runs on the handler, whichever way the ad ends.
        this.preAdCallback = new PreAdCallback() {
            @Override
            public void onAdLoaded() {
            }

            @Override
            public void onAdFailed() {
                VideoViewShellVertical.this.handler.sendEmptyMessage(12);
            }

            @Override
            public void onAdStarted() {
            }

            @Override
            public void onAdFinished() {
                VideoViewShellVertical.this.handler.sendEmptyMessage(12);
            }

            @Override
            public void onAdSkipped() {
            }
        };
        // When the pre-roll starts, adState becomes Showing and the listener gets onAdBegin and
        // then onBufferEnd, which ends the loading state that startPlayFull signalled. Only VOD
        // sessions report the ad start.
        this.adPlayCallback = new AdPlayCallback() {
            @Override
            public void onStart() {
                if (PlayerMode.current == PlayerMode.MODE_C) {
                    VideoViewShellVertical.this.resizeAdView();
                }
                VideoViewShellVertical.this.adState = AD_PreState_Showing;
                if (VideoViewShellVertical.this.playerEventListener != null) {
                    VideoViewShellVertical.this.playerEventListener.onAdBegin();
                }
                VideoViewShellVertical.this.preAdPlaying = true;
                if (VideoViewShellVertical.this.playerEventListener != null) {
                    VideoViewShellVertical.this.playerEventListener.onBufferEnd();
                }
                VideoViewShellVertical.this.waitingForStart = true;
                if (!VideoViewShellVertical.this.liveMode) {
                    VodReportService.reportAdStart("");
                }
            }

            // Countdown ticks are forwarded whether or not SetAdCountDownCallbackEnable was
            // called.
            @Override
            public void onCountDown(final int n) {
                if (VideoViewShellVertical.this.playerEventListener != null) {
                    VideoViewShellVertical.this.playerEventListener.onAdCountDown(n);
                }
            }

            @Override
            public void onAdViewReady(final View view) {
                // The pre-roll view fills the whole container, unlike the 80% pause ad.
                VideoViewShellVertical.this.adState = AD_PreState_Showing;
                VideoViewShellVertical.this.adView = view;
                final LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(VideoViewShellVertical.this.videoView.getContainerWidth(), VideoViewShellVertical.this.videoView.getmContainerHeight());
                VideoViewShellVertical.this.addView(VideoViewShellVertical.this.adView, layoutParams);
            }

            // Failure, close and finish each post message 12, ending the pre-roll stage through
            // finishPreAd.
            @Override
            public void onFailed() {
                System.out.println("onFailedToPlayVideoAd");
                VideoViewShellVertical.this.handler.sendEmptyMessage(12);
            }

            @Override
            public void onViewClosed(final View view) {
                VideoViewShellVertical.this.handler.sendEmptyMessage(12);
            }

            @Override
            public void onFinished() {
                System.out.println("onFinishVideo");
                VideoViewShellVertical.this.handler.sendEmptyMessage(12);
            }

            @Override
            public void onAdClicked() {
                // The click is always recorded, but only MODE_C forwards it to the listener.
                VideoViewShellVertical.this.preAdClicked = true;
                if (VideoViewShellVertical.this.playerEventListener != null && PlayerMode.current == PlayerMode.MODE_C) {
                    VideoViewShellVertical.this.playerEventListener.onPreAdClick();
                }
            }

            @Override
            public void onCloseButtonShown() {
                // Close-button visibility is forwarded and recorded only in MODE_C.
                if (PlayerMode.current == PlayerMode.MODE_C) {
                    if (VideoViewShellVertical.this.playerEventListener != null) {
                        VideoViewShellVertical.this.playerEventListener.onCloseBtnShow();
                    }
                    VideoViewShellVertical.this.closeButtonShown = true;
                }
            }
        };
        // -16777216 is the ARGB int 0xFF000000, opaque black; attachContext applies it again.
        this.setBackgroundColor(-16777216);
        this.attachContext(context);
    }

    /**
     * Chains to the three-argument constructor with a zero default style.
     */
    public VideoViewShellVertical(final Context context, final AttributeSet set) {
        this(context, set, 0);
    }

    /**
     * Builds the same four ad callbacks as the one-argument constructor before attaching the
     * context.
     */
    public VideoViewShellVertical(final Context context, final AttributeSet set, final int n) {
        super(context, set, n);
        this.pauseAdCallback = new PreAdCallback() {
            @Override
            public void onAdLoaded() {
            }

            @Override
            public void onAdFailed() {
                System.out.println("test");
            }

            @Override
            public void onAdStarted() {
            }

            @Override
            public void onAdFinished() {
            }

            @Override
            public void onAdSkipped() {
            }
        };
        this.pauseAdListener = new PauseAdListener() {
            @Override
            public void onShowing() {
                VideoViewShellVertical.this.pauseAdState = AD_PauState_Showing;
                if (VideoViewShellVertical.this.playerEventListener != null) {
                    VideoViewShellVertical.this.playerEventListener.onPausingAdShow(true);
                }
                VodReportService.reportAdStart("");
            }

            @Override
            public void onAdViewReady(final View view) {
                if ((VideoViewShellVertical.this.videoView != null && VideoViewShellVertical.this.videoView.isPlaying()) || VideoViewShellVertical.this.pauseAdState == AD_PauState_Skipped) {
                    if (VideoViewShellVertical.this.pauseAdView != null) {
                        VideoViewShellVertical.this.pauseAdView.dismiss();
                    }
                    return;
                }
                if (VideoViewShellVertical.this.adView != null) {
                    VideoViewShellVertical.this.removeView(VideoViewShellVertical.this.adView);
                }
                VideoViewShellVertical.this.adView = view;
                final RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(VideoViewShellVertical.this.videoView.getContainerWidth() * 8 / 10, VideoViewShellVertical.this.videoView.getmContainerHeight() * 8 / 10);
                layoutParams.addRule(13);
                VideoViewShellVertical.this.addView(VideoViewShellVertical.this.adView, layoutParams);
                if (PlayerMode.current == PlayerMode.MODE_C) {
                    VideoViewShellVertical.this.resizeAdView();
                }
            }

            @Override
            public void onSkipClicked() {
                if (VideoViewShellVertical.this.playerEventListener != null) {
                    VideoViewShellVertical.this.playerEventListener.onPausingAdCloseButtonClick();
                }
            }

            @Override
            public void onViewHidden(final View view) {
            }

            @Override
            public void onFinished() {
                VideoViewShellVertical.this.pauseAdState = AD_PauState_Finished;
                if (VideoViewShellVertical.this.playerEventListener != null) {
                    VideoViewShellVertical.this.playerEventListener.onPausingAdShow(false);
                }
            }

            @Override
            public void onCloseClicked() {
                if (VideoViewShellVertical.this.playerEventListener != null) {
                    VideoViewShellVertical.this.playerEventListener.onPausingAdCloseButtonClick();
                }
            }

            @Override
            public void onDismissed() {
            }
        };
        this.preAdCallback = new PreAdCallback() {
            @Override
            public void onAdLoaded() {
            }

            @Override
            public void onAdFailed() {
                VideoViewShellVertical.this.handler.sendEmptyMessage(12);
            }

            @Override
            public void onAdStarted() {
            }

            @Override
            public void onAdFinished() {
                VideoViewShellVertical.this.handler.sendEmptyMessage(12);
            }

            @Override
            public void onAdSkipped() {
            }
        };
        this.adPlayCallback = new AdPlayCallback() {
            @Override
            public void onStart() {
                if (PlayerMode.current == PlayerMode.MODE_C) {
                    VideoViewShellVertical.this.resizeAdView();
                }
                VideoViewShellVertical.this.adState = AD_PreState_Showing;
                if (VideoViewShellVertical.this.playerEventListener != null) {
                    VideoViewShellVertical.this.playerEventListener.onAdBegin();
                }
                VideoViewShellVertical.this.preAdPlaying = true;
                if (VideoViewShellVertical.this.playerEventListener != null) {
                    VideoViewShellVertical.this.playerEventListener.onBufferEnd();
                }
                VideoViewShellVertical.this.waitingForStart = true;
                if (!VideoViewShellVertical.this.liveMode) {
                    VodReportService.reportAdStart("");
                }
            }

            @Override
            public void onCountDown(final int n) {
                if (VideoViewShellVertical.this.playerEventListener != null) {
                    VideoViewShellVertical.this.playerEventListener.onAdCountDown(n);
                }
            }

            @Override
            public void onAdViewReady(final View view) {
                VideoViewShellVertical.this.adState = AD_PreState_Showing;
                VideoViewShellVertical.this.adView = view;
                final LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(VideoViewShellVertical.this.videoView.getContainerWidth(), VideoViewShellVertical.this.videoView.getmContainerHeight());
                VideoViewShellVertical.this.addView(VideoViewShellVertical.this.adView, layoutParams);
            }

            @Override
            public void onFailed() {
                System.out.println("onFailedToPlayVideoAd");
                VideoViewShellVertical.this.handler.sendEmptyMessage(12);
            }

            @Override
            public void onViewClosed(final View view) {
                VideoViewShellVertical.this.handler.sendEmptyMessage(12);
            }

            @Override
            public void onFinished() {
                System.out.println("onFinishVideo");
                VideoViewShellVertical.this.handler.sendEmptyMessage(12);
            }

            @Override
            public void onAdClicked() {
                VideoViewShellVertical.this.preAdClicked = true;
                if (VideoViewShellVertical.this.playerEventListener != null && PlayerMode.current == PlayerMode.MODE_C) {
                    VideoViewShellVertical.this.playerEventListener.onPreAdClick();
                }
            }

            @Override
            public void onCloseButtonShown() {
                if (PlayerMode.current == PlayerMode.MODE_C) {
                    if (VideoViewShellVertical.this.playerEventListener != null) {
                        VideoViewShellVertical.this.playerEventListener.onCloseBtnShow();
                    }
                    VideoViewShellVertical.this.closeButtonShown = true;
                }
            }
        };
        this.setBackgroundColor(-16777216);
        this.attachContext(context);
    }

    /**
     * Builds the same four ad callbacks as the one-argument constructor before attaching the
     * context.
     */
    public VideoViewShellVertical(final Context context, final boolean b) {
        super(context);
        this.pauseAdCallback = new PreAdCallback() {
            @Override
            public void onAdLoaded() {
            }

            @Override
            public void onAdFailed() {
                System.out.println("test");
            }

            @Override
            public void onAdStarted() {
            }

            @Override
            public void onAdFinished() {
            }

            @Override
            public void onAdSkipped() {
            }
        };
        this.pauseAdListener = new PauseAdListener() {
            @Override
            public void onShowing() {
                VideoViewShellVertical.this.pauseAdState = AD_PauState_Showing;
                if (VideoViewShellVertical.this.playerEventListener != null) {
                    VideoViewShellVertical.this.playerEventListener.onPausingAdShow(true);
                }
                VodReportService.reportAdStart("");
            }

            @Override
            public void onAdViewReady(final View view) {
                if ((VideoViewShellVertical.this.videoView != null && VideoViewShellVertical.this.videoView.isPlaying()) || VideoViewShellVertical.this.pauseAdState == AD_PauState_Skipped) {
                    if (VideoViewShellVertical.this.pauseAdView != null) {
                        VideoViewShellVertical.this.pauseAdView.dismiss();
                    }
                    return;
                }
                if (VideoViewShellVertical.this.adView != null) {
                    VideoViewShellVertical.this.removeView(VideoViewShellVertical.this.adView);
                }
                VideoViewShellVertical.this.adView = view;
                final RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(VideoViewShellVertical.this.videoView.getContainerWidth() * 8 / 10, VideoViewShellVertical.this.videoView.getmContainerHeight() * 8 / 10);
                layoutParams.addRule(13);
                VideoViewShellVertical.this.addView(VideoViewShellVertical.this.adView, layoutParams);
                if (PlayerMode.current == PlayerMode.MODE_C) {
                    VideoViewShellVertical.this.resizeAdView();
                }
            }

            @Override
            public void onSkipClicked() {
                if (VideoViewShellVertical.this.playerEventListener != null) {
                    VideoViewShellVertical.this.playerEventListener.onPausingAdCloseButtonClick();
                }
            }

            @Override
            public void onViewHidden(final View view) {
            }

            @Override
            public void onFinished() {
                VideoViewShellVertical.this.pauseAdState = AD_PauState_Finished;
                if (VideoViewShellVertical.this.playerEventListener != null) {
                    VideoViewShellVertical.this.playerEventListener.onPausingAdShow(false);
                }
            }

            @Override
            public void onCloseClicked() {
                if (VideoViewShellVertical.this.playerEventListener != null) {
                    VideoViewShellVertical.this.playerEventListener.onPausingAdCloseButtonClick();
                }
            }

            @Override
            public void onDismissed() {
            }
        };
        this.preAdCallback = new PreAdCallback() {
            @Override
            public void onAdLoaded() {
            }

            @Override
            public void onAdFailed() {
                VideoViewShellVertical.this.handler.sendEmptyMessage(12);
            }

            @Override
            public void onAdStarted() {
            }

            @Override
            public void onAdFinished() {
                VideoViewShellVertical.this.handler.sendEmptyMessage(12);
            }

            @Override
            public void onAdSkipped() {
            }
        };
        this.adPlayCallback = new AdPlayCallback() {
            @Override
            public void onStart() {
                if (PlayerMode.current == PlayerMode.MODE_C) {
                    VideoViewShellVertical.this.resizeAdView();
                }
                VideoViewShellVertical.this.adState = AD_PreState_Showing;
                if (VideoViewShellVertical.this.playerEventListener != null) {
                    VideoViewShellVertical.this.playerEventListener.onAdBegin();
                }
                VideoViewShellVertical.this.preAdPlaying = true;
                if (VideoViewShellVertical.this.playerEventListener != null) {
                    VideoViewShellVertical.this.playerEventListener.onBufferEnd();
                }
                VideoViewShellVertical.this.waitingForStart = true;
                if (!VideoViewShellVertical.this.liveMode) {
                    VodReportService.reportAdStart("");
                }
            }

            @Override
            public void onCountDown(final int n) {
                if (VideoViewShellVertical.this.playerEventListener != null) {
                    VideoViewShellVertical.this.playerEventListener.onAdCountDown(n);
                }
            }

            @Override
            public void onAdViewReady(final View view) {
                VideoViewShellVertical.this.adState = AD_PreState_Showing;
                VideoViewShellVertical.this.adView = view;
                final LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(VideoViewShellVertical.this.videoView.getContainerWidth(), VideoViewShellVertical.this.videoView.getmContainerHeight());
                VideoViewShellVertical.this.addView(VideoViewShellVertical.this.adView, layoutParams);
            }

            @Override
            public void onFailed() {
                System.out.println("onFailedToPlayVideoAd");
                VideoViewShellVertical.this.handler.sendEmptyMessage(12);
            }

            @Override
            public void onViewClosed(final View view) {
                VideoViewShellVertical.this.handler.sendEmptyMessage(12);
            }

            @Override
            public void onFinished() {
                System.out.println("onFinishVideo");
                VideoViewShellVertical.this.handler.sendEmptyMessage(12);
            }

            @Override
            public void onAdClicked() {
                VideoViewShellVertical.this.preAdClicked = true;
                if (VideoViewShellVertical.this.playerEventListener != null && PlayerMode.current == PlayerMode.MODE_C) {
                    VideoViewShellVertical.this.playerEventListener.onPreAdClick();
                }
            }

            @Override
            public void onCloseButtonShown() {
                if (PlayerMode.current == PlayerMode.MODE_C) {
                    if (VideoViewShellVertical.this.playerEventListener != null) {
                        VideoViewShellVertical.this.playerEventListener.onCloseBtnShow();
                    }
                    VideoViewShellVertical.this.closeButtonShown = true;
                }
            }
        };
        this.setBackgroundColor(-16777216);
        this.attachContext(context);
    }

    /**
     * Starts a third-party login through LoginManager. LoginCallback sets the shared VIP flag on
     * success, which later lets startPlayFull skip the pre-roll.
     */
    public static void ThirdPartyLogin(final String s, final ThirdPartyCallBack callback) {
        LoginManager.getInstance().thirdPartyLogin(s, new LoginCallback(callback));
    }

    /**
     * Starts a third-party logout; LogoutCallback clears the shared VIP flag on success.
     */
    public static void ThirdPartyLogout(final ThirdPartyCallBack callback) {
        LoginManager.getInstance().thirdPartyLogout(new LogoutCallback(callback));
    }

    /**
     * Builds a pause-ad view bound to an Activity, used outside MODE_G. It applies the source tag,
     * timeout and retry limit and attaches this view's pause-ad listener and callback.
     */
    private PauseAdView createPauseAdView(final Activity activity, final String s, final String s2) {
        final PauseAdView pauseAdView = new PauseAdView(activity, s, s2);
        pauseAdView.setSource("bestv");
        pauseAdView.setTimeout(3600);
        pauseAdView.setMaxRetry(5);
        pauseAdView.setPauseAdListener(this.pauseAdListener);
        pauseAdView.setPreAdCallback(this.pauseAdCallback);
        return pauseAdView;
    }

    /**
     * Context-based variant for MODE_G, where initActivity never stores an Activity.
     */
    private PauseAdView createPauseAdView(final Context context, final String s, final String s2) {
        final PauseAdView pauseAdView = new PauseAdView(context, s, s2);
        pauseAdView.setSource("bestv");
        pauseAdView.setTimeout(3600);
        pauseAdView.setMaxRetry(5);
        pauseAdView.setPauseAdListener(this.pauseAdListener);
        pauseAdView.setPreAdCallback(this.pauseAdCallback);
        return pauseAdView;
    }

    /**
     * Adds a match-parent centerLayout, then creates the video view, wires all five media
     * listeners into it, and adds its view to centerLayout.
     */
    private void initPlayerView() {
        final RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(-1, -1);
        this.centerLayout = new CenterLayout(this.context);
        this.addView(this.centerLayout, layoutParams);
        this.videoView = new OPQVideoView(this.context);
        System.out.println("Test new XBFXTextureView!");
        this.videoView.setOnPreparedListener(this.onPreparedListener);
        this.videoView.setOnCompletionListener(this.onCompletionListener);
        this.videoView.setOnErrorListener(this.onErrorListener);
        this.videoView.setOnInfoListener(this.onInfoListener);
        this.videoView.setOnSeekCompleteListener(this.onSeekCompleteListener);
        final RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams(-1, -1);
        // Rules 14 and 15 center the video view horizontally and vertically inside centerLayout.
        layoutParams2.addRule(14);
        layoutParams2.addRule(15);
        this.centerLayout.addView(this.videoView.getView(), layoutParams2);
    }

    /**
     * Handles a player failure, or the buffer timeout (-4001). It stops the view and resets flags,
     * then arms RestartPlay, reports the failed request with CDN tracks and session stats, and
     * notifies the listener with 2002.
     */
    private void handleError(final int n, final int n2) {
        this.stopVideoView();
        this.resetPlaybackFlags();
        this.restartPending = true;
        // Parallel lists: entry i of the first is a track URL and entry i of the second is that
        // track's HTTP status code as text.
        final List<String> list = new ArrayList<String>();
        final List<String> list2 = new ArrayList<String>();
        if (this.cdnTrackList != null) {
            for (int i = 0; i < this.cdnTrackList.size(); ++i) {
                list.add(this.cdnTrackList.get(i).url);
                list2.add("" + this.cdnTrackList.get(i).statusCode);
                Log.e("VideoViewShellVertical", String.format("cdn_tracking[%d]%d:%s", i, this.cdnTrackList.get(i).statusCode, this.cdnTrackList.get(i).url));
            }
        }
        final long elapsedTime = PlayStats.getElapsedTime();
        final String buildEncodedParams = this.buildEncodedParams(true);
        final VideorateInfo currentVideorate = this.getCurrentVideorate();
        int bitrate;
        if (currentVideorate != null) {
            bitrate = currentVideorate.bitrate;
        } else {
            bitrate = 400;
        }
        // Any exception while reporting is swallowed. The counters are then left uncleared, but
        // the listener still receives the error.
        try {
            if (this.liveMode) {
                LiveReportService.reportLivePlayRequest(this.context, this.playUrl, false, elapsedTime, this.bufferCount, this.bufferTotalMillis, this.playedMillis, bitrate, n, n2, list, list2, buildEncodedParams);
            } else {
                VodReportService.reportPlayRequest(this.context, this.playUrl, false, elapsedTime, this.bufferCount, this.bufferTotalMillis, this.playedMillis, bitrate, n, n2, list, list2, this.seekRecordCount, this.seekRecordLog, buildEncodedParams);
            }
            this.seekRecordCount = 0;
            this.seekRecordLog = "";
            this.bufferCount = 0;
            this.bufferTotalMillis = 0;
        } catch (Exception ex) {}
        if (this.playerEventListener != null) {
            // The listener gets 2002 as the code and the player's what value as its second
            // argument.
            this.playerEventListener.onError(2002, n, "");
        }
    }

    /**
     * Reports the provider's error only for a running session with a context, clearing playUrl so
     * RestartPlay cannot reuse it. The listener receives the given code and message.
     */
    private void showError(final int n, final String s) {
        if (!this.stopped && this.context != null) {
            this.playUrl = "";
            if (this.liveMode) {
                LiveReportService.reportLiveError(this.lastErrorCode.intValue(), this.context);
            } else {
                VodReportService.reportError(this.lastErrorCode.intValue(), this.context);
            }
            if (this.playerEventListener != null) {
                this.playerEventListener.onError(n, 0, s);
            }
        }
    }

    /**
     * Seeks are dropped until startVideo has handed a URI to the player.
     */
    private void seekInternal(final long n) {
        if (!this.notStarted) {
            this.videoView.seekTo(n);
            this.seeking = true;
        }
    }

    /**
     * Keeps only the application context, so this field holds no Activity. An Activity arrives
     * separately through initActivity.
     */
    private void attachContext(final Context context) {
        this.context = context.getApplicationContext();
        this.setBackgroundColor(-16777216);
        this.initPlayerView();
        if (!VideoViewShellVertical.sInitialized) {
            VideoViewShellVertical.sInitialized = true;
        }
    }

    /**
     * Requests the live stream variants for a channel. On success it picks the variant at
     * videorateIndex, optionally wraps each variant in a VideoItem, and plays it.
     */
    private void loadLiveUrl(final String s) {
        Log.e("VideoViewShellVertical", String.format("sdk_task_load_live_url(%s)", s));
        if (!LoginManager.getInstance().getLiveUrl(s, new LiveUrlCallback() {
            @Override
            public void onError(final String s, final int n, final String s2) {
                // adState None means reset() ran while the request was pending, so the result
                // belongs to an ended session.
                if (VideoViewShellVertical.this.adState == AD_PreState_None) {
                    Log.e("VideoViewShellVertical", "already reset");
                    return;
                }
                VideoViewShellVertical.this.videorateList = null;
                if (AppConfig.trackingEnabled) {
                    VideoViewShellVertical.this.videoItemList = null;
                }
                Log.e("VideoViewShellVertical", String.format("sdk_task_load_live_url --- onError"));
                VideoViewShellVertical.this.lastErrorCode = n;
                // MODE_K shows the provider's own code and message; other modes report the generic
                // 2001 failure.
                if (PlayerMode.current == PlayerMode.MODE_K) {
                    VideoViewShellVertical.this.showError(n, s2);
                } else {
                    VideoViewShellVertical.this.getVideoUrlFailed();
                }
            }

            @Override
            public void onSuccess(final String s, final ArrayList<VideorateItem> videorateList) {
                if (VideoViewShellVertical.this.adState == AD_PreState_None) {
                    Log.e("VideoViewShellVertical", "already reset");
                    return;
                }
                Log.e("VideoViewShellVertical", String.format("sdk_task_load_live_url --- onSucceed"));
                VideoViewShellVertical.this.videorateList = videorateList;
                // Clamps the stored index to the list: with 3 variants and index 5, index 2 is
                // used.
                if (VideoViewShellVertical.this.videorateIndex >= VideoViewShellVertical.this.videorateList.size()) {
                    VideoViewShellVertical.this.videorateIndex = VideoViewShellVertical.this.videorateList.size() - 1;
                }
                final int bitrate = VideoViewShellVertical.this.videorateList.get(VideoViewShellVertical.this.videorateIndex).bitrate;
                if (AppConfig.trackingEnabled) {
                    VideoViewShellVertical.this.videoItemList = new ArrayList<VideoItem>();
                    for (int i = 0; i < videorateList.size(); ++i) {
                        final String url = videorateList.get(i).url;
                        final VideoItem create = VideoItem.create(VideoViewShellVertical.this.context, url, null);
                        create.setListener(VideoViewShellVertical.this.videoItemListener);
                        VideoViewShellVertical.this.videoItemList.add(create);
                    }
                    // The proxy item for the chosen variant becomes current, so message 8 plays
                    // its URL.
                    VideoViewShellVertical.this.currentVideoItem = VideoViewShellVertical.this.videoItemList.get(VideoViewShellVertical.this.videorateIndex);
                }
                VideoViewShellVertical.this.playUrlInternal(videorateList.get(VideoViewShellVertical.this.videorateIndex).url);
            }
        })) {
            // A false return means the request was not issued, so the URL failure is reported at
            // once.
            this.videorateList = null;
            if (AppConfig.trackingEnabled) {
                this.currentVideoItem = null;
                this.videoItemList = null;
            }
            this.getVideoUrlFailed();
        }
    }

    /**
     * Stores the URL and offset and posts message 8. Clearing pendingPreload first makes that
     * message start playback rather than only loading.
     */
    private void setPlayUrl(final String playUrl, final long startPositionMillis) {
        this.pendingPreload = false;
        this.playUrl = playUrl;
        this.startPositionMillis = startPositionMillis;
        this.handler.sendEmptyMessage(8);
    }

    /**
     * Requests VOD variants for a content id and sub-id, stamping the request with the current
     * time so only the newest response is used.
     */
    private void loadUrl(final String s, final String s2) {
        Log.e("VideoViewShellVertical", String.format("sdk_task_load_url(%s,%s)", s, s2));
        this.requestTimeMillis = System.currentTimeMillis();
        if (!LoginManager.getInstance().getPlayUrl(s, s2, this.requestTimeMillis, new UrlListener() {
            @Override
            public void onError(final String s, final int n, final String s2) {
                if (VideoViewShellVertical.this.adState == AD_PreState_None) {
                    Log.e("VideoViewShellVertical", "already reset");
                    return;
                }
                Log.e("VideoViewShellVertical", String.format("sdk_task_load_url --- onError"));
                VideoViewShellVertical.this.videorateList = null;
                if (AppConfig.trackingEnabled) {
                    VideoViewShellVertical.this.videoItemList = null;
                }
                VideoViewShellVertical.this.lastErrorCode = n;
                if (PlayerMode.current == PlayerMode.MODE_K) {
                    VideoViewShellVertical.this.showError(n, s2);
                } else if (n == LOGIN_EXPIRE && (PlayerMode.current == PlayerMode.MODE_C || PlayerMode.current == PlayerMode.MODE_D)) {
                    VideoViewShellVertical.this.showError(LOGIN_EXPIRE, "Not Login");
                } else {
                    VideoViewShellVertical.this.getVideoUrlFailed();
                }
            }

            @Override
            public void onSuccess(final String s, final long requestTime, final ArrayList<VideorateItem> videorateList) {
                // A response to an older request is dropped before any other check, leaving the
                // newer request's state untouched.
                if (VideoViewShellVertical.this.requestTimeMillis != requestTime) {
                    return;
                }
                if (VideoViewShellVertical.this.squareMode && videorateList != null && videorateList.size() > 0) {
                    for (int j = 0; j < videorateList.size(); j++) {
                        videorateList.get(j).url = "";
                    }
                }
                if (VideoViewShellVertical.this.adState == AD_PreState_None) {
                    Log.e("VideoViewShellVertical", "already reset");
                    return;
                }
                Log.e("VideoViewShellVertical", String.format("sdk_task_load_url --- onSucceed"));
                VideoViewShellVertical.this.videorateList = videorateList;
                if (VideoViewShellVertical.this.videorateIndex >= VideoViewShellVertical.this.videorateList.size()) {
                    VideoViewShellVertical.this.videorateIndex = VideoViewShellVertical.this.videorateList.size() - 1;
                }
                // With tracking enabled, each variant index gets a cached VideoItem. An existing
                // item is reused, and its URL is refreshed only when it is neither ready nor
                // active.
                if (AppConfig.trackingEnabled) {
                    VideoViewShellVertical.this.videoItemList = new ArrayList<VideoItem>();
                    for (int i = 0; i < videorateList.size(); ++i) {
                        final String key = String.format("", new Object[] { VideoViewShellVertical.this.contentId, VideoViewShellVertical.this.contentSubId, Integer.valueOf(i) });
                        VideoItem item = VideoItemCache.get(VideoViewShellVertical.this.context, key);
                        final String url = videorateList.get(i).url;
                        if (item == null) {
                            item = VideoItemCache.create(VideoViewShellVertical.this.context, key, url, null);
                        } else if (!item.isReady() && !item.isActive()) {
                            VideoItemCache.update(VideoViewShellVertical.this.context, key, url, null);
                        }
                        // The listener is added on every load of the same key, and the cached item
                        // joins videoItemList at the variant's index.
                        VideoItemCache.addListener(VideoViewShellVertical.this.context, key, VideoViewShellVertical.this.videoItemListener);
                        VideoViewShellVertical.this.videoItemList.add(item);
                    }
                    VideoViewShellVertical.this.currentVideoItem = VideoViewShellVertical.this.videoItemList.get(VideoViewShellVertical.this.videorateIndex);
                }
                VideoViewShellVertical.this.playUrlInternal(videorateList.get(VideoViewShellVertical.this.videorateIndex).url);
            }
        })) {
            this.videorateList = null;
            if (AppConfig.trackingEnabled) {
                this.currentVideoItem = null;
                this.videoItemList = null;
            }
            this.getVideoUrlFailed();
        }
    }

    /**
     * Starts VOD with an empty VIP record id.
     */
    private void startPlayInternal(final String s, final String s2, final long n, final boolean b) {
        this.startPlayFull(s, s2, n, b, "");
    }

    /**
     * Begins a VOD session. It checks access, decides VIP status, resets any running session, and
     * assigns a new session id. It then either starts the pre-roll flow (message 1) or marks the
     * ad Skipped, and queues the URL load (message 6) 100 ms later, so the ad and the URL request
     * proceed side by side.
     */
    private void startPlayFull(final String contentId, final String contentSubId, final long startPositionMillis, final boolean b, final String vipRecordId) {
        System.out.println("Level Up : 1.1904.0109");
        // MODE_D plays only for VIP users; others get 30005 "Not Login" and nothing starts.
        if (PlayerMode.current == PlayerMode.MODE_D && !beanThirdPart.getInstance().isVip()) {
            if (this.playerEventListener != null) {
                this.playerEventListener.onError(30005, 0, "Not Login");
            }
            return;
        }
        VideoViewShellVertical.sResizeSent = false;
        // Rotates the video view by 90 degrees for each VOD start.
        this.videoView.setViewRotation(90);
        this.vipRecordId = vipRecordId == null ? "" : vipRecordId;
        final String channel = getChannel();
        if (channel != null && channel.equals("baidu") && this.vipRecordId != null && !this.vipRecordId.trim().equals("")) {
            this.baiduFlag = true;
        } else {
            this.baiduFlag = false;
        }
        // A logged-in VIP always skips ads. Otherwise, in the channel case the caller's flag
        // decides, and is reported when true. Otherwise VIP play is off.
        if (beanThirdPart.getInstance().isVip()) {
            VideoViewShellVertical.sVipPlay = true;
        } else if (this.baiduFlag) {
            VideoViewShellVertical.sVipPlay = b;
            if (VideoViewShellVertical.sVipPlay) {
                VodReportService.reportVipPlay(this.vipRecordId);
            }
        } else {
            VideoViewShellVertical.sVipPlay = false;
        }
        Log.e("VideoViewShellVertical", String.format("StartPlay(%s,%s,%d)", contentId, contentSubId, startPositionMillis));
        // Checked after the VIP decision, so VIP reporting can happen even when the start is then
        // refused with 1001.
        if (!VideoViewShell.IsInitializedComplete()) {
            if (this.playerEventListener != null) {
                this.playerEventListener.onError(1001, 0, "Not Initialized");
            }
            return;
        }
        // A session still running is fully reset first, which also drops its pending handler
        // messages.
        if (!this.stopped) {
            this.reset();
        }
        this.stopped = false;
        this.sessionId = UUID.randomUUID().toString();
        this.contentId = contentId;
        this.contentSubId = contentSubId;
        this.startPositionMillis = startPositionMillis;
        this.liveMode = false;
        this.playerPrepared = false;
        VodReportService.reportStartPlay(this.contentId, this.contentSubId, this.sessionId);
        if (!VideoViewShellVertical.sVipPlay) {
            this.adState = AD_PreState_Preparing;
            Log.e("videoviewshell", "VendorApp sendEmptyMessage: start");
            this.handler.sendEmptyMessage(1);
        } else {
            this.adState = AD_PreState_Skipped;
        }
        // The 100 ms delay means message 1, when posted, is handled before the URL load begins.
        this.handler.sendEmptyMessageDelayed(6, 100L);
        // adState is Preparing or Skipped at this point, so the listener is always told that
        // loading has begun.
        if (this.adState != AD_PreState_Showing) {
            System.out.println("mAdState : " + this.adState);
            if (this.playerEventListener != null) {
                this.playerEventListener.onBufferStart();
            }
            this.waitingForStart = false;
        }
    }

    /**
     * Same flow as loadLiveUrl, using the live-playback request with the channel and the two extra
     * parameters.
     */
    private void loadLivePlaybackUrl(final String s, final String s2, final String s3) {
        Log.e("VideoViewShellVertical", String.format("sdk_task_load_live_playback_url(%s,%s,%s)", s, s2, s3));
        if (!LoginManager.getInstance().getLivePlaybackUrl(s, s2, s3, new LivePlaybackUrlCallback() {
            @Override
            public void onError(final String s, final String s2, final String s3, final int n, final String s4) {
                if (VideoViewShellVertical.this.adState == AD_PreState_None) {
                    Log.e("VideoViewShellVertical", "already reset");
                    return;
                }
                VideoViewShellVertical.this.videorateList = null;
                if (AppConfig.trackingEnabled) {
                    VideoViewShellVertical.this.videoItemList = null;
                }
                Log.e("VideoViewShellVertical", String.format("sdk_task_load_live_playback_url --- onError"));
                VideoViewShellVertical.this.lastErrorCode = n;
                if (PlayerMode.current == PlayerMode.MODE_K) {
                    VideoViewShellVertical.this.showError(n, s4);
                } else {
                    VideoViewShellVertical.this.getVideoUrlFailed();
                }
            }

            @Override
            public void onSuccess(final String s, final String s2, final String s3, final ArrayList<VideorateItem> videorateList) {
                if (VideoViewShellVertical.this.adState == AD_PreState_None) {
                    Log.e("VideoViewShellVertical", "already reset");
                    return;
                }
                Log.e("VideoViewShellVertical", String.format("sdk_task_load_live_playback_url --- onSucceed"));
                VideoViewShellVertical.this.videorateList = videorateList;
                if (VideoViewShellVertical.this.videorateIndex >= VideoViewShellVertical.this.videorateList.size()) {
                    VideoViewShellVertical.this.videorateIndex = VideoViewShellVertical.this.videorateList.size() - 1;
                }
                final int bitrate = VideoViewShellVertical.this.videorateList.get(VideoViewShellVertical.this.videorateIndex).bitrate;
                if (AppConfig.trackingEnabled) {
                    VideoViewShellVertical.this.videoItemList = new ArrayList<VideoItem>();
                    for (int i = 0; i < videorateList.size(); ++i) {
                        final String url = videorateList.get(i).url;
                        final VideoItem create = VideoItem.create(VideoViewShellVertical.this.context, url, null);
                        create.setListener(VideoViewShellVertical.this.videoItemListener);
                        VideoViewShellVertical.this.videoItemList.add(create);
                    }
                    VideoViewShellVertical.this.currentVideoItem = VideoViewShellVertical.this.videoItemList.get(VideoViewShellVertical.this.videorateIndex);
                }
                VideoViewShellVertical.this.playUrlInternal(videorateList.get(VideoViewShellVertical.this.videorateIndex).url);
            }
        })) {
            this.videorateList = null;
            if (AppConfig.trackingEnabled) {
                this.currentVideoItem = null;
                this.videoItemList = null;
            }
            this.getVideoUrlFailed();
        }
    }

    /**
     * Makes the video view visible and hands it the URI, headers and start offset. With b false,
     * it also opens the play-time span, signals buffering once, and calls start(). With b true, it
     * only loads.
     */
    private void startVideo(final String url, final boolean b) {
        System.out.println("vendorlog media_control_start_new");
        this.notStarted = false;
        this.completed = false;
        this.videoView.getView().setVisibility(View.VISIBLE);
        this.videoView.setVideoURI(Uri.parse(url), this.playHeaders, this.startPositionMillis);
        if (!b) {
            this.playedMillis = 0;
            this.playTimeTracking = true;
            this.playStartMillis = System.currentTimeMillis();
            System.out.println("vendorlog media_control_start_new 1");
            if (!this.buffering) {
                System.out.println("vendorlog media_control_start_new 2");
                this.buffering = true;
                if (this.playerEventListener != null) {
                    System.out.println("vendorlog media_control_start_new 3");
                    // No buffering signal is sent while the pre-roll covers the screen.
                    if (this.adState != AD_PreState_Showing) {
                        System.out.println("mAdState : " + this.adState);
                        this.playerEventListener.onBufferStart();
                    }
                }
            }
            System.out.println("vendorlog media_control_start_new 4");
            this.videoView.start();
        }
    }

    /**
     * Despite its name, this reports the play request as failed, with zeroed stats and the CDN
     * tracks, and sends 2001 to the listener. It consumes playUrl, so RestartPlay cannot reuse
     * that URL.
     */
    private void reportPlayStart(final boolean preload) {
        final String playUrl = this.playUrl;
        this.playUrl = "";
        final List<String> list = new ArrayList<String>();
        final List<String> list2 = new ArrayList<String>();
        if (this.cdnTrackList != null) {
            for (int i = 0; i < this.cdnTrackList.size(); ++i) {
                list.add(this.cdnTrackList.get(i).url);
                list2.add("" + this.cdnTrackList.get(i).statusCode);
                Log.e("VideoViewShellVertical", String.format("cdn_tracking[%d]%d:%s", i, this.cdnTrackList.get(i).statusCode, this.cdnTrackList.get(i).url));
            }
        }
        final VideorateInfo currentVideorate = this.getCurrentVideorate();
        final int bitrate;
        if (currentVideorate != null) {
            bitrate = currentVideorate.bitrate;
        } else {
            bitrate = 400;
        }
        if (this.liveMode) {
            LiveReportService.reportLivePlayRequest(this.context, playUrl, preload, 0L, 0, 0L, 0L, bitrate, 0, 0, list, list2, null);
        } else {
            VodReportService.reportPlayRequest(this.context, playUrl, preload, 0L, 0, 0L, 0L, bitrate, 0, 0, list, list2, 0, null, null);
        }
        if (this.playerEventListener != null) {
            this.playerEventListener.onError(2001, 0, "");
        }
    }

    /**
     * Builds the pre-roll player for an Activity, used outside MODE_G. It applies the timeout,
     * retry limit and source tag and attaches both pre-roll callbacks.
     */
    private PreAdPlayer createPreAdPlayer(final Activity activity, final String s, final String s2) {
        final PreAdPlayer preAdPlayer = new PreAdPlayer(activity, s, s2);
        preAdPlayer.setTimeout(3600);
        preAdPlayer.setMaxRetry(5);
        preAdPlayer.setSource("bestv");
        preAdPlayer.setPlayCallback(this.adPlayCallback);
        preAdPlayer.setPreAdCallback(this.preAdCallback);
        return preAdPlayer;
    }

    /**
     * Context-based variant for MODE_G, where no Activity is stored.
     */
    private PreAdPlayer createPreAdPlayer(final Context context, final String s, final String s2) {
        final PreAdPlayer preAdPlayer = new PreAdPlayer(context, s, s2);
        preAdPlayer.setTimeout(3600);
        preAdPlayer.setMaxRetry(5);
        preAdPlayer.setSource("bestv");
        preAdPlayer.setPlayCallback(this.adPlayCallback);
        preAdPlayer.setPreAdCallback(this.preAdCallback);
        return preAdPlayer;
    }

    /**
     * Serializes the current proxy item's params as JSON with URL-encoded values, then URL-encodes
     * the whole JSON. It returns an empty string when tracking is off, no item exists, or anything
     * throws.
     */
    private String buildEncodedParams(final boolean b) {
        String encode = "";
        try {
            if (AppConfig.trackingEnabled && this.currentVideoItem != null) {
                final Map<String, String> params = this.currentVideoItem.getParams();
                final JSONObject jsonObject = new JSONObject();
                for (final String s : params.keySet()) {
                    final String encode2 = URLEncoder.encode(params.get(s).toString(), "UTF-8");
                    // End-of-play reports pass false and leave out the headers and final_headers
                    // entries; error reports pass true and keep them.
                    if (b || (!s.equals("headers") && !s.equals("final_headers"))) {
                        jsonObject.put(s, encode2);
                    }
                }
                encode = URLEncoder.encode(jsonObject.toString(), "UTF-8");
            }
        } catch (final Exception ex) {}
        return encode;
    }

    /**
     * Cancels the pre-roll stage by marking it Skipped and telling the listener. Content then
     * starts directly when prepared.
     */
    private void onAdCancelled() {
        if (this.playerEventListener != null) {
            this.playerEventListener.onAdCancel();
        }
        this.adState = AD_PreState_Skipped;
        System.out.println("");
    }

    /**
     * Records the URL for stats and sets the analytics key to the channel id (live) or content id
     * (VOD). It then plays through the VideoItem proxy when tracking is on, or otherwise through
     * the CDN probe.
     */
    private void playUrlInternal(final String playUrl) {
        this.playUrl = playUrl;
        PlayStats.setUrl(this.playUrl);
        AnalyticsReporter.setKey(this.liveMode ? this.liveChannelId : this.contentId);
        // The proxy path skips the CDN probe entirely and posts message 8 with the proxy's URL.
        if (AppConfig.trackingEnabled && this.currentVideoItem != null) {
            this.currentVideoItem.load();
            VideoItemCache.prepare(this.context, this.currentVideoItem, this.getTsLogInfo(), this.sessionId, this.getTsLogSuperValues());
            this.sendPlayUrl(this.playUrl, this.startPositionMillis);
            return;
        }
        this.playWithAdCheck(this.playUrl, this.startPositionMillis);
    }

    /**
     * Probes the URL's CDN tracks on a background thread, then starts the first track that
     * answered 200. If that track is a master playlist, it starts the lowest-bandwidth variant
     * instead.
     */
    private void playWithAdCheck(final String playUrl, final long startPositionMillis) {
        // Only one probe runs at a time; a call during a probe is ignored rather than queued.
        if (!this.cdnChecked) {
            this.cdnChecked = true;
            final VideorateInfo currentVideorate = this.getCurrentVideorate();
            if (currentVideorate != null) {
                VodReportService.reportBitrate(playUrl, currentVideorate.bitrate);
            }
            // The session id is captured so a probe that outlives its session can recognise that
            // and discard its result.
            final String session = this.sessionId;
            new AsyncTask<Object, Integer, Boolean>() {
                @Override
                protected void onPreExecute() {
                }

                @Override
                protected Boolean doInBackground(final Object... array) {
                    final List<CdnTrackItem> cdnTracks = HttpUtil.getCdnTracks(playUrl, VideoViewShellVertical.this.playHeaders);
                    // A session change while the request ran returns false without publishing the
                    // tracks, and onPostExecute then returns early too.
                    if (!session.equals(VideoViewShellVertical.this.sessionId)) {
                        return false;
                    }
                    System.out.println((cdnTracks == null) ? "track  : null" : ("track  : " + cdnTracks.size()));
                    boolean found = false;
                    for (int i = 0; cdnTracks != null && i < cdnTracks.size(); ++i) {
                        final CdnTrackItem track = cdnTracks.get(i);
                        System.out.println("track  : [" + i + "]  [" + track.statusCode + "]");
                        // Tracks are tried in order and the first with status 200 wins; its URL
                        // replaces playUrl even when it is not a master playlist.
                        if (track.statusCode != 200) {
                            continue;
                        }
                        VideoViewShellVertical.this.playUrl = track.url;
                        final M3u8Parser.M3u8Playlist m3u8Playlist = M3u8Parser.parse(new ByteArrayInputStream(track.body.getBytes()), track.url);
                        if (m3u8Playlist.type == M3u8Parser.M3u8Type.M3U8_TYPE_PRIME && m3u8Playlist.items.size() > 0) {
                            // pick the variant with the lowest bandwidth
                            int lowestIndex = 0;
                            // The starting bound is 10,000,000: for variants at 800000, 400000 and
                            // 1200000, the variant at index 1 is chosen. If no variant is below
                            // the bound, index 0 stays.
                            int lowestBandwidth = 10000000;
                            for (int j = 0; j < m3u8Playlist.items.size(); ++j) {
                                final int bandwidth = m3u8Playlist.items.get(j).bandwidth;
                                if (bandwidth < lowestBandwidth) {
                                    lowestIndex = j;
                                    lowestBandwidth = bandwidth;
                                }
                            }
                            VideoViewShellVertical.this.playUrl = m3u8Playlist.items.get(lowestIndex).url;
                        }
                        found = true;
                        break;
                    }
                    // The track list is published from the background thread; onPostExecute reads
                    // it after this returns.
                    VideoViewShellVertical.this.cdnTrackList = cdnTracks;
                    return found;
                }

                @Override
                protected void onPostExecute(final Boolean b) {
                    if (!session.equals(VideoViewShellVertical.this.sessionId)) {
                        return;
                    }
                    // Clearing the guard here, only for the current session, allows the next
                    // probe.
                    VideoViewShellVertical.this.cdnChecked = false;
                    try {
                        if (VideoViewShellVertical.this.adState == AD_PreState_None) {
                            Log.e("VideoViewShellVertical", "already reset");
                            return;
                        }
                        if (b) {
                            boolean b2 = false;
                            for (int i = 0; i < VideoViewShellVertical.this.cdnTrackList.size(); ++i) {
                                // A 200 track whose body is 8 characters or fewer is reported as a
                                // failed request, which raises 2001, and nothing is started.
                                if (VideoViewShellVertical.this.cdnTrackList.get(i).statusCode == 200 && VideoViewShellVertical.this.cdnTrackList.get(i).body.length() <= 8) {
                                    VideoViewShellVertical.this.reportPlayStart(true);
                                    b2 = true;
                                    break;
                                }
                            }
                            // If the user paused during the probe, nothing starts, but playUrl
                            // still holds the chosen URL for resumePlayback to start later.
                            if (!b2 && !VideoViewShellVertical.this.paused) {
                                VideoViewShellVertical.this.setPlayUrl(VideoViewShellVertical.this.playUrl, startPositionMillis);
                            }
                            return;
                        }
                        // No track answered 200, so a failed request is reported and 2001 is
                        // raised.
                        VideoViewShellVertical.this.reportPlayStart(false);
                    } catch (final Exception ex) {}
                }
            }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Object[0]);
        }
    }

    /**
     * Reads the pre-roll and pause-ad ids from the response's data object. A JSON error leaves the
     * map partly filled or empty, and preparePreAd and showPauseAd treat an empty map as having no
     * ads.
     */
    private Map<String, String> parseAdMap(final String s) {
        final Map<String, String> hashMap = new HashMap<String, String>();
        try {
            final JSONObject jsonObject = new JSONObject(s).getJSONObject("data");
            final JSONObject jsonObject2 = jsonObject.getJSONObject(AdKeys.PRE_AD);
            final JSONObject jsonObject3 = jsonObject.getJSONObject(AdKeys.PAUSE_AD);
            hashMap.put(AdKeys.PRE_AD, jsonObject2.getString(""));
            hashMap.put(AdKeys.PAUSE_AD, jsonObject3.getString(""));
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
        return hashMap;
    }

    /**
     * Opens a stats session and analytics tracking named after the channel or content, then issues
     * the matching URL request. Message 6 runs it after every StartPlay and StartPlayLive, and
     * again after an error during pre-roll preparation.
     */
    private void startPlayback() {
        if (this.liveMode) {
            PlayStats.startSession(String.format("VendorPlayerSDK_live_%s", this.liveChannelId));
            AnalyticsReporter.startTracking();
            if (this.livePlayback) {
                this.loadLivePlaybackUrl(this.liveChannelId, this.liveParam1, this.liveParam2);
            } else {
                this.loadLiveUrl(this.liveChannelId);
            }
        } else {
            PlayStats.startSession(String.format("VendorPlayerSDK_%s_%s", this.contentId, this.contentSubId));
            AnalyticsReporter.startTracking();
            this.loadUrl(this.contentId, this.contentSubId);
        }
    }

    /**
     * Same as setPlayUrl except that pendingPreload is left as it is.
     */
    private void sendPlayUrl(final String playUrl, final long startPositionMillis) {
        this.playUrl = playUrl;
        this.startPositionMillis = startPositionMillis;
        this.handler.sendEmptyMessage(8);
    }

    /**
     * Runs every 3 s while content plays after the pre-roll. It records the position for stats and
     * ticks analytics. If the position has not moved for longer than bufferTimeoutMillis, it
     * treats the stream as stalled.
     */
    private void checkBufferTimeout() {
        if ((this.adState == AD_PreState_Skipped || this.adState == AD_PreState_Finished) && this.prepared && this.videoView.isPlaying()) {
            final long currentPosition = this.videoView.getCurrentPosition();
            PlayStats.recordPosition(currentPosition);
            AnalyticsReporter.tick();
            final long currentTimeMillis = System.currentTimeMillis();
            // Only a nonzero position that differs from the last one counts as progress; for
            // example, a position stuck at 42000 leaves lastProgressMillis unchanged.
            if (currentPosition > 0 && this.lastPositionMillis != currentPosition) {
                this.lastPositionMillis = currentPosition;
                this.lastProgressMillis = currentTimeMillis;
            }
            if (currentTimeMillis - this.lastProgressMillis > this.bufferTimeoutMillis) {
                Log.e("VideoViewShellVertical", "buffering timeout: " + (currentTimeMillis - this.lastProgressMillis) + "");
                this.handleError(-4001, 0);
            }
        }
    }

    /**
     * Clears the pending flag, dismisses the pause ad, tells the listener it is hidden, and
     * deletes any cached ad files.
     */
    private void finishPauseAd() {
        this.pauseAdPending = false;
        if (this.pauseAdView != null) {
            this.pauseAdView.dismiss();
        }
        if (this.playerEventListener != null) {
            this.playerEventListener.onPausingAdShow(false);
        }
        if (this.cacheFiles != null && this.cacheFiles.size() > 0) {
            CacheFileUtil.deleteFiles(this.context, this.cacheFiles);
        }
        this.adPath = "";
    }

    /**
     * Removes every child, including pre-roll and pause-ad views, then re-adds centerLayout full
     * size so the video surface remains.
     */
    private void resetContainer() {
        System.out.println("syl resetContainer");
        this.removeAllViews();
        final RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(-1, -1);
        this.addView(this.centerLayout, layoutParams);
        System.out.println("");
    }

    // true at most once a day per content, recording the time it fired
    private boolean isAdRequestDue() {
        // The key is contentId followed by contentSubId. The in-memory record in PlayRecordStore
        // is consulted first, and the per-package SharedPreferences file is consulted only when
        // that has no time.
        final String packageName = this.context.getPackageName();
        final String string = "" + this.contentId + this.contentSubId;
        final long time = new Date().getTime();
        final long time2 = PlayRecordStore.getInstance().getTime(string);
        if (time2 > 0) {
            final long n = time - time2;
            if (n <= ONE_DAY_TIME || n >= time) {
                return false;
            }
            PlayRecordStore.getInstance().setTime(string, time);
        } else {
            // A key with no stored time at all counts as due and starts the one-day window now.
            final long long1 = this.context.getSharedPreferences("admap_util" + packageName, 0).getLong(string, 0L);
            if (long1 <= 0L) {
                PlayRecordStore.getInstance().setTime(string, time);
            } else {
                final long n2 = time - long1;
                if (n2 <= ONE_DAY_TIME || n2 >= time) {
                    return false;
                }
                PlayRecordStore.getInstance().setTime(string, time);
            }
        }
        // Every due result also writes the time to SharedPreferences with commit(), which writes
        // synchronously, so the record survives process restarts.
        this.context.getSharedPreferences("admap_util" + packageName, 0).edit().putLong(string, time).commit();
        return true;
    }

    public static String getChannel() {
        return ChannelInfo.getChannel();
    }

    /**
     * Finds this process's name by matching its pid in the running-process list, returning null
     * when no entry matches.
     */
    public static String getCurProcessName(final Context context) {
        final int myPid = android.os.Process.myPid();
        for (final ActivityManager.RunningAppProcessInfo info : ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getRunningAppProcesses()) {
            if (info.pid == myPid) {
                return info.processName;
            }
        }
        return null;
    }

    /**
     * MODE_D uses LoginManager's alternative device id; every other mode uses the default one.
     */
    public static String getDeviceID(final Context context) {
        if (PlayerMode.current == PlayerMode.MODE_D) {
            return LoginManager.getInstance().getDeviceIdAlt(context);
        }
        return LoginManager.getInstance().getDeviceIdDefault(context);
    }

    /**
     * Reads the framework's activity records through reflection and returns the first Activity
     * whose record is not paused. It returns null when no record is unpaused or when any
     * reflective step throws.
     */
    private Activity getTopActivity() {
        try {
            final Class<?> forName = Class.forName("android.app.ActivityThread");
            final Object activityThread = forName.getMethod("currentActivityThread").invoke(null);
            final Field declaredField = forName.getDeclaredField("mActivities");
            declaredField.setAccessible(true);
            Map activities;
            // The records map is a HashMap below API 19 and an ArrayMap from API 19, so the cast
            // follows the SDK level.
            if (Build.VERSION.SDK_INT < 19) {
                activities = (HashMap) declaredField.get(activityThread);
            } else {
                activities = (ArrayMap) declaredField.get(activityThread);
            }
            for (final Object record : activities.values()) {
                final Class<?> recordClass = record.getClass();
                final Field pausedField = recordClass.getDeclaredField("paused");
                pausedField.setAccessible(true);
                if (!pausedField.getBoolean(record)) {
                    final Field activityField = recordClass.getDeclaredField("activity");
                    activityField.setAccessible(true);
                    return (Activity) activityField.get(record);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return null;
    }

    /**
     * Builds the single-entry info map passed to VideoItemCache.prepare, holding the current
     * playUrl.
     */
    private Map<String, String> getTsLogInfo() {
        final Map<String, String> hashMap = new HashMap<String, String>();
        hashMap.put("url", this.playUrl);
        return hashMap;
    }

    /**
     * Builds the super-values map passed to VideoItemCache.prepare: mode, content or channel ids,
     * current bitrate, channel name, and a task id taken from playUrl when present.
     */
    private Map<String, String> getTsLogSuperValues() {
        final Map<String, String> hashMap = new HashMap<String, String>();
        if (this.liveMode) {
            hashMap.put("mode", this.livePlayback ? "live_playback" : "live");
            if (this.liveChannelId != null && this.liveChannelId.length() > 0) {
                hashMap.put("", this.liveChannelId);
            }
        } else {
            hashMap.put("mode", "");
            if (this.contentId != null && this.contentId.length() > 0) {
                hashMap.put("", this.contentId);
            }
            if (this.contentSubId != null && this.contentSubId.length() > 0) {
                hashMap.put("", this.contentSubId);
            }
        }
        final VideorateInfo currentVideorate = this.getCurrentVideorate();
        if (currentVideorate != null) {
            hashMap.put("bitrate", String.valueOf(currentVideorate.bitrate));
        }
        hashMap.put("channel", ChannelInfo.getChannelName());
        // The task id is the text after "_taskId=" up to the next "&": a URL ending in
        // "?_taskId=42&k=v" yields "42". A match at index 0 is ignored.
        if (this.playUrl.contains("_taskId=")) {
            final int index = this.playUrl.indexOf("_taskId=");
            if (index > 0) {
                String substring = this.playUrl.substring(index + 8);
                if (substring.contains("&")) {
                    substring = substring.substring(0, substring.indexOf("&"));
                }
                hashMap.put("taskid", substring);
            }
        }
        return hashMap;
    }

    public static long getVersionCode() {
        return Integer.parseInt("".replace(".", ""));
    }

    /**
     * Reports a failed URL request for a running session, clears playUrl, and sends the generic
     * 2001 error to the listener.
     */
    private void getVideoUrlFailed() {
        if (!this.stopped && this.context != null) {
            this.playUrl = "";
            if (this.liveMode) {
                LiveReportService.reportLiveError(this.lastErrorCode.intValue(), this.context);
            } else {
                VodReportService.reportError(this.lastErrorCode.intValue(), this.context);
            }
            if (this.playerEventListener != null) {
                this.playerEventListener.onError(2001, 0, "");
            }
        }
    }

    /**
     * Resumes content. A started stream plays at once unless it is still buffering before prepare,
     * in which case buffering end starts it. A stream that never started is started from its URL.
     * The timeout clock and loop restart either way.
     */
    private void resumePlayback() {
        if (!this.notStarted) {
            this.paused = false;
            if (!this.buffering || this.prepared) {
                this.videoView.start();
            } else {
                this.pendingPlay = true;
            }
        } else if (!StringUtil.isEmpty(this.playUrl)) {
            String url;
            if (AppConfig.trackingEnabled && this.currentVideoItem != null) {
                url = this.currentVideoItem.getUrl();
            } else {
                url = this.playUrl;
            }
            this.startVideo(url, this.pendingPreload);
        }
        this.lastProgressMillis = System.currentTimeMillis();
        this.handler.sendEmptyMessageDelayed(9, 1000L);
    }

    /**
     * Pauses the player if it was started and stops the timeout loop, so a paused stream never
     * counts as stalled.
     */
    private void pausePlayback() {
        if (!this.notStarted) {
            this.videoView.pause();
        }
        this.paused = true;
        this.handler.removeMessages(9);
    }

    /**
     * Stops the timeout loop before stopping the player, so no check runs against a stopped view.
     */
    private void stopVideoView() {
        this.handler.removeMessages(9);
        this.videoView.stopPlayback();
    }

    /**
     * Resets only playback flags and video dimensions. completed, restartPending, the counters and
     * the session fields are left for the caller to manage.
     */
    private void resetPlaybackFlags() {
        this.prepared = false;
        this.paused = false;
        this.notStarted = true;
        this.buffering = false;
        this.seeking = false;
        this.pendingPlay = false;
        this.playerPrepared = false;
        this.videoWidth = 0;
        this.videoHeight = 0;
        this.playPositionMillis = 0;
    }

    /**
     * Sizes the ad view to the screen width with a 4:3 height, and tells the pre-roll player the
     * same size: a 1080-pixel-wide screen gives 1080×810.
     */
    private void resizeAdView() {
        final Display defaultDisplay = ((WindowManager) this.context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        final int width = defaultDisplay.getWidth();
        defaultDisplay.getHeight();
        final RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) this.adView.getLayoutParams();
        if (this.preAdPlayer != null && this.adView != null) {
            final RelativeLayout.LayoutParams layoutParams2 = (RelativeLayout.LayoutParams) this.adView.getLayoutParams();
            layoutParams.addRule(13);
            layoutParams2.width = width;
            layoutParams2.height = width * 3 / 4;
            this.adView.setLayoutParams(layoutParams);
            this.preAdPlayer.resize(width, layoutParams2.height);
        }
    }

    /**
     * Marks the pause ad as Showing and starts a pause-ad view for the current token. With no ad
     * ids loaded, it calls the listener's onFinished directly, which sets Finished and tells the
     * listener the ad is hidden.
     */
    private void showPauseAd() {
        this.pauseAdState = AD_PauState_Showing;
        if (AdConfig.adMap != null && AdConfig.adMap.size() > 0) {
            final String token = ChannelInfo.getToken();
            if (PlayerMode.current == PlayerMode.MODE_G) {
                this.pauseAdView = this.createPauseAdView(this.context, AdConfig.adMap.get(AdKeys.PAUSE_AD), token);
            } else {
                this.pauseAdView = this.createPauseAdView(this.activity, AdConfig.adMap.get(AdKeys.PAUSE_AD), token);
            }
            this.pauseAdView.start();
        } else {
            this.pauseAdListener.onFinished();
        }
    }

    /**
     * Uses the cached ad ids when present (message 4). Otherwise it fetches them first, and
     * fetchAdMap posts message 4 itself on success.
     */
    private void startPreAdFlow() {
        this.adState = AD_PreState_Preparing;
        if (AdConfig.adMap != null && AdConfig.adMap.size() > 0) {
            this.handler.sendEmptyMessage(4);
        } else {
            this.fetchAdMap();
        }
    }

    /**
     * Starts the pre-roll player when ad ids exist. Otherwise it reports failure, which posts
     * message 12 and ends the pre-roll stage.
     */
    private void preparePreAd() {
        if (AdConfig.adMap != null && AdConfig.adMap.size() > 0) {
            final String token = ChannelInfo.getToken();
            if (PlayerMode.current == PlayerMode.MODE_G) {
                this.preAdPlayer = this.createPreAdPlayer(this.context, AdConfig.adMap.get(AdKeys.PRE_AD), token);
            } else {
                this.preAdPlayer = this.createPreAdPlayer(this.activity, AdConfig.adMap.get(AdKeys.PRE_AD), token);
            }
            this.preAdPlayer.start();
        } else {
            this.adPlayCallback.onFailed();
        }
    }

    /**
     * Fetches the ad id list over HTTP on a background thread using the channel token. It stores
     * the parsed ids in AdConfig.adMap and prepares the pre-roll. Without a token or a 200
     * response, the pre-roll stage ends through onFailed.
     */
    private void fetchAdMap() {
        Log.e("videoviewshell", "VendorApp initAdIDMap: start");
        new AsyncTask<String, Integer, String>() {
            @Override
            protected String doInBackground(String... params) {
                String token = ChannelInfo.getToken();
                if (token != null && token.length() > 0) {
                    Log.e("videoviewshell", "VendorApp adList status: start");
                    String url;
                    // MODE_O uses the second version of the ad id list endpoint; every other mode
                    // uses the first.
                    if (PlayerMode.current == PlayerMode.MODE_O) {
                        url = "https://playersdk.vendor.example/api-v2/advertising/id_list?token=" + token + "&multi_adv=1";
                    } else {
                        url = "https://playersdk.vendor.example/advertising/id_list?token=" + token + "&multi_adv=1";
                    }
                    CdnTrackItem response = HttpUtil.request(url, null, null, null, false, null);
                    Log.e("videoviewshell", "VendorApp adList status: " + response.statusCode + " content: " + response.body);
                    if (response.statusCode == 200) {
                        return response.body;
                    }
                }
                return null;
            }

            @Override
            protected void onPostExecute(String content) {
                if (content != null) {
                    AdConfig.adMap = parseAdMap(content);
                    handler.sendEmptyMessage(4);
                } else {
                    adPlayCallback.onFailed();
                }
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[0]);
    }

    /**
     * Starts prepared content that was held for the pre-roll. It then reports prepare, queues a
     * 100 ms layout message, marks the first prepare done, and notifies the listener with the
     * stored size and position. Finally it clears the start offset.
     */
    private void notifyPrepared() {
        if (!this.paused) {
            this.videoView.start();
            this.lastProgressMillis = System.currentTimeMillis();
            this.handler.sendEmptyMessageDelayed(9, 1000L);
        }
        PlayStats.recordPrepared(this.playPositionMillis, this.startPositionMillis);
        AnalyticsReporter.reportPosition(this.playPositionMillis / 1000L);
        if (this.liveMode) {
            LiveReportService.reportLivePrepared(this.context);
        } else {
            VodReportService.reportPrepared(this.playPositionMillis, this.startPositionMillis, this.context);
        }
        this.handler.sendEmptyMessageDelayed(10, 100L);
        this.playerPrepared = true;
        Log.e("VideoViewShellVertical", String.format("mPlayerEventListner.onPrepared(%d,%d,%d), startPosition=%d", this.playPositionMillis, this.videoWidth, this.videoHeight, this.startPositionMillis));
        if (this.playerEventListener != null) {
            this.playerEventListener.onPrepared(this.playPositionMillis, this.videoWidth, this.videoHeight);
        }
        this.startPositionMillis = 0;
    }

    /**
     * Ends the pre-roll stage (message 12). It marks the ad Finished, tells the listener, and
     * starts content held paused by onPrepared. If content is not buffering, it also ends the
     * loading indicator.
     */
    private void finishPreAd() {
        this.adState = AD_PreState_Finished;
        if (this.playerEventListener != null) {
            this.playerEventListener.onAdEnd();
        }
        // In MODE_G a held pause is enough. Other modes also require this view's Activity to be
        // the resumed one, so content does not start behind another screen.
        if (PlayerMode.current == PlayerMode.MODE_G ? this.paused : this.paused && this.isActivityShown()) {
            this.paused = false;
            this.notifyPrepared();
        }
        this.preAdPlaying = false;
        this.waitingForStart = true;
        if (!this.buffering && this.playerEventListener != null) {
            this.playerEventListener.onBufferEnd();
        }
    }

    /**
     * True only when a resumed Activity was found and it equals the one given to initActivity.
     */
    private boolean isActivityShown() {
        final Activity topActivity = this.getTopActivity();
        return topActivity != null && this.activity != null && topActivity != null && topActivity.equals(this.activity);
    }

    public int GetAdState() {
        return this.adState;
    }

    public boolean IsComplete() {
        return this.completed;
    }

    public boolean IsPaused() {
        return this.paused;
    }

    /**
     * True only after startVideo, while a session runs and the player itself reports playing.
     */
    public boolean IsPlaying() {
        return !this.notStarted && !this.stopped && this.videoView.isPlaying();
    }

    public boolean IsPrepared() {
        return this.prepared;
    }

    /**
     * True while the pre-roll is preparing or showing, or a pause ad is showing.
     */
    public boolean IsShowAd() {
        return this.adState == AD_PreState_Preparing || this.adState == AD_PreState_Showing || this.pauseAdState == AD_PauState_Showing;
    }

    public boolean IsStop() {
        return this.stopped;
    }

    /**
     * Restarts after an error or interruption at position n. After handleError it starts over from
     * the content ids, which also fetches a fresh URL. Otherwise it replays the stored playUrl
     * once the pre-roll is over.
     */
    public void RestartPlay(final int n) {
        Log.e("VideoViewShellVertical", String.format("RestartPlay(%d)", n));
        if (this.notStarted && this.restartPending && this.contentId != null && this.contentId.length() > 0) {
            this.restartPending = false;
            this.StartPlay(this.contentId, this.contentSubId, n);
        } else if (this.notStarted && (this.adState == AD_PreState_Skipped || this.adState == AD_PreState_Finished) && this.playUrl != null && this.playUrl.length() > 0) {
            // A proxy item that is no longer active is reloaded and re-prepared before replay.
            if (AppConfig.trackingEnabled && this.currentVideoItem != null && !this.currentVideoItem.isActive()) {
                this.currentVideoItem.load();
                VideoItemCache.prepare(this.context, this.currentVideoItem, this.getTsLogInfo(), this.sessionId, this.getTsLogSuperValues());
            }
            this.setPlayUrl(this.playUrl, n);
        }
    }

    public void SetAdCountDownCallbackEnable(final boolean adCountDownEnabled) {
        this.adCountDownEnabled = adCountDownEnabled;
    }

    /**
     * Stores the layout mode and scale and posts message 10 to apply them.
     */
    public void SetVideoLayout(final int videoLayoutMode, final float n) {
        this.videoLayoutMode = videoLayoutMode;
        this.playbackScale = n;
        this.handler.sendEmptyMessage(10);
    }

    /**
     * Switches to another bitrate variant. Before the stream is prepared, or while the pre-roll is
     * pending, it only stores the index for the next load. Once playing, it clamps the index,
     * keeps the current position (except for plain live), and stops and restarts on the new URL.
     */
    public void SetVideorate(final int videorateIndex) {
        if (videorateIndex == this.videorateIndex) {
            return;
        }
        if (!this.prepared || this.videorateList == null || this.videorateList.size() <= 0 || (this.adState != AD_PreState_Skipped && this.adState != AD_PreState_Finished)) {
            this.videorateIndex = videorateIndex;
            return;
        }
        int videorateIndex2;
        if (videorateIndex >= this.videorateList.size()) {
            videorateIndex2 = this.videorateList.size() - 1;
        } else {
            videorateIndex2 = videorateIndex;
        }
        this.videorateIndex = videorateIndex2;
        final int bitrate = this.videorateList.get(this.videorateIndex).bitrate;
        final String url = this.videorateList.get(this.videorateIndex).url;
        long currentPosition = 0;
        // Plain live restarts at the live edge; VOD and live playback keep the current position.
        if (!this.liveMode || this.livePlayback) {
            currentPosition = this.getCurrentPosition();
        }
        this.stopVideoView();
        this.resetPlaybackFlags();
        // Setting playerPrepared after the flag reset stops the new prepare from queuing another
        // layout message.
        this.playerPrepared = true;
        if (AppConfig.trackingEnabled) {
            this.currentVideoItem = this.videoItemList.get(this.videorateIndex);
            this.currentVideoItem.load();
            VideoItemCache.prepare(this.context, this.currentVideoItem, this.getTsLogInfo(), this.sessionId, this.getTsLogSuperValues());
            this.sendPlayUrl(url, currentPosition);
        } else {
            this.playWithAdCheck(url, currentPosition);
        }
        if (this.adState != AD_PreState_Showing) {
            System.out.println("mAdState : " + this.adState);
            if (this.playerEventListener != null) {
                this.playerEventListener.onBufferStart();
            }
        }
        // The report sends the new variant's bitrate, regardless of whether the restart succeeds.
        VodReportService.reportVideorate(bitrate);
    }

    /**
     * Starts VOD from the beginning without VIP override.
     */
    public void StartPlay(final String s, final String s2) {
        this.startPlayInternal(s, s2, 0L, false);
    }

    /**
     * Starts VOD at offset n milliseconds without VIP override.
     */
    public void StartPlay(final String s, final String s2, final long n) {
        this.startPlayInternal(s, s2, n, false);
    }

    /**
     * Plays a URL directly with the given headers. It cancels the pre-roll stage (message 7), then
     * posts the URL for message 8, skipping the URL request and the CDN probe.
     */
    public void StartPlay(final String s, final Map<String, String> playHeaders) {
        this.playHeaders = playHeaders;
        this.handler.sendEmptyMessage(7);
        this.setPlayUrl(s, 0L);
    }

    /**
     * Starts a live channel. It resets any running session and assigns a new session id. It then
     * posts 7 then 6, so the pre-roll is marked Skipped before the live URL request starts.
     */
    public void StartPlayLive(final String liveChannelId) {
        Log.e("VideoViewShellVertical", String.format("StartPlayLive(%s)", liveChannelId));
        if (!VideoViewShell.IsInitializedComplete()) {
            if (this.playerEventListener != null) {
                this.playerEventListener.onError(1001, 0, "Not Initialized");
            }
            return;
        }
        if (!this.stopped) {
            this.reset();
        }
        this.stopped = false;
        this.sessionId = UUID.randomUUID().toString();
        this.liveChannelId = liveChannelId;
        this.liveMode = true;
        this.livePlayback = false;
        this.playerPrepared = false;
        LiveReportService.reportLiveStart(this.liveChannelId, this.sessionId);
        this.handler.sendEmptyMessage(7);
        this.handler.sendEmptyMessage(6);
    }

    /**
     * Starts live playback for a channel with two extra parameters, using the same reset,
     * cancel-then-load sequence as the one-argument form.
     */
    public void StartPlayLive(final String liveChannelId, final String liveParam1, final String liveParam2) {
        Log.e("VideoViewShellVertical", String.format("StartPlayLive(%s,%s,%s)", liveChannelId, liveParam1, liveParam2));
        if (!VideoViewShell.IsInitializedComplete()) {
            if (this.playerEventListener != null) {
                this.playerEventListener.onError(1001, 0, "Not Initialized");
            }
            return;
        }
        if (!this.stopped) {
            this.reset();
        }
        this.stopped = false;
        this.sessionId = UUID.randomUUID().toString();
        this.liveChannelId = liveChannelId;
        this.liveParam1 = liveParam1;
        this.liveParam2 = liveParam2;
        this.liveMode = true;
        this.livePlayback = true;
        LiveReportService.reportLiveStart(this.liveChannelId, this.sessionId);
        this.handler.sendEmptyMessage(7);
        this.handler.sendEmptyMessage(6);
    }

    /**
     * Forwards a click to the pre-roll player only while it is showing.
     */
    public void clickMediaAd() {
        Log.e("VideoViewShellVertical", "clickMediaAd");
        if (this.adState == AD_PreState_Showing && this.preAdPlayer != null) {
            this.preAdPlayer.click();
        }
    }

    /**
     * Lists every loaded variant with its index, bitrate and name. The list is empty until the
     * stream is prepared.
     */
    public List<VideorateInfo> getAvailableVideorates() {
        final List<VideorateInfo> list = new ArrayList<VideorateInfo>();
        if (this.videorateList != null && this.prepared) {
            for (int i = 0; i < this.videorateList.size(); ++i) {
                final VideorateInfo videorateInfo = new VideorateInfo();
                videorateInfo.index = i;
                videorateInfo.bitrate = this.videorateList.get(i).bitrate;
                videorateInfo.name = this.videorateList.get(i).name;
                list.add(videorateInfo);
            }
        }
        return list;
    }

    /**
     * Returns the player's position once prepared, and the last position seen by the timeout check
     * before that.
     */
    public long getCurrentPosition() {
        if (!this.prepared) {
            return this.lastPositionMillis;
        }
        final long currentPosition = this.videoView.getCurrentPosition();
        if (this.baiduFlag && VideoViewShellVertical.sVipPlay) {
            final long duration = this.videoView.getDuration();
            // For VIP play in the channel case, passing 80% of the duration may record VIP
            // viewing, at most once a day per content: 50000 of 60000 ms is 83%, above 80.
            if (duration > 0 && currentPosition * 100 / duration > 80 && this.isAdRequestDue()) {
                VodReportService.recordVipVod(this.vipRecordId);
                Log.e("VideoViewShellVertical", "RecordVipVod()");
            }
        }
        return currentPosition;
    }

    /**
     * Describes the variant at videorateIndex, or returns null when no list is loaded or the index
     * is beyond it.
     */
    public VideorateInfo getCurrentVideorate() {
        VideorateInfo videorateInfo = null;
        if (this.videorateList != null && this.videorateIndex < this.videorateList.size()) {
            videorateInfo = new VideorateInfo();
            videorateInfo.index = this.videorateIndex;
            videorateInfo.bitrate = this.videorateList.get(this.videorateIndex).bitrate;
            videorateInfo.name = this.videorateList.get(this.videorateIndex).name;
        }
        return videorateInfo;
    }

    /**
     * Returns a device id stored in SharedPreferences, creating and committing a random UUID the
     * first time. Any exception yields a new random UUID, which differs on every call.
     */
    public String getDeviceId_forBensu(final Context context) {
        try {
            final SharedPreferences sharedPreferences = context.getSharedPreferences("bestv_device_info", 0);
            String string = "";
            if (sharedPreferences != null) {
                string = sharedPreferences.getString("device_id", "");
                if (string == null || string.length() == 0) {
                    string = UUID.randomUUID().toString();
                    final SharedPreferences.Editor edit = sharedPreferences.edit();
                    edit.putString("device_id", string);
                    edit.commit();
                }
            }
            return string;
        } catch (Exception ex) {
            return UUID.randomUUID().toString();
        }
    }

    /**
     * Returns 1 instead of the player's duration until the stream is prepared.
     */
    public long getDuration() {
        if (!this.prepared) {
            return 1L;
        }
        return this.videoView.getDuration();
    }

    /**
     * Reads the default user-agent string from a newly created WebView, returning an empty string
     * if creation or reading throws.
     */
    public String getUA(Context context) {
        String ua = "";
        try {
            WebView webkit = new WebView(context);
            webkit.layout(0, 0, 0, 0);
            ua = webkit.getSettings().getUserAgentString();
        } catch (Exception e) {
            return "";
        }
        return ua;
    }

    /**
     * Both dimension getters return 0 until prepared, then ask the player.
     */
    public int getVideoHeight() {
        if (!this.prepared) {
            return 0;
        }
        return this.videoView.getVideoHeight();
    }

    public int getVideoWidth() {
        if (!this.prepared) {
            return 0;
        }
        return this.videoView.getVideoWidth();
    }

    /**
     * Stores the Activity used for ad views and the foreground check; MODE_G never stores one and
     * uses the context instead.
     */
    public void initActivity(final Activity activity) {
        if (PlayerMode.current != PlayerMode.MODE_G) {
            this.activity = activity;
        }
    }

    public boolean isPreAdPlaying() {
        return this.preAdPlaying;
    }

    /**
     * While the pre-roll is showing, this toggles it: a playing ad is paused and a paused ad is
     * resumed. Otherwise it pauses started content and closes the open buffer and play-time spans.
     * Content that has not started yet is only marked paused, so onPrepared will not start it.
     */
    public void onPause() {
        Log.e("VideoViewShellVertical", "onPause()");
        if (this.adState == AD_PreState_Showing) {
            if (this.isPreAdPlaying()) {
                this.pausePreAd();
            } else {
                this.startPreAd();
            }
        } else if (!this.stopped) {
            if (!this.notStarted) {
                this.pausePlayback();
                if (this.bufferStarted) {
                    this.bufferTotalMillis = this.bufferTotalMillis + (System.currentTimeMillis() - this.bufferStartMillis);
                }
                if (this.playTimeTracking) {
                    this.playedMillis = this.playedMillis + (System.currentTimeMillis() - this.playStartMillis);
                }
            } else {
                this.paused = true;
                Log.e("VideoViewShellVertical", "set isPaused");
            }
        }
    }

    /**
     * Applies the same pre-roll toggle as onPause. For content, it restarts the buffer and
     * play-time spans at now so paused time is not counted, and tells the listener it is paused.
     * Playback itself stays paused until play(). A layout refresh is queued in every case.
     */
    public void onResume() {
        Log.e("VideoViewShellVertical", "onResume()");
        if (this.adState == AD_PreState_Showing) {
            if (this.isPreAdPlaying()) {
                this.pausePreAd();
            } else {
                this.startPreAd();
            }
        } else if (!this.stopped) {
            Log.e("VideoViewShellVertical", "call onPaused");
            if (this.bufferStarted) {
                this.bufferStartMillis = System.currentTimeMillis();
            }
            if (this.playTimeTracking) {
                this.playStartMillis = System.currentTimeMillis();
            }
            if (this.playerEventListener != null) {
                this.playerEventListener.onPaused();
            }
        }
        this.handler.sendEmptyMessageDelayed(10, 100L);
    }

    /**
     * Records the container size and passes it to the video view and to any visible pause ad or
     * pre-roll. The pre-roll view is resized to the full container. A layout refresh is queued 100
     * ms later.
     */
    @Override
    public void onSizeChanged(final int n, final int n2, final int n3, final int n4) {
        super.onSizeChanged(n, n2, n3, n4);
        // outside of ads a square container takes the height as width
        int containerWidth;
        if (this.adState == AD_PreState_Showing || this.pauseAdState == AD_PauState_Showing) {
            containerWidth = n;
        } else {
            containerWidth = n2;
            if (!this.squareMode) {
                containerWidth = n;
            }
        }
        this.containerWidth = containerWidth;
        this.containerHeight = n2;
        if (this.videoView != null) {
            this.videoView.setContainerSize(containerWidth, n2);
        }
        this.handler.sendEmptyMessageDelayed(10, 100L);
        if (this.pauseAdView != null && this.adView != null) {
            this.pauseAdView.resize(containerWidth, n2);
        }
        if (this.preAdPlayer != null && this.adView != null) {
            final RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) this.adView.getLayoutParams();
            layoutParams.addRule(13);
            layoutParams.width = containerWidth;
            layoutParams.height = n2;
            this.adView.setLayoutParams(layoutParams);
            this.preAdPlayer.resize(containerWidth, n2);
        }
    }

    /**
     * Pauses content and, only on an actual transition after an ad stage has ended, records and
     * reports the pause. For VOD without VIP play, it then requests a pause ad through message 11.
     */
    public void pause() {
        Log.e("VideoViewShellVertical", String.format("pause() buffering=%s", String.valueOf(this.buffering)));
        if (this.pause2() && (this.pauseAdState == AD_PauState_Skipped || this.pauseAdState == AD_PauState_Finished || this.adState == AD_PreState_Skipped || this.adState == AD_PreState_Finished)) {
            PlayStats.recordPause();
            AnalyticsReporter.pauseTracking();
            if (this.liveMode) {
                LiveReportService.reportLivePause(this.context);
            } else {
                VodReportService.reportPause(this.context);
            }
            if (!this.liveMode && !VideoViewShellVertical.sVipPlay) {
                this.handler.sendEmptyMessage(11);
            }
        }
    }

    /**
     * Pauses the player only once some ad stage has ended, but marks the view paused in every
     * case. It returns true when the view was not already paused.
     */
    public boolean pause2() {
        final boolean b = !this.paused;
        Log.e("VideoViewShellVertical", "pause2()");
        if (this.adState == AD_PreState_Skipped || this.adState == AD_PreState_Finished || this.pauseAdState == AD_PauState_Skipped || this.pauseAdState == AD_PauState_Finished) {
            this.pausePlayback();
            // Ends a visible loading indicator when pausing during buffering, except while the
            // pre-roll is preparing.
            if (this.buffering && this.playerEventListener != null && this.adState != AD_PreState_Preparing) {
                this.playerEventListener.onBufferEnd();
            }
        }
        this.paused = true;
        return b;
    }

    public void pausePreAd() {
        if (this.preAdPlayer != null) {
            this.preAdPlayer.pause();
            this.preAdPlaying = false;
        }
    }

    /**
     * Resumes content unless the pre-roll is preparing or showing. It tears down any pause ad and
     * forces both ad states to their ended values, then records and reports the play only when the
     * view was actually paused.
     */
    public void play() {
        if (this.adState != AD_PreState_Preparing && this.adState != AD_PreState_Showing && this.context != null) {
            if (this.pauseAdState == AD_PauState_Showing && this.pauseAdView != null) {
                this.pauseAdView.release();
                this.pauseAdView.dismiss();
                this.pauseAdView = null;
            }
            this.adState = AD_PreState_Skipped;
            this.pauseAdState = AD_PauState_Finished;
            Log.e("VideoViewShellVertical", "play()");
            if (this.play2() && (this.adState == AD_PreState_Skipped || this.adState == AD_PreState_Finished)) {
                PlayStats.recordPlay();
                AnalyticsReporter.resumeTracking();
                if (this.liveMode) {
                    LiveReportService.reportLivePlay(this.context);
                } else {
                    VodReportService.reportPlay(this.context);
                }
            }
        }
    }

    /**
     * Resumes content when no pause ad is showing. It restores the loading indicator if the view
     * was paused mid-buffer, and finishes a pending pause ad. It returns the paused flag as it was
     * before the call.
     */
    public boolean play2() {
        final boolean paused = this.paused;
        Log.e("VideoViewShellVertical", "play2()");
        if (this.pauseAdState != AD_PauState_Showing) {
            if (this.paused && this.buffering && this.playerEventListener != null && this.adState != AD_PreState_Showing) {
                System.out.println("mAdState : " + this.adState);
                this.playerEventListener.onBufferStart();
            }
            this.resumePlayback();
            if (this.pauseAdPending) {
                this.finishPauseAd();
            }
        } else if (!this.stopped && this.adState != AD_PreState_Preparing && this.adState != AD_PreState_Showing && this.pauseAdState != AD_PauState_Showing) {
            this.paused = false;
        }
        return paused;
    }

    /**
     * Ends the session through reset(), then drops the listener, context, Activity and ad views,
     * and releases both ad players. With the context null, the handler ignores every later
     * message.
     */
    public void release() {
        Log.e("VideoViewShellVertical", "release()");
        this.reset();
        if (this.playerEventListener != null) {
            this.playerEventListener = null;
        }
        if (this.context != null) {
            this.context = null;
        }
        if (this.activity != null) {
            this.activity = null;
        }
        if (this.adView != null) {
            this.adView = null;
        }
        if (this.preAdPlayer != null) {
            this.preAdPlayer.release();
            this.preAdPlayer = null;
        }
        if (this.pauseAdView != null) {
            this.pauseAdView.release();
            this.pauseAdView = null;
        }
    }

    /**
     * Releases proxy items when tracking is on. Live releases only the current item. VOD stops
     * each active item and removes every item's key from the cache, so the next load creates fresh
     * entries.
     */
    public void release_proxy() {
        if (AppConfig.trackingEnabled && this.currentVideoItem != null) {
            if (this.currentVideoItem.isActive()) {
                this.currentVideoItem.stop();
                VideoItemCache.release(this.currentVideoItem);
            }
            if (this.liveMode) {
                this.currentVideoItem.release();
            } else {
                if (this.videoItemList != null && this.videoItemList.size() > 0) {
                    for (int i = 0; i < this.videoItemList.size(); ++i) {
                        if (this.videoItemList.get(i).isActive()) {
                            this.videoItemList.get(i).stop();
                            VideoItemCache.release(this.videoItemList.get(i));
                        }
                        VideoItemCache.remove(this.context, this.videoItemList.get(i).getKey());
                    }
                    this.videoItemList.clear();
                }
                this.videoItemList = null;
            }
            this.currentVideoItem = null;
        }
    }

    /**
     * Stops playback and returns every session field to its empty value. adState None makes
     * pending network callbacks discard their results. Removing all handler messages and callbacks
     * cancels queued steps and the timeout loop.
     */
    public void reset() {
        Log.e("VideoViewShellVertical", "reset()");
        this.stop();
        this.adState = AD_PreState_None;
        this.stopped = true;
        this.cdnChecked = false;
        this.playUrl = "";
        this.videorateList = null;
        this.cdnTrackList = null;
        this.playHeaders = null;
        this.lastErrorCode = 0;
        this.videorateIndex = 0;
        this.startPositionMillis = 0;
        this.liveChannelId = "";
        this.liveParam1 = "";
        this.liveParam2 = "";
        this.livePlayback = false;
        this.contentId = "";
        this.contentSubId = "";
        this.adPath = "";
        this.adUrl = "";
        this.playbackSegments = null;
        this.cacheNames = null;
        this.cacheFiles = null;
        this.lastTag = "";
        this.preAdClicked = false;
        this.handler.removeCallbacksAndMessages(null);
    }

    /**
     * Seeks VOD content; live ignores seeks. The target is always stored as the start offset, but
     * it is applied and logged only after an ad stage has ended. It is kept at least 2 s before
     * the end: with a 60000 ms duration, a seek to 59500 becomes 58000.
     */
    public void seekTo(long n) {
        if (this.liveMode) {
            return;
        }
        this.startPositionMillis = n;
        Log.e("VideoViewShellVertical", String.format("seekTo(%d)", n));
        if (this.adState == AD_PreState_Skipped || this.adState == AD_PreState_Finished || this.pauseAdState == AD_PauState_Finished || this.pauseAdState == AD_PauState_Skipped) {
            final long duration = this.videoView.getDuration();
            if (duration > 2000L) {
                final long latest = duration - 2000L;
                if (n >= latest) {
                    n = latest;
                }
            }
            this.seekInternal(n);
            if (this.seekRecordLog.length() > 0) {
                this.seekRecordLog += ",";
            }
            // Appends "epochSeconds:target" to the seek log, separated by commas, for the end
            // report.
            this.seekRecordLog += System.currentTimeMillis() / 1000L + ":" + n;
            this.seekRecordCount++;
        }
    }

    public void setPlayerEventListner(final VideoViewListener playerEventListener) {
        this.playerEventListener = playerEventListener;
    }

    public void setViewRotation(final int viewRotation) {
        if (this.videoView != null) {
            this.videoView.setViewRotation(viewRotation);
        }
    }

    /**
     * Resumes a paused pre-roll player and marks it playing.
     */
    public void startPreAd() {
        if (this.preAdPlayer != null) {
            this.preAdPlayer.resume();
            this.preAdPlaying = true;
        }
    }

    /**
     * Removes ad views, releases the pre-roll player once an ad stage has ended, and stops started
     * content. It reports play time, stalls, seeks and bitrate before zeroing the counters. Proxy
     * items are released and the session is marked stopped in every case.
     */
    public void stop() {
        this.resetContainer();
        if (!this.notStarted && (this.adState == AD_PreState_Skipped || this.adState == AD_PreState_Finished
                || this.pauseAdState == AD_PauState_Skipped || this.pauseAdState == AD_PauState_Finished)) {
            if (this.preAdPlayer != null) {
                this.preAdPlayer.release();
            }
        }
        if (!this.notStarted && this.videoView != null) {
            this.stopVideoView();
            this.resetPlaybackFlags();
            final long playedTime = PlayStats.getPlayedTime();
            AnalyticsReporter.stopTracking();
            final String buildEncodedParams = this.buildEncodedParams(false);
            final VideorateInfo currentVideorate = this.getCurrentVideorate();
            int bitrate;
            if (currentVideorate != null) {
                bitrate = currentVideorate.bitrate;
            } else {
                bitrate = 400;
            }
            if (this.liveMode) {
                LiveReportService.reportLivePlayEnd(playedTime, this.bufferCount, this.bufferTotalMillis, this.playedMillis, bitrate, buildEncodedParams, this.context);
            } else {
                VodReportService.reportPlayEnd(playedTime, this.bufferCount, this.bufferTotalMillis, this.playedMillis, bitrate, this.context, this.seekRecordCount, this.seekRecordLog, buildEncodedParams);
            }
            this.seekRecordCount = 0;
            this.seekRecordLog = "";
            this.bufferCount = 0;
            this.bufferTotalMillis = 0;
        }
        this.release_proxy();
        this.stopped = true;
    }

    /**
     * Adapts a logout result to ThirdPartyCallBack. The VIP flag is cleared only when a callback
     * was supplied, and success is reported with code 0.
     */
    public static class LogoutCallback implements ThirdPartyLogoutListener {
        public ThirdPartyCallBack callback;

        public LogoutCallback(final ThirdPartyCallBack callback) {
            this.callback = callback;
        }

        @Override
        public void onSuccess() {
            if (this.callback != null) {
                beanThirdPart.getInstance().setVip(false);
                final ThirdPartyResult result = new ThirdPartyResult();
                result.retCode = LOGOUT_SUCCESS;
                result.retMsg = "";
                callback.Result(result);
            }
        }

        @Override
        public void onFailure(final int errorCode, final String errorMessage) {
            if (this.callback != null) {
                final ThirdPartyResult result = new ThirdPartyResult();
                result.retCode = errorCode;
                result.retMsg = errorMessage;
                callback.Result(result);
            }
        }
    }

    /**
     * Adapts a login result to ThirdPartyCallBack. The VIP flag is set only when a callback was
     * supplied, success is reported with code 0, and failures pass the provider's code and
     * message.
     */
    public static class LoginCallback implements ThirdPartyLoginListener {
        public ThirdPartyCallBack callback;

        private LoginCallback(final ThirdPartyCallBack callback) {
            this.callback = callback;
        }

        @Override
        public void onFailure(final int errorCode, final String errorMessage) {
            if (this.callback != null) {
                final ThirdPartyResult result = new ThirdPartyResult();
                result.retCode = errorCode;
                result.retMsg = errorMessage;
                callback.Result(result);
            }
        }

        @Override
        public void onSuccess(final String tag, final String msg) {
            if (this.callback != null) {
                beanThirdPart.getInstance().setVip(true);
                final ThirdPartyResult result = new ThirdPartyResult();
                result.retCode = LOGIN_SUCCESS;
                result.retMsg = "";
                callback.Result(result);
            }
        }
    }

    /**
     * Runs the message codes listed at the handler field against the instance held by WeakHandler,
     * so pending messages do not keep a discarded view reachable through it.
     */
    public class PlayerHandler extends WeakHandler<VideoViewShellVertical> {
        public PlayerHandler(final VideoViewShellVertical videoViewShellVertical) {
            super(videoViewShellVertical);
        }

        @Override
        public void handleMessage(final Message message) {
            final VideoViewShellVertical videoViewShellVertical = this.get();
            // Messages are dropped once the view is gone or release() has cleared the context.
            if (videoViewShellVertical == null || VideoViewShellVertical.this.context == null) {
                return;
            }
            switch (message.what) {
                case 1: {
                    videoViewShellVertical.startPreAdFlow();
                    break;
                }
                case 3: {
                    videoViewShellVertical.startVideo(videoViewShellVertical.playUrl, true);
                    break;
                }
                case 4: {
                    videoViewShellVertical.preparePreAd();
                    break;
                }
                case 6: {
                    videoViewShellVertical.startPlayback();
                    break;
                }
                case 7: {
                    videoViewShellVertical.onAdCancelled();
                    break;
                }
                case 8: {
                    String url;
                    if (AppConfig.trackingEnabled && VideoViewShellVertical.this.currentVideoItem != null) {
                        url = VideoViewShellVertical.this.currentVideoItem.getUrl();
                    } else {
                        url = videoViewShellVertical.playUrl;
                    }
                    videoViewShellVertical.startVideo(url, videoViewShellVertical.pendingPreload);
                    break;
                }
                case 9: {
                    videoViewShellVertical.checkBufferTimeout();
                    // Reposts itself every 3 s. Only pausePlayback, stopVideoView and reset()
                    // remove message 9 to end the loop.
                    VideoViewShellVertical.this.handler.sendEmptyMessageDelayed(9, 3000L);
                    break;
                }
                case 10: {
                    if (VideoViewShellVertical.this.videoView == null) {
                        break;
                    }
                    System.out.println("doing Resize");
                    // Plain empty messages carry arg1 0, so the stored layout mode applies; a
                    // positive arg1 overrides it for that call.
                    int arg1 = message.arg1;
                    if (arg1 > 0) {
                        videoViewShellVertical.videoView.setVideoLayout(arg1, VideoViewShellVertical.this.playbackScale);
                        break;
                    }
                    videoViewShellVertical.videoView.setVideoLayout(VideoViewShellVertical.this.videoLayoutMode, VideoViewShellVertical.this.playbackScale);
                    break;
                }
                case 11: {
                    videoViewShellVertical.showPauseAd();
                    break;
                }
                case 12: {
                    VideoViewShellVertical.this.finishPreAd();
                    break;
                }
                default:
                    break;
            }
        }
    }
}

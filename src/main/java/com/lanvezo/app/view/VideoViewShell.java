/*
 * Wraps a video surface in a RelativeLayout and runs a whole playback session around it: it turns
 * a content id or live channel into stream URLs through LoginManager, can probe the CDN for a
 * working URL, shows pre-roll and pause ads, and reports playback statistics. Most work is queued
 * as ShellHandler messages: 1 and 4 prepare the pre-roll, 6 loads the URL, 8 starts the player, 9
 * is a 3-second stall watchdog, 10 applies the layout, 11 shows the pause ad and 12 ends the
 * pre-roll. adState gates the content player: while it is Preparing or Showing, the player's
 * prepare and buffering callbacks are held back, and finishPreAd later resumes playback.
 * InitShellApplicationContext must succeed before StartPlay or StartPlayLive will run, and
 * release() nulls context, after which every method that checks context does nothing. Starts and
 * seeks repeated within a second are reposted, and a stop that comes within 500 ms of a start is
 * delayed.
 */
package com.lanvezo.app.view;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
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
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.lanvezo.app.analytics.AnalyticsReporter;
import com.lanvezo.app.channel.ChannelInfo;
import com.lanvezo.app.device.DeviceRegister;
import com.lanvezo.app.device.DeviceStore;
import com.lanvezo.app.login.LoginManager;
import com.lanvezo.app.login.VideorateItem;
import com.lanvezo.app.login.bean.beanThirdPart;
import com.lanvezo.app.login.callback.LivePlaybackUrlCallback;
import com.lanvezo.app.login.callback.LiveUrlCallback;
import com.lanvezo.app.login.callback.ThirdPartyLoginListener;
import com.lanvezo.app.login.callback.ThirdPartyLogoutListener;
import com.lanvezo.app.login.callback.UrlListener;
import com.lanvezo.app.media.dlna.DlnaListener;
import com.lanvezo.app.media.dlna.DlnaManager;
import com.lanvezo.app.mode.PlayerMode;
import com.lanvezo.app.profile.AdRequestHeaders;
import com.lanvezo.app.profile.InCodeAdMap;
import com.lanvezo.app.profile.PlayRecordStore;
import com.lanvezo.app.proxy.VideoItem;
import com.lanvezo.app.proxy.VideoItemError;
import com.lanvezo.app.proxy.VideoItemListener;
import com.lanvezo.app.report.LiveReportService;
import com.lanvezo.app.report.VodReportService;
import com.lanvezo.app.service.starter.ServiceStarter;
import com.lanvezo.app.stats.PlayStats;
import com.lanvezo.app.util.AppConfig;
import com.lanvezo.app.util.CacheFileUtil;
import com.lanvezo.app.util.CdnTrackItem;
import com.lanvezo.app.util.HttpUtil;
import com.lanvezo.app.util.StringUtil;
import com.lanvezo.relinker1.ReLinker;

import ad.sdk.core.api.config.keys.AdKeys;
import ad.sdk.core.api.player.widget.AdPlayCallback;
import ad.sdk.core.api.player.widget.PauseAdListener;
import ad.sdk.core.api.player.widget.PauseAdView;
import ad.sdk.core.api.player.widget.PreAdCallback;
import ad.sdk.core.api.player.widget.PreAdPlayer;
import ad.sdk.core.api.track.EventTracker;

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

public class VideoViewShell extends RelativeLayout {
	public static final String S_TAG = "Sequence";
	/**
	 * Codes passed as the first argument of VideoViewListener.onError: 1001 when initialization
	 * has not finished, 2001 when no URL could be obtained or the CDN probe failed, and 2002 when
	 * the player failed after it had started.
	 */
	public final static int ERROR_NOT_INITIALIZED = 1001;
	public final static int ERROR_SDK_CALL_FAILED = 2001;
	public final static int ERROR_VIDEO_PLAY_FAILED = 2002;

	/**
	 * Values of adState, which tracks the pre-roll. It is None after reset, Preparing while the ad
	 * is fetched, Showing once the ad plays, and Finished or Skipped once content may play. Most
	 * checks treat Finished and Skipped the same. Requesting is never assigned in this class.
	 */
	public final static int AD_PreState_None = 0;
	public final static int AD_PreState_Requesting = 1;
	public final static int AD_PreState_Preparing = 2;
	public final static int AD_PreState_Showing = 3;
	public final static int AD_PreState_Finished = 4;
	public final static int AD_PreState_Skipped = 5;

	/**
	 * Values of videoState, which tracks the pause ad and is separate from adState. pause() and
	 * onAdShow set it to Showing, while play() and onAdHide set it to Finished. Skipped is only
	 * compared, never assigned here.
	 */
	public final static int AD_PauState_Showing = 6;
	public final static int AD_PauState_Finished = 7;
	public final static int AD_PauState_Skipped = 8;
	public final static int AD_PauState_None = 10;

	/**
	 * Layout modes that SetVideoLayout stores in videoLayoutMode; message 10 passes the mode to
	 * videoView.setVideoLayout together with playbackScale.
	 */
	public final static int VIDEO_LAYOUT_SCALE = 1;
	public final static int VIDEO_LAYOUT_STRETCH = 2;
	public final static int VIDEO_LAYOUT_ZOOM = 3;

	/**
	 * Server result codes that loadUrl's error branch compares to choose between showError (the
	 * server code and message go to the listener) and getVideoUrlFailed. LOGIN_SUCCESS and
	 * LOGOUT_SUCCESS fill ThirdPartyResult.retCode on success.
	 */
	public static final int LOGIN_SUCCESS = 0;
	public static final int LOGIN_NOT_LOGIN = 20013;
	public static final int LOGIN_NOT_VIP_USER = 30001;
	public static final int LOGIN_EXPIRE = 30005;
	public static final int LOGIN_NOT_VIP = 40004;
	public static final int LOGOUT_SUCCESS = 0;

	/**
	 * 24 * 60 * 60 * 1000 = 86400000 ms, the gap recordVipVod needs before it records the same
	 * content again.
	 */
	public static final long ONE_DAY_TIME = 86400000L;

	public static boolean sFlagK;
	/**
	 * Decided on each start in startPlayFull. When true, no pre-roll is prepared and pause() shows
	 * no pause ad.
	 */
	public static boolean sVipPlay;
	public static boolean sResizeDone;
	/**
	 * Set only by the successful onPostExecute of InitShellApplicationContext. The start methods
	 * report ERROR_NOT_INITIALIZED while it is false.
	 */
	public static boolean sInitialized;
	public static boolean sFlagW;

	/**
	 * The ad view currently attached. It goes into adLayout when setAdLayout supplied one,
	 * otherwise into this layout, and each new pause ad view replaces it.
	 */
	public View adView;
	public boolean adCountDownCallbackEnabled;
	public CenterLayout centerLayout;
	public IVideoView videoView;
	public RelativeLayout adLayout;
	public String adCacheKey;
	public String preAdUrl;
	public String preAdTag;
	public List<String> adCacheUrls;
	public List<String> adCacheNames;
	public List<String> adCacheFiles;
	public View.OnClickListener adTimeClickListener;
	/**
	 * With AppConfig.useVideoItems, the VideoItem of the selected rendition; message 8 and
	 * startPlayInner play its getPlayUrl() instead of playUrl.
	 */
	public VideoItem currentVideoPlayer;
	/**
	 * The URL given to the player. The CDN probe may replace it with the working track or with the
	 * lowest-bandwidth variant, and it is cleared to "" when a failure is reported.
	 */
	public String playUrl;
	/**
	 * Application context, set by attachContext and nulled by release(); most public methods
	 * return early when it is null.
	 */
	public Context context;
	/**
	 * Set only by initActivity outside ContextAd mode. Ad views, DLNA search and
	 * isTopActivityShown use it.
	 */
	public Activity activity;
	public PreAdPlayer preAdView;
	public PauseAdView pauseAdView;
	public long mStartTimeMillis = 0L;
	/**
	 * Set when the content player prepares, even during the ad, so that finishPreAd can send the
	 * onPositiveVideoPlay that was held back.
	 */
	public boolean positiveVideoPlayed = false;
	/**
	 * Set when the ad SDK shows its close button in the three modes listed in onCloseButtonShow;
	 * stopPreVideo acts only while it is set.
	 */
	public boolean closeButtonShown = false;
	public boolean liveMode = false;
	/**
	 * When true, message 8 loads the URL without starting it and onCompletion is not forwarded.
	 * setPlayUrl resets it to false.
	 */
	public boolean autoPlay = false;
	public int videoLayoutMode = VIDEO_LAYOUT_SCALE;
	public float playbackScale = 0.0F;
	public VideoViewListener playerEventListener = null;
	/**
	 * Written from ad and player callbacks and read by nearly every method. It decides whether
	 * player events go to the content or are held back for the ad.
	 */
	public volatile int adState = AD_PreState_None;
	public volatile int videoState = AD_PauState_None;
	/**
	 * True before the first start and after stopInternal. The start methods call reset() first
	 * when it is false, and error reports are sent only while it is false.
	 */
	public boolean stopped = true;
	/**
	 * A new UUID on each start. Asynchronous work captures it and drops its result if it has
	 * changed.
	 */
	public String sessionId = "";
	public boolean paused = false;
	public boolean prepared = false;
	/**
	 * True until startVideo hands a URL to the player and again after resetState. It gates
	 * seeking, pausing and the stop report.
	 */
	public boolean notStarted = true;
	public boolean completed = false;
	/**
	 * Whether the player is buffering as far as the listener is concerned, so onBufferStart and
	 * onBufferEnd are not sent twice. resetState sets it to true, so after a restart a
	 * buffering-start event is ignored until the matching end arrives.
	 */
	public boolean buffering2 = false;
	/**
	 * True from startPlayFull until loadUrl gets an answer. finishPreAd holds back onBufferEnd
	 * only while both this and buffering2 are set.
	 */
	public boolean loadingUrl = false;
	public boolean seeking = false;
	public boolean errorHandled = false;
	/**
	 * Set when play is requested while the player is still buffering before prepare. The
	 * buffering-end event then calls play2.
	 */
	public boolean restartPending = false;
	/**
	 * Runs from startVideo to the first onPrepared, or while onPause is pending. The elapsed time
	 * is added to pausedTotalMillis, which is reported as paused time.
	 */
	public boolean playTimerRunning = false;
	public long pausedAtMillis = 0L;
	public long pausedTotalMillis = 0L;
	/**
	 * Counts buffering starts that were not caused by a seek. Its value is sent as the seek count
	 * in the stop and failure reports, then reset to 0.
	 */
	public int seekCount = 0;
	/**
	 * Total buffering time, excluding buffering caused by seeks. bufferStartMillis marks the start
	 * of the interval in progress.
	 */
	public long bufferTotalMillis = 0L;
	public boolean buffering = false;
	public long bufferStartMillis = 0L;
	public int videoWidth = 0;
	public int videoHeight = 0;
	public long playPositionMillis = 0L;
	/**
	 * The position the next setVideoURI starts from. It is cleared to 0 once onPrepared or
	 * resumePlayback has reported it.
	 */
	public long startPositionMillis = 0L;
	public boolean preAdClicked = false;
	public String liveChannel = "";
	public String liveParam1 = "";
	public String liveParam2 = "";
	public boolean livePlayback = false;
	public String contentId = "";
	public String contentSubId = "";
	public String thirdPartyTag = "";
	public boolean baiduFlag = false;
	/**
	 * Every performed seek adds "epochSeconds:positionMs" to the comma-separated log. Both values
	 * go to the VOD reports and are then cleared.
	 */
	public int seekRecordCount = 0;
	public String seekRecordLog = "";
	/**
	 * Tags the latest loadUrl request. onSucceed ignores answers whose requestTime differs, so a
	 * slow earlier request cannot override a later one.
	 */
	public long requestTimeMillis = 0L;
	/**
	 * Set by SetVideorate and consumed by onPrepared, which then sends onVideoRateOver. pause(),
	 * onPause and stop() clear it.
	 */
	public boolean videorateChanged = false;
	/**
	 * False when a VIP expiry for the content is still ahead, which blocks both the pre-roll and
	 * the pause ad.
	 */
	public boolean liveUrlValid = true;
	/**
	 * A no-op listener attached to each VideoItem created or cached for a rendition.
	 */
	public VideoItemListener defaultPlayerListener = new VideoItemListener() {
		@Override
		public void onProgress(VideoItem item, float percent, long loaded, long total) {
		}

		@Override
		public void onCacheSize(VideoItem item, long size) {
		}

		@Override
		public void onError(VideoItem item, VideoItemError error, String message) {
		}

		@Override
		public void onUrlReady(VideoItem item, String url) {
		}
	};
	/**
	 * The last server error code from a URL lookup. showError and getVideoUrlFailed report it.
	 */
	public Integer errorCode = 0;
	/**
	 * videorateList holds the renditions from the last URL lookup. videoPlayerList holds their
	 * VideoItems at the same indexes, and cdnTrackList the result of the last CDN probe.
	 */
	public ArrayList<VideorateItem> videorateList = null;
	public ArrayList<VideoItem> videoPlayerList = null;
	public List<CdnTrackItem> cdnTrackList = null;
	/**
	 * Set only by StartPlay(url, headers). It is sent with setVideoURI and with the CDN probe, and
	 * reset() clears it.
	 */
	public Map<String, String> adHeaders = null;
	/**
	 * Index into videorateList. It can be set before the list exists, and it is clamped to the
	 * last entry when the list arrives.
	 */
	public int videorateIndex = 0;
	/**
	 * True while a CDN probe is running; playWithAdCheck starts no second probe until
	 * onPostExecute clears it.
	 */
	public boolean firstBufferReported = false;
	public Boolean preAdPlaying = false;
	public int mRequestAdTimes = 0;
	public boolean pausedAdPending = false;
	public int containerWidth = 0;
	public int containerHeight = 0;
	/**
	 * Makes the first prepare post a one-time resize (message 10). SetVideorate sets it to true so
	 * that a rendition switch skips that resize.
	 */
	public boolean playerPrepared = false;
	public boolean adReady = true;
	/**
	 * Message loop for the shell. release() nulls it, so every use checks it for null first.
	 */
	public Handler handler = new ShellHandler(this);
	/**
	 * Runnables kept so that a newer debounced start, seek or stop can cancel the one already
	 * posted.
	 */
	public StartPlayRunnable pendingStartPlay = null;
	public SeekRunnable pendingSeek = null;
	public Runnable stopRunnable = null;
	public long lastStartPlayMillis = 0L;
	public long lastSeekMillis = 0L;
	/**
	 * stopPending is set by each accepted start and cleared once a stop actually runs; while it is
	 * set, stop() may be delayed. stopRequested is set by stop() and cleared by the next start, so
	 * a delayed stop that finds it false does nothing.
	 */
	public boolean stopPending = false;
	public boolean stopRequested = false;

	public IVideoViewOnPreparedListener playerPreparedListener = new IVideoViewOnPreparedListener() {
		@Override
		public void onPrepared(long positionMillis, int videoWidth,
				int videoHeight) {
			Log.e("VideoViewShell",
					String.format("playerlog onPrepared, mAdState:%d", adState));
			// Time from startVideo to this first prepare counts as paused time. Example: started
			// at 1000 ms and prepared at 1800 ms adds 800 ms to pausedTotalMillis.
			if (playTimerRunning) {
				playTimerRunning = false;
				pausedTotalMillis += (System.currentTimeMillis() - pausedAtMillis);
			}
			positiveVideoPlayed = true;

			// 当广告处于prepare或者播放的时候,视频的onPrepared应该给广告消耗掉
			if (adState != VideoViewShell.AD_PreState_Preparing
					&& adState != VideoViewShell.AD_PreState_Showing) {
				// First prepare of this session. It notifies the listener, starts the player
				// unless a pause came in meanwhile, arms the stall watchdog and sends the start
				// reports.
				if (!prepared) {
					if (playerEventListener != null) {
						playerEventListener.onPositiveVideoPlay();
					}
					prepared = true;
					playPositionMillis = positionMillis;
					VideoViewShell.this.videoWidth = videoWidth;
					VideoViewShell.this.videoHeight = videoHeight;
					Log.e("VideoViewShell", "isPaused : " + paused);
					// paused is set by onPause or pause2 during loading. In that case the player
					// stays stopped here until play2 starts it.
					if (!paused) {
						videoView.start();
						System.out.println("Real Start Play4");

						if (playerEventListener != null)
							playerEventListener.onBufferEnd();
						// Resets the stall reference time and starts the message 9 chain that
						// calls checkBufferTimeout every 3 s.
						lastBufferTimeMillis = System.currentTimeMillis();
						if (handler != null)
							handler.sendEmptyMessageDelayed(9, 1000);
					}

					PlayStats.recordStart(playPositionMillis,
							startPositionMillis);
					AnalyticsReporter
							.recordPlayPosition(playPositionMillis / 1000);
					if (liveMode) {
						LiveReportService.reportStart(context);
					} else {
						VodReportService.reportStart(playPositionMillis,
								startPositionMillis, context);
					}

					// Only the first prepare after a start posts the resize, 300 ms later.
					if (!playerPrepared) {
						if (handler != null)
							handler.sendEmptyMessageDelayed(10, 300);
						System.out.println("resize 4");
						playerPrepared = true;
						sResizeDone = true;
					}

					Log.e("VideoViewShell",
							String.format(
									"mPlayerEventListner.onPrepared(%d,%d,%d), startPosition=%d",
									playPositionMillis, VideoViewShell.this.videoWidth,
									VideoViewShell.this.videoHeight, startPositionMillis));
					if (playerEventListener != null) {
						if (videorateChanged) {
							playerEventListener.onVideoRateOver();
							videorateChanged = false;
						}
						playerEventListener.onPrepared(playPositionMillis,
								VideoViewShell.this.videoWidth, VideoViewShell.this.videoHeight);
						System.out.println("onPrepared 3");
					}
					// The start offset has been consumed, so a later prepare of the same session
					// does not report it again.
					startPositionMillis = 0;
				} else {
					// Reached after SetVideorate, which restarts the player without clearing
					// prepared. startVideo has already started the new stream, so only the
					// rate-change and onPaused notifications are sent.
					if (videorateChanged) {
						playerEventListener.onVideoRateOver();
						System.out.println("onPrepared 3 videorateover");
						videorateChanged = false;
					}
					if (playerEventListener != null) {
						playerEventListener.onPaused();
					}
				}

				errorHandled = false;
			} else if (!prepared) {
				prepared = true;
				if (playPositionMillis == 0)
					playPositionMillis = positionMillis;
				if (playerEventListener != null) {
					playerEventListener.onPrepared(playPositionMillis,
							VideoViewShell.this.videoWidth, VideoViewShell.this.videoHeight);
					System.out.println("onPrepared 1");
				}
				videoView.pause();
				paused = true;
			}
		}
	};
	public IVideoViewOnErrorListener playerErrorListener = new IVideoViewOnErrorListener() {
		@Override
		public void onError(int errorType, int errorCode) {
			Log.e("VideoViewShell",
					String.format("onError(%d, %d)", errorType, errorCode));
			// A content error while the pre-roll is still preparing sends message 7, which marks
			// the ad skipped, and then message 6, which reloads the URL. Playback is retried
			// without the ad instead of being reported.
			if (adState == VideoViewShell.AD_PreState_Preparing) {
				if (handler != null) {
					handler.sendEmptyMessage(7);
					handler.sendEmptyMessage(6);
				}
				return;
			}
			handleError(errorType, errorCode);
		}
	};
	public IVideoViewOnInfoListener playerInfoListener = new IVideoViewOnInfoListener() {
		@Override
		public boolean onInfo(int what, int extra) {
			System.out.println("" + adState);
			// 只处理广告结束之后的缓冲
			if (adState == VideoViewShell.AD_PreState_Finished || adState == VideoViewShell.AD_PreState_Skipped) {
				// 701 opens a buffering interval and 702 closes it. An interval that began during
				// a seek is not counted in seekCount or bufferTotalMillis.
				switch (what) {
					case 701:
						// Repeated start events are ignored until an end event arrives.
						if (buffering2)
							break;
						buffering2 = true;
						if (!seeking) {
							seekCount++;
							buffering = true;
							bufferStartMillis = System.currentTimeMillis();
						}
						if (playerEventListener != null && (adState != VideoViewShell.AD_PreState_Showing)) {
							System.out.println("mAdState : " + adState);
							playerEventListener.onBufferStart();
							System.out.println("");
						}
						break;
					case 702:
						System.out.println("onbuffer : isbuffering : "
								+ buffering2);
						if (!buffering2)
							break;
						buffering2 = false;
						// Adds the interval to the buffering total. Example: started at 5000 ms
						// and ended at 7500 ms adds 2500 ms.
						if (buffering) {
							buffering = false;
							bufferTotalMillis += (System.currentTimeMillis() - bufferStartMillis);
						}
						// A play that startPlayInner deferred because the player was buffering
						// before prepare is carried out now, unless the user paused in the
						// meantime.
						if (restartPending) {
							restartPending = false;
							if (!paused) {
								play2();
							}
						}
						if (playerEventListener != null) {
							playerEventListener.onBufferEnd();
						}
						System.out.println("");
						break;
				}
			}
			return false;
		}
	};
	public IVideoViewOnSeekCompleteListener playerSeekListener = new IVideoViewOnSeekCompleteListener() {
		@Override
		public void onSeekComplete() {
			seeking = false;

			// While the pre-roll is Showing, a finished seek also restarts the content player and
			// sends onBufferEnd.
			if (adState == VideoViewShell.AD_PreState_Showing) {
				videoView.start();
				if (playerEventListener != null) {
					playerEventListener.onBufferEnd();
				}

				System.out.println("Real Start Play5");
			}

			if (playerEventListener != null)
				playerEventListener.onSeekComplete();
		}
	};
	public IVideoViewOnCompletionListener playerCompletionListener = new IVideoViewOnCompletionListener() {
		@Override
		public void onCompletion() {
			Log.e("VideoViewShell", String.format("onCompletion()"));
			// Completion during the ad only resets the player state and clears the picture. A
			// normal completion goes through stopInternal, which sends the stop report, and is
			// forwarded unless autoPlay is set.
			if (adState == VideoViewShell.AD_PreState_Showing) {
				resetState();
				videoView.clearPicture();
				completed = true;
			} else
				{
				stopInternal();
				completed = true;
				if (playerEventListener != null && autoPlay == false)
					playerEventListener.onCompletion();
			}
		}
	};

	/**
	 * 2 * 60 * 1000 = 120000 ms. checkBufferTimeout fails playback once the position has not
	 * advanced for longer than this.
	 */
	public final long BUFFER_TIMEOUT_MS = 2 * 60 * 1000;
	/**
	 * Both are updated only by checkBufferTimeout, or reset when playback starts. lastPlayPosition
	 * is also the position that SetVideorate and getCurrentPosition fall back to.
	 */
	public long lastBufferTimeMillis = 0;
	public long lastPlayPosition = 0;

	/**
	 * Request callbacks of each pause ad view; they only log a failure.
	 */
	public PreAdCallback preAdListener = new PreAdCallback() {

		@Override
		public void onAdRequest() {
		}

		@Override
		public void onAdFailed() {
			System.out.println("test");
		}

		@Override
		public void onAdShow() {
		}

		@Override
		public void onAdComplete() {
		}

		@Override
		public void onAdClick() {
		}

	};

	public PauseAdListener pauseAdListener = new PauseAdListener() {

		@Override
		public void onAdShow() {
			// Marks the pause ad visible, which IsShowAd reports and which makes play() tear the
			// ad down.
			videoState = AD_PauState_Showing;
			if (playerEventListener != null) {
				playerEventListener.onPausingAdShow(true);
			}
			VodReportService.reportAdStart("");
		}

		@Override
		public void onAdViewReady(View view) {
			// The ad arrived after playback resumed or after the pause ad was dismissed, so it is
			// hidden instead of shown.
			if (videoView != null && videoView.isPlaying() || videoState == AD_PauState_Skipped) {
				if (pauseAdView != null) pauseAdView.hide();
				return;
			}
			// Removes the previous ad view before it is replaced, wherever it was attached.
			if (adView != null) {
				if (adLayout != null) {
					adLayout.removeView(adView);
					adLayout.setVisibility(View.GONE);
				} else {
					removeView(adView);
				}

			}
			adView = view;
			// The pause ad is centered at 80% of the container. Example: a 1920x1080 container
			// gives a 1536x864 ad.
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
					videoView.getContainerWidth() * 8 / 10,
					videoView.getmContainerHeight() * 8 / 10);
			params.addRule(RelativeLayout.CENTER_IN_PARENT);
			if (adLayout != null) {
				adLayout.addView(adView, params);
			} else {
				addView(adView, params);
			}

			if (PlayerMode.versionType == PlayerMode.modeMain) {
				resizeVideo();
			}
		}

		@Override
		public void onCloseButtonClick() {
			if (playerEventListener != null) {
				playerEventListener.onPausingAdCloseButtonClick();
			}

		}

		@Override
		public void onAdViewError(View view) {
		}

		@Override
		public void onAdHide() {
			videoState = AD_PauState_Finished;
			if (playerEventListener != null) {
				playerEventListener.onPausingAdShow(false);
			}

		}

		@Override
		public void onAdClose() {
			if (playerEventListener != null) {
				playerEventListener.onPausingAdCloseButtonClick();
			}
		}

		@Override
		public void onAdClick() {
		}
	};

	/**
	 * Request callbacks of the pre-roll. Failure and completion both post message 12, so
	 * finishPreAd runs on the handler.
	 */
	public PreAdCallback preAdListenerHelper = new PreAdCallback() {
		@Override
		public void onAdRequest() {
		}

		@Override
		public void onAdFailed() {
			if (handler != null) {
				handler.sendEmptyMessage(12);
			}

		}

		@Override
		public void onAdShow() {
		}

		@Override
		public void onAdComplete() {
			if (handler != null) {
				handler.sendEmptyMessage(12);
			}
		}

		@Override
		public void onAdClick() {
		}
	};

	/**
	 * Playback callbacks of the pre-roll. Every failure or finish path posts message 12, and
	 * onPlayVideoAd moves adState to Showing.
	 */
	public AdPlayCallback preAdListener2 = new AdPlayCallback() {

		@Override
		public void onPlayVideoAd() {
			if (PlayerMode.versionType == PlayerMode.modeMain) {
				resizeVideo();
			}

			// From here on, player prepare and seek events are treated as happening during the ad
			// until finishPreAd sets Finished.
			adState = VideoViewShell.AD_PreState_Showing;
			if (playerEventListener != null)
				playerEventListener.onAdBegin();
			// isPreAdPlaying reads this, and onPause and onResume use it to decide whether to
			// pause or resume the ad player.
			preAdPlaying = true;
			Log.e("VideoViewShell", "onPlayVideoAd : preAdPlaying = true");

			if (null != playerEventListener) {
				playerEventListener.onBufferEnd();
			}
			System.out.println("OnBufferEnd 4");
			adReady = true;
			if (!liveMode)
				VodReportService.reportAdStart("");
		}

		@Override
		public void onAdCountDown(int countSec) {
			if (playerEventListener != null) {
				playerEventListener.onAdCountDown(countSec);
			}
		}

		@Override
		public void onAdViewReady(View adView) {
			// The pre-roll view fills the video container, taken from videoView's container size.
			// It goes into adLayout when one is set.
			adState = VideoViewShell.AD_PreState_Showing;
			VideoViewShell.this.adView = adView;

			if (adLayout != null) {
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
						videoView.getContainerWidth(),
						videoView.getmContainerHeight());
				adLayout.addView(VideoViewShell.this.adView, params);
				if (preAdView != null) {
					preAdView.setSize(videoView.getContainerWidth(),
							videoView.getmContainerHeight());
				}
			} else {
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
						videoView.getContainerWidth(),
						videoView.getmContainerHeight());
				addView(VideoViewShell.this.adView, params);
			}
			EventTracker.getInstance().log("VideoViewShellShowView", "");
		}

		@Override
		public void onFailedToPlayVideoAd() {
			System.out.println("onFailedToPlayVideoAd");
			if (handler != null) {

				handler.sendEmptyMessage(12);
			}
		}

		@Override
		public void onAdViewError(View arg0) {
			if (handler != null) {

				handler.sendEmptyMessage(12);
			}
		}

		@Override
		public void onFinishVideo() {

			System.out.println("onFinishVideo");

			if (handler != null) {
				handler.sendEmptyMessage(12);
			}

		}

		@Override
		public void onAdClick() {
			preAdClicked = true;
			if (playerEventListener != null)
				playerEventListener.onPreAdClick();
		}

		@Override
		public void onCloseButtonShow() {
			// Only these three modes let the close button be used. stopPreVideo requires
			// closeButtonShown.
			if (PlayerMode.versionType == PlayerMode.modeMain
					|| PlayerMode.versionType == PlayerMode.modeService
					|| PlayerMode.versionType == PlayerMode.modePreAdStop) {
				if (playerEventListener != null)
					playerEventListener.onCloseBtnShow();
				closeButtonShown = true;
			}
		}

	};

	/**
	 * dlnaPlaying is set by onPlaySuccess. pause2 and play2 toggle dlnaPaused, and
	 * dlnaSeekPosition holds the last position the device reported.
	 */
	public boolean dlnaInited = false;
	public boolean dlnaSearching = false;
	public boolean dlnaPlaying = false;
	public boolean dlnaPaused = false;
	public long dlnaSeekPosition = 0L;
	public DlnaManager dlnaManager = null;
	public DlnaListener dlnaListener = new InnerDlnaListener();
	public VideoDlnaListener dlnaCallback = null;

	/**
	 * Both constructors paint a black background and build the player view through attachContext.
	 */
	public VideoViewShell(Context context) {
		super(context);
		this.setBackgroundColor(0xff000000);
		System.out.println("init 1");
		this.attachContext(context);
	}

	public VideoViewShell(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public VideoViewShell(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.setBackgroundColor(0xff000000);
		System.out.println("init 3");
		this.attachContext(context);
	}

	public static void InitShellApplicationContext(final Context context,
			final InitShellApplicationContextListener callback) {
		Log.e("VideoViewShell",
				String.format("init SDK, com.lanvezo.app.version=%s ", ""));

		Log.e("VideoViewShell", "VersionType : " + PlayerMode.versionType);

		// Only the process named after the package initializes. Other processes return without
		// calling the callback.
		if (!isMainProcess(context)) {
			return;
		}

		// This runs before the sInitialized check, so in service mode every call starts the
		// service again.
		if (PlayerMode.versionType == PlayerMode.modeService) {
			new ServiceStarter(context).start();
		}

		if (sInitialized)
			return;

		// The native library is loaded through ReLinker before any player is created.
		ReLinker.loadLibrary(context, "blcodec");

		// ISSERVICE is only logged. A missing meta-data bundle ends up in the catch block.
		try {
			String pkgName = context.getPackageName();
			ApplicationInfo appInfo = context.getPackageManager()
					.getApplicationInfo(pkgName, PackageManager.GET_META_DATA);
			boolean isService = appInfo.metaData.getBoolean("ISSERVICE");
			System.out.println("ISSERVICE=" + isService);
		} catch (Exception e) {
			e.printStackTrace();
		}

		LoginManager.getInstance();
		// Login setup, device registration, stats sessions and the INIT event run on the thread
		// pool. The result comes back through onPostExecute on the main thread.
		new AsyncTask<Object, Void, Boolean>() {

			@Override
			protected void onPreExecute() {
			}

			@Override
			protected Boolean doInBackground(Object... params) {
				boolean result;
				if (context != null) {
					result = LoginManager.getInstance().init(context);
					if (result) {
						// The device is registered only when a device id is already stored and the
						// mode is not Main.
						if (!StringUtil.isEmpty(DeviceStore.deviceId)
								&& PlayerMode.versionType != PlayerMode.modeMain)
							DeviceRegister.register(context);
						PlayStats.init(context);
						PlayStats.startSession();
						HashMap<String, String> args = AdRequestHeaders.build(context);
						LoginManager.getInstance().sendEvent("INIT", args);
					}
				} else {
					// A null context counts as success without any setup.
					result = true;
				}
				return result;
			}

			@Override
			protected void onPostExecute(Boolean result) {
				// sInitialized changes only on success, so a failed init can be retried by calling
				// again.
				if (result) {
					sInitialized = result;
					if (callback != null) {
						callback.onInitComplete();
					}
				} else {
					if (callback != null) {
						callback.onInitFailed();
					}
				}
			}
		}.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}

	public static boolean IsInitializedComplete() {
		return sInitialized;
	}

	/**
	 * The wrapper sets the VIP flag on success and turns the login result into a ThirdPartyResult
	 * for the caller.
	 */
	public static void ThirdPartyLogin(String inItem, ThirdPartyCallBack callback) {
		LoginManager.getInstance().login(inItem, new ThirdPartyLoginCallback(callback));
	}

	public static void ThirdPartyLogout(ThirdPartyCallBack callback) {
		LoginManager.getInstance().logout(new ThirdPartyLogoutCallback(callback));
	}

	/**
	 * Builds a pause ad with fixed timeout and retry settings and the shared pause listeners. Java
	 * picks the Activity overload for the activity field and the Context overload for the context
	 * field.
	 */
	private PauseAdView createPauseAdView(Activity context,
			String downLoadID, String sdksInfoParameters) {
		PauseAdView pauseadview = new PauseAdView(context, downLoadID,
				sdksInfoParameters);
		pauseadview.setAdSource("bestv");
		pauseadview.setTimeout(60 * 60);
		pauseadview.setMaxRetries(5);
		pauseadview.setPauseAdListener(pauseAdListener);
		pauseadview.setAdCallback(preAdListener);

		return pauseadview;

	}

	private PauseAdView createPauseAdView(Context context,
			String downLoadID, String sdksInfoParameters) {
		PauseAdView pauseadview = new PauseAdView(context, downLoadID,
				sdksInfoParameters);
		pauseadview.setAdSource("bestv");
		pauseadview.setTimeout(60 * 60);
		pauseadview.setMaxRetries(5);
		pauseadview.setPauseAdListener(pauseAdListener);
		pauseadview.setAdCallback(preAdListener);

		return pauseadview;

	}

	/**
	 * The pre-roll player sends playback events to preAdListener2 and request events to
	 * preAdListenerHelper. The overload follows the static type of the argument.
	 */
	private PreAdPlayer createPreAdPlayer(Activity context,
			String downLoadID, String sdksInfoParameters) {
		PreAdPlayer preAdPlayer = new PreAdPlayer(context, downLoadID,
				sdksInfoParameters);
		preAdPlayer.setTimeout(60 * 60);
		preAdPlayer.setMaxRetries(5);
		preAdPlayer.setAdSource("bestv");
		preAdPlayer.setPlayCallback(preAdListener2);
		preAdPlayer.setAdCallback(preAdListenerHelper);

		return preAdPlayer;
	}

	private PreAdPlayer createPreAdPlayer(Context context,
			String downLoadID, String sdksInfoParameters) {
		PreAdPlayer preAdPlayer = new PreAdPlayer(context, downLoadID,
				sdksInfoParameters);
		preAdPlayer.setTimeout(60 * 60);
		preAdPlayer.setMaxRetries(5);
		preAdPlayer.setAdSource("bestv");
		preAdPlayer.setPlayCallback(preAdListener2);
		preAdPlayer.setAdCallback(preAdListenerHelper);

		return preAdPlayer;
	}

	/**
	 * CenterLayout is the first child and holds the video view. LocalVideoView is used in Local
	 * mode, otherwise an OPQTextureView that listens to its own surface texture. All five player
	 * listeners are attached here.
	 */
	private void initPlayerView() {

		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT);
		centerLayout = new CenterLayout(this.context);
		this.addView(centerLayout, params);
		if (PlayerMode.versionType == PlayerMode.modeLocal) {
			videoView = new LocalVideoView(this.context);
		}else{
			OPQTextureView tempTextureView = new OPQTextureView(this.context);
			videoView = tempTextureView;
			tempTextureView.setSurfaceTextureListener(tempTextureView);
		}

		videoView.setOnPreparedListener(playerPreparedListener);
		videoView.setOnCompletionListener(playerCompletionListener);
		videoView.setOnErrorListener(playerErrorListener);
		videoView.setOnInfoListener(playerInfoListener);
		videoView.setOnSeekCompleteListener(playerSeekListener);

		params = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT);
		params.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
		params.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
		centerLayout.addView(videoView.getView(), params);
	}

	private void handleError(int errorType, int errorCode) {
		// The player is stopped and its state cleared before reporting, so that a later start or
		// RestartPlay begins from notStarted.
		stopPlayback();
		resetState();
		prepared = false;

		errorHandled = true;

		// Parallel lists of the CDN probe results, the URL at index i and its status code at the
		// same index, sent with the failure report.
		List<String> testdata1 = new ArrayList<>();
		List<String> testdata2 = new ArrayList<>();
		if (cdnTrackList != null) {
			for (int i = 0; i < cdnTrackList.size(); i++) {
				testdata1.add(cdnTrackList.get(i).url);
				testdata2.add("" + cdnTrackList.get(i).statusCode);
				Log.e("VideoViewShell", String.format("cdn_tracking[%d]%d:%s", i, cdnTrackList.get(i).statusCode, cdnTrackList.get(i).url));
			}
		}
		long duration = PlayStats.getElapsedMillis();
		String paramCdnSelfReport = buildCdnParams(true);
		VideorateInfo videorateInfo = getCurrentVideorate();
		// 400 is the bitrate reported when no rendition is known yet.
		int bitrate = 400;
		if (videorateInfo != null)
			bitrate = videorateInfo.bitrate;
		try {
			if (liveMode)
				LiveReportService.reportPlayFailed(context, playUrl, false, duration, seekCount,
						bufferTotalMillis, pausedTotalMillis, bitrate, errorType, errorCode, testdata1, testdata2,
						paramCdnSelfReport);
			else {
				VodReportService.reportPlayFailed(context, playUrl, false, duration, seekCount,
						bufferTotalMillis, pausedTotalMillis, bitrate, errorType, errorCode, testdata1,
						testdata2, seekRecordCount, seekRecordLog, paramCdnSelfReport);

			}
			// The counters are reset only when the report did not throw.
			seekRecordCount = 0;
			seekRecordLog = "";
			this.seekCount = 0;
			this.bufferTotalMillis = 0;
		} catch (Exception ex) {
		}

		if (playerEventListener != null) {
			Log.e("VideoViewShell", "");
			playerEventListener.onError(ERROR_VIDEO_PLAY_FAILED, errorType, "");
		}
	}

	/**
	 * Sends the server's own error code and message to the listener. It runs only while a session
	 * is active and a context is present.
	 */
	private void showError(int errorType, String error) {
		if (!stopped && context != null) {
			playUrl = "";
			if (liveMode)
				LiveReportService.reportError(errorCode.intValue(), context);
			else
				VodReportService.reportError(errorCode.intValue(), context);
			if (playerEventListener != null) {
				Log.e("VideoViewShell", "onError show 3");
				playerEventListener.onError(errorType, 0, error);
			}
		}
	}

	/**
	 * Before startVideo has run there is no stream, so the seek is dropped. seeking marks the next
	 * buffering interval as seek-caused.
	 */
	private void seekInternal(long positionMillis) {
		if (!notStarted) {
			videoView.seekTo(positionMillis);
			seeking = true;
		}
	}

	/**
	 * Stores the application context rather than the given one, so the context field does not hold
	 * an activity.
	 */
	private void attachContext(Context context) {
		this.context = context.getApplicationContext();
		this.setBackgroundColor(0xff000000);
		this.initPlayerView();
	}

	private void loadLiveUrl(final String channel) {
		Log.e("VideoViewShell", String.format("sdk_task_load_live_url(%s)",
				channel));
		// getLiveUrl returning false means no request was sent, which is handled as an immediate
		// failure below.
		if (!LoginManager.getInstance().getLiveUrl(channel, new LiveUrlCallback() {

			@Override
			public void onError(String channel, int errorcode, String message) {
				// adState None means reset() ran after the request was made, so the answer belongs
				// to an abandoned session.
				if (adState == VideoViewShell.AD_PreState_None) {
					Log.e("VideoViewShell", "already reset");
					return;
				}
				videorateList = null;
				if (AppConfig.useVideoItems)
					videoPlayerList = null;
				Log.e("VideoViewShell",
						String.format("sdk_task_load_live_url --- onError"));
				errorCode = errorcode;
				if (PlayerMode.versionType == PlayerMode.modeLiveError)
					showError(errorcode, message);
				else
					getVideoUrlFailed();
			}

			@Override
			public void onSucceed(String channel,
								   ArrayList<VideorateItem> videorates) {
				if (adState == VideoViewShell.AD_PreState_None) {
					Log.e("VideoViewShell", "already reset");
					return;
				}
				Log.e("VideoViewShell",
						String.format("sdk_task_load_live_url --- onSucceed"));
				videorateList = videorates;
				// The stored index is clamped to the list. Example: index 3 with two renditions
				// becomes 1.
				if (videorateIndex >= videorateList.size())
					videorateIndex = videorateList.size() - 1;
				int bitrate = videorateList.get(videorateIndex).bitrate;
				if (AppConfig.useVideoItems) {
					videoPlayerList = new ArrayList<>();
					for (int i = 0; i < videorates.size(); i++) {
						String playUrl = videorates.get(i).url;
						VideoItem vi = VideoItem.create(context, playUrl, null);
						vi.setListener(defaultPlayerListener);
						videoPlayerList.add(vi);
					}
					currentVideoPlayer = videoPlayerList.get(videorateIndex);
				}
				String playUrl = videorates.get(videorateIndex).url;
				playUrlInternal(playUrl);
			}
		})) {
			videorateList = null;
			if (AppConfig.useVideoItems) {
				currentVideoPlayer = null;
				videoPlayerList = null;
			}
			getVideoUrlFailed();
		}
	}

	/**
	 * Stores the URL and start offset and lets message 8 start the player. autoPlay is reset so
	 * the stream starts at once.
	 */
	private void setPlayUrl(String url, long startPositionMillis) {
		autoPlay = false;
		playUrl = url;
		this.startPositionMillis = startPositionMillis;
		if (handler != null)
			handler.sendEmptyMessage(8);
	}

	/**
	 * VOD counterpart of loadLiveUrl. On success it fills videorateList and the VideoItems and
	 * passes the selected URL to playUrlInternal.
	 */
	private void loadUrl(String contentId, String contentSubId) {
		Log.e("VideoViewShell",
				String.format("sdk_task_load_url(%s,%s)", contentId, contentSubId));
		requestTimeMillis = System.currentTimeMillis();
		if (!LoginManager.getInstance().getUrl(contentId, contentSubId, requestTimeMillis,
				new UrlListener() {

					@Override
					public void onError(String contentId, int errorcode,
										String message) {
						loadingUrl = false;
						if (adState == VideoViewShell.AD_PreState_None) {
							Log.e("VideoViewShell", "already reset");
							return;
						}
						Log.e("VideoViewShell",
								String.format("sdk_task_load_url --- onError"));
						videorateList = null;
						if (AppConfig.useVideoItems)
							videoPlayerList = null;
						errorCode = errorcode;
						// Missing login or VIP, or LiveError mode, shows the server code and
						// message. An expired login in Main or Local mode shows LOGIN_EXPIRE. Any
						// other code is a generic ERROR_SDK_CALL_FAILED.
						if (errorcode == VideoViewShell.LOGIN_NOT_VIP
								|| errorcode == VideoViewShell.LOGIN_NOT_LOGIN
								|| errorcode == VideoViewShell.LOGIN_NOT_VIP_USER
								|| PlayerMode.versionType == PlayerMode.modeLiveError)
							showError(errorcode, message);
						else if (errorcode == VideoViewShell.LOGIN_EXPIRE  && (PlayerMode.versionType == PlayerMode.modeMain || PlayerMode.versionType == PlayerMode.modeLocal)){
							showError(VideoViewShell.LOGIN_EXPIRE, "Not Login");
						}
						else
							getVideoUrlFailed();
					}

					@Override
					public void onSucceed(String contentId, long requestTime,
										   ArrayList<VideorateItem> videorates) {
						loadingUrl = false;
						// An answer to an earlier request is dropped. loadingUrl has already been
						// cleared above.
						if (requestTimeMillis != requestTime)
							return;
						if (adState == VideoViewShell.AD_PreState_None) {
							Log.e("VideoViewShell", "already reset");
							return;
						}
						Log.e("VideoViewShell",
								String.format("sdk_task_load_url --- onSucceed"));
						videorateList = videorates;
						if (videorateIndex >= videorateList.size())
							videorateIndex = videorateList.size() - 1;

						if (AppConfig.useVideoItems) {
							videoPlayerList = new ArrayList<>();
							for (int i = 0; i < videorates.size(); i++) {
								String key = String.format("", VideoViewShell.this.contentId, VideoViewShell.this.contentSubId, i);
								// Each rendition's VideoItem is looked up in VideoItemCache. A
								// cached item gets the new URL only when it is neither busy nor
								// loading.
								VideoItem vi = VideoItemCache.get(context, key);
								String playUrl = videorates.get(i).url;
								if (vi == null) {
									vi = VideoItemCache.create(context, key, playUrl, null);
								} else if (!vi.isBusy() && !vi.isLoading()) {
									VideoItemCache.update(context, key, playUrl, null);
								}
								VideoItemCache.attachListener(context, key, defaultPlayerListener);
								videoPlayerList.add(vi);
							}
							currentVideoPlayer = videoPlayerList.get(videorateIndex);
						}
						Log.e("Videoviewshell", "mCurrentVideorateIndex | " + videorateIndex);
						playUrlInternal(videorates.get(videorateIndex).url);
					}
				})) {
			videorateList = null;
			if (AppConfig.useVideoItems) {
				currentVideoPlayer = null;
				videoPlayerList = null;
			}
			getVideoUrlFailed();
		}
	}

	/**
	 * Public starts route through here with an empty tag.
	 */
	private void startPlayInternal(String contentId, String contentSubId,
			long startPosition, boolean autoPlay) {
		startPlayFull(contentId, contentSubId, startPosition, autoPlay, "");
	}

	private void startPlayFull(String contentId, String contentSubId,
			long startPosition, boolean autoPlay, String tag) {
		if (context == null){
			return;
		}
		positiveVideoPlayed = false;

		// A running session is stopped first. If the stop finished at once, the start is retried
		// from the top; if it was delayed, the start continues and the pending stop is cancelled
		// below.
		if (!notStarted) {
			stop();
			if (notStarted) {
				startPlayFull(contentId, contentSubId, startPosition, autoPlay, tag);
				return;
			}
		}

		loadingUrl = true;

		// 1秒内的重复调用延后执行
		long now = System.currentTimeMillis();
		// Starts within 1 s of the last accepted one are reposted 1 s later, and only the newest
		// survives. Example: a start at t=0 runs, one at t=400 is posted for t=1400, one at t=700
		// replaces it and runs at t=1700.
		if (now - lastStartPlayMillis < 1000) {
			if (handler != null) {
				if (pendingStartPlay != null)
					handler.removeCallbacks(pendingStartPlay);
				pendingStartPlay = new StartPlayRunnable(contentId, contentSubId, startPosition, autoPlay, tag);
				handler.postDelayed(pendingStartPlay, 1000);
			}
			Log.e(S_TAG, "StartPlay Return");
			return;
		} else {
			Log.e(S_TAG, "StartPlay start");
			lastStartPlayMillis = now;
			// An accepted start removes any stop queued by the stop debounce.
			stopPending = true;
			if (handler != null)
				handler.removeCallbacks(stopRunnable);
		}
		stopRequested = false;
		prepared = false;

		// 如果现在的模式是本地播放，并且没有登录,直接return回调
		if (PlayerMode.versionType == PlayerMode.modeLocal
				&& beanThirdPart.getInstance().isVip() == false) {
			if (playerEventListener != null) {
				Log.e("VideoViewShell", "onError show 5");
				playerEventListener
						.onError(30005, 0, "Not Login");
			}
			return;
		}

		sResizeDone = false;
		videorateChanged = false;
		thirdPartyTag = tag == null ? "" : tag;
		String channel = getChannel();
		// The flag is set only for one specific channel with a non-blank tag. getCurrentPosition
		// uses it.
		if (channel != null && channel.equals("baidu") && thirdPartyTag != null && !thirdPartyTag.trim().equals(""))
			baiduFlag = true;
		else
			baiduFlag = false;


		// VIP users and ThirdParty mode skip ads, except in VipCheck mode. For others the autoPlay
		// argument decides, so RestartPlay, which passes true, skips the pre-roll.
		if (beanThirdPart.getInstance().isVip() || PlayerMode.versionType == PlayerMode.modeThirdParty) {
			if (PlayerMode.versionType == PlayerMode.modeVipCheck) {
				sVipPlay = false;
			} else {
				sVipPlay = true;
			}
		} else {
			sVipPlay = autoPlay;
		}
		Log.e(S_TAG, String.format("StartPlay(%s,%s,%d)", contentId, contentSubId,startPosition));
		if (!sInitialized) {
			if (playerEventListener != null) {
				Log.e("VideoViewShell", "onError show 6");
				playerEventListener.onError(ERROR_NOT_INITIALIZED, 0,
						"Not Initialized");
			}
			return;
		}

		if (!stopped)
			reset();

		stopped = false;
		sessionId = UUID.randomUUID().toString();
		this.contentId = contentId;
		this.contentSubId = contentSubId;
		startPositionMillis = startPosition;
		liveMode = false;

		playerPrepared = false;
		VodReportService.reportPlayStart(this.contentId, this.contentSubId, sessionId);
		// The pre-roll is prepared (message 1) only for non-VIP plays whose content has no future
		// VIP expiry. Otherwise the ad is marked Skipped at once.
		boolean liveUrlStartPlayFlag = isLiveUrlValid(contentId);
		if (!sVipPlay && liveUrlStartPlayFlag) {
			adState = VideoViewShell.AD_PreState_Preparing;
			if (handler != null)
				handler.sendEmptyMessage(1);
		} else {
			adState = VideoViewShell.AD_PreState_Skipped;
		}
		// The URL load starts 100 ms later and runs alongside the ad preparation.
		if (handler != null) {
			handler.sendEmptyMessageDelayed(6, 100);
		}

		// A buffering indicator is shown until the ad or the content reports onBufferEnd.
		if (adState != VideoViewShell.AD_PreState_Showing) {
			playerEventListener.onBufferStart();
			adReady = false;
		}
	}

	/**
	 * Same flow as loadLiveUrl, with the two extra playback parameters.
	 */
	private void loadLivePlaybackUrl(String channel, String param1,
									 String param2) {
		Log.e("VideoViewShell", String.format(
				"sdk_task_load_live_playback_url(%s,%s,%s)", channel, param1,
				param2));
		if (!LoginManager.getInstance().getLivePlaybackUrl(channel, param1, param2,
				new LivePlaybackUrlCallback() {

					@Override
					public void onError(String channel, String param1,
										 String param2, int errorcode, String message) {
						if (adState == VideoViewShell.AD_PreState_None) {
							Log.e("VideoViewShell", "already reset");
							return;
						}
						videorateList = null;
						if (AppConfig.useVideoItems)
							videoPlayerList = null;
						Log.e("VideoViewShell", String.format(
								"sdk_task_load_live_playback_url --- onError"));
						errorCode = errorcode;
						if (PlayerMode.versionType == PlayerMode.modeLiveError)
							showError(errorcode, message);
						else
							getVideoUrlFailed();
					}

					@Override
					public void onSucceed(String channel, String param1,
										   String param2, ArrayList<VideorateItem> videorates) {
						if (adState == VideoViewShell.AD_PreState_None) {
							Log.e("VideoViewShell", "already reset");
							return;
						}
						Log.e("VideoViewShell", String.format(
								"sdk_task_load_live_playback_url --- onSucceed"));
						videorateList = videorates;
						if (videorateIndex >= videorateList.size())
							videorateIndex = videorateList.size() - 1;
						int bitrate = videorateList.get(videorateIndex).bitrate;
						if (AppConfig.useVideoItems) {
							videoPlayerList = new ArrayList<>();
							for (int i = 0; i < videorates.size(); i++) {
								String playUrl = videorates.get(i).url;
								VideoItem vi = VideoItem.create(context, playUrl, null);
								vi.setListener(defaultPlayerListener);
								videoPlayerList.add(vi);
							}
							currentVideoPlayer = videoPlayerList.get(videorateIndex);
						}
						String playUrl = videorates.get(videorateIndex).url;
						playUrlInternal(playUrl);
					}
				})) {
			videorateList = null;
			if (AppConfig.useVideoItems) {
				currentVideoPlayer = null;
				videoPlayerList = null;
			}
			getVideoUrlFailed();
		}
	}

	private void startVideo(String url, boolean hideUI) {

		// From here on the session counts as started, so seek, pause and the stop report take
		// effect.
		notStarted = false;
		completed = false;
		videoView.getView().setVisibility(View.VISIBLE);
		videoView.setVideoURI(Uri.parse(url), adHeaders,
				startPositionMillis);
		// With hideUI the URL is only loaded. Otherwise the pause timer runs until onPrepared and
		// the player is started.
		if (!hideUI) {
			pausedTotalMillis = 0;
			playTimerRunning = true;
			pausedAtMillis = System.currentTimeMillis();

			// onBufferStart is sent only when buffering was not already signalled, and not while
			// the ad is showing.
			if (buffering2 == false) {
				buffering2 = true;
				if (playerEventListener != null
						&& (adState != VideoViewShell.AD_PreState_Showing)) {
					playerEventListener.onBufferStart();
					System.out.println("OnBufferStart 1");
				}
			}
			videoView.start();
		}
	}

	/**
	 * Message 7 uses this to abandon the pre-roll; content calls then treat the ad as finished.
	 */
	private void onAdCancelled() {
		if (playerEventListener != null) {
			playerEventListener.onAdCancel();
		}
		adState = VideoViewShell.AD_PreState_Skipped;
		System.out.println("");
	}

	private void dlnaSeekInternal(long position) {
		if (dlnaManager != null && dlnaManager.isConnected()) {
			dlnaManager.seek(position);
		}
	}

	private void playUrlInternal(String url) {
		playUrl = url;
		PlayStats.setPlayUrl(playUrl);

		AnalyticsReporter.setContentId(liveMode ? liveChannel : contentId);

		// With VideoItems the item prepares and reports the URL, which then starts through message
		// 8 without a CDN probe. Otherwise the URL is probed first.
		if (AppConfig.useVideoItems && currentVideoPlayer != null) {
			currentVideoPlayer.prepare();
			VideoItemCache.report(context, currentVideoPlayer, getTsLogInfo(), sessionId, getTsLogSuperValues());
			sendPlayUrl(playUrl, startPositionMillis);
			return;
		}
		playWithAdCheck(playUrl, startPositionMillis);
	}

	private void playWithAdCheck(final String url, final long startPosition) {
		// At most one probe runs at a time. A call made while one is running does nothing.
		if (!firstBufferReported) {
			firstBufferReported = true;
			VideorateInfo videorateInfo = getCurrentVideorate();
			if (videorateInfo != null) {
				VodReportService.reportCdnBitrate(url, videorateInfo.bitrate);
			}
			// The session id is captured so that a probe outliving its session neither changes
			// playUrl nor starts playback.
			final String session = sessionId;
			new AsyncTask<Object, Void, Boolean>() {
				@Override
				protected void onPreExecute() {
				}

				@Override
				protected Boolean doInBackground(Object... params) {
					boolean exist = false;
					List<CdnTrackItem> trackList = HttpUtil.probeTracks(url, adHeaders);
					if (!session.equals(sessionId))
						return false;
					System.out.println(trackList == null ? "track  : null" : ("track  : "
							+ trackList.size()));
					// The first track with status 200 wins, and playUrl becomes its URL.
					for (int i = 0; trackList != null && i < trackList.size(); i++) {
						System.out.println("track  : " + "[" + i + "]  "
								+ "[" + trackList.get(i).statusCode + "]");
						if (trackList.get(i).statusCode == 200) {
							playUrl = trackList.get(i).url;
							M3u8Parser.Playlist m3u8Playlist = M3u8Parser.parse(new ByteArrayInputStream(trackList.get(i).body.getBytes()), trackList.get(i).url);
							// 主列表时选择带宽最低的子流
							if (m3u8Playlist.type == M3u8Parser.PlaylistType.M3U8_TYPE_PRIME
									&& m3u8Playlist.items.size() > 0) {
								// For a master playlist the lowest-bandwidth variant is chosen.
								// Example: bandwidths 2000000, 800000 and 1200000 choose index 1.
								// Variants at or above 10000000 are only used as the default index
								// 0.
								int m3u8Index = 0;
								int bandwidthLowest = 10000000;
								for (int j = 0; j < m3u8Playlist.items.size(); j++) {
									int bandwidth = m3u8Playlist.items.get(j).bandwidth;
									if (bandwidth < bandwidthLowest) {
										m3u8Index = j;
										bandwidthLowest = bandwidth;
									}
								}
								playUrl = m3u8Playlist.items.get(m3u8Index).url;
							}
							exist = true;
							break;
						}
					}

					cdnTrackList = trackList;

					return exist;
				}

				@Override
				protected void onPostExecute(Boolean result) {
					// Results of a replaced session are ignored and firstBufferReported is left
					// set.
					if (!session.equals(sessionId))
						return;
					firstBufferReported = false;
					try {
						if (adState == VideoViewShell.AD_PreState_None) {
							Log.e("VideoViewShell", "already reset");
							return;
						}
						if (result) {
							boolean failed = false;
							// A status-200 track whose body has 8 characters or fewer, for example
							// an empty playlist, counts as a CDN error and stops playback.
							for (int i = 0; i < cdnTrackList.size(); i++) {
								if (cdnTrackList.get(i).statusCode == 200
										&& cdnTrackList.get(i).body.length() <= 8) {
									reportVideoError(true);
									failed = true;
									break;
								}
							}
							// If the user paused during the probe, the URL is not started.
							if (!failed && !paused)
								setPlayUrl(playUrl, startPosition);
							return;
						}
						reportVideoError(false);
					} catch (Exception ex) {
					}
				}
			}.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		}
	}

	/**
	 * Reports a failure before the player ran, so the duration, counters and error codes are sent
	 * as zero. cdnError tells whether a reachable but too-short track caused it.
	 */
	private void reportVideoError(boolean cdnError) {
		String url = playUrl;

		playUrl = "";

		List<String> cdnUrl = new ArrayList<String>();
		List<String> cdnStatus = new ArrayList<String>();
		if (cdnTrackList != null) {
			for (int i = 0; i < cdnTrackList.size(); i++) {
				cdnUrl.add(cdnTrackList.get(i).url);
				cdnStatus.add("" + cdnTrackList.get(i).statusCode);
				Log.e("VideoViewShell", String.format("cdn_tracking[%d]%d:%s", i, cdnTrackList.get(i).statusCode,
						cdnTrackList.get(i).url));
			}
		}
		VideorateInfo videorateInfo = getCurrentVideorate();
		int bitrate = 400;
		if (videorateInfo != null)
			bitrate = videorateInfo.bitrate;
		if (liveMode)
			LiveReportService.reportPlayFailed(context,	url, cdnError, 0, 0, 0, 0, bitrate, 0, 0, cdnUrl, cdnStatus,
					null);
		else
			VodReportService.reportPlayFailed(context,	url, cdnError, 0, 0, 0, 0, bitrate, 0, 0, cdnUrl, cdnStatus, 0, null, null);

		if (playerEventListener != null){
			Log.e("VideoViewShell", "onError show 1");
			playerEventListener.onError(ERROR_SDK_CALL_FAILED, 0, "");
		}
	}

	/**
	 * Compares the running process name with the package name. An unknown process name counts as
	 * not main.
	 */
	public static boolean isMainProcess(Context context) {
		String packageName = context.getApplicationInfo().packageName;
		String curProcessName = getCurProcessName(context);
		boolean isMain;
		if (packageName.equals(curProcessName)) {
			isMain = true;
		} else {
			Log.e("VideoViewShell", "process name not match:" + curProcessName);
			isMain = false;
		}
		return isMain;
	}

	/**
	 * Returns "" unless a VideoItem is in use. Each stat value is URL-encoded and put into a JSON
	 * object, which is then URL-encoded as a whole. With withHeaders false, headers and
	 * final_headers are left out; handleError passes true, stopInternal false.
	 */
	private String buildCdnParams(boolean withHeaders) {
		String result = "";
		try {
			if (AppConfig.useVideoItems && currentVideoPlayer != null) {
				Map<String, String> info = currentVideoPlayer.getStatInfo();
				JSONObject jsonObject = new JSONObject();
				for (String key : info.keySet()) {
					String value = URLEncoder.encode(info.get(key).toString(), "UTF-8");
					if (!withHeaders && (key.equals("headers") || key.equals("final_headers"))) {
						continue;
					}
					jsonObject.put(key, value);
				}
				result = URLEncoder.encode(jsonObject.toString(), "UTF-8");
			}
		} catch (Exception e) {
		}
		return result;
	}

	/**
	 * Message 6 runs this. It names the stats session after the channel or content and sends the
	 * matching URL request.
	 */
	private void startPlayback() {
		if (liveMode) {
			PlayStats.setPlayerName(String.format(
					"SamplePlayerSDK_live_%s", liveChannel));
			AnalyticsReporter.start();
			if (livePlayback)
				loadLivePlaybackUrl(liveChannel, liveParam1, liveParam2);
			else
				loadLiveUrl(liveChannel);
		} else {
			PlayStats.setPlayerName(String.format("SamplePlayerSDK_%s_%s",
					contentId, contentSubId));
			AnalyticsReporter.start();
			loadUrl(contentId, contentSubId);
		}
	}

	/**
	 * Like setPlayUrl but keeps autoPlay, for the VideoItem and rendition-switch paths.
	 */
	private void sendPlayUrl(String url, long startPositionMillis) {
		playUrl = url;
		this.startPositionMillis = startPositionMillis;
		if (handler != null)
			handler.sendEmptyMessage(8);
	}

	// 该内容的会员有效期未过时不再播放广告
	private boolean isLiveUrlValid(String contentId) {
		// The stored expiry is in epoch seconds and is compared with the current time in seconds.
		// Example: an expiry of 1000 when now is 900 returns false, and no ads are shown.
		liveUrlValid = true;
		try {
			if (PlayerMode.versionType == PlayerMode.modeVipCheck && contentId != null) {
				Map<String, Long> expireMap = LoginManager.getInstance().getVipExpireMap();
				if (expireMap != null && expireMap.containsKey(contentId)
						&& expireMap.get(contentId).longValue() > System.currentTimeMillis() / 1000L) {
					liveUrlValid = false;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return liveUrlValid;
	}

	/**
	 * Reads the pre-roll and pause ad ids from the data object. If the JSON does not match, the
	 * error is printed and the map is returned with whatever was put before the failure.
	 */
	private Map<String, String> parseAdMap(String str) {
		Map<String, String> map = new HashMap<String, String>();
		try {
			JSONObject data = new JSONObject(str).getJSONObject("data");
			JSONObject preJsonObject = data
					.getJSONObject(AdKeys.PRE_AD_KEY);
			JSONObject pauseJsonObject = data
					.getJSONObject(AdKeys.PAUSE_AD_KEY);
			map.put(AdKeys.PRE_AD_KEY, preJsonObject.getString(""));
			map.put(AdKeys.PAUSE_AD_KEY, pauseJsonObject.getString(""));
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return map;
	}

	private void checkBufferTimeout() {
		// Runs only during content playback, after the ad, once prepared and while the player is
		// playing. A paused player never times out.
		if ((adState == AD_PreState_Skipped || adState == AD_PreState_Finished)
				&& prepared && videoView.isPlaying()) {
			long playPosition = videoView.getCurrentPosition();
			PlayStats.recordPosition(playPosition);
			AnalyticsReporter.heartbeat();
			long curTime = System.currentTimeMillis();

			// The position moving forward refreshes the reference time. Example: a position stuck
			// at 5000 ms for 121 s exceeds 120000 ms and fails with error type -4001.
			if (playPosition > 0 && lastPlayPosition != playPosition) {
				lastPlayPosition = playPosition;
				lastBufferTimeMillis = curTime;
			}

			if ((curTime - lastBufferTimeMillis) > BUFFER_TIMEOUT_MS) {
				Log.e("VideoViewShell", "buffering timeout: "+ (curTime - lastBufferTimeMillis) + "");
				handleError(-4001, 0);
			}
		}
	}

	private void dlnaStopInternal(final boolean needRestart) {
		dlnaPlaying = false;
		if (dlnaManager != null) {
			dlnaManager.stop();
			// With needRestart, local playback restarts from the last position the DLNA device
			// reported.
			if (needRestart) {
				RestartPlay(dlnaSeekPosition);
			}
		}
	}

	/**
	 * Hides the pause ad, tells the listener, deletes the cached ad files and forgets the ad URL.
	 */
	private void resumePreAd() {
		pausedAdPending = false;
		if (pauseAdView != null)
			pauseAdView.hide();
		if (playerEventListener != null) {
			playerEventListener.onPausingAdShow(false);
		}
		if (adCacheFiles != null && adCacheFiles.size() > 0)
			CacheFileUtil.deleteFiles(context, adCacheFiles);
		preAdUrl = "";
	}

	private void stopInternal() {
		// The ad views are removed and the pre-roll released before the player is stopped.
		resetViews();
		if (preAdView != null)
			preAdView.release();
		// The stop report with played time, counters and bitrate is sent only when a stream was
		// started.
		if (!notStarted && videoView != null) {
			stopPlayback();
			resetState();
			prepared = false;
			long playedMillis = PlayStats.getPlayedMillis();
			AnalyticsReporter.recordStop();
			String paramCdnSelfReport = buildCdnParams(false);
			VideorateInfo videorateInfo = getCurrentVideorate();
			int bitrate = 400;
			if (videorateInfo != null)
				bitrate = videorateInfo.bitrate;
			if (liveMode) {
				LiveReportService.reportStop(playedMillis, seekCount,
						bufferTotalMillis, pausedTotalMillis, bitrate,
						paramCdnSelfReport, context);
			} else {

				VodReportService.reportStop(playedMillis, seekCount,
						 bufferTotalMillis, pausedTotalMillis,bitrate, context, seekRecordCount, seekRecordLog, paramCdnSelfReport);
			}

			seekRecordCount = 0;
			seekRecordLog = "";
			this.seekCount = 0;
			this.bufferTotalMillis = 0;
		}

		// The VideoItems are released last, and stopped is set so the next start does not reset
		// again.
		release_proxy();

		stopped = true;

		Log.e(S_TAG, "videoviewshell stop() Over");
	}

	private void resetViews() {
		// Every child is removed, including ad views added to this layout, and then the video
		// container is put back full-size.
		removeAllViews();
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT);
		addView(centerLayout, params);
	}

	public static String getChannel() {
		return ChannelInfo.getChannel();
	}

	/**
	 * Finds the running process with this pid. It returns null when that process is not listed.
	 */
	public static String getCurProcessName(Context context) {
		int myPid = android.os.Process.myPid();
		for (ActivityManager.RunningAppProcessInfo info : ((ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE)).getRunningAppProcesses()) {
			if (info.pid == myPid) {
				return info.processName;
			}
		}
		return null;
	}

	/**
	 * Local mode uses a separate device id source.
	 */
	public static String getDeviceID(Context context) {
		if (PlayerMode.versionType == PlayerMode.modeLocal) {
			return LoginManager.getInstance().getLocalDeviceId(context);
		}
		return LoginManager.getInstance().getDeviceId(context);
	}

	/**
	 * Reads the hidden ActivityThread activity records through reflection and returns the activity
	 * of the first record that is not paused. It returns null on any reflection failure.
	 */
	private Activity getTopActivity() {
		try {
			Class<?> activityThreadClass = Class.forName("android.app.ActivityThread");
			Object activityThread = activityThreadClass.getMethod("currentActivityThread").invoke(null);
			Field activitiesField = activityThreadClass.getDeclaredField("mActivities");
			activitiesField.setAccessible(true);
			// The record container is a HashMap before API 19 and an ArrayMap from then on.
			for (Object record : (Build.VERSION.SDK_INT < 19 ? (HashMap) activitiesField.get(activityThread)
					: (ArrayMap) activitiesField.get(activityThread)).values()) {
				Class recordClass = record.getClass();
				Field pausedField = recordClass.getDeclaredField("paused");
				pausedField.setAccessible(true);
				if (!pausedField.getBoolean(record)) {
					Field activityField = recordClass.getDeclaredField("activity");
					activityField.setAccessible(true);
					return (Activity) activityField.get(record);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * The log info for VideoItemCache.report carries only the current URL.
	 */
	private Map<String, String> getTsLogInfo() {
		Map<String, String> map = new HashMap<String, String>();
		map.put("url", playUrl);
		return map;
	}

	/**
	 * Adds mode, bitrate, channel code and the task id taken from the URL to the VideoItem report.
	 */
	private Map<String, String> getTsLogSuperValues() {
		Map<String, String> map = new HashMap<String, String>();
		if (liveMode) {
			map.put("mode", livePlayback ? "live_playback" : "live");
			if (liveChannel != null && liveChannel.length() > 0) {
				map.put("", liveChannel);
			}
		} else {
			map.put("mode", "");
			if (contentId != null && contentId.length() > 0) {
				map.put("", contentId);
			}
			if (contentSubId != null && contentSubId.length() > 0) {
				map.put("", contentSubId);
			}
		}
		VideorateInfo videorateInfo = getCurrentVideorate();
		if (videorateInfo != null) {
			map.put("bitrate", String.valueOf(videorateInfo.bitrate));
		}
		map.put("channel", ChannelInfo.getChannelCode());
		// The task id is the text after "_taskId=" up to the next "&". Example:
		// "...?a=1&_taskId=77&b=2" gives "77". A match at index 0 is ignored.
		if (playUrl.contains("_taskId=")) {
			int index = playUrl.indexOf("_taskId=");
			if (index > 0) {
				String taskId = playUrl.substring(index + 8);
				map.put("taskid", taskId.contains("&") ? taskId.substring(0, taskId.indexOf("&")) : taskId);
			}
		}
		return map;
	}

	public static long getVersionCode() {
		return Integer.parseInt("".replace(".", ""));
	}

	/**
	 * Reports the stored errorCode and sends the generic ERROR_SDK_CALL_FAILED, only while a
	 * session is active.
	 */
	private void getVideoUrlFailed() {
		if (!stopped && context != null) {
			playUrl = "";
			if (liveMode)
				LiveReportService.reportError(errorCode.intValue(), context);
			else
				VodReportService.reportError(errorCode.intValue(), context);
			if (playerEventListener != null) {
				Log.e("VideoViewShell", "onError show 2");
				playerEventListener.onError(ERROR_SDK_CALL_FAILED, 0, "");
			}
		}
	}

	// 同一内容超过一天才再次记录
	private boolean recordVipVod() {
		String pkgName = this.context.getPackageName();
		// The key joins content and sub id. The time is looked up in memory first, then in
		// SharedPreferences, and written back to both.
		String key = "" + contentId + contentSubId;
		long now = new Date().getTime();
		long recordedTime = PlayRecordStore.getInstance().getPlayTime(key);

		// No earlier record: the current time is stored and the play counts.
		if (recordedTime <= 0) {
			recordedTime = this.context.getSharedPreferences("admap_util"
					+ pkgName, Context.MODE_PRIVATE).getLong(key, 0);
			if (recordedTime <= 0) {
				PlayRecordStore.getInstance().setPlayTime(key, now);

				this.context.getSharedPreferences("admap_util" + pkgName,
						Context.MODE_PRIVATE).edit().putLong(key, now)
						.commit();
				return true;
			}
		}

		// A play counts again after more than one day. Example: a record 90000000 ms old counts
		// and is restamped, while one 3600000 ms old does not. The second check requires a
		// recorded time above zero.
		if ((now - recordedTime) > ONE_DAY_TIME && (now - recordedTime) < now) {
			PlayRecordStore.getInstance().setPlayTime(key, now);

			this.context
					.getSharedPreferences("admap_util" + pkgName,
							Context.MODE_PRIVATE).edit().putLong(key, now)
					.commit();
			return true;
		}
		return false;
	}

	private void startPlayInner() {
		// For a started stream paused is cleared. If it is still buffering before prepare, the
		// start is left to the buffering-end handler through restartPending.
		if (!notStarted) {
			paused = false;
			if (buffering2 == true && prepared == false) {
				restartPending = true;
			} else {
				videoView.start();
				if (playerEventListener != null) {
					playerEventListener.onBufferEnd();
				}
				System.out.println("Real Start Play1");
			}
		} else if (!StringUtil.isEmpty(playUrl)) {
			String url = AppConfig.useVideoItems && currentVideoPlayer != null ? currentVideoPlayer.getPlayUrl() : playUrl;
			startVideo(url, autoPlay);
		}
		// Each start restarts the stall watchdog from now.
		lastBufferTimeMillis = System.currentTimeMillis();
		if (handler != null)
			handler.sendEmptyMessageDelayed(9, 1000);
	}

	/**
	 * Marks paused even before the stream starts, so onPrepared will not start it, and stops the
	 * watchdog so a paused player is not failed.
	 */
	private void pausePlayer() {
		if (!notStarted) {
			videoView.pause();
			System.out.println("mPlayer.pause()");
		}

		paused = true;

		if (handler != null)
			handler.removeMessages(9);
	}

	private void stopPlayback() {
		// The watchdog is stopped together with the player.
		if (handler != null)
			handler.removeMessages(9);
		videoView.stopPlayback();
	}

	/**
	 * Returns the per-stream flags to their values before a start. It does not touch prepared,
	 * stopped or the ad state.
	 */
	private void resetState() {
		paused = false;
		notStarted = true;
		buffering2 = true;
		seeking = false;
		restartPending = false;
		playerPrepared = false;
		videoWidth = 0;
		videoHeight = 0;
		playPositionMillis = 0;
	}

	/**
	 * The ad view is centered at display width by 3/4 of it. Example: a width of 1080 gives a
	 * height of 810.
	 */
	private void resizeVideo() {
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		if (wm != null) {
			Display dp = wm.getDefaultDisplay();
			int width = dp.getWidth();
			dp.getHeight();

			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) adView.getLayoutParams();
			if (preAdView != null && adView != null) {
				RelativeLayout.LayoutParams params1 = (RelativeLayout.LayoutParams) adView.getLayoutParams();
				params.addRule(RelativeLayout.CENTER_IN_PARENT);
				params1.width = width;
				params1.height = width * 3 / 4;
				adView.setLayoutParams(params);
				preAdView.setSize(width, params1.height);
			}
		}
	}

	private void showPauseAd() {
		System.out.println("ProfilesTool.adIDMap PAU| "
				+ InCodeAdMap.adIdMap.toString());
		// Without pause ad ids no ad is requested; onAdHide marks the pause ad finished and tells
		// the listener it is gone.
		if (InCodeAdMap.adIdMap != null && InCodeAdMap.adIdMap.size() > 0) {
			String sdksInfoParameters = ChannelInfo.getAdRequestParams();
			if (PlayerMode.versionType == PlayerMode.modeContextAd) {
				pauseAdView = createPauseAdView(context,
						InCodeAdMap.adIdMap.get(AdKeys.PAUSE_AD_KEY),
						sdksInfoParameters);
			} else {
				pauseAdView = createPauseAdView(activity,
						InCodeAdMap.adIdMap.get(AdKeys.PAUSE_AD_KEY),
						sdksInfoParameters);
			}
			pauseAdView.show();
		} else {
			pauseAdListener.onAdHide();
		}
	}

	private void preparePauseAd() {
		// Sets the pre-roll state to Preparing. With ad ids already known, message 4 builds the
		// pre-roll at once; otherwise the ids are fetched first.
		adState = VideoViewShell.AD_PreState_Preparing;
		if (InCodeAdMap.adIdMap != null && InCodeAdMap.adIdMap.size() > 0) {
			if (handler != null)
				handler.sendEmptyMessage(4);
		} else {
			fetchAdMap();
		}
	}

	private void preparePreAd() {
		System.out.println("ProfilesTool.adIDMap pre| "
				+ InCodeAdMap.adIdMap.toString());
		// The ContextAd mode builds the pre-roll with the application context, other modes with
		// the activity. starting it leads to preAdListener2's callbacks.
		if (InCodeAdMap.adIdMap != null && InCodeAdMap.adIdMap.size() > 0) {
			String sdksInfoParameters = ChannelInfo.getAdRequestParams();
			if (PlayerMode.versionType == PlayerMode.modeContextAd) {

				preAdView = createPreAdPlayer(context,
						InCodeAdMap.adIdMap.get(AdKeys.PRE_AD_KEY),
						sdksInfoParameters);

			} else
				preAdView = createPreAdPlayer(activity,
						InCodeAdMap.adIdMap.get(AdKeys.PRE_AD_KEY),
						sdksInfoParameters);
			if (PlayerMode.versionType == PlayerMode.modeAdTime) {
				preAdView.setAdTimeClickListener(adTimeClickListener);
			}

			preAdView.start();
		} else {
			// Without ad ids the pre-roll counts as failed, and message 12 ends the ad phase.
			preAdListener2.onFailedToPlayVideoAd();
		}
	}

	/**
	 * Fetches the ad id configuration in the background. A 200 answer fills InCodeAdMap and builds
	 * the pre-roll, anything else ends the ad phase as failed.
	 */
	private void fetchAdMap() {
		new AsyncTask<String, Void, String>() {
			@Override
			protected String doInBackground(String... params) {
				String paramsString = ChannelInfo.getAdRequestParams();
				if (paramsString != null && paramsString.length() > 0) {
					String baseUrl;
					if (PlayerMode.versionType == PlayerMode.modeAdTime) {
						baseUrl = "";
					} else {
						baseUrl = "";
					}
					CdnTrackItem ret = HttpUtil.request(baseUrl + paramsString + "&multi_adv=1",
							null, null, null, false, null);
					if (ret.statusCode == 200) {
						return ret.body;
					}
				}
				return null;
			}

			@Override
			protected void onPostExecute(String result) {
				if (result != null) {
					InCodeAdMap.adIdMap = parseAdMap(result);
					if (handler != null) {
						handler.sendEmptyMessage(4);
					}
				} else {
					preAdListener2.onFailedToPlayVideoAd();
				}
			}
		}.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[0]);
	}

	private void resumePlayback() {
		// Counterpart of onPrepared's first-prepare branch, for content that prepared during the
		// ad. It starts the player if not paused, sends the start reports and onPrepared, and
		// schedules a resize.
		if (!paused) {
			videoView.start();
			if (playerEventListener != null) {
				playerEventListener.onBufferEnd();
			}
			System.out.println("Real Start Play3");

			lastBufferTimeMillis = System.currentTimeMillis();
			if (handler != null)
				handler.sendEmptyMessageDelayed(9, 1000);
		}

		PlayStats.recordStart(playPositionMillis, startPositionMillis);
		AnalyticsReporter.recordPlayPosition(playPositionMillis / 1000);

		if (liveMode) {
			LiveReportService.reportStart(context);
		} else {
			VodReportService.reportStart(playPositionMillis, startPositionMillis,
					context);
		}
		if (handler != null) handler.sendEmptyMessageDelayed(10, 100);
		playerPrepared = true;

		Log.e("VideoViewShell", String.format(
				"mPlayerEventListner.onPrepared(%d,%d,%d), startPosition=%d",
				playPositionMillis, videoWidth, videoHeight, startPositionMillis));
		if (playerEventListener != null) {
			playerEventListener.onPrepared(playPositionMillis, videoWidth,
					videoHeight);
			System.out.println("onPrepared 2");
		}
		startPositionMillis = 0;
	}

	private void finishPreAd() {
		// Sends the content-play notification that onPrepared skipped during the ad.
		if (positiveVideoPlayed) {
			if (playerEventListener != null) {
				playerEventListener.onPositiveVideoPlay();
			}
		}
		adState = VideoViewShell.AD_PreState_Finished;
		if (playerEventListener != null) {
			playerEventListener.onAdEnd();
		}
		// Content paused by onPrepared during the ad resumes only if the ad was playing. In
		// ContextAd mode paused is enough; otherwise this view's activity must also be the one in
		// front.
		if (preAdPlaying && (PlayerMode.versionType == PlayerMode.modeContextAd
				? paused : paused && isTopActivityShown())) {
			paused = false;
			resumePlayback();
		}

		preAdPlaying = false;
		Log.e("VideoViewShell", "preAdEnd : preAdPlaying = false");
		adReady = true;

		// onBufferEnd is held back only while both buffering and URL loading are still in
		// progress.
		if (!buffering2 || !loadingUrl) {
			if (playerEventListener != null) {
				playerEventListener.onBufferEnd();
				System.out.println("OnBufferEnd 2");
			}
		}

	}

	/**
	 * True only when the activity set by initActivity is the top unpaused activity found by
	 * reflection.
	 */
	private boolean isTopActivityShown() {
		Activity topatActivity = getTopActivity();
		if (activity == null || topatActivity == null
				|| !topatActivity.equals(activity))
			return false;
		return true;
	}

	private void dlnaResume() {
		if (dlnaManager != null && dlnaManager.isConnected()) {
			dlnaManager.resume();
		}
	}

	private void dlnaPause() {
		if (dlnaManager != null && dlnaManager.isConnected()) {
			dlnaManager.pause();
		}
	}

	public int GetAdState() {
		return adState;
	}

	public boolean IsComplete() {
		return completed;
	}

	public boolean IsDlnaPlaying() {
		return dlnaPlaying;
	}

	public boolean IsPaused() {
		return paused;
	}

	/**
	 * False before a stream starts, after a stop and after release, without asking the player.
	 */
	public boolean IsPlaying() {
		if (context == null)
			return false;
		return !notStarted && !stopped ? videoView.isPlaying() : false;
	}

	public boolean IsPrepared() {
		return prepared;
	}

	/**
	 * True while the pre-roll is preparing or showing, or the pause ad is showing.
	 */
	public boolean IsShowAd() {
		if (context == null)
			return false;
		return adState == VideoViewShell.AD_PreState_Preparing
				|| adState == VideoViewShell.AD_PreState_Showing
				|| videoState == VideoViewShell.AD_PauState_Showing;
	}

	public boolean IsStop() {
		return stopped;
	}

	/**
	 * Stops directly rather than through stop(), so no delay applies. It then restarts the same
	 * content from the given position with autoPlay true, which skips the pre-roll for non-VIP
	 * users.
	 */
	public void RestartPlay(long startPositionMillis) {
		if (!notStarted)
			stopInternal();

		Log.e("VideoViewShell",
				String.format("RestartPlay(%d)", startPositionMillis));

		if (notStarted && contentId != null && contentId.length() > 0) {
			errorHandled = false;
			startPlayInternal(contentId, contentSubId, startPositionMillis,
					true);
			System.out.println("Restart Play 1");
			stopped = false;

		}
	}

	public void SetAdCountDownCallbackEnable(boolean fEnabled) {
		adCountDownCallbackEnabled = fEnabled;
	}

	public void SetVideoLayout(int videoLayoutMode, float scale) {
		// The mode and scale take effect when message 10 is handled.
		if (context == null)
			return;
		this.videoLayoutMode = videoLayoutMode;
		playbackScale = scale;
		if (handler != null)
			handler.sendEmptyMessage(10);
	}

	public void SetVideorate(int index) {
		if (context == null)
			return;
		System.out.println("SetVideorate : " + index);

		// Asking for the current index does nothing.
		if (index == videorateIndex) return;
		videorateChanged = true;
		// Before content is prepared, during the ad, or without renditions, only the index is
		// stored; the next URL load clamps and uses it.
		if (adState != AD_PreState_Skipped && adState != AD_PreState_Finished
				|| !prepared || videorateList == null
				|| videorateList.size() <= 0)
		{
			videorateIndex = index;
			return;
		}

		videorateIndex = index < videorateList.size() ? index : videorateList
				.size() - 1;
		int bitrate = videorateList.get(videorateIndex).bitrate;
		String playUrl = videorateList.get(videorateIndex).url;
		// VOD and live playback resume from lastPlayPosition, which the watchdog samples every 3
		// s, so playback can go back up to about 3 s. Plain live starts at 0.
		long position = 0;
		if (!liveMode || livePlayback)
			position = lastPlayPosition;

		stopPlayback();
		resetState();
		// prepared stays true and playerPrepared is set, so the new stream's onPrepared sends
		// onVideoRateOver instead of a fresh start.
		playerPrepared = true;

		if (AppConfig.useVideoItems) {
			currentVideoPlayer = videoPlayerList.get(videorateIndex);
			currentVideoPlayer.prepare();
			VideoItemCache.report(context, currentVideoPlayer, getTsLogInfo(), sessionId, getTsLogSuperValues());
			sendPlayUrl(playUrl, position);
			System.out.println("startPlayVideo3 ");
		} else {
			playWithAdCheck(playUrl, position);
		}
		if (adState != VideoViewShell.AD_PreState_Showing) {
			System.out.println("mAdState : " + adState);
			playerEventListener.onBufferStart();
			System.out.println("OnBufferStart 3");
		}
		VodReportService.reportVideorate(bitrate);
	}

	public void StartPlay(String contentID, String contentSubID) {
		startPlayInternal(contentID, contentSubID, 0, false);
	}

	public void StartPlay(String contentId, String contentSubId,
			long startPosition) {
		startPlayInternal(contentId, contentSubId, startPosition, false);
	}

	/**
	 * Plays a given URL with request headers and no server lookup: message 7 skips the ad and
	 * setPlayUrl starts the stream. It does not check initialization or create a new session id.
	 */
	public void StartPlay(String videoUrl, Map<String, String> headers) {
		if (context == null)
			return;
		this.adHeaders = headers;
		if (handler != null)
			handler.sendEmptyMessage(7);
		setPlayUrl(videoUrl, 0);
	}

	/**
	 * Starts a live channel with no pre-roll: message 7 marks the ad skipped and message 6
	 * requests the live URL.
	 */
	public void StartPlayLive(String channel) {
		if (context == null) return;
		Log.e("VideoViewShell", String.format("StartPlayLive(%s)", channel));
		if (!sInitialized) {
			if (playerEventListener != null)
				playerEventListener.onError(ERROR_NOT_INITIALIZED, 0,
						"Not Initialized");
			return;
		}
		if (!stopped){
			reset();
		}

		stopped = false;
		sessionId = UUID.randomUUID().toString();
		liveChannel = channel;
		liveMode = true;
		livePlayback = false;
		playerPrepared = false;
		LiveReportService.reportLiveStart(liveChannel, sessionId);
		if (handler != null) {
			handler.sendEmptyMessage(7);
			handler.sendEmptyMessage(6);
		}
	}

	/**
	 * Live playback variant; loadLivePlaybackUrl sends param1 and param2 with the channel.
	 */
	public void StartPlayLive(String channel, String param1, String param2) {
		if (context == null) return;
		Log.e(S_TAG, String.format("StartPlayLive(%s,%s,%s)",
				channel, param1, param2));
		if (!sInitialized) {
			if (playerEventListener != null)
				playerEventListener.onError(ERROR_NOT_INITIALIZED, 0,
						"Not Initialized");
			return;
		}
		if (!stopped)
			reset();
		stopped = false;
		sessionId = UUID.randomUUID().toString();
		liveChannel = channel;
		liveParam1 = param1;
		liveParam2 = param2;
		liveMode = true;
		livePlayback = true;
		LiveReportService.reportLiveStart(liveChannel, sessionId);
		if (handler != null) {
			handler.sendEmptyMessage(7);
			handler.sendEmptyMessage(6);
		}
	}

	public void clickMediaAd() {
		if (context == null) return;

		Log.e("VideoViewShell", "clickMediaAd");
		// Forwarded only while the pre-roll is showing.
		if (adState == AD_PreState_Showing && preAdView != null)
			preAdView.click();
	}

	/**
	 * Creates the DLNA manager once; later calls keep the first listener.
	 */
	public void dlnaInit(final VideoDlnaListener listener) {
		if (!dlnaInited) {
			dlnaCallback = listener;
			dlnaManager = new DlnaManager();
			dlnaManager.setListener(dlnaListener);
			dlnaInited = true;
		}
	}

	/**
	 * Stops casting without restarting local playback, stops the search and clears all DLNA state.
	 */
	public void dlnaRelease() {
		if (dlnaInited) {
			dlnaStopInternal(false);
			dlnaManager.stopSearch(activity);
			dlnaManager = null;
			dlnaInited = false;
			dlnaSearching = false;
			dlnaPlaying = false;
			dlnaPaused = false;
		}
	}

	/**
	 * An ongoing search is stopped before a new one starts. dlnaInit must have run first.
	 */
	public void dlnaSearchDevice() {
		if (dlnaSearching) {
			dlnaManager.stopSearch(activity);
		}
		dlnaManager.startSearch(activity);
		dlnaSearching = true;
	}

	/**
	 * Casting needs prepared content. It pauses the local player and sends the current playUrl to
	 * the device at uri. dlnaPlaying is set later by onPlaySuccess.
	 */
	public boolean dlnaStart(final String uri) {
		if (prepared && dlnaManager != null) {
			videoView.pause();
			final String url = playUrl;
			dlnaManager.play(uri, url);
			return true;
		}
		return false;
	}

	public void dlnaStop() {
		dlnaStopInternal(true);
	}

	/**
	 * Empty until the content is prepared. The index of each entry matches the index SetVideorate
	 * takes.
	 */
	public List<VideorateInfo> getAvailableVideorates() {
		if (context == null)
			return null;
		List<VideorateInfo> result = new ArrayList<VideorateInfo>();
		if (videorateList != null && prepared) {
			for (int i = 0; i < videorateList.size(); i++) {
				VideorateInfo videorateInfo = new VideorateInfo();
				videorateInfo.index = i;
				videorateInfo.bitrate = videorateList.get(i).bitrate;
				videorateInfo.name = videorateList.get(i).name;
				result.add(videorateInfo);
			}
		}
		return result;
	}

	public long getCurrentPosition() {
		if (context == null)
			return -1L;
		// While casting, a new position query is sent and the last reported position is returned.
		if (dlnaPlaying) {
			dlnaManager.queryPosition();
			return dlnaSeekPosition;
		}
		if (prepared) {
			long position = videoView.getCurrentPosition();
			// For the flagged channel during VIP play, passing 80% of the duration records the
			// play at most once a day. Example: 85000 of 100000 ms gives 85, which is above 80.
			if (baiduFlag && sVipPlay) {
				long duration = videoView.getDuration();
				if (duration > 0
						&& 100 * position / duration > 80 && recordVipVod()) {
					VodReportService.reportVipRecord(thirdPartyTag);
					Log.e("VideoViewShell", "RecordVipVod()");
				}
			}
			return position;
		} else
			return this.lastPlayPosition;
	}

	/**
	 * Null until renditions are known or when the index is out of range.
	 */
	public VideorateInfo getCurrentVideorate() {
		if (context == null)
			return null;
		if (videorateList == null || videorateIndex >= videorateList.size())
			return null;
		VideorateInfo videorateInfo = new VideorateInfo();
		videorateInfo.index = videorateIndex;
		videorateInfo.bitrate = videorateList.get(videorateIndex).bitrate;
		videorateInfo.name = videorateList.get(videorateIndex).name;
		return videorateInfo;
	}

	/**
	 * Returns the stored device id, or creates a UUID and stores it. If reading the preferences
	 * throws, a new random UUID is returned each time without being stored.
	 */
	public String getDeviceId_forBensu(Context context) {
		String deviceId;
		try {
			SharedPreferences sharedPreferences = context.getSharedPreferences("bestv_device_info", Context.MODE_PRIVATE);
			deviceId = "";
			if (sharedPreferences != null) {
				deviceId = sharedPreferences.getString("device_id", "");
				if (deviceId == null || deviceId.length() == 0) {
					deviceId = UUID.randomUUID().toString();
					SharedPreferences.Editor editor = sharedPreferences.edit();
					editor.putString("device_id", deviceId);
					editor.commit();
				}
			}
		} catch (Exception e) {
			deviceId = UUID.randomUUID().toString();
		}
		return deviceId;
	}

	public int getDownSpeedKBps() {
		if (AppConfig.useVideoItems && currentVideoPlayer != null) {
			return currentVideoPlayer.getSpeedKBps();
		}
		return 0;
	}

	/**
	 * Returns -1 after release and 1 before prepare.
	 */
	public long getDuration() {
		if (context == null)
			return -1L;
		return prepared ? videoView.getDuration() : 1;
	}

	public long getLoadedPosition() {
		if (context == null)
			return -1L;
		return prepared ? videoView.getLoadedPosition() : this.lastPlayPosition;
	}

	public float getPlaybackSpeed() {
		if (videoView == null)
			return 0.0F;
		return videoView.getPlaybackSpeed();
	}

	public String getUA(Context context) {
		if (this.context == null)
			return "";

		String ua = "";
		try {
			WebView wb = new WebView(context);
			wb.layout(0, 0, 0, 0);
			ua = wb.getSettings().getUserAgentString();
		} catch (Exception err) {
		}

		return ua;
	}

	public int getVideoHeight() {
		if (context == null)
			return -1;
		return prepared ? videoView.getVideoHeight() : 0;
	}

	public int getVideoWidth() {
		if (context == null)
			return -1;
		return prepared ? videoView.getVideoWidth() : 0;
	}

	public void initActivity(Activity value) {
		// In ContextAd mode the activity is ignored, and ads use the application context.
		if (PlayerMode.versionType != PlayerMode.modeContextAd)
			activity = value;
	}

	public boolean isPreAdPlaying() {
		return preAdPlaying;
	}

	public void onPause() {
		Log.e("VideoViewShell", "onPause()");
		if (context == null)
			return;
		videorateChanged = false;

		// While the ad shows, only the ad player is paused, and only if preAdPlaying is set.
		if (adState == VideoViewShell.AD_PreState_Showing) {
			if (isPreAdPlaying()) {
				if (context == null)
					return;
				if (preAdView != null) {
					preAdView.pause();
				}

			}
		} else if (!stopped) {
			if (!notStarted) {
				pausePlayer();
				// The open buffering interval and the pause timer are added up to now; onResume
				// restarts them, so the time spent in the background is not counted.
				if (buffering) {
					bufferTotalMillis += System.currentTimeMillis()
							- bufferStartMillis;
				}
				if (playTimerRunning) {
					pausedTotalMillis += (System.currentTimeMillis() - pausedAtMillis);
				}

			} else {
				// Not started yet: paused makes onPrepared leave the stream stopped.
				paused = true;
				Log.e("VideoViewShell", "set isPaused");
			}

		}
	}

	public void onResume() {
		if (context == null)
			return;
		Log.e("VideoViewShell", "onResume() | "+adState);
		if (adState == VideoViewShell.AD_PreState_Showing) {
			Log.e("VideoViewShell", "onResume() showad");
			if (isPreAdPlaying()) {
				Log.e("VideoViewShell", "");
				if (context == null)
				{
					Log.e("VideoViewShell", "onResume() mContext == null");
					return;
				}
				if (preAdView != null) {
					Log.e("VideoViewShell", "onResume() preView.resumeVideo()");
					preAdView.resume();

				}
				else{
					Log.e("VideoViewShell", "");
				}
			}
			else{
				Log.e("VideoViewShell", "");
			}


		} else if (!stopped) {
			// Content is not resumed here. The reference times are reset and the listener is told
			// playback is paused, so play() must be called to continue.
			Log.e("VideoViewShell", "call onPaused");
			if (buffering)
				bufferStartMillis = System.currentTimeMillis();
			if (playTimerRunning)
				pausedAtMillis = System.currentTimeMillis();
			if (playerEventListener != null) {
				playerEventListener.onPaused();
			}
		}
		// Two resizes, 100 ms and 1000 ms later, apply the layout once the view is visible again.
		if (handler != null) handler.sendEmptyMessageDelayed(10, 100);
		if (handler != null) handler.sendEmptyMessageDelayed(10, 1000);
	}

	@Override
	public void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// The container size goes to the video view, and a resize is queued.
		containerWidth = w;
		containerHeight = h;
		if (videoView != null) {
			videoView.setContainerSize(w, h);
		}
		if (handler != null)
			handler.sendEmptyMessageDelayed(10, 100);
		if (pauseAdView != null && adView != null) pauseAdView.setSize(w, h);
		// An attached pre-roll is stretched to the new container size.
		if (preAdView != null && adView != null) {
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) adView.getLayoutParams();
			params.addRule(RelativeLayout.CENTER_IN_PARENT);
			params.width = w;
			params.height = h;
			adView.setLayoutParams(params);
			preAdView.setSize(w, h);
		}
	}

	public void pause() {
		if (context == null)
			return;
		Log.e("VideoViewShell", String.format("pause() buffering=%s", String.valueOf(buffering2)));
		// pause2 returns true only when this call changed the state from playing to paused.
		// Reports and the pause ad follow only for content, not for the ad.
		boolean res = pause2();
		videorateChanged = false;
		if (res == true) {
			if (videoState == AD_PauState_Skipped
					|| videoState == AD_PauState_Finished
					|| adState == AD_PreState_Skipped
					|| adState == AD_PreState_Finished) {

				PlayStats.pause();
				AnalyticsReporter.pause();
				if (liveMode) {
					LiveReportService.reportPause(context);
				} else {
					VodReportService.reportPause(context);
				}
				// 点播且非会员播放时展示暂停广告
				if (!liveMode && !sVipPlay && liveUrlValid) {
					// Message 11 builds and shows the pause ad. videoState is set at once, so
					// play() will tear the ad down even before it appears.
					if (handler != null) {
						handler.sendEmptyMessage(11);
						videoState = VideoViewShell.AD_PauState_Showing;
					}
				}
			}
		}
	}

	public boolean pause2() {
		if (context == null)
			return false;
		// While casting, the device is paused instead of the local player.
		if (dlnaPlaying && !dlnaPaused) {
			dlnaPaused = true;
			dlnaPause();
			return true;
		}
		boolean is_paused = paused;

		Log.e("VideoViewShell", "pause2()");
		// The local player is paused only for content, yet paused is set in every case so a later
		// prepare does not start it.
		if (adState == VideoViewShell.AD_PreState_Skipped
				|| adState == VideoViewShell.AD_PreState_Finished
				|| videoState == VideoViewShell.AD_PauState_Skipped
				|| videoState == VideoViewShell.AD_PauState_Finished) {
			pausePlayer();

			// Clears a buffering indicator left on screen by the pause.
			if (buffering2 == true && playerEventListener != null
					&& adState != VideoViewShell.AD_PreState_Preparing) {
				playerEventListener.onBufferEnd();
				System.out.println("OnBufferEnd 1");
			}
		}

		paused = true;
		return !is_paused;
	}

	public void pausePreAd() {

		if (context == null)
			return;

		if (preAdView != null) {
			preAdView.pause();
			preAdPlaying = false;

			Log.e("VideoViewShell", "pausePreAd : preAdPlaying = false");
		}
	}

	public void play() {
		if (context == null)
			return;

		// play() does nothing while the pre-roll is preparing or showing. Otherwise it removes any
		// pause ad and marks both ads as done.
		if (adState != VideoViewShell.AD_PreState_Preparing
				&& adState != VideoViewShell.AD_PreState_Showing && context != null) {
			if (videoState == AD_PauState_Showing) {
				if (pauseAdView != null) {
					pauseAdView.release();
					pauseAdView.hide();
					pauseAdView = null;
				}
			}
			adState = VideoViewShell.AD_PreState_Skipped;
			videoState = AD_PauState_Finished;
			Log.e("VideoViewShell", "play()");
			// play2 returns the paused state from before, so the resume reports go out only when
			// playback actually resumed.
			if (play2()
					&& (adState == VideoViewShell.AD_PreState_Skipped || adState == VideoViewShell.AD_PreState_Finished)) {
				PlayStats.resume();
				AnalyticsReporter.resume();
				if (liveMode) {
					LiveReportService.reportResume(context);
				} else {
					VodReportService.reportResume(context);
				}
			}

			// Resizes at 100, 500 and 1000 ms after resuming.
			if (handler != null) handler.sendEmptyMessageDelayed(10, 100);
			if (handler != null) handler.sendEmptyMessageDelayed(10, 500);
			if (handler != null) handler.sendEmptyMessageDelayed(10, 1000);
		}
	}

	public boolean play2() {
		if (context == null) return false;
		// While casting, the device is resumed instead of the local player.
		if (dlnaPlaying && dlnaPaused) {
			dlnaPaused = false;
			dlnaResume();
			return true;
		}

		boolean is_paused = paused;

		Log.e("VideoViewShell", "play2()");
		if (videoState != AD_PauState_Showing) {
			// A spinner is shown if the player is still buffering when it resumes.
			if (paused && buffering2 == true && playerEventListener != null
					&& (adState != VideoViewShell.AD_PreState_Showing)) {
				System.out.println("mAdState : " + adState);
				playerEventListener.onBufferStart();
				System.out.println("OnBufferStart 2");
			}
			startPlayInner();
			// pausedAdPending leads to resumePreAd, which hides the pause ad and deletes its
			// cached files.
			if (pausedAdPending) {
				resumePreAd();
			}
		} else if (!stopped && adState != VideoViewShell.AD_PreState_Preparing
				&& adState != VideoViewShell.AD_PreState_Showing
				&& videoState != AD_PauState_Showing) {
			paused = false;
		}

		return is_paused;
	}

	public void release() {
		EventTracker.getInstance().log("VideoViewShellRelease", "RELEASE");
		EventTracker.getInstance().flush();
		// The video view is released before the context check, so it is freed even when release
		// runs a second time.
		if (videoView != null) {
			videoView.release();
			videoView = null;
		}
		if (context == null) {
			return;
		}
		Log.e("VideoViewShell", "release()");
		// The stop report is sent, then reset() clears the session data and queued messages before
		// the handler is dropped.
		stopInternal();
		reset();
		if (handler != null) {
			handler.removeCallbacksAndMessages(null);
			handler = null;
		}
		if (playerEventListener != null) {
			playerEventListener = null;
		}
		if (context != null) {
			context = null;
		}
		if (activity != null) {
			activity = null;
		}
		if (adView != null) {
			adView = null;
		}
		if (preAdView != null) {
			preAdView.release();
			preAdView = null;
		}
		if (pauseAdView != null) {
			pauseAdView.release();
			pauseAdView = null;
		}

		// The listener fields are nulled after the player and ad views are released.
		defaultPlayerListener = null;
		preAdListener = null;
		pauseAdListener = null;
		preAdListenerHelper = null;
		preAdListener2 = null;
		playerPreparedListener = null;
		playerErrorListener = null;
		playerInfoListener = null;
		playerSeekListener = null;
		playerCompletionListener = null;

		if (adLayout != null) {
			adLayout.removeAllViews();
			adLayout = null;
		}
		ViewGroup group = centerLayout;
		if (group != null) {
			group.removeAllViews();
			centerLayout = null;
		}
		this.removeAllViews();
	}

	public void release_proxy() {
		if (context == null)
			return;
		// A loading item is stopped and removed from the cache. Live mode releases only the
		// current item; VOD stops and removes every rendition's item by id and empties the list.
		if (AppConfig.useVideoItems && currentVideoPlayer != null) {
			if (currentVideoPlayer.isLoading()) {
				currentVideoPlayer.stop();
				VideoItemCache.remove(currentVideoPlayer);
			}
			if (liveMode) {
				currentVideoPlayer.release();
			} else {
				if (videoPlayerList != null && videoPlayerList.size() > 0) {
					for (int i = 0; i < videoPlayerList.size(); i++) {
						if (videoPlayerList.get(i).isLoading()) {
							videoPlayerList.get(i).stop();
							VideoItemCache.remove(videoPlayerList.get(i));
						}

						VideoItemCache.removeById(context, videoPlayerList.get(i).getId());
					}
					videoPlayerList.clear();
				}

				videoPlayerList = null;
			}

			currentVideoPlayer = null;
		}
	}

	public void reset() {
		if (context == null) return;
		Log.e("VideoViewShell", "reset()");
		// stop() may be delayed, but the session fields are cleared now. Setting adState to None
		// makes URL callbacks still in flight discard their results.
		stop();
		adState = VideoViewShell.AD_PreState_None;
		stopped = true;
		firstBufferReported = false;
		playUrl = "";
		videorateList = null;
		cdnTrackList = null;
		adHeaders = null;
		errorCode = 0;
		videorateIndex = 0;
		startPositionMillis = 0;
		liveChannel = "";
		liveParam1 = "";
		liveParam2 = "";
		livePlayback = false;
		contentId = "";
		contentSubId = "";
		preAdUrl = "";
		preAdTag = "";
		adCacheUrls = null;
		adCacheNames = null;
		adCacheFiles = null;
		adCacheKey = "";

		preAdClicked = false;

		// Removes every queued message and runnable, including pending debounced starts, seeks and
		// stops.
		if (handler != null)
			handler.removeCallbacksAndMessages(null);
	}

	public void seekTo(long positionMillis) {
		// seeking is set even when the seek is deferred, so buffering in the meantime is counted
		// as seek-caused.
		seeking = true;

		// 1秒内的重复seek延后执行
		long now = System.currentTimeMillis();
		long diff = now - lastSeekMillis;
		lastSeekMillis = now;
		// Seeks within 1 s of the previous call are reposted after 1100 ms, and only the newest
		// survives. Example: a seek at t=0 runs; seeks at t=300 and t=600 leave one post for
		// t=1700, which then finds diff=1100 and proceeds.
		if (diff < 1000) {
			if (handler != null) {
				if (pendingSeek != null)
					handler.removeCallbacks(pendingSeek);
				pendingSeek = new SeekRunnable(positionMillis);
				handler.postDelayed(pendingSeek, 1100);
				Log.e(S_TAG, "POST DELAY");
			}
			return;
		}
		if (handler != null && pendingSeek != null)
			handler.removeCallbacks(pendingSeek);

		if (context == null)
			return;

		// Live streams ignore seeks. While casting, the seek goes to the device.
		if (liveMode)
			return;

		if (dlnaPlaying) {
			dlnaSeekPosition = positionMillis;
			dlnaSeekInternal(positionMillis);
			return;
		}

		startPositionMillis = positionMillis;

		Log.e("VideoViewShell", String.format(
				"seekTo(%d) (%d) (%d) (%d)", positionMillis, now, lastSeekMillis, diff));


		if (adState == VideoViewShell.AD_PreState_Skipped
				|| adState == VideoViewShell.AD_PreState_Finished
				|| videoState == AD_PauState_Finished
				|| videoState == AD_PauState_Skipped) {
			long duration = videoView.getDuration();
			// Seeks are kept 2 s before the end. Example: duration 60000 and target 59500 become
			// 58000; durations of 2000 or less are not clamped.
			if (duration > 2000) {
				long latest = duration - 2000;
				if (positionMillis >= latest)
					positionMillis = latest;
			}
			seekInternal(positionMillis);
			// Example entry: "1700:58000", for epoch second 1700 and position 58000.
			if (seekRecordLog.length() > 0)
				seekRecordLog += ",";
			seekRecordLog += System.currentTimeMillis() / 1000 + ":" + positionMillis;
			++seekRecordCount;
		}
	}

	public void setAdLayout(RelativeLayout relativeLayout) {
		this.adLayout = relativeLayout;
	}

	public void setAdTimeClick(View.OnClickListener listener) {
		adTimeClickListener = listener;
		if (preAdView != null)
			preAdView.setAdTimeClickListener(adTimeClickListener);
	}

	public void setPlaybackSpeed(float speed) {
		if (videoView == null)
			return;
		videoView.setPlaybackSpeed(speed);
	}

	public void setPlayerEventListner(VideoViewListener playerEventListener) {
		this.playerEventListener = playerEventListener;
	}

	public void setSurfaceListener(IVideoSurfaceListener listener){
		videoView.setOnSurfaceListener(listener);
	}

	public void startPreAd() {
		if (context == null)
			return;

		if (preAdView != null) {
			preAdView.resume();
			preAdPlaying = true;
			Log.e("VideoViewShell", "startPreAd : preAdPlaying = true");
		}
	}

	public void stop() {
		Log.e(S_TAG, "stop start 1");
		if (context == null && notStarted)
			return;
		// Casting stops without restarting local playback.
		if (dlnaInited && dlnaPlaying) {
			dlnaStopInternal(false);
		}

		Log.e(S_TAG, "stop start 2");

		stopRequested = true;
		videorateChanged = false;
		// 刚开始播放时的stop延后执行
		if (handler != null && stopPending) {
			if (null == stopRunnable) {
				stopRunnable = new Runnable() {
					@Override
					public void run() {
						if (stopRequested) {
							Log.e(S_TAG, "delay stop start");
							stop();
						}
					}
				};
			}
			long ellapse = System.currentTimeMillis() - lastStartPlayMillis;
			if (ellapse < 500 && stopPending) {
				handler.removeCallbacks(stopRunnable);
				handler.postDelayed(stopRunnable, ellapse);
				Log.e(S_TAG, "delay stop send");
				return;
			}
			stopPending = false;
		}
		Log.e(S_TAG, "videoviewshell stop() start");

		stopInternal();
	}

	public void stopPreVideo() {
		// Only in the three close-button modes, and only once the close button has been shown: the
		// pre-roll is released and message 12 ends the ad phase.
		if ((PlayerMode.versionType == PlayerMode.modeMain
				|| PlayerMode.versionType == PlayerMode.modeService
				|| PlayerMode.versionType == PlayerMode.modePreAdStop) && handler != null) {
			if (preAdView != null && closeButtonShown) {
				closeButtonShown = false;

				// 退出广告播放
				preAdView.release();
				preAdView = null;
				handler.sendEmptyMessage(12);
			}
		}
	}

	/**
	 * Deferred call to startPlayFull; url and channel hold the content id and sub id, and extra
	 * holds the tag.
	 */
	public class StartPlayRunnable implements Runnable {
		public String url;
		public String channel;
		public long startPosition;
		public boolean autoPlay;
		public String extra;

		private StartPlayRunnable(String url, String channel, long startPosition, boolean autoPlay, String extra){
			this.url = url;
			this.channel = channel;
			this.startPosition = startPosition;
			this.autoPlay = autoPlay;
			this.extra = extra;
		}

		@Override
		public void run() {
			Log.e("Sequence", "startplay runnable!");
			startPlayFull(this.url, this.channel, this.startPosition, this.autoPlay, this.extra);
		}
	}

	/**
	 * Deferred seek. It calls seekTo again, which by then finds more than 1 s since the last call,
	 * unless another seek came in.
	 */
	public class SeekRunnable implements Runnable {
		public long position;

		private SeekRunnable(long position){
			this.position = position;
		}

		@Override
		public void run() {
			Log.e("Sequence", "seek runnable!");
			seekTo(this.position);
		}
	}

	public static class ThirdPartyLogoutCallback implements ThirdPartyLogoutListener {

		public ThirdPartyCallBack callback;

		public ThirdPartyLogoutCallback(final ThirdPartyCallBack callback) {
			this.callback = callback;
		}

		/**
		 * The VIP flag is cleared only when a callback was supplied.
		 */
		@Override
		public void onSuccess() {

			if (callback != null) {
				beanThirdPart.getInstance().setVip(false);
				ThirdPartyResult result = new ThirdPartyResult();
				result.retCode = VideoViewShell.LOGOUT_SUCCESS;
				result.retMsg = "";
				callback.Result(result);
			}
		}

		@Override
		public void onError(int errorCode, String message) {

			if (callback != null) {
				ThirdPartyResult result = new ThirdPartyResult();
				result.retCode = errorCode;
				result.retMsg = message;
				callback.Result(result);
			}
		}
	}

	public static class ThirdPartyLoginCallback implements ThirdPartyLoginListener {

		public ThirdPartyCallBack callback;

		private ThirdPartyLoginCallback(final ThirdPartyCallBack callback) {
			this.callback = callback;
		}

		@Override
		public void onError(int errorCode, String message) {

			if (callback != null) {
				ThirdPartyResult result = new ThirdPartyResult();
				result.retCode = errorCode;
				result.retMsg = message;
				callback.Result(result);
			}
		}

		@Override
		public void onSuccess(String deviceId, String accountType) {

			if (callback != null) {
				beanThirdPart.getInstance().setVip(true);
				ThirdPartyResult result = new ThirdPartyResult();
				result.retCode = VideoViewShell.LOGIN_SUCCESS;
				result.retMsg = PlayerMode.versionType != PlayerMode.modeThirdParty ? "" : accountType;
				callback.Result(result);
			}
		}

	}

	class InnerDlnaListener implements DlnaListener {

		@Override
		public void onPlaySuccess() {
			dlnaPlaying = true;
			dlnaCallback.onDlnaPlaySuccess();
		}

		@Override
		public void onPositionChanged(long paramLong) {
			dlnaSeekPosition = paramLong;
		}

		@Override
		public void onDeviceAdded(final String name, final String id) {
			if (dlnaCallback != null) {
				dlnaCallback.onDlnaDeviceAdded(name, id);
			}
		}

		@Override
		public void onDeviceRemoved(final String name, final String id) {
			if (dlnaCallback != null) {
				dlnaCallback.onDlnaDeviceRemoved(name);
			}
		}
	}

	/**
	 * Holds the shell weakly, so queued messages do not keep a released view alive. It also drops
	 * every message once context is null.
	 */
	public class ShellHandler extends WeakReferenceHandler<VideoViewShell> {
		public ShellHandler(VideoViewShell shell) {
			super(shell);
		}

		@Override
		public void handleMessage(Message msg) {
			VideoViewShell shell = getShell();
			if (shell == null)
				return;
			if (context == null)
				return;
			switch (msg.what) {
				case 1:
					shell.preparePauseAd();
					break;
				case 3:
					shell.startVideo(shell.playUrl, true);
					break;
				case 4:
					shell.preparePreAd();
					break;
				case 6:
					shell.startPlayback();
					break;
				case 7:
					shell.onAdCancelled();
					break;
				case 8:
					shell.startVideo(AppConfig.useVideoItems && currentVideoPlayer != null ? currentVideoPlayer.getPlayUrl() : shell.playUrl, shell.autoPlay);
					break;
				// The watchdog reposts itself every 3 s; pausePlayer and stopPlayback end the
				// chain by removing message 9.
				case 9:
					shell.checkBufferTimeout();
					if (handler != null)
						handler.sendEmptyMessageDelayed(9, 3000);
					break;
				case 10:
					if (videoView != null) {
						System.out.println("doing Resize");
						// Every message 10 sent in this class is empty, so arg1 is 0 and the
						// stored videoLayoutMode is used.
						int play_layout_mode = msg.arg1;
						if (play_layout_mode > 0) {
							shell.videoView.setVideoLayout(play_layout_mode,
									playbackScale);
						} else {
							shell.videoView.setVideoLayout(videoLayoutMode, playbackScale);
						}
					}
					break;
				case 11:
					shell.showPauseAd();
					break;
				case 12:
					finishPreAd();
					break;
				default:
					break;
			}
		}
	}
}

/*
 * Wraps a player view in a FrameLayout that inflates one layout and overlays loading, error,
 * casting and playback-control views on top of it. The host calls setupPlayback first to create
 * the audio manager, handlers, orientation helper and DlnaHelper, then updateNetworkState, which
 * runs through checkMobileDataPrompt and startPlayerInit to initPlayer (after an asynchronous
 * library init when needed). Once the player reports it is prepared, onPrepared starts the
 * progress polling and applies any pending start position. Rotation events and the fullscreen and
 * back buttons go through setFullscreenMode and setControlsVisible, while a handler hides
 * fullscreen controls 5 seconds after the last tap. The isCasting flag, set when a DLNA push
 * succeeds, blocks orientation changes and most buttons until casting is stopped.
 */
package com.melrolix.wdbbw.kidsplace.module.comic.view;

import android.app.Activity;
import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleOwner;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.constraint.Group;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.lanvezo.app.view.InitShellApplicationContextListener;
import com.lanvezo.app.view.VideoDlnaListener;
import com.lanvezo.app.view.VideoViewListener;
import com.lanvezo.app.view.VideoViewShell;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.melrolix.wdbbw.kidsplace.R;
import com.melrolix.wdbbw.kidsplace.global.CustomToastManager;
import com.melrolix.wdbbw.kidsplace.global.GlideApp;
import com.melrolix.wdbbw.kidsplace.module.babyplanet.entity.DLNADeviceEntity;
import com.melrolix.wdbbw.kidsplace.module.babyplanet.ui.ScreenGestureController;
import com.melrolix.wdbbw.kidsplace.module.babyplanet.ui.VerticalSeekBar;
import com.melrolix.wdbbw.kidsplace.module.comic.ui.ComicPlayerActivity;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

import shared.kids.app.core.module.account.data.LoginManager;
import shared.kids.app.core.module.account.data.UserProfileManager;
import shared.kids.app.core.module.common.format.TimeFormatUtils;
import shared.kids.app.core.module.player.control.GestureMode;
import shared.kids.app.core.module.player.control.OrientationHelper;
import shared.kids.app.core.module.player.dlna.DlnaHelper;
import shared.kids.app.core.util.NetworkUtils;
import shared.kids.app.core.util.ScreenUtils;
import shared.kids.app.core.util.TrackUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

public class XVideoViewShell extends FrameLayout implements View.OnClickListener, OrientationHelper.OrientationListener, DlnaHelper.DeviceListener {
    
    /**
     * Static, so every instance shares it and each initViews call points it at the newest inflated
     * layout.
     */
    public static FrameLayout topInsetLayout;
    public ImageView stopCastButton;
    public TextView deviceNameText;
    public ImageView loadingGif;
    public LinearLayout errorLayout;
    public TextView errorText;
    public TextView retryText;
    public View loadingContainer;
    public LinearLayout castingLayout;
    public VideoViewShell playerView;

    public ConstraintLayout controlLayout;
    public Group controlGroup;
    public ImageButton castButton;
    public ImageButton favButton;
    public ImageButton playPauseButton;
    public SeekBar progressBar;
    public TextView timeText;
    public ImageButton volumeButton;
    public ImageButton fullscreenToggleButton;
    public ScreenGestureController gestureController;
    /**
     * Also static and reassigned by each initViews, so all instances show and hide the most
     * recently inflated back button.
     */
    public static ImageView fullscreenBackButton;
    public TextView titleText;
    /**
     * Becomes true when the user taps continue on the mobile-data prompt; from then on
     * checkMobileDataPrompt goes straight to startPlayerInit, and nothing in this class sets it
     * back to false.
     */
    public boolean userAllowedMobile = false;

    /**
     * Layout size captured when fullscreen is entered while both values are 0; 0/0 means nothing
     * is saved yet. For example, inline params of 720x405 are stored here and written back when
     * fullscreen is left.
     */
    public int savedWidth = 0;
    public int savedHeight = 0;
    public OrientationHelper orientationHelper;
    public Handler mainHandler;
    /**
     * Runs hideControlsRunnable. It is set to null when fullscreen is left or the activity is
     * finished from the back button, and scheduleHideControls creates it again on demand.
     */
    public Handler hideHandler;
    /**
     * True from a successful DLNA push until the stop button is pressed; while true, fullscreen
     * changes, the loading gif, play/pause, volume, the fullscreen toggle and the auto-resume in
     * onPaused are all skipped.
     */
    public boolean isCasting;
    /**
     * The device chosen in onDeviceSelected. onPrepared reads it to resume casting, and the DLNA
     * success callback reads it to show the device name.
     */
    public DLNADeviceEntity currentDevice;
    public DlnaHelper dlnaHelper;
    /**
     * Start position passed to setupPlayback. onPrepared seeks to it once and then resets it to 0,
     * so a later prepare starts without seeking.
     */
    public long seekPosition;
    public AudioManager audioManager;
    public boolean resumePending;
    /**
     * Held so that startProgressUpdates can dispose of the previous interval before it starts a
     * new one, which keeps only one poller running.
     */
    public Disposable progressSubscription;
    /**
     * True while the user drags the progress bar; the poller skips its updates so it does not pull
     * the thumb away from the finger.
     */
    public boolean trackingTouch;
    public VerticalSeekBar volumeSeekBar;
    public PlaybackListener playListener;

    /**
     * Every constructor calls initViews, which casts the context to Activity, so this view only
     * works inside an Activity.
     */
    public XVideoViewShell(@NonNull Context context) {
        super(context);
        initViews();
    }

    public XVideoViewShell(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public XVideoViewShell(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    public boolean isPortrait(Context context){
        // Reads the current resource configuration rather than the sensor, so it reflects the
        // orientation the activity is actually in.
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
    }

    public final void initOrientationHelper() {
        // The null guard creates the helper only once, so calling setupPlayback again does not
        // register a second listener; its callbacks arrive in onOrientationChanged.
        if (orientationHelper == null) {
            orientationHelper = new OrientationHelper(getContext());
            orientationHelper.setOnOrientationListener(this);
            orientationHelper.enable();
        }
    }

    // 初始化界面控件
    public final void initViews() {
        // The layout is inflated without a parent and attached to this view by the addView call at
        // the end of this method.
        LayoutInflater inflater = ((Activity) getContext()).getLayoutInflater();
        View rootView = inflater.inflate(R.layout.androidbestv_component_custom_video_view_layout, null, false);
        playerView =  rootView.findViewById(R.id.video_view);
        topInsetLayout = rootView.findViewById(R.id.top_inset_container);
        // Top padding equal to the status bar height keeps the top controls below the status bar.
        topInsetLayout.setPadding(0, ScreenUtils.getStatusBarHeight(getContext()), 0, 0);
        stopCastButton = rootView.findViewById(R.id.stop_cast_button);
        deviceNameText = rootView.findViewById(R.id.cast_device_name);
        castingLayout = rootView.findViewById(R.id.cast_status_layout);
        playPauseButton = rootView.findViewById(R.id.play_pause_button);
        progressBar = rootView.findViewById(R.id.progress_bar);
        timeText = rootView.findViewById(R.id.time_text);
        volumeButton = rootView.findViewById(R.id.volume_button);
        fullscreenToggleButton = rootView.findViewById(R.id.player_smaller_fullscreen_button);
        gestureController = rootView.findViewById(R.id.screen_gesture_area);
        errorLayout = rootView.findViewById(R.id.error_action_layout);
        errorText = rootView.findViewById(R.id.error_message_text);
        retryText = rootView.findViewById(R.id.retry_button);
        loadingGif = rootView.findViewById(R.id.loading_gif);
        fullscreenBackButton = rootView.findViewById(R.id.fullscreen_back_button);
        // All clickable controls share this instance as their listener, and onClick tells them
        // apart by view id.
        fullscreenBackButton.setOnClickListener(this);
        titleText = rootView.findViewById(R.id.fullscreen_title_text);
        loadingContainer = rootView.findViewById(R.id.player_small_loading_container);
        playPauseButton.setOnClickListener(this);
        volumeButton.setOnClickListener(this);
        fullscreenToggleButton.setOnClickListener(this);
        loadingContainer.setOnClickListener(this);
        volumeSeekBar = rootView.findViewById(R.id.vertical_volume_seekbar);
        // The volume slider stays hidden until the volume button toggles it.
        volumeSeekBar.setVisibility(GONE);
        controlLayout = rootView.findViewById(R.id.portrait_controls_layout);
        controlGroup = rootView.findViewById(R.id.portrait_controls_group);
        castButton = rootView.findViewById(R.id.dlna_cast_button);
        castButton.setOnClickListener(this);
        favButton = rootView.findViewById(R.id.fav_button);
        favButton.setOnClickListener(this);
        stopCastButton.setOnClickListener(this);
        // isCasting is still false here, so the loading gif is shown before playback starts.
        showLoading(true);
        addView(rootView);

        // The favourite button is shown when nobody is logged in, or when the logged-in user has
        // at least one profile; otherwise it is removed. Its tag holds the Boolean favourite state
        // that onClick casts and passes on.
        if (!LoginManager.isLoggedIn()) {
            favButton.setVisibility(VISIBLE);
            favButton.setTag(false);
        } else if (UserProfileManager.getInstance(LoginManager.getUserId()).getProfileList().size() > 0) {
            favButton.setVisibility(VISIBLE);
            favButton.setTag(false);
        } else {
            favButton.setVisibility(GONE);
        }

        volumeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Fires on every change, including the programmatic setProgress from the volume
                // button, and writes the value directly as the STREAM_MUSIC index with no flags,
                // so no system volume UI appears. It relies on setupPlayback having set
                // audioManager.
                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, progress, 0);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            @SensorsDataInstrumented
            public void onStopTrackingTouch(SeekBar seekBar) {
                SensorsDataAutoTrackHelper.trackViewOnClick(seekBar);
            }
        });
    }

    /**
     * 初始化播放器
     */
    public final void initPlayer() {
        VideoViewListener videoViewListener = new VideoViewListener() {
            @Override
            public void onPrepared(long duration, int width, int height) {
                // Once prepared, the error panel is cleared and polling starts; the cast button is
                // shown only in portrait.
                errorLayout.setVisibility(GONE);
                startProgressTimer(XVideoViewShell.this);
                if (isPortrait(getContext())) {
                    getCastButton(XVideoViewShell.this).setVisibility(VISIBLE);
                } else {
                    getCastButton(XVideoViewShell.this).setVisibility(GONE);
                }
                // If casting was already active when the player prepares again, for example after
                // a retry, the stream is pushed back to the same device.
                if (isCasting) {
                    getPlayerView(XVideoViewShell.this).dlnaStart(currentDevice.getDeviceId());
                }
                // Applies the pending start once. For example, setupPlayback(90000, ...) gives
                // seekTo(90000) here, and the reset to 0 prevents a second seek on a later
                // prepare.
                if(getSeekPosition(XVideoViewShell.this)>0)
                {
                    getPlayerView(XVideoViewShell.this).seekTo(getSeekPosition(XVideoViewShell.this));
                    setSeekPosition(XVideoViewShell.this, 0);
                }
            }

            @Override
            public void onPositiveVideoPlay() {
                Log.d("XVideoViewShell", "onPositiveVideoPlay");
            }

            @Override
            public void onSeekComplete() {
            }

            @Override
            public void onBufferStart() {
                // Buffering start shows the loading gif and the play icon, and buffering end hides
                // the gif and shows the pause icon.
                showLoading(true);
                getPlayPauseButton(XVideoViewShell.this).setImageResource(R.drawable.icon_detail_play);
            }

            @Override
            public void onBufferEnd() {
                showLoading(false);
                getPlayPauseButton(XVideoViewShell.this).setImageResource(R.drawable.icon_detail_pause);
            }

            @Override
            public void onBufferingUpdate(int percent) {
                Log.d("XVideoViewShell", "onBufferingUpdate 当缓存进度有更新时 " + percent);
            }

            @Override
            public boolean onError(int what, int extra, String msg) {
                Log.d("XVideoViewShell", "onError 视频播放错误：" + what + " " + extra + "  " + msg);
                ((Activity) getContext()).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                showLoading(false);
                getErrorLayout(XVideoViewShell.this).setVisibility(VISIBLE);
                getLoadingView(XVideoViewShell.this).setVisibility(GONE);
                getErrorText(XVideoViewShell.this).setText("视频播放出错啦，您可尝试刷新");
                getRetryText(XVideoViewShell.this).setText("刷新");
                getRetryText(XVideoViewShell.this).setOnClickListener(new OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View view) {
                        startPlayerInit();
                        SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    }
                });
                return false;
            }

            @Override
            public boolean onNetStreamingReport(int delayTime) {
                return false;
            }

            @Override
            public void onCompletion() {
                // The end-of-video event is tracked with the course id, name and total duration
                // only when a course is set, and the host listener is then told that playback
                // completed.
                if (ComicPlayerActivity.currentCourse != null && getPlayerView(XVideoViewShell.this) != null) {
                    Map params = new HashMap<>();
                    params.put("course_id", ComicPlayerActivity.currentCourse.getId());
                    params.put("course_name", ComicPlayerActivity.currentCourse.getName());
                    params.put("total_duration", getPlayerView(XVideoViewShell.this).getDuration());
                    TrackUtils.trackEvent("视频播到末尾", "p_dm_play_detail", "e_dm_play_detail_duration", TrackUtils.toProperties(params));

                }
                if (getPlayListener(XVideoViewShell.this) != null) {
                    getPlayListener(XVideoViewShell.this).onPlaybackCompleted(getPlayerView(XVideoViewShell.this));
                }
            }

            @Override
            public void onPreAdClick() {
            }

            @Override
            public void onPauseAdClick() {
            }

            @Override
            public void onAdCountDown(int remainingSeconds) {
            }

            @Override
            public void onCloseBtnShow() {
            }

            @Override
            public void onAdBegin() {
            }

            @Override
            public void onAdCancel() {
            }

            @Override
            public void onAdEnd() {
                TrackUtils.logVerbose("onAdEnd");
            }

            @Override
            public void onPausingAdShow(boolean shown) {
                TrackUtils.logDebug("onPausingAdShow");
            }

            @Override
            public void onPausingAdCloseButtonClick() {
            }

            @Override
            public void onVideoRateOver() {
            }

            @Override
            public void onPlayerClick() {

            }

            @Override
            public void onPaused() {
                // Whenever the player reports a pause while not casting, playback is restarted
                // right away.
                if (!isCasting) {
                    TrackUtils.logInfo("onPaused");
                    getPlayerView(XVideoViewShell.this).play();
                }
            }
        };
        // 初始化播放器
        playerView.initActivity((Activity) getContext());
        // The event listener is attached before DLNA init and before the host is notified, so no
        // prepare or error callback is missed after this point.
        playerView.setPlayerEventListner(videoViewListener);
        playerView.SetVideoLayout(1, 0);
        playerView.SetAdCountDownCallbackEnable(false);
        playerView.SetVideorate(3);
        // 初始化 DLNA
        initDlna();

        // The host receives the player only after it has been fully configured, so it should
        // register with setOnPlayListener before this runs.
        if (playListener != null) playListener.onPlayerInitialized(playerView);
    }

    public void scheduleHideControls() {
        // Cancels any pending hide, shows the fullscreen controls, and schedules the hide for 5000
        // ms later, so each tap restarts the 5 second window.
        if (this.hideHandler != null) {
            this.hideHandler.removeCallbacks(this.hideControlsRunnable);
        } else {
            this.hideHandler = new Handler();
        }
        setPlayingUiState(true);
        this.hideHandler.removeCallbacks(this.hideControlsRunnable);
        this.hideHandler.postDelayed(this.hideControlsRunnable, 5000L);
    }

    // 更新网络状态
    public void updateNetworkState() {
        // When connected, the flow continues to the mobile-data check; when offline, an error
        // panel appears whose retry hands the refresh to the host listener instead of retrying
        // here.
        if (NetworkUtils.isConnected()) {
            errorLayout.setVisibility(GONE);
            loadingContainer.setVisibility(VISIBLE);
            checkMobileDataPrompt();
        } else {
            showLoading(false);
            loadingContainer.setVisibility(GONE);
            errorLayout.setVisibility(VISIBLE);
            errorText.setText("亲，没有联网啊...");
            retryText.setText("重试");
            retryText.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    if (XVideoViewShell.getPlayListener(XVideoViewShell.this) != null) {
                        XVideoViewShell.getPlayListener(XVideoViewShell.this).onRefresh();
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }
    }

    // 检查移动网络提示
    public void checkMobileDataPrompt() {
        // Any network type other than "wifi" (compared without case) shows the confirmation
        // prompt, unless the user has already allowed mobile data.
        if (!NetworkUtils.getNetworkType(getContext()).equalsIgnoreCase("wifi") && !userAllowedMobile) {
            loadingContainer.setVisibility(GONE);
            errorLayout.setVisibility(VISIBLE);
            errorText.setText("播放本视频，将消耗流量，确认播放吗？");
            retryText.setText("继续");
            showLoading(false);
            retryText.setOnClickListener(v -> {
                userAllowedMobile = true;

                Map<String, String> properties = new HashMap<>();
                properties.put("id", ComicPlayerActivity.currentCourse.getId());
                properties.put("name", ComicPlayerActivity.currentCourse.getName());
                TrackUtils.trackClick("点击4G提示上的\"继续\"按钮进行播放", "p_dm_play_detail", "e_dm_play_detail_4G_play", TrackUtils.toProperties(properties));

                // userAllowedMobile is now true, so this second call takes the else branch and
                // starts the player.
                checkMobileDataPrompt();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            });
        } else {
            errorLayout.setVisibility(GONE);
            loadingContainer.setVisibility(VISIBLE);
            startPlayerInit();
        }
    }

    // 启动播放器初始化
    public void startPlayerInit() {
        // If the player library is already initialised, the player is set up at once; otherwise
        // initialisation runs asynchronously, success continues to initPlayer, and failure shows a
        // refresh button that repeats this whole method.
        if (VideoViewShell.IsInitializedComplete()) {
            errorLayout.setVisibility(GONE);
            loadingContainer.setVisibility(VISIBLE);
            initPlayer();
        } else {
            VideoViewShell.InitShellApplicationContext(getContext(), new InitShellApplicationContextListener() {
                @Override
                public void onInitComplete() {
                    Log.d("XVideoViewShell", "onInitComplete 百视通播放器初始化成功");
                    startPlaybackAfterInit(XVideoViewShell.this);
                }

                @Override
                public void onInitFailed() {
                    Log.e("XVideoViewShell", "onInitFailed 百视通播放器初始化Failed");
                    getLoadingView(XVideoViewShell.this).setVisibility(GONE);
                    getErrorLayout(XVideoViewShell.this).setVisibility(VISIBLE);
                    getErrorText(XVideoViewShell.this).setText("视频播放出错啦，您可尝试刷新");
                    getRetryText(XVideoViewShell.this).setText("刷新");
                    getRetryText(XVideoViewShell.this).setOnClickListener(view -> {
                        startPlayerInit();
                        SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    });
                }
            });
        }
    }

    // 启动播放进度更新
    public final void startProgressUpdates() {
        // onPrepared can fire more than once, so the old interval is disposed before a new one is
        // created.
        if (progressSubscription != null && !progressSubscription.isDisposed()) {
            progressSubscription.dispose();
        }

        // Ticks immediately and then every 800 ms on the main thread, for example at 0, 800, 1600
        // and 2400 ms within the first 3 seconds. It is disposed automatically on ON_DESTROY,
        // which requires the context to be a LifecycleOwner.
        Observable.interval(0, 800, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread())
               .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from((LifecycleOwner) getContext(), Lifecycle.Event.ON_DESTROY)))
                .subscribe(new Observer<Long>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // The Disposable is stored as soon as the subscription starts so the next
                        // call can cancel it.
                        setProgressSubscription(XVideoViewShell.this, d);
                    }

                    @Override
                    public void onNext(Long t) {
                        if (!trackingTouch) {
                            long currentPosition = getPlayerView(XVideoViewShell.this).getCurrentPosition();
                            long totalDuration = getPlayerView(XVideoViewShell.this).getDuration();
                            int buffer = (int) getPlayerView(XVideoViewShell.this).getLoadedPosition();

                            getProgressBar(XVideoViewShell.this).setIndeterminate(false);
                            // The bar's max, progress and secondary progress take the player's
                            // duration, current position and loaded position in the player's own
                            // units, narrowed to int.
                            getProgressBar(XVideoViewShell.this).setMax((int) totalDuration);
                            getProgressBar(XVideoViewShell.this).setProgress((int) currentPosition);
                            getProgressBar(XVideoViewShell.this).setSecondaryProgress(buffer);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                    }

                    @Override
                    public void onComplete() {

                    }
                });

        // Registered again on every call, replacing the previous listener on the same bar.
        progressBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Updates the "current / total" text on every change, whether it comes from
                // polling or from a drag.
                getTimeText(XVideoViewShell.this).setText(TimeFormatUtils.formatDuration(seekBar.getProgress()) + " / " + TimeFormatUtils.formatDuration(seekBar.getMax()));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // Starting a drag pauses the polling updates until the thumb is released.
                setTrackingTouch(XVideoViewShell.this, true);
                setResumePending(XVideoViewShell.this, true);
            }

            @Override
            @SensorsDataInstrumented
            public void onStopTrackingTouch(SeekBar seekBar) {
                // On release, polling resumes and the player seeks to the position where the thumb
                // was let go.
                setTrackingTouch(XVideoViewShell.this, false);
                getPlayerView(XVideoViewShell.this).seekTo(seekBar.getProgress());
                SensorsDataAutoTrackHelper.trackViewOnClick(seekBar);
            }
        });
    }

    // 停止方向监听
    public void stopOrientationListener() {
        // Only disables the helper; it stays assigned, so initOrientationHelper will not create a
        // new one.
        if (orientationHelper != null) {
            orientationHelper.disable();
        }
    }

    // 初始化 DLNA
    public final void initDlna() {
        // DLNA callbacks are handed to mainHandler, which was created in setupPlayback with the
        // calling thread's looper, so the device list and views are changed on that thread.
        playerView.dlnaInit(new VideoDlnaListener() {
            @Override
            public void onDlnaDeviceAdded(String deviceId, String deviceName) {
                getMainHandler(XVideoViewShell.this).post(new Runnable() {
                    @Override
                    public void run() {
                        // Added devices are passed to DlnaHelper for its selection dialog;
                        // removals leave the list unchanged.
                        getDlnaHelper(XVideoViewShell.this).addDevice(deviceId, deviceName);
                    }
                });
            }

            @Override
            public void onDlnaDeviceRemoved(String deviceId) {
            }

            @Override
            public void onDlnaPlaySuccess() {
                Log.d("XVideoViewShell","进入投屏");
                getMainHandler(XVideoViewShell.this).post(new Runnable() {
                    @Override
                    public void run() {
                        setCasting(XVideoViewShell.this, true);
                        // The casting bar and device name are set only when the bar is hidden, so
                        // repeated success callbacks do not rewrite it.
                        if(getCastingLayout(XVideoViewShell.this).getVisibility()==GONE){
                            getCastingLayout(XVideoViewShell.this).setVisibility(VISIBLE);
                            getDeviceNameText(XVideoViewShell.this).setText(getCurrentDevice(XVideoViewShell.this).getDeviceName());
                        }
                    }
                });
            }
        });
    }

    // 供内部类读写字段的静态访问方法
    public static long setSeekPosition(XVideoViewShell shell, long value) {
        return shell.seekPosition = value;
    }
    
    public static boolean setResumePending(XVideoViewShell shell, boolean value) {
        return shell.resumePending = value;
    }

    public static boolean setCasting(XVideoViewShell shell, boolean val) {
        return shell.isCasting = val;
    }

    public static Disposable setProgressSubscription(XVideoViewShell shell, Disposable val) {
        return shell.progressSubscription = val;
    }

    public static boolean setTrackingTouch(XVideoViewShell shell, boolean val) {
        return shell.trackingTouch = val;
    }

    /**
     * Callbacks to the hosting screen for fullscreen changes, favourite taps, controls leaving
     * fullscreen, network-error refresh, end of playback and a fully configured player.
     */
    public interface PlaybackListener {
        void onFullscreenChanged(boolean fullscreen);
        void onFavoriteToggled(boolean isFavorite);
        void onControlsHidden();
        void onRefresh();
        void onPlaybackCompleted(VideoViewShell player);
        void onPlayerInitialized(VideoViewShell player);
    }

    public static AudioManager getAudioManager(XVideoViewShell shell) {
        return shell.audioManager;
    }
    
    public static DlnaHelper getDlnaHelper(XVideoViewShell shell) {
        return shell.dlnaHelper;
    }
    
    public static LinearLayout getErrorLayout(XVideoViewShell shell) {
        return shell.errorLayout;
    }
    
    public static TextView getErrorText(XVideoViewShell shell) {
        return shell.errorText;
    }
    
    public static TextView getRetryText(XVideoViewShell shell) {
        return shell.retryText;
    }
    
    public static void startProgressTimer(XVideoViewShell shell) {
        // Used by onPrepared to restart the polling interval.
        shell.startProgressUpdates();
    }

    public static ImageButton getCastButton(XVideoViewShell shell) {
        return shell.castButton;
    }

    public static VideoViewShell getPlayerView(XVideoViewShell shell) {
        return shell.playerView;
    }

    public static long getSeekPosition(XVideoViewShell shell) {
        return shell.seekPosition;
    }

    public static void startPlaybackAfterInit(XVideoViewShell shell) {
        // Called from the async init success callback to continue with player setup.
        shell.initPlayer();
    }

    public static ImageButton getPlayPauseButton(XVideoViewShell shell) {
        return shell.playPauseButton;
    }

    public static boolean isTrackingTouch(XVideoViewShell shell) {
        return shell.trackingTouch;
    }

    public static Handler getMainHandler(XVideoViewShell shell) {
        return shell.mainHandler;
    }

    public static SeekBar getProgressBar(XVideoViewShell shell) {
        return shell.progressBar;
    }

    public static TextView getTimeText(XVideoViewShell shell) {
        return shell.timeText;
    }

    public static boolean isCasting(XVideoViewShell shell) {
        return shell.isCasting;
    }

    public static LinearLayout getCastingLayout(XVideoViewShell shell) {
        return shell.castingLayout;
    }

    public static DLNADeviceEntity getCurrentDevice(XVideoViewShell shell) {
        return shell.currentDevice;
    }

    public static TextView getDeviceNameText(XVideoViewShell shell) {
        return shell.deviceNameText;
    }

    public static PlaybackListener getPlayListener(XVideoViewShell shell) {
        return shell.playListener;
    }

    public static View getLoadingView(XVideoViewShell shell) {
        return shell.loadingContainer;
    }

    public VideoViewShell getVideoView() {
        return this.playerView;
    }

    /**
     * Assigned before initViews runs, because instance initializers run right after super(...). It
     * hides the back button and fullscreen toggle but leaves the control layout visible.
     */
    public Runnable hideControlsRunnable = new Runnable() {
        @Override
        public void run() {
            Log.e("XVideoViewShell","开始执行线程:Handler");
            XVideoViewShell.this.setPlayingUiState(false);
        }
    };

    @Override
    public void onOrientationChanged(int orientation, OrientationHelper.Orientation orientationEnum) {
        // Both portrait directions leave fullscreen and both landscape directions enter it, each
        // passing its exact orientation so reverse landscape is kept; other enum values are
        // ignored.
        if (orientationEnum == OrientationHelper.Orientation.PORTRAIT) {
            this.setFullscreenMode(false, ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else if (orientationEnum == OrientationHelper.Orientation.REVERSE_PORTRAIT) {
            this.setFullscreenMode(false, ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT);
        } else if (orientationEnum == OrientationHelper.Orientation.LANDSCAPE) {
            this.setFullscreenMode(true, ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else if (orientationEnum == OrientationHelper.Orientation.REVERSE_LANDSCAPE) {
            this.setFullscreenMode(true, ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
        }
    }

    @Override
    public void onDeviceSelected(DLNADeviceEntity device) {
        // A push starts only when no device is chosen yet or a different device id is picked;
        // choosing the current device again does nothing.
        if (currentDevice == null) {
            currentDevice = device;
            playerView.dlnaStart(this.currentDevice.getDeviceId());
        } else if (!currentDevice.getDeviceId().equals(device.getDeviceId())) {
            currentDevice = device;
            playerView.dlnaStart(this.currentDevice.getDeviceId());
        }
    }

    @Override
    public void onSearchRequested() {
        // Forwards the dialog's search request to the player's DLNA scan.
        this.playerView.dlnaSearchDevice();
    }

    public void setFullscreenMode(boolean isFullscreen, int orientation) {
        // Ignored while casting, so the casting layout stays unchanged.
        if (isCasting) {
            return;
        }
        Activity activity = (Activity) getContext();
        if (!isFullscreen) {
            // Restores the size captured on the first switch to fullscreen, once one has been saved.
            if (this.savedWidth != 0 || this.savedHeight != 0) {
                ViewGroup.LayoutParams params = getLayoutParams();
                params.width = this.savedWidth;
                params.height = this.savedHeight;
                setLayoutParams(params);
            }
            // Leaving fullscreen clears the fullscreen window flag and then requests the given
            // portrait orientation.
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            activity.setRequestedOrientation(orientation);
        } else {
            // The size is captured only when nothing is saved yet, so entering again, for example
            // a switch to reverse landscape, keeps the first saved values.
            if (this.savedWidth == 0 && this.savedHeight == 0) {
                ViewGroup.LayoutParams params = getLayoutParams();
                this.savedWidth = params.width;
                this.savedHeight = params.height;
            }
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            activity.setRequestedOrientation(orientation);
        }

        // Control visibility follows the requested mode, not the orientation that is actually
        // applied.
        setControlsVisible(isFullscreen);
    }

    public void setControlsVisible(boolean fullscreen) {
        // Fullscreen shows the same controls as setPlayingUiState(true). After 300 ms the gesture
        // area appears and the loading container is hidden, and taps on the gesture area restart
        // the hide timer once the player is prepared.
        if (fullscreen) {
            fullscreenBackButton.setVisibility(VISIBLE);
            controlLayout.setVisibility(VISIBLE);
            titleText.setVisibility(INVISIBLE);
            castButton.setVisibility(INVISIBLE);
            favButton.setVisibility(INVISIBLE);
            volumeSeekBar.setVisibility(INVISIBLE);
            controlGroup.setVisibility(INVISIBLE);
            fullscreenToggleButton.setVisibility(VISIBLE);
            fullscreenToggleButton.setImageResource(R.drawable.icon_fullscreen_close);

            gestureController.postDelayed(() -> {
                gestureController.setVisibility(VISIBLE);
                loadingContainer.setVisibility(GONE);
            }, 300);

            gestureController.bindPlayerWithTapListener(playerView, GestureMode.DEFAULT,
                    () -> {
                        if (playerView.IsPrepared()) {
                            scheduleHideControls();
                        }
                    });
            // Starts the 5 second hide window right away if the player is already prepared;
            // otherwise the first tap starts it.
            if (playerView.IsPrepared()) {
                scheduleHideControls();
            }

        } else {
            fullscreenBackButton.setVisibility(VISIBLE);
            fullscreenToggleButton.setImageResource(R.drawable.icon_fullscreen);
            controlLayout.setVisibility(VISIBLE);
            titleText.setVisibility(VISIBLE);
            castButton.setVisibility(VISIBLE);
            controlGroup.setVisibility(VISIBLE);
            fullscreenToggleButton.setImageResource(R.drawable.icon_fullscreen);
            fullscreenToggleButton.setVisibility(VISIBLE);
            // Same favourite rule as initViews, except that when the button is hidden it keeps its
            // space (INVISIBLE) instead of being removed.
            if (!LoginManager.isLoggedIn()) {
                favButton.setVisibility(VISIBLE);
            } else {
                if (UserProfileManager.getInstance(LoginManager.getUserId()).getProfileList().size() > 0) {
                    favButton.setVisibility(VISIBLE);
                } else {
                    favButton.setVisibility(INVISIBLE);
                }
            }
            // The play/pause icon is synced with the player's real state, because it may have
            // changed while in fullscreen.
            if (playerView.IsPlaying()) {
                playPauseButton.setImageResource(R.drawable.icon_detail_pause);
            } else {
                playPauseButton.setImageResource(R.drawable.icon_detail_play);
            }

            // After 300 ms the gesture area is removed, the loading container returns, and the
            // host is told through onControlsHidden.
            gestureController.postDelayed(() -> {
                gestureController.setVisibility(GONE);
                loadingContainer.setVisibility(VISIBLE);
                if (playListener != null) {
                    playListener.onControlsHidden();
                }
            }, 300);

            // Cancels any pending hide and drops the handler so it cannot hide the portrait
            // controls later.
            if (this.hideHandler != null) {
                this.hideHandler.removeCallbacks(this.hideControlsRunnable);
                this.hideHandler = null;
            }
        }

        if (playListener != null) {
            playListener.onFullscreenChanged(fullscreen);
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // Every path through this switch calls trackViewOnClick exactly once: the early returns
        // call it themselves, and all other paths reach the final call.
        Map<String, String> properties = new HashMap<>();

        switch (v.getId()) {

            case R.id.dlna_cast_button:
                Map<String, String> castProperties = new HashMap<>();
                castProperties.put("name", ComicPlayerActivity.currentCourse.getName());
                castProperties.put("id", ComicPlayerActivity.currentCourse.getId());
                TrackUtils.trackClick("点击电视投屏按钮", "p_dm_play_detail", "e_dm_play_detail_tv", TrackUtils.toProperties(castProperties));
                // The device dialog and scan open only once the video is prepared; otherwise a
                // toast says loading is not finished.
                if (playerView.IsPrepared()) {
                    dlnaHelper.showDeviceDialog();
                    playerView.dlnaSearchDevice();
                } else {
                    CustomToastManager.showCenterOnlyTextToast(getContext(), "视频加载未完成");
                }
                break;

            case R.id.stop_cast_button:
                Log.d("XVideoViewShell","结束投屏");
                // Clearing currentDevice means the next selection, even of the same device, starts
                // a new push.
                playerView.dlnaStop();
                isCasting = false;
                castingLayout.setVisibility(GONE);
                currentDevice = null;
                break;                
            case R.id.fullscreen_back_button:
                // In portrait the back button cancels the hide timer and finishes the activity; in
                // landscape it only leaves fullscreen.
                if (isPortrait(getContext())) {
                    if (hideHandler != null) {
                        hideHandler.removeCallbacks(hideControlsRunnable);
                        hideHandler = null;
                    }
                    ((Activity) getContext()).finish();
                } else {
                    setFullscreen(false);
                }
                break;
            case R.id.fav_button:
                if (playListener != null) {
                    // Passes the state before the toggle; the host is expected to call
                    // setFavStates with the new state, which also updates the tag.
                    playListener.onFavoriteToggled((boolean) v.getTag());
                }
                break;

            case R.id.play_pause_button:
                if(isCasting){
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                properties.put("name", ComicPlayerActivity.currentCourse.getName());
                properties.put("id", ComicPlayerActivity.currentCourse.getId());
                // The event type is "2" when the tap pauses playback and "1" when it starts
                // playback.
                if (playerView.IsPlaying()) {
                    properties.put("type", "2");
                } else {
                    properties.put("type", "1");
                }

                TrackUtils.trackClick("点击播放暂停按钮", "p_dm_play_detail", "e_dm_play_detail_playbutton", TrackUtils.toProperties(properties));
                if (playerView.IsPlaying()) {
                    playerView.pause();
                    playPauseButton.setImageResource(R.drawable.icon_detail_play);
                } else {
                    TrackUtils.logInfo("onPaused");
                    playerView.play();
                    playPauseButton.setImageResource(R.drawable.icon_detail_pause);
                }
                break;
            case R.id.volume_button:
                if(isCasting){
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                // Toggles the slider; when showing it, the max and position are synced to
                // STREAM_MUSIC, and the setProgress call fires onProgressChanged, which writes the
                // same volume back.
                if (volumeSeekBar.getVisibility() == VISIBLE) {
                    volumeSeekBar.setVisibility(GONE);
                } else {
                    volumeSeekBar.setVisibility(VISIBLE);
                    int currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                    int maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
                    volumeSeekBar.setMax(maxVolume);
                    volumeSeekBar.setProgress(currentVolume);
                }
                break;
            case R.id.player_smaller_fullscreen_button:
                Log.d("XVideoViewShell","onClick[player_smaller_fullscreen_button]");
                if(isCasting){
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                // The choice comes from the current configuration, so the button toggles between
                // portrait and landscape.
                if (isPortrait(getContext())) {
                    setFullscreen(true);
                } else {
                    setFullscreen(false);
                }
                break;
            
            // Taps on the loading container are only tracked, so they do not reach the player
            // underneath.
            case R.id.player_small_loading_container:
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            default:
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    // 设置收藏状态
    public void setFavStates(boolean isFav) {
        // The tag is updated before the icon, so the next fav click reports this state.
        favButton.setTag(isFav);
        if (isFav) {
            favButton.setImageResource(R.drawable.icon_detail_store_selected);
            favButton.setTag(isFav);
        } else {
            favButton.setImageResource(R.drawable.icon_detail_store_default);
        }
    }

    // 设置收藏按钮可见性
    public void setFavbtnVisibility(int visibility) {
        // Lets the host override the favourite visibility rules in initViews and
        // setControlsVisible.
        this.favButton.setVisibility(visibility);
    }

    // 设置全屏状态
    public void setFullscreen(boolean fullscreen) {
        // Always requests plain landscape or portrait; reverse orientations come only from the
        // orientation helper.
        setFullscreenMode(fullscreen, fullscreen ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    // 显示或隐藏全屏控制栏
    public void setPlayingUiState(boolean isPlaying) {
        // true shows the back button and fullscreen toggle, false hides them; in both cases title,
        // cast, favourite, volume and the portrait group stay hidden and the control layout stays
        // visible.
        if (isPlaying) {
            this.fullscreenBackButton.setVisibility(VISIBLE);
            this.controlLayout.setVisibility(VISIBLE);
            this.titleText.setVisibility(INVISIBLE);
            this.castButton.setVisibility(INVISIBLE);
            this.favButton.setVisibility(INVISIBLE);
            this.volumeSeekBar.setVisibility(INVISIBLE);
            this.controlGroup.setVisibility(INVISIBLE);
            this.fullscreenToggleButton.setVisibility(VISIBLE);
            this.fullscreenToggleButton.setImageResource(R.drawable.icon_fullscreen_close);
        } else {
            this.fullscreenBackButton.setVisibility(INVISIBLE);
            this.controlLayout.setVisibility(VISIBLE);
            this.titleText.setVisibility(INVISIBLE);
            this.castButton.setVisibility(INVISIBLE);
            this.favButton.setVisibility(INVISIBLE);
            this.volumeSeekBar.setVisibility(INVISIBLE);
            this.controlGroup.setVisibility(INVISIBLE);
            this.fullscreenToggleButton.setVisibility(INVISIBLE);
            this.fullscreenToggleButton.setImageResource(R.drawable.icon_fullscreen_close);
        }
    }

    // 设置播放监听器
    public void setOnPlayListener(PlaybackListener listener) {
        // Register this before the player is set up to receive onPlayerInitialized.
        this.playListener = listener;
    }

    // 设置标题
    public void setTitle(String title) {
        this.titleText.setText(title);
    }
    // 显示加载动画
    public void showLoading(boolean isShow) {
        // The gif is loaded through Glide only when it is requested and not casting; otherwise it
        // is hidden and the drawable is cleared with resource 0 so the animation no longer shows.
        if(isShow && !isCasting){
            loadingGif.setVisibility(VISIBLE);
            GlideApp.with(getContext())
                    .asGif()
                    .load(R.drawable.loading)
                    .into(loadingGif);
        }else{
            loadingGif.setVisibility(GONE);
            loadingGif.setImageResource(0);
        }
    }

    // 设置播放选项
    public void setupPlayback(long startTime, boolean isFullscreen) {
        // 初始化基本设置
        this.seekPosition = startTime;
        // Must run before initPlayer: the volume slider needs audioManager, the DLNA callbacks
        // need mainHandler and dlnaHelper, and onPrepared needs the start time. The handlers are
        // created on the calling thread's looper and replace any earlier ones.
        this.audioManager = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);

        // 初始化方向助手
        initOrientationHelper();

        // 初始化Handler
        this.mainHandler = new Handler();
        this.hideHandler = new Handler();

        // 初始化DLNA帮助程序
        dlnaHelper = new DlnaHelper(getContext());
        // This view receives device selection and search requests from the helper's dialog.
        dlnaHelper.setDeviceListener(this);
    }

    public void setHasAction(boolean hasAction) {
    }
}

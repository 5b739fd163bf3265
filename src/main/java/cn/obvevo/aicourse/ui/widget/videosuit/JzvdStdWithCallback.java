/*
 * Extends the JiaoZi standard player with a settings panel for playback speed, definition and
 * subtitle language, an SRT subtitle overlay, and switches that lock controls, seeking or the
 * title bar. Player state callbacks start and stop a one-second subtitle refresh loop on a
 * main-thread handler. The loop reads the media position and draws the matching SRT entry. The
 * settings panel reuses four text slots for whichever mode is open, and currentSetting records
 * that mode between clicks. Definition options come from the Aliyun track list, which is read once
 * the player is prepared.
 */
package cn.obvevo.aicourse.ui.widget.videosuit;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import cn.obvevo.aicourse.R;
import cn.obvevo.aicourse.context.AiCourseContext;
import cn.obvevo.aicourse.util.SrtHelper;
import cn.jzvd.Jzvd;
import cn.jzvd.JzvdStd;

import com.aliyun.player.nativeclass.MediaInfo;
import com.aliyun.player.nativeclass.TrackInfo;
import com.google.common.base.Strings;

import cn.jzvd.JZDataSource;

public class JzvdStdWithCallback extends JzvdStd {

    /**
     * Setting modes kept in currentSetting, where 0 means no panel is open; none of these
     * constants is 0.
     */
    public static final int SETTING_SPEED = 1;
    public static final int SETTING_DEFINITION = 2;
    public static final int SETTING_SUBTITLE = 3;

    public static final int SUBTITLE_TYPE_ALL = 0;
    public static final int SUBTITLE_TYPE_ENGLISH = 1;
    public static final int SUBTITLE_TYPE_CHINESE = 2;
    public static final int SUBTITLE_TYPE_NONE = 3;
    public static final int SPEED_NORMAL = 0;
    public static final int SPEED_SLOW = 1;
    public static final int DEFINITION_LD = 0;
    public static final int DEFINITION_HD = 1;

    public SrtHelper srtHelper;
    /** Main-thread handler of the subtitle loop and the posted UI work (JiaoZi 7.0.5's player has none). */
    public Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Defaults to 0 (SUBTITLE_TYPE_ALL), so both languages show until the user picks another
     * option.
     */
    public int subtitleShowType = 0;
    public JZDataSource normalDataSource;
    public JZDataSource slowDataSource;
    public int videoSpeed = 0;
    /**
     * Starts at DEFINITION_HD; onPrepared then applies the saved default definition.
     */
    public int videoDefinition = 1;
    public View settingLayout;
    public int currentSetting = 0;

    public boolean disableControl = false;
    public boolean disableSeek = false;
    public boolean disableTop = false;
    public IJzvdStdCallback callback;
    /**
     * Stays false until the first trackChanged call, so the first call only arms it and shows no
     * tip.
     */
    public boolean trackInited = false;

    /**
     * Label arrays are indexed by the matching SUBTITLE_TYPE_, DEFINITION_ and SPEED_ constants;
     * onPrepared overwrites both DEFINITION_SETTING entries with file sizes.
     */
    public String[] SUBTITLE_SETTING = new String[] { "中英双语", "英文", "中文", "关闭字幕" };
    public String[] DEFINITION_SETTING = new String[] { "流畅", "高清" };
    public String[] SPEED_SETTING = new String[] { "正常", "慢速" };

    /**
     * Maps the four slot views to positions 0 to 3, which settingItemClicked reads against the
     * mode in currentSetting.
     */
    public View.OnClickListener onSettingItemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            int id = view.getId();
            if (id == R.id.video_setting_0) {
                settingItemClicked(0);
            } else if (id == R.id.video_setting_1) {
                settingItemClicked(1);
            } else if (id == R.id.video_setting_2) {
                settingItemClicked(2);
            } else if (id == R.id.video_setting_3) {
                settingItemClicked(3);
            }
        }
    };

    public Runnable refreshSubtitleRunnable = new Runnable() {
        @Override
        public void run() {
            // Reposts itself before refreshing, so the catch in refreshSubtitle can cancel the
            // call just queued and end the loop.
            handler.postDelayed(refreshSubtitleRunnable, 1000);
            refreshSubtitle();
        }
    };

    public JzvdStdWithCallback(Context context) {
        super(context);
    }

    public JzvdStdWithCallback(Context context, AttributeSet attrs) {
        super(context, attrs);
        setMediaInterface(JZAliMediaSystem.class);
    }

    /**
     * For speed and definition, clicking the open mode's button again closes the panel. Subtitle
     * mode always redraws, because a subtitle item click calls back in to recolour the selection.
     * For example, the two definition labels fill slots 0 and 1, and slots 2 and 3 are hidden.
     */
    private void initSettingButtons(int mode, String[] configs, int select) {
        if (mode != SETTING_SUBTITLE) {
            if (mode == currentSetting && settingLayout.getVisibility() == VISIBLE) {
                // toggle
                settingLayout.setVisibility(GONE);
                return;
            }
        }
        // Restarts the control auto-hide timer, so the panel stays up while the user chooses.
        startDismissControlViewTimer();

        settingLayout.setVisibility(VISIBLE);
        currentSetting = mode;

        TextView[] settingItems = new TextView[] {
                findViewById(R.id.video_setting_0),
                findViewById(R.id.video_setting_1),
                findViewById(R.id.video_setting_2),
                findViewById(R.id.video_setting_3),
        };

        for (TextView settingItem : settingItems) {
            settingItem.setOnClickListener(onSettingItemClickListener);
        }

        for (int i = 0; i < settingItems.length; i++) {
            if (i >= configs.length) {
                settingItems[i].setVisibility(GONE);
            } else {
                settingItems[i].setVisibility(VISIBLE);
                settingItems[i].setText(configs[i]);
                // The selected option is drawn in the accent colour and all others in white.
                if (select == i) {
                    settingItems[i].setTextColor(getResources().getColor(R.color.colorAccent));
                } else {
                    settingItems[i].setTextColor(getResources().getColor(android.R.color.white));
                }
            }
        }
    }

    // Returns true only when a low definition track was selected.
    private boolean selectVideoDefinition(int definition) {
        if (mediaInterface == null) {
            return false;
        }

        // Scans tracks in list order and switches to the first match. HD maps to a track whose
        // definition is "SD", and LD maps to "FD" or "LD". A match also saves the choice as the
        // shared default. With no match, videoDefinition is left unchanged.
        MediaInfo mediaInfo = ((JZAliMediaSystem) mediaInterface).getMediaInfo();

        if (definition == DEFINITION_HD) {
            for (TrackInfo trackInfo : mediaInfo.getTrackInfos()) {
                if ("SD".equalsIgnoreCase(trackInfo.getVodDefinition())) {
                    ((JZAliMediaSystem) mediaInterface).changePlayTrack(trackInfo.getIndex());
                    videoDefinition = definition;
                    AiCourseContext.getInstance().getSetting().setDefaultDefinition(videoDefinition);
                    return false;
                }
            }
        } else if (definition == DEFINITION_LD) {
            for (TrackInfo trackInfo : mediaInfo.getTrackInfos()) {
                if ("FD".equalsIgnoreCase(trackInfo.getVodDefinition()) || "LD".equalsIgnoreCase(trackInfo.getVodDefinition())) {
                    ((JZAliMediaSystem) mediaInterface).changePlayTrack(trackInfo.getIndex());
                    videoDefinition = definition;
                    AiCourseContext.getInstance().getSetting().setDefaultDefinition(videoDefinition);
                    return true;
                }
            }
        }

        return false;
    }

    private void settingItemClicked(int item) {
        switch (currentSetting) {
            case SETTING_SPEED:
                // Picking the speed that is already active does nothing. Otherwise the matching
                // data source is loaded again and started, so playback restarts on the other
                // source.
                if (item == videoSpeed) {
                    return;
                }

                if (item == 0) {
                    setUp(normalDataSource, 1, JZAliMediaSystem.class);
                } else if (item == 1) {
                    setUp(slowDataSource, 1, JZAliMediaSystem.class);
                }
                startVideo();
                videoSpeed = item;
                // startVideo also resets currentSetting, so this repeats that reset.
                currentSetting = 0;
                dissmissControlView();
                break;
            case SETTING_DEFINITION:
                // currentSetting stays SETTING_DEFINITION after this branch, which lets
                // trackChanged show its confirmation tip later.
                if (item == videoDefinition) {
                    return;
                }

                boolean needReplay = selectVideoDefinition(item);
                settingLayout.setVisibility(GONE);
                if (needReplay) {
                    dissmissControlView();
                    // Only a switch to the low track shows this tip, because selectVideoDefinition
                    // returns true only in that case.
                    showTip(String.format("清晰度正在切换至%s", videoDefinition == 0 ? "流畅" : "高清"));
                }
                break;
            case SETTING_SUBTITLE:
                // Redrawing in place moves the highlight to the chosen option and keeps the panel
                // open.
                subtitleShowType = item;
                initSettingButtons(SETTING_SUBTITLE, SUBTITLE_SETTING, subtitleShowType);
                break;
            default:
                break;
        }
    }

    @Override
    public void dissmissControlView() {
        // Nothing is hidden when state is 0, 6 or 7. Otherwise the hiding is queued with post
        // rather than done in this call.
        if (state != 0
                && state != 7
                && state != 6) {
            post(new Runnable() {
                @Override
                public void run() {
                    settingLayout.setVisibility(INVISIBLE);
                    bottomContainer.setVisibility(INVISIBLE);
                    topContainer.setVisibility(INVISIBLE);
                    startButton.setVisibility(INVISIBLE);
                    if (clarityPopWindow != null) {
                        clarityPopWindow.dismiss();
                    }
                    // The thin bottom progress bar replaces the hidden controls unless screen is
                    // 2.
                    if (screen != 2) {
                        bottomProgressBar.setVisibility(View.VISIBLE);
                    }
                }
            });
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_video_control_new;
    }

    public boolean forceFullScreen = false;

    @Override
    public void init(Context context) {
        super.init(context);
        // These flags take effect only if they are set when init runs; setForceFullScreen only
        // stores its value.
        if (forceFullScreen) {
            fullscreenButton.setVisibility(GONE);
        }
        settingLayout = findViewById(R.id.video_setting_layout);
        if (disableSeek) {
            progressBar.setEnabled(false);
        }
    }

    @Override
    public void onAutoCompletion() {
        // When screen is 1, the superclass completion handling is skipped, and onStateAutoComplete
        // runs directly.
        if (screen == 1) {
            onStateAutoComplete();
        } else {
            super.onAutoCompletion();
        }
    }

    @Override
    public void onClick(View v) {
        if (disableControl) {
            return;
        }
        super.onClick(v);
    }

    @Override
    public void onPrepared() {
        super.onPrepared();

        // Starts the subtitle loop after one second. onStatePlaying restarts it right away when
        // playback begins.
        handler.postDelayed(refreshSubtitleRunnable, 1000);

        if (mediaInterface instanceof JZAliMediaSystem) {
            MediaInfo mediaInfo = ((JZAliMediaSystem) mediaInterface).getMediaInfo();
            // The definition button and labels appear only when there is more than one track.
            if (mediaInfo != null
                    && mediaInfo.getTrackInfos() != null
                    && mediaInfo.getTrackInfos().size() > 1) {
                for (TrackInfo trackInfo : mediaInfo.getTrackInfos()) {
                    if (trackInfo.getVodDefinition().equalsIgnoreCase("SD")) {
                        // Dividing the size by 1024×1024 turns it into megabytes, so 5242880 gives
                        // "5.0M" after the label.
                        DEFINITION_SETTING[1] = String.format("高清(%.1fM)", trackInfo.getVodFileSize() / 1048576f);
                    } else if (trackInfo.getVodDefinition().equalsIgnoreCase("FD") ||
                            trackInfo.getVodDefinition().equalsIgnoreCase("LD")) {
                        DEFINITION_SETTING[0] = String.format("流畅(%.1fM)", trackInfo.getVodFileSize() / 1048576f);
                    }
                }

                View settingDefinitionBtn = findViewById(R.id.setting_definition);
                settingDefinitionBtn.setVisibility(VISIBLE);
                settingDefinitionBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        initSettingButtons(SETTING_DEFINITION, DEFINITION_SETTING, videoDefinition);
                    }
                });

                int defaultDefinition = AiCourseContext.getInstance().getSetting().getDefaultDefinition();
                // Applies the saved definition as soon as tracks are known. That is the first
                // track change, which only arms trackInited.
                selectVideoDefinition(defaultDefinition);
            }
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        super.onStartTrackingTouch(seekBar);

        if (srtHelper != null) {
            // Stops subtitle updates while the user drags the seek bar; onStopTrackingTouch
            // resumes them.
            handler.removeCallbacks(refreshSubtitleRunnable);
        }
    }

    @Override
    public void onStateAutoComplete() {
        super.onStateAutoComplete();
        handler.removeCallbacks(refreshSubtitleRunnable);
        // When screen is 1, the completion also runs Jzvd.backPress before the callback is told.
        if (screen == 1) {
            Jzvd.backPress();
        }

        if (callback != null) {
            callback.onAutoComplete();
        }
    }

    @Override
    public void onStateError() {
        super.onStateError();

        if (callback != null) {
            callback.onPlayError();
        }

        handler.removeCallbacks(refreshSubtitleRunnable);
    }

    @Override
    public void onStateNormal() {
        super.onStateNormal();
        handler.removeCallbacks(refreshSubtitleRunnable);
    }

    @Override
    public void onStatePause() {
        super.onStatePause();
        handler.removeCallbacks(refreshSubtitleRunnable);
    }

    @Override
    public void onStatePlaying() {
        super.onStatePlaying();
        // Removing before posting keeps only one refresh loop running when playing is entered
        // again.
        handler.removeCallbacks(refreshSubtitleRunnable);
        handler.post(refreshSubtitleRunnable);
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        super.onStopTrackingTouch(seekBar);

        if (srtHelper != null) {
            handler.post(refreshSubtitleRunnable);
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // When seeking is disabled and the superclass has flagged a position-change drag on the
        // surface, the flag is cleared and the event is consumed before the superclass sees it.
        if (disableSeek && v.getId() == R.id.surface_container) {
            if (mChangePosition) {
                mChangePosition = false;
                return true;
            }
        }
        if (disableControl) {
            return true;
        }
        return super.onTouch(v, event);
    }

    public void refreshSubtitle() {
        try {
            // Views are looked up on every tick. Any exception here or below, such as a missing
            // media interface, ends the loop.
            long position = mediaInterface.getCurrentPosition();
            TextView subtitleC = (TextView) findViewById(R.id.jz_subtitle_chinese);
            TextView subtitleE = (TextView) findViewById(R.id.jz_subtitle_english);
            View subtitleContainer = findViewById(R.id.layout_subtitle);

            // With no subtitles, or before playback has a position, the previous subtitle display
            // is left as it is.
            if (srtHelper == null || position <= 0) {
                return;
            }
            SrtHelper.Srt srt = srtHelper.getSrt(position);
            if (srt == null || subtitleShowType == SUBTITLE_TYPE_NONE) {
                subtitleC.setVisibility(View.GONE);
                subtitleE.setVisibility(View.GONE);
                subtitleContainer.setVisibility(View.GONE);
            } else {
                subtitleContainer.setVisibility(View.VISIBLE);
                if (subtitleShowType == SUBTITLE_TYPE_ENGLISH) {
                    subtitleE.setText(srt.contextE);
                    subtitleC.setVisibility(View.GONE);
                    subtitleE.setVisibility(View.VISIBLE);
                } else if (subtitleShowType == SUBTITLE_TYPE_CHINESE) {
                    subtitleC.setVisibility(View.VISIBLE);
                    subtitleE.setVisibility(View.GONE);
                    subtitleC.setText(srt.contextC);
                } else {
                    subtitleC.setVisibility(View.VISIBLE);
                    subtitleE.setVisibility(View.VISIBLE);
                    subtitleC.setText(srt.contextC);
                    subtitleE.setText(srt.contextE);
                }
            }
        } catch (Exception e) {
            handler.removeCallbacks(refreshSubtitleRunnable);
        }
    }

    @Override
    public void setAllControlsVisiblity(int topCon, int bottomCon, int startBtn, int loadingPro,
                                        int thumbImg, int bottomPro, int retryLayout) {
        topContainer.setVisibility(disableTop ? View.INVISIBLE : topCon);
        // Hiding the bottom bar also resets the open mode, so the settings panel is hidden
        // together with the controls.
        if (bottomCon != View.VISIBLE) {
            if (currentSetting != 0) {
                currentSetting = 0;
            }
        }
        // The panel follows the bottom bar only while a mode is open; otherwise it stays
        // invisible.
        settingLayout.setVisibility(currentSetting != 0 ? bottomCon : View.INVISIBLE);
        bottomContainer.setVisibility(bottomCon);
        startButton.setVisibility(startBtn);
        loadingProgressBar.setVisibility(loadingPro);
        thumbImageView.setVisibility(thumbImg);
        bottomProgressBar.setVisibility(bottomPro);
        mRetryLayout.setVisibility(retryLayout);
    }

    public void setCallback(IJzvdStdCallback callback) {
        this.callback = callback;
    }

    public void setDisableControl(boolean disableControl) {
        this.disableControl = disableControl;
        if (this.disableControl) {
            // Locking the controls also hides the subtitle overlay, but unlocking does not show it
            // again.
            findViewById(R.id.layout_subtitle).setVisibility(GONE);
        }
    }

    public void setDisableSeek(boolean disable) {
        disableSeek = disable;
        if (disable) {
            progressBar.setEnabled(false);
            // Disabling seeking also hides the title bar through disableTop.
            setHideTitle(true);
        }
    }

    public void setForceFullScreen(boolean forceFullScreen) {
        this.forceFullScreen = forceFullScreen;
    }

    public void setHideTitle(boolean disableControl) {
        this.disableTop = disableControl;
        topContainer.setVisibility(View.INVISIBLE);
    }

    public void setSrtUrl(String srtUrl) {
        try {
            // A null or empty URL turns subtitles off: the helper is dropped, the loop is stopped
            // and the subtitle button is hidden.
            if (Strings.isNullOrEmpty(srtUrl)) {
                this.srtHelper = null;
                handler.removeCallbacks(refreshSubtitleRunnable);
                findViewById(R.id.setting_subtitle).setVisibility(GONE);
            } else {
                // An existing helper is cleared and reused before the new file is loaded.
                if (this.srtHelper != null) {
                    this.srtHelper.srtClear();
                } else {
                    srtHelper = new SrtHelper();
                }
                srtHelper.srtInitHttp(srtUrl);
                // The button setup is queued on the main-thread handler, so it runs as separate
                // main-thread work.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            View btn = findViewById(R.id.setting_subtitle);
                            btn.setVisibility(VISIBLE);
                            btn.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // Unlike the other modes, the subtitle button toggle is
                                    // handled here, and it resets currentSetting when it closes
                                    // the panel.
                                    if (currentSetting == SETTING_SUBTITLE && settingLayout.getVisibility() == VISIBLE) {
                                        settingLayout.setVisibility(GONE);
                                        currentSetting = 0;
                                    } else {
                                        initSettingButtons(SETTING_SUBTITLE, SUBTITLE_SETTING, subtitleShowType);
                                    }
                                }
                            });
                        } catch (Exception e) {
                            Log.e("SUBTITLE", "set srt", e);
                        }
                    }
                });
            }
        } catch (Exception e) {
            Log.e("SUBTITLE", "set srt", e);
        }
    }

    public void setSubtitleType(int subtitleType) {
        this.subtitleShowType = subtitleType;
    }

    @Override
    public void setUp(JZDataSource jzDataSource, int screen, Class mediaInterfaceClass) {
        super.setUp(jzDataSource, screen, mediaInterfaceClass);
        // Also shows the source title and applies the screen value on every setup, including the
        // speed switches in settingItemClicked.
        titleTextView.setText(jzDataSource.title);
        setScreen(screen);
    }

    @Override
    public void setUp(JZDataSource jzDataSource, int screen) {
        super.setUp(jzDataSource, screen);
    }

    public View showCloseBtn(View.OnClickListener onClickListener) {
        View closeBtn = findViewById(R.id.back);
        closeBtn.setVisibility(VISIBLE);
        closeBtn.setOnClickListener(onClickListener);
        return closeBtn;
    }

    public void showJumpBtn(View.OnClickListener onClickListener) {
        View jumpBtn = findViewById(R.id.video_next_btn);
        jumpBtn.setVisibility(VISIBLE);
        jumpBtn.setOnClickListener(onClickListener);
    }

    @Override
    public void showProgressDialog(float deltaX, String seekTime, long seekTimePosition, String totalTime, long totalTimeDuration) {
        if (disableSeek) {
            return;
        }

        super.showProgressDialog(deltaX, seekTime, seekTimePosition, totalTime, totalTimeDuration);
    }

    /**
     * Takes the currently loaded jzDataSource as the normal-speed source, so it is meant to be
     * called after setUp.
     */
    public void showSlowBtn(JZDataSource slowDataSource) {
        View settingSpeedBtn = findViewById(R.id.setting_speed);
        this.normalDataSource = jzDataSource;
        this.slowDataSource = slowDataSource;
        settingSpeedBtn.setVisibility(VISIBLE);
        settingSpeedBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                initSettingButtons(SETTING_SPEED, SPEED_SETTING, videoSpeed);
            }
        });
    }

    @Override
    public void startVideo() {
        // Clearing the open mode before starting lets setAllControlsVisiblity keep the settings
        // panel hidden.
        currentSetting = 0;
        super.startVideo();
    }

    public void showTip(String tip) {
        Toast.makeText(getContext(), tip, Toast.LENGTH_SHORT).show();
    }

    public void trackChanged() {
        // Each call after the first shows a confirmation tip, but only while the definition mode
        // set by a definition click is still recorded. After the tip, the mode is reset.
        if (trackInited && currentSetting == SETTING_DEFINITION) {
            showTip(String.format("清晰度已切换至%s", videoDefinition == 0 ? "流畅" : "高清"));
            currentSetting = 0;
        } else {
            trackInited = true;
        }
    }

    /**
     * Receives playback completion and error events from onStateAutoComplete and onStateError.
     */
    public interface IJzvdStdCallback {
        void onAutoComplete();

        void onPlayError();
    }
}

/*
 * Plays a lesson video and, at timed intervals listed in stepData.list, pauses it to run either a
 * speech recording or a web game under a shrinking countdown bar. Three runnables chain through
 * the shared handler: startRunnable polls the playback position every 500 ms,
 * startRecordingCountDown starts an interval, countDownRunnable updates the bar every 100 ms, and
 * stopRecordRunnable ends the interval and resumes polling. They share isRecording,
 * currentPlayIndex and foundIndex. The game page calls back into postMessage, results land in
 * status.scoreList, and buildStudyStatusData serializes them.
 */
package cn.obvevo.aicourse.ui.activity;

import android.animation.Animator;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.Build;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import cn.obvevo.aicourse.R;
import cn.obvevo.aicourse.context.AiCourseContext;
import cn.obvevo.aicourse.model.CustomStep;
import cn.obvevo.aicourse.model.RecordInfo;
import cn.obvevo.aicourse.model.StepDataAi;
import cn.obvevo.aicourse.model.StepDataGame;
import cn.obvevo.aicourse.model.status.CustomStudyStatus;
import cn.obvevo.aicourse.model.status.StudyAiStatus;
import cn.obvevo.aicourse.model.status.StudyRecordStatus;
import cn.obvevo.aicourse.ui.dialog.StarDialog;
import cn.obvevo.aicourse.ui.util.ScreenUtil;
import cn.obvevo.aicourse.util.ChivoxHelper;
import cn.obvevo.aicourse.util.GsonUtil;
import cn.obvevo.aicourse.util.MediaPlayerUtil;
import cn.jzvd.Jzvd;

import com.daimajia.androidanimations.library.YoYo;
import com.google.common.base.Strings;
import com.google.common.collect.Lists;
import com.google.common.collect.Sets;

import java.util.HashSet;
import java.util.Map;

public class NewAiActivity extends BaseCustomActivity implements ChivoxHelper.IChivoxVolumeListener, MediaPlayerUtil.IMediaPlayCallback {

    /**
     * Parsed interval list for this step; initLocalParams guarantees it holds at least one entry.
     */
    public StepDataAi stepData;
    /**
     * Saved progress for the step, with one score slot per interval, padded by initLocalParams.
     */
    public StudyAiStatus status;

    public View countDownLayout;
    public View countDownView;
    public boolean isRecording = false;
    /**
     * Indices of intervals already triggered; nothing here removes entries, so each interval
     * starts at most once while this activity lives.
     */
    public HashSet<Integer> foundIndex = Sets.newHashSet();
    public ChivoxHelper chivoxHelper = AiCourseContext.getInstance().getChivoxHelper();
    /**
     * Index into stepData.list and status.scoreList of the active interval; -1 until the first
     * interval is found.
     */
    public int currentPlayIndex = -1;
    /**
     * Ten tint colors indexed directly by volume level 0 to 9 in volumeCallback.
     */
    public static String[] COLOR_VALS = new String[]{
            "#FCE23B", "#FCD134", "#FDC22E", "#FDB227", "#F8A018",
            "#FE951B", "#FE8A16", "#FE7A10", "#FF6808", "#FF5400"};
    /**
     * Full widths of the volume mask and countdown bar, captured from their layout params on first
     * use; 0 means not captured yet.
     */
    public int baseVolumeWidth = 0;
    public int baseTimeViewWidth = 0;
    public View recordControlLayout;
    public View selectLayout;
    public View hideView;
    public ImageView starView;
    public int rightTime = 0;
    public int soundWrongTime = 0;
    public WebView webView;
    /**
     * Wall-clock millisecond at which the current interval ends; countDownRunnable measures the
     * remaining time against it.
     */
    public long coundDownEndTime = 0;
    /**
     * False between onPause and onResume; the audio helpers do nothing while it is false.
     */
    public boolean isAvaliable = false;
    public MediaPlayer audioPlayer;

    public int showResult = 0;

    @Override
    public int getLayoutId() {
        return R.layout.activity_new_ai;
    }

    @Override
    public void initLocalParams(Intent intent) {
        super.initLocalParams(intent);
        showResult = intent.getIntExtra("sub", 0);
        showStar = intent.getBooleanExtra("tag", true);
        currentStep = GsonUtil.fromJson(intent.getStringExtra("data"), CustomStep.class);
        stepData = GsonUtil.fromJson(currentStep.data, StepDataAi.class);

        // Older step data carries a single entry directly on the step; wrap it into the list
        if (stepData.list == null || stepData.list.isEmpty()) {
            stepData.list = Lists.newArrayList();
            StepDataAi.AiInfo item = new StepDataAi.AiInfo();
            item.startTime = stepData.startTime;
            item.endTime = stepData.endTime;
            item.infoStr = stepData.infoStr;
            item.type = stepData.type;
            stepData.list.add(item);
        }

        if (currentStep.status != null && !Strings.isNullOrEmpty(currentStep.status.data)) {
            status = GsonUtil.fromJson(currentStep.status.data, StudyAiStatus.class);
        }

        if (status == null) {
            status = new StudyAiStatus();
        }

        if (status.scoreList == null) {
            status.scoreList = Lists.newArrayList();
        }

        // Pads scoreList until it is as long as the interval list; for example, three intervals
        // and no saved scores add slots indexed 0, 1 and 2, each with wrongTime 100.
        int counts = stepData.list.size() - status.scoreList.size();
        if (counts > 0) {
            for (int i = 0; i < counts; i++) {
                StudyAiStatus.AiScore score = new StudyAiStatus.AiScore();
                score.index = i;
                score.wrongTime = 100;
                score.totalType = stepData.list.get(i).totalType;
                status.scoreList.add(score);
            }
        }
    }

    @Override
    public void initView() {
        super.initView();

        // countDownLayout must be found before initWebView, which sets its padding, and
        // initWebView in turn assigns selectLayout, which this method uses below.
        countDownLayout = findViewById(R.id.count_down_layout);
        countDownView = findViewById(R.id.record_video_count_down);

        initWebView();

        findViewById(R.id.record_mic).setOnClickListener(onMicClickListener);
        recordControlLayout = findViewById(R.id.record_control_layout);
        starView = findViewById(R.id.record_video_star);

        hideView = findViewById(R.id.record_video_volume_hide);

        // Volume levels from the recorder arrive in volumeCallback.
        chivoxHelper.setVolumeListener(this);

        // Starts position polling; onResume removes and reposts it, so only one polling chain
        // runs.
        handler.post(startRunnable);

        jzvdStd = findViewById(R.id.videoplayer);
        initVideoView(false);
        initVideo(stepData.video, false);
        jzvdStd.showCloseBtn(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closePageBtnClick();
            }
        });

        // The skip button is offered only when the step is already marked done, and it goes
        // straight to the completion dialog.
        if (currentStep.status != null && currentStep.status.status == CustomStudyStatus.STATUS_DONE) {
            jzvdStd.showJumpBtn(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onAutoComplete();
                }
            });
        }
        playVideo(stepData.video, jzvdStd);

        // Swallow clicks so they don't reach the video underneath
        recordControlLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        // The game layer likewise consumes taps that miss the web page.
        selectLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }

    /**
     * Tapping the mic ends the current interval early, cancelling the pending countdown tick
     * before stopRecordRunnable runs.
     */
    public View.OnClickListener onMicClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            handler.removeCallbacks(countDownRunnable);
            handler.post(stopRecordRunnable);
        }
    };

    @Override
    public void onAutoComplete() {
        super.onAutoComplete();
        showStudyDoneDialog();
    }

    /**
     * With reset the saved position is cleared, so a later visit starts the video from the
     * beginning; otherwise the current playback position is stored.
     */
    @Override
    public String buildStudyStatusData(boolean reset) {
        if (reset) {
            status.playTime = 0;
        } else {
            status.playTime = jzvdStd.getCurrentPositionWhenPlaying();
        }
        return GsonUtil.toJson(status);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        chivoxHelper.activityDestroy();
    }

    /**
     * Stops countdown and polling and silences feedback audio; onResume restarts polling.
     */
    @Override
    public void onPause() {
        super.onPause();
        stopRecordingCountDown();
        stopAudio();
        isAvaliable = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        chivoxHelper.activityStart(this);
        // The page address carries the user, course, section and step ids, and the debug flag
        // selects the t/ or s/ path; the page is reloaded on every resume.
        final String format = "?ct=3&ggId=%d&courseId=%d&sectionId=%d&stepId=%d";
        String url = "http://f.course-games.example/" + (AiCourseContext.getInstance().isDebug() ? "t/" : "s/") + "game/index.html" + format;
        url = String.format(url, AiCourseContext.getInstance().getUserId(), currentStep.courseId, currentStep.sectionId, currentStep.stepId);
        webView.loadUrl(url);
        isAvaliable = true;
        handler.removeCallbacks(startRunnable);
        handler.post(startRunnable);
    }

    /**
     * Returns at once while an interval is running. Otherwise it scans intervals for one that
     * contains the playback position and was not triggered before. On a match it stops polling and
     * starts that interval; with no match it hides both overlays and checks again in 500 ms.
     */
    public Runnable startRunnable = new Runnable() {
        @Override
        public void run() {
            if (isRecording) {
                return;
            }
            boolean found = false;
            for (int i = 0; i < stepData.list.size(); i++) {
                StepDataAi.AiInfo temp = stepData.list.get(i);
                int diffTime = temp.getDiffTime();
                // Both bounds are strict: with startTime 10000 and a diff of 5000, positions 10001
                // to 14999 match.
                if (jzvdStd.getCurrentPositionWhenPlaying() > temp.startTime && jzvdStd.getCurrentPositionWhenPlaying() < temp.startTime + diffTime) {
                    if (!foundIndex.contains(i)) {
                        foundIndex.add(i);
                        Log.e("FOUND!!!!!!!!!!!", "index:" + currentPlayIndex);
                        if (currentPlayIndex != i) {
                            found = true;
                            currentPlayIndex = i;
                            handler.removeCallbacks(startRunnable);
                            startRecordingCountDown();
                            break;
                        }
                    }
                }
            }
            if (!found) {
                selectLayout.setVisibility(View.INVISIBLE);
                countDownLayout.setVisibility(View.INVISIBLE);
                handler.postDelayed(startRunnable, 500);
            }
        }
    };

    /**
     * Despite its name, countDownSeconds holds milliseconds left. The bar width scales with the
     * share of time left: with base width 300, diff 5000 and 2500 ms left it becomes 150. Widths
     * at 0 or at full size are not applied, so the previous width stays. The runnable reposts
     * every 100 ms until 100 ms or less remain, then ends the interval.
     */
    public Runnable countDownRunnable = new Runnable() {
        @Override
        public void run() {
            final StepDataAi.AiInfo temp = stepData.list.get(currentPlayIndex);
            final int diffTime = temp.getDiffTime();
            int countDownSeconds = (int) (coundDownEndTime - System.currentTimeMillis());

            int recordWidth = 0;
            ViewGroup.LayoutParams params = countDownView.getLayoutParams();
            if (baseTimeViewWidth == 0) {
                baseTimeViewWidth = countDownView.getLayoutParams().width;
            }

            recordWidth = baseTimeViewWidth * countDownSeconds / diffTime;
            if (recordWidth > 0 && recordWidth < baseTimeViewWidth) {
                params.width = recordWidth;
            }
            Log.e("COUNT_DOWN", String.format("second:%d-width:%d", countDownSeconds, params.width));
            countDownView.setLayoutParams(params);
            if (countDownSeconds > 100) {
                handler.postDelayed(countDownRunnable, 100);
            } else {
                handler.post(stopRecordRunnable);
            }
        }
    };

    /**
     * Ends the interval. A game that runs out of time records wrongTime 99 in its slot, while a
     * recording interval stops the recorder. Video playback and polling then resume.
     */
    public Runnable stopRecordRunnable = new Runnable() {
        @Override
        public void run() {
            isRecording = false;
            countDownLayout.setVisibility(View.GONE);
            if (stepData.list.get(currentPlayIndex).game != null) {
                selectLayout.setVisibility(View.GONE);
                status.scoreList.get(currentPlayIndex).wrongTime = 99;
            } else {
                recordControlLayout.setVisibility(View.GONE);
                recordStop();
            }
            Jzvd.goOnPlayOnResume();
            handler.post(startRunnable);
        }
    };


    /**
     * The score is written into the slot for currentPlayIndex as it is when the callback fires,
     * not the index passed back. Failed evaluations leave the slot untouched and show no stars.
     */
    public void recordStart(RecordInfo record) {
        chivoxHelper.activityStart(this);
        // Type 1 is evaluated as type 3
        final int type = record.type == 1 ? 3 : record.type;
        chivoxHelper.startRecording(currentPlayIndex, type, record.infoStr, new ChivoxHelper.IChivoxRecordListener() {
            @Override
            public void onRecordResult(boolean success, int index, StudyRecordStatus.RecordScore score) {
                if (success) {
                    StudyAiStatus.AiScore aiScore = status.scoreList.get(currentPlayIndex);
                    aiScore.type = score.type;
                    aiScore.text = score.text;
                    aiScore.fileUrl = score.fileUrl;
                    aiScore.overall = score.overall;
                    aiScore.integrity = score.integrity;
                    aiScore.accuracy = score.accuracy;
                    aiScore.wavetime = score.wavetime;
                    showStar(3, CustomRecordActivity.calcStarCount(aiScore.overall), null);
                }
            }
        });
    }


    /**
     * Stops the recorder, resumes polling and resumes the video; called from stopRecordRunnable on
     * the recording path.
     */
    public void recordStop() {
        chivoxHelper.stopRecording();
        isRecording = false;
        handler.post(startRunnable);
        Jzvd.goOnPlayOnResume();
    }

    @Override
    public void showToastDialog(String content) {

    }

    /**
     * 音量回调，0~9  0是小
     *
     * @param volumeLevel
     */
    @Override
    public void volumeCallback(int volumeLevel) {
        // Level 0 is the quietest. The mask covers (10 - level) tenths of the base width: base 200
        // at level 3 gives 140, so louder input reveals more of the meter. The star is tinted with
        // the matching entry of COLOR_VALS, so the level must stay within 0 to 9.
        ViewGroup.LayoutParams params = hideView.getLayoutParams();
        if (baseVolumeWidth == 0) {
            baseVolumeWidth = hideView.getLayoutParams().width;
        }
        params.width = baseVolumeWidth * (10 - volumeLevel) / 10;
        hideView.setLayoutParams(params);

        Drawable drawable = starView.getDrawable();
        DrawableCompat.setTint(drawable, Color.parseColor(COLOR_VALS[volumeLevel]));
        starView.setImageDrawable(drawable);
    }

    /**
     * Starts this screen for result with request code 201 and no transition animation; "tag" feeds
     * showStar and "sub" feeds showResult in initLocalParams.
     */
    public static void runActivity(AiBaseActivity context, CustomStep step, boolean hasVideo, boolean showStar, int tag) {
        Intent intent = new Intent(context, NewAiActivity.class);
        intent.putExtra("data", GsonUtil.toJson(step));
        intent.putExtra("flag", hasVideo);
        intent.putExtra("tag", showStar);
        intent.putExtra("sub", tag);
        context.startActivityForResult(intent, 201);
        context.overridePendingTransition(0, 0);
    }

    /**
     * Enters an interval unless one is running. It pauses the video, hides its controls and sets
     * the end time to now plus the interval length. It then shows the game layer and sends the
     * game data, or shows the recording controls and starts recording, and starts the countdown
     * ticks.
     */
    private void startRecordingCountDown() {
        if (isRecording) {
            return;
        }
        isRecording = true;
        final StepDataAi.AiInfo temp = stepData.list.get(currentPlayIndex);
        Jzvd.goOnPlayOnPause();

        jzvdStd.setAllControlsVisiblity(View.INVISIBLE, View.INVISIBLE, View.INVISIBLE, View.INVISIBLE, View.INVISIBLE, View.INVISIBLE, View.INVISIBLE);
        coundDownEndTime = System.currentTimeMillis() + temp.getDiffTime();
        if (temp.game != null) {
            selectLayout.setVisibility(View.VISIBLE);
            countDownLayout.setVisibility(View.VISIBLE);
            initGame(temp.game);
        } else {
            recordControlLayout.setVisibility(View.VISIBLE);
            countDownLayout.setVisibility(View.VISIBLE);
            recordStart(temp.record);
        }
        handler.post(countDownRunnable);
    }

    /**
     * Cancels both the countdown and the polling chains and clears the running flag, so onResume
     * can start polling cleanly.
     */
    private void stopRecordingCountDown() {
        isRecording = false;
        handler.removeCallbacks(countDownRunnable);
        handler.removeCallbacks(startRunnable);
    }

    private void initGame(final StepDataGame game) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The game JSON is wrapped in a one-element array inside a single-quoted
                // JavaScript string, which is why it passes through escapeJs first.
                String str = "javascript:window.platform.insertData('[" + CustomGameActivity.escapeJs(GsonUtil.toJson(game)) + "]')";
                webView.loadUrl(str);
            }
        });

    }

    @SuppressLint({"SetJavaScriptEnabled", "JavascriptInterface"})
    private void initWebView() {
        selectLayout = findViewById(R.id.select_control_layout);

        webView = findViewById(R.id.webView);
        // Fit a 1344x768 game card into 90% of the screen
        double coreHeigth = ScreenUtil.getScreenHeight(this) * 0.9;
        double coreWidth = 1344 * coreHeigth / 768;
        if (coreWidth > ScreenUtil.getScreenWidth(this)) {
            coreWidth = ScreenUtil.getScreenWidth(this) * 0.9;
            coreHeigth = coreWidth * 768 / 1344;
        }
        View gameView = findViewById(R.id.game_card_view);
        ViewGroup.LayoutParams params = gameView.getLayoutParams();
        params.width = (int) (coreWidth);
        params.height = (int) (coreHeigth);
        gameView.setLayoutParams(params);
        // The countdown bar is padded by the side margin of the centered card, here (1400 - 1260)
        // / 2 = 70, so it starts at the card's left edge.
        int padding = (int) ((ScreenUtil.getScreenWidth(this) - coreWidth) / 2);
        countDownLayout.setPadding(padding, 0, 0, 0);

        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webSettings.setDisplayZoomControls(false);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setBuiltInZoomControls(false);
        webSettings.setSupportZoom(false);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setBlockNetworkImage(false);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        // Exposes postMessage to page scripts under the name AppModel.
        webView.addJavascriptInterface(this, "AppModel");
        webView.setWebChromeClient(new WebChromeClient() {

        });

        webView.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true for http and https links keeps the WebView from navigating away
                // from the game page; other schemes load in place.
                return url.startsWith("http");
            }
        });

        webView.setFocusableInTouchMode(true);
        webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_INSET);
    }

    /**
     * Entry point for page scripts; WebView runs it off the UI thread, which is why view changes
     * are wrapped in runOnUiThread. The message is a JSON object whose "action" picks the branch
     * and whose "data" carries the sound name or URL.
     */
    @JavascriptInterface
    public void postMessage(String param) {
        Map map = GsonUtil.toMap(param, Object.class);
        String action = (String) map.get("action");
        if ("playVoice".equals(action)) {
            String voice = (String) map.get("data");
            int rawId = 0;
            if (voice.equals("right")) {
                rawId = R.raw.right;
                rightTime++;
                // In games of type 4 every right answer is followed by the same encouragement a
                // second later, and the right-answer streak sounds are skipped.
                if (stepData.list.get(currentPlayIndex).game.type == 4) {
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            playLocalAudio(R.raw.nicethinking);
                        }
                    }, 1000);
                } else {
                    checkRightTime();
                }
            } else if (voice.equals("wrong")) {
                soundWrongTime++;
                rawId = R.raw.wrong;
                checkWrongTime();
            }
            playLocalAudio(rawId);
        } else if ("stopVoice".equals(action)) {
            stopAudio();
        } else if ("playSound".equals(action)) {
            final String url = (String) map.get("data");
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    playRemoteAudio(url);
                }
            });
        } else if ("nextStep".equals(action)) {
            // Gson maps JSON numbers to Double, hence the cast. A negative count ignores the
            // message and leaves the countdown running.
            final int wrongTime = ((Double) map.get("lastWrongTime")).intValue();
            if (wrongTime >= 0) {
                handler.removeCallbacks(countDownRunnable);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        countDownLayout.setVisibility(View.GONE);
                        // Stores the game's error count in the interval's slot and resets both
                        // sound counters for the next game.
                        status.scoreList.get(currentPlayIndex).wrongTime = wrongTime;
                        isRecording = false;
                        rightTime = 0;
                        soundWrongTime = 0;
                        int starCount = CustomGameActivity.calcStarCount(wrongTime);
                        YoYo.AnimatorCallback oneDone = new YoYo.AnimatorCallback() {
                            @Override
                            public void call(Animator animator) {
                                selectLayout.setVisibility(View.INVISIBLE);
                                Jzvd.goOnPlayOnResume();
                                handler.postDelayed(startRunnable, 500);
                            }
                        };
                        // When the star animation finishes, the game layer is hidden, the video
                        // resumes and polling restarts 500 ms later.
                        new StarDialog(NewAiActivity.this, 3, starCount, oneDone).show();
                    }
                });

            }
        }
    }

    /**
     * The second right answer in a game adds "perfect" and every later one "amazing", each a
     * second after the right-answer sound.
     */
    private void checkRightTime() {
        if (rightTime == 2) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    playLocalAudio(R.raw.perfect);
                }
            }, 1000);
        } else if (rightTime > 2) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    playLocalAudio(R.raw.amazing);
                }
            }, 1000);
        }
    }

    /**
     * From the second wrong answer onward, each wrong answer adds an encouraging clip a second
     * later.
     */
    private void checkWrongTime() {
        if (soundWrongTime >= 2) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    playLocalAudio(R.raw.youcandoit);
                }
            }, 1000);
        }
    }

    /**
     * Any clip already playing is stopped first, so only one clip plays at a time.
     */
    private void playLocalAudio(int rawId) {
        if (!isAvaliable) {
            return;
        }
        stopAudio();
        audioPlayer = MediaPlayerUtil.create(this, rawId, null, false, this);
        if (audioPlayer != null) {
            audioPlayer.start();
        } else {
            stopAudio();
        }
    }

    /**
     * If no player could be created, the page is told at once that playback ended, so its script
     * does not wait for a clip that will never play.
     */
    private void playRemoteAudio(final String path) {
        if (!isAvaliable) {
            return;
        }
        stopAudio();
        audioPlayer = MediaPlayerUtil.create(this, 0, path, false, this);
        if (audioPlayer != null) {
            audioPlayer.start();
        } else {
            stopAudio();
            String str = "javascript:window.platform.voicePlayEnd('" + CustomGameActivity.escapeJs(path) + "')";
            webView.loadUrl(str);
        }
    }

    @Override
    public void onMediaPlayCallback(MediaPlayer mediaPlayer, int rawId, String url, boolean complete, boolean error) {
    }

    /**
     * Exceptions from stopping or releasing a player in an unexpected state are swallowed so that
     * pausing or switching clips never fails. The reference is cleared only on success.
     */
    private void stopAudio() {
        try {
            if (audioPlayer != null) {
                audioPlayer.stop();
                audioPlayer.release();
                audioPlayer = null;
            }
        } catch (Exception e) {
        }
    }

}

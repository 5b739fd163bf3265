/*
 * Runs a video lesson that pauses at timed windows for an interactive task. startRunnable polls
 * the player position every 500 ms. When the position enters a window from recordVideo.list that
 * has not opened yet, startRecordingCountDown pauses the video and shows either a picture-choice
 * game or a speech-recording panel, and countDownRunnable then shrinks a time bar every 100 ms. A
 * window ends with a complete correct answer, the mic button or the timer, and each of these
 * resumes the video and restarts polling. Results go into status.scoreList at the window's index,
 * and onPause/onResume save and restore the remaining countdown time.
 */
package cn.obvevo.aicourse.ui.activity;

import android.animation.Animator;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindViews;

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
import cn.obvevo.aicourse.ui.widget.videosuit.JzvdStdWithCallback;
import cn.obvevo.aicourse.util.ChivoxHelper;
import cn.obvevo.aicourse.util.GsonUtil;
import cn.obvevo.aicourse.util.MediaPlayerUtil;
import cn.obvevo.aicourse.util.PicassoUtil;
import cn.jzvd.Jzvd;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.google.common.base.Strings;
import com.google.common.collect.Lists;
import com.google.common.collect.Sets;

import java.util.HashSet;

public class CustomAiActivity extends BaseCustomActivity implements ChivoxHelper.IChivoxVolumeListener, MediaPlayerUtil.IMediaPlayCallback {
    /**
     * True while a window's task is on screen; it stops startRunnable and startRecordingCountDown
     * from opening a second window at the same time.
     */
    public boolean isRecording = false;
    /**
     * Indexes of windows already triggered; nothing in this class removes entries, so each window
     * opens at most once per activity instance.
     */
    public HashSet<Integer> foundIndex = Sets.newHashSet();

    public ChivoxHelper chivoxHelper = AiCourseContext.getInstance()
            .getChivoxHelper();
    /**
     * Index into recordVideo.list and status.scoreList of the window opened last; -1 until the
     * first one opens.
     */
    public int currentRecordIndex = -1;
    /**
     * Full widths of the volume mask and the countdown bar, read from their layout params on first
     * use; zero means not read yet.
     */
    public int baseVolumeWidth = 0;
    public int baseTimeViewWidth = 0;
    /**
     * Correct and wrong taps in the current game window, reset when the game ends by success or by
     * the timer.
     */
    public int rightTime = 0;
    public int wrongTime = 0;

    /**
     * Ten tint colours for the star, indexed by volume level, so volumeCallback needs a level from
     * 0 to 9.
     */
    public static String[] COLOR_VALS = {"#FCE23B", "#FCD134", "#FDC22E",
            "#FDB227", "#F8A018", "#FE951B", "#FE8A16", "#FE7A10", "#FF6808",
            "#FF5400",};

    public ImageView starView;
    public View hideView;
    public View countDownView;
    public View recordControlLayout;
    public View selectLayout;
    public View topicSelectLayout;
    public ImageView topicView;
    public ImageView judgePad;
    /**
     * The choice arrays are filled by CustomAiActivity_ViewBinding; their order gives the index
     * that initView stores as each view's tag.
     */
    @BindViews({R.id.ai_select_0, R.id.ai_select_1, R.id.ai_select_2, R.id.ai_select_3}) public ImageView[] selects;
    @BindViews({R.id.topic_select_0, R.id.topic_select_1, R.id.topic_select_2}) public ImageView[] topicSelects;
    @BindViews({R.id.ai_select_board_0, R.id.ai_select_board_1, R.id.ai_select_board_2, R.id.ai_select_board_3}) public View[] selectBoards;
    @BindViews({R.id.topic_select_board_0, R.id.topic_select_board_1, R.id.topic_select_board_2}) public View[] topicSelectsBoards;
    public View countDownLayout;

    public StepDataAi recordVideo;
    public StudyAiStatus status;

    public MediaPlayer audioPlayer;
    /**
     * True between onResume and onPause; playLocalAudio plays nothing while it is false.
     */
    public boolean isAvaliable = false;

    /**
     * The mic button ends the window early: it cancels the pending countdown tick so that only
     * stopRecordRunnable closes the window.
     */
    public View.OnClickListener onMicClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            handler.removeCallbacks(countDownRunnable);
            handler.post(stopRecordRunnable);
        }
    };

    /**
     * Each choice view carries its slot position as tag, which is both the index into game.choices
     * and the value compared with game.answer.
     */
    public View.OnClickListener selectOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int choice = (int) v.getTag();
            StepDataGame game = recordVideo.list.get(currentRecordIndex).game;
            boolean isRight = false;
            // A choice counts as right if it equals any entry of game.answer.
            for (int i = 0; i < game.answer.length; i++) {
                if(choice==game.answer[i]) {
                    isRight = true;
                    break;
                }
            }
            showJudgePad(isRight);
            if (isRight) {
                // An empty topicPic means the four-picture layout is in use, the same test
                // startRecordingCountDown uses; hiding the tapped view keeps the same right answer
                // from being counted twice.
                if (Strings.isNullOrEmpty(game.topicPic)) {
                    selects[choice].setVisibility(View.GONE);
                    selectBoards[choice].setVisibility(View.GONE);
                } else {
                    topicSelects[choice].setVisibility(View.GONE);
                    topicSelectsBoards[choice].setVisibility(View.GONE);
                }
                rightTime++;
                playLocalAudio(R.raw.right);
                // Finishing needs one right tap per entry of game.answer; e.g. with answers {0,
                // 2}, the second right tap ends the game and the wrong taps made so far decide the
                // stars.
                if (rightTime == game.answer.length) {
                    selectLayout.setVisibility(View.INVISIBLE);
                    topicSelectLayout.setVisibility(View.GONE);
                    countDownLayout.setVisibility(View.GONE);
                    // The wrong-tap count is saved before the counters are reset, and the dialog
                    // reads it back from the score entry.
                    status.scoreList.get(currentRecordIndex).wrongTime = wrongTime;
                    isRecording = false;
                    rightTime = 0;
                    wrongTime = 0;
                    Jzvd.goOnPlayOnResume();
                    StarDialog dialog = new StarDialog(CustomAiActivity.this, 3, CustomGameActivity.calcStarCount(status.scoreList.get(currentRecordIndex).wrongTime), new YoYo.AnimatorCallback() {
                        @Override
                        public void call(Animator animator) {
                        }
                    });
                    dialog.show();
                    // Cancelling the tick stops the timer from also firing stopRecordRunnable,
                    // which would overwrite wrongTime with 99; polling resumes after 500 ms.
                    handler.removeCallbacks(countDownRunnable);
                    handler.postDelayed(startRunnable, 500);
                }
            } else {
                // A wrong choice stays on screen, so it can be tapped and counted again.
                wrongTime++;
                playLocalAudio(R.raw.wrong);
            }
        }
    };

    /**
     * Serialises status with the current video position as playTime; a finished step or a position
     * of zero yields null instead of JSON.
     */
    @Override
    public String buildStudyStatusData(boolean finished) {
        if (finished) {
            status.playTime = 0;
        } else {
            status.playTime = jzvdStd.getCurrentPositionWhenPlaying();
        }
        if (status.playTime == 0) {
            return null;
        }
        return GsonUtil.toJson(status);
    }

    /**
     * Fills the game panel: the picture layout shows up to four choices and the topic layout a
     * topic image plus up to three; slots beyond game.choices are hidden, and choices beyond the
     * slot count are not shown.
     */
    private void initGameLayout(StepDataGame game, boolean isImagePage) {
        if (isImagePage) {
            for (int i = 0; i < 4; i++) {
                if(i<game.choices.length) {
                    selects[i].setVisibility(View.VISIBLE);
                    selectBoards[i].setVisibility(View.VISIBLE);
                    PicassoUtil.loadImage(this, selects[i], game.choices[i], R.mipmap.ic_default_cover);
                } else {
                    selects[i].setVisibility(View.GONE);
                    selectBoards[i].setVisibility(View.GONE);
                }
            }
        } else {
            PicassoUtil.loadImage(this, topicView, game.topicPic, R.mipmap.ic_default_cover);
            for (int i = 0; i < 3; i++) {
                if(i<game.choices.length) {
                    topicSelects[i].setVisibility(View.VISIBLE);
                    topicSelectsBoards[i].setVisibility(View.VISIBLE);
                    PicassoUtil.loadImage(this, topicSelects[i], game.choices[i], R.mipmap.ic_default_cover);
                } else {
                    topicSelects[i].setVisibility(View.GONE);
                    topicSelectsBoards[i].setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Sound effects play only while the activity is resumed; any earlier effect is stopped and
     * released first, so one player is held at a time.
     */
    private void playLocalAudio(int resId) {
        if (!isAvaliable) {
            return;
        }
        stopAudio();
        audioPlayer = MediaPlayerUtil.create(this, resId, null, false, this);
        if (audioPlayer != null) {
            audioPlayer.start();
        } else {
            stopAudio();
        }
    }

    /**
     * Passes the step as JSON with the close-button and star flags, starts for result with request
     * code 201, and turns off the transition animation.
     */
    public static void runActivity(AiBaseActivity context, CustomStep data, boolean showCloseBtn, boolean showStar) {
        Intent intent = new Intent(context, CustomAiActivity.class);
        intent.putExtra("data", GsonUtil.toJson(data));
        intent.putExtra("flag", showCloseBtn);
        intent.putExtra("tag", showStar);
        context.startActivityForResult(intent, 201);
        context.overridePendingTransition(0, 0);
    }

    /**
     * Slides the right or wrong badge up over 700 ms and, once that ends, slides it back down over
     * another 700 ms.
     */
    private void showJudgePad(boolean isRight) {
        judgePad.setImageResource(isRight ? R.mipmap.ai_select_right : R.mipmap.ai_select_wrong);
        judgePad.setVisibility(View.VISIBLE);
        YoYo.AnimationComposer composer = YoYo.with(Techniques.SlideInUp)
                .duration(700)
                .repeat(0);
        composer.onEnd(new YoYo.AnimatorCallback() {
            @Override
            public void call(Animator animator) {
                YoYo.AnimationComposer outComposer = YoYo.with(Techniques.SlideOutDown)
                        .duration(700)
                        .repeat(0);
                outComposer.onEnd(new YoYo.AnimatorCallback() {
                    @Override
                    public void call(Animator animator) {
                    }
                });
                outComposer.playOn(judgePad);
            }
        });
        composer.playOn(judgePad);
    }

    /**
     * Opens the window at currentRecordIndex: pauses the video, hides the player controls, sets
     * the deadline to now plus the window's diffTime, and shows the game or recording panel before
     * the first countdown tick.
     */
    private void startRecordingCountDown() {
        if (isRecording) {
            return;
        }
        isRecording = true;
        StepDataAi.AiInfo aiInfo = recordVideo.list.get(currentRecordIndex);
        Jzvd.goOnPlayOnPause();
        jzvdStd.setAllControlsVisiblity(View.INVISIBLE, View.INVISIBLE, View.INVISIBLE, View.INVISIBLE, View.INVISIBLE, View.INVISIBLE, View.INVISIBLE);
        coundDownEndTime = System.currentTimeMillis() + aiInfo.getDiffTime();
        // A window with a game runs the choice game; one without a game starts a speech recording
        // from aiInfo.record.
        if (aiInfo.game != null) {
            if (Strings.isNullOrEmpty(aiInfo.game.topicPic)) {
                selectLayout.setVisibility(View.VISIBLE);
                countDownLayout.setVisibility(View.VISIBLE);
                initGameLayout(aiInfo.game, true);
            } else {
                topicSelectLayout.setVisibility(View.VISIBLE);
                countDownLayout.setVisibility(View.VISIBLE);
                initGameLayout(aiInfo.game, false);
            }
        } else {
            recordControlLayout.setVisibility(View.VISIBLE);
            countDownLayout.setVisibility(View.VISIBLE);
            recordStart(aiInfo.record);
        }
        handler.post(countDownRunnable);
    }

    /**
     * Nulling the field tells later calls that no player is held; exceptions from stop or release
     * are ignored.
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

    /**
     * Called from onPause: it clears both timer chains so neither fires while the activity is in
     * the background.
     */
    private void stopRecordingCountDown() {
        isRecording = false;
        handler.removeCallbacks(countDownRunnable);
        handler.removeCallbacks(startRunnable);
    }

    @Override
    public void onMediaPlayCallback(MediaPlayer mediaPlayer, int resId, String targetUrl, boolean complete, boolean error) {
    }

    /**
     * Wall-clock time in ms at which the open window's countdown ends.
     */
    public long coundDownEndTime = 0;
    /**
     * Countdown ms left when the activity paused mid-window, or -1 when there is nothing to
     * resume.
     */
    private long pausedRemaining = -1;

    /**
     * Timer tick that scales the bar to the share of time left; e.g. a base width of 300, diffTime
     * 5000 and 2500 ms left give width 150. A width of zero or less, or one not below the base,
     * leaves the last width in place. It repeats every 100 ms until 100 ms or less remain, then
     * closes the window; diffTime must be nonzero.
     */
    public Runnable countDownRunnable = new Runnable() {
        @Override
        public void run() {
            int diffTime = recordVideo.list.get(currentRecordIndex).getDiffTime();
            // Despite its name, second holds the remaining milliseconds.
            int second = (int) (coundDownEndTime - System.currentTimeMillis());
            ViewGroup.LayoutParams layoutParams = countDownView.getLayoutParams();
            // The bar's full width is taken once, before any shrinking, so later ticks scale from
            // the original size.
            if (baseTimeViewWidth == 0) {
                baseTimeViewWidth = countDownView.getLayoutParams().width;
            }
            int width = baseTimeViewWidth * second / diffTime;
            if (width > 0 && width < baseTimeViewWidth) {
                layoutParams.width = width;
            }
            Log.e("COUNT_DOWN", String.format("second:%d-width:%d", second, layoutParams.width));
            countDownView.setLayoutParams(layoutParams);
            if (second > 100) {
                handler.postDelayed(countDownRunnable, 100);
            } else {
                handler.post(stopRecordRunnable);
            }
        }
    };

    /**
     * Closes the current window. A game window closed here did not finish by taps, so it gets
     * wrongTime 99 and its counters are reset; a recording window stops the recorder. Either way
     * the video resumes and polling restarts.
     */
    public Runnable stopRecordRunnable = new Runnable() {
        @Override
        public void run() {
            isRecording = false;
            countDownLayout.setVisibility(View.GONE);
            if (recordVideo.list.get(currentRecordIndex).game != null) {
                selectLayout.setVisibility(View.INVISIBLE);
                topicSelectLayout.setVisibility(View.GONE);
                status.scoreList.get(currentRecordIndex).wrongTime = 99;
                rightTime = 0;
                wrongTime = 0;
            } else {
                recordControlLayout.setVisibility(View.GONE);
                recordStop();
            }
            Jzvd.goOnPlayOnResume();
            handler.post(startRunnable);
        }
    };

    /**
     * Poller that finds the first window whose span holds the video position, with both ends
     * excluded, and that has not opened yet. On a match it opens the window and stops polling;
     * otherwise it hides the game and countdown panels and checks again after 500 ms. It does
     * nothing while a window is open.
     */
    public Runnable startRunnable = new Runnable() {
        @Override
        public void run() {
            if (isRecording) {
                return;
            }
            boolean found = false;
            for (int i = 0; i < recordVideo.list.size(); i++) {
                StepDataAi.AiInfo aiInfo = recordVideo.list.get(i);
                int diffTime = aiInfo.getDiffTime();
                if (jzvdStd.getCurrentPositionWhenPlaying() > aiInfo.startTime &&
                        jzvdStd.getCurrentPositionWhenPlaying() < aiInfo.startTime + diffTime &&
                        !foundIndex.contains(i)) {
                    // The index is marked before the current-index check, so a window equal to
                    // currentRecordIndex is recorded as seen and skipped rather than reopened.
                    foundIndex.add(i);
                    Log.e("FOUND!!!!!!!!!!!", "index:" + currentRecordIndex);
                    if (currentRecordIndex == i) {
                        continue;
                    }
                    currentRecordIndex = i;
                    found = true;
                    handler.removeCallbacks(startRunnable);
                    startRecordingCountDown();
                    break;
                }
            }
            if (!found) {
                selectLayout.setVisibility(View.INVISIBLE);
                topicSelectLayout.setVisibility(View.GONE);
                countDownLayout.setVisibility(View.GONE);
                handler.postDelayed(startRunnable, 500);
            }
        }
    };

    @Override
    public int getLayoutId() {
        return R.layout.activity_custom_ai;
    }

    @Override
    public void onAutoComplete() {
        super.onAutoComplete();
        showStudyDoneDialog();
    }

    /**
     * Reads the flags and step JSON from the Intent built by runActivity, parses the step data,
     * and restores any saved status.
     */
    @Override
    public void initLocalParams(Intent intent) {
        super.initLocalParams(intent);
        showStar = intent.getBooleanExtra("tag", true);
        this.currentStep = GsonUtil.fromJson(intent.getStringExtra("data"), CustomStep.class);
        recordVideo = GsonUtil.fromJson(currentStep.data, StepDataAi.class);
        // Without a list, the top-level start, end, text and type fields become a single window,
        // so list is never empty afterwards.
        if (recordVideo.list == null || recordVideo.list.isEmpty()) {
            recordVideo.list = Lists.newArrayList();
            StepDataAi.AiInfo info = new StepDataAi.AiInfo();
            info.startTime = recordVideo.startTime;
            info.endTime = recordVideo.endTime;
            info.infoStr = recordVideo.infoStr;
            info.type = recordVideo.type;
            recordVideo.list.add(info);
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
        // Pads scoreList so it holds at least as many entries as there are windows, which keeps
        // scoreList.get(currentRecordIndex) in range; a longer saved list is left as it is.
        int index = recordVideo.list.size() - status.scoreList.size();
        if (index > 0) {
            for (int i = 0; i < index; i++) {
                StudyAiStatus.AiScore score = new StudyAiStatus.AiScore();
                score.index = i;
                score.type = recordVideo.list.get(i).totalType;
                status.scoreList.add(score);
            }
        }
    }

    /**
     * Wires the views, tags each choice with its slot index for selectOnClickListener, starts
     * polling and the video, and adds a jump button only for a step already marked done.
     */
    @Override
    public void initView() {
        super.initView();
        countDownLayout = findViewById(R.id.count_down_layout);
        countDownView = findViewById(R.id.record_video_count_down);
        judgePad = (ImageView) findViewById(R.id.judge_pad);
        findViewById(R.id.record_mic).setOnClickListener(onMicClickListener);
        recordControlLayout = findViewById(R.id.record_control_layout);
        starView = (ImageView) findViewById(R.id.record_video_star);
        hideView = findViewById(R.id.record_video_volume_hide);
        selectLayout = findViewById(R.id.select_control_layout);
        for (int i = 0; i < 4; i++) {
            selects[i].setTag(i);
            selects[i].setOnClickListener(selectOnClickListener);
        }
        topicSelectLayout = findViewById(R.id.topic_select_control_layout);
        topicView = (ImageView) findViewById(R.id.topic_image);
        for (int i = 0; i < 3; i++) {
            topicSelects[i].setTag(i);
            topicSelects[i].setOnClickListener(selectOnClickListener);
        }
        // Volume updates from the recorder arrive in volumeCallback.
        chivoxHelper.setVolumeListener(this);
        // onResume removes and reposts this, so one poll chain runs once the activity is up.
        handler.post(startRunnable);
        jzvdStd = (JzvdStdWithCallback) findViewById(R.id.videoplayer);
        initVideoView(false);
        initVideo(recordVideo.video, false);
        jzvdStd.showCloseBtn(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closePageBtnClick();
            }
        });
        if (currentStep.status != null) {
            if (currentStep.status.status == CustomStudyStatus.STATUS_DONE) {
                jzvdStd.showJumpBtn(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onAutoComplete();
                    }
                });
            }
        }
        playVideo(recordVideo.video, jzvdStd);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Notifies the shared Chivox helper that this activity is gone, the counterpart of the
        // activityStart calls in onResume and recordStart.
        chivoxHelper.activityDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        // A window open at pause keeps its remaining time, clamped at zero, so onResume can
        // restart the same countdown; otherwise -1.
        pausedRemaining = isRecording ? Math.max(0, coundDownEndTime - System.currentTimeMillis()) : -1;
        stopRecordingCountDown();
        stopAudio();
        isAvaliable = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        chivoxHelper.activityStart(this);
        isAvaliable = true;
        // Removing first keeps a single poll chain when onResume follows initView's post.
        handler.removeCallbacks(startRunnable);
        // Resuming an open window keeps the video paused and restarts ticking from the saved
        // remainder; e.g. 1800 ms left at pause gives a new deadline 1800 ms after resume.
        if (pausedRemaining >= 0) {
            isRecording = true;
            coundDownEndTime = System.currentTimeMillis() + pausedRemaining;
            pausedRemaining = -1;
            Jzvd.goOnPlayOnPause();
            handler.post(countDownRunnable);
        } else {
            handler.post(startRunnable);
        }
    }

    /**
     * Starts Chivox scoring for the window, sending record type 1 as 3 and passing other types
     * through. On success the result fields are copied into the matching score entry, and stars
     * are shown from the overall score.
     */
    public void recordStart(RecordInfo record) {
        chivoxHelper.activityStart(this);
        chivoxHelper.startRecording(currentRecordIndex, record.type == 1 ? 3 : record.type, record.infoStr, new ChivoxHelper.IChivoxRecordListener() {
            @Override
            public void onRecordResult(boolean success, int index, StudyRecordStatus.RecordScore recordScore) {
                if (success) {
                    // The score entry is looked up by the index passed back with the result.
                    StudyAiStatus.AiScore status = CustomAiActivity.this.status.scoreList
                            .get(index);
                    status.type = recordScore.type;
                    status.text = recordScore.text;
                    status.fileUrl = recordScore.fileUrl;
                    status.overall = recordScore.overall;
                    status.integrity = recordScore.integrity;
                    status.accuracy = recordScore.accuracy;
                    status.wavetime = recordScore.wavetime;
                    showStar(3,
                            CustomRecordActivity.calcStarCount(status.overall),
                            null);
                }
            }
        });
    }

    /**
     * Stops the recorder, marks the window closed, restarts polling and resumes the video.
     */
    public void recordStop() {
        chivoxHelper.stopRecording();
        isRecording = false;
        // The index stays on the window just recorded; the scan selects the next one.
        handler.post(startRunnable);
        Jzvd.goOnPlayOnResume();
    }

    /**
     * Maps a volume level to the mask width and star tint: the mask covers (10 - level) tenths of
     * its full width, e.g. level 4 on a 200 px mask gives 120 px, and the star takes
     * COLOR_VALS[level].
     */
    @Override
    public void volumeCallback(int volumeLevel) {
        ViewGroup.LayoutParams lp = hideView.getLayoutParams();
        if (baseVolumeWidth == 0) {
            baseVolumeWidth = hideView.getLayoutParams().width;
        }
        lp.width = baseVolumeWidth * (10 - volumeLevel) / 10;
        hideView.setLayoutParams(lp);
        Drawable tintDrawable = starView.getDrawable();
        DrawableCompat.setTint(tintDrawable,
                Color.parseColor(COLOR_VALS[volumeLevel]));
        starView.setImageDrawable(tintDrawable);
    }

    @Override
    public void showToastDialog(String message) {
    }
}

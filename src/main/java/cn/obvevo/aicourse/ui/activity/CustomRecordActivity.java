/*
 * Runs a read-aloud exercise over a list of items. For each item it plays a demo video or demo
 * audio, then a start sound, then records through the speech-scoring helper while a countdown ring
 * fills. It then shows the score, plays a praise sound chosen by score band, and replays the
 * recording. Each item's score is stored at its index in status.scoreList, and an item counts as
 * done once it has an entry there. Submitting uploads the recording, stores the score with the
 * file's URL and moves to the next item. The flags isPlayingVideo, isRecording and isReplaying
 * block paging and drive the button visuals.
 */
package cn.obvevo.aicourse.ui.activity;

import android.animation.Animator;
import android.content.Intent;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.obvevo.aicourse.R;
import cn.obvevo.aicourse.context.AiCourseContext;
import cn.obvevo.aicourse.context.AiHttpHelper;
import cn.obvevo.aicourse.model.CustomStep;
import cn.obvevo.aicourse.model.StepDataRecord;
import cn.obvevo.aicourse.model.status.CustomStudyStatus;
import cn.obvevo.aicourse.model.status.StudyRecordStatus;
import cn.obvevo.aicourse.net.IHttpUploadCallback;
import cn.obvevo.aicourse.net.ImageInfo;
import cn.obvevo.aicourse.ui.widget.CircleProgressBar;
import cn.obvevo.aicourse.ui.widget.WaterRipplesView;
import cn.obvevo.aicourse.util.ChivoxHelper;
import cn.obvevo.aicourse.util.GsonUtil;
import cn.obvevo.aicourse.util.MediaPlayerUtil;
import cn.obvevo.aicourse.util.PicassoUtil;

import com.daimajia.androidanimations.library.YoYo;
import com.google.common.base.Strings;
import com.google.common.collect.Lists;
import com.google.gson.reflect.TypeToken;

import java.util.List;
import java.util.Random;

/**
 * 通用录音界面
 */
public class CustomRecordActivity extends BaseCustomActivity implements MediaPlayerUtil.IMediaPlayCallback {

    /**
     * One shared generator, used to pick a random clip from the praise arrays.
     */
    public static Random rand = new Random();

    /**
     * 极好
     */
    public static int[] LEVEL_1_RES = new int[]{R.raw.perfect, R.raw.amazing, R.raw.sound_super, R.raw.wondful};


    /**
     * 不错哟
     */
    public static int[] LEVEL_2_RES = new int[]{R.raw.goodjob, R.raw.nicetry};

    /**
     * 还能更好
     */
    public static int[] LEVEL_3_RES = new int[]{R.raw.soclose, R.raw.comeon, R.raw.tryagian, R.raw.youcandoit};

    //演示音频
    public MediaPlayer audioPlayer;
    //音效
    public MediaPlayer localPlayer;

    /**
     * Picks a praise band from the overall score, then a random clip from that band. For example,
     * 87 is band 1, 86 and 56 are band 2, and 55 is band 3. These bounds differ from
     * calcStarCount: a score of 86 gets three stars but a band-2 clip, and 55 gets two stars but a
     * band-3 clip.
     */
    public static int calcSoundRes(int overall) {
        if (overall > 86) {
            return LEVEL_1_RES[rand.nextInt(LEVEL_1_RES.length)];
        } else if (overall > 55) {
            return LEVEL_2_RES[rand.nextInt(LEVEL_2_RES.length)];
        } else {
            return LEVEL_3_RES[rand.nextInt(LEVEL_3_RES.length)];
        }
    }

    public ImageView videoCoverImage;
    public ImageView leftPageBtn;
    public ImageView rightPageBtn;
    public TextView pageNumberView;
    public TextView recordTextView;
    public TextView recordCnTextView;
    public ImageView recordImageView;
    public ImageView micView;
    public WaterRipplesView wave;
    public CircleProgressBar progressBar;
    public TextView scoreView;

    public View nextStepButton;


    /**
     * Items to read in order. For a single-record step this list holds exactly one item.
     */
    public List<StepDataRecord> recordList;
    public View submitView;
    /**
     * Saved progress for the step. Index i of scoreList holds the score for item i, and entries
     * are only appended or replaced, so the list's size is the number of items handled so far.
     */
    public StudyRecordStatus status;
    /**
     * Set while demo audio plays, so a second call cannot start an overlapping demo player.
     */
    public boolean isPlayingDemo;

    public boolean isRecording = false;
    public boolean isReplaying = false;
    public boolean isPlayingVideo = false;
    /**
     * Index into recordList of the item on screen. It also decides whether a score is appended to
     * scoreList or replaces one.
     */
    public int currentIndex = 0;
    public Button resetView;
    public View nextView;

    /**
     * Taken from the shared app context. It holds the latest recording file, and that file is
     * cleared on every page change.
     */
    public ChivoxHelper chivoxHelper = AiCourseContext.getInstance().getChivoxHelper();

    /**
     * Ignores ruleCheckOk and always serializes the full status, scores included.
     */
    @Override
    public String buildStudyStatusData(boolean ruleCheckOk) {
        return GsonUtil.toJson(status);
    }

    /**
     * Serializes the step into the "data" extra and the showStar flag into "tag", then starts this
     * screen for a result with request code 201.
     */
    public static void runActivity(AiBaseActivity src, CustomStep customStep, boolean isGo) {
        Intent intent = new Intent(src, CustomRecordActivity.class);
        intent.putExtra("data", GsonUtil.toJson(customStep));
        intent.putExtra("tag", isGo);
        src.startActivityForResult(intent, 201);
        src.overridePendingTransition(0, 0);
        src.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_no_move);
    }


    /**
     * Called from the submit button. If there is an unsubmitted score and a recording file, it
     * uploads the file and stores the score with the returned URL. Otherwise it only hides submit
     * and reveals the paging and next-step buttons.
     */
    public void commit() {
        //上传评测音频并提交结果
        if (tempRecordResult != null && chivoxHelper.getRecordFile() != null) {
            AiHttpHelper.uploadFile("record", new IHttpUploadCallback() {
                @Override
                public void onUploadResult(boolean isSuccess, List<ImageInfo> uploadedImageList) {
                    if (!isSuccess || uploadedImageList == null || uploadedImageList.isEmpty()) {
                        // The submit button stays visible, so the upload can be tried again.
                        return;
                    }
                    String url = uploadedImageList.get(0).url;
                    // The upload result arrives through a callback, so all view and status changes
                    // are posted to the UI thread.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            submitView.setVisibility(View.INVISIBLE);
                            // Checked again here, because the pending score may already have been
                            // stored and cleared before this runnable runs.
                            if (tempRecordResult == null) {
                                return;
                            }
                            tempRecordResult.fileUrl = url;
                            // Replaces a score that already exists or appends a new one. With two
                            // scores stored, index 1 is replaced and index 2 is appended.
                            if (status.scoreList.size() > currentIndex) {
                                status.scoreList.set(currentIndex, tempRecordResult);
                            } else {
                                status.scoreList.add(tempRecordResult);
                            }
                            if (currentIndex == recordList.size() - 1) {
                                nextStepButton.setVisibility(View.VISIBLE);
                            }
                            // Advances only after the star animation ends, and only when this is
                            // not the last item. On the last item the next-step button was already
                            // shown.
                            showStar(3, calcStarCount(tempRecordResult.overall), new YoYo.AnimatorCallback() {
                                @Override
                                public void call(Animator animator) {
                                    if (currentIndex < recordList.size() - 1) {
                                        currentIndex++;
                                        initRecordData();
                                    }
                                }
                            });
                            // Cleared so the same score cannot be stored twice.
                            tempRecordResult = null;
                        }
                    });

                }
            }, chivoxHelper.getRecordFile());
        } else {
            submitView.setVisibility(View.INVISIBLE);
            rightPageBtn.setVisibility(View.VISIBLE);
            if (currentIndex == recordList.size() - 1) {
                nextStepButton.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Stars from the overall score: below 55 gives 1, 55 to 85 gives 2, and 86 or above gives 3.
     */
    public static int calcStarCount(int overall) {
        if (overall < 55) {
            return 1;
        } else if (overall < 86) {
            return 2;
        } else {
            return 3;
        }
    }

    /**
     * Paging is refused while a video plays or a recording runs. On the last item it shows a toast
     * instead of moving.
     */
    public void clickRight() {
        if (!isPlayingVideo && !isRecording) {
            if (currentIndex < recordList.size() - 1) {
                currentIndex++;
                initRecordData();
            } else {
                showToast("请完成本跟读后再切换");
            }
        } else {
            showToast("正在跟读，请完成后再切换");
        }
    }

    public void clickNextStep() {
        gotoNextStep(CustomStudyStatus.STATUS_DONE, ACTION_CONTINUE, buildStudyStatusData(true));
    }

    /**
     * Puts the screen back to idle after a failed or timed-out recording. If the item has no score
     * yet, it appends a score (0 when none is given), tagged with the demo audio URL, index, text
     * and type, so the item still counts as attempted.
     */
    private void onRecordFailed(StudyRecordStatus.RecordScore result) {
        isPlayingVideo = false;
        videoCoverImage.setVisibility(View.VISIBLE);
        isRecording = false;
        isReplaying = false;
        changeButtonStatus();

        // Only appends when scoreList ends exactly at this item, so a re-recorded item keeps its
        // earlier score.
        if (status.scoreList.size() == currentIndex) {
            if (result == null) {
                result = new StudyRecordStatus.RecordScore();
                result.overall = 0;
            }
            result.fileUrl = recordList.get(currentIndex).audioUrl;
            result.index = currentIndex;
            result.text = recordList.get(currentIndex).infoStr;
            result.type = recordList.get(currentIndex).type;

            if (currentIndex == recordList.size() - 1) {
                nextStepButton.setVisibility(View.VISIBLE);
            }

            status.scoreList.add(result);
        }
        scoreView.setVisibility(View.VISIBLE);
        scoreView.setText("0分");
        micView.setVisibility(View.GONE);

    }


    /**
     * Plays the user's recording. With no local file, it falls back to the saved URL of the item's
     * stored score, and returns without playing if the item has none.
     */
    private void replayStart() {
        try {
            //判断是否有本地录音，如果有则先播放本地
            if (chivoxHelper.getRecordFile() == null) {
                stopAudio();
                // No stored score for this item means there is nothing to replay.
                if (currentIndex >= status.scoreList.size()) {
                    return;
                }
                isReplaying = true;
                changeButtonStatus();
                audioPlayer = MediaPlayerUtil.create(this,
                        0, status.scoreList.get(currentIndex).fileUrl,
                        false, new MediaPlayerUtil.IMediaPlayCallback() {
                            @Override
                            public void onMediaPlayCallback(MediaPlayer mediaPlayer, int resId, String url, boolean complete, boolean isError) {
                                if (complete || isError) {
                                    replayStop();
                                }
                            }
                        });
                if (audioPlayer != null) {
                    audioPlayer.start();
                } else {
                    replayStop();
                }
            } else {
                isReplaying = true;
                changeButtonStatus();
                audioPlayer = MediaPlayerUtil.create(this,
                        0, chivoxHelper.getRecordFile().getAbsolutePath(),
                        false, new MediaPlayerUtil.IMediaPlayCallback() {
                            @Override
                            public void onMediaPlayCallback(MediaPlayer mediaPlayer, int resId, String url, boolean complete, boolean isError) {
                                if (complete || isError) {
                                    isReplaying = false;
                                    changeButtonStatus();
                                }
                            }
                        });
                if (audioPlayer != null) {
                    audioPlayer.start();
                } else {
                    stopAudio();
                }
            }
        } catch (Exception e) {
            //处理播放失败
            replayStop();
        }
    }


    /**
     * Stops playback without releasing the player, then always resets the replay flag and the
     * visuals, even when stop throws.
     */
    private void replayStop() {
        try {
            if (audioPlayer != null) {
                if (audioPlayer.isPlaying())
                    audioPlayer.stop();
            }
        } catch (Exception ex) {
        }
        isReplaying = false;
        changeButtonStatus();
    }

    /**
     * Stops, resets and releases the player, then drops the reference so the next create starts
     * fresh. Any exception from a player in the wrong state is swallowed.
     */
    private void stopAudio() {
        try {
            if (audioPlayer != null) {
                audioPlayer.stop();
                audioPlayer.reset();
                audioPlayer.release();
                audioPlayer = null;
            }
        } catch (Exception ex) {
        }
    }

    /**
     * Shows the progress ring only while recording and the ripple view only while replaying. The
     * reset button shows a stop icon during recording.
     */
    private void changeButtonStatus() {
        progressBar.setVisibility(isRecording ? View.VISIBLE : View.INVISIBLE);
        wave.setVisibility(isReplaying ? View.VISIBLE : View.INVISIBLE);
        resetView.setBackgroundResource(isRecording ? R.mipmap.record_stop : R.mipmap.record_reset);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_custom_record_new;
    }

    /**
     * Reads both extras. The step's saved status is parsed before the item list, and the resume
     * index is computed from both.
     */
    @Override
    public void initLocalParams(Intent intent) {
        super.initLocalParams(intent);
        showStar = intent.getBooleanExtra("tag", true);
        currentStep = GsonUtil.fromJson(intent.getStringExtra("data"), CustomStep.class);

        if (currentStep.status != null && !Strings.isNullOrEmpty(currentStep.status.data)) {
            status = GsonUtil.fromJson(currentStep.status.data, StudyRecordStatus.class);
        }
        // A record step carries one JSON object; any other step carries a JSON array of items.
        if (currentStep.stepType == CustomStep.STEP_TYPE_RECORD) {
            //单跟读走这个
            recordList = Lists.newArrayList();
            recordList.add(GsonUtil.fromJson(currentStep.data, StepDataRecord.class));
        } else {
            List<StepDataRecord> recordList1 = GsonUtil.fromJson(currentStep.data,
                    new TypeToken<List<StepDataRecord>>() {
                    }.getType());
            this.recordList = recordList1;
        }

        if (status == null) {
            status = new StudyRecordStatus();
        }
        // The else branch can only run when the step had a status, since a status built here
        // starts with a null score list.
        if (status.scoreList == null) {
            status.scoreList = Lists.newArrayList();
        } else {
            //之前的记录还在，跟读时就跳到下一条记录显示
            if (currentStep.status.status != CustomStudyStatus.STATUS_DONE) {
                // Resumes at the first item without a score. For example, 3 items with 2 scores
                // resume at index 2, while 3 scores give 3, which wraps to 0.
                currentIndex = status.scoreList.size();
                if (currentIndex >= recordList.size()) {
                    currentIndex = 0;
                }
            }
        }
    }

    /**
     * Binds the ripple view, video player and countdown ring, and sets up the video view.
     * initRecordData comes last because it uses these views.
     */
    @Override
    public void initView() {
        super.initView();

        wave = findViewById(R.id.record_wave);
        jzvdStd = findViewById(R.id.videoplayer);

        progressBar = findViewById(R.id.record_progress_count_down);
        progressBar.setProgress(0);

        initVideoView(false);

        initRecordData();
    }

    /**
     * Milliseconds left in the recording countdown. recordStart sets it, and each 100 ms tick
     * lowers it.
     */
    public int countDownTime = 5000;

    /**
     * Shows the item at currentIndex and drops any previous recording. If the item has no score
     * yet, it autoplays the video or demo audio, and their completion leads into recording.
     * Otherwise it shows the stored score and the item waits.
     */
    public void initRecordData() {
        chivoxHelper.clearCurrentRecord();
        if (recordList == null || recordList.isEmpty() ||
                recordList.size() <= currentIndex) {
            return;
        }
        StepDataRecord record = recordList.get(currentIndex);
        // The cover uses videoPic first, then the video's own cover, then a default image.
        PicassoUtil.loadImage(this, videoCoverImage, Strings.isNullOrEmpty(record.videoPic) ?
                (record.video != null ? record.video.coverUrl : null) : record.videoPic, R.mipmap.video_default_bg);
        PicassoUtil.loadImage(this, recordImageView, record.infoPic, R.mipmap.ic_default_cover);
        recordImageView.setVisibility(Strings.isNullOrEmpty(record.infoPic) ? View.GONE : View.VISIBLE);
        recordTextView.setText(record.infoStr);
        recordCnTextView.setText(record.infoStrCn);

        changePageNumber();

        isPlayingVideo = false;
        videoCoverImage.setVisibility(View.VISIBLE);
        isRecording = false;
        isReplaying = false;
        // Checks whether a score exists for this item. With 2 scores, indexes 0 and 1 show their
        // scores and index 2 autoplays.
        if (currentIndex > status.scoreList.size() - 1) {
            micView.setVisibility(View.VISIBLE);
            scoreView.setVisibility(View.GONE);
            if (record.video != null && record.video.isValid()) {
                isPlayingVideo = true;
                initVideo(record.video, true);
                jzvdStd.setDisableControl(true);
                videoCoverImage.setVisibility(View.INVISIBLE);
                playVideo(record.video, jzvdStd);
            } else {
                videoCoverImage.setVisibility(View.VISIBLE);
                if (!Strings.isNullOrEmpty(record.audioUrl)) {
                    playDemoAudio();
                }
            }
        } else {
            micView.setVisibility(View.GONE);
            scoreView.setVisibility(View.VISIBLE);
            scoreView.setText(status.scoreList.get(currentIndex).overall + "分");
        }
        changeButtonStatus();
    }

    /**
     * Plays the item's demo audio URL. Any callback from the player, completion or error, clears
     * the flag and moves on to the start sound and recording.
     */
    private void playDemoAudio() {
        if (isPlayingDemo) {
            return;
        }
        isPlayingDemo = true;
        audioPlayer = MediaPlayerUtil.create(this,
                0, recordList.get(currentIndex).audioUrl,
                false, new MediaPlayerUtil.IMediaPlayCallback() {
                    @Override
                    public void onMediaPlayCallback(MediaPlayer mediaPlayer, int resId, String url, boolean complete, boolean isError) {
                        isPlayingDemo = false;
                        onAutoComplete();
                    }
                });
        if (audioPlayer != null) {
            audioPlayer.start();
        } else {
            stopAudio();
            isPlayingDemo = false;
        }
    }

    /**
     * Plays a bundled sound once, with no follow-up action. Each call replaces the previous
     * localPlayer reference.
     */
    private void playLocalAudio(int resId) {
        localPlayer = MediaPlayerUtil.create(this,
                resId, null,
                false, new MediaPlayerUtil.IMediaPlayCallback() {
                    @Override
                    public void onMediaPlayCallback(MediaPlayer mediaPlayer, int resId, String url, boolean complete, boolean isError) {

                    }
                });
        if (localPlayer != null) {
            localPlayer.start();
        }
    }

    /**
     * Ticks every 100 ms. While time remains it fills the ring: for a 5000 ms item, one tick
     * leaves 4900, giving (5000-4900)*100/5000 = 2 percent. It keeps ticking until the count drops
     * below -2000, which allows 2 extra seconds. At that point, if recording is still running, it
     * is treated as failed. If it has already stopped, the ticks simply end.
     */
    public Runnable countDownCircleRunnable = new Runnable() {
        @Override
        public void run() {
            countDownTime = countDownTime - 100;
            if (countDownTime >= 0) {
                // Must match the duration set in recordStart: type 1 lasts 5000 ms, and any other
                // type lasts 8000 ms.
                int total = recordList.get(currentIndex).type == 1 ? 5000 : 8000;
                progressBar.setProgress((total - countDownTime) * 100 / total);
            }
            if (countDownTime < -2000) {
                //倒计时结束超过2秒仍在录音，自动终止录音
                if (isRecording) {
                    wave.setVisibility(View.INVISIBLE);
                    onRecordFailed(null);
                }
            } else {
                handler.postDelayed(countDownCircleRunnable, 100);
            }
        }

    };

    public Runnable stopRecordRunnable = new Runnable() {
        @Override
        public void run() {
            recordStop();
        }
    };

    /**
     * While recording, this button acts as stop. Otherwise it restarts the current item: an item
     * with neither a valid video nor audio plays the start sound and records after 1100 ms, one
     * with audio replays the demo, and one with video replays the video. Both the demo and video
     * paths lead into recording afterwards.
     */
    public void resetRecord() {
        //重置、录音中则停止
        if (isPlayingVideo || isReplaying) {
            return;
        }
        if (isRecording) {
            chivoxHelper.stopRecording();
            return;
        }
        //重置
        StepDataRecord record = recordList.get(currentIndex);
        if (record.video == null || !record.video.isValid()) {
            if (Strings.isNullOrEmpty(record.audioUrl)) {
                playLocalAudio(R.raw.record_start);
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        recordStart();
                    }
                }, 1100);
            } else {
                playDemoAudio();
            }
        } else {
            micView.setVisibility(View.VISIBLE);
            initVideo(record.video, true);
            isPlayingVideo = true;
            videoCoverImage.setVisibility(View.INVISIBLE);
            playVideo(recordList.get(currentIndex).video, jzvdStd);
            changeButtonStatus();
        }

        scoreView.setVisibility(View.GONE);
        micView.setVisibility(View.VISIBLE);
    }

    /**
     * Updates the page label and arrows. The right arrow stays hidden until the current item has a
     * score. Next step appears only on the last item once every item is scored; for example, 3
     * items at index 2 with 3 scores show it.
     */
    private void changePageNumber() {
        chivoxHelper.clearCurrentRecord();
        pageNumberView.setText((currentIndex + 1) + "/" + recordList.size());
        leftPageBtn.setVisibility(currentIndex == 0 ? View.GONE : View.VISIBLE);
        rightPageBtn.setVisibility(currentIndex == recordList.size() - 1 ? View.GONE : View.VISIBLE);
        if (currentIndex >= status.scoreList.size()) {
            rightPageBtn.setVisibility(View.GONE);
        }
        boolean canNext = currentIndex == recordList.size() - 1
                && status.scoreList.size() == recordList.size();
        nextStepButton.setVisibility(canNext ? View.VISIBLE : View.GONE);
    }

    /**
     * Blocked during video or recording, like clickRight. Hiding submit here drops the chance to
     * submit a pending score from the page being left.
     */
    public void clickLeft() {
        if (isPlayingVideo || isRecording) {
            showToast("正在跟读，请完成后再切换");
        } else {
            if (currentIndex == 0) {
                return;
            }
            currentIndex--;
            submitView.setVisibility(View.INVISIBLE);
            initRecordData();
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        chivoxHelper.activityDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Releases the demo or replay player when the screen leaves the foreground.
        stopAudio();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registers this activity with the scoring helper each time the screen returns.
        chivoxHelper.activityStart(this);
    }

    /**
     * A score that has been received but not yet submitted. commit stores it in scoreList and then
     * clears it.
     */
    public StudyRecordStatus.RecordScore tempRecordResult;

    /**
     * Starts the countdown and the scored recording of the current item's displayed text. The
     * result callback stops the countdown and shows submit.
     */
    public void recordStart() {

        isPlayingVideo = false;
        videoCoverImage.setVisibility(View.VISIBLE);
        isRecording = true;
        changeButtonStatus();
        StepDataRecord data = recordList.get(currentIndex);
        countDownTime = data.type == 1 ? 5000 : 8000;
        handler.postDelayed(countDownCircleRunnable, 100);
        String text = recordTextView.getText().toString();
        chivoxHelper.activityStart(this);
        chivoxHelper.startRecording(currentIndex, data.type, text, new ChivoxHelper.IChivoxRecordListener() {
            @Override
            public void onRecordResult(boolean success, int index, StudyRecordStatus.RecordScore scoreResult) {
                submitView.setVisibility(View.VISIBLE);
                handler.removeCallbacks(countDownCircleRunnable);
                // On success, it shows the score, plays a praise clip for its band and replays the
                // new recording. The score is only stored once commit runs.
                if (success) {
                    replayStop();
                    progressBar.setProgress(0);
                    isRecording = false;
                    tempRecordResult = scoreResult;
                    micView.setVisibility(View.GONE);
                    scoreView.setVisibility(View.VISIBLE);
                    scoreView.setText(scoreResult.overall + "分");
                    playLocalAudio(calcSoundRes(scoreResult.overall));
                    replayStart();
                } else {
                    // onRecordFailed may already append a 0 score before the helper's result is
                    // kept as pending.
                    onRecordFailed(null);
                    tempRecordResult = scoreResult;
                    //测评结果失败
                    if (status.scoreList.size() == currentIndex) {
                        submitView.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
    }

    /**
     * Clears the recording flag and reveals the reset and next buttons on the UI thread, so it can
     * be called from any thread.
     */
    public void recordStop() {
        isRecording = false;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                resetView.setVisibility(View.VISIBLE);
                nextView.setVisibility(View.VISIBLE);
            }
        });
    }


    /**
     * Toggles replay of the recording or the stored score.
     */
    public void onMicClick() {
        if (isReplaying) {
            replayStop();
        } else {
            replayStart();
        }
    }

    /**
     * Unlike onMicClick, this works only when a local recording exists, so it never falls back to
     * the stored URL.
     */
    public void replay() {
        if (chivoxHelper.getRecordFile() == null) {
            return;
        }
        if (isReplaying) {
            replayStop();
        } else {
            replayStart();
        }
    }

    public void nextRecord() {
        replayStart();
    }

    /**
     * A video error is handled like completion, so the item still moves on to recording.
     */
    @Override
    public void onPlayError() {
        super.onPlayError();
        onAutoComplete();
    }


    /**
     * Runs after a video or the demo audio ends. It plays the start sound and begins recording
     * after 1100 ms, the same delay resetRecord uses.
     */
    @Override
    public void onAutoComplete() {
        playLocalAudio(R.raw.record_start);
        videoCoverImage.setVisibility(View.VISIBLE);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                //播放结束，开始录音
                recordStart();
            }
        }, 1100);
    }

    @Override
    public void onAskCallback(boolean isConfirm) {
        if (isConfirm) {
            boolean allFinished = status.scoreList.size() ==
                    recordList.size();
            // The first argument is STATUS_DONE only when every entry has a score, and STATUS_UNDONE
            // otherwise.
            gotoNextStep(allFinished ? CustomStudyStatus.STATUS_DONE : CustomStudyStatus.STATUS_UNDONE, ACTION_STOP, buildStudyStatusData(allFinished));
        } else {
            continueStudy();
        }
    }

    /**
     * Pausing and continuing need no work on this screen.
     */
    @Override
    public void pauseStudy() {

    }

    @Override
    public void continueStudy() {

    }

    @Override
    public void onMediaPlayCallback(MediaPlayer mediaPlayer, int resId, String url, boolean complete,
                                    boolean isError) {
        Strings.isNullOrEmpty(url);
    }
}

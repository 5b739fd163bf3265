/*
 * Runs a picture-book read-aloud step, where each page shows an image, a sentence and an optional
 * translation, plays a demo recording, then records and scores the learner. initLocalParams parses
 * the step JSON, restores the saved score list and picks a starting page; initView and
 * initRecordData then render that page and autoplay the demo while unscored pages remain. When the
 * demo finishes, onMediaPlayCallback starts recording, and the result is uploaded, stored in
 * status.scoreList at currentIndex and followed by an automatic clickRight. The flags
 * isPlayingDemo, isRecording and isReplaying are shared across these callbacks and block paging,
 * and stopAudio clears the two audio flags and restores the controls. The status object is
 * serialized back as the step's status data when the step is left.
 */
package cn.obvevo.aicourse.ui.activity;

import android.animation.Animator;
import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.obvevo.aicourse.R;
import cn.obvevo.aicourse.context.AiCourseContext;
import cn.obvevo.aicourse.context.AiHttpHelper;
import cn.obvevo.aicourse.model.CustomStep;
import cn.obvevo.aicourse.model.StepDataPicBook;
import cn.obvevo.aicourse.model.status.CustomStudyStatus;
import cn.obvevo.aicourse.model.status.StudyRecordStatus;
import cn.obvevo.aicourse.net.IHttpUploadCallback;
import cn.obvevo.aicourse.net.ImageInfo;
import cn.obvevo.aicourse.util.ChivoxHelper;
import cn.obvevo.aicourse.util.GsonUtil;
import cn.obvevo.aicourse.util.MediaPlayerUtil;
import cn.obvevo.aicourse.util.PicassoUtil;

import com.daimajia.androidanimations.library.YoYo;
import com.google.common.base.Strings;
import com.google.common.collect.Lists;

import java.util.List;

import pl.droidsonroids.gif.GifDrawable;

import pl.droidsonroids.gif.GifImageView;

public class PicBookActivity extends BaseCustomActivity implements MediaPlayerUtil.IMediaPlayCallback {

    public View demoView;
    public View replayView;

    public TextView recordTextView;
    public TextView recordTextViewCn;
    public ImageView micView;

    public ImageView rightPageBtn;
    public ImageView leftPageBtn;

    public ImageView coverView;

    public TextView pageNumberView;

    public GifImageView recordGif;
    public GifImageView audioGif;
    public GifImageView replayGif;

    public MediaPlayer audioPlayer;

    /**
     * isReplaying is true while a learner recording plays back; isRecording runs from
     * startRecording until recordStop or the uploaded result.
     */
    public boolean isReplaying;
    public boolean isRecording;

    /**
     * Taken once from the shared context when the activity is constructed.
     */
    public ChivoxHelper chivoxHelper = AiCourseContext.getInstance().getChivoxHelper();

    /**
     * Assigned from data.list in initLocalParams, so it is the same list and the two sizes are
     * compared interchangeably.
     */
    public List<StepDataPicBook.PicBookItem> recordList;
    public StepDataPicBook data;
    public StudyRecordStatus status;

    /**
     * Zero-based page index; it is also the slot in status.scoreList that a new score for this
     * page fills.
     */
    public int currentIndex = 0;

    /**
     * The step travels as JSON in the "data" extra, and "tag" sets showStar (default true);
     * request code 201, and overridePendingTransition(0, 0) switches off the transition animation.
     */
    public static void runActivity(Activity activity, CustomStep step, boolean showTag) {
        Intent intent = new Intent(activity, PicBookActivity.class);
        intent.putExtra("data", GsonUtil.toJson(step));
        intent.putExtra("tag", showTag);
        activity.startActivityForResult(intent, 201);
        activity.overridePendingTransition(0, 0);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_pic_book;
    }

    @Override
    public void initLocalParams(Intent intent) {
        super.initLocalParams(intent);
        showStar = intent.getBooleanExtra("tag", true);
        String dataStr = intent.getStringExtra("data");
        currentStep = GsonUtil.fromJson(dataStr, CustomStep.class);

        // Saved progress is parsed only when the step carries non-empty status data; otherwise a
        // fresh StudyRecordStatus is used below.
        if (currentStep.status != null && !Strings.isNullOrEmpty(currentStep.status.data)) {
            status = GsonUtil.fromJson(currentStep.status.data, StudyRecordStatus.class);
        }

        data = GsonUtil.fromJson(currentStep.data, StepDataPicBook.class);
        recordList = data.list;

        if (status == null) {
            status = new StudyRecordStatus();
        }

        if (status.scoreList == null) {
            status.scoreList = Lists.newArrayList();
        } else if (currentStep.status.status != CustomStudyStatus.STATUS_DONE) {
            int size = status.scoreList.size();
            if (size >= recordList.size()) {
                currentIndex = 0;
            } else {
                currentIndex = size;
            }
        }

        // Set only when some page was unscored on entry; after the last score it lets the star
        // callback call clickRight, which on the last page leaves the step.
        if (status.scoreList.size() < data.list.size())
            finishJump = true;
    }

    @Override
    public String buildStudyStatusData(boolean finished) {
        return GsonUtil.toJson(status);
    }

    public boolean finishJump;

    /**
     * On isConfirm, the step is left with status STATUS_DONE if every page has a score and
     * STATUS_UNDONE otherwise. Any other answer stays on this step.
     */
    @Override
    public void onAskCallback(boolean isConfirm) {
        if (isConfirm) {
            boolean finished = false;
            if (status.scoreList.size() == recordList.size())
                finished = true;
            gotoNextStep(finished ? CustomStudyStatus.STATUS_DONE : CustomStudyStatus.STATUS_UNDONE, ACTION_STOP, buildStudyStatusData(finished));
        } else {
            continueStudy();
        }
    }

    /**
     * Used when paging past the last page; it reports STATUS_DONE with ACTION_CONTINUE no matter
     * how many pages were scored.
     */
    public void gotoNextStep() {
        gotoNextStep(CustomStudyStatus.STATUS_DONE, ACTION_CONTINUE, buildStudyStatusData(true));
    }

    /**
     * Passing this as callback routes completion and errors to onMediaPlayCallback; a null player
     * means creation failed, and stopAudio then restores the controls.
     */
    private void playAudio(String file) {
        audioPlayer = MediaPlayerUtil.create(this, 0, file, false, this);
        if (audioPlayer != null)
            audioPlayer.start();
        else
            stopAudio();
    }

    public MediaPlayer localPlayer;

    /**
     * Plays short cue sounds with no callback, kept apart from audioPlayer so that stopAudio does
     * not cut them off.
     */
    private void playLocalAudio(int res) {
        localPlayer = MediaPlayerUtil.create(this, res, null, false, null);
        if (localPlayer != null)
            localPlayer.start();
    }

    /**
     * Exceptions from stop/release are swallowed so that pausing or paging always reaches the flag
     * and visibility reset below.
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
        isReplaying = false;
        isPlayingDemo = false;
        try {
            if (audioPlayer != null && audioPlayer.isPlaying())
                audioPlayer.stop();
        } catch (Exception e) {

        }
        changeButtonStatus();
        demoView.setVisibility(View.VISIBLE);
        replayView.setVisibility(View.VISIBLE);
        micView.setVisibility(View.VISIBLE);
        audioGif.setVisibility(View.GONE);
        recordGif.setVisibility(View.INVISIBLE);
        replayGif.setVisibility(View.GONE);
    }

    private void changeButtonStatus() {

    }

    @Override
    public void onMediaPlayCallback(MediaPlayer player, int res, String file, boolean complete, boolean error) {
        if (isPlayingDemo) {
            if (status.scoreList.size() < data.list.size()) {
                stopAudio();
                recordStart();
            } else {
                stopAudio();
            }
        } else {
            stopAudio();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        chivoxHelper.activityDestroy();
    }

    /**
     * Ignored during a recording; it hides the demo button and shows the audio animation until
     * playback ends.
     */
    public void playDemo() {
        if (isRecording)
            return;
        stopAudio();
        isPlayingDemo = true;
        playAudio(recordList.get(currentIndex).audio);
        changeButtonStatus();
        demoView.setVisibility(View.INVISIBLE);
        audioGif.setVisibility(View.VISIBLE);
    }

    /**
     * A second tap while replaying stops the playback.
     */
    public void onReplayClick() {
        if (isRecording)
            return;
        if (isReplaying)
            stopAudio();
        else
            replayStart();
    }

    /**
     * Reached both from the mic button and after the demo; the start cue plays first and
     * startRecording follows 1100 ms later, where a second call is ignored if already recording.
     */
    public void recordStart() {
        playLocalAudio(R.raw.record_start);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                startRecording();
            }
        }, 1100);
    }

    /**
     * Ends capture early; the score still arrives through the listener set in startRecording.
     */
    public void recordGifClick() {
        chivoxHelper.stopRecording();
    }

    /**
     * Called on the failure path; it brings the mic button back and hides the recording animation.
     */
    public void recordStop() {
        chivoxHelper.stopRecording();
        isRecording = false;
        changeButtonStatus();
        micView.setVisibility(View.VISIBLE);
        recordGif.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onPause() {
        super.onPause();
        stopAudio();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-attaches the recorder to this activity each time it returns to the foreground;
        // onDestroy detaches it.
        chivoxHelper.activityStart(this);
    }

    /**
     * Paging is blocked during the demo or a recording. On the last page, moving right leaves the
     * step through gotoNextStep with status STATUS_DONE.
     */
    public void clickRight() {
        if (isPlayingDemo || isRecording) {
            showToast("正在跟读，请稍候");
            return;
        }
        // With 4 pages, currentIndex 3 meets 3 and leaves the step instead of paging.
        if (currentIndex >= recordList.size() - 1) {
            gotoNextStep();
        } else {
            currentIndex += 1;
            initRecordData();
        }
    }

    public void clickLeft() {
        if (isPlayingDemo || isRecording) {
            showToast("正在跟读，请稍候");
            return;
        }
        // On the first page this does nothing, and changePageNumber also hides the left button
        // there.
        if (currentIndex == 0)
            return;
        currentIndex -= 1;
        initRecordData();
    }

    public void pbCnClick() {
        // INVISIBLE rather than GONE keeps the translation's space in the layout.
        recordTextViewCn.setVisibility(recordTextViewCn.getVisibility() == View.VISIBLE ? View.INVISIBLE : View.VISIBLE);
    }

    private void changePageNumber() {
        chivoxHelper.clearCurrentRecord();
        // The label is one-based, so index 0 of 5 pages shows "1/5".
        pageNumberView.setText(currentIndex + 1 + "/" + recordList.size());
        leftPageBtn.setVisibility(currentIndex == 0 ? View.GONE : View.VISIBLE);
    }

    /**
     * Drops the previous page's session recording so that replay falls back to the stored fileUrl,
     * renders the page and resets all three flags. The demo autoplays only while unscored pages
     * remain, so once every page has a score the pages are browsed silently.
     */
    public void initRecordData() {
        stopAudio();
        chivoxHelper.clearCurrentRecord();
        StepDataPicBook.PicBookItem item = recordList.get(currentIndex);
        PicassoUtil.loadImage(this, coverView, item.pic, R.mipmap.video_default_bg);
        recordTextView.setText(item.pbText);
        recordTextViewCn.setText(Strings.isNullOrEmpty(item.pbTextCn) ? "" : item.pbTextCn);
        changePageNumber();

        isRecording = false;
        isReplaying = false;
        isPlayingDemo = false;

        changeButtonStatus();

        if (status.scoreList.size() < data.list.size()) {
            playDemo();
        }
    }

    @Override
    public void initView() {
        super.initView();
        // Overrides the index chosen in initLocalParams with the first unscored page; if all pages
        // are scored, that index stays.
        if (status.scoreList.size() < data.list.size()) {
            currentIndex = status.scoreList.size();
        }

        initRecordData();

        // The three GIF drawables are attached 2 seconds later; a load failure is swallowed and
        // leaves the views without animation.
        handler.postDelayed(new Runnable() {
            public void run() {
                createGifView();
            }
        }, 2000);
    }

    private void createGifView() {
        try {
            GifDrawable drawable = new GifDrawable(getResources(), R.raw.picbook_audio);
            drawable.start();
            audioGif.setImageDrawable(drawable);

            GifDrawable drawable2 = new GifDrawable(getResources(), R.raw.picbook_recording);
            drawable2.start();
            recordGif.setImageDrawable(drawable2);

            GifDrawable drawable3 = new GifDrawable(getResources(), R.raw.picbook_replay);
            drawable3.start();
            replayGif.setImageDrawable(drawable3);
        } catch (Exception e) {
        }
    }

    public boolean isPlayingDemo = false;

    /**
     * The recording from this session, held by chivoxHelper, takes priority; otherwise the page's
     * stored score fileUrl is played, and an empty URL shows a toast and resets.
     */
    private void replayStart() {
        stopAudio();
        isReplaying = true;
        replayView.setVisibility(View.INVISIBLE);
        replayGif.setVisibility(View.VISIBLE);
        changeButtonStatus();

        try {
            if (chivoxHelper.getRecordFile() == null) {
                if (currentIndex < status.scoreList.size()) {
                    String audio = status.scoreList.get(currentIndex).fileUrl;
                    if (Strings.isNullOrEmpty(audio)) {
                        showToast("录音走丢了，重新练习一下吧~");
                        stopAudio();
                        return;
                    }
                    playAudio(audio);
                }
            } else {
                playAudio(chivoxHelper.getRecordFile().getAbsolutePath());
            }
        } catch (Exception e) {
            e.printStackTrace();
            isReplaying = false;
            stopAudio();
        }
    }

    /**
     * Shows the recording animation, starts an 8000 ms countdown ticking every 100 ms, and starts
     * the recorder with the page index, type 2 and the page's text.
     */
    private void startRecording() {
        if (isRecording)
            return;
        stopAudio();
        micView.setVisibility(View.INVISIBLE);
        recordGif.setVisibility(View.VISIBLE);
        isRecording = true;
        changeButtonStatus();

        countDownTime = 8000;
        handler.postDelayed(countDownCircleRunnable, 100);
        chivoxHelper.activityStart(this);
        chivoxHelper.startRecording(currentIndex, 2, recordTextView.getText().toString(), new ChivoxHelper.IChivoxRecordListener() {
            @Override
            public void onRecordResult(boolean isOk, int index, StudyRecordStatus.RecordScore score) {
                // Cancelling the countdown first keeps its timeout from calling onRecordFailed
                // after a result has come in.
                handler.removeCallbacks(countDownCircleRunnable);
                if (!isOk) {
                    onRecordFailed(score);
                    return;
                }
                micView.setVisibility(View.VISIBLE);
                recordGif.setVisibility(View.INVISIBLE);
                stopAudio();
                // The upload callback may arrive off the main thread, so state and views are only
                // touched inside runOnUiThread.
                AiHttpHelper.uploadFile("record", new IHttpUploadCallback() {
                    @Override
                    public void onUploadResult(final boolean ok, final List<ImageInfo> files) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                isRecording = false;
                                if (!ok) {
                                    onRecordFailed(score);
                                    return;
                                }
                                score.fileUrl = files.get(0).url;
                                // A score is appended when this page is the next unscored slot and
                                // replaces the old one on re-recording; re-recording page 1 with 3
                                // scores calls set(1), and an index past the list size stores
                                // nothing.
                                if (status.scoreList.size() == currentIndex) {
                                    status.scoreList.add(score);
                                } else if (status.scoreList.size() > currentIndex) {
                                    status.scoreList.set(currentIndex, score);
                                }
                                // Both the cue sound and the star count are derived from
                                // score.overall through CustomRecordActivity's helpers.
                                playLocalAudio(CustomRecordActivity.calcSoundRes(score.overall));
                                showStar(3, CustomRecordActivity.calcStarCount(score.overall), new YoYo.AnimatorCallback() {
                                    @Override
                                    public void call(Animator animator) {
                                        // After the star animation the step moves on while pages
                                        // remain unscored; once all are scored it moves on only if
                                        // finishJump was set on entry.
                                        if (status.scoreList.size() < recordList.size()) {
                                            clickRight();
                                        } else {
                                            if (finishJump)
                                                clickRight();
                                        }
                                    }
                                });
                            }
                        });
                    }
                }, chivoxHelper.getRecordFile());
            }
        });
    }

    /**
     * Milliseconds left in the recording countdown, reset to 8000 by each startRecording.
     */
    public int countDownTime = 8000;
    // Fails the recording once the countdown has run 2 seconds past zero without a result
    public Runnable countDownCircleRunnable = new Runnable() {
        @Override
        public void run() {
            // Each tick takes 100 off 8000, so the value drops below -2000 on tick 101, about 10.1
            // seconds after recording starts; it then stops rescheduling.
            countDownTime -= 100;
            int value = countDownTime;
            if (countDownTime < -2000) {
                if (isRecording) {
                    onRecordFailed(null);
                }
            } else {
                handler.postDelayed(countDownCircleRunnable, 100);
            }
        }
    };

    /**
     * Stops the recorder and, if this page is the next unscored slot, stores the engine's score or
     * a new score with overall 0. That score points at the page's demo audio, with index, text and
     * type 2 filled in, so the page counts as attempted.
     */
    private void onRecordFailed(StudyRecordStatus.RecordScore score) {
        recordStop();
        if (status.scoreList.size() == currentIndex) {
            if (score == null) {
                score = new StudyRecordStatus.RecordScore();
                score.overall = 0;
            }
            score.fileUrl = recordList.get(currentIndex).audio;
            score.index = currentIndex;
            score.text = recordList.get(currentIndex).pbText;
            score.type = 2;
            status.scoreList.add(score);
            if (recordList.size() < data.list.size()) {
                clickRight();
            }
        }

        micView.setVisibility(View.GONE);
    }

    /**
     * Runnable form of recordStop, so it can be posted to handler.
     */
    public Runnable stopRecordRunnable = new Runnable() {
        @Override
        public void run() {
            recordStop();
        }
    };
}

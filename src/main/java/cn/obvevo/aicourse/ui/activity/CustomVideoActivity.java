/*
 * Plays the video of a custom study step and records how far the learner got. runActivity puts the
 * step JSON, the continue flag and the end-video flag into the intent and starts the screen for
 * result 201. initLocalParams decodes these, restores or creates the saved StudyVideoStatus, and
 * picks the main and optional slow video by step type. initView sets up the player buttons and
 * starts playback. Leaving goes through onAskCallback or onAutoComplete, which call gotoNextStep
 * with the JSON from buildStudyStatusData.
 */
package cn.obvevo.aicourse.ui.activity;

import cn.obvevo.aicourse.R;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import cn.obvevo.aicourse.model.CustomStep;
import cn.obvevo.aicourse.model.StepDataExt;
import cn.obvevo.aicourse.model.StepDataVideo;
import cn.obvevo.aicourse.model.status.CustomStudyStatus;
import cn.obvevo.aicourse.model.status.StudyVideoStatus;
import cn.obvevo.aicourse.ui.widget.videosuit.JzvdStdWithCallback;
import cn.obvevo.aicourse.util.GsonUtil;
import cn.jzvd.Jzvd;

import com.google.common.base.Strings;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import cn.jzvd.JZDataSource;

public class CustomVideoActivity extends BaseCustomActivity {
    /**
     * While true, buildStudyStatusData leaves the saved playTime as it is.
     */
    public boolean isSlow = false;

    /**
     * When set, finishing or confirming an exit reports the step as done instead of stopped, and
     * playTime is not updated.
     */
    public boolean isEndVideo;
    public boolean isContinue;

    public StudyVideoStatus status;
    public StepDataVideo video;
    public StepDataVideo slowVideo;

    /**
     * Shorthand for a non-end video, i.e. isEndVideo false.
     */
    public static void runActivity(Activity activity, CustomStep step, boolean isContinue) {
        runActivity(activity, step, isContinue, false);
    }

    public static void runActivity(Activity activity, CustomStep step,
                                   boolean isContinue, boolean isEndVideo) {
        Intent intent = new Intent(activity, CustomVideoActivity.class);
        intent.putExtra("data", GsonUtil.toJson(step));
        intent.putExtra("flag", isContinue);
        intent.putExtra("tag", isEndVideo);
        activity.startActivityForResult(intent, 201);
        // Passing 0 for both animations opens the player with no transition.
        activity.overridePendingTransition(0, 0);
    }

    @Override
    public void initLocalParams(Intent intent) {
        super.initLocalParams(intent);
        currentStep = GsonUtil.fromJson(intent.getStringExtra("data"), CustomStep.class);
        isContinue = intent.getBooleanExtra("flag", false);
        isEndVideo = intent.getBooleanExtra("tag", false);
        CustomStudyStatus stepStatus = currentStep.status;
        // Saved progress is parsed only when the step carries non-empty status data.
        if (stepStatus != null && !Strings.isNullOrEmpty(stepStatus.data)) {
            status = GsonUtil.fromJson(currentStep.status.data, StudyVideoStatus.class);
        }

        // Defaulting here lets later code read status.playTime without null checks.
        if (status == null) {
            status = new StudyVideoStatus();
        }

        if (currentStep.status != null) {
            int studyStatus = currentStep.status.status;
        }
        // step types 2 and 12 may wrap the video in a StepDataExt
        if (currentStep.stepType == CustomStep.STEP_TYPE_SONG) {
            // Song steps may wrap the video in StepDataExt. If the wrapper has no video, the same
            // data is parsed as a plain StepDataVideo. Only this branch can set slowVideo.
            StepDataExt stepData = GsonUtil.fromJson(currentStep.data, StepDataExt.class);
            if (stepData.video == null) {
                video = GsonUtil.fromJson(currentStep.data, StepDataVideo.class);
            } else {
                video = stepData.video;
                slowVideo = stepData.slowVideo;
            }
        } else if (currentStep.stepType == CustomStep.STEP_TYPE_VIDEO_GAME) {
            StepDataExt stepData = GsonUtil.fromJson(currentStep.data, StepDataExt.class);
            if (stepData.video == null) {
                video = GsonUtil.fromJson(currentStep.data, StepDataVideo.class);
            } else {
                video = stepData.video;
            }
        } else {
            video = GsonUtil.fromJson(currentStep.data, StepDataVideo.class);
        }
    }

    @Override
    public void initView() {
        super.initView();

        // Turns off Jzvd's own progress saving; resume position comes from status.playTime
        // instead.
        Jzvd.SAVE_PROGRESS = false;

        jzvdStd = (JzvdStdWithCallback) findViewById(R.id.videoplayer);
        initVideoView(false);
        initVideo(video, false);
        // The slow-play button appears only when a slow video exists and reports itself valid.
        if (slowVideo != null && slowVideo.isValid()) {
            jzvdStd.showSlowBtn(new JZDataSource(slowVideo.videoId, slowVideo.getDisplayName()));
        }

        // Only steps already marked done get a skip button, which behaves as if the video had
        // finished.
        if (currentStep.status != null && currentStep.status.status == CustomStudyStatus.STATUS_DONE) {
            jzvdStd.showJumpBtn(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    onAutoComplete();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }
        jzvdStd.showCloseBtn(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                closePageBtnClick();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        // Resuming needs both the continue flag and a positive saved time. Example: playTime 0
        // plays from the start even when continuing. seekToInAdvance must be set before playVideo
        // starts.
        if (isContinue && status.playTime > 0) {
            jzvdStd.seekToInAdvance = status.playTime;
            playVideo(video, jzvdStd);
        } else {
            playVideo(video, jzvdStd);
        }

    }

    @Override
    public void onAskCallback(boolean isConfirm) {
        // Confirming a normal video stops it as undone and saves the current position. Confirming
        // an end video reports it done. Declining resumes playback.
        if (isConfirm) {
            if (isEndVideo) {
                gotoNextStep(CustomStudyStatus.STATUS_DONE, ACTION_REPORT, buildStudyStatusData(true));
            } else {
                gotoNextStep(CustomStudyStatus.STATUS_UNDONE, ACTION_STOP, buildStudyStatusData(false));
            }
        } else {
            continueStudy();
        }
    }


    @Override
    public String buildStudyStatusData(boolean isOver) {
        // Example: leaving midway saves the player's current position, so a later continue resumes
        // there. Finishing (isOver) resets it to 0, so the next play starts over.
        if (!isSlow && !isEndVideo) {
            if (isOver) {
                status.playTime = 0;
            } else {
                status.playTime = jzvdStd.getCurrentPositionWhenPlaying();
            }
        }
        return GsonUtil.toJson(status);
    }

    @Override
    public void onAutoComplete() {
        // An end video is reported done directly. Other steps show the done dialog only when the
        // step is a video, and otherwise do nothing.
        if (isEndVideo) {
            gotoNextStep(CustomStudyStatus.STATUS_DONE, ACTION_REPORT, buildStudyStatusData(true));
        } else if (currentStep.isVideo()) {
            showStudyDoneDialog();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_custom_video;
    }
}

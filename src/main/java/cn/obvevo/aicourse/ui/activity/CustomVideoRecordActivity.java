/*
 * Plays a step's video and records the learner's speech during timed windows of that video,
 * scoring each window. A repeating poll on the handler compares the playback position with each
 * window's start and end times. On a match it starts the recording helper and a 100 ms countdown.
 * The countdown shrinks a bar and posts the stop when 100 ms or less remain. Stopping restarts the
 * poll for the next window. Scores are stored in status.scoreList by window index, and
 * buildStudyStatusData serializes them. Volume callbacks narrow a mask view and recolor the star.
 */
package cn.obvevo.aicourse.ui.activity;

import cn.obvevo.aicourse.R;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.obvevo.aicourse.context.AiCourseContext;
import cn.obvevo.aicourse.model.CustomStep;
import cn.obvevo.aicourse.model.RecordInfo;
import cn.obvevo.aicourse.model.StepDataRecordVideo;
import cn.obvevo.aicourse.model.status.CustomStudyStatus;
import cn.obvevo.aicourse.model.status.StudyRecordStatus;
import cn.obvevo.aicourse.ui.widget.videosuit.JzvdStdWithCallback;
import cn.obvevo.aicourse.util.ChivoxHelper;
import cn.obvevo.aicourse.util.GsonUtil;

import com.google.common.base.Strings;
import com.google.common.collect.Lists;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class CustomVideoRecordActivity extends BaseCustomActivity implements ChivoxHelper.IChivoxVolumeListener {

    /**
     * Guards startRecordingCountDown so a second match while already recording does nothing. It is
     * cleared in recordStop and stopRecordingCountDown.
     */
    public boolean isRecording = false;
    /**
     * Shared helper from the app context. onResume and recordStart call activityStart on it, and
     * onDestroy releases it through activityDestroy.
     */
    public ChivoxHelper chivoxHelper = AiCourseContext.getInstance().getChivoxHelper();
    public StudyRecordStatus status;
    public View countDownView;
    public ImageView starView;
    public View hideView;
    public View controlView;

    /**
     * Index into recordVideo.list and status.scoreList for the window being recorded.
     * startRunnable reassigns it on every match.
     */
    public int currentRecordIndex = 0;
    /**
     * Milliseconds left in the current window. The 8000 starting value is also the full-scale
     * length that the countdown bar is measured against.
     */
    public int recordSecond = 8 * 1000;
    /**
     * Original widths of the volume mask and the countdown bar, captured on first use (0 means not
     * yet captured). Scaling therefore always starts from the layout width, not from a width that
     * was already shrunk.
     */
    public int baseVolumeWidth = 0;
    public int baseTimeViewWidth = 0;

    public StepDataRecordVideo recordVideo;

    /**
     * Starts the page for a result with the step serialized to JSON under "data", the
     * auto-complete flag under "flag" and the star flag under "tag", with no transition animation.
     */
    public static void runActivity(AiBaseActivity activity, CustomStep step, boolean shouldAutoComplete, boolean showStar) {
        Intent intent = new Intent(activity, CustomVideoRecordActivity.class);
        intent.putExtra("data", GsonUtil.toJson(step));
        intent.putExtra("flag", shouldAutoComplete);
        intent.putExtra("tag", showStar);
        activity.startActivityForResult(intent, 201);
        activity.overridePendingTransition(0, 0);
    }

    public void onMicClick() {

    }

    @Override
    public void onResume() {
        super.onResume();
        chivoxHelper.activityStart(this);
        // Removing before posting keeps a single poller, even though initView already posted one
        // and onResume runs again after every pause.
        handler.removeCallbacks(startRunnable);
        handler.post(startRunnable);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        chivoxHelper.activityDestroy();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_custom_video_record;
    }

    /**
     * Enters recording once per window: it shows the recording controls, starts the helper and
     * begins the countdown ticks.
     */
    private void startRecordingCountDown() {
        if(isRecording) {
            return;
        }
        isRecording = true;
        controlView.setVisibility(View.VISIBLE);
        recordStart();
        handler.post(countDownRunnable);
    }

    /**
     * Aborts any recording in progress without the index advance or restarted poll that recordStop
     * performs. It is used when the page pauses.
     */
    private void stopRecordingCountDown() {
        if(isRecording) {
            chivoxHelper.stopRecording();
            controlView.setVisibility(View.GONE);
        }
        isRecording = false;
        // Removing these runnables stops the countdown, the pending stop and the window polling,
        // so none fires while the page is paused.
        handler.removeCallbacks(countDownRunnable);
        handler.removeCallbacks(stopRecordRunnable);
        handler.removeCallbacks(startRunnable);
    }

    /**
     * Ten colors indexed by the volume value, so volumeCallback expects val in the range 0 to 9.
     */
    public static String[] COLOR_VALS = {"#FCE23B", "#FCD134", "#FDC22E", "#FDB227", "#F8A018", "#FE951B", "#FE8A16", "#FE7A10", "#FF6808", "#FF5400"};
    /**
     * Sets the mask width to base*(10-val)/10, so a 200 px base with val 3 gives 140 px and more
     * is uncovered as the volume rises. The star is tinted with the color at the same index.
     */
    @Override
    public void volumeCallback(int val) {
        ViewGroup.LayoutParams mParams = hideView.getLayoutParams();
        if(baseVolumeWidth == 0) {
            baseVolumeWidth = hideView.getLayoutParams().width;
        }
        mParams.width = baseVolumeWidth * (10 - val) / 10;
        hideView.setLayoutParams(mParams);

        Drawable drawable = starView.getDrawable();
        DrawableCompat.setTint(drawable, Color.parseColor(COLOR_VALS[val]));

        starView.setImageDrawable(drawable);
    }

    /**
     * Polls playback every 500 ms. It scans windows in list order and takes the first whose start
     * and end strictly bracket the current position. For example, at 12300 ms inside a 12000–20000
     * window it picks that index and sets recordSecond to 7700.
     */
    public Runnable startRunnable = new Runnable() {
        @Override
        public void run() {
            Log.e("CURRENT_TIME", "time : " + jzvdStd.getCurrentPositionWhenPlaying());
            boolean found = false;
            for(int i = 0; i < recordVideo.list.size(); i++) {
                RecordInfo info = recordVideo.list.get(i);

                if(jzvdStd.getCurrentPositionWhenPlaying() > info.startTime
                        && jzvdStd.getCurrentPositionWhenPlaying() < info.endTime) {
                    Log.e("CURRENT_TIME", "time : " + jzvdStd.getCurrentPositionWhenPlaying() + " info : " + info.startTime + "-" + info.endTime);
                    currentRecordIndex = i;
                    recordSecond = (int)(info.endTime - jzvdStd.getCurrentPositionWhenPlaying());

                    found = true;
                    Log.e("FOUND!!!!!!!!!!!", "index:" + currentRecordIndex);
                    // Stops this poller before recording so it does not match the same window
                    // again while that window is still open.
                    handler.removeCallbacks(startRunnable);
                    startRecordingCountDown();
                    break;
                }

            }

            // No window contains the position yet, so it checks again in half a second.
            if(!found) {
                handler.postDelayed(startRunnable, 500);
            }

        }
    };

    /**
     * Ticks every 100 ms while recording. It recomputes the time left from the playback position,
     * so a stalled video also stalls the countdown, then scales the bar.
     */
    public Runnable countDownRunnable = new Runnable() {
        @Override
        public void run() {
            recordSecond = (int)(recordVideo.list.get(currentRecordIndex).endTime - jzvdStd.getCurrentPositionWhenPlaying());
            // shrink the countdown bar in proportion to the remaining recording time
            ViewGroup.LayoutParams mParams = countDownView.getLayoutParams();
            if(baseTimeViewWidth == 0) {
                baseTimeViewWidth = countDownView.getLayoutParams().width;
            }
            // The bar width is base*remaining/8000, so a 300 px base with 4000 ms left gives 150
            // px. A result outside 0 to base, as in windows longer than 8 s, leaves the width
            // unchanged.
            int startWidth = baseTimeViewWidth * recordSecond/ (8 * 1000);
            if(startWidth > 0 && startWidth < baseTimeViewWidth) {
                mParams.width = startWidth;
            }

            countDownView.setLayoutParams(mParams);

            // Stops once 100 ms or less remain, so the recording ends just before the window's end
            // time.
            if(recordSecond > 100) {
                handler.postDelayed(this, 100);
            } else {
                handler.post(stopRecordRunnable);
            }
        }
    };

    /**
     * Hides the controls and ends the current window's recording through recordStop.
     */
    public Runnable stopRecordRunnable = new Runnable() {
        @Override
        public void run() {
            controlView.setVisibility(View.GONE);
            recordStop();
        }
    };

    @Override
    public void initLocalParams(Intent intent) {
        super.initLocalParams(intent);
        // Star display defaults to on when the caller passed no "tag" extra.
        showStar = intent.getBooleanExtra("tag", true);
        currentStep = GsonUtil.fromJson(intent.getStringExtra("data"), CustomStep.class);
        recordVideo = GsonUtil.fromJson(currentStep.data, StepDataRecordVideo.class);

        // A step without a window list gets one window built from the top-level start, end, text
        // and type fields. The rest of the class can therefore always index the list.
        if(recordVideo.list == null || recordVideo.list.isEmpty()) {
            recordVideo.list = Lists.newArrayList();
            RecordInfo info = new RecordInfo();
            info.startTime = recordVideo.startTime;
            info.endTime = recordVideo.endTime;
            info.infoStr = recordVideo.infoStr;
            info.type = recordVideo.type;

            recordVideo.list.add(info);
        }

        // Saved progress is parsed only when the step has non-empty status data; otherwise a fresh
        // status is used.
        if(currentStep.status != null && !Strings.isNullOrEmpty(currentStep.status.data)) {
            status = GsonUtil.fromJson(currentStep.status.data, StudyRecordStatus.class);
        }

        if(status == null) {
            status = new StudyRecordStatus();
        }

        if(status.scoreList == null) {
            status.scoreList = Lists.newArrayList();
        }

        // Pads scoreList with empty scores so each window index has a slot for set() in the record
        // callback. For example, 3 windows and 1 saved score add 2 slots. Extra saved scores are
        // kept.
        int addToListCount = recordVideo.list.size() - status.scoreList.size();
        if(addToListCount > 0) {
            for(int i = 0; i < addToListCount; i++) {
                status.scoreList.add(new StudyRecordStatus.RecordScore());
            }
        }
    }

    public void recordStart() {
        RecordInfo info = recordVideo.list.get(currentRecordIndex);
        chivoxHelper.activityStart(this);

        // Type 1 is passed to the helper as 3, and other types pass through unchanged. The helper
        // reports back with the index it was started with.
        chivoxHelper.startRecording(currentRecordIndex, info.type == 1 ? 3 : info.type, info.infoStr, new ChivoxHelper.IChivoxRecordListener() {
            @Override
            public void onRecordResult(boolean success, int index, StudyRecordStatus.RecordScore score) {
                // A failed result leaves the earlier score in place. A success replaces it and
                // shows stars derived from the overall score.
                if(success) {
                    status.scoreList.set(index, score);

                    showStar(3, CustomRecordActivity.calcStarCount(score.overall), null);
                }
            }
        });
    }

    /**
     * Ends the window's recording and advances the index unless it is already on the last window.
     */
    public void recordStop() {
        chivoxHelper.stopRecording();
        isRecording = false;

        if(currentRecordIndex < recordVideo.list.size()-1) {
            currentRecordIndex++;
        }

        // Resumes polling after one poll interval, once the position has left the window that
        // just ended, so the next window can start recording.
        handler.postDelayed(startRunnable, 500);
    }

    @Override
    public void showToastDialog(String action) {

    }

    @Override
    public void initView() {
        super.initView();
        countDownView = findViewById(R.id.record_video_count_down);
        starView = (ImageView)findViewById(R.id.record_video_star);
        hideView = findViewById(R.id.record_video_volume_hide);
        controlView = findViewById(R.id.record_control_layout);
        // Routes microphone volume updates to volumeCallback.
        chivoxHelper.setVolumeListener(this);
        // Posted rather than run, so the first poll happens after initView returns and jzvdStd
        // below has been assigned.
        handler.post(startRunnable);

        jzvdStd = (JzvdStdWithCallback) findViewById(R.id.videoplayer);
        jzvdStd.setDisableSeek(true);
        initVideoView(false);
        initVideo(recordVideo.video, false);
        jzvdStd.showCloseBtn(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                closePageBtnClick();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        // A skip button appears only for steps already marked done, and it finishes the step
        // through onAutoComplete.
        if(currentStep.status != null && currentStep.status.status == CustomStudyStatus.STATUS_DONE) {
            jzvdStd.showJumpBtn(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    onAutoComplete();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }

        playVideo(recordVideo.video, jzvdStd);
    }

    /**
     * Serializes the status with its scores. playTime is 0 for a finished step and otherwise the
     * current playback position.
     */
    @Override
    public String buildStudyStatusData(boolean isFinish) {

        if(isFinish) {
            status.playTime = 0;
        } else {
            status.playTime = jzvdStd.getCurrentPositionWhenPlaying();
        }

        return GsonUtil.toJson(status);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pausing stops the recording and all polling, and onResume starts polling again.
        stopRecordingCountDown();
    }

    /**
     * Both the end of the video and the skip button run the base completion and then show the
     * study-done dialog.
     */
    @Override
    public void onAutoComplete() {
        super.onAutoComplete();
        showStudyDoneDialog();
    }
}

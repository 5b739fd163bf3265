/*
 * Base screen for one course step. It opens fullscreen, lets subclass hooks read the intent and
 * build views, and hosts an optional video player. Its job ends with a result intent sent back to
 * the caller. The close button, back key and dialog callbacks all end in one of two places: a
 * confirm dialog, or gotoNextStep, which packs flag, tag, start time and the step as JSON before
 * finishing. currentPlayIndex is shared between onPause and onResume so playback can pick up where
 * it stopped, and onStepClick picks which step screen to open from a step's type.
 */
package cn.obvevo.aicourse.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import cn.obvevo.aicourse.R;
import cn.obvevo.aicourse.context.AiCourseContext;
import cn.obvevo.aicourse.model.CustomStep;
import cn.obvevo.aicourse.model.StepDataVideo;
import cn.obvevo.aicourse.model.common.BusNotify;
import cn.obvevo.aicourse.model.status.CustomStudyStatus;
import cn.obvevo.aicourse.ui.dialog.ConfirmDialog;
import cn.obvevo.aicourse.ui.dialog.StarDialog;
import cn.obvevo.aicourse.ui.dialog.StepCloseDialog;
import cn.obvevo.aicourse.ui.dialog.StudyDoneDialog;
import cn.obvevo.aicourse.ui.util.TimeUtil;
import cn.obvevo.aicourse.ui.widget.videosuit.JZAliMediaSystem;
import cn.obvevo.aicourse.ui.widget.videosuit.JzvdStdWithCallback;
import cn.obvevo.aicourse.util.GsonUtil;
import cn.jzvd.Jzvd;

import com.daimajia.androidanimations.library.YoYo;
import com.google.common.base.Strings;

import cn.jzvd.JZDataSource;

import java.util.Date;

import org.greenrobot.eventbus.EventBus;

/**
 * Implements three callback sets: player events (onAutoComplete, onPlayError), the close-confirm
 * dialog (onAskCallback) and the study-done dialog (onStudyDoneDialogCallback).
 */
public abstract class BaseCustomActivity extends AiBaseActivity implements JzvdStdWithCallback.IJzvdStdCallback, StepCloseDialog.IStepCloseDialogCallback,StudyDoneDialog.IStudyDoneDialogCallback {
    /**
     * Action codes travel back to the caller in the "tag" extra of the result intent.
     */
    public static final int ACTION_CONTINUE = 1;
    public static final int ACTION_STOP = 2;
    public static final int ACTION_REPLAY = 3;
    public static final int ACTION_NEXT = 4;
    public static final int ACTION_REPLAY_FROM_SHARE = 5;
    public static final int ACTION_REPORT = 6;

    /**
     * Wall-clock millis taken when the screen is created, sent back formatted as the "sub" extra.
     */
    public long startTime = 0;
    public long freeJumpStart = 0;
    public int freeJumpSeconds = 0;

    public JzvdStdWithCallback jzvdStd;
    public View videoViewLayout;

    /**
     * Serialized into the "STEP" extra, and checked in onAutoComplete to decide whether a finished
     * video ends the step.
     */
    public CustomStep currentStep;
    /**
     * Player position saved in onPause; 0 means there is nothing to resume.
     */
    public long currentPlayIndex;

    /**
     * When false, showStar skips the dialog and only runs the animation callback after a delay.
     */
    public boolean showStar = true;

    @Override
    public void onActivityCreated() {

        // Captured first so the reported start time marks when the screen opened, not when setup
        // finished.
        startTime = System.currentTimeMillis();

        Window window = getWindow();
        // Android requires window features before any content view is set, so this stays ahead of
        // initView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);

        Intent intent = getIntent();
        // Intent parameters are read before initView so the views can use them.
        initLocalParams(intent);

        initView();

        // Registration depends on the subclass hook; registered screens receive BusNotify in
        // onMessageEvent.
        if (registerEventBus()) {
            EventBus.getDefault().register(this);
        }

        // Not every layout has a close button, so the listener is attached only when the view
        // exists.
        View v = findViewById(R.id.close_btn);
        if (null != v) {
            v.setOnClickListener(v1 -> {
                closePageBtnClick();
            });
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (null != jzvdStd) {
            jzvdStd.setSrtUrl(null);
        }
    }



    @Override
    public void onPause() {
        super.onPause();
        // remember the position while playing so it can be resumed
        if (null != jzvdStd && jzvdStd.state == 4) {
            currentPlayIndex = jzvdStd.getCurrentPositionWhenPlaying();
        }
        // Every player is released on pause, so resuming relies on the position saved just above.
        Jzvd.releaseAllVideos();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Example: paused at 42000 ms, resume sets seekToInAdvance to 42000 and restarts.
        // Resetting to 0 keeps a later resume from seeking again.
        if (currentPlayIndex > 0) {
            if (null != jzvdStd) {
                jzvdStd.seekToInAdvance = currentPlayIndex;
                jzvdStd.startVideo();
                currentPlayIndex = 0;
            }
        }
    }



    /**
     * Plays the click sound and only asks; the screen closes later through onAskCallback.
     */
    public void closePageBtnClick() {// 关闭当前Activity，回退
        AiCourseContext.getInstance().getSoundPool().playClick(this);

        showCloseActivityAskDialog();
    }

    public void showCloseActivityAskDialog() {
        // Playback is paused while the dialog is up, and onAskCallback either ends the step or
        // resumes it.
        pauseStudy();

        StepCloseDialog stepCloseDialog = new StepCloseDialog(this);
        stepCloseDialog.setCallback(this);
        stepCloseDialog.show();
    }

    public void continueStudy() {
        // Any exception from the player is dropped, so a failure here leaves the screen as it is.
        try {
            Jzvd.goOnPlayOnResume();
        }catch (Exception e) {}
    }

    public void pauseStudy() {
        try {
            Jzvd.goOnPlayOnPause();
        }catch (Exception e) {}
    }

    @Override
    public void showToast(String msg){
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    public void showStudyDoneDialog() {
        // Finishes at once as done with ACTION_CONTINUE; no dialog is shown from here.
        gotoNextStep(CustomStudyStatus.STATUS_DONE, ACTION_CONTINUE, buildStudyStatusData(true));
    }

    public void initVideoView(boolean fullscreen) {
        // Must run before initVideo or playVideo. The orientation and flag settings are static, so
        // they affect every player in the process.
        jzvdStd.setForceFullScreen(fullscreen);
        Jzvd.FULLSCREEN_ORIENTATION = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
        // Both modes use landscape, so switching into or out of fullscreen does not rotate the
        // screen.
        Jzvd.NORMAL_ORIENTATION = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
        Jzvd.TOOL_BAR_EXIST = false;
        // Library progress saving is off; resuming is done through currentPlayIndex instead.
        Jzvd.SAVE_PROGRESS = false;
        jzvdStd.setCallback(this);
        // May be null on layouts without this view; initVideo checks for that.
        videoViewLayout = findViewById(R.id.video_view_layout);
    }

    public void initVideo(final StepDataVideo video,boolean hideTitle) {
        if (null != videoViewLayout) {
            videoViewLayout.setVisibility(View.VISIBLE);
        }
        // The title is empty when the video is set not to show its name.
        String title = video.isShowName() ? video.getDisplayName() : "";
        JZDataSource dataSource = new JZDataSource(video.videoId,title);
        jzvdStd.setUp(dataSource, 1, JZAliMediaSystem.class);
        jzvdStd.setHideTitle(hideTitle);
        Strings.isNullOrEmpty(video.coverUrl);
    }

    public void playVideo(final StepDataVideo video,final JzvdStdWithCallback jzvdStd) {
        // On mobile data the user is asked first. Accepting records that choice so later videos
        // play without asking, and refusing ends the step as undone with ACTION_STOP.
        if (AiCourseContext.getInstance().needAskWLan()) {
            ConfirmDialog.show(this, "当前网络无Wi-Fi，继续使用可能会被运营商收取流量费用", "继续", new ConfirmDialog.IConfirmCallback() {
                @Override
                public void onConfirm(boolean ok) {
                    if (ok) {
                        AiCourseContext.getInstance().donotAskWLan();
                        // A subtitle URL is loaded on a new thread, while clearing with null
                        // happens on the calling thread. Either way startVideo follows at once
                        // without waiting.
                        if (!Strings.isNullOrEmpty(video.srt)) {
                            jzvdStd.setSubtitleType(0);
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    jzvdStd.setSrtUrl(video.srt);
                                }
                            }).start();
                        } else {
                            jzvdStd.setSrtUrl(null);
                        }
                        jzvdStd.startVideo();
                    }
                    else {
                        gotoNextStep(CustomStudyStatus.STATUS_UNDONE, ACTION_STOP, buildStudyStatusData(false));
                    }
                }
            });
        }
        else {
            if (!Strings.isNullOrEmpty(video.srt)) {
                jzvdStd.setSubtitleType(0);
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        jzvdStd.setSrtUrl(video.srt);
                    }
                }).start();
            } else {
                jzvdStd.setSrtUrl(null);
            }
            jzvdStd.startVideo();
        }
    }

    /**
     * Returns false for a null step, empty data or an unknown type, and true once a screen is
     * launched. Video steps are checked before stepType, so a video step never reaches the switch.
     */
    public boolean onStepClick(CustomStep step,boolean showAnswer,boolean showAnswerShare,int focus) {
        if (null == step || Strings.isNullOrEmpty(step.data)) {
            return false;
        }
        if (step.isVideo()) {
            CustomVideoActivity.runActivity(this, step, showAnswer);
        }
        else {
            int stepType = step.stepType;
            switch (stepType) {
                case CustomStep.STEP_TYPE_RECORD:
                case CustomStep.STEP_TYPE_RECORD_MULTI:
                    CustomRecordActivity.runActivity(this, step, showAnswerShare);
                    break;
                case CustomStep.STEP_TYPE_GAME:
                    CustomGameActivity.runActivity(this, step, showAnswer, showAnswerShare, focus);
                    break;
                case CustomStep.STEP_TYPE_HAND:
                case CustomStep.STEP_TYPE_SONG_EXT:
                    CustomHandActivity.runActivity(this, step);
                    break;
                case CustomStep.STEP_TYPE_PIC_BOOK:
                    CustomStudyStatus status = step.status;
                    // Example: a done pic book with saved data opens the share screen with that
                    // data; done without data, or not done, opens the normal book.
                    if (null != status && status.status == CustomStudyStatus.STATUS_DONE) {
                        if (Strings.isNullOrEmpty(status.data)) {
                            PicBookActivity.runActivity(this, step, showAnswerShare);
                        }
                        else {
                            PicBookShareActivity.runActivity(this, step, step.status.data);
                        }
                    } else {
                        PicBookActivity.runActivity(this, step, showAnswerShare);
                    }
                    break;
                case CustomStep.STEP_TYPE_VIDEO_RECORD:
                    CustomVideoRecordActivity.runActivity(this, step, showAnswer, showAnswerShare);
                    break;
                case CustomStep.STEP_TYPE_VIDEO_CHOICE:
                    VideoChoiceActivity.runActivity(this, step, showAnswerShare);
                    break;
                case CustomStep.STEP_TYPE_YOUERYUAN:
                    CustomYoueryuanActivity.runActivity(this, step, showAnswer);
                    break;
                case CustomStep.STEP_TYPE_DRAW: {
                    CustomStudyStatus status1 = step.status;
                    // Same rule as the pic book: only a done drawing with saved data opens the
                    // share screen.
                    if (null != status1 && status1.status == CustomStudyStatus.STATUS_DONE) {
                        if (Strings.isNullOrEmpty(status1.data)) {
                            CustomDrawActivity.runActivity(this, step);
                        }
                        else {
                            CustomDrawShareActivity.runActivity(this,step,step.status.data);
                        }
                    } else {
                        CustomDrawActivity.runActivity(this, step);
                    }
                    break;
                }
                case CustomStep.STEP_TYPE_IMAGE:
                    CustomImageActivity.runActivity(this, step);
                    break;
                case CustomStep.STEP_TYPE_AI:
                    NewAiActivity.runActivity(this, step, showAnswer, showAnswerShare, focus);
                    break;
                case CustomStep.STEP_TYPE_TRACE:
                    TraceActivity.runActivity(this,step);
                    break;
                default:
                    return false;
            }
        }
        return true;
    }


    /**
     * Always ends the screen with RESULT_OK. The outcome travels in the extras: "sub" holds the
     * start time, "STEP" holds currentStep as JSON, and "data" is added only when non-null. For
     * example, a finished video sends flag STATUS_DONE and tag ACTION_CONTINUE.
     */
    public void gotoNextStep(int flag,int tag,String data) {

        Intent result = new Intent();
        result.putExtra("flag", flag);
        result.putExtra("sub", TimeUtil.dateToString(new Date(startTime)));
        result.putExtra("tag", tag);
        result.putExtra("STEP", GsonUtil.toJson(currentStep));
        if (null != data) {
            result.putExtra("data", data);
        }
        setResult(Activity.RESULT_OK, result);
        finish();
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first key-down of a held back key opens the dialog; repeats are ignored.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            showCloseActivityAskDialog();
        }
        return false;
    }

    @Override
    public void onBackPressed() {
        showCloseActivityAskDialog();
    }

    @Override
    public void onMessageEvent(BusNotify msg) {
        // Event 20 pauses playback here; every other event goes to the parent handler.
        if (msg.getEvent() == 20) {
            Jzvd.goOnPlayOnPause();
        }
        else {
            super.onMessageEvent(msg);
        }
    }

    @Override
    public void onAutoComplete() {
        // Only video steps end on playback completion; other steps decide for themselves when they
        // are done.
        if (null != currentStep && currentStep.isVideo()) {
            showStudyDoneDialog();
        }
    }

    @Override
    public void onPlayError() {
    }

    @Override
    public void onStudyDoneDialogCallback(int actionType) {
        // Replay, close and stop finish the step as done with tags ACTION_REPLAY, ACTION_CONTINUE
        // and ACTION_STOP. Any other action does nothing.
        if (actionType == StudyDoneDialog.ACTION_TYPE_REPLAY) {
            gotoNextStep(CustomStudyStatus.STATUS_DONE, ACTION_REPLAY, buildStudyStatusData(true));
        }
        else if (actionType == StudyDoneDialog.ACTION_TYPE_CLOSE) {
            gotoNextStep(CustomStudyStatus.STATUS_DONE, ACTION_CONTINUE, buildStudyStatusData(true));
        }
        else if (actionType == StudyDoneDialog.ACTION_TYPE_STOP) {
            gotoNextStep(CustomStudyStatus.STATUS_DONE, ACTION_STOP, buildStudyStatusData(true));
        }
    }


    /**
     * The base returns null, so gotoNextStep adds no "data" extra unless a subclass overrides
     * this.
     */
    public String buildStudyStatusData(boolean done) {
        return  null;
    }

    /**
     * A negative step returns without showing anything or running the callback. Any exception
     * while showing is swallowed.
     */
    public void showStar(final int star, final int step,final YoYo.AnimatorCallback movie) {
        if (step < 0) {
            return;
        }
        try {
            if (showStar) {
                StarDialog dialog = new StarDialog(BaseCustomActivity.this,star,step,movie);
                dialog.show();
            }
            else {
                if (null != movie) {
                    // Without the dialog, the callback still runs after 800 ms with a null
                    // animator, so callers keep the same flow.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            movie.call(null);
                        }
                    }, 800);
                }
            }
        } catch (Exception e) {

        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent i) {
        // Only an OK result for request 201 is handled here; every other result goes to the
        // parent.
        if (RESULT_OK == resultCode && 201 == requestCode) {
            i.getIntExtra("flag", 0);
        }
        else {
            super.onActivityResult(requestCode, resultCode, i);
        }
    }

    @Override
    public void onAskCallback(boolean confirm) {
        // Confirming ends the step as undone with ACTION_STOP; cancelling resumes the paused
        // playback.
        if (confirm) {
            gotoNextStep(CustomStudyStatus.STATUS_UNDONE, ACTION_STOP, buildStudyStatusData(false));
        }
        else {
            continueStudy();
        }
    }
}

/*
 * Records a 3 to 15 second camera video through the TXUGCRecord SDK and hands the result to
 * UGCPublishActivity, or forwards a video picked in UGCVideoChoseActivity instead. onStart asks
 * for camera, audio and storage permissions and starts the preview once they are granted. The
 * record button's start and pause callbacks drive startRecord, resumeRecord and pauseRecord, and
 * the mRecording and mPause flags track the state. The SDK reports back through this activity as
 * its ITXVideoRecordListener: progress shows the next button from 3 seconds on, and a successful
 * onRecordComplete after stopRecord opens the publish screen. Audio focus is held while recording
 * and given up on pause, stop and destroy, and losing it pauses the recording.
 */
package com.melrolix.wdbbw.kidsplace.module.ugc.ui;

import com.tbruyelle.rxpermissions2.Permission;
import io.reactivex.disposables.Disposable;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;
import com.uber.autodispose.AutoDispose;
import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.melrolix.wdbbw.kidsplace.R;
import com.melrolix.wdbbw.kidsplace.module.ugc.utils.TCConstants;
import com.melrolix.wdbbw.kidsplace.module.ugc.view.ComposeRecordBtn;
import com.melrolix.wdbbw.kidsplace.module.ugc.view.RecordProgressView;
import com.melrolix.wdbbw.kidsplace.utils.view.CustomePorgressDialog;
import com.tencent.rtmp.ui.TXCloudVideoView;
import com.tencent.ugc.TXRecordCommon;
import com.tencent.ugc.TXUGCRecord;

import android.arch.lifecycle.Lifecycle;

import app.analytics.util.LogUtils;
import app.analytics.util.ClickUtils;
import app.toolkit.common.base.util.result.ActivityResult;
import app.toolkit.common.base.util.result.ActivityResultRequest;
import com.tbruyelle.rxpermissions2.RxPermissions;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

import io.reactivex.Observer;
import io.reactivex.functions.Consumer;

/**
 * UGC录制
 */
public class UGCRecordActivity extends AppCompatActivity implements
        View.OnClickListener, TXRecordCommon.ITXVideoRecordListener {
    /**
     * Guards startCameraPreview so the preview starts only once until onStop or onDestroy clears
     * the flag; onStart may call it once for each granted permission.
     */
    public boolean mStartPreview;  //当前是否处于预览状态

    public ComposeRecordBtn mComposeRecordBtn;  //录制按钮

    public TXCloudVideoView mVideoView;  //预览View
    public TXUGCRecord mTXCameraRecord;  //录制sdk接口类
    public RecordProgressView mRecordProgressView;  //进度条
    public TextView mNextStep;
    /**
     * True while a started recording is paused; with mRecording it decides whether a button press
     * resumes or starts a new recording.
     */
    public boolean mPause;
    /**
     * Set only after startRecord succeeds and not cleared afterwards in this class, so a later
     * press on the record button tries to resume first.
     */
    public boolean mRecording;   //当前处于录制状态
    /**
     * Last elapsed time in milliseconds from onRecordProgress, sent to the publish screen as the
     * video duration.
     */
    public long mDuration;


    public RxPermissions rxPermissions;

    public ImageView mXiangceImage;
    public ImageView mCamera;
    public ImageView mBack;

    public RelativeLayout titleLayout;

    public CustomePorgressDialog mCompleteProgressDialog;   //完成录制时的进度框

    /**
     * Flipped by the camera button and passed to switchCamera; startCameraPreview always opens
     * with isFront set to true.
     */
    public boolean mFront = true;   //是否前置摄像头

    /**
     * Folder under the external storage root where recordings and their cover images are written.
     */
    public static final String OUTPUT_DIR_NAME = "BBW";
    public AppCompatActivity context;

    /**
     * Created lazily in requestAudioFocus and kept, so abandonAudioFocus releases the same
     * listener that was registered.
     */
    public AudioManager.OnAudioFocusChangeListener mOnAudioFocusListener;

    public AudioManager mAudioManager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ugc_record);
        context=this;
        ClickUtils.setStatusBarTranslucent(context, true,true);

        rxPermissions = new RxPermissions(context);
        mTXCameraRecord = TXUGCRecord.getInstance(getApplicationContext());
        mVideoView = findViewById(R.id.video_view_ugc_record);
        mComposeRecordBtn = findViewById(R.id.compose_record_btn_ugc_record);
        mRecordProgressView = findViewById(R.id.progress_record_ugc_record);
        mNextStep = findViewById(R.id.tv_next_ugc_record);
        mXiangceImage = findViewById(R.id.image_xiangce_ugc_record);
        mCamera = findViewById(R.id.tv_camera_ugc_record);
        mBack = findViewById(R.id.tv_back_ugc_record);
        titleLayout = findViewById(R.id.title_layout_ugc_record);
        // The status bar was made translucent just above, so the title bar is padded down by the
        // status bar height to keep it visible.
        titleLayout.setPadding(0, ClickUtils.getStatusBarHeight(context),0,0);
        mXiangceImage.setOnClickListener(this);
        mCamera.setOnClickListener(this);
        mBack.setOnClickListener(this);
        mCompleteProgressDialog = new CustomePorgressDialog(this, false);

        // These bounds match minDuration and maxDuration in startCameraPreview and the 3000 ms
        // threshold in updateProgressView.
        mRecordProgressView.setMaxDuration(15000);
        mRecordProgressView.setMinDuration(3000);
        mNextStep.setOnClickListener(this);

        mComposeRecordBtn.setOnRecordButtonListener(new ComposeRecordBtn.IRecordButtonListener() {
            @Override
            public void onRecordStart() {
                // Resumes only when a recording exists, is paused and resumeRecord returns 0; a
                // first press or a failed resume falls through to startRecord.
                if (mRecording && mPause && mTXCameraRecord != null && mTXCameraRecord.resumeRecord() == 0) {
                    requestAudioFocus();
                    mPause = false;
                } else {
                    startRecord();
                }
            }

            @Override
            public void onRecordPause() {
                pauseRecord();
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mRecordProgressView != null)
            mRecordProgressView.release();
        // Teardown order: stop background music and preview, detach the listener, delete the
        // segment files still held by the parts manager, release the SDK, then null the field so
        // later null checks skip it.
        if (mTXCameraRecord != null) {
            mTXCameraRecord.stopBGM();
            mTXCameraRecord.stopCameraPreview();
            mTXCameraRecord.setVideoRecordListener(null);
            mTXCameraRecord.getPartsManager().deleteAllParts();
            mTXCameraRecord.release();
            mTXCameraRecord = null;
            mStartPreview = false;
        }
        abandonAudioFocus();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Puts the button into its paused look, and stops the preview with the flag cleared so the
        // next onStart starts it again.
        mComposeRecordBtn.pauseRecord();
        if (mTXCameraRecord != null) {
            mTXCameraRecord.stopCameraPreview();
            mStartPreview = false;
        }

        // Pauses only an active, unpaused recording; pauseRecord also gives up audio focus.
        if (mRecording && !mPause) {
            pauseRecord();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // requestEach emits one Permission per name, so the granted branch can run up to three
        // times; denials and errors are ignored and leave the preview off.
        rxPermissions.requestEach(Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
                ).subscribe(new Consumer<Permission>() {
            @Override
            public void accept(Permission permission) {
                if (permission.granted) {
                    //权限已允许
                    startCameraPreview();
                } else if (permission.shouldShowRequestPermissionRationale) {
                    //权限已拒绝
                } else {
                    //权限拒绝并不再询问
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) {
            }
        });
    }

    @Override
    public void onRecordProgress(long milliSecond) {
        // Stores the time for startPreprocess; the int cast is safe because recording stops at
        // 15000 ms.
        mDuration = milliSecond;
        updateProgressView((int) milliSecond);
    }

    @Override
    public void onRecordEvent(int event, Bundle bundle) {
    }

    @Override
    public void onRecordComplete(TXRecordCommon.TXRecordResult result) {
        Log.d("record_activity", "onRecordComplete");
        String errMsg = "";
        if (result.retCode < 0) {
            errMsg = "onRecordComplete录制失败:" + result.descMsg;
        }

        // A non-negative retCode means success: pause, reset the button, dismiss the dialog that
        // stopRecord showed, and open the publish screen with the file.
        if (result.retCode >= 0) {
            pauseRecord();
            mPause = true;

            mComposeRecordBtn.pauseRecord();
            mCompleteProgressDialog.dismiss();
            startPreprocess(result.videoPath);
        } else {
            mCompleteProgressDialog.dismiss();
            mPause = true;
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_back_ugc_record:
                context.finish();
                break;
            case R.id.image_xiangce_ugc_record:
                rxPermissions.requestEach(Manifest.permission.READ_EXTERNAL_STORAGE)
                        .subscribe(new Consumer<Permission>() {
                            @Override
                            public void accept(Permission permission) {
                                if (permission.granted) {
                                    //权限已允许
                                    openXiangce();
                                } else if (permission.shouldShowRequestPermissionRationale) {
                                    //权限已拒绝
                                } else {
                                    //权限拒绝并不再询问
                                }
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) {
                            }
                        });
                break;
            case R.id.tv_next_ugc_record:
                // The next button only becomes visible from 3000 ms of progress on, so it is not
                // reachable before the minimum duration.
                nextStep();

                break;
            case R.id.tv_camera_ugc_record:
                mFront = !mFront;
                mTXCameraRecord.switchCamera(mFront);
                break;
            default:
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Only stops the SDK; the move to the publish screen happens later in onRecordComplete.
     */
    private void nextStep() {
        stopRecord();
    }

    private void startPreprocess(String outputPath) {
        // Passes the file path and the last reported duration, then finishes so going back from
        // publishing does not return here.
        Intent intent = new Intent(this, UGCPublishActivity.class);
        intent.putExtra(TCConstants.VIDEO_EDITER_PATH, outputPath);
        intent.putExtra(TCConstants.VIDEO_DURATION, mDuration);
        startActivity(intent);
        context.finish();
    }

    /**
     * 启动录制预览
     */
    private void startCameraPreview() {
        if (mStartPreview) {
            return;
        }
        mStartPreview = true;


        // Registers this activity as the listener so progress and completion callbacks arrive in
        // onRecordProgress and onRecordComplete.
        mTXCameraRecord = TXUGCRecord.getInstance(getApplicationContext());
        mTXCameraRecord.setVideoRecordListener(this);

        // Preview config: 3 to 15 seconds, front camera, tap-to-focus, no edit step, video bitrate
        // 4500.
        TXRecordCommon.TXUGCCustomConfig customConfig = new TXRecordCommon.TXUGCCustomConfig();
        customConfig.minDuration = 3000;
        customConfig.maxDuration = 15000;
        customConfig.isFront = true;
        customConfig.touchFocus = true;
        customConfig.needEdit = false;
        customConfig.videoBitrate = 4500;
        mTXCameraRecord.setMute(false);
        mTXCameraRecord.setZoom(1);  //变焦比率
        mTXCameraRecord.setHomeOrientation(1);
        mTXCameraRecord.setRenderRotation(0);

        mTXCameraRecord.setAspectRatio(0);
        mTXCameraRecord.startCameraCustomPreview(customConfig, mVideoView);

        //基础美颜
        mTXCameraRecord.setBeautyDepth(0, 3, 3, 1);

        mTXCameraRecord.setVideoResolution(2);

        // A tap sends its coordinates to the SDK as the focus point; returning false leaves the
        // touch unconsumed.
        mVideoView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent motionEvent) {
                mTXCameraRecord.setFocusPosition(motionEvent.getX(), motionEvent.getY());
                return false;
            }
        });
        LogUtils.logDebugTag("startCameraPreview", ":" + System.currentTimeMillis() + "  ");

    }

    /**
     * Starts a new recording into a time-stamped file; only a return code of 0 counts as started.
     */
    private void startRecord() {

        if (null == mTXCameraRecord)
            mTXCameraRecord = TXUGCRecord.getInstance(getApplicationContext());
        String videoPath = getCustomVideoOutputPath();
        // The cover image sits next to the video with .jpg in place of .mp4, e.g.
        // BBW_yyyyMMdd_HHmmss.mp4 gives BBW_yyyyMMdd_HHmmss.jpg.
        String coverPath = videoPath.replace(".mp4", ".jpg");
        int result = mTXCameraRecord.startRecord(videoPath, coverPath);
        String msg = null;
        // Maps the SDK return code to a string resource; an unknown code leaves msg null.
        switch (result) {
            case 0:
                msg = getResources().getString(R.string.start_record_success);
                break;
            case -4:
                msg = getResources().getString(R.string.start_record_not_init_error);
                break;
            case -1:
                msg = getResources().getString(R.string.start_record_already_started);
                break;
            case -2:
                msg = getResources().getString(R.string.start_record_video_path_error);
                break;
            case -3:
                msg = getResources().getString(R.string.server_api_too_low);
                break;
            case -5:
                msg = getResources().getString(R.string.start_record_licence_check_error);
                break;
            default:
                break;
        }

        // On failure the listener is detached before stopRecord and a toast shows the reason; on
        // success audio focus is taken and the flags mark an active, unpaused recording.
        if (result != 0) {
            mTXCameraRecord.setVideoRecordListener(null);
            mTXCameraRecord.stopRecord();
            Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
        } else {
            requestAudioFocus();
            mRecording = true;
            mPause = false;
        }
    }

    /**
     * 停止录制
     */
    private void stopRecord() {
        // Nothing to finish when no recording was started and the parts manager holds no segments.
        if (!mRecording && mTXCameraRecord.getPartsManager().getPartsPathList().size() == 0) {
            return;
        }
        // The dialog stays up until onRecordComplete dismisses it.
        mCompleteProgressDialog.show();

        if (mTXCameraRecord != null) {
            mTXCameraRecord.pauseBGM();
            // The listener is attached again because a failed startRecord detaches it, and
            // onRecordComplete must arrive to finish the flow.
            mTXCameraRecord.setVideoRecordListener(this);
            mTXCameraRecord.stopRecord();
        }

        mPause = true;
        abandonAudioFocus();

    }

    /**
     * Opens UGCVideoChoseActivity for a result; the subscription is disposed at ON_DESTROY. On
     * RESULT_OK with data, the path and duration (3000 ms if absent) go to the publish screen and
     * this activity finishes; missing data shows a toast, and other result codes are ignored.
     */
    private void openXiangce() {
        new ActivityResultRequest(context).to(UGCVideoChoseActivity.class)
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(context, Lifecycle.Event.ON_DESTROY)))
                .subscribe(new Observer<ActivityResult>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {

                    }

                    @Override
                    public void onNext(@NonNull ActivityResult activityResult) {
                        if (Activity.RESULT_OK == activityResult.getResultCode()) {
                            Intent data = activityResult.getIntent();
                            if (data != null) {
                                String coverUrl = data.getStringExtra(TCConstants.VIDEO_EDITER_PATH);
                                long mDuration = data.getLongExtra(TCConstants.VIDEO_DURATION, 3000L);
                                Intent intent = new Intent(context, UGCPublishActivity.class);
                                intent.putExtra(TCConstants.VIDEO_EDITER_PATH,  coverUrl);
                                intent.putExtra(TCConstants.VIDEO_DURATION, mDuration);
                                context.startActivity(intent);
                                context.finish();
                            } else {
                                Toast.makeText(context, "文件失效!", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Same as the typed variant with no type, giving a name with only the timestamp.
     */
    private String getCustomVideoOutputPath() {
        return getCustomVideoOutputPath(null);
    }

    /**
     * 获取输出文件路径
     *
     * @param videoType 视频类型
     * @return 输出文件路径
     */
    private String getCustomVideoOutputPath(String videoType) {
        // The name comes from the current time to the second, so two recordings started in the
        // same second get the same path.
        long currentTimeStamp = System.currentTimeMillis();
        Date date = new Date(currentTimeStamp);
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd_HHmmss");

        String outputDirPath = Environment.getExternalStorageDirectory() + File.separator + OUTPUT_DIR_NAME;
        File outputDir = new File(outputDirPath);
        if (!outputDir.exists()) {
            // mkdir creates only this one level and its result is not checked.
            outputDir.mkdir();
        }
        String recordDirPath;
        if (TextUtils.isEmpty(videoType)) {
            recordDirPath = outputDirPath + File.separator + "BBW" + "_" + format.format(date) + ".mp4";
        } else {
            // The type goes straight before the timestamp with no separator: type "x" gives
            // BBW_xyyyyMMdd_HHmmss.mp4.
            recordDirPath = outputDirPath + File.separator + "BBW" + "_" + videoType + format.format(date) + ".mp4";
        }
        return recordDirPath;
    }


    /**
     * Shared by the record button, onStop, onRecordComplete and audio focus loss; the flag is set
     * even when the SDK is already gone.
     */
    private void pauseRecord() {
        mPause = true;
        if (mTXCameraRecord != null) {
            mTXCameraRecord.pauseRecord();
        }
        abandonAudioFocus();
    }

    /**
     * Does nothing until requestAudioFocus has created both the manager and the listener;
     * exceptions are printed and swallowed.
     */
    private void abandonAudioFocus() {
        try {
            if (mAudioManager != null && mOnAudioFocusListener != null) {
                mAudioManager.abandonAudioFocus(mOnAudioFocusListener);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void requestAudioFocus() {
        if (mAudioManager == null) {
            mAudioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
        }
        if (mOnAudioFocusListener == null) {
            mOnAudioFocusListener = new AudioManager.OnAudioFocusChangeListener() {
                @Override
                public void onAudioFocusChange(int focusChange) {
                    try {
                        // Every focus change except AUDIOFOCUS_GAIN pauses the recording,
                        // including transient and duck losses.
                        switch (focusChange) {
                            case AudioManager.AUDIOFOCUS_GAIN:
                                break;
                            case AudioManager.AUDIOFOCUS_LOSS:
                                pauseRecord();
                                break;
                            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                                pauseRecord();
                                break;
                            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                                pauseRecord();
                                break;
                            default:
                                pauseRecord();
                                break;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            };
        }
        try {
            // Requests lasting focus on the music stream; the returned result is not checked.
            mAudioManager.requestAudioFocus(mOnAudioFocusListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 返回的状态没用 直接过了
     *
     * @param state 已录制时长(毫秒)
     * @return 进度条不存在时返回true
     */
    private boolean updateProgressView(int state) {
        // Below 3000 ms the next button is hidden, e.g. 2999 hides it and 3000 shows it; the
        // return value is true only when the progress view is missing.
        if (mRecordProgressView != null) {
            if (state < 3000) {
                mNextStep.setVisibility(View.GONE);
            } else {
                mNextStep.setVisibility(View.VISIBLE);
            }
            mRecordProgressView.setProgress(state);
        } else {
            return true;
        }
        return false;
    }


}

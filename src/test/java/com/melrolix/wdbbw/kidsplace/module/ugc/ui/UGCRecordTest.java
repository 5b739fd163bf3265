/*
 * Tests the recording screen with the camera, audio and storage permissions granted. LiteAV's
 * audio engine, system recorder, UGC audio recorder, data-report, time and quick-joiner classes
 * are shadowed, so UGCRecordActivity can be built in a JVM. Each test gets a newly set-up activity
 * from openTheRecorder. One checks the recorder's licence refusal. The others feed recorder
 * callbacks or an album pick result straight in and check the publish intent that follows.
 */
package com.melrolix.wdbbw.kidsplace.module.ugc.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.SurfaceTexture;

import com.melrolix.wdbbw.kidsplace.R;
import com.melrolix.wdbbw.kidsplace.module.ugc.LiteAVShadows;
import com.melrolix.wdbbw.kidsplace.module.ugc.utils.TCConstants;
import com.tencent.ugc.TXRecordCommon;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/**
 * Recording: the camera preview starts and the record button asks LiteAV's recorder, whose licence
 * check (the app sets no licence) refuses; a finished clip, or one picked from the album, goes on to
 * publishing.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {LiteAVShadows.AudioEngine.class, LiteAVShadows.AudioRecord.class, LiteAVShadows.UGCAudioRecorder.class,
        LiteAVShadows.TXCDRApi.class, LiteAVShadows.TXCTimeUtil.class, LiteAVShadows.TXFFQuickJointerJNI.class})
public class UGCRecordTest {
    private UGCRecordActivity activity;

    @Before
    public void openTheRecorder() {
        // Granted before setup, so the activity's permission checks pass during creation and it
        // goes on to start the preview.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        activity = Robolectric.buildActivity(UGCRecordActivity.class).setup().get();
    }

    @Test
    public void recordingIsRefusedByTheRecordersLicenceCheck() {
        // The preview was started during setup.
        assertTrue(activity.mStartPreview);
        // On a device LiteAV's GL view reports its surface once drawn; Robolectric draws no GL.
        activity.mTXCameraRecord.onSurfaceTextureAvailable(new SurfaceTexture(0));

        // With no licence set, the recorder refuses to start. The screen shows
        // start_record_licence_check_error and leaves mRecording false.
        activity.mComposeRecordBtn.performClick();

        assertEquals(activity.getString(R.string.start_record_licence_check_error), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.mRecording);
    }

    @Test
    public void theRecordersResultGoesToPublishingOnlyWhenTheClipIsFinished() {
        TXRecordCommon.TXRecordResult result = new TXRecordCommon.TXRecordResult();
        // A failed result, retCode -1, must start nothing.
        result.retCode = -1;
        activity.onRecordComplete(result);
        assertNull(shadowOf(activity).getNextStartedActivity());

        // 4200 ms of progress is what the screen keeps as the clip length. It passes this on as
        // VIDEO_DURATION once a result with retCode 0 arrives.
        activity.onRecordProgress(4200);
        result.retCode = 0;
        result.videoPath = "/sdcard/BBW/clip.mp4";
        activity.onRecordComplete(result);

        Intent publish = shadowOf(activity).getNextStartedActivity();
        assertEquals(UGCPublishActivity.class.getName(), publish.getComponent().getClassName());
        assertEquals("/sdcard/BBW/clip.mp4", publish.getStringExtra(TCConstants.VIDEO_EDITER_PATH));
        assertEquals(4200L, publish.getLongExtra(TCConstants.VIDEO_DURATION, 0));
        // The record screen closes after handing the clip on.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aVideoPickedFromTheAlbumGoesToPublishing() {
        // The album button starts UGCVideoChoseActivity for a result.
        activity.mXiangceImage.performClick();
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(UGCVideoChoseActivity.class.getName(), pick.getComponent().getClassName());

        // RESULT_OK with a path and a 9000 ms duration, as the picker returns them.
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent()
                .putExtra(TCConstants.VIDEO_EDITER_PATH, "/sdcard/DCIM/kid.mp4").putExtra(TCConstants.VIDEO_DURATION, 9000L));
        // Runs anything the result handler posted before the publish intent is read.
        ShadowLooper.idleMainLooper();

        Intent publish = shadowOf(activity).getNextStartedActivity();
        assertEquals(UGCPublishActivity.class.getName(), publish.getComponent().getClassName());
        assertEquals("/sdcard/DCIM/kid.mp4", publish.getStringExtra(TCConstants.VIDEO_EDITER_PATH));
        assertEquals(9000L, publish.getLongExtra(TCConstants.VIDEO_DURATION, 0));
        assertTrue(activity.isFinishing());
    }
}

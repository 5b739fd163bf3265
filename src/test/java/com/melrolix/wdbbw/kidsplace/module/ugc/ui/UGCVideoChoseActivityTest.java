/*
 * Robolectric test of picking a local video: a fake media provider lists one video, the chooser
 * activity loads it, and a tap starts the cutter activity. The cutter is then run on the same
 * intent, and its result is fed back to the chooser by hand. The static videoPath is the only
 * state shared between the test and the provider. It must be set before the activity is built,
 * because the activity's query reads it.
 */
package com.melrolix.wdbbw.kidsplace.module.ugc.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;

import com.melrolix.wdbbw.kidsplace.R;
import com.melrolix.wdbbw.kidsplace.module.ugc.utils.TCConstants;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

/**
 * Picking a local video: the phone's videos are listed, a tap opens the cutter, and the cutter's
 * clip (path and the length the phone's media list gave) is handed back to the recorder.
 */
@RunWith(RobolectricTestRunner.class)
public class UGCVideoChoseActivityTest {
    /**
     * Static because Robolectric creates the provider itself, so the provider can only see the
     * temp file's path through shared state.
     */
    static String videoPath;

    public static class Videos extends ContentProvider {
        @Override public boolean onCreate() { return true; }
        /**
         * MatrixCursor.addRow needs exactly as many values as there are columns, so the activity's
         * projection must have three columns, and the values fill them in order. The 8000 is the
         * duration that the final assertion expects back.
         */
        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(projection);
            cursor.addRow(new Object[]{videoPath, "clip.mp4", 8000L});
            return cursor;
        }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    @Test
    public void aTappedVideoGoesToTheCutterAndItsClipIsHandedBack() throws Exception {
        File video = File.createTempFile("clip", ".mp4");
        videoPath = video.getAbsolutePath();
        // Registered under the MediaStore video authority, so the activity's query of
        // EXTERNAL_CONTENT_URI reaches Videos instead of a real media store.
        Robolectric.setupContentProvider(Videos.class, MediaStore.Video.Media.EXTERNAL_CONTENT_URI.getAuthority());
        UGCVideoChoseActivity activity = Robolectric.buildActivity(UGCVideoChoseActivity.class).setup().get();
        // The list fills off the main thread, so the test polls up to 400 times with a 20 ms sleep
        // (about 8 s), idling the main looper so that posted results land.
        for (int i = 0; i < 400 && activity.mAdapter.getItemCount() == 0; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(1, activity.mAdapter.getItemCount());

        View root = activity.getWindow().getDecorView();
        // A 1080×1920 measure and layout makes the RecyclerView create its row views; without it,
        // getChildAt(0) would have nothing to click.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        ((ViewGroup) activity.mRecyclerView).getChildAt(0).performClick();
        ShadowLooper.idleMainLooper();

        ShadowActivity.IntentForResult cutter = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(UGCVideoCutterActivity.class.getName(), cutter.intent.getComponent().getClassName());
        assertEquals(videoPath, cutter.intent.getStringExtra(TCConstants.VIDEO_EDITER_PATH));
        UGCVideoCutterActivity cut = Robolectric.buildActivity(UGCVideoCutterActivity.class, cutter.intent).setup().get();
        cut.findViewById(R.id.tv_next).performClick();
        assertTrue(cut.isFinishing());
        // Robolectric does not route results between activities, so the cutter's result code and
        // intent are passed to the chooser's onActivityResult here.
        shadowOf(activity).receiveResult(cutter.intent, shadowOf(cut).getResultCode(), shadowOf(cut).getResultIntent());

        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(videoPath, shadowOf(activity).getResultIntent().getStringExtra(TCConstants.VIDEO_EDITER_PATH));
        // The 8000 comes from the provider row; the default of 0 makes a missing extra fail.
        assertEquals(8000L, shadowOf(activity).getResultIntent().getLongExtra(TCConstants.VIDEO_DURATION, 0));
    }
}

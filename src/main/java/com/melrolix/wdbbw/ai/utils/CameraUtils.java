/*
 * Launches the system camera to write a full-size photo into a fresh cache file. When the result
 * comes back, it reports either that file or a cancel JSON to the listener. openCamera must run
 * first, since it sets the photoFile that onActivityResult checks. The listener must be set before
 * the result arrives, or the result is silently dropped.
 */
package com.melrolix.wdbbw.ai.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;

import java.io.File;

/**
 * Takes a photo with the system camera for the recognition commands. The host activity forwards
 * its onActivityResult for {@link #REQUEST_CAMERA} here.
 */
public class CameraUtils {
    /**
     * Request code matched in onActivityResult; it must differ from other request codes the host
     * activity uses.
     */
    public static final int REQUEST_CAMERA = 16;

    public Activity activity;
    public File photoFile;
    public OnCameraResultListener onCameraResultListener;

    public CameraUtils(Activity activity) {
        this.activity = activity;
    }

    public void openCamera() {
        // Uses the external cache when it exists and falls back to internal cache storage
        // otherwise.
        File dir = new File(activity.getExternalCacheDir() != null ? activity.getExternalCacheDir() : activity.getCacheDir(), "camera");
        dir.mkdirs();
        // The millisecond timestamp gives each shot a new file name, so an earlier photo is not
        // overwritten.
        photoFile = new File(dir, System.currentTimeMillis() + ".jpg");
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The authority must match a FileProvider declared for packageName + ".fileprovider", or
        // getUriForFile throws IllegalArgumentException.
        Uri uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", photoFile);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        // Lets the camera app write the photo into the provider URI.
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.startActivityForResult(intent, REQUEST_CAMERA);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Other request codes are ignored, so the activity can forward every result here.
        if (requestCode != REQUEST_CAMERA || onCameraResultListener == null) {
            return;
        }
        // An OK result alone is not trusted: a missing file reports length 0, so a shot that wrote
        // nothing is treated as a cancel.
        if (resultCode == Activity.RESULT_OK && photoFile != null && photoFile.length() > 0) {
            onCameraResultListener.onCameraResult(photoFile);
        } else {
            onCameraResultListener.onCameraCannel("{\"code\":\"1\",\"msg\":\"取消拍照\"}");
        }
    }

    public void setOnCameraResultListener(OnCameraResultListener onCameraResultListener) {
        this.onCameraResultListener = onCameraResultListener;
    }

    public interface OnCameraResultListener {
        void onCameraResult(File imgPath);

        void onCameraCannel(String msg);
    }
}

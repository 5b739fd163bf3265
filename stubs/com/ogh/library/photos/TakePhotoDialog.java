// Stand-in for com.ogh.library.photos.TakePhotoDialog (no served artifact): a dialog offering
// "拍照" (camera) or "从相册选择" (gallery); the host activity hands its onActivityResult to
// onActivityResult(...), which copies the picture into a cache file and passes it to the callback.
package com.ogh.library.photos;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class TakePhotoDialog {

    private static final int REQUEST_CAMERA = 0x7a01;
    private static final int REQUEST_ALBUM = 0x7a02;

    private final Activity activity;

    public TakePhotoDialog(Activity activity) {
        this.activity = activity;
    }

    public void show() {
        new AlertDialog.Builder(activity)
                .setItems(new String[]{"拍照", "从相册选择"}, (dialog, which) -> {
                    if (which == 0) {
                        activity.startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_CAMERA);
                    } else {
                        Intent pick = new Intent(Intent.ACTION_PICK);
                        pick.setType("image/*");
                        activity.startActivityForResult(pick, REQUEST_ALBUM);
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }

    /** Handles only this dialog's two request codes; a cancelled pick gives onResult(null, null). */
    public void onActivityResult(int requestCode, int resultCode, Intent data, PhotoResultCallback callback) {
        if (requestCode != REQUEST_CAMERA && requestCode != REQUEST_ALBUM) {
            return;
        }
        File file = null;
        String src = null;
        if (resultCode == Activity.RESULT_OK && data != null) {
            try {
                file = new File(activity.getCacheDir(), "photo_" + System.currentTimeMillis() + ".jpg");
                if (requestCode == REQUEST_CAMERA) {
                    // without EXTRA_OUTPUT the camera returns a small bitmap in the "data" extra
                    Bitmap bitmap = data.getParcelableExtra("data");
                    try (OutputStream out = new FileOutputStream(file)) {
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
                    }
                    src = "camera";
                } else {
                    Uri uri = data.getData();
                    try (InputStream in = activity.getContentResolver().openInputStream(uri);
                         OutputStream out = new FileOutputStream(file)) {
                        byte[] buffer = new byte[8192];
                        for (int n; (n = in.read(buffer)) > 0; ) {
                            out.write(buffer, 0, n);
                        }
                    }
                    src = uri.toString();
                }
            } catch (Exception e) {
                file = null;
            }
        }
        callback.onResult(file, src);
    }
}

/*
 * Checks the storage permission needed before saving. Saves a view or bitmap into the system
 * picture gallery through MediaStore and reports the stored image's URI or the failure.
 */
package cn.obvevo.aicourse.ui.util;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Build;
import android.provider.MediaStore;
import android.view.View;

import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import cn.obvevo.aicourse.util.ImageUtil;

import java.io.IOException;

/**
 * Storage permission and saving pictures to the gallery.
 */
public class ImageHelper {

    /** True when pictures may be saved now; else asks for the permission under requestCode. */
    public static boolean requestAuth(Activity activity, int requestCode) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // From Android 10 on, inserting into MediaStore needs no storage permission, so no
            // check is made.
            return true;
        }
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        ActivityCompat.requestPermissions(activity,
                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, requestCode);
        // False means the answer arrives later in the activity's onRequestPermissionsResult under
        // requestCode.
        return false;
    }

    public static String saveBitmap(Context context, Bitmap bitmap) throws IOException {
        String uri = MediaStore.Images.Media.insertImage(context.getContentResolver(), bitmap,
                "course_" + System.currentTimeMillis(), null);
        // insertImage returns null when the image cannot be stored. That case is turned into an
        // IOException so callers handle a single failure path.
        if (uri == null) {
            throw new IOException("image not saved");
        }
        return uri;
    }

    public static boolean viewSaveToImage(Activity activity, View view) {
        try {
            saveBitmap(activity, ImageUtil.getViewBitmap(view));
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            // A failed save is printed and reported as false.
            return false;
        }
    }
}

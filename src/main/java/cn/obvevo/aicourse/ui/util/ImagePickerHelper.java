package cn.obvevo.aicourse.ui.util;

import android.app.Activity;

import com.ogh.library.photos.TakePhotoDialog;

/**
 * Opens the camera-or-gallery picker; the caller hands its onActivityResult to the returned dialog.
 */
public class ImagePickerHelper {

    public static TakePhotoDialog selectSingleImageWithCrop(Activity activity, boolean crop) {
        TakePhotoDialog dialog = new TakePhotoDialog(activity);
        dialog.show();
        return dialog;
    }
}

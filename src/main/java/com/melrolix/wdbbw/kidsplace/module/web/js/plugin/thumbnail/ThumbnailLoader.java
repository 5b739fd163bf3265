package com.melrolix.wdbbw.kidsplace.module.web.js.plugin.thumbnail;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * Decodes an image file scaled down so that it fits within the given size.
 */
public class ThumbnailLoader {
    public Context context;

    public ThumbnailLoader(Context context) {
        this.context = context;
    }

    /** Returns the image at path, subsampled by a power of two until it fits maxWidth x maxHeight. */
    public Bitmap resizeBitmap(String path, int maxWidth, int maxHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sampleSize = 1;
        while (maxWidth > 0 && maxHeight > 0
                && (options.outWidth / sampleSize > maxWidth || options.outHeight / sampleSize > maxHeight)) {
            sampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        return BitmapFactory.decodeFile(path, options);
    }
}

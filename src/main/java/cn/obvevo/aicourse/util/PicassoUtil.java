/*
 * Every public loader builds its request through request(), which chooses between the URL and the
 * placeholder resource. Nothing is loaded when the view is null or when neither source is given.
 * The round variants add CircleTransform, which cuts the centred square out of the decoded bitmap
 * and paints it as a disc. Its fixed key "circle" keeps Picasso's cache entries for round and
 * plain results apart.
 */
package cn.obvevo.aicourse.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.widget.ImageView;

import com.google.common.base.Strings;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.squareup.picasso.Transformation;

/**
 * Loads course pictures with Picasso: a URL with a placeholder, or a bundled resource; "round"
 * crops the picture to a circle.
 */
public class PicassoUtil {

    public static void loadImage(Context context, ImageView view, String url, int placeholder) {
        loadImage(context, view, url, placeholder, null);
    }

    public static void loadImage(Context context, ImageView view, String url, int placeholder, Callback callback) {
        // A null view short-circuits before Picasso is touched. A null request (no URL and no
        // placeholder) skips the load, so the view keeps whatever image it already shows.
        RequestCreator request = view == null ? null : request(context, url, placeholder);
        if (request != null) {
            request.into(view, callback);
        }
    }

    /** The url with placeholder as its placeholder and error picture, or placeholder alone; null when neither is given. */
    private static RequestCreator request(Context context, String url, int placeholder) {
        if (Strings.isNullOrEmpty(url)) {
            // With an empty or null URL, the placeholder resource itself is loaded as the picture.
            return placeholder == 0 ? null : Picasso.with(context).load(placeholder);
        }
        RequestCreator request = Picasso.with(context).load(url);
        // With placeholder 0, the URL loads with no placeholder and no error picture.
        return placeholder == 0 ? request : request.placeholder(placeholder).error(placeholder);
    }

    public static void loadImage(Context context, ImageView view, int resId) {
        // Passing a null URL makes request() load resId as the picture; a resId of 0 loads
        // nothing.
        loadImage(context, view, null, resId, null);
    }

    public static void loadRoundImage(Context context, ImageView view, String url, int placeholder) {
        RequestCreator request = view == null ? null : request(context, url, placeholder);
        if (request != null) {
            request.transform(new CircleTransform()).into(view);
        }
    }

    public static void loadRoundImage(Context context, ImageView view, int resId) {
        // This goes through the same null-URL path, so resId is loaded and then cropped to a
        // circle.
        loadRoundImage(context, view, null, resId);
    }

    public static class CircleTransform implements Transformation {
        @Override
        public Bitmap transform(Bitmap source) {
            // The side of the square is the shorter edge, and the crop is centred. For example, a
            // 400x300 source gives size 300 and an x offset of (400 - 300) / 2 = 50, with a y
            // offset of 0.
            int size = Math.min(source.getWidth(), source.getHeight());
            Bitmap squared = Bitmap.createBitmap(source, (source.getWidth() - size) / 2,
                    (source.getHeight() - size) / 2, size, size);
            Bitmap result = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            // The CLAMP shader paints the square's pixels only where the circle is drawn.
            // Everything outside the circle stays transparent in the freshly created ARGB_8888
            // bitmap.
            paint.setShader(new BitmapShader(squared, BitmapShader.TileMode.CLAMP, BitmapShader.TileMode.CLAMP));
            new Canvas(result).drawCircle(size / 2f, size / 2f, size / 2f, paint);
            // When the source is already square, createBitmap can return the source itself. This
            // check stops squared from being recycled separately in that case.
            if (squared != source) {
                squared.recycle();
            }
            // Picasso expects the source to be recycled when a transformation returns a different
            // bitmap.
            source.recycle();
            return result;
        }

        @Override
        public String key() {
            // The key is a constant because the output depends only on the input bitmap.
            return "circle";
        }
    }
}

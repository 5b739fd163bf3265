/*
 * Bitmap and view helpers: a snapshot of a view, two grayscale conversions, and shrinking an image
 * file to a long side of 1024 pixels saved as JPEG. The methods share no state, but toGrayScale
 * recycles its input, so callers must not use that bitmap afterwards.
 */
package cn.obvevo.aicourse.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.view.View;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class ImageUtil {
  public static Bitmap getViewBitmap(View view) {
    view.setDrawingCacheEnabled(true);
    view.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
    view.setDrawingCacheBackgroundColor(Color.WHITE);
    // Dropping the old cache first forces a fresh snapshot on each call; the returned bitmap is
    // the view's own drawing cache, not a separate copy.
    view.destroyDrawingCache();
    view.buildDrawingCache();

    return view.getDrawingCache();
  }

  public static void setBackground(View v, int resourceId) {
    // setBackgroundResource can replace the view's padding with the drawable's, so the old padding
    // is saved here and restored after.
    int paddingBottom = v.getPaddingBottom();
    int paddingTop = v.getPaddingTop();
    int paddingRight = v.getPaddingRight();
    int paddingLeft = v.getPaddingLeft();

    v.setBackgroundResource(resourceId);
    v.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
  }

  public static Bitmap toGrayScale(Bitmap bmpOriginal) {
    int height, width;
    height = bmpOriginal.getHeight();
    width = bmpOriginal.getWidth();
    // Saturation 0 in the color matrix removes all color while drawing; the RGB_565 target also
    // drops alpha.
    Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);

    Canvas c = new Canvas(bitmap);
    Paint paint = new Paint();
    ColorMatrix cm = new ColorMatrix();
    cm.setSaturation(0);
    ColorMatrixColorFilter f = new ColorMatrixColorFilter(cm);
    paint.setColorFilter(f);
    c.drawBitmap(bmpOriginal, 0, 0, paint);

    bmpOriginal.recycle();
    return bitmap;
  }

  /**
   * 压缩图片：长边超过1024时按比例缩小，以JPEG质量80写入目标路径
   *
   */
  public static void compressPicture(String srcPath, String desPath) {
    BitmapFactory.Options newOpts = new BitmapFactory.Options();
    // The first decode only fills outWidth and outHeight, so the real decode below can pick its
    // sample size.
    newOpts.inJustDecodeBounds = true;// 只读边,不读内容
    BitmapFactory.decodeFile(srcPath, newOpts);
    newOpts.inJustDecodeBounds = false;
    float w = newOpts.outWidth;
    float h = newOpts.outHeight;
    float hh = 1024f;
    float ww = 1024f;
    // 缩放比
    float be = 1f;
    // For a 3000x2000 image be is 3000/1024 ≈ 2.93; an image 1024 pixels or smaller on its long
    // side keeps be at 1.
    if (w > h && w > ww) {
      be = w / ww;
    } else if (w <= h && h > hh) {
      be = h / hh;
    }
    if (be <= 0) {
      be = 1;
    }
    // The truncated factor, 2 in that example, decodes at about 1500x1000 to save memory; the
    // exact size comes next.
    newOpts.inSampleSize = (int) be;

    Bitmap bitmap = BitmapFactory.decodeFile(srcPath, newOpts);
    if (bitmap == null) {
      return;
    }
    // Scaling uses the original dimensions divided by be, so 3000x2000 ends at 1024x682.
    bitmap = Bitmap.createScaledBitmap(bitmap, (int) (w / be), (int) (h / be), true);

    FileOutputStream fos = null;
    try {
      File file = new File(desPath);
      file.getParentFile().mkdirs();
      fos = new FileOutputStream(file);
      if (bitmap != null) {
        bitmap.compress(Bitmap.CompressFormat.JPEG, 80, fos);
      }
    } catch (FileNotFoundException e) {
      e.printStackTrace();
    } finally {
      try {
        if (fos != null) {
          fos.close();
        }
        bitmap.recycle();
      } catch (IOException e) {
        e.printStackTrace();
      }
    }

  }

  /**
   * 把图片变成灰色的
   *
   * @param bitmap 原图
   * @return 灰度图
   */
  public static Bitmap convertGrayImg(Bitmap bitmap) {
    int width = bitmap.getWidth();
    int height = bitmap.getHeight();

    int[] pixels = new int[width * height];
    bitmap.getPixels(pixels, 0, width, 0, 0, width, height);

    // Every output pixel is forced fully opaque whatever its original alpha.
    int alpha = 0xFF << 24; // 不透明
    for (int i = 0; i < height; i++) {
      for (int j = 0; j < width; j++) {
        int grey = pixels[width * i + j];

        int red = ((grey & 0x00FF0000) >> 16);
        int green = ((grey & 0x0000FF00) >> 8);
        int blue = (grey & 0x000000FF);

        // Luminance weights 0.3, 0.59 and 0.11: red 200, green 100, blue 50 gives 60 + 59 + 5.5,
        // truncated to 124, which is written into all three channels.
        grey = (int) ((float) red * 0.3 + (float) green * 0.59 + (float) blue * 0.11);
        grey = alpha | (grey << 16) | (grey << 8) | grey;
        pixels[width * i + j] = grey;
      }
    }
    Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
    result.setPixels(pixels, 0, width, 0, 0, width, height);
    return result;
  }
}

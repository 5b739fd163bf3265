/*
 * Each value comes from the context's resources: raw pixel width and height, and a dp-to-pixel
 * conversion rounded to the nearest pixel.
 */
package cn.obvevo.aicourse.ui.util;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Screen size and dp conversion for the course screens.
 */
public class ScreenUtil {

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static int dip2px(Context context, float dp) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // Adding 0.5 before the int cast rounds positive results to the nearest pixel: 3 dp at
        // density 1.5 gives 4.5 + 0.5 = 5 px.
        return (int) (dp * metrics.density + 0.5f);
    }
}

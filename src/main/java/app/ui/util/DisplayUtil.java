package app.ui.util;

import android.content.Context;

/**
 * Display metrics conversions.
 */
public class DisplayUtil {

    /**
     * A pixel size (such as a dimension resource) in sp, for TextView.setTextSize.
     */
    public static int px2sp(Context context, float pxValue) {
        return (int) (pxValue / context.getResources().getDisplayMetrics().scaledDensity + 0.5f);
    }

    public static float getDensity(Context context) {
        return context.getResources().getDisplayMetrics().density;
    }

    /**
     * The corner radius in pixels for this display. A dimension resource is already scaled to the
     * display, so the radius is returned as given.
     */
    public static float adaptCornerRadius(Context context, float radius) {
        return radius;
    }
}

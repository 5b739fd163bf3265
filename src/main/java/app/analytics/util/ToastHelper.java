/*
 * Static helpers that each make and show a toast at once with the given context, text and
 * duration.
 */
package app.analytics.util;

import android.content.Context;
import android.widget.Toast;

/**
 * Shows a plain toast; duration is Toast.LENGTH_SHORT or Toast.LENGTH_LONG.
 */
public class ToastHelper {
    public static void show(Context context, String text, int duration) {
        Toast.makeText(context, text, duration).show();
    }

    public static void showToast(Context context, String text, int duration) {
        show(context, text, duration);
    }

    /**
     * Despite the name, it passes the caller's duration through and does not force a short toast.
     */
    public static void showShort(Context context, String text, int duration) {
        show(context, text, duration);
    }
}

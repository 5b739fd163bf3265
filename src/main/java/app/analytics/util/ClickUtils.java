/*
 * Static screen helpers whose only state is the time of the last accepted tap. They convert
 * between dp and px using the display density, read the display size from the WindowManager or
 * DisplayMetrics, and read system bar heights from the platform's dimen resources. A single status
 * bar routine does the styling, and a long run of differently named methods all forward to it.
 */
package app.analytics.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * Screen helpers: dp and px, screen and bar sizes, the status bar style, and a guard against
 * repeated taps.
 */
public class ClickUtils {
    /**
     * Screen height kinds: FullScreen is the whole display, ContentAndStatusbar leaves out the
     * navigation bar.
     */
    public enum ScreenType {FullScreen}

    /**
     * getScreenHeight compares only the constant's name, so ScreenMode.FullScreen gives the same
     * result as ScreenType.FullScreen.
     */
    public enum ScreenMode {FullScreen}

    /**
     * Any constant whose name is not "FullScreen", including this one, takes the DisplayMetrics
     * height branch of getScreenHeight.
     */
    public enum SizeType {ContentAndStatusbar}

    /**
     * Taps closer together than this many milliseconds count as one.
     */
    private static final long MIN_CLICK_INTERVAL = 500;
    /**
     * Elapsed-realtime milliseconds of the last tap that passed, where 0 means none yet. It is one
     * value for the whole process, so a tap on any screen counts against taps on every other
     * screen.
     */
    public static long lastClickTime;

    /**
     * True when the previous tap was less than MIN_CLICK_INTERVAL ago; a tap that passes starts
     * the next interval.
     */
    public static synchronized boolean isFastClick() {
        long now = SystemClock.elapsedRealtime();
        // Example: taps at 1000 and 1300 are 300 ms apart, which is under 500, so the second is
        // rejected. A tap at 1600 is 600 ms after 1000, so it passes.
        if (lastClickTime != 0 && now - lastClickTime < MIN_CLICK_INTERVAL) {
            return true;
        }
        // Only a tap that passes moves the mark, so a stream of rejected taps cannot keep
        // extending the blocked window.
        lastClickTime = now;
        return false;
    }

    /**
     * Forwards unchanged to isFastClick and shares its state.
     */
    public static boolean isFastDoubleClick() {
        return isFastClick();
    }

    public static int dpToPx(Context context, float dp) {
        // Adding 0.5 before the int cast rounds non-negative values to the nearest pixel. Example:
        // 10 dp at density 2.75 is 27.5, plus 0.5 is 28.0, which gives 28.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int dp2px(Context context, float dp) {
        return dpToPx(context, dp);
    }

    public static int dip2px(Context context, float dp) {
        return dpToPx(context, dp);
    }

    public static int dipToPx(Context context, float dp) {
        return dpToPx(context, dp);
    }

    public static int px2dp(Context context, float px) {
        // The inverse conversion with the same rounding. Example: 28 px at density 2.75 is about
        // 10.18, plus 0.5 is about 10.68, which gives 10.
        return (int) (px / context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * type is a FullScreen or ContentAndStatusbar constant of ScreenType, ScreenMode or SizeType.
     */
    public static int getScreenHeight(Context context, Enum<?> type) {
        // The check is by name so that a constant from any of the three enums can be passed.
        if ("FullScreen".equals(type.name())) {
            WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            Point size = new Point();
            // getRealSize measures the whole physical display, including the navigation bar area.
            wm.getDefaultDisplay().getRealSize(size);
            return size.y;
        }
        // The resources' height is the app's display area, which can be smaller than the real
        // size.
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return metrics.heightPixels;
    }

    public static int getScreenSize(Context context, Enum<?> type) {
        return getScreenHeight(context, type);
    }

    public static int getStatusBarHeight(Context context) {
        return getDimen(context, "status_bar_height");
    }

    public static int getNavigationBarHeight(Context context) {
        return getDimen(context, "navigation_bar_height");
    }

    private static int getDimen(Context context, String name) {
        // getIdentifier returns 0 when the platform defines no such dimen, and the method then
        // reports 0 instead of failing.
        int id = context.getResources().getIdentifier(name, "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    /**
     * Lays the content out under the status bar, which callers then pad by getStatusBarHeight.
     * darkText shows dark status bar icons for light pages; transparent leaves the bar clear,
     * otherwise it is dimmed so light icons stay readable.
     */
    public static void setStatusBar(Activity activity, boolean darkText, boolean transparent) {
        Window window = activity.getWindow();
        // A translucent status flag would override the color set below, so it is cleared first.
        // The bar-background flag lets the window paint that color.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        // LAYOUT_FULLSCREEN draws the content behind the status bar. LAYOUT_STABLE keeps the
        // insets the same when the bars change.
        int flags = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        if (darkText) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        window.getDecorView().setSystemUiVisibility(flags);
        // 0x33000000 is black at alpha 0x33, about 20 percent opacity.
        window.setStatusBarColor(transparent ? Color.TRANSPARENT : 0x33000000);
    }

    /**
     * This method and every one after it down to setup forward their three arguments to
     * setStatusBar unchanged.
     */
    public static void setStatusBarMode(Activity activity, boolean darkText, boolean transparent) {
        setStatusBar(activity, darkText, transparent);
    }

    public static void setImmersiveStatusBar(Activity activity, boolean darkText, boolean transparent) {
        setStatusBar(activity, darkText, transparent);
    }

    public static void setImmersive(Activity activity, boolean darkText, boolean transparent) {
        setStatusBar(activity, darkText, transparent);
    }

    public static void setStatusBarTransparent(Activity activity, boolean darkText, boolean transparent) {
        setStatusBar(activity, darkText, transparent);
    }

    public static void setTransparentStatusBar(Activity activity, boolean darkText, boolean transparent) {
        setStatusBar(activity, darkText, transparent);
    }

    public static void setStatusBarTranslucent(Activity activity, boolean darkText, boolean transparent) {
        setStatusBar(activity, darkText, transparent);
    }

    public static void setTranslucentStatus(Activity activity, boolean darkText, boolean transparent) {
        setStatusBar(activity, darkText, transparent);
    }

    public static void setStatusBarStyle(Activity activity, boolean darkText, boolean transparent) {
        setStatusBar(activity, darkText, transparent);
    }

    public static void init(Activity activity, boolean darkText, boolean transparent) {
        setStatusBar(activity, darkText, transparent);
    }

    public static void initStatusBar(Activity activity, boolean darkText, boolean transparent) {
        setStatusBar(activity, darkText, transparent);
    }

    public static void initWindow(Activity activity, boolean darkText, boolean transparent) {
        setStatusBar(activity, darkText, transparent);
    }

    public static void setup(Activity activity, boolean darkText, boolean transparent) {
        setStatusBar(activity, darkText, transparent);
    }

    /**
     * Uses dark icons on a clear bar.
     */
    public static void initOnce(Activity activity) {
        setStatusBar(activity, true, true);
    }
}

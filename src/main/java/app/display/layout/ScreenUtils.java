/*
 * Reads screen and status-bar sizes and switches an activity into or out of full screen. Size
 * lookups and the full-screen switch resolve the host Activity from any Context by unwrapping
 * ContextWrapper layers. setFullScreen pairs the system UI flags with a locked orientation: full
 * screen with landscape, normal with portrait.
 */
package app.display.layout;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import java.lang.reflect.Field;

public class ScreenUtils {

    public static int getScreenHeight(Context context) {
        DisplayMetrics dm = new DisplayMetrics();
        // Below API 17 the metrics are never filled, so both size methods return 0.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            // The context must resolve to an Activity through getActivity; the real metrics
            // include system bars.
            getActivity(context).getWindowManager().getDefaultDisplay().getRealMetrics(dm);
        }
        return dm.heightPixels;
    }


    public static int getScreenWidth(Context context) {
        DisplayMetrics dm = new DisplayMetrics();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            getActivity(context).getWindowManager().getDefaultDisplay().getRealMetrics(dm);
        }
        return dm.widthPixels;
    }


    /**
     * Zero means not yet read; a failed lookup leaves it at 0, so the reflection is retried on
     * every call.
     */
    public static int statusBarHeightCache = 0;

    public static int getStatusBarHeight(Context context) {
        if (statusBarHeightCache == 0) {
            Class<?> c;
            Object obj;
            Field field;
            try {
                // Reads the status_bar_height id from the platform's internal dimen class by
                // reflection, then resolves it to pixels with this context's resources.
                c = Class.forName("com.android.internal.R$dimen");
                obj = c.newInstance();
                field = c.getField("status_bar_height");
                int x = field.getInt(obj);
                statusBarHeightCache = context.getResources().getDimensionPixelSize(x);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        return statusBarHeightCache;
    }

    /**
     * Walks getBaseContext recursively until it finds an Activity, returning null for null or for
     * a chain with no Activity.
     */
    public static Activity getActivity(Context context) {
        if (context == null) {
            return null;
        } else if (context instanceof Activity) {
            return (Activity) context;
        } else if (context instanceof ContextWrapper) {
            return getActivity(((ContextWrapper) context).getBaseContext());
        }
        return null;
    }



    /**
     * Only hide-navigation and immersive-sticky are cleared; other system UI flags on the decor
     * view are kept.
     */
    public static void exitFullScreen(Activity activity, ViewGroup decorView2) {
        int flag = decorView2.getSystemUiVisibility();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            flag &= ~View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            flag &= ~View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        }
        decorView2.setSystemUiVisibility(flag);
        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    /**
     * 全屏
     */
    public static void enterFullScreen(Activity activity, ViewGroup decorView2) {
        // Adds the same two flags enterFullScreen's counterpart clears, each only on API levels
        // that define it, plus the window's FLAG_FULLSCREEN.
        int flag = decorView2.getSystemUiVisibility();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            flag |= View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            flag |= View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        }
        decorView2.setSystemUiVisibility(flag);
        activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    /**
     * 假如需要强行竖屏，那么请使用 false
     */
    public static ViewGroup setFullScreen(Context context, boolean fullscreen) {
        // A context with no Activity gives a null decor view, and the method then returns null
        // without changing anything.
        Activity activity = getActivity(context);
        ViewGroup decorView2 = getDecorView2(activity);
        if (decorView2 == null) {
            return null;
        }
        if (fullscreen) {
            enterFullScreen(activity, decorView2);
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            exitFullScreen(activity, decorView2);
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        return decorView2;
    }

    public static ViewGroup getDecorView2(Activity activity) {
        if (null == activity) {
            return null;
        }
        Window window = activity.getWindow();
        return (ViewGroup) window.getDecorView();
    }
}

package app.analytics.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.view.View;

import com.bumptech.glide.Glide;

import java.io.File;
import java.util.Locale;

/**
 * Device facts (id, brand, network, WeChat), the image cache, full-screen mode and the logo QR
 * code. The calls without a Context use the running application.
 */
public class DeviceHelper {

    /**
     * The running Application, as the framework's ActivityThread holds it.
     */
    public static Context getContext() {
        try {
            return (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (Exception e) {
            throw new IllegalStateException("no application", e);
        }
    }

    public static String getDeviceId() {
        String id = Settings.Secure.getString(getContext().getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    public static String getDeviceBrand() {
        return Build.BRAND;
    }

    public static String getDeviceOSVersion() {
        return Build.VERSION.RELEASE;
    }

    public static boolean isWeixinInstalled() {
        try {
            getContext().getPackageManager().getPackageInfo("com.tencent.mm", 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static boolean isNetConnected() {
        NetworkInfo info = activeNetwork(getContext());
        return info != null && info.isConnected();
    }

    /**
     * "Wifi", "Mobile", or "" with no connection.
     */
    public static String getNetType(Context context) {
        NetworkInfo info = activeNetwork(context);
        if (info == null || !info.isConnected()) {
            return "";
        }
        return info.getType() == ConnectivityManager.TYPE_WIFI ? "Wifi" : "Mobile";
    }

    private static NetworkInfo activeNetwork(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm == null ? null : cm.getActiveNetworkInfo();
    }

    /**
     * Hides the status and navigation bars; a swipe shows them for a moment.
     */
    public static void hideSystemUi(Activity activity) {
        activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }

    /**
     * Size of the app's cache directory, e.g. "1.50MB".
     */
    public static String getCacheSize() {
        return String.format(Locale.US, "%.2fMB", sizeOf(getContext().getCacheDir()) / 1024f / 1024f);
    }

    private static long sizeOf(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += sizeOf(child);
            }
        }
        return size;
    }

    /**
     * Clears Glide's memory cache at once and its disk cache on a background thread.
     */
    public static void clearImageCache() {
        final Context context = getContext();
        Glide.get(context).clearMemory();
        new Thread(() -> Glide.get(context).clearDiskCache()).start();
    }

    /**
     * A 500 x 500 black QR code of text with the app icon as its logo; null when text can't be
     * encoded.
     */
    public static Bitmap createLogoQrCode(String text) {
        Context context = getContext();
        Bitmap logo;
        try {
            logo = BarcodeUtil.loadScaledResourceBitmap(context, context.getApplicationInfo().icon);
        } catch (RuntimeException e) {
            // an icon that is no bitmap (e.g. a vector): the code is drawn without it
            logo = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
        }
        try {
            return BarcodeUtil.createColorQrCode(logo, text, 500, 500, 0xff000000);
        } catch (Exception e) {
            return null;
        }
    }
}

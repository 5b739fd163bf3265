/*
 * Finds the current process name by trying three sources in turn: the API 28 Application method, a
 * reflective ActivityThread call, and then the ActivityManager list of running processes. The
 * first non-empty result is stored in a static field and returned on later calls.
 */
package app.track.util;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import java.lang.reflect.Method;
import java.util.List;

/**
 * 获取当前进程名称
 */
public class ProcessNameUtil {

    public static String cachedProcessName;

    @Nullable
    public static String getProcessName(@NonNull Context context) {
        // An empty or null cache starts a fresh lookup, so a lookup that failed is tried again on
        // the next call, and null can be returned.
        if (!TextUtils.isEmpty(cachedProcessName)) {
            return cachedProcessName;
        }
        cachedProcessName = getProcessNameApi28();
        if (!TextUtils.isEmpty(cachedProcessName)) {
            return cachedProcessName;
        }
        cachedProcessName = getCurrentProcessName();
        if (!TextUtils.isEmpty(cachedProcessName)) {
            return cachedProcessName;
        }
        cachedProcessName = getProcessNameFromActivityManager(context);
        return cachedProcessName;
    }

    /**
     * 28及以上版本的新方法
     */
    public static String getProcessNameApi28() {
        // The method exists only from API 28 on. Below that, null sends the caller on to the next
        // source.
        if (Build.VERSION.SDK_INT >= 28) {
            return Application.getProcessName();
        }
        return null;
    }

    /**
     * ActivityManager
     *
     * @param context 上下文
     * @return 进程名称
     */
    public static String getProcessNameFromActivityManager(@NonNull Context context) {
        if (context == null) {
            return null;
        }
        // Matches this process by pid among the processes the system reports. A null context,
        // manager or list, or no match, gives null.
        int pid = android.os.Process.myPid();
        ActivityManager am = (ActivityManager) (context.getSystemService(Context.ACTIVITY_SERVICE));
        if (am == null) {
            return null;
        }
        List<ActivityManager.RunningAppProcessInfo> runningApps = am.getRunningAppProcesses();
        if (runningApps == null) {
            return null;
        }
        for (ActivityManager.RunningAppProcessInfo procInfo : runningApps) {
            if (procInfo.pid == pid) {
                return procInfo.processName;
            }
        }
        return null;
    }

    /**
     * 通过反射调用 ActivityThread.currentProcessName
     */
    public static String getCurrentProcessName() {
        String currentName = null;
        try {
            // Loads the class without initializing it. Any failure, such as a missing class or
            // method, is printed and leaves the result null.
            Class ActivityThread = Class.forName("android.app.ActivityThread", false, Application.class.getClassLoader());
            Method getProcessName = ActivityThread.getDeclaredMethod("currentProcessName");
            getProcessName.setAccessible(true);
            Object result = getProcessName.invoke(null);
            // A result that is not a String is ignored, and null is returned.
            if (result instanceof String) {
                currentName = (String) result;
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return currentName;
    }

}

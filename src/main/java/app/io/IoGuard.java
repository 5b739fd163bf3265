package app.io;

import android.os.Looper;
import android.os.StrictMode;

import java.util.function.Supplier;

/**
 * Lets a small file read run on the main thread without tripping a StrictMode disk-read policy.
 */
public class IoGuard {
    /**
     * True on the main thread, where a StrictMode thread policy applies.
     */
    public static boolean isEnabled() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    public static <T> T call(Supplier<T> read) {
        StrictMode.ThreadPolicy policy = StrictMode.allowThreadDiskReads();
        try {
            return read.get();
        } finally {
            StrictMode.setThreadPolicy(policy);
        }
    }
}

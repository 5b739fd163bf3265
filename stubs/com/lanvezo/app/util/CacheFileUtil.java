// Stand-in for the video vendor SDK's CacheFileUtil: deletes the given files (a name without a
// path is taken in the app's cache directory).
package com.lanvezo.app.util;

import android.content.Context;

import java.io.File;
import java.util.List;

public class CacheFileUtil {

    private CacheFileUtil() {
    }

    public static void deleteFiles(Context context, List<String> files) {
        for (String name : files) {
            File file = new File(name);
            if (!file.isAbsolute()) {
                file = new File(context.getCacheDir(), name);
            }
            file.delete();
        }
    }
}

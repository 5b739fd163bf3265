// Stand-in for the Chivox SDK's FileHelper: the SDK's folder in the app's files, and copying an
// asset there once. An asset the app does not ship is not copied: the returned file then does not
// exist, which the scoring stand-in does not mind (it needs neither the provision file nor the VAD
// model).
package com.chivox.cube.util;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileHelper {
    private static final String TAG = "FileHelper";

    public static File getFilesDir(Context context) {
        return context.getFilesDir();
    }

    public static File extractProvisionOnce(Context context, String name) {
        return extractOnce(context, name);
    }

    public static File extractResourceOnce(Context context, String name) {
        return extractOnce(context, name);
    }

    private static synchronized File extractOnce(Context context, String name) {
        File target = new File(getFilesDir(context), name);
        if (target.exists()) {
            return target;
        }
        File partial = new File(target.getPath() + ".part");
        try (InputStream in = context.getAssets().open(name);
             OutputStream out = new FileOutputStream(partial)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
        } catch (IOException e) {
            Log.w(TAG, "asset " + name + " not copied: " + e);
            partial.delete();
            return target;
        }
        if (!partial.renameTo(target)) {
            partial.delete();
        }
        return target;
    }
}

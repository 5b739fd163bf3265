/*
 * Helpers for offline video caching that derive a cache key and file name from a stream's info
 * hash, build a fresh FsOfflineObject record, check whether a downloaded file is complete by its
 * exact length, and choose and create the download directory. The key from buildFileKey feeds
 * buildFileName, and the directory from getDownloadDir is where such files are placed.
 */
package app.download.util;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import com.fun.xm.download.FsOfflineObject;
import com.funshion.video.logger.FSLogcat;
import com.funshion.video.util.FSDigest;

import java.io.File;

public class DownloadUtils {


    /**
     * Formats infoHash_resolution_extras and takes its MD5, so "abc", 2, "x" hash "abc_2_x"; an
     * empty or null hash gives "" and no hashing.
     */
    public static String buildFileKey(String infoHash, int resolution, String extras) {
        String key = "";
        if (!TextUtils.isEmpty(infoHash)) {
            key = String.format("%s_%d_%s", infoHash,
                    resolution, extras);
            key = FSDigest.md5(key);
        }
        return key;
    }

    public static String buildFileName(String fileKey, int resolution) {
        /*
            生成缓存文件名
         */
        return String.format("fs_%s_%d.mp4", fileKey, resolution);
    }

    /**
     * Starts a record with zero total and zero done bytes and status 1; the file name passed in is
     * used as given.
     */
    public static FsOfflineObject createOfflineObject(String infoHash, String filePath, int resolution, String extras, String keyFileName) {
        FsOfflineObject offlineObject = new FsOfflineObject();
        offlineObject.downloadId = infoHash;
        offlineObject.setDirPath(filePath);
        offlineObject.resolution = resolution;
        offlineObject.extras = extras;
        offlineObject.size = 0L;
        offlineObject.done = 0L;
        offlineObject.status = 1;
        offlineObject.setFileName(keyFileName);
        return offlineObject;
    }

    /**
     * True only for a non-empty path and a positive expected size where a regular file exists with
     * exactly that many bytes; a size of 0 always gives false.
     */
    public static boolean isFileComplete(String filePath, long fileSize) {
        boolean isComplete = false;
        if (!TextUtils.isEmpty(filePath) && fileSize > 0) {
            final File file = new File(filePath);
            FSLogcat.d("test_test", "isFile=" + file.isFile() + " filePath=" + filePath + " file.length=" + file.length() + " fileSize=" + fileSize);
            if (file.exists() && file.isFile() && file.length() == fileSize) {
                isComplete = true;
            }
        }
        return isComplete;
    }

    public static String getDownloadDir(Context context) {
        String dirPath = "";
        if (null != context) {
            try {
                // Uses the app's external "Vendor" directory when external storage is mounted or
                // built in, otherwise internal files; any exception, including a null external
                // directory, leaves the path "".
                dirPath = Environment.MEDIA_MOUNTED.equals(Environment
                        .getExternalStorageState())
                        || !Environment.isExternalStorageRemovable()? context.getExternalFilesDir("Vendor").getAbsolutePath(): context.getFilesDir().getAbsolutePath();

                final File desFile = new File(dirPath);
                // The directory is created when missing, but a failed mkdirs is not reported and
                // the path is still returned.
                if (!desFile.exists()) {
                    desFile.mkdirs();
                }
            } catch (Exception pE) {
                pE.printStackTrace();
            }
        }

        return dirPath;
    }
}

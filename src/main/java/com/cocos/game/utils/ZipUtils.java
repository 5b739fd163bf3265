/*
 * Extracts a zip archive into a target directory and can also pack a list of files into a flat zip
 * archive. During extraction it checks a listener for cancellation, sends throttled progress
 * callbacks, and uses a canonical-path check to reject entries that resolve outside the target.
 * Unzip first calls getTotalSize to sum the declared entry sizes, and that sum is the denominator
 * for the progress percentage. When extraction ends normally or by exception, a non-null listener
 * gets one of onCancel, onSuccess or onError. IO failures are logged under TAG and reported as a
 * false return.
 */
package com.cocos.game.utils;

import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

public final class ZipUtils {
    /**
     * When basePath is non-empty, only entries whose names contain it are extracted, and every
     * occurrence of basePath is removed from the name. A cancelled run keeps result true. The
     * early returns for an illegal path or a failed mkdirs give false without any listener
     * callback.
     */
    public static boolean unzip(String zipFile, String targetPath, String basePath, ZipListener listener) {
        boolean result = true;
        boolean cancel = false;
        ZipFile zfile = null;
        InputStream is = null;
        FileOutputStream fos = null;
        ZipEntry zipEntry;
        Throwable ex = null;
        // Makes targetPath end with a separator, so "out" becomes "out/". A null or empty value
        // becomes "", which resolves against the working directory.
        targetPath = TextUtils.isEmpty(targetPath) ? "" : targetPath.endsWith(File.separator) ? targetPath : targetPath + File.separator;
        long lastProgressTime = System.currentTimeMillis();
        long totalSize = getTotalSize(zipFile);
        long extractedSize = 0;
        float lastProgress = 0;
        try {
            zfile = new ZipFile(zipFile);
            byte[] buffer = new byte[1024 * 100];

            // The canonical target directory is the prefix that every entry's canonical path must
            // start with.
            String samplePath = new File(targetPath).getCanonicalPath();
            for (Enumeration entries = zfile.entries(); entries.hasMoreElements(); ) {
                if (listener != null && listener.isCancelled()) {
                    cancel = true;
                    break;
                }
                // Closes the previous entry's stream before the next one is opened; the finally
                // block closes the last one.
                IoUtils.closeQuietly(is);
                zipEntry = (ZipEntry) entries.nextElement();
                is = zfile.getInputStream(zipEntry);

                String entryName = zipEntry.getName();
                if (!TextUtils.isEmpty(basePath)) {
                    // With basePath "assets/", the entry "assets/img/a.png" becomes "img/a.png".
                    if (entryName.contains(basePath)) {
                        entryName = entryName.replace(basePath, "");
                    } else {
                        continue;
                    }
                }

                // acquire the entry's canonical path
                String canonicalPath = new File(targetPath, entryName).getCanonicalPath();
                // perform the security check
                if (!canonicalPath.equals(samplePath) && !canonicalPath.startsWith(samplePath.endsWith(File.separator) ? samplePath : samplePath + File.separator)) {
                    // Rejects entries such as "../x" whose canonical path leaves the target.
                    // Comparing with a trailing separator stops a sibling like "/data/out2" from
                    // passing as being under "/data/out".
                    Log.e(TAG, "ZipFile contains illegal path:" + zipFile);
                    return false;
                }

                // create directory tree for each archive entry
                File entryFile = new File(canonicalPath);
                if (zipEntry.isDirectory()) {
                    if (!entryFile.exists() && !entryFile.mkdirs()) {
                        String errorInfo = "directory create failed:" + entryFile.getAbsolutePath();
                        Log.w(TAG, errorInfo);
                        return false;
                    }
                } else {
                    // Parent directories are created here because an archive need not contain
                    // explicit directory entries.
                    if (!entryFile.getParentFile().exists() && !entryFile.getParentFile().mkdirs()) {
                        String errorInfo = "directory create failed:" + entryFile.getParentFile().getAbsolutePath();
                        Log.w(TAG, errorInfo);
                        return false;
                    }

                    fos = new FileOutputStream(canonicalPath);
                    int read;
                    while (true) {
                        read = is.read(buffer);
                        if (read == -1) {
                            break;
                        }
                        // Checking per buffer lets a large entry be interrupted mid-copy; the
                        // partly written file stays on disk.
                        if (listener != null && listener.isCancelled()) {
                            cancel = true;
                            break;
                        }

                        // calculate the progress
                        extractedSize += read;
                        // For example, 5,000,000 bytes extracted of 10,000,000 gives 50.0.
                        float currentProgress = extractedSize * 100.0f / totalSize;
                        // Progress is reported only after more than one point of advance and more
                        // than 100 ms since the last report. lastProgress moves even when the time
                        // gate suppresses the call, so a skipped report waits for the next full
                        // point.
                        if (listener != null && currentProgress < 100.0f && (currentProgress - lastProgress) > 1.0f) {
                            long currentTime = System.currentTimeMillis();
                            if ((currentTime - lastProgressTime) > 100) {
                                listener.onProgress();
                                lastProgressTime = currentTime;
                            }
                            lastProgress = currentProgress;
                        }
                        fos.write(buffer, 0, read);
                    }
                    IoUtils.closeQuietly(fos);
                }
            }
        } catch (Exception e) {
            result = false;
            ex = e;
            if (e.getMessage() != null) {
                e.getMessage();
            }
            Log.e(TAG, e.toString());
        } finally {
            IoUtils.closeQuietly(is);
            IoUtils.closeQuietly(zfile);
        }

        // Checks for cancellation again after the streams are closed, so a cancel raised during
        // the last read is still reported as a cancel.
        if (listener != null && listener.isCancelled()) {
            cancel = true;
        }
        if (listener != null) {
            // Cancellation takes precedence over both success and error.
            if (cancel) {
                listener.onCancel();
            } else if (result) {
                // extract successfully
                listener.onProgress();
                listener.onSuccess();
            } else {
                listener.onError(ex);
            }
        }
        return result;
    }

    /**
     * Each source file becomes one entry named only by its base name, so directory structure is
     * dropped. Two sources with the same name give a duplicate-entry ZipException, which leads to
     * false. Returns false for an empty destination or no sources.
     */
    public static boolean zip(String dstZipFile, String[] srcFiles) {
        boolean result = true;
        final int srcFileLen = (srcFiles != null ? srcFiles.length : 0);
        if (TextUtils.isEmpty(dstZipFile) || srcFileLen <= 0) {
            return false;
        }
        final boolean isSave2RootPath = (0 == srcFileLen);
        ZipOutputStream zOut = null;
        InputStream is = null;
        File file = new File(dstZipFile);

        try {
            zOut = new ZipOutputStream(new FileOutputStream(file));
            byte[] b = new byte[1024];

            for (int i = 0; i < srcFileLen; i++) {
                File srfFile = new File(srcFiles[i]);
                String fileName = srfFile.getName();
                if (isSave2RootPath) {
                    if (!TextUtils.isEmpty(null)) {
                        fileName = null;
                    }
                }
                zOut.putNextEntry(new ZipEntry(fileName));
                is = new FileInputStream(srfFile);

                int len = -1;
                while ((len = is.read(b)) != -1) {
                    zOut.write(b, 0, len);
                }
                // Closed on each pass so that earlier streams don't leak; the finally block only
                // reaches the last one.
                is.close();
                zOut.flush();
                zOut.closeEntry();
            }
        } catch (IOException e) {
            result = false;
            Log.e(TAG, e.toString());
        } finally {
            IoUtils.closeQuietly(is);
            IoUtils.closeQuietly(zOut);
        }
        return result;
    }

    /**
     * Sums the uncompressed sizes of all entries, starting from -1. If the archive cannot be
     * opened, the result stays -1.
     */
    public static long getTotalSize(String zipFile) {
        Enumeration entries;
        ZipEntry zipEntry;
        ZipFile zfile = null;
        long totalSize = -1;
        try {
            zfile = new ZipFile(zipFile);
            for (entries = zfile.entries(); entries.hasMoreElements(); ) {
                zipEntry = (ZipEntry) entries.nextElement();
                long size = zipEntry.getSize();
                totalSize += size;
            }
        } catch (IOException e) {
            Log.e(TAG, e.toString());
        } finally {
            IoUtils.closeQuietly(zfile);
        }

        return totalSize;
    }

    /**
     * unzip invokes these callbacks on its calling thread and polls isCancelled before each entry
     * and each buffer read.
     */
    public static interface ZipListener {
        /**
         * check is cancel
         *
         * @return is cancel flag
         */
        boolean isCancelled();

        /**
         * on success
         */
        void onSuccess();

        /**
         * on error occurred
         *
         * @param exception exception
         */
        void onError(Throwable exception);

        /**
         * on progress callback
         */
        void onProgress();

        /**
         * on cancel callback
         */
        void onCancel();
    }

    private static final String TAG = "ZipUtils";
}

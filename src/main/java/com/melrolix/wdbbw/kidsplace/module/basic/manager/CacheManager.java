/*
 * get hands out one CacheManager for each cache directory path. put writes a file whose first line
 * is the expiry time in milliseconds and whose rest is the value. getAsString reads that file back
 * and deletes it once it has expired or cannot be read. Every instance method is synchronized, so
 * calls on the same manager run one at a time.
 */
package com.melrolix.wdbbw.kidsplace.module.basic.manager;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * Cache of server responses for the list screens: one file a key under the app's cache
 * directory, holding the time the entry expires and the text. getAsString gives null for a key
 * that is missing or has expired.
 */
public class CacheManager {

    /**
     * Keyed by absolute directory path, so repeated get calls for the same context directory
     * return one shared manager.
     */
    private static final Map<String, CacheManager> instances = new HashMap<>();
    private final File cacheDir;

    private CacheManager(File cacheDir) {
        this.cacheDir = cacheDir;
        // Creates the directory once; if this fails, later writes fail inside put and are only
        // printed.
        cacheDir.mkdirs();
    }

    public static synchronized CacheManager get(Context context) {
        File dir = new File(context.getCacheDir(), "CacheManager");
        CacheManager manager = instances.get(dir.getAbsolutePath());
        if (manager == null) {
            manager = new CacheManager(dir);
            instances.put(dir.getAbsolutePath(), manager);
        }
        return manager;
    }

    /**
     * Stores value under key for saveTime seconds.
     */
    public synchronized void put(String key, String value, int saveTime) {
        if (key == null || value == null) {
            return;
        }
        // saveTime 60 at time T gives T + 60000; the 1000L makes the product a long, so a large
        // saveTime does not overflow int.
        long expires = System.currentTimeMillis() + saveTime * 1000L;
        try (OutputStream out = new FileOutputStream(file(key))) {
            out.write((expires + "\n" + value).getBytes("UTF-8"));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public synchronized String getAsString(String key) {
        if (key == null) {
            return null;
        }
        File file = file(key);
        if (!file.exists()) {
            return null;
        }
        try (InputStream in = new FileInputStream(file)) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) != -1; ) {
                bytes.write(buffer, 0, n);
            }
            String content = bytes.toString("UTF-8");
            // A file with no newline gives -1 here; the substring then throws, and the catch falls
            // through to deleting the file.
            int lineEnd = content.indexOf('\n');
            // The check uses <=, so an entry is still returned in the exact millisecond it
            // expires.
            if (System.currentTimeMillis() <= Long.parseLong(content.substring(0, lineEnd))) {
                return content.substring(lineEnd + 1);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        file.delete();
        return null;
    }

    public synchronized void clear() {
        File[] files = cacheDir.listFiles();
        if (files != null) {
            for (File file : files) {
                file.delete();
            }
        }
    }

    private File file(String key) {
        try {
            // Encoding the key turns characters such as / into %2F, so the key "a/b" is stored as
            // the single file "a%2Fb" inside cacheDir.
            return new File(cacheDir, URLEncoder.encode(key, "UTF-8"));
        } catch (IOException e) {
            return new File(cacheDir, String.valueOf(key.hashCode()));
        }
    }
}

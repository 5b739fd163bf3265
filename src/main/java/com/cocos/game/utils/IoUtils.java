package com.cocos.game.utils;

import java.io.Closeable;

/**
 * Closes the streams and zip files that ZipUtils opens, ignoring null and errors on close.
 */
public final class IoUtils {
    private IoUtils() {
    }

    public static void closeQuietly(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (Exception ignored) {
        }
    }
}

package com.melrolix.wdbbw.ai.utils;

/**
 * Image file helpers for the recognition services.
 */
public class BitmapUtil {
    /** The image file as bytes, or null when it can't be read. */
    public static byte[] File2byte(String filePath) {
        try {
            return FileUtils.readFileByBytes(filePath);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}

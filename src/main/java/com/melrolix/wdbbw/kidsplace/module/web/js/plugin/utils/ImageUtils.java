/*
 * Converts between Android Bitmaps and Base64 text, and estimates how many bytes a Base64 payload
 * decodes to once a fixed 22-character prefix is dropped.
 */
package com.melrolix.wdbbw.kidsplace.module.web.js.plugin.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class ImageUtils {

    /**
     * 将base64字符解码成bitmap
     */
    public static Bitmap base64ToBitmap(String base64Data) {
        // NO_WRAP decoding expects the text with no line breaks. decodeByteArray returns null when
        // the bytes are not a decodable image, so callers can get a null Bitmap.
        byte[] bytes = Base64.decode(base64Data, Base64.NO_WRAP);
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }

    /**
     * 将bitmap转换成base64字符串
     */
    public static String bitmapToBase64(Bitmap bit) {
        // Stays null when the bitmap is null, so null input gives a null string.
        String result = null;
        ByteArrayOutputStream baos = null;
        try {
            if (bit != null) {
                baos = new ByteArrayOutputStream();
                // Encodes as JPEG at quality 80, so any transparency in the bitmap is not kept.
                bit.compress(Bitmap.CompressFormat.JPEG, 80, baos);
                baos.flush();
                baos.close();
                // ByteArrayOutputStream keeps its buffer after close, so reading the bytes here
                // still works.
                byte[] bytes = baos.toByteArray();
                result = Base64.encodeToString(bytes, Base64.NO_WRAP);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (baos != null) {
                    baos.flush();
                    baos.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * 获取base64数据的大小
     */
    public static Integer imageSize(String base64) {
        // 去掉前22个字符的前缀
        String imgStr = base64.substring(22);
        // Padding '=' characters carry no data, so the text from the first '=' onward is cut
        // before the length is counted.
        Integer equalIndex = imgStr.indexOf("=");
        if (imgStr.indexOf("=") > 0) {
            imgStr = imgStr.substring(0, equalIndex);
        }
        Integer strLength = imgStr.length();
        // Approximates the 3-bytes-per-4-characters ratio with integer math. For 80 characters: 80
        // - (80 / 8) * 2 = 60 bytes, which is exact. For 84 characters: 84 - 10 * 2 = 64, while
        // the exact value is 63.
        return strLength - (strLength / 8) * 2;
    }

}

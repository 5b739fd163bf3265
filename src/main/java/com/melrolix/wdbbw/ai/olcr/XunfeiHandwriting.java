/*
 * Posts one image to iFlytek's handwriting OCR web API and returns the raw reply body as text. The
 * recognition options are Base64-encoded into the X-Param header. That value is hashed together
 * with the API key and the current time into the X-CheckSum header. The image travels in a
 * URL-encoded form body. Every failure, including an error HTTP status, ends in null.
 */
package com.melrolix.wdbbw.ai.olcr;

import android.util.Base64;

import com.melrolix.wdbbw.ai.utils.FileUtils;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/**
 * 讯飞手写文字识别 (web API): X-Param is the Base64 of the options, X-CheckSum the MD5 of
 * apiKey + curTime + X-Param.
 */
public class XunfeiHandwriting {
    public static final String URL = "https://webapi.xfyun.cn/v1/service/v1/ocr/handwriting";

    /** The raw reply, or null when reading, signing or posting fails. */
    public String handwriting(String apiKey, String appid, String imgPath) {
        try {
            // Seconds, not milliseconds; the same curTime string goes into both the X-CurTime
            // header and the checksum, so the two must match exactly.
            String curTime = String.valueOf(System.currentTimeMillis() / 1000L);
            String param = Base64.encodeToString("{\"language\":\"cn|en\",\"location\":\"false\"}".getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
            // The hashed text is apiKey, then curTime, then param, in that order; changing param
            // or curTime after this line would break the checksum.
            byte[] digest = MessageDigest.getInstance("MD5").digest((apiKey + curTime + param).getBytes(StandardCharsets.UTF_8));
            StringBuilder checkSum = new StringBuilder();
            for (byte b : digest) {
                // Each digest byte becomes two lowercase hex digits, including negative bytes (-1
                // gives "ff"). %02x keeps leading zeros (5 gives "05"), so the 16-byte MD5 always
                // yields 32 characters.
                checkSum.append(String.format("%02x", b));
            }
            String image = Base64.encodeToString(FileUtils.readFileByBytes(imgPath), Base64.NO_WRAP);
            HttpURLConnection connection = (HttpURLConnection) new URL(URL).openConnection();
            connection.setRequestMethod("POST");
            connection.setRequestProperty("X-Appid", appid);
            connection.setRequestProperty("X-CurTime", curTime);
            connection.setRequestProperty("X-Param", param);
            connection.setRequestProperty("X-CheckSum", checkSum.toString());
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=utf-8");
            connection.setDoOutput(true);
            // Closing the stream in try-with-resources finishes the request body before the reply
            // is read.
            try (OutputStream out = connection.getOutputStream()) {
                out.write(("image=" + URLEncoder.encode(image, "UTF-8")).getBytes(StandardCharsets.UTF_8));
            }
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            // For a 4xx or 5xx status, getInputStream throws IOException, which the catch below
            // turns into null.
            try (InputStream in = connection.getInputStream()) {
                byte[] buf = new byte[4096];
                // Stops when read returns -1 at end of stream.
                for (int n; (n = in.read(buf)) > 0; ) {
                    body.write(buf, 0, n);
                }
            }
            return body.toString("UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}

/*
 * Sends a POST body and returns the reply body as text, whatever the status. The access-token
 * overloads add the token to the URL query and default the content type. They all delegate to
 * postGeneralUrl, which writes the body, reads the reply and disconnects. Connection and write
 * errors propagate to the caller.
 */
package com.melrolix.wdbbw.ai.utils.baidu.fcr;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * POST to a Baidu AI REST endpoint with the access token as a query parameter.
 */
public class HttpUtil {
    /**
     * params must already be form-encoded key=value pairs; nothing here encodes them.
     */
    public static String post(String requestUrl, String accessToken, String params) throws Exception {
        return post(requestUrl, accessToken, "application/x-www-form-urlencoded", params);
    }

    public static String post(String requestUrl, String accessToken, String contentType, String params) throws Exception {
        // Appends with '?', so requestUrl must not already carry a query string.
        return postGeneralUrl(requestUrl + "?access_token=" + accessToken, contentType, params);
    }

    public static String postGeneralUrl(String generalUrl, String contentType, String params) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(generalUrl).openConnection();
        connection.setRequestMethod("POST");
        connection.setRequestProperty("Content-Type", contentType);
        connection.setDoOutput(true);
        try (OutputStream out = connection.getOutputStream()) {
            out.write(params.getBytes(StandardCharsets.UTF_8));
        }
        // Below 400 the normal stream is read; otherwise the error stream is read, so an error
        // reply's JSON comes back as text instead of an exception.
        InputStream in = connection.getResponseCode() < 400 ? connection.getInputStream() : connection.getErrorStream();
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        // getErrorStream can be null when the server sent no body, which leaves the result as an
        // empty string.
        if (in != null) {
            try (InputStream stream = in) {
                byte[] buf = new byte[4096];
                for (int n; (n = stream.read(buf)) > 0; ) {
                    body.write(buf, 0, n);
                }
            }
        }
        connection.disconnect();
        // The body is always decoded as UTF-8, whatever charset the reply declares.
        return body.toString("UTF-8");
    }
}

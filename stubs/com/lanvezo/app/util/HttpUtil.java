// Stand-in for the video vendor SDK's HttpUtil, on the platform's HttpURLConnection: one GET,
// and the probe of a play address that follows its redirects hop by hop (the "CDN tracks"). A body
// is read up to 1 MB (a playlist or a JSON answer, never a whole video).
package com.lanvezo.app.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class HttpUtil {
    private static final int TIMEOUT_MS = 15000;
    private static final int MAX_HOPS = 5;
    private static final int MAX_BODY = 1 << 20;

    private HttpUtil() {
    }

    /** Sends one GET (no caller gives a method, body or content type); never throws. */
    public static CdnTrackItem request(String url, String method, Map<String, String> headers, String body,
            boolean followRedirects, String contentType) {
        CdnTrackItem item = new CdnTrackItem();
        item.url = url;
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            connection.setInstanceFollowRedirects(followRedirects);
            if (headers != null) {
                for (Map.Entry<String, String> header : headers.entrySet()) {
                    connection.setRequestProperty(header.getKey(), header.getValue());
                }
            }
            item.statusCode = connection.getResponseCode();
            item.location = connection.getHeaderField("Location");
            InputStream in = item.statusCode >= 400 ? connection.getErrorStream() : connection.getInputStream();
            item.body = in == null ? "" : read(in);
        } catch (IOException | IllegalArgumentException e) {
            item.statusCode = -1;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
        return item;
    }

    /** GETs the address and each redirect it leads to, one track per answer, in order. */
    public static List<CdnTrackItem> probeTracks(String url, Map<String, String> headers) {
        List<CdnTrackItem> tracks = new ArrayList<>();
        String next = url;
        for (int i = 0; i < MAX_HOPS && next != null; i++) {
            CdnTrackItem track = request(next, null, headers, null, false, null);
            tracks.add(track);
            next = track.statusCode / 100 == 3 && track.location != null
                    ? URI.create(next).resolve(track.location).toString() : null;
        }
        return tracks;
    }

    private static String read(InputStream in) throws IOException {
        try (InputStream stream = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; out.size() < MAX_BODY && (n = stream.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        }
    }
}

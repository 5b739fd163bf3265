// Stand-in for the video vendor SDK's M3u8Parser: reads an HLS playlist. A master playlist
// (M3U8_TYPE_PRIME) lists its variant streams as items (BANDWIDTH of each #EXT-X-STREAM-INF and
// the address on the line after it, resolved against the playlist's own address); any other
// playlist is M3U8_TYPE_MEDIA, with no items.
package com.lanvezo.app.view;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class M3u8Parser {
    private static final String STREAM_INF = "#EXT-X-STREAM-INF:";
    private static final Pattern BANDWIDTH = Pattern.compile("(?:^|,)BANDWIDTH=(\\d+)");

    public enum PlaylistType {
        M3U8_TYPE_PRIME,
        M3U8_TYPE_MEDIA
    }

    public static class Item {
        public int bandwidth;
        public String url;
    }

    public static class Playlist {
        public PlaylistType type = PlaylistType.M3U8_TYPE_MEDIA;
        public List<Item> items = new ArrayList<>();
    }

    private M3u8Parser() {
    }

    public static Playlist parse(InputStream in, String baseUrl) {
        Playlist playlist = new Playlist();
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8))) {
            Item pending = null;
            for (String line; (line = reader.readLine()) != null; ) {
                line = line.trim();
                if (line.startsWith(STREAM_INF)) {
                    pending = new Item();
                    Matcher matcher = BANDWIDTH.matcher(line.substring(STREAM_INF.length()));
                    pending.bandwidth = matcher.find() ? Integer.parseInt(matcher.group(1)) : 0;
                } else if (pending != null && !line.isEmpty() && !line.startsWith("#")) {
                    pending.url = URI.create(baseUrl).resolve(line).toString();
                    playlist.items.add(pending);
                    pending = null;
                }
            }
        } catch (IOException | IllegalArgumentException e) {
            playlist.items.clear();
        }
        if (!playlist.items.isEmpty()) {
            playlist.type = PlaylistType.M3U8_TYPE_PRIME;
        }
        return playlist;
    }
}

/*
 * srtInitHttp fetches the file text and hands it to parse. parse builds a fresh list of timed
 * blocks and swaps it into srtList only after the whole text has been read. getSrt then scans that
 * list in order. parse, getSrt and srtClear are all synchronized on the instance, so a lookup sees
 * either the old list or the new one, never a half-filled one.
 */
package cn.obvevo.aicourse.util;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Subtitles of a course video: downloads an .srt file and finds the line shown at a position.
 * A block's lines with Chinese characters go to contextC, the others to contextE.
 */
public class SrtHelper {

    /**
     * The pattern matches h:m:s followed by milliseconds, accepting either a comma or a dot as the
     * separator. Because find() is used, the timing may sit anywhere on the line.
     */
    private static final Pattern TIME = Pattern.compile(
            "(\\d+):(\\d+):(\\d+)[,.](\\d+)\\s*-->\\s*(\\d+):(\\d+):(\\d+)[,.](\\d+)");

    public static class Srt {
        public long begin;
        public long end;
        public String contextC = "";
        public String contextE = "";
    }

    /**
     * This list only ever changes inside the synchronized parse and srtClear.
     */
    private final List<Srt> srtList = new ArrayList<>();

    /** Blocking: call off the main thread. A failed download leaves no subtitles. */
    public void srtInitHttp(String url) {
        // try-with-resources closes the response whether or not the body is read.
        try (Response response = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute()) {
            if (response.isSuccessful() && response.body() != null) {
                parse(response.body().string());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public synchronized void parse(String text) throws IOException {
        List<Srt> parsed = new ArrayList<>();
        BufferedReader reader = new BufferedReader(new StringReader(text));
        Srt current = null;
        String line;
        while ((line = reader.readLine()) != null) {
            line = line.trim();
            Matcher m = TIME.matcher(line);
            // A timing line always opens a new block, even when no blank line comes before it. The
            // numeric index line above each timing line arrives while current is null (at the
            // start or after a blank line), so it is dropped.
            if (m.find()) {
                current = new Srt();
                current.begin = millis(m, 1);
                current.end = millis(m, 5);
                parsed.add(current);
            } else if (line.isEmpty()) {
                // A blank line ends the block. Any text after it and before the next timing line
                // is ignored.
                current = null;
            } else if (current != null) {
                // One Han character is enough to file the whole line as Chinese, so mixed lines go
                // to contextC. Several lines of the same kind are joined with newlines.
                if (line.codePoints().anyMatch(c -> Character.UnicodeScript.of(c) == Character.UnicodeScript.HAN)) {
                    current.contextC = current.contextC.isEmpty() ? line : current.contextC + "\n" + line;
                } else {
                    current.contextE = current.contextE.isEmpty() ? line : current.contextE + "\n" + line;
                }
            }
        }
        // The swap happens only after parsing finishes. An IOException thrown by readLine
        // therefore leaves the earlier list in place.
        srtList.clear();
        srtList.addAll(parsed);
    }

    private static long millis(Matcher m, int g) {
        // For example, the groups of 00:01:02,500 give ((0 * 60 + 1) * 60 + 2) * 1000 + 500 =
        // 62500 ms.
        return ((Long.parseLong(m.group(g)) * 60 + Long.parseLong(m.group(g + 1))) * 60
                + Long.parseLong(m.group(g + 2))) * 1000 + Long.parseLong(m.group(g + 3));
    }

    /** The subtitle shown at position (ms), or null between subtitles. */
    public synchronized Srt getSrt(long position) {
        // The first matching block wins, and both ends are inclusive. If one block ends exactly
        // where the next begins, that position returns the earlier block.
        for (Srt srt : srtList) {
            if (position >= srt.begin && position <= srt.end) {
                return srt;
            }
        }
        return null;
    }

    public synchronized void srtClear() {
        srtList.clear();
    }
}

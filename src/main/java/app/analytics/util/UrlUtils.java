package app.analytics.util;

import android.net.Uri;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

public class UrlUtils {
    /**
     * Parses the query of a URL (or a bare "a=1&b=2" string) into a map. Keys are lower-cased, so
     * "inviteCode" is read back as "invitecode"; values are URL-decoded. Null or empty text gives
     * an empty map.
     */
    public static Map<String, String> parseQueryParams(String url) {
        Map<String, String> params = new HashMap<>();
        if (TextUtils.isEmpty(url)) {
            return params;
        }
        String query = url.contains("?") ? url.substring(url.indexOf('?') + 1) : url;
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                params.put(pair.substring(0, eq).toLowerCase(), Uri.decode(pair.substring(eq + 1)));
            }
        }
        return params;
    }
}

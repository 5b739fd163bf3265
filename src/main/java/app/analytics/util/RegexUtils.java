package app.analytics.util;

import android.text.TextUtils;

import java.util.regex.Pattern;

public class RegexUtils {
    /**
     * True when some part of text matches regex, e.g. a character class of forbidden symbols.
     */
    public static boolean matches(String text, String regex) {
        return !TextUtils.isEmpty(text) && Pattern.compile(regex).matcher(text).find();
    }
}

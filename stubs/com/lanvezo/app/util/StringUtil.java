// Stand-in for the video vendor SDK's StringUtil (null or empty test).
package com.lanvezo.app.util;

public class StringUtil {

    private StringUtil() {
    }

    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }
}

// Stand-in for the video vendor SDK's StringUtil: hands on to TextUtils.isEmpty.
package com.lanvezo.app.util;

import android.text.TextUtils;

public class StringUtil {

    private StringUtil() {
    }

    public static boolean isEmpty(String s) {
        return TextUtils.isEmpty(s);
    }
}

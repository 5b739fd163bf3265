/*
 * Base64-encodes bytes onto a single line without line breaks.
 */
package com.melrolix.wdbbw.ai.utils.baidu.fcr;

import android.util.Base64;

public class Base64Util {
    public static String encode(byte[] from) {
        return Base64.encodeToString(from, Base64.NO_WRAP);
    }
}

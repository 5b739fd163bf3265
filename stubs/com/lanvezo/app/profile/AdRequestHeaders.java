// Stand-in for the video vendor SDK's AdRequestHeaders: the device facts the SDK sends with its
// init event; here the app's package name (the event itself goes nowhere, see LoginManager.sendEvent).
package com.lanvezo.app.profile;

import android.content.Context;

import java.util.HashMap;

public class AdRequestHeaders {

    private AdRequestHeaders() {
    }

    public static HashMap<String, String> build(Context context) {
        HashMap<String, String> headers = new HashMap<>();
        headers.put("package", context.getPackageName());
        return headers;
    }
}

/*
 * Keeps the application Context in a static field and runs the speech SDK's lifecycle: initSdk
 * stores the context and creates the SpeechUtility, and onDestory tears it down.
 */
package com.melrolix.wdbbw.ai;

import android.content.Context;
import android.util.Log;

import com.iflytek.cloud.SpeechUtility;

public class BBWAI {

    public static Context sContext;
    public static String TAG = "BBWAI";

    public static Context getContext() {
        return sContext;
    }

    /**
     * 初始化
     */
    public static void initSdk(Context context) {
        // Storing the application context keeps the static field from holding a single Activity.
        sContext = context.getApplicationContext();
        initSomething();
    }


    public static void initSomething() {
        Log.e(TAG, "initSomething");

        // Reads sContext, so calling initSomething before initSdk passes null here.
        SpeechUtility.createUtility(sContext, "appid=YOUR_APP_ID,force_login=1");

    }

    public static void onDestory() {
        // If no utility was ever created, this does nothing.
        if (SpeechUtility.getUtility() != null) {
            SpeechUtility.getUtility().destroy();
        }

    }

}

/*
 * Keeps one app-wide location client with at most one registered listener. startLocation swaps in
 * the new listener, unregistering the previous one, and starts updates. stopLocaiton unregisters
 * the listener and stops the client. Both are synchronized on the class, so a swap from one thread
 * cannot interleave with a stop from another.
 */
package com.melrolix.wdbbw.kidsplace.global;

import android.content.Context;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.LocationClient;

/**
 * One Baidu location client for the whole app: startLocation hands the listener the next fixes,
 * stopLocaiton ends the updates and drops the listener.
 */
public class LocationManager {
    public static LocationClient locationClient;
    public static BDAbstractLocationListener currentListener;

    public static synchronized void startLocation(Context context, BDAbstractLocationListener listener) {
        if (locationClient == null) {
            // Built lazily from the application context, so the static client never keeps an
            // activity alive.
            locationClient = new LocationClient(context.getApplicationContext());
        }
        // Unregistering the old listener first means only the newest caller receives fixes.
        if (currentListener != null) {
            locationClient.unRegisterLocationListener(currentListener);
        }
        currentListener = listener;
        locationClient.registerLocationListener(listener);
        locationClient.start();
    }

    public static synchronized void stopLocaiton() {
        // If startLocation was never called, there is nothing to stop.
        if (locationClient == null) {
            return;
        }
        if (currentListener != null) {
            locationClient.unRegisterLocationListener(currentListener);
            currentListener = null;
        }
        locationClient.stop();
    }
}

// Stand-in for the Baidu location SDK's LocationClient. There is no positioning service: the fix
// comes from the system property "stub.location" = "latitude,longitude[,city]". With it, start()
// delivers a network fix (161) to the listeners on the main thread, once per start; without it
// (or unparsable), it delivers a failed fix (result code 0, no coordinates).
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
    public static final String LOCATION_PROPERTY = "stub.location";
    private static final int NO_FIX = 0;

    private Handler handler;
    private final List<BDAbstractLocationListener> listeners = new ArrayList<>();
    private boolean started;

    private final Runnable deliver = new Runnable() {
        @Override
        public void run() {
            if (!started) {
                return;
            }
            BDLocation location = currentLocation();
            for (BDAbstractLocationListener listener : new ArrayList<>(listeners)) {
                listener.onReceiveLocation(location);
            }
        }
    };

    public LocationClient(Context context) {
    }

    public void registerLocationListener(BDAbstractLocationListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void unRegisterLocationListener(BDAbstractLocationListener listener) {
        listeners.remove(listener);
    }

    public void start() {
        if (started) {
            return;
        }
        started = true;
        handler = new Handler(Looper.getMainLooper());
        handler.post(deliver);
    }

    public void stop() {
        started = false;
        if (handler != null) {
            handler.removeCallbacks(deliver);
        }
    }

    private BDLocation currentLocation() {
        String setting = System.getProperty(LOCATION_PROPERTY, "").trim();
        String[] parts = setting.split(",", 3);
        if (parts.length >= 2) {
            try {
                double latitude = Double.parseDouble(parts[0].trim());
                double longitude = Double.parseDouble(parts[1].trim());
                String city = parts.length > 2 ? parts[2].trim() : null;
                return new BDLocation(BDLocation.TypeNetWorkLocation, latitude, longitude, new Address(city));
            } catch (NumberFormatException e) {
                // falls through to a failed fix
            }
        }
        return new BDLocation(NO_FIX, 0, 0, new Address(null));
    }
}

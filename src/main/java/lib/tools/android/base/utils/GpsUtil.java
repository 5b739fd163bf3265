package lib.tools.android.base.utils;

import android.content.Context;
import android.location.LocationManager;

/**
 * Tells whether the device can give a location: the GPS or the network provider is on.
 */
public class GpsUtil {
    public static boolean isLocationEnabled(Context context) {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        return manager != null && (manager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER));
    }
}

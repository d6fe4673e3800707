package com.ellezo.remotesign.utils;

import android.content.Context;
import android.location.LocationManager;

/**
 * State of the device's location service.
 */
public class LocationServiceUtils {

    /**
     * @return true when GPS or network location is switched on
     */
    public static boolean isLocationOpen(Context context) {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (manager == null) {
            return false;
        }
        return manager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
    }
}

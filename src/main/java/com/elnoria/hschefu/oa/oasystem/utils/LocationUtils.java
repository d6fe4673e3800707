package com.elnoria.hschefu.oa.oasystem.utils;

import android.content.Context;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

/**
 * The device's location through the location client: initLocation starts it once; every fix is
 * kept (getLocalLocation) and given to the location listener; refreshLocation asks for a new fix
 * and hands that one fix to its listener.
 */
public class LocationUtils {

    public interface RefreshLocationListener {
        void onLocation(BDLocation location);
    }

    private static LocationUtils instense;

    private final LocationClient client;
    private BDLocation localLocation;
    private RefreshLocationListener locationListener;
    private RefreshLocationListener refreshListener;

    private LocationUtils(Context context) {
        client = new LocationClient(context.getApplicationContext());
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        option.setCoorType("bd09ll");
        option.setIsNeedAddress(true);
        option.setOpenGps(true);
        client.setLocOption(option);
        client.registerLocationListener(new BDAbstractLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation location) {
                localLocation = location;
                if (locationListener != null) locationListener.onLocation(location);
                RefreshLocationListener once = refreshListener;
                refreshListener = null;
                if (once != null) once.onLocation(location);
            }
        });
        client.start();
    }

    public static synchronized void initLocation(Context context) {
        if (instense == null) instense = new LocationUtils(context);
    }

    /** The started instance, null before initLocation. */
    public static LocationUtils getInstense() {
        return instense;
    }

    /** The last fix, null before the first. */
    public BDLocation getLocalLocation() {
        return localLocation;
    }

    /** Told of every fix. */
    public void setLocationListener(RefreshLocationListener listener) {
        locationListener = listener;
    }

    /** Asks for a new fix; listener (may be null) gets it. */
    public void refreshLocation(RefreshLocationListener listener) {
        refreshListener = listener;
        client.requestLocation();
    }
}

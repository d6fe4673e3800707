// Stand-in for the Baidu location SDK (com.baidu.location.LocationClient): a locator that is there
// and idle. start() and requestLocation() deliver one fix, on the main thread, to the registered
// listeners. The fix comes from system properties (defaults in brackets): location.type [161, a
// network fix; e.g. 167 for a server error], location.lat [39.915], location.lng [116.404],
// location.radius [40], location.addr, location.province, location.city, location.cityCode,
// location.district, location.street and location.poi [a Beijing address, city code 131].
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class LocationClient {
    private final List<BDAbstractLocationListener> listeners = new ArrayList<>();
    private final Handler main = new Handler(Looper.getMainLooper());
    private LocationClientOption option = new LocationClientOption();
    private boolean started;
    private BDLocation last;

    public LocationClient(Context context) {
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public LocationClientOption getLocOption() {
        return option;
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
        if (!started) {
            started = true;
            deliver();
        }
    }

    public void stop() {
        started = false;
    }

    public boolean isStarted() {
        return started;
    }

    /** Asks for a new fix: 0 when one is on its way, 1 when the client is not started. */
    public int requestLocation() {
        if (!started) {
            return 1;
        }
        deliver();
        return 0;
    }

    public BDLocation getLastKnownLocation() {
        return last;
    }

    private void deliver() {
        main.post(() -> {
            if (!started) {
                return;
            }
            BDLocation location = read();
            last = location;
            for (BDAbstractLocationListener l : new ArrayList<>(listeners)) {
                l.onReceiveLocation(location);
            }
        });
    }

    private static BDLocation read() {
        BDLocation l = new BDLocation();
        l.setLocType(Integer.parseInt(System.getProperty("location.type", "161")));
        l.setTime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date()));
        if (l.getLocType() != BDLocation.TypeGpsLocation && l.getLocType() != BDLocation.TypeNetWorkLocation
                && l.getLocType() != BDLocation.TypeOffLineLocation && l.getLocType() != BDLocation.TypeCacheLocation) {
            return l;
        }
        l.setLatitude(Double.parseDouble(System.getProperty("location.lat", "39.915")));
        l.setLongitude(Double.parseDouble(System.getProperty("location.lng", "116.404")));
        l.setRadius(Float.parseFloat(System.getProperty("location.radius", "40")));
        l.setAddr(new Address(System.getProperty("location.addr", "中国北京市东城区东长安街"),
                System.getProperty("location.province", "北京市"),
                System.getProperty("location.city", "北京市"),
                System.getProperty("location.cityCode", "131"),
                System.getProperty("location.district", "东城区"),
                System.getProperty("location.street", "东长安街")));
        l.setPoiList(Collections.singletonList(new Poi("0", System.getProperty("location.poi", "天安门"), 1.0)));
        return l;
    }
}

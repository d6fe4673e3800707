/*
 * Wraps the system LocationManager for the sign module. Listeners are kept in a list without
 * duplicates, and the started flag decides whether a listener is subscribed at once or on the next
 * start(). start() subscribes every registered listener to the best enabled provider for the
 * current criteria. stop() unsubscribes them all but keeps them registered, so a later start()
 * resumes them.
 */
package com.ellezo.sign.tools;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Criteria;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * Location updates of the sign module, from the system's location service. Listeners get every
 * update between start() and stop().
 */
public class LocationService {

    /**
     * May be null when the system offers no location service, so every method checks it before
     * use.
     */
    private final LocationManager locationManager;
    private final List<LocationListener> listeners = new ArrayList<>();
    private Criteria option;
    private boolean started;

    public LocationService(Context context) {
        locationManager = (LocationManager) context.getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
    }

    public boolean registerListener(LocationListener listener) {
        if (listener == null || listeners.contains(listener)) {
            // Returns false for null or an already registered listener, which keeps a listener
            // from being subscribed twice.
            return false;
        }
        listeners.add(listener);
        // A listener added after start() is subscribed right away; one added before waits for
        // start().
        if (started) {
            request(listener);
        }
        return true;
    }

    public void unregisterListener(LocationListener listener) {
        // Updates are removed only when the listener was actually in the list.
        if (listener != null && listeners.remove(listener) && locationManager != null) {
            locationManager.removeUpdates(listener);
        }
    }

    /**
     * Fine accuracy, any power use.
     */
    public Criteria getDefaultLocationClientOption() {
        Criteria criteria = new Criteria();
        criteria.setAccuracy(Criteria.ACCURACY_FINE);
        criteria.setPowerRequirement(Criteria.NO_REQUIREMENT);
        return criteria;
    }

    public void setLocationOption(Criteria option) {
        // A null option falls back to the default criteria. A new option affects only later
        // subscriptions, not ones already running.
        this.option = option;
    }

    public void start() {
        // A second start() is ignored, so listeners are not subscribed twice.
        if (started) {
            return;
        }
        started = true;
        for (LocationListener listener : listeners) {
            request(listener);
        }
    }

    public void stop() {
        // The flag is cleared even when there is no manager, so a later registration does not try
        // to subscribe.
        started = false;
        if (locationManager == null) {
            return;
        }
        for (LocationListener listener : listeners) {
            locationManager.removeUpdates(listener);
        }
    }

    /**
     * Without the location permission or a provider the listener simply gets no update.
     */
    @SuppressLint("MissingPermission")
    private void request(LocationListener listener) {
        if (locationManager == null) {
            return;
        }
        // The true argument limits the choice to enabled providers; null means none fits, and the
        // listener gets nothing.
        String provider = locationManager.getBestProvider(option != null ? option : getDefaultLocationClientOption(), true);
        if (provider == null) {
            return;
        }
        try {
            // A minimum time of 5000 ms and a minimum distance of 0 give updates about every five
            // seconds even without movement, delivered on the main thread.
            locationManager.requestLocationUpdates(provider, 5000, 0, listener, Looper.getMainLooper());
        } catch (SecurityException | IllegalArgumentException e) {
            // A missing permission or a bad provider is only printed, and the listener is left
            // without updates.
            e.printStackTrace();
        }
    }
}

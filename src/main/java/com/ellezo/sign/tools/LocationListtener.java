/*
 * Turns system location updates into stored values. Once mListener is registered with a location
 * source, each fix writes its latitude and longitude as text into the public fields and the
 * session, then triggers an address lookup whose result is stored only when one is found. The
 * constructor only seeds the three fields, and the status and provider callbacks do nothing.
 */
package com.ellezo.sign.tools;

import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;

import com.ellezo.sign.EllezoSdk;
import com.ellezo.sign.util.SessionUtils;

import java.util.List;
import java.util.Locale;

/**
 * Keeps the latest position (and its address where one can be found) in the session, where the
 * sign requests read it.
 */
public class LocationListtener {

    public String imageAddr;
    public String latitude;
    public String longitude;

    public final LocationListener mListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            // A null fix is ignored, so the previous values stay in place.
            if (location == null) {
                return;
            }
            // String.valueOf on the double gives plain text, for example 31.2304 becomes
            // "31.2304".
            latitude = String.valueOf(location.getLatitude());
            longitude = String.valueOf(location.getLongitude());
            SessionUtils.putlatitude(latitude);
            SessionUtils.putlongitude(longitude);
            // getFromLocation blocks until it answers, so the lookup runs on whichever thread
            // delivers the update.
            String address = addressOf(location);
            // With no address found, imageAddr keeps its earlier value, which may then belong to
            // an older fix than the stored coordinates.
            if (address != null) {
                imageAddr = address;
                SessionUtils.putimageAddr(imageAddr);
            }
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }
    };

    public LocationListtener(String imageAddr, String latitude, String longitude) {
        this.imageAddr = imageAddr;
        this.latitude = latitude;
        this.longitude = longitude;
    }

    private static String addressOf(Location location) {
        // Without a geocoder backend on the device, the lookup gives up at once.
        if (!Geocoder.isPresent()) {
            return null;
        }
        try {
            // Depends on EllezoSdk.Init having set sContext, and asks for at most one result.
            List<Address> addresses = new Geocoder(EllezoSdk.sContext, Locale.getDefault())
                    .getFromLocation(location.getLatitude(), location.getLongitude(), 1);
            if (addresses == null || addresses.isEmpty()) {
                return null;
            }
            Address a = addresses.get(0);
            StringBuilder sb = new StringBuilder();
            // getMaxAddressLineIndex is the last index, hence <=; it is -1 when the address has no
            // lines, so the loop is skipped and null is returned. Lines are joined with no
            // separator.
            for (int i = 0; i <= a.getMaxAddressLineIndex(); i++) {
                sb.append(a.getAddressLine(i));
            }
            return sb.length() > 0 ? sb.toString() : null;
        } catch (Exception e) {
            return null;
        }
    }
}

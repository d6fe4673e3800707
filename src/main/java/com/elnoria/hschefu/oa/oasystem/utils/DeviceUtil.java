/*
 * Every method is static and reads from the given Context, system services, settings or the stored
 * preferences. getCurrentNetTypeName turns the code from getCurrentNetType into a short label.
 * getTrueDeviceId falls back on getUUID, whose id is kept through SharedPreferenceUtil under the
 * key "UUID". The two settings methods add FLAG_ACTIVITY_NEW_TASK to their intent, so a context
 * that is not an activity can start them.
 */
package com.elnoria.hschefu.oa.oasystem.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.elnoria.hschefu.oa.framework.utils.SharedPreferenceUtil;

import java.util.UUID;

/**
 * Facts about the device: app version, network, airplane mode, a stable id.
 */
public class DeviceUtil {

    /**
     * These are the codes getCurrentNetType returns; getCurrentNetTypeName maps 0 to 4 to their
     * labels and any other value to "mobile".
     */
    public static final int NETWORK_NONE = 0;
    public static final int NETWORK_WIFI = 1;
    public static final int NETWORK_2G = 2;
    public static final int NETWORK_3G = 3;
    public static final int NETWORK_4G = 4;
    public static final int NETWORK_MOBILE = 5;

    public static String getVerName(Context context) {
        try {
            // Gives the versionName of this app's own package, or an empty string when the package
            // manager throws NameNotFoundException.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public static boolean isAirplaneModeOn(Context context) {
        // A missing setting reads as 0, meaning off; any nonzero value counts as on.
        return Settings.Global.getInt(context.getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, 0) != 0;
    }

    /** One of the NETWORK_ constants (NETWORK_MOBILE for a mobile network of unknown kind). */
    public static int getCurrentNetType(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        // A missing ConnectivityManager, no active network, or an active network that is not
        // connected all give NETWORK_NONE.
        if (info == null || !info.isConnected()) return NETWORK_NONE;
        if (info.getType() == ConnectivityManager.TYPE_WIFI) return NETWORK_WIFI;
        // A connected network that is neither Wi-Fi nor mobile also gives NETWORK_MOBILE.
        if (info.getType() != ConnectivityManager.TYPE_MOBILE) return NETWORK_MOBILE;
        // Only the listed subtypes are classed; any other, for example HSUPA, falls to the default
        // and gives NETWORK_MOBILE.
        switch (info.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
                return NETWORK_2G;
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
                return NETWORK_3G;
            case TelephonyManager.NETWORK_TYPE_LTE:
                return NETWORK_4G;
            default:
                return NETWORK_MOBILE;
        }
    }

    public static String getCurrentNetTypeName(Context context) {
        switch (getCurrentNetType(context)) {
            case NETWORK_NONE:
                return "none";
            case NETWORK_WIFI:
                return "wifi";
            case NETWORK_2G:
                return "2G";
            case NETWORK_3G:
                return "3G";
            case NETWORK_4G:
                return "4G";
            default:
                return "mobile";
        }
    }

    /** An id made once for this installation and kept in the preferences. */
    public static String getUUID() {
        String uuid = SharedPreferenceUtil.getValue("UUID");
        // The first call on an installation makes a random UUID and stores it, and later calls
        // return the stored value.
        if (uuid == null) {
            uuid = UUID.randomUUID().toString();
            SharedPreferenceUtil.push("UUID", uuid);
        }
        return uuid;
    }

    /** The device's Android id, or getUUID() when it has none. */
    public static String getTrueDeviceId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // An empty Android id, as well as a null one, falls back on the stored UUID.
        return id == null || id.isEmpty() ? getUUID() : id;
    }

    /** Opens the app's page of the system settings. */
    public static void goPermissionSetting(Context context) {
        // The "package" URI makes the intent open this app's details page in the system settings.
        context.startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", context.getPackageName(), null)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    /** Opens the network settings. */
    public static void toNetworkSetting(Context context) {
        context.startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }
}

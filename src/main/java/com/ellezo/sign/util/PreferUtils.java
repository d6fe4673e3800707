/*
 * Stores and reads strings and ints in the private preferences file "ellezo_sign", the same file
 * Settings reads its "sequences" count from. Every call opens that file through
 * EllezoSdk.sContext, so that context must be set first.
 */
package com.ellezo.sign.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.ellezo.sign.EllezoSdk;

/**
 * The sign module's own preferences file.
 */
public class PreferUtils {

    private static final String NAME = "ellezo_sign";

    private static SharedPreferences prefs() {
        return EllezoSdk.sContext.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static void put(String key, String value) {
        // apply writes to disk in the background, but a read made right after already sees the new
        // value.
        prefs().edit().putString(key, value).apply();
    }

    public static void put(String key, int value) {
        prefs().edit().putInt(key, value).apply();
    }

    public static String getString(String key, String defValue) {
        return prefs().getString(key, defValue);
    }

    public static int getInt(String key, int defValue) {
        return prefs().getInt(key, defValue);
    }
}

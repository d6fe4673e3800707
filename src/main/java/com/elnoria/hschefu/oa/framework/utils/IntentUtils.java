/*
 * Each getter returns the default when the intent is null or lacks the extra, takes a value of the
 * right type directly, and otherwise parses the value's text.
 */
package com.elnoria.hschefu.oa.framework.utils;

import android.content.Intent;

/**
 * Reads intent extras that may arrive as a number or as its text.
 */
public class IntentUtils {

    public static int getIntExtra(Intent intent, String name, int defaultValue) {
        if (intent == null || !intent.hasExtra(name)) return defaultValue;
        Object value = intent.getExtras().get(name);
        // Any Number is truncated: a Double 3.9 gives 3.
        if (value instanceof Number) return ((Number) value).intValue();
        try {
            // Text " 42 " gives 42; a stored null becomes "null", fails to parse and yields the
            // default.
            return Integer.parseInt(String.valueOf(value).trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    public static boolean getBooleanExtra(Intent intent, String name, boolean defaultValue) {
        if (intent == null || !intent.hasExtra(name)) return defaultValue;
        Object value = intent.getExtras().get(name);
        if (value instanceof Boolean) return (Boolean) value;
        // Only text equal to "true" (ignoring case) gives true; any other text gives false, not
        // the default.
        return Boolean.parseBoolean(String.valueOf(value).trim());
    }
}

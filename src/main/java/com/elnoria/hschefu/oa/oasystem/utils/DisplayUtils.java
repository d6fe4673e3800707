/*
 * Both sizes are raw pixels taken from the display metrics of the context's resources, not
 * density-independent units.
 */
package com.elnoria.hschefu.oa.oasystem.utils;

import android.content.Context;

/**
 * Size of the display in pixels.
 */
public class DisplayUtils {

    public static int getDisplayWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getDisplayHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}

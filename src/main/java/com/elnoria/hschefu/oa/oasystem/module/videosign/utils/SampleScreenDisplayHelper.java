package com.elnoria.hschefu.oa.oasystem.module.videosign.utils;

import android.content.Context;
import android.content.res.Configuration;

/**
 * Screen facts the face-check screens choose their layout by: the orientation the screen is held
 * in, and whether the device is a phone (smallest width under 600 dp) or a tablet.
 */
public class SampleScreenDisplayHelper {

    public enum OrientationType {
        PORTRAIT,
        LANDSCAPE
    }

    private static final int TABLET_SMALLEST_WIDTH_DP = 600;

    /** The current orientation of the screen, or null when the system reports none. */
    public static OrientationType getFixedOrientation(Context context) {
        int orientation = context.getResources().getConfiguration().orientation;
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            return OrientationType.PORTRAIT;
        }
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            return OrientationType.LANDSCAPE;
        }
        return null;
    }

    public static boolean ifThisIsPhone(Context context) {
        return context.getResources().getConfiguration().smallestScreenWidthDp < TABLET_SMALLEST_WIDTH_DP;
    }
}

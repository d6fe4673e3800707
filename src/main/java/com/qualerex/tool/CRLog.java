package com.qualerex.tool;

import android.util.Log;

/**
 * Debug log of the video-room tools.
 */
public class CRLog {

    private static final String TAG = "CRLog";

    public static void d(String msg) {
        Log.d(TAG, msg);
    }
}

/*
 * Wraps android.util.Log. The one-argument methods log under TAG, and String.valueOf turns a null
 * message into the text "null".
 */
package com.elnoria.hschefu.oa.framework.utils;

import android.util.Log;

import com.elnoria.hschefu.oa.framework.local.Content;

/**
 * Logging of the OA code under one tag.
 */
public class LogUtil {

    private static final String TAG = "hschefu";

    public static void d(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void i(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    /**
     * Logs under the caller's own tag, with the throwable's stack trace.
     */
    public static void e(String tag, String msg, Throwable tr) {
        Log.e(tag, msg, tr);
    }

    /** Trace of test runs, under Content.Params.TEST_LOG_TAG. */
    public static void testInfo(String msg) {
        Log.i(Content.Params.TEST_LOG_TAG, String.valueOf(msg));
    }
}

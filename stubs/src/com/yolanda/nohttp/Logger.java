// Stand-in for NoHttp (com.yolanda.nohttp): NoHttp's log switch; logs to android.util.Log only while debug is on.
package com.yolanda.nohttp;

import android.util.Log;

public class Logger {
    private static volatile boolean debug = false;

    public static void setDebug(boolean isDebug) {
        debug = isDebug;
    }

    public static void i(Object msg) {
        if (debug) Log.i("NoHttp", String.valueOf(msg));
    }
}

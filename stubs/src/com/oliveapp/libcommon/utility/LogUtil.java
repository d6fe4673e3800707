// Stand-in for the OliveApp common library logger (com.oliveapp.libcommon.utility.LogUtil): logcat.
package com.oliveapp.libcommon.utility;

import android.util.Log;

public class LogUtil {
    public static void e(String tag, String msg, Throwable t) {
        Log.e(tag, msg, t);
    }
}

// Stand-in for the Baidu map SDK (com.baidu.mapapi.SDKInitializer): keeps the application context
// that the map stand-ins use to load icons; no key check and no network.
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {
    private static Context context;

    public static void initialize(Context ctx) {
        context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
    }

    /** The context given to initialize (or the first MapView's), null before. */
    public static Context getContext() {
        return context;
    }
}

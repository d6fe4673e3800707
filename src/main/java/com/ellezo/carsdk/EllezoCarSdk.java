/*
 * Sets up the SDK once per process: the first Init call keeps the application context in sContext
 * and configures NoHttp with an OkHttp executor, a database cache store, debug logging off and
 * 100000 ms connect and read timeouts.
 */
package com.ellezo.carsdk;

import android.content.Context;

import com.yanzhenjie.nohttp.OkHttpNetworkExecutor;
import com.yolanda.nohttp.Logger;
import com.yolanda.nohttp.NoHttp;
import com.yolanda.nohttp.cache.DBCacheStore;

public class EllezoCarSdk {
    public static Context  sContext;

    public static void Init(final Context context) {
        // Later calls return at once, so the first context and network configuration stay in
        // place.
        if (sContext != null) {
            return;
        }
        sContext = context.getApplicationContext();

        Logger.setDebug(false);
        NoHttp.initialize(sContext, new NoHttp.Config()
                .setConnectTimeout(100000)
                .setReadTimeout(100000)
                .setCacheStore(new DBCacheStore(sContext))
                .setNetworkExecutor(new OkHttpNetworkExecutor()));

    }

}

package com.ellezo.sign;

import android.content.Context;

import com.ellezo.sign.tools.LocationService;
import com.yanzhenjie.nohttp.OkHttpNetworkExecutor;
import com.yolanda.nohttp.Logger;
import com.yolanda.nohttp.NoHttp;
import com.yolanda.nohttp.cache.DBCacheStore;

import java.io.InputStream;
import java.util.Properties;

/**
 * 电子签约SDK: set up once with the host app's context before any sign screen opens.
 */
public class EllezoSdk {
    public static Context sContext;
    public static LocationService locationService;

    public static void Init(final Context context) {
        if (sContext != null) {
            return;
        }
        sContext = context.getApplicationContext();
        locationService = new LocationService(sContext);

        Logger.setDebug(false);
        NoHttp.initialize(sContext, new NoHttp.Config()
                .setConnectTimeout(100000)
                .setReadTimeout(100000)
                .setCacheStore(new DBCacheStore(sContext))
                .setNetworkExecutor(new OkHttpNetworkExecutor()));
    }

    /**
     * A setting of the host app: the system property of that name, else the entry of the app's
     * assets/app.properties, else null.
     */
    public static String setting(String key) {
        String value = System.getProperty(key);
        if (value != null && !value.isEmpty()) {
            return value;
        }
        if (sContext == null) {
            return null;
        }
        try (InputStream in = sContext.getAssets().open("app.properties")) {
            Properties properties = new Properties();
            properties.load(in);
            return properties.getProperty(key);
        } catch (Exception e) {
            return null;
        }
    }
}

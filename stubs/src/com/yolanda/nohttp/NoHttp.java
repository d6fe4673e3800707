// Stand-in for NoHttp (com.yolanda.nohttp): its settings (timeouts, network executor; OkHttp by
// default) and the factories of request queues, download queues and download requests.
package com.yolanda.nohttp;

import android.content.Context;

import com.yanzhenjie.nohttp.OkHttpNetworkExecutor;
import com.yolanda.nohttp.cache.DBCacheStore;
import com.yolanda.nohttp.download.DownloadQueue;
import com.yolanda.nohttp.download.DownloadRequest;
import com.yolanda.nohttp.rest.RequestQueue;

public class NoHttp {
    private static Context sContext;
    private static Config sConfig = new Config();

    public static void initialize(Context context, Config config) {
        sContext = context.getApplicationContext();
        sConfig = config;
    }

    public static Context getContext() {
        return sContext;
    }

    public static int getConnectTimeout() {
        return sConfig.connectTimeout;
    }

    public static int getReadTimeout() {
        return sConfig.readTimeout;
    }

    public static NetworkExecutor getNetworkExecutor() {
        return sConfig.networkExecutor;
    }

    public static RequestQueue newRequestQueue(int threadPoolSize) {
        return new RequestQueue(threadPoolSize);
    }

    public static DownloadQueue newDownloadQueue() {
        return new DownloadQueue(3);
    }

    public static DownloadRequest createDownloadRequest(String url, String fileFolder, String filename,
                                                        boolean isRange, boolean isDeleteOld) {
        return new DownloadRequest(url, fileFolder, filename, isRange, isDeleteOld);
    }

    public static class Config {
        private int connectTimeout = 10000;
        private int readTimeout = 10000;
        private DBCacheStore cacheStore;
        /**
         * The default executor here is OkHttp; the library's own Config uses its
         * URLConnection-based executor unless one is set, and OkHttp needs the separate
         * nohttp-okhttp module.
         */
        private NetworkExecutor networkExecutor = new OkHttpNetworkExecutor();

        public Config setConnectTimeout(int timeout) {
            connectTimeout = timeout;
            return this;
        }

        public Config setReadTimeout(int timeout) {
            readTimeout = timeout;
            return this;
        }

        /** Kept; no request here asks for a cache mode, so responses are never read from it. */
        public Config setCacheStore(DBCacheStore store) {
            cacheStore = store;
            return this;
        }

        public Config setNetworkExecutor(NetworkExecutor executor) {
            networkExecutor = executor;
            return this;
        }
    }
}

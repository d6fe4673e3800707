// Stand-in for NoHttp (com.yolanda.nohttp.cache): the database cache store handed to NoHttp.Config.
package com.yolanda.nohttp.cache;

import android.content.Context;

public class DBCacheStore {
    public DBCacheStore(Context context) {
    }
}

// Stand-in for the Umeng common SDK (com.umeng.commonsdk.UMConfigure): keeps the app key and push
// secret for PushAgent; there is no Umeng server here, so nothing is sent.
package com.umeng.commonsdk;

import android.content.Context;

public class UMConfigure {
    public static final int DEVICE_TYPE_PHONE = 1;
    public static final int DEVICE_TYPE_BOX = 2;

    static String appKey;
    static String pushSecret;
    static boolean logEnabled;

    public static void setLogEnabled(boolean enabled) {
        logEnabled = enabled;
    }

    public static void init(Context context, String appKey, String channel, int deviceType, String pushSecret) {
        UMConfigure.appKey = appKey;
        UMConfigure.pushSecret = pushSecret;
    }

    /** The app key given to init, or null before init. */
    public static String getAppKey() {
        return appKey;
    }
}

// Stand-in for the NetEase IM SDK (com.netease.nimlib.sdk.NIMClient): an IM service that is there and
// idle. config() keeps nothing (its login info and options are untyped here, the code passes null);
// getService hands out idle services.
package com.netease.nimlib.sdk;

import android.content.Context;

import com.netease.nimlib.sdk.auth.AuthService;

public class NIMClient {
    private static final AuthService AUTH_SERVICE = () -> { };

    public static void config(Context context, Object loginInfo, Object options) {
    }

    public static <T> T getService(Class<T> clazz) {
        if (clazz == AuthService.class) {
            return clazz.cast(AUTH_SERVICE);
        }
        throw new IllegalArgumentException("no stand-in for " + clazz.getName());
    }
}

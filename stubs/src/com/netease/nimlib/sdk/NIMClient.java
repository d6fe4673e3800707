// Stand-in for the NetEase IM SDK (com.netease.nimlib.sdk.NIMClient): an IM service that is there and
// idle. config() keeps nothing (its login info and options are untyped here, the code passes null);
// getService hands out the sign-in service, which keeps who is signed in (getCurrentAccount: the
// account of the last login, none after logout); a login is answered at once as done and logged under
// the tag "NIMClient".
package com.netease.nimlib.sdk;

import android.content.Context;
import android.util.Log;

import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.LoginInfo;

public class NIMClient {
    private static volatile String currentAccount;

    private static final AuthService AUTH_SERVICE = new AuthService() {
        @Override
        public AbortableFuture<LoginInfo> login(LoginInfo info) {
            currentAccount = info.getAccount();
            Log.i("NIMClient", "signed in as " + currentAccount);
            return callback -> callback.onSuccess(info);
        }

        @Override
        public void logout() {
            currentAccount = null;
        }
    };

    public static void config(Context context, Object loginInfo, Object options) {
    }

    public static String getCurrentAccount() {
        return currentAccount;
    }

    public static <T> T getService(Class<T> clazz) {
        if (clazz == AuthService.class) {
            return clazz.cast(AUTH_SERVICE);
        }
        throw new IllegalArgumentException("no stand-in for " + clazz.getName());
    }
}

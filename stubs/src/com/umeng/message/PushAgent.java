// Stand-in for the Umeng push SDK (com.umeng.message.PushAgent): a push service that is there and
// idle. register() answers at once with a device token computed from the app key and package name
// (the same app always gets the same token); no message is ever pushed.
package com.umeng.message;

import android.content.Context;

import com.umeng.commonsdk.UMConfigure;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

public class PushAgent {
    private static PushAgent instance;
    private final Context context;
    private String resourcePackageName;

    private PushAgent(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static synchronized PushAgent getInstance(Context context) {
        if (instance == null) {
            instance = new PushAgent(context);
        }
        return instance;
    }

    public void setResourcePackageName(String packageName) {
        this.resourcePackageName = packageName;
    }

    public void register(IUmengRegisterCallback callback) {
        String seed = UMConfigure.getAppKey() + "/" + context.getPackageName();
        String token = UUID.nameUUIDFromBytes(seed.getBytes(StandardCharsets.UTF_8)).toString().replace("-", "");
        callback.onSuccess(token);
    }

    public void onAppStart() {
    }
}

// Stand-in for the NetEase IM SDK (com.netease.nimlib.sdk.util.NIMUtil): whether this process is
// the app's main process (its name is the package name).
package com.netease.nimlib.sdk.util;

import android.app.Application;
import android.content.Context;
import android.os.Build;

public class NIMUtil {
    public static boolean isMainProcess(Context context) {
        if (Build.VERSION.SDK_INT < 28) {
            return true;
        }
        String process = Application.getProcessName();
        return process == null || process.equals(context.getPackageName());
    }
}

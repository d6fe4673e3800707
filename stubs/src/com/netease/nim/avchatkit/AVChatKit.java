// Stand-in for the NetEase audio/video call kit (com.netease.nim.avchatkit.AVChatKit): keeps the
// context and options; no call ever comes in. A call placed (outgoingCall) is taken and logged under
// the tag "AVChatKit", but there is no call service here: no call screen opens and no call connects.
package com.netease.nim.avchatkit;

import android.content.Context;
import android.util.Log;

import com.netease.nim.avchatkit.config.AVChatOptions;

public class AVChatKit {
    private static Context context;
    private static AVChatOptions options;

    public static void setContext(Context ctx) {
        context = ctx;
    }

    public static Context getContext() {
        return context;
    }

    public static void init(AVChatOptions avChatOptions) {
        options = avChatOptions;
    }

    public static void outgoingCall(Context context, String account, String displayName, int callType, int source) {
        Log.i("AVChatKit", "outgoing call to " + account + " (" + displayName + "), type " + callType
                + ", source " + source + ": no call service here, the call does not connect");
    }
}

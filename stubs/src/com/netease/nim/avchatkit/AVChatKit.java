// Stand-in for the NetEase audio/video call kit (com.netease.nim.avchatkit.AVChatKit): keeps the
// context and options; no call ever comes in. A call placed (outgoingCall) goes from the account signed
// in to IM (NIMClient); it is taken and logged under the tag "AVChatKit", but there is no call service
// here: no call screen opens and no call connects. With nobody signed in, the call is not placed.
package com.netease.nim.avchatkit;

import android.content.Context;
import android.util.Log;

import com.netease.nim.avchatkit.config.AVChatOptions;
import com.netease.nimlib.sdk.NIMClient;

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
        String caller = NIMClient.getCurrentAccount();
        if (caller == null) {
            Log.w("AVChatKit", "outgoing call to " + account + " not placed: nobody is signed in to IM");
            return;
        }
        Log.i("AVChatKit", "outgoing call from " + caller + " to " + account + " (" + displayName + "), type " + callType
                + ", source " + source + ": no call service here, the call does not connect");
    }
}

// Stand-in for the NetEase audio/video call kit (com.netease.nim.avchatkit.AVChatKit): keeps the
// context and options; no call ever comes in.
package com.netease.nim.avchatkit;

import android.content.Context;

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
}

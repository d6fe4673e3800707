// Stand-in for the NetEase call kit's call screen (com.netease.nim.avchatkit.activity.AVChatActivity):
// only the source constant a caller of AVChatKit.outgoingCall passes; no call screen opens here.
package com.netease.nim.avchatkit.activity;

public class AVChatActivity {
    public static final int FROM_INTERNAL = 1;
}

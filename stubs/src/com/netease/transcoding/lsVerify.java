// Stand-in for the NetEase transcoding SDK: lsVerify, the licence check. The SDK's licence can't be
// checked here, so every licence is refused and `verified` stays false: TranscodingImpl's process
// calls then answer 1 (not verified).
package com.netease.transcoding;

import android.content.Context;

public class lsVerify {
    public static class Holder {
        public static final lsVerify INSTANCE = new lsVerify();
    }

    public volatile boolean verified;

    public void init(Context context) {
    }

    public boolean verify(String license) {
        verified = false;
        return false;
    }
}

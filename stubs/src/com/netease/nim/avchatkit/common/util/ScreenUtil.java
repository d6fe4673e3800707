// Stand-in for a helper of the NetEase audio/video call kit (ScreenUtil): dip to pixels at the
// screen's density.
package com.netease.nim.avchatkit.common.util;

import android.content.res.Resources;

public class ScreenUtil {
    public static int dip2px(float dipValue) {
        return (int) (dipValue * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }
}

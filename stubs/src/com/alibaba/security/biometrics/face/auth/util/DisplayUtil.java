// Stand-in for a helper of the Alibaba biometrics SDK (DisplayUtil): dip to pixels.
package com.alibaba.security.biometrics.face.auth.util;

import android.content.Context;

public class DisplayUtil {
    public static int dip2px(Context context, float dipValue) {
        return (int) (dipValue * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}

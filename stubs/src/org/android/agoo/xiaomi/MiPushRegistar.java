// Stand-in for the Umeng/Agoo Xiaomi push channel: registration does nothing (no Xiaomi service here).
package org.android.agoo.xiaomi;

import android.content.Context;

public class MiPushRegistar {
    public static void register(Context context, String appId, String appKey) {
    }
}

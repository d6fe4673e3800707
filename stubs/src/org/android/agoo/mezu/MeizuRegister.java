// Stand-in for the Umeng/Agoo Meizu push channel: registration does nothing (no Meizu service here).
package org.android.agoo.mezu;

import android.content.Context;

public class MeizuRegister {
    public static void register(Context context, String appId, String appKey) {
    }
}

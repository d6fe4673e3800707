package com.ellezo.signvisa;

import android.content.Context;

/**
 * 中行签约SDK: set up once with the host app's context.
 */
public class EllezoBocSignSdk {
    public static Context sContext;

    public static void Init(Context context) {
        if (sContext == null) {
            sContext = context.getApplicationContext();
        }
    }
}

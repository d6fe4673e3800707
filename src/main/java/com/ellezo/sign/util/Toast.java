package com.ellezo.sign.util;

import com.ellezo.sign.EllezoSdk;

/**
 * Shows short toasts through EllezoSdk.sContext, so callers need no Context. The int overload takes
 * a string resource id.
 */
public class Toast {

    public static void custom(CharSequence str) {
        android.widget.Toast.makeText(EllezoSdk.sContext, str, android.widget.Toast.LENGTH_SHORT).show();
    }

    public static void custom(int str) {
        android.widget.Toast.makeText(EllezoSdk.sContext, str, android.widget.Toast.LENGTH_SHORT).show();
    }
}

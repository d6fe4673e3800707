// Stand-in for Stetho (com.facebook.stetho), a debug bridge to desktop Chrome: a plain stand-in, starts nothing.
package com.facebook.stetho;

import android.content.Context;

public class Stetho {
    public static void initializeWithDefaults(Context context) {
    }
}

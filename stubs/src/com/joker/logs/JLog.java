// Stand-in for JLog (com.joker.logs), a debug log helper: a plain stand-in, init sets nothing up.
package com.joker.logs;

import android.content.Context;

public class JLog {
    public static void init(Context context) {
    }
}

// Stand-in for Baidu mobile statistics (com.baidu.mobstat.StatService): an analytics service that is
// there and idle; nothing is recorded or sent.
package com.baidu.mobstat;

import android.content.Context;

public class StatService {
    public static void start(Context context) {
    }
}

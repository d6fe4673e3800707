package com.ellezo.remotesign.common.callback;

import android.os.SystemClock;
import android.view.View;

/**
 * Fires onQuickClick on the fifth click in quick succession (each within 500 ms of the last), a
 * hidden gesture; slower clicks start the count again.
 */
public abstract class QuickClickListener implements View.OnClickListener {

    static final int COUNT = 5;
    static final long INTERVAL = 500;

    private int clicks;
    private long last;

    @Override
    public final void onClick(View v) {
        long now = SystemClock.uptimeMillis();
        clicks = now - last <= INTERVAL ? clicks + 1 : 1;
        last = now;
        if (clicks >= COUNT) {
            clicks = 0;
            onQuickClick(v);
        }
    }

    public abstract void onQuickClick(View v);
}

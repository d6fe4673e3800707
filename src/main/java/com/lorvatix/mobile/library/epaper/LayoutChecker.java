package com.lorvatix.mobile.library.epaper;

import android.view.View;

/**
 * Tells whether a view has gone through a layout pass and so has its final size.
 */
final class LayoutChecker {

    private LayoutChecker() {
    }

    static boolean isLaidOut(View view) {
        return view.isLaidOut() && view.getWidth() > 0 && view.getHeight() > 0;
    }
}

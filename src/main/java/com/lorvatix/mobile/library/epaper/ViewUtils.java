/*
 * Detaches a global-layout listener only while the observer is alive, since calling remove on a
 * dead ViewTreeObserver throws IllegalStateException.
 */
package com.lorvatix.mobile.library.epaper;

import android.view.ViewTreeObserver;

/**
 * View tree helpers of the e-paper view.
 */
final class ViewUtils {

    private ViewUtils() {
    }

    static void removeOnGlobalLayoutListener(ViewTreeObserver observer, ViewTreeObserver.OnGlobalLayoutListener listener) {
        if (observer.isAlive()) {
            observer.removeOnGlobalLayoutListener(listener);
        }
    }
}

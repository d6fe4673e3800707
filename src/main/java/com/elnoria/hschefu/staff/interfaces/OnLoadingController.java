/*
 * Callbacks a caller uses to report loading start, failure and completion.
 */
package com.elnoria.hschefu.staff.interfaces;

public interface OnLoadingController {
    void loadingStart();

    void loadingFailed();

    void loadingComplete();
}

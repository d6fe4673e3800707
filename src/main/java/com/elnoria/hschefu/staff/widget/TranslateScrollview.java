/*
 * A ScrollView that passes every scroll change on to one optional listener.
 */
package com.elnoria.hschefu.staff.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/** A ScrollView that reports its scroll position (x, y) to a listener. */
public class TranslateScrollview extends ScrollView {

    public interface OnScrollListener {
        void onScroll(int x, int y);
    }

    private OnScrollListener listener;

    public TranslateScrollview(Context context) {
        super(context);
    }

    public TranslateScrollview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnScrollListener(OnScrollListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // The listener gets only the new offsets, l as x and t as y, after ScrollView has handled
        // the change; the old offsets aren't passed on.
        if (listener != null) listener.onScroll(l, t);
    }
}

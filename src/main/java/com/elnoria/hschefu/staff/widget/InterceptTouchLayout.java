package com.elnoria.hschefu.staff.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;
import android.widget.Toast;

/**
 * A layout that, once told it can't be touched (changeTouch(false)), keeps every touch from its
 * children and shows its hint, if set, when a touch ends.
 */
public class InterceptTouchLayout extends LinearLayout {

    private boolean canTouch = true;
    private String hint;

    public InterceptTouchLayout(Context context) {
        super(context);
    }

    public InterceptTouchLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void changeTouch(boolean canTouch) {
        this.canTouch = canTouch;
    }

    public void setHint(String hint) {
        this.hint = hint;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return !canTouch || super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (canTouch) return super.onTouchEvent(event);
        if (hint != null && event.getAction() == MotionEvent.ACTION_UP) {
            Toast.makeText(getContext(), hint, Toast.LENGTH_SHORT).show();
        }
        return true;
    }
}

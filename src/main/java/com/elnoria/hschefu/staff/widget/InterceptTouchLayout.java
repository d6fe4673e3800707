package com.elnoria.hschefu.staff.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;
import android.widget.Toast;

/** A layout that, once told so (changeTouch(true)), keeps every touch from its children and shows its hint. */
public class InterceptTouchLayout extends LinearLayout {

    private boolean intercept;
    private String hint;

    public InterceptTouchLayout(Context context) {
        super(context);
    }

    public InterceptTouchLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void changeTouch(boolean intercept) {
        this.intercept = intercept;
    }

    /** Text shown when a touch is kept from the children. */
    public void setHint(String hint) {
        this.hint = hint;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return intercept || super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (intercept && hint != null && event.getAction() == MotionEvent.ACTION_DOWN) {
            Toast.makeText(getContext(), hint, Toast.LENGTH_SHORT).show();
        }
        return intercept || super.onTouchEvent(event);
    }
}

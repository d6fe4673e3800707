/*
 * Lays out all children in one horizontal row. Child 0 takes the row's full width; each other
 * child gets its natural width at the row's height, and those widths add up to menuWidth. Swiping
 * scrolls the content between 0 and menuWidth, so the menu slides in from the right edge.
 * onInterceptTouchEvent and onTouchEvent share downX: the first takes the gesture from the
 * children after a 10-pixel drag, and the second follows the finger and settles fully open or
 * closed on release.
 */
package com.cydador.dt_ext.exlib.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

/**
 * A list row whose first child fills the row and whose other children (menu buttons) sit to its
 * right; a swipe to the left shows them, a swipe to the right hides them.
 */
public class SwipeMenuLayout extends ViewGroup {

    /**
     * When false, the row neither intercepts nor scrolls.
     */
    private boolean swipeEnable = true;
    private float downX;
    private int menuWidth;

    public SwipeMenuLayout(Context context) {
        this(context, null);
    }

    public SwipeMenuLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSwipeEnable(boolean swipeEnable) {
        this.swipeEnable = swipeEnable;
        // Disabling closes an open menu immediately, so a row cannot stay open while locked.
        if (!swipeEnable) quickClose();
    }

    public boolean isSwipeEnable() {
        return swipeEnable;
    }

    /**
     * Jumps straight back without animation.
     */
    public void quickClose() {
        scrollTo(0, 0);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = 0;
        // Reset on every pass because the loop below adds to it.
        menuWidth = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (i == 0) {
                // The content child sets the row height, so it must come first; the menu children
                // are measured against that height.
                child.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), heightMeasureSpec);
                height = child.getMeasuredHeight();
            } else {
                // For example, two buttons 80 and 120 pixels wide make menuWidth 200.
                child.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                        MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
                menuWidth += child.getMeasuredWidth();
            }
        }
        // The row is only as wide as the content, so the menu lies outside the visible area until
        // the row is scrolled.
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Lefts accumulate. With width 1080 and a 200-pixel menu, the menu sits at 1080–1280,
            // just off the right edge.
            child.layout(left, 0, left + child.getMeasuredWidth(), child.getMeasuredHeight());
            left += child.getMeasuredWidth();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!swipeEnable) return false;
        if (ev.getAction() == MotionEvent.ACTION_DOWN) downX = ev.getX();
        // DOWN only records x and returns false, so taps still reach the children. A move of more
        // than 10 pixels in either direction takes the gesture.
        return ev.getAction() == MotionEvent.ACTION_MOVE && Math.abs(ev.getX() - downX) > 10;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!swipeEnable) return super.onTouchEvent(ev);
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                // Returning true on DOWN makes the following MOVE and UP events arrive here.
                return true;
            case MotionEvent.ACTION_MOVE:
                // downX is updated after each MOVE, so the delta is incremental. For example,
                // downX 500 and x 470 scroll the content 30 pixels further left.
                int x = (int) (getScrollX() + downX - ev.getX());
                // Keeps the scroll inside 0..menuWidth, so the content never moves right of its
                // place or past the menu.
                scrollTo(Math.max(0, Math.min(menuWidth, x)), 0);
                downX = ev.getX();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Snaps at half the menu. With menuWidth 200, a scroll of 120 opens fully to 200,
                // and a scroll of 90 closes to 0.
                scrollTo(getScrollX() > menuWidth / 2 ? menuWidth : 0, 0);
                return true;
            default:
                return super.onTouchEvent(ev);
        }
    }
}

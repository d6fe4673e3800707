/*
 * Slides the second child sideways over the first to reveal the first as a menu. The offset runs
 * from 0 to minus the menu's width. A sideways drag of more than 10 px is taken from the children,
 * and during the drag the content follows the finger within that span. On release it snaps open if
 * more than half the menu shows, otherwise it closes. The open flag records the last snapped
 * state, so the next drag starts from there.
 */
package com.elnoria.hschefu.staff.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

/**
 * A list row whose first child (the menu) lies under its second child (the content); a swipe to
 * the left opens the menu by the menu's width, a swipe to the right closes it.
 */
public class SwipeLayout extends FrameLayout {

    public interface OnSwipeChangeListener {
        void onOpen(SwipeLayout layout);

        void onClose(SwipeLayout layout);

        void onStartOpen(SwipeLayout layout);

        void onStartClose(SwipeLayout layout);

        void onSwiping(SwipeLayout layout);
    }

    private OnSwipeChangeListener onSwipeChangeListener;
    private float downX;
    private boolean open;

    public SwipeLayout(Context context) {
        super(context);
    }

    public SwipeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public OnSwipeChangeListener getOnSwipeChangeListener() {
        return onSwipeChangeListener;
    }

    public void setOnSwipeChangeListener(OnSwipeChangeListener listener) {
        this.onSwipeChangeListener = listener;
    }

    /**
     * The content is null with fewer than two children; then open, close and dragging do nothing.
     */
    private View content() {
        return getChildCount() > 1 ? getChildAt(1) : null;
    }

    /**
     * This reads the laid-out width, so before the first layout it is 0 and open() doesn't move
     * anything.
     */
    private int menuWidth() {
        return getChildCount() > 0 ? getChildAt(0).getWidth() : 0;
    }

    /**
     * The move is immediate, with no animation, so onStartOpen and onOpen fire back to back.
     */
    public void open() {
        View c = content();
        if (c == null) return;
        if (onSwipeChangeListener != null) onSwipeChangeListener.onStartOpen(this);
        c.setTranslationX(-menuWidth());
        open = true;
        if (onSwipeChangeListener != null) onSwipeChangeListener.onOpen(this);
    }

    public void close() {
        View c = content();
        if (c == null) return;
        if (onSwipeChangeListener != null) onSwipeChangeListener.onStartClose(this);
        c.setTranslationX(0);
        open = false;
        if (onSwipeChangeListener != null) onSwipeChangeListener.onClose(this);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // The down position is saved here because a child may consume the down event, leaving
        // onTouchEvent to see only the later moves.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) downX = ev.getX();
        // Only a move more than 10 px sideways from the down point is intercepted; taps and small
        // moves stay with the children.
        return ev.getAction() == MotionEvent.ACTION_MOVE && Math.abs(ev.getX() - downX) > 10;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        View c = content();
        if (c == null) return super.onTouchEvent(ev);
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                return true;
            case MotionEvent.ACTION_MOVE:
                // This is the offset from the down point, shifted left by the menu width when
                // already open. Example: with a 200 px menu that is open, a 50 px move right gives
                // 50 − 200 = −150, so the content sits 150 px left.
                float dx = ev.getX() - downX + (open ? -menuWidth() : 0);
                c.setTranslationX(Math.max(-menuWidth(), Math.min(0, dx)));
                if (onSwipeChangeListener != null) onSwipeChangeListener.onSwiping(this);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // The snap point is half the menu. With a 200 px menu, a release at −120 opens
                // (120 > 100) and one at −80 closes.
                if (-c.getTranslationX() > menuWidth() / 2f) open();
                else close();
                return true;
            default:
                return super.onTouchEvent(ev);
        }
    }
}

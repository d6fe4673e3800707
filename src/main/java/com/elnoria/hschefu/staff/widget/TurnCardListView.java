/*
 * Holds a single child, the view the adapter returns for the current position, and swaps it in
 * whenever the position changes. Positions are clamped to the adapter's range. Turning past either
 * end stays on the first or last card, but onTurned still fires. A vertical drag over 40 px is
 * taken from the card; on release, up turns to the next card and down to the previous one.
 */
package com.elnoria.hschefu.staff.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Shows the cards of a TurnAdapter one at a time; a vertical swipe (or turnBy/turnTo) turns to
 * the next or previous card, and the OnTurnListener hears the new position.
 */
public class TurnCardListView extends FrameLayout {

    public interface TurnAdapter {
        int getCount();

        View getView(int position, ViewGroup parent);
    }

    public interface OnTurnListener {
        void onTurned(int position);

        void onMoved();
    }

    private TurnAdapter adapter;
    private OnTurnListener listener;
    private int position;
    private float downY;

    public TurnCardListView(Context context) {
        super(context);
    }

    public TurnCardListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(TurnAdapter adapter) {
        this.adapter = adapter;
        // A new adapter always starts at its first card, and the listener isn't told.
        position = 0;
        showCard();
    }

    public void setOnTurnListener(OnTurnListener listener) {
        this.listener = listener;
    }

    public int getPosition() {
        return position;
    }

    public void turnTo(int target) {
        // With no cards the position is left as it is and no event fires.
        if (adapter == null || adapter.getCount() == 0) return;
        // Example with 5 cards: a target of 7 gives 4, and a target of −1 gives 0.
        position = Math.max(0, Math.min(adapter.getCount() - 1, target));
        showCard();
        if (listener != null) listener.onTurned(position);
    }

    public void turnBy(int delta) {
        turnTo(position + delta);
    }

    private void showCard() {
        // The old card is removed first, so an empty or null adapter leaves nothing shown.
        removeAllViews();
        if (adapter == null || adapter.getCount() == 0) return;
        View card = adapter.getView(position, this);
        if (card != null) {
            // The adapter may hand back a view that is still attached elsewhere; addView throws
            // for a view that has a parent, so it is detached first.
            if (card.getParent() instanceof ViewGroup) ((ViewGroup) card.getParent()).removeView(card);
            addView(card);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // The down position is saved here because the card may consume the down event.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) downY = ev.getY();
        return ev.getAction() == MotionEvent.ACTION_MOVE && Math.abs(ev.getY() - downY) > 40;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
            return true;
        }
        // onMoved fires on every move, whether or not the move turns out to be long enough to
        // turn.
        if (ev.getAction() == MotionEvent.ACTION_MOVE && listener != null) listener.onMoved();
        if (ev.getAction() == MotionEvent.ACTION_UP) {
            float dy = ev.getY() - downY;
            // A move of more than 40 px up (dy < −40) goes to the next card, and more than 40 px
            // down goes to the previous one; anything smaller stays put.
            if (dy < -40) turnBy(1);
            else if (dy > 40) turnBy(-1);
        }
        return true;
    }
}

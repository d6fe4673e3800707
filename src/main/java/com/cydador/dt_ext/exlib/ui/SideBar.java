/*
 * Draws the 27 index entries in equal-height cells down the view and maps the y of a touch to a
 * cell. choose holds the touched cell: onDraw reads it to colour that letter, and onTouchEvent
 * reads it to report only a change of cell. The listener and the TextView are both optional and
 * may stay null.
 */
package com.cydador.dt_ext.exlib.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

/** A vertical A–Z index bar: touching a letter reports it and shows it in the given TextView. */
public class SideBar extends View {

    public interface OnTouchingLetterChangedListener {
        void onTouchingLetterChanged(String s);
    }

    /**
     * Contains A–Z followed by "#". Both drawing and touch mapping divide by this length.
     */
    public static final String[] LETTERS = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M",
            "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnTouchingLetterChangedListener listener;
    private TextView textView;
    /**
     * -1 means no finger is down and no letter is highlighted.
     */
    private int choose = -1;

    public SideBar(Context context) {
        this(context, null);
    }

    public SideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.GRAY);
        // Converts 12 scaled pixels to pixels, so the letters follow the user's font scale.
        paint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
        this.listener = listener;
    }

    public void setTextView(TextView textView) {
        this.textView = textView;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Each baseline sits three quarters of the way down its cell. With height 540 the cell is
        // 20, so "A" is drawn at y 15 and "B" at y 35.
        float cell = getHeight() / (float) LETTERS.length;
        for (int i = 0; i < LETTERS.length; i++) {
            paint.setColor(i == choose ? Color.BLUE : Color.GRAY);
            canvas.drawText(LETTERS[i], getWidth() / 2f, cell * (i + 1) - cell / 4, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // With height 540, y 95 gives 95/540*27 = 4.75, which truncates to 4, "E". A y at or past
        // the bottom gives 27 or more, which the range check below drops.
        int index = (int) (event.getY() / getHeight() * LETTERS.length);
        // Release or cancel clears the highlight and hides the letter, then returns before the
        // index test, so lifting the finger reports nothing.
        if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            choose = -1;
            if (textView != null) textView.setVisibility(View.INVISIBLE);
            invalidate();
            return true;
        }
        // Reports only when the cell changes, so sliding within one cell calls the listener once.
        // An out-of-range index keeps the previous highlight.
        if (index != choose && index >= 0 && index < LETTERS.length) {
            choose = index;
            if (listener != null) listener.onTouchingLetterChanged(LETTERS[index]);
            if (textView != null) {
                textView.setText(LETTERS[index]);
                textView.setVisibility(View.VISIBLE);
            }
            invalidate();
        }
        // Returning true for every event keeps the rest of the gesture (MOVE, UP) coming to this
        // view.
        return true;
    }
}

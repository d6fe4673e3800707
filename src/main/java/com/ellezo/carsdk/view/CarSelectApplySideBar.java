/*
 * Divides the view's height into 27 equal cells, one per index entry. choose is the touched cell,
 * or -1 when no finger is down; onDraw colours that cell, and dispatchTouchEvent reports only a
 * change of cell. Touches are handled in dispatchTouchEvent rather than onTouchEvent, so this view
 * handles every event before any touch listener or onTouchEvent would see it.
 */
package com.ellezo.carsdk.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

/**
 * The A-Z index beside a list: touching a letter reports it, and the text view given to
 * setTextView shows it in large while the finger is down.
 */
public class CarSelectApplySideBar extends View {

    public interface OnTouchingLetterChangedListener {
        void onTouchingLetterChanged(String s);
    }

    /**
     * Package-private, so other classes in this package can read the same letters.
     */
    static final String[] LETTERS = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N",
            "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnTouchingLetterChangedListener listener;
    private TextView textDialog;
    private int choose = -1;

    public CarSelectApplySideBar(Context context) {
        this(context, null);
    }

    public CarSelectApplySideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 12 scaled pixels, so the letters follow the user's font scale.
        paint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setTextView(TextView textDialog) {
        this.textDialog = textDialog;
    }

    public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Skips drawing before layout, which avoids a zero-height cell.
        if (getHeight() == 0) {
            return;
        }
        // With height 540 the cell is 20, so "C" (i = 2) has its baseline at 40 + 15 = 55.
        float cell = (float) getHeight() / LETTERS.length;
        for (int i = 0; i < LETTERS.length; i++) {
            paint.setColor(i == choose ? Color.parseColor("#3399FF") : Color.parseColor("#666666"));
            canvas.drawText(LETTERS[i], getWidth() / 2f, cell * i + cell * 0.75f, paint);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // A zero height gives -1, which the range check drops. Otherwise, y 95 at height 540 gives
        // 4, "E".
        int index = getHeight() == 0 ? -1 : (int) (event.getY() / getHeight() * LETTERS.length);
        // Release or cancel clears the highlight and hides the letter without reporting anything.
        if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            choose = -1;
            if (textDialog != null) {
                textDialog.setVisibility(View.INVISIBLE);
            }
        } else if (index >= 0 && index < LETTERS.length && index != choose) {
            choose = index;
            if (listener != null) {
                listener.onTouchingLetterChanged(LETTERS[index]);
            }
            if (textDialog != null) {
                textDialog.setText(LETTERS[index]);
                textDialog.setVisibility(View.VISIBLE);
            }
        }
        // Redraws after every event, even when nothing changed.
        invalidate();
        // Consuming every event keeps the whole gesture coming to this view.
        return true;
    }
}

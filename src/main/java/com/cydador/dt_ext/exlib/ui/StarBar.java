/*
 * Keeps one float mark, clamped to 0–5, that setStarMark and touches both write and onDraw reads.
 * Stars are drawn as circles in five equal-width cells. When choose is false, touches are refused
 * and only setStarMark changes the mark.
 */
package com.cydador.dt_ext.exlib.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/** A row of five stars showing a mark from 0 to 5; when choosable, a touch sets the mark. */
public class StarBar extends View {

    public interface OnStarChangeListener {
        void onStarChange(float mark);
    }

    private static final int COUNT = 5;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float starMark;
    private boolean choose = true;
    private OnStarChangeListener listener;

    public StarBar(Context context) {
        this(context, null);
    }

    public StarBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setStarMark(float mark) {
        // 7 becomes 5 and -1 becomes 0. Fractions are kept, so 2.5 stays 2.5.
        starMark = Math.max(0, Math.min(COUNT, mark));
        invalidate();
    }

    public float getStarMark() {
        return starMark;
    }

    public void setChoose(boolean choose) {
        this.choose = choose;
    }

    public void setOnStarChangeListener(OnStarChangeListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cell = getWidth() / (float) COUNT;
        // The radius is 80% of half the smaller of the cell width and the view height, which
        // leaves a gap between neighbouring circles.
        float r = Math.min(cell, getHeight()) / 2f * 0.8f;
        for (int i = 0; i < COUNT; i++) {
            // A cell is filled when its index is below the mark. A mark of 2.5 fills cells 0, 1
            // and 2, so a fraction shows as a whole star.
            paint.setColor(i < starMark ? Color.rgb(255, 170, 0) : Color.LTGRAY);
            canvas.drawCircle(cell * i + cell / 2, getHeight() / 2f, r, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false lets the touch go to a parent or other handler instead.
        if (!choose) return false;
        if (event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_MOVE) {
            // ceil rounds any part of a cell up. With width 500, x 120 gives 1.2, which becomes 2
            // stars. x past the right edge gives more than 5, which setStarMark clamps.
            float mark = (float) Math.ceil(event.getX() / getWidth() * COUNT);
            if (mark != starMark) {
                setStarMark(mark);
                // The listener receives the mark after clamping, not the raw touch value.
                if (listener != null) listener.onStarChange(starMark);
            }
        }
        return true;
    }
}

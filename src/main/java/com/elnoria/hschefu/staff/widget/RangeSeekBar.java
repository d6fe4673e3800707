package com.elnoria.hschefu.staff.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.elnoria.hschefu.staff.R;

/** A bar with two thumbs choosing a range between rsb_min and rsb_max (attributes; 0–100 by default). */
public class RangeSeekBar extends View {

    public interface OnRangeChangedListener {
        void onRangeChanged(RangeSeekBar view, float min, float max, boolean isFromUser);
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float rangeMin = 0;
    private float rangeMax = 100;
    private float left;
    private float right = 100;
    private boolean draggingLeft;
    private OnRangeChangedListener listener;

    public RangeSeekBar(Context context) {
        this(context, null);
    }

    public RangeSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RangeSeekBar);
            rangeMin = a.getFloat(R.styleable.RangeSeekBar_rsb_min, 0);
            rangeMax = a.getFloat(R.styleable.RangeSeekBar_rsb_max, 100);
            a.recycle();
        }
        left = rangeMin;
        right = rangeMax;
    }

    public void setOnRangeChangedListener(OnRangeChangedListener listener) {
        this.listener = listener;
    }

    /** Sets both thumbs (kept inside the range, left ≤ right). */
    public void setValue(float min, float max) {
        left = Math.max(rangeMin, Math.min(min, rangeMax));
        right = Math.max(left, Math.min(max, rangeMax));
        invalidate();
        if (listener != null) listener.onRangeChanged(this, left, right, false);
    }

    public float[] getCurrentRange() {
        return new float[]{left, right};
    }

    private float toX(float v) {
        float w = getWidth() - getPaddingLeft() - getPaddingRight();
        return getPaddingLeft() + (v - rangeMin) / (rangeMax - rangeMin) * w;
    }

    private float toValue(float x) {
        float w = getWidth() - getPaddingLeft() - getPaddingRight();
        float v = rangeMin + (x - getPaddingLeft()) / w * (rangeMax - rangeMin);
        return Math.max(rangeMin, Math.min(rangeMax, v));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float y = getHeight() / 2f;
        paint.setColor(Color.LTGRAY);
        canvas.drawRect(toX(rangeMin), y - 2, toX(rangeMax), y + 2, paint);
        paint.setColor(Color.rgb(25, 121, 240));
        canvas.drawRect(toX(left), y - 2, toX(right), y + 2, paint);
        canvas.drawCircle(toX(left), y, y / 2, paint);
        canvas.drawCircle(toX(right), y, y / 2, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float v = toValue(event.getX());
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            draggingLeft = Math.abs(v - left) <= Math.abs(v - right);
        }
        if (draggingLeft) left = Math.min(v, right);
        else right = Math.max(v, left);
        invalidate();
        if (listener != null) listener.onRangeChanged(this, left, right, true);
        return true;
    }
}

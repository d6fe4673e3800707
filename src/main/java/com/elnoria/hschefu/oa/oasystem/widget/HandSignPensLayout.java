/*
 * Arranges its children in a fixed rows-by-cols grid inside the padding, filling cells row by row
 * and centring each child in its cell. onMeasure and onLayout derive the same cell size from the
 * measured size minus padding. Children beyond rows * cols are neither measured nor placed.
 */
package com.elnoria.hschefu.oa.oasystem.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.elnoria.hschefu.oa.R;

public class HandSignPensLayout extends ViewGroup {

    /**
     * rows and cols come from pl_rows and pl_cols and default to 1; they divide the content size,
     * so they must be positive.
     */
    private int rows = 1;

    private int cols = 1;

    public HandSignPensLayout(Context context) {
        super(context);

        init(context, null, 0);
    }

    public HandSignPensLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        init(context, attrs, 0);
    }

    public HandSignPensLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        init(context, attrs, defStyleAttr);
    }

    private void init(Context context, AttributeSet attrs, int defStyleAttr) {
        // The group draws nothing itself, so its own onDraw pass is skipped.
        setWillNotDraw(true);

        TypedArray a = context.obtainStyledAttributes(
                attrs, R.styleable.PensLayout, defStyleAttr, 0);
        this.rows = a.getInteger(R.styleable.PensLayout_pl_rows, 1);
        this.cols = a.getInteger(R.styleable.PensLayout_pl_cols, 1);
        a.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The layout's own size comes from the default ViewGroup measurement of the incoming
        // specs, not from its children.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int count = getChildCount();

        int measuredWidth = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
        int measuredHeight = getMeasuredHeight() - getPaddingTop() - getPaddingBottom();

        // Integer division: 305 px of content width with 3 columns gives 101 px cells, and the 2
        // px remainder stays empty.
        int sizeWidth = measuredWidth / this.cols;
        int sizeHeight = measuredHeight / this.rows;

        for (int i = 0; i < count && i < this.rows * this.cols; i++) {
            View child = getChildAt(i);
            // AT_MOST lets a child be smaller than its cell so it can be centered. measureChild
            // takes this layout's padding off the spec, so the padding is added to the cell here.
            measureChild(child,
                    MeasureSpec.makeMeasureSpec(sizeWidth + getPaddingLeft() + getPaddingRight(), MeasureSpec.AT_MOST),
                    MeasureSpec.makeMeasureSpec(sizeHeight + getPaddingTop() + getPaddingBottom(), MeasureSpec.AT_MOST));
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int paddingLeft = getPaddingLeft();
        int paddingTop = getPaddingTop();

        // These hold the right and bottom content edges, not padding amounts.
        int paddingRight = getMeasuredWidth() - getPaddingRight();
        int paddingBottom = getMeasuredHeight() - getPaddingBottom();

        int measuredWidth = paddingRight - paddingLeft;
        int measuredHeight = paddingBottom - paddingTop;

        int sizeWidth = measuredWidth / this.cols;
        int sizeHeight = measuredHeight / this.rows;

        int count = getChildCount();

        for (int i = 0; i < count && i < this.rows * this.cols; i++) {
            View child = getChildAt(i);

            // Row-major placement: with 3 columns, child 4 sits in row 4 / 3 = 1, column 4 % 3 =
            // 1.
            int x = paddingLeft + (i % this.cols) * sizeWidth;
            int y = paddingTop + (i / this.cols) * sizeHeight;

            // Centring offset, e.g. a 60 px child in a 100 px cell moves right by 20 px; a child
            // larger than its cell gets a negative offset and overflows both sides evenly.
            x += (sizeWidth - child.getMeasuredWidth()) / 2;
            y += (sizeHeight - child.getMeasuredHeight()) / 2;

            child.layout(x, y, x + child.getMeasuredWidth(),
                    y + child.getMeasuredHeight());
        }
    }
}

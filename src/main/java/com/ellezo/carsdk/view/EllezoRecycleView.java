package com.ellezo.carsdk.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * A list that takes the full height of its rows, so it can sit inside a scrolling page.
 */
public class EllezoRecycleView extends RecyclerView {

    public EllezoRecycleView(Context context) {
        super(context);
    }

    public EllezoRecycleView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public EllezoRecycleView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        super.onMeasure(widthSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }
}

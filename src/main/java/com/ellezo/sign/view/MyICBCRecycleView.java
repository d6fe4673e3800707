package com.ellezo.sign.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * A list that takes the full height of its rows, so it can sit inside a scrolling page.
 */
public class MyICBCRecycleView extends RecyclerView {

    public MyICBCRecycleView(Context context) {
        super(context);
    }

    public MyICBCRecycleView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public MyICBCRecycleView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthSpec, expandSpec);
    }
}

/*
 * Reserves space to the right of every item except the last in a horizontal list and paints a
 * rectangle of the configured size and colour into that gap, spanning the child's top-to-bottom
 * edges. The Builder carries a size (1 px unless set) and a colour into the private constructor.
 */
package com.elnoria.hschefu.staff.widget.decoration;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/** A vertical line of the given size (px) and colour right of every item of a horizontal list but the last. */
public class VerticalDividerItemDecoration extends RecyclerView.ItemDecoration {

    private final int size;
    private final Paint paint = new Paint();

    private VerticalDividerItemDecoration(Builder builder) {
        size = builder.size;
        paint.setColor(builder.color);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        int count = parent.getAdapter() == null ? 0 : parent.getAdapter().getItemCount();
        // Only the right edge gets an offset, and it is skipped for the last adapter position so
        // the list does not end in a gap.
        outRect.set(0, 0, position < count - 1 ? size : 0, 0);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // The last attached child is skipped, so it draws no line even when more adapter items
        // follow off screen.
        for (int i = 0; i < parent.getChildCount() - 1; i++) {
            View child = parent.getChildAt(i);
            int left = child.getRight();
            c.drawRect(left, child.getTop(), left + size, child.getBottom(), paint);
        }
    }

    public static class Builder {
        private int size = 1;
        /**
         * Stays 0, a fully transparent colour, until color() is called.
         */
        private int color;

        public Builder(Context context) {
        }

        public Builder size(int size) {
            this.size = size;
            return this;
        }

        public Builder color(int color) {
            this.color = color;
            return this;
        }

        public VerticalDividerItemDecoration build() {
            return new VerticalDividerItemDecoration(this);
        }
    }
}

/*
 * getItemOffsets leaves headerHeight of space above each row that starts a group. onDrawOver then
 * paints headers over the visible rows: for the first child of each group met, it draws a header
 * ending at that child's top. The header bottom is never above headerHeight, which keeps the top
 * group's header pinned. That bottom follows the group's last row upward as it leaves, which
 * pushes the header out. Group ids come from the callback's getGroupId, and header text comes from
 * getGroupFirstLine.
 */
package com.ellezo.carsdk.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.ellezo.carsdk.interf.DecorationCallback;

/**
 * Group headers of a list: a header row above the first row of each group (rows of one group share
 * a group id), and the current group's header pinned at the top, pushed up by the next one.
 */
public class PinnedSectionDecoration extends RecyclerView.ItemDecoration {

    private final DecorationCallback callback;
    private final Paint backgroundPaint = new Paint();
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int headerHeight;
    private final int textPadding;

    public PinnedSectionDecoration(Context context, DecorationCallback callback) {
        this.callback = callback;
        float density = context.getResources().getDisplayMetrics().density;
        // Converts 28 dp and 15 dp to pixels. At density 3 they are 84 and 45.
        headerHeight = (int) (28 * density);
        textPadding = (int) (15 * density);
        backgroundPaint.setColor(Color.parseColor("#F2F2F2"));
        textPaint.setColor(Color.parseColor("#666666"));
        textPaint.setTextSize(14 * context.getResources().getDisplayMetrics().scaledDensity);
    }

    private boolean isFirstInGroup(int position) {
        // Position 0 always starts a group. Rows of one group must be adjacent and share an id, or
        // the same header appears more than once.
        return position == 0 || callback.getGroupId(position - 1) != callback.getGroupId(position);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // NO_POSITION (for example, a view being removed) gets no offset.
        if (position != RecyclerView.NO_POSITION && isFirstInGroup(position)) {
            outRect.top = headerHeight;
        }
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int count = parent.getChildCount();
        int itemCount = state.getItemCount();
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        // Long.MIN_VALUE marks that no group has been seen yet, so the first child with any other
        // id draws a header.
        long lastGroup = Long.MIN_VALUE;
        for (int i = 0; i < count; i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (position == RecyclerView.NO_POSITION) {
                continue;
            }
            long group = callback.getGroupId(position);
            // Only the first visible row of each group draws a header.
            if (group == lastGroup) {
                continue;
            }
            lastGroup = group;
            // With headerHeight 84, a top child whose top has scrolled to 10 gets a header ending
            // at 84, which pins it at the top.
            int bottom = Math.max(headerHeight, child.getTop());
            // When this is the group's last row and its bottom is above that line, the header
            // follows it. A bottom of 60 draws the header at -24..60, partly off the top.
            if (position + 1 < itemCount && callback.getGroupId(position + 1) != group && child.getBottom() < bottom) {
                bottom = child.getBottom();
            }
            drawHeader(c, left, right, bottom, callback.getGroupFirstLine(position));
        }
    }

    private void drawHeader(Canvas c, int left, int right, int bottom, String text) {
        // The header spans the padded width and has a fixed height of headerHeight above bottom.
        c.drawRect(left, bottom - headerHeight, right, bottom, backgroundPaint);
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        // Centres the text in the header, since ascent is negative. For example, bottom 84 (centre
        // 42) with ascent -30 and descent 8 gives a baseline of 53.
        float baseline = bottom - headerHeight / 2f - (fm.ascent + fm.descent) / 2f;
        // A null group line is drawn as empty text.
        c.drawText(text == null ? "" : text, left + textPadding, baseline, textPaint);
    }
}

/*
 * Builds a dialog whose content is a white vertical LinearLayout holding a title text above a
 * RecyclerView. The caller supplies the list's adapter and layout manager, and isTitleShow returns
 * the dialog so calls can be chained.
 */
package com.elnoria.hschefu.staff.adapter;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.widget.LinearLayout;
import android.widget.TextView;

/** A dialog showing a list (any RecyclerView adapter and layout manager) under an optional title. */
public class NormalGridDialog extends Dialog {

    private final TextView title;

    public NormalGridDialog(Context context, RecyclerView.Adapter<?> adapter, RecyclerView.LayoutManager layoutManager) {
        super(context);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        title = new TextView(context);
        title.setText("详情");
        root.addView(title);
        RecyclerView list = new RecyclerView(context);
        list.setLayoutManager(layoutManager);
        list.setAdapter(adapter);
        root.addView(list);
        setContentView(root);
    }

    /**
     * GONE takes the title out of the layout so the list moves up to the top; INVISIBLE would keep
     * its space.
     */
    public NormalGridDialog isTitleShow(boolean show) {
        title.setVisibility(show ? TextView.VISIBLE : TextView.GONE);
        return this;
    }
}

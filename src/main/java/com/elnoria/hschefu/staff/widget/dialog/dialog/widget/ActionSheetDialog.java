/*
 * Shows string choices under an optional title, with a cancel button, all assembled in code at
 * show time. The chained setters only store the title and its flag, so they take effect only when
 * called before show(). The layout animation and the animate view are accepted and ignored. A row
 * tap goes to the registered listener, and the dialog stays open unless that listener closes it.
 */
package com.elnoria.hschefu.staff.widget.dialog.dialog.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.animation.LayoutAnimationController;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.elnoria.hschefu.staff.widget.dialog.dialog.listener.OnOperItemClickL;

/** A list of choices with a cancel button below; a picked row is reported to the OnOperItemClickL. */
public class ActionSheetDialog extends Dialog {

    private final String[] items;
    private String title = "提示";
    private boolean titleShow = true;
    private OnOperItemClickL listener;

    /** animateView: the view the sheet grows from (not used here). */
    public ActionSheetDialog(Context context, String[] items, View animateView) {
        super(context);
        this.items = items;
    }

    public ActionSheetDialog title(String title) {
        this.title = title;
        return this;
    }

    public ActionSheetDialog isTitleShow(boolean show) {
        this.titleShow = show;
        return this;
    }

    /** Row animation (none here). */
    public ActionSheetDialog layoutAnimation(LayoutAnimationController animation) {
        return this;
    }

    public void setOnOperItemClickL(OnOperItemClickL listener) {
        this.listener = listener;
    }

    @Override
    public void show() {
        Context c = getContext();
        LinearLayout root = new LinearLayout(c);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        if (titleShow) {
            TextView t = new TextView(c);
            t.setText(title);
            root.addView(t);
        }
        ListView list = new ListView(c);
        list.setAdapter(new ArrayAdapter<>(c, android.R.layout.simple_list_item_1, items));
        // Position indexes the items array directly because the adapter is built straight from it;
        // with no listener registered, a tap does nothing.
        list.setOnItemClickListener((parent, view, position, id) -> {
            if (listener != null) listener.onOperItemClick(parent, view, position, id);
        });
        root.addView(list);
        Button cancel = new Button(c);
        cancel.setText("取消");
        // Cancel only dismisses; the item listener is not told.
        cancel.setOnClickListener(v -> dismiss());
        root.addView(cancel);
        setContentView(root);
        super.show();
    }
}

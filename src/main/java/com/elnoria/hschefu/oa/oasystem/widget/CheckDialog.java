/*
 * with() fills a grid with one CheckBox per choice. When onlyDialog is set, ticking a box unticks
 * every other box. Both buttons close the dialog before calling the listener. Confirm scans the
 * boxes in order and reports only the first ticked one, so with several ticked the lowest index
 * wins.
 */
package com.elnoria.hschefu.oa.oasystem.widget;

import android.app.Dialog;
import android.content.Context;
import android.widget.CheckBox;
import android.widget.GridLayout;
import android.widget.TextView;

import com.elnoria.hschefu.oa.R;

/**
 * A dialog of choices laid out lineSize to a row. With onlyDialog one choice at most is ticked.
 * Confirm reports the ticked choice's text and index (index -1 and "" when none is ticked).
 */
public class CheckDialog extends Dialog {

    public interface OnMessageClickListener {
        void cancel();

        void confirm(String result, int index);
    }

    private final GridLayout grid;
    /**
     * Read each time a box is ticked, so setting it after with() still takes effect.
     */
    private boolean onlyDialog;
    private OnMessageClickListener listener;

    public CheckDialog(Context context) {
        super(context, R.style.OaDialog);
        setContentView(R.layout.dialog_check);
        grid = findViewById(R.id.gl_check);
        findViewById(R.id.tv_check_cancel).setOnClickListener(v -> {
            dismiss();
            if (listener != null) listener.cancel();
        });
        findViewById(R.id.tv_check_confirm).setOnClickListener(v -> {
            dismiss();
            int index = -1;
            String result = "";
            // With boxes 0 to 3 and boxes 1 and 3 ticked, the scan stops at 1 and reports index 1
            // with that box's text.
            for (int i = 0; i < grid.getChildCount(); i++) {
                // The cast holds because only with() adds views to the grid.
                CheckBox box = (CheckBox) grid.getChildAt(i);
                if (box.isChecked()) {
                    index = i;
                    result = box.getText().toString();
                    break;
                }
            }
            if (listener != null) listener.confirm(result, index);
        });
    }

    public CheckDialog title(String title) {
        ((TextView) findViewById(R.id.tv_check_title)).setText(title);
        return this;
    }

    public CheckDialog setLineSize(int lineSize) {
        // Boxes fill the grid row by row, lineSize per row.
        grid.setColumnCount(lineSize);
        return this;
    }

    public CheckDialog setOnlyDialog(boolean onlyDialog) {
        this.onlyDialog = onlyDialog;
        return this;
    }

    /** The choices and which of them start ticked. */
    public CheckDialog with(String[] items, boolean[] selected) {
        // Replaces any choices from an earlier call.
        grid.removeAllViews();
        for (int i = 0; i < items.length; i++) {
            CheckBox box = new CheckBox(getContext());
            box.setText(items[i]);
            // selected must be at least as long as items. Ticks set here happen before the
            // listener exists, so several boxes can start ticked even with onlyDialog.
            box.setChecked(selected[i]);
            box.setOnCheckedChangeListener((button, checked) -> {
                // Unticking a box does nothing. The unticking below fires the other boxes'
                // listeners with checked false, so they do not loop.
                if (checked && onlyDialog) {
                    for (int j = 0; j < grid.getChildCount(); j++) {
                        CheckBox other = (CheckBox) grid.getChildAt(j);
                        if (other != button) other.setChecked(false);
                    }
                }
            });
            grid.addView(box);
        }
        return this;
    }

    public CheckDialog setOnMessageClickListener(OnMessageClickListener listener) {
        this.listener = listener;
        return this;
    }
}

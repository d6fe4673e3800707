package com.elnoria.hschefu.oa.oasystem.widget.photodialog.dialog.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.LayoutAnimationController;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.elnoria.hschefu.oa.R;
import com.elnoria.hschefu.oa.oasystem.widget.photodialog.dialog.listener.OnOperItemClickL;

/**
 * A sheet of choices at the bottom of the screen: an optional title, one row per item and a cancel
 * row. A tap on a row goes to the OnOperItemClickL (the listener dismisses when it wants to).
 */
public class ActionSheetDialog extends Dialog {

    private final String[] items;
    private final TextView titleView;
    private final ListView listView;
    private boolean titleShow = true;
    private LayoutAnimationController layoutAnimation;
    private OnOperItemClickL onOperItemClickL;

    public ActionSheetDialog(Context context, String[] items, View animateView) {
        super(context, R.style.ActionSheetDialog);
        this.items = items;
        setContentView(R.layout.dialog_action_sheet);
        titleView = findViewById(R.id.tv_sheet_title);
        listView = findViewById(R.id.lv_sheet);
        listView.setAdapter(new ArrayAdapter<>(context, R.layout.item_action_sheet, R.id.tv_sheet_item, items));
        listView.setOnItemClickListener((parent, view, position, id) -> {
            if (onOperItemClickL != null) onOperItemClickL.onOperItemClick(parent, view, position, id);
        });
        findViewById(R.id.tv_sheet_cancel).setOnClickListener(v -> dismiss());
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
    }

    public ActionSheetDialog title(String title) {
        titleView.setText(title);
        return this;
    }

    public ActionSheetDialog isTitleShow(boolean titleShow) {
        this.titleShow = titleShow;
        return this;
    }

    /** The animation of the rows as the sheet opens; null for none. */
    public ActionSheetDialog layoutAnimation(LayoutAnimationController animation) {
        layoutAnimation = animation;
        return this;
    }

    public void setOnOperItemClickL(OnOperItemClickL onOperItemClickL) {
        this.onOperItemClickL = onOperItemClickL;
    }

    @Override
    public void show() {
        titleView.setVisibility(titleShow ? View.VISIBLE : View.GONE);
        listView.setLayoutAnimation(layoutAnimation);
        super.show();
    }
}

/*
 * Builds a message dialog in code each time show() runs, from fields set beforehand by the chained
 * setters. Buttons share the bottom row in equal widths and are matched to labels and listeners by
 * index, so the n-th label and the n-th listener belong to the n-th button. The style and
 * animation setters return the dialog without storing anything.
 */
package com.elnoria.hschefu.staff.widget.dialog.dialog.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elnoria.hschefu.staff.widget.dialog.dialog.listener.OnBtnClickL;

/**
 * A message dialog with an optional title, a text and one to three buttons (btnNum); each button
 * runs its OnBtnClickL (set in the same order as btnText). Without a listener a button closes the
 * dialog.
 */
public class NormalDialog extends Dialog {

    private String title = "温馨提示";
    private boolean titleShow = true;
    private String content;
    private int btnNum = 2;
    private String[] btnTexts = {"取消", "确定", "继续"};
    /**
     * Starts empty, so until setOnBtnClickL is called every button just dismisses.
     */
    private OnBtnClickL[] listeners = new OnBtnClickL[0];

    public NormalDialog(Context context) {
        super(context);
    }

    public NormalDialog title(String title) {
        this.title = title;
        return this;
    }

    public NormalDialog isTitleShow(boolean show) {
        this.titleShow = show;
        return this;
    }

    public NormalDialog content(String content) {
        this.content = content;
        return this;
    }

    /** The look of the dialog (one look here). */
    public NormalDialog style(int style) {
        return this;
    }

    public NormalDialog btnNum(int btnNum) {
        // Clamped to 1..3: btnNum(0) gives one button and btnNum(5) gives three.
        this.btnNum = Math.max(1, Math.min(3, btnNum));
        return this;
    }

    public NormalDialog btnText(String... texts) {
        // When fewer labels than btnNum are given, the remaining buttons show empty text.
        this.btnTexts = texts;
        return this;
    }

    /** Show animation (none here). */
    public NormalDialog showAnim(Object anim) {
        return this;
    }

    /** Dismiss animation (none here). */
    public NormalDialog dismissAnim(Object anim) {
        return this;
    }

    public void setOnBtnClickL(OnBtnClickL... listeners) {
        this.listeners = listeners;
    }

    @Override
    public void show() {
        Context c = getContext();
        LinearLayout root = new LinearLayout(c);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        // 16 dp converted to px by screen density, so it is 32 px at density 2.0. It pads the
        // dialog's edges and the space above and below the content.
        int pad = (int) (16 * c.getResources().getDisplayMetrics().density);
        root.setPadding(pad, pad, pad, pad);
        if (titleShow && title != null) {
            TextView t = new TextView(c);
            t.setText(title);
            t.setTextSize(17);
            t.setGravity(Gravity.CENTER);
            root.addView(t);
        }
        TextView text = new TextView(c);
        text.setText(content);
        text.setPadding(0, pad, 0, pad);
        root.addView(text);
        LinearLayout buttons = new LinearLayout(c);
        for (int i = 0; i < btnNum; i++) {
            final int index = i;
            Button b = new Button(c);
            b.setText(i < btnTexts.length ? btnTexts[i] : "");
            b.setOnClickListener(v -> {
                // A button with a listener only runs it and does not dismiss, so the listener must
                // close the dialog itself. With setOnBtnClickL(a) and two buttons, button 0 runs a
                // and button 1 dismisses.
                if (index < listeners.length && listeners[index] != null) {
                    listeners[index].onBtnClick();
                } else {
                    dismiss();
                }
            });
            // Width 0 with weight 1 splits the row evenly among the buttons.
            buttons.addView(b, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }
        root.addView(buttons);
        setContentView(root);
        super.show();
    }
}

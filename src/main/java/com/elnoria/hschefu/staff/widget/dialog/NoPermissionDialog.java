/*
 * Builds a plain white vertical layout in code, holding a fixed message and one button whose click
 * dismisses the dialog. The content is set once in the constructor, so every show of the same
 * instance reuses those views.
 */
package com.elnoria.hschefu.staff.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/** Tells the user that this function is not open to them; one button closes it. */
public class NoPermissionDialog extends Dialog {

    public NoPermissionDialog(Context context) {
        super(context);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        TextView text = new TextView(context);
        text.setText("您暂时没有访问权限");
        root.addView(text);
        Button ok = new Button(context);
        ok.setText("我知道了");
        ok.setOnClickListener(v -> dismiss());
        root.addView(ok);
        setContentView(root);
    }
}

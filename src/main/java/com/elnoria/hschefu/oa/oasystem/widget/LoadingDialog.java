package com.elnoria.hschefu.oa.oasystem.widget;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.elnoria.hschefu.oa.R;

/**
 * The one loading dialog of the app: a spinner with a message, shown over the given screen until
 * hideLoadingDialog. Showing it again replaces the one shown.
 */
public class LoadingDialog {

    private static Dialog dialog;

    /** Shows the dialog and returns it. */
    public static Dialog showLoadingDialog(Context context, String msg, boolean cancelable) {
        hideLoadingDialog();
        Dialog d = new Dialog(context, R.style.LoadingDialog);
        d.setContentView(R.layout.dialog_loading);
        TextView text = d.findViewById(R.id.tv_loading_msg);
        text.setText(msg);
        text.setVisibility(TextUtils.isEmpty(msg) ? View.GONE : View.VISIBLE);
        d.setCancelable(cancelable);
        d.setCanceledOnTouchOutside(false);
        d.show();
        dialog = d;
        return d;
    }

    public static void hideLoadingDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = null;
    }
}

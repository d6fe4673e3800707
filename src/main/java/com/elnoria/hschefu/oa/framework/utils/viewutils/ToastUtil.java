/*
 * Shows short messages, either as snackbars built on the application context or as long-duration
 * toasts. The snackbar methods differ only in position, top or bottom, and both pass margins of 0
 * and 25 dp converted to pixels. Both toast methods do nothing when the text is null.
 */
package com.elnoria.hschefu.oa.framework.utils.viewutils;

import android.content.Context;
import android.widget.Toast;

import com.elnoria.hschefu.oa.framework.context.ContextHandler;
import com.elnoria.hschefu.oa.framework.utils.ScreenUtil;
import com.nispok.snackbar.Snackbar;
import com.nispok.snackbar.SnackbarManager;

public class ToastUtil {
    public static void showTopSnackBar(String text) {
        Snackbar snackbar = Snackbar.with(ContextHandler.getApplication())
                .text(text)
                .position(Snackbar.SnackbarPosition.TOP)
                .margin(ScreenUtil.dp2px(0), ScreenUtil.dp2px(25));
        SnackbarManager.show(snackbar);
    }

    public static void showBottomSnackBar(String text) {
        Snackbar snackbar = Snackbar.with(ContextHandler.getApplication())
                .text(text)
                .position(Snackbar.SnackbarPosition.BOTTOM)
                .margin(ScreenUtil.dp2px(0), ScreenUtil.dp2px(25));
        SnackbarManager.show(snackbar);
    }

    public static void showToast(Context context, CharSequence text) {
        // Null text returns without showing anything, so callers may pass possibly-null messages.
        if (text == null) {
            return;
        }
        Toast.makeText(context, text, Toast.LENGTH_LONG).show();
    }

    public static void showToast(String text) {
        if (text == null) {
            return;
        }
        // Uses the application context, so no activity is needed to show this toast.
        Toast.makeText(ContextHandler.getApplication(), text, Toast.LENGTH_LONG).show();
    }
}

package com.elnoria.hschefu.oa.oasystem.module.videosign.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;

import java.util.WeakHashMap;

/**
 * Dialogs of the video face-sign screens: one wait dialog per activity, and a message dialog
 * whose two buttons report to a callback.
 */
public class UITool {

    private static final WeakHashMap<Activity, ProgressDialog> sProcessDialogs = new WeakHashMap<>();

    public interface ConfirmDialogCallback {
        void onOk();

        void onCancel();
    }

    /** Shows the activity's wait dialog with the text, reusing it when it is already up. */
    public static void showProcessDialog(Activity activity, String text) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        ProgressDialog dialog = sProcessDialogs.get(activity);
        if (dialog == null) {
            dialog = new ProgressDialog(activity);
            dialog.setCancelable(false);
            sProcessDialogs.put(activity, dialog);
        }
        dialog.setMessage(text);
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    public static void hideProcessDialog(Activity activity) {
        ProgressDialog dialog = sProcessDialogs.remove(activity);
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /** A message with OK and cancel; only the buttons close it. */
    public static void showMessageDialog(Activity activity, String message, final ConfirmDialogCallback callback) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        new AlertDialog.Builder(activity)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (callback != null) {
                            callback.onOk();
                        }
                    }
                })
                .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (callback != null) {
                            callback.onCancel();
                        }
                    }
                })
                .setCancelable(false)
                .show();
    }
}

/*
 * The Builder creates the dialog and loads its layout in its own constructor, so every setter
 * writes straight into the dialog's views. show() displays the dialog and returns it. Both buttons
 * share one wiring: each closes the dialog, then calls its listener with the dialog.
 */
package com.elnoria.hschefu.oa.oasystem.widget;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.elnoria.hschefu.oa.R;

/**
 * A message dialog with a title, a message and up to two buttons (cancel, confirm); a button
 * closes the dialog, then runs its listener.
 */
public class CommDialog extends Dialog {

    public interface OnClickListener {
        void onClick(CommDialog dialog);
    }

    /**
     * Private, so dialogs come only from Builder.
     */
    private CommDialog(Context context) {
        super(context, R.style.OaDialog);
        setContentView(R.layout.dialog_comm);
    }

    public static class Builder {
        private final CommDialog dialog;

        public Builder(Context context) {
            dialog = new CommDialog(context);
        }

        public Builder setTitle(String title) {
            ((TextView) dialog.findViewById(R.id.tv_comm_title)).setText(title);
            return this;
        }

        public Builder setMessage(String message) {
            ((TextView) dialog.findViewById(R.id.tv_comm_message)).setText(message);
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            dialog.setCancelable(cancelable);
            return this;
        }

        public Builder setCancelButton(String text, OnClickListener listener) {
            button(R.id.tv_comm_cancel, text, listener);
            return this;
        }

        public Builder setConfirmButton(String text, OnClickListener listener) {
            button(R.id.tv_comm_confirm, text, listener);
            return this;
        }

        /**
         * Shared by the cancel and confirm buttons; setting a button twice replaces its text and
         * listener.
         */
        private void button(int id, String text, OnClickListener listener) {
            TextView button = dialog.findViewById(id);
            button.setText(text);
            // Empty or null text hides the button, which gives a one-button dialog.
            button.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
            button.setOnClickListener(v -> {
                // The listener receives a dialog that is already dismissed.
                dialog.dismiss();
                if (listener != null) listener.onClick(dialog);
            });
        }

        /**
         * Returns the dialog so the caller can dismiss it later.
         */
        public CommDialog show() {
            dialog.show();
            return dialog;
        }
    }
}

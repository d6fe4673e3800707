/*
 * Builds a single-button message dialog. The Builder collects content text, button text and a
 * click listener, and create inflates dialog_ios_interview into a dialog with the ios_dialog
 * style. The button runs the listener and then closes the dialog, which back press and outside
 * touches cannot close.
 */
package com.elnoria.hschefu.oa.oasystem.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elnoria.hschefu.oa.R;

public class IOSInterviewTextDialog extends Dialog{

    public IOSInterviewTextDialog(@NonNull Context context) {
        super(context);
    }

    IOSInterviewTextDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    protected IOSInterviewTextDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    /**
     * Each setter only stores its value and returns the builder for chaining; a value left unset
     * keeps the layout's own text.
     */
    public static class Builder{
        private Context context;
        private CharSequence confirmText;

        private View.OnClickListener mConfirmListener;

        private CharSequence contentText;

        public Builder(Context context) {
            this.context = context;
        }

        public IOSInterviewTextDialog.Builder setConfirmListener(View.OnClickListener listener) {
            this.mConfirmListener = listener;
            return this;
        }

        public IOSInterviewTextDialog.Builder setConfirmText(CharSequence text) {
            confirmText = text;
            return this;
        }

        public IOSInterviewTextDialog.Builder setContentText(CharSequence text) {
            contentText = text;
            return this;
        }

        /**
         * Each call inflates a fresh view and returns a new dialog that is not yet shown, so the
         * caller still has to call show().
         */
        public IOSInterviewTextDialog create() {
            LayoutInflater inflater = (LayoutInflater) context.
                    getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // instantiate the dialog with the custom Theme
            final IOSInterviewTextDialog dialog = new IOSInterviewTextDialog(context, R.style.ios_dialog);
            View layout = inflater.inflate(R.layout.dialog_ios_interview, null);
            dialog.addContentView(layout, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));

            // These ids must exist in dialog_ios_interview, since the calls below use the found
            // views directly.
            TextView mTextView = layout.findViewById(R.id.text_view);
            TextView mOkButton = layout.findViewById(R.id.ok_button);

            dialog.setCancelable(false);

            // The listener runs before dismiss, so it can still read the dialog's views; dismiss
            // happens whether or not a listener was set.
            mOkButton.setOnClickListener(view -> {
                if (mConfirmListener != null) {
                    mConfirmListener.onClick(view);
                }
                dialog.dismiss();
            });
            if(confirmText != null)
                mOkButton.setText(confirmText);

            if(contentText != null)
                mTextView.setText(contentText);

            return dialog;
        }
    }
}

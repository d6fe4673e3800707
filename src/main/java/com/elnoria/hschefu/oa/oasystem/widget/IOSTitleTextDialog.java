/*
 * Builds a titled message dialog with a confirm button and an optional cancel button. The Builder
 * stores strings and listeners, and create inflates dialog_ios_title_text and fills only the
 * fields that were set. It wires both buttons to run their listener and then dismiss. The cancel
 * button and its divider appear only when cancel text was given, and back press or an outside
 * touch can also close this dialog.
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

public class IOSTitleTextDialog extends Dialog{

    public IOSTitleTextDialog(@NonNull Context context) {
        super(context);
    }

    public IOSTitleTextDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    protected IOSTitleTextDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    /**
     * Texts are typed as String here, unlike the CharSequence fields of the other dialog builders.
     */
    public static class Builder{
        private Context context;
        private String confirmText;
        private String cancelText;

        private View.OnClickListener mConfirmListener;
        private View.OnClickListener mCancelListener;

        private String contentText;

        private String mTitleText;

        public Builder(Context context) {
            this.context = context;
        }

        public IOSTitleTextDialog.Builder setConfirmListener(View.OnClickListener listener) {
            this.mConfirmListener = listener;
            return this;
        }

        public IOSTitleTextDialog.Builder setCancelListener(View.OnClickListener listener) {
            this.mCancelListener = listener;
            return this;
        }

        public IOSTitleTextDialog.Builder setConfirmText(String text) {
            confirmText = text;
            return this;
        }

        public IOSTitleTextDialog.Builder setContentText(String text) {
            contentText = text;
            return this;
        }

        public IOSTitleTextDialog.Builder setCancelText(String text) {
            cancelText = text;
            return this;
        }

        public IOSTitleTextDialog.Builder setTitleText(String text) {
            mTitleText = text;
            return this;
        }

        /**
         * Texts are copied into the views when this runs, so later text setters do not change a
         * dialog already created.
         */
        public IOSTitleTextDialog create() {
            LayoutInflater inflater = (LayoutInflater) context.
                    getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // instantiate the dialog with the custom Theme
            final IOSTitleTextDialog dialog = new IOSTitleTextDialog(context, R.style.ios_dialog);
            View layout = inflater.inflate(R.layout.dialog_ios_title_text, null);
            dialog.addContentView(layout, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));

            TextView mTitleTextView = layout.findViewById(R.id.title);
            TextView mTextView = layout.findViewById(R.id.text_view);
            TextView cancelTextView = layout.findViewById(R.id.cancel_button);
            TextView mOkButton = layout.findViewById(R.id.ok_button);
            View lineView = layout.findViewById(R.id.v_line);

            // Cancelable, so back press or an outside touch closes the dialog without running
            // either listener.
            dialog.setCancelable(true);

            // The listener field is read when the button is clicked, not when create runs, so a
            // listener set on the Builder afterwards is still used.
            mOkButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mConfirmListener != null) {
                        mConfirmListener.onClick(v);
                    }
                    dialog.dismiss();
                }
            });
            if(confirmText != null)
                mOkButton.setText(confirmText);
            // Null cancel text hides both the cancel button and the v_line divider, leaving one
            // button; any non-null text, even an empty one, shows them.
            if(cancelText != null) {
                lineView.setVisibility(View.VISIBLE);
                cancelTextView.setVisibility(View.VISIBLE);
                cancelTextView.setText(cancelText);
            }else {
                lineView.setVisibility(View.GONE);
                cancelTextView.setVisibility(View.GONE);
            }

            if(contentText != null)
                mTextView.setText(contentText);

            // Without a title, the layout's default title text stays.
            if(mTitleText != null) {
                mTitleTextView.setText(mTitleText);
            }

            // The listener is attached even when the button is hidden; a hidden button simply
            // cannot be clicked.
            cancelTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(mCancelListener != null)
                        mCancelListener.onClick(v);
                    dialog.dismiss();
                }
            });
            return dialog;
        }
    }
}

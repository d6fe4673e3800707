/*
 * Builds a non-cancelable message dialog with a single confirm button, reusing the two-button text
 * layout and hiding its cancel view. The Builder collects optional content text, button text and a
 * click listener, and create() applies them once and returns the dialog ready to show.
 */
package com.elnoria.hschefu.staff.widget;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elnoria.hschefu.staff.R;

public class IOSSingleButtonDialog extends Dialog {
    public IOSSingleButtonDialog(@NonNull Context context) {
        super(context);
    }

    public IOSSingleButtonDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    protected IOSSingleButtonDialog(@NonNull Context context, boolean cancelable, @Nullable OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    public static class Builder {

        private Context context;
        private View.OnClickListener mConfirmListener;//确认按钮的点击事件


        private String confirmText;

        public Builder setConfirmListener(View.OnClickListener mConfirmListener) {
            this.mConfirmListener = mConfirmListener;
            return this;
        }

        public Builder setConfirmText(String confirmText) {
            this.confirmText = confirmText;
            return this;
        }

        /**
         * Declared among the setters; like the other fields it is read only in create().
         */
        private String contentText;

        public Builder setContentText(String contentText) {
            this.contentText = contentText;
            return this;
        }

        public Builder(Context context) {
            this.context = context;
        }

        public IOSSingleButtonDialog create() {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // instantiate the dialog with the custom Theme
            final IOSSingleButtonDialog dialog = new IOSSingleButtonDialog(context, R.style.ios_dialog);
            // Shares staff_dialog_ios_text with IOSTextDialog. That layout's cancel button is hidden
            // further down.
            View layout = inflater.inflate(R.layout.staff_dialog_ios_text, null);
            dialog.addContentView(layout, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));

            final TextView contentTv=((TextView) layout.findViewById(R.id.text_view));
            TextView cancelButton=((TextView) layout.findViewById(R.id.cancelTv));
            final TextView okButton=((TextView) layout.findViewById(R.id.confirmTv));
            // Cancelable is off and the cancel view is gone, so confirm is the only way to close
            // the dialog.
            dialog.setCancelable(false);
            okButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // Dismiss happens before the callback. Unlike IOSTextDialog, there is no
                    // network check before the listener runs.
                    dialog.dismiss();
                    if(mConfirmListener!=null){
                        mConfirmListener.onClick(v);
                    }
                }
            });
            // Null texts leave whatever the layout defines.
            if(confirmText!=null){
                okButton.setText(confirmText);
            }
            if(contentText!=null){
                contentTv.setText(contentText);
            }
            // GONE rather than INVISIBLE, so the cancel view takes no space in the layout.
            cancelButton.setVisibility(View.GONE);
            return dialog;
        }

    }

}

/*
 * Builds a non-cancelable dialog from dialog_ios_error showing an error line, a content line and
 * one confirm button. A Builder stores optional texts and a click listener until create() applies
 * them. create() constructs an IOSTextDialog with the ios_dialog theme rather than an instance of
 * this class, so callers receive and hold an IOSTextDialog.
 */
package com.elnoria.hschefu.staff.widget;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elnoria.hschefu.staff.R;

import org.jetbrains.annotations.Nullable;

public class IOSErrorDialog extends Dialog {
    public IOSErrorDialog(@NonNull Context context) {
        super(context);
    }

    public IOSErrorDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    protected IOSErrorDialog(@NonNull Context context, boolean cancelable, @Nullable OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    public static class Builder {

        private Context context;
        private String errorText;
        private String contentText;
        /**
         * Read when confirm is clicked, not at create(), so a listener set on the Builder after
         * create() still takes effect.
         */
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

        public Builder setContentText(String contentText) {
            this.contentText = contentText;
            return this;
        }

        public Builder setErrorText(String errorText) {
            this.errorText = errorText;
            return this;
        }

        public Builder(Context context) {
            this.context = context;
        }

        /**
         * Each text left null keeps the layout's own text. Confirm forwards the click first and
         * dismisses afterwards, with no network check.
         */
        public IOSTextDialog create() {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            final IOSTextDialog dialog = new IOSTextDialog(context, R.style.ios_dialog);
            View layout = inflater.inflate(R.layout.dialog_ios_error, null);
            dialog.addContentView(layout, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            final TextView contentTv=((TextView) layout.findViewById(R.id.text_view));
            final TextView errorTv=((TextView) layout.findViewById(R.id.error_view));

            final TextView okButton=((TextView) layout.findViewById(R.id.confirmTv));
            // Back presses and outside taps are ignored, so confirm is the only way to close this
            // dialog.
            dialog.setCancelable(false);
            okButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    if(mConfirmListener!=null){
                        mConfirmListener.onClick(v);
                    }
                    dialog.dismiss();
                }
            });
            if(confirmText!=null){
                okButton.setText(confirmText);
            }
            if(errorText!=null){
                errorTv.setText(errorText);
            }
            if(contentText!=null){
                contentTv.setText(contentText);
            }
            return dialog;
        }

    }

}

/*
 * Builds a confirmation dialog that shows a phone number and, on confirm, places a call through
 * SystemUtil. The Builder stores the Activity and the number. create inflates the call layout into
 * a new themed dialog and wires both buttons to dismiss it; the confirm button dismisses first and
 * then dials.
 */
package com.elnoria.hschefu.staff.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.elnoria.hschefu.staff.R;
import com.elnoria.hschefu.staff.utils.SystemUtil;

public class CallDialog extends Dialog {

    public CallDialog(@NonNull Context context) {
        super(context);
    }

    public CallDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    protected CallDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }


    /**
     * Holds the values for a dialog; each call to create builds a new dialog from the current
     * values.
     */
    public static class Builder {
        private Activity mContext;
        private String mNumber;
        private String mContentText;

        public Builder(Activity context) {
            this.mContext = context;
        }

        public Builder setPhoneNumber(String number) {
            this.mNumber = number;
            return this;
        }

        public Builder setContentText(String contentText) {
            this.mContentText = contentText;
            return this;
        }

        public CallDialog create() {

            final LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            final CallDialog dialog = new CallDialog(mContext, R.style.ios_dialog);
            View layout = inflater.inflate(R.layout.dialog_call, null);

            dialog.setContentView(layout);

            TextView tvContent = layout.findViewById(R.id.text_view);
            TextView NO = layout.findViewById(R.id.NO);
            TextView YES = layout.findViewById(R.id.YES);

            // With cancelling off, back presses and outside touches do nothing, so the two buttons
            // are the only way to close it.
            dialog.setCancelable(false);
            tvContent.setText("拨打  "+mNumber);

            YES.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // mNumber is read when the button is tapped, not when create ran. A later
                    // setPhoneNumber on this Builder changes the number dialled, but not the
                    // number shown.
                    dialog.dismiss();
                    SystemUtil.INSTANCE.callPhone(mContext, mNumber);
                }
            });
            NO.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            return dialog;

        }

    }


}

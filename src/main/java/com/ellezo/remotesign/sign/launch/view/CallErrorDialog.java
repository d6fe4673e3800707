/*
 * A dialog with no title bar and a transparent window that shows a cancel text and a confirm text.
 * Cancel always dismisses the dialog, while the caller supplies the confirm action through
 * setConfirmOnClickListener. Every constructor runs the same setup, so the layout and cancel
 * handling exist however the dialog is created.
 */
package com.ellezo.remotesign.sign.launch.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.ellezo.remotesign.R;

public class CallErrorDialog extends Dialog {


    private TextView mCancleTv;
    private TextView mConfirmTv;

    public CallErrorDialog(@NonNull Context context) {
        super(context);
        initDialog();
    }

    public CallErrorDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        initDialog();
    }

    protected CallErrorDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        initDialog();
    }

    private void initDialog(){
        // The title feature must be requested before setContentView adds content, so this call has
        // to stay first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Making the window background transparent leaves the inflated layout to draw the visible
        // background.
        if(getWindow()!=null){
            getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        }
        setContentView(R.layout.dialog_call_error);
        mCancleTv = findViewById(R.id.tv_call_error_dialog_cancle);
        mConfirmTv = findViewById(R.id.tv_call_error_dialog_confirm);
        mCancleTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public void setConfirmOnClickListener(View.OnClickListener listener){
        // A null listener is ignored and any earlier confirm listener stays in place. Until one is
        // set, tapping confirm does not dismiss the dialog.
        if(listener!=null){
            mConfirmTv.setOnClickListener(listener);
        }
    }
}

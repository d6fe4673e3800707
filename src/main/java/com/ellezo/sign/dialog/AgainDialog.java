/*
 * Shows a confirm-or-cancel popup built from the shared back-dialog layout, with the again-dialog
 * hint text. Confirming dismisses it and reports to the OnUploadListener given at construction.
 * Cancelling, tapping outside or pressing back only dismisses it.
 */
package com.ellezo.sign.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.ellezo.sign.R;
import com.ellezo.sign.interf.OnUploadListener;

public class AgainDialog {

    public Activity context;

    public AgainDialog(Activity context, OnUploadListener onUploadListener) {
        this.context = context;
        this.onUploadListener = onUploadListener;
    }

 /**
  * Replaced with a fresh Dialog on each showback call.
  */
 Dialog exitDialog;
 OnUploadListener onUploadListener;

    public Dialog createDialog(Activity context, final int style) {
        return new Dialog(context, style);
    }


    public void showback() {
        exitDialog = createDialog(context, R.style.Dialog_ellezo_back);


        View view = View.inflate(exitDialog.getContext(), R.layout.ellezo_estage_popwindow_loan_back, null);

        exitDialog.setContentView(view);
        exitDialog.setCanceledOnTouchOutside(true);//点击框外关闭dialog
        exitDialog.setCancelable(true);//点返回可以取消

        //获取屏幕宽高
        Display d = context.getWindowManager().getDefaultDisplay(); //为获取屏幕宽、高
        WindowManager.LayoutParams p = exitDialog.getWindow().getAttributes();  //获取对话框当前的参数值
        // Width is 80% of the display width truncated to int; for example, 1080 px gives 864 px.
        p.width = (int) (d.getWidth() * 0.8); //宽度设置为屏幕的0.8
        exitDialog.getWindow().setAttributes(p);     //设置生效

        initIsSave(exitDialog,view);

        exitDialog.show();

    }



    private void initIsSave(final Dialog exitDialog, View view) {
        TextView tv_confrim = view.findViewById(R.id.tv_confrim);
        TextView tv_cancel = view.findViewById(R.id.tv_cancel);
        TextView tv_hint = view.findViewById(R.id.tv_hint);
        // The hint text sets this popup apart from BackDialog, which inflates the same layout.
        tv_hint.setText(context.getString(R.string.ellezo_estage_again_dialog_name));

        tv_confrim.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exitDialog.dismiss();
                // Dismisses first, then calls onUploadSuccess with an empty string, so the
                // listener gets no data, only the signal that the user confirmed.
                onUploadListener.onUploadSuccess("");
            }
        });
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exitDialog.dismiss();
            }
        });

    }
}

/*
 * Asks the user to confirm leaving the current screen in a popup sized to 80% of the display
 * width. Confirming closes the host activity with Config.SIGN_BACK_RESULT as its result code.
 * Cancelling, tapping outside or pressing back just dismisses the popup.
 */
package com.ellezo.sign.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.ellezo.sign.R;
import com.ellezo.sign.config.Config;

public class BackDialog {

    public Activity context;

    /**
     * This activity both owns the popup and is the one finished on confirm, so it must still be
     * alive when showback runs.
     */
    public BackDialog(Activity context) {
        this.context = context;
    }

 Dialog exitDialog;

    public Dialog createDialog(Activity context, final int style) {
        return new Dialog(context, style);
    }


    public void showback() {
        // Each call builds a new Dialog and overwrites exitDialog.
        exitDialog = createDialog(context, R.style.Dialog_ellezo_back);


        View view = View.inflate(exitDialog.getContext(), R.layout.ellezo_estage_popwindow_loan_back, null);

        exitDialog.setContentView(view);
        exitDialog.setCanceledOnTouchOutside(true);//点击框外关闭dialog
        exitDialog.setCancelable(true);//点返回可以取消

        //获取屏幕宽高
        Display d = context.getWindowManager().getDefaultDisplay(); //为获取屏幕宽、高
        WindowManager.LayoutParams p = exitDialog.getWindow().getAttributes();  //获取对话框当前的参数值
        // A 720 px wide display gives a 576 px wide popup.
        p.width = (int) (d.getWidth() * 0.8); //宽度设置为屏幕的0.8
        exitDialog.getWindow().setAttributes(p);     //设置生效

        initIsSave(exitDialog,view);

        exitDialog.show();

    }



    private void initIsSave(final Dialog exitDialog, View view) {
        TextView tv_confrim = view.findViewById(R.id.tv_confrim);
        TextView tv_cancel = view.findViewById(R.id.tv_cancel);
        TextView tv_hint = view.findViewById(R.id.tv_hint);
        tv_hint.setText(context.getString(R.string.ellezo_estage_elementverify_dialog_name));

        tv_confrim.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exitDialog.dismiss();
                // The result is set before finish so the calling activity receives 0x100 in
                // onActivityResult.
                context.setResult(Config.SIGN_BACK_RESULT);
                context.finish();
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

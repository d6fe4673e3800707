/*
 * Shows a confirm-or-cancel message dialog that is 80% of the screen wide. Confirming dismisses it
 * and calls the card-select listener with two empty strings; cancelling only dismisses it. The
 * back key and outside touches also close it without a callback.
 */
package com.ellezo.sign.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.text.TextUtils;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.ellezo.sign.R;
import com.ellezo.sign.interf.OnCardSelectListener;

public class InterruptDialog {
    public Activity context;
    public Dialog exitDialog;
    OnCardSelectListener cardSelectListener;
    public InterruptDialog(Activity activity,OnCardSelectListener cardSelectListener) {
        this.context = activity;
        this.cardSelectListener=cardSelectListener;
    }
    public Dialog createDialog(Activity activity, int style) {
        return new Dialog(activity, style);
    }
    /**
     * 弹框
     *
     * @param message 弹框内容
     * @param submit  中间按钮的文字
     * @param isSave  是否有左右两个按钮
     */
    public void showback(String message, String submit, boolean isSave) {
        exitDialog = createDialog(context, R.style.Dialog_ellezo_back);
        View view = View.inflate(exitDialog.getContext(), R.layout.ellezo_estage_popwindow_loan_back, null);
        exitDialog.setContentView(view);
        exitDialog.setCanceledOnTouchOutside(true);
        exitDialog.setCancelable(true);
        Display display = context.getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams lp = exitDialog.getWindow().getAttributes();
        // Width is 80% of the display width, truncated: 720 px gives 576 px.
        lp.width = (int) (display.getWidth() * 0.8);
        exitDialog.getWindow().setAttributes(lp);
        initIsSave(exitDialog, view, message, submit, isSave);
        exitDialog.show();
    }
    /**
     * The message goes into the hint view; the confirm label changes only when submit is
     * non-empty.
     */
    private void initIsSave(Dialog exitDialog, View view, String content, String submit, boolean isSave) {
        TextView tv_submit = view.findViewById(R.id.tv_confrim);
        if (!TextUtils.isEmpty(submit)){
            tv_submit.setText(submit);
        }
        TextView tv_cancel = view.findViewById(R.id.tv_cancel);
        TextView tv_hint = view.findViewById(R.id.tv_hint);
        View vertical_line = view.findViewById(R.id.vertical_line);
        // With isSave false, only the confirm button remains visible.
        if (!isSave) {//判断是否有左右两个按钮，不显示左边按钮
            tv_cancel.setVisibility(View.GONE);
            vertical_line.setVisibility(View.GONE);
        }
        tv_hint.setText(content);
        // 确定按钮监听
        tv_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                exitDialog.dismiss();
                // The listener always receives empty strings here, so it can only tell that the
                // user confirmed.
                cardSelectListener.onUploadSuccess("","");
            }
        });
        // 退出按钮监听
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                exitDialog.dismiss();
            }
        });
    }


}

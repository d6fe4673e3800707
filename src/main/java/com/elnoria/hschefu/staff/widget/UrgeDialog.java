/*
 * Builds a bottom-anchored dialog with a contact row, a message row showing a remaining count, and
 * a cancel control. The Builder only stores settings, so the setters can be called in any order
 * before create(), which reads them all at once. create() inflates the layout, sizes the window to
 * the full display width, and fills the two labels. It then wires each row so that the caller's
 * listener runs first and the dialog is dismissed after it. The dialog is returned unshown, so the
 * caller must show it.
 */
package com.elnoria.hschefu.staff.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.elnoria.hschefu.staff.R;

/**
 * 从底部弹出的联系/短信通知对话框
 */
public class UrgeDialog extends Dialog {
    public UrgeDialog(@NonNull Context context) {
        super(context);
    }

    public UrgeDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    protected UrgeDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    /**
     * Needs an Activity for the layout inflater and resources; nothing is built until create()
     * runs.
     */
    public static class Builder {

        private Activity mContext;

        private View.OnClickListener callListener;

        private View.OnClickListener messageListener;

        private String nameText;

        /**
         * Remaining message count; it stays 0 unless setTimes is called, so by default the message
         * row is greyed out and has no listener.
         */
        private int times;


        /**
         * A null name is concatenated as the text "null" after the contact prefix in create().
         */
        public Builder setNameText(String nameText) {
            this.nameText = nameText;
            return this;
        }

        public Builder setTimes(int times) {
            this.times = times;
            return this;
        }

        public Builder setMessageListener(View.OnClickListener messageListener) {
            this.messageListener = messageListener;
            return this;
        }

        public Builder setCallListener(View.OnClickListener callListener) {
            this.callListener = callListener;
            return this;
        }

        /**
         * The Activity is stored as the dialog's context, so the dialog belongs to that Activity's
         * window.
         */
        public Builder(Activity context) {
            mContext = context;
        }

        public UrgeDialog create() {
            LayoutInflater inflater = (LayoutInflater) mContext
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            //final的dialog主要是在点击取消和的监听器中需要用这个dialog对象，顾设为final的
            final UrgeDialog dialog = new UrgeDialog(mContext, R.style.ios_dialog);

            // Inflated with a null parent, so the root's layout_ attributes do not apply; the
            // window size set below decides the width.
            View layout = inflater.inflate(R.layout.dialog_urge, null);

            dialog.setContentView(layout);

            //设置dialog从底部进入，横向铺满屏幕
            Window dialogWindow = dialog.getWindow();
            // Bottom gravity together with the full width below makes the dialog a sheet along the
            // screen's lower edge.
            dialogWindow.setGravity(Gravity.BOTTOM);
            dialogWindow.setWindowAnimations(R.style.bottomdialogstyle);

            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            lp.x = 0;
            lp.y = -20;
            // Uses the raw display width in pixels (for example 1080 on a 1080 px screen), so the
            // sheet spans the screen whatever the style's width is.
            lp.width = mContext.getResources().getDisplayMetrics().widthPixels;
            layout.measure(0, 0);
            // The changed attributes take effect only when written back with setAttributes.
            dialogWindow.setAttributes(lp);

            View mSelectTv = layout.findViewById(R.id.select_tv);

            final View callZone = layout.findViewById(R.id.call_zone);

            final View messageZone = layout.findViewById(R.id.message_zone);

            TextView nameTextView = layout.findViewById(R.id.name_text);

            TextView messageTextView = layout.findViewById(R.id.message_text);

            nameTextView.setText("联系"+nameText);

            // The count is shown as given, so 0 or a negative value appears in the label as well.
            messageTextView.setText("短信通知（"+times+"次）");

            // For 0 or below, the row is made non-clickable and greyed out; the listener block
            // further down checks the same condition, so it does not undo this.
            if (times <= 0){

                messageZone.setClickable(false);

                messageZone.setBackgroundColor(mContext.getResources().getColor(R.color.c_dddddd));

            }

            //取消按钮
            mSelectTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });


            //拨打电话
            if (callListener != null){
                // With no call listener set, the call row gets no handler, so tapping it leaves
                // the dialog open.
                callZone.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The caller's listener runs before dismiss, so it sees the dialog still
                        // showing.
                        callListener.onClick(v);
                        dialog.dismiss();
                    }
                });
            }

            //短信提醒，次数用完时不设置监听，否则会重新变为可点击
            if (messageListener != null && times > 0){
                messageZone.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        messageListener.onClick(v);
                        dialog.dismiss();
                    }
                });
            }



            // The caller must call show() on the result; create() does not display it.
            return dialog;
        }
    }
}

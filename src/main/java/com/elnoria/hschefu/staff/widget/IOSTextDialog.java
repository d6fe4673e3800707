/*
 * Builds a non-cancelable two-button message dialog from staff_dialog_ios_text, keeping its texts
 * as CharSequence. The Builder stores texts and two click listeners; create() inflates the layout,
 * applies any non-null texts and wires both buttons. Confirm first checks for an active or
 * connecting network; if there is none, it shows a toast and leaves the dialog open without
 * calling the listener. Cancel forwards its click and dismisses with no check.
 */
package com.elnoria.hschefu.staff.widget;

import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elnoria.hschefu.oa.framework.utils.viewutils.ToastUtil;
import com.elnoria.hschefu.staff.AppManager;
import com.elnoria.hschefu.staff.R;

public class IOSTextDialog extends Dialog {


    public IOSTextDialog(@NonNull Context context) {
        super(context);
    }

    public IOSTextDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    protected IOSTextDialog(@NonNull Context context, boolean cancelable, @Nullable OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    public static class Builder{

        private Context context;
        private View.OnClickListener mConfirmListener;//确认按钮的点击事件
        private View.OnClickListener mCancelListener;//取消按钮的点击事件


        /**
         * CharSequence rather than String, so Spanned text keeps its styling when passed to
         * setText.
         */
        private CharSequence confirmText;
        private CharSequence contentText;
        private CharSequence cancelText;

        public Builder setConfirmListener(View.OnClickListener mConfirmListener) {
            this.mConfirmListener = mConfirmListener;
            return this;
        }
        public Builder setCancelListener(View.OnClickListener mCancelListener) {
            this.mCancelListener = mCancelListener;
            return this;
        }

        public Builder setConfirmText(CharSequence confirmText) {
            this.confirmText = confirmText;
            return this;
        }
        public Builder setContentText(CharSequence contentText) {
            this.contentText = contentText;
            return this;
        }
        public Builder setCancelText(CharSequence cancelText) {
            this.cancelText = cancelText;
            return this;
        }

        public Builder(Context context) {
            this.context = context;
        }

        public IOSTextDialog create() {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // instantiate the dialog with the custom Theme
            final IOSTextDialog dialog = new IOSTextDialog(context, R.style.ios_dialog);
            View layout = inflater.inflate(R.layout.staff_dialog_ios_text, null);
            dialog.addContentView(layout, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));

            final TextView contentTv=((TextView) layout.findViewById(R.id.text_view));
            TextView cancelButton=((TextView) layout.findViewById(R.id.cancelTv));
            final TextView okButton=((TextView) layout.findViewById(R.id.confirmTv));
            // Back presses and outside taps are ignored, so only the two buttons close the dialog.
            dialog.setCancelable(false);
            okButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    try {
                        // With no default network, getActiveNetworkInfo() gives null and the call
                        // on it throws. The catch then shows the same toast as the disconnected
                        // case, and the dialog stays up.
                        ConnectivityManager mConnectivity = (ConnectivityManager) context.getSystemService(
                                Context.CONNECTIVITY_SERVICE);

                        if (!(mConnectivity.getActiveNetworkInfo().isConnectedOrConnecting())) {
                            ToastUtil.showToast(AppManager.getInstance(), "当前无网络连接，请检查网络后再试~");
                            return;
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                        ToastUtil.showToast(AppManager.getInstance(), "当前无网络连接，请检查网络后再试~");
                        return;
                    }
                    // The listener field is read at click time and runs before dismiss.
                    if(mConfirmListener!=null){
                        mConfirmListener.onClick(v);
                    }
                    dialog.dismiss();
                }
            });
            if(confirmText!=null){
                okButton.setText(confirmText);
            }
            if(cancelText!=null){
                cancelButton.setText(cancelText);
            }
            if(contentText!=null){
                contentTv.setText(contentText);
            }
            // Cancel skips the network check; it calls its listener first and then dismisses.
            cancelButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(mCancelListener!=null){
                        mCancelListener.onClick(view);
                    }
                    dialog.dismiss();
                }
            });
            return dialog;
        }

    }

}

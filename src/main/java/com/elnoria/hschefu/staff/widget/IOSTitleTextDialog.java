/*
 * Builds a non-cancelable two-button dialog with a title line above the message, inflated from
 * staff_dialog_ios_title_text. The Builder keeps String texts for the title, the message and both
 * buttons, plus two click listeners; create() applies any non-null text and wires the buttons
 * once. Confirm passes a network check first: with no active or connecting network it shows a
 * toast and keeps the dialog open, otherwise it calls the confirm listener and dismisses. Cancel
 * calls its listener and dismisses with no check.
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

public class IOSTitleTextDialog extends Dialog {


    public IOSTitleTextDialog(@NonNull Context context) {
        super(context);
    }

    public IOSTitleTextDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    protected IOSTitleTextDialog(@NonNull Context context, boolean cancelable, @Nullable OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    public static class Builder{

        private Context context;
        private View.OnClickListener mConfirmListener;//确认按钮的点击事件
        private View.OnClickListener mCancelListener;//取消按钮的点击事件


        private String confirmText;
        private String contentText;
        private String cancelText;
        /**
         * Null unless setTitleText is called; in that case the layout's own title text stays.
         */
        private String mTitleText;

        public Builder setConfirmListener(View.OnClickListener mConfirmListener) {
            this.mConfirmListener = mConfirmListener;
            return this;
        }
        public Builder setCancelListener(View.OnClickListener mCancelListener) {
            this.mCancelListener = mCancelListener;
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
        public Builder setCancelText(String cancelText) {
            this.cancelText = cancelText;
            return this;
        }
        public Builder setTitleText(String titleText) {
            this.mTitleText = titleText;
            return this;
        }

        public Builder(Context context) {
            this.context = context;
        }

        public IOSTitleTextDialog create() {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // instantiate the dialog with the custom Theme
            final IOSTitleTextDialog dialog = new IOSTitleTextDialog(context, R.style.ios_dialog);
            View layout = inflater.inflate(R.layout.staff_dialog_ios_title_text, null);
            dialog.addContentView(layout, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            // The title view's ID comes from com.ellezo.sign.R, not this app's R. The layout must
            // hold a view with that ID, or titleTv is null and setting a title throws.
            final TextView titleTv=((TextView) layout.findViewById(com.ellezo.sign.R.id.title));
            final TextView contentTv=((TextView) layout.findViewById(R.id.text_view));
            TextView cancelButton=((TextView) layout.findViewById(R.id.cancelTv));
            final TextView okButton=((TextView) layout.findViewById(R.id.confirmTv));

            // Back presses and outside taps are ignored, so only the buttons close the dialog.
            dialog.setCancelable(false);
            okButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    try {
                        // A null result from getActiveNetworkInfo() makes the next line throw; the
                        // catch shows the same toast, so confirm returns without calling the
                        // listener.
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
                    // The listener runs before dismiss and is read from the Builder at click time.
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
            // The null check means titleTv is touched only when a title was given.
            if(mTitleText!=null){
                titleTv.setText(mTitleText);
            }
            // No network check on cancel; listener first, then dismiss.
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

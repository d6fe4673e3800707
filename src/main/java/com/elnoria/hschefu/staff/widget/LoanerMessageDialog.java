/*
 * Builds a non-cancelable dialog that shows a person's name, a sex label and an ID-card number,
 * with a confirm button and an optional cancel button. Builder setters only store values and
 * return the builder for chaining. create inflates the layout, fills the text views, decides
 * whether cancel and its divider appear, and attaches click handlers. Each button runs its
 * optional caller listener first and then dismisses the dialog, so the listener sees the dialog
 * still open.
 */
package com.elnoria.hschefu.staff.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elnoria.hschefu.staff.R;
import com.elnoria.hschefu.staff.utils.StringUtils;

public class LoanerMessageDialog extends Dialog {
    public LoanerMessageDialog(@NonNull Context context) {
        super(context);
    }

    public LoanerMessageDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    protected LoanerMessageDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    public static class Builder {
        private Context context;

        private View.OnClickListener mConfirmListener;
        private View.OnClickListener mCancelListener;
        private String cancelText;
        private String confirmText;
        private String name;
        /**
         * Passed to StringUtils.getSexStr in create; if setSexText is never called it stays 0.
         */
        private int sex;
        private String cardId;
        /**
         * Defaults to false, so unless setAllowQuery(true) is called the dialog offers only the
         * confirm button.
         */
        private boolean isAllowQuery = false;

        public Builder(Context context) {
            this.context = context;
        }


        /**
         * 设置确认键
         */
        public Builder setConfirmListener(View.OnClickListener listener) {
            this.mConfirmListener = listener;
            return this;
        }

        public Builder setAllowQuery(boolean isAllowQuery) {
            this.isAllowQuery = isAllowQuery;
            return this;
        }

        /**
         * 设置取消键
         */
        public Builder setCancelListener(View.OnClickListener listener) {
            this.mCancelListener = listener;
            return this;
        }

        /**
         * 设置确认键文字
         */
        public Builder setConfirmText(String confirmText) {
            this.confirmText = confirmText;
            return this;
        }

        public Builder setNameText(String UserName) {
            this.name = UserName;
            return this;
        }

        public Builder setSexText(int Gender) {
            this.sex = Gender;
            return this;
        }

        public Builder setCardIdText(String CardId) {
            this.cardId = CardId;
            return this;
        }

        /**
         * 设置取消键文字
         */
        public Builder setCancelText(String text) {
            this.cancelText = text;
            return this;
        }


        public LoanerMessageDialog create() {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // instantiate the dialog with the custom Theme
            final LoanerMessageDialog dialog = new LoanerMessageDialog(context, R.style.ios_dialog);
            View layout = inflater.inflate(R.layout.dialog_loaner_message, null);

            dialog.addContentView(layout, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            //初始化控件

            TextView username = layout.findViewById(R.id.et_loanerName);
            TextView carId = layout.findViewById(R.id.loaner_card);
            final View line = layout.findViewById(R.id.line);
            final TextView cancel = layout.findViewById(R.id.cancel_loaner_message);
            TextView confirm = layout.findViewById(R.id.confirm_loaner_message);
            // 取消键默认不可见
            if (isAllowQuery) {
                cancel.setVisibility(View.VISIBLE);
                line.setVisibility(View.VISIBLE);
            } else {
                cancel.setVisibility(View.GONE);
                line.setVisibility(View.GONE);
            }
            //窗口外部不可点击取消对话框

            dialog.setCancelable(false);
            //确认键处理

            confirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mConfirmListener != null) {
                        // The listener gets the clicked view, and dismiss follows in every case,
                        // so a listener cannot keep the dialog open.
                        mConfirmListener.onClick(v);
                    }
                    dialog.dismiss();
                }
            });

            //设置按钮文字
            if (confirmText != null) {
                confirm.setText(confirmText);
            }
            if (cancelText != null) {
                cancel.setText(cancelText);
            }
            if (username != null) {
                // The null check guards the view, not the values. An unset name becomes the
                // literal text "null" through string concatenation, and the same holds for cardId
                // below.
                username.setText("姓名：" + name +
                        "（" + StringUtils.getSexStr(sex) + "）");
            }
            if (carId != null) {
                carId.setText("身份证号码：" + cardId);
            }
            //取消键处理
            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mCancelListener != null) {
                        // Same order as confirm: listener first, then dismiss, whether or not a
                        // listener was set.
                        mCancelListener.onClick(v);
                    }
                    dialog.dismiss();
                }
            });

            return dialog;
        }
    }
}

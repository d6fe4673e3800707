/*
 * Builds a non-cancelable dialog that collects a review memo and hands the trimmed text to a
 * caller-supplied listener. Builder gathers the listener, whether a memo is required, and an
 * optional hint. create() inflates the layout, wires the cancel and submit buttons, and returns
 * the dialog for the caller to show. Both buttons hide the soft keyboard before dismissing, and
 * only submit reaches the listener.
 */
package com.elnoria.hschefu.oa.oasystem.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.elnoria.hschefu.oa.R;
import com.elnoria.hschefu.oa.framework.utils.viewutils.SoftKeyboardUtil;
import com.elnoria.hschefu.oa.framework.utils.viewutils.ToastUtil;

public class BusinessAuditDialog extends Dialog {
    public BusinessAuditDialog(@NonNull Context context) {
        super(context);
    }

    public BusinessAuditDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    protected BusinessAuditDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    public interface OnSubmitListener {
        void onSubmit(String content);
    }

    public static class Builder {
        private Context mContext;
        private OnSubmitListener mOnSubmitListener;
        /**
         * Defaults to true, so an empty memo blocks submission unless setNeedMemo(false) is
         * called.
         */
        private boolean isNeedMemo = true;
        private String hint;

        public Builder(Context context) {
            mContext = context;
        }

        public Builder setOnSubmitListener(OnSubmitListener l) {
            mOnSubmitListener = l;
            return this;
        }

        public Builder setNeedMemo(boolean isNeedMemo){
            this.isNeedMemo = isNeedMemo;
            return this;
        }

        public Builder setHint(String hint) {
            this.hint = hint;
            return this;
        }

        /**
         * Each call inflates a fresh view and builds a new dialog from the builder's current
         * settings.
         */
        public BusinessAuditDialog create() {
            View contentView = LayoutInflater.from(mContext).inflate(R.layout.dialog_business_audit, null);
            final BusinessAuditDialog dialog = new BusinessAuditDialog(mContext, R.style.ios_dialog);
            final EditText memoEt = contentView.findViewById(R.id.et_memo);
            final Button cancelBtn = contentView.findViewById(R.id.btn_cancel);
            final Button submitBtn = contentView.findViewById(R.id.btn_submit);
            // A null or empty hint leaves the layout's own hint in place.
            if (!TextUtils.isEmpty(hint)) {
                memoEt.setHint(hint);
            }
            cancelBtn.setOnClickListener(v -> {
                SoftKeyboardUtil.hideSoftInput(mContext, memoEt);
                dialog.dismiss();
            });
            submitBtn.setOnClickListener(v -> {
                // The text is trimmed before the check, so a memo of only spaces counts as empty;
                // the toast is shown and the dialog stays open.
                if (isNeedMemo && TextUtils.isEmpty(memoEt.getText().toString().trim())) {
                    ToastUtil.showToast("审核意见不能为空");
                    return;
                }
                SoftKeyboardUtil.hideSoftInput(mContext, memoEt);
                dialog.dismiss();
                // Runs after dismiss with the trimmed text; when no memo is required this may be
                // an empty string.
                mOnSubmitListener.onSubmit(memoEt.getText().toString().trim());
            });
            dialog.setContentView(contentView);
            // Back presses and outside touches do not close the dialog, so only the two buttons
            // do.
            dialog.setCancelable(false);
            return dialog;
        }
    }
}

/*
 * Builds a non-cancelable dialog with one text field, a confirm button and a cancel button,
 * through a nested Builder whose setters store optional texts and listeners until create()
 * inflates dialog_ios_edit and wires them up. Confirm hands the typed text to
 * OnEditOkListener.commit only after a length check and a network check both pass, then dismisses.
 * Cancel dismisses and then calls the optional click listener. Texts and hint are applied once
 * inside create(), while the click handlers read the Builder's listener fields at the moment of
 * the click.
 */
package com.elnoria.hschefu.staff.widget;

import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.elnoria.hschefu.oa.framework.utils.viewutils.ToastUtil;
import com.elnoria.hschefu.staff.AppManager;
import com.elnoria.hschefu.staff.R;

public class IOSEditDialog extends Dialog {
    public IOSEditDialog(@NonNull Context context) {
        super(context);
    }

    public IOSEditDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    protected IOSEditDialog(@NonNull Context context, boolean cancelable, @Nullable OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }
    public static class Builder{
        private Context context;
        private OnEditOkListener listener;
        private View.OnClickListener cancellistener;//取消按钮的点击事件
        private String okText;
        private String cancelText;
        private String hintText;
        public Builder setCancellistener(View.OnClickListener cancellistener) {
            this.cancellistener = cancellistener;
            return this;
        }
        public Builder setListener(OnEditOkListener listener) {
            this.listener = listener;
            return this;
        }
        public Builder setHintText(String hintText) {
            this.hintText = hintText;
            return this;
        }

        public Builder setOkText(String okText) {
            this.okText = okText;
            return this;
        }

        public Builder setCancelText(String cancelText) {
            this.cancelText = cancelText;
            return this;
        }


        public Builder(Context context) {
            this.context = context;
        }
        public IOSEditDialog create() {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // instantiate the dialog with the custom Theme
            final IOSEditDialog dialog = new IOSEditDialog(context, R.style.ios_dialog);
            View layout = inflater.inflate(R.layout.dialog_ios_edit, null);
            dialog.addContentView(layout, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            final EditText editText= ((EditText) layout.findViewById(R.id.edit_text));
            TextView cancelButton=((TextView) layout.findViewById(R.id.cancelTv));
            final TextView okButton=((TextView) layout.findViewById(R.id.confirmTv));
            // With cancelable off, back presses and taps outside do nothing, so the two buttons
            // are the only way to close the dialog.
            dialog.setCancelable(false);
            // Without a listener at create() time no handler is installed on confirm, so tapping
            // it does nothing and only cancel can close the dialog.
            if (listener != null  ) {
                //监听编辑框内容，长度太长给予提示
                okButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        String str= editText.getText().toString();
                        // length() counts UTF-16 units: 200 passes, while 201 shows the toast and
                        // keeps the dialog open with the text still in the field.
                        if (str.length() > 200) {
                            Toast.makeText(context, "长度太长，请重新输入", Toast.LENGTH_SHORT).show();
                            return;
                         }
                        try {
                            // getActiveNetworkInfo() returns null when there is no default
                            // network; calling isConnectedOrConnecting on it then throws, and the
                            // catch below shows the same toast, so both paths return without
                            // committing.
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
                        // commit runs before dismiss, so the listener is called while the dialog
                        // is still showing.
                        listener.commit(str);
                        dialog.dismiss();
                }
            });
        }
            // afterTextChanged fires only on edits, so until the first keystroke the confirm color
            // is whatever the layout defines.
            editText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int start, int before, int count) {
                }
                @Override
                public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                }
                @Override
                public void afterTextChanged(Editable editable) {
                    //按输入是否为空切换确认按钮颜色
                    if (editable.length() == 0) {
                        okButton.setTextColor(context.getResources().getColor(R.color.dialog_cancel_text));
                    } else {
                        okButton.setTextColor(context.getResources().getColor(R.color.colorPrimary));
                    }

                }
            });
            // A null text keeps the label from the layout.
            if(okText!=null){
                okButton.setText(okText);
            }
            if(cancelText!=null){
                cancelButton.setText(cancelText);
            }
            // isEmpty skips both null and "", leaving the layout's own hint in those cases.
            if(!TextUtils.isEmpty(hintText)){
                editText.setHint(hintText);
            }
            // Dismisses first and then forwards the click, so the callback runs with the dialog
            // already closing.
            cancelButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    dialog.dismiss();
                    if(cancellistener!=null){
                        cancellistener.onClick(v);
                    }
                }
            });
            return dialog;
        }
    }


    /**
     * 自定义点击回调接口
     */
    public interface OnEditOkListener {
        void commit(String str);
    }
}

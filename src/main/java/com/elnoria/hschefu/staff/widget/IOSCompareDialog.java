/*
 * Builds a dialog that shows one edited field with its value before and after the change. The
 * Builder collects the three strings. create inflates the compare layout, widens the window to 90%
 * of the screen and fills the three text views. Each view gets a label, and any null or empty
 * value shows as 空.
 */
package com.elnoria.hschefu.staff.widget;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Html;
import android.text.TextUtils;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.elnoria.hschefu.staff.R;

public class IOSCompareDialog extends Dialog {
    public IOSCompareDialog(@NonNull Context context) {
        super(context);
    }

    public IOSCompareDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    protected IOSCompareDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    public static class Builder {
        private String mTitleText;
        private String mBeforeText;
        private String mAfterText;
        private Activity mContext;

        public Builder(Activity context) {
            this.mContext = context;
        }

        public Builder setTitleText(String titleText) {
            this.mTitleText = titleText;
            return this;
        }

        public Builder setBeforeText(String beforeText) {
            this.mBeforeText = beforeText;
            return this;
        }

        public Builder setAfterText(String afterText) {
            this.mAfterText = afterText;
            return this;
        }

        @SuppressLint("SetTextI18n")
        public IOSCompareDialog create() {

            final LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            final IOSCompareDialog dialog = new IOSCompareDialog(mContext, R.style.ios_dialog);
            View layout = inflater.inflate(R.layout.custom_ios_compare_dialog, null);

            dialog.setContentView(layout);

            Window window = dialog.getWindow();
            Display d = mContext.getWindowManager().getDefaultDisplay(); // 为获取屏幕宽、高
            WindowManager.LayoutParams p = window.getAttributes(); // 获取对话框当前的参数值
            // On a 1080-pixel-wide display this sets the width to 972; the height keeps whatever
            // the window already had.
            p.width = (int) (d.getWidth() * 0.9); // 宽度设置为屏幕的0.9
            window.setAttributes(p);

            TextView titleView = layout.findViewById(R.id.tv_title);
            TextView beforeView = layout.findViewById(R.id.tv_before);
            TextView afterView = layout.findViewById(R.id.tv_after);

            // Unlike CallDialog, a back press or outside touch closes this dialog, and create sets
            // no click listeners.
            dialog.setCancelable(true);
            titleView.setText("修改项：" + (TextUtils.isEmpty(mTitleText) ? "空" : mTitleText));
            // Only the value is wrapped in a grey font tag and parsed by Html.fromHtml.
            // TextUtils.concat keeps that span, so the label stays in the default color while the
            // value shows grey. The 空 placeholder is not wrapped, so it is not grey.
            beforeView.setText(TextUtils.concat("修改前：", TextUtils.isEmpty(mBeforeText) ? "空" : Html.fromHtml("<font color=\"#999999\">" + mBeforeText + "</font>")));
            afterView.setText(TextUtils.concat("修改后：", TextUtils.isEmpty(mAfterText) ? "空" : Html.fromHtml("<font color=\"#999999\">" + mAfterText + "</font>")));
            return dialog;
        }


    }
}

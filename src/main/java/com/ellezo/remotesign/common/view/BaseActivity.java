/*
 * Gives subclass screens two dialogs built in code from layouts: a loading dialog that is created
 * once and reused, and an error dialog that is rebuilt on every call. Both dialogs are closed in
 * onDestroy, so a screen only has to pair showLoadingDialog with dismissLoadingDialog.
 */
package com.ellezo.remotesign.common.view;

import android.app.Dialog;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.ellezo.remotesign.R;

/**
 * Base of the remote-sign screens: a small loading dialog and an error dialog (with "确定"; when
 * asked, confirming also closes the screen).
 */
public class BaseActivity extends AppCompatActivity {

    private Dialog mLoadingDialog;
    private Dialog mErrorDialog;

    public void showLoadingDialog() {
        // A screen that is already finishing shows nothing, and the dialog is not created.
        if (isFinishing()) {
            return;
        }
        // The dialog is built on the first call only, so later calls just show it again.
        if (mLoadingDialog == null) {
            mLoadingDialog = new Dialog(this);
            mLoadingDialog.setCanceledOnTouchOutside(false);
            mLoadingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            mLoadingDialog.setContentView(R.layout.dialog_loading);
        }
        mLoadingDialog.show();
    }

    public void dismissLoadingDialog() {
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }
    }

    public void showErrorInfo(String message) {
        showErrorInfo(message, false);
    }

    public void showErrorInfo(String message, final boolean isFinish) {
        if (isFinishing()) {
            return;
        }
        // Only one error dialog is kept. The previous one is closed before the field is replaced,
        // so it cannot stay on screen with no reference left to dismiss it.
        dissmissErrorDialog();
        mErrorDialog = new Dialog(this);
        mErrorDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // When isFinish is true, the back key cannot dismiss the dialog. The user must press OK,
        // and that also closes the screen.
        mErrorDialog.setCancelable(!isFinish);
        View view = View.inflate(this, R.layout.dialog_sigin_error, null);
        ((TextView) view.findViewById(R.id.tv_error_dialog_msg)).setText(
                message == null || message.isEmpty() ? getString(R.string.sign_dialog_error_default) : message);
        view.findViewById(R.id.tv_error_dialog_OK).setOnClickListener(v -> {
            mErrorDialog.dismiss();
            if (isFinish) {
                finish();
            }
        });
        mErrorDialog.setContentView(view);
        mErrorDialog.show();
    }

    public void dissmissErrorDialog() {
        if (mErrorDialog != null && mErrorDialog.isShowing()) {
            mErrorDialog.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        // Both dialogs are dismissed before the activity is destroyed, so none is left showing
        // once the screen is gone.
        dismissLoadingDialog();
        dissmissErrorDialog();
        super.onDestroy();
    }
}

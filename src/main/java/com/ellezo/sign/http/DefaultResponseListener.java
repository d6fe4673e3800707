package com.ellezo.sign.http;

import com.ellezo.carsdk.http.AbstractRequest;
import com.ellezo.carsdk.http.HttpListener;
import com.ellezo.carsdk.http.Result;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;

import com.ellezo.sign.dialog.WaitDialog;
import com.ellezo.sign.util.Toast;
import com.yolanda.nohttp.Logger;
import com.yolanda.nohttp.error.NetworkError;
import com.yolanda.nohttp.error.NotFoundCacheError;
import com.yolanda.nohttp.error.ServerError;
import com.yolanda.nohttp.error.TimeoutError;
import com.yolanda.nohttp.error.URLError;
import com.yolanda.nohttp.error.UnKnownHostError;
import com.yolanda.nohttp.rest.OnResponseListener;
import com.yolanda.nohttp.rest.Response;

/**
 * SDK:默认请求回调实现类
 */
public class DefaultResponseListener<T> implements OnResponseListener<Result<T>> {

    private Activity context;
    private HttpListener<T> httpListener;
    private AbstractRequest<T> abstractRequest;

    Dialog mDialog;

    private boolean isShowError;

    /**
     * Only an Activity context is kept. With any other non-null context the dialog is still built,
     * but onStart never shows it.
     */
    public DefaultResponseListener(Context context, HttpListener<T> httpListener, AbstractRequest<T> request, boolean isLoading, boolean canCancel, boolean isShowError, String msg) {
        /**
         * 忽略Context,可以用你的方式实现
         */
        if (context instanceof Activity)
            this.context = (Activity) context;
        this.httpListener = httpListener;
        this.abstractRequest = request;
        this.isShowError = isShowError;


        if (context != null && isLoading) {
            mDialog = WaitDialog.createLoadingDialog(context, msg);
            // If canCancel is true, the back key cancels but an outside touch does not; if false,
            // neither does. Cancelling only closes the dialog, because the listener below is
            // empty.
            if (canCancel)
                mDialog.setCanceledOnTouchOutside(false);
            else
                mDialog.setCancelable(false);
            mDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                }
            });
        }
    }

    @Override
    public void onStart(int what) {
        // The dialog is shown only while the Activity is alive and only if it is not already
        // showing.
        if (context instanceof Activity && mDialog != null
                && !mDialog.isShowing() && !context.isFinishing())
            mDialog.show();

    }

    @Override
    public void onSucceed(int what, Response<Result<T>> response) {
        // Logging is skipped for canceled requests, but the checks below do not look at
        // cancellation.
        if (httpListener != null
                && !abstractRequest.isCanceled()) {
            Logger.i(response.get().getResult());
        }
        // A failed result (a status of 400 or more, or data getResult can't read) shows its
        // message and goes to onFailed.
        if (!response.get().isSucceed()) {
            if (isShowError)
                Toast.custom(response.get().getError());
            if (httpListener != null && !abstractRequest.isCanceled())
                httpListener.onFailed(what);
            return;
        }
        // A null or empty result returns here without calling httpListener.onSucceed.
        if (response.get().getResult() == null || TextUtils.isEmpty(response.get().getResult().toString())) {
            return;
        }

        if (httpListener != null)
            httpListener.onSucceed(what, response.get());

    }

    @Override
    public void onFailed(int what, Response<Result<T>> response) {
        // Each known error type maps to one toast; anything else shows the unknown-error text.
        Exception exception = response.getException();
        if (isShowError) {
        if (exception instanceof ServerError) {// 服务器错误
            Toast.custom("服务器发生错误");
        } else if (exception instanceof NetworkError) {// 网络不好
            Toast.custom("请检查网络");
        } else if (exception instanceof TimeoutError) {// 请求超时
            Toast.custom("请求超时，网络不好或者服务器不稳定");
        } else if (exception instanceof UnKnownHostError) {// 找不到服务器
            Toast.custom("未发现指定服务器");
        } else if (exception instanceof URLError) {// URL是错的
            Toast.custom("URL错误");
        } else if (exception instanceof NotFoundCacheError) {
            // 这个异常只会出现在仅仅读取缓存的请求时，没有发现指定的缓存而已。

            Toast.custom("没有发现缓存");
        } else {
            Toast.custom("未知错误");
        }
        }

        // Canceled requests do not get onFailed, but onFinish still runs for them.
        if (httpListener != null
                && !abstractRequest.isCanceled()) {
            httpListener.onFailed(what);
        }

        // onFinish dismisses the dialog again; the isShowing check makes that second call do
        // nothing.
        if (context instanceof Activity && !context.isFinishing() && mDialog != null
                && mDialog.isShowing())
            mDialog.dismiss();
    }

    @Override
    public void onFinish(int what) {
        // This runs after both success and failure, so it is where the dialog closes on success.
        if (context instanceof Activity && !context.isFinishing() && mDialog != null
                && mDialog.isShowing())
            mDialog.dismiss();
        if (httpListener != null) {
            httpListener.onFinish(what);
        }
    }
}

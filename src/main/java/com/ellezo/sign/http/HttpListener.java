package com.ellezo.sign.http;

/**
 * Per-request callbacks keyed by what. onFinish follows both success and failure.
 */
public interface HttpListener<T> {

    void onSucceed(int what, Result<T> response);

    void onFailed(int what);

    void onFinish(int what);
}

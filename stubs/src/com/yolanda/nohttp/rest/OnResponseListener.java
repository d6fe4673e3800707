// Stand-in for NoHttp (com.yolanda.nohttp.rest): the main-thread callbacks of a queued request.
package com.yolanda.nohttp.rest;

public interface OnResponseListener<T> {
    void onStart(int what);

    void onSucceed(int what, Response<T> response);

    void onFailed(int what, Response<T> response);

    void onFinish(int what);
}

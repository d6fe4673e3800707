// Stand-in for the NetEase IM SDK (com.netease.nimlib.sdk.AbortableFuture): the outcome of a request,
// handed to the callback set on it (the SDK declares setCallback in InvocationFuture, which it extends).
package com.netease.nimlib.sdk;

public interface AbortableFuture<T> {
    void setCallback(RequestCallback<T> callback);
}

package com.ellezo.sign.http;

/**
 * No-op defaults, so subclasses override only the callbacks they need.
 */
public abstract class SimpleHttpListener<T> implements HttpListener<T> {

    @Override
    public void onSucceed(int what, Result<T> response) {
    }

    @Override
    public void onFailed(int what) {

    }

    @Override
    public void onFinish(int what) {

    }
}

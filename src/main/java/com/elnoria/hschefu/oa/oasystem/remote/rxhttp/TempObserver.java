package com.elnoria.hschefu.oa.oasystem.remote.rxhttp;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * Receives the data of a server call made through RxHttpPost2: onSuccess with the reply's data
 * (null when the reply carried none), or onFailure with the reply's error or the transport error.
 */
public abstract class TempObserver<T> implements Observer<Object> {

    private boolean delivered;

    @Override
    public void onSubscribe(Disposable d) {
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onNext(Object data) {
        delivered = true;
        onSuccess((T) data);
    }

    @Override
    public void onError(Throwable e) {
        onFailure(e instanceof HttpException ? (HttpException) e : new HttpException(e));
    }

    @Override
    public void onComplete() {
        if (!delivered) {
            delivered = true;
            onSuccess(null);
        }
    }

    public abstract void onSuccess(T data);

    public void onFailure(HttpException e) {
    }
}

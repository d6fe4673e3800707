// Stand-in for the Alibaba Cloud OSS SDK (com.alibaba.sdk.android.oss.internal.OSSAsyncTask): a
// running upload that can be waited for or cancelled.
package com.alibaba.sdk.android.oss.internal;

import com.alibaba.sdk.android.oss.ClientException;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;

public class OSSAsyncTask<T> {
    private Future<T> future;
    private volatile boolean canceled;

    public void start(ExecutorService executor, Callable<T> work) {
        future = executor.submit(work);
    }

    public void cancel() {
        canceled = true;
        if (future != null) {
            future.cancel(true);
        }
    }

    public boolean isCanceled() {
        return canceled;
    }

    public boolean isCompleted() {
        return future != null && future.isDone();
    }

    public void waitUntilFinished() {
        try {
            future.get();
        } catch (Exception ignored) {
            // the outcome went to the callback
        }
    }

    public T getResult() throws ClientException {
        try {
            return future.get();
        } catch (InterruptedException | java.util.concurrent.CancellationException e) {
            throw new ClientException("canceled", true);
        } catch (ExecutionException e) {
            throw e.getCause() instanceof ClientException ? (ClientException) e.getCause()
                    : new ClientException(e.getCause().toString(), e.getCause());
        }
    }
}

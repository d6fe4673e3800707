// Stand-in for NoHttp (com.yolanda.nohttp.rest): runs added requests on a fixed pool of worker
// threads through NoHttp's network executor and reports each on the main thread: onStart, then
// onSucceed (any answer parseResponse could turn into a result) or onFailed (with a NoHttp error),
// then onFinish. A request canceled before its answer is delivered gets only onFinish.
package com.yolanda.nohttp.rest;

import android.os.Handler;
import android.os.Looper;

import com.yolanda.nohttp.Headers;
import com.yolanda.nohttp.Network;
import com.yolanda.nohttp.NoHttp;
import com.yolanda.nohttp.error.ServerError;
import com.yolanda.nohttp.error.TimeoutError;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.SocketTimeoutException;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Unlike the library's RequestQueue, this one has no start() or stop(). The pool's threads start
 * in the constructor and are never shut down.
 */
public class RequestQueue {
    private final ExecutorService executor;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Set<RestRequest<?>> running = Collections.synchronizedSet(new HashSet<RestRequest<?>>());

    public RequestQueue(int threadPoolSize) {
        executor = Executors.newFixedThreadPool(threadPoolSize);
    }

    public <T> void add(final int what, final RestRequest<T> request, final OnResponseListener<T> listener) {
        running.add(request);
        executor.execute(() -> {
            mainHandler.post(() -> listener.onStart(what));
            final Response<T> response = request.isCanceled() ? null : execute(request);
            running.remove(request);
            mainHandler.post(() -> {
                if (response != null && !request.isCanceled()) {
                    if (response.isSucceed()) listener.onSucceed(what, response);
                    else listener.onFailed(what, response);
                }
                listener.onFinish(what);
            });
        });
    }

    private static <T> Response<T> execute(RestRequest<T> request) {
        Headers headers = null;
        try {
            request.onPreExecute();
            byte[] body;
            try (Network network = NoHttp.getNetworkExecutor().execute(request)) {
                headers = new Headers(network.getResponseCode(), network.getResponseHeaders());
                body = readAll(network.getServerStream());
            }
            return new Response<>(request, request.parseResponse(headers, body), headers, null);
        } catch (Throwable e) {
            return new Response<>(request, null, headers, asError(e, headers != null));
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        if (in == null) return out.toByteArray();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1) out.write(buffer, 0, n);
        return out.toByteArray();
    }

    /** Read failures after the headers came count as ServerError (timeouts as TimeoutError). */
    private static Exception asError(Throwable e, boolean answered) {
        if (e instanceof SocketTimeoutException) return new TimeoutError(e.getMessage(), e);
        if (answered && e instanceof IOException) return new ServerError(e.getMessage(), e);
        if (e instanceof Exception) return (Exception) e;
        return new Exception(e);
    }

    public void cancelBySign(Object sign) {
        synchronized (running) {
            for (RestRequest<?> request : running) {
                if (sign != null && sign.equals(request.getCancelSign())) request.cancel();
            }
        }
    }

    public void cancelAll() {
        synchronized (running) {
            for (RestRequest<?> request : running) request.cancel();
        }
    }
}

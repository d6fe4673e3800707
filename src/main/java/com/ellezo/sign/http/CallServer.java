package com.ellezo.sign.http;

import com.ellezo.carsdk.http.AbstractRequest;
import com.ellezo.carsdk.http.HttpListener;

import android.content.Context;

import com.yolanda.nohttp.NoHttp;
import com.yolanda.nohttp.download.DownloadQueue;
import com.yolanda.nohttp.rest.RequestQueue;

/**
 * description：请求回调
 */
public class CallServer {
    private static CallServer instance;
    private RequestQueue requestQueue;
    private static DownloadQueue mDownloadQueue;

    private CallServer() {
        // One shared queue that runs at most 5 requests at the same time.
        requestQueue = NoHttp.newRequestQueue(5);
    }

    /**
     * Created lazily on first call. The method is already synchronized, so the inner block takes
     * the same lock.
     */
    public synchronized static CallServer getInstance() {
        if (instance == null)
            synchronized (CallServer.class) {
                if (instance == null) {
                    instance = new CallServer();
                }
            }
        return instance;
    }

    /**
     * what identifies the request in every callback. The wrapper adds the optional loading dialog
     * and the failure toasts.
     */
    public <T> void add(Context context, int what, AbstractRequest<T> request, HttpListener<T> callback,
                        boolean isLoading, boolean canCancel, boolean isShowError, String msg) {
        requestQueue.add(what, request, new DefaultResponseListener<T>(context, callback, request, isLoading, canCancel, isShowError, msg));
    }

    public void cancelBySign(Object sign) {
        requestQueue.cancelBySign(sign);
    }

    public void cancelAll() {
        requestQueue.cancelAll();
    }

    /**
     * Created on first call and reused afterwards; it is separate from the request queue.
     */
    public static DownloadQueue getDownloadInstance() {

        if (mDownloadQueue == null) {
            mDownloadQueue = NoHttp.newDownloadQueue();
        }
        return mDownloadQueue;
    }
}

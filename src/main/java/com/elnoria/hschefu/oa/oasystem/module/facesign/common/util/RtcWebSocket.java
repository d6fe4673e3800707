/*
 * Keeps one shared WebSocket connection to a queue server and turns its messages into calls on
 * registered RtcQueueCallback objects. start builds the URL from a property plus the business id
 * and opens the socket. Once the socket opens, a Handler-driven heartbeat sends a text frame about
 * every ten seconds and reconnects if a send is refused. Incoming JSON is parsed into
 * SocketMessage and dispatched by type, and a connection failure is dispatched as an error. close
 * shuts the socket and clears every pending Handler task.
 */
package com.elnoria.hschefu.oa.oasystem.module.facesign.common.util;

import android.os.Handler;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.elnoria.hschefu.oa.oasystem.module.facesign.common.model.QueuingInfo;
import com.elnoria.hschefu.oa.oasystem.remote.helper.PropertyHelper;

import java.util.LinkedList;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

public class RtcWebSocket {
    private static final String TAG = "RtcWebSocket";
    /**
     * Created eagerly, so the Handler below is built on whichever thread first loads this class,
     * and that thread must have a Looper.
     */
    private static RtcWebSocket instance = new RtcWebSocket();
    private String mBusinessId;
    private volatile WebSocket mWebSocket;
    private LinkedList<RtcQueueCallback> mCallbacks = new LinkedList<>();
    /**
     * Starts at 0, so the first heartbeat run always sends, since the current time minus 0 exceeds
     * 10000 ms.
     */
    private long sendTime = 0L;
    private final static long HEART_BEAT_RATE = 10 * 1000;
    private Handler mHandler = new Handler();
    private Runnable heartBeatRunnable = new Runnable() {
        @Override
        public void run() {
            // Sends only when 10000 ms have passed since the last send. With sendTime at 50000, a
            // run at 59000 skips (9000 < 10000), while a run at 60000 sends.
            if (System.currentTimeMillis() - sendTime >= HEART_BEAT_RATE) {
                String string = sendHeartBeat();
                boolean isSuccess = mWebSocket.send(string);
                if (!isSuccess) {
                    // Sending failed: drop the socket and reconnect
                    mHandler.removeCallbacks(heartBeatRunnable);
                    mWebSocket.cancel();
                    // Replaces mWebSocket with a new socket for the same business id. The new
                    // socket's onOpen schedules the heartbeat again.
                    start(mBusinessId);
                }
                sendTime = System.currentTimeMillis();
            }
            // Re-posts itself on every run, whether or not it sent a frame.
            mHandler.postDelayed(this, HEART_BEAT_RATE);
        }
    };

    private RtcWebSocket() {

    }

    public static RtcWebSocket getInstance() {
        return instance;
    }

    public void start(String businessId) {
        OkHttpClient client = new OkHttpClient.Builder().build();
        mBusinessId = businessId;
        // The queue server named by the setting rtc.socket.url (app.properties), else the service's own.
        String server = PropertyHelper.getProperties("rtc.socket.url");
        String url = (server.isEmpty() ? "ws://rtc.example:9499/" : server) + "websocket/qiniu/app/" + mBusinessId;
        Request request = new Request.Builder().url(url).build();
        synchronized (this) {
            // Assigned under the same lock that onOpen reads it with, so an open event from an
            // older socket that start has since replaced is ignored.
            mWebSocket = client.newWebSocket(request, new CustomWebSocketListener());
        }
        // Shutting down the executor lets tasks already submitted finish but refuses new ones, so
        // this client is not reused and each start builds its own.
        client.dispatcher().executorService().shutdown();
    }

    public void close() {
        if (mWebSocket != null) {
            // 1000 is the WebSocket normal-closure code. Clearing the field afterwards makes a
            // second close a no-op for the socket.
            mWebSocket.close(1000, null);
            mWebSocket = null;
        }
        if (mHandler != null) {
            // Passing null removes every queued runnable and message, which stops the heartbeat
            // loop.
            mHandler.removeCallbacksAndMessages(null);
        }
    }

    public void registerCallback(RtcQueueCallback callback) {
        synchronized (mCallbacks) {
            // Duplicates are skipped, so each callback object is notified once per message.
            if (!mCallbacks.contains(callback)) {
                mCallbacks.add(callback);
            }
        }
    }

    public void unregisterCallback(RtcQueueCallback callback) {
        synchronized (mCallbacks) {
            mCallbacks.remove(callback);
        }
    }

    private final class CustomWebSocketListener extends WebSocketListener {
        @Override
        public void onOpen(WebSocket webSocket, Response response) {
            synchronized (RtcWebSocket.this) {
                if (webSocket != mWebSocket) {
                    return;
                }
            }
            Log.d(TAG, "onOpen: " + response.body());
            mHandler.removeCallbacks(heartBeatRunnable);
            mHandler.postDelayed(heartBeatRunnable, HEART_BEAT_RATE);
            // Dispatches a synthetic wait message, so callbacks get queuingInfoChanged as soon as
            // the socket opens.
            handleMessage(new SocketMessage("wait"));
        }

        @Override
        public void onMessage(WebSocket webSocket, String text) {
            try {
                SocketMessage message = new Gson().fromJson(text, SocketMessage.class);
                handleMessage(message);
                Log.d(TAG, "onMessage: " + message.toString());
            } catch (JsonSyntaxException e) {
                // Malformed text is only logged, and no callback fires.
                Log.e(TAG, "onMessage: " + text);
            }
        }

        @Override
        public void onClosed(WebSocket webSocket, int code, String reason) {
            Log.d(TAG, "onClosed: " + reason);
        }

        @Override
        public void onFailure(WebSocket webSocket, Throwable t, Response response) {
            Log.d(TAG, "onFailure: " + t);
            // Dispatched with type error, which falls to the default branch and calls
            // cancelQueuing on each callback.
            handleMessage(new SocketMessage("error"));
        }
    }

    private void handleMessage(SocketMessage message) {
        LinkedList<RtcQueueCallback> callbacks;
        synchronized (mCallbacks) {
            // Callbacks are copied under the lock and invoked outside it, so a callback can
            // register or unregister during dispatch without disturbing the loop. Dispatch runs on
            // the thread that delivered the event.
            callbacks = new LinkedList<>(mCallbacks);
        }
        for (RtcQueueCallback callback : callbacks) {
            if (callback == null) {
                continue;
            }
            // roomToken and wait are the only types with their own branch. Any other type,
            // including error, cancels queuing.
            switch (message.getType()) {
                case "roomToken":
                    callback.acceptCallSuccess(message);
                    break;
                case "wait":
                    callback.queuingInfoChanged(new QueuingInfo(message));
                    break;
                default:
                    callback.cancelQueuing();
                    break;
            }
        }
    }

    private String sendHeartBeat() {
        // The heartbeat payload is this fixed string.
        return "jsonHead";
    }

}

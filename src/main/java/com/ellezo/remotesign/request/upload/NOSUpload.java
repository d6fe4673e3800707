/*
 * Keeps one uploader built on the application context and a Config that setConfig must supply
 * before fileUploadInit. fileUploadInit does no network work: it only answers with the config
 * token, the fixed bucket and the object name. putFileByHttps then runs a PUT on a new thread,
 * streaming the file in chunks. Every callback is posted to the main looper, so callers never
 * handle a result on the upload thread. Upload contexts are kept in separate preferences, keyed by
 * each file's absolute path.
 */
package com.ellezo.remotesign.request.upload;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.ellezo.remotesign.request.RetrofitHelper;
import com.netease.cloud.nos.android.core.CallRet;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okio.BufferedSink;

/**
 * Uploads the sign videos to the sign server's file store ("files/<bucket>/<object>", a PUT of the
 * file). fileUploadInit names the bucket and object; putFileByHttps sends the file on its own
 * thread, reporting progress and the outcome on the main thread. An upload context is kept per
 * file, so a broken upload can be recognised when it starts again.
 */
public class NOSUpload {

    /**
     * Every upload goes into this bucket, whatever object name is given.
     */
    public static final String BUCKET = "autosign";

    /** Who uploads: the app key and the IM account of the sign. */
    public static class Config {
        public String appKey;
        public String accid;
        public String token;
    }

    /** A running upload; join waits for its end. */
    public static class UploadExecutor {
        private final Thread thread;
        /**
         * The field is volatile because cancel runs on the caller's thread while the upload thread
         * reads the flag between chunks.
         */
        private volatile boolean canceled;

        UploadExecutor(Thread thread) {
            this.thread = thread;
        }

        public void join() throws InterruptedException {
            thread.join();
        }

        public void cancel() {
            canceled = true;
        }
    }

    private static NOSUpload instance;
    private final Context context;
    private final OkHttpClient client = new OkHttpClient();
    private final Handler main = new Handler(Looper.getMainLooper());
    private Config config;

    private NOSUpload(Context context) {
        this.context = context;
    }

    /**
     * The application is kept as the context, so the singleton holds no activity.
     */
    public static synchronized NOSUpload getInstace(Application application) {
        if (instance == null) {
            instance = new NOSUpload(application);
        }
        return instance;
    }

    public void setConfig(Config config) {
        this.config = config;
    }

    private SharedPreferences contexts() {
        return context.getSharedPreferences("remote_sign_upload", Context.MODE_PRIVATE);
    }

    /**
     * Names where the file goes. The remaining arguments (sizes, callback address, …) are the
     * store's options; this store needs none of them.
     */
    public void fileUploadInit(String fileName, String objectName, long fileSize, long duration, String callbackUrl,
                               String callbackBody, int transcodeType, String extra, NOSUploadHandler.UploadInitCallback callback) {
        // Without setConfig, the init fails through the callback rather than by throwing.
        if (config == null) {
            callback.onFail(-1, "未设置上传账号");
            return;
        }
        // The object name falls back to the file name when none is given.
        String object = objectName != null ? objectName : fileName;
        // A missing token is passed on as an empty string, not null.
        callback.onSuccess(config.token == null ? "" : config.token, BUCKET, object);
    }

    public String getUploadContext(File file) {
        // This returns null for a file that has never had a context saved.
        return contexts().getString(file.getAbsolutePath(), null);
    }

    public void setUploadContext(File file, String ctx) {
        contexts().edit().putString(file.getAbsolutePath(), ctx).apply();
    }

    public UploadExecutor putFileByHttps(final File file, String uploadContext, final String bucket, final String object,
                                         final String nosToken, final NOSUploadHandler.UploadCallback callback) {
        // The one-element array lets the body and the catch block reach the executor, which is
        // only created after the thread object exists.
        final UploadExecutor[] holder = new UploadExecutor[1];
        Thread thread = new Thread(() -> {
            // The context is made from bucket, object and file size. For example, "autosign",
            // "a.mp4" and 1048576 bytes give "autosign/a.mp4@1048576".
            final String ctx = bucket + "/" + object + "@" + file.length();
            main.post(() -> callback.onUploadContextCreate(nosToken, ctx));
            final long total = file.length();
            RequestBody body = new RequestBody() {
                @Override
                public MediaType contentType() {
                    return MediaType.parse("video/mp4");
                }

                @Override
                public long contentLength() {
                    return total;
                }

                @Override
                public void writeTo(BufferedSink sink) throws IOException {
                    // The file is sent in 64 KiB chunks, with progress posted after each one. A
                    // 200 KiB file posts 64, 128, 192 and then 200 KiB out of 200.
                    byte[] buf = new byte[64 * 1024];
                    long sent = 0;
                    try (InputStream in = new FileInputStream(file)) {
                        int n;
                        while ((n = in.read(buf)) > 0) {
                            // Cancelling is checked before each chunk. It throws an IOException
                            // that ends the call and lands in the catch below.
                            if (holder[0] != null && holder[0].canceled) {
                                throw new IOException("canceled");
                            }
                            sink.write(buf, 0, n);
                            sent += n;
                            final long current = sent;
                            main.post(() -> callback.onProcess(current, total));
                        }
                    }
                }
            };
            String url = RetrofitHelper.getInstance().getBaseUrl() + "files/" + bucket + "/" + object;
            Request request = new Request.Builder().url(url).put(body).build();
            try (Response response = client.newCall(request).execute()) {
                // The body is read here, on the upload thread and before the try block closes the
                // response. The main-thread callback then only sees the finished CallRet.
                final CallRet ret = new CallRet(response.code(), response.body() == null ? null : response.body().string(), null);
                main.post(() -> {
                    if (response.isSuccessful()) {
                        callback.onSuccess(ret);
                    } else {
                        callback.onFailure(ret);
                    }
                });
            } catch (final IOException e) {
                final CallRet ret = new CallRet(0, null, e);
                main.post(() -> {
                    // A failure after cancel is reported as onCanceled, and any other IO error as
                    // onFailure.
                    if (holder[0] != null && holder[0].canceled) {
                        callback.onCanceled(ret);
                    } else {
                        callback.onFailure(ret);
                    }
                });
            }
        });
        // The executor is stored before the thread starts, so the upload thread always finds it in
        // the holder.
        holder[0] = new UploadExecutor(thread);
        thread.start();
        return holder[0];
    }
}

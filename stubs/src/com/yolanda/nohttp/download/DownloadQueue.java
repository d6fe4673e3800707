// Stand-in for NoHttp (com.yolanda.nohttp.download): runs downloads on worker threads through
// NoHttp's network executor. The body goes to "<fileName>.nohttp" and is renamed to fileName when
// complete; with isRange a left-over part is resumed with a Range header. An existing file is
// reported at once unless isDeleteOld. Callbacks come on the main thread.
package com.yolanda.nohttp.download;

import android.os.Handler;
import android.os.Looper;

import com.yolanda.nohttp.Headers;
import com.yolanda.nohttp.Network;
import com.yolanda.nohttp.NoHttp;
import com.yolanda.nohttp.error.ServerError;
import com.yolanda.nohttp.error.TimeoutError;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.SocketTimeoutException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Unlike the library's DownloadQueue, this one has no cancelBySign or cancelAll, so a download
 * stops only when its own request is canceled. That check runs only between reads of the body.
 */
public class DownloadQueue {
    private final ExecutorService executor;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public DownloadQueue(int threadPoolSize) {
        executor = Executors.newFixedThreadPool(threadPoolSize);
    }

    public void add(final int what, final DownloadRequest request, final DownloadListener listener) {
        executor.execute(() -> {
            try {
                download(what, request, listener);
            } catch (Exception e) {
                Exception error = e instanceof SocketTimeoutException ? new TimeoutError(e.getMessage(), e) : e;
                mainHandler.post(() -> listener.onDownloadError(what, error));
            }
        });
    }

    private void download(int what, DownloadRequest request, DownloadListener listener) throws Exception {
        File dir = new File(request.getFileDir());
        if (!dir.isDirectory() && !dir.mkdirs()) throw new IOException("can't make " + dir);
        File target = new File(dir, request.getFileName());
        if (target.exists()) {
            if (!request.isDeleteOld()) {
                String path = target.getAbsolutePath();
                mainHandler.post(() -> listener.onFinish(what, path));
                return;
            }
            target.delete();
        }
        File temp = new File(dir, request.getFileName() + ".nohttp");
        long rangeSize = request.isRange() && temp.exists() ? temp.length() : 0;
        if (rangeSize > 0) request.setHeader("Range", "bytes=" + rangeSize + "-");
        else temp.delete();

        request.onPreExecute();
        try (Network network = NoHttp.getNetworkExecutor().execute(request)) {
            Headers headers = new Headers(network.getResponseCode(), network.getResponseHeaders());
            int code = headers.getResponseCode();
            boolean isResume = code == 206 && rangeSize > 0;
            if (code == 200) rangeSize = 0;
            else if (!isResume) throw new ServerError("download answered " + code);
            long length = headers.getContentLength();
            long allCount = length < 0 ? 0 : length + rangeSize;
            boolean resume = isResume;
            long startSize = rangeSize;
            mainHandler.post(() -> listener.onStart(what, resume, startSize, headers, allCount));

            long written = rangeSize;
            int lastProgress = -1;
            try (InputStream in = network.getServerStream(); OutputStream out = new FileOutputStream(temp, isResume)) {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    if (request.isCanceled()) {
                        mainHandler.post(() -> listener.onCancel(what));
                        return;
                    }
                    out.write(buffer, 0, n);
                    written += n;
                    int progress = allCount > 0 ? (int) (written * 100 / allCount) : 0;
                    if (progress != lastProgress) {
                        lastProgress = progress;
                        long count = written;
                        mainHandler.post(() -> listener.onProgress(what, progress, count));
                    }
                }
            }
        }
        if (!temp.renameTo(target)) throw new IOException("can't rename " + temp + " to " + target);
        String path = target.getAbsolutePath();
        mainHandler.post(() -> listener.onFinish(what, path));
    }
}

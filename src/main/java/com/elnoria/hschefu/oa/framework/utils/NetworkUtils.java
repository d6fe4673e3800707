/*
 * Measures network quality. getDelayed pings a fixed host once and parses the average round-trip
 * time. testSpeed downloads a fixed video into the cache directory through downloadFile, then
 * uploads that same file through OSSUtil, and reports both rates in bytes per millisecond. The
 * static fields hold the running download call, upload task and ping process so that
 * cancelUpAndDown can stop whichever is active. cancelUpAndDown and the check in testSpeed after
 * the upload starts lock the same class object, so a cancel that arrives before the upload task is
 * stored still takes effect.
 */
package com.elnoria.hschefu.oa.framework.utils;

import com.alibaba.sdk.android.oss.internal.OSSAsyncTask;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.elnoria.hschefu.oa.BaseApplication;
import com.elnoria.hschefu.oa.oasystem.remote.rxhttp.RxHttpPost2;
import com.elnoria.hschefu.oa.oasystem.utils.OSSUtil;
import com.elnoria.hschefu.oa.oasystem.utils.StringUtils;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import okhttp3.ResponseBody;

import org.jetbrains.annotations.Nullable;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class NetworkUtils {
    /**
     * Set by testSpeed from the return value of downloadFile and cleared by cancelUpAndDown.
     */
    static Call downCall;
    /**
     * Set when the test upload starts; cleared by cancelUpAndDown or by the cancel check in
     * testSpeed.
     */
    static OSSAsyncTask<PutObjectResult> upTask;
    /**
     * Shared so that cancelUpAndDown can kill a ping that getDelayed is waiting on.
     */
    static Process process;
    /**
     * Raised by cancelUpAndDown and reset at the start of each testSpeed; read under the class
     * lock once the upload has started.
     */
    private static boolean upDownCancelled;

    /**
     * 获取延迟时间
     */
    public static String getDelayed() {
        String ip = "www.baidu.com";// ping 的地址
        // Returned unchanged, in milliseconds, when the ping fails or prints no average line.
        String delay = "1000";
        BufferedReader buffer = null;
        try {
            // -c 1 sends a single echo request, so the call takes about one round trip or the ping
            // timeout.
            process = Runtime.getRuntime().exec("/system/bin/ping -c 1 " + ip);// ping1次
            // 显示结果
            buffer = new BufferedReader(new InputStreamReader(process.getInputStream()));
            String line = "";
            while ((line = buffer.readLine()) != null) {
                if (line.contains("avg")) {
                    // The search starts at index 20, past the "min/avg/max/mdev" label, so it
                    // finds the slash after the minimum. The value after that slash is then cut at
                    // its decimal point. For "rtt min/avg/max/mdev = 12.345/15.678/20.100/2.000
                    // ms" delay becomes "15".
                    int index = line.indexOf("/", 20);
                    delay = line.substring(index + 1, line.indexOf(".", index));
                    System.out.println("延迟:" + delay);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (buffer != null) buffer.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            // Reads the shared field once, so the null check and destroy act on the same object
            // even if cancelUpAndDown clears the field meanwhile.
            Process p = process;
            if (p != null) p.destroy();
        }
        return delay;
    }

    /**
     * 测试网络上行，下行速度
     */
    public static void testSpeed(TestSpeedResult testSpeedResult) {
        //下载一个文件测试速度，再将其上传
        String url = StringUtils.checkImgUrl("video/creatOrder/242e74c4a1a695d1b6729733aee6c812.mp4");
        // The downloaded file is also the upload source, so its size on disk is the byte count for
        // both rates.
        String filePath = new File(BaseApplication.getInstance().getCacheDir(), "test.mp4").getAbsolutePath();
        // Cleared first, so a cancel from an earlier test does not stop this one.
        upDownCancelled = false;
        downCall = downloadFile(url, filePath, new DownloadResult() {
            @Override
            public void onProgress(int value) {
            }

            @Override
            public void onSuccess(int downSpeed, String downFilePath) {
                // Upload timing starts only after the download has finished, so the two
                // measurements do not overlap.
                long startTime = System.currentTimeMillis();
                upTask = OSSUtil.instance().uploadFile(filePath, "testNetwork", new OSSUtil.ossUploadCallBack() {
                    @Override
                    public void onSuccess(@Nullable String result) {
                        long endTime = System.currentTimeMillis();
                        // File bytes divided by elapsed milliseconds, using integer division;
                        // 2,000,000 bytes uploaded in 4,000 ms gives 500.
                        int upSpeed = (int) ((new File(filePath)).length() / (endTime - startTime));
                        testSpeedResult.onSuccess(upSpeed, downSpeed);
                    }

                    @Override
                    public void onProgress(int value) {

                    }

                    @Override
                    public void onFailure(@Nullable String msg) {
                        testSpeedResult.onFail(msg);
                    }
                });
                // If cancelUpAndDown ran before upTask was assigned, it could not cancel this
                // upload, so the flag is rechecked here under the same lock.
                synchronized (NetworkUtils.class) {
                    if (upDownCancelled && upTask != null) {
                        upTask.cancel();
                        upTask = null;
                    }
                }
            }

            @Override
            public void onFail(String errMsg) {
                testSpeedResult.onFail(errMsg);
            }
        });
    }

    /**
     * 下载文件
     *
     * @param url            下载文件的链接
     * @param filePath       下载到本地的路径
     * @param downloadResult 下载回调
     */
    public static Call downloadFile(String url, String filePath, DownloadResult downloadResult) {
        // Taken before the request is queued, so the rate includes connection and server wait
        // time.
        long startTime = System.currentTimeMillis();
        Call<ResponseBody> call = RxHttpPost2.getInstance().downloadFile(url);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // The file is written on a new thread because Retrofit on Android delivers
                // onResponse on the main thread; onSuccess and onFail on this path are therefore
                // called from that worker thread.
                new Thread(() -> {
                    ResponseBody responseBody = response.body();
                    // Retrofit gives a null body for unsuccessful status codes, so the code is
                    // reported instead, e.g. "HTTP 404".
                    if (responseBody == null) {
                        downloadResult.onFail("HTTP " + response.code());
                        return;
                    }
                    FileOutputStream outputStream = null;
                    try {
                        InputStream inputStream = responseBody.byteStream();
                        File file = new File(filePath);
                        // An earlier file at the path is deleted so that the new download fully
                        // replaces it.
                        if (file.exists()) {
                            file.delete();
                            file = new File(filePath);
                        }
                        outputStream = new FileOutputStream(file);
                        BufferedInputStream bufferedInputStream = new BufferedInputStream(inputStream);
                        byte[] buffer = new byte[1024];
                        int len;
                        while ((len = bufferedInputStream.read(buffer)) != -1) {
                            outputStream.write(buffer, 0, len);
                        }
                        outputStream.flush();
                        outputStream.close();
                        bufferedInputStream.close();
                        inputStream.close();

                        long endTime = System.currentTimeMillis();
                        int downSpeed = (int) ((new File(filePath)).length() / (endTime - startTime));
                        downloadResult.onSuccess(downSpeed, filePath);
                    } catch (IOException e) {
                        e.printStackTrace();
                        downloadResult.onFail(e.getMessage());
                    } finally {
                        try {
                            if (outputStream != null) outputStream.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        // Runs on every path once the body is known to exist, releasing the
                        // connection even when writing fails.
                        responseBody.close();
                    }
                }).start();
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // Network errors and cancelled calls both arrive here.
                downloadResult.onFail(t.getMessage());
            }
        });
        // Returned so the caller can cancel the download; testSpeed stores it in downCall.
        return call;
    }

    /**
     * 取消上传下载请求
     */
    public static synchronized void cancelUpAndDown() {
        try {
            // Set first, so that a testSpeed whose download has already finished sees the flag
            // under the same lock and cancels its upload.
            upDownCancelled = true;
            if (downCall != null) downCall.cancel();
            if (upTask != null) upTask.cancel();
            downCall = null;
            upTask = null;
            // Also kills a ping started by getDelayed.
            if (process != null) process.destroy();
            process = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public interface DownloadResult {
        /**
         * 进度
         */
        void onProgress(int value);

        void onSuccess(int downSpeed, String downFilePath);

        void onFail(String errMsg);
    }

    public interface TestSpeedResult {
        void onProgress(int value);

        /**
         * Both values are in bytes per millisecond, truncated to whole numbers.
         */
        void onSuccess(int upSpeed, int downSpeed);

        void onFail(String msg);
    }
}

/*
 * Talks to the video-sign backend over HTTP and downloads remote images. faceCompare and
 * checkIdCard each put their arguments into a map, serialize it to JSON with Gson and send it
 * through postToLocal. postToLocal prefixes the path with the base URL from VideoSignConfig, adds
 * the token header and returns the response body as text. Neither request method throws; on
 * failure each returns the exception's toString(), so the caller's String holds either a body or
 * an error description. getByteFormUrl works on its own: it fetches a URL into memory, hands the
 * bytes to CompressUtil.compressBytes, and returns null on failure.
 */
package com.elnoria.hschefu.oa.oasystem.module.videosign.network;

import android.util.Log;

import com.google.gson.Gson;
import com.elnoria.hschefu.oa.oasystem.module.videosign.constant.VideoSignConfig;
import com.elnoria.hschefu.oa.oasystem.module.videosign.utils.CompressUtil;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

public class HttpUtil {
    private static final String TAG = "HttpUtil";

    /**
     * 对比人脸照片压缩包
     *
     * @param facePack    [必填]人脸图片打包后进行base64编码的字符串，zip格式压缩。
     * @param idCardImage [必填]身份证图片，image类型 例：‘http://host.example/xxx.jpg’扫描正面
     */
    public static String faceCompare(String facePack,String idCardImage) {
        try {
            Map<String, String> map = new HashMap<>();
            map.put("queryImagePackage", facePack);
            map.put("databaseImageContent", idCardImage);
            // databaseImageType is sent as the literal string "1" alongside the two values the
            // caller supplies.
            map.put("databaseImageType", "1");
            String result = postToLocal("/face/pair-package-photo", new Gson().toJson(map));
            Log.d(TAG, "faceCompare.result：" + result);
            return result;
        } catch (Exception e) {
            e.printStackTrace();
            // Returns the exception text instead of throwing, so a network failure or an HTTP
            // error status reaches the caller as a String that is not a response body.
            return e.toString();
        }
    }

    /**
     * 仅校验身份证基本信息
     */
    public static String checkIdCard(String idCard) {
        try {
            Map<String, String> map = new HashMap<>();
            map.put("idcard", idCard);
            // The ID number goes under the key idcard, and failures are handled as in faceCompare.
            String result = postToLocal("/id/distinguish-check", new Gson().toJson(map));
            Log.d(TAG, "checkIdCard.result：" + result);
            return result;
        } catch (Exception e) {
            e.printStackTrace();
            return e.toString();
        }
    }

    /**
     * 向后台发送JSON格式的POST请求，返回响应内容
     */
    private static String postToLocal(String url, String params) throws IOException {
        // Timing starts before the connection opens, so the logged duration covers connecting,
        // sending and reading.
        long startTime = System.currentTimeMillis();
        // Every call logs under this same label; it records the JSON length in characters, not
        // bytes.
        Log.d(TAG, "faceCompare.params.length：" + params.length());
        StringBuffer result = new StringBuffer();
        // url is a path appended to the configured base, for example the base followed by
        // "/id/distinguish-check".
        HttpURLConnection connection = (HttpURLConnection) new URL(VideoSignConfig.INSTANCE.getURL() + url).openConnection();
        connection.setRequestMethod("POST");
        connection.setDoInput(true);
        connection.setDoOutput(true);
        // Both limits are 30 * 1000 = 30000 ms, and exceeding either throws a
        // SocketTimeoutException, an IOException subclass, out of this method.
        connection.setConnectTimeout(30 * 1000);
        connection.setReadTimeout(30 * 1000);
        connection.setRequestProperty("Content-Type", "application/json");
        connection.setRequestProperty("X-Auth-Token", VideoSignConfig.INSTANCE.getTOKEN());
        // 只记录请求头名称，避免令牌写入日志
        Log.d(TAG, url + ".headers：" + new Gson().toJson(connection.getRequestProperties().keySet()));
        connection.connect();
        try {
            // The body is written as UTF-8, and the writer is closed before the response is read
            // so that the request body is complete.
            OutputStreamWriter osw = new OutputStreamWriter(connection.getOutputStream(), "UTF-8");
            try {
                osw.write(params);
                osw.flush();
            } finally {
                osw.close();
            }
            // getInputStream throws an IOException when the server answers with status 400 or
            // above, so such responses propagate to the public methods rather than being read
            // here.
            InputStream is = connection.getInputStream();
            BufferedReader br = new BufferedReader(new InputStreamReader(is, "UTF-8"));
            try {
                String line = "";
                // readLine strips line terminators and each line gets "\r\n" appended, so a body
                // "a\nb" comes back as "a\r\nb\r\n", and any non-empty body ends in \r\n.
                while ((line = br.readLine()) != null) {
                    result.append(line);
                    result.append("\r\n");
                }
            } finally {
                br.close();
            }
        } finally {
            // Runs even when writing or reading throws, so the connection is released on every
            // path.
            connection.disconnect();
        }
        String str = result.toString();
        long endTime = System.currentTimeMillis();
        Log.d(TAG, url + " 请求结束：" + (endTime - startTime) + "ms");
        return str;
    }

    /**
     * Downloads the whole resource at downloadUrl into memory, passes it to
     * CompressUtil.compressBytes with 1920, 1080 and 600.0, and returns that result. It returns
     * null instead of throwing if the URL is malformed, the download fails or compression throws.
     */
    public static byte[] getByteFormUrl(String downloadUrl) {
        long startTime = System.currentTimeMillis();
        Log.d(TAG, "download：" + downloadUrl);
        try {
            byte[] readBytes;
            try {
                URL url = new URL(downloadUrl);
                InputStream inputStream = url.openStream();
                try {
                    ByteArrayOutputStream output = new ByteArrayOutputStream();
                    // Reads in 2048-byte chunks. read returns -1 at end of stream and may fill
                    // only part of the buffer, so only length bytes are written each time.
                    byte[] buffer = new byte[2048];
                    int length;
                    while ((length = inputStream.read(buffer)) != -1) {
                        output.write(buffer, 0, length);
                    }
                    readBytes = output.toByteArray();
                    output.close();
                } finally {
                    inputStream.close();
                }
            } catch (MalformedURLException e) {
                e.printStackTrace();
                return null;
            } catch (IOException e) {
                e.printStackTrace();
                return null;
            }
            long endTime = System.currentTimeMillis();
            Log.d(TAG, downloadUrl + "下载完成：" + (endTime - startTime) + "ms");
            return CompressUtil.compressBytes(readBytes, 1920, 1080, 600.0);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}

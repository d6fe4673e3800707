/*
 * Writes byte streams to disk. saveFile copies a stream into a new file in the public DCIM/hschefu
 * folder, and downloadFile fetches a URL through ApiService and writes the response body to a
 * given path. Both copy in 1 KB chunks through a buffered stream. downloadFile returns as soon as
 * the request is queued and passes no result back, so callers can only learn the outcome by
 * checking the file.
 */
package com.elnoria.hschefu.staff.utils;

import android.os.Environment;

import com.elnoria.hschefu.staff.api.remote.ApiService;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FileUitil {
    /**
     * Copies the stream into DCIM/hschefu under the current millisecond time, with no extension.
     * Returns the absolute path, or null on an IO failure. Streams are closed in either case.
     */
    public static String saveFile(InputStream inputStream) {
        String saveFilePath;
        try {
            // The folder sits directly under the shared DCIM directory.
            String rootPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM) + File.separator + "hschefu";
            File root = new File(rootPath);
            if (!root.exists()) {
                // mkdir creates only this last folder and its result is not checked; if the folder
                // is still missing, opening the output stream throws and the method returns null.
                root.mkdir();
            }
            File file = new File(root, String.valueOf(System.currentTimeMillis()));
            saveFilePath = file.getAbsolutePath();
            try (InputStream input = inputStream;
                 FileOutputStream fileOutputStream = new FileOutputStream(file);
                 BufferedInputStream bufferedInputStream = new BufferedInputStream(input)) {
                byte[] bytes = new byte[1024];
                int len;
                // read returns -1 only at the end of the stream, and len can be less than 1024, so
                // only that many bytes are written.
                while ((len = bufferedInputStream.read(bytes)) != -1) {
                    fileOutputStream.write(bytes, 0, len);
                }
                fileOutputStream.flush();
                fileOutputStream.close();
                bufferedInputStream.close();
                inputStream.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
            saveFilePath = null;
        }
        return saveFilePath;
    }

    public static void downloadFile(String apkUrl, final String filePath) {

        // enqueue runs the request on a background thread; on Android, Retrofit runs these
        // callbacks on the main thread by default.
        ApiService.getInstance().downloadFile(apkUrl).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                ResponseBody body = response.body();
                // A missing body, as on a non-2xx response, ends the callback without touching the
                // file.
                if (body == null) {
                    return;
                }
                try {
                    InputStream inputStream = body.byteStream();
                    File file = new File(filePath);
                    // Any file already at the path is deleted first. The parent folder is not
                    // created here, so a missing directory makes the open fail.
                    if (file.exists()) {
                        file.delete();
                        file = new File(filePath);
                    }
                    try (InputStream input = inputStream;
                         FileOutputStream fileOutputStream = new FileOutputStream(file);
                         BufferedInputStream bufferedInputStream = new BufferedInputStream(input)) {
                        byte[] bytes = new byte[1024];
                        int len;
                        while ((len = bufferedInputStream.read(bytes)) != -1) {
                            fileOutputStream.write(bytes, 0, len);
                        }
                        fileOutputStream.flush();
                        fileOutputStream.close();
                        bufferedInputStream.close();
                        inputStream.close();
                    }
                } catch (IOException e) {
                    // An IO error is only logged, and bytes already written stay in the file.
                    e.printStackTrace();
                }
            }

            // A network failure leaves no trace and no file.
            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {

            }
        });
    }
}

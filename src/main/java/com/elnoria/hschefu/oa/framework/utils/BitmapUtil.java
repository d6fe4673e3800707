package com.elnoria.hschefu.oa.framework.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Handler;
import android.os.Looper;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Loads, turns and saves bitmaps; the file work runs off the main thread and the listener is told
 * on the main thread.
 */
public class BitmapUtil {

    public interface OnBitmapCreatedListener {
        void onBitmapCreated(Bitmap bitmap);
    }

    public interface OnSaveBitmapCompleteListener {
        void onSaveBitmapComplete(boolean isSave);
    }

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static void decodeBitmapFromFile(String path, OnBitmapCreatedListener listener) {
        new Thread(() -> {
            Bitmap bitmap = BitmapFactory.decodeFile(path);
            MAIN.post(() -> listener.onBitmapCreated(bitmap));
        }).start();
    }

    /** The bitmap turned by degrees (clockwise). */
    public static Bitmap rotateBitmap(Bitmap bitmap, float degrees) {
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /** Writes the bitmap as JPEG to path. */
    public static void saveBitmapToFile(Bitmap bitmap, String path, OnSaveBitmapCompleteListener listener) {
        new Thread(() -> {
            boolean saved;
            try (FileOutputStream out = new FileOutputStream(path)) {
                saved = bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            } catch (IOException e) {
                saved = false;
            }
            boolean result = saved;
            MAIN.post(() -> listener.onSaveBitmapComplete(result));
        }).start();
    }
}

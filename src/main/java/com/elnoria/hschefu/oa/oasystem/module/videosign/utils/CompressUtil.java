package com.elnoria.hschefu.oa.oasystem.module.videosign.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;

/**
 * Shrinks an encoded picture before it is sent to the face comparison: scaled down to fit
 * maxWidth x maxHeight (either way round), then JPEG-encoded at falling quality until it is at
 * most maxSizeKB kilobytes or the lowest quality is reached.
 */
public class CompressUtil {

    private static final int START_QUALITY = 90;
    private static final int MIN_QUALITY = 10;
    private static final int QUALITY_STEP = 10;

    /** Returns the bytes as given when they are not a picture the platform can decode. */
    public static byte[] compressBytes(byte[] bytes, int maxWidth, int maxHeight, double maxSizeKB) {
        if (bytes == null || bytes.length == 0) {
            return bytes;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return bytes;
        }
        int width = options.outWidth;
        int height = options.outHeight;
        // A landscape limit is turned to match a portrait picture.
        int boundW = width >= height ? Math.max(maxWidth, maxHeight) : Math.min(maxWidth, maxHeight);
        int boundH = width >= height ? Math.min(maxWidth, maxHeight) : Math.max(maxWidth, maxHeight);
        int sample = 1;
        while (width / (sample * 2) >= boundW || height / (sample * 2) >= boundH) {
            sample *= 2;
        }
        options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
        if (bitmap == null) {
            return bytes;
        }
        float scale = Math.min(1f, Math.min((float) boundW / bitmap.getWidth(), (float) boundH / bitmap.getHeight()));
        if (scale < 1f) {
            Bitmap scaled = Bitmap.createScaledBitmap(bitmap,
                    Math.max(1, Math.round(bitmap.getWidth() * scale)),
                    Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
            if (scaled != bitmap) {
                bitmap.recycle();
                bitmap = scaled;
            }
        }
        long maxBytes = (long) (maxSizeKB * 1024);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int quality = START_QUALITY;
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        while (out.size() > maxBytes && quality > MIN_QUALITY) {
            quality -= QUALITY_STEP;
            out.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        }
        bitmap.recycle();
        return out.toByteArray();
    }
}

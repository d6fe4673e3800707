package com.ellezo.sign.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * Image conversions.
 */
public class ImageHelper {

    /**
     * @return the decoded image, or null for empty or undecodable bytes
     */
    public static Bitmap bytes2Bimap(byte[] bytes) {
        if (bytes == null || bytes.length == 0) {
            return null;
        }
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }
}

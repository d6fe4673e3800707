package com.ellezo.remotesign.utils;

import android.content.Context;

import java.io.File;

/**
 * Where the sign module keeps its files.
 */
public class FileUtils {

    /**
     * A new video file path in the app's video folder ("sign" + time + ".mp4", after the given
     * prefix).
     */
    public static String getVideoFilePath(Context context, String prefix) {
        File dir = context.getExternalFilesDir("video");
        if (dir == null) {
            dir = new File(context.getFilesDir(), "video");
        }
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return new File(dir, (prefix == null ? "" : prefix) + "sign" + System.currentTimeMillis() + ".mp4").getAbsolutePath();
    }
}

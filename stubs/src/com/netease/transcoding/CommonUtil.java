// Stand-in for the NetEase transcoding SDK: CommonUtil, creating an output file (and its folders)
// and the API-level check.
package com.netease.transcoding;

import android.os.Build;

import java.io.File;
import java.io.IOException;

public class CommonUtil {
    public static boolean createFile(String dir, String path) {
        File file = dir == null ? new File(path) : new File(dir, path);
        File parent = file.getParentFile();
        if (parent != null && !parent.isDirectory() && !parent.mkdirs()) {
            return false;
        }
        try {
            return file.exists() || file.createNewFile();
        } catch (IOException e) {
            return false;
        }
    }

    public static boolean isApiLevelAtLeast(int level) {
        return Build.VERSION.SDK_INT >= level;
    }
}

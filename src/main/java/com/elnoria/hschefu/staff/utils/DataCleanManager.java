/*
 * Both public methods walk the same two folders: getTotalCacheSize adds up file lengths through
 * folderSize, and clearAllCache deletes through deleteContents. formatSize turns the byte total
 * into text in steps of 1024.
 */
package com.elnoria.hschefu.staff.utils;

import android.content.Context;

import java.io.File;
import java.math.BigDecimal;

/** The size of the app's caches (internal and external cache folders) and their removal. */
public final class DataCleanManager {

    private DataCleanManager() {
    }

    public static String getTotalCacheSize(Context context) {
        long size = folderSize(context.getCacheDir()) + folderSize(context.getExternalCacheDir());
        return formatSize(size);
    }

    public static void clearAllCache(Context context) {
        deleteContents(context.getCacheDir());
        deleteContents(context.getExternalCacheDir());
    }

    private static long folderSize(File file) {
        // getExternalCacheDir can be null when no external storage is there, so a null or missing
        // file counts as 0.
        if (file == null || !file.exists()) return 0;
        if (file.isFile()) return file.length();
        long size = 0;
        File[] children = file.listFiles();
        // listFiles gives null for a folder it cannot read, and that folder then adds 0.
        if (children != null) for (File c : children) size += folderSize(c);
        return size;
    }

    private static void deleteContents(File dir) {
        if (dir == null || !dir.isDirectory()) return;
        File[] children = dir.listFiles();
        if (children == null) return;
        for (File c : children) {
            // A folder is emptied before its delete because File.delete removes only empty
            // folders; the two cache folders themselves are kept.
            if (c.isDirectory()) deleteContents(c);
            c.delete();
        }
    }

    /** Bytes as "0K", "12.5KB", "3.2MB", "1.1GB". */
    public static String formatSize(double size) {
        double kb = size / 1024;
        // Under 1024 bytes the text is "0K", with no decimals.
        if (kb < 1) return "0K";
        double mb = kb / 1024;
        // Example: 1,572,864 bytes is 1536 KB, which is not below 1024, so it becomes 1.5 MB,
        // written "1.50MB" because scale 2 keeps the trailing zero.
        if (mb < 1) return new BigDecimal(kb).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "KB";
        double gb = mb / 1024;
        if (gb < 1) return new BigDecimal(mb).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "MB";
        return new BigDecimal(gb).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "GB";
    }
}

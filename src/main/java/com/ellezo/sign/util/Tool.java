/*
 * Saves a Bitmap as a full-quality JPEG in the public DCIM directory, and empties directories of
 * their files. saveBitmap writes to a fixed name and returns the absolute path, or null on an
 * IOException. delAllFile recurses into subdirectories, deleting files but leaving the directory
 * tree itself in place.
 */
package com.ellezo.sign.util;

import android.graphics.Bitmap;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 样本图片保存
 */
public class Tool {
    /**
     * 保存图片
     */
    public static String saveBitmap(Bitmap bmp) {
        // 获取手机的存储卡地址
        String basePath = Environment
                .getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM)
                .getAbsolutePath();
        File file = null;
            try {
                // A fixed file name means each save overwrites the previous image.
                String fileName = "face.jpg";
                file = new File(basePath, fileName);
                if (!file.exists()) {    //如果文件不存在则创建文件
                    file.getParentFile().mkdirs();
                    file.createNewFile();
                }
                FileOutputStream fos = new FileOutputStream(file);
                bmp.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                fos.flush();
                fos.close();
            } catch (IOException e) {
                e.printStackTrace();
                return null;
            }
            return file.getAbsolutePath();
    }

    /**
     * 删除临时图片
     */
    public static boolean delAllFile(String path) {
        // Returns false for a missing path, a plain file, or a directory holding only files. It
        // returns true only when at least one subdirectory was found, even though subdirectories
        // themselves are not removed.
        boolean flag = false;
        File file = new File(path);
        if (!file.exists()) {
            return flag;
        }
        if (!file.isDirectory()) {
            return flag;
        }
        String[] tempList = file.list();
        File temp = null;
        for (int i = 0; i < tempList.length; i++) {
            // Avoids a doubled separator when path already ends with one, e.g. "/a/" + "x" versus
            // "/a" + "/" + "x".
            if (path.endsWith(File.separator)) {
                temp = new File(path + tempList[i]);
            } else {
                temp = new File(path + File.separator + tempList[i]);
            }
            if (temp.isFile()) {
                temp.delete();
            }
            if (temp.isDirectory()) {
                delAllFile(path + "/" + tempList[i]);//先删除文件夹里面的文件
                flag = true;
            }
        }
        return flag;
    }

}

/*
 * Image helpers built on Glide and `BitmapFactory`. They load a relative URL into an `ImageView`
 * with a host prefix from `PropertyUtils`, block for a Glide-downloaded file path on a worker
 * thread, and sum directory sizes. They also pick a storage root and write downsampled or given
 * bitmaps as JPEG files. `compressImageFromFile` and `saveBitmapFile` both build their output
 * folder from `getStorageDirectory`, which overwrites the static `mDataRootPath` on each call.
 */
package com.elnoria.hschefu.staff.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.support.annotation.Nullable;
import android.support.annotation.WorkerThread;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.FutureTarget;
import com.bumptech.glide.request.RequestOptions;
import com.elnoria.hschefu.staff.AppManager;
import com.elnoria.hschefu.staff.R;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.concurrent.ExecutionException;

public class ImageUtil {
    /**
     * Overwritten with the app cache path on every `getStorageDirectory` call and read only there
     * as the fallback root.
     */
    private static String mDataRootPath = null;
    private final static String FOLDER_NAME = "/hschefu";
    /**
     * Read once when the class loads, not on each call.
     */
    private final static String SD_ROOT_PATH = Environment.getExternalStorageDirectory().getPath();

    @SuppressLint("CheckResult")
    public static void loadImaForC(Context context, @Nullable String url, ImageView imageView) {
        url = checkUrl(url, 0);
        RequestOptions options = new RequestOptions().fitCenter().error(R.mipmap.uesr);
        Glide.with(context).load(url).apply(options).into(imageView);
    }

    /**
     * For type 0 it drops one leading backslash and prefixes the result, so "\a/b.png" becomes the
     * prefix plus "a/b.png". Any other type returns null.
     */
    private static String checkUrl(@Nullable String url, int type) {
        if (type == 0) {
            if (url != null && url.startsWith("\\")) {
                url = url.substring(1);
            }
            return PropertyUtils.getPropertiesOss() + url;
        } else {
            return null;
        }
    }

    @WorkerThread
    private static long calculateSize(File file) {
        if (file == null) return 0;
        if (!file.isDirectory()) return file.length();

        long sum = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                sum += calculateSize(child);
            }
        }
        return sum;
    }

    private static long getTotalSize(Context context) {
        // Measures the "image_manager_disk_cache" folder under the app cache dir, the folder Glide
        // uses by default for its disk cache.
        return calculateSize(new File(context.getCacheDir(), "image_manager_disk_cache"));
    }

    @WorkerThread
    public static String getImgPath(String imgUrl, Context context) {
        FutureTarget<File> target = Glide.with(context)
                .load(imgUrl)
                .downloadOnly(500, 500);
        try {
            File cacheFile = target.get();
            return cacheFile.getAbsolutePath();
        } catch (InterruptedException e) {
            // Restores the interrupt flag so code further up still sees the interruption.
            Thread.currentThread().interrupt();
            e.printStackTrace();
        } catch (ExecutionException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static String getStorageDirectory(Context context) {
        mDataRootPath = context.getCacheDir().getPath();
        String state = Environment.getExternalStorageState();
        String fileRootPath = "";
        // When external storage is mounted the result is the external root plus "/hschefu";
        // otherwise it is the app cache dir plus "/hschefu".
        if (state.equals(Environment.MEDIA_MOUNTED)) {
            fileRootPath = SD_ROOT_PATH;
        } else {
            fileRootPath = mDataRootPath;
        }

        return fileRootPath + FOLDER_NAME;
    }

    /**
     * Downsamples `srcPath`, writes it as quality-100 JPEG to "<storage dir>/cache/<index>.jpg",
     * replacing any earlier file with that index, and returns that path. The path is returned even
     * when the write fails.
     */
    public static String compressImageFromFile(String srcPath, int index) {
        BitmapFactory.Options newOpts = new BitmapFactory.Options();
        newOpts.inJustDecodeBounds = true;// 只读边,不读内容
        BitmapFactory.decodeFile(srcPath, newOpts);

        newOpts.inJustDecodeBounds = false;
        int w = newOpts.outWidth;
        int h = newOpts.outHeight;
        float hh = 600f;
        float ww = 340f;
        // For example, 2000×1000 is wider than 340, so `be` = (int)(2000/340) = 5. 1080×1920 is
        // taller than 600, so `be` = (int)(1920/600) = 3. A square image matches neither branch
        // and keeps 1. The decoder may round the sample size down to a power of two.
        int be = 1;
        if (w > h && w > ww) {// 如果宽度大的话根据宽度固定大小缩放
            be = (int) (newOpts.outWidth / ww);
        } else if (w < h && h > hh) {// 如果高度高的话根据高度固定大小缩放
            be = (int) (newOpts.outHeight / hh);
        }
        if (be <= 0) be = 1;
        newOpts.inSampleSize = be;// 设置缩放比例
        newOpts.inPurgeable = true;
        newOpts.inInputShareable = true;
        // 重新读入图片，注意此时已经把options.inJustDecodeBounds 设回false了
        Bitmap bitmap = BitmapFactory.decodeFile(srcPath, newOpts);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // If decoding fails, `out` stays empty and an empty file is still written.
        if (bitmap != null) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        }
        String filePath = getStorageDirectory(AppManager.getInstance()) + "/cache";
        File dir = new File(filePath);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        File file = new File(dir, index + ".jpg");//将要保存图片的路径
        if (file.exists()) {
            file.delete();
        }
        try {
            file.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
        FileOutputStream fos = null;
        try {
            try {
                fos = new FileOutputStream(file);
                fos.write(out.toByteArray());
                fos.flush();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (fos != null) {
                    fos.close();
                }
                out.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return filePath + File.separator + index + ".jpg";
    }

    /**
     * Writes the bitmap as quality-100 JPEG to "<storage dir>/cache/" plus `path`. The cache
     * folder is not created here, so if it is missing the stream throws and null is returned.
     */
    public static String saveBitmapFile(Bitmap bitmap, String path) {
        path = getStorageDirectory(AppManager.getInstance()) + "/cache/" + path;
        File file = new File(path);
        try {
            BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(file));
            try {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
                bos.flush();
            } finally {
                bos.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        return path;
    }

}

/*
 * Collects independent static helpers: app version and package lookup, URL joining, file and
 * directory deletion, money formatting and zero checks, dp conversion, brand-list reset, and
 * finding the newest camera or screenshot image. The photo lookup uses getScreenshotsPath and
 * getBucketId to run two MediaStore queries, then returns the newer hit. No helper keeps state.
 */
package com.ellezo.carsdk.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Pair;
import android.util.TypedValue;

import com.ellezo.carsdk.R;
import com.ellezo.carsdk.bean.CarBrandListBean;

import java.io.File;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.List;

public class Utils {

    // 获取版本号
    public static String getVersion(Context context) {
        // Stays "" when the package lookup throws NameNotFoundException.
        String version = "";
        try {
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            version = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return version;
    }

    // 拼接照片路径
    public static String PicChange(String uperrUrl, String oldUrl) {
        if (!TextUtils.isEmpty(uperrUrl)) {
            // E.g. "img" and "a.jpg" give "img/a.jpg". A base that already ends in "/" gives a
            // double slash, and a null or empty base returns oldUrl unchanged.
            return uperrUrl + "/" + oldUrl;
        } else {
            return oldUrl;
        }
    }

    // 删除

    public static void deletePath(String path) {
        // A null or empty path is ignored, and the result of delete is not checked.
        if (!TextUtils.isEmpty(path) && new File(path).exists()) {
            new File(path).delete();
        }
    }

    public static boolean delAllFile(String path) {
        boolean flag = false;
        File file = new File(path);
        if (!file.exists()) {
            return flag;
        }
        // A missing path or a plain file returns false and deletes nothing.
        if (!file.isDirectory()) {
            return flag;
        }
        String[] tempList = file.list();
        File temp = null;
        for (int i = 0; i < tempList.length; i++) {
            if (path.endsWith(File.separator)) {
                temp = new File(path + tempList[i]);
            } else {
                temp = new File(path + File.separator + tempList[i]);
            }
            // Files are deleted directly. Subdirectories are only emptied by the recursion below
            // and are left in place.
            if (temp.isFile()) {
                temp.delete();
            }
            // flag becomes true when a subdirectory is found, not when a delete succeeds, so a
            // folder holding only files returns false.
            if (temp.isDirectory()) {
                delAllFile(path + "/" + tempList[i]);//先删除文件夹里面的文件
                flag = true;
            }
        }
        return flag;

    }
    /**
     * 将金额除以10000，保留两位小数（向下取整）
     */
    public static String DivideDouble(double money) {
        String format;
        // E.g. 123456 becomes 12.3456, which DOWN formats as "12.34".
        BigDecimal bd = new BigDecimal(money / 10000);
        double doubleValue = bd.doubleValue();
        DecimalFormat df = new DecimalFormat("0.00");
        // DOWN truncates toward zero, so -123456 gives "-12.34", not "-12.35".
        df.setRoundingMode(RoundingMode.DOWN);
        format = df.format(doubleValue);
        if (".00".equals(format)) {
            format = "0.00";
        }
        return format;
    }
    public static void emptyBrandList(List<CarBrandListBean> carBrandListBeens) {
        // Clears the check flag on every item; a null list throws.
        for (CarBrandListBean carBrandListBeen : carBrandListBeens) {
            carBrandListBeen.setCheck(false);
        }
    }


    public static String getpackagename(Context context) {
        final PackageManager pm = context.getPackageManager();
        return context.getPackageName();
    }
    public static int dp2px(int dp, Context context) {
        // The result is truncated, e.g. 3dp at density 1.5 is 4.5 and becomes 4.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }
    public static boolean isMoneyZero(Context context, String money, String name) {
        if (!TextUtils.isEmpty(money)) {
            // A non-numeric string makes Double.valueOf throw NumberFormatException.
            double value = Double.valueOf(money);
            BigDecimal b = new BigDecimal(value);
            // Rounds half up to two decimals before testing, so "0.004" rounds to 0.00 and
            // triggers the toast, while "0.01" does not.
            double bean = b.setScale(2,  BigDecimal.ROUND_HALF_UP).doubleValue();
            if (bean==0.00) {
                ToastUtils.custom(name + context.getString(R.string.ellezo_car_lease_no_money_Zero));
                return true;
            } else {
                return false;
            }

        } else {
            return false;
        }
    }

    public static Pair<Long, String> getLatestPhoto(Context context) {
        String CAMERA_IMAGE_BUCKET_Path = Environment.getExternalStorageDirectory().toString()
                + "/DCIM/Camera";

        String CAMERA_IMAGE_SCREENSHOTS_BUCKET_PATH = getScreenshotsPath();

        String CAMERA_IMAGE_BUCKET_NAME
                = getBucketId(CAMERA_IMAGE_BUCKET_Path);

        String CAMERA_IMAGE_SCREENSHOTS_BUCKET_NAME
                = getBucketId(CAMERA_IMAGE_SCREENSHOTS_BUCKET_PATH);

        String[] PROJECTION_BUCKET
                = {MediaStore.Images.ImageColumns.DATA, MediaStore.Images.ImageColumns.DATE_MODIFIED};
        // Each query matches a single bucket, selected by the hash-based id of its directory.
        String[] selectionArgs = {CAMERA_IMAGE_BUCKET_NAME};
        String[] screenshotSelectionArgs = {CAMERA_IMAGE_SCREENSHOTS_BUCKET_NAME};

        Cursor cursor = context.
                getContentResolver().query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                PROJECTION_BUCKET,
                MediaStore.Images.ImageColumns.BUCKET_ID + " = ?",
                selectionArgs,
                MediaStore.Images.ImageColumns.DATE_MODIFIED + " DESC");

        Pair<Long, String> pairPhoto = null;
        Pair<Long, String> pairScreenShot = null;

        // The query is sorted by DATE_MODIFIED descending, so the first row is the newest image in
        // that bucket.
        if (cursor.moveToFirst()) {
            pairPhoto = new Pair<>(cursor.getLong(cursor.getColumnIndex(MediaStore
                    .Images.ImageColumns
                    .DATE_MODIFIED)), cursor.getString(cursor.getColumnIndex(MediaStore.Images
                    .Media.DATA)));
        }
        if (!cursor.isClosed()) {
            cursor.close();
        }

        Cursor screenshotCursor = context.getContentResolver().query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                PROJECTION_BUCKET,
                MediaStore.Images.ImageColumns.BUCKET_ID + " = ?",
                screenshotSelectionArgs,
                MediaStore.Images.ImageColumns.DATE_MODIFIED + " DESC");

        if (screenshotCursor.moveToFirst()) {
            pairScreenShot = new Pair<>(screenshotCursor.getLong(screenshotCursor.getColumnIndex(MediaStore.Images.ImageColumns
                    .DATE_MODIFIED)), screenshotCursor.getString(screenshotCursor.getColumnIndex(MediaStore.Images
                    .Media.DATA)));
        }

        if (screenshotCursor != null && !screenshotCursor.isClosed()) {
            screenshotCursor.close();
        }
        // On equal dates the strict > picks the screenshot. If neither bucket has a row, the
        // method returns null.
        if (pairPhoto != null && pairScreenShot != null) {
            if (pairPhoto.first > pairScreenShot.first) {
                return pairPhoto;
            } else {
                return pairScreenShot;
            }
        } else if (pairPhoto != null && pairScreenShot == null) {
            return pairPhoto;
        } else if (pairPhoto == null && pairScreenShot != null) {
            return pairScreenShot;
        }
        return null;
    }

    /**
     * 由目录路径计算相册的 bucket id
     */
    private static String getBucketId(String path) {
        // The result is matched against MediaStore's BUCKET_ID, so it only finds images when the
        // platform derives bucket ids the same way, from the lowercased full directory path.
        return String.valueOf(path.toLowerCase().hashCode());
    }

    public static String getScreenshotsPath() {
        String CAMERA_IMAGE_SCREENSHOTS_BUCKET_PATH = Environment.getExternalStorageDirectory().toString()
                + "/DCIM/Screenshots";

        File file = new File(CAMERA_IMAGE_SCREENSHOTS_BUCKET_PATH);
        // Falls back to Pictures/Screenshots without checking that it exists, so the query may
        // simply find no rows.
        if (!file.exists()) {
            CAMERA_IMAGE_SCREENSHOTS_BUCKET_PATH = Environment.getExternalStorageDirectory().toString()
                    + "/Pictures/Screenshots";
        }

        return CAMERA_IMAGE_SCREENSHOTS_BUCKET_PATH;
    }

}

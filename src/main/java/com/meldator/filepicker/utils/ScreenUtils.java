package com.meldator.filepicker.utils;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;

/**
 * Helpers that read display density and size. Each method reads the metrics on every call, so
 * results follow the current configuration.
 */
public class ScreenUtils {
    // ---专门用来屏幕适配的，根据不同开发尺寸，计算

    /**
     * 转换dp
     */
    public static int dipToPx(Context context, float value) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds to nearest for positive values. For example, 1dp
        // at density 2.75 gives 3.25 and returns 3, where truncation alone would give 2.
        return (int) (value * scale + 0.5f);
    }

    /**
     * 获取屏幕的宽度(单位：px)
     * px与dp的关系：dp = px/density
     *
     * @return 屏幕宽px
     */
    public static int getScreenWidthInPixel(Context context) {
        WindowManager manager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        // getMetrics fills outMetrics in place with the default display's metrics, in pixels.
        manager.getDefaultDisplay().getMetrics(outMetrics);
        return outMetrics.widthPixels;
    }

    /**
     * 获取屏幕的高度(单位:px)
     * px与dp的关系：dp = px/density
     *
     * @return 屏幕高px
     */
    public static int getScreenHeightInPixel(Context context) {
        WindowManager manager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        manager.getDefaultDisplay().getMetrics(outMetrics);
        return outMetrics.heightPixels;
    }
}

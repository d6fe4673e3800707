/*
 * Converts dp to pixels with the application's display density, reads an activity's display
 * metrics, and looks up the status bar height from the system resources.
 */
package com.elnoria.hschefu.oa.framework.utils;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;

import com.elnoria.hschefu.oa.framework.context.ContextHandler;

/**
 * Screen sizes and dp conversion (with the application's display metrics).
 */
public class ScreenUtil {

    public static int dp2px(int dp) {
        return dp2px((float) dp);
    }

    public static int dp2px(float dp) {
        float density = ContextHandler.getApplication().getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncation rounds to the nearest pixel: 10 dp at density 2.75 gives
        // 27.5 + 0.5 = 28.
        return (int) (dp * density + 0.5f);
    }

    /** The display metrics of the activity's screen (widthPixels, heightPixels, …). */
    public static DisplayMetrics getScreenPix(Activity activity) {
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        return metrics;
    }

    public static int getStatusBarHeight(Context context) {
        // The system dimension is found by name; when it is missing, the id is 0 and the height
        // returned is 0.
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }
}

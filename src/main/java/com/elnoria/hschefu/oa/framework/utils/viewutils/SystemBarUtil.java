/*
 * Holds one lazily created instance that keeps the tint manager from the latest setBar call.
 * setBar must run before setBarAlpha, which otherwise does nothing.
 */
package com.elnoria.hschefu.oa.framework.utils.viewutils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Build;
import android.view.WindowManager;

import com.elnoria.hschefu.oa.framework.helper.WarningHelper;

public class SystemBarUtil {
    private static SystemBarUtil mInstance;
    private SystemBarTintManager mTintManager;

    public static SystemBarUtil getInstance() {
        if (mInstance == null) {
            mInstance = new SystemBarUtil();
        }
        return mInstance;
    }

    @SuppressLint("InlinedApi")
    public void setBar(Activity activity, int colorId) {
        // The translucent status flag is added only on API 19 and above; the tint is set up on
        // every version.
        if (Build.VERSION.SDK_INT >= 19) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        // Each call replaces the manager, so setBarAlpha acts only on the activity set up most
        // recently.
        mTintManager = new SystemBarTintManager(activity);
        mTintManager.setStatusBarTintEnabled(true);
        mTintManager.setStatusBarTintColor(WarningHelper.getColor(colorId));
    }

    public void setBarAlpha(float alpha) {
        if (mTintManager == null) return;
        mTintManager.setStatusBarAlpha(alpha);
    }
}

package com.elnoria.hschefu.oa.framework.utils

import android.os.Build

/**
 * Facts about the system the app runs on.
 */
object SystemUtil {

    /** Whether the device runs Xiaomi's MIUI. */
    @JvmStatic
    fun isMIUI(): Boolean = Build.MANUFACTURER.equals("Xiaomi", ignoreCase = true)
}

package com.elnoria.hschefu.oa.oasystem.utils;

import android.text.TextUtils;

import com.elnoria.hschefu.oa.oasystem.remote.helper.PropertyHelper;

/**
 * Text helpers of the OA screens.
 */
public class StringUtils {

    public static boolean isEmpty(String s) {
        return TextUtils.isEmpty(s);
    }

    /**
     * The full address of a stored image: a path relative to the OA file store (oss.oa.url of
     * app.properties) gets that prefix; a full address or nothing is returned as given.
     */
    public static String checkImgUrl(String url) {
        if (TextUtils.isEmpty(url) || url.startsWith("http")) return url;
        return PropertyHelper.getProperties("oss.oa.url") + url;
    }

    /** The mileage as shown in its field: the number, or nothing when it is 0. */
    public static String formatMileage(int mileage) {
        return mileage == 0 ? "" : String.valueOf(mileage);
    }

    /** The number written in s; 0 when s is empty or not a number. */
    public static int string2Int(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (NullPointerException | NumberFormatException e) {
            return 0;
        }
    }
}

/*
 * Checks that orderNo and assurerNo are non-empty, showing a toast and returning early at the
 * first empty one.
 */
package com.ellezo.carsdk.tools;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import com.ellezo.carsdk.util.ToastUtils;

/**
 * 二手车开始入口
 */

public class EllezoEnter {
    // 只校验订单号和 assurerNo 是否为空
    public static void launch(Activity context, String orderNo, String assurerNo, int isdebug, int appid) {
        new Bundle();
        // TextUtils.isEmpty treats null and "" alike; orderNo is checked first, so when both are
        // empty only its toast appears.
        if (TextUtils.isEmpty(orderNo)) {
            ToastUtils.custom("\u8ba2\u5355\u53f7\u4e0d\u80fd\u4e3a\u7a7a");
            return;
        }
        if (TextUtils.isEmpty(assurerNo)) {
            ToastUtils.custom("assurerNo\u4e0d\u80fd\u4e3a\u7a7a");
            return;
        }
    }


}

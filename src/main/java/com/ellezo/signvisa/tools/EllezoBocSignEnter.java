package com.ellezo.signvisa.tools;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

import com.ellezo.signvisa.activity.BocSignActivity;

/**
 * 中行签约入口
 */
public class EllezoBocSignEnter {

    /**
     * Opens the bank's sign page (bocUrl) for the order; reaching the visa page (bocVisaUrl) counts
     * as signed. An empty order number, assurer number or page address shows a toast and opens
     * nothing.
     */
    public static void launch(Activity activity, String orderNo, String assurerNo, String bocUrl, String bocVisaUrl, String manifestPack) {
        if (TextUtils.isEmpty(orderNo) || TextUtils.isEmpty(assurerNo)) {
            Toast.makeText(activity, "订单号或assurerNo不能为空", Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(bocUrl)) {
            Toast.makeText(activity, "签约地址不能为空", Toast.LENGTH_SHORT).show();
            return;
        }
        Intent intent = new Intent(activity, BocSignActivity.class);
        intent.putExtra(BocSignActivity.ORDER_NO, orderNo);
        intent.putExtra(BocSignActivity.ASSURER_NO, assurerNo);
        intent.putExtra(BocSignActivity.URL, bocUrl);
        intent.putExtra(BocSignActivity.VISA_URL, bocVisaUrl);
        intent.putExtra(BocSignActivity.MANIFEST_PACK, manifestPack);
        activity.startActivity(intent);
    }
}

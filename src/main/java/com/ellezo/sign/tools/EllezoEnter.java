package com.ellezo.sign.tools;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.ellezo.sign.R;
import com.ellezo.sign.activity.EnterActivity;
import com.ellezo.sign.util.Toast;

/**
 * 工行电子签约入口
 */
public class EllezoEnter {

    /**
     * Opens the sign screen of the order for the given environment (see Utils.setHost). An empty
     * order number or assurer number shows a toast and opens nothing.
     */
    public static void launch(Activity activity, String orderNo, String assurerNo, int host, int requestCode) {
        if (TextUtils.isEmpty(orderNo)) {
            Toast.custom("订单号不能为空");
            return;
        }
        if (TextUtils.isEmpty(assurerNo)) {
            Toast.custom("assurerNo不能为空");
            return;
        }
        Intent intent = new Intent(activity, EnterActivity.class);
        intent.putExtra("orderNo", orderNo);
        intent.putExtra("assurerNo", assurerNo);
        intent.putExtra("Host", host);
        activity.startActivityForResult(intent, requestCode);
        activity.overridePendingTransition(R.anim.ellezo_push_left_in, R.anim.ellezo_push_left_out);
    }
}

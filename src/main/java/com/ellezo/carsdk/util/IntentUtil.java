/*
 * Wraps explicit-Intent activity launches and a phone dial. The overloads that take an Activity
 * play the ellezo_push_left slide after starting, while the Context overloads cannot, because
 * overridePendingTransition exists only on Activity. Java picks the Activity overload whenever the
 * argument's static type is Activity.
 */
package com.ellezo.carsdk.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.ellezo.carsdk.R;

public class IntentUtil {
    public static final int REQUESTCODE = 2;
    public static final int FINDPASSWORD = 3;

    /*****************
     * 带回调
     *************************************/
    public static void startActivtyForResult(Activity activity, Class<?> ntent, int code) {
        Intent openCameraIntent = new Intent();
        openCameraIntent.setClass(activity, ntent);
        // The result comes back to this activity's onActivityResult with the same code.
        activity.startActivityForResult(openCameraIntent, code);
        // overridePendingTransition has to follow startActivity directly to apply to that
        // transition.
        activity.overridePendingTransition(R.anim.ellezo_push_left_in, R.anim.ellezo_push_left_out);
    }

    public static void startActivtyForResult(Activity activity, Class<?> ntent, Bundle bundle, int code) {
        Intent openCameraIntent = new Intent();
        openCameraIntent.setClass(activity, ntent);
        openCameraIntent.putExtras(bundle);
        activity.startActivityForResult(openCameraIntent, code);
        activity.overridePendingTransition(R.anim.ellezo_push_left_in, R.anim.ellezo_push_left_out);
    }

    /******************** 页面跳转 ********************************/
    /** 页面跳转 **/
    public static void start_activity(Activity activity, Class<?> cls) {
        Intent intent = new Intent();
        intent.setClass(activity, cls);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.ellezo_push_left_in, R.anim.ellezo_push_left_out);
    }

    /** 页面跳转 **/
    public static void start_activity(Context activity, Class<?> cls) {
        Intent intent = new Intent();
        // No transition override is possible through a plain Context, so the system default
        // animation plays.
        intent.setClass(activity, cls);
        activity.startActivity(intent);
    }

    /** 页面跳转带数据 **/
    public static void start_activity(Context context, Class<?> cls, Bundle bundle) {
        Intent intent = new Intent();
        intent.setClass(context, cls);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    /*** 直接用activity跳转 ***/
    public static void start_activity(Activity activity, Class<?> cls, Bundle bundle) {
        Intent intent = new Intent();
        intent.setClass(activity, cls);
        intent.putExtras(bundle);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.ellezo_push_left_in, R.anim.ellezo_push_left_out);
    }

    /*** 直接用activity跳转 ***/
    public static void start_activity_pic(Activity activity, Class<?> cls, Bundle bundle) {
        Intent intent = new Intent();
        intent.setClass(activity, cls);
        intent.putExtras(bundle);
        activity.startActivity(intent);
        // Zero for both resources turns the enter and exit animations off.
        activity.overridePendingTransition(0, 0);
    }

    public static void dialPhone(Context context, String tel) {
        // ACTION_DIAL only opens the dialer with the number filled in; a null tel becomes
        // "tel:null" through string concatenation.
        context.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + tel)));
    }
}

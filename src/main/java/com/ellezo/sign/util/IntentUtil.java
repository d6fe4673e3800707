/*
 * Static helpers that build an explicit Intent for a target class, optionally attach a Bundle of
 * extras, and start it, plus a dialer shortcut at the end. Overloads taking an Activity follow
 * each start with the left-push enter/exit animation pair. The picture variant turns the animation
 * off. Overloads taking only a Context start without touching transitions.
 */
package com.ellezo.sign.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.ellezo.sign.R;

public class IntentUtil {

    /**
     * Request codes for startActivtyForResult; because they differ (2 and 3), onActivityResult can
     * tell which launch returned.
     */
    public static final int REQUESTCODE = 2;
    public static final int FINDPASSWORD = 3;

    public static void startActivtyForResult(Activity activity,
                                             Class<?> cls, int requestCode) {
        Intent it = new Intent();
        it.setClass(activity, cls);
        activity.startActivityForResult(it, requestCode);
        // overridePendingTransition only applies when called right after the start call, so it
        // must stay after startActivityForResult.
        activity.overridePendingTransition(R.anim.ellezo_push_left_in,R.anim.ellezo_push_left_out);
    }

    public static void startActivtyForResult(Activity activity,
                                             Class<?> cls, Bundle bundle, int requestCode) {
        Intent it = new Intent();
        it.setClass(activity, cls);
        it.putExtras(bundle);
        activity.startActivityForResult(it, requestCode);
        activity.overridePendingTransition(R.anim.ellezo_push_left_in, R.anim.ellezo_push_left_out);
    }

    public static void start_activity(Activity activity, Class<?> cls)

    {
        Intent it = new Intent();
        it.setClass(activity, cls);
        activity.startActivity(it);
        activity.overridePendingTransition(R.anim.ellezo_push_left_in,R.anim.ellezo_push_left_out);
    }

    /**
     * Context has no overridePendingTransition, so these overloads keep the system default
     * animation.
     */
    public static void start_activity(Context context, Class<?> cls)

    {
        Intent it = new Intent();
        it.setClass(context, cls);
        context.startActivity(it);
    }

    public static void start_activity(Context context, Class<?> cls, Bundle bundle)

    {
        Intent it = new Intent();
        it.setClass(context, cls);
        it.putExtras(bundle);
        context.startActivity(it);
    }

    public static void start_activity(Activity activity, Class<?> cls,
                                      Bundle bundle)

    {
        Intent it = new Intent();
        it.setClass(activity, cls);
        it.putExtras(bundle);
        activity.startActivity(it);
            activity.overridePendingTransition(R.anim.ellezo_push_left_in,R.anim.ellezo_push_left_out);
    }

    public static void start_activity_pic(Activity activity, Class<?> cls,
                                      Bundle bundle)

    {
        Intent it = new Intent();
        it.setClass(activity, cls);
        it.putExtras(bundle);
        activity.startActivity(it);
            // Passing 0 for both resources disables the transition animation instead of using the
            // push pair.
            activity.overridePendingTransition(0,0);
    }

    public static void dialPhone(Context activity, String number) {
        // ACTION_DIAL only opens the dialer with the number filled in. For example, "123" becomes
        // "tel:123", and the user still has to place the call.
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + number));
        activity.startActivity(intent);
    }

}

// Stand-in for AndPermission (com.yanzhenjie.permission): entry point of runtime permission requests
// for an activity or a fragment. Grants follow the host's permission state (ContextCompat.
// checkSelfPermission and the system's answer to the request); nothing is granted here.
package com.yanzhenjie.permission;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;

import com.yanzhenjie.permission.option.Option;

import java.util.List;

public class AndPermission {
    public static Option with(Activity activity) {
        return new Option(activity, null);
    }

    public static Option with(Fragment fragment) {
        return new Option(fragment.getActivity(), fragment);
    }

    /** True when one of the denied permissions was refused with "don't ask again" (no rationale is offered for it). */
    public static boolean hasAlwaysDeniedPermission(Context context, List<String> deniedPermissions) {
        if (!(context instanceof Activity)) return false;
        for (String permission : deniedPermissions) {
            if (!ActivityCompat.shouldShowRequestPermissionRationale((Activity) context, permission)) return true;
        }
        return false;
    }
}

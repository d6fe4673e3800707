package com.elnoria.hschefu.staff.utils.dtpermission;

import android.Manifest;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Process;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;

import java.lang.reflect.Method;

/**
 * Permission checks. A permission group (android.permission-group.CAMERA / STORAGE) stands for
 * its main permission.
 */
public final class PermissionUtils {

    private PermissionUtils() {
    }

    private static String single(String permission) {
        if (Manifest.permission_group.CAMERA.equals(permission)) return Manifest.permission.CAMERA;
        if (Manifest.permission_group.STORAGE.equals(permission)) return Manifest.permission.WRITE_EXTERNAL_STORAGE;
        return permission;
    }

    /** True when the permission is granted to the app. */
    public static boolean has(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, single(permission)) == PackageManager.PERMISSION_GRANTED;
    }

    /** True when the app-ops of the permission allow it (always true where there is no op for it). */
    public static boolean checkOpsPermission(Context context, String permission) {
        String op = AppOpsManager.permissionToOp(single(permission));
        if (TextUtils.isEmpty(op)) return true;
        AppOpsManager ops = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
        if (ops == null) return true;
        return ops.checkOpNoThrow(op, Process.myUid(), context.getPackageName()) == AppOpsManager.MODE_ALLOWED;
    }

    /** True on a Xiaomi MIUI system (it has the ro.miui.ui.version.name property). */
    public static boolean isMIUI() {
        try {
            Class<?> c = Class.forName("android.os.SystemProperties");
            Method get = c.getMethod("get", String.class);
            return !TextUtils.isEmpty((String) get.invoke(null, "ro.miui.ui.version.name"));
        } catch (ReflectiveOperationException e) {
            return false;
        }
    }
}

package com.ellezo.sign.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

/**
 * Opens the system page of this app's permissions, so a denied permission can be granted there.
 */
public class PermissionPageUtils {

    private final Context context;
    private final String packageName;

    public PermissionPageUtils(Context context, String packageName) {
        this.context = context;
        this.packageName = packageName;
    }

    public void jumpPermissionPage() {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.fromParts("package", packageName, null));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}

// Stand-in for AndPermission (com.yanzhenjie.permission.runtime.option): picks the permissions to
// request, or the app's settings page.
package com.yanzhenjie.permission.runtime.option;

import android.app.Activity;
import android.support.v4.app.Fragment;

import com.yanzhenjie.permission.runtime.PermissionRequest;
import com.yanzhenjie.permission.runtime.setting.SettingRequest;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class RuntimeOption {
    private final Activity activity;
    private final Fragment fragment;

    public RuntimeOption(Activity activity, Fragment fragment) {
        this.activity = activity;
        this.fragment = fragment;
    }

    public PermissionRequest permission(String... permissions) {
        return new PermissionRequest(activity, Arrays.asList(permissions));
    }

    public PermissionRequest permission(String[]... groups) {
        List<String> permissions = new ArrayList<>();
        for (String[] group : groups) permissions.addAll(Arrays.asList(group));
        return new PermissionRequest(activity, permissions);
    }

    public SettingRequest setting() {
        return new SettingRequest(activity, fragment);
    }
}

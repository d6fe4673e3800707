// Stand-in for AndPermission (com.yanzhenjie.permission.runtime): permission names and their
// user-facing group names.
package com.yanzhenjie.permission.runtime;

import android.Manifest;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public final class Permission {
    public static final String ACCESS_FINE_LOCATION = Manifest.permission.ACCESS_FINE_LOCATION;
    public static final String WRITE_EXTERNAL_STORAGE = Manifest.permission.WRITE_EXTERNAL_STORAGE;

    /** One name per permission group met in the list, in order, e.g. [位置信息, 存储空间]. */
    public static List<String> transformText(Context context, List<String> permissions) {
        List<String> names = new ArrayList<>();
        for (String permission : permissions) {
            String name = groupName(permission);
            if (!names.contains(name)) names.add(name);
        }
        return names;
    }

    /**
     * The context is not used and the group names are fixed Chinese text, whereas AndPermission
     * takes them from its localized string resources.
     */
    private static String groupName(String permission) {
        String p = permission.substring(permission.lastIndexOf('.') + 1);
        if (p.contains("LOCATION")) return "位置信息";
        if (p.contains("EXTERNAL_STORAGE")) return "存储空间";
        if (p.equals("CAMERA")) return "相机";
        if (p.equals("RECORD_AUDIO")) return "麦克风";
        if (p.contains("CONTACTS") || p.equals("GET_ACCOUNTS")) return "通讯录";
        if (p.contains("SMS") || p.contains("MMS") || p.contains("WAP_PUSH")) return "短信";
        if (p.contains("CALENDAR")) return "日历";
        if (p.equals("BODY_SENSORS")) return "身体传感器";
        return "电话";
    }
}

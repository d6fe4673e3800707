// Stand-in for the Alibaba Cloud OSS SDK (com.alibaba.sdk.android.oss.common.OSSLog): log switch.
package com.alibaba.sdk.android.oss.common;

public class OSSLog {
    private static boolean enabled;

    public static void enableLog() { enabled = true; }
    public static void disableLog() { enabled = false; }
    public static boolean isEnableLog() { return enabled; }
}

package com.ellezo.carsdk.util;

import android.widget.Toast;

import com.ellezo.carsdk.EllezoCarSdk;

public class ToastUtils {
    public static void custom(CharSequence msg) {
        // EllezoCarSdk.sContext must be set before any toast is shown.
        Toast.makeText(EllezoCarSdk.sContext, msg, Toast.LENGTH_SHORT).show();
    }

    public static void custom(int msg) {
        Toast.makeText(EllezoCarSdk.sContext, msg, Toast.LENGTH_SHORT).show();
    }
}

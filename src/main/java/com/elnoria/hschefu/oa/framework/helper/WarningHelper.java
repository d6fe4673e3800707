package com.elnoria.hschefu.oa.framework.helper;

import android.support.v4.content.ContextCompat;

import com.elnoria.hschefu.oa.framework.context.ContextHandler;

/**
 * Resource values for the OA code, read from the application.
 */
public class WarningHelper {

    public static int getColor(int colorId) {
        return ContextCompat.getColor(ContextHandler.getApplication(), colorId);
    }
}

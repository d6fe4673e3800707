/*
 * Subclasses FileProvider so the SDK has its own provider class, and builds that provider's
 * authority from the host app's package name.
 */
package com.ellezo.carsdk.provider;

import android.content.Context;
import android.support.v4.content.FileProvider;

/**
 * 相机使用的 FileProvider，authority 为 包名 + ".ellezo.camera.provider"
 */
public class CameraFileProvider extends FileProvider {

    public static String getFileProviderName(Context context) {
        // Must equal the authority declared for this provider, or FileProvider lookups that use it
        // fail.
        return context.getPackageName() + ".ellezo.camera.provider";
    }

}

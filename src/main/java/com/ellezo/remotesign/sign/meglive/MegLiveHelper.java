package com.ellezo.remotesign.sign.meglive;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.megvii.meglive_sdk.listener.DetectCallback;

/**
 * Face++ (MegLive) liveness check of a sign. This build carries no MegLive engine, so every check
 * ends at once, on the main thread, with error code 1001 (no liveness engine) and no data; the
 * caller then shows its liveness failure.
 */
public class MegLiveHelper {

    public static final int ERROR_NO_ENGINE = 1001;

    private static MegLiveHelper instance;
    private String manifestPack;

    public static synchronized MegLiveHelper getInstance() {
        if (instance == null) {
            instance = new MegLiveHelper();
        }
        return instance;
    }

    public MegLiveHelper setManifestPack(Context context, String manifestPack) {
        this.manifestPack = manifestPack != null ? manifestPack : context.getPackageName();
        return this;
    }

    public void getBizToken(Context context, String livenessType, int comparisonType, String idcardName, String idcardNum,
                            String uuid, final DetectCallback callback) {
        new Handler(Looper.getMainLooper()).post(() ->
                callback.onDetectFinish(null, ERROR_NO_ENGINE, "活体检测不可用", null));
    }
}

// Stand-in for the Megvii MegLive liveness SDK (DetectCallback): the end of a liveness check.
package com.megvii.meglive_sdk.listener;

public interface DetectCallback {
    void onDetectFinish(String token, int errorCode, String errorMessage, String data);
}

/*
 * Groups the two callback interfaces of a video upload: one answers where the file goes, and the
 * other follows the upload itself, whose methods NOSUpload posts to the main thread.
 */
package com.ellezo.remotesign.request.upload;

import com.netease.cloud.nos.android.core.CallRet;

/**
 * Callbacks of a video upload.
 */
public class NOSUploadHandler {

    public interface UploadInitCallback {
        void onSuccess(String nosToken, String bucketName, String objectName);

        void onFail(int code, String msg);
    }

    public interface UploadCallback {
        void onUploadContextCreate(String nosToken, String ctx);

        void onProcess(long current, long max);

        void onSuccess(CallRet callRet);

        void onFailure(CallRet callRet);

        void onCanceled(CallRet callRet);
    }
}

package com.ellezo.sign.interf;

/**
 * Result of an upload: the server's answer on success, or a failure.
 */
public interface OnUploadListener {

    void onUploadSuccess(String result);

    void onDownloadFailed();
}

/*
 * Reports one upload outcome: success with one result string, or failure with no arguments.
 */
package com.ellezo.carsdk.interf;

public interface OnUploadListener {
    void onUploadSuccess(String downloadUrl);

    void onDownloadFailed();
}

/*
 * Reports one upload outcome: success with two strings, or failure with no arguments.
 */
package com.ellezo.carsdk.interf;

public interface OnCardSelectListener {
    void onUploadSuccess(String currentUploadBean, String downloadUrl);

    void onDownloadFailed();
}

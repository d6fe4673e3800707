package com.ellezo.sign.interf;

/**
 * Result of a step that answers with two values (e.g. card number and file name), or a failure.
 */
public interface OnCardSelectListener {

    void onUploadSuccess(String first, String second);

    void onDownloadFailed();
}

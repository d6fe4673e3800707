package com.ellezo.sign.interf;

import java.util.List;

/**
 * Result of drawing and uploading hand signatures: a flag from the server and the uploaded
 * pictures, or a failure.
 */
public interface OnDrawSignListener {

    void onUploadSuccess(String result, List<String> picList);

    void onDownloadFailed();
}

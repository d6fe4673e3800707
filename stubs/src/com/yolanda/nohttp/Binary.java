// Stand-in for NoHttp (com.yolanda.nohttp): a file-like value of a multipart upload.
package com.yolanda.nohttp;

import java.io.IOException;
import java.io.OutputStream;

public interface Binary {
    String getFileName();

    String getMimeType();

    /** Byte count, -1 when not known. */
    long getLength();

    void onWriteBinary(OutputStream outputStream) throws IOException;
}

// Stand-in for NoHttp (com.yolanda.nohttp): one open HTTP exchange as a NetworkExecutor hands it back.
package com.yolanda.nohttp;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.Map;

public interface Network extends Closeable {
    int getResponseCode();

    Map<String, List<String>> getResponseHeaders();

    InputStream getServerStream() throws IOException;
}

// Stand-in for NoHttp (com.yolanda.nohttp): the response code and headers of a response (names
// compared case-insensitively).
package com.yolanda.nohttp;

import com.yolanda.nohttp.tools.MultiValueMap;

import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class Headers extends MultiValueMap<String, String> {
    private final int responseCode;

    public Headers(int responseCode, Map<String, List<String>> headers) {
        super(new TreeMap<String, List<String>>(String.CASE_INSENSITIVE_ORDER));
        this.responseCode = responseCode;
        for (Map.Entry<String, List<String>> entry : headers.entrySet()) {
            if (entry.getKey() == null) continue;
            for (String value : entry.getValue()) add(entry.getKey(), value);
        }
    }

    public int getResponseCode() {
        return responseCode;
    }

    public String getContentType() {
        return getValue("Content-Type", 0);
    }

    /** -1 when the server sent no length. */
    public long getContentLength() {
        try {
            return Long.parseLong(getValue("Content-Length", 0));
        } catch (RuntimeException e) {
            return -1;
        }
    }
}

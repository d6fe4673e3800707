// Stand-in for NoHttp (com.yolanda.nohttp.error): the failure a request's listener gets as URLError.
package com.yolanda.nohttp.error;

public class URLError extends Exception {
    public URLError(String message) {
        super(message);
    }

    public URLError(String message, Throwable cause) {
        super(message, cause);
    }
}

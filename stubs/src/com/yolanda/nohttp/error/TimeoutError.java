// Stand-in for NoHttp (com.yolanda.nohttp.error): the failure a request's listener gets as TimeoutError.
package com.yolanda.nohttp.error;

public class TimeoutError extends Exception {
    public TimeoutError(String message) {
        super(message);
    }

    public TimeoutError(String message, Throwable cause) {
        super(message, cause);
    }
}

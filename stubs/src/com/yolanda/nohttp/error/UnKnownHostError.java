// Stand-in for NoHttp (com.yolanda.nohttp.error): the failure a request's listener gets as UnKnownHostError.
package com.yolanda.nohttp.error;

public class UnKnownHostError extends Exception {
    public UnKnownHostError(String message) {
        super(message);
    }

    public UnKnownHostError(String message, Throwable cause) {
        super(message, cause);
    }
}

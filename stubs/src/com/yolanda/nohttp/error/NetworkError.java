// Stand-in for NoHttp (com.yolanda.nohttp.error): the failure a request's listener gets as NetworkError.
package com.yolanda.nohttp.error;

public class NetworkError extends Exception {
    public NetworkError(String message) {
        super(message);
    }

    public NetworkError(String message, Throwable cause) {
        super(message, cause);
    }
}

// Stand-in for NoHttp (com.yolanda.nohttp.error): the failure a request's listener gets as ServerError.
package com.yolanda.nohttp.error;

public class ServerError extends Exception {
    public ServerError(String message) {
        super(message);
    }

    public ServerError(String message, Throwable cause) {
        super(message, cause);
    }
}

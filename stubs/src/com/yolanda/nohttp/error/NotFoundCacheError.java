// Stand-in for NoHttp (com.yolanda.nohttp.error): the failure a request's listener gets as NotFoundCacheError.
package com.yolanda.nohttp.error;

public class NotFoundCacheError extends Exception {
    public NotFoundCacheError(String message) {
        super(message);
    }

    public NotFoundCacheError(String message, Throwable cause) {
        super(message, cause);
    }
}

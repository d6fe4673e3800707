package com.ellezo.carsdk.http;

import com.yolanda.nohttp.Headers;

/**
 * Parsed answer of a request: whether it succeeded, its data, the response headers and, on
 * failure, the message to show.
 */
public class Result<T> {

    private final boolean isSucceed;
    private final T result;
    private final Headers headers;
    private final String error;

    public Result(boolean isSucceed, T result, Headers headers, String error) {
        this.isSucceed = isSucceed;
        this.result = result;
        this.headers = headers;
        this.error = error;
    }

    public boolean isSucceed() {
        return isSucceed;
    }

    public T getResult() {
        return result;
    }

    public String getError() {
        return error;
    }
}

// Stand-in for NoHttp (com.yolanda.nohttp.rest): what a request's listener gets: the parsed result
// or the exception, and the response headers.
package com.yolanda.nohttp.rest;

import com.yolanda.nohttp.Headers;

public class Response<T> {
    private final RestRequest<T> request;
    private final T result;
    private final Headers headers;
    private final Exception exception;

    public Response(RestRequest<T> request, T result, Headers headers, Exception exception) {
        this.request = request;
        this.result = result;
        this.headers = headers;
        this.exception = exception;
    }

    public RestRequest<T> request() {
        return request;
    }

    public T get() {
        return result;
    }

    public Headers getHeaders() {
        return headers;
    }

    public Exception getException() {
        return exception;
    }

    public boolean isSucceed() {
        return exception == null;
    }
}

// Stand-in for NoHttp (com.yolanda.nohttp.rest): a request whose response (code, headers, body) the
// subclass turns into the result in parseResponse.
package com.yolanda.nohttp.rest;

import com.yolanda.nohttp.BasicRequest;
import com.yolanda.nohttp.Headers;
import com.yolanda.nohttp.RequestMethod;

public abstract class RestRequest<T> extends BasicRequest {
    public RestRequest(String url, RequestMethod requestMethod) {
        super(url, requestMethod);
    }

    /** Runs on the worker thread for every answer, whatever its status code. */
    public abstract T parseResponse(Headers responseHeaders, byte[] responseBody) throws Throwable;
}

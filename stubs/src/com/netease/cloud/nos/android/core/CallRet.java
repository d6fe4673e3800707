// Stand-in for the NetEase NOS upload SDK (com.netease.cloud.nos.android.core.CallRet): the outcome
// of an upload call.
package com.netease.cloud.nos.android.core;

public class CallRet {
    private final int httpCode;
    private final String response;
    private final Exception exception;

    public CallRet(int httpCode, String response, Exception exception) {
        this.httpCode = httpCode;
        this.response = response;
        this.exception = exception;
    }

    public int getHttpCode() { return httpCode; }
    public String getResponse() { return response; }
    public Exception getException() { return exception; }
}

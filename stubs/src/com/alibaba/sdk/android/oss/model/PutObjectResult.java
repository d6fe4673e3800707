// Stand-in for the Alibaba Cloud OSS SDK (com.alibaba.sdk.android.oss.model.PutObjectResult): the
// answer of the local store; its callback body is the absolute path of the stored file.
package com.alibaba.sdk.android.oss.model;

public class PutObjectResult {
    private final int statusCode;
    private final String requestId;
    private final String eTag;
    private final String serverCallbackReturnBody;

    public PutObjectResult(int statusCode, String requestId, String eTag, String serverCallbackReturnBody) {
        this.statusCode = statusCode;
        this.requestId = requestId;
        this.eTag = eTag;
        this.serverCallbackReturnBody = serverCallbackReturnBody;
    }

    public int getStatusCode() { return statusCode; }
    public String getRequestId() { return requestId; }
    public String getETag() { return eTag; }
    public String getServerCallbackReturnBody() { return serverCallbackReturnBody; }
}

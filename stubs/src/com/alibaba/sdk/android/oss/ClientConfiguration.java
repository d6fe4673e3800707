// Stand-in for the Alibaba Cloud OSS SDK (com.alibaba.sdk.android.oss.ClientConfiguration): network
// settings; kept, unused (no network).
package com.alibaba.sdk.android.oss;

public class ClientConfiguration {
    private int connectionTimeout = 60 * 1000;
    private int socketTimeout = 60 * 1000;
    private int maxConcurrentRequest = 5;
    private int maxErrorRetry = 2;

    public void setConnectionTimeout(int timeout) { connectionTimeout = timeout; }
    public void setSocketTimeout(int timeout) { socketTimeout = timeout; }
    public void setMaxConcurrentRequest(int max) { maxConcurrentRequest = max; }
    public void setMaxErrorRetry(int max) { maxErrorRetry = max; }
}

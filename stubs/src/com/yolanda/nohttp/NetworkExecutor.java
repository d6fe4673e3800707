// Stand-in for NoHttp (com.yolanda.nohttp): sends a request over HTTP (see
// com.yanzhenjie.nohttp.OkHttpNetworkExecutor).
package com.yolanda.nohttp;

public interface NetworkExecutor {
    Network execute(BasicRequest request) throws Exception;
}

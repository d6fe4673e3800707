// Stand-in for NoHttp (com.yolanda.nohttp): the HTTP methods; the ones that carry a body get the
// parameters in it, the others in the URL.
package com.yolanda.nohttp;

public enum RequestMethod {
    GET, POST, PUT, DELETE, HEAD, PATCH, OPTIONS, TRACE;

    public boolean allowRequestBody() {
        return this == POST || this == PUT || this == PATCH || this == DELETE;
    }
}

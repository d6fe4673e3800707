// Stand-in for NoHttp (com.yolanda.nohttp): URL, method, headers, parameters (text and Binary) or a
// JSON body of one request, its cancel flag and cancel sign.
package com.yolanda.nohttp;

import com.yolanda.nohttp.tools.MultiValueMap;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;

public abstract class BasicRequest {
    private final String url;
    private final RequestMethod method;
    private final MultiValueMap<String, String> headers = new MultiValueMap<>();
    private final MultiValueMap<String, Object> params = new MultiValueMap<>();
    private byte[] defineBody;
    private String defineContentType;
    private volatile boolean canceled;
    private Object cancelSign;

    public BasicRequest(String url, RequestMethod method) {
        this.url = url;
        this.method = method;
    }

    /** The URL; for methods without a body the text parameters are appended as the query. */
    public String url() {
        if (method.allowRequestBody()) return url;
        StringBuilder query = new StringBuilder();
        for (Map.Entry<String, List<Object>> entry : params.entrySet()) {
            for (Object value : entry.getValue()) {
                if (!(value instanceof String)) continue;
                if (query.length() > 0) query.append('&');
                query.append(encode(entry.getKey())).append('=').append(encode((String) value));
            }
        }
        if (query.length() == 0) return url;
        return url + (url.contains("?") ? "&" : "?") + query;
    }

    private static String encode(String s) {
        try {
            return URLEncoder.encode(s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    public RequestMethod getRequestMethod() {
        return method;
    }

    public void add(String key, String value) {
        params.add(key, value == null ? "" : value);
    }

    public void add(String key, int value) {
        params.add(key, Integer.toString(value));
    }

    public void add(String key, Binary binary) {
        params.add(key, binary);
    }

    public MultiValueMap<String, Object> getParamKeyValues() {
        return params;
    }

    public void addHeader(String key, String value) {
        headers.add(key, value);
    }

    public void setHeader(String key, String value) {
        headers.set(key, value);
    }

    public MultiValueMap<String, String> getHeaders() {
        return headers;
    }

    public void setDefineRequestBodyForJson(String json) {
        defineBody = json.getBytes(StandardCharsets.UTF_8);
        defineContentType = "application/json; charset=utf-8";
    }

    public void setDefineRequestBodyForJson(JSONObject json) {
        setDefineRequestBodyForJson(json.toString());
    }

    public void setDefineRequestBodyForJson(JSONArray json) {
        setDefineRequestBodyForJson(json.toString());
    }

    /** The body set with setDefineRequestBodyForJson, or null (then the parameters make the body). */
    public byte[] getDefineRequestBody() {
        return defineBody;
    }

    public String getDefineContentType() {
        return defineContentType;
    }

    /** Called on the worker thread right before the request is sent. */
    public void onPreExecute() {
    }

    public void cancel() {
        canceled = true;
    }

    public boolean isCanceled() {
        return canceled;
    }

    public void setCancelSign(Object sign) {
        cancelSign = sign;
    }

    public Object getCancelSign() {
        return cancelSign;
    }
}

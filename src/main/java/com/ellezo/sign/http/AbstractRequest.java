package com.ellezo.sign.http;

import android.os.Build;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.yolanda.nohttp.Binary;
import com.yolanda.nohttp.Headers;
import com.yolanda.nohttp.RequestMethod;
import com.yolanda.nohttp.rest.RestRequest;
import com.yolanda.nohttp.tools.MultiValueMap;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * SDK网络请求Request
 */
public abstract class AbstractRequest<T> extends RestRequest<Result<T>> {

    public AbstractRequest(String url, RequestMethod requestMethod) {
        super(url, requestMethod);
    }


    /**
     * Runs before each request is sent. It joins the String parameters in sorted key order and
     * adds the Phone-Model header.
     */
    @Override
    public void onPreExecute() {
        MultiValueMap<String, Object> paramKeyValues = getParamKeyValues();

        List<String> keys = new ArrayList<>();
        // The map keeps one value per key, so for a repeated key the last String value wins. The
        // key is still added to keys once per value, e.g. a=1,a=2 gives "a=2&a=2".
        Map<String, String> params = new HashMap<>();
        for (Map.Entry<String, List<Object>> entry : paramKeyValues.entrySet()) {
            String key = entry.getKey();
            List<Object> values = entry.getValue();
            for (Object value : values) {
                if (value instanceof String) {
                    keys.add(key);
                    params.put(key, (String) value);
                } else if (value instanceof Binary) {
                }
            }
        }

        // Sorting makes the result independent of insertion order, e.g. b=2,a=1 gives "a=1&b=2".
        Collections.sort(keys);

        StringBuilder paramsValues = new StringBuilder();
        for (String key : keys) {
            String value = params.get(key);
            paramsValues.append(key).append("=").append(value).append("&");
        }
        if (paramsValues.length() > 0) {
            // Drops the trailing '&'. With no String parameters this step is skipped.
            String sign = paramsValues.toString().substring(0, paramsValues.length() - 1);
            sign = md5(sign);
        }

        getDefineRequestBody();
        // The value has the form brand--model--release.
        addHeader("Phone-Model", android.os.Build.BRAND + "--" + Build.MODEL + "--" + android.os.Build.VERSION.RELEASE);
    }

    private String md5(String sign) {
        return sign;
    }

    /**
     * A 200 body is passed to getResult, and any status of 400 or higher becomes a failed Result.
     * Other codes, e.g. 204 or 3xx, succeed with null data.
     */
    @Override
    public Result<T> parseResponse(Headers responseHeaders, byte[] responseBody) throws Throwable {
        int responseCode = responseHeaders.getResponseCode();
        String result = null;
        String errorMsg = null;
        if (responseCode == 200) {
            // An empty 200 body gives success with null data, and getResult is not called.
            if (responseBody != null && responseBody.length > 0)
                result = com.yolanda.nohttp.rest.StringRequest.parseResponseString(responseHeaders, responseBody);
        } else if (responseCode >= 400) {
            result = com.yolanda.nohttp.rest.StringRequest.parseResponseString(responseHeaders, responseBody);
            if (!TextUtils.isEmpty(result)) {
                // The error body must be a JSON object. Otherwise parseObject throws out of this
                // method, because the try below does not cover it.
                errorMsg = JSON.parseObject(result).getString("message");
            } else {
                errorMsg = "服务器发生错误，请稍后重试";
            }
            return new Result<>(false, null, responseHeaders, errorMsg);
        }

        try {
            T t = null;
            if (result != null) {
                t = getResult(result);
            }
            return new Result<>(true, t, responseHeaders, errorMsg);
        } catch (Exception e) {
            errorMsg = "服务器返回数据格式错误，请稍后重试";
            return new Result<>(false, null, responseHeaders, errorMsg);
        }

    }

    protected abstract T getResult(String result) throws Exception;
}

package com.ellezo.sign.http;

import com.yolanda.nohttp.RequestMethod;

public class StringRequest extends AbstractRequest<String> {

    public StringRequest(String url, RequestMethod requestMethod) {
        super(url, requestMethod);
    }

    @Override
    protected String getResult(String result) throws Exception {
        return result;
    }

}

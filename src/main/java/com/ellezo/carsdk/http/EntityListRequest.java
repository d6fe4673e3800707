/*
 * Handles a body that is a JSON array, parsed with fastjson into a List of the given class; a body
 * that does not fit throws and becomes a failed Result through AbstractRequest.
 */
package com.ellezo.carsdk.http;

import com.alibaba.fastjson.JSON;
import com.yolanda.nohttp.RequestMethod;

import java.util.List;

public class EntityListRequest<Entity> extends AbstractRequest<List<Entity>> {
    private Class<Entity> clazz;

    public EntityListRequest(String url, RequestMethod requestMethod, Class<Entity> clazz) {
        super(url, requestMethod);
        this.clazz = clazz;
    }

    @Override
    protected List<Entity> getResult(String result) throws Exception {
        return JSON.parseArray(result, clazz);
    }
}

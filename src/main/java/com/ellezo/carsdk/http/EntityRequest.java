/*
 * Handles a body that is one JSON object, parsed with fastjson into an instance of the given
 * class; a parse exception becomes a failed Result.
 */
package com.ellezo.carsdk.http;

import com.alibaba.fastjson.JSON;
import com.yolanda.nohttp.RequestMethod;

public class EntityRequest<Entity> extends AbstractRequest<Entity> {
    private Class<Entity> clazz;

    public EntityRequest(String url, RequestMethod requestMethod, Class<Entity> clazz) {
        super(url, requestMethod);
        this.clazz = clazz;
    }

    @Override
    protected Entity getResult(String result) throws Exception {
        return JSON.parseObject(result, clazz);
    }
}

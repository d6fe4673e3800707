/*
 * Gives form subclasses a Gson JSON serialization of all their fields.
 */
package com.elnoria.hschefu.oa.oasystem.model.form;

import com.google.gson.Gson;
import com.elnoria.hschefu.oa.framework.utils.LogUtil;

import java.io.Serializable;

public class BaseForm implements Serializable {
    public String getJsonStr() {
        // Builds the JSON twice, once for this log line and again for the return value.
        LogUtil.testInfo(" criteria : " + new Gson().toJson(this));
        return new Gson().toJson(this);
    }
}

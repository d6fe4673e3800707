/*
 * Makes toString in every subclass return the object's fields as Gson JSON.
 */
package com.elnoria.hschefu.oa.oasystem.model.vo;

import com.google.gson.Gson;

import java.io.Serializable;

public class BaseVo implements Serializable {
    @Override
    public String toString() {
        return new Gson().toJson(this);
    }
}

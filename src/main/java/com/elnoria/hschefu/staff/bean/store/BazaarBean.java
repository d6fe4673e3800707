/*
 * Gson-mapped holder for a bazaar's code and name, read from the JSON keys bazaar_id and
 * bazaar_name.
 */
package com.elnoria.hschefu.staff.bean.store;

import com.google.gson.annotations.SerializedName;

/**
 * Description 精品店铺bean
 * <p>
 *
 */
public class BazaarBean {

    @SerializedName("bazaar_id")
    public String code;

    @SerializedName("bazaar_name")
    public String name;
}

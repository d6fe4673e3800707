/*
 * A read-only area row: id, name and first letter, each null if it was never filled.
 */
package com.ellezo.carsdk.bean;

import java.io.Serializable;

/**
 * 业务地区：地区id、名称和首字母
 */
public class ICBCBusinessCodeBean implements Serializable {
    private String areaId;
    private String name;
    private String firstletter;

    public String getAreaId() {
        return areaId;
    }

    public String getName() {
        return name;
    }

    public String getFirstletter() {
        return firstletter;
    }

}

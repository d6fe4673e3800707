/*
 * A read-only series row: id, name and factory name, with getters only.
 */
package com.ellezo.carsdk.bean;

import java.io.Serializable;

/**
 * 品牌下的车系
 */
public class CarSeriesBean implements Serializable {
    private String id;
    private String serieName;
    private String factoryName;

    public String getId() {
        return id;
    }

    public String getSerieName() {
        return serieName;
    }

    public String getFactoryName() {
        return factoryName;
    }

}

/*
 * One search result. Only type and name can be set in code; the ids, factory name, price and inlet
 * have getters only. Because the class is Serializable, it can travel as an Intent extra or in a
 * Bundle.
 */
package com.ellezo.carsdk.bean;

import java.io.Serializable;

/**
 * 搜索车型的一条结果
 */
public class CarSearchListBean implements Serializable {
    private String type;
    private String name;
    private String brandId;
    private String seriId;
    private String specId;
    private String factoryName;
    /**
     * The price is held as a String, so any arithmetic needs parsing first.
     */
    private String advisePrics;
    private String inlet;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getBrandId() {
        return brandId;
    }

    public String getSeriId() {
        return seriId;
    }

    public String getSpecId() {
        return specId;
    }

    public String getFactoryName() {
        return factoryName;
    }

    public String getAdvisePrics() {
        return advisePrics;
    }

    public String getInlet() {
        return inlet;
    }

}

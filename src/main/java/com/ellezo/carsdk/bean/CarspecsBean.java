/*
 * A read-only model row, Serializable so it can be passed between screens.
 */
package com.ellezo.carsdk.bean;

import java.io.Serializable;

/**
 * 车系下的车型
 */
public class CarspecsBean implements Serializable {
    private String id;
    private String specName;
    private String carName;
    /**
     * Held as a String, like the search bean's price, and needs parsing before any arithmetic.
     */
    private String advisePrics;
    private String inlet;

    public String getId() {
        return id;
    }

    public String getSpecName() {
        return specName;
    }

    public String getCarName() {
        return carName;
    }

    public String getAdvisePrics() {
        return advisePrics;
    }

    public String getInlet() {
        return inlet;
    }

}

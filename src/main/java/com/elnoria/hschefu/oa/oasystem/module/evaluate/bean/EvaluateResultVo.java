package com.elnoria.hschefu.oa.oasystem.module.evaluate.bean;

import java.io.Serializable;

/** The valuation getCarPrice answers: the price of each valuation channel, in yuan. */
public class EvaluateResultVo implements Serializable {
    private double price;
    private double priceCar300;
    private Integer valuationChannel;

    public double getPrice() {
        return price;
    }

    public double getPriceCar300() {
        return priceCar300;
    }

    public Integer getValuationChannel() {
        return valuationChannel;
    }
}

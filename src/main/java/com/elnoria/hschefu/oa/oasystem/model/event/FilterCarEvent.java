/*
 * Holds a car detail id and a model string, both stored as given with null allowed.
 */
package com.elnoria.hschefu.oa.oasystem.model.event;

/**
 * 选择车型
 */

public class FilterCarEvent {
    public String carDetailId;
    public String carModel;

    public FilterCarEvent(String carDetailId, String carModel) {
        this.carDetailId = carDetailId;
        this.carModel = carModel;
    }
}

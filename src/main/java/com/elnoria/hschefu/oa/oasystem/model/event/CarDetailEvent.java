/*
 * Wraps one SelectCarBean so a chosen car can be passed around as a single object.
 */
package com.elnoria.hschefu.oa.oasystem.model.event;

import com.elnoria.hschefu.oa.oasystem.model.vo.SelectCarBean;

/**
 * 选择车辆
 */

public class CarDetailEvent {
    public SelectCarBean bean;

    public CarDetailEvent(SelectCarBean bean) {
        this.bean = bean;
    }
}

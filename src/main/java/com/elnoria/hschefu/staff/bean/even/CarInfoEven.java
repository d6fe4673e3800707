/*
 * Holds one Car reference, given at construction and replaceable by setCarBean; the reference is
 * stored as is, so changes made to that Car show through every holder.
 */
package com.elnoria.hschefu.staff.bean.even;

import com.elnoria.hschefu.staff.bean.car.Car;

public class CarInfoEven {
    private Car carBean;

    public CarInfoEven(Car carBean) {
        this.carBean = carBean;
    }

    public Car getCarBean() {
        return carBean;
    }

    public void setCarBean(Car carBean) {
        this.carBean = carBean;
    }
}

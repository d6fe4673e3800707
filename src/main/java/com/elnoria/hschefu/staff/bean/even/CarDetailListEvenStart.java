/*
 * Holds a single CarDetailListEven reference, stored as given by the constructor and replaceable
 * through setEven; null is accepted.
 */
package com.elnoria.hschefu.staff.bean.even;

public class CarDetailListEvenStart {
    private CarDetailListEven even;

    public CarDetailListEvenStart(CarDetailListEven even) {
        this.even = even;
    }

    public CarDetailListEven getEven() {
        return even;
    }

    public void setEven(CarDetailListEven even) {
        this.even = even;
    }
}

/*
 * Pairs a Car with a VinCarBean and an edit flag. The two-argument constructor leaves the flag
 * false, and the three-argument one sets it from its argument.
 */
package com.elnoria.hschefu.staff.bean.even;

import com.elnoria.hschefu.staff.bean.car.Car;
import com.elnoria.hschefu.staff.bean.car.VinCarBean;

public class CarDetailNameEven {
    private Car carBean;
    private VinCarBean vinBean;
    /**
     * Defaults to false, so an instance from the two-argument constructor reads as not editing
     * until setEdit is called.
     */
    private boolean isEdit = false;

    public CarDetailNameEven(Car carBean, VinCarBean vinBean) {
        this.carBean = carBean;
        this.vinBean = vinBean;
    }

    /**
     * This constructor differs from the other only in setting isEdit; both store the bean
     * references without copying them.
     */
    public CarDetailNameEven(Car carBean, VinCarBean vinBean, boolean isEdit) {
        this.carBean = carBean;
        this.vinBean = vinBean;
        this.isEdit = isEdit;
    }

    public Car getCarBean() {
        return carBean;
    }

    public void setCarBean(Car carBean) {
        this.carBean = carBean;
    }

    public VinCarBean getVinBean() {
        return vinBean;
    }

    public void setVinBean(VinCarBean vinBean) {
        this.vinBean = vinBean;
    }

    public boolean isEdit() {
        return isEdit;
    }

    public void setEdit(boolean edit) {
        isEdit = edit;
    }
}

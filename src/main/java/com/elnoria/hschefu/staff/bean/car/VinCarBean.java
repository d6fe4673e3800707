/*
 * Pairs a car-detail id with its name; both public fields stay null after the no-argument
 * constructor.
 */
package com.elnoria.hschefu.staff.bean.car;

public class VinCarBean {

    public String car_detail_id;
    public String car_detail_name;

    public VinCarBean() {
    }

    public VinCarBean(String car_detail_id, String car_detail_name) {
        this.car_detail_id = car_detail_id;
        this.car_detail_name = car_detail_name;
    }
}

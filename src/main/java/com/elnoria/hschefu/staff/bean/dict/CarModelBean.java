/*
 * Holds three public String fields with no accessors. The no-argument constructor leaves them
 * null; the three-argument one sets them in declaration order.
 */
package com.elnoria.hschefu.staff.bean.dict;

public class CarModelBean {
    public CarModelBean() {
    }

    public CarModelBean(String car_model_id, String car_make_name_cn, String car_model_name) {
        this.car_model_id = car_model_id;
        this.car_make_name_cn = car_make_name_cn;
        this.car_model_name = car_model_name;
    }

    public String car_model_id;
    public String car_make_name_cn;
    public String car_model_name;
}

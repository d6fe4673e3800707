/*
 * Holds one year record in three public String fields with getters and setters; the no-argument
 * constructor leaves them null.
 */
package com.elnoria.hschefu.staff.bean.dict;

public class CarYearTable {
    public String car_year_id;
    public String car_year_model_id;
    /**
     * A String here, whereas CarDetailNameBean uses Integer and CarListBean uses int for a field
     * of the same name, so moving the value between them needs parsing.
     */
    public String car_year_year;

    public CarYearTable(String car_year_id, String car_year_model_id, String car_year_year) {
        this.car_year_id = car_year_id;
        this.car_year_model_id = car_year_model_id;
        this.car_year_year = car_year_year;
    }

    public CarYearTable() {
    }

    public String getCar_year_id() {
        return car_year_id;
    }

    public void setCar_year_id(String car_year_id) {
        this.car_year_id = car_year_id;
    }

    public String getCar_year_model_id() {
        return car_year_model_id;
    }

    public void setCar_year_model_id(String car_year_model_id) {
        this.car_year_model_id = car_year_model_id;
    }

    public String getCar_year_year() {
        return car_year_year;
    }

    public void setCar_year_year(String car_year_year) {
        this.car_year_year = car_year_year;
    }
}

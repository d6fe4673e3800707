/*
 * Holds one model record in five public String fields with getters and setters. They are filled in
 * declaration order by the five-argument constructor or left null by the no-argument one.
 */
package com.elnoria.hschefu.staff.bean.dict;

public class CarModelTable {
    public String car_model_id;
    public String car_model_car_make_id;
    public String car_model_name;
    public String car_model_type;
    /**
     * Starts with a capital C, unlike the other fields, but its accessors are still named
     * getCar_model_sort and setCar_model_sort.
     */
    public String Car_model_sort;

    public CarModelTable(String car_model_id, String car_model_car_make_id, String car_model_name, String car_model_type, String car_model_sort) {
        this.car_model_id = car_model_id;
        this.car_model_car_make_id = car_model_car_make_id;
        this.car_model_name = car_model_name;
        this.car_model_type = car_model_type;
        // The parameter car_model_sort differs from the field Car_model_sort only in case, so this
        // unqualified assignment reaches the field without needing this.
        Car_model_sort = car_model_sort;
    }

    public CarModelTable() {
    }

    public String getCar_model_id() {
        return car_model_id;
    }

    public void setCar_model_id(String car_model_id) {
        this.car_model_id = car_model_id;
    }

    public String getCar_model_car_make_id() {
        return car_model_car_make_id;
    }

    public void setCar_model_car_make_id(String car_model_car_make_id) {
        this.car_model_car_make_id = car_model_car_make_id;
    }

    public String getCar_model_name() {
        return car_model_name;
    }

    public void setCar_model_name(String car_model_name) {
        this.car_model_name = car_model_name;
    }

    public String getCar_model_type() {
        return car_model_type;
    }

    public void setCar_model_type(String car_model_type) {
        this.car_model_type = car_model_type;
    }

    public String getCar_model_sort() {
        return Car_model_sort;
    }

    public void setCar_model_sort(String car_model_sort) {
        Car_model_sort = car_model_sort;
    }
}

/*
 * Carries one car variant record as public fields with matching getters and setters. It is filled
 * either all at once by the nine-argument constructor or piece by piece after the no-argument one.
 * Nothing links the fields or checks them against each other.
 */
package com.elnoria.hschefu.staff.bean.dict;

public class CarDetailNameBean {
    public String car_detail_name;
    public String car_detail_id;
    /**
     * Integer, so it can be null. car_year_year is a String in CarYearTable and an int in
     * CarListBean, so copying it between them needs conversion.
     */
    public Integer car_year_year;
    public String car_detail_gearbox;
    /**
     * car_detail_emission is a nullable Integer, while car_detail_displacement and
     * car_detail_price below are primitive ints. Those two read 0 when never set, so a 0 there
     * cannot be told apart from a missing value.
     */
    public Integer car_detail_emission;
    public int car_detail_displacement;
    public String car_detail_fuel;
    public String car_detail_car_year_id ;
    public int car_detail_price;

    /**
     * Takes its arguments in field declaration order. Passing an Integer variable holding null for
     * car_detail_displacement or car_detail_price throws NullPointerException on unboxing.
     */
    public CarDetailNameBean(String car_detail_name, String car_detail_id, Integer car_year_year, String car_detail_gearbox, Integer car_detail_emission, int car_detail_displacement, String car_detail_fuel, String car_detail_car_year_id, int car_detail_price) {
        this.car_detail_name = car_detail_name;
        this.car_detail_id = car_detail_id;
        this.car_year_year = car_year_year;
        this.car_detail_gearbox = car_detail_gearbox;
        this.car_detail_emission = car_detail_emission;
        this.car_detail_displacement = car_detail_displacement;
        this.car_detail_fuel = car_detail_fuel;
        this.car_detail_car_year_id = car_detail_car_year_id;
        this.car_detail_price = car_detail_price;
    }

    public CarDetailNameBean() {
    }

    public String getCar_detail_name() {
        return car_detail_name;
    }

    public void setCar_detail_name(String car_detail_name) {
        this.car_detail_name = car_detail_name;
    }

    public String getCar_detail_id() {
        return car_detail_id;
    }

    public void setCar_detail_id(String car_detail_id) {
        this.car_detail_id = car_detail_id;
    }

    public Integer getCar_year_year() {
        return car_year_year;
    }

    public void setCar_year_year(Integer car_year_year) {
        this.car_year_year = car_year_year;
    }

    public String getCar_detail_gearbox() {
        return car_detail_gearbox;
    }

    public void setCar_detail_gearbox(String car_detail_gearbox) {
        this.car_detail_gearbox = car_detail_gearbox;
    }

    public Integer getCar_detail_emission() {
        return car_detail_emission;
    }

    public void setCar_detail_emission(Integer car_detail_emission) {
        this.car_detail_emission = car_detail_emission;
    }

    public int getCar_detail_displacement() {
        return car_detail_displacement;
    }

    public void setCar_detail_displacement(int car_detail_displacement) {
        this.car_detail_displacement = car_detail_displacement;
    }

    public String getCar_detail_fuel() {
        return car_detail_fuel;
    }

    public void setCar_detail_fuel(String car_detail_fuel) {
        this.car_detail_fuel = car_detail_fuel;
    }

    public String getCar_detail_car_year_id() {
        return car_detail_car_year_id;
    }

    public void setCar_detail_car_year_id(String car_detail_car_year_id) {
        this.car_detail_car_year_id = car_detail_car_year_id;
    }

    public int getCar_detail_price() {
        return car_detail_price;
    }

    public void setCar_detail_price(int car_detail_price) {
        this.car_detail_price = car_detail_price;
    }
}

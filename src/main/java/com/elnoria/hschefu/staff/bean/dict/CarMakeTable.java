/*
 * Holds one make record in five String fields, exposed both as public fields and through getters
 * and setters that store values unchanged. The five-argument constructor takes them in declaration
 * order; the no-argument one leaves all five null.
 */
package com.elnoria.hschefu.staff.bean.dict;

public class CarMakeTable {
  public String car_make_name_cn;
  public String car_make_name_en;
  /**
   * A plain String reference; nothing here checks that it matches any brand record.
   */
  public String car_make_car_brand_id;
  public String car_make_type;
  public String car_make_id;

    /**
     * Every argument is a String, so swapping two of them still compiles. Callers must keep this
     * order: car_make_name_cn, car_make_name_en, car_make_car_brand_id, car_make_type,
     * car_make_id, with the id last.
     */
    public CarMakeTable(String car_make_name_cn, String car_make_name_en, String car_make_car_brand_id, String car_make_type, String car_make_id) {
        this.car_make_name_cn = car_make_name_cn;
        this.car_make_name_en = car_make_name_en;
        this.car_make_car_brand_id = car_make_car_brand_id;
        this.car_make_type = car_make_type;
        this.car_make_id = car_make_id;
    }

    public CarMakeTable() {
    }

    public String getCar_make_name_cn() {
        return car_make_name_cn;
    }

    public void setCar_make_name_cn(String car_make_name_cn) {
        this.car_make_name_cn = car_make_name_cn;
    }

    public String getCar_make_name_en() {
        return car_make_name_en;
    }

    public void setCar_make_name_en(String car_make_name_en) {
        this.car_make_name_en = car_make_name_en;
    }

    public String getCar_make_car_brand_id() {
        return car_make_car_brand_id;
    }

    public void setCar_make_car_brand_id(String car_make_car_brand_id) {
        this.car_make_car_brand_id = car_make_car_brand_id;
    }

    public String getCar_make_type() {
        return car_make_type;
    }

    public void setCar_make_type(String car_make_type) {
        this.car_make_type = car_make_type;
    }

    public String getCar_make_id() {
        return car_make_id;
    }

    public void setCar_make_id(String car_make_id) {
        this.car_make_id = car_make_id;
    }


}

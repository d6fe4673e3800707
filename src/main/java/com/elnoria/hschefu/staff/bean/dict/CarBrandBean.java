/*
 * Carries one car brand record in seven fields: an id, several forms of the name, an image string
 * and a sort number. The fields are public and also wrapped by getters and setters, so callers can
 * use either path, and neither one validates. The no-argument constructor leaves every String null
 * and car_brand_sort at 0. The seven-argument constructor fills all fields in declaration order.
 */
package com.elnoria.hschefu.staff.bean.dict;

public class CarBrandBean {
    public String car_brand_id;
    public String car_brand_nationality;
    public String car_brand_name_pinyin;
    public String car_brand_name_en;
    public String car_brand_img;
    public String car_brand_name_cn;
    /**
     * Primitive int, so an unset sort value reads 0 and cannot be told apart from an explicit 0.
     */
    public int car_brand_sort;

    public CarBrandBean(String car_brand_id, String car_brand_nationality, String car_brand_name_pinyin, String car_brand_name_en, String car_brand_img, String car_brand_name_cn, int car_brand_sort) {
        this.car_brand_id = car_brand_id;
        this.car_brand_nationality = car_brand_nationality;
        this.car_brand_name_pinyin = car_brand_name_pinyin;
        this.car_brand_name_en = car_brand_name_en;
        this.car_brand_img = car_brand_img;
        this.car_brand_name_cn = car_brand_name_cn;
        this.car_brand_sort = car_brand_sort;
    }

    /**
     * Leaves all fields at their defaults, for code that fills them afterwards through setters or
     * direct field access.
     */
    public CarBrandBean() {
    }

    public String getCar_brand_id() {
        return car_brand_id;
    }

    public void setCar_brand_id(String car_brand_id) {
        this.car_brand_id = car_brand_id;
    }

    public String getCar_brand_nationality() {
        return car_brand_nationality;
    }

    public void setCar_brand_nationality(String car_brand_nationality) {
        this.car_brand_nationality = car_brand_nationality;
    }

    public String getCar_brand_name_pinyin() {
        return car_brand_name_pinyin;
    }

    public void setCar_brand_name_pinyin(String car_brand_name_pinyin) {
        this.car_brand_name_pinyin = car_brand_name_pinyin;
    }

    public String getCar_brand_name_en() {
        return car_brand_name_en;
    }

    public void setCar_brand_name_en(String car_brand_name_en) {
        this.car_brand_name_en = car_brand_name_en;
    }

    public String getCar_brand_img() {
        return car_brand_img;
    }

    public void setCar_brand_img(String car_brand_img) {
        this.car_brand_img = car_brand_img;
    }

    public String getCar_brand_name_cn() {
        return car_brand_name_cn;
    }

    public void setCar_brand_name_cn(String car_brand_name_cn) {
        this.car_brand_name_cn = car_brand_name_cn;
    }

    public int getCar_brand_sort() {
        return car_brand_sort;
    }

    public void setCar_brand_sort(int car_brand_sort) {
        this.car_brand_sort = car_brand_sort;
    }
}

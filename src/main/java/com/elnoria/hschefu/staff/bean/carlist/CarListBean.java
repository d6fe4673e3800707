/*
 * Holds one row of a car listing as a mutable data object. Every field is private and is read or
 * written through a matching getter and setter, with no checks, conversion or derived values
 * between them. Four constructors fill different subsets of fields. Anything a constructor skips
 * keeps its Java default: null for the boxed and reference fields, 0 for car_year_year, and the
 * explicit 0 for car_mileage. toString prints most fields for logging, and no field depends on
 * another, so setters may be called in any order.
 */
package com.elnoria.hschefu.staff.bean.carlist;

import com.elnoria.hschefu.staff.bean.CarImgBean;

import java.util.List;

public class CarListBean {
    /**
     * Boxed, so it stays null unless the 16-argument constructor or setCar_price supplies it. The
     * other constructors leave it null, and unboxing it then throws NullPointerException.
     */
    private Integer car_price;    // 车辆价格
    private String car_id;        // id
    private String car_detail_name;       // 车辆概述：车辆的名称
    private String car_city;      // 地址
    private String car_stat;      // 信息录入状态
    private String car_sn;
    private String car_appraiser;     // 评估师姓名
    private String car_detector;      // 检测师姓名
    /**
     * Kept as a String, unlike the Integer car_price, so comparing or combining the two needs an
     * explicit parse; nothing here parses it.
     */
    private String car_appraise_price;    // 估价
    private String car_audit;     // 审核人
    private String car_level;     // 车源等级
    private String car_saler;     // 销售人员姓名
    /**
     * Held by reference; no constructor sets it, so it is null until setCar_img is called.
     */
    private CarImgBean car_img;    // 基础图片
    /**
     * Boxed Boolean with three states: true, false, or null when the object was built by a
     * constructor that does not take it. Test it with Boolean.TRUE.equals rather than by unboxing.
     */
    private Boolean is_mine;      // 是否属于自己的车源
    private String car_note;      // 车源备注
    private String car_shelf_audit;

    private String type;
    private String car_st;
    private String pt;
    private String car_label;
    private String car_reg_date;
    /**
     * The only field given an explicit initial value, so a fresh object reports mileage 0 rather
     * than null; setCar_mileage(null) still replaces it with null.
     */
    private Integer car_mileage= 0;
    private String car_ss_stat;     // 车辆状态
    private String sell_id;
    private String sell_ot;
    private String car_ss_st;
    /**
     * Set by the 16-argument constructor but not by the 14-argument one, where it stays null.
     */
    private String car_life;        // 车辆生命周期
    private String car_car_detail_id;
    private String car_rep_id;
    private String car_release_time;
    private String car_desc;        // 车辆描述
    private String car_exam;
    private String car_ot;
    private String car_color;
    /**
     * car_labels and strLabel are stored independently. Setting one never updates the other, so
     * code that needs both must set both.
     */
    private List<String> car_labels;
    private String strLabel;
    private String car_model_name;
    private String car_brand_name_cn;
    /**
     * Primitive int, so it reads 0 until set and can never be null, unlike the Integer fields
     * around it.
     */
    private int car_year_year;
    private Integer car_belong_type;
    private String car_release_days;
    private Boolean ismdfy;
    private Integer reqType;


    /**
     * Sets only the id; every other field keeps its default, for example car_price null and
     * car_mileage 0. There is no no-argument constructor, so each instance starts from an id
     * argument.
     */
    public CarListBean(String car_id) {
        this.car_id = car_id;

    }
    /**
     * Same as the one-argument form, plus type.
     */
    public CarListBean(String car_id, String type) {
        this.car_id = car_id;
        this.type=type;
    }

    /**
     * Fills the listing fields in one call. car_price arrives as an int and is autoboxed into the
     * Integer field, so this is the only constructor that leaves car_price non-null. The argument
     * order differs from the field order, with car_price fourth and car_life fifth.
     */
    public CarListBean(String car_id, String car_detail_name, String car_city, int car_price, String car_life,
                       String car_stat, String car_sn, String car_appraiser, String car_detector,
                       String car_appraise_price, String car_audit, String car_level, String car_saler, Boolean is_mine,
                       String car_note, String type) {
        this.car_id = car_id;
        this.car_price = car_price;
        this.car_detail_name = car_detail_name;
        this.car_city = car_city;
        this.car_life = car_life;
        this.car_stat = car_stat;
        this.car_sn = car_sn;
        this.car_appraiser = car_appraiser;
        this.car_detector = car_detector;
        this.car_appraise_price = car_appraise_price;
        this.car_audit = car_audit;
        this.car_level = car_level;
        this.car_saler = car_saler;
        this.is_mine = is_mine;
        this.car_note = car_note;
        this.type = type;
    }

    /**
     * Takes the same fields as the 16-argument constructor minus car_price and car_life, which
     * stay null. The remaining arguments keep the same relative order, so a call converts by
     * dropping those two.
     */
    public CarListBean(String car_id, String car_detail_name, String car_city, String car_stat, String car_sn,
                       String car_appraiser, String car_detector, String car_appraise_price, String car_audit,
                       String car_level, String car_saler, Boolean is_mine, String car_note, String type) {
        this.car_id = car_id;
        this.car_detail_name = car_detail_name;
        this.car_city = car_city;
        this.car_stat = car_stat;
        this.car_sn = car_sn;
        this.car_appraiser = car_appraiser;
        this.car_detector = car_detector;
        this.car_appraise_price = car_appraise_price;
        this.car_audit = car_audit;
        this.car_level = car_level;
        this.car_saler = car_saler;
        this.is_mine = is_mine;
        this.car_note = car_note;
        this.type = type;
    }

    /**
     * Concatenates the fields in declaration order. String fields are wrapped in single quotes,
     * while numbers, booleans, car_img and car_labels are not. Nulls print as the text null, and
     * car_img and car_labels print through their own toString.
     */
    @Override
    public String toString() {
        return "CarListBean{" +
                "car_price=" + car_price +
                ", car_id='" + car_id + '\'' +
                ", car_detail_name='" + car_detail_name + '\'' +
                ", car_city='" + car_city + '\'' +
                ", car_stat='" + car_stat + '\'' +
                ", car_sn='" + car_sn + '\'' +
                ", car_appraiser='" + car_appraiser + '\'' +
                ", car_detector='" + car_detector + '\'' +
                ", car_appraise_price='" + car_appraise_price + '\'' +
                ", car_audit='" + car_audit + '\'' +
                ", car_level='" + car_level + '\'' +
                ", car_saler='" + car_saler + '\'' +
                ", car_img=" + car_img +
                ", is_mine=" + is_mine +
                ", car_note='" + car_note + '\'' +
                ", car_shelf_audit='" + car_shelf_audit + '\'' +
                ", type='" + type + '\'' +
                ", car_st='" + car_st + '\'' +
                ", pt='" + pt + '\'' +
                ", car_label='" + car_label + '\'' +
                ", car_reg_date='" + car_reg_date + '\'' +
                ", car_mileage=" + car_mileage +
                ", car_ss_stat='" + car_ss_stat + '\'' +
                ", sell_id='" + sell_id + '\'' +
                ", sell_ot='" + sell_ot + '\'' +
                ", car_ss_st='" + car_ss_st + '\'' +
                ", car_life='" + car_life + '\'' +
                ", car_car_detail_id='" + car_car_detail_id + '\'' +
                ", car_rep_id='" + car_rep_id + '\'' +
                ", car_release_time='" + car_release_time + '\'' +
                ", car_desc='" + car_desc + '\'' +
                ", car_exam='" + car_exam + '\'' +
                ", car_ot='" + car_ot + '\'' +
                ", car_color='" + car_color + '\'' +
                ", car_labels=" + car_labels +
                ", strLabel='" + strLabel + '\'' +
                ", car_model_name='" + car_model_name + '\'' +
                ", car_brand_name_cn='" + car_brand_name_cn + '\'' +
                ", car_year_year=" + car_year_year +
                ", car_belong_type=" + car_belong_type +
                ", car_release_days='" + car_release_days + '\'' +
                ", ismdfy=" + ismdfy +
                '}';
    }

    public Integer getCar_price() {
        return car_price;
    }

    /**
     * Accepts null, which clears a price set by the constructor.
     */
    public void setCar_price(Integer car_price) {
        this.car_price = car_price;
    }

    public String getCar_id() {
        return car_id;
    }

    /**
     * Replaces the id given to the constructor; nothing here prevents setting it to null.
     */
    public void setCar_id(String car_id) {
        this.car_id = car_id;
    }

    public String getCar_detail_name() {
        return car_detail_name;
    }

    public void setCar_detail_name(String car_detail_name) {
        this.car_detail_name = car_detail_name;
    }

    public String getCar_city() {
        return car_city;
    }

    public void setCar_city(String car_city) {
        this.car_city = car_city;
    }

    public String getCar_stat() {
        return car_stat;
    }

    public void setCar_stat(String car_stat) {
        this.car_stat = car_stat;
    }

    public String getCar_sn() {
        return car_sn;
    }

    public void setCar_sn(String car_sn) {
        this.car_sn = car_sn;
    }

    public String getCar_appraiser() {
        return car_appraiser;
    }

    public void setCar_appraiser(String car_appraiser) {
        this.car_appraiser = car_appraiser;
    }

    public String getCar_detector() {
        return car_detector;
    }

    public void setCar_detector(String car_detector) {
        this.car_detector = car_detector;
    }

    public String getCar_appraise_price() {
        return car_appraise_price;
    }

    public void setCar_appraise_price(String car_appraise_price) {
        this.car_appraise_price = car_appraise_price;
    }

    public String getCar_audit() {
        return car_audit;
    }

    public void setCar_audit(String car_audit) {
        this.car_audit = car_audit;
    }

    public String getCar_level() {
        return car_level;
    }

    public void setCar_level(String car_level) {
        this.car_level = car_level;
    }

    public String getCar_saler() {
        return car_saler;
    }

    public void setCar_saler(String car_saler) {
        this.car_saler = car_saler;
    }

    public CarImgBean getCar_img() {
        return car_img;
    }

    public void setCar_img(CarImgBean car_img) {
        this.car_img = car_img;
    }

    /**
     * May return null; see is_mine.
     */
    public Boolean getIs_mine() {
        return is_mine;
    }

    public void setIs_mine(Boolean is_mine) {
        this.is_mine = is_mine;
    }

    public String getCar_note() {
        return car_note;
    }

    public void setCar_note(String car_note) {
        this.car_note = car_note;
    }

    public String getCar_shelf_audit() {
        return car_shelf_audit;
    }

    public void setCar_shelf_audit(String car_shelf_audit) {
        this.car_shelf_audit = car_shelf_audit;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getCar_st() {
        return car_st;
    }

    public void setCar_st(String car_st) {
        this.car_st = car_st;
    }

    public String getPt() {
        return pt;
    }

    public void setPt(String pt) {
        this.pt = pt;
    }

    public String getCar_label() {
        return car_label;
    }

    public void setCar_label(String car_label) {
        this.car_label = car_label;
    }

    public String getCar_reg_date() {
        return car_reg_date;
    }

    public void setCar_reg_date(String car_reg_date) {
        this.car_reg_date = car_reg_date;
    }

    /**
     * Returns an Integer that can be null after setCar_mileage(null), despite the 0 default.
     */
    public Integer getCar_mileage() {
        return car_mileage;
    }

    public void setCar_mileage(Integer car_mileage) {
        this.car_mileage = car_mileage;
    }

    public String getCar_ss_stat() {
        return car_ss_stat;
    }

    public void setCar_ss_stat(String car_ss_stat) {
        this.car_ss_stat = car_ss_stat;
    }

    public String getSell_id() {
        return sell_id;
    }

    public void setSell_id(String sell_id) {
        this.sell_id = sell_id;
    }

    public String getSell_ot() {
        return sell_ot;
    }

    public void setSell_ot(String sell_ot) {
        this.sell_ot = sell_ot;
    }

    public String getCar_ss_st() {
        return car_ss_st;
    }

    public void setCar_ss_st(String car_ss_st) {
        this.car_ss_st = car_ss_st;
    }

    public String getCar_life() {
        return car_life;
    }

    public void setCar_life(String car_life) {
        this.car_life = car_life;
    }

    public String getCar_car_detail_id() {
        return car_car_detail_id;
    }

    public void setCar_car_detail_id(String car_car_detail_id) {
        this.car_car_detail_id = car_car_detail_id;
    }

    public String getCar_rep_id() {
        return car_rep_id;
    }

    public void setCar_rep_id(String car_rep_id) {
        this.car_rep_id = car_rep_id;
    }

    public String getCar_release_time() {
        return car_release_time;
    }

    public void setCar_release_time(String car_release_time) {
        this.car_release_time = car_release_time;
    }

    public String getCar_desc() {
        return car_desc;
    }

    public void setCar_desc(String car_desc) {
        this.car_desc = car_desc;
    }

    public String getCar_exam() {
        return car_exam;
    }

    public void setCar_exam(String car_exam) {
        this.car_exam = car_exam;
    }

    public String getCar_ot() {
        return car_ot;
    }

    public void setCar_ot(String car_ot) {
        this.car_ot = car_ot;
    }

    public String getCar_color() {
        return car_color;
    }

    public void setCar_color(String car_color) {
        this.car_color = car_color;
    }

    /**
     * Returns the stored list itself, not a copy, so changes made through the result are visible
     * in this object.
     */
    public List<String> getCar_labels() {
        return car_labels;
    }

    /**
     * Keeps the caller's list reference, so later changes to that list show through getCar_labels;
     * strLabel is not recomputed.
     */
    public void setCar_labels(List<String> car_labels) {
        this.car_labels = car_labels;
    }

    public String getStrLabel() {
        return strLabel;
    }

    public void setStrLabel(String strLabel) {
        this.strLabel = strLabel;
    }

    public String getCar_model_name() {
        return car_model_name;
    }

    public void setCar_model_name(String car_model_name) {
        this.car_model_name = car_model_name;
    }

    public String getCar_brand_name_cn() {
        return car_brand_name_cn;
    }

    public void setCar_brand_name_cn(String car_brand_name_cn) {
        this.car_brand_name_cn = car_brand_name_cn;
    }

    public int getCar_year_year() {
        return car_year_year;
    }

    /**
     * Takes a primitive, so passing a null Integer here throws NullPointerException when it is
     * unboxed at the call site.
     */
    public void setCar_year_year(int car_year_year) {
        this.car_year_year = car_year_year;
    }

    public Integer getCar_belong_type() {
        return car_belong_type;
    }

    public void setCar_belong_type(Integer car_belong_type) {
        this.car_belong_type = car_belong_type;
    }

    public String getCar_release_days() {
        return car_release_days;
    }

    public void setCar_release_days(String car_release_days) {
        this.car_release_days = car_release_days;
    }

    /**
     * Returns the boxed value, which is null until setIsmdfy is called.
     */
    public Boolean getIsmdfy() {
        return ismdfy;
    }

    public void setIsmdfy(Boolean ismdfy) {
        this.ismdfy = ismdfy;
    }

    /**
     * reqType has no constructor argument, so it is null until setReqType runs.
     */
    public Integer getReqType() {
        return reqType;
    }

    public void setReqType(Integer reqType) {
        this.reqType = reqType;
    }
}

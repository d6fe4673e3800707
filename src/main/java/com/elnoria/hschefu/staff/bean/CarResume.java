package com.elnoria.hschefu.staff.bean;

import java.util.List;

/** A car of the find-car list. Prices are in yuan, mileage in km; car_city is a city code. */
public class CarResume {
    public String car_id;
    public String car_detail_name;
    public String car_reg_date;
    public int car_mileage;
    public String car_city;
    public int car_detail_price;
    public int car_price;
    public CarImgBean car_img;
    public List<String> car_labels;
    public String car_level;
    public Integer car_life;
}

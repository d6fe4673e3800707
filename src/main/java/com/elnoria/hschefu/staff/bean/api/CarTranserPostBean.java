package com.elnoria.hschefu.staff.bean.api;

/** A car handed to another employee (userId), with a remark. */
public class CarTranserPostBean {
    public String carId;
    public String userId;
    public String remark;

    public CarTranserPostBean(String carId, String userId, String remark) {
        this.carId = carId;
        this.userId = userId;
        this.remark = remark;
    }
}

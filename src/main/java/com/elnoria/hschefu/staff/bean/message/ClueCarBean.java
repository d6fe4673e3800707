/*
 * Holds three string fields, carId, carSn and interestModelExtStatus, for one entry of the
 * interestModelExtInfo list in ClueDetailBean; the getters and setters pass values through
 * unchanged with no checks.
 */
package com.elnoria.hschefu.staff.bean.message;

public class ClueCarBean {
    private String carId;
    private String carSn;
    private String interestModelExtStatus;

    public String getCarId() {
        return carId;
    }

    public void setCarId(String carId) {
        this.carId = carId;
    }

    public String getCarSn() {
        return carSn;
    }

    public void setCarSn(String carSn) {
        this.carSn = carSn;
    }

    public String getInterestModelExtStatus() {
        return interestModelExtStatus;
    }

    public void setInterestModelExtStatus(String interestModelExtStatus) {
        this.interestModelExtStatus = interestModelExtStatus;
    }
}

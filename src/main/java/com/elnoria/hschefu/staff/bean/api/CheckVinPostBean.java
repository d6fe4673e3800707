/*
 * Carries a VIN, and optionally a car id, as a request body; the one-argument constructor leaves
 * carId null, while the two-argument form sets both.
 */
package com.elnoria.hschefu.staff.bean.api;

/**
 * 检查车的VIN参数请求体
 */
public class CheckVinPostBean {
    /**车的VIN码*/
    private String vin;
    /**车的车辆ID*/
    private String carId;

    public CheckVinPostBean(String vin){
        this.vin = vin;
    }

    public CheckVinPostBean(String vin, String carId) {
        this.vin = vin;
        this.carId = carId;
    }

    public String getVin() {
        return vin;
    }

    public void setVin(String vin) {
        this.vin = vin;
    }

    public String getCarId() {
        return carId;
    }

    public void setCarId(String carId) {
        this.carId = carId;
    }
}

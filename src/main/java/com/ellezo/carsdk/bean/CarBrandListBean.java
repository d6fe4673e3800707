/*
 * A brand row whose only setter is for check, so check is the one field that code here changes,
 * marking a brand as chosen. Fields that were never filled stay null.
 */
package com.ellezo.carsdk.bean;

import java.io.Serializable;

/**
 * 车辆品牌：品牌id、名称、首字母和是否选中
 */
public class CarBrandListBean implements Serializable {
    private String brandId;
    private String carBrandName;
    private String firstletter;
    /**
     * Defaults to false until setCheck is called.
     */
    private boolean check;

    public String getBrandId() {
        return brandId;
    }

    public String getCarBrandName() {
        return carBrandName;
    }

    public String getFirstletter() {
        return firstletter;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }

}

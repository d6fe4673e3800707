/*
 * Holds one order's data as plain String properties, each read and written through a getter and
 * setter pair with no checks, so null or any text is accepted. Implementing Serializable lets an
 * instance go through Java serialization, for example as an Intent or Bundle extra; since every
 * field is a String, the whole object serializes.
 */
package com.ellezo.carsdk.bean;

import java.io.Serializable;

public class OrderInformationBean implements Serializable {
    private String orderNo;
    private String assurerNo;

    private String hostUrl;
    private String imageUrl;

    private String busiProvinceCode;//":"省编码",
    private String busiCityCode;//":"市编码",
    private String busiAreaName;//":"区县名称",
    private String carName;
    /**
     * Kept as text, so nothing here checks that it is a number; a pattern such as moneyregex in
     * EllezoConfig has to be applied by the caller.
     */
    private String carPrice;
    private String frameNo;
    private String isChecking;


    public String getOrganOrderNo() {
        return organOrderNo;
    }

    public void setOrganOrderNo(String organOrderNo) {
        this.organOrderNo = organOrderNo;
    }

    /**
     * Declared after its accessors, which has no effect on behaviour; this field is left out of
     * toString.
     */
    private String organOrderNo;

    public String getCarName() {
        return carName;
    }

    public void setCarName(String carName) {
        this.carName = carName;
    }

    public String getCarPrice() {
        return carPrice;
    }

    public void setCarPrice(String carPrice) {
        this.carPrice = carPrice;
    }

    public String getFrameNo() {
        return frameNo;
    }

    public void setFrameNo(String frameNo) {
        this.frameNo = frameNo;
    }

    public String getBusiProvinceCode() {
        return busiProvinceCode;
    }

    public void setBusiProvinceCode(String busiProvinceCode) {
        this.busiProvinceCode = busiProvinceCode;
    }

    public String getBusiCityCode() {
        return busiCityCode;
    }

    public void setBusiCityCode(String busiCityCode) {
        this.busiCityCode = busiCityCode;
    }

    public String getBusiAreaName() {
        return busiAreaName;
    }

    public void setBusiAreaName(String busiAreaName) {
        this.busiAreaName = busiAreaName;
    }

    public String getIsChecking() {
        return isChecking;
    }

    public void setIsChecking(String isChecking) {
        this.isChecking = isChecking;
    }

    public String getHostUrl() {
        return hostUrl;
    }

    public void setHostUrl(String hostUrl) {
        this.hostUrl = hostUrl;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public String getAssurerNo() {
        return assurerNo;
    }

    public void setAssurerNo(String assurerNo) {
        this.assurerNo = assurerNo;
    }

    @Override
    public String toString() {
        // Only orderNo and assurerNo appear; the URLs, location codes and car fields are omitted
        // from logs of this object. Example: orderNo "A1" with assurerNo null gives
        // OrderInformationBean{orderNo='A1', assurerNo='null'}.
        return "OrderInformationBean{" +
                "orderNo='" + orderNo + '\'' +
                ", assurerNo='" + assurerNo + '\'' +
                '}';
    }
}

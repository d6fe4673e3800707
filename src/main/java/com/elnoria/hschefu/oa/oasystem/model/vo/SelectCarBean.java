/*
 * Holds one car's details as plain private fields, each reached only through a get and set pair
 * with no logic. Several values appear twice: once as a camelCase field and once as a snake_case
 * field (belong type, city, mileage, price, registration date, release time, detail name). No
 * accessor copies a value into its twin, so a caller that writes one name and reads the other gets
 * the other field's untouched value. Unset ints read as 0 and unset objects read as null.
 */
package com.elnoria.hschefu.oa.oasystem.model.vo;

import com.elnoria.hschefu.oa.oasystem.module.business.vo.CreateCarVo;

import java.util.ArrayList;

/**
 * Does not extend BaseVo, so toString is Object's default class-and-hash text rather than JSON.
 */
public class SelectCarBean {
    /**
     * A plain int with no range check; it reads as 0 until setBindOrder is called.
     */
    private int bindOrder;
    /**
     * Separate from car_belong_type below. For example, setCarBelongType(2) leaves
     * getCar_belong_type() at 0 if it was never set.
     */
    private int carBelongType;
    private String carBuyer; //拟购车人
    /**
     * carCity holds the id and carCityName holds the display name. They are set independently, and
     * nothing here checks that they match.
     */
    private String carCity; //车辆城市id
    private String carCityName; //车辆城市名称
    /**
     * The colour code and colour text are independent fields, so updating one leaves the other
     * stale unless the caller sets both.
     */
    private String carColor; //颜色
    private String carColorName; //车辆颜色文字
    private String carDesc; //车辆描述
    /**
     * carDetailId, carDetailName and car_detail_name are three independent fields. Setting the id
     * does not fill in either name.
     */
    private String carDetailId; //车型id
    private String carDetailName;//车辆型号
    private String carId; //车辆id
    private String carImg; //车图
    /**
     * Both image lists are stored by reference. setCarImgs keeps the caller's list and getCarImgs
     * returns that same list, so adding to it changes the bean. Null is kept as null.
     */
    private ArrayList<CreateCarVo.OaImg> carImgs; //车辆图片
    private ArrayList<CreateCarVo.OaImg> carOaImgs; //车辆图片
    /**
     * A single image object, separate from the two lists above. Setting it does not add anything
     * to either list.
     */
    private CreateCarVo.OaImg car_img; //车辆图片
    private String carLpn; //号牌
    /**
     * An int here, but the same concept is stored as a String in car_mileage. There is no
     * conversion between them, so each must be set and read through its own accessor.
     */
    private int carMileage; //行驶里程
    private String carName; //车型名称
    /**
     * carOt and transferTimes are both transfer-count strings with no link between them.
     */
    private String carOt;  //过户次数
    /**
     * carPrice, carPriceFen and carPriceYuan are three separate ints, and nothing converts between
     * them. For example, setCarPriceYuan(5) leaves carPriceFen at 0 rather than 500. As an int, a
     * fen amount tops out at 2147483647, which is about 21,474,836 yuan.
     */
    private int carPrice; //车辆价格
    private int carPriceFen; //车辆价格-分
    private int carPriceYuan; //车辆价格-元
    /**
     * carRegDate, carRegDateStr and car_reg_date are independent strings. No parsing or formatting
     * happens here, so the formatted one is only as current as its last setter call.
     */
    private String carRegDate; //上牌时间
    private String carRegDateStr; //上牌时间格式化
    /**
     * Release data is spread over carReleaseTime, car_release_time, releaseDay and
     * car_release_days, all strings set separately.
     */
    private String carReleaseTime; //转卖时间
    private String carRep; //是否出过租赁
    private String carSn; //车辆编号
    private String carStat; //车辆状态
    private String carStoreId;  //门店ID
    private String carStoreName; //门店名称
    private int carVendorPrice; //车商报价
    private String carVin; //车架号
    private String carVinImg; //车架照片
    private String car_city; //拟购车城市


    private int car_belong_type;
    /**
     * Typed as Object, so callers must check the runtime type before casting what getCar_labels
     * returns.
     */
    private Object car_labels;
    private String car_mileage;
    /**
     * Price as text, separate from the int carPrice. Neither field is derived from the other.
     */
    private String car_price;// 带入的价格
    private String car_reg_date;// 上牌时间
    private String car_release_time;
    private String car_detail_name;
    private String car_release_days;



    /**
     * The three expiry dates are plain strings. No date parsing or comparison happens in this
     * class.
     */
    private String certExpire;  //行驶证过期时间
    private String insuranceExpire; //交强险过期时间
    private String liabilityExpire; //商业险过期时间

    /**
     * Order and owner fields are free strings with no format check on the number or mobile.
     */
    private String orderNo; //订单号
    private String ownerMobile; //车主手机号
    private String ownerName;  //车主姓名

    private String releaseDay; //流转天数
    private String transferTimes; //过户次数

    public int getBindOrder() {
        return bindOrder;
    }

    public void setBindOrder(int bindOrder) {
        this.bindOrder = bindOrder;
    }

    public int getCar_belong_type() {
        return car_belong_type;
    }

    public void setCar_belong_type(int car_belong_type) {
        this.car_belong_type = car_belong_type;
    }

    public int getCarBelongType() {
        return carBelongType;
    }

    public void setCarBelongType(int carBelongType) {
        this.carBelongType = carBelongType;
    }

    public String getCarBuyer() {
        return carBuyer;
    }

    public void setCarBuyer(String carBuyer) {
        this.carBuyer = carBuyer;
    }

    public String getCar_city() {
        return car_city;
    }

    public void setCar_city(String car_city) {
        this.car_city = car_city;
    }

    public String getCarCity() {
        return carCity;
    }

    public void setCarCity(String carCity) {
        this.carCity = carCity;
    }

    public String getCarCityName() {
        return carCityName;
    }

    public void setCarCityName(String carCityName) {
        this.carCityName = carCityName;
    }

    public String getCarColor() {
        return carColor;
    }

    public void setCarColor(String carColor) {
        this.carColor = carColor;
    }

    public String getCarColorName() {
        return carColorName;
    }

    public void setCarColorName(String carColorName) {
        this.carColorName = carColorName;
    }

    public String getCarDesc() {
        return carDesc;
    }

    public void setCarDesc(String carDesc) {
        this.carDesc = carDesc;
    }

    public String getCarDetailId() {
        return carDetailId;
    }

    public void setCarDetailId(String carDetailId) {
        this.carDetailId = carDetailId;
    }

    public String getCarDetailName() {
        return carDetailName;
    }

    public void setCarDetailName(String carDetailName) {
        this.carDetailName = carDetailName;
    }

    public String getCarId() {
        return carId;
    }

    public void setCarId(String carId) {
        this.carId = carId;
    }

    public String getCarImg() {
        return carImg;
    }

    public void setCarImg(String carImg) {
        this.carImg = carImg;
    }

    public String getCarLpn() {
        return carLpn;
    }

    public void setCarLpn(String carLpn) {
        this.carLpn = carLpn;
    }

    public int getCarMileage() {
        return carMileage;
    }

    public void setCarMileage(int carMileage) {
        this.carMileage = carMileage;
    }

    public String getCarName() {
        return carName;
    }

    public void setCarName(String carName) {
        this.carName = carName;
    }

    /**
     * Returns the stored list itself, not a copy, so changes made through it show up in the bean.
     */
    public ArrayList<CreateCarVo.OaImg> getCarImgs() {
        return carImgs;
    }

    public void setCarImgs(ArrayList<CreateCarVo.OaImg> carImgs) {
        this.carImgs = carImgs;
    }

    public ArrayList<CreateCarVo.OaImg> getCarOaImgs() {
        return carOaImgs;
    }

    public void setCarOaImgs(ArrayList<CreateCarVo.OaImg> carOaImgs) {
        this.carOaImgs = carOaImgs;
    }

    public CreateCarVo.OaImg getCar_img() {
        return car_img;
    }

    public void setCar_img(CreateCarVo.OaImg car_img) {
        this.car_img = car_img;
    }

    public String getCarOt() {
        return carOt;
    }

    public void setCarOt(String carOt) {
        this.carOt = carOt;
    }

    /**
     * Returns only the int field. car_price and the fen and yuan fields are read through their own
     * getters.
     */
    public int getCarPrice() {
        return carPrice;
    }

    public void setCarPrice(int carPrice) {
        this.carPrice = carPrice;
    }

    public int getCarPriceFen() {
        return carPriceFen;
    }

    public void setCarPriceFen(int carPriceFen) {
        this.carPriceFen = carPriceFen;
    }

    public int getCarPriceYuan() {
        return carPriceYuan;
    }

    public void setCarPriceYuan(int carPriceYuan) {
        this.carPriceYuan = carPriceYuan;
    }

    public String getCarRegDate() {
        return carRegDate;
    }

    public void setCarRegDate(String carRegDate) {
        this.carRegDate = carRegDate;
    }

    public String getCarRegDateStr() {
        return carRegDateStr;
    }

    public void setCarRegDateStr(String carRegDateStr) {
        this.carRegDateStr = carRegDateStr;
    }

    public String getCarReleaseTime() {
        return carReleaseTime;
    }

    public void setCarReleaseTime(String carReleaseTime) {
        this.carReleaseTime = carReleaseTime;
    }

    public String getCarRep() {
        return carRep;
    }

    public void setCarRep(String carRep) {
        this.carRep = carRep;
    }

    public String getCarSn() {
        return carSn;
    }

    public void setCarSn(String carSn) {
        this.carSn = carSn;
    }

    public String getCarStat() {
        return carStat;
    }

    public void setCarStat(String carStat) {
        this.carStat = carStat;
    }

    public String getCarStoreId() {
        return carStoreId;
    }

    public void setCarStoreId(String carStoreId) {
        this.carStoreId = carStoreId;
    }

    public String getCarStoreName() {
        return carStoreName;
    }

    public void setCarStoreName(String carStoreName) {
        this.carStoreName = carStoreName;
    }

    public int getCarVendorPrice() {
        return carVendorPrice;
    }

    public void setCarVendorPrice(int carVendorPrice) {
        this.carVendorPrice = carVendorPrice;
    }

    public String getCarVin() {
        return carVin;
    }

    public void setCarVin(String carVin) {
        this.carVin = carVin;
    }

    public String getCarVinImg() {
        return carVinImg;
    }

    public void setCarVinImg(String carVinImg) {
        this.carVinImg = carVinImg;
    }

    /**
     * Reads the snake_case release time, not carReleaseTime.
     */
    public String getCar_release_time() {
        return car_release_time;
    }

    public void setCar_release_time(String car_release_time) {
        this.car_release_time = car_release_time;
    }

    public String getCertExpire() {
        return certExpire;
    }

    public void setCertExpire(String certExpire) {
        this.certExpire = certExpire;
    }

    public String getInsuranceExpire() {
        return insuranceExpire;
    }

    public void setInsuranceExpire(String insuranceExpire) {
        this.insuranceExpire = insuranceExpire;
    }

    public String getLiabilityExpire() {
        return liabilityExpire;
    }

    public void setLiabilityExpire(String liabilityExpire) {
        this.liabilityExpire = liabilityExpire;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public String getOwnerMobile() {
        return ownerMobile;
    }

    public void setOwnerMobile(String ownerMobile) {
        this.ownerMobile = ownerMobile;
    }

    public String getOwnerName() {
        return ownerName;
    }

    public void setOwnerName(String ownerName) {
        this.ownerName = ownerName;
    }

    public String getReleaseDay() {
        return releaseDay;
    }

    public void setReleaseDay(String releaseDay) {
        this.releaseDay = releaseDay;
    }

    public String getTransferTimes() {
        return transferTimes;
    }

    public void setTransferTimes(String transferTimes) {
        this.transferTimes = transferTimes;
    }

    /**
     * Returns the String mileage, which can differ from getCarMileage's int when only one was set.
     */
    public String getCar_mileage() {
        return car_mileage;
    }

    public void setCar_mileage(String car_mileage) {
        this.car_mileage = car_mileage;
    }

    /**
     * Returns the raw Object exactly as stored, or null.
     */
    public Object getCar_labels() {
        return car_labels;
    }

    public void setCar_labels(Object car_labels) {
        this.car_labels = car_labels;
    }

    /**
     * Returns text, not the int carPrice; converting it is left to the caller.
     */
    public String getCar_price() {
        return car_price;
    }

    public void setCar_price(String car_price) {
        this.car_price = car_price;
    }

    public String getCar_reg_date() {
        return car_reg_date;
    }

    public void setCar_reg_date(String car_reg_date) {
        this.car_reg_date = car_reg_date;
    }

    /**
     * Independent of getCarDetailName; either can be null while the other is set.
     */
    public String getCar_detail_name() {
        return car_detail_name;
    }

    public void setCar_detail_name(String car_detail_name) {
        this.car_detail_name = car_detail_name;
    }

    /**
     * Reads car_release_days, which is separate from releaseDay.
     */
    public String getCar_release_days() {
        return car_release_days;
    }

    public void setCar_release_days(String car_release_days) {
        this.car_release_days = car_release_days;
    }
}

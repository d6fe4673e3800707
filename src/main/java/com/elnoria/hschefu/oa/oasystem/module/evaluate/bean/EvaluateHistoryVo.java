/*
 * Holds one vehicle valuation record as a plain serializable bean. Each private field is read and
 * written only through its matching getter and setter, with no validation, conversion or derived
 * values. Most vehicle, location, date and money details are kept as strings exactly as supplied.
 * price and priceCar300 are doubles, while useType, carCondition and valuationChannel are ints.
 * The two booleans, checked and visible, hold flags next to the record data.
 */
package com.elnoria.hschefu.oa.oasystem.module.evaluate.bean;

import java.io.Serializable;

/**
 * Every field is a primitive or a String, so the whole object can be written and read back with
 * Java object serialization.
 */
public class EvaluateHistoryVo implements Serializable {
    private String jsCarModel;
    private String carType;
    private String carDes;
    private String regdate;
    /**
     * Held as a double, unlike pgPrice and loanAmount, which are strings. An unset value reads as
     * 0.0 and cannot be told apart from a real zero.
     */
    private double price;
    /**
     * Mileage is kept as the raw string, so any unit or number format comes from whoever sets it.
     * It is null when never set.
     */
    private String km;
    private String environment;
    private String province;
    private String cityName;
    private String city;
    private String capacity;
    private String gearBox;
    private String color;
    /**
     * This date, strongRiskDate, yearCheckDate and regdate are all plain strings, so this class
     * parses or checks no date format.
     */
    private String buessCheckDate;
    private String strongRiskDate;
    private String yearCheckDate;
    private String skylightType;
    private String carBody;
    private String vin;

    private String config;

    private String brand;
    private String carModel;
    private String carAge;
    private String loanAmount;
    private String carId;

    private String engineNo;

    /**
     * Defaults to 0 when never set, the same value as an explicit 0.
     */
    private int useType;
    private String yearType;
//是否已选则
    private boolean checked;

    /**
     * String counterpart to the double price. The two are set independently, and nothing here
     * keeps them in step.
     */
    private String pgPrice;

    /**
     * Defaults to 0.0, like price.
     */
    private double priceCar300;

    private String autohomeid;
    /**
     * A single string, not a collection, so any separator or encoding for several images is up to
     * the code that fills it.
     */
    private String imageList;

    private String financeCost;

    /**
     * Defaults to 0 when never set.
     */
    private int carCondition;
    private String detail;
    private String configStr;

    /**
     * Returns 1 unless setValuationChannel has changed it, because of the field's initializer
     * below.
     */
    public int getValuationChannel() {
        return valuationChannel;
    }

    public void setValuationChannel(int valuationChannel) {
        this.valuationChannel = valuationChannel;
    }

    /**
     * Initialized to 1, so a freshly constructed instance reports 1 rather than the int default 0.
     */
    private int valuationChannel=1;
    private String createTime;
    private String timeGroup;
    private String engine;
    private String fuelGrade;

    public String getVin() {
        return vin;
    }

    /**
     * Returns false until setChecked(true) is called.
     */
    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public void setVin(String vin) {
        this.vin = vin;
    }

    /**
     * Defaults to false, so a new instance is not visible until setVisible(true) is called.
     */
    private boolean visible;

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public String getCarType() {
        return carType;
    }

    public void setCarType(String carType) {
        this.carType = carType;
    }

    public String getKm() {
        return km;
    }

    public void setKm(String km) {
        this.km = km;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public String getCarAge() {
        return carAge;
    }

    public void setCarAge(String carAge) {
        this.carAge = carAge;
    }

    public String getCapacity() {
        return capacity;
    }

    public void setCapacity(String capacity) {
        this.capacity = capacity;
    }

    public String getEngine() {
        return engine;
    }

    public void setEngine(String engine) {
        this.engine = engine;
    }

    public String getEngineNo() {
        return engineNo;
    }

    public void setEngineNo(String engineNo) {
        this.engineNo = engineNo;
    }

    public String getFuelGrade() {
        return fuelGrade;
    }

    public void setFuelGrade(String fuelGrade) {
        this.fuelGrade = fuelGrade;
    }

    public String getCarBody() {
        return carBody;
    }

    public void setCarBody(String carBody) {
        this.carBody = carBody;
    }

    public String getYearType() {
        return yearType;
    }

    public void setYearType(String yearType) {
        this.yearType = yearType;
    }

    public String getConfig() {
        return config;
    }

    public void setConfig(String config) {
        this.config = config;
    }

    public String getEnvironment() {
        return environment;
    }

    public void setEnvironment(String environment) {
        this.environment = environment;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getPgPrice() {
        return pgPrice;
    }

    public void setPgPrice(String pgPrice) {
        this.pgPrice = pgPrice;
    }

    /**
     * Returns the primitive, so an unset price is 0.0 rather than null.
     */
    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public String getRegdate() {
        return regdate;
    }

    public void setRegdate(String regdate) {
        this.regdate = regdate;
    }

    public String getYearCheckDate() {
        return yearCheckDate;
    }

    public void setYearCheckDate(String yearCheckDate) {
        this.yearCheckDate = yearCheckDate;
    }

    public String getBuessCheckDate() {
        return buessCheckDate;
    }

    public void setBuessCheckDate(String buessCheckDate) {
        this.buessCheckDate = buessCheckDate;
    }

    public String getStrongRiskDate() {
        return strongRiskDate;
    }

    public void setStrongRiskDate(String strongRiskDate) {
        this.strongRiskDate = strongRiskDate;
    }

    public String getCarDes() {
        return carDes;
    }

    public void setCarDes(String carDes) {
        this.carDes = carDes;
    }

    public String getCarDealer() {
        return carDealer;
    }

    public void setCarDealer(String carDealer) {
        this.carDealer = carDealer;
    }

    public String getGearBox() {
        return gearBox;
    }

    public void setGearBox(String gearBox) {
        this.gearBox = gearBox;
    }

    public String getSkylightType() {
        return skylightType;
    }

    public void setSkylightType(String skylightType) {
        this.skylightType = skylightType;
    }

    /**
     * Declared among the accessors but is an ordinary instance field like the others. It is null
     * until setCarDealer is called.
     */
    private String carDealer;

    public String getBrand() {
        return brand;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public String getCarModel() {
        return carModel;
    }

    public void setCarModel(String carModel) {
        this.carModel = carModel;
    }

    public String getAutohomeid() {
        return autohomeid;
    }

    public void setAutohomeid(String autohomeid) {
        this.autohomeid = autohomeid;
    }

    public String getJsCarModel() {
        return jsCarModel;
    }

    public void setJsCarModel(String jsCarModel) {
        this.jsCarModel = jsCarModel;
    }

    public String getCarId() {
        return carId;
    }

    public void setCarId(String carId) {
        this.carId = carId;
    }

    public String getLoanAmount() {
        return loanAmount;
    }

    public void setLoanAmount(String loanAmount) {
        this.loanAmount = loanAmount;
    }

    public String getImageList() {
        return imageList;
    }

    public void setImageList(String imageList) {
        this.imageList = imageList;
    }

    public int getCarCondition() {
        return carCondition;
    }

    public void setCarCondition(int carCondition) {
        this.carCondition = carCondition;
    }

    public int getUseType() {
        return useType;
    }

    public void setUseType(int useType) {
        this.useType = useType;
    }

    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public String getConfigStr() {
        return configStr;
    }

    public void setConfigStr(String configStr) {
        this.configStr = configStr;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getTimeGroup() {
        return timeGroup;
    }

    public void setTimeGroup(String timeGroup) {
        this.timeGroup = timeGroup;
    }

    public String getFinanceCost() {
        return financeCost;
    }

    public void setFinanceCost(String financeCost) {
        this.financeCost = financeCost;
    }

    /**
     * Returns 0.0 when never set.
     */
    public double getPriceCar300() {
        return priceCar300;
    }

    public void setPriceCar300(double priceCar300) {
        this.priceCar300 = priceCar300;
    }
}

/*
 * Holds one vehicle looked up by VIN, together with its valuation, registration, insurance dates
 * and loan-application values, all as plain strings read and written through getters and setters.
 * The public models list holds further VinVo entries when one VIN matches several car models, so a
 * result can nest records of its own type. No method checks, parses or links fields: each setter
 * only stores its argument, and each getter returns the stored value, which is null until set.
 */
package com.elnoria.hschefu.oa.oasystem.module.mytask.vo;

import java.util.List;

public class VinVo {

    /**
     * Stored as text with no format or length check. Two instances with the same vin are not tied
     * together by anything in this class.
     */
    private String vin;//vin
    /**
     * Independent of autohomeid and autohomeidCar300. Setting one of these ids leaves the others
     * unchanged.
     */
    private String carId;

    /**
     * Public and without accessors, so callers read and replace it directly. It stays null until
     * assigned, so check it before iterating. Each element is a full VinVo with its own models
     * field, so nesting can go deeper than one level.
     */
    public List<VinVo> models;//同一个vin返回多个车型

    public String getVin() {
        return vin;
    }

    public void setVin(String vin) {
        this.vin = vin;
    }

    public String getCarType() {
        return carType;
    }

    public void setCarType(String carType) {
        this.carType = carType;
    }

    /**
     * Returns km exactly as stored. Turning it into a number is up to the caller, and a
     * non-numeric value fails at that parse, not here.
     */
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

    /**
     * city and cityName are separate fields. Setting one does not fill in the other, so code that
     * needs both must set both.
     */
    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    /**
     * pgPrice, price and priceCar300 are stored separately as strings. Nothing here picks one over
     * another or compares them.
     */
    public String getPgPrice() {
        return pgPrice;
    }

    public void setPgPrice(String pgPrice) {
        this.pgPrice = pgPrice;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getPriceCar300() {
        return priceCar300;
    }

    public void setPriceCar300(String priceCar300) {
        this.priceCar300 = priceCar300;
    }

    public String getValuationChannel() {
        return valuationChannel;
    }

    public void setValuationChannel(String valuationChannel) {
        this.valuationChannel = valuationChannel;
    }

    /**
     * regdate, yearCheckDate, buessCheckDate and strongRiskDate are plain strings with no enforced
     * format. Comparing them as text orders them correctly only if every value uses the same
     * zero-padded, year-first layout.
     */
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

    public String getTransferTimes() {
        return transferTimes;
    }

    public void setTransferTimes(String transferTimes) {
        this.transferTimes = transferTimes;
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

    public String getBrand() {
        return brand;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public String getSeries() {
        return series;
    }

    /**
     * carModel, carModel300 and jsCarModel are three independent strings, and nothing here keeps
     * them in step.
     */
    public String getCarModel() {
        return carModel;
    }

    public void setCarModel(String carModel) {
        this.carModel = carModel;
    }

    public String getCarModel300() {
        return carModel300;
    }

    public void setCarModel300(String carModel300) {
        this.carModel300 = carModel300;
    }

    public String getAutohomeid() {
        return autohomeid;
    }

    public void setAutohomeid(String autohomeid) {
        this.autohomeid = autohomeid;
    }

    public String getAutohomeidCar300() {
        return autohomeidCar300;
    }

    public void setAutohomeidCar300(String autohomeidCar300) {
        this.autohomeidCar300 = autohomeidCar300;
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

    /**
     * The loan amount, years and rate are kept as text, so arithmetic needs a parse first. For
     * example, a loanAmount of "100000" must be parsed to a number before any derived figure can
     * be computed.
     */
    public String getLoanAmount() {
        return loanAmount;
    }

    public void setLoanAmount(String loanAmount) {
        this.loanAmount = loanAmount;
    }

    public String getLoanYears() {
        return loanYears;
    }

    public void setLoanYears(String loanYears) {
        this.loanYears = loanYears;
    }

    public String getLoanRate() {
        return loanRate;
    }

    public void setLoanRate(String loanRate) {
        this.loanRate = loanRate;
    }

    /**
     * Returns one String, not a list. Any splitting into separate images is left to the caller.
     */
    public String getImageList() {
        return imageList;
    }

    public void setImageList(String imageList) {
        this.imageList = imageList;
    }

    public String getCarCondition() {
        return carCondition;
    }

    public void setCarCondition(String carCondition) {
        this.carCondition = carCondition;
    }

    public String getUseType() {
        return useType;
    }

    public void setUseType(String useType) {
        this.useType = useType;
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

    /**
     * condition and carCondition are distinct fields. Writing one leaves the other untouched.
     */
    public String getCondition() {
        return condition;
    }

    public void setCondition(String condition) {
        this.condition = condition;
    }

    /**
     * These fields are declared after the accessors that use them, which Java allows. New fields
     * can go anywhere in the class body.
     */
    private String carType;//车型
    private String km;
    private String color;//外观颜色
    private String carAge;//车龄
    private String capacity;//排量
    private String engine;
    private String engineNo;
    private String fuelGrade;//排放标准
    private String carBody;//车身结构
    private String yearType;
    private String config;//配置
    private String environment;//环保
    private String province;
    private String cityName;
    private String city;
    private String pgPrice;//评估价格
    private String price;
    private String priceCar300;
    private String valuationChannel;
    private String regdate;//上牌日期
    private String yearCheckDate;//年检到期
    private String buessCheckDate;
    private String strongRiskDate;//交强险到期
    private String transferTimes;//车辆过户次数
    private String carDes;//车身描述
    private String carDealer;
    private String gearBox;//变速箱
    private String skylightType;//天窗类型
    private String brand;//品牌
    private String series;//车系
    private String carModel;
    private String carModel300;
    private String autohomeid;//汽车之家车型ID
    private String autohomeidCar300;//车300 车型ID
    private String jsCarModel;
    private String loanAmount;//申请额度
    private String loanYears;//申请年限
    private String loanRate;//申请利率
    /**
     * Typed as List<?> so any list type can be stored. Readers get elements only as Object and
     * cannot add non-null elements without a cast.
     */
    private List<?> mainLenderMeterial;//主借人资料
    private List<?> spouseLenderMeterial;//配偶资料
    private String imageList;
    private String carCondition;//车状态
    private String useType;//用途类型
    private String configStr;//车辆配置
    private String createTime;//创建时间
    private String timeGroup;//时间分组
    private String condition;
    private String financeCost;//财务成本

    public String getFinanceCost() {
        return financeCost;
    }

    public void setFinanceCost(String financeCost) {
        this.financeCost = financeCost;
    }

    /**
     * Returns the stored list reference itself, so changes made through it are seen by every
     * holder of this object.
     */
    public List<?> getMainLenderMeterial() {
        return mainLenderMeterial;
    }

    /**
     * Keeps the caller's list reference rather than a copy, so later edits to that list show up
     * here too.
     */
    public void setMainLenderMeterial(List<?> mainLenderMeterial) {
        this.mainLenderMeterial = mainLenderMeterial;
    }

    public List<?> getSpouseLenderMeterial() {
        return spouseLenderMeterial;
    }

    public void setSpouseLenderMeterial(List<?> spouseLenderMeterial) {
        this.spouseLenderMeterial = spouseLenderMeterial;
    }
}

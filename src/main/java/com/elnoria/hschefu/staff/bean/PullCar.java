/*
 * Holds one vehicle record as a flat set of mutable fields, mostly text. The fields cover prices,
 * registration and expiry values, owner details, the assigned detector and appraiser, and three
 * audit results with notes. Every field is public, and all but labels and carImgs also have a
 * getter and setter, so direct writes and setter calls reach the same storage with nothing checked
 * in between. The empty constructor keeps the declared defaults, while the long constructor
 * overwrites every field except the two lists, in a fixed parameter order. toString renders all
 * fields, including the lists.
 */
package com.elnoria.hschefu.staff.bean;

import java.util.List;

/**
 * Marked deprecated, so code that uses this class from elsewhere gets a compiler deprecation
 * warning; the class itself behaves as written.
 */
@Deprecated
public class PullCar {

    /**
     * Boxed Long that starts at null, so an unset value is distinct from 0; the getter and setter
     * pass null straight through.
     */
    public Long pullid = null;
    public String user ; //账号标识
    /**
     * Prices, mileage, transfer count and dates are all held as text; nothing in this class
     * parses, converts or validates them, so whatever format the writer uses is what readers get
     * back.
     */
    public String appraisePrice;
    public String appraiserId;
    /**
     * Holds "N" only after the empty constructor; the full constructor replaces it with its assess
     * argument, so passing null there leaves it null rather than "N".
     */
    public String assess = "N";
    /**
     * No date format is enforced here or on the other expiry and registration fields; any string
     * is accepted.
     */
    public String certExpire ; //年审到期
    public String city;        //城市
    public String color ;      //颜色
    public String colorName;   //颜色名称
    public String desc ;       //描述
    /**
     * Each name field here (detail, brand, model, year) has a separate id field beside it; nothing
     * keeps a name matching its id, so both must be written together.
     */
    public String carDetailName;   //详细车型
    public String detailId ;    //详细车型ID
    public String carBrandName;   //品牌名称
    public String carBrandId ;  //品牌ID
    public String carModelName;     //车型名
    public String carModelId ;   //车型ID
    public String carYearName;     //年款名
    public String carYearId ;   //年款ID
    public String detectorId;
    public String id;
    public String insuranceExpire;
    public String liabilityExpire;
    public String lpn;
    public String mileage;
    public String mobile;
    public String ownerJob;
    public String ownerLabel;
    public String ownerName;
    /**
     * price, vendorPrice and appraisePrice are three independent texts; none is computed from
     * another in this class.
     */
    public String price;
    public String regDate;
    public String repId ;
    public String transferTimes;
    /**
     * Same default rule as assess: "N" from the initializer, overwritten by the full constructor
     * even with null.
     */
    public String test = "N";
    public String vendorPrice;
    public String vin;      //车辆识别代码
    /**
     * Not a parameter of either constructor and has no accessor, so it stays null until code
     * assigns the public field directly; toString then prints labels=null.
     */
    public List<String> labels; //标签
    /**
     * Like labels, only reachable through the public field and null until assigned.
     */
    public List<CarImgBean> carImgs;
    public boolean laber_C; //车况是否计入检测项,否则计入真实表现
    public boolean laber_j; //过户次数与年审时间是否计入检测项
    /**
     * Stored separately from detectorId; no code here keeps the two in step, so each must be set
     * on its own.
     */
    public String car_detector; //检测师id
    public String car_detector_name;   //检测师名称
    public String car_detector_img;    //检测师头像
    public String car_detector_mobile; //检测师手机
    public String car_level;   //车辆级别

    /**
     * Separate from appraiserId in the same way the detector fields are separate from detectorId.
     */
    public String car_appraiser;   //顾问
    public String car_appraiser_img;
    public String car_appraiser_name;
    public String car_appraiser_mobile;

    public String car_stat;    //验车状态
    public String car_sn;      //车源管理中的车源卡号
    public String carBox;       //车厢
    public String carEmission; //排放标准
    public String carImgPackage;   //车辆图片的打包下载地址
    public String car_audit_A_result; //外观图片审核结果
    public String car_audit_A_note; //外观图片审核意见
    public String car_audit_C_result;  //车况审核结果
    public String car_audit_C_note;    //车况审核意见
    public String car_audit_S_result;  //证件审核结果
    public String car_audit_S_note;    //证件审核意见

    /**
     * Leaves every field at its declared default: assess and test are "N", the two booleans false,
     * everything else null.
     */
    public PullCar() {
    }

    /**
     * Assigns each argument to the field of the same name. Almost every parameter is a String, so
     * swapping two arguments still compiles and quietly stores values in the wrong fields; follow
     * the order of the assignments below when calling. labels and carImgs are not parameters and
     * stay null.
     */
    public PullCar(Long pullid, String user, String appraisePrice, String appraiserId, String assess, String certExpire, String city, String color, String colorName, String desc, String carDetailName, String detailId, String carBrandName, String carBrandId, String carModelName, String carModelId, String carYearName, String carYearId, String detectorId, String id, String insuranceExpire, String liabilityExpire, String lpn, String mileage, String mobile, String ownerJob, String ownerLabel, String ownerName, String price, String regDate, String repId, String transferTimes, String test, String vendorPrice, String vin, boolean laber_C, boolean laber_j, String car_detector, String car_detector_name, String car_detector_img, String car_detector_mobile, String car_level, String car_appraiser, String car_appraiser_img, String car_appraiser_name, String car_appraiser_mobile, String car_stat, String car_sn, String carBox, String carEmission, String carImgPackage, String car_audit_A_result, String car_audit_A_note, String car_audit_C_result, String car_audit_C_note, String car_audit_S_result, String car_audit_S_note) {
        this.pullid = pullid;
        this.user = user;
        this.appraisePrice = appraisePrice;
        this.appraiserId = appraiserId;
        this.assess = assess;
        this.certExpire = certExpire;
        this.city = city;
        this.color = color;
        this.colorName = colorName;
        this.desc = desc;
        this.carDetailName = carDetailName;
        this.detailId = detailId;
        this.carBrandName = carBrandName;
        this.carBrandId = carBrandId;
        this.carModelName = carModelName;
        this.carModelId = carModelId;
        this.carYearName = carYearName;
        this.carYearId = carYearId;
        this.detectorId = detectorId;
        this.id = id;
        this.insuranceExpire = insuranceExpire;
        this.liabilityExpire = liabilityExpire;
        this.lpn = lpn;
        this.mileage = mileage;
        this.mobile = mobile;
        this.ownerJob = ownerJob;
        this.ownerLabel = ownerLabel;
        this.ownerName = ownerName;
        this.price = price;
        this.regDate = regDate;
        this.repId = repId;
        this.transferTimes = transferTimes;
        this.test = test;
        this.vendorPrice = vendorPrice;
        this.vin = vin;
        // The flags are primitives, so this constructor always sets them; they are false unless
        // true is passed.
        this.laber_C = laber_C;
        this.laber_j = laber_j;
        this.car_detector = car_detector;
        this.car_detector_name = car_detector_name;
        this.car_detector_img = car_detector_img;
        this.car_detector_mobile = car_detector_mobile;
        this.car_level = car_level;
        this.car_appraiser = car_appraiser;
        this.car_appraiser_img = car_appraiser_img;
        this.car_appraiser_name = car_appraiser_name;
        this.car_appraiser_mobile = car_appraiser_mobile;
        this.car_stat = car_stat;
        this.car_sn = car_sn;
        this.carBox = carBox;
        this.carEmission = carEmission;
        this.carImgPackage = carImgPackage;
        this.car_audit_A_result = car_audit_A_result;
        this.car_audit_A_note = car_audit_A_note;
        this.car_audit_C_result = car_audit_C_result;
        this.car_audit_C_note = car_audit_C_note;
        this.car_audit_S_result = car_audit_S_result;
        this.car_audit_S_note = car_audit_S_note;
    }

    @Override
    public String toString() {
        // Builds one line with string fields in single quotes and pullid, the booleans and the two
        // lists unquoted. A null string field prints as 'null' inside quotes, exactly like the
        // text "null", so the output cannot tell the two apart. Lists use their own toString, so
        // an ArrayList holding a and b shows as labels=[a, b].
        return "PullCar{" +
                "pullid=" + pullid +
                ", user='" + user + '\'' +
                ", appraisePrice='" + appraisePrice + '\'' +
                ", appraiserId='" + appraiserId + '\'' +
                ", assess='" + assess + '\'' +
                ", certExpire='" + certExpire + '\'' +
                ", city='" + city + '\'' +
                ", color='" + color + '\'' +
                ", colorName='" + colorName + '\'' +
                ", desc='" + desc + '\'' +
                ", carDetailName='" + carDetailName + '\'' +
                ", detailId='" + detailId + '\'' +
                ", carBrandName='" + carBrandName + '\'' +
                ", carBrandId='" + carBrandId + '\'' +
                ", carModelName='" + carModelName + '\'' +
                ", carModelId='" + carModelId + '\'' +
                ", carYearName='" + carYearName + '\'' +
                ", carYearId='" + carYearId + '\'' +
                ", detectorId='" + detectorId + '\'' +
                ", id='" + id + '\'' +
                ", insuranceExpire='" + insuranceExpire + '\'' +
                ", liabilityExpire='" + liabilityExpire + '\'' +
                ", lpn='" + lpn + '\'' +
                ", mileage='" + mileage + '\'' +
                ", mobile='" + mobile + '\'' +
                ", ownerJob='" + ownerJob + '\'' +
                ", ownerLabel='" + ownerLabel + '\'' +
                ", ownerName='" + ownerName + '\'' +
                ", price='" + price + '\'' +
                ", regDate='" + regDate + '\'' +
                ", repId='" + repId + '\'' +
                ", transferTimes='" + transferTimes + '\'' +
                ", test='" + test + '\'' +
                ", vendorPrice='" + vendorPrice + '\'' +
                ", vin='" + vin + '\'' +
                ", labels=" + labels +
                ", carImgs=" + carImgs +
                ", laber_C=" + laber_C +
                ", laber_j=" + laber_j +
                ", car_detector='" + car_detector + '\'' +
                ", car_detector_name='" + car_detector_name + '\'' +
                ", car_detector_img='" + car_detector_img + '\'' +
                ", car_detector_mobile='" + car_detector_mobile + '\'' +
                ", car_level='" + car_level + '\'' +
                ", car_appraiser='" + car_appraiser + '\'' +
                ", car_appraiser_img='" + car_appraiser_img + '\'' +
                ", car_appraiser_name='" + car_appraiser_name + '\'' +
                ", car_appraiser_mobile='" + car_appraiser_mobile + '\'' +
                ", car_stat='" + car_stat + '\'' +
                ", car_sn='" + car_sn + '\'' +
                ", carBox='" + carBox + '\'' +
                ", carEmission='" + carEmission + '\'' +
                ", carImgPackage='" + carImgPackage + '\'' +
                ", car_audit_A_result='" + car_audit_A_result + '\'' +
                ", car_audit_A_note='" + car_audit_A_note + '\'' +
                ", car_audit_C_result='" + car_audit_C_result + '\'' +
                ", car_audit_C_note='" + car_audit_C_note + '\'' +
                ", car_audit_S_result='" + car_audit_S_result + '\'' +
                ", car_audit_S_note='" + car_audit_S_note + '\'' +
                '}';
    }

    /**
     * Returns the boxed value, so a caller that unboxes it to long gets a NullPointerException
     * while it is unset.
     */
    public Long getPullid() {
        return pullid;
    }

    /**
     * Accepts null, which returns the field to its unset state.
     */
    public void setPullid(Long pullid) {
        this.pullid = pullid;
    }

    public String getUser() {
        return user;
    }

    public void setUser(String user) {
        this.user = user;
    }

    public String getAppraisePrice() {
        return appraisePrice;
    }

    public void setAppraisePrice(String appraisePrice) {
        this.appraisePrice = appraisePrice;
    }

    public String getAppraiserId() {
        return appraiserId;
    }

    public void setAppraiserId(String appraiserId) {
        this.appraiserId = appraiserId;
    }

    public String getAssess() {
        return assess;
    }

    /**
     * No check restricts the value to "N" or any fixed set; any string, including null, is stored.
     */
    public void setAssess(String assess) {
        this.assess = assess;
    }

    public String getCertExpire() {
        return certExpire;
    }

    public void setCertExpire(String certExpire) {
        this.certExpire = certExpire;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public String getColorName() {
        return colorName;
    }

    public void setColorName(String colorName) {
        this.colorName = colorName;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getCarDetailName() {
        return carDetailName;
    }

    public void setCarDetailName(String carDetailName) {
        this.carDetailName = carDetailName;
    }

    public String getDetailId() {
        return detailId;
    }

    public void setDetailId(String detailId) {
        this.detailId = detailId;
    }

    public String getCarBrandName() {
        return carBrandName;
    }

    public void setCarBrandName(String carBrandName) {
        this.carBrandName = carBrandName;
    }

    public String getCarBrandId() {
        return carBrandId;
    }

    public void setCarBrandId(String carBrandId) {
        this.carBrandId = carBrandId;
    }

    public String getCarModelName() {
        return carModelName;
    }

    public void setCarModelName(String carModelName) {
        this.carModelName = carModelName;
    }

    public String getCarModelId() {
        return carModelId;
    }

    public void setCarModelId(String carModelId) {
        this.carModelId = carModelId;
    }

    public String getCarYearName() {
        return carYearName;
    }

    public void setCarYearName(String carYearName) {
        this.carYearName = carYearName;
    }

    public String getCarYearId() {
        return carYearId;
    }

    public void setCarYearId(String carYearId) {
        this.carYearId = carYearId;
    }

    public String getDetectorId() {
        return detectorId;
    }

    public void setDetectorId(String detectorId) {
        this.detectorId = detectorId;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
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

    public String getLpn() {
        return lpn;
    }

    public void setLpn(String lpn) {
        this.lpn = lpn;
    }

    public String getMileage() {
        return mileage;
    }

    /**
     * Stored exactly as given, so "125000" and "12.5" are both kept as typed; no unit or number
     * format is applied.
     */
    public void setMileage(String mileage) {
        this.mileage = mileage;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getOwnerJob() {
        return ownerJob;
    }

    public void setOwnerJob(String ownerJob) {
        this.ownerJob = ownerJob;
    }

    public String getOwnerLabel() {
        return ownerLabel;
    }

    public void setOwnerLabel(String ownerLabel) {
        this.ownerLabel = ownerLabel;
    }

    public String getOwnerName() {
        return ownerName;
    }

    public void setOwnerName(String ownerName) {
        this.ownerName = ownerName;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getRegDate() {
        return regDate;
    }

    public void setRegDate(String regDate) {
        this.regDate = regDate;
    }

    public String getRepId() {
        return repId;
    }

    public void setRepId(String repId) {
        this.repId = repId;
    }

    public String getTransferTimes() {
        return transferTimes;
    }

    /**
     * Takes text rather than a number, so a count of 2 arrives as "2"; non-digit input is not
     * rejected.
     */
    public void setTransferTimes(String transferTimes) {
        this.transferTimes = transferTimes;
    }

    public String getTest() {
        return test;
    }

    /**
     * Stores any string, including null, replacing the "N" default.
     */
    public void setTest(String test) {
        this.test = test;
    }

    public String getVendorPrice() {
        return vendorPrice;
    }

    public void setVendorPrice(String vendorPrice) {
        this.vendorPrice = vendorPrice;
    }

    public String getVin() {
        return vin;
    }

    public void setVin(String vin) {
        this.vin = vin;
    }

    /**
     * Returns the primitive, so an unset flag reads as false and cannot be told apart from one set
     * to false.
     */
    public boolean getLaber_C() {
        return laber_C;
    }

    public void setLaber_C(boolean laber_C) {
        this.laber_C = laber_C;
    }

    public boolean getLaber_j() {
        return laber_j;
    }

    /**
     * Changing this flag leaves transferTimes and certExpire untouched; the flag and those values
     * are independent fields.
     */
    public void setLaber_j(boolean laber_j) {
        this.laber_j = laber_j;
    }

    public String getCar_detector() {
        return car_detector;
    }

    public void setCar_detector(String car_detector) {
        this.car_detector = car_detector;
    }

    public String getCar_detector_name() {
        return car_detector_name;
    }

    public void setCar_detector_name(String car_detector_name) {
        this.car_detector_name = car_detector_name;
    }

    public String getCar_detector_img() {
        return car_detector_img;
    }

    public void setCar_detector_img(String car_detector_img) {
        this.car_detector_img = car_detector_img;
    }

    public String getCar_detector_mobile() {
        return car_detector_mobile;
    }

    public void setCar_detector_mobile(String car_detector_mobile) {
        this.car_detector_mobile = car_detector_mobile;
    }

    public String getCar_level() {
        return car_level;
    }

    public void setCar_level(String car_level) {
        this.car_level = car_level;
    }

    public String getCar_appraiser() {
        return car_appraiser;
    }

    public void setCar_appraiser(String car_appraiser) {
        this.car_appraiser = car_appraiser;
    }

    public String getCar_appraiser_img() {
        return car_appraiser_img;
    }

    public void setCar_appraiser_img(String car_appraiser_img) {
        this.car_appraiser_img = car_appraiser_img;
    }

    public String getCar_appraiser_name() {
        return car_appraiser_name;
    }

    public void setCar_appraiser_name(String car_appraiser_name) {
        this.car_appraiser_name = car_appraiser_name;
    }

    public String getCar_appraiser_mobile() {
        return car_appraiser_mobile;
    }

    public void setCar_appraiser_mobile(String car_appraiser_mobile) {
        this.car_appraiser_mobile = car_appraiser_mobile;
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

    public String getCarBox() {
        return carBox;
    }

    public void setCarBox(String carBox) {
        this.carBox = carBox;
    }

    public String getCarEmission() {
        return carEmission;
    }

    public void setCarEmission(String carEmission) {
        this.carEmission = carEmission;
    }

    public String getCarImgPackage() {
        return carImgPackage;
    }

    public void setCarImgPackage(String carImgPackage) {
        this.carImgPackage = carImgPackage;
    }

    /**
     * The three audit result and note pairs are independent fields; setting a result does not
     * touch its note, so both must be written to keep a pair consistent.
     */
    public String getCar_audit_A_result() {
        return car_audit_A_result;
    }

    public void setCar_audit_A_result(String car_audit_A_result) {
        this.car_audit_A_result = car_audit_A_result;
    }

    public String getCar_audit_A_note() {
        return car_audit_A_note;
    }

    public void setCar_audit_A_note(String car_audit_A_note) {
        this.car_audit_A_note = car_audit_A_note;
    }

    public String getCar_audit_C_result() {
        return car_audit_C_result;
    }

    public void setCar_audit_C_result(String car_audit_C_result) {
        this.car_audit_C_result = car_audit_C_result;
    }

    public String getCar_audit_C_note() {
        return car_audit_C_note;
    }

    public void setCar_audit_C_note(String car_audit_C_note) {
        this.car_audit_C_note = car_audit_C_note;
    }

    public String getCar_audit_S_result() {
        return car_audit_S_result;
    }

    public void setCar_audit_S_result(String car_audit_S_result) {
        this.car_audit_S_result = car_audit_S_result;
    }

    public String getCar_audit_S_note() {
        return car_audit_S_note;
    }

    /**
     * Like every setter here, stores the reference as given, with no trimming, copying or
     * validation.
     */
    public void setCar_audit_S_note(String car_audit_S_note) {
        this.car_audit_S_note = car_audit_S_note;
    }
}

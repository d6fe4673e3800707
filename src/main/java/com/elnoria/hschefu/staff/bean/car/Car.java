/*
 * A serializable car-source record filled from JSON by Gson. Each field annotated with
 * @SerializedName(value, alternate) accepts either key when read, for example "id" or "car_id",
 * and is always written under the value key. Fields without the annotation use their own name as
 * the key. The nested CstBean and CarInfoBean, the labels list, level and startTime start with
 * values, so a fresh or partly filled Car has them set until a setter or an explicit JSON null
 * replaces them. toCarlistbean flattens selected fields into a CarListBean for list display.
 */
package com.elnoria.hschefu.staff.bean.car;

import com.google.gson.annotations.SerializedName;
import com.elnoria.hschefu.oa.oasystem.module.business.vo.CreateCarVo;
import com.elnoria.hschefu.staff.bean.CarConfigBean;
import com.elnoria.hschefu.staff.bean.CarImgBean;
import com.elnoria.hschefu.staff.bean.carlist.CarListBean;
import com.elnoria.hschefu.staff.bean.exam.CarExam;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Car implements Serializable{
    private String car_ot;//self-检测，companyself-检测公司自己的车源
    private ArrayList<CreateCarVo.OaImg> carOaImgs;
    private Integer reqType;// 1.类型为新建车源 2.类型为修改车源
    /**
     * If one JSON object carries both "id" and "car_id", Gson keeps whichever it reads last. The
     * id becomes the first argument of the CarListBean built by toCarlistbean.
     */
    @SerializedName(alternate="car_id",value = "id")
    private String id;
    @SerializedName(alternate="car_detail_id",value = "detailId")
    private String detailId;//是车系的id
    @SerializedName(alternate="car_belong_type",value = "belongType")
    private int belongType;// 0 商家采购 1人文采购
    @SerializedName(alternate="car_mileage",value = "mileage")
    private String mileage;
    @SerializedName(alternate="car_reg_date",value = "regDate")
    private String regDate;
    @SerializedName(alternate="car_city",value = "city")
    private String city;
    @SerializedName(alternate="car_color",value = "color")
    private String color;

    private String assess;//是否车评师评估 ,1=车评师，2=车鉴师

    /**
     * Only the key "car_appraise_price" maps here, both when reading and when writing, so a JSON
     * "appraisePrice" key is skipped. toCarlistbean passes the value on unchanged.
     */
    @SerializedName("car_appraise_price")
    private String appraisePrice;
    private String car_vendor_price;//卖价 = 销售价/面销/一口价
    private String car_sn;//vin

    @SerializedName(alternate="car_store_id",value = "storeId")
    private String storeId;

    @SerializedName(alternate="car_store_name",value = "storeName")
    private String storeName;

    /**
     * The brand and model fields below map only to their snake_case keys, with no camelCase
     * alternate, unlike most annotated fields above.
     */
    @SerializedName("car_brand_name_cn")
    private String carBrandName;
    @SerializedName("car_brand_id")
    private String carBrandId;
    @SerializedName("car_model_name")
    private String carModelName;
    @SerializedName("car_model_id")
    private String carModelId;

    /**
     * Read from and written to "car_audit"; toCarlistbean forwards it unchanged.
     */
    @SerializedName("car_audit")
    private String audit;


    private String car_bazaar_id;//根据 车评师 获取
    private String car_bazaar_name;
    private String car_store_ad_mobile;
    private String car_store_ad_name;


    /**
     * Like carInfo just after it, this object is created eagerly, so getCst() returns an object
     * even when the JSON lacks both "cst" and "car_sensitive". An explicit JSON null for the key
     * still overwrites it with null.
     */
    @SerializedName(alternate="car_sensitive",value = "cst")
    private CstBean cst = new CstBean();
    //车辆信息
    @SerializedName(alternate="car_info",value = "carInfo")
    private CarInfoBean carInfo = new CarInfoBean();



    private String car_release_days;
    private String car_lpn_city;//上牌地
    private String car_rep_name;//车商
    private String car_rep_mobile;//电话



    /**
     * car_appraiser and car_detector are the two staff ids that toCarlistbean passes on; their
     * name, mobile and img fields are not used there.
     */
    private String car_appraiser;//评车师id
    private String car_appraiser_name;//评车师名字
    private String car_appraiser_mobile;
    private String car_appraiser_img;//评车师头像
    private String car_detector;//检车师id
    private String car_detector_name;
    private String car_detector_mobile;
    private String car_detector_img;

    private String car_buyer;//买家id
    private String car_buyer_name;
    private String car_buyer_mobile;
    private String car_buyer_img;

    /**
     * Null means no life figure is set, and toCarlistbean then sends "0" in its place. For
     * example, null gives "0" and 85 gives "85".
     */
    private Integer car_life;//寿命 百分比
    /**
     * Defaults to "0" and keeps that value when neither "level" nor "car_level" appears in the
     * JSON; toCarlistbean passes it on as is.
     */
    @SerializedName(alternate="car_level",value = "level")
    private String level = "0";//车况
    /**
     * Forwarded unchanged to CarListBean by toCarlistbean.
     */
    private String car_stat;//车源状态

    private String car_detail_displacement;
    private String car_detail_gearbox;
    private List<CarConfigBean>  car_detail_conf;


    /**
     * Must be the decimal text of an int before toCarlistbean runs, because that method parses it
     * with Integer.valueOf. "85000" gives 85000, while null, "" or "85000.5" throw
     * NumberFormatException.
     */
    @SerializedName(alternate="car_price",value = "price")
    private String price;// 售价
    @SerializedName(alternate="car_min_price",value = "minPrice")
    private String minPrice;//面价




    /**
     * No initial value, so this stays null when the JSON has neither key, unlike labels below.
     */
    @SerializedName(alternate="car_imgs",value = "carImgs")
    private List<CarImgBean> carImgs;


    /**
     * Starts as an empty ArrayList, so callers can add labels without a null check until setLabels
     * or a JSON null replaces it.
     */
    @SerializedName(alternate="car_labels",value = "labels")
    private List<String> labels = new ArrayList<>();

    private Boolean ismdfy;//=立即上架/已上架
    private String car_st;//0=评车通过/1=评车不通过/2=检车通过/3=检车不通过

    /**
     * A primitive int, so it is 0 when the key is absent.
     */
    private int bind_order;
    private CarExam car_exam;

    private String car_brand_img;// 品牌
    private Integer car_detail_emission;//排放
    /**
     * Read and written only as "car_detail_name"; this is the name toCarlistbean puts into the
     * list item.
     */
    @SerializedName("car_detail_name")
    private String carDetailName;//车型名称
    private String uploadTime;
    private String test;
    //上架倒计时开始时间
    private String startTime = "" + System.currentTimeMillis();

    /**
     * Builds the list-row view of this car from id, carDetailName, car_lpn_city, the parsed price,
     * a life string, car_stat, car_sn, car_appraiser, car_detector, appraisePrice, audit and
     * level. These are followed by the fixed values "saleer", false, "note" and "..". The two
     * branches differ only in the life argument, and nothing on this Car is changed.
     */
    public CarListBean toCarlistbean(){
        // A null car_life is sent as the string "0"; otherwise its decimal text is sent, so 72
        // gives "72". Price is parsed in both branches, so a price that is not an integer fails
        // either way.
        if (car_life == null){//未检测
            return new CarListBean(id,carDetailName,car_lpn_city,Integer.valueOf(price).intValue(),"0",car_stat,car_sn,car_appraiser,car_detector, appraisePrice,audit,level,"saleer",false,"note","..");
        }else {
            return new CarListBean(id, carDetailName, car_lpn_city, Integer.valueOf(price).intValue(), car_life.toString(), car_stat, car_sn, car_appraiser, car_detector, appraisePrice, audit, level, "saleer", false, "note", "..");
        }
    }

    public String getCar_buyer_name() {
        return car_buyer_name;
    }

    public void setCar_buyer_name(String car_buyer_name) {
        this.car_buyer_name = car_buyer_name;
    }

    public String getCar_buyer_mobile() {
        return car_buyer_mobile;
    }

    public void setCar_buyer_mobile(String car_buyer_mobile) {
        this.car_buyer_mobile = car_buyer_mobile;
    }

    public String getCar_buyer() {
        return car_buyer;
    }

    public void setCar_buyer(String car_buyer) {
        this.car_buyer = car_buyer;
    }

    public String getAssess() {
        return assess;
    }

    public void setAssess(String assess) {
        this.assess = assess;
    }

    public String getAppraisePrice() {
        return appraisePrice;
    }

    public void setAppraisePrice(String appraisePrice) {
        this.appraisePrice = appraisePrice;
    }

    public int getBelongType() {
        return belongType;
    }

    public void setBelongType(int belongType) {
        this.belongType = belongType;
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

    /**
     * Returns the held CstBean itself, so edits made through it change this Car.
     */
    public CstBean getCst() {
        return cst;
    }

    public void setCst(CstBean cst) {
        this.cst = cst;
    }

    public String getDetailId() {
        return detailId;
    }

    public void setDetailId(String detailId) {
        this.detailId = detailId;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * Like getCst, this returns the held object itself; it is non-null unless it has been replaced
     * with null.
     */
    public CarInfoBean getCarInfo() {
        return carInfo;
    }

    public void setCarInfo(CarInfoBean carInfo) {
        this.carInfo = carInfo;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getMileage() {
        return mileage;
    }

    public void setMileage(String mileage) {
        this.mileage = mileage;
    }

    public String getPrice() {
        return price;
    }

    /**
     * Keep this an integer string if toCarlistbean will be called on this Car.
     */
    public void setPrice(String price) {
        this.price = price;
    }

    public String getRegDate() {
        return regDate;
    }

    public void setRegDate(String regDate) {
        this.regDate = regDate;
    }

    public Integer getReqType() {
        return reqType;
    }

    public void setReqType(Integer reqType) {
        this.reqType = reqType;
    }

    public String getStoreId() {
        return storeId;
    }

    public void setStoreId(String storeId) {
        this.storeId = storeId;
    }

    public String getStoreName() {
        return storeName;
    }

    public void setStoreName(String storeName) {
        this.storeName = storeName;
    }

    public String getTest() {
        return test;
    }

    public void setTest(String test) {
        this.test = test;
    }

    public String getMinPrice() {
        return minPrice;
    }

    public void setMinPrice(String minPrice) {
        this.minPrice = minPrice;
    }

    public List<CarImgBean> getCarImgs() {
        return carImgs;
    }

    public void setCarImgs(List<CarImgBean> carImgs) {
        this.carImgs = carImgs;
    }

    /**
     * Returns the live list, so adding to it changes this Car's labels.
     */
    public List<String> getLabels() {
        return labels;
    }

    /**
     * Stores the given list reference in place of the default empty list; passing null makes
     * getLabels return null.
     */
    public void setLabels(List<String> labels) {
        this.labels = labels;
    }

    public String getCar_store_ad_name() {
        return car_store_ad_name;
    }

    public void setCar_store_ad_name(String car_store_ad_name) {
        this.car_store_ad_name = car_store_ad_name;
    }

    public String getCar_store_ad_mobile() {
        return car_store_ad_mobile;
    }

    public void setCar_store_ad_mobile(String car_store_ad_mobile) {
        this.car_store_ad_mobile = car_store_ad_mobile;
    }

    public String getCar_bazaar_name() {
        return car_bazaar_name;
    }

    public void setCar_bazaar_name(String car_bazaar_name) {
        this.car_bazaar_name = car_bazaar_name;
    }

    public String getCar_bazaar_id() {
        return car_bazaar_id;
    }

    public void setCar_bazaar_id(String car_bazaar_id) {
        this.car_bazaar_id = car_bazaar_id;
    }

    public String getCar_detail_gearbox() {
        return car_detail_gearbox;
    }

    public void setCar_detail_gearbox(String car_detail_gearbox) {
        this.car_detail_gearbox = car_detail_gearbox;
    }

    public String getCar_buyer_img() {
        return car_buyer_img;
    }

    public void setCar_buyer_img(String car_buyer_img) {
        this.car_buyer_img = car_buyer_img;
    }

    public String getCar_detail_displacement() {
        return car_detail_displacement;
    }

    public void setCar_detail_displacement(String car_detail_displacement) {
        this.car_detail_displacement = car_detail_displacement;
    }

    public List<CarConfigBean> getCar_detail_conf() {
        return car_detail_conf;
    }

    public void setCar_detail_conf(List<CarConfigBean> car_detail_conf) {
        this.car_detail_conf = car_detail_conf;
    }

    public String getCar_appraiser_name() {
        return car_appraiser_name;
    }

    public void setCar_appraiser_name(String car_appraiser_name) {
        this.car_appraiser_name = car_appraiser_name;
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

    public String getCar_stat() {
        return car_stat;
    }

    public void setCar_stat(String car_stat) {
        this.car_stat = car_stat;
    }

    public String getCar_detector_name() {
        return car_detector_name;
    }

    public void setCar_detector_name(String car_detector_name) {
        this.car_detector_name = car_detector_name;
    }

    public String getCar_appraiser_img() {
        return car_appraiser_img;
    }

    public void setCar_appraiser_img(String car_appraiser_img) {
        this.car_appraiser_img = car_appraiser_img;
    }

    public String getAudit() {
        return audit;
    }

    public void setAudit(String audit) {
        this.audit = audit;
    }

    public String getCar_sn() {
        return car_sn;
    }

    public void setCar_sn(String car_sn) {
        this.car_sn = car_sn;
    }

    public String getCarBrandName() {
        return carBrandName;
    }

    public void setCarBrandName(String carBrandName) {
        this.carBrandName = carBrandName;
    }

    public String getCar_appraiser_mobile() {
        return car_appraiser_mobile;
    }

    public void setCar_appraiser_mobile(String car_appraiser_mobile) {
        this.car_appraiser_mobile = car_appraiser_mobile;
    }

    public CarExam getCar_exam() {
        return car_exam;
    }

    public void setCar_exam(CarExam car_exam) {
        this.car_exam = car_exam;
    }

    public String getCar_ot() {
        return car_ot;
    }

    public void setCar_ot(String car_ot) {
        this.car_ot = car_ot;
    }

    /**
     * The value is a Boolean, so it can be null as well as true or false. Unboxing a null value
     * straight into a boolean throws NullPointerException.
     */
    public Boolean getIsmdfy() {
        return ismdfy;
    }

    public void setIsmdfy(Boolean ismdfy) {
        this.ismdfy = ismdfy;
    }

    public String getCar_appraiser() {
        return car_appraiser;
    }

    public void setCar_appraiser(String car_appraiser) {
        this.car_appraiser = car_appraiser;
    }

    public String getCarBrandId() {
        return carBrandId;
    }

    public void setCarBrandId(String carBrandId) {
        this.carBrandId = carBrandId;
    }

    public String getCarModelId() {
        return carModelId;
    }

    public void setCarModelId(String carModelId) {
        this.carModelId = carModelId;
    }

    public String getCarModelName() {
        return carModelName;
    }

    public void setCarModelName(String carModelName) {
        this.carModelName = carModelName;
    }

    public String getCarDetailName() {
        return carDetailName;
    }

    public void setCarDetailName(String carDetailName) {
        this.carDetailName = carDetailName;
    }

    public String getCar_detector() {
        return car_detector;
    }

    public void setCar_detector(String car_detector) {
        this.car_detector = car_detector;
    }

    public String getCar_lpn_city() {
        return car_lpn_city;
    }

    public void setCar_lpn_city(String car_lpn_city) {
        this.car_lpn_city = car_lpn_city;
    }

    /**
     * A null here makes toCarlistbean report the life as "0".
     */
    public Integer getCar_life() {
        return car_life;
    }

    public void setCar_life(Integer car_life) {
        this.car_life = car_life;
    }

    public String getCar_brand_img() {
        return car_brand_img;
    }

    public void setCar_brand_img(String car_brand_img) {
        this.car_brand_img = car_brand_img;
    }

    public Integer getCar_detail_emission() {
        return car_detail_emission;
    }

    public void setCar_detail_emission(Integer car_detail_emission) {
        this.car_detail_emission = car_detail_emission;
    }

    public String getCar_release_days() {
        return car_release_days;
    }

    public void setCar_release_days(String car_release_days) {
        this.car_release_days = car_release_days;
    }

    public String getCar_rep_name() {
        return car_rep_name;
    }

    public void setCar_rep_name(String car_rep_name) {
        this.car_rep_name = car_rep_name;
    }

    public String getCar_rep_mobile() {
        return car_rep_mobile;
    }

    public void setCar_rep_mobile(String car_rep_mobile) {
        this.car_rep_mobile = car_rep_mobile;
    }

    /**
     * Unless replaced by setStartTime or by JSON, this holds System.currentTimeMillis() as decimal
     * text, taken when this Car was constructed: milliseconds since the Unix epoch.
     */
    public String getStartTime() {
        return startTime;
    }

    /**
     * Replaces the construction-time default with the given text unchanged.
     */
    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getUploadTime() {
        return uploadTime;
    }

    public void setUploadTime(String uploadTime) {
        this.uploadTime = uploadTime;
    }

    public String getCar_vendor_price() {
        return car_vendor_price;
    }

    public void setCar_vendor_price(String car_vendor_price) {
        this.car_vendor_price = car_vendor_price;
    }

    public String getCar_st() {
        return car_st;
    }

    public void setCar_st(String car_st) {
        this.car_st = car_st;
    }

    public int getBind_order() {
        return bind_order;
    }

    public void setBind_order(int bind_order) {
        this.bind_order = bind_order;
    }

    /**
     * Returns the list as held; it may be null, since the field has no initial value.
     */
    public ArrayList<CreateCarVo.OaImg> getCarOaImgs() {
        return carOaImgs;
    }

    public void setCarOaImgs(ArrayList<CreateCarVo.OaImg> carOaImgs) {
        this.carOaImgs = carOaImgs;
    }
}

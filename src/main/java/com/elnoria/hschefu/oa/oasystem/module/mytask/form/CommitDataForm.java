/*
 * A serializable submission form for one task step. It carries payee details, step, task and
 * request ids, the token, lists of images, paper and video paths, material item strings, a trial
 * registration flag, a car block and customer info blocks. The list getters create an empty list
 * on first call and return the field itself, so callers fill the form by adding to what they get
 * back. ImageListBean compares entries by type code and custom name. CarVoBean holds car and loan
 * details, and its token field is serialized under the key "token".
 */
package com.elnoria.hschefu.oa.oasystem.module.mytask.form;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.elnoria.hschefu.oa.oasystem.module.mytask.vo.ContactsInfo;
import com.elnoria.hschefu.oa.oasystem.module.mytask.vo.CustomerBasicInfo;
import com.elnoria.hschefu.oa.oasystem.module.mytask.vo.CustomerHomeInfo;
import com.elnoria.hschefu.oa.oasystem.module.mytask.vo.CustomerWorkInfo;
import com.elnoria.hschefu.oa.oasystem.module.mytask.vo.FillPhoneAuditContacts2Info;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CommitDataForm implements Serializable {
    private String payeeAccount;//收款人卡号

    private String payeeName;//收款人名称

    private String accountOpeningBank;//开户行

    private String payeePhone; //收款人手机号

    /**
     * Boxed, so it stays null until set.
     */
    private Integer step;

    private String taskId;

    private String reqId;

    private String token;

    /**
     * Read through getImageList, which creates the list when it is null.
     */
    private List<ImageListBean> imageList; //图片路径

    private List<String> paperList;

    private List<String> videoList;

    /**
     * Each entry is one string joined with '@', as described in the trailing comment; nothing here
     * parses or builds it.
     */
    private List<String> items; // 图片项 "名称@路径@类型[@有图]"（审核后资料）

    /**
     * Boxed and public, so it is null until assigned directly and has no getter or setter.
     */
    public Integer trialRegistrationFlag; // 试登记：SystemConfig.NEED_YES / NEED_NO

    private CarVoBean carVo; //车信息

    /**
     * These info blocks are public fields with no accessors; each stays null unless assigned
     * directly.
     */
    public CustomerBasicInfo customerBasicInfo; // 客户基本信息
    public CustomerHomeInfo customerHomeInfo; // 客户家庭信息
    public CustomerWorkInfo customerWorkInfo; // 客户工作信息
    public ContactsInfo contactsInfo; // 第一关系人信息
    public FillPhoneAuditContacts2Info contacts2Info; // 第二关系人信息


    public String getPayeeAccount() {
        return payeeAccount;
    }

    public void setPayeeAccount(String payeeAccount) {
        this.payeeAccount = payeeAccount;
    }

    public String getPayeeName() {
        return payeeName;
    }

    public void setPayeeName(String payeeName) {
        this.payeeName = payeeName;
    }

    public String getAccountOpeningBank() {
        return accountOpeningBank;
    }

    public void setAccountOpeningBank(String accountOpeningBank) {
        this.accountOpeningBank = accountOpeningBank;
    }

    public String getPayeePhone() {
        return payeePhone;
    }

    public void setPayeePhone(String payeePhone) {
        this.payeePhone = payeePhone;
    }

    public Integer getStep() {
        return step;
    }

    public void setStep(Integer step) {
        this.step = step;
    }

    public String getTaskId() {
        return taskId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public String getReqId() {
        return reqId;
    }

    public void setReqId(String reqId) {
        this.reqId = reqId;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    /**
     * The first call creates an empty list inside a lock on the form; later calls return the same
     * instance, so items added to it are part of the form. After setImageList(null), the next call
     * creates a fresh empty list again.
     */
    public List<ImageListBean> getImageList() {
        if (imageList == null) {
            synchronized (this) {
                if (imageList == null) {
                    imageList = new ArrayList<>();
                }
            }
        }
        return imageList;
    }

    /**
     * The given list is stored as is, so later changes the caller makes to it show up in the form.
     */
    public void setImageList(List<ImageListBean> imageList) {
        this.imageList = imageList;
    }

    /**
     * Same lazy creation as getImageList, locking on the same form instance.
     */
    public List<String> getPaperList() {
        if (paperList == null) {
            synchronized (this) {
                if (paperList == null) {
                    paperList = new ArrayList<>();
                }
            }
        }
        return paperList;
    }

    public void setPaperList(List<String> paperList) {
        this.paperList = paperList;
    }

    /**
     * Same lazy creation as the other list getters.
     */
    public List<String> getVideoList() {
        if (videoList == null) {
            synchronized (this) {
                if (videoList == null) {
                    videoList = new ArrayList<>();
                }
            }
        }
        return videoList;
    }

    public void setVideoList(List<String> videoList) {
        this.videoList = videoList;
    }

    /**
     * No lock is taken here, unlike the three getters above. There is no setter, so callers fill
     * items only through the list returned here.
     */
    public List<String> getItems() {
        // Created on first use, as the lists above.
        if (items == null) {
            items = new ArrayList<>();
        }
        return items;
    }

    public CarVoBean getCarVo() {
        return carVo;
    }

    public void setCarVo(CarVoBean carVo) {
        this.carVo = carVo;
    }

    /**
     * One image entry: type code, path and, for OTHER, a custom name.
     */
    public static class ImageListBean implements Serializable {

        private String code; //图片类型
        private String path; //图片路径
        private String imageName; // 当类型为OTHER时，图片自定义名称

        /**
         * Any argument may be null; nothing is checked.
         */
        public ImageListBean(String code, String path, String imageName) {
            this.code = code;
            this.path = path;
            this.imageName = imageName;
        }

        /**
         * Leaves all three fields null for setter-based filling.
         */
        public ImageListBean() {
        }

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public String getPath() {
            return path;
        }

        public void setPath(String path) {
            this.path = path;
        }

        public String getImageName() {
            return imageName;
        }

        public void setImageName(String imageName) {
            this.imageName = imageName;
        }

        /**
         * Two entries are equal when code and imageName match, and path is ignored.
         * TextUtils.equals treats two nulls as equal. For example, ("ID", "a.jpg", null) equals
         * ("ID", "b.jpg", null), so list contains, indexOf and remove find an entry by its type
         * and name whatever its path.
         */
        @Override
        public boolean equals(Object obj) {
            if (obj instanceof ImageListBean) {
                ImageListBean imageListBean = (ImageListBean) obj;
                return TextUtils.equals(imageListBean.getCode(), getCode()) && TextUtils.equals(imageListBean.imageName, imageName);
            }
            return false;
        }
    }

    /**
     * Car and loan details sent with the form. Primitive int fields default to 0 when never set,
     * while boxed fields stay null.
     */
    public static class CarVoBean implements Serializable {

        private String brand; // 品牌
        private String buessCheckDate; // 商业险到期时间
        private String capacity; // 排量
        /**
         * An int, so an unset age is 0 rather than null.
         */
        private int carAge; // 车龄
        private String carBody; // 轩级
        private String carDealer; //销售经销商
        private String carDes; // 车描述
        private String carModel; // 车型
        private String carType; // 车类型
        private String city; // 城市
        private String cityName; // 城市名称
        private String color; // 颜色
        private String config; // 配置
        private String engine; // 发动机
        private String engineNo; // 发动机号
        private String environment; // 排污标
        private String fuelGrade; // 燃油标号
        private String gearBox; // 变速箱
        private String imei; // IMEI
        private String km; //行驶里程
        private String modelNo; //车型号
        private String os;
        /**
         * pageNum and pageSize are ints and default to 0 when never set.
         */
        private int pageNum;
        private int pageSize;
        private int pgPrice; //估值
        private String phone; //客户手机号
        private int price; //新车裸价
        private String province; //省份
        private String regdate; //注册日期
        private String serailNo; //车系号
        private String skylightType; //天窗
        private String strongRiskDate; //交强险到期时间
        /**
         * Gson writes and reads this field under the JSON key "token", not "tokenX".
         */
        @SerializedName("token")
        private String tokenX; //token
        private int type; //类型
        private String versionName; // 版本号
        private String vin; //vin码
        private String yearCheckDate; // 年检到期时间
        private String yearType; // 年检类型
        private String autohomeid; //汽车之家Id
        private String autohomeidCar300; //汽车之家CAR300 Id
        private Integer valuationChannel; //估值途径
        private Integer transferTimes; //过户次数
        /**
         * An int, so an unset amount defaults to 0.
         */
        private int loanAmount; // 借款额度
        /**
         * The explicit null is the same as the default for a boxed field.
         */
        private Integer financeCost = null; // 服务费用
        private Integer useType; //车辆使用性质
        private Integer carCondition;//车辆车况
        private Integer loanYears;//贷款年限
        /**
         * Boxed, so an unset rate is null rather than 0.0.
         */
        private Double loanRate;//贷款费率
        private String jsCarModel;//经销商车型号；
        /**
         * Both material lists are null until set. Their getters return the stored list itself.
         */
        private ArrayList<QuickLoansForm.ConditionsBean> mainLenderMeterial; //主借人材料信息
        private ArrayList<QuickLoansForm.ConditionsBean> spouseLenderMeterial; //配偶借人材料信息
        private String carId;// 车id

        /**
         * Returns the field directly, which may be null.
         */
        public ArrayList<QuickLoansForm.ConditionsBean> getMainLenderMeterial() {
            return mainLenderMeterial;
        }

        public void setMainLenderMeterial(ArrayList<QuickLoansForm.ConditionsBean> mainLenderMeterial) {
            this.mainLenderMeterial = mainLenderMeterial;
        }

        public ArrayList<QuickLoansForm.ConditionsBean> getSpouseLenderMeterial() {
            return spouseLenderMeterial;
        }

        public void setSpouseLenderMeterial(ArrayList<QuickLoansForm.ConditionsBean> spouseLenderMeterial) {
            this.spouseLenderMeterial = spouseLenderMeterial;
        }

        public String getAutohomeidCar300() {
            return autohomeidCar300;
        }

        public void setAutohomeidCar300(String autohomeidCar300) {
            this.autohomeidCar300 = autohomeidCar300;
        }

        public Integer getValuationChannel() {
            return valuationChannel;
        }

        public void setValuationChannel(Integer valuationChannel) {
            this.valuationChannel = valuationChannel;
        }

        public Integer getTransferTimes() {
            return transferTimes;
        }

        public void setTransferTimes(Integer transferTimes) {
            this.transferTimes = transferTimes;
        }

        /**
         * Returns 0 when never set, so an unset amount cannot be told apart from an amount of 0.
         */
        public int getLoanAmount() {
            return loanAmount;
        }

        public void setLoanAmount(int loanAmount) {
            this.loanAmount = loanAmount;
        }

        /**
         * May return null; unboxing the result into an int would throw.
         */
        public Integer getFinanceCost() {
            return financeCost;
        }

        public void setFinanceCost(Integer financeCost) {
            this.financeCost = financeCost;
        }

        public String getBrand() {
            return brand;
        }

        public void setBrand(String brand) {
            this.brand = brand;
        }

        public String getBuessCheckDate() {
            return buessCheckDate;
        }

        public void setBuessCheckDate(String buessCheckDate) {
            this.buessCheckDate = buessCheckDate;
        }

        public String getCapacity() {
            return capacity;
        }

        public void setCapacity(String capacity) {
            this.capacity = capacity;
        }

        public int getCarAge() {
            return carAge;
        }

        public void setCarAge(int carAge) {
            this.carAge = carAge;
        }

        public String getCarBody() {
            return carBody;
        }

        public void setCarBody(String carBody) {
            this.carBody = carBody;
        }

        public String getCarDealer() {
            return carDealer;
        }

        public void setCarDealer(String carDealer) {
            this.carDealer = carDealer;
        }

        public String getCarDes() {
            return carDes;
        }

        public void setCarDes(String carDes) {
            this.carDes = carDes;
        }

        public String getCarModel() {
            return carModel;
        }

        public void setCarModel(String carModel) {
            this.carModel = carModel;
        }

        public String getCarType() {
            return carType;
        }

        public void setCarType(String carType) {
            this.carType = carType;
        }

        public String getCity() {
            return city;
        }

        public void setCity(String city) {
            this.city = city;
        }

        public String getCityName() {
            return cityName;
        }

        public void setCityName(String cityName) {
            this.cityName = cityName;
        }

        public String getColor() {
            return color;
        }

        public void setColor(String color) {
            this.color = color;
        }

        public String getConfig() {
            return config;
        }

        public void setConfig(String config) {
            this.config = config;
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

        public String getEnvironment() {
            return environment;
        }

        public void setEnvironment(String environment) {
            this.environment = environment;
        }

        public String getFuelGrade() {
            return fuelGrade;
        }

        public void setFuelGrade(String fuelGrade) {
            this.fuelGrade = fuelGrade;
        }

        public String getGearBox() {
            return gearBox;
        }

        public void setGearBox(String gearBox) {
            this.gearBox = gearBox;
        }

        public String getImei() {
            return imei;
        }

        public void setImei(String imei) {
            this.imei = imei;
        }

        public String getKm() {
            return km;
        }

        public void setKm(String km) {
            this.km = km;
        }

        public String getModelNo() {
            return modelNo;
        }

        public void setModelNo(String modelNo) {
            this.modelNo = modelNo;
        }

        public String getOs() {
            return os;
        }

        public void setOs(String os) {
            this.os = os;
        }

        public int getPageNum() {
            return pageNum;
        }

        public void setPageNum(int pageNum) {
            this.pageNum = pageNum;
        }

        public int getPageSize() {
            return pageSize;
        }

        public void setPageSize(int pageSize) {
            this.pageSize = pageSize;
        }

        public int getPgPrice() {
            return pgPrice;
        }

        public void setPgPrice(int pgPrice) {
            this.pgPrice = pgPrice;
        }

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public int getPrice() {
            return price;
        }

        public void setPrice(int price) {
            this.price = price;
        }

        public String getProvince() {
            return province;
        }

        public void setProvince(String province) {
            this.province = province;
        }

        public String getRegdate() {
            return regdate;
        }

        public void setRegdate(String regdate) {
            this.regdate = regdate;
        }

        public String getSerailNo() {
            return serailNo;
        }

        public void setSerailNo(String serailNo) {
            this.serailNo = serailNo;
        }

        public String getSkylightType() {
            return skylightType;
        }

        public void setSkylightType(String skylightType) {
            this.skylightType = skylightType;
        }

        public String getStrongRiskDate() {
            return strongRiskDate;
        }

        public void setStrongRiskDate(String strongRiskDate) {
            this.strongRiskDate = strongRiskDate;
        }

        /**
         * Accessor pair for the field that is serialized as "token".
         */
        public String getTokenX() {
            return tokenX;
        }

        public void setTokenX(String tokenX) {
            this.tokenX = tokenX;
        }

        /**
         * An int, so it reads 0 when never set.
         */
        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public String getVersionName() {
            return versionName;
        }

        public void setVersionName(String versionName) {
            this.versionName = versionName;
        }

        public String getVin() {
            return vin;
        }

        public void setVin(String vin) {
            this.vin = vin;
        }

        public String getYearCheckDate() {
            return yearCheckDate;
        }

        public void setYearCheckDate(String yearCheckDate) {
            this.yearCheckDate = yearCheckDate;
        }

        public String getYearType() {
            return yearType;
        }

        public void setYearType(String yearType) {
            this.yearType = yearType;
        }

        public String getAutohomeid() {
            return autohomeid;
        }

        public String getJsCarModel() {
            return jsCarModel;
        }

        public void setJsCarModel(String jsCarModel) {
            this.jsCarModel = jsCarModel;
        }

        public void setAutohomeid(String autohomeid) {
            this.autohomeid = autohomeid;
        }

        public String getCarId() {
            return carId;
        }

        public void setCarId(String carId) {
            this.carId = carId;
        }

        /**
         * The four loan and condition getters below return boxed values that are null when unset.
         */
        public Integer getUseType() {
            return useType;
        }

        public void setUseType(Integer useType) {
            this.useType = useType;
        }

        public Integer getCarCondition() {
            return carCondition;
        }

        public void setCarCondition(Integer carCondition) {
            this.carCondition = carCondition;
        }

        public Integer getLoanYears() {
            return loanYears;
        }

        public void setLoanYears(Integer loanYears) {
            this.loanYears = loanYears;
        }

        /**
         * May be null; callers doing arithmetic must check first.
         */
        public Double getLoanRate() {
            return loanRate;
        }

        public void setLoanRate(Double loanRate) {
            this.loanRate = loanRate;
        }
    }
}

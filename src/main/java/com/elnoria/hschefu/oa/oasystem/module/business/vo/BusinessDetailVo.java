/*
 * Holds one business record's detail as public fields: borrower, spouse and guarantor details and
 * document paths, car details and photo paths, loan terms, and many Integer or int status flags. A
 * few fields are private and read only through derived methods, which also parse the loan amount,
 * join address parts into one string and turn the proxy-purchase code into a label. Integer and
 * Boolean fields may be null where a value is absent, while int, double and boolean fields fall
 * back to zero or false. The class implements Serializable.
 */
package com.elnoria.hschefu.oa.oasystem.module.business.vo;

import android.text.TextUtils;

import com.elnoria.hschefu.oa.oasystem.model.vo.BaseVo;
import com.elnoria.hschefu.oa.oasystem.module.business.form.BocRstageBaseInfo;
import com.elnoria.hschefu.oa.oasystem.module.business.form.CarVo;
import com.elnoria.hschefu.oa.oasystem.module.business.form.ContactsBVo;
import com.elnoria.hschefu.oa.oasystem.module.business.form.ContactsInfo;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;

public class BusinessDetailVo extends BaseVo implements Serializable{
    public String taskId;
    public String loanerCardId;
    public String loanerName;//借款人名字
    public String loanerPhone;//借款人手机号
    public String km;
    public String lId;
    public String custPhotoPath;
    public String loanChannelName;
    public Integer loanChannel;
    public CarVo carVo;
    /**
     * Starts as an empty list, so it is not null unless something assigns null to it.
     */
    public ArrayList<ContactsBVo> innerBondsmanList = new ArrayList<>();
    public String carType;//车型号
    public String monthPay;//每月还款 = 月供
    public String loanRate;//贷款利率
    public String loanRateRedDes;
    public Integer isBackMoney;//是否退款
    public String backMoneyDate;//退款时间
    /**
     * price, loanRatio and the separate amounts are numeric, while monthPay, loanRate and
     * totalAmount are held as strings and need parsing before arithmetic.
     */
    public double price;//价格
    public int loanRatio;//贷款比例
    public String loanYears;
    public String totalAmount;
    public Integer intentAmount;
    public String processId;
    public String businessChannel;
    public String handheldLetterPath;//手持承诺函
    public String driverLicensePath;
    public String driverLicenseFlag;
    public String driverLicenseFileNo;//档案编号
    public Long driverLicenseRecordId;
    public String driverLicenseName;
    public String driverLicenseNo;
    public int isSpecial;//是否是特殊流程
    public String updateReason;//更新原因
    public String updateOriginator;//更新发起人
    public int rStageManualSignMode;//人审合同签署模式
    public Integer uploadCreditEnable;//是否允许上传征信
    public Integer uploadCarEnable;//是否允许上传车辆信息
    public boolean startVideo;//是否启动合同视频
    /**
     * Boolean, so it has three states: true, false, or null when unset.
     */
    public Boolean needValidateIdCard;//是否需要身份证认证
    public String isVideoTips;
    public int innerFlag;
    public String config;
    /**
     * Private; read only through isRejected, which treats 1 as true and any other value, including
     * the default 0, as false.
     */
    private int materAdjustEnable;
    public int orderType;
    public int isPicc;
    public Integer flowState;
    public ArrayList<AreaManagerVo> areaManagerVos;
    public AreaManagerVo areaManagerVo;
    public String area;
    public int autochthon;
    public String qualerexReqLimitDes;
    public int qualerexVideoStatus;
    public Boolean myBankRiskControlEnabled;
    public String myBankRiskControlResultDescription;
    public Integer myBankRiskControlResult;
    public BocRstageBaseInfo bocRstageBaseInfo;
    /**
     * Defaults to 0 rather than null, so it unboxes without error unless later set to null.
     */
    public Integer automatic = 0;
    public boolean bankProgressEnable;
    public String createTime;
    public String deliveryDate;
    public String remark;

    public Integer isVideo;
    public Integer workYears;//工作年限
    public Integer edulvl;//教育程度
    public Integer videoStatus;//视频状态
    public String videoQueueName;
    public String actualCarUserName;
    public String actualCarUserCredential;
    public Integer married;//婚姻状况

    public Integer cardAddressType;//证件邮寄地址类型
    public String cardAddressTypeName;
    public String cardAddressProvince;
    public String cardAddressCity;
    public String cardAddressArea;
    public String cardAddressDetailedAddress;

    public String custCompany;
    public String custCompanyProvince;
    public String custCompanyCity;
    public String custCompanyArea;
    public String custCompanyAddress;
    public int custIncome;

    public int editQuickLoan = 0;
    public Integer reconsiderationAuditEnable;
    public Integer reconsiderationApplyEnable;

    public int isCanUpt;
    public Integer custRating;

    /**
     * Defaults to null, which getReplaceBuyFlagString turns into an empty string; the code 1 has
     * no label there.
     */
    public Integer replaceBuyFlag = null;//0-否 2-亲属直系代购 3-亲属非直系代购 4-非亲属代购
    public String qingniuId;
    public int isLiability;
    public int icbcBaseId;

    public int isSeparate;//是否分段
    public double overdraftAmount;
    public double surchargAmount;

    public int signContractCompanyEnable;
    /**
     * Defaults to 0; isNewCar unboxes it, so it must not be null when that method runs.
     */
    public Integer newcar = 0;//1-新车
    public FaceSignVo faceSignVo;

    /**
     * Defaults to 1, unlike most Integer fields here, which start as null.
     */
    public Integer videoChannel = 1;

    public int isCanUploadCarInfo;//是否可以点击上传车辆信息

    public String loanerAddress;  //借款人家庭住址
    public String loanerIssueDept;  //借款人发证机关
    public String loanerStartDate;  //借款人身份证起始日期
    public String loanerEndDate;  //借款人身份证到期日
    public String loanerLetterPath;  //借款人承诺函
    public String loanerSignPath;  //借款人签名
    public String loanerCardPath1;  //借款人身份证正面
    public String loanerCardPath2;  //借款人身份证反面
    public String loanerCreditPath;  //借款人征信报告
    public String loanerElectronicCreditPath1;
    public String loanerCreditCardApplyPath;  //借款人信用卡申请表
    public Integer signContractEnable;//是否可以签署合同
    public String assessorAmount;//评估价格

    public String nation;

    public Integer addApplyEnable;  //继续申请
    public Integer passEnable;//通过状态
    public Integer terminateEnable;//终止
    public Integer auditEnable;//资料调整状态
    public Integer editEnable;
    public Integer rejectEnable;//发起驳回
    public Integer fillphoneAuditEnable;//资料调整状态
    public Integer fillInfoAfterAuditEnable;  //审核完成之后补充资料
    public Integer fillInfoAfterFinishEnable;  //合同签订后补充资料
    public Integer fillInfoAfterCreditEnable; //风控评估后补充资料

    public Integer che300AntiFraudResult;
    public String che300AntiFraudResultDescription;

    public Integer tmSubCreditBlacklist;
    public String tmSubCreditScore;
    public String tmAccessControlResult;

    //授信额度
    private String loanAmount;
    //放款方式
    public String loanAmountType = "1";

    public Integer videoCustType; //视频签约的类型
    public String carVerificationStatusDescription;
    /**
     * Private; isCarVerification reports true only when it equals 1, and false when it is null.
     */
    private Integer carVerificationEnable;
    public boolean carVerificationFlowEnabled;

    //收款人
    public String payeeAccount = "";
    public String payeeName = "";
    public String accountOpeningBank = "";
    public String payeePhone = "";
    public Integer carVerificationStatus;

    public int eStages;
    public Integer eStagesResult;
    public String eStagesBackReason = ""; //驳回原因
    public String stageRejectResult;
    public String stageResultDescription;

    public int rstageAddRelatedPersonEnable;//是否展示添加共借人

    //分期信息
    public int manualSignMode;//借款人签署模式
    /**
     * Stored as double, so these amounts carry binary floating-point rounding, unlike the
     * BigDecimal year incomes further down.
     */
    public double separateTotalAmount;
    public double separateMonthlyRepaymentAmount;
    public double separateFirstPayment;
    public double separateTotalRepaymentAmount;
    public String latitude;//纬度
    public String longitude;//经度
    public double priceCar300;//车300市场价格

    /**
     * Checks null first so the Integer is not unboxed when unset; null or any state but 3 gives
     * true, e.g. 2 gives true and 3 gives false.
     */
    public boolean canShowVideoSign() {
        return (flowState == null || flowState != 3);
    }

    /**
     * 是否开启车辆验证
     */
    public boolean isCarVerification() {
        // The null check comes first to avoid unboxing null; 1 gives true, while 0, 2 or null give
        // false.
        return carVerificationEnable != null && carVerificationEnable == 1;
    }


    public boolean isNewCar() {
        return newcar == 1;
    }

    public boolean isRejected() {
        return materAdjustEnable == 1;
    }

    /**
     * Returns null for a null or empty string and for text that Double.parseDouble rejects, after
     * printing the stack trace; "12.5" gives 12.5 and "abc" gives null, so callers must handle
     * null.
     */
    public Double getLoanAmount() {
        if (TextUtils.isEmpty(loanAmount)) {
            return null;
        }
        try {
            return Double.parseDouble(loanAmount);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static final int TYPE_VIDEO_UNUPLOAD = -1;
    public static final int TYPE_VIDEO_AGAIN = 0;
    public static final int TYPE_VIDEO_PASSED = 1;
    public static final int TYPE_VIDEO_UNPASSED = 2;
    public static final int TYPE_VIDEO_SIGNING = 3;

    /**
     * Joins province, city, area and street with no separator, treating null parts as empty:
     * province A, city null, area C, address D gives ACD; all null gives an empty string.
     */
    public String getUnitAddress() {
        return (custCompanyProvince != null ? custCompanyProvince : "") +
                (custCompanyCity != null ? custCompanyCity : "") +
                (custCompanyArea != null ? custCompanyArea : "") +
                (custCompanyAddress != null ? custCompanyAddress : "");
    }

    /**
     * Same joining rule as getUnitAddress, applied to the card mailing address parts.
     */
    public String getCardPostAddress() {
        return (cardAddressProvince != null ? cardAddressProvince : "") +
                (cardAddressCity != null ? cardAddressCity : "") +
                (cardAddressArea != null ? cardAddressArea : "") +
                (cardAddressDetailedAddress != null ? cardAddressDetailedAddress : "");
    }

    /**
     * Maps the stored code to its label: null and any code other than 0, 2, 3 or 4 give an empty
     * string.
     */
    public String getReplaceBuyFlagString() {
        if (replaceBuyFlag == null) {
            return "";
        }
        switch (replaceBuyFlag) {
            case 0:
                return "否";
            case 2:
                return "亲属直系代购";
            case 3:
                return "亲属非直系代购";
            case 4:
                return "非亲属代购";
            default:
                return "";
        }
    }

    /**
     * 车辆详细信息
     */
    public String carModel;
    public String color;
    public String registerDate;
    public String licenseNo;
    public String capacity;
    public String skylight;
    /**
     * 车辆详细信息，图片url
     */
    public String carRegisterCertPath;//车辆登记证
    public String carChairPath;//主副驾驶座位
    public String carHeadPath;//车行驶前端
    public String carTailPath;//车辆后尾
    public String carWheelPath;//驾驶盘
    public String carGearLeverPath;//档杆
    public String carInteriorPath;//内装
    public String carFactoryCardPath;//出厂合格证
    public String bankCardPath;
    /**
     * 贷款人资料
     */
    public String loanerBsVerifyInfo;
    public String loanerBsCreditInfo;
    /**
     * 配偶/担保人资料
     */
    public ContactsInfo contactsInfo;
    public String currentStep;
    public String couplePhone;//配偶电话
    public String coupleName;//配偶名字
    public String coupleCardNo;//配偶身份证
    public String guarantorName;//担保人名字
    public String guarantorPhone;//担保人电话
    public String guarantorCardNo;//担保人身份证

    public int coupleFlag;

    public String coupleRelation;
    /**
     * coupleIncome is an int, while coupleYearIncome below is a BigDecimal and can be null.
     */
    public int coupleIncome;
    public String guarantorRelation;
    public int coupleIsQueryCredit;
    public String coupleBsVerifyInfo;
    public String coupleBsCreditInfo;
    public String coupleSignPath;

    public String guarantorCardId;
    public String guarantorEndDate;
    public int guarantorIsQueryCredit;
    public String guarantorAddress;
    public String guarantorCompany;
    /**
     * guarantorIncome is text, unlike the numeric guarantorYearIncome.
     */
    public String guarantorIncome;
    public int guarantorFlag;
    public String guarantorCompanyAddress;
    public String guarantorIssueDept;
    public String guarantorStartDate;
    public String guarantorBsVerifyInfo;
    public String guarantorBsCreditInfo;

    public String guarantorRelationType;


    public String coupleAddress;	//家庭地址
    public String coupleCardId;	//身份证
    public String coupleCardPath1;	//身份证正面
    public String coupleCardPath2;	//身份证背面
    public String coupleCompany;	//工作单位
    public String coupleCompanyAddress;	//单位地址
    public String coupleCreditPath;	//征信
    public String coupleEndDate;	//到期时间
    public String coupleHandheldLetterPath;	//手持承诺函
    public String coupleIssueDept;	//发证机关
    public String coupleLetterPath;	//承诺函
    public BigDecimal coupleYearIncome;	//年收入
    public String coupleStartDate;	//签发时间

    /**
     * BigDecimal, so it may be null when unset and keeps decimal amounts exact.
     */
    public BigDecimal guarantorYearIncome;	//年收入
    public String guarantorCardPath1;	//身份证正面
    public String guarantorCardPath2;	//身份证反面
    public String guarantorCreditPath;	//征信报告照
    public String guarantorHandheldLetterPath;	//手持承诺图
    public String guarantorLetterPath;	//征信授权书
    public String guarantorSignPath;	//担保人签名

    //电子签名
    public int signMode;

}

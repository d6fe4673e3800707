/*
 * Carries everything gathered while creating a new loan business: identity data and document image
 * paths for the borrower, spouse and guarantor, income and employment, loan terms, car choice and
 * driver-licence details. Its fields are public and mutable. CreateBusinessPresenter fills them
 * one setter at a time, and its next() step clears the driver-licence recognition fields before
 * passing the whole form to the authorisation page. The integer flags coupleFlag and guarantorFlag
 * use 1 for present and 0 for absent, and they decide which parties are listed for confirmation.
 */
package com.elnoria.hschefu.oa.oasystem.module.business.form;

import com.elnoria.hschefu.oa.oasystem.model.form.BaseForm;
import com.elnoria.hschefu.oa.oasystem.module.business.vo.CreateCarVo;

import java.math.BigDecimal;
import java.util.ArrayList;

/**
 * 新建业务 保存数据FORM
 */
public class CreateBusinessForm extends BaseForm {

    public String id;
    /**
     * Created together with the form, so stage data can be written into it without a null check
     * first.
     */
    public BocRstageBaseInfo bocRstageBaseInfo = new BocRstageBaseInfo();//二三阶段业务数据
    public String taskId;
    public CreateCarVo carVo;
    public ContactsInfo contactsInfo;
    public int rStage;//业务阶段
    public int eStages;//业务阶段
    public String loanerName;//姓名
    public String loanerCardId;//主贷人身份证号码
    public String loanerPhone;//电话
    public String loanerSignPath;//主贷人签名照
    public String loanerStartDate;
    public String loanerEndDate;
    public String loanerIssueDept;
    public String loanerAddress;
    public String guarantorHandheldLetterPath;//担保人手持承诺信照
    public String handheldLetterPath;//主贷人手持承诺信照
    public String loanerCreditCardApplyPath;//信用卡申请照
    public String loanerCardPath1;//主贷人身份证正面
    public String loanerCardPath2;//主贷人身份证反面
    public String loanerCreditPath;//主贷人征信照片2张
    public String loanerElectronicCreditPath1;//主贷人电子征信报告1张照片

    public String nation;
    /**
     * CreateBusinessPresenter.setHasSpouse sets this to 1 or 0. The confirmation dialog lists the
     * spouse's identity fields only when it is 1.
     */
    public int coupleFlag = 0;//是否有配偶
    public String coupleName;//配偶姓名
    public String coupleCardId;//配偶身份证号码
    public String couplePhone;//配偶电话
    public String coupleSignPath;//配偶签名
    public String coupleHandheldLetterPath;//配偶手持承诺信照
    public String coupleCardPath1;//配偶身份证正面
    public String coupleCardPath2;//配偶身份证反面
    public String coupleCreditPath;//配偶征信照片2张
    public String coupleIncome;
    public String actualCarUserName;//实际用车人姓名
    public String actualCarUserCredential;//实际用车人证件号
    public String bankCardPath;///银行卡照片
    public String coupleCardNo;
    public String coupleStartDate;
    public String coupleEndDate;
    public String coupleIssueDept;
    public String coupleAddress;
    /**
     * Set to 1 or 0 from a boolean in the same way as coupleFlag. The guarantor's identity block
     * is listed for confirmation only when it is 1.
     */
    public int guarantorFlag = 0;//是否有担保人
    public String guarantorName;//担保人姓名
    public String guarantorCardId;//担保人身份证号码
    public String guarantorPhone;
    public String guarantorSignPath;//担保人签名
    public String guarantorCardPath1;//担保人身份证正面
    public String guarantorCardPath2;//担保人身份证反面
    public String guarantorCreditPath;//担保人征信照片2张
    public String guarantorIncome;
    public String guarantorCardNo;
    public String guarantorStartDate;
    public String guarantorEndDate;
    public String guarantorIssueDept;
    public String guarantorAddress;
    public String guarantorRelation;
    public String guarantorRelationType;
    public int innerFlag = 0;
    /**
     * Starts as an empty list rather than null, so callers can append to it or iterate it
     * directly.
     */
    public ArrayList<ContactsBVo> innerBondsmanList = new ArrayList<>();//内部责任人
    public String custIncome;//个人月收入
    public String custCompany;
    public String custCompanyAddress;
    public String custCompanyArea;
    public String custCompanyCity;
    public String custCompanyProvince;
    /**
     * Filled by the presenter's setLoanAmount with the loan amount string it receives.
     */
    public String loanAmountType;////借款金额类型
    public Integer loanChannel;//借款渠道
    public Integer loanYears;
    /**
     * Null means no rate has been set, which keeps it apart from an explicit 0.0.
     */
    public Double loanRate = null;//利率
    public Integer intentAmount;//意向借款额度
    public String autochthon;//是否沉默本地(Y是:沉默 N否：活跃)
    /**
     * Starts at 2, so a form that never receives another value uses that mode.
     */
    public int signMode = 2;//签名方式 1未接入电子签名 2接入电子签名不采集签名 3接入电子签名需要采集照片3张
    public String coupleRelation;//配偶和客户关系
    public int coupleIsQueryCredit;//配偶是否查征信
    public String coupleCompany;//配偶现单位名称
    public String coupleCompanyAddress;//配偶现单位地址
    public String guarantorCompany;//担保人现单位名称
    public String guarantorCompanyAddress;//担保人现单位地址
    public BigDecimal coupleYearIncome;//配偶年收入，单位：万元
    public BigDecimal guarantorYearIncome;//担保人年收入，单位：万元
    /**
     * Boxed and null by default, so an unanswered choice stays apart from any numeric answer.
     */
    public Integer replaceBuyFlag = null;// 是否过户接档
    public String cardAddressTypeName;
    public int guarantorIsQueryCredit;//担保人是否查征信
    public int isPicc;//是否人保投保
    public Integer cardAddressType;
    public String cardAddressDetailedAddress;
    public String cardAddressProvince;
    public String cardAddressCity;
    public String cardAddressArea;
    public String createTime;
    public Integer edulvl;
    public Integer married;
    public Integer workYears;
    public Integer newcar;
    public String carModel;
    public String autohomeid;
    /**
     * Together with the three fields below, this is reset to null by the presenter's next() once
     * the form passes validation. driverLicensePath and driverLicenseFlag are left as they are.
     */
    public Long driverLicenseRecordId;
    public String driverLicenseFileNo;
    public String driverLicenseNo;
    public String driverLicenseName;
    public String driverLicensePath;
    public String custPhotoPath;
    public String reqId;// 记录申请编号
    public Integer driverLicenseFlag;//是否上传驾驶证：1是，2否
}

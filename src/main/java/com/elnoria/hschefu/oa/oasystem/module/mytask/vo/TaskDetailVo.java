/*
 * Full detail of one task, as loaded by TaskDetailPresenter and handed to refreshView. It holds
 * the vehicle description and the per-action enable flags. For the borrower, co-borrower and
 * guarantor it holds name, phone and ID number plus a group of document string fields, followed by
 * eight car photo fields.
 */
package com.elnoria.hschefu.oa.oasystem.module.mytask.vo;

public class TaskDetailVo {

    /**
     * Initialized to 0, so these Integers read as 0 rather than null unless null is assigned.
     */
    public Integer newcar = 0;

    public Integer automatic = 0;

    public int coupleFlag;

    public int guarantorFlag;

    private static final long serialVersionUID = -1076461683639383903L;

    public String taskId;

    public String id;

    public String segmentName;

    public String segmentNo;

    public String km;

    public String color;

    public String config;

    public String carType;

    public String currentStep;

    public int isNew;
    /*
    是否允许上传车辆信息
     */
    public int isCanUploadCarInfo;

    public int isCanUpt;

    /**
     * Unlike the int flags in TaskVo, these are Integers and can be null, which throws if unboxed.
     */
    public Integer passEnable;

    public Integer rejectEnable;

    public Integer terminateEnable;

    public String skylight;

    public String registerDate;

    public String deliveryDate;

    public String capacity;

    public String createTime;

    /*
    借款人
     */
    public String loanerPhone;

    public String loanerName;

    /*
    准状退租退贷合作协议书
     */
    public String loanerLetterPath;

    /*
    身份证认证
     */
    public String loanerCardId;
    /*
    身份证照片1,身份证正面其前面
     */
    public String loanerCardPath1;

    /*
    身份证背面2
     */
    public String loanerCardPath2;

    /*
    个人信用和银行信息查询授权书
     */
    public String loanerCreditPath;

    /*
    个人信用和银行信息查询征信
     */
    public String loanerBsCreditInfo;

    /*
    个人签名
     */
    public String loanerSignPath;

    /*
     *  共同借款人
     */
    public String couplePhone;

    public String  coupleName;

    public String coupleLetterPath;

    public String coupleCardId;

    public String coupleCardPath1;

    public String coupleCardPath2;

    public String coupleCreditPath;

    public String coupleBsCreditInfo;

    public String coupleSignPath;

    /*
    担保人
     */
    public String guarantorPhone;

    public String guarantorName;

    public String guarantorLetterPath;

    public String guarantorCardId;

    public String guarantorCardPath1;

    public String guarantorCardPath2;

    public String guarantorCreditPath;

    public String guarantorBsCreditInfo;

    public String guarantorSignPath;

    public String carGearLeverPath;
    public String carHeadPath;
    public String carTailPath;
    public String carInteriorPath;
    public String carWheelPath;
    public String carChairPath;
    public String carFactoryCardPath;
    public String carRegisterCertPath;

    /**
     * Defaults to the string 1 until assigned.
     */
    public String loanAmountType = "1";

}

/*
 * Holds a remote-sign request as plain fields set one at a time. Only the client's name and ID
 * card have getters, so the other values leave this object only when it is serialized. Being
 * Serializable also lets it travel as an intent extra.
 */
package com.ellezo.remotesign.bean.parameter;

import java.io.Serializable;

/**
 * The request of a remote sign as the launch screen fills it: borrower, order, loan figures, the
 * chosen question type and where the sign takes place. Sent as JSON when the sign is launched.
 */
public class LaunchSignParameter implements Serializable {
    private String clientName;
    private String clientIdCard;
    private String assurerBankNo;
    /**
     * bankCode and bankName are set separately, so nothing here keeps them consistent with each
     * other.
     */
    private String bankCode;
    private String bankName;
    private String orderNo;
    private String regFrom;
    private String carType;
    /**
     * Money figures are kept as the text given, with no parsing, rounding or unit applied here.
     */
    private String loanAmount;
    /**
     * instalmentNum, businessType and userType are ints, so a value that is never set reads 0
     * rather than missing. Unset String fields stay null, and an unset fromImageSign is false.
     */
    private int instalmentNum;
    private String actualLoanAmount;
    private int businessType;
    private int userType;
    private boolean fromImageSign;
    private String firstMoney;
    private String installmentMoney;
    private String serviceFee;
    private String carPrice;
    private String authTaskId;
    /**
     * Held as a String, the same type as the id of a QuestionResult.Question.
     */
    private String questionTypeId;
    private String province;
    private String city;
    private String district;
    /**
     * Coordinates are stored as the strings passed to setLat and setLng, not as numbers.
     */
    private String lat;
    private String lng;
    private String site;

    public String getClientName() {
        return clientName;
    }

    /**
     * Each setter only stores its argument, with no checks, and a null argument is stored as null.
     */
    public void setClientName(String clientName) {
        this.clientName = clientName;
    }

    public String getClientIdCard() {
        return clientIdCard;
    }

    public void setClientIdCard(String clientIdCard) {
        this.clientIdCard = clientIdCard;
    }

    public void setAssurerBankNo(String assurerBankNo) {
        this.assurerBankNo = assurerBankNo;
    }

    public void setBankCode(String bankCode) {
        this.bankCode = bankCode;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public void setRegFrom(String regFrom) {
        this.regFrom = regFrom;
    }

    public void setCarType(String carType) {
        this.carType = carType;
    }

    public void setLoanAmount(String loanAmount) {
        this.loanAmount = loanAmount;
    }

    public void setInstalmentNum(int instalmentNum) {
        this.instalmentNum = instalmentNum;
    }

    public void setActualLoanAmount(String actualLoanAmount) {
        this.actualLoanAmount = actualLoanAmount;
    }

    public void setBusinessType(int businessType) {
        this.businessType = businessType;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }

    public void setFromImageSign(boolean fromImageSign) {
        this.fromImageSign = fromImageSign;
    }

    public void setFirstMoney(String firstMoney) {
        this.firstMoney = firstMoney;
    }

    public void setInstallmentMoney(String installmentMoney) {
        this.installmentMoney = installmentMoney;
    }

    public void setServiceFee(String serviceFee) {
        this.serviceFee = serviceFee;
    }

    public void setCarPrice(String carPrice) {
        this.carPrice = carPrice;
    }

    public void setAuthTaskId(String authTaskId) {
        this.authTaskId = authTaskId;
    }

    public void setQuestionTypeId(String questionTypeId) {
        this.questionTypeId = questionTypeId;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public void setLng(String lng) {
        this.lng = lng;
    }

    public void setSite(String site) {
        this.site = site;
    }
}

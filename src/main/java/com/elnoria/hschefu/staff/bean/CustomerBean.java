/*
 * Mutable data holder for one customer: ids, name, sex and status codes, interest model, phone and
 * remark, a list of FollowMessageBean entries, and fields for the re-expansion switch, the store
 * visit and the original car. Each field has a plain getter and setter that do no checks or
 * conversion.
 */
package com.elnoria.hschefu.staff.bean;

import java.util.ArrayList;

public class CustomerBean {
    private String clueCustomerId;
    private String customerName;
    /**
     * Unset int fields read as 0, so a stored 0 cannot be told apart from a value that was never
     * set.
     */
    private int customerSex;
    private int customerStatus;
    private String interestModelId;
    private String interestModelName;
    private String phoneNum;
    private String remark;
    /**
     * Starts as an empty list, so the getter returns non-null until a caller sets null.
     */
    private ArrayList<FollowMessageBean> followBvoList = new ArrayList<>();

    private int againEnableFlag;// 再次拓展开关
    private String againEnableRemark;// 再次拓展原因
    private String bespeakAddress;// 到店地址
    /**
     * Kept as raw text; nothing here parses or validates the time format.
     */
    private String bespeakTime;// 到店时间
    private String carStatus;// 原车情况


    public String getClueCustomerId() {
        return clueCustomerId;
    }

    public void setClueCustomerId(String clueCustomerId) {
        this.clueCustomerId = clueCustomerId;
    }

    public String getCustomerName() {
        return customerName;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    public int getCustomerSex() {
        return customerSex;
    }

    public void setCustomerSex(int customerSex) {
        this.customerSex = customerSex;
    }

    public int getCustomerStatus() {
        return customerStatus;
    }

    public void setCustomerStatus(int customerStatus) {
        this.customerStatus = customerStatus;
    }

    public String getInterestModelId() {
        return interestModelId;
    }

    public void setInterestModelId(String interestModelId) {
        this.interestModelId = interestModelId;
    }

    public String getInterestModelName() {
        return interestModelName;
    }

    public void setInterestModelName(String interestModelName) {
        this.interestModelName = interestModelName;
    }

    public String getPhoneNum() {
        return phoneNum;
    }

    public void setPhoneNum(String phoneNum) {
        this.phoneNum = phoneNum;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    /**
     * Returns the live list, so adding to the result changes this bean.
     */
    public ArrayList<FollowMessageBean> getFollowBvoList() {
        return followBvoList;
    }

    /**
     * Stores the given reference as is, null included; no copy is made.
     */
    public void setFollowBvoList(ArrayList<FollowMessageBean> followBvoList) {
        this.followBvoList = followBvoList;
    }

    public int getAgainEnableFlag() {
        return againEnableFlag;
    }

    /**
     * Plain int with no range check; any value is accepted.
     */
    public void setAgainEnableFlag(int againEnableFlag) {
        this.againEnableFlag = againEnableFlag;
    }

    public String getAgainEnableRemark() {
        return againEnableRemark;
    }

    public void setAgainEnableRemark(String againEnableRemark) {
        this.againEnableRemark = againEnableRemark;
    }

    public String getBespeakAddress() {
        return bespeakAddress;
    }

    public void setBespeakAddress(String bespeakAddress) {
        this.bespeakAddress = bespeakAddress;
    }

    public String getBespeakTime() {
        return bespeakTime;
    }

    public void setBespeakTime(String bespeakTime) {
        this.bespeakTime = bespeakTime;
    }

    public String getCarStatus() {
        return carStatus;
    }

    public void setCarStatus(String carStatus) {
        this.carStatus = carStatus;
    }
}

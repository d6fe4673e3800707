/*
 * The detail record of one clue: timing strings, owner contact details, interest model and spec,
 * visit appointment, purchase details, car attributes and reactivation data, plus a list of
 * ClueCarBean entries. Every field is private, with a plain getter and setter that do no
 * conversion or validation. Times stay as the strings received, and the numeric fields are boxed
 * Integer values that may be null.
 */
package com.elnoria.hschefu.staff.bean.message;

import java.util.ArrayList;

public class ClueDetailBean {
    private String clueId;//线索id
    private String createTime;//点入时间
    private String nextOverTime;//超过归处时间
    private String transferType;//流入类型
    /**
     * This is kept as a raw string, like createTime and nextOverTime, and nothing here compares or
     * parses these times.
     */
    private String serverTime;
    /**
     * ownerName, phoneNum and otherContact are free strings with no format checks.
     */
    private String ownerName;
    private String phoneNum;
    private String otherContact;
    private String interestModelName;//意向车型名称
    private String interestModelId;//意向车型id
    private String interestModelExt;//意向规格id
    private String bespeakTime;//到店时间
    private String bespeakAddress;//到店地址
    private String remark;//备注信息
    private String buyWay;//购买方式
    private String registerTime;//上牌时份
    private String color;//车身颜色
    /**
     * mileage, price and label are boxed so that a missing value stays null, and unboxing one of
     * them into an int throws NullPointerException.
     */
    private Integer mileage;//公里数
    private Integer price;//车辆报价
    private Integer label;//标签
    private String lastOwnerName;//上一持有人姓名
    /**
     * Unlike the other counts this is a String, so any arithmetic needs explicit parsing first.
     */
    private String remainCount;//剩余到店次数
    /**
     * This is boxed like mileage, so compare it with equals or after a null check rather than by
     * unboxing.
     */
    private Integer clueType;//线索类型
    /**
     * This is null until set, and getInterestModelExtInfo returns this same list, so changes made
     * through it alter the bean.
     */
    private ArrayList<ClueCarBean> interestModelExtInfo;//意向车型规格信息
    private String customerName;//注册姓名
    private String carStatus;//长草状态
    /**
     * allocationCount and againEnableFlag are Integer and may be null, like the other boxed
     * counts.
     */
    private Integer allocationCount;//已检测的转移次数
    private Integer againEnableFlag;//重新激活的次数
    private String againRemark;//重新激活原因说明

    public String getClueId() {
        return clueId;
    }

    public void setClueId(String clueId) {
        this.clueId = clueId;
    }

    /**
     * Returns the time text exactly as stored, with no parsing or time zone handling.
     */
    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getNextOverTime() {
        return nextOverTime;
    }

    public void setNextOverTime(String nextOverTime) {
        this.nextOverTime = nextOverTime;
    }

    public String getTransferType() {
        return transferType;
    }

    public void setTransferType(String transferType) {
        this.transferType = transferType;
    }

    public String getServerTime() {
        return serverTime;
    }

    public void setServerTime(String serverTime) {
        this.serverTime = serverTime;
    }

    public String getOwnerName() {
        return ownerName;
    }

    public void setOwnerName(String ownerName) {
        this.ownerName = ownerName;
    }

    /**
     * The phone text is stored and returned with no normalization.
     */
    public String getPhoneNum() {
        return phoneNum;
    }

    public void setPhoneNum(String phoneNum) {
        this.phoneNum = phoneNum;
    }

    public String getOtherContact() {
        return otherContact;
    }

    public void setOtherContact(String otherContact) {
        this.otherContact = otherContact;
    }

    public String getInterestModelName() {
        return interestModelName;
    }

    public void setInterestModelName(String interestModelName) {
        this.interestModelName = interestModelName;
    }

    public String getInterestModelId() {
        return interestModelId;
    }

    public void setInterestModelId(String interestModelId) {
        this.interestModelId = interestModelId;
    }

    public String getInterestModelExt() {
        return interestModelExt;
    }

    public void setInterestModelExt(String interestModelExt) {
        this.interestModelExt = interestModelExt;
    }

    public String getBespeakTime() {
        return bespeakTime;
    }

    public void setBespeakTime(String bespeakTime) {
        this.bespeakTime = bespeakTime;
    }

    public String getBespeakAddress() {
        return bespeakAddress;
    }

    public void setBespeakAddress(String bespeakAddress) {
        this.bespeakAddress = bespeakAddress;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getBuyWay() {
        return buyWay;
    }

    public void setBuyWay(String buyWay) {
        this.buyWay = buyWay;
    }

    public String getRegisterTime() {
        return registerTime;
    }

    public void setRegisterTime(String registerTime) {
        this.registerTime = registerTime;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    /**
     * Returns the stored Integer as it is, which is null when the value was never set.
     */
    public Integer getMileage() {
        return mileage;
    }

    public void setMileage(Integer mileage) {
        this.mileage = mileage;
    }

    /**
     * Returns null rather than zero when no price was set.
     */
    public Integer getPrice() {
        return price;
    }

    public void setPrice(Integer price) {
        this.price = price;
    }

    public Integer getLabel() {
        return label;
    }

    public void setLabel(Integer label) {
        this.label = label;
    }

    public String getLastOwnerName() {
        return lastOwnerName;
    }

    public void setLastOwnerName(String lastOwnerName) {
        this.lastOwnerName = lastOwnerName;
    }

    /**
     * Returns the count as stored text, so an empty or non-numeric string comes back unchanged.
     */
    public String getRemainCount() {
        return remainCount;
    }

    public void setRemainCount(String remainCount) {
        this.remainCount = remainCount;
    }

    public Integer getClueType() {
        return clueType;
    }

    public void setClueType(Integer clueType) {
        this.clueType = clueType;
    }

    /**
     * Hands out the internal list, not a copy.
     */
    public ArrayList<ClueCarBean> getInterestModelExtInfo() {
        return interestModelExtInfo;
    }

    /**
     * Stores the given list reference, so later changes to that list show up here.
     */
    public void setInterestModelExtInfo(ArrayList<ClueCarBean> interestModelExtInfo) {
        this.interestModelExtInfo = interestModelExtInfo;
    }

    public String getCustomerName() {
        return customerName;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    public String getCarStatus() {
        return carStatus;
    }

    public void setCarStatus(String carStatus) {
        this.carStatus = carStatus;
    }

    public Integer getAllocationCount() {
        return allocationCount;
    }

    public void setAllocationCount(Integer allocationCount) {
        this.allocationCount = allocationCount;
    }

    /**
     * This may return null, so a caller that treats it as a count must handle that case.
     */
    public Integer getAgainEnableFlag() {
        return againEnableFlag;
    }

    public void setAgainEnableFlag(Integer againEnableFlag) {
        this.againEnableFlag = againEnableFlag;
    }

    public String getAgainRemark() {
        return againRemark;
    }

    /**
     * Stores the remark as given, and passing null clears it.
     */
    public void setAgainRemark(String againRemark) {
        this.againRemark = againRemark;
    }
}

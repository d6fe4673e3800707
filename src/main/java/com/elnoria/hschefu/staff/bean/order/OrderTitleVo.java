/*
 * Holds the summary fields of one order, with a getter and setter per field and no other logic.
 * The numeric fields are boxed Integers, so any of them may be null when the value is absent. Code
 * that unboxes one or does arithmetic with it has to check for null first. createTime and
 * createTimeStr are stored separately, so setting one leaves the other unchanged.
 */
package com.elnoria.hschefu.staff.bean.order;

import java.io.Serializable;

/** The head of an order: identity, car and state. actualPrice is in fen. */
public class OrderTitleVo implements Serializable {
    private Integer id;
    private String orderNo;
    /**
     * Amount in fen, and it may be null. For example, 123456 stands for 1234.56 yuan after
     * dividing by 100.
     */
    private Integer actualPrice;
    private Integer carComefrom;
    private String carId;
    private String carImg;
    private String carName;
    private String createTime;
    private String createTimeStr;
    private Integer eeOrderType;
    private String archiveAuditNote;
    private String vinImg;
    private String statuName2Ee;

    public Integer getId() { return id; }
    public void setId(Integer id) { this.id = id; }
    public String getOrderNo() { return orderNo; }
    public void setOrderNo(String orderNo) { this.orderNo = orderNo; }
    /**
     * Returns the boxed value unchanged. Assigning a null result to an int unboxes it and throws a
     * NullPointerException.
     */
    public Integer getActualPrice() { return actualPrice; }
    public void setActualPrice(Integer actualPrice) { this.actualPrice = actualPrice; }
    public Integer getCarComefrom() { return carComefrom; }
    public void setCarComefrom(Integer carComefrom) { this.carComefrom = carComefrom; }
    public String getCarId() { return carId; }
    public void setCarId(String carId) { this.carId = carId; }
    public String getCarImg() { return carImg; }
    public void setCarImg(String carImg) { this.carImg = carImg; }
    public String getCarName() { return carName; }
    public void setCarName(String carName) { this.carName = carName; }
    public String getCreateTime() { return createTime; }
    public void setCreateTime(String createTime) { this.createTime = createTime; }
    public String getCreateTimeStr() { return createTimeStr; }
    public void setCreateTimeStr(String createTimeStr) { this.createTimeStr = createTimeStr; }
    public Integer getEeOrderType() { return eeOrderType; }
    public void setEeOrderType(Integer eeOrderType) { this.eeOrderType = eeOrderType; }
    public String getArchiveAuditNote() { return archiveAuditNote; }
    public void setArchiveAuditNote(String archiveAuditNote) { this.archiveAuditNote = archiveAuditNote; }
    public String getVinImg() { return vinImg; }
    public void setVinImg(String vinImg) { this.vinImg = vinImg; }
    public String getStatuName2Ee() { return statuName2Ee; }
    public void setStatuName2Ee(String statuName2Ee) { this.statuName2Ee = statuName2Ee; }
}

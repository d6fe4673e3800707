/*
 * Holds the outcome of a credit audit for an order: who audited, a note, payment terms and a list
 * of extra amounts, with a plain getter and setter for each field. Most int fields start at -1, so
 * a reader can tell a field no setter has touched from an explicit 0; result is the exception and
 * starts at 0. Being Serializable lets the object travel through Java serialization, which also
 * needs each OrderExtraAmountVo in extraList to be serializable.
 */
package com.elnoria.hschefu.staff.bean.api;

import com.elnoria.hschefu.staff.bean.order.OrderExtraAmountVo;

import java.io.Serializable;
import java.util.ArrayList;

public class CreditAuditResult implements Serializable {

    private String auditorId;
    private String auditorName;
    private String creditNote;
    /**
     * The -1 default only marks a field as unset while no caller stores -1 itself;
     * setExtraAmount(-1) reads the same as never calling it.
     */
    private int extraAmount = -1;
    /**
     * Declared as ArrayList rather than List, so the setter accepts only that class; it stays null
     * until setExtraList is called.
     */
    private ArrayList<OrderExtraAmountVo> extraList;
    private int firstEffectHour = -1;
    private int firstPayment = -1;
    private int orderId = -1;
    private String orderNo;
    private int payPeriod = -1;
    private int placeTrans = -1;
    /**
     * Without an initializer this starts at 0, so an unset result reads the same as a stored 0.
     */
    private int result;
    private int isAdvance = -1;

    public String getAuditorId() {
        return auditorId;
    }

    public void setAuditorId(String auditorId) {
        this.auditorId = auditorId;
    }

    public String getAuditorName() {
        return auditorName;
    }

    public void setAuditorName(String auditorName) {
        this.auditorName = auditorName;
    }

    public String getCreditNote() {
        return creditNote;
    }

    public void setCreditNote(String creditNote) {
        this.creditNote = creditNote;
    }

    public int getExtraAmount() {
        return extraAmount;
    }

    public void setExtraAmount(int extraAmount) {
        this.extraAmount = extraAmount;
    }

    public ArrayList<OrderExtraAmountVo> getExtraList() {
        return extraList;
    }

    public void setExtraList(ArrayList<OrderExtraAmountVo> extraList) {
        this.extraList = extraList;
    }

    public int getFirstEffectHour() {
        return firstEffectHour;
    }

    public void setFirstEffectHour(int firstEffectHour) {
        this.firstEffectHour = firstEffectHour;
    }

    public int getFirstPayment() {
        return firstPayment;
    }

    public void setFirstPayment(int firstPayment) {
        this.firstPayment = firstPayment;
    }

    public int getOrderId() {
        return orderId;
    }

    public void setOrderId(int orderId) {
        this.orderId = orderId;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public int getPayPeriod() {
        return payPeriod;
    }

    public void setPayPeriod(int payPeriod) {
        this.payPeriod = payPeriod;
    }

    public int getPlaceTrans() {
        return placeTrans;
    }

    public void setPlaceTrans(int placeTrans) {
        this.placeTrans = placeTrans;
    }

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public int getIsAdvance() {
        return isAdvance;
    }

    public void setIsAdvance(int isAdvance) {
        this.isAdvance = isAdvance;
    }
}

/*
 * Gathers a borrower's name, mobile, id card and sex together with an order id, an operator id and
 * a note; there is no constructor beyond the default, so every field is filled through setters.
 */
package com.elnoria.hschefu.staff.bean.api;

public class OrderLoanerPostBean {
    private String changeNote;//操作理由
    private String idcard;//借款人身份证
    private String loanerMobile;//借款人手机号码
    private String loanerName;//借款人姓名
    /**
     * An int that defaults to 0, so a bean whose setter was never called carries 0, and nothing
     * here limits the range.
     */
    private int loanerSex;//借款人性别
    private String operatorId;//操作人员ID
    /**
     * Unlike the string ids in this bean, orderId is an int and is 0 when unset.
     */
    private int orderId;//订单ID

    public String getChangeNote() {
        return changeNote;
    }

    public void setChangeNote(String changeNote) {
        this.changeNote = changeNote;
    }

    public String getIdcard() {
        return idcard;
    }

    public void setIdcard(String idcard) {
        this.idcard = idcard;
    }

    public String getLoanerMobile() {
        return loanerMobile;
    }

    public void setLoanerMobile(String loanerMobile) {
        this.loanerMobile = loanerMobile;
    }

    public String getLoanerName() {
        return loanerName;
    }

    public void setLoanerName(String loanerName) {
        this.loanerName = loanerName;
    }

    public int getLoanerSex() {
        return loanerSex;
    }

    public void setLoanerSex(int loanerSex) {
        this.loanerSex = loanerSex;
    }

    public String getOperatorId() {
        return operatorId;
    }

    public void setOperatorId(String operatorId) {
        this.operatorId = operatorId;
    }

    public int getOrderId() {
        return orderId;
    }

    public void setOrderId(int orderId) {
        this.orderId = orderId;
    }
}

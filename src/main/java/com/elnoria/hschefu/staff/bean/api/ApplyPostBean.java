/*
 * Holds an audit id, an apply type and an audit result as a mutable request body, with a setter
 * for each field.
 */
package com.elnoria.hschefu.staff.bean.api;

public class ApplyPostBean {

    private String auditId;
    private int applyType;
    private int auditResult;

    /**
     * Leaves auditResult at the int default of 0, so callers needing another value use the
     * three-argument constructor or setAuditResult.
     */
    public ApplyPostBean(String auditId,int applyType){
        this.auditId = auditId;
        this.applyType = applyType;
    }
    public ApplyPostBean(String auditId,int applyType,int auditResult){
        this.auditId = auditId;
        this.applyType = applyType;
        this.auditResult = auditResult;
    }

    public int getAuditResult() {
        return auditResult;
    }

    public void setAuditResult(int auditResult) {
        this.auditResult = auditResult;
    }

    public String getAuditId() {
        return auditId;
    }

    public void setAuditId(String auditId) {
        this.auditId = auditId;
    }

    public int getApplyType() {
        return applyType;
    }

    public void setApplyType(int applyType) {
        this.applyType = applyType;
    }
}

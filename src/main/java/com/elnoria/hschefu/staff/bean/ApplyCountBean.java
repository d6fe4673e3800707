/*
 * Mutable holder for three integer counts, each with a getter and setter. Every count is zero
 * until its setter is called, and nothing ties totalCnt to the other two.
 */
package com.elnoria.hschefu.staff.bean;

public class ApplyCountBean {

    private int applyCnt;
    private int needAuditCnt;
    private int totalCnt;

    public int getApplyCnt() {
        return applyCnt;
    }

    public void setApplyCnt(int applyCnt) {
        this.applyCnt = applyCnt;
    }

    public int getNeedAuditCnt() {
        return needAuditCnt;
    }

    public void setNeedAuditCnt(int needAuditCnt) {
        this.needAuditCnt = needAuditCnt;
    }

    public int getTotalCnt() {
        return totalCnt;
    }

    public void setTotalCnt(int totalCnt) {
        this.totalCnt = totalCnt;
    }
}

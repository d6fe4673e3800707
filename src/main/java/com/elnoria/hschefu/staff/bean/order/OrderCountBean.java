/*
 * Holds a set of order counters, one per stage, each read and written only through its own getter
 * and setter.
 */
package com.elnoria.hschefu.staff.bean.order;

/**
 * Every counter is a primitive int, so a fresh or partly filled bean reports 0 rather than null
 * for any count not set. Nothing here checks that a count is non-negative or that one counter
 * relates to another.
 */
public class OrderCountBean {
    // 待支付定金数
    private int pendingCount;

    // 待提交资质数
    private int auditCount;

    // 已提交资质数
    private int doneCount;

    // 资质不通过数
    private int failCount;

    // 补材料数
    private int archiveFailCount;

    // 总数量
    private int totalCount;

    //档案审核数
    private int archiveAuditCount;

    // 归档数
    private int archiveCount;

    // 待分期审核数
    private int loanAuditCount;

    // 待授信审核数
    private int creditAuditCount;

    //已成交
    private int completeCount;

    /**
     * completeCount's pair is declared first but works like every other pair here: a plain read
     * and a plain write with no check.
     */
    public int  getCompleteCount() {
        return completeCount;
    }

    public void setCompleteCount(int completeCount) {
        this.completeCount = completeCount;
    }


    public int getCreditAuditCount() {
        return creditAuditCount;
    }

    public void setCreditAuditCount(int creditAuditCount) {
        this.creditAuditCount = creditAuditCount;
    }

    public int getLoanAuditCount() {
        return loanAuditCount;
    }

    public void setLoanAuditCount(int loanAuditCount) {
        this.loanAuditCount = loanAuditCount;
    }

    public int getArchiveAuditCount() {
        return archiveAuditCount;
    }

    public void setArchiveAuditCount(int archiveAuditCount) {
        this.archiveAuditCount = archiveAuditCount;
    }

    public int getArchiveCount() {
        return archiveCount;
    }

    public void setArchiveCount(int archiveCount) {
        this.archiveCount = archiveCount;
    }

    public int getPendingCount() {
        return pendingCount;
    }

    public void setPendingCount(int pendingCount) {
        this.pendingCount = pendingCount;
    }

    public int getAuditCount() {
        return auditCount;
    }

    public void setAuditCount(int auditCount) {
        this.auditCount = auditCount;
    }

    public int getDoneCount() {
        return doneCount;
    }

    public void setDoneCount(int doneCount) {
        this.doneCount = doneCount;
    }

    public int getFailCount() {
        return failCount;
    }

    public void setFailCount(int failCount) {
        this.failCount = failCount;
    }

    /**
     * totalCount is stored on its own and is not computed from the other counters, so it can
     * disagree with their sum unless the caller sets it to match.
     */
    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public int getArchiveFailCount() {
        return archiveFailCount;
    }

    public void setArchiveFailCount(int archiveFailCount) {
        this.archiveFailCount = archiveFailCount;
    }
}

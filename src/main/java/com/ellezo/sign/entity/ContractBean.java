/*
 * Carries one electronic contract record: identifiers, template name, PDF URL and hand-signing
 * details, with plain accessors. The only constructor takes id and tempName, so every instance
 * starts with those two and gets the rest from setters. Implementing Serializable lets the object
 * be written out as a whole.
 */
package com.ellezo.sign.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 查询个人账户电子合同
 */
public class ContractBean implements Serializable {
    private String contractPdfUrl;
    private String econtractBatchNo;
    private String id;
    private String isNeedHand;
    private String tempName;
    private String contentHand;
    /**
     * Getter and setter pass the same list reference through, so changes a caller makes to that
     * list show up in this object.
     */
    private List<String> markList;
    private String abstractStatus;

    public String getAbstractStatus() {
        return abstractStatus;
    }

    public void setAbstractStatus(String abstractStatus) {
        this.abstractStatus = abstractStatus;
    }

    /**
     * No no-argument constructor is declared, so a bare new ContractBean() does not compile.
     */
    public ContractBean(String id, String tempName) {
        this.id = id;
        this.tempName = tempName;
    }

    public String getContentHand() {
        return contentHand;
    }

    public void setContentHand(String contentHand) {
        this.contentHand = contentHand;
    }

    public List<String> getMarkList() {
        return markList;
    }

    public void setMarkList(List<String> markList) {
        this.markList = markList;
    }

    public String getContractPdfUrl() {
        return contractPdfUrl;
    }

    public void setContractPdfUrl(String contractPdfUrl) {
        this.contractPdfUrl = contractPdfUrl;
    }

    public String getEcontractBatchNo() {
        return econtractBatchNo;
    }

    public void setEcontractBatchNo(String econtractBatchNo) {
        this.econtractBatchNo = econtractBatchNo;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getIsNeedHand() {
        return isNeedHand;
    }

    public void setIsNeedHand(String isNeedHand) {
        this.isNeedHand = isNeedHand;
    }

    public String getTempName() {
        return tempName;
    }

    public void setTempName(String tempName) {
        this.tempName = tempName;
    }

    @Override
    public String toString() {
        // Leaves out contentHand, markList and abstractStatus, so two beans that differ only there
        // print the same.
        return "ContractBean{" +
                "contractPdfUrl='" + contractPdfUrl + '\'' +
                ", econtractBatchNo='" + econtractBatchNo + '\'' +
                ", id='" + id + '\'' +
                ", isNeedHand='" + isNeedHand + '\'' +
                ", tempName='" + tempName + '\'' +
                '}';
    }
}

/*
 * Pairs a user-types string with an electronic contract batch number; both start null and toString
 * prints each, e.g. ContractsBean{userTypes='null', econtractBatchNo='null'} for a fresh instance.
 */
package com.ellezo.sign.entity;

/**
 * 查询电子合同批次列表
 */
public class ContractsBean {
    private String userTypes;
    private String econtractBatchNo;

    public String getUserTypes() {
        return userTypes;
    }

    public void setUserTypes(String userTypes) {
        this.userTypes = userTypes;
    }

    public String getEcontractBatchNo() {
        return econtractBatchNo;
    }

    public void setEcontractBatchNo(String econtractBatchNo) {
        this.econtractBatchNo = econtractBatchNo;
    }

    @Override
    public String toString() {
        return "ContractsBean{" +
                "userTypes='" + userTypes + '\'' +
                ", econtractBatchNo='" + econtractBatchNo + '\'' +
                '}';
    }
}

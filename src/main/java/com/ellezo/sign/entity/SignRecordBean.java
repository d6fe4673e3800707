/*
 * Holds one sign record as thirteen read-only String fields: who signed (name, ID card, mobile,
 * user type), which contract and batch, how it was signed, its status and the last update time.
 */
package com.ellezo.sign.entity;

import java.io.Serializable;

/**
 * 签约记录
 */
public class SignRecordBean implements Serializable {
    private String id;
    /**
     * Spelled econtractBatchNo here but econtractBatchno in SignNameBean.TaskList, so the two
     * beans are filled from differently cased field names.
     */
    private String econtractBatchNo;
    private String idCard;
    private String mobile;
    private String name;
    private String signMethodName;
    /**
     * Both a status code and its display name are kept, and nothing here ties one to the other.
     */
    private String status;
    private String statusName;
    private String taskCode;
    private String tempName;
    /**
     * updateTime is kept as text; no date parsing happens in this class.
     */
    private String updateTime;
    private String userType;
    private String userTypeName;

    public String getId() {
        return id;
    }

    public String getEcontractBatchNo() {
        return econtractBatchNo;
    }

    public String getIdCard() {
        return idCard;
    }

    public String getMobile() {
        return mobile;
    }

    public String getName() {
        return name;
    }

    public String getSignMethodName() {
        return signMethodName;
    }

    public String getStatus() {
        return status;
    }

    public String getStatusName() {
        return statusName;
    }

    public String getTaskCode() {
        return taskCode;
    }

    public String getTempName() {
        return tempName;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public String getUserType() {
        return userType;
    }

    public String getUserTypeName() {
        return userTypeName;
    }

}

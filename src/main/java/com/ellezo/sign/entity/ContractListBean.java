/*
 * Flat record for one agreement attached to an order: ten string fields, all null until a setter
 * runs. SignCompleteDialog's AddData fills only tempName, contractPdfUrl and statusName, leaving
 * the other seven null. Serializable so the whole record can be written out as one object.
 */
package com.ellezo.sign.entity;

import java.io.Serializable;

/**
 * 订单的协议的实体类
 */

public class ContractListBean implements Serializable {
	
	//协议内容
    private String batchNo;
    private String tempName;
    private String orderNo;
    private String contractPdfUrl;
    private String userTypeName;
    /**
     * status and statusName are stored independently; setting one never updates the other.
     */
    private String statusName;
    private String id;
    private String userType;
    /**
     * Kept separate from batchNo; nothing here links the two or keeps them in step.
     */
    private String econtractBatchNo;
    private String status;
    
	public String getBatchNo() {
		return batchNo;
	}
	public void setBatchNo(String batchNo) {
		this.batchNo = batchNo;
	}
	public String getTempName() {
		return tempName;
	}
	public void setTempName(String tempName) {
		this.tempName = tempName;
	}
	public String getOrderNo() {
		return orderNo;
	}
	public void setOrderNo(String orderNo) {
		this.orderNo = orderNo;
	}
	public String getContractPdfUrl() {
		return contractPdfUrl;
	}
	public void setContractPdfUrl(String contractPdfUrl) {
		this.contractPdfUrl = contractPdfUrl;
	}
	public String getUserTypeName() {
		return userTypeName;
	}
	public void setUserTypeName(String userTypeName) {
		this.userTypeName = userTypeName;
	}
	public String getStatusName() {
		return statusName;
	}
	public void setStatusName(String statusName) {
		this.statusName = statusName;
	}
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getUserType() {
		return userType;
	}
	public void setUserType(String userType) {
		this.userType = userType;
	}
	public String getEcontractBatchNo() {
		return econtractBatchNo;
	}
	public void setEcontractBatchNo(String econtractBatchNo) {
		this.econtractBatchNo = econtractBatchNo;
	}
	public String getStatus() {
		return status;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	
	@Override
	public String toString() {
		// Lists all ten fields in declaration order and prints unset ones as null, e.g.
		// orderNo='null' for a bean built by AddData.
		return "ContractListBean{" +
				"batchNo='" + batchNo + '\'' +
				", tempName='" + tempName + '\'' +
				", orderNo='" + orderNo + '\'' +
				", contractPdfUrl='" + contractPdfUrl + '\'' +
				", userTypeName='" + userTypeName + '\'' +
				", statusName='" + statusName + '\'' +
				", id='" + id + '\'' +
				", userType='" + userType + '\'' +
				", econtractBatchNo='" + econtractBatchNo + '\'' +
				", status='" + status + '\'' +
				'}';
	}
}

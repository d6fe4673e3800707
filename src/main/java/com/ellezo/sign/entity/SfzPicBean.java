/*
 * Plain record for one uploaded identity-card image and its metadata: fourteen fields, each with a
 * getter and setter, and no other logic. Every field starts at its Java default, which is null for
 * the strings, 0 for createDate and false for unRelate.
 */
package com.ellezo.sign.entity;

/**
 * 身份证照片实体类
 */

public class SfzPicBean {
	
	private String isDel;
	private String materialsPic;
	private String materialsCode;
	/**
	 * updateDate is a String while createDate is a long, so the two dates can't be compared
	 * without converting one of them.
	 */
	private String updateDate;
	private String materialsSize;
	private String creditId;
	private String thumnailPic;
	/**
	 * The boolean accessor is isUnRelate rather than getUnRelate, following JavaBeans naming for
	 * boolean properties.
	 */
	private boolean unRelate;
	private String id;
	/**
	 * Stays 0 unless set, so an unset creation time can't be told apart from a real value of 0.
	 */
	private long createDate;
	private String materialsName;
	private String auditResult;
	private String userId;
	private String demandMateId;

	public String getAuditResult() {
		return auditResult;
	}

	public void setAuditResult(String auditResult) {
		this.auditResult = auditResult;
	}

	public long getCreateDate() {
		return createDate;
	}

	public void setCreateDate(long createDate) {
		this.createDate = createDate;
	}

	public String getCreditId() {
		return creditId;
	}

	public void setCreditId(String creditId) {
		this.creditId = creditId;
	}

	public String getDemandMateId() {
		return demandMateId;
	}

	public void setDemandMateId(String demandMateId) {
		this.demandMateId = demandMateId;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getIsDel() {
		return isDel;
	}

	public void setIsDel(String isDel) {
		this.isDel = isDel;
	}

	public String getMaterialsCode() {
		return materialsCode;
	}

	public void setMaterialsCode(String materialsCode) {
		this.materialsCode = materialsCode;
	}

	public String getMaterialsName() {
		return materialsName;
	}

	public void setMaterialsName(String materialsName) {
		this.materialsName = materialsName;
	}

	public String getMaterialsPic() {
		return materialsPic;
	}

	public void setMaterialsPic(String materialsPic) {
		this.materialsPic = materialsPic;
	}

	public String getMaterialsSize() {
		return materialsSize;
	}

	public void setMaterialsSize(String materialsSize) {
		this.materialsSize = materialsSize;
	}

	public String getThumnailPic() {
		return thumnailPic;
	}

	public void setThumnailPic(String thumnailPic) {
		this.thumnailPic = thumnailPic;
	}

	public boolean isUnRelate() {
		return unRelate;
	}

	public void setUnRelate(boolean unRelate) {
		this.unRelate = unRelate;
	}

	public String getUpdateDate() {
		return updateDate;
	}

	public void setUpdateDate(String updateDate) {
		this.updateDate = updateDate;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	@Override
	public String toString() {
		// Prints all fourteen fields in alphabetical order, not declaration order; createDate and
		// unRelate appear unquoted, e.g. createDate=0, unRelate=false for a fresh instance, while
		// unset strings print as 'null'.
		return "SfzPicBean{" +
				"auditResult='" + auditResult + '\'' +
				", createDate=" + createDate +
				", creditId='" + creditId + '\'' +
				", demandMateId='" + demandMateId + '\'' +
				", id='" + id + '\'' +
				", isDel='" + isDel + '\'' +
				", materialsCode='" + materialsCode + '\'' +
				", materialsName='" + materialsName + '\'' +
				", materialsPic='" + materialsPic + '\'' +
				", materialsSize='" + materialsSize + '\'' +
				", thumnailPic='" + thumnailPic + '\'' +
				", unRelate=" + unRelate +
				", updateDate='" + updateDate + '\'' +
				", userId='" + userId + '\'' +
				'}';
	}
}

/*
 * Holds three string fields for an electronic signing account result, all null until set.
 */
package com.ellezo.sign.entity;

/**
 * 开通电子签约账户
 */

public class BankCardSignBean {
	private String sim;
	private String busiCode;
	private String busiMsg;
	
	public String getSim() {
		return sim;
	}
	public void setSim(String sim) {
		this.sim = sim;
	}
	public String getBusiCode() {
		return busiCode;
	}
	public void setBusiCode(String busiCode) {
		this.busiCode = busiCode;
	}
	public String getBusiMsg() {
		return busiMsg;
	}
	public void setBusiMsg(String busiMsg) {
		this.busiMsg = busiMsg;
	}
	@Override
	public String toString() {
		// Prints busiCode and busiMsg only; sim is left out of the text.
		return "BankCardSignBean{" +
				"busiCode='" + busiCode + '\'' +
				", busiMsg='" + busiMsg + '\'' +
				'}';
	}
}

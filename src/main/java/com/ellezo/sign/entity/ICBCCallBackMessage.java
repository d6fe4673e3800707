/*
 * Carries an order number, a success flag and a list of SignNameBean entries through accessors.
 * signFlag starts false, so a message whose flag is never set reads as not signed.
 */
package com.ellezo.sign.entity;

import java.util.List;

/**
 * 工行回调的消息类
 */

public class ICBCCallBackMessage {
	
	private String orderNo;//订单号
	private boolean signFlag = false;//是否签约成功
	private List<SignNameBean> signNameBeanList;

	public List<SignNameBean> getSignNameBeanList() {
		return signNameBeanList;
	}

	public void setSignNameBeanList(List<SignNameBean> signNameBeanList) {
		this.signNameBeanList = signNameBeanList;
	}

	public boolean isSignFlag() {
		return signFlag;
	}
	public void setSignFlag(boolean signFlag) {
		this.signFlag = signFlag;
	}
	public String getOrderNo() {
		return orderNo;
	}
	public void setOrderNo(String orderNo) {
		this.orderNo = orderNo;
	}
}

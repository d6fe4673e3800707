/*
 * Holds the hand-signing details of one agreement: whether hand signing is needed, a mark list and
 * hand-signed content, the same three fields ContractBean carries.
 */
package com.ellezo.sign.entity;

import java.util.List;

public class LookSignBean {

	private String isNeedHand;
	private List<String> markList;
	private String contentHand;

	public String getIsNeedHand() {
		return isNeedHand;
	}

	public void setIsNeedHand(String isNeedHand) {
		this.isNeedHand = isNeedHand;
	}

	public List<String> getMarkList() {
		return markList;
	}

	public void setMarkList(List<String> markList) {
		this.markList = markList;
	}

	public String getContentHand() {
		return contentHand;
	}

	public void setContentHand(String contentHand) {
		this.contentHand = contentHand;
	}

	@Override
	public String toString() {
		// markList prints through the list's own toString inside quotes, e.g. markList='[a, b]'.
		return "LookSignBean{" +
				"isNeedHand='" + isNeedHand + '\'' +
				", markList='" + markList + '\'' +
				", contentHand='" + contentHand + '\'' +
				'}';
	}
}

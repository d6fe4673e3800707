/*
 * Holds a signing-status reply: total and signed counts plus the unsigned agreements as inner
 * NotSignList objects. The counts default to 0 and the list to null until set;
 * SignCompleteDialog's AddData reads only the list.
 */
package com.ellezo.sign.entity;

import java.util.List;

/**
 * 工银超市的签约状态
 */

public class ContractSignBean {

	private int total;
	private int signed;
	private List<NotSignList> notSignList;
	
	/** 
	 * 内部类
	 */

	public class NotSignList {
		private String tempName;
		/**
		 * Spelled with a lowercase n, unlike econtractBatchNo in the other beans; toString leaves
		 * it out.
		 */
		private String econtractBatchno;
		private String contractPdfUrl;
		
		public String getEcontractBatchno() {
			return econtractBatchno;
		}
		public void setEcontractBatchno(String econtractBatchno) {
			this.econtractBatchno = econtractBatchno;
		}
		public String getTempName() {
			return tempName;
		}
		public void setTempName(String tempName) {
			this.tempName = tempName;
		}
		public String getContractPdfUrl() {
			return contractPdfUrl;
		}
		public void setContractPdfUrl(String contractPdfUrl) {
			this.contractPdfUrl = contractPdfUrl;
		}

		@Override
		public String toString() {
			return "NotSignList{" +
					"tempName='" + tempName + '\'' +
					", contractPdfUrl='" + contractPdfUrl + '\'' +
					'}';
		}

	}
	
	public int getTotal() {
		return total;
	}
	public void setTotal(int total) {
		this.total = total;
	}
	public int getSigned() {
		return signed;
	}
	public void setSigned(int signed) {
		this.signed = signed;
	}
	public List<NotSignList> getNotSignList() {
		return notSignList;
	}
	public void setNotSignList(List<NotSignList> notSignList) {
		this.notSignList = notSignList;
	}

	@Override
	public String toString() {
		return "ContractSignBean{" +
				"total='" + total + '\'' +
				", signed='" + signed + '\'' +
				", notSignList=" + notSignList +
				'}';
	}
}

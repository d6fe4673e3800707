/*
 * Holds an estimate response as a tree: the top level keeps five strings plus a Detail, a Source
 * and a Param, and Detail in turn holds a ValuationResult and a list of ReplenishMetarialData.
 * Every nested class is inner and non-static, so a tree built by hand is made outer first:
 * bean.new Detail(), then detail.new ValuationResult(). Nothing is validated or converted, and
 * values and list contents are stored and returned as given.
 */
package com.ellezo.carsdk.bean;

import java.util.List;

/**
 * busiCode and busiMsg are plain strings, and no method checks them before the nested parts are
 * read. Code reading detail, source or param must be ready for null.
 */
public class EstimateResultBean {
	private Detail detail;
	private  Source source;
	private Param param;
	private String busiCode;
	private String busiMsg;
	private String styleColor;
	private String reportId;
	private String orderReportId;
	public Detail getDetail() {
		return detail;
	}
	public void setDetail(Detail detail) {
		this.detail = detail;
	}
	public Source getSource() {
		return source;
	}
	public void setSource(Source source) {
		this.source = source;
	}
	public Param getParam() {
		return param;
	}
	public void setParam(Param param) {
		this.param = param;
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
	public String getStyleColor() {
		return styleColor;
	}
	public void setStyleColor(String styleColor) {
		this.styleColor = styleColor;
	}
	public String getReportId() {
		return reportId;
	}
	public void setReportId(String reportId) {
		this.reportId = reportId;
	}

	public String getOrderReportId() {
		return orderReportId;
	}

	public void setOrderReportId(String orderReportId) {
		this.orderReportId = orderReportId;
	}

	/**
	 * Detail does not override toString, so printing it gives the default Object text of class
	 * name and hash code rather than its contents.
	 */
	public class Detail{
		private List<ReplenishMetarialData> replenishMetarialData;
		private ValuationResult valuationResult;
		private String trandNo;
		private String status;
		/**
		 * Returns the stored list itself, not a copy. It is null if never set, and adding or
		 * removing elements through it changes this Detail.
		 */
		public List<ReplenishMetarialData> getReplenishMetarialData() {
			return replenishMetarialData;
		}
		public void setReplenishMetarialData(
				List<ReplenishMetarialData> replenishMetarialData) {
			this.replenishMetarialData = replenishMetarialData;
		}
		public ValuationResult getValuationResult() {
			return valuationResult;
		}
		public void setValuationResult(ValuationResult valuationResult) {
			this.valuationResult = valuationResult;
		}
		public String getTrandNo() {
			return trandNo;
		}
		public void setTrandNo(String trandNo) {
			this.trandNo = trandNo;
		}
		public String getStatus() {
			return status;
		}
		public void setStatus(String status) {
			this.status = status;
		}
		public class ValuationResult{
			private String submitTime;
			/**
			 * The valuation price is stored as text; turning it into a number, and handling null,
			 * is left to the caller.
			 */
			private String valuationPrice;
			private String completeTime;
			private String reportH5;
			private String reportPdf;
			private String reportApph5;

			public String getSubmitTime() {
				return submitTime;
			}

			public void setSubmitTime(String submitTime) {
				this.submitTime = submitTime;
			}

			public String getValuationPrice() {
				return valuationPrice;
			}

			public void setValuationPrice(String valuationPrice) {
				this.valuationPrice = valuationPrice;
			}

			public String getCompleteTime() {
				return completeTime;
			}

			public void setCompleteTime(String completeTime) {
				this.completeTime = completeTime;
			}

			public String getReportH5() {
				return reportH5;
			}

			public void setReportH5(String reportH5) {
				this.reportH5 = reportH5;
			}

			public String getReportPdf() {
				return reportPdf;
			}

			public void setReportPdf(String reportPdf) {
				this.reportPdf = reportPdf;
			}

			public String getReportApph5() {
				return reportApph5;
			}

			public void setReportApph5(String reportApph5) {
				this.reportApph5 = reportApph5;
			}

			@Override
			public String toString() {
				return "ValuationResult{" +
						"submitTime='" + submitTime + '\'' +
						", valuationPrice='" + valuationPrice + '\'' +
						", completeTime='" + completeTime + '\'' +
						", reportH5='" + reportH5 + '\'' +
						", reportPdf='" + reportPdf + '\'' +
						", reportApph5='" + reportApph5 + '\'' +
						'}';
			}
		}
		/**
		 * Describes one entry of Detail's list. Its status field is separate from Detail.status,
		 * so the two can differ.
		 */
		public class ReplenishMetarialData{
			private String materialsName;
			private String reason;
			private String filePath;
			private String materialType;
			private String status;
			public String getMaterialsName() {
				return materialsName;
			}
			public void setMaterialsName(String materialsName) {
				this.materialsName = materialsName;
			}
			public String getReason() {
				return reason;
			}
			public void setReason(String reason) {
				this.reason = reason;
			}
			public String getFilePath() {
				return filePath;
			}
			public void setFilePath(String filePath) {
				this.filePath = filePath;
			}
			public String getMaterialType() {
				return materialType;
			}
			public void setMaterialType(String materialType) {
				this.materialType = materialType;
			}
			public String getStatus() {
				return status;
			}
			public void setStatus(String status) {
				this.status = status;
			}
			@Override
			public String toString() {
				return "ReplenishMetarialData{" +
						"reason='" + reason + '\'' +
						", filePath='" + filePath + '\'' +
						", materialType='" + materialType + '\'' +
						", status='" + status + '\'' +
						'}';
			}
		}
	}
	/**
	 * An inner class of the top-level bean; idCard, vin and name are strings kept as supplied.
	 */
	public class Param{
		private String idCard;
		private String vin;
		private String name;
		private String carModelName;
		private String salePrice;

		public String getSalePrice() {
			return salePrice;
		}

		public void setSalePrice(String salePrice) {
			this.salePrice = salePrice;
		}

		public String getCarModelName() {
			return carModelName;
		}

		public void setCarModelName(String carModelName) {
			this.carModelName = carModelName;
		}

		public String getIdCard() {
			return idCard;
		}
		public void setIdCard(String idCard) {
			this.idCard = idCard;
		}
		public String getVin() {
			return vin;
		}
		public void setVin(String vin) {
			this.vin = vin;
		}
		public String getName() {
			return name;
		}
		public void setName(String name) {
			this.name = name;
		}
		@Override
		public String toString() {
			return "Param{" +
					"idCard='" + idCard + '\'' +
					", vin='" + vin + '\'' +
					", name='" + name + '\'' +
					'}';
		}
	}
	/**
	 * Stores the caller organization and call time as unparsed strings, including callTime.
	 */
	public class Source{
		private String sourceOrgName;
		private String sourceOrgType;
		private String sourceUserName;
		private String callTime;
		public String getSourceOrgName() {
			return sourceOrgName;
		}
		public void setSourceOrgName(String sourceOrgName) {
			this.sourceOrgName = sourceOrgName;
		}
		public String getSourceOrgType() {
			return sourceOrgType;
		}
		public void setSourceOrgType(String sourceOrgType) {
			this.sourceOrgType = sourceOrgType;
		}
		public String getSourceUserName() {
			return sourceUserName;
		}
		public void setSourceUserName(String sourceUserName) {
			this.sourceUserName = sourceUserName;
		}
		public String getCallTime() {
			return callTime;
		}
		public void setCallTime(String callTime) {
			this.callTime = callTime;
		}
		@Override
		public String toString() {
			return "Soure{" +
					"sourceOrgName='" + sourceOrgName + '\'' +
					", sourceOrgType='" + sourceOrgType + '\'' +
					", sourceUserName='" + sourceUserName + '\'' +
					", callTime='" + callTime + '\'' +
					'}';
		}
	}

	/**
	 * Prints only the five top-level strings. detail, source and param are left out, so their
	 * contents must be printed through their own toString.
	 */
	@Override
	public String toString() {
		return "EstimateResultBean{" +
				"busiCode='" + busiCode + '\'' +
				", busiMsg='" + busiMsg + '\'' +
				", styleColor='" + styleColor + '\'' +
				", reportId='" + reportId + '\'' +
				", orderReportId='" + orderReportId + '\'' +
				'}';
	}
}

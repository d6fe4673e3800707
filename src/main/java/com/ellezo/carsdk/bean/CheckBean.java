/*
 * Holds a flat set of strings, with a car record and an order record nested inside, and renders
 * all of it as readable text. Values go in through setters, or by direct assignment to the public
 * loanUserCar and loanOrder fields, and come out through getters or toString. No method validates,
 * converts or cross-checks anything, so dates, prices and flags stay exactly as the caller
 * supplied them. LoanOrder and LoanUserCar are inner, non-static classes, so each instance is tied
 * to an enclosing CheckBean and is created from one, as in outer.new LoanOrder(). No call order is
 * required, and a field never set reads as null, 0 or false.
 */
package com.ellezo.carsdk.bean;

/**
 * The top level keeps three private strings and two references to nested records. Nothing links
 * them: setting loanOrder leaves orderNo untouched, and the reverse holds too.
 */
public class CheckBean {
    /**
     * Stored as a String, not a boolean, so callers compare text rather than test a flag. Under
     * the JavaBeans naming standard, the getIsChecking and setIsChecking pair exposes a property
     * literally named isChecking.
     */
    private String isChecking;
    private String imageUrl;

    private String orderNo;
    /**
     * These two fields are public and also have accessors. Both routes reach the same field, so a
     * direct assignment is seen by getLoanUserCar or getLoanOrder at once.
     */
    public LoanUserCar loanUserCar;
    public LoanOrder loanOrder;

    /**
     * Returns the stored object itself, so edits made through the returned reference change what
     * this bean holds and what its toString prints.
     */
    public LoanUserCar getLoanUserCar() {
        return loanUserCar;
    }

    /**
     * Accepts null without complaint; toString then shows loanUserCar=null, and a caller that
     * reads the field next must expect null.
     */
    public void setLoanUserCar(LoanUserCar loanUserCar) {
        this.loanUserCar = loanUserCar;
    }

    public LoanOrder getLoanOrder() {
        return loanOrder;
    }

    /**
     * Replaces the reference outright; the previous LoanOrder keeps its own field values but is no
     * longer reachable from this bean.
     */
    public void setLoanOrder(LoanOrder loanOrder) {
        this.loanOrder = loanOrder;
    }

    @Override
    public String toString() {
        // Built by plain string concatenation. Scalar strings are wrapped in single quotes, while
        // the nested records are not, because their text comes from their own toString. A null
        // string still sits inside quotes: a bean with only orderNo set to "A1" prints
        // isChecking='null', imageUrl='null', orderNo='A1', loanUserCar=null, loanOrder=null.
        return "CheckBean{" +
                "isChecking='" + isChecking + '\'' +
                ", imageUrl='" + imageUrl + '\'' +
                ", orderNo='" + orderNo + '\'' +
                ", loanUserCar=" + loanUserCar +
                ", loanOrder=" + loanOrder +
                '}';
    }

    /**
     * This orderNo is a separate field from LoanOrder.orderNo and LoanUserCar.orderNo. Setting one
     * leaves the other two as they were, so any code that needs them to match must set each one.
     */
    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    /**
     * Returns the raw text with no conversion to boolean; a null here means the value was never
     * set.
     */
    public String getIsChecking() {
        return isChecking;
    }

    public void setIsChecking(String isChecking) {
        this.isChecking = isChecking;
    }

    /**
     * Holds the image address as an unchecked string; no format or reachability is verified.
     */
    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    /**
     * A non-static inner class, so each LoanOrder carries a hidden reference to the CheckBean it
     * was created from and can only be built through an existing instance. Most fields are
     * strings; deptId is an int, and modifyDisplay, paymentApplyDisplay, paymentConfirmDisplay and
     * terminateDisplay are booleans, which changes how unset values read.
     */
    public class LoanOrder {
        private String acceptId;
        private String acceptName;
        private String assurerNo;
        private String bankCode;
        private String bankStatus;
        private String busiAreaCode;
        private String busiAreaName;
        private String busiCityCode;
        private String busiProvinceCode;
        private String corpOrgBankCode;
        /**
         * createDate and createDateStr are two independent strings. Nothing derives one from the
         * other or checks that they agree, so a caller that updates one must update the other
         * itself.
         */
        private String createDate;

        /**
         * These accessors sit among the field declarations. Their position has no effect on
         * behavior, since Java member order within a class does not matter.
         */
        public String getBusiAreaName() {
            return busiAreaName;
        }

        public void setBusiAreaName(String busiAreaName) {
            this.busiAreaName = busiAreaName;
        }

        private String createDateStr;
        @Override
        public String toString() {
            // May name fields declared further down, because a field's scope covers the whole
            // class body. deptId and the four booleans print unquoted, for example deptId=0 and
            // modifyDisplay=false when never set, while strings print quoted. idCard, phone and
            // realName appear exactly as stored, so the returned text carries them wherever it is
            // written.
            return "LoanOrder{" +
                    "acceptId='" + acceptId + '\'' +
                    ", acceptName='" + acceptName + '\'' +
                    ", assurerNo='" + assurerNo + '\'' +
                    ", bankCode='" + bankCode + '\'' +
                    ", bankStatus='" + bankStatus + '\'' +
                    ", busiAreaCode='" + busiAreaCode + '\'' +
                    ", busiCityCode='" + busiCityCode + '\'' +
                    ", busiProvinceCode='" + busiProvinceCode + '\'' +
                    ", corpOrgBankCode='" + corpOrgBankCode + '\'' +
                    ", createDate='" + createDate + '\'' +
                    ", createDateStr='" + createDateStr + '\'' +
                    ", demandBankId='" + demandBankId + '\'' +
                    ", demandBankName='" + demandBankName + '\'' +
                    ", deptId=" + deptId +
                    ", deptName='" + deptName + '\'' +
                    ", id='" + id + '\'' +
                    ", idCard='" + idCard + '\'' +
                    ", insuranceCompanyNo='" + insuranceCompanyNo + '\'' +
                    ", insuranceOrgNo='" + insuranceOrgNo + '\'' +
                    ", insuranceProdType='" + insuranceProdType + '\'' +
                    ", isDirectCust='" + isDirectCust + '\'' +
                    ", isPerformanceInsure='" + isPerformanceInsure + '\'' +
                    ", isSecond='" + isSecond + '\'' +
                    ", isSubmitStage='" + isSubmitStage + '\'' +
                    ", modifyDisplay=" + modifyDisplay +
                    ", mortBusiType='" + mortBusiType + '\'' +
                    ", orderNo='" + orderNo + '\'' +
                    ", orgId='" + orgId + '\'' +
                    ", paymentApplyDisplay=" + paymentApplyDisplay +
                    ", paymentConfirmDisplay=" + paymentConfirmDisplay +
                    ", phone='" + phone + '\'' +
                    ", platNo='" + platNo + '\'' +
                    ", productCode='" + productCode + '\'' +
                    ", productId='" + productId + '\'' +
                    ", realName='" + realName + '\'' +
                    ", reczoneno='" + reczoneno + '\'' +
                    ", signConfirmStatus='" + signConfirmStatus + '\'' +
                    ", signMode='" + signMode + '\'' +
                    ", sourceOrderNo='" + sourceOrderNo + '\'' +
                    ", status='" + status + '\'' +
                    ", statusUpdateTimeStr='" + statusUpdateTimeStr + '\'' +
                    ", terminateDisplay=" + terminateDisplay +
                    ", transActionSourceType='" + transActionSourceType + '\'' +
                    ", updateDate='" + updateDate + '\'' +
                    '}';
        }

        private String demandBankId;
        private String demandBankName;
        /**
         * A primitive int, so an unset deptId reads as 0. Unlike the string fields, which read as
         * null, "never set" cannot be told apart from a real value of 0.
         */
        private int deptId;
        private String deptName;
        private String id;
        /**
         * idCard, like phone and realName below, is kept as plain text with no format check or
         * masking in this class.
         */
        private String idCard;
        private String insuranceCompanyNo;
        private String insuranceOrgNo;
        private String insuranceProdType;
        private String isDirectCust;
        private String isPerformanceInsure;
        private String isSecond;
        private String isSubmitStage;
        /**
         * A primitive boolean defaults to false and cannot hold null, so a missing value looks the
         * same as an explicit false.
         */
        private boolean modifyDisplay;
        private String mortBusiType;
        /**
         * Independent of CheckBean.orderNo and LoanUserCar.orderNo; see the outer field for what
         * that means for callers.
         */
        private String orderNo;
        private String orgId;
        private boolean paymentApplyDisplay;
        private boolean paymentConfirmDisplay;
        private String phone;
        private String platNo;
        private String productCode;
        private String productId;
        private String realName;
        private String reczoneno;
        private String signConfirmStatus;
        private String signMode;
        private String sourceOrderNo;
        /**
         * status is free text; no set of allowed values is enforced here, so any comparison
         * against expected codes happens in the caller.
         */
        private String status;
        /**
         * A separate string from updateDate; neither is parsed or kept in step with the other.
         */
        private String statusUpdateTimeStr;
        private boolean terminateDisplay;
        private String transActionSourceType;
        private String updateDate;

        public String getAcceptId() {
            return acceptId;
        }

        public void setAcceptId(String acceptId) {
            this.acceptId = acceptId;
        }

        public String getAcceptName() {
            return acceptName;
        }

        public void setAcceptName(String acceptName) {
            this.acceptName = acceptName;
        }

        public String getAssurerNo() {
            return assurerNo;
        }

        public void setAssurerNo(String assurerNo) {
            this.assurerNo = assurerNo;
        }

        public String getBankCode() {
            return bankCode;
        }

        public void setBankCode(String bankCode) {
            this.bankCode = bankCode;
        }

        public String getBankStatus() {
            return bankStatus;
        }

        public void setBankStatus(String bankStatus) {
            this.bankStatus = bankStatus;
        }

        public String getBusiAreaCode() {
            return busiAreaCode;
        }

        public void setBusiAreaCode(String busiAreaCode) {
            this.busiAreaCode = busiAreaCode;
        }

        public String getBusiCityCode() {
            return busiCityCode;
        }

        public void setBusiCityCode(String busiCityCode) {
            this.busiCityCode = busiCityCode;
        }

        public String getBusiProvinceCode() {
            return busiProvinceCode;
        }

        public void setBusiProvinceCode(String busiProvinceCode) {
            this.busiProvinceCode = busiProvinceCode;
        }

        public String getCorpOrgBankCode() {
            return corpOrgBankCode;
        }

        public void setCorpOrgBankCode(String corpOrgBankCode) {
            this.corpOrgBankCode = corpOrgBankCode;
        }

        public String getCreateDate() {
            return createDate;
        }

        public void setCreateDate(String createDate) {
            this.createDate = createDate;
        }

        public String getCreateDateStr() {
            return createDateStr;
        }

        public void setCreateDateStr(String createDateStr) {
            this.createDateStr = createDateStr;
        }

        public String getDemandBankId() {
            return demandBankId;
        }

        public void setDemandBankId(String demandBankId) {
            this.demandBankId = demandBankId;
        }

        public String getDemandBankName() {
            return demandBankName;
        }

        public void setDemandBankName(String demandBankName) {
            this.demandBankName = demandBankName;
        }

        /**
         * Returns a primitive, so callers never get null here, only 0 when the value was never
         * set.
         */
        public int getDeptId() {
            return deptId;
        }

        public void setDeptId(int deptId) {
            this.deptId = deptId;
        }

        public String getDeptName() {
            return deptName;
        }

        public void setDeptName(String deptName) {
            this.deptName = deptName;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getIdCard() {
            return idCard;
        }

        public void setIdCard(String idCard) {
            this.idCard = idCard;
        }

        public String getInsuranceCompanyNo() {
            return insuranceCompanyNo;
        }

        public void setInsuranceCompanyNo(String insuranceCompanyNo) {
            this.insuranceCompanyNo = insuranceCompanyNo;
        }

        public String getInsuranceOrgNo() {
            return insuranceOrgNo;
        }

        public void setInsuranceOrgNo(String insuranceOrgNo) {
            this.insuranceOrgNo = insuranceOrgNo;
        }

        public String getInsuranceProdType() {
            return insuranceProdType;
        }

        public void setInsuranceProdType(String insuranceProdType) {
            this.insuranceProdType = insuranceProdType;
        }

        public String getIsDirectCust() {
            return isDirectCust;
        }

        public void setIsDirectCust(String isDirectCust) {
            this.isDirectCust = isDirectCust;
        }

        public String getIsPerformanceInsure() {
            return isPerformanceInsure;
        }

        public void setIsPerformanceInsure(String isPerformanceInsure) {
            this.isPerformanceInsure = isPerformanceInsure;
        }

        public String getIsSecond() {
            return isSecond;
        }

        public void setIsSecond(String isSecond) {
            this.isSecond = isSecond;
        }

        public String getIsSubmitStage() {
            return isSubmitStage;
        }

        public void setIsSubmitStage(String isSubmitStage) {
            this.isSubmitStage = isSubmitStage;
        }

        /**
         * Uses the is prefix that the JavaBeans naming standard applies to boolean getters, so the
         * property name is modifyDisplay. The same pattern holds for the other three boolean
         * flags.
         */
        public boolean isModifyDisplay() {
            return modifyDisplay;
        }

        public void setModifyDisplay(boolean modifyDisplay) {
            this.modifyDisplay = modifyDisplay;
        }

        public String getMortBusiType() {
            return mortBusiType;
        }

        public void setMortBusiType(String mortBusiType) {
            this.mortBusiType = mortBusiType;
        }

        public String getOrderNo() {
            return orderNo;
        }

        public void setOrderNo(String orderNo) {
            this.orderNo = orderNo;
        }

        public String getOrgId() {
            return orgId;
        }

        public void setOrgId(String orgId) {
            this.orgId = orgId;
        }

        public boolean isPaymentApplyDisplay() {
            return paymentApplyDisplay;
        }

        public void setPaymentApplyDisplay(boolean paymentApplyDisplay) {
            this.paymentApplyDisplay = paymentApplyDisplay;
        }

        public boolean isPaymentConfirmDisplay() {
            return paymentConfirmDisplay;
        }

        public void setPaymentConfirmDisplay(boolean paymentConfirmDisplay) {
            this.paymentConfirmDisplay = paymentConfirmDisplay;
        }

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public String getPlatNo() {
            return platNo;
        }

        public void setPlatNo(String platNo) {
            this.platNo = platNo;
        }

        public String getProductCode() {
            return productCode;
        }

        public void setProductCode(String productCode) {
            this.productCode = productCode;
        }

        public String getProductId() {
            return productId;
        }

        public void setProductId(String productId) {
            this.productId = productId;
        }

        public String getRealName() {
            return realName;
        }

        public void setRealName(String realName) {
            this.realName = realName;
        }

        public String getReczoneno() {
            return reczoneno;
        }

        public void setReczoneno(String reczoneno) {
            this.reczoneno = reczoneno;
        }

        public String getSignConfirmStatus() {
            return signConfirmStatus;
        }

        public void setSignConfirmStatus(String signConfirmStatus) {
            this.signConfirmStatus = signConfirmStatus;
        }

        public String getSignMode() {
            return signMode;
        }

        public void setSignMode(String signMode) {
            this.signMode = signMode;
        }

        public String getSourceOrderNo() {
            return sourceOrderNo;
        }

        public void setSourceOrderNo(String sourceOrderNo) {
            this.sourceOrderNo = sourceOrderNo;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getStatusUpdateTimeStr() {
            return statusUpdateTimeStr;
        }

        public void setStatusUpdateTimeStr(String statusUpdateTimeStr) {
            this.statusUpdateTimeStr = statusUpdateTimeStr;
        }

        public boolean isTerminateDisplay() {
            return terminateDisplay;
        }

        public void setTerminateDisplay(boolean terminateDisplay) {
            this.terminateDisplay = terminateDisplay;
        }

        public String getTransActionSourceType() {
            return transActionSourceType;
        }

        public void setTransActionSourceType(String transActionSourceType) {
            this.transActionSourceType = transActionSourceType;
        }

        public String getUpdateDate() {
            return updateDate;
        }

        public void setUpdateDate(String updateDate) {
            this.updateDate = updateDate;
        }
    }


    /**
     * Also a non-static inner class of CheckBean, built the same way as LoanOrder through an outer
     * instance. Every field is a String, so an unset value always reads as null.
     */
    public class LoanUserCar {
        private String carBrands;
        private String carId;
        private String carMode;
        private String carName;
        /**
         * The price is text and is never parsed here. A caller doing arithmetic must convert it
         * and handle both null and non-numeric input.
         */
        private String carPrice;

        public String getCarPrice() {
            return carPrice;
        }

        public void setCarPrice(String carPrice) {
            this.carPrice = carPrice;
        }

        /**
         * The frameNo accessors appear above the field they read and write, which Java allows
         * because member order in a class carries no meaning.
         */
        public String getFrameNo() {
            return frameNo;
        }

        public void setFrameNo(String frameNo) {
            this.frameNo = frameNo;
        }

        private String frameNo;

        private String carSeries;
        private String carSpecs;
        private String carType;
        /**
         * createDate and updateDate, like createUser and updateUser, are set only through their
         * setters. Nothing stamps them automatically.
         */
        private String createDate;
        private String createUser;
        private String engineNo;
        /**
         * intentionPrice and systemCarPrice are strings separate from carPrice; no code compares
         * them or keeps them consistent.
         */
        private String intentionPrice;
        /**
         * isDel is a text flag, not a boolean, so its meaning depends on whatever string values
         * the caller uses.
         */
        private String isDel;
        private String licenseType;
        private String onLicensePlaceCode;
        /**
         * Independent of the other two orderNo fields in this file.
         */
        private String orderNo;
        private String systemCarPrice;
        private String updateDate;
        private String updateUser;

        public String getCarBrands() {
            return carBrands;
        }

        public void setCarBrands(String carBrands) {
            this.carBrands = carBrands;
        }

        public String getCarId() {
            return carId;
        }

        public void setCarId(String carId) {
            this.carId = carId;
        }

        public String getCarMode() {
            return carMode;
        }

        public void setCarMode(String carMode) {
            this.carMode = carMode;
        }

        public String getCarName() {
            return carName;
        }

        public void setCarName(String carName) {
            this.carName = carName;
        }

        public String getCarSeries() {
            return carSeries;
        }

        public void setCarSeries(String carSeries) {
            this.carSeries = carSeries;
        }

        public String getCarSpecs() {
            return carSpecs;
        }

        public void setCarSpecs(String carSpecs) {
            this.carSpecs = carSpecs;
        }

        public String getCarType() {
            return carType;
        }

        public void setCarType(String carType) {
            this.carType = carType;
        }

        public String getCreateDate() {
            return createDate;
        }

        public void setCreateDate(String createDate) {
            this.createDate = createDate;
        }

        public String getCreateUser() {
            return createUser;
        }

        public void setCreateUser(String createUser) {
            this.createUser = createUser;
        }

        public String getEngineNo() {
            return engineNo;
        }

        public void setEngineNo(String engineNo) {
            this.engineNo = engineNo;
        }

        public String getIntentionPrice() {
            return intentionPrice;
        }

        public void setIntentionPrice(String intentionPrice) {
            this.intentionPrice = intentionPrice;
        }

        public String getIsDel() {
            return isDel;
        }

        public void setIsDel(String isDel) {
            this.isDel = isDel;
        }

        public String getLicenseType() {
            return licenseType;
        }

        public void setLicenseType(String licenseType) {
            this.licenseType = licenseType;
        }

        public String getOnLicensePlaceCode() {
            return onLicensePlaceCode;
        }

        public void setOnLicensePlaceCode(String onLicensePlaceCode) {
            this.onLicensePlaceCode = onLicensePlaceCode;
        }

        public String getOrderNo() {
            return orderNo;
        }

        public void setOrderNo(String orderNo) {
            this.orderNo = orderNo;
        }

        public String getSystemCarPrice() {
            return systemCarPrice;
        }

        public void setSystemCarPrice(String systemCarPrice) {
            this.systemCarPrice = systemCarPrice;
        }

        public String getUpdateDate() {
            return updateDate;
        }

        public void setUpdateDate(String updateDate) {
            this.updateDate = updateDate;
        }

        public String getUpdateUser() {
            return updateUser;
        }

        public void setUpdateUser(String updateUser) {
            this.updateUser = updateUser;
        }

        @Override
        public String toString() {
            // Every listed value is single-quoted, so a new LoanUserCar prints as
            // LoanUserCar{carBrands='null', carId='null', ...} with each unset string rendered as
            // 'null'.
            return "LoanUserCar{" +
                    "carBrands='" + carBrands + '\'' +
                    ", carId='" + carId + '\'' +
                    ", carMode='" + carMode + '\'' +
                    ", carName='" + carName + '\'' +
                    ", carSeries='" + carSeries + '\'' +
                    ", carSpecs='" + carSpecs + '\'' +
                    ", carType='" + carType + '\'' +
                    ", createDate='" + createDate + '\'' +
                    ", createUser='" + createUser + '\'' +
                    ", engineNo='" + engineNo + '\'' +
                    ", intentionPrice='" + intentionPrice + '\'' +
                    ", isDel='" + isDel + '\'' +
                    ", licenseType='" + licenseType + '\'' +
                    ", onLicensePlaceCode='" + onLicensePlaceCode + '\'' +
                    ", orderNo='" + orderNo + '\'' +
                    ", systemCarPrice='" + systemCarPrice + '\'' +
                    ", updateDate='" + updateDate + '\'' +
                    ", updateUser='" + updateUser + '\'' +
                    '}';
        }
    }

}

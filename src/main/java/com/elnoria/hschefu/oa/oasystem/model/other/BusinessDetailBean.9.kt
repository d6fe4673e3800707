package com.elnoria.hschefu.oa.oasystem.model.other

import java.io.Serializable

/**
 * Java serialization writes every non-transient field, so any field type added here must itself be
 * Serializable or writing an instance fails with NotSerializableException.
 */
class BusinessDetailBean : Serializable {
    /**
     * Non-null Int, so equals compares it by value with no null case.
     */
    private var age: Int
    private var createTime: String
    private var appVersion: String
    private var applServiceFlag: String
    private var appryTnr: Int
    private var apptTyp: String
    private var apptTypName: String
    private var businessId: Int
    private var carBrandNam: String
    private var carClassNam: String
    private var carDealer: String
    private var carModelNam: String
    private var carShopCity: String
    private var carShopCityCode: String
    private var certEndDate: String
    private var certRegiAddr: String
    private var certSignOrg: String
    /**
     * Nullable. In equals, two nulls match and null never matches an empty string.
     */
    private var color: String?
    private var credential: String
    private var custName: String
    private var driverLicenseFlag: Int
    private var driverLicenseImagePath: String
    /**
     * Non-null Double, compared in equals with compareTo, not !=.
     */
    private var evaluatePrice: Double
    private var faceState: Int
    /**
     * Nullable. A missing date and an empty string are different values for equals.
     */
    private var firstRegisterDate: String?
    private var flightMode: String
    private var fstPct: Int
    private var guarCustType: String
    private var guarCustTypeName: String
    private var idCardBackImagePath: String
    private var idCardFrontImagePath: String
    private var idTyp: String
    private var idTypName: String
    private var imei: String
    private var indivEmpName: String
    private var indivIndtryPaper: String
    private var indivIndtryPaperName: String
    /**
     * Non-null Double, compared with compareTo like evaluatePrice.
     */
    private var indivMthInc: Double
    private var indivProName: String
    private var indivPro: String
    private var indivSex: String
    private var indivSexName: String
    private var isCprsvLoan: String
    private var isCprsvLoanName: String
    /**
     * Nullable, like firstRegisterDate. Null and empty are not interchangeable in equals.
     */
    private var leaveRegisterDate: String?
    private var licCityCode: String
    private var licCityName: String
    private var liveAddr: String
    private var liveAreaCode: String
    private var liveAreaName: String
    private var liveCityCode: String
    private var liveCityName: String
    private var liveInfo: String
    private var liveInfoName: String
    private var liveProvinceCode: String
    private var liveProvinceName: String
    /**
     * Non-null Double, compared with compareTo. Two amounts equal under == may still differ if one
     * is -0.0.
     */
    private var loanAmount: Double
    /**
     * Nullable. Equals treats null as its own value.
     */
    private var mileAgeType: String?
    private var mobilePhone: String
    private var modelNo: String
    private var mtdCde: String
    private var mtdCdeName: String
    private var nation: String
    /**
     * Non-null Double, compared with compareTo.
     */
    private var netCheckPrice: Double
    private var positionOpt: String
    private var positionOptName: String
    private var positionRmk: String
    private var powerSource: String
    private var pptyAddr: String
    private var pptyAreaCode: String
    private var pptyAreaName: String
    private var pptyCityCode: String
    private var pptyCityName: String
    private var pptyLive: String
    private var pptyLiveName: String
    private var pptyProvinceCode: String
    private var pptyProvinceName: String
    /**
     * Non-null Double, compared with compareTo.
     */
    private var proPurAmt: Double
    /**
     * Non-null Double, compared with compareTo. A rate of NaN on both sides still counts as equal.
     */
    private var rate: Double
    private var regCityCode: String
    private var regCityName: String
    private var regProvinceCode: String
    private var regProvinceName: String
    private var saler: String
    private var salerMobile: String
    private var salesId: Int
    /**
     * Nullable String even though the name suggests a distance. Equals compares text, so "10" and
     * "10.0" are unequal.
     */
    private var scarDriDist: String?
    private var serailNo: String
    private var tmPreRatingResultDescription: String
    private var stageRejectResult: String
    private var tmAccessControlResult: Int
    private var tmAccessControlResultDescription: String
    private var tradeType: String
    /**
     * Nullable count. Null and 0 are distinct in equals.
     */
    private var transferTimes: Int?
    private var type: Int
    private var uploadMaterialEnable: Int
    /**
     * Nullable from here down to the next non-null field, uploadMaterial. In equals, two nulls
     * match in every one of these fields.
     */
    private var vehicleIdNum: String?
    private var workState: String?
    private var zone: String?
    private var interior: String?
    private var surface: String?
    private var currentProcess: String?
    private var scarCol: String?
    private var scarLicNo: String?
    private var motorId: String?
    private var applyEnabled: Boolean?
    private var psbcRiskPassed: Boolean?
    private var psbcRiskPassedName: String?
    private var ebankRiskPassed: Boolean?
    private var ebankRiskPassedName: String?
    private var uploadMaterial: Int
    /**
     * Non-null Int, unlike the nullable Ints around it, so no null case exists in equals.
     */
    private var faceCheck: Int
    /**
     * Because the bean is Serializable, PriceCostSeparateOrderVo must be Serializable too whenever
     * this field is non-null, or writing the bean throws.
     */
    private var priceCostSeparateOrderVo: PriceCostSeparateOrderVo?
    private var loanRatio: Int?
    private var financialServiceFee: Double?
    private var workYears: Int?
    private var maritalStatus: String?

    override fun equals(other: Any?): Boolean {
        // Same reference is equal without walking the field list, which also covers an object
        // compared with itself.
        if (this === other) return true
        // A null argument fails the is-check and returns false here, so no later line needs a null
        // guard on other.
        if (other !is BusinessDetailBean) return false

        // Each check returns at the first mismatch, so the order only affects speed, not the
        // result. Every field that should take part in equality needs its own line in this chain.
        if (age != other.age) return false
        if (createTime != other.createTime) return false
        if (appVersion != other.appVersion) return false
        if (applServiceFlag != other.applServiceFlag) return false
        if (appryTnr != other.appryTnr) return false
        if (apptTyp != other.apptTyp) return false
        if (apptTypName != other.apptTypName) return false
        if (businessId != other.businessId) return false
        if (carBrandNam != other.carBrandNam) return false
        if (carClassNam != other.carClassNam) return false
        if (carDealer != other.carDealer) return false
        if (carModelNam != other.carModelNam) return false
        if (carShopCity != other.carShopCity) return false
        if (carShopCityCode != other.carShopCityCode) return false
        if (certEndDate != other.certEndDate) return false
        if (certRegiAddr != other.certRegiAddr) return false
        if (certSignOrg != other.certSignOrg) return false
        if (color != other.color) return false
        if (credential != other.credential) return false
        if (custName != other.custName) return false
        if (driverLicenseFlag != other.driverLicenseFlag) return false
        if (driverLicenseImagePath != other.driverLicenseImagePath) return false
        // Non-null Double fields are compared with compareTo rather than !=, which changes two
        // edge cases. NaN vs NaN gives 0, so the beans stay equal. 0.0 vs -0.0 gives a nonzero
        // result, so the beans are unequal. Keep all the compareTo fields consistent when adding
        // another Double.
        if (evaluatePrice.compareTo(other.evaluatePrice) != 0) return false
        if (faceState != other.faceState) return false
        if (firstRegisterDate != other.firstRegisterDate) return false
        if (flightMode != other.flightMode) return false
        if (fstPct != other.fstPct) return false
        if (guarCustType != other.guarCustType) return false
        if (guarCustTypeName != other.guarCustTypeName) return false
        if (idCardBackImagePath != other.idCardBackImagePath) return false
        if (idCardFrontImagePath != other.idCardFrontImagePath) return false
        if (idTyp != other.idTyp) return false
        if (idTypName != other.idTypName) return false
        if (imei != other.imei) return false
        if (indivEmpName != other.indivEmpName) return false
        if (indivIndtryPaper != other.indivIndtryPaper) return false
        if (indivIndtryPaperName != other.indivIndtryPaperName) return false
        if (indivMthInc.compareTo(other.indivMthInc) != 0) return false
        if (indivProName != other.indivProName) return false
        if (indivPro != other.indivPro) return false
        if (indivSex != other.indivSex) return false
        if (indivSexName != other.indivSexName) return false
        if (isCprsvLoan != other.isCprsvLoan) return false
        if (isCprsvLoanName != other.isCprsvLoanName) return false
        if (leaveRegisterDate != other.leaveRegisterDate) return false
        if (licCityCode != other.licCityCode) return false
        if (licCityName != other.licCityName) return false
        if (liveAddr != other.liveAddr) return false
        if (liveAreaCode != other.liveAreaCode) return false
        if (liveAreaName != other.liveAreaName) return false
        if (liveCityCode != other.liveCityCode) return false
        if (liveCityName != other.liveCityName) return false
        if (liveInfo != other.liveInfo) return false
        if (liveInfoName != other.liveInfoName) return false
        if (liveProvinceCode != other.liveProvinceCode) return false
        if (liveProvinceName != other.liveProvinceName) return false
        if (loanAmount.compareTo(other.loanAmount) != 0) return false
        if (mileAgeType != other.mileAgeType) return false
        if (mobilePhone != other.mobilePhone) return false
        if (modelNo != other.modelNo) return false
        if (mtdCde != other.mtdCde) return false
        if (mtdCdeName != other.mtdCdeName) return false
        if (nation != other.nation) return false
        if (netCheckPrice.compareTo(other.netCheckPrice) != 0) return false
        if (positionOpt != other.positionOpt) return false
        if (positionOptName != other.positionOptName) return false
        if (positionRmk != other.positionRmk) return false
        if (powerSource != other.powerSource) return false
        if (pptyAddr != other.pptyAddr) return false
        if (pptyAreaCode != other.pptyAreaCode) return false
        if (pptyAreaName != other.pptyAreaName) return false
        if (pptyCityCode != other.pptyCityCode) return false
        if (pptyCityName != other.pptyCityName) return false
        if (pptyLive != other.pptyLive) return false
        if (pptyLiveName != other.pptyLiveName) return false
        if (pptyProvinceCode != other.pptyProvinceCode) return false
        if (pptyProvinceName != other.pptyProvinceName) return false
        if (proPurAmt.compareTo(other.proPurAmt) != 0) return false
        if (rate.compareTo(other.rate) != 0) return false
        if (regCityCode != other.regCityCode) return false
        if (regCityName != other.regCityName) return false
        if (regProvinceCode != other.regProvinceCode) return false
        if (regProvinceName != other.regProvinceName) return false
        if (saler != other.saler) return false
        if (salerMobile != other.salerMobile) return false
        if (salesId != other.salesId) return false
        if (scarDriDist != other.scarDriDist) return false
        if (serailNo != other.serailNo) return false
        if (tmPreRatingResultDescription != other.tmPreRatingResultDescription) return false
        if (stageRejectResult != other.stageRejectResult) return false
        if (tmAccessControlResult != other.tmAccessControlResult) return false
        if (tmAccessControlResultDescription != other.tmAccessControlResultDescription) return false
        if (tradeType != other.tradeType) return false
        // Int? comparison is by value, not by boxed identity. Two nulls are equal, and null never
        // equals 0.
        if (transferTimes != other.transferTimes) return false
        if (type != other.type) return false
        if (uploadMaterialEnable != other.uploadMaterialEnable) return false
        if (vehicleIdNum != other.vehicleIdNum) return false
        if (workState != other.workState) return false
        if (zone != other.zone) return false
        if (interior != other.interior) return false
        if (surface != other.surface) return false
        if (currentProcess != other.currentProcess) return false
        if (scarCol != other.scarCol) return false
        if (scarLicNo != other.scarLicNo) return false
        if (motorId != other.motorId) return false
        // Boolean? has three states. Null differs from both true and false, so an absent flag and
        // an explicit false make beans unequal.
        if (applyEnabled != other.applyEnabled) return false
        if (psbcRiskPassed != other.psbcRiskPassed) return false
        if (psbcRiskPassedName != other.psbcRiskPassedName) return false
        if (ebankRiskPassed != other.ebankRiskPassed) return false
        if (ebankRiskPassedName != other.ebankRiskPassedName) return false
        if (uploadMaterial != other.uploadMaterial) return false
        if (faceCheck != other.faceCheck) return false
        // Delegates to PriceCostSeparateOrderVo's own equals, so two beans holding separate but
        // identical orders are equal only if that class compares by content.
        if (priceCostSeparateOrderVo != other.priceCostSeparateOrderVo) return false
        if (loanRatio != other.loanRatio) return false
        // This Double? field uses != instead of compareTo, so Kotlin applies IEEE rules here. A
        // NaN fee makes two beans unequal, 0.0 and -0.0 count as equal, and null equals only null.
        // This differs from the compareTo fields above.
        if (financialServiceFee != other.financialServiceFee) return false
        if (workYears != other.workYears) return false
        if (maritalStatus != other.maritalStatus) return false
        if (educationLevel != other.educationLevel) return false
        if (companyProvinceCode != other.companyProvinceCode) return false
        if (companyProvinceName != other.companyProvinceName) return false
        if (companyCityCode != other.companyCityCode) return false
        if (companyCityName != other.companyCityName) return false
        if (companyAreaCode != other.companyAreaCode) return false
        if (companyAreaName != other.companyAreaName) return false
        if (companyDetailAddress != other.companyDetailAddress) return false
        if (monthlyPayments != other.monthlyPayments) return false
        if (totalPayments != other.totalPayments) return false
        if (orderStatus != other.orderStatus) return false
        if (rejectedMaterials != other.rejectedMaterials) return false
        if (openingBank != other.openingBank) return false
        if (payeeAccount != other.payeeAccount) return false
        if (payeeName != other.payeeName) return false
        if (payeePhone != other.payeePhone) return false
        if (area != other.area) return false
        if (areaGroup != other.areaGroup) return false
        if (provinceCode != other.provinceCode) return false
        if (cityCode != other.cityCode) return false
        if (countryCode != other.countryCode) return false
        if (licIndLineage != other.licIndLineage) return false
        if (contactName != other.contactName) return false
        if (contactMobile != other.contactMobile) return false
        if (contactRelationTypeDescription != other.contactRelationTypeDescription) return false
        if (contactRelationTypeCode != other.contactRelationTypeCode) return false
        if (contact2Name != other.contact2Name) return false
        if (contact2Mobile != other.contact2Mobile) return false
        if (contact2RelationTypeDescription != other.contact2RelationTypeDescription) return false
        if (contact2RelationTypeCode != other.contact2RelationTypeCode) return false
        if (derate != other.derate) return false
        if (derateDescribe != other.derateDescribe) return false
        if (applyImages != other.applyImages) return false
        if (auditRequiredImages != other.auditRequiredImages) return false
        if (notificationMessage != other.notificationMessage) return false
        if (wakeupAlipayEnabled != other.wakeupAlipayEnabled) return false
        if (commitAuditEnabled != other.commitAuditEnabled) return false
        if (insuranceFee != other.insuranceFee) return false
        if (calculatePsbc != other.calculatePsbc) return false
        if (ourtexecution != other.ourtexecution) return false
        if (lowLoan != other.lowLoan) return false
        if (che300AntiFraudResult != other.che300AntiFraudResult) return false
        if (che300AntiFraudResultDescription != other.che300AntiFraudResultDescription) return false

        // Reached only when every listed field matched.
        return true
    }

}

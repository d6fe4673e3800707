package com.elnoria.hschefu.oa.oasystem.model.other

import com.elnoria.hschefu.oa.oasystem.module.business.vo.PsbcImageVo
import com.elnoria.hschefu.oa.oasystem.module.business.vo.PsbcUploadImage
import java.io.Serializable
import java.math.BigDecimal

/**
 * Because the class is java.io.Serializable, every non-transient field, including the element
 * types of both image lists, must itself be serializable. Otherwise writing an instance throws
 * NotSerializableException at run time, not at compile time. Adding or retyping a field can also
 * change the class's default serialVersionUID and make previously serialized instances unreadable.
 */
class BusinessDetailBean : Serializable
{
    //申请图片列表
    var applyImages: List<PsbcImageVo>? = null
    //审计要求图片列表
    var auditRequiredImages: List<PsbcUploadImage>? = null

    // Builds a new bean from the given values through the full constructor.
    fun copy(
        age: Int, createTime: String, appVersion: String,
        applServiceFlag: String, appryTnr: Int, apptTyp: String, apptTypName: String,
        businessId: Int, carBrandNam: String, carClassNam: String, carDealer: String,
        carModelNam: String, carShopCity: String, carShopCityCode: String,
        certEndDate: String, certRegiAddr: String, certSignOrg: String,
        color: String?, credential: String, custName: String, driverLicenseFlag: Int,
        driverLicenseImagePath: String, evaluatePrice: Double, faceState: Int,
        firstRegisterDate: String?, flightMode: String, fstPct: Int, guarCustType: String,
        guarCustTypeName: String, idCardBackImagePath: String, idCardFrontImagePath: String,
        idTyp: String, idTypName: String, imei: String, indivEmpName: String,
        indivIndtryPaper: String, indivIndtryPaperName: String, indivMthInc: Double,
        indivProName: String, indivPro: String, indivSex: String,
        indivSexName: String, isCprsvLoan: String, isCprsvLoanName: String,
        leaveRegisterDate: String?, licCityCode: String, licCityName: String,
        liveAddr: String, liveAreaCode: String, liveAreaName: String,
        liveCityCode: String, liveCityName: String, liveInfo: String,
        liveInfoName: String, liveProvinceCode: String, liveProvinceName: String,
        loanAmount: Double, mileAgeType: String?, mobilePhone: String, modelNo: String,
        mtdCde: String, mtdCdeName: String, nation: String, netCheckPrice: Double,
        positionOpt: String, positionOptName: String, positionRmk: String,
        powerSource: String, pptyAddr: String, pptyAreaCode: String,
        pptyAreaName: String, pptyCityCode: String, pptyCityName: String,
        pptyLive: String, pptyLiveName: String, pptyProvinceCode: String,
        pptyProvinceName: String, proPurAmt: Double, rate: Double, regCityCode: String,
        regCityName: String, regProvinceCode: String, regProvinceName: String,
        saler: String, salerMobile: String, salesId: Int, scarDriDist: String?,
        serailNo: String, tmPreRatingResultDescription: String, stageRejectResult: String,
        tmAccessControlResult: Int, tmAccessControlResultDescription: String, tradeType: String,
        transferTimes: Int?, type: Int, uploadMaterialEnable: Int, vehicleIdNum: String?,
        workState: String?, zone: String?, interior: String?, surface: String?,
        currentProcess: String?, scarCol: String?, scarLicNo: String?,
        motorId: String?, applyEnabled: Boolean?, psbcRiskPassed: Boolean?,
        psbcRiskPassedName: String?, ebankRiskPassed: Boolean?,
        ebankRiskPassedName: String?, uploadMaterial: Int, faceCheck: Int,
        priceCostSeparateOrderVo: PriceCostSeparateOrderVo?, loanRatio: Int?,
        financialServiceFee: Double?, workYears: Int?, maritalStatus: String?,
        educationLevel: String?, companyProvinceCode: String?, companyProvinceName: String?,
        companyCityCode: String?, companyCityName: String?, companyAreaCode: String?,
        companyAreaName: String?, companyDetailAddress: String?, monthlyPayments: Double?,
        totalPayments: Double?, orderStatus: String?, rejectedMaterials: Int?,
        openingBank: String?, payeeAccount: String?, payeeName: String?,
        payeePhone: String?, area: String?, areaGroup: String?,
        provinceCode: Int?, cityCode: Int?, countryCode: Int?,
        licIndLineage: Int?, contactName: String?, contactMobile: String?,
        contactRelationTypeDescription: String?, contactRelationTypeCode: Int?,
        contact2Name: String?, contact2Mobile: String?,
        contact2RelationTypeDescription: String?, contact2RelationTypeCode: Int?,
        derate: Int?, derateDescribe: String?, applyImages: List<PsbcImageVo>?,
        auditRequiredImages: List<PsbcUploadImage>?, notificationMessage: String?,
        wakeupAlipayEnabled: Boolean?, commitAuditEnabled: Boolean?,
        insuranceFee: BigDecimal?, calculatePsbc: String?, ourtexecution: String?,
        lowLoan: Int?, che300AntiFraudResult: Int, che300AntiFraudResultDescription: String?
    ): BusinessDetailBean {
        // Arguments go to the constructor by position, so their order here must match its
        // parameter order exactly. Many neighbours share a type (runs of String codes and names,
        // Int flags, Double amounts), so a swap still compiles but silently stores values in the
        // wrong fields. Named arguments would catch this.
        return BusinessDetailBean(age, createTime, appVersion, applServiceFlag, appryTnr, apptTyp, apptTypName,
                businessId, carBrandNam, carClassNam, carDealer, carModelNam, carShopCity, carShopCityCode, certEndDate,
                certRegiAddr, certSignOrg, color, credential, custName, driverLicenseFlag, driverLicenseImagePath,
                evaluatePrice, faceState, firstRegisterDate, flightMode, fstPct, guarCustType, guarCustTypeName,
                idCardBackImagePath, idCardFrontImagePath, idTyp, idTypName, imei, indivEmpName, indivIndtryPaper,
                indivIndtryPaperName, indivMthInc, indivProName, indivPro, indivSex, indivSexName, isCprsvLoan,
                isCprsvLoanName, leaveRegisterDate, licCityCode, licCityName, liveAddr, liveAreaCode, liveAreaName,
                liveCityCode, liveCityName, liveInfo, liveInfoName, liveProvinceCode, liveProvinceName, loanAmount,
                mileAgeType, mobilePhone, modelNo, mtdCde, mtdCdeName, nation, netCheckPrice, positionOpt,
                positionOptName, positionRmk, powerSource, pptyAddr, pptyAreaCode, pptyAreaName, pptyCityCode,
                pptyCityName, pptyLive, pptyLiveName, pptyProvinceCode, pptyProvinceName, proPurAmt, rate, regCityCode,
                regCityName, regProvinceCode, regProvinceName, saler, salerMobile, salesId, scarDriDist, serailNo,
                tmPreRatingResultDescription, stageRejectResult, tmAccessControlResult,
                tmAccessControlResultDescription, tradeType, transferTimes, type, uploadMaterialEnable, vehicleIdNum,
                workState, zone, interior, surface, currentProcess, scarCol, scarLicNo, motorId, applyEnabled,
                psbcRiskPassed, psbcRiskPassedName, ebankRiskPassed, ebankRiskPassedName, uploadMaterial, faceCheck,
                priceCostSeparateOrderVo, loanRatio, financialServiceFee, workYears, maritalStatus, educationLevel,
                companyProvinceCode, companyProvinceName, companyCityCode, companyCityName, companyAreaCode,
                companyAreaName, companyDetailAddress, monthlyPayments, totalPayments, orderStatus, rejectedMaterials,
                openingBank, payeeAccount, payeeName, payeePhone, area, areaGroup, provinceCode, cityCode, countryCode,
                licIndLineage, contactName, contactMobile, contactRelationTypeDescription, contactRelationTypeCode,
                contact2Name, contact2Mobile, contact2RelationTypeDescription, contact2RelationTypeCode, derate,
                derateDescribe, applyImages, auditRequiredImages, notificationMessage, wakeupAlipayEnabled,
                commitAuditEnabled, insuranceFee, calculatePsbc, ourtexecution, lowLoan, che300AntiFraudResult,
                che300AntiFraudResultDescription)
    }

}

package com.elnoria.hschefu.oa.oasystem.model.other

import java.io.Serializable

/**
 * With no serialVersionUID declared, Java derives one from the class shape. Adding, removing or
 * retyping any field therefore makes previously serialized copies fail to deserialize.
 */
class BusinessDetailBean : Serializable {

    var age: Int = 0

    var createTime: String = ""

    var appVersion: String = ""

    var applServiceFlag: String = ""

    var appryTnr: Int = 0

    var apptTyp: String = ""

    var apptTypName: String = ""

    var businessId: Int = 0

    var carBrandNam: String = ""

    var carClassNam: String = ""

    var carDealer: String = ""

    var carModelNam: String = ""

    var carShopCity: String = ""

    var carShopCityCode: String = ""

    var certEndDate: String = ""

    var certRegiAddr: String = ""

    var certSignOrg: String = ""

    /**
     * Only color, firstRegisterDate, leaveRegisterDate and mileAgeType are nullable. Every other
     * field defaults to "" or zero, so an unset value reads as empty rather than null.
     */
    var color: String? = null

    var credential: String = ""

    var custName: String = ""

    var driverLicenseFlag: Int = 0

    var driverLicenseImagePath: String = ""

    var evaluatePrice: Double = 0.0

    var faceState: Int = 0

    var firstRegisterDate: String? = null

    var flightMode: String = ""

    var fstPct: Int = 0

    var guarCustType: String = ""

    var guarCustTypeName: String = ""

    var idCardBackImagePath: String = ""

    var idCardFrontImagePath: String = ""

    var idTyp: String = ""

    var idTypName: String = ""

    var imei: String = ""

    var indivEmpName: String = ""

    var indivIndtryPaper: String = ""

    var indivIndtryPaperName: String = ""

    var indivMthInc: Double = 0.0

    var indivProName: String = ""

    var indivPro: String = ""

    var indivSex: String = ""

    var indivSexName: String = ""

    var isCprsvLoan: String = ""

    var isCprsvLoanName: String = ""

    var leaveRegisterDate: String? = null

    var licCityCode: String = ""

    var licCityName: String = ""

    var liveAddr: String = ""

    var liveAreaCode: String = ""

    var liveAreaName: String = ""

    var liveCityCode: String = ""

    var liveCityName: String = ""

    var liveInfo: String = ""

    var liveInfoName: String = ""

    var liveProvinceCode: String = ""

    var liveProvinceName: String = ""

    var loanAmount: Double = 0.0

    var mileAgeType: String? = null

}

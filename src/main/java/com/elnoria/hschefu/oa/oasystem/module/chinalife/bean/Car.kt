/*
 * Holds one vehicle record as a mutable, Java-serializable data class whose properties are all
 * nullable, so any of them may be left unset.
 */
package com.elnoria.hschefu.oa.oasystem.module.chinalife.bean

import java.io.Serializable

/**
 * Equality, hashCode and copy cover every constructor property, and since all are var, changing
 * one after the object is used as a hash key changes its hash. Code/Name pairs such as
 * carColorCode and carColorName are set independently, and nothing here keeps them consistent.
 */
data class Car(
    var autohomeid: String?,
    var carBrand: String?,
    var carSeries: String?,
    var carColorCode: String?,
    var carColorName: String?,
    var carEngine: String?,
    var carEngineNum: String?,
    var carFrame: String?,
    var carKindCode: String?,
    var carKindName: String?,
    var carKm: String?,
    var carLicenseCityId: Int?,
    var carLicenseCityName: String?,
    var carLicenseProvinceId: Int?,
    var carLicenseProvinceName: String?,
    var carModel: String?,
    var carSeat: String?,
    var carTransmissionCode: String?,
    var carTransmissionName: String?,
    var carUseCode: String?,
    var carUseName: String?,
    var driverBh: String?,
    var drivingLicenseDa: String?,
    var estimate: String?,
    var fuelTypeCode: String?,
    var fuelTypeName: String?,
    var gkKindCode: String?,
    var gkKindName: String?,
    var isBusinessCode: String?,
    var isBusinessName: String?,
    var isFactCode: String?,
    var isFactName: String?,
    var loanDa: String?,
    var pcCarPrice: String?,
    var plateKind: String?,
    var platePerson: String?,
    var rentKindCode: String?,
    var rentKindName: String?,
    var shopNameFact: String?,
    var wheelbase: String?,
    var carDate: String?
) : Serializable {
}

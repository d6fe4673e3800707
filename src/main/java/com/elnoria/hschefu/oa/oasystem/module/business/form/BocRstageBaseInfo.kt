/*
 * Holds one form's base information as a flat set of mutable properties with no behaviour of its
 * own. Fields fall into applicant, couple-prefixed and guarantor-prefixed groups. The couple and
 * guarantor groups mirror each other property for property, so a change to one group usually needs
 * the same change in the other. Many values come as a pair of a code and a matching Name property,
 * and nothing here keeps each pair in step.
 */
package com.elnoria.hschefu.oa.oasystem.module.business.form

import java.io.Serializable

/**
 * Implements Serializable without declaring serialVersionUID, so the JVM derives one from the
 * class shape. Adding, removing or retyping a property makes previously serialized instances fail
 * to deserialize.
 */
class BocRstageBaseInfo : Serializable {
    var baseInfoId: Int = 0

    /**
     * Non-null Int that starts at 1, so a new instance never lacks a value here.
     */
    var aisleChoiceType: Int = 1

    var aisleChoiceTypeName: String = ""

    var censusPlace: String? = ""

    var censusPlaceCode: String? = ""

    var consumerType: String? = ""

    /**
     * Typed String, unlike its String? code partner, so Kotlin code cannot assign null to it; the
     * same holds for every Name property declared as String.
     */
    var consumerTypeName: String = ""

    var coupleBusiRole: String? = ""

    var coupleBusiRoleName: String = ""

    var coupleCensusPlace: String? = ""

    var coupleCensusPlaceAddress: String? = null

    var coupleCensusPlaceCode: String? = ""

    var coupleCompany: String? = null

    var coupleCompanyProCityAreaCode: String? = null

    var coupleCompanyProCityAreaName: String? = null

    var coupleCompanyZip: String? = null

    var coupleCompanyaddr: String? = null

    var coupleDuty: String? = null

    var coupleDutyName: String? = null

    var coupleEdulvlName: String? = null

    var coupleEdulvlNameName: String? = null

    var coupleFamilyAddress: String? = null

    var coupleFamilyZipcode: String? = null

    var coupleHomeProCityArea: String? = null

    var coupleHomeProCityAreaName: String? = null

    var coupleInWorkDate: String? = null

    var coupleIndustryClass: String? = null

    var coupleIndustryClassName: String? = null

    var coupleIsEmergency: String? = ""

    var coupleIsEmergencyName: String = ""

    var coupleJobInfo: String? = ""

    var coupleJobInfoName: String = ""

    /**
     * Typed Int? with a null default, so null rather than zero marks an unset value;
     * guarantorLiveDate follows the same rule.
     */
    var coupleLiveDate: Int? = null

    var coupleMaritalStatus: String? = null

    var coupleMaritalStatusName: String? = null

    var coupleUserRelationship: String? = ""

    var coupleUserRelationshipName: String = ""

    var familyTotalAsset: String? = ""

    var guarantorBusiRole: String? = ""

    var guarantorBusiRoleName: String = ""

    var guarantorCensusPlace: String? = ""

    var guarantorCensusPlaceAddress: String? = null

    var guarantorCensusPlaceCode: String? = ""

    var guarantorCompany: String? = null

    var guarantorCompanyProCityAreaCode: String? = null

    var guarantorCompanyProCityAreaName: String? = null

    var guarantorCompanyZip: String? = null

    var guarantorCompanyaddr: String? = null

    var guarantorDuty: String? = null

    var guarantorDutyName: String? = null

    var guarantorEdulvlName: String? = null

    var guarantorEdulvlNameName: String? = null

    var guarantorFamilyAddress: String? = null

    var guarantorFamilyZipcode: String? = null

    var guarantorHomeProCityArea: String? = null

    var guarantorHomeProCityAreaName: String? = null

    var guarantorInWorkDate: String? = null

    var guarantorIndustryClass: String? = null

    var guarantorIndustryClassName: String? = null

    var guarantorIsEmergency: String? = ""

    var guarantorIsEmergencyName: String = ""

    var guarantorJobInfo: String? = ""

    var guarantorJobInfoName: String = ""

    var guarantorLiveDate: Int? = null

    var guarantorMaritalStatus: String? = null

    var guarantorMaritalStatusName: String? = null

    var guarantorUserRelationship: String? = ""

    var guarantorUserRelationshipName: String = ""

    var jobInfo: String? = ""

    var jobInfoName: String = ""

    var maritalStatus: String? = ""

    var maritalStatusName: String = ""

    var productMoldCode: String? = ""

    var productMoldType: String? = ""

    var productMoldTypeName: String = ""

    /**
     * Starts at 2 rather than 0, so a freshly built instance already carries a value for this
     * setting.
     */
    var signMode: Int = 2
}

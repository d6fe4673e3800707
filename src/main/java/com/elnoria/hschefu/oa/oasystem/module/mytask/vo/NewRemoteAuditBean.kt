package com.elnoria.hschefu.oa.oasystem.module.mytask.vo

import java.io.Serializable

/**
 * The remote-audit record of a task as getCar answers it: the car and loan figures, the customer's
 * filled-in information, the area's interest-rate bounds and the materials each loan condition asks
 * of the main lender and the spouse.
 */
class NewRemoteAuditBean : Serializable {
    var vin: String? = null
    var carModel: String? = null
    var jsCarModel: String? = null
    var autohomeid: String? = null
    var autohomeidCar300: String? = null
    var province: String? = null
    var city: String? = null
    var cityName: String? = null
    var loanAmount: Int = 0
    var financeCost: Int = 0
    var loanYears: String? = null
    var loanRate: String? = null
    var carDealer: String? = null
    var km: Int? = null
    var regdate: String? = null
    var skylightType: String? = null
    var color: String? = null
    var yearCheckDate: String? = null
    var buessCheckDate: String? = null
    var strongRiskDate: String? = null
    var carDes: String? = null
    var gearBox: String? = null
    var transferTimes: Int? = null
    var useType: Int? = null
    var carCondition: Int? = null
    var capacity: String? = null
    var vinEditable: Boolean? = null
    var carModelEditable: Boolean? = null

    var customerBasicInfo: CustomerBasicInfo? = null
    var customerHomeInfo: CustomerHomeInfo? = null
    var customerWorkInfo: CustomerWorkInfo? = null
    var contactsInfo: ContactsInfo? = null
    var contacts2Info: FillPhoneAuditContacts2Info? = null

    var loanRateVos: ArrayList<LoanRateVo>? = null
    var mainLenderMeterial: ArrayList<LenderMeterialBean>? = null
    var spouseLenderMeterial: ArrayList<LenderMeterialBean>? = null

    /** Interest-rate bounds of the area for one price condition (1: up to 100000, 2: above). */
    class LoanRateVo : Serializable {
        var condition: Int = 0
        var maxRate: Double = 0.0
        var minRate: Double = 0.0
    }

    /** One loan condition and the materials it asks for; value 1 means the condition is chosen. */
    class LenderMeterialBean : Serializable {
        var id: String? = null
        var title: String? = null
        var note: String? = null
        var value: Int = 0
        var meterialVos: ArrayList<MeterialVo> = arrayListOf()
    }

    class MeterialVo : Serializable {
        var id: String? = null
        var code: String? = null
        var name: String? = null
        var path: String? = null
        var maxCount: Int = 0
        var minCount: Int = 0
    }
}

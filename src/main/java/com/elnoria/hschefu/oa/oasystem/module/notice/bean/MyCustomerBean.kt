/*
 * Carries a customer record's identity, contact, location and income fields as mutable properties,
 * and implements Serializable so instances can be written with Java object serialization.
 */
package com.elnoria.hschefu.oa.oasystem.module.notice.bean

import java.io.Serializable

/**
 * 我的用户 bean for 公告通知
 * */
class MyCustomerBean : Serializable {
    var applyChannel: String? = null
    var createTime: String? = null
    /**
     * Non-null Int defaulting to 0, so a value that is never set reads as 0 rather than null; id,
     * statuss and type follow the same rule.
     */
    var customerManagerId: Int = 0
    var customerManagerName: String? = null
    var customerManagerPhone: String? = null
    var id: Int = 0
    var idCardAddress: String? = null
    var idCardBackImgUrl: String? = null
    var idCardDeadline: String? = null
    var idCardFrontImgUrl: String? = null
    var idCardHolderName: String? = null
    var idCardNo: String? = null
    var intentionCar: String? = null
    var intentionMoney: String? = null
    var locationAreaId: String? = null
    var locationAreaName: String? = null
    var locationCityId: String? = null
    var locationCityName: String? = null
    var locationProvinceId: String? = null
    var locationProvinceName: String? = null
    /**
     * Held as a Long, not an Int, and defaults to 0, so an unset income cannot be told apart from
     * a zero income.
     */
    var monthIncome: Long = 0
    var registerTime: String? = null
    var statuss: Int = 0
    var submitTime: String? = null
    var type: Int = 0
    var userId: String? = null
    var userJob: String? = null
    var userName: String? = null
    var userPhone: String? = null
    // 现居住地址
    var locationAddress: String? = ""


}

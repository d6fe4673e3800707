/*
 * Holds one person's profile record as nullable, mutable fields, and is Serializable so a whole
 * instance can go through Java serialization.
 */
package com.elnoria.hschefu.oa.oasystem.module.chinalife.bean

import java.io.Serializable

/**
 * Every field is nullable, so absent values stay null rather than failing. Ages, dates and amounts
 * are kept as strings, not numbers. Paired code and name fields keep a coded value beside its
 * label.
 */
data class BaseInfo(
    var address: String?,
    var age: String?,
    var birthDa: String?,
    var businessId: Int?,
    var cardId: String?,
    var child: String?,
    var companyMonthMoney: String?,
    var companyYearMoney: String?,
    var email: String?,
    var homeAddress: String?,
    var homeEndDa: String?,
    var homeIncome: String?,
    var homeTypeCode: String?,
    var homeTypeName: String?,
    var healthCondition: String?,
    // 婚姻状况
    var isMarryCode:String?,
    // 婚姻状况
    var isMarryName:String?,
    var mobile:String?,
    var name:String?,
    var nation:String?,
    var relationshipCode:String?,
    var relationshipName:String?,
    var supportNum:String?,
    var validityId:String?,
    var workProvince: String?,
    var workCity: String?,
    var sex:String?,
    // 学历code
    var educationLevelCode:String?,
    // 学历name
    var educationLevelName:String?
) : Serializable {
}
